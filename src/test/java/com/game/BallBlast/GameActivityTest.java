/*
 * Robolectric tests that launch GameActivity through the manifest's launcher intent and check what
 * it wires into the ad manager and the engine player: the privacy dialog, splash removal, reward
 * and interstitial requests, back-key exit, and event and lifecycle forwarding, plus the two-press
 * quit of UnityPlayerActivity. The ad manager, the player's statics and the splash are static
 * singletons, so some tests set fields such as lastMessage or bgView before acting, or compare
 * against a value read just before the call.
 */
package com.game.BallBlast;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.mi.MiAdManager;
import com.game.privacy.LoginDialog;
import com.game.privacy.PreventionDialog;
import com.game.privacy.PrivacyDialog;
import com.math.test.Helper;
import com.minolia.tpyc.mi.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * Resolves the launch intent for the package that holds R, so the activity starts with the
     * intent the launcher would send, then drives it through Robolectric's setup from create to
     * visible.
     */
    private static ActivityController<GameActivity> launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(R.class.getPackage().getName());
        return Robolectric.buildActivity(GameActivity.class, launcher).setup();
    }

    @Test
    public void startOpensPlayerPrivacyDialogAndAdService() {
        GameActivity activity = launch().get();
        // Launch must have called initApp with the application and init with the activity.
        assertSame(RuntimeEnvironment.getApplication(), MiAdManager.getInstance().application);
        assertSame(activity, MiAdManager.getInstance().activity);
        assertSame(activity, UnityPlayer.currentActivity);
        // The player view must be the first child of the content frame, which is where
        // setContentView puts its view.
        assertSame(activity.mUnityPlayer, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        // Launch alone must leave a PrivacyDialog showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void privacyEnterButtonClosesTheDialog() {
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activityText(R.string.privacy_enter), ((TextView) dialog.findViewById(R.id.btn_enter)).getText());
        dialog.findViewById(R.id.btn_enter).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void privacyScrollAreaIsCappedAtHalfTheScreen() {
        GameActivity activity = launch().get();
        PrivacyDialog dialog = new PrivacyDialog(activity);
        ScrollView scroll = dialog.findViewById(R.id.dialogScrollView);
        ((TextView) scroll.getChildAt(0)).setText(new String(new char[100]).replace("\0", "line\n"));
        dialog.show();
        // Runs queued main-thread work so the height set after show is applied before it is read.
        ShadowLooper.idleMainLooper();
        // The cap is integer half the display height, e.g. a 1281-pixel display gives 640.
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels / 2, scroll.getLayoutParams().height);
    }

    @Test
    public void loginAndPreventionDialogsOpenWithTheirLayouts() {
        GameActivity activity = launch().get();
        LoginDialog login = new LoginDialog(activity);
        login.show();
        assertTrue(login.isShowing());
        assertEquals(activityText(R.string.login_text), firstText(login));
        PreventionDialog prevention = new PreventionDialog(activity);
        prevention.show();
        assertTrue(prevention.isShowing());
        assertEquals(activityText(R.string.prevention_text), firstText(prevention));
    }

    @Test
    public void splashHidesAfterThreeSecondsAndAsksForMusic() throws Exception {
        GameActivity activity = launch().get();
        UnitySplashSDK splash = UnitySplashSDK.getInstance();
        // Gives the splash a background view inside the player so the timed hide has a view to
        // remove.
        splash.bgView = new ImageView(activity);
        activity.mUnityPlayer.addView(splash.bgView);
        BackgroundMusic.getInstance(activity).end();
        // Three seconds of main-looper time is the splash delay this test expects.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(splash.bgView);
        // Hiding must null bgView and remove it from the player, leaving the player with no
        // children.
        assertEquals(0, activity.mUnityPlayer.getChildCount());
        // mHasBGM is read by reflection because it cannot be accessed directly.
        java.lang.reflect.Field hasBgm = BackgroundMusic.class.getDeclaredField("mHasBGM");
        hasBgm.setAccessible(true);
        assertFalse(hasBgm.getBoolean(BackgroundMusic.getInstance(activity)));
    }

    @Test
    public void rewardAdAnswersThroughHelperAndEngine() {
        GameActivity activity = launch().get();
        // Clears the last engine message so the later check proves this call sent one.
        UnityPlayer.lastMessage = null;
        activity.ShowRewardAd();
        // The manager fails the request when appId or the reward position id is empty, and the
        // failure is stored in Helper as FALSE.
        assertEquals(Boolean.FALSE, Helper.adResult);
        assertNotNull(UnityPlayer.lastMessage);

        // With both set to non-empty strings the manager calls onSuccess, stored as TRUE; these
        // statics keep their new values afterwards.
        MiAdManager.getInstance().appId = "app";
        com.android.mi.Constans.DEFAULT_RewardVideo_POSITION_ID = "reward";
        activity.ShowRewardAd();
        assertEquals(Boolean.TRUE, Helper.adResult);
    }

    @Test
    public void interstitialReachesTheAdService() {
        GameActivity activity = launch().get();
        // insertCount lives on a shared singleton, so the check compares against the value read
        // just before the call.
        int before = MiAdManager.getInstance().insertCount;
        activity.showInterstitial();
        assertEquals(before + 1, MiAdManager.getInstance().insertCount);
    }

    @Test
    public void backKeyQuitsThroughTheAdService() {
        GameActivity activity = launch().get();
        // A back-key down must reach the ad manager's exit, which finishes the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ownQuitNeedsASecondCallWithinTwoSeconds() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // First call, at 3 seconds: only a toast, no finish.
        activity.AD_QuitGame();
        assertFalse(activity.isFinishing());
        assertNotNull(ShadowToast.getLatestToast());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Three seconds after the first call is outside the two-second window, so this call starts
        // over as a first press.
        activity.AD_QuitGame();
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // One second after the previous call is inside the window, so this call finishes the
        // activity.
        activity.AD_QuitGame();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void engineGetsEventsAndLifecycle() {
        ActivityController<GameActivity> controller = launch();
        GameActivity activity = controller.get();
        UnityPlayer player = activity.mUnityPlayer;
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        // A down event at (1, 1) with no meta state; the same object goes to both the touch and
        // generic-motion handlers.
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        activity.dispatchKeyEvent(key);
        activity.dispatchTouchEvent(touch);
        activity.onGenericMotionEvent(touch);
        // The player must receive each event in call order, the touch object twice.
        assertEquals(java.util.Arrays.asList(key, touch, touch), player.injectedEvents);

        // Each lifecycle callback must reach its player method: pause and resume toggle paused,
        // low memory sets lowMemory, focus loss clears hasWindowFocus.
        controller.pause();
        assertTrue(player.paused);
        controller.resume();
        assertFalse(player.paused);
        activity.onLowMemory();
        assertTrue(player.lowMemory);
        controller.windowFocusChanged(false);
        assertFalse(player.hasWindowFocus);
        Configuration config = new Configuration();
        activity.onConfigurationChanged(config);
        assertSame(config, player.configuration);
        Intent intent = new Intent("next");
        // A new intent must replace the activity's current intent.
        controller.newIntent(intent);
        assertSame(intent, activity.getIntent());
        controller.destroy();
        assertTrue(player.destroyed);
    }

    private static String activityText(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Reads the text of the first child of the dialog's content frame, i.e. the root of the layout
     * the dialog set.
     */
    private static CharSequence firstText(Dialog dialog) {
        return ((TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getText();
    }
}
