/*
 * Builds the request for a tube's episode feed, sent to the URL from ApiHost.getTubeFeed. The
 * constructor copies the current teenage-mode setting onto the tube parameters and adds
 * playletExtParams only when it is non-empty. It also adds an adParam with tubeAdMixMode 1, but
 * only when the config enables the client feed-ad strategy and an episode strategy is present.
 */
package com.kwai.theater.component.slide.detail.detail.request;

import android.text.TextUtils;

import com.kwai.kmp.sdk.business.ad.feed.strategy.FeedStrategyManager;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import org.json.JSONObject;

public class TubeFeedRequest extends CommonBaseRequest {
    public TubeFeedRequest(TubeParam tubeParam) {
        // Delegates with null extra params, so no playletExtParams field is sent.
        this(tubeParam, null);
    }

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, TubeFeedRequest.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return ApiHost.getTubeFeed();
    }

    public TubeFeedRequest(TubeParam tubeParam, String playletExtParams) {
        if (PatchProxy.applyVoidTwoRefs(tubeParam, playletExtParams, this, TubeFeedRequest.class, "1")) {
            return;
        }
        if (tubeParam != null) {
            // Changes the caller's TubeParam object itself before it is put into the body.
            tubeParam.setTeenagerMode(KvUtils.isOpenTeenageMode());
        }
        putBody("tubeParam", tubeParam);
        Logger.d("llsid日志", "TubeFeedRequestplayletExtParams: " + playletExtParams);
        if (!TextUtils.isEmpty(playletExtParams)) {
            putBody("playletExtParams", playletExtParams);
        }
        if (ConfigManagerSingle.Companion.getInstance().enableFeedAdClientStrategy() && FeedStrategyManager.INSTANCE.getEpisodeStrategy() != null) {
            JSONObject adParam = new JSONObject();
            JsonHelper.putValue(adParam, "tubeAdMixMode", 1);
            putBody("adParam", adParam);
        }
    }
}
