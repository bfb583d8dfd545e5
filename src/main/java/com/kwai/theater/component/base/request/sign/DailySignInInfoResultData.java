/*
 * Parses the daily sign-in response into signedToday, a list of positive stage amounts and the
 * index of the current stage. The constructor starts with an empty list and currentStage -1, and
 * parseJson only overwrites these once the decoded data reaches a stages array.
 */
package com.kwai.theater.component.base.request.sign;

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

public class DailySignInInfoResultData extends BaseResultData {
    private static final long serialVersionUID = 8285413225566235694L;
    public List<Integer> amounts;
    public int currentStage;
    public boolean signedToday;

    public DailySignInInfoResultData() {
        if (PatchProxy.applyVoid(this, DailySignInInfoResultData.class, "1")) {
            return;
        }
        this.amounts = new ArrayList<>();
        this.currentStage = -1;
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        if (PatchProxy.applyVoidOneRefs(json, this, DailySignInInfoResultData.class, "2")) {
            return;
        }
        super.parseJson(json);
        if (json == null) {
            return;
        }
        try {
            String responseData = EncryptHelper.getResponseData(json.optString("data"));
            if (TextUtils.isEmpty(responseData)) {
                return;
            }
            JSONObject dataJson = new JSONObject(responseData);
            // A taskStatus of 15 sets signedToday and returns at once, so amounts and currentStage
            // keep their earlier values.
            if (dataJson.optInt("taskStatus") == 15) {
                this.signedToday = true;
                return;
            }
            this.signedToday = false;
            JSONObject popupInfo = dataJson.optJSONObject("popupInfo");
            if (popupInfo == null) {
                return;
            }
            JSONArray stages = popupInfo.optJSONArray("stages");
            if (stages == null) {
                return;
            }
            // amounts is cleared here but currentStage is not, so an index from an earlier parse
            // survives when no stage has status 10; with several status-10 stages, the last one
            // wins.
            this.amounts.clear();
            for (int i = 0; i < stages.length(); i++) {
                JSONObject stage = (JSONObject) stages.get(i);
                int amount = stage.optInt("amount");
                // Stages with amount 0 or less are skipped, so list positions can drift from stage
                // indices: amounts 0, 5, 10 give [5, 10], while status 10 on the third stage sets
                // currentStage to 2.
                if (amount > 0) {
                    this.amounts.add(Integer.valueOf(amount));
                }
                if (stage.optInt("status") == 10) {
                    this.currentStage = i;
                }
            }
        } catch (Throwable t) {
            Logger.printStackTrace(t);
        }
    }
}
