/*
 * Page and scroll controls that an auto-read feature calls on its reader.
 */
package com.kuaishou.novel.read.business.autoread;

public interface AutoReadHost {

    // 是否是最后一页
    boolean isLastPage();

    // 翻页
    void turnNextPage();

    boolean isLocked();

    void stopAutoScroll();

    void startAutoScroll(long autoTurnPageTime);

}
