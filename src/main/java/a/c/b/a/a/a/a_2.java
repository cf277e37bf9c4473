/*
 * Parcelable creator that rebuilds b instances through b's Parcel constructor and allocates b
 * arrays of the requested length.
 */
package a.c.b.a.a.a;

import android.os.Parcel;
import android.os.Parcelable;

final class a_2 implements Parcelable.Creator<b> {
    @Override
    public b createFromParcel(Parcel source) {
        return new b(source);
    }

    @Override
    public b[] newArray(int size) {
        return new b[size];
    }
}
