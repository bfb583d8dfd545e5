package com.kwai.theater.component.mine.subTab.history.novel.network;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.diff.DiffCallback2;

import java.util.Objects;

public class NovelHistoryDiffCallback extends DiffCallback2<Book> {
    @Override
    public boolean areContentsTheSame(Book oldItem, Book newItem) {
        // Compares only the id, shelf state, name and last chapter name. A change in progress,
        // status or cover alone does not count as changed content. The name may be null on
        // either item.
        return oldItem != null
                && newItem != null
                && Objects.equals(oldItem.id, newItem.id)
                && oldItem.inBookshelf == newItem.inBookshelf
                && Objects.equals(oldItem.name, newItem.name)
                && Objects.equals(oldItem.lastReadChapterName, newItem.lastReadChapterName);
    }

    @Override
    public boolean areItemsTheSame(Book oldItem, Book newItem) {
        if (oldItem == null || newItem == null) {
            return false;
        }
        return Objects.equals(oldItem.id, newItem.id);
    }
}
