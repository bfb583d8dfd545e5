/*
 * Parses a live start-play reply. Base result fields are read first, then the data string is
 * decrypted through EncryptHelper. The decrypted JSON is handed to the contained
 * LiveStartPlayConfig, both as raw text and as parsed fields.
 */
package com.kwai.theater.component.adLive.config.net;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import org.json.JSONObject;

public class LiveStartPlayResult extends BaseResultData {
    private static final long serialVersionUID = -978212481692450618L;
    public LiveStartPlayConfig mStartPlayConfig;

    public LiveStartPlayResult() {
        if (PatchProxy.applyVoid(this, LiveStartPlayResult.class, "1")) {
            return;
        }
        // The config exists before any parse, so a reply that fails to decrypt still leaves a
        // non-null config, with liveErrorCode 0.
        this.mStartPlayConfig = new LiveStartPlayConfig();
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        if (PatchProxy.applyVoidOneRefs(json, this, LiveStartPlayResult.class, "2")) {
            return;
        }
        // The base fields are parsed before the null check, so the base class also receives a null
        // object.
        super.parseJson(json);
        if (json == null) {
            return;
        }
        try {
            String decryptResult = EncryptHelper.getResponseData(json.optString("data"));
            // An empty decryption result leaves mStartPlayConfig at its defaults, and their
            // liveErrorCode of 0 makes isValid return false.
            if (TextUtils.isEmpty(decryptResult)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(decryptResult);
            // The raw data is stored before field parsing, so toJson returns the server object
            // even if parseJson throws partway.
            mStartPlayConfig.setOriginData(decryptResult, jsonObject);
            mStartPlayConfig.parseJson(jsonObject);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

}
