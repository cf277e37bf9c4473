/*
 * Turns on Android StrictMode through reflection, so the code still runs where those platform
 * classes cannot be loaded. enableSafe loads StrictMode and its two policy classes and their
 * builders through the current thread's context class loader. It then sets the thread policy first
 * and the VM policy second. Each setup builds its policy as new
 * Builder().detectAll().penaltyLog().build() and passes it to the matching static setter. Every
 * failure is logged as a warning and never thrown, and a failure in one policy does not stop the
 * other from being set.
 */
package jp.ne.elvavio.helpers;

import android.util.Log;

import java.lang.reflect.Method;

public class StrictMode {
    private static final String LOG_TAG = "elvavio-strictmode";

    public static void enableSafe() {
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();

            // Each forName initializes the class (true). A missing class ends enableSafe here with
            // the "not available" warning, and neither policy is set.
            Class<?> strictMode = Class.forName("android.os.StrictMode", true, loader);
            Class<?> threadPolicy = Class.forName("android.os.StrictMode$ThreadPolicy", true, loader);
            Class<?> threadPolicy$Builder = Class.forName("android.os.StrictMode$ThreadPolicy$Builder", true, loader);
            Class<?> vmPolicy = Class.forName("android.os.StrictMode$VmPolicy", true, loader);
            Class<?> vmPolicy$Builder = Class.forName("android.os.StrictMode$VmPolicy$Builder", true, loader);

            setupThreadPolicy(strictMode, threadPolicy, threadPolicy$Builder);
            setupVmPolicy(strictMode, vmPolicy, vmPolicy$Builder);

            Log.i(LOG_TAG, "Strict mode enabled.");
        } catch (ClassNotFoundException e) {
            Log.w(LOG_TAG, "Strict mode is not available on this platform.", e);
        } catch (Exception e) {
            Log.w(LOG_TAG, "Unexpected problem in setting up strict mode.", e);
        }
    }

    private static void setupThreadPolicy(Class<?> strictMode, Class<?> threadPolicy, Class<?> threadPolicy$Builder) {
        try {
            // The setter is looked up with the policy class as its exact parameter type, so it
            // resolves only if that signature exists on the loaded class.
            Method setThreadPolicy = strictMode.getMethod("setThreadPolicy", threadPolicy);
            Method detectAll = threadPolicy$Builder.getMethod("detectAll");
            Method penaltyLog = threadPolicy$Builder.getMethod("penaltyLog");
            Method build = threadPolicy$Builder.getMethod("build");

            Object builder = threadPolicy$Builder.getConstructor().newInstance();
            // The builder calls are chained in the same order as the plain API: detectAll, then
            // penaltyLog, then build. Each call returns the builder that the next call uses.
            Object pol = build.invoke(penaltyLog.invoke(detectAll.invoke(builder)));

            // setThreadPolicy is static, so the receiver given here is ignored by reflection.
            setThreadPolicy.invoke(strictMode, pol);
        } catch (NoSuchMethodException e) {
            Log.w(LOG_TAG, "Strict mode is not available on this platform.", e);
        } catch (InstantiationException e) {
            Log.w(LOG_TAG, "Strict mode is not available on this platform.", e);
        } catch (Exception e) {
            Log.w(LOG_TAG, "Unexpected problem in setting up strict mode.", e);
        }
    }

    private static void setupVmPolicy(Class<?> strictMode, Class<?> vmPolicy, Class<?> vmPolicy$Builder) {
        try {
            Method setVmPolicy = strictMode.getMethod("setVmPolicy", vmPolicy);
            Method detectAll = vmPolicy$Builder.getMethod("detectAll");
            Method penaltyLog = vmPolicy$Builder.getMethod("penaltyLog");
            Method build = vmPolicy$Builder.getMethod("build");

            Object builder = vmPolicy$Builder.getConstructor().newInstance();
            Object pol = build.invoke(penaltyLog.invoke(detectAll.invoke(builder)));

            // As with the thread policy, the receiver is ignored because setVmPolicy is static.
            setVmPolicy.invoke(strictMode, pol);
        } catch (NoSuchMethodException e) {
            Log.w(LOG_TAG, "Strict mode is not available on this platform.", e);
        } catch (InstantiationException e) {
            Log.w(LOG_TAG, "Strict mode is not available on this platform.", e);
        } catch (Exception e) {
            Log.w(LOG_TAG, "Unexpected problem in setting up strict mode.", e);
        }
    }
}
