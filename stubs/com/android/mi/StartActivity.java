// Stand-in for the ad service's start screen: holds the callbacks that GameSdk hands it.
package com.android.mi;

public class StartActivity {
    public static Runnable sUserAgreedPrivacyCallback;
    public static long onlineStartTimeCallback;
}
