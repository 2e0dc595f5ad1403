/*
 * Passes the appearance and disappearance of the Unity splash view to one SplashListener. attach()
 * finds the view by reflection and maps its window attach and detach to onShow and onHide. If the
 * view is not found, it reports a show at once and a hide 3000 ms later. The callbacks read the
 * listener from the singleton when they fire, so a listener set or cleared later takes effect.
 */
package com.game.BallBlast;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.gamelt.yqjjy2.mi.StringFog;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.Objects;

public class SplashScreen {

    private static final Object LOCKER = new Object();
    private static SplashScreen instance;

    private SplashScreen.SplashListener splashListener;

    public interface SplashListener {
        void onSplashHide();
        default void onSplashShow() { }
    }

    /**
     * Reads a field declared on the activity's direct superclass only, then a field of the
     * player's runtime class. In the fallback, onShow fires before the caller can set a listener
     * on the returned instance, so only the delayed onHide reaches that listener.
     */
    public static SplashScreen attach(Activity currentActivity) {
        try {
            Field playerField = currentActivity.getClass().getSuperclass().getDeclaredField(StringFog.decrypt(new byte[]{}, new byte[]{}));
            playerField.setAccessible(true);
            UnityPlayer unityPlayer = (UnityPlayer) playerField.get(currentActivity);

            Field viewField = unityPlayer.getClass().getDeclaredField(StringFog.decrypt(new byte[]{}, new byte[]{}));
            viewField.setAccessible(true);

            final View splashView = (View) viewField.get(unityPlayer);
            // A null view is sent into the catch below, so it gets the same timed fallback.
            if(splashView == null)  throw new IllegalAccessException();

            splashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override public void onViewAttachedToWindow(View v) { onShow(); }
                @Override public void onViewDetachedFromWindow(View v) { onHide(); }
            });

        }catch (NoSuchFieldException | IllegalAccessException ignore){
            // 取不到视图时，按固定时长模拟显示与隐藏
            onShow();
            new Handler(UnityPlayer.currentActivity.getMainLooper()).postDelayed(new Runnable() { @Override public void run() { onHide(); }  }, 3000);
        }

        return getInstance();
    }

    public static SplashScreen getInstance() {
        if (Objects.isNull(instance)) {
            synchronized (LOCKER) {
                if (Objects.isNull(instance)) {
                    instance = new SplashScreen();
                }
            }
        }
        return instance;
    }

    private static void onHide(){
        SplashListener listener = getInstance().splashListener;
        if(listener != null) listener.onSplashHide();
    }

    private static void onShow(){
        SplashListener listener = getInstance().splashListener;
        if(listener != null) listener.onSplashShow();
    }

    public void setSplashListener(SplashListener listener) { this.splashListener = listener; }

}
