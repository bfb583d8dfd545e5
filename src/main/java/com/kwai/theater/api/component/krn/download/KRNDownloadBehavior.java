/*
 * Connects KRN's download interface to the host app's download service. executeDownload derives an
 * int id from the destination path and starts the host download for the URL, directory and file
 * name. It passes the host's start, progress, completion, error and cancel callbacks on to the KRN
 * listener. pause and resume hand an id straight to the host service. Each method first offers its
 * call to PatchProxy, then either returns the patched result or skips its body when that call is
 * handled.
 */
package com.kwai.theater.api.component.krn.download;

import com.kuaishou.krn.network.download.KrnDownloadBehavior;
import com.kuaishou.krn.network.download.KrnDownloadListener;
import com.kuaishou.krn.network.download.KrnDownloadParams;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.util.SecurityUtils;
import com.kwai.theater.api.host.common.IHostDownloadListener;
import com.kwai.theater.api.service.HostServerProvider;

import gw.Intrinsics;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KRNDownloadBehavior implements KrnDownloadBehavior {
    @Override // com.kuaishou.krn.network.download.KrnDownloadBehavior
    public int executeDownload(@Nullable KrnDownloadParams krnDownloadParams, @Nullable final KrnDownloadListener krnDownloadListener) {
        Object applyTwoRefs = PatchProxy.applyTwoRefs(krnDownloadParams, krnDownloadListener, this, KRNDownloadBehavior.class, "1");
        // Any result other than the PatchProxyResult class marker is a patched answer and is
        // returned as the id, replacing everything below.
        if (applyTwoRefs != PatchProxyResult.class) {
            return ((Number) applyTwoRefs).intValue();
        }
        // Without params or a listener nothing is started, and -1 is returned.
        if (krnDownloadParams == null || krnDownloadListener == null) {
            return -1;
        }
        // The id is the hashCode of SecurityUtils.md5 applied to the destination file path, so two
        // requests for the same path get the same id. It is computed before the host call and
        // returned no matter what the host does with the request.
        int hashCode = SecurityUtils.md5(krnDownloadParams.getDestinationFilePath()).hashCode();
        // The anonymous callback captures the KRN listener. Apart from the error message, it
        // ignores the host's int id in each event.
        HostServerProvider.getPluginDataService().downloadFile(krnDownloadParams.getDownloadUrl(), krnDownloadParams.getDestinationDir(), krnDownloadParams.getDestinationFileName(), new IHostDownloadListener() {
            @Override // com.kwai.theater.api.host.common.IHostDownloadListener
            public void onDownloadCanceled(int i10) {
                if (PatchProxy.applyVoidInt(getClass(), "5", this, i10)) {
                    return;
                }
                // Cancellation reaches the listener as canceled(), with no error attached.
                krnDownloadListener.canceled();
            }

            @Override // com.kwai.theater.api.host.common.IHostDownloadListener
            public void onDownloadCompleted(int i10, @NotNull File file) {
                if (PatchProxy.applyVoidIntObject(getClass(), "2", this, i10, file)) {
                    return;
                }
                Intrinsics.p(file, "file");
                KrnDownloadListener krnDownloadListener2 = krnDownloadListener;
                if (krnDownloadListener2 != null) {
                    // Passes on the File the host reports, without checking it.
                    krnDownloadListener2.completed(file);
                }
            }

            @Override // com.kwai.theater.api.host.common.IHostDownloadListener
            public void onDownloadError(int i10, @Nullable Throwable th) {
                if (PatchProxy.applyVoidIntObject(getClass(), "4", this, i10, th)) {
                    return;
                }
                // A null error is reported as a generic failure, so the listener still hears a
                // final result for that download.
                krnDownloadListener.error(th != null ? th : new Exception("download failed: " + i10));
            }

            // Low storage, paused, pending and resumed events are dropped, so the KRN listener
            // only hears start, progress, completion, error and cancel.
            @Override // com.kwai.theater.api.host.common.IHostDownloadListener
            public void onDownloadLowStorage(int i10) {
            }

            @Override // com.kwai.theater.api.host.common.IHostDownloadListener
            public void onDownloadPaused(int i10, long j4, long j5) {
            }

            @Override // com.kwai.theater.api.host.common.IHostDownloadListener
            public void onDownloadPending(int i10, long j4, long j5) {
            }

            @Override // com.kwai.theater.api.host.common.IHostDownloadListener
            public void onDownloadProgress(int i10, long j4, long j5) {
                if (PatchProxy.isSupport(getClass()) && PatchProxy.applyVoidThreeRefs(i10, j4, j5, this, getClass(), "3")) {
                    return;
                }
                KrnDownloadListener krnDownloadListener2 = krnDownloadListener;
                if (krnDownloadListener2 != null) {
                    // The two long values go to progress in the same order they arrive; no ratio
                    // is computed here.
                    krnDownloadListener2.progress(j4, j5);
                }
            }

            @Override // com.kwai.theater.api.host.common.IHostDownloadListener
            public void onDownloadResumed(int i10, long j4, long j5) {
            }

            @Override // com.kwai.theater.api.host.common.IHostDownloadListener
            public void onDownloadStart(int i10) {
                if (PatchProxy.applyVoidInt(getClass(), "1", this, i10)) {
                    return;
                }
                KrnDownloadListener krnDownloadListener2 = krnDownloadListener;
                if (krnDownloadListener2 != null) {
                    krnDownloadListener2.start();
                }
            }
        });
        // The caller receives the path-derived id.
        return hashCode;
    }

    @Override // com.kuaishou.krn.network.download.KrnDownloadBehavior
    public void pause(int i10) {
        if (PatchProxy.applyVoidInt(KRNDownloadBehavior.class, "2", this, i10)) {
            return;
        }
        // Passes the id to the host unchanged; nothing in this class converts between it and the
        // host's own ids.
        HostServerProvider.getPluginDataService().pauseDownloadFile(i10);
    }

    @Override // com.kuaishou.krn.network.download.KrnDownloadBehavior
    public void resume(int i10) {
        if (PatchProxy.applyVoidInt(KRNDownloadBehavior.class, "3", this, i10)) {
            return;
        }
        // Passes the id unchanged, just as pause does.
        HostServerProvider.getPluginDataService().resumeDownloadFile(i10);
    }
}
