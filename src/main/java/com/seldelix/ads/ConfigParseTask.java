package com.seldelix.ads;

import android.text.TextUtils;

import com.bytedance.adsdk.p.p.p.ut;

import org.json.JSONObject;

// 按配置类型解析/更新广告配置存储
public class ConfigParseTask implements Runnable {
    public final ConfigLoader loader;
    public final String json;

    public ConfigParseTask(ConfigLoader loader, String json) {
        this.loader = loader;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                boolean enableCache = jsonObject.optInt(ut.ʃ(new byte[]{}, new byte[]{}), 0) == 1;
                boolean enableApplyCache = jsonObject.optInt(ut.ʃ(new byte[]{}, new byte[]{}), enableCache ? 1 : 0) == 1;
                if (enableApplyCache) {
                    long cacheTime = jsonObject.optLong(ut.ʃ(new byte[]{}, new byte[]{}), 0L);
                    if (cacheTime > 0) {
                        loader.adConfig3.configStore.setCacheTime(cacheTime);
                    }
                    jsonObject.remove(ut.ʃ(new byte[]{}, new byte[]{}));
                    jsonObject.remove(ut.ʃ(new byte[]{}, new byte[]{}));
                    loader.adConfig3.configStore.saveConfig(loader.configKey, jsonObject.toString());
                } else {
                    loader.adConfig3.defaultConfigStore.saveConfig(loader.configKey, json);
                }
            }
        } catch (Throwable ignored) {
        }
    }
}
