package com.kwai.theater.api.component.live.longconnetion;

import com.kwai.theater.api.host.longconnection.ILiveLongConnection;
import com.kwai.theater.api.host.longconnection.listener.SCMessageListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The live room's long connection that the host hands to one live page: it keeps the room's data
 * (live detail, start-play data, socket data) and the page's message listeners.
 */
public class LiveRoomLongConnection implements ILiveLongConnection {
    private final String mLiveDetail;
    private final Set<SCMessageListener> mListeners = new CopyOnWriteArraySet<>();
    private String mStartPlayData;
    private String mSocketData;

    public LiveRoomLongConnection(String liveDetail) {
        mLiveDetail = liveDetail;
    }

    @Override
    public void init() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void disconnect() {
    }

    @Override
    public void registerSCMessageListener(SCMessageListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    @Override
    public void unregisterSCMessageListener(SCMessageListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void updateStartPlayData(String startPlayData) {
        mStartPlayData = startPlayData;
    }

    @Override
    public boolean updateSocketData(String socketData) {
        mSocketData = socketData;
        return false;
    }
}
