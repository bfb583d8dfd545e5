/*
 * Event holding an int type and a list of books, both fixed at construction. The constructor
 * accepts a list of any Book subtype, casts it to List<Book> and stores that list itself, so
 * getBooks returns the caller's object.
 */
package com.kwai.theater.component.model.event;

import com.kuaishou.athena.reader_core.model.Book;

import gw.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class HistoryUpdateEvent {
    private final int type;
    @NotNull
    private final List<Book> books;

    public HistoryUpdateEvent(int type, @NotNull List<? extends Book> books) {
        Intrinsics.p(books, "books");
        this.type = type;
        this.books = (List<Book>) books;
    }

    @NotNull
    public final List<Book> getBooks() {
        return this.books;
    }

    public final int getType() {
        return this.type;
    }
}
