package com.kwai.theater.component.history.novel.network;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.diff.ItemCallback;

import java.util.Objects;

/**
 * Null entries are never treated as the same item or the same content.
 */
public class NovelHistoryBookDiffCallback extends ItemCallback<Book> {

    @Override
    public boolean areItemsTheSame(Book oldBook, Book newBook) {
        if (oldBook == null || newBook == null) {
            return false;
        }
        return Objects.equals(oldBook.id, newBook.id);
    }

    @Override
    public boolean areContentsTheSame(Book oldBook, Book newBook) {
        if (oldBook == null || newBook == null) {
            return false;
        }
        // Content also compares shelf status, name and last read chapter, so changes to any of
        // them rebind the row. The name is compared null-safely, like the other fields.
        return Objects.equals(oldBook.id, newBook.id) &&
                oldBook.inBookshelf == newBook.inBookshelf &&
                Objects.equals(oldBook.name, newBook.name) &&
                Objects.equals(oldBook.lastReadChapterName, newBook.lastReadChapterName);
    }
}
