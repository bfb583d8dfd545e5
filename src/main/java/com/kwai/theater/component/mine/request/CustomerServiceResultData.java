/*
 * Parses the customer service response into a single url string. The data field is decrypted, and
 * if it starts with a quote, its first and last characters are removed; a non-empty result is then
 * stored. toJson writes url back out alongside the base fields.
 */
package com.kwai.theater.component.mine.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import org.json.JSONObject;

public class CustomerServiceResultData extends BaseResultData {
    private static final long serialVersionUID = 95433084840804796L;

    public String url;

    @Override
    public void parseJson(@Nullable JSONObject jsonObject) {
        super.parseJson(jsonObject);
        if (jsonObject == null) {
            return;
        }
        try {
            String strData = jsonObject.optString("data");
            strData = EncryptHelper.getResponseData(strData);
            // The last character is dropped whether or not it is a quote. Example: a
            // five-character value of quote, a, b, c, quote becomes abc (substring 1 to 4); a lone
            // quote makes substring throw, which the catch below handles.
            if (strData.startsWith("\"")) {
                strData = strData.substring(1, strData.length() - 1);
            }
            if (!TextUtils.isEmpty(strData)) {
                url = strData;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        JsonHelper.putValue(json, "url", url);
        return json;
    }
}
