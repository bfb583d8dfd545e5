/*
 * Response model for one page of history tubes. parseJson reads host from the outer JSON and
 * decodes the "data" string through EncryptHelper. It then fills total, hasMore and the TubeInfo
 * list, giving each item this response's llsid. toJson writes those four fields back on top of the
 * base class's JSON.
 */
package com.kwai.theater.component.mine.history;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryTubeDetailResultData extends BaseResultData {
    private static final long serialVersionUID = 3588223308169644635L;
    public boolean hasMore;
    public String host;
    public int total;
    /**
     * The list starts empty and is only ever appended to, so parsing twice into the same instance
     * accumulates items.
     */
    public List<TubeInfo> tubeInfoList = new ArrayList<>();

    @Override
    public void parseJson(@Nullable JSONObject jSONObject) {
        super.parseJson(jSONObject);
        if (jSONObject == null) {
            return;
        }
        try {
            // host is read before decoding, so it is kept even when the data payload is empty or
            // invalid.
            this.host = jSONObject.optString("host");
            String responseData = EncryptHelper.getResponseData(jSONObject.optString("data"));
            if (TextUtils.isEmpty(responseData)) {
                return;
            }
            JSONObject dataJson = new JSONObject(responseData);
            this.total = dataJson.optInt("total");
            this.hasMore = dataJson.optBoolean("hasMore");
            JSONArray tubeInfoListArray = dataJson.optJSONArray("tubeInfoList");
            if (tubeInfoListArray != null && tubeInfoListArray.length() > 0) {
                for (int i = 0; i < tubeInfoListArray.length(); i++) {
                    JSONObject tubeInfoJson = tubeInfoListArray.optJSONObject(i);
                    // Entries that are not objects are skipped, so the list can be shorter than
                    // the array. For example, [{...}, 5, {...}] yields two items.
                    if (tubeInfoJson != null) {
                        TubeInfo tubeInfo = new TubeInfo();
                        tubeInfo.parseJson(tubeInfoJson);
                        // llsid is read after super.parseJson has run, so each item carries the
                        // llsid of the response it came from.
                        tubeInfo.llsid = this.llsid;
                        this.tubeInfoList.add(tubeInfo);
                    }
                }
            }
        } catch (Exception e10) {
            // Items added before a parse failure stay in the list, and the failure is only logged.
            Logger.printStackTrace(e10);
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        JsonHelper.putValue(json, "tubeInfoList", this.tubeInfoList);
        JsonHelper.putValue(json, "total", this.total);
        JsonHelper.putValue(json, "host", this.host);
        JsonHelper.putValue(json, "hasMore", this.hasMore);
        return json;
    }
}
