/*
 * Holds the panel's response: recent-watch tubes, recommended tubes, selection info, host, a
 * has-more flag and a history limit. parseJson reads base fields and host, then turns the "data"
 * string into JSON through EncryptHelper and fills the lists and scalars from it. Each tube item
 * copies this response's llsid. toJson writes every field back at the top level, not inside a
 * "data" string, so its output is shaped differently from what parseJson reads.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.rec;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.model.SelectInfo;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;
import com.kwai.theater.utility.JsonUtil;
import com.kwai.theater.utility.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PanelResultData extends BaseResultData {
    private static final long serialVersionUID = 4200733339719277993L;

    public List<TubeInfo> lastWatchInfoList;
    public List<TubeInfo> tubeInfoList;
    public List<SelectInfo> selectInfo;
    public String host;
    public boolean hasMore;
    public int historyLimitCount;

    public PanelResultData() {
        if (PatchProxy.applyVoid(this, PanelResultData.class, "1")) {
            return;
        }
        // Lists start empty, so they stay empty rather than null when the response has no usable
        // data.
        this.lastWatchInfoList = new ArrayList<>();
        this.tubeInfoList = new ArrayList<>();
        this.selectInfo = new ArrayList<>();
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        if (PatchProxy.applyVoidOneRefs(json, this, PanelResultData.class, "2")) {
            return;
        }
        // Base fields are parsed first, and the llsid each tube item copies below is whatever
        // value the object holds after that call.
        super.parseJson(json);
        // With null input the base parse still runs, and every field here keeps its default.
        if (json == null) {
            return;
        }
        try {
            this.host = json.optString("host");
            // The tube lists and flags come only from the string in "data" after EncryptHelper
            // processes it; if that yields an empty string, only host is set and the lists stay
            // empty.
            String responseData = EncryptHelper.getResponseData(json.optString("data"));
            if (TextUtils.isEmpty(responseData)) {
                return;
            }
            JSONObject data = new JSONObject(responseData);
            this.lastWatchInfoList = JsonUtil.parseJson2List("lastWatchInfoList", data, new Function<JSONObject, TubeInfo>() {
                @Override
                public TubeInfo apply(JSONObject object) {
                    Object result = PatchProxy.applyOneRefs(object, this, getClass(), "1");
                    if (result != PatchProxyResult.class) {
                        return (TubeInfo) result;
                    }
                    TubeInfo tubeInfo = new TubeInfo();
                    tubeInfo.parseJson(object);
                    // Copying the response's llsid onto each item lets every tube carry its
                    // response id on its own.
                    tubeInfo.llsid = PanelResultData.this.llsid;
                    return tubeInfo;
                }
            });
            this.tubeInfoList = JsonUtil.parseJson2List("tubeInfoList", data, new Function<JSONObject, TubeInfo>() {
                @Override
                public TubeInfo apply(JSONObject object) {
                    Object result = PatchProxy.applyOneRefs(object, this, getClass(), "1");
                    if (result != PatchProxyResult.class) {
                        return (TubeInfo) result;
                    }
                    TubeInfo tubeInfo = new TubeInfo();
                    tubeInfo.parseJson(object);
                    tubeInfo.llsid = PanelResultData.this.llsid;
                    return tubeInfo;
                }
            });
            // Selection entries are parsed without an llsid, unlike the two tube lists.
            this.selectInfo = JsonUtil.parseJson2List("selectInfo", data, new Function<JSONObject, SelectInfo>() {
                @Override
                public SelectInfo apply(JSONObject object) {
                    Object result = PatchProxy.applyOneRefs(object, this, getClass(), "1");
                    if (result != PatchProxyResult.class) {
                        return (SelectInfo) result;
                    }
                    SelectInfo selectInfo = new SelectInfo();
                    selectInfo.parseJson(object);
                    return selectInfo;
                }
            });
            // A missing key gives false for hasMore and 0 for historyLimitCount.
            this.hasMore = data.optBoolean("hasMore");
            this.historyLimitCount = data.optInt("historyLimitCount");
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    @Override
    public JSONObject toJson() {
        Object result = PatchProxy.apply(this, PanelResultData.class, "3");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // Lists are written as JSON values next to the base fields, not re-encoded into a "data"
        // string.
        JSONObject json = super.toJson();
        JsonHelper.putValue(json, "lastWatchInfoList", this.lastWatchInfoList);
        JsonHelper.putValue(json, "tubeInfoList", this.tubeInfoList);
        JsonHelper.putValue(json, "selectInfo", this.selectInfo);
        JsonHelper.putValue(json, "host", this.host);
        JsonHelper.putValue(json, "hasMore", this.hasMore);
        JsonHelper.putValue(json, "historyLimitCount", this.historyLimitCount);
        return json;
    }
}
