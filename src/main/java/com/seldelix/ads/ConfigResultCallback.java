/*
 * Wraps a config callback. It forwards the result at once, using the remote store's saved value
 * for this key when the result is empty, then queues the raw result for parsing on the manager's
 * executor.
 */
package com.seldelix.ads;

import android.text.TextUtils;

import com.android.support.sdk.Gs;

public class ConfigResultCallback implements Gs.ConfigCallback {
    public final FullScreenAdManager manager;
    public final Gs.ConfigCallback callback;
    public final String key;

    public ConfigResultCallback(FullScreenAdManager manager, Gs.ConfigCallback callback, String key) {
        this.manager = manager;
        this.callback = callback;
        this.key = key;
    }

    @Override
    public void onResult(String result) {
        if (callback != null) {
            String actual = TextUtils.isEmpty(result) ? manager.remoteStore.get(key) : result;
            callback.onResult(actual);
        }
        // The original result is queued even when empty. ConfigParseRunnable then stores nothing
        // for it.
        manager.executor.execute(new ConfigParseRunnable(this, result));
    }
}
