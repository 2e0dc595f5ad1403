/*
 * Receives feed ad callbacks from the Xiaomi mediation SDK and forwards each one through the
 * shared FeedAdCallback's config as a numbered status report plus an event report. Boolean flags
 * make the show report, click report and click-triggered scheduling happen at most once per
 * handler. Errors and closes have no flag, so they report every time. In template mode the first
 * click can also schedule a delayed close and a fallback load.
 */
package com.seldelix.ads;

import com.bytedance.adsdk.p.p.p.ut;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

public class FeedAdInteractionHandler implements MMFeedAd.FeedAdInteractionListener {
    public final FeedAdCallback feedAdCallback;
    public final String dspName;
    public final int weight;
    /**
     * Set when the fallback load is scheduled; no load event is reported.
     */
    public boolean loadReported;
    public boolean clickReported;
    public boolean showReported;
    public boolean closeScheduled;

    public FeedAdInteractionHandler(FeedAdCallback feedAdCallback, String dspName, int weight) {
        this.feedAdCallback = feedAdCallback;
        this.dspName = dspName;
        this.weight = weight;
        this.loadReported = false;
        this.clickReported = false;
        this.showReported = false;
        this.closeScheduled = false;
    }

    @Override
    public void onAdClicked(MMFeedAd mmFeedAd) {
        // Status 4 goes out on every click, while the event report and scheduling below run only
        // for the first click.
        AdConfig3.reportStatus(feedAdCallback.adConfig, feedAdCallback.callback, 4);
        if (!clickReported) {
            clickReported = true;
            feedAdCallback.adConfig.reportEvent(feedAdCallback.activity, feedAdCallback.posId, feedAdCallback.adTitle, feedAdCallback.dspId, ut.ʃ(new byte[]{}, new byte[]{}), feedAdCallback.source, 4, feedAdCallback.dspId);
            if (!closeScheduled && feedAdCallback.adConfig.isTemplateMode()) {
                int delay2 = feedAdCallback.adConfig.closeDelay;
                // Delays of 2000 or less schedule nothing. For example, with 1500 closeScheduled
                // stays false, but clickReported is already true, so later clicks never retry.
                if (delay2 > 2000) {
                    closeScheduled = true;
                    feedAdCallback.adConfig.scheduleClose(feedAdCallback.activity, delay2);
                }
            }
            // Precached ads skip the fallback. The fallback is scheduled with a fixed delay of
            // 10000.
            if (!loadReported && !feedAdCallback.isPrecached && feedAdCallback.adConfig.isTemplateMode()) {
                loadReported = true;
                int autoLoad = 10000;
                feedAdCallback.adConfig.scheduleFallback(feedAdCallback.activity, feedAdCallback.posId, ut.ʃ(new byte[]{}, new byte[]{}), feedAdCallback.dspId, feedAdCallback.adTitle, feedAdCallback.source, autoLoad);
            }
            String reporterTag = AdReporter.TAG;
            AdReporter.ReporterHolder.REPORTER.reportAction(feedAdCallback.activity, 3, 4);
        }
        // Runs on every click, repeated ones included.
        feedAdCallback.adConfig.dismiss();
    }

    @Override
    public void onAdShown(MMFeedAd mmFeedAd) {
        if (!showReported) {
            showReported = true;
            AdConfig3.reportStatus(feedAdCallback.adConfig, feedAdCallback.callback, 1);
            // The trailing detail joins dspName, weight and the precached flag with separator
            // strings.
            feedAdCallback.adConfig.reportEvent(feedAdCallback.activity, feedAdCallback.posId, feedAdCallback.adTitle, feedAdCallback.dspId, ut.ʃ(new byte[]{}, new byte[]{}), feedAdCallback.source, 1,
                    dspName + ut.ʃ(new byte[]{}, new byte[]{}) + weight + ut.ʃ(new byte[]{}, new byte[]{}) + feedAdCallback.isPrecached);
        }
    }

    @Override
    public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
        // A null error becomes an empty code, so the error report still runs.
        final String errorCode = (mmAdError == null) ? "" : mmAdError.externalErrorCode;
        AdConfig3.reportError(feedAdCallback.adConfig, feedAdCallback.callback, 3, errorCode);
        feedAdCallback.adConfig.reportEvent(feedAdCallback.activity, feedAdCallback.posId, feedAdCallback.adTitle, feedAdCallback.dspId, ut.ʃ(new byte[]{}, new byte[]{}), feedAdCallback.source, 3, AdErrorFormatter.format(mmAdError, ""));
    }

    @Override
    public void onAdClosed(MMFeedAd mmFeedAd) {
        // Every close reports status 2 with no dedup flag, the same status the close-button
        // listener sends.
        AdConfig3.reportStatus(feedAdCallback.adConfig, feedAdCallback.callback, 2);
    }
}
