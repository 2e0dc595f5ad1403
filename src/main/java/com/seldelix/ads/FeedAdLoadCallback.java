package com.seldelix.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.gs.mi.AdCallback;
import com.ads.widget.ActionIconView;
import com.ads.widget.AdContainerLayout;
import com.ads.widget.CloseButtonView;
import com.ads.widget.FeedAdView;
import com.bytedance.adsdk.p.p.p.ut;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

public class FeedAdLoadCallback extends AdListenerBase {
    public final AdConfig3 adConfig;
    public final AdCallback callback;
    public final Activity activity;
    public final String adKey;
    public final String source;
    public final int loadIndex;
    public final int slotIndex;
    public final int layoutType;
    public final ViewGroup container;
    public String sdkKey;
    public String adTitle;
    public int ecpm = -1;
    public boolean biddingWon = false;
    public String positionId;

    public FeedAdLoadCallback(AdConfig3 adConfig, String adKey,
                        AdCallback callback,
                        Activity activity, String source,
                        int loadIndex, int slotIndex,
                        int layoutType, ViewGroup container) {
        super();
        this.adConfig = adConfig;
        this.adKey = adKey;
        this.callback = callback;
        this.activity = activity;
        this.source = source;
        this.loadIndex = loadIndex;
        this.slotIndex = slotIndex;
        this.layoutType = layoutType;
        this.container = container;
        this.positionId = adKey;
    }

