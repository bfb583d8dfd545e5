/*
 * Parses the actor play info response: base fields first, then the "data" string goes through
 * EncryptHelper.getResponseData and the resulting text is read as a JSON array, each element
 * becoming an ActorPlayInfo in actorPlayInfoList.
 */
package com.kwai.theater.component.slide.detail.detail.photo.actor.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActorPlayInfoResultData extends BaseResultData {
    private static final long serialVersionUID = -5908133022433472216L;

    public List<ActorPlayInfo> actorPlayInfoList;

    public ActorPlayInfoResultData() {
        if (PatchProxy.applyVoid(this, ActorPlayInfoResultData.class, "1")) {
            return;
        }
        // Created here so the list is empty rather than null when data is missing, empty or fails
        // to parse.
        actorPlayInfoList = new ArrayList<>();
    }

    @Override
    public void parseJson(@Nullable JSONObject jsonObject) {
        if (PatchProxy.applyVoidOneRefs(jsonObject, this, ActorPlayInfoResultData.class, "2")) {
            return;
        }
        super.parseJson(jsonObject);
        if (jsonObject == null) {
            return;
        }
        // Any error, such as text that is not a JSON array, is logged and dropped; entries added
        // before it stay in the list.
        try {
            String responseData = EncryptHelper.getResponseData(jsonObject.optString("data"));
            if (!TextUtils.isEmpty(responseData)) {
                JSONArray dataJSONArray = new JSONArray(responseData);
                for (int i = 0; i < dataJSONArray.length(); i++) {
                    ActorPlayInfo actorPlayInfo = new ActorPlayInfo();
                    actorPlayInfo.parseJson(dataJSONArray.optJSONObject(i));
                    // The list is not cleared first, so parsing twice into the same object appends
                    // a second set.
                    actorPlayInfoList.add(actorPlayInfo);
                }
            }
        } catch (Throwable e) {
            Logger.printStackTrace(e);
        }
    }
}
