/*
 * Parses a preload response into TubePreloadInfo entries for the tubes given at construction. The
 * "data" string is passed through EncryptHelper.getResponseData and its "preloadInfos" array is
 * read. Each element whose "tubeId" matches a key in mTubeInfoMap becomes an info carrying that
 * TubeInfo plus the response's llsid and extra.
 */
package com.kwai.theater.component.ct.preload;

import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;
import com.kwai.theater.utility.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TubePreloadResultData extends BaseResultData {
    private static final long serialVersionUID = -967378692469726427L;
    public Map<String, TubeInfo> mTubeInfoMap;
    public List<TubePreloadInfo> tubePreloadInfos = new ArrayList<>();

    public TubePreloadResultData(Map<String, TubeInfo> map) {
        this.mTubeInfoMap = map;
    }

    @Override
    public void parseJson(JSONObject jSONObject) {
        JSONArray optJSONArray;
        super.parseJson(jSONObject);
        if (jSONObject == null) {
            return;
        }
        Map<String, TubeInfo> map = this.mTubeInfoMap;
        // With no tubes to match against, nothing beyond the base fields is parsed.
        if (map == null || map.isEmpty()) {
            return;
        }
        try {
            String optString = jSONObject.optString("data");
            String responseData = EncryptHelper.getResponseData(optString);
            if (StringUtil.isNullString(optString) || (optJSONArray = new JSONObject(responseData).optJSONArray("preloadInfos")) == null) {
                return;
            }
            // Elements with unknown ids are skipped: for ids "7" and "9" and a map holding only
            // "7", one info is added.
            for (int i = 0; i < optJSONArray.length(); i++) {
                JSONObject jSONObject2 = optJSONArray.getJSONObject(i);
                TubeInfo tubeInfo = this.mTubeInfoMap.get(jSONObject2.optString("tubeId"));
                if (tubeInfo != null) {
                    TubePreloadInfo tubePreloadInfo = new TubePreloadInfo(this.llsid, this.extra, tubeInfo);
                    tubePreloadInfo.parseJson(optJSONArray.getJSONObject(i));
                    this.tubePreloadInfos.add(tubePreloadInfo);
                }
            }
        } catch (Throwable th) {
            ServiceProvider.reportSdkCaughtException(th);
        }
    }
}
