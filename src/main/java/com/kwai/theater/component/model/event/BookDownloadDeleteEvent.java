/*
 * Event holding books removed from downloads; like the add event, it keeps the caller's list
 * object and returns it from getBooks.
 */
package com.kwai.theater.component.model.event;

import com.kuaishou.athena.reader_core.model.Book;

import gw.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 删除下载会触发
 */
public final class BookDownloadDeleteEvent {
    @NotNull
    private final List<Book> books;

    public BookDownloadDeleteEvent(@NotNull List<Book> books) {
        Intrinsics.p(books, "books");
        this.books = books;
    }

    @NotNull
    public final List<Book> getBooks() {
        return books;
    }
}
