/*
 * Turns a Book and one of its chapters into ReadingData by wrapping them in a
 * NovelReadingDataAdapter and passing that to AdaptiveReadingData.
 */
package com.kwai.theater.component.novel.timer;

import com.kuaishou.athena.business.read2.ReadingData;
import com.kuaishou.athena.business.read2.data.AdaptiveReadingData;
import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.athena.reader_core.model.BookChapterContent;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import cv.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class NovelReadingDataBuilder {

    @NotNull
    private final Book book;
    @NotNull
    private final BookChapterContent chapter;

    public NovelReadingDataBuilder(@NotNull Book book, @NotNull BookChapterContent chapter) {
        Intrinsics.p(book, "book");
        Intrinsics.p(chapter, "chapter");
        this.book = book;
        this.chapter = chapter;
    }

    @NotNull
    public final ReadingData build() {
        Object result = PatchProxy.apply(this, NovelReadingDataBuilder.class, "1");
        if (result != PatchProxyResult.class) {
            return (ReadingData) result;
        }
        // Each build call makes a new adapter and wrapper, so separate calls return distinct
        // objects backed by the same book and chapter; when PatchProxy answers, no adapter is
        // made.
        NovelReadingDataAdapter novelReadingDataAdapter = new NovelReadingDataAdapter(this.book, this.chapter);
        return new AdaptiveReadingData(novelReadingDataAdapter);
    }
}
