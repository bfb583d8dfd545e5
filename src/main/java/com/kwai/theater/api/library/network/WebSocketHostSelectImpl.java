/*
 * Chooses WebSocket hosts for Aegon by name, reading and switching the current host through
 * RouterProvider. In develop builds a configured debug address can replace the host for the live
 * WebSocket route.
 */
package com.kwai.theater.api.library.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kuaishou.aegon.websocket.AegonWebSocketHostSelect;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.util.Logger;
import android.text.TextUtils;
import com.kwai.theater.api.library.network.router.RouteType;
import com.kwai.theater.api.service.HostServerProvider;
import com.velbeno.retrofit.idc.models.Host;
import com.velbeno.routerconfig.RouterProvider;

public class WebSocketHostSelectImpl implements AegonWebSocketHostSelect {


    private static final String TAG = "WebSocketHostSelectImpl";

    @Nullable
    @Override
    public String getHost(@NonNull String serializeName) {
        Object result = PatchProxy.applyOneRefs(serializeName, this, WebSocketHostSelectImpl.class, "1");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // The debug string is returned only when isDevelopEnable is true, the name matches the
        // live route and the liveDebug config is non-empty; in every other case the router is
        // asked.
        if (BuildConfig.isDevelopEnable) {
            if (serializeName.equals(RouteType.LIVE_WEBSOCKET.getName())) {
                String liveDebugLongConnection =
                        HostServerProvider.getPluginDataService().getStringConfig("liveDebug");
                if (!TextUtils.isEmpty(liveDebugLongConnection)) {
                    Logger.i(
                            TAG,
                            "getLongConnectionHost: " + liveDebugLongConnection);
                    return liveDebugLongConnection;
                }
            }
        }

        // A name with no known host gives null rather than throwing.
        Host host = RouterProvider.get().getHost(serializeName);
        return host != null ? host.mHost : null;
    }

    @Override
    public boolean switchHost(@NonNull String serializeName, @Nullable String host) {
        Object result = PatchProxy.applyTwoRefs(serializeName, host, this, WebSocketHostSelectImpl.class, "2");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // True when the router reports a non-zero result, e.g. 0 gives false; the host string is
        // wrapped in a new Host first.
        return RouterProvider.get().switchHost(serializeName, new Host(host)) != 0;
    }
}
