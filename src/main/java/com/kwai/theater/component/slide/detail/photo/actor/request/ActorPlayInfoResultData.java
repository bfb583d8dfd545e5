/*
 * Parses the play-info response into a list of per-actor entries. After the base fields are
 * parsed, the data field is decoded through EncryptHelper into a JSON array string, and each
 * element becomes one ActorPlayInfo.
 */
package com.kwai.theater.component.slide.detail.photo.actor.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActorPlayInfoResultData extends BaseResultData {

    private static final long serialVersionUID = -5908133022433472216L;

    /**
     * Starts empty and stays empty for a null json, empty decoded data or an early parse failure.
     */
    public List<ActorPlayInfo> actorPlayInfoList = new ArrayList<>();

    @Override
    public void parseJson(@Nullable JSONObject json) {
        super.parseJson(json);

        if (json == null) {
            return ;
        }
        // Any failure is logged and swallowed; entries added before the failure stay in the list.
        try {
            String responseData = EncryptHelper.getResponseData(json.optString("data"));
            if (TextUtils.isEmpty(responseData)) {
                return;
            }

            JSONArray jsonArray = new JSONArray(responseData);

            for(int i = 0; i < jsonArray.length(); ++i) {
                ActorPlayInfo actorPlayInfo = new ActorPlayInfo();
                actorPlayInfo.parseJson(jsonArray.optJSONObject(i));
                actorPlayInfoList.add(actorPlayInfo);
            }
        } catch (Throwable e) {
            Logger.printStackTrace(e);
        }
    }

}
