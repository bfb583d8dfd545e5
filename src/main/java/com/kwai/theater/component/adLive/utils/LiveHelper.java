/*
 * Reads and writes the live fields of a DetailInfo and combines them with the logged-in user's id
 * into a LiveParam for room requests.
 */
package com.kwai.theater.component.adLive.utils;

import com.kwai.theater.component.adLive.base.LiveParam;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.core.LoginManager;

public class LiveHelper {

    public static String getLiveStreamIdStr(DetailInfo detailInfo) {
        // Every DetailInfo accessor here assumes mLiveDetailInfo is non-null and dereferences it
        // directly.
        return detailInfo.mLiveDetailInfo.liveStreamId;
    }

    public static void updateLiveStreamIdStr(DetailInfo detailInfo, String liveStreamId) {
        detailInfo.mLiveDetailInfo.liveStreamId = liveStreamId;
    }

    public static String getKwaiUserId() {
        // Reads the current login state on each call rather than caching it.
        return LoginManager.getInstance().getKwaiUserId();
    }

    public static String getAuthorId(DetailInfo detailInfo) {
        return detailInfo.mLiveDetailInfo.authorId;
    }

    /**
     * The room's body parameters for its requests: the item's stream and author, and the viewer.
     */
    public static LiveParam getLiveParam(DetailInfo detailInfo) {
        return LiveParam.obtain()
                .setLiveStreamId(getLiveStreamIdStr(detailInfo))
                .setAuthorId(getAuthorId(detailInfo))
                .setKwaiUserId(getKwaiUserId());
    }
}
