/*
 * Parses a danmaku list response. After the base result fields, the "data" string goes through
 * EncryptHelper.getResponseData, and the result is read as a JSON array of DanmakuData objects
 * appended to danmakuList.
 */
package com.kwai.theater.component.slide.detail.danmaku.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DanmakuInfo extends BaseResultData {
    public List<DanmakuData> danmakuList = new ArrayList<>();

    @Override
    public void parseJson(@Nullable JSONObject json) {
        super.parseJson(json);
        // A null json leaves the list empty.
        if (json == null) return;
        try {
            String decrypted = EncryptHelper.getResponseData(json.optString("data"));
            if (!TextUtils.isEmpty(decrypted)) {
                JSONArray jsonArray = new JSONArray(decrypted);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        // Array entries that are not JSON objects are skipped.
                        if (object != null) {
                            DanmakuData entry = new DanmakuData();
                            entry.parseJson(object);
                            danmakuList.add(entry);
                        }
                    }
                }
            }
        } catch (Exception unused) {
        }
    }
}
