/*
 * Sends a tube parameter in the request body to either the like or the dislike endpoint, chosen by
 * a single flag.
 */
package com.kwai.theater.component.base.like;

import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class PhotoLikeActionRequest extends CommonBaseRequest {
    /**
     * Set only in the constructor; it decides which URL getUrl returns.
     */
    private boolean mIsLike;

    public PhotoLikeActionRequest(TubeParam tubeParam, boolean isLike) {
        putBody("tubeParam", tubeParam);
        this.mIsLike = isLike;
    }

    @Override
    public String getUrl() {
        return this.mIsLike ? ApiHost.getLikeActionUrl() : ApiHost.getDislikeActionUrl();
    }
}
