/*
 * Resolves and switches WebSocket hosts for Aegon through RouterProvider, keyed by route name. A
 * debug host from the "liveDebug" config is used only for the live WebSocket key, and only when
 * the BooleanConstants.FALSE flag is true.
 */
package com.kwai.theater.api.library.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kuaishou.aegon.websocket.AegonWebSocketHostSelect;
import com.kwai.theater.api.core.util.Logger2;
import com.kwai.theater.api.core.util.StringUtil;
import com.kwai.theater.api.library.network.router.RouteType;
import com.kwai.theater.api.service.ServiceLocator;
import com.velbeno.retrofit.idc.models.Host;
import com.velbeno.routerconfig.RouterProvider;

public class WebSocketHostSelector implements AegonWebSocketHostSelect {

    @Nullable
    @Override
    public String getHost(@NonNull String key) {
        // The flag is checked first, so the config lookup is skipped whenever it is false.
        if (BooleanConstants.FALSE && key.equals(RouteType.LIVE_WEBSOCKET.getName())) {
            String debugHost = ServiceLocator.get().getStringConfig("liveDebug");
            if (!StringUtil.isEmpty(debugHost)) {
                Logger2.info("WebSocketHostSelectImpl", "getLongConnectionHost: " + debugHost);
                return debugHost;
            }
        }
        Host host = RouterProvider.get().getHost(key);
        // Returns null when the router has no host for the key.
        return host != null ? host.mHost : null;
    }

    @Override
    public boolean switchHost(@NonNull String key, @Nullable String newHost) {
        Host host = new Host(newHost);
        // A nonzero result from the router counts as a successful switch.
        return RouterProvider.get().switchHost(key, host) != 0;
    }
}
