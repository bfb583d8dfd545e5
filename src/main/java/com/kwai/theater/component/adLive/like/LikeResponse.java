/*
 * Parses a like response, reading the like interval in milliseconds from the data field.
 */
package com.kwai.theater.component.adLive.like;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import org.json.JSONObject;

public class LikeResponse extends BaseResultData {
    private static final long serialVersionUID = 150394305428790238L;

    // 点赞间隔，单位：毫秒。
    public int likeIntervalMs;

    @Override
    public void parseJson(@Nullable JSONObject jsonObject) {
        super.parseJson(jsonObject);
        if (jsonObject == null) {
            return;
        }

        // The data string goes through EncryptHelper before parsing. Empty data keeps the earlier
        // value. A non-numeric result throws, is logged, and leaves likeIntervalMs at its earlier
        // value, which is 0 for a fresh object.
        try {
            final String data = EncryptHelper.getResponseData(jsonObject.optString("data"));
            if (!TextUtils.isEmpty(data)) {
                likeIntervalMs = Integer.parseInt(data);
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }
}
