package com.veltefen.idocr.sdk.bean;

import android.content.Context;

/** Stand-in for the eID reader SDK's set-up parameters: the app's id and the eID service's address. */
public class VeltefenInitParams {
    public final Context context;
    public final String appId;
    public final String ip;
    public final int port;
    public final int envCode;

    public VeltefenInitParams(Context context, String appId, String ip, int port, int envCode) {
        this.context = context;
        this.appId = appId;
        this.ip = ip;
        this.port = port;
        this.envCode = envCode;
    }
}
