/*
 * Holds the two ad templates, nextWatch and lastWatch, parsed from one preload entry for a tube.
 * parseJson builds each CtAdTemplate from its JSON object, then stamps it with the request's
 * llsid, the owning TubeInfo and a slide scene derived from the tube's ad. A key that is absent
 * leaves its field as it was.
 */
package com.kwai.theater.component.ct.preload;

import androidx.annotation.Nullable;

import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.model.response.model.SlideAdParam;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;

import org.json.JSONObject;

public class TubePreloadInfo extends BaseJsonParse {
    private final String mExtra;
    private final long mLlsid;
    public CtAdTemplate nextWatch;
    public CtAdTemplate lastWatch;
    public final TubeInfo tubeInfo;

    public TubePreloadInfo(long llsid, String extra, TubeInfo tubeInfo) {
        this.mLlsid = llsid;
        this.mExtra = extra;
        this.tubeInfo = tubeInfo;
    }

    @Override
    public void parseJson(@Nullable JSONObject jSONObject) {
        // A null object leaves both templates unset.
        if (jSONObject == null) {
            return;
        }
        // One SlideLocalScene is built per call and the same instance goes to both templates; its
        // callback param and biz context come from the tube's ad.
        SlideLocalScene slideScene = SlideLocalScene.obtain().setSlideScene("EPISODE_SLIDE").setSlideAdParam(SlideAdParam.obtain().setCallbackParam(AdInfo2Helper.getCallbackParam(TubeInfoHelper.getTubeAd(this.tubeInfo))).setBizContext(AdInfo2Helper.getBizContext(TubeInfoHelper.getTubeAd(this.tubeInfo))));
        JSONObject optJSONObject = jSONObject.optJSONObject("nextWatch");
        if (optJSONObject != null) {
            CtAdTemplate ctAdTemplate = new CtAdTemplate();
            this.nextWatch = ctAdTemplate;
            ctAdTemplate.parseJson(optJSONObject);
            CtAdTemplate ctAdTemplate2 = this.nextWatch;
            // Set after parseJson, so these values replace anything the template parsed into the
            // same fields.
            ctAdTemplate2.llsid = this.mLlsid;
            ctAdTemplate2.mSlideLocalScene = slideScene;
            ctAdTemplate2.tubeInfo = this.tubeInfo;
        }
        JSONObject optJSONObject2 = jSONObject.optJSONObject("lastWatch");
        if (optJSONObject2 != null) {
            CtAdTemplate ctAdTemplate3 = new CtAdTemplate();
            this.lastWatch = ctAdTemplate3;
            ctAdTemplate3.parseJson(optJSONObject2);
            CtAdTemplate ctAdTemplate4 = this.lastWatch;
            ctAdTemplate4.llsid = this.mLlsid;
            ctAdTemplate4.mSlideLocalScene = slideScene;
            ctAdTemplate4.tubeInfo = this.tubeInfo;
        }
    }
}
