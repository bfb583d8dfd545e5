/*
 * Holds the play manifest taken from an episode play-info response; the data field is decoded
 * first and the manifest is read from the decoded JSON.
 */
package com.kwai.theater.component.slide.detail.detail.play;

import androidx.annotation.Nullable;

import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;
import com.kwai.theater.utility.StringUtil;

import org.json.JSONObject;

public class EpisodePlayResultData extends BaseResultData {

    private static final long serialVersionUID = -2462859465541891720L;

    public String maniFest;

    @Override
    public void parseJson(@Nullable JSONObject json) {
        // The base parse runs before the null check, so it also receives a null object; with null,
        // maniFest keeps its previous value.
        super.parseJson(json);
        if (json == null) {
            return;
        }

        try {
            // data 字段需要解密处理
            String responseData = json.optString("data");
            String decodeResponse = EncryptHelper.getResponseData(responseData);
            // When decoding yields a null string, maniFest stays unset, and the manager then
            // reports an error.
            if (!StringUtil.isNullString(decodeResponse)) {
                JSONObject jsonObject = new JSONObject(decodeResponse);
                maniFest = jsonObject.optString("manifest");
            }
        } catch (Throwable throwable) {
            // Any failure, including malformed decoded JSON, is reported and swallowed here, so
            // parseJson never throws to its caller.
            ServiceProvider.reportSdkCaughtException(throwable);
        }
    }
}
