/*
 * Parses a splash ad response. The superclass reads the base fields first. The "data" string is
 * then decoded through EncryptHelper and parsed into a KwaiAdInfo, which also keeps the decoded
 * JSON text.
 */
package com.kwai.theater.component.splash.splashad.request.kwai;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import org.json.JSONObject;

public class KwaiAdResultData extends BaseResultData {
    private static final long serialVersionUID = 204764978613823357L;

    @Nullable
    public KwaiAdInfo kwaiAdInfo;

    /**
     * Empty when there is no ad info, no base info, or a creativeId of 0.
     */
    public boolean isEmpty() {
        return kwaiAdInfo == null || kwaiAdInfo.adBaseInfo == null ||
                kwaiAdInfo.adBaseInfo.creativeId == 0;
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        super.parseJson(json);

        if (json == null) {
            return;
        }

        try {
            String result = json.optString("data");
            String data = EncryptHelper.getResponseData(result);
            // Empty decoded data leaves kwaiAdInfo as it was instead of creating an empty one.
            if (!TextUtils.isEmpty(data)) {
                JSONObject dataJson = new JSONObject(data);
                kwaiAdInfo = new KwaiAdInfo();
                kwaiAdInfo.parseJson(dataJson);
                kwaiAdInfo.originString = dataJson.toString();
            }
        } catch (Exception e) {
            // Any decode or parse exception drops a partly built ad, so isEmpty returns true.
            kwaiAdInfo = null;
            Logger.printStackTrace(e);
        }
    }
}
