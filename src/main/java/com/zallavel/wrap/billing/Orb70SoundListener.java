/*
 * Forwards the purchase outcome and the value 70 to Resources.applySound, for sensibilityProduct.
 */
package com.zallavel.wrap.billing;

import app.gfx.Resources;

final class Orb70SoundListener implements ProductCatalog.ToggleListener {
    @Override
    public void applyValue(boolean enabled) {
        Resources.applySound(enabled, 70);
    }
}
