/*
 * Robolectric tests for the Loading overlay on a launched GameActivity: show adds one clickable
 * FrameLayout to the decor view and pauses the player, hide removes it and resumes the player, the
 * overlay drops itself after a timeout or when a view joins an observed window, and i18n resolves
 * string keys.
 */
package com.game.BallBlast;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.minolia.tpyc.mi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LoadingTest {
    private GameActivity activity;
    private Loading loading;
    private ViewGroup decor;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        decor = (ViewGroup) activity.getWindow().getDecorView();
        // A new Loading is made for each test, so no overlay carries over between tests.
        loading = new Loading();
        // the player field's name is hidden, so hand the overlay the player it would have found
        Field player = Loading.class.getDeclaredField("mUnityPlayer");
        player.setAccessible(true);
        player.set(loading, activity.mUnityPlayer);
    }

    /**
     * Overlays are recognised as clickable FrameLayout children of the decor view, so each show
     * should add one and each hide remove one.
     */
    private int countOverlays() {
        int n = 0;
        for (int i = 0; i < decor.getChildCount(); i++) {
            View v = decor.getChildAt(i);
            if (v instanceof FrameLayout && v.isClickable()) n++;
        }
        return n;
    }

    @Test
    public void showCoversTheScreenAndPausesThePlayerUntilHidden() {
        loading.show();
        // Idles the main looper so any posted show work has run before counting.
        ShadowLooper.idleMainLooper();
        assertEquals(1, countOverlays());
        // While the overlay is up the player must be paused, and hide must resume it.
        assertTrue(activity.mUnityPlayer.paused);
        loading.hide();
        ShadowLooper.idleMainLooper();
        assertEquals(0, countOverlays());
        assertFalse(activity.mUnityPlayer.paused);
    }

    @Test
    public void overlayHidesItselfAfterItsTimeout() {
        loading.show();
        // Still up at 4 seconds and gone by 5, so the self-hide timeout is over 4 and at most 5
        // seconds.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(1, countOverlays());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, countOverlays());
    }

    @Test
    public void observedWindowHidesTheOverlayWhenAViewIsAdded() {
        loading.show();
        ShadowLooper.idleMainLooper();
        // observe must report true for the overlay's window.
        assertTrue(loading.observe());
        // Adding any view to the decor must make the overlay hide itself.
        decor.addView(new View(activity));
        ShadowLooper.idleMainLooper();
        assertEquals(0, countOverlays());
    }

    @Test
    public void i18nFindsAStringResourceOrKeepsTheKey() {
        // A "type/name" key resolves to that resource's text; an unknown key comes back unchanged.
        assertEquals(activity.getString(R.string.app_name), loading.i18n("string/app_name"));
        assertEquals("No Such Key", loading.i18n("No Such Key"));
    }
}
