/*
 * Forwards the purchase outcome alone to Resources.applySound, for fakeSoundProduct.
 */
package com.zallavel.wrap.billing;

import app.gfx.Resources;

final class DefaultSoundListener implements ProductCatalog.ToggleListener {
    @Override
    public void applyValue(boolean enabled) {
        Resources.applySound(enabled);
    }
}
