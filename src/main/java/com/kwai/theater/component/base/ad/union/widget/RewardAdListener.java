/*
 * Rewarded video ad callbacks keyed by the int requestId; load and cache events add a load time,
 * errors add a code and message, and rewards add a map.
 */
package com.kwai.theater.component.base.ad.union.widget;

import java.util.Map;

/**
 * 说明: 激励视频广告回调接口
 */
public interface RewardAdListener {
    void onADClick(int requestId);
    void onADClose(int requestId);
    void onADShow(int requestId);
    void onADExpose(int requestId);
    void onReward(int requestId, Map<String, Object> map);
    void onVideoCached(int requestId, long loadTime);
    void onVideoComplete(int requestId);
    void onError(int requestId, int code, String msg);
    void onADLoad(int requestId, long loadTime);
}
