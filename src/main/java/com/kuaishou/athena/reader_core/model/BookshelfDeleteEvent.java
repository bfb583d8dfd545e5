/*
 * Wraps a non-null list of books in an event object. The constructor throws on null and keeps the
 * caller's list itself. BookshelfAddEvent has the same shape, and only the type tells the two
 * apart.
 */
package com.kuaishou.athena.reader_core.model;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class BookshelfDeleteEvent {
    @NotNull
    private final List<Book> books;

    @NotNull
    public final List<Book> getBooks() {
        return books;
    }

    public BookshelfDeleteEvent(@NotNull List<Book> books) {
        Intrinsics.checkNotNullParameter(books, "books");
        this.books = books;
    }
}
