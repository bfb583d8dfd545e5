package com.kwai.theater.component.api.home.loader;

import com.kwai.theater.component.model.response.model.DetailInfo;

import java.util.List;

/**
 * Receives loader results; onRefreshResult and onLoadResult both report the request type, which
 * matches a HomeRequestType value.
 */
public interface HomeLoadCallback {
    /**
     * 刷新结果
     *
     * @param isSuccess   是否成功
     * @param requestType 请求类型
     */
    void onRefreshResult(boolean isFromCache, boolean isSuccess, int requestType, int tabType);

    /**
     * 加载结果
     *
     * @param isSuccess   请求是否成功
     * @param requestType 请求类型
     */
    void onLoadResult(boolean isCache, int requestType, int tabType, boolean isSuccess, List<DetailInfo> list);

    /**
     * 加载错误
     */
    void onError(int errorCode, String errorMsg);
}
