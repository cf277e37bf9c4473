/*
 * Runs a static client for a coupon server. init stores the configuration, then downloads the
 * server's RSA public key and the saved email in the background, and only when both succeed does
 * it mark the client ready and pre-fetch one coupon. Coupons are requested by POSTing an
 * RSA-encrypted, Base64 JSON payload; each reply becomes a Coupon that adds itself to a
 * uuid-ordered TreeSet, loads its image into a soft reference and a shared LruCache, and schedules
 * a repeating Timer task that renews it with the server before it expires. Callers take the first
 * stored coupon, show it in a dialog or activity, and hand it off by an email bind request or by a
 * sticky broadcast to a separate wallet app; release removes it and runs the no-coupon-left
 * callback when the store empties. All state is static, so init must run before nearly every other
 * call, and monitors, a semaphore and a lock coordinate the UI thread, AsyncTask workers and the
 * timer thread.
 */
package jp.ne.elvavio.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.Nullable;
import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import jp.ne.elvavio.ui.AbstractDialog;
import jp.ne.elvavio.ui.DefaultLandscapeCouponDialog;
import jp.ne.elvavio.ui.DefaultPortraitCouponDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The main entrance point for the ELVAVIO sdk.
 * 
 * A prior call to {@link #init} is required. Without it, the sdk will simply do nothing and return unsuccessful results.
 */
@SuppressLint("NewApi")
public final class Elvavio {

    /**
     * Package name of the separate wallet app; walletInstalled looks it up through PackageManager
     * and installWallet opens its market page.
     */
    private static final String WALLET_PACKAGE_NAME = "jp.ne.elvavio.wallet";
    /**
     * Action string shared by every sticky bind intent; make_intent stamps it on each new intent,
     * and BIND_FILTER matches it so the last sticky can be read back.
     */
    private static final String BIND_COUPON = "jp.ne.elvavio.intent.BIND_COUPON";
    private static final IntentFilter BIND_FILTER = new IntentFilter(BIND_COUPON);

    /**
     * Bounds the slot counter in make_intent: positions cycle through 1 to 51 because the counter
     * is taken modulo this value plus one.
     */
    private static final int MAXIMUM_NUMBER_OF_COUPONS_IN_A_STICKY = 50;

    private static final String SHARED_PREFERENCES = "ElvavioSdkSharedPrefsFile";

    /**
     * Both timeouts are in milliseconds and make_conn applies them to every connection, so a
     * stalled server costs about 5 s to connect plus up to 5 s per blocking read.
     */
    private static final int CONNECT_TIMEOUT = 5000;
    private static final int READ_TIMEOUT = 5000;

    /**
     * Lifetime in seconds that to_wallet requests from the server when a coupon goes to the
     * wallet; 604800 s is seven days.
     */
    private static final int COUPON_TO_WALLET_WAIT_LIFETIME = 604800;

    /**
     * Local coupon store, ordered and deduplicated by Coupon.compareTo, that is by uuid; every
     * access that iterates or mutates it should hold couponListMutex.
     */
    private static final TreeSet coupons = new TreeSet();

    /**
     * Subtracted from the server lifetime in the Coupon constructor, so the renewal timer fires
     * before the server's own expiry: a 300 s lifetime becomes 285 s.
     */
    private static final int COUPON_EXPIRATION_SECURITY_MARGIN = 15; // in seconds

    private static final int ELVAVIO_BITMAP_CACHE_SIZE = 10;

    /**
     * Serialises init's field writes, the scheduling of fetch tasks and the email and wallet
     * hand-offs against each other.
     */
    private static final Object mutex = new Object();
    /**
     * Held by release so that concurrent releases run one at a time; it is always taken before
     * couponListMutex and never inside it.
     */
    private static final Object release_mutex = new Object();

    public static final String TAG = "elvavio-sdk";

    private static final Object couponListMutex = new Object();

    /**
     * Single permit; when no permit is available a dialog is being prepared, and further
     * couponDialog calls return false at once.
     */
    private static final Semaphore dialogMutex = new Semaphore(1);

    /**
     * The background fetch task holds this lock while it fetches and signals fetch_done after each
     * coupon it obtains; Helpers.awaitFetchAndTake waits on that condition under the same lock.
     */
    static final Lock fetching_lock = new ReentrantLock();
    static final Condition fetch_done = fetching_lock.newCondition();

    /**
     * Keyed by image URL with the default entry size of one, so capacity counts images; this
     * one-entry instance is replaced by init with the requested size.
     */
    static LruCache bitmap_cache = new LruCache(1);
    /**
     * A single Timer thread runs the renewal tasks of every coupon in turn, including the network
     * calls they make.
     */
    static Timer timer = new Timer();

    /**
     * Stored by init before init_done is set; is_network_up, walletInstalled, setEmail,
     * download_image and the broadcasts all dereference it, so they need init to have stored a
     * context first.
     */
    @Nullable
    private static Context ctx = null;
    /**
     * Set to true only in init's onPostExecute, after the public key and the preferences both
     * loaded; public entry points check it through ensure_init.
     */
    static boolean init_done = false;

    @Nullable
    private static String companyid = null;
    @Nullable
    private static String gid = null;

    /**
     * Loaded from shared preferences during init with an empty-string default, which hasEmail
     * treats as no email.
     */
    @Nullable
    private static String email = null;

    /**
     * RSA public key parsed by load_core_key; public_core_encrypt uses it to encrypt every request
     * payload.
     */
    @Nullable
    private static PublicKey coreKey = null;

    /**
     * Base URL chosen by productionMode in init; request paths such as /1.0/coupon/take are
     * appended to it.
     */
    @Nullable
    private static String coreUrl = null;

    /**
     * Sent with each fetch request and used by couponDialog to pick the dialog class; init
     * defaults it to "landscape" when null.
     */
    @Nullable
    private static String orientation;

    /**
     * Convenience call for the ELVAVIO sdk users.
     * 
     * This function calls {@link Elvavio#init} with a bitmap cache of 10 coupon images.
     * 
     * @param context
     *            the context associated with the initialising activity
     * @param companyid
     *            the company ID, as provided by ELVAVIO
     * @param gid
     *            the app ID, as provided by ELVAVIO associated to the given company ID
     * @param productionMode
     *            whether to serve coupons from prod (true) or from test (false).
     * @param orientation
     *            either "portrait" or "landscape".
     */
    public static void activate(final Activity context, final String companyid, final String gid,
            final boolean productionMode, final String orientation) {
        // Fixes the bitmap cache at 10 images and runs init on the calling thread; init itself
        // defers the key download and preference load to an AsyncTask.
        init(context, companyid, gid, productionMode, orientation, 10);
    }

    /**
     * Runs activate from an AsyncTask worker; readiness is still signalled only later, when init's
     * own background task sets init_done.
     */
    public static void activateAsync(final Activity context, final String companyid, final String gid,
            final boolean productionMode, final String orientation) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object... params) {
                activate(context, companyid, gid, productionMode, orientation);
                return params;
            }
        }.execute();
    }

    static void addCoupon(Coupon c) {
        // Called from the Coupon constructor, so a coupon enters the store as soon as it is built.
        Log.i(TAG, "adding coupon in local store: " + c.uuid);
        synchronized (couponListMutex) {
            // TreeSet.add compares by uuid, so a second coupon with an equal uuid is refused and
            // the one already stored stays.
            if (!coupons.add(c))
                Log.w(TAG, "coupon was already present in coupon set. uuid: " + c.uuid);
        }
    }

    /**
     * FOR INTERNAL USE. encodes the given bytes of data as Base64.
     */
    private static String base64(byte[] data) {
        // DEFAULT flags break the output into newline-terminated lines of 76 characters, so the
        // server receives the payload in that wrapped form.
        return android.util.Base64.encodeToString(data, android.util.Base64.DEFAULT);
    }

    /**
     * FOR INTERNAL USE. broadcasts a sticky intent containing the coupon argument provided.
     * 
     * @param coup
     *            the coupon to append to the sticky
     */
    private static void broadcast_sticky_coupon(@Nullable Coupon coup) {
        // A null coupon only logs a warning, so installWalletWithCoupon(null) just opens the store
        // page.
        if (null == coup)
            Log.w(TAG, "cannot broadcast null coupon!");
        else {
            Log.i(TAG, "broadcasting sticky coupon with uuid: " + coup.uuid);

            // The previous sticky's slot counter feeds make_intent, which builds a fresh intent
            // for the next slot; broadcasting it replaces the old sticky.
            ctx.sendStickyBroadcast(make_intent(coup.uuid, coup.code, get_previous_sticky(ctx)));
        }
    }

    /**
     * Returns the number of distinct coupon images that are currently loaded in memory.
     */
    public static int countImages() {
        // Counts distinct image URLs, not coupons: three stored coupons where two share a loaded
        // URL and the third has nothing loaded give 1.
        HashSet registeredImages = new HashSet();

        synchronized (couponListMutex) {
            Iterator itr = coupons.iterator();
            while (itr.hasNext()) {
                Coupon coupon = (Coupon) itr.next();
                // hasDrawableLoaded may attach an image found in bitmap_cache to the coupon as a
                // side effect of this count.
                if (coupon.hasDrawableLoaded())
                    registeredImages.add(coupon.url);
            }
        }

        return registeredImages.size();
    }

    /**
     * Launches the coupon activity if a coupon is currently available.
     * 
     * Note: a successful launch of the coupon activity (i.e. returning true), does not mean that a coupon gets consumed
     * as it may depend of the user's action in that coupon activity.
     * 
     * @param ctx
     *            the calling context
     * @return whether the coupon activity was launched. This DOES NOT mean that a coupon was taken.
     */
    public static final boolean couponActivity(@Nullable Context ctx) {
        boolean ans = false;

        // Only checks that init finished and the store is non-empty; unlike couponDialog it does
        // not require the first coupon's image to be loaded.
        if (ensure_init()) {
            Log.i(TAG, "Launching a coupon activity...");

            if (coupons.size() > 0) {
                CouponActivity.launch_from_game(ctx);
                ans = true;
            } else
                Log.i(TAG, "No coupon available at this time!");
        } else
            Log.w(TAG, "couponActivity/1 called without init. Skipping.");

        return ans;
    }

    /**
     * Shows a coupon dialog on the context given at initialisation, which must be an activity.
     * 
     * @return true if the coupon dialog was shown, false otherwise
     * @see Elvavio#couponDialog(Activity)
     */
    public static final boolean couponDialog() {
        // ctx is cast to Activity, so this overload works only when init received an Activity, as
        // activate passes.
        if (ensure_init())
            return couponDialog((Activity) ctx);
        else {
            Log.w(TAG, "couponDialog/0 called without init. Skipping.");
            return false;
        }
    }

    /**
     * Shows a coupon dialog for the first coupon of the local store, if its image is loaded.
     * 
     * @param activity
     *            the activity that displays the dialog
     * @return true if the coupon dialog was shown, false otherwise
     */
    public static final boolean couponDialog(final @Nullable Activity activity) {
        boolean ans = false;

        if (ensure_init()) {
            // Non-blocking early exit: a call arriving while another dialog is being prepared gets
            // false instead of queueing on the semaphore.
            if (dialogMutex.availablePermits() == 0) {
                // if available permits are 0, already in a coupon dialog
                Log.w(TAG, "Ignoring the creation of multiple coupon dialogs.");
                return false;
            }

            try {
                dialogMutex.acquire();

                Log.i(TAG, "Preparing a coupon dialog...");
                // take returns the first coupon by uuid without removing it, so the dialog shows a
                // coupon that stays in the store until something releases it.
                Coupon coupon = take();
                if (coupon == null || !coupon.hasDrawableLoaded()) {
                    Log.i(TAG, "No coupon available at this time!");
                } else {
                    // Screen width and height in pixels from the default display are handed to the
                    // dialog for its layout.
                    WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();
                    DisplayMetrics metrics = new DisplayMetrics();
                    display.getMetrics(metrics);
                    int width = metrics.widthPixels;
                    int height = metrics.heightPixels;

                    AbstractDialog dialog = null;

                    // An orientation string other than these two leaves dialog null, and the
                    // method returns false.
                    if (orientation.equals("portrait")) {
                        dialog = new DefaultPortraitCouponDialog(coupon, activity, activity, width, height, email);
                    } else if (orientation.equals("landscape")) {
                        dialog = new DefaultLandscapeCouponDialog(coupon, activity, activity, width, height, email);
                    }

                    if (dialog == null) {
                        Log.e(TAG, "Could not create coupon dialog (no known reason).");
                        return false;
                    }

                    final AbstractDialog d = dialog;

                    // Creating and showing the dialog must happen on the UI thread, while this
                    // method may run on any thread; the permit is returned in finally right after
                    // posting, before the dialog actually appears.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            d.createDialog();
                            d.showDialog();
                        }
                    });

                    ans = true;
                }
            } catch (InterruptedException e) {
                Log.d(TAG, "Coupon dialog interrupted, ignoring", e);
            } finally {
                // Runs on every path after acquire, including the early return when no dialog
                // class matched.
                dialogMutex.release();
            }
        } else
            Log.w(TAG, "couponDialog/1 called without init. Skipping.");

        return ans;
    }

    /**
     * FOR INTERNAL USE. downloads the image at the given url.
     * 
     * @param url
     *            the url to download
     * @return L'image téléchargée par cette fonction
     */
    @Nullable
    static Drawable download_image(URL url) {
        // Blocks on network I/O, so callers invoke it from background threads; returns null when
        // the stream cannot be opened.
        Drawable ans = null;

        Log.i(TAG, "downloading image at: " + url);
        InputStream is = null;
        try {
            is = url.openStream();
            is = new BufferedInputStream(is);
            // BitmapFactory.decodeStream returns null when the bytes cannot be decoded as an
            // image.
            Bitmap b = BitmapFactory.decodeStream(is);
            try {
                is.close();
            } catch (IOException e) {
                Log.e(TAG, "failed to close input stream to: " + url, e);
            }

            Log.i(TAG, "image downloaded from:" + url);
            // Uses the resources of ctx so the drawable is scaled for the device density; this
            // needs init to have stored ctx.
            ans = new BitmapDrawable(ctx.getResources(), b);
        } catch (IOException e) {
            Log.e(TAG, "failed to open an input stream to: " + url, e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.w(TAG, "Failed closing input stream in finally clause. Ignored.", e);
                }
            }
        }

        return ans;
    }

    private static void ensure_email() throws NoEmailProvidedException {
        // hasEmail treats null and the empty string alike, so both make this throw.
        if (!hasEmail()) {
            Log.w(TAG, "email required but not provided!");
            throw new NoEmailProvidedException();
        }
    }

    /**
     * Only reports readiness; it performs no initialisation itself.
     */
    private static boolean ensure_init() {
        return init_done;
    }

    private static void ensure_wallet() throws NoWalletInstalledException {
        if (!walletInstalled()) {
            Log.w(TAG, "wallet required but not installed!");
            throw new NoWalletInstalledException();
        }
    }

    /**
     * Fetches the given number of coupons, loading their images in memory (see comments of {@link #fetch(int, int)}).
     */
    public static void fetch(int number) {
        // Integer.MAX_VALUE removes the image limit, so the fetch task loads the image of every
        // coupon it obtains synchronously.
        fetch(number, Integer.MAX_VALUE);
    }

    /**
     * Fetches as many coupons as specified in argument, loading the images of the fetched coupons in memory as long as
     * fewer images than specified are loaded.
     * 
     * @param couponCount
     *            the number of coupons to fetch.
     * @param maximumNumberOfLoadedImages
     *            the maximum number of images to load in memory.
     */
    public static void fetch(final int couponCount, final int maximumNumberOfLoadedImages) {
        // The mutex covers only the scheduling of the task; the fetching happens later on an
        // AsyncTask thread under fetching_lock.
        synchronized (mutex) {
            Log.i(TAG, "acting on request for " + couponCount + " coupons, with less than "
                    + maximumNumberOfLoadedImages + " images in memory.");

            if (!ensure_init()) {
                Log.w(TAG, "fetch/2 called without init. Skipping.");
            } else {
                // bitmap_cache.maxSize counts images; if more may be loaded than it holds, older
                // cached images are evicted and hasDrawableLoaded can no longer recover them from
                // the cache.
                if (maximumNumberOfLoadedImages > bitmap_cache.maxSize())
                    Log.w(TAG, "cache maximum size is smaller than the number of images that might get loaded");

                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... arg0) {
                        // Holding the lock is required to call fetch_done.signal, and it keeps
                        // awaitFetchAndTake's second take from running in the middle of a fetch.
                        fetching_lock.lock();
                        try {
                            // Counting starts from images already in memory: with a limit of 2,
                            // one image loaded and three coupons requested, only the first new
                            // coupon is loaded here. The Coupon constructor also starts its own
                            // asynchronous load, so the limit governs only these synchronous
                            // loads.
                            int loadedImagesCount = countImages();

                            for (int i = 0; i < couponCount; i++) {
                                Coupon c = fetch_coupon();
                                if (c != null) {
                                    if (loadedImagesCount < maximumNumberOfLoadedImages)
                                        if (c.loadDrawable())
                                            loadedImagesCount += 1;

                                    // Wakes one waiter per coupon obtained; a fetch that returns
                                    // null sends no signal.
                                    fetch_done.signal();
                                }
                            }
                        } finally {
                            fetching_lock.unlock();
                        }
                        return null;
                    }
                }.execute();
            }
        }
    }

    /**
     * FOR INTERNAL USE. fetches a coupon with a fresh uuid and a lifetime of 300 seconds.
     * 
     * @return the coupon, or null if no coupon could be fetched
     */
    static Coupon fetch_coupon() {
        // Each call asks the server for a new coupon under a random uuid, requesting a 300 s
        // lifetime.
        return fetch_coupon(UUID.randomUUID().toString(), 300);
    }

    /**
     * FOR INTERNAL USE. fetches a coupon for the given uuid and lifetime.
     * 
     * @return the coupon, or null if no coupon could be fetched
     */
    @Nullable
    private static Coupon fetch_coupon(String uuid, int lifetime) {
        Coupon ans = null;

        Log.i(TAG, "fetching coupon");

        URL url = make_url(coreUrl + "/1.0/coupon/take");
        if (url != null) {
            JSONObject json = new JSONObject();
            try {
                // Passing an existing uuid, as lifetimeExtensionProcedure and to_wallet do,
                // addresses that same coupon again with a new lifetime request.
                json.put("uuid", uuid);
                json.put("lifetime", lifetime);
                json.put("uaid", gid);
                json.put("myid", companyid);
                json.put("orientation", orientation);
            } catch (JSONException e) {
                Log.e(TAG, "failed to compose json payload for bind request", e);
                return ans;
            }

            String b64;
            try {
                // RSA with PKCS#1 padding encrypts a single block, so the JSON text must fit in
                // the key size minus 11 bytes, for example 245 bytes with a 2048-bit key; a longer
                // payload fails as CryptoException and null is returned.
                b64 = base64(public_core_encrypt(json.toString()));
            } catch (CryptoException e) {
                Log.e(TAG, "failed to generate message for coupon fetch", e);
                return ans;
            }

            // post returns null when the network is down, the status is not 200 or any I/O step
            // fails, and all of these mean no coupon here.
            String res = post(url, b64);
            if (res == null)
                Log.w(TAG, "failed to fetch coupon with url: " + url);
            else {
                JSONObject jres;
                try {
                    jres = new JSONObject(res);
                } catch (JSONException e) {
                    Log.e(TAG, "failed to parse: " + res, e);
                    return ans;
                }

                // An empty JSON object is the server's no-coupon answer, distinct from a failed
                // request, and also yields null.
                if (jres.length() == 0) {
                    Log.i(TAG, "No coupon available at this time.");
                } else {
                    List impressions = new LinkedList();
                    // Impressions are optional; a parse failure midway keeps the entries already
                    // added, and the coupon is still created.
                    if (jres.has("impressions")) {
                        try {
                            JSONArray jimpressions = jres.getJSONArray("impressions");
                            for (int i = 0; i < jimpressions.length(); i++) {
                                impressions.add((String) jimpressions.get(i));
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "failed to parse impressions in : " + res, e);
                        }
                    }

                    // url, code and lifetime are mandatory; if any is missing or of the wrong
                    // type, null is returned.
                    String sUrl;
                    try {
                        sUrl = jres.getString("url");
                    } catch (JSONException e) {
                        Log.e(TAG, "failed to parse url in : " + res, e);
                        return ans;
                    }

                    String code;
                    try {
                        code = jres.getString("code");
                    } catch (JSONException e) {
                        Log.e(TAG, "failed to parse code in : " + res, e);
                        return ans;
                    }

                    long lfLong;
                    try {
                        lfLong = jres.getLong("lifetime");
                    } catch (JSONException e) {
                        Log.e(TAG, "failed to parse lifetime in : " + res, e);
                        return ans;
                    }

                    // Constructing the Coupon has side effects: it adds itself to the store,
                    // starts loading its image and schedules its renewal timer.
                    URL cUrl = make_url(sUrl);
                    if (cUrl == null)
                        Log.w(TAG, "failed to parse url fetched from server: " + sUrl);
                    else
                        ans = new Coupon(cUrl, code, uuid, lfLong, impressions);
                }
            }
        }

        return ans;
    }

    /**
     * FOR INTERNAL USE. fetches the document pointed at by url
     * 
     * @return the document referred to by the url, or null, should an IO exception occurred
     */
    @Nullable
    private static String get(URL url) {
        Log.i(TAG, "GET: " + no_null(url));

        String ans = null;

        // Checking connectivity first returns null at once when offline instead of waiting for
        // connection timeouts.
        if (!is_network_up()) {
            Log.i(TAG, "network is down, cannot execute get to: " + url);
        } else {
            HttpURLConnection conn = make_conn(url);
            if (conn != null) {
                try {
                    conn.setRequestMethod("GET");
                } catch (ProtocolException e) {
                    Log.e(TAG, "GET is not supported", e);
                    return null;
                }

                // Returns the whole body for status 200 and null otherwise; the connection is
                // disconnected in every case.
                ans = processResponseAndClose(conn);
            }
        }

        return ans;
    }

    /**
     * Returns the email registered for this user in the ELVAVIO sdk. That email is registered in a shared preference
     * file.
     * 
     * @return the email set in this object, or null, if never set
     */
    public static String getEmail() {
        // Returns the in-memory value, which is the empty string after init when no email was ever
        // saved.
        return email;
    }

    private static Intent get_previous_sticky(Context ctx) {
        // Registering a null receiver only returns the current sticky intent that matches
        // BIND_FILTER, or null when there is none, without registering anything.
        return ctx.registerReceiver(null, BIND_FILTER);
    }

    /**
     * Tests whether an email was set.
     * 
     * @return true if the email has been set by the client application, false otherwise
     */
    public static boolean hasEmail() {
        // Example: null or "" give false, while any other string, even a single space, gives true.
        return null != email && !"".equals(email);
    }

    /**
     * Initialises the ELVAVIO sdk.
     * 
     * @param context
     *            the context to which this sdk is to get bound
     * @param companyid
     *            the ELVAVIO id attributed to your company, as registered with ELVAVIO
     * @param applicationid
     *            the ELVAVIO application id, registered with given company
     * @param productionMode
     *            whether the SDK runs in test or production mode, to be indicated by a "true" for production.
     * @param orientation
     *            either "portrait" or "landscape"; defaults to "landscape" when null.
     * @param bitmapCacheSize
     *            the size of the bitmap cache, in number of coupon images.
     */
    public static void init(Context context, String companyid, String applicationid, boolean productionMode,
            String orientation, int bitmapCacheSize) {
        // Only reorders the arguments for the package-private overload below.
        init(context, productionMode, orientation, companyid, applicationid, bitmapCacheSize);
    }

    /**
     * Initialises the sdk; in production mode, coupons are only served on networks supported by ELVAVIO.
     */
    static void init(Context ctx, boolean productionMode, String orientation, String companyid, String applicationid,
            int bitmapCacheSize) {
        // first check that the context is there... b/c everything needs it anyway
        if (null == ctx) {
            // Returns before storing anything, so init_done stays false and every public entry
            // point keeps skipping.
            Log.e(TAG, "failed to initialize the ElvaVio sdk, context provided is null.");
            return;
        }

        // do all the checks only in the release build
        if (productionMode) {
            // In production mode init stops here unless CountryDetection.isInJapan reports true,
            // leaving the sdk uninitialised and ctx unset.
            if (!CountryDetection.isInJapan(ctx)) {
                Log.i(TAG, "This device is not running on a network served by WAKU WAKU. " +
                        "The SDK will not serve coupons.");
                return;
            }

            Log.i(TAG, "Detected network compatible with WAKU WAKU. The SDK will serve coupons.");
        } else {
            Log.i(TAG, "Detected development mode. The SDK will serve coupons, EVEN IN UNSUPPORTED COUNTRIES.");

            // but we might enable the strict mode
            if (0 != (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                // Strict mode is enabled only in test mode and only for builds whose
                // FLAG_DEBUGGABLE bit is set.
                Log.i(TAG, "Enabling strict mode.");

                jp.ne.elvavio.helpers.StrictMode.enableSafe();
            } else
                Log.i(TAG, "Skipping strict mode as debuggable flag unset.");
        }

        String mode = null;

        // Field writes happen under mutex so that a concurrent fetch or hand-off does not start in
        // the middle of a configuration change.
        synchronized (mutex) {
            Elvavio.companyid = companyid;
            Elvavio.gid = applicationid;
            Elvavio.orientation = orientation;
            if (Elvavio.orientation == null)
                Elvavio.orientation = "landscape";

            if (productionMode) {
                mode = "production";
                // coreUrl is fixed by mode, and load_core_key and every request build their URLs
                // from it.
                coreUrl = "https://core.coupon-platform.example";
            } else {
                mode = "test";
                coreUrl = "http://uat.coupon-platform.example:2929";
            }

            Elvavio.ctx = ctx;
            // Resets the callback so that a store emptying before initialisation finishes triggers
            // nothing; it is replaced once the background load succeeds.
            whenNoCouponLeftDoNothing();

            new AsyncTask<Void, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(Void... arg0) {
                    // Runs on a worker thread because both steps touch the network or disk; the &&
                    // skips loading preferences when the key download fails.
                    return load_core_key() && load_shared_preferences();
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    if (result) {
                        // init_done flips only after both loads succeed; on failure it stays false
                        // and nothing here retries.
                        init_done = true;
                        Log.d(TAG, "init done");
                        // Pre-fetches one coupon, and the new callback fetches one more each time
                        // the store empties, which keeps one coupon in stock.
                        fetch(1);

                        whenNoCouponLeft(new Runnable() {
                            @Override
                            public void run() {
                                // by default pre-load 1
                                fetch(1);
                            }
                        });
                    } else
                        Log.w(TAG, "init could not complete. " +
                                "Please check internet and disk access permissions/connectivity.");
                }
            }.execute();

            // Replaces the cache after the background task has been started; any entries of an
            // earlier cache are dropped.
            bitmap_cache = new LruCache(bitmapCacheSize);

            Log.i(TAG, "Initialization in " + mode + " mode, company ID='" + companyid + "', app ID='"
                    + applicationid + "'.");
        }
    }

    /**
     * Opens the market to download the ELVAVIO wallet.
     */
    public static void installWallet() {
        if (!walletInstalled()) {
            Log.i(TAG, "sending intent to install wallet");

            // The market URI opens the store listing of the wallet package.
            Intent i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + WALLET_PACKAGE_NAME));
            // ctx is the context stored by init, so this needs init to have stored it.
            ctx.startActivity(i);
        }
    }

    /**
     * Opens the market to download the ELVAVIO wallet and broadcasts the coupon provided in a sticky bind intent.
     * 
     * @param coupon
     *            the coupon to broadcast
     */
    public static void installWalletWithCoupon(@Nullable Coupon coupon) {
        // A sticky broadcast stays available after it is sent, so the wallet can read the coupon
        // once it is installed and started.
        installWallet();
        ensure_init();
        broadcast_sticky_coupon(coupon);
    }

    /**
     * Checks whether the device has network connection or not.
     * 
     * @return true if the network is up
     */
    private static boolean is_network_up() {
        // ConnectivityManager reports the lack of an active network as null, which counts as down
        // here.
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();

        return ni != null && ni.isConnected();
    }

    static void lifetimeExtensionProcedure(Coupon coup) {
        Log.i(TAG, "Marking coupon as temporarily unavailable: " + coup.uuid);
        // Removed from the store while renewal is in flight, so take and couponDialog do not hand
        // it out.
        removeCoupon(coup);

        Log.i(TAG, "Requesting lifetime extension for " + coup.uuid);
        // Requests the same uuid with the coupon's current lifetime, which already has the 15 s
        // margin subtracted: a 285 s coupon asks for 285 s. Any coupon returned has already added
        // itself to the store and scheduled its own timer in its constructor.
        Coupon nC = fetch_coupon(coup.uuid, (int) coup.lifetime);

        // A matching uuid means the server renewed this coupon.
        if (null != nC && nC.uuid.equals(coup.uuid)) {
            Log.i(TAG, "Marking coupon as available: " + coup.uuid);
            addCoupon(coup);
        } else if (null != nC) {
            Log.i(TAG, "Could not refresh coupon: " + coup.uuid);
            Log.i(TAG, "Register freshly acquired coupon: " + nC.uuid);
            addCoupon(nC);
        } else {
            Log.w(TAG, "Could not refresh coupon: " + coup.uuid + ", and no new coupon available for now.");
            // An empty store with no replacement triggers the no-coupon-left callback on a worker
            // thread, which after init fetches one coupon.
            if (0 == coupons.size()) {
                Log.i(TAG, "Running 'noCouponLeftCallback'...");
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... arg0) {
                        if (noCouponLeftCallback != null)
                            noCouponLeftCallback.run();
                        return null;
                    }
                }.execute();
            }
        }
    }

    /**
     * Runs on init's worker thread; returns true only when a key was downloaded and parsed.
     */
    static boolean load_core_key() {
        boolean k = false; // loaded key
        Log.i(TAG, "loading core key");

        URL url = make_url(coreUrl + "/1.0/public-key");

        if (url != null) {
            // processResponseAndClose joins the body's lines without line breaks, so the PEM text
            // arrives as a single line.
            String s_k = get(url);

            if (s_k == null) {
                Log.w(TAG, "failed to load core key. " +
                        "ELVAVIO cannot fetch coupons without it.");
            } else {
                Log.d(TAG, "core key: " + s_k);

                KeyFactory kf;
                try {
                    kf = KeyFactory.getInstance("RSA");
                } catch (NoSuchAlgorithmException e) {
                    Log.e(TAG, "key factory doesn't support RSA. " +
                            "ELVAVIO cannot fetch coupons without it.", e);
                    return k;
                }

                // Stripping the PEM header and footer leaves only the Base64 of the X.509
                // SubjectPublicKeyInfo structure that X509EncodedKeySpec expects.
                s_k = s_k.replace("-----BEGIN PUBLIC KEY-----", "");
                s_k = s_k.replace("-----END PUBLIC KEY-----", "");
                X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.decode(s_k, Base64.DEFAULT));

                try {
                    coreKey = kf.generatePublic(spec);
                    k = (coreKey != null);
                } catch (InvalidKeySpecException e) {
                    Log.e(TAG, "invalid key specification (base64nowrap x509 rsa public key)", e);
                }
            }
        }

        return k;
    }

    /**
     * FOR INTERNAL USE. Loads the email stored in the shared preferences in memory.
     * 
     * @return true if the shared preferences could be read, false otherwise.
     */
    static boolean load_shared_preferences() {
        boolean book = false;
        Log.d(TAG, "loading shared preferences");

        // MODE_PRIVATE file shared with setEmail; getString returns the "" default when no email
        // was ever saved.
        SharedPreferences prefs = ctx.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        if (null == prefs) {
            Log.w(TAG, "failed to load shared preferences");
        } else {
            email = prefs.getString("email", "");
            book = true;
        }

        return book;
    }

    /**
     * FOR INTERNAL USE. Creates an HTTP connection to the URL.
     * 
     * @param url
     *            the URL to open a connection on
     * @return the newly created HTTP connection to the url, or null if an IO exception occurred
     */
    @Nullable
    private static HttpURLConnection make_conn(@Nullable URL url) {
        HttpURLConnection conn = null;

        try {
            // openConnection only creates the connection object; the network connection is made
            // later, when an output stream or the response is requested.
            conn = (HttpURLConnection) url.openConnection();
        } catch (IOException e) {
            Log.e(TAG, "failed to open connection to: " + url, e);
            return null;
        }

        // These settings must be applied before connecting; caching is disabled so each request
        // reaches the server.
        conn.setRequestProperty("Accept-Charset", "utf-8");
        conn.setUseCaches(false);
        conn.setReadTimeout(READ_TIMEOUT);
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setDoInput(true);

        return conn;
    }

    /**
     * Creates an intent with extra parameters associated to coupon details.
     * 
     * The position of the coupon extras is derived from the count 'n' stored in the previous intent.
     * 
     * @param uuid
     *            the uuid of the coupon downloaded
     * @param code
     *            the code to redeem that coupon in the wallet
     * @param i
     *            the previous intent (which may be sticky), may be null
     * @return an intent with extras set for the wallet
     */
    private static Intent make_intent(String uuid, String code, @Nullable Intent i) {
        // Without an existing sticky, the counter starts at 0.
        if (i == null)
            i = new Intent(BIND_COUPON).putExtra("n", 0);
        // Example: a previous n of 0 gives slot 1, n of 50 gives slot 51, and n of 51 wraps to
        // slot 1, so slots cycle over 1 to 51.
        int pos = i.getIntExtra("n", 0) % (MAXIMUM_NUMBER_OF_COUPONS_IN_A_STICKY + 1) + 1;
        // The returned intent carries only n and the new uuidN and codeN pair; extras of the
        // previous sticky are not copied over.
        Intent ans = new Intent(BIND_COUPON);
        ans.putExtra("n", pos);
        ans.putExtra("uuid" + pos, uuid).putExtra("code" + pos, code);

        return ans;
    }

    /**
     * FOR INTERNAL USE.
     * 
     * Creates a new URL object from a valid url string.
     * 
     * @param str
     *            the url string to turn into a URL
     * @return the URL created from the string, or null if URL() returned a MalformedURLException
     */
    @Nullable
    private static URL make_url(String str) {
        // Returns null instead of throwing, so each caller checks for null before connecting.
        URL ans = null;
        try {
            ans = new URL(str);
        } catch (MalformedURLException e) {
            Log.e(TAG, "malformed url: " + str);
        }

        return ans;
    }

    /**
     * FOR INTERNAL USE. Returns the string form of the object, or "null" if it is null.
     */
    static String no_null(Object s) {
        return s != null ? s.toString() : "null";
    }

    /**
     * FOR INTERNAL USE. posts the body s to the url
     * 
     * @param url
     *            the page to post the body s to
     * @param s
     *            the body to post
     * @return the response body, or null on failure
     */
    @Nullable
    static String post(URL url, String s) {
        // Logs only the payload length, with -1 for a null payload.
        Log.i(TAG, "POST: " + no_null(url) + " payload length: " + (s == null ? -1 : s.length()));

        String ans = null;
        if (!is_network_up()) {
            Log.i(TAG, "network is down, cannot execute post to: " + url);
            return ans;
        }

        HttpURLConnection conn = make_conn(url);
        if (conn == null)
            return ans;

        // setDoOutput must precede getOutputStream, which is the call that opens the connection
        // and sends the headers.
        conn.setDoOutput(true);
        try {
            conn.setRequestMethod("POST");
        } catch (ProtocolException e) {
            Log.e(TAG, "POST is not supported", e);
            return null;
        }

        OutputStream stream = null;
        try {
            stream = conn.getOutputStream();
        } catch (IOException e) {
            Log.e(TAG, "failed to open output stream on connection to: " + url);
            return null;
        }

        BufferedWriter wr = null;
        try {
            // UTF-8 matches the Accept-Charset header set in make_conn.
            wr = new BufferedWriter(new OutputStreamWriter(stream, "UTF-8"));
            try {
                wr.write(s);
            } catch (IOException e) {
                Log.e(TAG, "failed to write payload (to connection): " + s, e);
                return null;
            }
            try {
                // Flushing and closing the writer completes the request body before the response
                // is read.
                wr.flush();
                try {
                    wr.close();
                } catch (IOException e) {
                    Log.e(TAG, "failed to close writer to connection: " + url, e);
                    return null;
                }
            } catch (IOException e) {
                Log.e(TAG, "failed to flush writer to connection: " + url, e);
                return null;
            }
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "unsupported UTF-8 encoding", e);
            return null;
        }

        // Reading the response code waits for the server's answer to the body just written.
        return processResponseAndClose(conn);
    }

    /**
     * FOR INTERNAL USE. reads completely all available input from the HTTP connection and closes it
     * 
     * @return upon success, this is the response.
     */
    @Nullable
    private static String processResponseAndClose(@Nullable HttpURLConnection conn) {
        String ans = null;

        if (conn != null) {
            BufferedReader rd = null;
            try {
                int ret;
                // Only status 200 yields a body; every other status logs a warning and leaves the
                // result null.
                switch (ret = conn.getResponseCode()) {
                case HttpURLConnection.HTTP_OK:
                    try {
                        rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        Log.e(TAG, "unsupported UTF-8 encoding", e);
                        return null;
                    }

                    StringBuilder sb = new StringBuilder();
                    try {
                        // readLine drops the line terminators, so a multi-line body comes back as
                        // one concatenated line.
                        for (String line; (line = rd.readLine()) != null;)
                            sb.append(line);
                        rd.close();
                        ans = sb.toString();
                    } catch (IOException e) {
                        Log.e(TAG, "failed to read input stream from: " + conn.getURL(), e);
                        return null;
                    }

                    break;
                default:
                    Log.w(TAG, "request(" + conn.getURL() + ") unsuccesful, status: " + ret);
                }
            } catch (IOException e) {
                Log.e(TAG, "failed to read input stream from: " + conn.getURL(), e);
            } finally {
                if (rd != null) {
                    try {
                        rd.close();
                    } catch (IOException e) {
                        Log.w(TAG, "failed to close stream in finally block. Ignored.", e);
                    }
                }
                // Disconnect runs on every path, including the early returns inside the switch.
                conn.disconnect();
            }
        } else
            Log.w(TAG, "Cannot process response without connection.");

        return ans;

    }

    /**
     * Returns the plaintext bytes encrypted with ELVAVIO's public key, to the RSA/ECB/PKCS1Padding scheme.
     * 
     * @param txt
     *            the text to encrypt
     * @return the encrypted bytes
     * @throws CryptoException
     */
    private static byte[] public_core_encrypt(String txt) throws CryptoException {
        // One RSA block with PKCS#1 v1.5 padding; the plaintext may be at most the key size in
        // bytes minus 11.
        String algo = "RSA/ECB/PKCS1Padding";
        Cipher cipher;

        try {
            cipher = Cipher.getInstance(algo);
        } catch (NoSuchAlgorithmException e3) {
            Log.e(TAG, "unsupported algorithm in algorithm/mode/padding: " + algo, e3);
            throw new CryptoException(e3);
        } catch (NoSuchPaddingException e3) {
            Log.e(TAG, "unsupported padding in algorithm/mode/padding: " + algo, e3);
            throw new CryptoException(e3);
        }

        try {
            // Uses coreKey as loaded by load_core_key during init.
            cipher.init(Cipher.ENCRYPT_MODE, coreKey);
        } catch (InvalidKeyException e) {
            Log.e(TAG, "invalid public core key", e);
            throw new CryptoException(e);
        }

        try {
            // Every cipher failure is wrapped in CryptoException so callers handle a single
            // checked type.
            return cipher.doFinal(utf8bytes(txt));
        } catch (IllegalBlockSizeException e) {
            Log.e(TAG, "public core key encryption(" + algo + ") => illegal block size for: " + txt, e);
            throw new CryptoException(e);
        } catch (BadPaddingException e) {
            Log.e(TAG, "public core key encryption(" + algo + ") => bad padding for: " + txt, e);
            throw new CryptoException(e);
        }
    }

    /**
     * Registers a coupon impression
     * 
     * @param impressions
     *            the impression urls to request
     */
    static void registerImpression(List impressions) {
        // Each impression URL gets a plain GET whose body is discarded; malformed URLs are
        // skipped, and a failed GET only logs.
        for (String u : (List<String>) impressions) {
            URL url = make_url(u);
            if (null != url) {
                Log.d(TAG, "Coupon impression registration at: " + u);
                get(url);
            }
        }
    }

    /**
     * Releases a coupon object: removes it from {@link #coupons}, and runs the no-coupon-left callback if no coupon
     * remains.
     * 
     * A null coupon is ignored.
     * 
     * @param coup
     *            the coupon container
     */
    public static void release(@Nullable Coupon coup) {
        if (!ensure_init()) {
            Log.w(TAG, "release/1 called without init. Skipping.");
            return;
        }

        synchronized (release_mutex) {
            if (null == coup)
                return;
            // Logged under release_mutex, so concurrent releases log and remove in turn.
            Log.i(TAG, "Releasing coupon: " + coup.uuid);

            synchronized (couponListMutex) {
                // Removal matches by uuid through compareTo, so any coupon object with the same
                // uuid is removed.
                coupons.remove(coup);
                // The callback runs on an AsyncTask worker, not under these locks; the callback
                // installed by init fetches one new coupon.
                if (coupons.isEmpty()) {
                    Log.i(TAG, "calling 'no coupon left callback'");
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... arg0) {
                            if (noCouponLeftCallback != null)
                                noCouponLeftCallback.run();
                            return null;
                        }
                    }.execute();
                }
            }
        }
    }

    private static void removeCoupon(Coupon coup) {
        Log.i(TAG, "Removing coupon: " + coup.uuid);
        synchronized (couponListMutex) {
            // Unlike release, this never runs the no-coupon-left callback.
            coupons.remove(coup);
        }
    }

    /**
     * To be called to register the user's email. Overrides any previous value, and saves it in the shared preferences.
     * 
     * @param email
     *            the email of the user
     */
    public static void setEmail(@Nullable String email) {
        Log.i(TAG, "setting email to: " + email);
        // commit writes synchronously and reports failure; the in-memory email is set even when
        // saving fails.
        SharedPreferences prefs = ctx.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        if (!prefs.edit().putString("email", email).commit())
            Log.w(TAG, "failed to save email value in shared preferences");

        Elvavio.email = email;
    }

    /**
     * Returns the first coupon container of {@link #coupons}, without removing it.
     * 
     * @return the coupon container if one was available, null otherwise.
     */
    @Nullable
    public static Coupon take() {
        Coupon ans = null;

        if (!ensure_init()) {
            Log.w(TAG, "take/0 called without init. Skipping.");
        } else {
            Log.i(TAG, "taking a coupon");

            try {
                synchronized (couponListMutex) {
                    // TreeSet.first returns the smallest uuid and leaves it in the store; on an
                    // empty set it throws NoSuchElementException, which becomes null here.
                    ans = (Coupon) coupons.first();
                }
            } catch (NoSuchElementException e) {
                Log.w(TAG, "no coupon available to take!");
            }
        }

        return ans;
    }

    /**
     * Binds the user identified by the email in the sdk to the coupon provided.
     * 
     * The coupon is released if binding is performed (no exception thrown).
     * 
     * @param coupon
     *            the coupon to bind the user's email to
     * @return true if the email binding could be performed
     * @throws NoEmailProvidedException
     */
    static boolean to_email(final Coupon coupon) throws NoEmailProvidedException {
        synchronized (mutex) {
            boolean ans = false;
            if (!ensure_init()) {
                Log.w(TAG, "to_email/1 called without init. Skipping.");
            } else {
                // Throws before anything is sent when no email is set.
                ensure_email();

                JSONObject json = new JSONObject();
                try {
                    // Payload of the bind request: the user email, app id, coupon uuid and code;
                    // it travels encrypted and Base64 encoded like the fetch payload.
                    json.put("type", "email");
                    json.put("uid", getEmail());
                    json.put("gid", gid);
                    json.put("uuid", coupon.uuid);
                    json.put("code", coupon.code);
                } catch (JSONException e) {
                    Log.e(TAG, "failed to compose json payload for bind request", e);
                    return ans;
                }

                // The coupon uuid is part of the path, so the bind targets that coupon.
                final URL url = make_url(coreUrl + "/1.0/coupon/" + coupon.uuid + "/bind");

                if (url == null)
                    return ans;

                String b64;
                try {
                    b64 = base64(public_core_encrypt(json.toString()));
                } catch (CryptoException e) {
                    Log.e(TAG, "failed to generate message for email bind", e);
                    return ans;
                }

                final String b64S = b64;

                // The coupon leaves the store before the request is sent and the POST result is
                // ignored, so true means the request was queued, not that the server accepted it.
                release(coupon);

                new AsyncTask() {
                    @Override
                    protected Object doInBackground(Object... arg0) {
                        return post(url, b64S);
                    }
                }.execute();

                ans = true;
            }

            return ans;
        }
    }

    /**
     * Sends a coupon to the user's wallet: extends the coupon lifetime on the server, releases it, and broadcasts a
     * sticky bind intent (BIND_COUPON).
     * 
     * @return true if the intent was sent, false if the sdk is not initialised
     * @throws NoWalletInstalledException
     *             if the wallet is not installed
     */
    static boolean to_wallet(final Coupon coupon) throws NoWalletInstalledException {
        synchronized (mutex) {
            Log.i(TAG, "sending to wallet coupon: " + coupon.uuid);

            boolean ans = false;
            if (!ensure_init()) {
                Log.w(TAG, "to_wallet/1 called without init. Skipping.");
            } else {
                // Throws before any server call when the wallet package is missing.
                ensure_wallet();

                // Renews the same uuid with a 604800 s lifetime so the coupon stays valid while it
                // waits for the wallet; the Coupon returned is not used here.
                fetch_coupon(coupon.uuid, COUPON_TO_WALLET_WAIT_LIFETIME); // upload to server new lifetime
                release(coupon);
                // Sticky so the wallet can read the coupon after the broadcast; the slot is
                // derived from the counter of the current sticky.
                ctx.sendStickyBroadcast(make_intent(coupon.uuid, coupon.code, get_previous_sticky(ctx)));

                ans = true;
            }

            return ans;
        }
    }

    /**
     * FOR INTERNAL USE. Encodes a String into utf-8 bytes.
     */
    private static byte[] utf8bytes(String s) {
        try {
            // UTF-8 is a standard charset on every Java platform, so the catch serves only to
            // satisfy the checked exception.
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "UTF-8 encoding not supported.", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Tests if the ELVAVIO wallet is installed.
     * 
     * @return true if the wallet is installed, or false otherwise
     */
    public static boolean walletInstalled() {
        // Needs the ctx stored by init.
        PackageManager pm = ctx.getPackageManager();
        boolean app_installed = true;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that is
            // the only case mapped to false.
            pm.getPackageInfo(WALLET_PACKAGE_NAME, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Run on a worker thread whenever the store becomes empty in release or
     * lifetimeExtensionProcedure; init installs one that fetches a single coupon.
     */
    @Nullable
    static Runnable noCouponLeftCallback;

    /**
     * This callback is executed when there is no more coupon in the local store.
     * 
     * @param callback
     *            null allowed
     */
    public static void whenNoCouponLeft(@Nullable Runnable callback) {
        // Replaces any previous callback, including the one init installs; null disables it
        // because every caller checks for null.
        noCouponLeftCallback = callback;
    }

    /**
     * Sets the default do-nothing callback
     */
    public static void whenNoCouponLeftDoNothing() {
        // An empty runnable rather than null; init uses it until initialisation completes.
        whenNoCouponLeft(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * A coupon issued by the server and identified by its uuid; construction registers it in the
     * store, starts its image download and schedules its repeating renewal. Equality, ordering and
     * hashing use only the uuid.
     */
    public static final class Coupon implements Comparable<Coupon> {

        final String uuid;
        final List impressions;
        /**
         * In seconds, already reduced by the safety margin.
         */
        final long lifetime;
        final URL url;
        final String code;

        /**
         * Wall-clock time in milliseconds at which the lifetime runs out, used by timeLeft_ms.
         */
        private final long release_ms;
        /**
         * A soft reference lets the garbage collector reclaim the image under memory pressure,
         * while bitmap_cache keeps its own entry under the URL.
         */
        @Nullable
        private SoftReference drawableRef;

        /**
         * Registers itself with Elvavio.addCoupon as the last step, after its fields and timer are
         * set, so a stored coupon is always fully built.
         */
        Coupon(URL url, String code, String uuid, long reallyLifetime, List impressions) {
            Log.i(Elvavio.TAG, "creating coupon with uuid: " + uuid + " and lifetime: " + reallyLifetime);
            // Example: a server lifetime of 300 gives lifetime 285 and release_ms of now plus
            // 285000.
            this.lifetime = reallyLifetime - COUPON_EXPIRATION_SECURITY_MARGIN;
            Log.i(Elvavio.TAG, "retracted " + COUPON_EXPIRATION_SECURITY_MARGIN + "s from lifetime for coupon: " + uuid);

            this.url = url;
            this.code = code;
            this.uuid = uuid;

            this.release_ms = System.currentTimeMillis() + lifetime * 1000;
            this.impressions = impressions;

            // The image download starts in the background at once, independent of the fetch task's
            // image limit.
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... arg0) {
                    return loadDrawable();
                }
            }.execute();

            scheduleLifetimeExtend(lifetime * 1000);

            Elvavio.addCoupon(this);
        }

        /**
         * Downloads synchronously, so it must run off the UI thread; returns true at once when the
         * image is already present.
         */
        final boolean loadDrawable() {
            boolean loadDone = true;
            if (hasDrawableLoaded()) {
                loadDone = true;
            } else {
                // A successful download is also put in the shared cache, so another coupon with
                // the same URL finds it through hasDrawableLoaded.
                drawableRef = new SoftReference(Elvavio.download_image(url));

                if (null == url || null == drawableRef.get()) {
                    Log.w(Elvavio.TAG, "failed to load drawable:url:" + Elvavio.no_null(url) + ":d.get:"
                            + Elvavio.no_null(drawableRef.get()));
                    // Clearing the reference on failure lets a later call try the download again.
                    drawableRef = null;
                    loadDone = false;
                } else {
                    Elvavio.bitmap_cache.put(url, drawableRef.get());
                }
            }

            return loadDone;
        }

        private void scheduleLifetimeExtend(long ms) {
            Log.i(Elvavio.TAG, "scheduling release for coupon: " + uuid);
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    Log.i(Elvavio.TAG, "Refreshing lifetime, expiring for coupon: " + uuid);
                    Elvavio.lifetimeExtensionProcedure(Coupon.this);
                }
            };
            // Fixed-rate scheduling: with 285000 ms the task runs at 285 s, 570 s and so on,
            // counted from scheduling.
            Elvavio.timer.scheduleAtFixedRate(task, ms, ms);
        }

        /**
         * Compares the uuid of that coupon with the uuid of the other coupon; a null uuid orders before any other, and
         * any coupon orders after a null coupon.
         * 
         * @param o
         *            the coupon to compare to
         */
        @Override
        public int compareTo(@Nullable Coupon o) {
            // Example: uuids "a" and "b" give a negative result, and two null uuids give 0.
            int h = 1;
            if (o != null) {
                if (uuid == null || o.uuid == null) {
                    h = uuid == o.uuid ? 0 : (uuid == null ? -1 : 1);
                } else
                    h = this.uuid.compareTo(o.uuid);
            }

            return h;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            // Agrees with compareTo, so TreeSet membership and equals match.
            return o != null && o instanceof Coupon && compareTo((Coupon) o) == 0;
        }

        /**
         * The drawable downloaded from the server.
         * 
         * This operation registers the impressions of the coupon accessed.
         * 
         * @return the drawable loaded in memory, or null, if not loaded or if the Java Garbage Collector gobbled it up.
         */
        @Nullable
        public Drawable getDrawable() {
            Drawable ref;
            // Each call with a held reference queues a new impression registration, so repeated
            // calls register repeatedly; the returned drawable may still be null if it was
            // collected.
            if (null == drawableRef)
                ref = null;
            else {
                // upon the retrieval of the image, we register the impression of the coupon
                new AsyncTask() {
                    @Override
                    protected Object doInBackground(Object... arg0) {
                        Elvavio.registerImpression(impressions);
                        return impressions;
                    }
                }.execute();

                ref = (Drawable) drawableRef.get();
            }

            return ref;
        }

        /**
         * C'est un test qui vérifie si l'image est chargée en mémoire, par le biais de la chaine de référence.
         * 
         * On teste d'abord la présence de l'image régistrée dans la référence de cette image. Secondairement, on teste la
         * présence de l'image dans le cache des bitmaps d'images.
         * 
         * @return true si l'image est chargée, false sinon
         */
        public boolean hasDrawableLoaded() {
            // A held reference counts as loaded even if its referent has since been collected.
            if (drawableRef != null)
                return true;

            // peut-être y est-elle (il y a potentiellement qqch dans
            // le bitmap_cache) ?
            Drawable ref = (Drawable) Elvavio.bitmap_cache.get(url);
            // A cache hit under the coupon's URL is reattached as a new soft reference.
            if (ref == null)
                return false;

            // si oui on l'attache à la l'obj
            drawableRef = new SoftReference(ref);
            return true;
        }

        /**
         * Ne se base que sur l'uuid.
         */
        @Override
        public int hashCode() {
            // Coupons with the same uuid hash alike, consistent with equals.
            return uuid.hashCode();
        }

        /**
         * Renvoi la durée de vie restante avant libération.
         * 
         * @return a value of 0 or above, in milliseconds.
         */
        public long timeLeft_ms() {
            // Example: with release_ms at 1000 and the clock at 1200 the result is 0 rather than
            // -200.
            return Math.max(release_ms - System.currentTimeMillis(), 0);
        }

        /**
         * Binds the user identified by the email in the sdk to the coupon provided.
         * 
         * @return true if the email binding could be performed
         * @throws NoEmailProvidedException
         */
        public boolean toEmail() throws NoEmailProvidedException {
            // Throws NoEmailProvidedException when no email is set.
            return Elvavio.to_email(this);
        }

        /**
         * Sends a coupon to the user's wallet through a sticky bind intent (BIND_COUPON).
         * 
         * @return true if the intent was sent, false if the coupon could not be sent to the wallet.
         * @throws NoWalletInstalledException
         */
        public boolean toWallet() throws NoWalletInstalledException {
            // Throws NoWalletInstalledException when the wallet package is missing.
            return Elvavio.to_wallet(this);
        }

    }

    public static class CryptoException extends Exception {

        private static final long serialVersionUID = -9002198609504059332L;

        /**
         * Keeps the underlying cipher or key exception as the cause.
         */
        public CryptoException(Throwable t) {
            super(t);
        }

    }

    /**
     * Blocking conveniences built on take, fetch and the fetch lock and condition.
     */
    public static class Helpers {

        public enum RadioState {
            WIFI, FAST_MOBILE, SLOW_MOBILE
        }

        /**
         * Takes a coupon from the local container, and if there is none, it sends a coupon 'fetch' request, waits for the
         * fetch to be done, and performs the 'take' again.
         * 
         * @param timeout
         *            the maximum wait until fetch is done (see {@link Condition#await(long, TimeUnit)}).
         * @param unit
         *            the {@link TimeUnit} of the value timeout indicates
         * @param fetchCouponCount
         *            the number of coupons to fetch if none is available
         * @return the coupon taken, or null if none is available
         */
        @Nullable
        public static Coupon awaitFetchAndTake(long timeout, TimeUnit unit, int fetchCouponCount) {
            // Fast path: a stored coupon is returned without fetching or waiting.
            Coupon c = Elvavio.take();

            if (c == null) {
                // fetch only schedules a task; that task then competes with this thread for
                // fetching_lock.
                Elvavio.fetch(fetchCouponCount);

                Elvavio.fetching_lock.lock();
                try {
                    try {
                        // await releases fetching_lock while waiting, so the fetch task can run,
                        // and returns on the first signal or at the timeout. A signal sent before
                        // this thread begins waiting is not seen, so the wait may run to the
                        // timeout, after which take still finds the coupon.
                        Elvavio.fetch_done.await(timeout, unit);
                    } catch (InterruptedException e) {
                        Log.e(Elvavio.TAG, "interrupted while waiting for a fetch to be done", e);
                    }

                    // Second take under the lock; null when nothing was fetched in time.
                    c = Elvavio.take();

                } finally {
                    Elvavio.fetching_lock.unlock();
                }
            }

            return c;
        }
    }

    public static final class InitException extends Exception {
        private static final long serialVersionUID = 5627168074447388555L;
    }

    public static final class InitRuntimeException extends RuntimeException {
        private static final long serialVersionUID = -5114352830441926515L;

    }

    public static final class NoEmailProvidedException extends Exception {
        private static final long serialVersionUID = -7185714616460385773L;
    }

    public static final class NoWalletInstalledException extends Exception {

        private static final long serialVersionUID = 1724680393414253020L;

    }
}
