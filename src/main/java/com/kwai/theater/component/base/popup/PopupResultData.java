/*
 * Parses the popup response. It reads llsid, passes the "data" string through EncryptHelper, and
 * turns each JSON object in the resulting array into a HomeDialogInfo added to homeDialogInfoList.
 */
package com.kwai.theater.component.base.popup;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.model.HomeDialogInfo;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopupResultData extends BaseResultData {
    public long llsid;
    /**
     * Starts empty and is only ever appended to, so calling parseJson twice on one instance adds
     * both results.
     */
    public List<HomeDialogInfo> homeDialogInfoList = new ArrayList<>();

    @Override
    public void parseJson(@Nullable JSONObject jSONObject) {
        super.parseJson(jSONObject);
        // A null response leaves llsid at 0 and the list empty.
        if (jSONObject == null) {
            return;
        }
        try {
            String optString = jSONObject.optString("data");
            this.llsid = jSONObject.optLong("llsid");
            String responseData = EncryptHelper.getResponseData(optString);
            // An empty decoded payload ends parsing with the list empty, while llsid has already
            // been read.
            if (TextUtils.isEmpty(responseData)) {
                return;
            }
            JSONArray jSONArray = new JSONArray(responseData);
            if (jSONArray.length() > 0) {
                for (int i10 = 0; i10 < jSONArray.length(); i10++) {
                    JSONObject optJSONObject = jSONArray.optJSONObject(i10);
                    // Array elements that are not JSON objects are skipped without stopping the
                    // loop.
                    if (optJSONObject != null) {
                        HomeDialogInfo homeDialogInfo = new HomeDialogInfo();
                        homeDialogInfo.parseJson(optJSONObject);
                        this.homeDialogInfoList.add(homeDialogInfo);
                    }
                }
            }
        } catch (Exception e10) {
            // Any parse error is only logged. Dialogs added before the failure stay in the list.
            Logger.printStackTrace(e10);
        }
    }
}
