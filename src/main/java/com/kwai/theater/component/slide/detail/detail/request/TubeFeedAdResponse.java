/*
 * Parses a feed-ad response into a list of KwaiAdInfo objects. After the base fields are parsed,
 * the data string is passed through EncryptHelper.getResponseData and read as a JSON array. Each
 * object element of that array becomes one ad, and the ad keeps its raw JSON text in originString.
 */
package com.kwai.theater.component.slide.detail.detail.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TubeFeedAdResponse extends BaseResultData {
    private static final long serialVersionUID = 5278289421255944371L;
    /**
     * Starts empty and is only appended to, so a response that is null, empty or fails to parse
     * leaves an empty list rather than null.
     */
    public List<KwaiAdInfo> mAdInfoList;

    public TubeFeedAdResponse() {
        if (PatchProxy.applyVoid(this, TubeFeedAdResponse.class, "1")) {
            return;
        }
        this.mAdInfoList = new ArrayList();
    }

    @Override
    public void parseJson(@Nullable JSONObject jsonObject) {
        if (PatchProxy.applyVoidOneRefs(jsonObject, this, TubeFeedAdResponse.class, "2")) {
            return;
        }
        super.parseJson(jsonObject);
        if (jsonObject == null) {
            return;
        }
        // Any exception during decoding or parsing is logged and swallowed, and ads added before
        // the failure stay in the list.
        try {
            String responseData = EncryptHelper.getResponseData(jsonObject.optString("data"));
            if (!TextUtils.isEmpty(responseData)) {
                JSONArray adArray = new JSONArray(responseData);
                if (adArray.length() > 0) {
                    for (int i = 0; i < adArray.length(); i++) {
                        JSONObject adObject = adArray.optJSONObject(i);
                        // Array elements that are not JSON objects are skipped.
                        if (adObject != null) {
                            KwaiAdInfo kwaiAdInfo = new KwaiAdInfo();
                            kwaiAdInfo.parseJson(adObject);
                            kwaiAdInfo.originString = adObject.toString();
                            this.mAdInfoList.add(kwaiAdInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }
}
