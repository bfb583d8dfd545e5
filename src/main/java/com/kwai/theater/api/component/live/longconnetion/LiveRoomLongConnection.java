package com.kwai.theater.api.component.live.longconnetion;

import com.kuaishou.live.longconnection.listener.PayloadListener;
import com.kwai.theater.api.component.live.longconnetion.core.LiveLongConnectionContextImpl;
import com.kwai.theater.api.component.live.longconnetion.core.LiveLongConnectionImpl;
import com.kwai.theater.api.component.live.longconnetion.model.KSLiveStartInfo;
import com.kwai.theater.api.component.live.longconnetion.model.LiveDetailInfo;
import com.kwai.theater.api.component.live.longconnetion.model.LiveWebsocketConfig;
import com.kwai.theater.api.component.live.longconnetion.model.WebSocketLiveServer;
import com.kwai.theater.api.core.constant.ApiEnv;
import com.kwai.theater.api.host.longconnection.ILiveLongConnection;
import com.kwai.theater.api.host.longconnection.listener.SCMessageListener;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The live room's long connection that the host hands to one live page (through LiveBindOwner). It
 * runs through LiveLongConnectionImpl, whose web socket enters the room that this class describes
 * (ILiveProvider): the anchor from the live detail, the stream and server group from the start-play
 * data, a new server group from new socket data. The page's listeners hear the payloads of their
 * payload type as the server sent them (decompressed), whatever message class the connection itself
 * parses that type into.
 */
public class LiveRoomLongConnection implements ILiveLongConnection, ILiveProvider {
    private final String mAnchorUserId;
    private final LiveLongConnectionImpl mConnection;
    private final Set<SCMessageListener> mListeners = new CopyOnWriteArraySet<>();
    private KSLiveStartInfo mStartInfo = new KSLiveStartInfo();
    private boolean mFirstEnterRoom = true;

    /** Each payload goes to the listeners of its type once, on the pass before the typed listeners. */
    private final PayloadListener mPayloadListener =
            (payloadType, payload, isFromCache, isInCachePeriod, beforeDispatch) -> {
                if (!beforeDispatch) {
                    return;
                }
                for (SCMessageListener listener : mListeners) {
                    if (listener.getPayloadType() == payloadType) {
                        try {
                            listener.onMessageReceived(payload);
                        } catch (Throwable t) {
                            ApiEnv.reportException(t);
                        }
                    }
                }
            };

    public LiveRoomLongConnection(String liveDetail) {
        LiveDetailInfo detailInfo = LiveDetailInfo.parseJson(liveDetail);
        mAnchorUserId = detailInfo != null ? detailInfo.authorId : "";
        mConnection = new LiveLongConnectionImpl(new LiveLongConnectionContextImpl(this, UUID.randomUUID().toString()));
    }

    @Override
    public void init() {
        mConnection.addPayloadListener(mPayloadListener);
    }

    @Override
    public void resume() {
        mConnection.resume();
        mFirstEnterRoom = false;
    }

    @Override
    public void disconnect() {
        mConnection.disconnect();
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

    /** Start data that can't be read leaves the room as it was. */
    @Override
    public void updateStartPlayData(String startPlayData) {
        KSLiveStartInfo startInfo = KSLiveStartInfo.parseJson(startPlayData);
        if (startInfo != null) {
            mStartInfo = startInfo;
        }
    }

    /** Taken only with a server group; the page then reconnects (disconnect, resume) to it. */
    @Override
    public boolean updateSocketData(String socketData) {
        LiveWebsocketConfig config = LiveWebsocketConfig.parseJson(socketData);
        if (config == null || !config.isValid()) {
            return false;
        }
        mStartInfo.webSocketLiveServer = config.webSocketLiveServer;
        return true;
    }

    @Override
    public String getAnchorUserId() {
        return mAnchorUserId;
    }

    @Override
    public String getLiveStreamId() {
        return mStartInfo.commonData.liveStreamId;
    }

    @Override
    public String getLocale() {
        return mStartInfo.commonData.locale;
    }

    @Override
    public String getAttach() {
        return mStartInfo.commonData.attach;
    }

    @Override
    public boolean isFirstEnterRoom() {
        return mFirstEnterRoom;
    }

    @Override
    public boolean enableWebSocketWss() {
        WebSocketLiveServer server = mStartInfo.webSocketLiveServer;
        return server != null && server.enableWss;
    }

    @Override
    public String getServerGroupPath() {
        WebSocketLiveServer server = mStartInfo.webSocketLiveServer;
        return server != null ? server.serverGroupPath : null;
    }
}
