package com.velrilio.sdk.core.api.event;

import android.view.View;

import com.velrilio.sdk.base.WMAdapterError;

/**
 * 自渲染广告事件回调
 */
public interface IWMCustomNativeDataEvent {

    //广告展示
    void callNativeAdShow();

    //广告被点击
    void callNativeAdClick();

    //广告关闭
    void callNativeAdClose();

    //广告展示失败
    void callNativeAdShowError(WMAdapterError error);

    //广告渲染成功，onRenderSuccess
    void callNativeAdRenderSuccess(View view, float width, float height);

    //广告摇一摇关闭
    void callNativeAdShakeDismiss();

    //广告不喜欢弹窗关闭
    void callNativeAdDislikeDismiss();

    //广告不喜欢弹窗展示
    void callNativeAdDislikeShow();

    //广告不喜欢选项点击
    void callNativeAdDislikeSelect(int position, String value, boolean enforce);

    //广告落地页关闭
    void callNativeAdLangPageClose();

    //广告落地页展示
    void callNativeAdLangPageShow();

    //广告视频开始播放
    void callNativeAdVideoStart();

    //广告视频暂停播放
    void callNativeAdVideoPause();

    //广告视频恢复播放
    void callNativeAdVideoResume();

    //广告视频播放结束
    void callNativeAdVideoCompleted();

    //广告视频播放错误
    void callNativeAdVideoError(WMAdapterError error);

    //广告视频加载
    void callNativeAdVideoLoad();

    //广告视频播放进度
    void callNativeAdVideoProgressUpdate(long currentPosition, long duration);

    //广告下载中回调
    void callNativeAdAPKDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    //下载完成
    void callNativeAdAPKDownloadFinished(long totalBytes, String fileName, String appName);

    //下载空闲
    void callNativeAdAPKDownloadIdle();

    //广告安装完成回调
    void callNativeAdAPKDownloadInstalled(String fileName, String appName);

    //下载失败
    void callNativeAdAPKDownloadFailed(long totalBytes, long currBytes, String fileName,
                                       String appName);

    //广告绑定视图
    void callNativeAdBindView();

}
