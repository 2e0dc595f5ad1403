/*
 * Receives the outcome of the MiMo ad SDK setup and prints a fixed message on success, or that
 * same message followed by the error code on failure.
 */
package com.seldelix.ads;

import com.bytedance.adsdk.p.p.p.ut;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class ConfigInitListener implements IMediationConfigInitListener {

    @Override
    public void onSuccess() {
        System.out.println(ut.ʃ(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onFailed(int err) {
        System.out.println(ut.ʃ(new byte[]{}, new byte[]{}) + err);
    }
}
