// Stand-in for the game engine's player view: a plain FrameLayout that keeps what the app gives it
// (paused or not, events injected, last message sent); the engine itself is not rebuilt.
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;
    public static String[] lastMessage;

    public final List<InputEvent> injectedEvents = new ArrayList<>();
    public boolean paused;
    public boolean hasWindowFocus;
    public boolean lowMemory;
    public boolean destroyed;
    public Configuration configuration;

    public UnityPlayer(Activity activity, IUnityPlayerLifecycleEvents events) {
        super(activity);
        currentActivity = activity;
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        lastMessage = new String[]{gameObject, method, message};
    }

    public void pause() { paused = true; }

    public void resume() { paused = false; }

    public void destroy() { destroyed = true; }

    public void lowMemory() { lowMemory = true; }

    public void configurationChanged(Configuration newConfig) { configuration = newConfig; }

    public void windowFocusChanged(boolean hasFocus) { hasWindowFocus = hasFocus; }

    public boolean injectEvent(InputEvent event) {
        injectedEvents.add(event);
        return true;
    }
}
