/*
 * Supplies the Kop debug configuration. Each getConfig call builds a new KopDebugConfig from the
 * application context and the shared KxbDebugManager. It adds a URI handler that opens any URL it
 * receives in the host's normal web-view page through the plugin page service.
 */
package com.kwai.theater.api.component.krn;

import android.app.Application;

import com.kwai.kop.debug.debugconfig.IUriHandler;
import com.kwai.kop.debug.debugconfig.KopDebugConfig;
import com.kwai.kop.debug.debugconfig.KopDebugConfigProvider;
import com.kwai.kop.debug.kxb.KxbDebugManager;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.constant.ApiEnv;
import com.kwai.theater.api.service.HostServerProvider;

import org.jetbrains.annotations.NotNull;

public class KwaiKopDebugConfigProvider implements KopDebugConfigProvider {
    @NotNull
    public static final KwaiKopDebugConfigProvider INSTANCE = new KwaiKopDebugConfigProvider();

    @Override
    @NotNull
    public KopDebugConfig getConfig() {
        // PatchProxy can supply the config in place of the one built below.
        Object apply = PatchProxy.apply(this, KwaiKopDebugConfigProvider.class, "1");
        if (apply != PatchProxyResult.class) {
            return (KopDebugConfig) apply;
        }
        KxbDebugManager kxbDebugManager = KxbDebugManager.INSTANCE;
        KopDebugConfig.Builder builder = new KopDebugConfig.Builder();
        Application appContext = ApiEnv.getAppContext();
        return builder.context(appContext).debugManager(kxbDebugManager).uriHandler(new IUriHandler() {
            @Override
            public void jump(@NotNull String url) {
                if (PatchProxy.applyVoidOneRefs(url, this, getClass(), "1")) {
                    return;
                }
                // The page title is a fixed string, and the URL is passed on unchanged.
                HostServerProvider.getPluginPageService().openWebViewNormalPage("\u559c\u756a\u77ed\u5267", url);
            }
        }).build();
    }
}
