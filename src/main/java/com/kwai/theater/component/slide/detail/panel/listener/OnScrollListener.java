package com.kwai.theater.component.slide.detail.panel.listener;

/**
 * @brief 全集滚动和年份滚动listener
 */
public interface OnScrollListener {
    /**
     * @param isYear   是否是年份滚动
     */
    void onScroll(int position, boolean isYear);
}
