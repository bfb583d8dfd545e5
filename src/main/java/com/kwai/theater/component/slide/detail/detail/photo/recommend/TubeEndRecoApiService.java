package com.kwai.theater.component.slide.detail.detail.photo.recommend;

import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.retrofit.base.Json;
import com.kwai.theater.framework.network.retrofit.core.RequestResponse;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 剧集播放完成后的追剧推荐接口
 */
public interface TubeEndRecoApiService {

    /**
     * 获取追剧推荐列表
     */
    @POST("/rest/e/tube/app/completePlayRecommend")
    @NotNull
    Observable<RequestResponse<TubeEndRecoResultData>> getRecFeed(@Body @Json("tubeParam") @NotNull TubeParam tubeParam);
}
