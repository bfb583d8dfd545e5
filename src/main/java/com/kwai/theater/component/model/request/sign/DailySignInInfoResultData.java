/*
 * Parses the daily sign-in answer: the data string is passed through EncryptHelper.getResponseData
 * and the result is read as JSON. A taskStatus of 15 marks today as signed. Any other status
 * collects the positive stage amounts and the index of the last stage whose status is 10. A parse
 * failure is logged, and fields keep whatever was set before it.
 */
package com.kwai.theater.component.model.request.sign;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailySignInInfoResultData extends BaseResultData {
    private static final long serialVersionUID = 8285413225566235694L;
    public List<Integer> amounts = new ArrayList<>();
    public boolean signedToday;
    /**
     * Stays -1 when no stage has status 10 or no stages are parsed.
     */
    public int currentStage = -1;

    @Override
    public void parseJson(@Nullable JSONObject json) {
        super.parseJson(json);
        if (json == null) return;
        try {
            String data = EncryptHelper.getResponseData(json.optString("data"));
            if (!TextUtils.isEmpty(data)) {
                JSONObject dataJson = new JSONObject(data);

                // When already signed, stages are skipped, so on a fresh object amounts stays
                // empty and currentStage stays -1.
                if (dataJson.optInt("taskStatus") == 15) {
                    signedToday = true;
                } else {
                    signedToday = false;

                    JSONObject popupInfo = dataJson.optJSONObject("popupInfo");
                    if (popupInfo != null) {
                        JSONArray jsonArray = popupInfo.optJSONArray("stages");
                        if (jsonArray != null) {
                            amounts.clear();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                // A non-object entry throws ClassCastException, which is caught
                                // below and leaves the entries read so far in place.
                                JSONObject item = (JSONObject) jsonArray.get(i);
                                int amount = item.optInt("amount");
                                // Skipping non-positive amounts lets indices drift apart. For
                                // stages with amounts 0, 5, 8 and status 10 on the third, amounts
                                // is [5, 8] but currentStage is 2, an index into stages, not into
                                // amounts.
                                if (amount > 0) {
                                    amounts.add(amount);
                                }
                                if (item.optInt("status") == 10) {
                                    currentStage = i;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Logger.printStackTrace(e);
        }
    }
}
