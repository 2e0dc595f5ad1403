/*
 * Tests pinning LimitCount's three checks: count fires on every Nth call per name, limit fires
 * once an interval has passed per name, and pass fails when no start time is found.
 */
package com.game.BallBlast;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LimitCountTest {

    @Test
    public void countIsTrueOnEveryNthCallPerName() {
        // Period 3: calls 3 and 6 for "a" are true, and "b" keeps its own counter, so it does not
        // advance "a".
        LimitCount limit = new LimitCount(0, 3, 0);
        assertFalse(limit.count("a"));
        assertFalse(limit.count("a"));
        assertFalse(limit.count("b"));
        assertTrue(limit.count("a"));
        assertFalse(limit.count("a"));
        assertFalse(limit.count("a"));
        assertTrue(limit.count("a"));
    }

    @Test
    public void limitIsTrueAtMostOncePerInterval() throws InterruptedException {
        // Interval of 50 ms: the first call only starts the wait, the call after 60 ms is true and
        // restarts it, and "b" starts fresh.
        LimitCount limit = new LimitCount(50, 0, 0);
        assertFalse(limit.limit("a"));
        assertFalse(limit.limit("a"));
        Thread.sleep(60);
        assertTrue(limit.limit("a"));
        assertFalse(limit.limit("a"));
        assertFalse(limit.limit("b"));
    }

    @Test
    public void passIsFalseWhenNoStartTimeIsFound() {
        Robolectric.buildActivity(GameActivity.class).setup();
        assertFalse(new LimitCount(0, 0, 0).pass());
    }
}
