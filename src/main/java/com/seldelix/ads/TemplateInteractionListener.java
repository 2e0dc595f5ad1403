package com.seldelix.ads;

import com.bytedance.adsdk.p.p.p.ut;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

// 模板广告交互监听器
public class TemplateInteractionListener implements MMTemplateAd.TemplateAdInteractionListener {
    private final TemplateLoader loader;
    private final String dspWeightKey;
    private boolean clickSent;
    private boolean clicked;
    private boolean shown;
    private boolean expired;

    public TemplateInteractionListener(TemplateLoader loader, String dspWeightKey) {
        this.loader = loader;
        this.dspWeightKey = dspWeightKey;
        this.clickSent = false;
        this.clicked = false;
        this.shown = false;
        this.expired = false;
    }

    @Override
    public void onAdRenderFailed() {
        AdConfig3.reportEvent(loader.adConfig3, loader.callback, 3);
        loader.adConfig3.reportLoad(loader.activity, loader.positionId, loader.adId, loader.adSource, ut.ʃ(new byte[]{}, new byte[]{}), loader.requestId, 3, "");
    }

    @Override
    public void onAdShow() {
        if (shown) {
            return;
        }
        shown = true;
        AdConfig3.reportEvent(loader.adConfig3, loader.callback, 1);
        loader.adConfig3.reportLoad(loader.activity, loader.positionId, loader.adId, loader.adSource, ut.ʃ(new byte[]{}, new byte[]{}), loader.requestId, 1, dspWeightKey + ut.ʃ(new byte[]{}, new byte[]{}) + (loader.bidWin ? ut.ʃ(new byte[]{}, new byte[]{}) : ut.ʃ(new byte[]{}, new byte[]{})));
    }

    @Override
    public void onAdClicked() {
        AdConfig3.reportEvent(loader.adConfig3, loader.callback, 4);
        if (!clicked) {
            clicked = true;
            loader.adConfig3.reportLoad(loader.activity, loader.positionId, loader.adId, loader.adSource, ut.ʃ(new byte[]{}, new byte[]{}), loader.requestId, 4, loader.adSource);
            if (!expired && loader.adConfig3.isBidEnabled() && loader.adConfig3.timeoutMs > 2000) {
                expired = true;
                loader.adConfig3.scheduleTimeout(loader.activity, loader.adConfig3.timeoutMs);
            }
            if (!clickSent && !loader.bidWin && loader.adConfig3.isBidEnabled()) {
                clickSent = true;
                loader.adConfig3.reportClick(loader.activity, loader.positionId, ut.ʃ(new byte[]{}, new byte[]{}), loader.adSource, loader.adId, loader.requestId, 10000);
            }
        }
        TemplateLoader.destroyAd(loader, false);
    }

    @Override
    public void onAdDismissed() {
        AdConfig3.reportEvent(loader.adConfig3, loader.callback, 2);
        TemplateLoader.destroyAd(loader, true);
    }

    @Override
    public void onError(MMAdError error) {
        String code = error != null ? error.externalErrorCode : "";
        AdConfig3.reportError(loader.adConfig3, loader.callback, 3, code);
        loader.adConfig3.reportLoad(loader.activity, loader.positionId, loader.adId, loader.adSource, ut.ʃ(new byte[]{}, new byte[]{}), loader.requestId, 3, AdErrorFormatter.formatError(error, ""));
        TemplateLoader.destroyAd(loader, true);
    }

    @Override
    public void onAdLoaded() {
    }
}
