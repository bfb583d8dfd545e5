package com.kwai.video.waynelive.listeners;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import java.nio.ByteBuffer;

public interface VideoFrameListener {

    /**
     * 获取直播视频帧的回调
     *
     * @param frameBuffer    视频帧
     * @param pts            时间戳
     * @param w              视频帧宽
     * @param h              视频帧高
     * @param format         视频帧格式
     * @param sar            像素比
     */
    @AnyThread
    void onVideoFrame(@NonNull ByteBuffer frameBuffer, long pts, int w, int h, int format, double sar);
}
