/*
 * Parses the task detail response. After the base fields are read, the data string is decoded by
 * EncryptHelper, and its taskDetail object becomes mTaskInfo.
 */
package com.kwai.theater.component.reward.verify.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.reward.verify.model.InspireTaskVo;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import org.json.JSONObject;

public class RewardTaskResultData extends BaseResultData {

    private static final long serialVersionUID = -5288705273861074723L;

    public InspireTaskVo mTaskInfo;


    /**
     * True when parsing produced no task info: the json was null, the decoded data was empty, or
     * an exception was caught.
     */
    public boolean isEmpty() {
        return mTaskInfo == null;
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        if (PatchProxy.applyVoidOneRefs(json, this, RewardTaskResultData.class, "1")) {
            return;
        }
        super.parseJson(json);
        if (json == null) {
            return;
        }
        try {
            String jsonStr = json.optString("data");
            String data = EncryptHelper.getResponseData(jsonStr);
            // An empty decoded string leaves mTaskInfo unchanged, which is null for a freshly made
            // object.
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObj = new JSONObject(data);
                mTaskInfo = new InspireTaskVo();
                mTaskInfo.parseJson(jsonObj.optJSONObject("taskDetail"));
            }
        } catch (Exception e) {
            // Any failure while decoding or parsing clears mTaskInfo, so partly parsed task info
            // never remains and isEmpty reports true.
            mTaskInfo = null;
            Logger.printStackTrace(e);
        }
    }
}
