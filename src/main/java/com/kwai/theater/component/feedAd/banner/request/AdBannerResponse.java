/*
 * Turns a banner-ad server reply into a list of KwaiAdInfo. After the base fields are parsed, the
 * "data" string goes through EncryptHelper.getResponseData, the result is read as a JSON array,
 * and each object in it becomes one KwaiAdInfo appended to mAdInfoList, keeping its raw JSON in
 * originString.
 */
package com.kwai.theater.component.feedAd.banner.request;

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

public class AdBannerResponse extends BaseResultData {
    private static final long serialVersionUID = 7422580330974298392L;
    public List<KwaiAdInfo> mAdInfoList;

    public AdBannerResponse() {
        if (PatchProxy.applyVoid(this, AdBannerResponse.class, "1")) {
            return;
        }
        // The list starts empty, so a null object, a blank payload or a failed parse leaves
        // callers with an empty list, never null.
        this.mAdInfoList = new ArrayList<>(8);
    }

    @Override
    public void parseJson(@Nullable JSONObject object) {
        if (PatchProxy.applyVoidOneRefs(object, this, AdBannerResponse.class, "2")) {
            return;
        }
        super.parseJson(object);
        if (object == null) {
            return;
        }
        try {
            // optString yields an empty string when "data" is missing.
            String responseData = EncryptHelper.getResponseData(object.optString("data"));
            if (!TextUtils.isEmpty(responseData)) {
                JSONArray array = new JSONArray(responseData);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject itemObject = array.optJSONObject(i);
                        // Array entries that are not JSON objects are skipped, not turned into
                        // empty ads.
                        if (itemObject != null) {
                            KwaiAdInfo kwaiAdInfo = new KwaiAdInfo();
                            kwaiAdInfo.parseJson(itemObject);
                            // Keeps the exact serialized item alongside the parsed fields.
                            kwaiAdInfo.originString = itemObject.toString();
                            this.mAdInfoList.add(kwaiAdInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A parse failure is only logged; any ads added before the failing element remain in
            // the list.
            Logger.printStackTrace(e);
        }
    }
}