    @Override
    public void onFeedAdLoaded(final List<MMFeedAd> ads) {
        MMFeedAd ad = null;
        if (ads != null && ads.size() > 0) {
            ad = ads.get(0);
        }
        if (ad == null || adConfig.checkExpiry && ad.isExpired()) {
            AdConfig3.reportStatus(adConfig, callback, 3);
            adConfig.reportEvent(activity, defaultKey, adTitle, sdkKey, ut.ʃ(new byte[]{}, new byte[]{}), source, 3, "");
            return;
        }
        positionId = defaultKey;
        if (adConfig.usePositionId && ad.getConfig() != null) {
            positionId = ad.getConfig().adPositionId;
        }
        Object ext = AdDataHelper.extractData(ad);
        if (ext != null) {
            adTitle = AdDataHelper.getTitle(ext);
            sdkKey = AdDataHelper.getSdkKey(ext);
            ecpm = AdDataHelper.getEcpm(ext);
            biddingWon = AdConfigHelper.checkBidding(activity, sdkKey);
            if (adConfig.isTemplateMode()) {
                if (adConfig.isSlotEnabled(1)) {
                    AdConfig3.bindAdData(adConfig, ext);
                }
            }
        }
        String extTag = ad.getDspName() + ut.ʃ(new byte[]{}, new byte[]{}) + ad.getWeight();
        int interactionType = ad.getInteractionType();
        adTitle = TextUtils.isEmpty(adTitle) ? ad.getTitle() : adTitle;
        if (adConfig.checkLoadable(1)) {
            int slotType = AdConfigHelper.slotFlag;
            if (AdConfig4.getInstance().enabled) {
                if (adConfig.tryShowCached(activity, 1, positionId, adTitle, sdkKey, ut.ɣ(ad.getWeight()), ecpm, biddingWon)) {
                    if (adConfig.feedView != null && adConfig.feedView.getParent() != null) {
                        adConfig.reportLoaded(activity, defaultKey, callback, source, ad);
                        adConfig.reportEvent(activity, positionId, adTitle, sdkKey, ut.ʃ(new byte[]{}, new byte[]{}), source, 3, ut.ʃ(new byte[]{}, new byte[]{}) + biddingWon);
                        return;
                    }
                }
            }
        }
        adConfig.markLoading(1);
        adConfig.markRequested(1);
        ut.o0oOOoOO(activity, loadIndex);
        FeedAdView adView = new FeedAdView(activity, new ReloadClickListener(this));
        AdListenerWrapper listenerWrapper = new AdListenerWrapper(new FeedAdListener(this, extTag, interactionType));
        adView.feedAd = ad;
        adView.adListener = listenerWrapper;
        adView.dp(2.0F);
        Context context = adView.getContext();
        int panelHeight = ut.ಲ();
        adView.panel = new FrameLayout(context);
        adView.panel.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, adView.dp(panelHeight));
        panelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        panelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adView.addView(adView.panel, panelParams);
        LinearLayout contentRow = new LinearLayout(context);
        contentRow.setOrientation(LinearLayout.HORIZONTAL);
        contentRow.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int rowMargin = adView.dp(6.0F);
        rowParams.setMargins(rowMargin, rowMargin, rowMargin, rowMargin);
        adView.panel.addView(contentRow, rowParams);
        ImageView imageView = new ImageView(context);
        float imageSize = panelHeight - 10;
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(adView.dp(imageSize), adView.dp(imageSize));
        imageView.setLayoutParams(imageParams);
        imageView.setBackgroundColor(Color.WHITE);
        contentRow.addView(imageView);
        if (5 == adView.feedAd.getPatternType()) {
            // video creative replaces the image slot
            View videoView = adView.feedAd.getVideoView(context);
            int videoHeight = adView.dp(panelHeight - 6);
            int videoWidth = videoHeight * 960 / 540;
            videoView.setLayoutParams(new RelativeLayout.LayoutParams(videoWidth, videoHeight));
            contentRow.addView(videoView);
            imageView.setVisibility(View.GONE);
        } else {
            adView.feedAd.getIcon();
            if (adView.feedAd.getImageList() != null && adView.feedAd.getImageList().size() > 0) {
                MMAdImage image = adView.feedAd.getImageList().get(0);
                ImageLoader.with(context).load(imageView, image.getUrl());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                int imageHeight = adView.dp(imageSize);
                imageParams.width = imageHeight * 480 / 320;
                imageParams.height = imageHeight;
            } else {
                MMAdImage icon = adView.feedAd.getIcon();
                if (icon != null && !TextUtils.isEmpty(icon.getUrl())) {
                    ImageLoader.with(context).load(imageView, adView.feedAd.getIcon().getUrl());
                }
            }
        }
        LinearLayout textRow = new LinearLayout(context);
        textRow.setOrientation(LinearLayout.HORIZONTAL);
        contentRow.addView(textRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        LinearLayout textColumn = new LinearLayout(context);
        textColumn.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        columnParams.setMargins(adView.dp(6.0F), 0, 0, 0);
        columnParams.weight = 1.0F;
        textRow.addView(textColumn, columnParams);
        boolean hasTitle = !TextUtils.isEmpty(adView.feedAd.getTitle());
        TextView titleView = new TextView(context);
        titleView.setTextSize(13.0F);
        titleView.setTextColor(Color.BLACK);
        titleView.setMaxLines(2);
        MMFeedAd feedAd = adView.feedAd;
        titleView.setText(hasTitle ? feedAd.getTitle() : feedAd.getDescription());
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = adView.dp(3.0F);
        titleView.setLayoutParams(titleParams);
        textColumn.addView(titleView);
        if (hasTitle) {
            TextView descriptionView = new TextView(context);
            descriptionView.setTextSize(10.0F);
            descriptionView.setTextColor(Color.GRAY);
            descriptionView.setText(adView.feedAd.getDescription());
            LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            descriptionParams.topMargin = adView.dp(3.0F);
            descriptionView.setLayoutParams(descriptionParams);
            textColumn.addView(descriptionView);
        }
        int iconSize = adView.dp((panelHeight > 80 ? 80 : panelHeight) / 2);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        iconParams.rightMargin = adView.dp(10.0F);
        textRow.addView(new ActionIconView(context), iconParams);
        adView.feedAd.getBrand();
        TextView adLabel = new TextView(context);
        adLabel.setTextSize(8.0F);
        adLabel.setTextColor(Color.GRAY);
        adLabel.setSingleLine(true);
        adLabel.setText(ut.ʃ(new byte[]{}, new byte[]{}));
        FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        labelParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        labelParams.rightMargin = adView.dp(15.0F);
        labelParams.bottomMargin = adView.dp(5.0F);
        adLabel.setLayoutParams(labelParams);
        adView.panel.addView(adLabel);
        ArrayList<View> clickViews = new ArrayList<>();
        clickViews.add(adView);
        ArrayList<View> creativeViews = new ArrayList<>();
        FrameLayout.LayoutParams adChoicesParams = new FrameLayout.LayoutParams(0, 0);
        adView.feedAd.registerView(context, adView, contentRow, clickViews, creativeViews, adChoicesParams, adView.adListener, new FeedVideoListener());
        if (CloseButtonStyle.isSmall() && !AdConfig3.Holder.INSTANCE.forceDefaultClose) {
            AdConfig3 sharedConfig = AdConfig3.Holder.INSTANCE;
            ViewGroup panel = adView.panel;
            int closePadding = adView.dp(3.0F);
            int closeSize = adView.dp(12.0F);
            View closeView = new CloseButtonView(adView.getContext());
            closeView.setPadding(closePadding, closePadding, closePadding, closePadding);
            FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeSize, closeSize);
            closeParams.rightMargin = closeParams.topMargin = adView.dp(9.0F);
            closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
            if (adView.closeListener == null) {
                adView.closeListener = new SmallCloseClickListener();
            }
            String configTag = AdConfig3.TAG;
            // the close action is only attached when closing is not blocked
            if (!sharedConfig.isTemplateMode() || !sharedConfig.isCloseBlocked(1)) {
                closeView.setOnClickListener(adView.closeListener);
            }
            panel.addView(closeView, closeParams);
        } else {
            ViewGroup panel = adView.panel;
            int closePadding = adView.dp(4.0F);
            int closeSize = adView.dp(16.0F);
            View closeView = new CloseButtonView(adView.getContext());
            closeView.setPadding(closePadding, closePadding, closePadding, closePadding);
            FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeSize, closeSize);
            closeParams.topMargin = closeParams.rightMargin = adView.dp(9.0F);
            closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
            if (adView.closeListener == null) {
                adView.closeListener = new CloseClickListener();
            }
            closeView.setOnClickListener(adView.closeListener);
            panel.addView(closeView, closeParams);
        }
        Context viewContext = adView.getContext();
        try {
            ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                adView.setLayoutParams(layoutParams);
            }
            int widthPixels = viewContext.getResources().getDisplayMetrics().widthPixels;
            ut.ooOO0o0O(viewContext);
            String configTag = AdConfig3.TAG;
            layoutParams.height = AdConfig3.Holder.INSTANCE.heightProvider.getHeight(viewContext, loadIndex);
        } catch (Throwable e) {
            // sizing is best-effort
        }
        FrameLayout container2 = new AdContainerLayout(activity);
        FrameLayout.LayoutParams ly2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ly2.gravity = Gravity.CENTER;
        container2.setLayoutParams(ly2);
        FrameLayout itemContainer = new AdContainerLayout(activity);
        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.CENTER;
        itemContainer.setLayoutParams(llp);
        container2.addView(itemContainer);
        if (adConfig.isTemplateMode() && slotIndex > 0 && adConfig.isFallbackEnabled(slotIndex)) {
            adConfig.dimView(container2, 0.1F);
            adConfig.dimView(itemContainer, 0.1F);
        }
        itemContainer.addView(adView);
        int currentSlotFlag = AdConfigHelper.slotFlag;
        boolean enabled = AdConfig4.getInstance().enabled;
        ViewGroup layoutTarget = (!adConfig.isTemplateMode()) ? container : enabled ? container : AdLayoutHelper.getInstance().create(activity, layoutType, container);
        adConfig.currentAd = ad;
        adConfig.attachView(adConfig.feedView);
        layoutTarget.addView(container2);
        adConfig.feedView = container2;
    }

    @Override
    public void onFeedAdLoadError(final MMAdError error) {
        String code = error.externalErrorCode;
        AdConfig3.reportError(adConfig, callback, 3, code);
        adConfig.reportFailure(activity, adKey, ut.ʃ(new byte[]{}, new byte[]{}), source, 3, AdErrorFormatter.format(error, ""));

    }
}
