package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps KwaiAdInfo.AdMaterialInfo2 to and from JSON, one key a field under the field's name; toJson
 * leaves out the values that equal their defaults (0, false, empty or null).
 */
public class AdMaterialInfo2Holder implements IJsonParseHolder<KwaiAdInfo.AdMaterialInfo2> {
    @Override
    public void parseJson(KwaiAdInfo.AdMaterialInfo2 adMaterialInfo2, JSONObject json) {
        if (json == null) {
            return;
        }
        adMaterialInfo2.adCoverInfoList = new ArrayList<>();
        JSONArray adCoverInfoListArray = json.optJSONArray("adCoverInfoList");
        if (adCoverInfoListArray != null) {
            for (int i = 0; i < adCoverInfoListArray.length(); i++) {
                KwaiAdInfo.AdCoverInfo2 item = new KwaiAdInfo.AdCoverInfo2();
                item.parseJson(adCoverInfoListArray.optJSONObject(i));
                adMaterialInfo2.adCoverInfoList.add(item);
            }
        }
        adMaterialInfo2.adVideoInfoList = new ArrayList<>();
        JSONArray adVideoInfoListArray = json.optJSONArray("adVideoInfoList");
        if (adVideoInfoListArray != null) {
            for (int i = 0; i < adVideoInfoListArray.length(); i++) {
                KwaiAdInfo.AdVideoInfo2 item = new KwaiAdInfo.AdVideoInfo2();
                item.parseJson(adVideoInfoListArray.optJSONObject(i));
                adMaterialInfo2.adVideoInfoList.add(item);
            }
        }
        adMaterialInfo2.materialType = json.optInt("materialType");
        adMaterialInfo2.adLiveThumbnailUrls = new ArrayList<>();
        JSONArray adLiveThumbnailUrlsArray = json.optJSONArray("adLiveThumbnailUrls");
        if (adLiveThumbnailUrlsArray != null) {
            for (int i = 0; i < adLiveThumbnailUrlsArray.length(); i++) {
                KwaiAdInfo.AdUrlInfo item = new KwaiAdInfo.AdUrlInfo();
                item.parseJson(adLiveThumbnailUrlsArray.optJSONObject(i));
                adMaterialInfo2.adLiveThumbnailUrls.add(item);
            }
        }
    }

    @Override
    public JSONObject toJson(KwaiAdInfo.AdMaterialInfo2 adMaterialInfo2, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (adMaterialInfo2.adCoverInfoList != null) {
            JsonHelper.putValue(json, "adCoverInfoList", adMaterialInfo2.adCoverInfoList);
        }
        if (adMaterialInfo2.adVideoInfoList != null) {
            JsonHelper.putValue(json, "adVideoInfoList", adMaterialInfo2.adVideoInfoList);
        }
        if (adMaterialInfo2.materialType != 0) {
            JsonHelper.putValue(json, "materialType", adMaterialInfo2.materialType);
        }
        if (adMaterialInfo2.adLiveThumbnailUrls != null) {
            JsonHelper.putValue(json, "adLiveThumbnailUrls", adMaterialInfo2.adLiveThumbnailUrls);
        }
        return json;
    }
}
