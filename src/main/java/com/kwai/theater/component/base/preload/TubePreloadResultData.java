/*
 * Parses a preload response into TubePreloadInfo entries, keeping only tubes the caller already
 * knows. The caller passes a map from tube id string to TubeInfo. parseJson decrypts the "data"
 * field, walks its "preloadInfos" array and builds one entry for each item whose "tubeId" is a key
 * in that map.
 */
package com.kwai.theater.component.base.preload;

import com.kwai.robust.PatchProxy;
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
    public List<TubePreloadInfo> tubePreloadInfos;

    public TubePreloadResultData(Map<String, TubeInfo> tubeInfoMap) {
        if (PatchProxy.applyVoidOneRefs(tubeInfoMap, this, TubePreloadResultData.class, "1")) {
            return;
        }
        this.tubePreloadInfos = new ArrayList();
        this.mTubeInfoMap = tubeInfoMap;
    }

    @Override
    public void parseJson(JSONObject json) {
        JSONArray preloadInfos;
        if (PatchProxy.applyVoidOneRefs(json, this, TubePreloadResultData.class, "2")) {
            return;
        }
        // The base parse runs first, even for null input. The loop below then reads the inherited
        // llsid and extra fields.
        super.parseJson(json);
        if (json == null) {
            return;
        }
        Map<String, TubeInfo> tubeInfoMap = this.mTubeInfoMap;
        // With a null or empty map, nothing is parsed and tubePreloadInfos stays empty.
        if (tubeInfoMap != null && !tubeInfoMap.isEmpty()) {
            try {
                String data = json.optString("data");
                String responseData = EncryptHelper.getResponseData(data);
                if (StringUtil.isNullString(data) || (preloadInfos = new JSONObject(responseData).optJSONArray("preloadInfos")) == null) {
                    return;
                }
                for (int i = 0; i < preloadInfos.length(); i++) {
                    JSONObject item = preloadInfos.getJSONObject(i);
                    // Items whose tube id is not in the map are dropped. For example, with map
                    // keys "1" and "2" and items for "1" and "3", one entry results.
                    TubeInfo tubeInfo = this.mTubeInfoMap.get(item.optString("tubeId"));
                    if (tubeInfo != null) {
                        TubePreloadInfo tubePreloadInfo = new TubePreloadInfo(this.llsid, this.extra, tubeInfo);
                        tubePreloadInfo.parseJson(preloadInfos.getJSONObject(i));
                        this.tubePreloadInfos.add(tubePreloadInfo);
                    }
                }
            } catch (Throwable th) {
                ServiceProvider.reportSdkCaughtException(th);
            }
        }
    }
}
