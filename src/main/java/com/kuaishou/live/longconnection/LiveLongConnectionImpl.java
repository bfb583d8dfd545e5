/*
 * Wraps a connection manager behind the long-connection interface and keeps its own copies of
 * message and payload listeners. When resume finds the old manager exited, it builds a new one and
 * replays those copies onto it. Control calls such as disconnect, pause and heartbeat settings
 * pass straight to the current manager. Status events from the manager arrive through the inner
 * wrapper, which updates connection statistics and then fans each event out to registered status
 * listeners unless the manager has exited. Three internal message listeners handle enter-room
 * acks, feed pushes and server errors, keeping the statistics and the connect-success and
 * client-exception flags current.
 */
package com.kuaishou.live.longconnection;

import com.google.gson.JsonObject;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.android.live.model.Race;
import com.kuaishou.live.longconnection.connector.LiveFeedConnectorManager;
import com.kuaishou.live.longconnection.connector.LongConnectionParams;
import com.kuaishou.live.longconnection.exception.ChannelException;
import com.kuaishou.live.longconnection.exception.ClientException;
import com.kuaishou.live.longconnection.exception.LiveLongConnectionServerException;
import com.kuaishou.live.longconnection.listener.LongConnectStatusListener;
import com.kuaishou.live.longconnection.listener.PayloadListener;
import com.kuaishou.live.longconnection.listener.SCMessageListener;
import com.kuaishou.live.longconnection.listener.SCMessageListenerWrapper;
import com.kuaishou.live.longconnection.listener.SCMessageStickyListener;
import com.kuaishou.live.longconnection.logger.ConnectionSumStatistics;
import com.kuaishou.live.longconnection.logger.LiveStreamLogger;
import com.kuaishou.livestream.message.nano.LiveStreamMessages;
import com.kuaishou.socket.nano.SocketMessages;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class LiveLongConnectionImpl implements LiveLongConnection {

    private static final String TAG = "LiveLongConnectionImpl";

    /**
     * Replaced by createConnectionManager whenever resume finds it exited. Every delegating method
     * reads this field at call time, so callers always reach the newest manager.
     */
    private LiveFeedConnectorManager mConnectionManager;

    /**
     * Held only here and never handed to the manager; the inner wrapper iterates it for each
     * event. Copy-on-write iteration lets a listener unregister during a callback without
     * disturbing the loop, and the set drops duplicates.
     */
    private Set<LongConnectStatusListener> mLongConnectStatusListeners;
    /**
     * Cache of message listeners keyed by payload type, kept so createConnectionManager can
     * re-register them on a new manager. A list may hold the same listener more than once if it
     * was registered twice.
     */
    private Map<Integer, List<SCMessageListenerWrapper>> mSCMessageListenerMap;

    /**
     * Replayed onto each new manager. Being a list, it keeps duplicates, and remove drops only the
     * first match.
     */
    private List<PayloadListener> mPayloadListeners;

    private LiveLongConnectionContext mLiveLongConnectionContext;

    /**
     * Set by an enter-room ack and consumed by resetRetryCount, so the retry count is reset at
     * most once per successful entry.
     */
    private boolean mIsConnectSuccess = false;
    /**
     * Set on a client exception and cleared when a connection is established, a horse race
     * succeeds or an enter-room ack arrives. While it is set, isConnected reports false even if
     * the manager is connected.
     */
    private boolean mIsClientException = false;

    public LiveLongConnectionImpl(LiveLongConnectionContext liveLongConnectionContext) {
        mLongConnectStatusListeners = new CopyOnWriteArraySet<>();
        mSCMessageListenerMap = new HashMap<>();
        mPayloadListeners = new ArrayList<>();

        // The context must be stored before createConnectionManager runs, because that method
        // passes it to the new manager.
        mLiveLongConnectionContext = liveLongConnectionContext;
        createConnectionManager();
        // The listener fields used here are initialized before this constructor body runs, so they
        // are non-null. Since the manager already exists, each registration goes both into the
        // cache and onto the manager.
        registerSCMessageListener(300, LiveStreamMessages.SCEnterRoomAck.class, mSCEnterRoomAckListener);
        registerSCMessageListener(310, LiveStreamMessages.SCFeedPush.class, mSCFeedPushListener);
        registerSCMessageListener(103, SocketMessages.SCError.class, mSCErrorListener);
    }

    @Override
    public String getConnectType() {
        return "TCP";
    }

    /**
     * Always appends a new wrapper, so a listener registered twice for the same type appears twice
     * in the list and is replayed twice.
     */
    private <T extends MessageNano> void addListenerToCache(int payloadType, Class<T> tClass, SCMessageListener<T> scMessageListener, boolean callbackInMain) {
        List<SCMessageListenerWrapper> listenerWrapperList = mSCMessageListenerMap.get(payloadType);
        if (listenerWrapperList == null) {
            listenerWrapperList = new ArrayList<>();
            mSCMessageListenerMap.put(payloadType, listenerWrapperList);
        }

        listenerWrapperList.add(new SCMessageListenerWrapper(payloadType, tClass, scMessageListener, callbackInMain));
    }

    /**
     * Removes at most one wrapper per call, namely the one the lookup returns; an unknown listener
     * leaves the list unchanged.
     */
    private <T extends MessageNano> void removeListenerToCache(int payloadType, SCMessageListener<T> scMessageListener) {
        List<SCMessageListenerWrapper> listenerWrapperList = mSCMessageListenerMap.get(payloadType);
        if (listenerWrapperList != null && listenerWrapperList.size() > 0) {
            SCMessageListenerWrapper listener = SCMessageListenerWrapper.findSCMessageListenerWrapper(payloadType, scMessageListener, listenerWrapperList);
            if (listener != null) {
                listenerWrapperList.remove(listener);
            }
        }

        // 扩展逻辑: 如果某一类型 listener 为空,则删除
        if (listenerWrapperList == null || listenerWrapperList.isEmpty()) {
            mSCMessageListenerMap.remove(payloadType);
        }
    }

    private void createConnectionManager() {
        // The status wrapper is an inner instance, so every event the new manager raises reaches
        // this object's statistics and listener set.
        mConnectionManager = new LiveFeedConnectorManager(mLiveLongConnectionContext, new LongConnectStatusListenerWrapper());
        // Links the new manager's statistics back to this connection. getConnectionStatistics
        // returns this statistics object until the next recreation.
        mConnectionManager.getConnectionStatistics().setLongConnection(this);

        // On first construction the cache is still empty and nothing is replayed. After resume
        // recreates the manager, each cached message listener is re-registered with its original
        // payload type, class and thread flag.
        if (!mSCMessageListenerMap.isEmpty()) {
            for (List<SCMessageListenerWrapper> listenerWrapperList : mSCMessageListenerMap.values()) {
                if (listenerWrapperList == null || listenerWrapperList.size() == 0) {
                    continue;
                }
                for (SCMessageListenerWrapper listener : listenerWrapperList) {
                    mConnectionManager.registerSCMessageListener(listener.payloadType, listener.tClass, listener.scMessageListener, listener.callbackInMain);
                }
            }
        }

        if (mConnectionManager != null) {
            // Payload listeners are replayed in the order they were added.
            for (PayloadListener payloadListener : mPayloadListeners) {
                mConnectionManager.addPayloadListener(payloadListener);
            }
        }
    }

    private void onSCError(SocketMessages.SCError scError) {
        getConnectionStatistics().onSCError(scError);
    }

    /**
     * Runs for every feed push, refreshing the server address in the statistics before reporting
     * the feed.
     */
    private void onFeedPushReceived(LiveStreamMessages.SCFeedPush scFeedPush) {
        getConnectionStatistics().setCurrentServerUriInfo(mConnectionManager.getCurrentServerUriInfo());
        getConnectionStatistics().onFirstFeedReceived();
    }

    @Override
    public void disconnect() {
        // The retry count is reset only if an enter-room ack arrived since the last reset; see
        // resetRetryCount.
        resetRetryCount();
        mConnectionManager.disconnect();
    }

    @Override
    public void reconnect() {
        resetRetryCount();
        mConnectionManager.reconnect();
    }

    @Override
    public void forceExit() {
        mConnectionManager.forceExit();
    }

    @Override
    public void exitImmediately() {
        mConnectionManager.exitImmediately();
    }

    @Override
    public void resume() {
        // After an exit, the old manager is replaced and the cached message and payload listeners
        // carry over. Status listeners need no replay, because the new manager reports through a
        // fresh wrapper that reads the same set.
        if (this.hasExited()) {
            // mConnectionManager 已退出,需要重新创建
            createConnectionManager();
            // Clears the race state kept on the shared context, when there is one, before the new
            // manager resumes.
            if (mLiveLongConnectionContext.getRace() != null) {
                mLiveLongConnectionContext.getRace().clearState();
            }
        }
        mConnectionManager.resume();
    }

    @Override
    public boolean isConnected() {
        // Example: if the manager is connected but the last event was a client exception, this
        // returns false until one of the clearing events arrives.
        return mConnectionManager.isConnected() && !mIsClientException;
    }

    @Override
    public boolean hasExited() {
        return mConnectionManager.hasExited();
    }

    @Override
    public boolean hasAuthorPauseCalled() {
        return mConnectionManager.hasAuthorPauseCalled();
    }

    @Override
    @NonNull
    public ConnectionSumStatistics getConnectionStatistics() {
        return mConnectionManager.getConnectionStatistics();
    }

    @Nullable
    @Override
    public LongConnectionParams.ServerUriInfo getCurrentServerUriInfo() {
        return mConnectionManager.getCurrentServerUriInfo();
    }

    @Override
    public Race getHorseRace() {
        return mConnectionManager.getHorseRace();
    }

    @Override
    public void retryHorseRace() {
        mConnectionManager.retryHorseRace();
    }

    @Override
    public void sendVoipSignal(byte[] data) {
        mConnectionManager.sendVoipSignal(data);
    }

    @Override
    public void markCurrentServerUriFailed() {
        mConnectionManager.markCurrentServerUriFailed();
    }

    @Override
    public void notifyBadNetworkEvent() {
        mConnectionManager.notifyBadNetworkEvent();
    }

    @Override
    public void pause(int i) {
        mConnectionManager.pause(i);
    }

    @Override
    public void registerLongConnectStatusListener(@Nullable LongConnectStatusListener listener) {
        if (listener == null) {
            return;
        }
        mLongConnectStatusListeners.add(listener);
    }

    @Override
    public void unregisterLongConnectStatusListener(@Nullable LongConnectStatusListener listener) {
        if (listener == null) {
            return;
        }
        mLongConnectStatusListeners.remove(listener);
    }

    @Override
    public <T extends MessageNano> void registerSCMessageListener(int type, Class<T> tClass, SCMessageListener<T> scMessageListener) {
        registerSCMessageListener(type, tClass, scMessageListener, true);
    }

    /**
     * Null listeners are ignored. The cache is written before the manager, so any later recreation
     * replays this listener.
     */
    @Override
    public <T extends MessageNano> void registerSCMessageListener(int type, Class<T> tClass, SCMessageListener<T> scMessageListener, boolean callbackInMain) {
        if (scMessageListener == null) {
            return;
        }
        addListenerToCache(type, tClass, scMessageListener, callbackInMain);

        if (mConnectionManager != null) {
            mConnectionManager.registerSCMessageListener(type, tClass, scMessageListener, callbackInMain);
        }
    }

    @Override
    public <T extends MessageNano> void unregisterSCMessageListener(int type, SCMessageListener<T> scMessageListener) {
        if (scMessageListener == null) {
            return;
        }
        removeListenerToCache(type, scMessageListener);

        if (mConnectionManager != null) {
            mConnectionManager.unregisterSCMessageListener(type, scMessageListener);
        }
    }

    @Override
    public void addPayloadListener(PayloadListener payloadListener) {
        if (payloadListener == null) {
            return;
        }
        mPayloadListeners.add(payloadListener);
        if (mConnectionManager != null) {
            mConnectionManager.addPayloadListener(payloadListener);
        }
    }

    @Override
    public void removePayloadListener(PayloadListener payloadListener) {
        if (payloadListener == null) {
            return;
        }
        mPayloadListeners.remove(payloadListener);
        if (mConnectionManager != null) {
            mConnectionManager.removePayloadListener(payloadListener);
        }
    }

    @Override
    public void clearAllListener() {
        // Clearing the message cache also drops the three internal listeners added in the
        // constructor, so a manager recreated afterwards will not receive them again.
        mLongConnectStatusListeners.clear();
        mSCMessageListenerMap.clear();
        mPayloadListeners.clear();
        if (mConnectionManager != null) {
            mConnectionManager.clearAllListener();
        }
    }

    @Override
    public void setEnableCacheMessage(boolean enableCacheMessage) {
        // Also stored on the context, which createConnectionManager hands to any later manager.
        mLiveLongConnectionContext.mEnableCacheMessage = enableCacheMessage;
        mConnectionManager.setEnableCacheMessage(enableCacheMessage);
    }

    @Override
    public void setBlockPayloadTypeList(List<Integer> blockPayloadTypeList) {
        // Follows the same pattern as setEnableCacheMessage: the context first, then the current
        // manager.
        mLiveLongConnectionContext.mBlockPayloadTypeList = blockPayloadTypeList;
        mConnectionManager.setBlockPayloadTypeList(blockPayloadTypeList);
    }
    
    /**
     * Example: an ack arrives and sets the flag to true; disconnect resets the count and clears
     * the flag; a reconnect right after finds the flag false and leaves the count alone.
     */
    private void resetRetryCount() {
        // only reset the retry count after a successful connection
        if (mIsConnectSuccess) {
            getConnectionStatistics().resetRetryCount();
            mIsConnectSuccess = false;
        }
    }

    @Override
    public JsonObject getMessageCostTime() {
        return mConnectionManager.getMessageCostTimes().getMessageCostTimes();
    }

    @Override
    public void setHeartbeatType(int type) {
        LiveStreamLogger.debugLog(TAG, "setHeartbeatType: " + type);
        mConnectionManager.setHeartbeatType(type);
    }


    /**
     * Registered for payload type 300 in the constructor. The one-argument overload does nothing
     * while stage cost timing is enabled, so in that mode the success flags and statistics change
     * only through the timed overload.
     */
    private SCMessageStickyListener<LiveStreamMessages.SCEnterRoomAck> mSCEnterRoomAckListener = new SCMessageStickyListener<LiveStreamMessages.SCEnterRoomAck>() {
        @Override
        public void onMessageReceived(LiveStreamMessages.SCEnterRoomAck messageNano) {
            if (LiveLongConnectionContext.sIsEnableStageCostTimeStatistic) {
                return;
            }
            getConnectionStatistics().setCurrentServerUriInfo(mConnectionManager.getCurrentServerUriInfo());
            // An ack clears any earlier error code, such as the -1 or 1051 set by the status
            // wrapper.
            getConnectionStatistics().setLastErrorCode(0);
            getConnectionStatistics().onEnterRoomAck();
            mIsConnectSuccess = true;
            mIsClientException = false;
        }

        @Override
        public void onMessageReceived(LiveStreamMessages.SCEnterRoomAck messageNano, long sdkEnterRoomAckTimeMs) {
            getConnectionStatistics().setCurrentServerUriInfo(mConnectionManager.getCurrentServerUriInfo());
            getConnectionStatistics().setLastErrorCode(0);
            getConnectionStatistics().onEnterRoomAck();

            // Cost details are filled in only when both timing records exist; the success flags
            // below are set either way.
            if (getConnectionStatistics().getTcpEnterRoomCostTime() != null &&
                    getConnectionStatistics().getTcpConnectCostTime() != null) {
                // Copies the connect completion time onto the enter-room record. Alongside it go
                // the SDK time passed in, the current local time as the business-side ack time,
                // and the server's own cost and new-room flag from the message.
                getConnectionStatistics().getTcpEnterRoomCostTime().setConnectCompleteTimeMs(getConnectionStatistics().getTcpConnectCostTime().getConnectCompleteTimeMs());
                getConnectionStatistics().getTcpEnterRoomCostTime().setSdkEnterRoomAckTimeMs(sdkEnterRoomAckTimeMs);
                getConnectionStatistics().getTcpEnterRoomCostTime().setBizEnterRoomAckTimeMs(System.currentTimeMillis());
                getConnectionStatistics().getTcpEnterRoomCostTime().setServerEnterRoomCostMs(messageNano.costMs);
                getConnectionStatistics().getTcpEnterRoomCostTime().setNewRoom(messageNano.isNewRoom);
            }

            mIsConnectSuccess = true;
            mIsClientException = false;
        }
    };

    /**
     * Registered for payload types 310 and 103 in the constructor; as method references, they are
     * bound to this instance.
     */
    private SCMessageStickyListener<LiveStreamMessages.SCFeedPush> mSCFeedPushListener = this::onFeedPushReceived;
    private SCMessageListener<SocketMessages.SCError> mSCErrorListener = this::onSCError;

    /**
     * Receives every status event from the manager. Handlers that touch statistics do so before
     * the exit check, so statistics keep updating after exit while outside listeners are silenced.
     */
    public class LongConnectStatusListenerWrapper implements LongConnectStatusListener {
        /**
         * Private, so only the enclosing class can create it; in this class that happens in
         * createConnectionManager.
         */
        private LongConnectStatusListenerWrapper() {
        }

        @Override
        public void onConnectionStart() {
            getConnectionStatistics().onStartConnect();
            if (hasExited()) {
                return;
            }
            for (LongConnectStatusListener listener : mLongConnectStatusListeners) {
                listener.onConnectionStart();
            }
        }

        @Override
        public void onConnectionEstablished() {
            // 连接建立,清除 mIsClientException
            mIsClientException = false;
            if (hasExited()) {
                return;
            }
            for (LongConnectStatusListener listener : mLongConnectStatusListeners) {
                listener.onConnectionEstablished();
            }
        }

        @Override
        public void onConnectionInterrupt() {
            // Each failure path stores its own code: 1051 here, -2 for client exceptions, -1 for
            // channel exceptions, and the server's code for server exceptions.
            getConnectionStatistics().setLastErrorCode(1051);
            getConnectionStatistics().onDisconnect();

            if (hasExited()) {
                return;
            }
            for (LongConnectStatusListener listener : mLongConnectStatusListeners) {
                listener.onConnectionInterrupt();
            }
        }

        @Override
        public void onConnectionExit() {
            // Forwarded without the exit check the other events use, so listeners receive it
            // regardless of hasExited.
            for (LongConnectStatusListener listener : mLongConnectStatusListeners) {
                listener.onConnectionExit();
            }

        }

        @Override
        public void onServerException(LiveLongConnectionServerException exception) {
            getConnectionStatistics().setLastErrorCode(exception.errorCode);

            if (hasExited()) {
                return;
            }
            for (LongConnectStatusListener listener : mLongConnectStatusListeners) {
                listener.onServerException(exception);
            }
        }

        @Override
        public void onClientException(ClientException exception) {
            getConnectionStatistics().setLastErrorCode(-2);
            getConnectionStatistics().onDisconnect();

            // Set before the exit check, so isConnected reports false even when listeners are not
            // notified.
            mIsClientException = true;

            if (hasExited()) {
                return;
            }
            for (LongConnectStatusListener listener : mLongConnectStatusListeners) {
                listener.onClientException(exception);
            }
        }

        @Override
        public void onChannelException(ChannelException exception) {
            getConnectionStatistics().setLastErrorCode(-1);
            getConnectionStatistics().onDisconnect();

            if (hasExited()) {
                return;
            }
            for (LongConnectStatusListener listener : mLongConnectStatusListeners) {
                listener.onChannelException(exception);
            }
        }

        @Override
        public void onReconnectOverMaxRetryCount() {

        }


        @Override
        public void onEnterRoomSend(long currentServerTimeMs) {
            if (hasExited()) {
                return;
            }
            for (LongConnectStatusListener listener : mLongConnectStatusListeners) {
                listener.onEnterRoomSend(currentServerTimeMs);
            }
        }

        @Override
        public void onHeartbeatAckReceived(long currentServerTimeMs, long interval) {
            if (hasExited()) {
                return;
            }
            for (LongConnectStatusListener listener : mLongConnectStatusListeners) {
                listener.onHeartbeatAckReceived(currentServerTimeMs, interval);
            }
        }

        @Override
        public void onHeartbeatSend(long localTimestamp) {
            if (hasExited()) {
                return;
            }
            for (LongConnectStatusListener listener : mLongConnectStatusListeners) {
                listener.onHeartbeatSend(localTimestamp);
            }

        }

        @Override
        public void onConnectionHorseRaceStart() {
            if (hasExited()) {
                return;
            }
            for (LongConnectStatusListener listener : mLongConnectStatusListeners) {
                listener.onConnectionHorseRaceStart();
            }
        }

        @Override
        public void onConnectionHorseRaceSuccess(String winner, long cost) {
            // 赛马成功后清空mIsClientException
            mIsClientException = false;

            if (hasExited()) {
                return;
            }
            for (LongConnectStatusListener listener : mLongConnectStatusListeners) {
                listener.onConnectionHorseRaceSuccess(winner, cost);
            }
        }

        @Override
        public void onConnectionHorseRaceFail(long cost) {
            if (hasExited()) {
                return;
            }
            for (LongConnectStatusListener listener : mLongConnectStatusListeners) {
                listener.onConnectionHorseRaceFail(cost);
            }
        }
    }
}
