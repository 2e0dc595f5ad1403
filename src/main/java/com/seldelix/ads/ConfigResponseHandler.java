/*
 * Turns the JSON text from a remote config request into settings held by an AdConfigStore, then
 * drives the next startup steps. onResult reads one key at a time and writes most values into the
 * store. For most keys it passes the store's current value as the fallback, so a missing key keeps
 * what was there. A few keys instead reset to fixed defaults. After storing, it sets MiMo
 * personalized ads, hands the user token to UserManager, reports login-dialog data through
 * LoginCallback, may call loginMi, starts the MiMo SDK when an app id is present and may request
 * privacy consent. Any thrown error, including an empty reply or bad JSON, sends a failure report
 * and still calls loginMi.
 */
package com.seldelix.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.android.support.sdk.Gs;
import com.bytedance.adsdk.p.p.p.ut;
import com.app.settings.SdkSettings;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import org.json.JSONObject;

/**
 * Callback for a Gs config request. It holds the store to fill, the login callback to notify and
 * the activity that SDK setup and privacy prompts need.
 */
public class ConfigResponseHandler implements Gs.ConfigCallback {

    /**
     * Receives every parsed value. Its current values double as the fallbacks for most keys, so it
     * must already hold sensible defaults before onResult runs.
     */
    public final AdConfigStore configStore;
    /**
     * May be null. Every use is guarded, so a null callback means the settings are still stored
     * but no login reporting or loginMi call happens.
     */
    public final LoginCallback callback;
    /**
     * Passed to MiMoNewSdk.init, to AdConfigHelper.getAppName and to requestPrivacy.
     */
    public final Activity activity;

    /**
     * Stores its arguments as given, with no null checks, so a null store only fails later inside
     * onResult and is then caught there.
     */
    public ConfigResponseHandler(AdConfigStore store, LoginCallback cb, Activity act) {
        this.configStore = store;
        this.callback = cb;
        this.activity = act;
    }

