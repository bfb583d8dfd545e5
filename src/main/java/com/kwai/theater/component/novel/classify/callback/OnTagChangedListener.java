/*
 * Receives the adapter position reported by BookTagAdapter.onTagClick; register it through
 * TagChangedNotifier.addListener.
 */
package com.kwai.theater.component.novel.classify.callback;

/**
 * Tag点击事件，通过TagChangedNotifier统一处理
 */
public interface OnTagChangedListener {
    void onTagChanged(int selectedTagPosition);
}
