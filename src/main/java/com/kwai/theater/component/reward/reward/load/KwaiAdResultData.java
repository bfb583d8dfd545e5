/*
 * Parses a reward ad response. The "data" string is passed through c_2.d and, when non-empty, read
 * as a JSON object into a KwaiAdInfo that also keeps that object's serialized text. kwaiAdInfo is
 * untouched when json is null or the result is blank, and is set to null on any parse exception.
 */
package com.kwai.theater.component.reward.reward.load;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.model.BaseResultData;

import org.json.JSONObject;

public class KwaiAdResultData extends BaseResultData {
    private static final long serialVersionUID = -5288705273861074723L;
    @Nullable
    public KwaiAdInfo kwaiAdInfo;

    @Override
    public void parseJson(@Nullable JSONObject json) {
        super.parseJson(json);

        if (json == null) {
            return;
        }

        try {
            String decryptData = com.kwai.theater.framework.network.core.encrypt.c_2.d(json.optString("data"));
            if (!TextUtils.isEmpty(decryptData)) {
                JSONObject data = new JSONObject(decryptData);

                kwaiAdInfo = new KwaiAdInfo();
                kwaiAdInfo.parseJson(data);
                // This is the parsed object serialized again, not the decoded string itself, so
                // spacing or key order may differ.
                kwaiAdInfo.originString = data.toString();
            }
        } catch (Exception e) {
            // Clearing here means callers never see a KwaiAdInfo that parsing left half-filled,
            // for example after malformed JSON.
            kwaiAdInfo = null;
            com.kwai.theater.core.log.c_2.m(e);
        }
    }
}
