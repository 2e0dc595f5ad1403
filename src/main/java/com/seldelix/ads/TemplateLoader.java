package com.seldelix.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.adview.widget.AdContainerLayout;
import com.android.gs.mi.AdCallback;
import com.bytedance.adsdk.p.p.p.ut;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

// 模板广告加载器：封装模板广告加载与展示流程
public class TemplateLoader extends BaseAdCallback {
    public View adView;
    public ViewGroup adContainer;
    // 当前模板广告的位置ID
    public String positionId;
    // 当前模板广告的广告ID
    public String adId;
    // 当前模板广告的广告来源
    public String adSource;
    // 当前模板广告的价格
    public int price = -1;
    public boolean bidWin = false;
    // 当前模板广告的模板广告对象
    public MMTemplateAd templateAd;
    // 外部AdConfig3实例
    public final AdConfig3 adConfig3;
    // 在构造函数中传入的原始位置ID
    public final String originalPositionId;
    // 广告展示所在的Activity上下文
    public final Activity activity;
    // 当前广告位的slot配置（包含阈值、间距档位等）
    public final AdConfig2.SlotConfig slotConfig;
    // 模板广告宽度
    public final int adWidth;
    // 广告事件回调接口
    public final AdCallback callback;
    // 请求ID
    public final String requestId;
    // 底部间距每档对应的dp步进
    public final int marginStep;
    // 竞价胜出时的广告容器视图
    public final ViewGroup bidContainer;
    // 竞价未胜出时的广告容器视图
    public final ViewGroup defaultContainer;

    public TemplateLoader(AdConfig3 adConfig3, String originalPositionId, Activity activity, AdConfig2.SlotConfig slotConfig, int adWidth, AdCallback callback, String requestId, int marginStep, ViewGroup bidContainer, ViewGroup defaultContainer) {
        this.adConfig3 = adConfig3;
        this.originalPositionId = originalPositionId;
        this.activity = activity;
        this.slotConfig = slotConfig;
        this.adWidth = adWidth;
        this.callback = callback;
        this.requestId = requestId;
        this.marginStep = marginStep;
        this.bidContainer = bidContainer;
        this.defaultContainer = defaultContainer;
        this.positionId = originalPositionId;
    }

    // 模板广告加载错误回调
    @Override
    public void onTemplateAdLoadError(MMAdError error) {
        String code = error != null ? error.externalErrorCode : "";
        AdConfig3.reportError(adConfig3, callback, 3, code);
        adConfig3.reportLoad(activity, originalPositionId, adId, adSource, ut.ʃ(new byte[]{}, new byte[]{}), requestId, 3, AdErrorFormatter.formatError(error, ""));
    }

