/*
 * Parses the reply to posting a barrage. After the base fields, "data" goes through
 * EncryptHelper.getResponseData, and bulletId is read from the resulting JSON object.
 */
package com.kwai.theater.component.slide.detail.danmaku.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import org.json.JSONObject;

public class PostDanmakuResponseData extends BaseResultData {
    public int bulletId;

    @Override
    public void parseJson(@Nullable JSONObject json) {
        super.parseJson(json);
        if (json == null) return;

        try {
            String decrypted = EncryptHelper.getResponseData(json.optString("data"));
            if (!TextUtils.isEmpty(decrypted)) {
                JSONObject data = new JSONObject(decrypted);
                // optInt gives 0 when the key is missing or not numeric; on any failure bulletId
                // keeps its previous value, which is 0 for a new instance.
                bulletId = data.optInt("bulletId");
            }
        } catch (Exception unused) {
        }
    }
}
