package com.kwai.theater.component.slide.detail.listener;

import com.kwai.theater.component.model.response.model.CtAdTemplate;

/**
 * desc 视频播放相关回调
 */
public interface DetailVideoListener {

    /**
     * 播放一次完成
     *
     * @param position 位置
     * @param model    位置对应的模型数据
     */
    void onVideoPlayCompleted(int position, CtAdTemplate model);

    /**
     * 播放异常
     *
     * @param position 位置
     * @param model    位置对应的模型数据
     * @param what     what
     * @param extra    extra
     */
    void onVideoPlayError(int position, CtAdTemplate model, int what, int extra);

    /**
     * 播放暂停
     *
     * @param position 位置
     * @param model    位置对应的模型数据
     */
    void onVideoPlayPaused(int position, CtAdTemplate model);

    /**
     * 播放恢复
     *
     * @param position 位置
     * @param model    位置对应的模型数据
     */
    void onVideoPlayResume(int position, CtAdTemplate model);

    /**
     * 开始播放
     *
     * @param position 位置
     * @param model    位置对应的模型数据
     */
    void onVideoPlayStart(int position, CtAdTemplate model);
}
