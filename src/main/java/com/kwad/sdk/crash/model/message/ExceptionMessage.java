package com.kwad.sdk.crash.model.message;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One exception that the crash collector took in: its type, the stack trace text, the thread
 * and time, the collector's settings (what SDK and app it belongs to) and the app's own entries.
 */
public class ExceptionMessage {
    public int mCrashType;
    public String mCrashDetail;
    public String mThreadName;
    public long mCurrentTimeStamp;
    public JSONObject mSdkInfo;
    public JSONObject mCustomMsg;

    /**
     * The version name under which the crash server files the crashes of an SDK: the version
     * followed by the SDK's type, so that two kinds of SDK on one version stay apart.
     */
    public static String getSdkCrashVersionName(String version, int sdkType) {
        if (TextUtils.isEmpty(version)) {
            return "";
        }
        return version + "-" + sdkType;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("mCrashType", mCrashType);
            json.put("mCrashDetail", mCrashDetail);
            json.put("mThreadName", mThreadName);
            json.put("mCurrentTimeStamp", mCurrentTimeStamp);
            json.put("mSdkInfo", mSdkInfo);
            json.put("mCustomMsg", mCustomMsg);
        } catch (JSONException ignored) {
            // the keys are fixed and not null
        }
        return json;
    }
}
