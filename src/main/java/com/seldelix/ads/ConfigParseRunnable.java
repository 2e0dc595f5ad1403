/*
 * Parses a config response string off the caller's thread and saves it in one of the manager's two
 * stores, under the owner callback's key. A JSON flag picks the store. Flagged configs go to the
 * local store, after any positive expiry is applied and two fields are removed. All other configs
 * go unchanged to the remote store. An empty result saves nothing, and any parse or store failure
 * is swallowed.
 */
package com.seldelix.ads;

import android.text.TextUtils;

import com.bytedance.adsdk.p.p.p.ut;

import org.json.JSONObject;

public class ConfigParseRunnable implements Runnable {
    public final ConfigResultCallback owner;
    public final String result;

    public ConfigParseRunnable(ConfigResultCallback cb, String result) {
        this.owner = cb;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                String defaultFlagKey = ut.ʃ(new byte[]{}, new byte[]{});
                // A missing key counts as 0, so the default flag is on only when the value is
                // exactly 1.
                boolean defaultFlag = json.optInt(defaultFlagKey, 0) == 1;
                String localFlagKey = ut.ʃ(new byte[]{}, new byte[]{});
                // The first flag only supplies the fallback. If the first key holds 1 and the
                // second key is missing, useLocal is true, but an explicit 0 in the second key
                // still wins.
                boolean useLocal = json.optInt(localFlagKey, defaultFlag ? 1 : 0) == 1;
                // Flagged configs are stored locally without the two removed keys
                if (useLocal) {
                    String expiryKey = ut.ʃ(new byte[]{}, new byte[]{});
                    long expiry = json.optLong(expiryKey, 0);
                    // A zero or negative expiry leaves the local store's expiry untouched.
                    if (expiry > 0) {
                        owner.manager.localStore.setExpiry(expiry);
                    }
                    String removedKey1 = ut.ʃ(new byte[]{}, new byte[]{});
                    json.remove(removedKey1);
                    String removedKey2 = ut.ʃ(new byte[]{}, new byte[]{});
                    json.remove(removedKey2);
                    owner.manager.localStore.save(owner.key, json.toString());
                } else {
                    // The raw string is saved as received, not re-serialized from the parsed
                    // object.
                    owner.manager.remoteStore.save(owner.key, result);
                }
            }
        } catch (Throwable ignored) {
        }
    }
}
