/*
 * Parses a preload response for an episode series into DetailInfo entries for the next and last
 * watched items. The constructor fixes llsid, extra and tubeInfo. parseJson then builds each entry
 * from its own JSON object and stamps it with that llsid, that tubeInfo and one slide scene built
 * from tubeInfo's ad info.
 */
package com.kwai.theater.component.base.preload;

import androidx.annotation.Nullable;

import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.SlideAdParam;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.framework.core.json.JsonModel;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.response.helper.TubeEpisodeHelper;

import org.json.JSONObject;

public class TubeEpisodePreloadInfo extends JsonModel {
    public final long llsid;
    public final String extra;
    public final TubeInfo tubeInfo;

    public DetailInfo nextWatchInfo;
    public DetailInfo lastWatchInfo;

    public TubeEpisodePreloadInfo(long llsid, String extra, TubeInfo tubeInfo) {
        this.llsid = llsid;
        this.extra = extra;
        this.tubeInfo = tubeInfo;
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        // Null input leaves both entries as they were, which is null unless an earlier parse
        // filled them.
        if (json == null) {
            return;
        }
        // Built once per parse and shared by both entries, even when neither key is present; the
        // scene name is fixed to EPISODE_SLIDE, and the callback param and biz context come from
        // tubeInfo's ad info.
        final SlideLocalScene slideLocalScene = SlideLocalScene.obtain()
                .setSlideScene("EPISODE_SLIDE")
                .setSlideAdParam(
                        SlideAdParam.obtain()
                                .setCallbackParam(AdInfo2Helper.getCallbackParam(TubeEpisodeHelper.getAdInfo(tubeInfo)))
                                .setBizContext(AdInfo2Helper.getBizContext(TubeEpisodeHelper.getAdInfo(tubeInfo)))
                );

        // optJSONObject returns null when the key is missing or its value is not an object, and
        // the entry is then left unchanged.
        JSONObject nextWatchJson = json.optJSONObject("nextWatch");
        if (nextWatchJson != null) {
            nextWatchInfo = new DetailInfo();
            nextWatchInfo.parseJson(nextWatchJson);
            // Set after parseJson, so these values override anything parsing wrote to the same
            // fields.
            nextWatchInfo.llsid = llsid;
            nextWatchInfo.mSlideLocalScene = slideLocalScene;
            nextWatchInfo.tubeInfo = tubeInfo;
        }

        // Same steps as nextWatch, applied under the key lastWatch.
        JSONObject lastWatchJson = json.optJSONObject("lastWatch");
        if (lastWatchJson != null) {
            lastWatchInfo = new DetailInfo();
            lastWatchInfo.parseJson(lastWatchJson);
            lastWatchInfo.llsid = llsid;
            lastWatchInfo.mSlideLocalScene = slideLocalScene;
            lastWatchInfo.tubeInfo = tubeInfo;
        }
    }
}
