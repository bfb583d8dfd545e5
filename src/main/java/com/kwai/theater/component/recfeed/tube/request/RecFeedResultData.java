/*
 * Holds one recommended-feed response. parseJson decodes the "data" field through EncryptHelper,
 * then fills last-watched items, feed items, tag groups, hasMore and historyLimitCount. toJson
 * writes these fields back out. Each parsed tube item is stamped with the response's llsid. Feed
 * items are also set up as ads when an ad param was given.
 */
package com.kwai.theater.component.recfeed.tube.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.theater.framework.core.model.RecAdParam;
import com.kwai.theater.framework.core.model.SelectInfo;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;
import com.kwai.theater.utility.JsonUtil;
import com.kwai.theater.utility.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RecFeedResultData extends BaseResultData {

    private static final long serialVersionUID = 4200733339719277993L;

    public List<TubeInfo> lastWatchInfoList = new ArrayList<>();

    public List<TubeInfo> tubeInfoList = new ArrayList<>();

    public List<SelectInfo> selectInfo = new ArrayList<>();

    /**
     * When set, it is passed to TubeInfoHelper.setupTubeAd for each feed item. When null, ad setup
     * is skipped.
     */
    @Nullable public RecAdParam mRecAdParam;

    public String host;

    public boolean hasMore;

    /**
     * Upper bound on how many history ids the page list keeps. It is 0 when absent from the
     * payload.
     */
    public int historyLimitCount;

    public RecFeedResultData(@Nullable RecAdParam recAdParam) {
        mRecAdParam = recAdParam;
    }

    @Override
    public void parseJson(@Nullable JSONObject jsonObject) {
        super.parseJson(jsonObject);
        if (jsonObject == null) {
            return;
        }

        try {
            host = jsonObject.optString("host");
            // The payload arrives encoded inside "data". When decoding yields an empty string, the
            // lists stay empty and hasMore stays false, which ends paging.
            String dataJson = EncryptHelper.getResponseData(jsonObject.optString("data"));
            if (!TextUtils.isEmpty(dataJson)) {
                JSONObject data = new JSONObject(dataJson);
                lastWatchInfoList =
                        JsonUtil.parseJson2List(
                                "lastWatchInfoList",
                                data,
                                new Function<JSONObject, TubeInfo>() {
                                    @Override
                                    public TubeInfo apply(JSONObject json) {
                                        TubeInfo info = new TubeInfo();
                                        info.parseJson(json);
                                        // Items carry this response's llsid so later reporting can
                                        // tie them to this response.
                                        info.llsid = llsid;
                                        return info;
                                    }
                                });
                tubeInfoList =
                        JsonUtil.parseJson2List(
                                "tubeInfoList",
                                data,
                                new Function<JSONObject, TubeInfo>() {
                                    @Override
                                    public TubeInfo apply(JSONObject json) {
                                        TubeInfo info = new TubeInfo();
                                        info.parseJson(json);
                                        info.llsid = llsid;
                                        // Only feed items get ad setup. Last-watched items do not.
                                        if (mRecAdParam != null) {
                                            TubeInfoHelper.setupTubeAd(
                                                    info, mRecAdParam, "");
                                        }
                                        return info;
                                    }
                                });
                selectInfo =
                        JsonUtil.parseJson2List(
                                "selectInfo",
                                data,
                                new Function<JSONObject, SelectInfo>() {
                                    @Override
                                    public SelectInfo apply(JSONObject json) {
                                        SelectInfo info = new SelectInfo();
                                        info.parseJson(json);
                                        return info;
                                    }
                                });
                // optBoolean and optInt fall back to false and 0. A missing hasMore therefore
                // stops paging, and a missing historyLimitCount stops history growth.
                hasMore = data.optBoolean("hasMore");
                historyLimitCount = data.optInt("historyLimitCount");
            }
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    @Override
    public JSONObject toJson() {
        // Fields are written flat at the top level, not inside an encoded "data" object.
        // mRecAdParam is not written.
        JSONObject json = super.toJson();
        JsonHelper.putValue(json, "lastWatchInfoList", lastWatchInfoList);
        JsonHelper.putValue(json, "tubeInfoList", tubeInfoList);
        JsonHelper.putValue(json, "selectInfo", selectInfo);
        JsonHelper.putValue(json, "host", host);
        JsonHelper.putValue(json, "hasMore", hasMore);
        JsonHelper.putValue(json, "historyLimitCount", historyLimitCount);
        return json;
    }
}
