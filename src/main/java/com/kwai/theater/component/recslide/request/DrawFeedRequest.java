/*
 * Builds the request body for the recommended slide feed. The constructor adds the tube paging
 * parameters and the ad parameters, and markCachedPhotoIds can then add the photo ids the client
 * already holds. getUrl supplies the endpoint from ApiHost.
 */
package com.kwai.theater.component.recslide.request;

import androidx.annotation.NonNull;

import com.kwai.kmp.sdk.business.ad.feed.strategy.FeedStrategyManager;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.model.RecAdParam;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import java.util.List;

import org.json.JSONArray;

public class DrawFeedRequest extends CommonBaseRequest {
    /** body 字段：缓存中的 photoId 列表 */
    private static final String BODY_KEY_CACHED_PHOTO_IDS = "cachedPhotoIds";
    private static final String BODY_KEY_PREFETCH = "prefetch";
    private static final String BODY_KEY_USE_CACHE_COUNT = "useCacheCount";

    public DrawFeedRequest(TubeParam tubeParam, RecAdParam adParam) {
        putBody("tubeParam", tubeParam);
        // Mix mode 1 is set only when the config flag is on and a strategy is present, and it is
        // set before adParam is added to the body.
        if (ConfigManagerSingle.Companion.getInstance().enableFeedAdClientStrategy()) {
            if (FeedStrategyManager.INSTANCE.getStrategy() != null) {
                adParam.setTubeAdMixMode(1); // 客户端策略
            }
        }

        putBody("adParam", adParam);
    }

    /**
     * 把缓存中已有的 photoId 放进请求 body，并附带有效 photoId 的数量。
     */
    public void markCachedPhotoIds(@NonNull List<Long> photoIds) {
        // Null or empty input adds nothing and null ids are skipped; if every id is null, neither
        // body field is written. useCacheCount counts only the ids kept, so [5, null, 7] gives 2.
        if (photoIds == null || photoIds.isEmpty()) {
            return;
        }
        JSONArray array = new JSONArray();
        for (Long id : photoIds) {
            if (id == null) {
                continue;
            }
            array.put(id.longValue());
        }
        if (array.length() == 0) {
            return;
        }
        putBody(BODY_KEY_CACHED_PHOTO_IDS, array);
        // 有效 photoId 数量
        putBody(BODY_KEY_USE_CACHE_COUNT, array.length());
    }

    @Override
    public String getUrl() {
        return ApiHost.getRecDraw();
    }
}
