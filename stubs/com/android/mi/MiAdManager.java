// Stand-in for the ad service (ad services are not rebuilt): keeps what it is set up with,
// has no ad to show, answers a reward request from its setup, and closes the game on exit.
package com.android.mi;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.game.BallBlast.MiAdCallback;

public class MiAdManager {
    private static final MiAdManager INSTANCE = new MiAdManager();

    public Application application;
    public String appId;
    public String appKey;
    public Activity activity;
    public int insertCount;

    public static MiAdManager getInstance() {
        return INSTANCE;
    }

    public void initApp(Application application, String appId, String appKey, String channel, String extra) {
        this.application = application;
        this.appId = appId;
        this.appKey = appKey;
    }

    public void init(Activity activity, int width, int height) {
        this.activity = activity;
    }

    public void showAdSplash(Activity activity) {
    }

    public void showInsert() {
        insertCount++;
    }

    public void exit(Activity activity) {
        activity.finish();
    }

    public void displayRewardVideoAd(Activity activity, MiAdCallback callback) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(Constans.DEFAULT_RewardVideo_POSITION_ID)) {
            callback.onFailed();
        } else {
            callback.onSuccess();
        }
    }
}
