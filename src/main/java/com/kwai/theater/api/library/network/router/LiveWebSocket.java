/*
 * Describes the live WebSocket route to the router configuration: its serialized name, route type,
 * no test host, and a one-entry default host list. NetworkInit registers an instance before
 * RouterConfigManager.init.
 */
package com.kwai.theater.api.library.network.router;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.collect.Lists;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.retrofit.idc.models.BaseRouterModel;
import com.velbeno.retrofit.idc.models.IRouteType;

import java.util.List;

public class LiveWebSocket extends BaseRouterModel {

    @NonNull
    @Override
    public String getSerializeName() {
        return "live_websocket";
    }

    @NonNull
    @Override
    public IRouteType getRouteType() {
        return RouteType.LIVE_WEBSOCKET;
    }

    @Nullable
    @Override
    public String getServerTestHost() {
        return null;
    }

    @NonNull
    @Override
    public List<String> getDefaultLists() {
        Object result = PatchProxy.apply(this, LiveWebSocket.class, "1");
        if (result != PatchProxyResult.class) {
            return (List<String>) result;
        }
        // A new mutable list each call, so callers may change it without affecting later calls.
        return Lists.newArrayList(
                "live-native-ws.example"
        );
    }
}
