/*
 * Routes voice-book progress lookups and saves to ProgressManagerV2, the same manager the reading
 * progress delegate uses. getProgress passes 2 where the reading delegate passes 1, while
 * saveProgress hands over the Book with no such value.
 */
package com.kwai.theater.component.novel.delegateimpl;

import bv.l_2;
import fu.j1_2;

import com.kuaishou.athena.reader_core.delegate.OnVoiceProgressDelegate;
import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.novel.read.dao.progress.ProgressManagerV2;

import cv.f0_2;

import org.jetbrains.annotations.NotNull;

public final class VoiceProgressDelegateImpl implements OnVoiceProgressDelegate {
    @Override
    public void getProgress(@NotNull String bookId, @NotNull l_2<? super Book, j1_2> success, @NotNull l_2<? super Throwable, j1_2> failure) {
        if (PatchProxy.applyVoidThreeRefs(bookId, success, failure, this, VoiceProgressDelegateImpl.class, "1")) {
            return;
        }
        f0_2.p(bookId, "bookId");
        f0_2.p(success, "success");
        f0_2.p(failure, "failure");
        // The outcome comes back only through success or failure; nothing is returned.
        ProgressManagerV2.INSTANCE.getProgress(bookId, 2, success, failure);
    }

    @Override
    public void saveProgress(@NotNull Book book) {
        if (PatchProxy.applyVoidOneRefs(book, this, VoiceProgressDelegateImpl.class, "2")) {
            return;
        }
        f0_2.p(book, "book");
        // No type value is passed, so this save is the same call the reading delegate makes.
        ProgressManagerV2.INSTANCE.saveProgress(book);
    }
}
