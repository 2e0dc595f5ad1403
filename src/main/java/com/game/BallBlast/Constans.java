/*
 * Holds the app id, key and ad position ids as static strings decoded when the class loads.
 * GameSdk.initialization passes AppId and AppKey to MiAdManager.initApp and copies
 * SPLASH_POSITION_ID into the ad library's own constants.
 */
package com.game.BallBlast;

import com.gamelt.yqjjy2.mi.StringFog;

public class Constans {

    /**
     * Not final, so it can be reassigned before GameSdk.initialization reads it.
     */
    public static String AppId = StringFog.decrypt(new byte[]{}, new byte[]{});
    public static String AppKey = StringFog.decrypt(new byte[]{}, new byte[]{});
    public static String APP_ID = "";

    /**
     * 浮窗入口ID
     */
    public static final String MI_FLOAT_ICON_ID = StringFog.decrypt(new byte[]{}, new byte[]{});

    /**
     * 默认banner位
     */
    public static final String DEFAULT_BANNER_POSITION_ID = StringFog.decrypt(new byte[]{}, new byte[]{});

    /**
     * 默认插屏位
     */
    public static final String DEFAULT_INTERSTIAL_POSITION_ID = StringFog.decrypt(new byte[]{},
            new byte[]{});

    /**
     * 供给banner位
     */
    public static final String SUPPLY_BANNER_POSITION_ID = StringFog.decrypt(new byte[]{}, new byte[]{});

    /**
     * 供给插屏位
     */
    public static final String SUPPLY_INTERSTIAL_POSITION_ID = StringFog.decrypt(new byte[]{},
            new byte[]{});

    /**
     * 开屏
     */
    public static String SPLASH_POSITION_ID = StringFog.decrypt(new byte[]{},
            new byte[]{});

    /**
     * 默认视频位
     */
    public static final String DEFAULT_RewardVideo_POSITION_ID = StringFog.decrypt(new byte[]{}, new byte[]{});

}
