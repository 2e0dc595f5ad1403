/*
 * Shows a full-window overlay over the Unity activity, made of a centred indeterminate spinner and
 * a localized caption, and pauses the Unity player while the overlay is up. One shared instance
 * finds the activity's UnityPlayer by reflection when it is built. show() builds the overlay on
 * the UI thread and arms a 5000 ms auto-hide on the main-thread handler. hide(), that timer and
 * the observe() listener all end in hideLoadingView. A non-null loadingView marks an attached
 * overlay, and hiding sets it back to null.
 */
package com.game.BallBlast;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gamelt.yqjjy2.mi.StringFog;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.Objects;

@SuppressWarnings({"unused"})
public class Loading {
    private static final Object LOCKER = new Object();

    @SuppressLint("StaticFieldLeak")
    private static Loading instance;

    // Bound to the main looper, so the auto-hide runs on the UI thread, where views may be
    // changed.
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable delayTask = new Runnable() {
        @Override
        public void run() { hideLoadingView(true); }
    };

    // Stays null when the constructor's reflection finds nothing, and show() then returns without
    // drawing.
    private UnityPlayer mUnityPlayer;
    private FrameLayout loadingView;

    // Needs UnityPlayer.currentActivity already set, since its class is read first. The loop
    // climbs superclasses until a class name matches a StringFog-decrypted name, then reads a
    // field named by another decrypted string from the activity; failures leave the player null.
    public Loading(){
        Class<?> clsPlayer = UnityPlayer.currentActivity.getClass();
        // 沿继承链查找持有 UnityPlayer 的类
        while (clsPlayer!=null&&!clsPlayer.getName().equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
            clsPlayer = clsPlayer.getSuperclass();
        }
        if (clsPlayer == null) return;
        try {
            Field playerField = clsPlayer.getDeclaredField(StringFog.decrypt(new byte[]{}, new byte[]{}));
            playerField.setAccessible(true);
            mUnityPlayer = (UnityPlayer) playerField.get(UnityPlayer.currentActivity);
        } catch (NoSuchFieldException | IllegalAccessException ignore) {
        }
    }

    // Removing the old task first keeps at most one auto-hide pending. For example, after show()
    // arms 5000 ms, timeout(2000) replaces it, so the overlay hides 2 s after this call.
    public Loading timeout(int ms){
        handler.removeCallbacks(delayTask);  // 避免重复执行
        handler.postDelayed(delayTask, ms);  // 多少毫秒后，自动再此隐藏。
        return this;
    }

    // Needs a non-null mUnityPlayer, which show() checks. The game is paused before the overlay
    // goes into the decor view.
    private void createLoadingView() {
        mUnityPlayer.pause();
        loadingView = new FrameLayout(UnityPlayer.currentActivity);
        loadingView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        loadingView.setBackgroundColor(UnityPlayer.currentActivity.getResources().getColor(android.R.color.transparent));

        //设置指示器
        ProgressBar progressBar = new ProgressBar(UnityPlayer.currentActivity, null, android.R.attr.progressBarStyle);
        progressBar.setIndeterminate(true);
        //获取自定义drawable的资源id
        int drawableId= UnityPlayer.currentActivity.getResources().getIdentifier(StringFog.decrypt(new byte[]{}, new byte[]{}),
                StringFog.decrypt(new byte[]{}, new byte[]{}), UnityPlayer.currentActivity.getPackageName());
        //判断drawabled的资源id要大于0，如果小于0会导致程序崩溃。如果有drawable文件夹， 但是没有在这个文件定义对应的资源。
        if(drawableId>0) {
            Drawable drawable = UnityPlayer.currentActivity.getResources().getDrawable(drawableId);
            progressBar.setIndeterminateDrawable(drawable);
        }//设置自定义的ProgressBar到布局中
        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        progressParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(progressParams);
        loadingView.addView(progressBar);

        //设置文本信息
        TextView loadingText = new TextView(UnityPlayer.currentActivity);
        loadingText.setText(i18n(StringFog.decrypt(new byte[]{}, new byte[]{})));
        loadingText.setTextColor(UnityPlayer.currentActivity.getResources().getColor(android.R.color.white));
        loadingText.setTextSize(18);
        //设置文本到布局中
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER;
        textParams.setMargins(0,80,0,0);
        loadingText.setLayoutParams(textParams);
        loadingView.addView(loadingText);

        // A clickable root takes the touches, so taps do not reach the game under the overlay.
        loadingView.setClickable(true); // 拦截
        decorView().addView(loadingView);
        loadingView.setVisibility(View.VISIBLE);
    }

