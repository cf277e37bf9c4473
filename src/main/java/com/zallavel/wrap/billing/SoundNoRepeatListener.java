/*
 * Forwards the purchase outcome with false to Resources.applySound, for vibrateProduct.
 */
package com.zallavel.wrap.billing;

import app.gfx.Resources;

final class SoundNoRepeatListener implements ProductCatalog.ToggleListener {
    @Override
    public void applyValue(boolean enabled) {
        Resources.applySound(enabled, false);
    }
}
