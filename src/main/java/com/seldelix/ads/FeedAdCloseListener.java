/*
 * Handles a tap on a feed ad's close control: it dismisses the ad, then reports status 2 to the
 * shared callback and logs a matching event, like an SDK close would.
 */
package com.seldelix.ads;

import android.view.View;

import com.bytedance.adsdk.p.p.p.ut;

public class FeedAdCloseListener implements View.OnClickListener {
    public final FeedAdCallback feedAdCallback;

    public FeedAdCloseListener(FeedAdCallback feedAdCallback) {
        this.feedAdCallback = feedAdCallback;
    }

    @Override
    public void onClick(View view) {
        feedAdCallback.adConfig.dismiss();
        AdConfig3.reportStatus(feedAdCallback.adConfig, feedAdCallback.callback, 2);
        // The DSP id is passed twice, as the id and as the trailing detail argument.
        feedAdCallback.adConfig.reportEvent(feedAdCallback.activity, feedAdCallback.posId, feedAdCallback.adTitle, feedAdCallback.dspId, ut.ʃ(new byte[]{}, new byte[]{}), feedAdCallback.source, 2, feedAdCallback.dspId);
    }
}
