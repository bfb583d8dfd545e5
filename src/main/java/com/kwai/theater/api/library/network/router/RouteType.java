package com.kwai.theater.api.library.network.router;

import com.velbeno.retrofit.idc.models.IRouteType;

/**
 * The host's own routes: the live websocket, under its route name (RouterName), the route type the
 * live room's socket asks Aegon's host select for.
 */
public enum RouteType implements IRouteType {
    LIVE_WEBSOCKET(RouterName.LIVE_WEBSOCKET, true);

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
