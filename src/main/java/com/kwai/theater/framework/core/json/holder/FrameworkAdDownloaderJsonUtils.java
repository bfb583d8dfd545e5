/*
 * Puts DownloadParamsHolder in the shared JsonUtils map under DownloadParams.class, unless
 * PatchProxy takes over registerHolder, in which case nothing is added.
 */
package com.kwai.theater.framework.core.json.holder;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.download.core.download.DownloadParams;

public class FrameworkAdDownloaderJsonUtils {
    @InvokeBy(invokerClass = JsonUtils.class, methodId = "registerHolder")
    public static void registerHolder() {
        if (PatchProxy.applyVoid(null, FrameworkAdDownloaderJsonUtils.class, "1")) {
            return;
        }
        JsonUtils.getMap().put(DownloadParams.class, new DownloadParamsHolder());
    }
}
