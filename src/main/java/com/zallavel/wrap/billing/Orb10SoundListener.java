/*
 * Forwards the purchase outcome and the value 10 to Resources.applySound, for musicProduct.
 */
package com.zallavel.wrap.billing;

import app.gfx.Resources;

final class Orb10SoundListener implements ProductCatalog.ToggleListener {
    @Override
    public void applyValue(boolean enabled) {
        Resources.applySound(enabled, 10);
    }
}
