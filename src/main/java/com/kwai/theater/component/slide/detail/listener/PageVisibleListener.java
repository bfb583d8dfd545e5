package com.kwai.theater.component.slide.detail.listener;

import com.kwai.theater.component.model.response.model.CtAdTemplate;

/**
 * desc 监听某个播放页是否"可见"
 */
public interface PageVisibleListener {

    /**
     * 当前页面可见
     *
     * @param index 当前页面的 Position
     */
    void onPageVisible(int index, CtAdTemplate model);

    /**
     * 当前页面不可见
     *
     * @param index 当前页面的 Position
     */
    void onPageInvisible(int index, CtAdTemplate model);

}
