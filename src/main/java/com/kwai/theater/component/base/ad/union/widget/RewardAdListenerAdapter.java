/*
 * Empty implementation of every RewardAdListener callback, so a subclass overrides only the events
 * it needs.
 */
package com.kwai.theater.component.base.ad.union.widget;

import java.util.Map;

/**
 * 说明: 激励视频广告回调接口的空实现
 */
public class RewardAdListenerAdapter implements RewardAdListener {
    public void onADClick(int requestId) {

    }

    public void onADClose(int requestId) {

    }

    public void onADShow(int requestId) {

    }

    public void onADExpose(int requestId) {

    }

    public void onReward(int requestId, Map<String, Object> map) {

    }
    public void onVideoCached(int requestId, long loadTime) {

    }

    public void onVideoComplete(int requestId) {

    }
    public void onADLoad(int requestId, long loadTime) {

    }

    /**
     * Errors are ignored unless a subclass overrides this.
     */
    public void onError(int requestId, int code, String msg) {

    }
}
