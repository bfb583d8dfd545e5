package com.kwai.theater.component.adLive.comment.sendcomment;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import org.json.JSONObject;

/**
 * The answer to a sent comment. The data field (run through EncryptHelper) holds {"commentId",
 * "commentCode"}: the id the room gave the comment (empty if it was not taken) and a code that
 * tells why not (228205: a political comment).
 */
public class LiveSendCommentResponse extends BaseResultData {
    private static final long serialVersionUID = -3180627455119458113L;

    public String commentId;
    public int commentCode;

    @Override
    public void parseJson(@Nullable JSONObject jsonObject) {
        super.parseJson(jsonObject);
        if (jsonObject == null) {
            return;
        }
        try {
            final String data = EncryptHelper.getResponseData(jsonObject.optString("data"));
            if (!TextUtils.isEmpty(data)) {
                JSONObject json = new JSONObject(data);
                commentId = json.optString("commentId");
                commentCode = json.optInt("commentCode");
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }
}
