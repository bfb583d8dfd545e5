/*
 * Receives the position given to TagSelectedNotifier.notifySelected; register it through that
 * notifier's addListener.
 */
package com.kwai.theater.component.novel.classify.callback;

/**
 * Tag选中事件，通过TagSelectedNotifier统一处理
 */
public interface OnTagSelectedListener {
    void onTagSelected(int position);
}
