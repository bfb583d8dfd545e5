/*
 * Adapts the host's KrnDownloadListener callbacks to the KopDownloadListener KOP passed in,
 * forwarding start, cancel, error and completion. Start, cancel and error are forwarded on
 * whatever thread the downloader calls them from, while completion is re-posted to the ASYNC
 * scheduler. Each callback first gives PatchProxy the chance to swallow it.
 */
package com.kwai.theater.api.component.krn.init.config.apiservice;

import com.kuaishou.krn.network.download.KrnDownloadListener;
import com.kwai.theater.component.base.async.KwaiSchedulers;
import com.kwai.kop.services.KopDownloadListener;
import com.kwai.robust.PatchProxy;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class KopDownloadService$download$krnDownloadListener$1 implements KrnDownloadListener {
    public final KopDownloadListener $downloadListener;

    public KopDownloadService$download$krnDownloadListener$1(KopDownloadListener kopDownloadListener) {
        $downloadListener = kopDownloadListener;
    }

    /**
     * Body of the posted completion task; it is static and receives the listener and file as
     * arguments, and its PatchProxy guard is paired with onMethodExit after the listener returns.
     */
    private static final void completed$lambda$0(KopDownloadListener downloadListener, File file) {
        if (PatchProxy.applyVoidTwoRefsWithListener(downloadListener, file, null,
                KopDownloadService$download$krnDownloadListener$1.class, "5")) {
            return;
        }
        downloadListener.onCompleted(file);
        PatchProxy.onMethodExit(KopDownloadService$download$krnDownloadListener$1.class, "5");
    }

    @Override
    public void canceled() {
        if (PatchProxy.applyVoid(this, KopDownloadService$download$krnDownloadListener$1.class, "3")) {
            return;
        }
        $downloadListener.onCanceled();
    }

    @Override
    public void completed(@NotNull final File file) {
        if (PatchProxy.applyVoidOneRefs(file, this, KopDownloadService$download$krnDownloadListener$1.class, "2")) {
            return;
        }
        // scheduleDirect runs the Runnable later on ASYNC, so completed() returns before
        // onCompleted is called and the file must still exist when that task runs.
        KwaiSchedulers.ASYNC.scheduleDirect(new Runnable() {
            public final void run() {
                KopDownloadService$download$krnDownloadListener$1.completed$lambda$0($downloadListener, file);
            }
        });
    }

    @Override
    public void error(@NotNull Throwable e) {
        if (PatchProxy.applyVoidOneRefs(e, this, KopDownloadService$download$krnDownloadListener$1.class, "4")) {
            return;
        }
        $downloadListener.onError(e);
    }

    /**
     * Progress is not forwarded, so KOP sees only the start and the terminal events.
     */
    @Override
    public void progress(long progress, long total) {
    }

    @Override
    public void start() {
        if (PatchProxy.applyVoid(this, KopDownloadService$download$krnDownloadListener$1.class, "1")) {
            return;
        }
        $downloadListener.onStart();
    }
}
