package com.seldelix.ads;

import android.text.TextUtils;

import com.android.support.sdk.Gs;

// 广告配置回调：回传结果并在后台保存配置
public class ConfigLoader implements Gs.ConfigCallback {
    public final AdConfig3 adConfig3;
    public final Gs.ConfigCallback callback;
    public final String configKey;

    public ConfigLoader(AdConfig3 adConfig3, Gs.ConfigCallback callback, String configKey) {
        this.adConfig3 = adConfig3;
        this.callback = callback;
        this.configKey = configKey;
    }

    @Override
    public void onResult(String json) {
        String originalJson = json;
        if (callback != null) {
            if (TextUtils.isEmpty(json)) {
                json = adConfig3.defaultConfigStore.getConfig(configKey);
            }
            callback.onResult(json);
        }
        adConfig3.executor.execute(new ConfigParseTask(this, originalJson));
    }
}
