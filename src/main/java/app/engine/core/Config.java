package app.engine.core;

import com.zallavel.wrap.billing.BillingManager;

/**
 * Build-time store choice, plus mutable defaults for sound, music, vibration and diagnostics.
 */
public class Config {
    public static final BillingManager.StoreType store = BillingManager.StoreType.GOOGLE;
    public static boolean soundOn = true;
    public static boolean musicOn = false;
    public static boolean vibrateOn = true;
    public static boolean debugOverlay = false;
    public static boolean verboseLog = false;
}
