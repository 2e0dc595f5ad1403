/*
 * Shows a full-screen splash image with a loading spinner over the Unity player view, then removes
 * both after a fixed delay. onCreate must receive a UnityPlayerActivity: it takes that activity's
 * player view, shows the splash, adds the spinner, and schedules a main-thread task that runs
 * created() and then hides the splash three seconds later. The spinner is only added when the
 * splash image exists, so a missing splash resource skips both overlays. The shared fields bgView
 * and progressBar are cleared on hide, so the splash can be shown again.
 */
package com.game.BallBlast;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.gamelt.yqjjy2.mi.StringFog;
import com.unity3d.player.UnityPlayer;

public class UnitySplashSDK
{

    /**
     * Parent view of both overlays; it is set in onCreate, which must run before SetProgressBar or
     * onHideSplash.
     */
    public UnityPlayer mUnityPlayer = null;
    public static UnitySplashSDK mInstance;
    /**
     * Holds the last callback passed to onCreate; the delayed task calls the parameter it
     * captured, not this field.
     */
    public ICreateCallback callback = null;

    public ProgressBar progressBar;



    public interface ICreateCallback
    {
        void created();
    }

    /**
     * Multiplies by screen density and adds 0.5 so the int cast rounds to nearest; e.g. 40 dp at
     * density 1.33 gives 53.2 + 0.5, cast to 53.
     */
    private int dpToPx(int dp) {
        float scale = UnityPlayer.currentActivity.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Lazily creates the single shared instance; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static UnitySplashSDK getInstance()
    {
        if (mInstance == null)
        {
            synchronized (UnitySplashSDK.class)
            {
                if (mInstance == null)
                {
                    mInstance = new UnitySplashSDK();
                }
            }
        }
        return mInstance;
    }









    /**
     * Adds a 40 by 40 dp spinner, centred on the player and then shifted down, as a top child of
     * the player view.
     */
    public void SetProgressBar(Activity activity) {

        // Without a splash image there is nothing to overlay, so no spinner is added.
        if(bgView == null)return;

        String defaultKey=StringFog.decrypt(new byte[]{}, new byte[]{});
        String defaultValue=StringFog.decrypt(new byte[]{}, new byte[]{});

        String activityName = activity.getLocalClassName();


        // Tạo progress bar bằng code
        progressBar = new ProgressBar(UnityPlayer.currentActivity, null, android.R.attr.progressBarStyle);
        progressBar.setIndeterminate(false); // Đặt là true nếu muốn progress bar xoay tự động


        // Thiết lập kích thước progress bar
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                dpToPx(40), // Chiều rộng
                dpToPx(40)  // Chiều cao
        );


        // Căn giữa màn hình
        layoutParams.gravity = Gravity.CENTER;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);


            // With CENTER gravity a FrameLayout child's top is offset by topMargin minus
            // bottomMargin, so this negative margin moves the spinner down: at density 2, 240 px
            // in landscape and 400 px otherwise.
            layoutParams.bottomMargin = -(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? dpToPx(120) : dpToPx(200));


        progressBar.setLayoutParams(layoutParams);


        // Thêm ProgressBar vào FrameLayout
        mUnityPlayer.addView(progressBar);
        // Đưa progressBar lên trên cùng
        mUnityPlayer.bringChildToFront(progressBar);

    }


    public void onCreate(Activity activity, final ICreateCallback createCallback)
    {
        // Throws ClassCastException if the activity is not a UnityPlayerActivity.
        UnityPlayerActivity unityActivity = (UnityPlayerActivity) activity;
        mUnityPlayer = unityActivity.mUnityPlayer;
        // The splash must be shown first, since SetProgressBar returns early while bgView is null.
        onShowSplash();
        SetProgressBar(activity);
        callback = createCallback;

        // Report creation and hide the splash after three seconds
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try
                {
                    if (createCallback != null)
                    {
                        createCallback.created();
                    }
                }
                catch (Exception e)
                {

                }
                onHideSplash();
            }
        }, 3000);
    }


    /**
     * Non-null only while a splash image is attached; onShowSplash checks it to avoid adding a
     * second one, and onHideSplash clears it.
     */
    public ImageView bgView = null;

    public void onHideSplash()
    {
        try {
            if(bgView == null)return;

            String defaultKey=StringFog.decrypt(new byte[]{}, new byte[]{});
            String defaultValue=StringFog.decrypt(new byte[]{}, new byte[]{});


            // The views are detached on the UI thread, because this method may be called from any
            // thread.
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    bgView.setVisibility(View.GONE);
                    mUnityPlayer.removeView(bgView);
                    bgView = null;
                   
                    // The spinner is removed only here, together with the splash, and nulled so a
                    // later show can add a new one.
                    if(progressBar != null)
                    {

                        progressBar.setVisibility(View.GONE);
                        mUnityPlayer.removeView(progressBar);
                        progressBar = null;
                    }


                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Returns at once if a splash is already attached.
     */
    public void onShowSplash() {
        if(bgView != null) return;
        try {
            // getIdentifier returns 0 when no matching resource exists in the app's package, and
            // then no splash is shown and bgView stays null.
            int splashResId = UnityPlayer.currentActivity.getResources().getIdentifier(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}), UnityPlayer.currentActivity.getPackageName());
            if(splashResId == 0) return;

            String defaultKey=StringFog.decrypt(new byte[]{}, new byte[]{});
            String defaultValue=StringFog.decrypt(new byte[]{}, new byte[]{});


            bgView = new ImageView(UnityPlayer.currentActivity);

            bgView.setBackgroundColor(Color.parseColor(StringFog.decrypt(new byte[]{}, new byte[]{})));
            // This resource becomes the view's background in place of the colour set on the line
            // above.
            bgView.setBackgroundResource(splashResId);

            bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // MATCH_PARENT makes the image cover the whole player view.
            mUnityPlayer.addView(bgView, layoutParams);
            mUnityPlayer.bringChildToFront(bgView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
