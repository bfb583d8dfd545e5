/*
 * Builds and parses the tube feed ad request that KwaiNativeAd.fetchAdWithPosId sends.
 * createRequest reads the page, sub-page and position ids from the ad's scene and turns each into
 * a number through the ad's convert methods, which substitute defaults for empty or non-numeric
 * values; a null tube id is sent as an empty string. Because it calls getMAdInitData, building the
 * request throws IllegalStateException when no scene was set. parseData wraps the raw body in a
 * JSONObject, so a malformed body raises JSONException before TubeFeedAdResponse.parseJson runs.
 */
package com.kwai.theater.component.feedAd.loader;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.slide.detail.detail.request.TubeFeedAdRequest;
import com.kwai.theater.component.slide.detail.detail.request.TubeFeedAdResponse;
import com.kwai.theater.framework.core.model.TubeAdParam;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.core.network.Networking;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public final class TubeFeedAdNetworking extends Networking<TubeFeedAdRequest, TubeFeedAdResponse> {
    @NotNull
    private final KwaiNativeAd kwaiNativeAd;
    private final String tubeId;

    public TubeFeedAdNetworking(String tubeId, @NotNull KwaiNativeAd kwaiNativeAd) {
        this.tubeId = tubeId;
        this.kwaiNativeAd = kwaiNativeAd;
    }

    @Override
    @NotNull
    public TubeFeedAdRequest createRequest() {
        Object result = PatchProxy.apply(this, TubeFeedAdNetworking.class, "1");
        if (result != PatchProxyResult.class) {
            return (TubeFeedAdRequest) result;
        } else {
            return new TubeFeedAdRequest(TubeParam.obtain().setTubeId(this.tubeId == null ? "" : this.tubeId), TubeAdParam.obtain().setPageId(this.kwaiNativeAd.convertPageId(this.kwaiNativeAd.getMAdInitData().getPageId())).setSubPageId(this.kwaiNativeAd.convertSubPageId(this.kwaiNativeAd.getMAdInitData().getSubPageId())).setPosId(this.kwaiNativeAd.convertPosId(this.kwaiNativeAd.getMAdInitData().getPosId())));
        }
    }

    @Override
    @NotNull
    public TubeFeedAdResponse parseData(@NotNull String str) throws JSONException {
        Object result = PatchProxy.applyOneRefs(str, this, TubeFeedAdNetworking.class, "2");
        if (result != PatchProxyResult.class) {
            return (TubeFeedAdResponse) result;
        }
        TubeFeedAdResponse tubeFeedAdResponse = new TubeFeedAdResponse();
        // The response is filled in place by parseJson and then returned; fetchAdWithPosId reads
        // its mAdInfoList.
        tubeFeedAdResponse.parseJson(new JSONObject(str));
        return tubeFeedAdResponse;
    }
}
