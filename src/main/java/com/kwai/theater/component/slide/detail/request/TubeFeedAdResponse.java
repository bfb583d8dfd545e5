/*
 * Parses the tube feed ad response: the base fields first, then a data string that is passed
 * through EncryptHelper and read as a JSON array of ad objects. Each object becomes an AdInfo2 in
 * mAdInfoList.
 */
package com.kwai.theater.component.slide.detail.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.ad.AdInfo2;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TubeFeedAdResponse extends BaseResultData {
    private static final long serialVersionUID = 5278289421255944371L;

    /**
     * This list is appended to and never cleared, so a second parseJson call adds to the earlier
     * entries.
     */
    public List<AdInfo2> mAdInfoList = new ArrayList<>();

    @Override
    public void parseJson(@Nullable JSONObject json) {
        super.parseJson(json);
        if (json == null) {
            return;
        }
        try {
            String data = json.optString("data");
            data = EncryptHelper.getResponseData(data);
            if (!TextUtils.isEmpty(data)) {
                final JSONArray dataArray = new JSONArray(data);
                if (dataArray.length() > 0) {
                    for (int i = 0; i < dataArray.length(); i++) {
                        final JSONObject dataObject = dataArray.optJSONObject(i);
                        if (dataObject != null) {
                            AdInfo2 adInfo = new AdInfo2();
                            adInfo.parseJson(dataObject);
                            // Keeps the raw JSON text of each ad alongside its parsed fields.
                            adInfo.originString = dataObject.toString();
                            mAdInfoList.add(adInfo);
                        }
                    }
                }
            }
        } catch (Exception exception) {
            // Any parse failure is logged and swallowed; ads added before the failing element stay
            // in the list.
            Logger.printStackTrace(exception);
        }
    }
}
