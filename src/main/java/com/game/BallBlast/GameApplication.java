/*
 * Application subclass that starts GameSdk at process launch, passing an empty callback.
 */
package com.game.BallBlast;

import android.app.Application;

public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        GameSdk.initialization(this, () -> { });
    }
}
