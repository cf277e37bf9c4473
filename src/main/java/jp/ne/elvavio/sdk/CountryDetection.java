/*
 * Reports whether the network country code from the telephony service matches one of four
 * spellings, ignoring case.
 */
package jp.ne.elvavio.sdk;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 *	Detects the user country using the native APIs.
 */
final class CountryDetection {
    public static final boolean isInJapan(Context context) {
        String cc;
        TelephonyManager telMgr =
            (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        cc = telMgr.getNetworkCountryIso();
        // A null code counts as not in Japan, so a missing network country gives false.
        if (cc == null) {
            return false;
        } else {
            return (cc.equalsIgnoreCase("japan") ||
                    cc.equalsIgnoreCase("ja") ||
                    cc.equalsIgnoreCase("jpn") ||
                    cc.equalsIgnoreCase("jp"));
        }
    }
}
