/*
 * Networking subclass that builds an episode retain-strategy request from a captured RetainParam
 * and turns the raw JSON response string into an EpisodeRetainStrategyResultData. The networking
 * base class calls createRequest to build the request and parseData on the response body. Each of
 * these methods first lets PatchProxy supply a replacement result, and runs its own body only when
 * the sentinel PatchProxyResult.class comes back.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.slide.detail.home.request.EpisodeRetainStrategyRequest;
import com.kwai.theater.component.slide.detail.home.request.EpisodeRetainStrategyResultData;
import com.kwai.theater.framework.core.model.RetainParam;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;
import com.kwai.theater.framework.network.core.network.Networking;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class EpisodeRetainStrategyPresenter$requestRetainStrategyInfo$networking$1
    extends Networking<CommonBaseRequest, EpisodeRetainStrategyResultData> {
    /**
     * Captured at construction and passed unchanged into every request this instance creates.
     */
    public final /* synthetic */ RetainParam $retainParam;

    public EpisodeRetainStrategyPresenter$requestRetainStrategyInfo$networking$1(RetainParam retainParam) {
        this.$retainParam = retainParam;
    }

    @Override // com.kwai.theater.framework.network.core.network.Networking
    @NotNull
    public EpisodeRetainStrategyRequest createRequest() {
        Object apply = PatchProxy.apply(this, EpisodeRetainStrategyPresenter$requestRetainStrategyInfo$networking$1.class, "1");
        // A new request is built on each call rather than cached.
        return apply != PatchProxyResult.class ? (EpisodeRetainStrategyRequest) apply : new EpisodeRetainStrategyRequest(this.$retainParam);
    }

    @Override // com.kwai.theater.framework.network.core.network.Networking
    @NotNull
    public EpisodeRetainStrategyResultData parseData(@Nullable String str) throws JSONException {
        Object applyOneRefs = PatchProxy.applyOneRefs(str, this, EpisodeRetainStrategyPresenter$requestRetainStrategyInfo$networking$1.class, "2");
        if (applyOneRefs != PatchProxyResult.class) {
            return (EpisodeRetainStrategyResultData) applyOneRefs;
        }
        EpisodeRetainStrategyResultData episodeRetainStrategyResultData = new EpisodeRetainStrategyResultData();
        // A null body is passed on as a null JSONObject instead of throwing, while malformed text
        // makes the JSONObject constructor throw JSONException.
        episodeRetainStrategyResultData.parseJson(str != null ? new JSONObject(str) : null);
        return episodeRetainStrategyResultData;
    }
}
