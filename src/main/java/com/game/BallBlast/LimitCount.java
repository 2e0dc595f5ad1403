/*
 * Per-name throttles kept in memory. count fires on every limitCount-th call for a name, and limit
 * fires once limitTime milliseconds have passed since its last firing. pass checks whether
 * limitDay days have gone by since a stored start time. The state lives in two HashMaps and is
 * lost with the instance.
 */
package com.game.BallBlast;

import com.gamelt.yqjjy2.mi.StringFog;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class LimitCount {
    private final Map<String, Long> limits;
    private final Map<String, Integer> counts;
    private final long limitTime;
    private final int limitDay;
    private final int limitCount;

    public LimitCount(long limitTime, int limitCount, int limitDay) {
        this.limitTime = limitTime;
        this.limitCount = limitCount;
        this.limitDay = limitDay;
        limits = new HashMap<>();
        counts = new HashMap<>();
    }

    /**
     * The first call stores 1 and returns false. Later calls add one and, once the count reaches
     * limitCount, return true and reset it to 0. With limitCount 3, calls 1 and 2 return false,
     * call 3 returns true, calls 4 and 5 return false, and call 6 returns true. With limitCount 1
     * or less, every call after the first returns true.
     */
    public boolean count(String name) {
        if (!counts.containsKey(name)) {
            counts.put(name, 1);
            return false;
        } else {
            int count = counts.get(name) + 1;
            if (count < limitCount) {
                counts.put(name, count);
                return false;
            } else {
                counts.put(name, 0);
                return true;
            }
        }
    }

    /**
     * The first call only stamps the time and returns false. Later calls return true, and restamp,
     * once now minus limitTime reaches the stamp. For example, with limitTime 60000 stamped at 0,
     * the call returns false at 59999 and true at 60000.
     */
    public boolean limit(String name) {
        if (!limits.containsKey(name)) {
            limits.put(name, System.currentTimeMillis());
            return false;
        } else {
            long time = System.currentTimeMillis();
            if (time - limitTime < limits.get(name)) {
                return false;
            } else {
                limits.put(name, time);
                return true;
            }
        }
    }

    public boolean pass() {
        try {
            // Start time is read reflectively from a class in the app's own package
            String TimeName = UnityPlayer.currentActivity.getPackageName() + StringFog.decrypt(new byte[]{},
                    new byte[]{});
            Class<?> cls = Class.forName(TimeName);
            Field field = cls.getDeclaredField(StringFog.decrypt(new byte[]{}, new byte[]{}));
            long time = (Long) field.get(null);
            // The L suffix makes the product long, so large day counts do not overflow int; 2 days
            // adds 172800000 ms.
            return System.currentTimeMillis() > time + limitDay * 86400000L;
        } catch (Exception e) {
            // Any failure, such as a missing class or field, counts as not passed.
            return false;
        }
    }
}
