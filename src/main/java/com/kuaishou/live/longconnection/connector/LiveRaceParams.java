package com.kuaishou.live.longconnection.connector;

import java.util.List;

/** The servers to race for a connection (null: the room's own route) and the attach value it sends. */
public class LiveRaceParams {
    public final List<String> mServerUris;
    public final String mAttach;

    public LiveRaceParams(List<String> serverUris, String attach) {
        mServerUris = serverUris;
        mAttach = attach;
    }
}
