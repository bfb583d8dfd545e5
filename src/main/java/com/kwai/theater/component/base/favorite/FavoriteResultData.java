/*
 * Parses a favorite response. The base class reads the common fields; then the "data" string is
 * passed through EncryptHelper.getResponseData and, if non-empty, parsed as JSON only so that
 * malformed content is logged. Nothing from the data field is stored.
 */
package com.kwai.theater.component.base.favorite;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import org.json.JSONObject;

public class FavoriteResultData extends BaseResultData {
    private static final long serialVersionUID = -2462859465541891720L;

    @Override
    public void parseJson(@Nullable JSONObject json) {
        super.parseJson(json);
        if (json != null) {
            String originData = json.optString("data");
            originData = EncryptHelper.getResponseData(originData);

            try {
                if (!TextUtils.isEmpty(originData)) {
                    // parsed only so that a malformed payload gets logged
                    new JSONObject(originData);
                }
            } catch (Throwable e) {
                // Any Throwable, including JSONException, is logged and swallowed, so the data
                // field can never make parseJson fail.
                Logger.printStackTrace(e);
            }

        }
    }
}
