/*
 * Implements IUriHandler so that each jump opens the given URL in the host's normal web view page
 * under a fixed title.
 */
package com.kwai.theater.api.component.krn;

import com.kwai.kop.debug.debugconfig.IUriHandler;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.service.HostServerProvider;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class KwaiKopDebugConfigProvider$getConfig$1 implements IUriHandler {
    // Opens the debug URL in a plain web page
    public void jump(@NotNull String url) {
        // If PatchProxy reports that it handled the call, the method returns before the normal
        // path runs.
        if (PatchProxy.applyVoidOneRefs(url, this, KwaiKopDebugConfigProvider$getConfig$1.class, "1")) {
            return;
        }
        // A null url throws here, before any page opens.
        Intrinsics.checkNotNullParameter(url, "url");
        HostServerProvider.getPluginPageService().openWebViewNormalPage("喜番短剧", url);
    }
}
