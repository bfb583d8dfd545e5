package com.kwai.theater.api.library.network.router;

import com.velbeno.retrofit.idc.models.IRouteType;

/** The host's own routes: the live websocket, named as its router model (LiveWebSocket) is. */
public enum RouteType implements IRouteType {
    LIVE_WEBSOCKET("live_websocket", true);

    private final String mName;
    private final boolean mHttps;

    RouteType(String name, boolean https) {
        mName = name;
        mHttps = https;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public boolean isHttps() {
        return mHttps;
    }
}
