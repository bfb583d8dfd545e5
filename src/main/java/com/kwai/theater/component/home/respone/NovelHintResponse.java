/*
 * Parses the novel hint response. The base fields come from BaseResultData, then the data string
 * is passed through EncryptHelper.getResponseData and the result is parsed into a NovelHintData.
 */
package com.kwai.theater.component.home.respone;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.theater.component.home.model.NovelHintData;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import org.json.JSONObject;

public class NovelHintResponse extends BaseResultData {
    private static final long serialVersionUID = -2871432989583043372L;

    public NovelHintData novelHintData;

    @Override
    public void parseJson(@Nullable JSONObject jsonObject) {
        super.parseJson(jsonObject);
        if (jsonObject == null) {
            return;
        }
        // A null object, an empty data string or any exception leaves novelHintData unchanged. The
        // field is set only after NovelHintData.parseJson returns, so a partly parsed object is
        // never stored.
        try {
            String data = EncryptHelper.getResponseData(jsonObject.optString("data"));
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonData = new JSONObject(data);
                NovelHintData novelHintData = new NovelHintData();
                novelHintData.parseJson(jsonData);
                this.novelHintData = novelHintData;
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }
}
