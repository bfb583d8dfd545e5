/*
 * Parses the reward ad response. Base result fields are parsed first, then the "data" field is
 * decrypted and parsed into kwaiAdInfo. isEmpty tells callers whether a usable ad arrived.
 */
package com.kwai.theater.component.reward.kwai.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import org.json.JSONObject;

public class KwaiAdResultData extends BaseResultData {
    private static final long serialVersionUID = -5288705273861074723L;
    @Nullable
    public KwaiAdInfo kwaiAdInfo;

    public boolean isEmpty() {
        KwaiAdInfo.AdBaseInfo2 adBaseInfo2;
        KwaiAdInfo kwaiAdInfo = this.kwaiAdInfo;
        // The result counts as empty when there is no ad info, no base info, or a creative id of
        // 0. A fully parsed ad whose creativeId is 0 still counts as empty.
        return kwaiAdInfo == null || (adBaseInfo2 = kwaiAdInfo.adBaseInfo) == null || adBaseInfo2.creativeId == 0;
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        if (PatchProxy.applyVoidOneRefs(json, this, KwaiAdResultData.class, "1")) {
            return;
        }
        // Base fields are parsed before the null check, so the base class sees a null json too.
        super.parseJson(json);
        if (json == null) {
            return;
        }
        try {
            // The "data" field carries the encrypted ad payload
            String responseData = EncryptHelper.getResponseData(json.optString("data"));
            // An empty decrypted payload leaves kwaiAdInfo unchanged, which for a new instance is
            // null, so isEmpty returns true.
            if (TextUtils.isEmpty(responseData)) {
                return;
            }
            JSONObject dataJson = new JSONObject(responseData);
            this.kwaiAdInfo = new KwaiAdInfo();
            this.kwaiAdInfo.parseJson(dataJson);
            // Keeps the decrypted JSON as text alongside the parsed fields.
            this.kwaiAdInfo.originString = dataJson.toString();
        } catch (Exception e) {
            // Any exception during decrypting or parsing clears kwaiAdInfo, so a partly filled
            // object is never exposed and isEmpty returns true.
            this.kwaiAdInfo = null;
            Logger.printStackTrace(e);
        }
    }
}
