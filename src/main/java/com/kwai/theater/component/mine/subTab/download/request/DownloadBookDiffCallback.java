/*
 * Decides for the list differ whether two Book rows are the same item, matched by id, and whether
 * a matched row's shown content is unchanged.
 */
package com.kwai.theater.component.mine.subTab.download.request;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.diff.ItemDiffCallback;
import com.kwai.theater.utility.StringUtil;

public class DownloadBookDiffCallback extends ItemDiffCallback<Book> {
    @Override
    public boolean areItemsTheSame(Book oldItem, Book newItem) {
        return StringUtil.isEqual(oldItem.id, newItem.id);
    }

    @Override
    public boolean areContentsTheSame(Book oldItem, Book newItem) {
        // Content counts as unchanged only when both books are non-null, their ids match, and
        // serial status, last update time, last read time and last chapter name are all equal; a
        // change in any one redraws the row.
        return oldItem != null && newItem != null
                && StringUtil.isEqual(oldItem.id, newItem.id)
                && oldItem.serialStatus == newItem.serialStatus
                && oldItem.lastUpdateTime == newItem.lastUpdateTime
                && oldItem.lastReadTime == newItem.lastReadTime
                && StringUtil.isEqual(oldItem.lastUpdateChapterName, newItem.lastUpdateChapterName);
    }
}
