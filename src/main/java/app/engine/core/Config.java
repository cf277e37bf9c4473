package app.engine.core;

import com.zallavel.wrap.billing.BillingManager;

/**
 * Build-time store choice, plus switches for collisions, the lightmap path and diagnostics.
 */
public class Config {
    public static final BillingManager.StoreType store = BillingManager.StoreType.GOOGLE;
    public static boolean collisionsOn = true;
    public static boolean drawBounds = false;
    public static boolean lightmapsOn = true;
    public static boolean debugOverlay = false;
    public static boolean showGlyphBounds = false;
}
