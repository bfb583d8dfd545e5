/*
 * Diff rules for the novel list: two books match only when both are non-null and their id, serial
 * status, last update chapter id and last update time all agree.
 */
package com.kwai.theater.component.mine.subTab.chase.novel.util;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.diff.ItemCallback;
import com.kwai.theater.utility.StringUtil;

public class BookDiffCallback extends ItemCallback<Book> {

    /**
     * Update fields count toward identity, so a book whose last chapter or update time changed is
     * not treated as the same item.
     */
    @Override
    public boolean areItemsTheSame(Book oldItem, Book newItem) {
        return oldItem != null && newItem != null && StringUtil.isEquals(oldItem.id, newItem.id)
                && oldItem.serialStatus == newItem.serialStatus
                && oldItem.lastUpdateChapterId == newItem.lastUpdateChapterId
                && oldItem.lastUpdateTime == newItem.lastUpdateTime;
    }

    /**
     * Uses the same test as areItemsTheSame, so any pair that passes identity also passes the
     * contents check.
     */
    @Override
    public boolean areContentsTheSame(Book oldItem, Book newItem) {
        return oldItem != null && newItem != null && StringUtil.isEquals(oldItem.id, newItem.id)
                && oldItem.serialStatus == newItem.serialStatus
                && oldItem.lastUpdateChapterId == newItem.lastUpdateChapterId
                && oldItem.lastUpdateTime == newItem.lastUpdateTime;
    }
}
