/*
 * Turns one search response into a page of results. parseJson first lets the base class read the
 * outer object. It then decodes the "data" string with EncryptHelper, parses it as JSON, and fills
 * the paging flag, layout type, autoplay flag, result items and landing-page filter choices.
 * SearchResultPageList builds a fresh instance for each response and reads drawDetailList and
 * hasMore from it. Any exception during parsing is logged and stops the rest, so fields keep
 * whatever was filled before it.
 */
package com.kwai.theater.component.search.result.reuqest;

import androidx.annotation.Nullable;

import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.model.SelectInfo;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;
import com.kwai.theater.utility.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索结果的普通数据模型
 */
public class SearchResultData extends BaseResultData {

    private static final long serialVersionUID = -4057232282935353098L;
    /**
     * Read from "hasMore" and false when absent; the page list uses it to decide whether another
     * page can be loaded.
     */
    public boolean hasMore;
    public List<DetailInfo> drawDetailList = new ArrayList();
    /**
     * Layout type, 1 (single-column) unless the response says otherwise; isSingleStyle compares it
     * with PAGE_STYLE_SINGLE.
     */
    public int showType = 1;
    public List<SelectInfo> landingPageSelectInfos = new ArrayList();
    /**
     * Starts as an empty SelectInfo and is only filled when the decoded text mentions
     * landingPageTagSelectInfos.
     */
    public SelectInfo landingPageTagSelectInfos = new SelectInfo();
    public boolean enableAutoPlay;

    public static final int PAGE_STYLE_SINGLE = 1;
    public static final int PAGE_STYLE_TWO = 2;

    public boolean isSingleStyle(){
        return showType==PAGE_STYLE_SINGLE;
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        super.parseJson(json);
        if (json == null) {
            return;
        }
        try {
            // The "data" field holds a string that must pass through EncryptHelper before it is
            // JSON; an empty result skips all parsing below and leaves the defaults.
            String responseData = EncryptHelper.getResponseData(json.optString("data"));
            if (StringUtil.isNotEmpty(responseData)) {
                JSONObject jsonObject = new JSONObject(responseData);
                hasMore = jsonObject.optBoolean("hasMore");
                // A missing showType falls back to the single style, 1.
                showType = jsonObject.optInt("showType", PAGE_STYLE_SINGLE);
                // A missing key means autoplay is on, since the default passed is true.
                enableAutoPlay = jsonObject.optBoolean("enableAutoPlay", true);
                JSONArray resultList = jsonObject.optJSONArray("resultList");
                if (resultList != null && resultList.length() > 0) {
                    for (int i = 0; i < resultList.length(); i++) {
                        JSONObject itemObj = resultList.optJSONObject(i);
                        // Entries that are not JSON objects are skipped without stopping the loop.
                        if (itemObj != null) {
                            DetailInfo detailInfo = new DetailInfo();
                            detailInfo.parseJson(itemObj);
                            // Copies this response's llsid onto each item, so every result carries
                            // the id of the response it came from.
                            detailInfo.llsid = llsid;
                            PhotoInfo photoInfo =
                                    com.kwai.theater.component.model.response.helper.DetailInfoHelper
                                            .getPhotoInfo(detailInfo);
                            // Sets up the item's tube ad info with the episode photo id taken from
                            // its photo info.
                            TubeInfoHelper.setupTubeAd(detailInfo.tubeInfo,null,photoInfo.tubeEpisode.episodePhotoId);
                            drawDetailList.add(detailInfo);
                        }
                    }
                }

                JSONArray landingPageSelectJsonArray =
                        jsonObject.optJSONArray("landingPageSelectInfos");
                if (landingPageSelectJsonArray != null && landingPageSelectJsonArray.length() > 0) {
                    for (int i = 0; i < landingPageSelectJsonArray.length(); i++) {
                        JSONObject itemObj = landingPageSelectJsonArray.optJSONObject(i);
                        if (itemObj != null) {
                            SelectInfo selectInfo = new SelectInfo();
                            selectInfo.parseJson(itemObj);
                            landingPageSelectInfos.add(selectInfo);
                        }
                    }
                }

                // This checks the whole decoded text for the key name, not only the top-level
                // keys, before the nested object is parsed into the existing SelectInfo.
                if (responseData.contains("landingPageTagSelectInfos")) {
                    JSONObject object = jsonObject.optJSONObject("landingPageTagSelectInfos");
                    landingPageTagSelectInfos.parseJson(object);
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }
}
