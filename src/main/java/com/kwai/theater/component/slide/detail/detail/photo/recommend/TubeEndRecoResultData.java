/*
 * Parses the recommendation response. After the base fields are parsed, the "data" string is
 * passed through EncryptHelper.getResponseData, and the resulting JSON fills hasMore,
 * historyLimitCount and tubeInfoList. Each parsed TubeInfo gets this response's llsid, and parse
 * failures are reported rather than thrown.
 */
package com.kwai.theater.component.slide.detail.detail.photo.recommend;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;
import com.kwai.theater.utility.JsonUtil;
import com.kwai.theater.utility.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TubeEndRecoResultData extends BaseResultData {
    public boolean hasMore;

    public List<TubeInfo> tubeInfoList;

    public int historyLimitCount;

    public TubeEndRecoResultData() {
        if (PatchProxy.applyVoid(this, TubeEndRecoResultData.class, "1")) {
            return;
        }
        // The non-null default means a response without usable data still gives callers an empty
        // list.
        tubeInfoList = new ArrayList<>();
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        if (PatchProxy.applyVoidOneRefs(json, this, TubeEndRecoResultData.class, "2")) {
            return;
        }
        super.parseJson(json);

        if (json == null) {
            return;
        }

        try {
            String responseData = EncryptHelper.getResponseData(json.optString("data"));
            // A null or empty payload leaves the defaults in place: hasMore false,
            // historyLimitCount 0 and an empty list.
            if (responseData == null || responseData.isEmpty()) {
                return;
            }

            JSONObject dataJson = new JSONObject(responseData);
            hasMore = dataJson.optBoolean("hasMore");
            historyLimitCount = dataJson.optInt("historyLimitCount");
            tubeInfoList = JsonUtil.parseJson2List("tubeInfoList", dataJson, new Function<JSONObject, TubeInfo>() {
                @Override
                public TubeInfo apply(JSONObject tubeJson) {
                    Object result = PatchProxy.applyOneRefs(tubeJson, this, getClass(), "1");
                    if (result != PatchProxyResult.class) {
                        return (TubeInfo) result;
                    }
                    TubeInfo info = new TubeInfo();
                    info.parseJson(tubeJson);
                    // Copies this response's llsid field onto each tube; super.parseJson has
                    // already run earlier in this method.
                    info.llsid = llsid;
                    return info;
                }
            });
        } catch (Throwable e) {
            // Fields assigned before the failure keep their new values; e.g. if the list parse
            // throws, hasMore and historyLimitCount are already set.
            ServiceProvider.reportSdkCaughtException(e);
        }
    }
}
