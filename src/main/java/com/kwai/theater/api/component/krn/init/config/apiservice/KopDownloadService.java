/*
 * Implements KOP downloads by turning a KopDownloadRequest into KrnDownloadParams, running it on
 * the download behavior held in the KRN init params, and returning a cancellable handle.
 */
package com.kwai.theater.api.component.krn.init.config.apiservice;

import com.kuaishou.krn.KrnManager;
import com.kuaishou.krn.network.download.KrnDownloadParams;
import com.kwai.kop.model.KopDownloadPriority;
import com.kwai.kop.services.IKopDownloadService;
import com.kwai.kop.services.KopDownloadListener;
import com.kwai.kop.services.KopDownloadRequest;
import com.kwai.kop.services.KopDownloadTask;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class KopDownloadService implements IKopDownloadService {
    @Override
    @NotNull
    public KopDownloadTask download(@NotNull final KopDownloadRequest request, @NotNull final KopDownloadListener downloadListener) {
        Object result = PatchProxy.applyTwoRefs(request, downloadListener, this, KopDownloadService.class, "1");
        if (result != PatchProxyResult.class) {
            return (KopDownloadTask) result;
        }
        // Only the first URL is used; an empty list gives null from getOrNull, which becomes an
        // empty string instead of failing here.
        String url = CollectionsKt.getOrNull(request.getUrls(), 0);
        if (url == null) {
            url = "";
        }

        // The destination file is split into parent directory and file name, and the trailing
        // boolean is true for every priority other than HIGH.
        KrnDownloadParams krnDownloadParams = new KrnDownloadParams(
                url,
                request.getDestFile().getParent(),
                request.getDestFile().getName(),
                3,
                request.getDownloadPriority() != KopDownloadPriority.HIGH
        );
        KopDownloadService$download$krnDownloadListener$1 krnDownloadListener =
                new KopDownloadService$download$krnDownloadListener$1(downloadListener);
        // The id returned by executeDownload is wrapped in the task object so a later cancel()
        // reaches this same download.
        int taskId = KrnManager.get().getKrnInitParams().getDownloadBehavior().executeDownload(krnDownloadParams, krnDownloadListener);
        return new KopDownloadService$download$1(taskId);
    }
}
