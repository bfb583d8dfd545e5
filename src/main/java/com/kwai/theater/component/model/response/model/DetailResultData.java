/*
 * Turns one feed response into DetailInfo items: parseJson decrypts the "data" field, reads tube
 * info, ad gap and ad-block settings, and appends one DetailInfo per entry of
 * "tubeAppFeedDetailList" to mDetailInfoList. Every item is stamped with the response llsid, the
 * scene passed to the constructor and the same TubeInfo object. toJson writes the item list and
 * tube info back out, while mOriginalList is only stored and returned.
 */
package com.kwai.theater.component.model.response.model;

import android.text.TextUtils;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailResultData extends BaseResultData {
    private static final long serialVersionUID = 511087008941800595L;
    public AdBlockConfig adBlockConfig;
    public boolean adFiltered;
    public FeedAdGapConfig feedAdGapConfig;
    public TubeInfo tubeInfo;
    public SlideLocalScene mSlideScene;
    public List<DetailInfo> mDetailInfoList;
    private List<DetailInfo> mOriginalList;

    public DetailResultData(SlideLocalScene slideLocalScene) {
        this.mDetailInfoList = new ArrayList<>();
        this.mOriginalList = new ArrayList<>();
        this.adFiltered = false;
        this.feedAdGapConfig = new FeedAdGapConfig();
        this.adBlockConfig = new AdBlockConfig();
        this.mSlideScene = slideLocalScene;
    }

    /**
     * Returns the list itself, not a copy; it is null only after setCtAdTemplateList(null).
     */
    public List<DetailInfo> getCtAdTemplateList() {
        return this.mDetailInfoList == null ? null : this.mDetailInfoList;
    }

    public List<DetailInfo> getOriginalList() {
        return this.mOriginalList;
    }

    /**
     * Items are appended, not replaced, so parsing twice into one object doubles the list. A
     * throwable is logged and ends parsing, keeping the items and settings read before it.
     */
    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        if (json == null) {
            return;
        }
        try {
            String rawData = json.optString("data");
            // the "data" field is encrypted
            String responseData = EncryptHelper.getResponseData(rawData);
            // Stops before any setting is replaced when the decoded data is empty or the raw field
            // is the literal "null", leaving tubeInfo null and the constructor's empty configs in
            // place.
            if (TextUtils.isEmpty(responseData) || rawData.equals("null"))
                return;
            JSONObject dataJson = JsonHelper.newJSONObject(responseData);
            this.tubeInfo = new TubeInfo();
            this.tubeInfo.parseJson(dataJson.optJSONObject("tubeInfo"));
            
            this.feedAdGapConfig = new FeedAdGapConfig();
            this.feedAdGapConfig.parseJson(dataJson.optJSONObject("feedAdGapConfig"));
            
            this.adBlockConfig = new AdBlockConfig();
            this.adBlockConfig.parseJson(dataJson.optJSONObject("adBlockConfig"));

            JSONArray detailArray = dataJson.optJSONArray("tubeAppFeedDetailList");
            if (detailArray != null && detailArray.length() > 0) {
                for (int i = 0; i < detailArray.length(); i++) {
                    JSONObject detailJson = detailArray.optJSONObject(i);
                    if (detailJson != null) {
                        DetailInfo detailInfo = new DetailInfo();
                        detailInfo.parseJson(detailJson);
                        // The response-level llsid and scene overwrite whatever the item parsed,
                        // and every item shares this one TubeInfo instead of the one its
                        // constructor made.
                        detailInfo.llsid = this.llsid;
                        detailInfo.mSlideLocalScene = this.mSlideScene;
                        detailInfo.tubeInfo = this.tubeInfo;
                        this.mDetailInfoList.add(detailInfo);
                    }
                }
            }
            
        } catch (Throwable throwable) {
            Logger.printStackTrace(throwable);
        }
    }

    public void setCtAdTemplateList(List<DetailInfo> list) {
        this.mDetailInfoList = list;
    }

    public void setOriginalList(List<DetailInfo> list) {
        this.mOriginalList = list;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        JsonHelper.putValue(json, "tubeAppFeedDetailList", this.mDetailInfoList);
        JsonHelper.putValue(json, "tubeInfo", this.tubeInfo);
        return json;
    }
}