    private ViewGroup decorView() {
        return (ViewGroup) UnityPlayer.currentActivity.getWindow().getDecorView();
    }

    // The outer check skips the lock once the instance exists. The inner check stops a second
    // construction when two callers pass the first check together.
    public static Loading getInstance(){
        if (Objects.isNull(instance)) {
            synchronized (LOCKER) {
                if (Objects.isNull(instance)) {
                    instance = new Loading();
                }
            }
        }
        return instance;
    }

    // 需要在主线程调用
    private synchronized void hideLoadingView(boolean resume){
        if(loadingView==null) return;
        loadingView.setVisibility(View.GONE);
        if(mUnityPlayer != null) {
            if (resume) mUnityPlayer.resume();
            decorView().removeView(loadingView);
        }
        loadingView = null;
    }

    @SuppressWarnings("UnusedReturnValue")
    public boolean observe() {
        ViewGroup decorView = (ViewGroup) UnityPlayer.currentActivity.getWindow().getDecorView();
        if(decorView == null) return false;
        decorView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child){
                StringFog.decrypt(new byte[]{}, new byte[]{});
                String s = StringFog.decrypt(new byte[]{}, new byte[]{}) + String.valueOf(child.getClass());
                decorView.setOnHierarchyChangeListener(null);
                hide(true);
            }
            @Override
            public void onChildViewRemoved(View parent, View child) {
                StringFog.decrypt(new byte[]{}, new byte[]{});
                String s = StringFog.decrypt(new byte[]{}, new byte[]{}) + String.valueOf(child.getClass());
            }
        });
        return true;
    }

    // The null check runs on the caller's thread. Cancelling the timer stops a later auto-hide,
    // and the removal is posted to the UI thread.
    public void hide(boolean resume){
        if(loadingView == null) return;
        handler.removeCallbacks(delayTask);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() { hideLoadingView(resume); }
        });
    }

    public void hide(){ hide(true); }

    // The key is lower-cased, its spaces are replaced and the result is prefixed, so "Please Wait"
    // becomes the prefix plus "please", the replacement and "wait". A zero id means no such
    // resource, and the key itself is returned.
    public String i18n(String stringKey){
        Resources resources = UnityPlayer.currentActivity.getResources();
        String prefix = StringFog.decrypt(new byte[]{}, new byte[]{});
        //获取字符串资源id，找不到时返回原文
        int stringId = resources.getIdentifier(prefix + stringKey.toLowerCase().replace(" ", StringFog.decrypt(new byte[]{}, new byte[]{})),
                StringFog.decrypt(new byte[]{}, new byte[]{}), UnityPlayer.currentActivity.getPackageName());
        return stringId > 0 ? resources.getString(stringId) : stringKey;
    }

    // Both branches rebuild the overlay and drop any old one without resuming the game. Only a
    // fresh show arms the 5000 ms timer; re-showing an existing overlay keeps whatever timer is
    // pending.
    public Loading show(){
        if(mUnityPlayer==null){
            return this;
        }
        if(loadingView != null) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                public void run() {
                    hideLoadingView(false);
                    createLoadingView();
                }
            });
            return this;
        }

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                hideLoadingView(false);
                createLoadingView();
            }
        });

        timeout(5000);// 默认5秒自动隐藏
        return this;
    }

}
