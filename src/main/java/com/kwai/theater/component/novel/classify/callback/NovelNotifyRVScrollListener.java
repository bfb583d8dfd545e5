/*
 * Receives the list position that each onScrolledFinish call broadcasts to listeners.
 */
package com.kwai.theater.component.novel.classify.callback;

public interface NovelNotifyRVScrollListener {
    void onScroll(int position);
}
