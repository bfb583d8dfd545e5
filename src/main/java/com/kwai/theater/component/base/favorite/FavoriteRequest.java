/*
 * Builds a network request that carries a TubeParam under the body key "tubeParam". It picks its
 * endpoint from the boolean given at construction: the favorite URL when true, the cancel URL when
 * false.
 */
package com.kwai.theater.component.base.favorite;

import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class FavoriteRequest extends CommonBaseRequest {
    private boolean toFavorite;

    public FavoriteRequest(TubeParam params, boolean isFavorite) {
        putBody("tubeParam", params);
        this.toFavorite = isFavorite;
    }

    @Override
    public String getUrl() {
        return toFavorite ? ApiHost.getFavoriteUrl() : ApiHost.getFavoriteCancelUrl();
    }
}
