/*
 * Brings up networking in order: Aegon with its Cronet engine and WebSocket host selector, then
 * TCConf, then the route table and router config. Only the first call of initAegonAndRouter does
 * this work. Calling initAegon or initRouter directly bypasses that once-only flag.
 */
package com.kwai.theater.api.library.network;

import android.app.Application;

import com.kuaishou.aegon.Aegon;
import com.kuaishou.aegon.websocket.AegonWebSocketFactory;
import com.kwai.theater.api.core.CoreConstants;
import com.kwai.theater.api.library.network.router.NetworkRouteTable;
import com.velbeno.routerconfig.RouterConfigManager;
import com.velbeno.routerconfig.router.RouteModelManager;
import libloader.LibraryLoaderHelper;

import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkInitializer {

    public static final AtomicBoolean initialized = new AtomicBoolean();

    public static void initAegonAndRouter(final Application application) {
        // getAndSet checks and sets in one atomic step, so two concurrent callers cannot both
        // proceed. The flag stays set even if a later step throws.
        if (initialized.getAndSet(true)) {
            return;
        }

        initAegon(application);
        TcConfInitializer.initTcConf(application);
        initRouter(application);
    }

    /**
     * Aegon初始化，支持Cronet。
     */
    public static void initAegon(final Application application) {
        Aegon.initialize(
                application,
                null,
                null,
                null,
                new Aegon.LibraryLoader() {
                    @Override
                    public void loadLibrary(String name) {
                        // Native libraries Aegon asks for are loaded through LibraryLoaderHelper
                        // with the application.
                        LibraryLoaderHelper.loadLibrary(application, name);
                    }
                },
                true);
        Aegon.setDebug(CoreConstants.DEBUG);
        // 初始化CronetEngine
        Aegon.getCronetEngine();
        // From here on, Aegon resolves WebSocket hosts through WebSocketHostSelector, which reads
        // them from RouterProvider.
        AegonWebSocketFactory.setHostSelect(new WebSocketHostSelector());
    }

    public static void initRouter(final Application application) {
        // The route table is registered before the router config is initialised.
        RouteModelManager.register(new NetworkRouteTable());
        RouterConfigManager.init(application);
    }
}
