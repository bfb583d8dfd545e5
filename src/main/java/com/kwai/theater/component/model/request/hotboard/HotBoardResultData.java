/*
 * Response model for the hot board request. parseJson first lets BaseResultData parse the common
 * fields, then reads the "data" string and passes it through EncryptHelper.getResponseData. If the
 * result is not empty, it parses it into a list of TubeInfo entries and a list of board tabs. Each
 * TubeInfo receives this response's llsid and is prepared by TubeInfoHelper.setupTubeAd. toJson
 * writes back the base fields plus the tube list only.
 */
package com.kwai.theater.component.model.request.hotboard;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.model.HotBoardTabInfo;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;
import com.kwai.theater.utility.JsonUtil;
import com.kwai.theater.utility.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HotBoardResultData extends BaseResultData {
    private static final long serialVersionUID = -2906146392625855508L;
    /**
     * Tabs parsed from "boardSelectInfo"; the whole list is replaced on each successful parse.
     */
    public List<HotBoardTabInfo> hotBoardTabInfoList;
    /**
     * Tubes parsed from "hotBoardInfos"; this is the only list that toJson writes back.
     */
    public List<TubeInfo> hotBoardInfos;

    public HotBoardResultData() {
        if (PatchProxy.applyVoid(this, HotBoardResultData.class, "1")) {
            return;
        }
        // Both lists start empty, so they are non-null before any parse, unless the PatchProxy
        // hook skips this constructor body.
        hotBoardTabInfoList = new ArrayList<>();
        hotBoardInfos = new ArrayList<>();
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        if (PatchProxy.applyVoidOneRefs(json, this, HotBoardResultData.class, "2")) {
            return;
        }
        // The base fields are parsed before the null check, so super.parseJson also receives null
        // input.
        super.parseJson(json);
        if (json == null) {
            return;
        }
        try {
            String data = json.optString("data");
            // The raw data string goes through EncryptHelper first; if that yields an empty
            // string, both lists keep their previous contents.
            data = EncryptHelper.getResponseData(data);
            if (!TextUtils.isEmpty(data)) {

                final JSONObject jsonData = JsonHelper.newJSONObject(data);
                // Tubes are parsed before tabs; if tube parsing throws, the catch below skips the
                // tab list as well, leaving it unchanged.
                hotBoardInfos = JsonUtil.parseJson2List(
                        "hotBoardInfos", jsonData,
                        new Function<JSONObject, TubeInfo>() {
                            @Override
                            public TubeInfo apply(JSONObject jsonObject) {
                                Object patchResult = PatchProxy.applyOneRefs(jsonObject, this, getClass(), "1");
                                if (patchResult != PatchProxyResult.class) {
                                    return (TubeInfo) patchResult;
                                }
                                TubeInfo tube = new TubeInfo();
                                tube.parseJson(jsonObject);
                                // Copies this response's llsid into each tube, reading the field
                                // at the moment each element is parsed.
                                tube.llsid = llsid;
                                TubeInfoHelper.setupTubeAd(tube, null, "");
                                return tube;
                            }
                        }

                );

                hotBoardTabInfoList = JsonUtil
                        .parseJson2List(
                                "boardSelectInfo", jsonData,
                                new Function<JSONObject, HotBoardTabInfo>() {
                                    @Override
                                    public HotBoardTabInfo apply(JSONObject jsonObject) {
                                        Object patchResult = PatchProxy.applyOneRefs(jsonObject, this,
                                                getClass(), "1");
                                        if (patchResult != PatchProxyResult.class) {
                                            return (HotBoardTabInfo) patchResult;
                                        }
                                        HotBoardTabInfo info = new HotBoardTabInfo();
                                        info.parseJson(jsonObject);
                                        return info;
                                    }
                                }
                        );
            }
        } catch (Throwable e) {
            // Errors inside the try are only logged, so callers get whatever lists were already
            // assigned rather than an exception.
            Logger.printStackTrace(e);
        }
    }

    @Override
    public JSONObject toJson() {
        Object patchResult = PatchProxy.apply(this, HotBoardResultData.class, "3");
        if (patchResult != PatchProxyResult.class) {
            return (JSONObject) patchResult;
        }
        // Writes hotBoardInfos at the top level of the JSON, not inside a "data" string as
        // parseJson reads it, and leaves out hotBoardTabInfoList.
        JSONObject json = super.toJson();
        JsonHelper.putValue(json, "hotBoardInfos", hotBoardInfos);
        return json;
    }
}
