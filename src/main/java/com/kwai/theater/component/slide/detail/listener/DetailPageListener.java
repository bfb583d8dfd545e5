package com.kwai.theater.component.slide.detail.listener;

import androidx.annotation.MainThread;

import com.kwai.theater.component.model.response.model.CtAdTemplate;

/**
 * desc 播放页生命周期 回调
 */
public interface DetailPageListener {

    /**
     * 进入播放页
     *
     * @param position 位置
     * @param model    位置对应的模型
     */
    @MainThread
    void onPageEnter(int position, CtAdTemplate model);

    /**
     * 离开播放页
     *
     * @param position 位置
     * @param model    位置对应的模型
     */
    @MainThread
    void onPageLeave(int position, CtAdTemplate model);

    /**
     * 播放页进入后台
     *
     * @param position 位置
     * @param model    位置对应的模型
     */
    @MainThread
    void onPagePause(int position, CtAdTemplate model);

    /**
     * 播放页进入前台
     *
     * @param position 位置
     * @param model    位置对应的模型
     */
    @MainThread
    void onPageResume(int position, CtAdTemplate model);
}
