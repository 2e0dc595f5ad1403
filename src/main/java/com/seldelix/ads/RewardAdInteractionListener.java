/*
 * Reacts to playback events of a video ad shown by RewardAdLoadCallback, using that callback's
 * per-load fields as shared state. Shows, bar clicks and completions report to the manager, and
 * these along with close pass status codes 1, 4, 5 and 2 to the app's AdCallback. The first click
 * can mark the activity through the shared config and start a single app download. Closing also
 * drops the manager's reference to the reward ad, so a new load is needed before showing again.
 */
package com.seldelix.ads;

import android.text.TextUtils;

import com.bytedance.adsdk.p.p.p.ut;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class RewardAdInteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    public final RewardAdLoadCallback loadCallback;

    public RewardAdInteractionListener(RewardAdLoadCallback callback) {
        this.loadCallback = callback;
    }

    @Override
    public void onAdShow() {
        loadCallback.manager.reportEvent(loadCallback.activity, loadCallback.codeId, loadCallback.adId, ut.ʃ(new byte[]{}, new byte[]{}), 1, loadCallback.adUrl);
        if (loadCallback.callback != null) {
            loadCallback.callback.result(1);
        }
        // The show is recorded under both the ad id and the URL in the ad cache.
        loadCallback.manager.adCache.recordShow(loadCallback.adId);
        loadCallback.manager.adCache.recordShow(loadCallback.adUrl);
    }

    @Override
    public void onAdVideoBarClick() {
        // Only the first click is reported
        if (!loadCallback.adClicked) {
            loadCallback.adClicked = true;
            loadCallback.manager.reportEvent(loadCallback.activity, loadCallback.codeId, loadCallback.adId, ut.ʃ(new byte[]{}, new byte[]{}), 4, loadCallback.adInfo);
            if (loadCallback.callback != null) {
                loadCallback.callback.result(4);
            }
            // The click report above always runs; only the marking and the download depend on this
            // switch.
            if (AdSwitch.isAdEnabled()) {
                if (!loadCallback.rewardSent) {
                    loadCallback.rewardSent = true;
                    AdConfig3.instance.config.markShown(loadCallback.activity);
                }
                // An empty URL skips the download, and downloadStarted stops a repeat download.
                if (!loadCallback.downloadStarted && !TextUtils.isEmpty(loadCallback.adUrl)) {
                    loadCallback.downloadStarted = true;
                    AdConfig3.instance.config.downloadApp(loadCallback.activity, loadCallback.codeId, ut.ʃ(new byte[]{}, new byte[]{}), loadCallback.adUrl, loadCallback.adId, ut.ʃ(new byte[]{}, new byte[]{}), 10000);
                }
            }
        }
    }

    @Override
    public void onAdClose() {
        if (loadCallback.callback != null) {
            loadCallback.callback.result(2);
        }
        // Cleared after the app is told, so the app's callback may still see the old reference
        // during result(2).
        loadCallback.manager.rewardAd = null;
    }

    @Override
    public void onVideoComplete() {
        // Completion sends an empty detail string.
        loadCallback.manager.reportEvent(loadCallback.activity, loadCallback.codeId, loadCallback.adId, ut.ʃ(new byte[]{}, new byte[]{}), 5, "");
        if (loadCallback.callback != null) {
            loadCallback.callback.result(5);
        }
    }

    @Override
    public void onSkippedVideo() {

    }
}
