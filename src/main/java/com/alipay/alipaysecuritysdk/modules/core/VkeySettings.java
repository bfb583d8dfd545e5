/*
 * Reads and writes per-business settings in one preference file. It also provides a random
 * identifier that is created once and then reused.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import android.content.Context;

import java.util.UUID;

public class VkeySettings {
    public static String random = "";

    public static String getSetting(Context context, String bizName, String key) {
        // The preference key is the plain concatenation of bizName and key, with no separator.
        return SharedPrefsUtils.get(context, "vkeyid_settings", bizName + key);
    }

    public static void putSetting(Context context, String bizName, String key, String value) {
        SharedPrefsUtils.put(context, "vkeyid_settings", bizName + key, value);
    }

    public static String getRandom(Context context) {
        synchronized (VkeySettings.class) {
            // Lookup order is the in-memory copy, then the saved preference. Only when both are
            // blank is a SHA-1 of a random UUID made and saved. The class lock keeps two threads
            // from creating different values.
            if (SdkUtil.isBlank(random)) {
                random = SdkUtil.getPref(context, "alipay_vkey_random", "random", "");
                if (SdkUtil.isBlank(random)) {
                    random = SdkUtil.sha1(UUID.randomUUID().toString());
                    SdkUtil.saveToPrefs(context, "alipay_vkey_random", "random", random);
                }
            }
            return random;
        }
    }

}
