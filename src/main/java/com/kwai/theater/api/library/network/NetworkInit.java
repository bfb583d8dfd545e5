/*
 * Runs one-time network setup for the application: first the Aegon stack with its native libraries
 * and WebSocket host selection, then TCConf, then route models for the router config. Each method
 * first gives PatchProxy the chance to take over and returns early if it does.
 */
package com.kwai.theater.api.library.network;

import android.app.Application;

import com.kuaishou.aegon.Aegon;
import com.kuaishou.aegon.websocket.AegonWebSocketFactory;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.library.network.router.LiveWebSocket;
import com.velbeno.routerconfig.RouterConfigManager;
import com.velbeno.routerconfig.router.RouteModelManager;

import java.util.concurrent.atomic.AtomicBoolean;

import tc.NativeLibraryLoader;

public class NetworkInit {

    /**
     * Set by the first init call so later or concurrent calls return at once; it is set before the
     * work runs, so a failed init is not retried.
     */
    private static final AtomicBoolean mHasInit = new AtomicBoolean();

    public static void init(Application application) {
        if (PatchProxy.applyVoidOneRefs(application, null, NetworkInit.class, "1")) {
            return;
        }
        if (mHasInit.getAndSet(true)) {
            return;
        }

        initAegon(application);
        TCConfInitModule.init(application);
        initRouterModels(application);
    }

    private static void initAegon(Application application) {
        if (PatchProxy.applyVoidOneRefs(application, null, NetworkInit.class, "2")) {
            return;
        }

        // Native libraries for Aegon are loaded through NativeLibraryLoader with the application,
        // not by the default loader.
        Aegon.initialize(application, null, null, null, new Aegon.LibraryLoader() {
            @Override
            public void loadLibrary(String libName) {
                if (PatchProxy.applyVoidOneRefs(libName, this, getClass(), "1")) {
                    return;
                }

                NativeLibraryLoader.loadLibrary(application, libName);
            }
        }, true);

        Aegon.setDebug(com.kwai.theater.api.BuildConfig.isDevelopEnable);
        // The returned engine is not kept; the call is made only for its effects during setup.
        Aegon.getCronetEngine();

        AegonWebSocketFactory.setHostSelect(new WebSocketHostSelectImpl());
    }

    /**
     * Registers the live WebSocket route model before RouterConfigManager.init, the same order
     * init uses; this method has no once-only guard of its own.
     */
    public static void initRouterModels(Application application) {
        if (PatchProxy.applyVoidOneRefs(application, null, NetworkInit.class, "3")) {
            return;
        }
        RouteModelManager.register(new LiveWebSocket());

        RouterConfigManager.init(application);
    }
}
