/*
 * AdManager is a process-wide singleton that loads splash, banner-style and interstitial ads from
 * a raw JSON configuration string and reports results to an AdCallback on the main thread. Each
 * load method parses the JSON and rejects slots that AdConfigHelper blocks. It then applies a
 * per-configuration attempt cap stored in failCounts under a digest of the raw string, and creates
 * the ad view with listeners that report result codes through AdConfig3. Codes posted to the
 * callback are 1 from onAdShow, 2 from onAdClose, 3 for any refusal or failure and 4 from
 * onAdClick. Loaded views are kept in fields so the next load or clear call can detach the
 * previous one, and a single static DelayedRemover schedules timed handling of the current view.
 */
package com.seldelix.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.adkit.view.BannerAdView;
import com.adkit.view.InterstitialAdView;
import com.adkit.view.SplashAdView;
import com.android.gs.mi.AdCallback;
import com.bytedance.adsdk.p.p.p.ut;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdManager {

    /**
     * Every callback delivery is posted through this handler, so AdCallback always runs on the UI
     * thread whatever thread called the load method.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public String slotId;
    /**
     * Holds the InterstitialAdView from the non-flagged path of loadInterstitialAd, despite its
     * name; clearSplashView detaches it.
     */
    public View splashView;
    /**
     * Holds the SplashAdView created by loadSplashAd, so the next splash load can detach it.
     */
    public View bannerView;
    /**
     * Holds the BannerAdView that showAdInto added to a container; clearAds detaches it.
     */
    public View feedView;
    /**
     * volatile is needed for the double-checked locking below, so another thread never sees a
     * partly constructed instance.
     */
    public static volatile AdManager instance;

    /**
     * Lazily creates the singleton; the second null check inside the lock stops two racing threads
     * from each creating one.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Needs a non-empty config and an Activity context, otherwise code 3 is posted at once. The
     * load's outcome is reported by BannerCallback and BannerErrorListener. Any throwable is
     * reported to AdConfig3 with empty slot fields, and the callback is not invoked on that path.
     */
    public void loadSplashAd(final Context context, final String aj, final AdCallback callback, String extra) {
        if (TextUtils.isEmpty(aj) || !(context instanceof Activity)) {
            mainHandler.post(new CallbackRunnable(callback, 3));
            return;
        }
        try {
            JSONObject json = new JSONObject(aj);
            String slotId = json.optString(ut.ʃ(new byte[]{-37,108,-109},new byte[]{}));
            final String adName = json.optString(ut.ʃ(new byte[]{},new byte[]{}));
            json.optString(ut.ʃ(new byte[]{-36,13,-54,-63,83,41,-78,-45,-40,12},new byte[]{-67,120,-66,-82,7,72,-64,-76}));
            final int requestLimit = json.optInt(ut.ʃ(new byte[]{},new byte[]{-15,105,-32,-63,-98,-124,5,-102}));

            // The block check is skipped when the config has no slot id.
            if (!TextUtils.isEmpty(slotId) && AdConfigHelper.isBlocked(context, slotId)) {
                AdConfig3.Holder.INSTANCE.show(context, "", slotId, adName, ut.ʃ(new byte[]{30,-53,-19,-68,126,-85,29,-65,2,-25,-26,-91,102},new byte[]{122,-94,-98,-52,18,-54,100,-5}), extra, 3, ut.ʃ(new byte[]{},new byte[]{}));
                mainHandler.post(new CallbackRunnable(callback, 3));
                return;
            }

            // 同一配置的请求次数上限
            if (requestLimit > 0) {
                // The key digests the whole raw string, so configs that differ only in whitespace
                // or key order are counted separately. Example with requestLimit 2: the first call
                // finds no entry and stores 1, the second reads 1 and stores 2, and the third
                // reads 2, is refused and reports the count.
                String key = digestHex(aj);
                if (!TextUtils.isEmpty(key)) {
                    int i = 0;
                    if (failCounts.containsKey(key)) {
                        i = failCounts.get(key);
                        if (i >= requestLimit) {
                            AdConfig3.Holder.INSTANCE.show(context, "", slotId, adName, ut.ʃ(new byte[]{-121,110,-127,86,-85,66,120,-89,-101,66,-118,79,-77},new byte[]{-29,7,-14,38,-57,35,1,-29}), extra, 3, ut.ʃ(new byte[]{60,-124,27,50,58,-31,59,109,99,-36,21,77},new byte[]{}) + i);
                            mainHandler.post(new CallbackRunnable(callback, 3));
                            return;
                        }
                    }
                    // The count rises before the load is even started, so every attempt counts,
                    // not only failures. If digestHex returns an empty string, no cap is applied.
                    failCounts.put(key, i + 1);
                }
            }


            final String sid = slotId;
            final String sname = adName;
            final String sextra = extra;
            // The local named bannerView is a SplashAdView; it replaces the bannerView field
            // below.
            SplashAdView bannerView = new SplashAdView(context);
            bannerView.load(json, new BannerCallback(AdManager.this,context,sid,sname,sextra,callback), new BannerErrorListener(AdManager.this, callback));
            try {
                DelayedRemover.cancelPending();
                View previous = AdManager.this.bannerView;
                if (previous != null) {
                    removeFromParent(previous);
                }
            } catch (Throwable ignore) {
            }
            AdManager.this.bannerView = bannerView;

            Activity activity = (Activity) context;
            DelayedRemover.cancelPending();
            // DelayedRemover.instance is one static slot shared with loadInterstitialAd, so
            // scheduling here cancels whatever either method scheduled before.
            DelayedRemover.instance = new DelayedRemover(activity, 17, 300000L);
            DelayedRemover.instance.schedule(bannerView);

        } catch (Throwable t) {
            AdConfig3.Holder.INSTANCE.show(context, "", "", "", ut.ʃ(new byte[]{},new byte[]{}), extra, 3, "");
        }
    }


    /**
     * Unlike loadSplashAd, an empty config returns silently without a callback, and there is no
     * Activity check.
     */
    public void showAdInto(final Activity activity, String aj, String extra, final ViewGroup bannerContainer, final AdCallback callback) {
        // 入参校验
        if (TextUtils.isEmpty(aj)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(aj);
            final String slotId = json.optString(ut.ʃ(new byte[]{}, new byte[]{}));
            final String adName = json.optString(ut.ʃ(new byte[]{}, new byte[]{}));
            final String adFlag = json.optString(ut.ʃ(new byte[]{}, new byte[]{}));
            final int requestLimit = json.optInt(ut.ʃ(new byte[]{}, new byte[]{}));

            if (!TextUtils.isEmpty(slotId) && AdConfigHelper.isBlocked(activity, slotId)) {
                // 广告位受限时直接上报失败
                AdConfig3.Holder.INSTANCE.show(activity, "", slotId, adName, ut.ʃ(new byte[]{}, new byte[]{}), extra, 3, ut.ʃ(new byte[]{}, new byte[]{}));
                mainHandler.post(new CallbackRunnable(callback, 3));
                return;
            }

            // 同一配置的请求次数上限
            if (requestLimit > 0) {
                String key = digestHex(aj);
                if (!TextUtils.isEmpty(key)) {
                    int sum = 0;
                    if (failCounts.containsKey(key)) {
                        sum = failCounts.get(key);
                        if (sum >= requestLimit) {
                            AdConfig3.Holder.INSTANCE.show(activity, "", slotId, adName, ut.ʃ(new byte[]{}, new byte[]{}), extra, 3, ut.ʃ(new byte[]{-44,23,107,-30,0,-64,118,49,-117,79,101,-99}, new byte[]{}) + sum);
                            mainHandler.post(new CallbackRunnable(callback, 3));
                            return;
                        }
                    }
                    failCounts.put(key, sum + 1);
                }
            }

            // 正常请求广告
            final BannerAdView feedView = new BannerAdView(activity);
            // Close clears the ads before posting 2, while click posts 4 before clearing. Both
            // show and click also report to AdConfig3.
            feedView.loadAd(json, new AdEventListener() {
                @Override
                public void onAdShow() {
                    AdConfig3.Holder.INSTANCE.show(activity, "", slotId, adName, ut.ʃ(new byte[]{}, new byte[]{}), extra, 1, "");
                    AdManager.notifyCallback(AdManager.this, callback, 1);
                }

                @Override
                public void onAdClose() {
                    clearAds();
                    AdManager.notifyCallback(AdManager.this, callback, 2);
                }

                @Override
                public void onAdClick() {
                    AdConfig3.Holder.INSTANCE.show(activity, "", slotId, adName, ut.ʃ(new byte[]{}, new byte[]{}), extra, 4, "");
                    AdManager.notifyCallback(AdManager.this, callback, 4);
                    clearAds();
                }

                @Override
                public void onAdFailed(String message) {
                    AdConfig3.Holder.INSTANCE.show(activity, "", slotId, adName, ut.ʃ(new byte[]{}, new byte[]{}), extra, 3, "");
                    AdManager.notifyCallback(AdManager.this, callback, 3);
                }
            });

            // Runs before the new view is attached, so it removes the BannerAdView from the
            // previous call, which feedView still references at this point.
            clearAds();

            // 按配置决定展示方式
            if (ut.ʃ(new byte[]{}, new byte[]{}).equals(adFlag)) {
                feedView.handler.post(new ViewStartRunnable(feedView));
            } else {
                bannerContainer.addView(feedView);
                this.feedView = feedView;
            }

        } catch (Throwable t) {
            // 全局异常兜底
            AdConfig3.Holder.INSTANCE.show(
                    activity,
                    "",
                    "",
                    "",
                    ut.ʃ(new byte[]{}, new byte[]{}),
                    extra,
                    3,
                    ""
            );
        }
    }


    /**
     * The outcome of the load is handled by FeedCallback. An empty config returns silently with no
     * callback.
     */
    public void loadInterstitialAd(final Activity activity, String aj, final AdCallback callback, String extra) {
        if (TextUtils.isEmpty(aj)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(aj);
            final String slotId = json.optString(ut.ʃ(new byte[]{}, new byte[]{}));
            final String adName = json.optString(ut.ʃ(new byte[]{}, new byte[]{}));
            final String adFlag = json.optString(ut.ʃ(new byte[]{}, new byte[]{}));
            final int requestLimit = json.optInt(ut.ʃ(new byte[]{}, new byte[]{}));

            if (!TextUtils.isEmpty(slotId) && AdConfigHelper.isBlocked(activity, slotId)) {
                // 广告位受限时直接上报失败
                AdConfig3.Holder.INSTANCE.show(activity, "", slotId, adName, ut.ʃ(new byte[]{93,76,-79,110,7,3,-59,60,65,108,-84,109,14,16,-56}, new byte[]{}), extra, 3, ut.ʃ(new byte[]{-98,-30,-35,-79,-83,52,-54,-27,-2}, new byte[]{123,85,111,84,3,-67,34,70}));
                mainHandler.post(new CallbackRunnable(callback, 3));
                return;
            }

            // 同一配置的请求次数上限
            if (requestLimit > 0) {
                String key = digestHex(aj);
                if (!TextUtils.isEmpty(key)) {
                    int sum = 0;
                    if (failCounts.containsKey(key)) {
                        sum = failCounts.get(key);
                        if (sum >= requestLimit) {
                            AdConfig3.Holder.INSTANCE.show(activity, "", slotId, adName, ut.ʃ(new byte[]{-59,57,-104,-31,85,-103,46,113,-39,25,-123,-30,92,-118,35}, new byte[]{}), extra, 3, ut.ʃ(new byte[]{-40,73,-121,72,-49,-32,-116,15,-121,17,-119,55}, new byte[]{}) + sum);
                            mainHandler.post(new CallbackRunnable(callback, 3));
                            return;
                        }
                    }
                    failCounts.put(key, sum + 1);
                }
            }

            // 正常请求广告
            final InterstitialAdView feedView = new InterstitialAdView(activity);
            feedView.load(json, new FeedCallback(AdManager.this, activity, slotId, adName, extra, callback));

            // Detaches the interstitial view left by an earlier call before a new one may replace
            // it.
            AdManager.this.clearSplashView();

            // 按配置决定展示方式
            if (ut.ʃ(new byte[]{}, new byte[]{}).equals(adFlag)) {
                // On the flagged path the view is not stored, and no delayed handling is scheduled
                // for it.
                feedView.handler.post(new FeedRunnable(feedView));
            } else {
                AdManager.this.splashView = feedView;

                DelayedRemover.cancelPending();
                // The 60000L argument differs from the 300000L used for splash ads. Replacing the
                // shared static instance cancels any splash scheduling still pending.
                DelayedRemover.instance = new DelayedRemover(activity, 17, 60000L);
                DelayedRemover.instance.schedule(feedView);
            }

        } catch (Throwable t) {
            // 全局异常兜底
            AdConfig3.Holder.INSTANCE.show(
                    activity,
                    "",
                    "",
                    "",
                    ut.ʃ(new byte[]{}, new byte[]{}),
                    extra,
                    3,
                    ""
            );
        }
    }


    public final AdFactory adFactory = new AdFactory();
    /**
     * Keyed by digestHex of the raw config, with the number of attempts as the value. All three
     * load methods share it, so the same JSON shares one count across ad types. Entries are never
     * removed in this class.
     */
    public final Map<String, Integer> failCounts = new HashMap<>();

    /**
     * Delegates initialisation to AdConfig3. ActivityCallback receives this manager, the callback
     * and the activity for reporting the result.
     */
    public void initAd(final Activity activity, final AdCallback callback) {
        AdConfig3.Holder.INSTANCE.init(activity, ut.ʃ(new byte[]{}, new byte[]{}), new ActivityCallback(AdManager.this, callback, activity));
    }

    /**
     * The field is not cleared, so a repeated call simply finds the view already detached;
     * removeFromParent makes that a no-op.
     */
    public void clearSplashView() {
        try {
            DelayedRemover.cancelPending();
            if (splashView != null) {
                removeFromParent(splashView);
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Also clears AdLayoutHelper's state. feedView keeps its stale reference, which is harmless
     * because removeFromParent checks the parent.
     */
    public void clearAds() {
        try {
            if (feedView != null) {
                removeFromParent(feedView);
            }
            AdLayoutHelper.getInstance().clear();
        } catch (Throwable ignore) {
        }
    }

    /**
     * Does nothing for a detached view or a non-ViewGroup parent. Any throwable, including one
     * from a null view, is swallowed.
     */
    public void removeFromParent(View view) {
        try {
            ViewParent parent = view.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Static so that anonymous listeners can post through the given manager's main-thread handler.
     */
    public static void notifyCallback(AdManager adManager, AdCallback callback, int type) {
        adManager.mainHandler.post(new CallbackRunnable(callback, type));
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns lowercase hex, or an
     * empty string for empty input or any failure.
     */
    public static String digestHex(String str) {
        if (TextUtils.isEmpty(str)) return "";
        try {
            MessageDigest digest = MessageDigest.getInstance(ut.ʃ(new byte[]{},new byte[]{}));
            byte[] messageDigest = digest.digest(str.getBytes());
            StringBuilder hexString = new StringBuilder();
            for (byte b : messageDigest) {
                // Masking with 0xff turns the signed byte into 0 to 255. For example, byte -1
                // becomes 255 and gives "ff", while byte 10 gives the single character "a".
                String hex = Integer.toHexString(0xff & b);
                // Results of one character (values 0 to 15) get a prefix appended first, so short
                // values are padded. Two-character results are appended unchanged.
                if (hex.length() == 1) {
                    hexString.append(ut.ʃ(new byte[]{},new byte[]{})).append(hex);
                } else {
                    hexString.append(hex);
                }
            }
            return hexString.toString();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // An empty result makes the callers skip the attempt cap rather than fail the load.
        return "";
    }

}
