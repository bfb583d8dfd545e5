package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.ad.FeedAd;
import com.kwai.theater.framework.core.response.ad.FeedAdBiddingInfo;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps FeedAd to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null). biddingInfosMap is an object whose
 * keys each hold a list of bidding infos; mThirdAdInfo is transient and not written.
 */
public class FeedAdHolder implements IJsonParseHolder<FeedAd> {
    @Override
    public void parseJson(FeedAd feedAd, JSONObject json) {
        if (json == null) {
            return;
        }
        feedAd.replaceCount = json.optInt("replaceCount");
        feedAd.biddingInfos = new ArrayList<>();
        JSONArray biddingInfosArray = json.optJSONArray("biddingInfos");
        if (biddingInfosArray != null) {
            for (int i = 0; i < biddingInfosArray.length(); i++) {
                FeedAdBiddingInfo item = new FeedAdBiddingInfo();
                item.parseJson(biddingInfosArray.optJSONObject(i));
                feedAd.biddingInfos.add(item);
            }
        }
        feedAd.adInfoList = new ArrayList<>();
        JSONArray adInfoListArray = json.optJSONArray("adInfoList");
        if (adInfoListArray != null) {
            for (int i = 0; i < adInfoListArray.length(); i++) {
                KwaiAdInfo item = new KwaiAdInfo();
                item.parseJson(adInfoListArray.optJSONObject(i));
                feedAd.adInfoList.add(item);
            }
        }
        feedAd.biddingInfosMap = new HashMap<>();
        JSONObject biddingInfosMapObject = json.optJSONObject("biddingInfosMap");
        if (biddingInfosMapObject != null) {
            Iterator<String> keys = biddingInfosMapObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                List<FeedAdBiddingInfo> list = new ArrayList<>();
                JSONArray array = biddingInfosMapObject.optJSONArray(key);
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        FeedAdBiddingInfo item = new FeedAdBiddingInfo();
                        item.parseJson(array.optJSONObject(i));
                        list.add(item);
                    }
                }
                feedAd.biddingInfosMap.put(key, list);
            }
        }
    }

    @Override
    public JSONObject toJson(FeedAd feedAd, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (feedAd.replaceCount != 0) {
            JsonHelper.putValue(json, "replaceCount", feedAd.replaceCount);
        }
        if (feedAd.biddingInfos != null) {
            JsonHelper.putValue(json, "biddingInfos", feedAd.biddingInfos);
        }
        if (feedAd.adInfoList != null) {
            JsonHelper.putValue(json, "adInfoList", feedAd.adInfoList);
        }
        if (feedAd.biddingInfosMap != null) {
            JSONObject biddingInfosMapObject = new JSONObject();
            for (Map.Entry<String, List<FeedAdBiddingInfo>> entry : feedAd.biddingInfosMap.entrySet()) {
                JsonHelper.putValue(biddingInfosMapObject, entry.getKey(), JsonHelper.listToJsonArray(entry.getValue()));
            }
            JsonHelper.putValue(json, "biddingInfosMap", biddingInfosMapObject);
        }
        return json;
    }
}
