/*
 * Answers the reader core's voice-book delegate calls with no playback or bookshelf work behind
 * them. Methods that take arguments pass their non-listener reference arguments to f0_2.p and then
 * return. None of the callbacks they receive is invoked, and no listener or lifecycle is stored.
 * Queries give fixed answers: getExecutor and getCurVoiceBookDetail return null and hasPlaySession
 * returns false. Hooked methods use patch keys "1" to "11", one each, so a patch can replace any
 * single behaviour.
 */
package com.kwai.theater.component.novel.delegateimpl;

import android.content.Context;

import bv.a_2;
import bv.l_2;
import fu.j1_2;

import com.kuaishou.athena.reader_core.delegate.OnVoiceBookDelegate;
import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.athena.reader_core.model.VoiceBookDetailResponse;
import com.kuaishou.athena.reader_core.voice.VoiceBookLifeCycle;
import com.kuaishou.athena.reader_core.voice.launch.PlayerPageLaunchData;
import com.kuaishou.athena.reader_core.voice.launch.VoiceBookInitialData;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import cv.f0_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VoiceBookDelegateImpl implements OnVoiceBookDelegate {
    @Override // com.kuaishou.athena.reader_core.delegate.OnVoiceBookDelegate
    public void addToBookshelf(@NotNull Book book, @NotNull l_2<? super String, j1_2> success, @NotNull l_2<? super Throwable, j1_2> fail) {
        if (PatchProxy.applyVoidThreeRefs(book, success, fail, this, VoiceBookDelegateImpl.class, "2")) {
            return;
        }
        // Neither success nor fail is called here, so a caller that continues only from one of
        // them gets no answer unless a patch handles this call.
        f0_2.p(book, "book");
        f0_2.p(success, "success");
        f0_2.p(fail, "fail");
    }

    @Override // com.kuaishou.athena.reader_core.delegate.OnVoiceBookDelegate
    public <T> void addVoiceBookModuleListener(@NotNull Class<T> type, T listener) {
        if (PatchProxy.applyVoidTwoRefs(type, listener, this, VoiceBookDelegateImpl.class, "6")) {
            return;
        }
        // Only type goes to f0_2.p. listener is not kept, so removeVoiceBookModuleListener has
        // nothing to remove.
        f0_2.p(type, "type");
    }

    @Override // com.kuaishou.athena.reader_core.delegate.OnVoiceBookDelegate
    public void bindLifeCycle(@NotNull VoiceBookLifeCycle lifecycle) {
        if (PatchProxy.applyVoidOneRefs(lifecycle, this, VoiceBookDelegateImpl.class, "10")) {
            return;
        }
        // The lifecycle is not stored, so unBindLifeCycle has no matching state to clear.
        f0_2.p(lifecycle, "lifecycle");
    }

    @Override // com.kuaishou.athena.reader_core.delegate.OnVoiceBookDelegate
    public void deleteFromBookshelf(@NotNull Book book, @NotNull a_2<j1_2> success, @NotNull l_2<? super Throwable, j1_2> fail) {
        if (PatchProxy.applyVoidThreeRefs(book, success, fail, this, VoiceBookDelegateImpl.class, "3")) {
            return;
        }
        // success here is an a_2 that takes no argument, unlike addToBookshelf's l_2. Neither it
        // nor fail is called.
        f0_2.p(book, "book");
        f0_2.p(success, "success");
        f0_2.p(fail, "fail");
    }

    @Override // com.kuaishou.athena.reader_core.delegate.OnVoiceBookDelegate
    @Nullable
    public <T> T getExecutor(@NotNull Class<T> type) {
        Object apply = PatchProxy.applyOneRefs(type, this, VoiceBookDelegateImpl.class, "8");
        if (apply != PatchProxyResult.class) {
            return (T) apply;
        }
        // The unchecked cast above depends on a patch returning an instance of type. Without a
        // patch the answer is null for every type.
        f0_2.p(type, "type");
        return null;
    }

    @Override // com.kuaishou.athena.reader_core.delegate.OnVoiceBookDelegate
    @Nullable
    public VoiceBookDetailResponse getCurVoiceBookDetail() {
        // Neither this method nor hasPlaySession has a patch hook; each returns its fixed value
        // directly.
        return null;
    }

    @Override // com.kuaishou.athena.reader_core.delegate.OnVoiceBookDelegate
    public boolean hasPlaySession() {
        return false;
    }

    @Override // com.kuaishou.athena.reader_core.delegate.OnVoiceBookDelegate
    public void isInBookshelf(@NotNull Book book, @NotNull l_2<? super Boolean, j1_2> callback) {
        if (PatchProxy.applyVoidTwoRefs(book, callback, this, VoiceBookDelegateImpl.class, "1")) {
            return;
        }
        f0_2.p(book, "book");
        // Without a patch, callback is not invoked, so the caller never learns whether the book is
        // on the shelf.
        f0_2.p(callback, "callback");
    }

    @Override // com.kuaishou.athena.reader_core.delegate.OnVoiceBookDelegate
    public void playBook(@NotNull VoiceBookInitialData voiceBookInitialData) {
        if (PatchProxy.applyVoidOneRefs(voiceBookInitialData, this, VoiceBookDelegateImpl.class, "5")) {
            return;
        }
        // Nothing is played; voiceBookInitialData goes only to f0_2.p.
        f0_2.p(voiceBookInitialData, "voiceBookInitialData");
    }

    @Override // com.kuaishou.athena.reader_core.delegate.OnVoiceBookDelegate
    public <T> void removeVoiceBookModuleListener(@NotNull Class<T> type, T listener) {
        if (PatchProxy.applyVoidTwoRefs(type, listener, this, VoiceBookDelegateImpl.class, "7")) {
            return;
        }
        // Like addVoiceBookModuleListener, only type goes to f0_2.p, and listener is ignored.
        f0_2.p(type, "type");
    }

    @Override // com.kuaishou.athena.reader_core.delegate.OnVoiceBookDelegate
    public void showPlayerPage(@NotNull Context context, @NotNull PlayerPageLaunchData playerPageLaunchData) {
        if (PatchProxy.applyVoidTwoRefs(context, playerPageLaunchData, this, VoiceBookDelegateImpl.class, "4")) {
            return;
        }
        f0_2.p(context, "context");
        // No page is opened, and context is not used beyond f0_2.p.
        f0_2.p(playerPageLaunchData, "playerPageLaunchData");
    }

    @Override // com.kuaishou.athena.reader_core.delegate.OnVoiceBookDelegate
    public void tryResumePlay(@NotNull String reason) {
        if (PatchProxy.applyVoidOneRefs(reason, this, VoiceBookDelegateImpl.class, "9")) {
            return;
        }
        // reason goes only to f0_2.p; no playback resumes.
        f0_2.p(reason, "reason");
    }

    @Override // com.kuaishou.athena.reader_core.delegate.OnVoiceBookDelegate
    public void unBindLifeCycle(@NotNull VoiceBookLifeCycle lifecycle) {
        if (PatchProxy.applyVoidOneRefs(lifecycle, this, VoiceBookDelegateImpl.class, "11")) {
            return;
        }
        // bindLifeCycle stored nothing, so there is nothing to release here.
        f0_2.p(lifecycle, "lifecycle");
    }
}
