/*
 * Handles one full-screen ad load for an activity. On success it stores the ad on the manager and
 * derives info, URL and id from it. It then either hands off to the manager's fallback or attaches
 * a FullScreenAdInteractionListener and shows the ad. The public fields hold per-load state that
 * the listener reads and changes, so each instance should serve a single load. Load errors report
 * code 3.
 */
package com.seldelix.ads;

import android.app.Activity;

import com.android.gs.mi.AdCallback;
import com.bytedance.adsdk.p.p.p.ut;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class FullScreenAdLoadCallback extends AdLoadListenerBase {
    public final FullScreenAdManager manager;
    public final Activity activity;
    public final AdCallback callback;
    public boolean adClicked = false;
    public boolean rewardSent = false;
    public boolean downloadStarted = false;
    public String adId = "";
    public String adInfo = "";
    public String adUrl = "";
    public boolean needsVerify = false;
    public FullScreenAdLoadCallback(FullScreenAdManager mgr, Activity activity, AdCallback callback) {
        this.manager = mgr;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode, String msg) {
        // A nonzero error code is formatted with an empty extra; code 0 reports the message text
        // instead.
        manager.reportEvent(activity, codeId, "", ut.ʃ(new byte[]{}, new byte[]{}), 3, errorCode != 0 ? AdErrorFormatter.format(errorCode, "") : msg);
        if (callback != null) {
            callback.result(3);
        }
    }

    @Override
    public void onFullScreenVideoCached() {

    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        // The manager keeps only the latest ad, so a later load overwrites this one.
        manager.fullScreenAd = ad;
        if (manager.fullScreenAd == null) {
            if (callback != null) {
                // A null ad is answered with code 3 through the main handler, not by a direct
                // call.
                manager.mainHandler.post(new AdResultRunnable(callback, 3));
            }
            return;
        }
        adInfo = AdUtils.getAdInfo(ad);
        // adInfo must be set first, because both URL and id are derived from it.
        adUrl = AdUtils.getAdUrl(adInfo);
        adId = AdUtils.getAdId(adInfo);
        needsVerify = AdUtils.needsVerify(adUrl);
        // The fallback runs only when checks are on, scene type 2 is enabled (defaulting to true),
        // and either no verification is needed or needsDownloadConfirm returns true. For example,
        // with checks on, the scene enabled and needsVerify false, the ad is not shown.
        if (manager.checkEnabled && AdConfig3.instance.config.isEnabled(manager.sceneId, 2, true) && (!needsVerify || AdConfigHelper.needsDownloadConfirm(activity, adUrl))) {
            FullScreenAdManager.loadFallback(manager, callback, 3);
        } else {
            manager.fullScreenAd.setFullScreenVideoAdInteractionListener(new FullScreenAdInteractionListener(this));
            manager.fullScreenAd.showFullScreenVideoAd(activity);
        }
    }
}
