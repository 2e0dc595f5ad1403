/*
 * A Unity activity that starts the ad SDK and splash on creation and answers Unity's requests to
 * quit, show an interstitial or show a rewarded ad. A rewarded ad shows a loading overlay; either
 * outcome records the result in Helper, messages Unity and hides the overlay.
 */
package com.game.BallBlast;

import android.os.Bundle;
import android.view.Window;

import com.gamelt.yqjjy2.mi.StringFog;
import com.math.test.Helper;
import com.unity3d.player.UnityPlayer;

public class GameActivity extends UnityPlayerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before super.onCreate sets up the window.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Shows the privacy prompt and the ad library's splash for this activity.
        GameSdk.activityOnCreate(GameActivity.this);
        UnitySplashSDK.getInstance().onCreate(this, null);
    }

    @Override
    public void AD_QuitGame() {
        GameSdk.exit(this);
    }

    public void showInterstitial() {
        StringFog.decrypt(new byte[]{},
                new byte[]{});
        StringFog.decrypt(new byte[]{},
                new byte[]{});
        GameSdk.showInterstitial();
    }

    public void ShowRewardAd() {
        StringFog.decrypt(new byte[]{},
                new byte[]{});
        StringFog.decrypt(new byte[]{},
                new byte[]{});
        Loading.getInstance().show();
        GameSdk.showRewardAd(GameActivity.this, new MyAdCallback() {
            @Override
            public void onSuccess() {
                // Records success in Helper before the Unity message is sent; onFailed records
                // false instead.
                Helper.setADCallback(true);
                UnityPlayer.UnitySendMessage(StringFog.decrypt(new byte[]{},
                        new byte[]{}),
                        StringFog.decrypt(new byte[]{},
                        new byte[]{}), "");
                // The overlay shown before the request is hidden on both outcomes, so each path
                // must keep this call.
                Loading.getInstance().hide();
            }

            @Override
            public void onFailed() {
                Helper.setADCallback(false);
                UnityPlayer.UnitySendMessage(StringFog.decrypt(new byte[]{},
                        new byte[]{}),
                        StringFog.decrypt(new byte[]{},
                        new byte[]{}), "");
                Loading.getInstance().hide();
            }
        });
    }
}