    @Override
    public void onLoadResult(TemplateLoadResult result) {
        if (result.templates == null || result.templates.size() <= 0) {
            MMAdError error = new MMAdError(0);
            error.errorMessage = ut.ʃ(new byte[]{}, new byte[]{});
            onTemplateAdLoadError(error);
            return;
        }

        // 外层广告容器
        FrameLayout adViewLayout = new AdContainerLayout(activity);
        FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adViewLayoutParams.gravity = Gravity.CENTER;
        adViewLayout.setLayoutParams(adViewLayoutParams);

        // 内层布局容器
        final FrameLayout adViewLayoutInner = new AdContainerLayout(activity);
        FrameLayout.LayoutParams adViewLayoutParamsInner = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adViewLayoutParamsInner.gravity = Gravity.CENTER;
        adViewLayoutInner.setLayoutParams(adViewLayoutParamsInner);
        adViewLayout.addView(adViewLayoutInner);
        adContainer = adViewLayout;

        if (adConfig3.isBidEnabled() && slotConfig.threshold > 0 && adConfig3.isValidPrice(slotConfig.threshold)) {
            adConfig3.setViewAlpha(adViewLayout, 0.1f);
            adConfig3.setViewAlpha(adViewLayoutInner, 0.1f);
        }

        // 两层都包一层，从内到外：view(width) -> inner -> adViewLayout(wrap)
        adViewLayoutInner.addView(result.view, new ViewGroup.LayoutParams(adWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 未命中竞价缓存时在内层容器上展示兜底视图
        boolean fallbackShowForOther = false;
        if (adConfig3.isBidEnabled()) {
            if (adConfig3.isSourceEnabled(8)) {
                if (!adConfig3.tryBidCache(activity, 8, positionId, adId, adSource, 0L, price) && adConfig3.isFallbackEnabled(8)) {
                    fallbackShowForOther = true;
                }
            } else {
                if (adConfig3.isFallbackEnabled(8)) {
                    fallbackShowForOther = true;
                }
            }
        }
        if (fallbackShowForOther) {
            adConfig3.showFallback(adViewLayoutInner);
        }

        // 当有广告加载成功时，回调加载成功接口
        onTemplateAdLoaded(result.templates);
    }

    // 模板广告加载成功回调
    @Override
    public void onTemplateAdLoaded(List<MMTemplateAd> list) {
        MMTemplateAd templateAd = null;
        if (list != null && list.size() > 0) {
            templateAd = list.get(0);
        }
        if (templateAd == null || (adConfig3.expiryCheckEnabled && templateAd.isExpired())) {
            AdConfig3.reportEvent(adConfig3, callback, 3);
            adConfig3.reportLoad(activity, defaultPositionId, adId, adSource, ut.ʃ(new byte[]{}, new byte[]{}), requestId, 3, "");
            return;
        }

        positionId = defaultPositionId;
        if (adConfig3.useConfigPosition && templateAd.getConfig() != null) {
            positionId = templateAd.getConfig().adPositionId;
        }

        Object replacedObject = AdDataHelper.extractData(templateAd);
        if (replacedObject != null) {
            adId = AdDataHelper.extractAdId(replacedObject);
            adSource = AdDataHelper.extractAdSource(replacedObject);
            price = AdDataHelper.extractPrice(replacedObject);
            bidWin = AdConfigHelper.isAllowed(activity, adSource);
            if (adConfig3.isBidEnabled() && adConfig3.isDataBindEnabled(8)) {
                AdConfig3.bindTemplateData(adConfig3, replacedObject);
            }
        }

        boolean shown = false;
        if (adConfig3.isBidEnabledFor(8)) {
            int v = AdConfigHelper.configValue;
            if (AdConfig4.getInstance().enabled) {
                shown = adConfig3.tryBidShow(activity, 8, positionId, adId, adSource, ut.ɣ(templateAd.getWeight()), price, bidWin);
                if (!shown && slotConfig.threshold > 0) {
                    if (adConfig3.canShowFallback(activity)) {
                        shown = true;
                    }
                }
            }
        }
        if (!shown && adConfig3.isBidEnabled() && adConfig3.tryShow(adConfig3.bidSource, 8, true)) {
            shown = true;
        }
        if (!shown && adConfig3.isBidEnabled()
                && (AdCacheManager.Holder.INSTANCE.hasCached(adConfig3.cacheKey, positionId, 8) || AdCacheManager.Holder.INSTANCE.hasCachedFor(adConfig3.cachedAdKey, positionId, 8))) {
            shown = true;
        }

        final String finalAppId = templateAd.getDspName() + ut.ʃ(new byte[]{}, new byte[]{}) + templateAd.getWeight();
        AdInteractionCallback adInteractionCallback = new AdInteractionCallback(new TemplateInteractionListener(this, finalAppId));

        // 外层需要按内容自适应居中
        FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(adWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        adLayoutParams.gravity = Gravity.CENTER;
        adLayoutParams.gravity = adConfig3.isBidEnabled() ? adConfig3.gravity : Gravity.CENTER;
        adLayoutParams.leftMargin = ut.o000o0oo(activity, 10.0F);
        adLayoutParams.rightMargin = ut.o000o0oo(activity, 10.0F);
        adLayoutParams.bottomMargin = ut.o000o0oo(activity, slotConfig.marginUnits * marginStep);

        ViewGroup container = (shown && adConfig3.isBidEnabled()) ? bidContainer : defaultContainer;

        boolean finalLoadBanner = false;
        if (adConfig3.isSourceEnabled(8)) {
            if (adConfig3.tryBidCache(activity, 8, positionId, adId, adSource, ut.ɣ(templateAd.getWeight()), price)) {
                finalLoadBanner = true;
            }
        }
        boolean finalLoadClose = adConfig3.isCloseAllowed(8);
        boolean finalLoadDsp = false;
        if (!finalLoadBanner) {
            finalLoadDsp = adConfig3.isBannerAllowed(8);
        }
        int finalBannerFlag = -1;
        int finalCloseFlag = -1;
        if (!finalLoadBanner && adConfig3.isBidEnabled() && finalLoadDsp) {
            finalBannerFlag = 8;
        }
        if (!finalLoadBanner && adConfig3.isBidEnabled() && finalLoadClose) {
            finalCloseFlag = 8;
        }

        adContainer.setLayoutParams(adLayoutParams);
        View wrappedBannerView = adContainer;
        if (!shown) {
            if (adConfig3.tryShow(adConfig3.fallbackSource, 8, true)) {
                wrappedBannerView = AdDataHelper.wrapContainer(adContainer, null, adConfig3.gravity, finalBannerFlag, finalCloseFlag);
            }
        }
        this.templateAd = templateAd;
        adConfig3.loadedAds.add(templateAd);
        adConfig3.removeView(this.adView);
        this.adView = wrappedBannerView;
        container.addView(wrappedBannerView);

        templateAd.showAd(adInteractionCallback);
    }

    public static void destroyAd(TemplateLoader templateLoader, boolean z) {
        try {
            ViewParent parent = templateLoader.adView.getParent();
            templateLoader.adConfig3.removeView(templateLoader.adView);
            if (parent != null && (parent instanceof ViewGroup)) {
                ViewGroup viewGroup = (ViewGroup) parent;
                if (viewGroup.getChildCount() <= 0) {
                    templateLoader.adConfig3.removeView(viewGroup);
                }
            }
            if (z) {
                MMTemplateAd mMTemplateAd = templateLoader.templateAd;
                if (mMTemplateAd != null) {
                    mMTemplateAd.destroy();
                    templateLoader.templateAd = null;
                }
            }
        } catch (Throwable unused) {
        }
    }
}
