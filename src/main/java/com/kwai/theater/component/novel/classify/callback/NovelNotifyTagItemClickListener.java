/*
 * Receives the tag position that each manager onClick call broadcasts.
 */
package com.kwai.theater.component.novel.classify.callback;

public interface NovelNotifyTagItemClickListener {
    void onClick(int position);
}