    /**
     * Parses the whole reply in one pass inside a single try block. Store updates made before an
     * exception are kept, so a failure midway leaves the store partly updated rather than rolled
     * back.
     */
    @Override
    public void onResult(String result) {
        try {
            // Covers both null and "". Throwing here sends an empty reply down the same failure
            // path as malformed JSON.
            if (TextUtils.isEmpty(result)) {
                throw new Exception(ut.ʃ(new byte[]{}, new byte[]{}));
            }
            // Throws JSONException on text that is not a JSON object, which the catch below
            // handles.
            JSONObject root = new JSONObject(result);
            // optInt without a fallback yields 0 when the key is missing. The value is only
            // written to the store near the end, after all other fields.
            int errCode = root.optInt(ut.ʃ(new byte[]{}, new byte[]{}));
            // Each remote value falls back to the value currently held by the store
            AdConfigStore.setRemoteInt1(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteInt1(configStore)));
            // Stays local; an empty result, which is also what a missing key gives, skips MiMo SDK
            // setup further down.
            String appId = root.optString(ut.ʃ(new byte[]{}, new byte[]{}));
            // These four dialog strings reach the callback only when the login-skip value is 0.
            // Otherwise they are dropped.
            String dialogTitle = root.optString(ut.ʃ(new byte[]{}, new byte[]{}));
            String dialogBody = root.optString(ut.ʃ(new byte[]{}, new byte[]{}));
            String linkText = root.optString(ut.ʃ(new byte[]{}, new byte[]{}));
            String linkUrl = root.optString(ut.ʃ(new byte[]{}, new byte[]{}));
            // Flags travel as integers. The current flag is turned into 1 or 0 as the fallback and
            // the result is compared with 1. So a missing key keeps the flag, 1 sets it, and 0, 2
            // or -1 all clear it.
            AdConfigStore.setRemoteFlag1(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.isRemoteFlag1(configStore) ? 1 : 0) == 1);
            // Unlike its neighbours, this flag falls back to 0, not to its current value. A reply
            // without the key therefore always clears it.
            AdConfigStore.setRemoteFlag2(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), 0) == 1);
            AdConfigStore.setRemoteFlag3(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.isRemoteFlag3(configStore) ? 1 : 0) == 1);
            AdConfigStore.setRemoteFlag4(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.isRemoteFlag4(configStore) ? 1 : 0) == 1);
            AdConfigStore.setRemoteFlag5(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.isRemoteFlag5(configStore) ? 1 : 0) == 1);
            AdConfigStore.setRemoteFlag6(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.isRemoteFlag6(configStore) ? 1 : 0) == 1);
            AdConfigStore.setRemoteFlag7(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.isRemoteFlag7(configStore) ? 1 : 0) == 1);
            AdConfigStore.setRemoteFlag8(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.isRemoteFlag8(configStore) ? 1 : 0) == 1);
            AdConfigStore.setRemoteFlag9(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.isRemoteFlag9(configStore) ? 1 : 0) == 1);
            // A missing key gives 0 here, which the check below treats as "keep the current
            // interval".
            int syncMinutes = root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), 0);
            // Only positive values replace the shared SdkSettings value. For example, 15
            // overwrites it, while 0 or -5 leave whatever was set before.
            if (syncMinutes > 0) {
                SdkSettings.syncMinutes = syncMinutes;
            }
            AdConfigStore.setRemoteFlag10(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.isRemoteFlag10(configStore) ? 1 : 0) == 1);
            AdConfigStore.setRemoteFlag11(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.isRemoteFlag11(configStore) ? 1 : 0) == 1);
            AdConfigStore.setRemoteInt2(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteInt2(configStore)));
            AdConfigStore.setRemoteInt3(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteInt3(configStore)));
            AdConfigStore.setRemoteInt4(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteInt4(configStore)));
            AdConfigStore.setRemoteText1(configStore, root.optString(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteText1(configStore)));
            AdConfigStore.setRemoteText2(configStore, root.optString(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteText2(configStore)));
            // Overwrites the value just stored on the previous line with what
            // configStore.readString returns, passing that value as the fallback. The final value
            // of this field comes from readString.
            AdConfigStore.setRemoteText2(configStore, configStore.readString(root, AdConfigStore.getRemoteText2(configStore), ut.ʃ(new byte[]{}, new byte[]{})));
            AdConfigStore.setRemoteText3(configStore, root.optString(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteText3(configStore)));
            AdConfigStore.setRemoteText4(configStore, root.optString(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteText4(configStore)));
            AdConfigStore.setRemoteText5(configStore, root.optString(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteText5(configStore)));
            AdConfigStore.setRemoteText6(configStore, root.optString(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteText6(configStore)));
            AdConfigStore.setRemoteFlag12(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.isRemoteFlag12(configStore) ? 1 : 0) == 1);
            AdConfigStore.setRemoteInt5(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteInt5(configStore)));
            AdConfigStore.setRemoteText7(configStore, root.optString(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteText7(configStore)));
            AdConfigStore.setRemoteText8(configStore, root.optString(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteText8(configStore)));
            AdConfigStore.setRemoteText9(configStore, root.optString(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteText9(configStore)));
            AdConfigStore.setRemoteInt6(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteInt6(configStore)));
            AdConfigStore.setRemoteInt7(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteInt7(configStore)));
            AdConfigStore.setRemoteText10(configStore, root.optString(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteText10(configStore)));
            AdConfigStore.setRemoteText11(configStore, root.optString(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteText11(configStore)));
            AdConfigStore.setRemoteInt8(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteInt8(configStore)));
            AdConfigStore.setRemoteInt9(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteInt9(configStore)));
            AdConfigStore.setRemoteInt10(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteInt10(configStore)));
            AdConfigStore.setRemoteFlag13(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.isRemoteFlag13(configStore) ? 1 : 0) == 1);
            AdConfigStore.setRemoteFlag14(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.isRemoteFlag14(configStore) ? 1 : 0) == 1);
            AdConfigStore.setRemoteFlag15(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.isRemoteFlag15(configStore) ? 1 : 0) == 1);
            AdConfigStore.setRemoteText12(configStore, root.optString(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteText12(configStore)));
            AdConfigStore.setRemoteInt11(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteInt11(configStore)));
            AdConfigStore.setRemoteFlag16(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.isRemoteFlag16(configStore) ? 1 : 0) == 1);
            AdConfigStore.setRemoteText13(configStore, root.optString(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteText13(configStore)));
            AdConfigStore.setRemoteText14(configStore, root.optString(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteText14(configStore)));
            AdConfigStore.setRemoteText15(configStore, root.optString(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteText15(configStore)));
            AdConfigStore.setRemoteText16(configStore, root.optString(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteText16(configStore)));
            AdConfigStore.setRemoteText17(configStore, root.optString(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteText17(configStore)));
            AdConfigStore.setRemoteFlag17(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.isRemoteFlag17(configStore) ? 1 : 0) == 1);
            AdConfigStore.setRemoteText18(configStore, root.optString(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteText18(configStore)));
            AdConfigStore.setRemoteFlag18(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.isRemoteFlag18(configStore) ? 1 : 0) == 1);
            AdConfigStore.setRemoteText19(configStore, root.optString(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteText19(configStore)));
            // Applied to the store only when the store reports itself active; a missing key gives
            // "".
            String ownerAccount = root.optString(ut.ʃ(new byte[]{}, new byte[]{}));
            // Defaults to "" and is handed to UserManager even when empty, replacing any earlier
            // token.
            String userToken = root.optString(ut.ʃ(new byte[]{}, new byte[]{}), "");
            AdConfigStore.setRemoteFlag19(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.isRemoteFlag19(configStore) ? 1 : 0) == 1);
            // These two values fall back to -1 instead of the current value. Each reply without
            // the keys resets them to -1.
            AdConfigStore.setRemoteInt12(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), -1));
            AdConfigStore.setRemoteInt13(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), -1));
            // Applied further down regardless of whether the store is active; a missing key writes
            // "".
            String mediaId4 = root.optString(ut.ʃ(new byte[]{}, new byte[]{}), "");
            String appKey4 = root.optString(ut.ʃ(new byte[]{}, new byte[]{}), "");
            AdConfigStore.setRemoteFlag20(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.isRemoteFlag20(configStore) ? 1 : 0) == 1);
            AdConfigStore.setRemoteFlag21(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.isRemoteFlag21(configStore) ? 1 : 0) == 1);
            AdConfigStore.setRemoteFlag22(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.isRemoteFlag22(configStore) ? 1 : 0) == 1);
            AdConfigStore.setRemoteFlag23(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.isRemoteFlag23(configStore) ? 1 : 0) == 1);
            AdConfigStore.setRemoteInt14(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteInt14(configStore)));
            AdConfigStore.setRemoteInt15(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteInt15(configStore)));
            AdConfigStore.setRemoteInt16(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteInt16(configStore)));
            AdConfigStore.setRemoteInt17(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteInt17(configStore)));
            AdConfigStore.setRemoteInt18(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteInt18(configStore)));
            AdConfigStore.setRemoteFlag24(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.isRemoteFlag24(configStore) ? 1 : 0) == 1);
            AdConfigStore.setRemoteText20(configStore, root.optString(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteText20(configStore)));
            AdConfigStore.setRemoteInt19(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteInt19(configStore)));
            AdConfigStore.setRemoteInt19(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteInt19(configStore)));
            AdConfigStore.setRemoteInt20(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteInt20(configStore)));
            // Defaults to 1, so personalized ads stay enabled unless the reply sends some value
            // other than 1, such as 0.
            boolean mimoPersonal = root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), 1) == 1;
            // Applied to the store only when it is active, alongside the owner account.
            String mimoRegion = root.optString(ut.ʃ(new byte[]{}, new byte[]{}), "");
            AdConfigStore.setRemoteInt21(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteInt21(configStore)));
            // Becomes 1 only when the key holds exactly 1. A missing key or any other number gives
            // 0, so no privacy request is made.
            int needPrivacy = root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), 0) == 1 ? 1 : 0;
            AdConfigStore.setRemoteFlag25(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.isRemoteFlag25(configStore) ? 1 : 0) == 1);
            AdConfigStore.setRemoteFlag26(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.isRemoteFlag26(configStore) ? 1 : 0) == 1);
            AdConfigStore.setRemoteInt22(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteInt22(configStore)));
            AdConfigStore.setRemoteFlag27(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.isRemoteFlag27(configStore) ? 1 : 0) == 1);
            AdConfigStore.setRemoteText21(configStore, root.optString(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteText21(configStore)));
            AdConfigStore.setRemoteText22(configStore, root.optString(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteText22(configStore)));
            AdConfigStore.setRemoteInt23(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteInt23(configStore)));
            AdConfigStore.setRemoteFlag28(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.isRemoteFlag28(configStore) ? 1 : 0) == 1);
            AdConfigStore.setRemoteFlag29(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.isRemoteFlag29(configStore) ? 1 : 0) == 1);
            AdConfigStore.setRemoteFlag30(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.isRemoteFlag30(configStore) ? 1 : 0) == 1);
            AdConfigStore.setRemoteInt24(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteInt24(configStore)));
            AdConfigStore.setRemoteFlag31(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.isRemoteFlag31(configStore) ? 1 : 0) == 1);
            AdConfigStore.setRemoteText23(configStore, root.optString(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteText23(configStore)));
            AdConfigStore.setRemoteFlag32(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.isRemoteFlag32(configStore) ? 1 : 0) == 1);
            AdConfigStore.setRemoteFlag33(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.isRemoteFlag33(configStore) ? 1 : 0) == 1);
            AdConfigStore.setRemoteText24(configStore, root.optString(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteText24(configStore)));
            AdConfigStore.setRemoteFlag34(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.isRemoteFlag34(configStore) ? 1 : 0) == 1);
            AdConfigStore.setRemoteText25(configStore, root.optString(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteText25(configStore)));
            AdConfigStore.setRemoteText26(configStore, root.optString(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteText26(configStore)));
            AdConfigStore.setRemoteText27(configStore, root.optString(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteText27(configStore)));
            AdConfigStore.setRemoteText28(configStore, root.optString(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteText28(configStore)));
            AdConfigStore.setRemoteText29(configStore, root.optString(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteText29(configStore)));
            AdConfigStore.setRemoteInt25(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteInt25(configStore)));
            AdConfigStore.setRemoteInt26(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteInt26(configStore)));
            AdConfigStore.setRemoteInt27(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteInt27(configStore)));
            AdConfigStore.setRemoteText30(configStore, root.optString(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteText30(configStore)));
            AdConfigStore.setRemoteFlag35(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.isRemoteFlag35(configStore) ? 1 : 0) == 1);
            AdConfigStore.setRemoteInt28(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteInt28(configStore)));
            AdConfigStore.setRemoteInt29(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteInt29(configStore)));
            AdConfigStore.setRemoteInt30(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteInt30(configStore)));
            AdConfigStore.setRemoteInt31(configStore, root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), AdConfigStore.getRemoteInt31(configStore)));
            // No fallback here: a missing key stores "" and replaces the earlier value.
            AdConfigStore.setRemoteText31(configStore, root.optString(ut.ʃ(new byte[]{}, new byte[]{})));
            // Stored after every other field, so a failure during the reads above leaves the
            // previous error code in place.
            AdConfigStore.setErrCode(configStore, errCode);
            // Applied on each successful parse, before the MiMo SDK is initialised further down.
            MiMoNewSdk.setPersonalizedAdEnabled(mimoPersonal);
            UserManager.getInstance().setUserToken(userToken);
            // Owner account and region are only written when the store is active. Otherwise their
            // holders keep earlier values even though they were read from the reply.
            if (configStore.isActive()) {
                AdConfigStore.getOwnerAccountHolder(configStore).setOwnerAccount(ownerAccount);
                AdConfigStore.getRegionHolder(configStore).setRegion(mimoRegion);
            }
            // Defaults to 1, which by itself leads to the loginMi call below.
            int gameFlag = root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), 1);
            // A missing key counts as 1, meaning the empty-dialog report is sent.
            int loginSkip = root.optInt(ut.ʃ(new byte[]{}, new byte[]{}), 1) == 1 ? 1 : 0;
            // The success report always comes before any loginMi call.
            if (callback != null) {
                // When skipping, the callback gets empty strings, and the second argument being
                // false signals that no dialog content is supplied.
                if (loginSkip != 0) {
                    boolean switchEnabled = AdSwitch.enabled;
                    callback.callback(true, false, "", "", "", "");
                } else {
                    // Passes the four dialog strings read from the reply, each "" if its key was
                    // missing.
                    callback.callback(true, true, dialogTitle, dialogBody, linkText, linkUrl);
                }
            }
            // A value of 1 always qualifies; any other value qualifies only if the store accepts
            // it. For example, a missing key gives 1 and calls loginMi, while 3 calls it only when
            // acceptsGameFlag returns true.
            if (1 == gameFlag || AdConfigStore.acceptsGameFlag(configStore, gameFlag)) {
                if (callback != null) {
                    callback.loginMi();
                }
            }
            // MiMo setup is skipped entirely when the reply carries no app id.
            if (!TextUtils.isEmpty(appId)) {
                // Debug mode is turned off. The setup result arrives later at ConfigInitListener,
                // which only prints it.
                MiMoNewSdk.init(activity, appId, AdConfigHelper.getAppName(activity),
                        new MIMOAdSdkConfig.Builder().setDebug(false).build(), new ConfigInitListener());
            }
            // Unlike owner account and region, these two are written without the active check, and
            // "" replaces earlier values when the keys are missing.
            AdConfigStore.getMediaIdHolder(configStore).setMediaId(mediaId4);
            AdConfigStore.getAppKeyHolder(configStore).setAppKey(appKey4);
            // Both conditions are needed: an inactive store never requests privacy, even when the
            // reply asks for it.
            if (configStore.isActive() && needPrivacy != 0) {
                configStore.requestPrivacy(activity, null);
            }
        } catch (Throwable ignored) {
            // Any failure still reports back and continues with the login flow
            if (callback != null) {
                // Reports failure with no dialog, then still calls loginMi. If the exception came
                // after the success report was already sent, the callback receives both reports,
                // and loginMi may run twice.
                callback.callback(false, false, "", "", "", "");
                callback.loginMi();
            }
        }
    }
}
