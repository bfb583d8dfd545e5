/*
 * Request whose body carries one GameParam under the key gameParam, sent to the URL that
 * ApiHost.getRecGame returns.
 */
package com.kwai.theater.component.game.request;

import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class GameFeedRequest extends CommonBaseRequest {
    public GameFeedRequest(final GameParam gameParam) {
        putBody("gameParam", gameParam);
    }

    @Override
    public String getUrl() {
        return ApiHost.getRecGame();
    }
}
