package com.kwai.theater.api.component.live;

import com.kwai.theater.api.component.live.longconnetion.LiveRoomLongConnection;
import com.kwai.theater.api.component.live.video.LivePlayer;
import com.kwai.theater.api.host.live.IHostLivePlayer;
import com.kwai.theater.api.host.live.ILiveBindOwner;
import com.kwai.theater.api.host.live.ILivePluginProvider;
import com.kwai.theater.api.host.longconnection.ILiveLongConnection;

/**
 * What the host binds to one live page (IHostLiveService.createLiveBindOwner): the page's player,
 * keyed by the page's data key and made when the page first asks for it, and the room's long
 * connection.
 */
public class LiveBindOwner implements ILiveBindOwner {
    private final String mDataKey;
    private LivePlayer mLivePlayer;
    private final LiveRoomLongConnection mLongConnection;

    public LiveBindOwner(String dataKey, String liveDetail, ILivePluginProvider pluginProvider) {
        mDataKey = dataKey;
        mLongConnection = new LiveRoomLongConnection(liveDetail);
    }

    @Override
    public synchronized IHostLivePlayer getLivePlayer() {
        if (mLivePlayer == null) {
            mLivePlayer = new LivePlayer(mDataKey);
        }
        return mLivePlayer;
    }

    @Override
    public ILiveLongConnection getLongConnection() {
        return mLongConnection;
    }
}
