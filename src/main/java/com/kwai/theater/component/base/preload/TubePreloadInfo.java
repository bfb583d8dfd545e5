/*
 * Holds the preloaded watch positions for one tube. The constructor takes the request id, an extra
 * string and the tube, and parseJson fills nextWatch and lastWatch from one JSON item. Each parsed
 * DetailInfo is then stamped with this object's request id, its tube and a slide scene built from
 * the tube's ad, so callers get details already tied to their tube. A key missing from the JSON
 * leaves the matching field null, and a null JSON leaves both null.
 */
package com.kwai.theater.component.base.preload;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.SlideAdParam;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;

import org.json.JSONObject;

public class TubePreloadInfo extends BaseJsonParse {
    public DetailInfo lastWatch;
    private String mExtra;
    private long mLlsid;
    public DetailInfo nextWatch;
    public TubeInfo tubeInfo;

    public TubePreloadInfo(long llsid, String extra, TubeInfo tubeInfo) {
        if (PatchProxy.isSupport(TubePreloadInfo.class)) {
            if (PatchProxy.applyVoidThreeRefs(llsid, extra, tubeInfo, this, TubePreloadInfo.class, "1")) {
                return;
            }
        }
        this.mLlsid = llsid;
        this.mExtra = extra;
        this.tubeInfo = tubeInfo;
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        if (!PatchProxy.applyVoidOneRefs(json, this, TubePreloadInfo.class, "2")) {
            if (json == null) {
                return;
            }
            // Built once per parse and shared by both entries, even when neither key is present.
            // It is tagged with the episode slide scene and carries the callback parameter and
            // business context taken from the ad of the tube given at construction.
            SlideLocalScene scene = SlideLocalScene.obtain().setSlideScene("EPISODE_SLIDE").setSlideAdParam(SlideAdParam.obtain().setCallbackParam(AdInfo2Helper.getCallbackParam(TubeInfoHelper.getTubeAd(this.tubeInfo))).setBizContext(AdInfo2Helper.getBizContext(TubeInfoHelper.getTubeAd(this.tubeInfo))));
            JSONObject nextWatchJson = json.optJSONObject("nextWatch");
            if (nextWatchJson != null) {
                DetailInfo nextInfo = new DetailInfo();
                this.nextWatch = nextInfo;
                nextInfo.parseJson(nextWatchJson);
                // These assignments run after the DetailInfo parse, so the request id, scene and
                // tube set here replace any values that parse may have set.
                DetailInfo next = this.nextWatch;
                next.llsid = this.mLlsid;
                next.mSlideLocalScene = scene;
                next.tubeInfo = this.tubeInfo;
            }
            JSONObject lastWatchJson = json.optJSONObject("lastWatch");
            if (lastWatchJson != null) {
                DetailInfo lastInfo = new DetailInfo();
                this.lastWatch = lastInfo;
                lastInfo.parseJson(lastWatchJson);
                DetailInfo last = this.lastWatch;
                last.llsid = this.mLlsid;
                last.mSlideLocalScene = scene;
                last.tubeInfo = this.tubeInfo;
            }
        }
    }
}
