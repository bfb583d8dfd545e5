/*
 * Routes reading-progress lookups and saves from the reader core to ProgressManagerV2. The lookup
 * passes 1 as its second argument, while the voice progress delegate passes 2 for the same call,
 * so both share one manager but ask with different values.
 */
package com.kwai.theater.component.novel.delegateimpl;

import bv.l_2;
import fu.j1_2;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.novel.reader_core.delegate.OnReadProgressDelegate;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.novel.read.dao.progress.ProgressManagerV2;

import cv.f0_2;

import org.jetbrains.annotations.NotNull;

public final class ReadProgressDelegateImpl implements OnReadProgressDelegate {
    @Override
    public void getProgress(@NotNull String bookId, @NotNull l_2<? super Book, j1_2> success, @NotNull l_2<? super Throwable, j1_2> failure) {
        if (PatchProxy.applyVoidThreeRefs(bookId, success, failure, this, ReadProgressDelegateImpl.class, "1")) {
            return;
        }
        f0_2.p(bookId, "bookId");
        f0_2.p(success, "success");
        f0_2.p(failure, "failure");
        // The result reaches the caller only through the success or failure callback; this method
        // returns nothing.
        ProgressManagerV2.INSTANCE.getProgress(bookId, 1, success, failure);
    }

    @Override
    public void saveProgress(@NotNull Book book) {
        if (PatchProxy.applyVoidOneRefs(book, this, ReadProgressDelegateImpl.class, "2")) {
            return;
        }
        f0_2.p(book, "book");
        // Unlike getProgress, saving takes no type value, so the Book is all that is passed.
        ProgressManagerV2.INSTANCE.saveProgress(book);
    }
}
