/*
 * Exposes a Book's id, name and llsid through ReadingDataAdapter, so reading-data code need not
 * know the Book type. Each getter reads the book field on every call, and only the two string
 * getters can be answered by PatchProxy instead.
 */
package com.kwai.theater.component.novel.timer;

import com.kuaishou.athena.business.read2.data.ReadingDataAdapter;
import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.athena.reader_core.model.BookChapterContent;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import cv.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class NovelReadingDataAdapter implements ReadingDataAdapter {

    @NotNull
    private final Book book;
    @NotNull
    private final BookChapterContent chapter;

    /**
     * The book and chapter are kept as given; the fields are final, so this pair stays the same
     * for the adapter's lifetime.
     */
    public NovelReadingDataAdapter(@NotNull Book book, @NotNull BookChapterContent chapter) {
        Intrinsics.p(book, "book");
        Intrinsics.p(chapter, "chapter");
        this.book = book;
        this.chapter = chapter;
    }

    @NotNull
    @Override
    public String getBookId() {
        // Key "1" tags this method for PatchProxy; a non-sentinel result is returned in place of
        // book.id.
        Object result = PatchProxy.apply(this, NovelReadingDataAdapter.class, "1");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        String str = this.book.id;
        Intrinsics.o(str, "book.id");
        return str;
    }

    @NotNull
    @Override
    public String getBookName() {
        Object result = PatchProxy.apply(this, NovelReadingDataAdapter.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        String str = this.book.name;
        Intrinsics.o(str, "book.name");
        return str;
    }

    @Override
    public long getLlsid() {
        return this.book.llsid;
    }
}
