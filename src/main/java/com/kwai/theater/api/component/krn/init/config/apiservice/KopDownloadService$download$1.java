/*
 * Handle returned to KOP for one download: it keeps the int id issued by the host download
 * behavior and, when KOP calls cancel(), asks the plugin data service to cancel that id unless
 * PatchProxy takes the call.
 */
package com.kwai.theater.api.component.krn.init.config.apiservice;

import com.kwai.kop.services.KopDownloadTask;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.service.HostServerProvider;

public final class KopDownloadService$download$1 implements KopDownloadTask {
    public final int $taskId;

    public KopDownloadService$download$1(int i) {
        $taskId = i;
    }

    @Override
    public void cancel() {
        if (PatchProxy.applyVoid(this, KopDownloadService$download$1.class, "1")) {
            return;
        }
        HostServerProvider.getPluginDataService().cancelDownload($taskId);
    }
}
