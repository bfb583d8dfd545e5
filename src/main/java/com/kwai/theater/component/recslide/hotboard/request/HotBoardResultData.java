/*
 * Parses a hot board response in two stages. First the base fields are read, then the "data"
 * string is passed through c_2.d. When that result is non-empty, o_2.g turns it into an object:
 * its "hotBoardInfos" array becomes TubeInfo items and its "boardSelectInfo" array becomes
 * HotBoardTabInfo items. Both lists start empty, so a null json or a blank result leaves them
 * empty. toJson writes back the base fields plus hotBoardInfos.
 */
package com.kwai.theater.component.recslide.hotboard.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwad.sdk.utils.i_2;
import com.kwai.theater.framework.core.model.HotBoardTabInfo;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.h_2;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.utils.o_2;
import com.kwai.theater.framework.network.core.encrypt.c_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HotBoardResultData extends BaseResultData {
    private static final long serialVersionUID = -2906146392625855508L;

    public List<HotBoardTabInfo> hotBoardTabInfoList = new ArrayList<>();
    public List<TubeInfo> hotBoardInfos = new ArrayList<>();

    @Override
    public void parseJson(@Nullable JSONObject json) {
        // Base parsing runs first, so the llsid this object holds afterwards is the value each
        // TubeInfo copies below.
        super.parseJson(json);
        if (json == null) {
            return;
        }

        try {
            // optString yields an empty string for a missing key, and an empty result from c_2.d
            // skips all list parsing.
            String decryptData = c_2.d(json.optString("data"));
            if (!TextUtils.isEmpty(decryptData)) {
                JSONObject data = o_2.g(decryptData);
                // Each array element becomes a TubeInfo stamped with this result's llsid and
                // passed through h_2.h before it joins the list.
                hotBoardInfos = i_2.e("hotBoardInfos", data, new com.kwad.sdk.functions.c_2<JSONObject, TubeInfo>() {
                    @Override
                    public TubeInfo a(JSONObject jsonObject) {
                        TubeInfo tubeInfo = new TubeInfo();
                        tubeInfo.parseJson(jsonObject);
                        tubeInfo.llsid = HotBoardResultData.this.llsid;
                        h_2.h(tubeInfo, null, 0L, "");
                        return tubeInfo;
                    }
                });

                // This list is parsed after hotBoardInfos, so a failure here keeps the new
                // hotBoardInfos while hotBoardTabInfoList keeps its previous value.
                hotBoardTabInfoList = i_2.e("boardSelectInfo", data, new com.kwad.sdk.functions.c_2<JSONObject, HotBoardTabInfo>() {
                    @Override
                    public HotBoardTabInfo a(JSONObject jsonObject) {
                        HotBoardTabInfo hotBoardTabInfo = new HotBoardTabInfo();
                        hotBoardTabInfo.parseJson(jsonObject);
                        return hotBoardTabInfo;
                    }
                });
            }
        } catch (Throwable throwable) {
            // Any Throwable, including a malformed payload, is handed to c_2.m and not rethrown,
            // so it does not reach the caller.
            com.kwai.theater.core.log.c_2.m(throwable);
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        // Only the tube list is added on top of the base fields; hotBoardTabInfoList is not
        // written.
        o_2.q(json, "hotBoardInfos", this.hotBoardInfos);
        return json;
    }
}
