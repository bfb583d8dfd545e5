package com.kwai.video.waynelive.listeners;

/**
 * @Description 错误监听器
 */
public interface LiveErrorListener {

    /**
     * 发生直播播放错误时回调
     *
     * @param errorType 错误类型
     * @param errorCode 错误码
     * @return 是否拦截处理
     */
    boolean onError(int errorType, int errorCode);

}
