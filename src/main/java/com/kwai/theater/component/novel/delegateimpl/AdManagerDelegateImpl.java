/*
 * Provides the reader core's ad delegate. It keeps the current book id that the reader sets, and
 * it answers banner ad requests. The constructor builds a single-thread executor whose thread is
 * named ad_manager, and keeps the result of wrapping it with r1_2.d and then r0_2.a as
 * mInnerScope. Unless a patch answers first, requestBannerAd hands null straight to its receiver,
 * so no ad info is delivered by this class.
 */
package com.kwai.theater.component.novel.delegateimpl;

import bv.l_2;
import fu.j1_2;
import cv.u_2;
import cv.f0_2;
import yv.r0_2;
import yv.q0_2;
import yv.r1_2;

import com.kuaishou.athena.reader_core.ad.AdManagerDelegate;
import com.kuaishou.athena.reader_core.ad.model.ReaderAdPondInfo;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdManagerDelegateImpl implements AdManagerDelegate {
    @NotNull
    private static final String TAG = "AdDeleteImpl";
    @NotNull
    public static final Companion Companion = new Companion(null);
    @Nullable
    private String bookId;

    @NotNull
    private q0_2 mInnerScope;

    public static final class Companion {
        private Companion() {
        }

        /**
         * The u_2 argument is not read; it only gives this constructor a signature distinct from
         * the private no-argument one it delegates to.
         */
        public Companion(u_2 marker) {
            this();
        }
    }

    public AdManagerDelegateImpl() {
        // When a patch handles construction, this early return leaves mInnerScope unassigned even
        // though it is marked NotNull.
        if (PatchProxy.applyVoid(this, AdManagerDelegateImpl.class, "1")) {
            return;
        }
        // A single-thread executor runs submitted tasks one at a time, in submission order, on the
        // one thread the factory below creates.
        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override // java.util.concurrent.ThreadFactory
            public final Thread newThread(Runnable runnable) {
                // The factory has its own patch key "3", separate from the constructor's "1" and
                // requestBannerAd's "2". A patch result replaces the thread that would be created.
                Object applyOneRefsWithListener = PatchProxy.applyOneRefsWithListener(runnable, null, AdManagerDelegateImpl.class, "3");
                if (applyOneRefsWithListener != PatchProxyResult.class) {
                    return (Thread) applyOneRefsWithListener;
                }
                Thread thread = new Thread(runnable, "ad_manager");
                PatchProxy.onMethodExit(AdManagerDelegateImpl.class, "3");
                return thread;
            }
        });
        f0_2.o(newSingleThreadExecutor, "newSingleThreadExecutor …Thread(r, \"ad_manager\") }");
        mInnerScope = r0_2.a(r1_2.d(newSingleThreadExecutor));
    }

    @Override
    public void requestBannerAd(int width, int height, @NotNull l_2<? super ReaderAdPondInfo, j1_2> onReceiver) {
        // width and height are used only in this patch call; the code below ignores them.
        if (PatchProxy.applyVoidIntIntObject(AdManagerDelegateImpl.class, "2", this, width, height, onReceiver)) {
            return;
        }
        f0_2.p(onReceiver, "onReceiver");
        // The receiver is invoked synchronously on the caller's thread with null, so callers must
        // cope with a missing ad.
        onReceiver.invoke(null);
    }

    @Override
    public void setBookId(@Nullable String str) {
        this.bookId = str;
    }

    @Override
    @Nullable
    public String getBookId() {
        return this.bookId;
    }
}
