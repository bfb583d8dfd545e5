/*
 * Reads the token saved for one business name from shared preferences and rebuilds it from its
 * JSON text. It returns null when nothing usable is stored or the stored text cannot be parsed.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import android.content.Context;

import org.json.JSONObject;

public class ApdidStore {

    public static synchronized ApdidToken loadToken(Context context, String bizName) {

        // The business name is appended to a fixed prefix, so each business name reads its own
        // entry in the same preference file.
        String tokenKey = "key_deviceid_v4" + bizName;
        String oldTokenString = SharedPrefsUtils.get(context, "vkeyid_profiles_v4",
            tokenKey);
        ApdidToken result = null;

        try {
            // Blank or missing stored text skips parsing and leaves the result null.
            if (!SdkUtil.isBlank(oldTokenString)) {
                JSONObject oldTokenJson = new JSONObject(oldTokenString);
                // optString yields an empty string for any missing property, so a partial record
                // still produces a token whose missing parts are empty.
                result = new ApdidToken(oldTokenJson.optString("apdid"),
                    oldTokenJson.optString("deviceInfoHash"),
                    oldTokenJson.optString("timestamp"),
                    oldTokenJson.optString("tid"),
                    oldTokenJson.optString("utdid"),
                    oldTokenJson.optString("apdidToken"));
            }
        } catch (Exception e) {
            // Malformed stored JSON is logged and swallowed, so the caller just sees null.
            SecLogger.logger.e("SEC_SDK-apdid", e);
        }
        return result;
    }

}
