/*
 * Carries the request fields for a face verification. The business name, verify id, token and
 * config server URL come from the caller; the Android API level and board platform are filled in
 * from the device. Gson serializes the fields under the given names. getParams builds a string map
 * of five fields and refills the two device fields when they are null. isValid requires all four
 * caller fields to be non-empty.
 */
package com.kwai.android.platform.face.api.model;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.kwai.android.platform.face.api.HardwareUtils;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class VerifyParams implements Serializable {
    @SerializedName("bizName")
    public String mBizName;

    @SerializedName("verifyId")
    public String mVerifyId;

    @SerializedName("verifyToken")
    public String mVerifyToken;

    @SerializedName("ksAndroidApiLevel")
    public String mAndroidApiLevel;

    @SerializedName("ksBoardPlatform")
    public String mBoardPlatform;

    @SerializedName("configServerUrl")
    public String mConfigServerUrl;

    public VerifyParams(String bizName, String verifyId, String verifyToken, String configServerUrl) {
        if (PatchProxy.applyVoidFourRefs(bizName, verifyId, verifyToken, configServerUrl, this, VerifyParams.class, "1")) {
            return;
        }
        mBizName = bizName;
        mVerifyId = verifyId;
        mVerifyToken = verifyToken;
        mConfigServerUrl = configServerUrl;
        // The device fields are captured at construction, so a serialized copy carries them as
        // well.
        mAndroidApiLevel = String.valueOf(Build.VERSION.SDK_INT);
        mBoardPlatform = HardwareUtils.getBoardPlatform();
    }

    public Map<String, String> getParams() {
        Object result = PatchProxy.apply(this, VerifyParams.class, "2");
        if (result != PatchProxyResult.class) {
            return (Map) result;
        }
        // These are null after the no-arg constructor, or after deserializing data without these
        // keys; they are refilled before the map is built.
        if (mAndroidApiLevel == null) {
            mAndroidApiLevel = String.valueOf(Build.VERSION.SDK_INT);
        }
        if (mBoardPlatform == null) {
            mBoardPlatform = HardwareUtils.getBoardPlatform();
        }
        // configServerUrl is left out of the map, and the other caller fields go in even when they
        // are null.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("bizName", mBizName);
        paramsMap.put("verifyId", mVerifyId);
        paramsMap.put("verifyToken", mVerifyToken);
        paramsMap.put("ksAndroidApiLevel", mAndroidApiLevel);
        paramsMap.put("ksBoardPlatform", mBoardPlatform);
        return paramsMap;
    }

    public boolean isValid() {
        Object result = PatchProxy.apply(this, VerifyParams.class, "3");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // TextUtils.isEmpty treats null and empty text alike, so any unset caller field makes the
        // result false.
        if (!TextUtils.isEmpty(mBizName) && !TextUtils.isEmpty(mVerifyId) && !TextUtils.isEmpty(mVerifyToken) && !TextUtils.isEmpty(mConfigServerUrl)) {
            return true;
        }
        return false;
    }

    /**
     * Leaves every field null; getParams fills the two device fields lazily.
     */
    public VerifyParams() {
    }
}
