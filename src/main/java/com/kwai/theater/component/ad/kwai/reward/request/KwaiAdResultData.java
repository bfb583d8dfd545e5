/*
 * Parses a reward-ad response. The base fields are read first; then the "data" string is decrypted
 * through EncryptHelper and parsed into a KwaiAdInfo, which isEmpty then checks.
 */
package com.kwai.theater.component.ad.kwai.reward.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import org.json.JSONObject;

public class KwaiAdResultData extends BaseResultData {
    private static final long serialVersionUID = -5288705273861074723L;
    @Nullable
    public KwaiAdInfo kwaiAdInfo;

    /**
     * Counts as no ad when the info or its base info is missing, or the creative id is 0, so
     * callers should check this before reading kwaiAdInfo.
     */
    public boolean isEmpty() {
        return kwaiAdInfo == null || kwaiAdInfo.adBaseInfo == null || kwaiAdInfo.adBaseInfo.creativeId == 0;
    }

    @Override
    public void parseJson(@Nullable JSONObject jsonObject) {
        super.parseJson(jsonObject);
        if (jsonObject == null) return;
        try {
            String decryptData = EncryptHelper.getResponseData(jsonObject.optString("data"));
            // An empty decryption result returns early and leaves kwaiAdInfo untouched.
            if (TextUtils.isEmpty(decryptData)) {
                return;
            }
            JSONObject decryptJson = new JSONObject(decryptData);
            kwaiAdInfo = new KwaiAdInfo();
            kwaiAdInfo.parseJson(decryptJson);
            // Stores the decrypted JSON, re-serialised, not the encrypted input.
            kwaiAdInfo.originString = decryptJson.toString();
        } catch (Exception e) {
            // A decrypt or parse failure clears the field, so isEmpty reports true instead of
            // exposing a half-filled object.
            kwaiAdInfo = null;
            Logger.printStackTrace(e);
        }
    }
}
