/*
 * Exposes the BuildConfig build timestamp as a mutable static start time.
 */
package com.seldelix.ads;

import com.minolia.tpyc.mi.BuildConfig;

public class StartTimeCallbacks {
    public static long onlineStartTimeCallback = BuildConfig.BUILD_TIMESTAMP;
}
