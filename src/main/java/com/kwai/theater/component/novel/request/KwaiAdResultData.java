/*
 * Parses a novel ad response. The base fields are parsed first; then the data field is passed
 * through EncryptHelper.getResponseData and read as JSON that holds an adViews array. Each array
 * entry becomes a KwaiAdInfo kept in adViews, and the first entry is exposed as kwaiAdInfo.
 * kwaiAdInfo stays null when the array is missing or empty, or when parsing fails.
 */
package com.kwai.theater.component.novel.request;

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

public class KwaiAdResultData extends BaseResultData {
    private static final long serialVersionUID = -5288705273861074723L;
    private List<KwaiAdInfo> adViews;
    @Nullable
    public KwaiAdInfo kwaiAdInfo;

    public KwaiAdResultData() {
        if (PatchProxy.applyVoid(this, KwaiAdResultData.class, "1")) {
            return;
        }
        this.adViews = new ArrayList();
    }

    @Override
    public void parseJson(@Nullable JSONObject jsonObject) {
        if (PatchProxy.applyVoidOneRefs(jsonObject, this, KwaiAdResultData.class, "2")) {
            return;
        }
        super.parseJson(jsonObject);
        if (jsonObject == null) {
            return;
        }
        try {
            // Parsing continues only when the processed string is non-empty.
            String responseData = EncryptHelper.getResponseData(jsonObject.optString("data"));
            if (!TextUtils.isEmpty(responseData)) {
                JSONArray optJSONArray = new JSONObject(responseData).optJSONArray("adViews");
                if (optJSONArray != null) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        KwaiAdInfo kwaiAdInfo = new KwaiAdInfo();
                        kwaiAdInfo.parseJson(optJSONArray.optJSONObject(i));
                        // The raw JSON of each entry is kept in originString next to the parsed
                        // fields. If an entry is not an object, optJSONObject returns null and
                        // this call throws. The catch then ends parsing before kwaiAdInfo is set,
                        // even if earlier entries were already added.
                        kwaiAdInfo.originString = optJSONArray.optJSONObject(i).toString();
                        this.adViews.add(kwaiAdInfo);
                    }
                }
                if (this.adViews.size() > 0) {
                    this.kwaiAdInfo = this.adViews.get(0);
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }
}
