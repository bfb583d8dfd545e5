package com.kwai.theater.component.slide.detail.listener;

/**
 * desc 剧集解锁、支付成功回调接口
 */
public interface TubeUnLockOrPaySuccessListener {

    /**
     * 处理回调
     */
    void onUnLockOrPaySuccess();
}
