/*
 * Wraps a lazily created WebSocket connection and records every listener, block list and cache
 * flag it is given, so callers may register before the connection exists. Until resume() first
 * runs initConnection, methods that need the delegate do nothing or return defaults.
 * initConnection then builds the delegate, attaches internal status and message listeners, and
 * replays the recorded ones. The scListeners, payloadListeners and statusListeners collections are
 * shared state that each add and remove method keeps in step with the delegate. Static dispatch
 * helpers let separate listener classes reach the private handlers of a given instance.
 */
package com.kwai.theater.api.component.live.longconnetion.core;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.android.live.model.Race;
import com.kuaishou.live.longconnection.LiveLongConnection;
import com.kuaishou.live.longconnection.LiveLongConnectionContext;
import com.kuaishou.live.longconnection.connector.LongConnectionParams;
import com.kuaishou.live.longconnection.exception.ChannelException;
import com.kuaishou.live.longconnection.exception.ClientException;
import com.kuaishou.live.longconnection.exception.LiveLongConnectionServerException;
import com.kuaishou.live.longconnection.listener.LongConnectStatusListener;
import com.kuaishou.live.longconnection.listener.PayloadListener;
import com.kuaishou.live.longconnection.listener.SCMessageListener;
import com.kuaishou.live.longconnection.listener.SCMessageListenerWrapper;
import com.kuaishou.live.longconnection.logger.ConnectionSumStatistics;
import com.kuaishou.live.websocket.LiveWebSocketImpl;
import com.kuaishou.livestream.message.nano.LiveStreamMessages;
import com.kuaishou.socket.nano.SocketMessages;
import com.kwai.theater.api.component.live.longconnetion.model.LiveRoomStateMessage;
import com.kwai.theater.api.core.CoreConstants;
import com.kwai.theater.api.core.constant.AppConstants;
import com.kwai.theater.api.core.util.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class LiveLongConnectionImpl implements LiveLongConnection {
    public static void onFeedPush(LiveStreamMessages.SCFeedPush message) {
    }

    public static void onLiveWatchingList(LiveStreamMessages.SCLiveWatchingList message) {
    }

    /**
     * Null until initConnection runs; every forwarding method checks it, so calls before the first
     * resume() only update the local records or fall back to defaults.
     */
    @Nullable
    public LiveLongConnection delegate;
    public final LiveLongConnectionContext connectionContext;

    /**
     * Last list passed to setBlockPayloadTypeList; it is replayed to a new delegate only when it
     * is non-null and non-empty.
     */
    @Nullable
    public List<Integer> blockPayloadTypes;

    /**
     * Read only by shouldDropPayload, together with exemptPayloadTypes.
     */
    public boolean payloadFilterEnabled;

    /**
     * Payload types above 304 that still pass the filter; null means none are exempt.
     */
    public Set<Integer> exemptPayloadTypes;

    /**
     * Set true by markResumed at the end of resume() and reset by forceExit through clearResumed.
     */
    public boolean resumed = false;

    /**
     * Keyed by payload type; each list keeps wrappers in registration order, and
     * removeSCListenerWrapper drops a key once its list empties.
     */
    public final Map<Integer, List<SCMessageListenerWrapper<? extends MessageNano>>>
            scListeners = new ConcurrentHashMap<>();

    /**
     * Copy-on-write sets let replayListeners iterate while other threads add or remove, and adding
     * the same listener twice keeps one entry.
     */
    public final Set<PayloadListener> payloadListeners = new CopyOnWriteArraySet<>();

    public final Set<LongConnectStatusListener> statusListeners =
            new CopyOnWriteArraySet<>();

    /**
     * Guards initConnection so the delegate is built and listeners replayed only once for this
     * object; nothing in this class resets it.
     */
    public boolean started = false;

    /**
     * Registered for payload type 682 by registerInternalListeners.
     */
    public final SCMessageListener<LiveRoomStateMessage> roomStateListener =
            message -> {

            };
    /**
     * Built with this instance and registered for payload type 300.
     */
    public final SCMessageListener<LiveStreamMessages.SCEnterRoomAck>
            enterRoomAckListener = new EnterRoomAckListener(this);
    public final SCMessageListener<LiveStreamMessages.SCFeedPush>
            feedPushListener = FeedPushListener.INSTANCE ;
    public final SCMessageListener<LiveStreamMessages.SCLiveWatchingList>
            liveWatchingListListener = LiveWatchingListListener.INSTANCE;
    /**
     * Registered for payload type 103; SCErrorListener hands each message to onServerError through
     * dispatchServerError.
     */
    public final SCMessageListener<SocketMessages.SCError>
            errorListener = new SCErrorListener(this);

    /**
     * Application context taken at construction and used for the debug toasts.
     */
    public Context context = AppConstants.getAppContext();

    /**
     * Static accessor so the anonymous status listener in registerInternalListeners can read the
     * context of its enclosing instance.
     */
    public static Context getContext(LiveLongConnectionImpl owner) {
        return owner.context;
    }

    public LiveLongConnectionImpl(LiveLongConnectionContext connectionContext) {
        this.connectionContext = connectionContext;
    }

    /**
     * Only logs the ack and, in debug builds, shows a long toast; connection state is not changed.
     */
    private void onEnterRoomAck(LiveStreamMessages.SCEnterRoomAck message) {
        Logger2.info("LiveSocketImpl", "onEnterRoomAckReceived");
        Logger2.info("LiveSocketImpl", "LiveLongConnectDemo-SCEnterRoomAck " + message.toString());
        if (CoreConstants.debug) {
            Toast.makeText(this.context, "长连接建立成功", Toast.LENGTH_LONG).show();
        }
    }

    private void onServerError(SocketMessages.SCError error) {
        // The error's code, sub-code, message and delay bounds are wrapped in a server exception
        // only to log them; nothing is thrown and no status listener is notified from here.
        LiveLongConnectionServerException serverException = new LiveLongConnectionServerException(error.code, error.subCode,
                error.msg, error.minDelayMs, error.maxDelayMs);
        Logger2.debug("LiveSocketImpl", "onServerException code:" + serverException.errorCode + ", subCode" + serverException.subCode + ", msg" + serverException.errorMessage);
        if (CoreConstants.debug) {
            Toast.makeText(context, "长连接已断开-onServerException", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void addPayloadListener(PayloadListener listener) {
        // Forwards to the delegate when one exists and always records the listener, so a delegate
        // created later gets it through replayListeners.
        if (this.delegate != null) {
            this.delegate.addPayloadListener(listener);
        }
        this.payloadListeners.add(listener);
    }

    @Override
    public void clearAllListener() {
        // Local records are emptied, so a later replay adds nothing; the delegate, if any, then
        // clears its own listeners too.
        this.statusListeners.clear();
        this.payloadListeners.clear();
        this.scListeners.clear();
        if (this.delegate != null) {
            this.delegate.clearAllListener();
        }
    }

    @Override
    public void disconnect() {
        // Only forwards; unlike forceExit, the resumed flag is left as it is.
        Logger2.info("LiveSocketImpl", "disconnect: " + getDebugInfo());
        if (this.delegate != null) {
            this.delegate.disconnect();
        }
    }

    @Override
    @Deprecated
    public void exitImmediately() {
        Logger2.info("LiveSocketImpl", "exitImmediately: " + getDebugInfo());
        forceExit();
    }

    public final <T extends MessageNano> void addSCListenerWrapper(int payloadType, Class<T> tClass,
                                                                   @Nullable SCMessageListener<T> scMessageListener, boolean callbackInMain) {
        // Stores a registration for replay without checking for duplicates, so the same listener
        // registered twice leaves two wrappers.
        List<SCMessageListenerWrapper<? extends MessageNano>> listenerList;
        if ((listenerList = this.scListeners.get(payloadType)) == null) {
            listenerList = new ArrayList<>();
            this.scListeners.put(payloadType, listenerList);
        }

        listenerList.add(new SCMessageListenerWrapper<>(payloadType, tClass, scMessageListener, callbackInMain));
    }

    @Override
    public void forceExit() {
        Logger2.info("LiveSocketImpl", "forceExit: " + getDebugInfo());
        if (this.delegate != null) {
            this.delegate.forceExit();
        }
        clearResumed();
    }

    public final synchronized void clearCachedMessages() {
    }

    @Override
    public String getConnectType() {
        // With no delegate yet, "TCP" is reported as the default.
        return this.delegate != null
                ? this.delegate.getConnectType()
                : "TCP";
    }

    @Override
    @NonNull
    public ConnectionSumStatistics getConnectionStatistics() {
        // Empty statistics stand in when no delegate exists, keeping the NonNull contract.
        return this.delegate != null
                ? this.delegate.getConnectionStatistics()
                : new ConnectionSumStatistics();
    }

    @Override
    @Nullable
    public LongConnectionParams.ServerUriInfo getCurrentServerUriInfo() {
        return this.delegate != null
                ? this.delegate.getCurrentServerUriInfo()
                : null;
    }

    @Override
    public Race getHorseRace() {
        return this.delegate != null
                ? this.delegate.getHorseRace()
                : new Race();
    }

    @Override
    public JsonObject getMessageCostTime() {
        return this.delegate != null
                ? this.delegate.getMessageCostTime()
                : new JsonObject();
    }

    /**
     * Used in log lines, e.g. {isLite: false, isSimple: false, anchorId: 123, liveStreamId: abc};
     * the stream id comes from the context's getter on each call.
     */
    public final String getDebugInfo() {
        return "{isLite: "
                + this.connectionContext.mIsLite + ", isSimple: "
                + this.connectionContext.mIsSimpleLive + ", anchorId: "
                + this.connectionContext.mAnchorId + ", liveStreamId: "
                + this.connectionContext.getLiveStreamId() + "}";
    }

    @Override
    public boolean hasAuthorPauseCalled() {
        return this.delegate != null && this.delegate.hasAuthorPauseCalled();
    }

    @Override
    public boolean hasExited() {
        // Counts as exited while no delegate exists, so a connection that was never resumed
        // reports true.
        return this.delegate == null || this.delegate.hasExited();
    }

    /**
     * Attaches a logging status listener and the built-in message listeners straight to the
     * delegate, bypassing shouldDropPayload and the local records, so replayListeners never
     * re-adds them.
     */
    public void registerInternalListeners() {
        if (this.delegate == null) {
            return;
        }
        this.delegate.registerLongConnectStatusListener(new LongConnectStatusListener() {

            // Time of the latest onConnectionStart; the horse-race and retry logs print elapsed
            // time from it, e.g. a start at 1000 and a success at 1450 logs 450.
            public long connectStartMillis;
            // Set when a horse race starts and only logged; the elapsed times below use
            // connectStartMillis.
            public long horseRaceStartMillis;


            @Override
            public void onChannelException(ChannelException exception) {
                Logger2.info("LiveSocketImpl", "onChannelException");
                if (CoreConstants.debug) {
                    Toast.makeText(LiveLongConnectionImpl.getContext(LiveLongConnectionImpl.this),
                            "长连接已断开-onChannelException", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onClientException(ClientException exception) {
                if (CoreConstants.debug) {
                    Toast.makeText(
                            LiveLongConnectionImpl.getContext(LiveLongConnectionImpl.this),
                            "长连接建立失败-onClientException",
                            Toast.LENGTH_LONG).show();
                }
                Logger2.error("LiveSocketImpl", "onClientException", exception);
            }

            @Override
            public void onConnectionEstablished() {
                Logger2.info("LiveSocketImpl", "onConnectionEstablished");
            }

            @Override
            public void onConnectionExit() {
                Logger2.info("LiveSocketImpl", "onEnterRoomSend");
            }

            @Override
            public void onConnectionHorseRaceFail(long currentStartIndex) {
                Logger2.info("LiveSocketImpl", "onConnectionHorseRaceFail: " + (System.currentTimeMillis() - this.connectStartMillis));
            }

            @Override
            public void onConnectionHorseRaceStart() {
                horseRaceStartMillis = System.currentTimeMillis();
                Logger2.info("LiveSocketImpl", "onConnectionHorseRaceStart: " + horseRaceStartMillis);
            }

            @Override
            public void onConnectionHorseRaceSuccess(String connectUrl, long currentStartIndex) {
                Logger2.info("LiveSocketImpl", "onConnectionHorseRaceSuccess: " + (System.currentTimeMillis() - this.connectStartMillis));
            }

            @Override
            public void onConnectionInterrupt() {
                Logger2.info("LiveSocketImpl", "onConnectionInterrupt");
                if (CoreConstants.debug) {
                    Toast.makeText(LiveLongConnectionImpl.getContext(LiveLongConnectionImpl.this),
                            "长连接已断开-onConnectionInterrupt", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onConnectionStart() {
                this.connectStartMillis = System.currentTimeMillis();
                Logger2.info("LiveSocketImpl", "onConnectionStart: " + this
                        .connectStartMillis);
            }

            @Override
            public void onEnterRoomSend(long startMillis) {
                Logger2.info("LiveSocketImpl", "onEnterRoomSend");
            }

            @Override
            public void onHeartbeatAckReceived(long requestTime, long responseTime) {
                Logger2.info("LiveSocketImpl", "onHeartbeatAckReceived");
            }

            @Override
            public void onHeartbeatSend(long timeStamp) {
                Logger2.info("LiveSocketImpl", "onHeartbeatSend");
            }

            @Override
            public void onReconnectOverMaxRetryCount() {
                Logger2.info("LiveSocketImpl", "onReconnectOverMaxRetryCount: " + (System.currentTimeMillis() - this.connectStartMillis));
            }

            @Override
            public void onServerException(LiveLongConnectionServerException exception) {
                Logger2.info("LiveSocketImpl", "onServerException");
            }
        });

        // Each registration pairs a payload type number with the message class for it; e.g.
        // SCError messages arrive on type 103 and end in onServerError.
        this.delegate.registerSCMessageListener(682, LiveRoomStateMessage.class, this.roomStateListener);
        this.delegate.registerSCMessageListener(300, LiveStreamMessages.SCEnterRoomAck.class, this.enterRoomAckListener);
        this.delegate.registerSCMessageListener(310, LiveStreamMessages.SCFeedPush.class, this.feedPushListener);
        this.delegate.registerSCMessageListener(340, LiveStreamMessages.SCLiveWatchingList.class, this.liveWatchingListListener);
        this.delegate.registerSCMessageListener(103, SocketMessages.SCError.class, this.errorListener);
    }

    @Override
    public boolean isConnected() {
        return this.delegate != null && this.delegate.isConnected();
    }

    public final void initConnection() {
        // Runs once: the delegate must exist before the internal listeners and the replay, since
        // both return early on a null delegate; started is set last.
        if (this.started) {
            return;
        }
        this.delegate = new LiveWebSocketImpl(connectionContext);
        registerInternalListeners();
        replayListeners();
        this.started = true;
    }

    @Override
    public void markCurrentServerUriFailed() {
        if (this.delegate != null) {
            this.delegate.markCurrentServerUriFailed();
        }
    }

    @Override
    public void notifyBadNetworkEvent() {
        if (this.delegate != null) {
            this.delegate.notifyBadNetworkEvent();
        }
    }

    /**
     * Re-registers everything recorded while no delegate existed, so registration order before or
     * after resume() does not matter.
     */
    public final void replayListeners() {
        if (this.delegate == null) {
            return;
        }
        if (!this.scListeners.isEmpty()) {
            for (List<SCMessageListenerWrapper<? extends MessageNano>> listenerWrapperList : this.scListeners.values()) {
                if (listenerWrapperList != null && !listenerWrapperList.isEmpty()) {
                    // Always uses the four-argument form with the stored flag, so listeners added
                    // through the three-argument overload are replayed with callbackInMain true.
                    for (SCMessageListenerWrapper listenerWrapper : listenerWrapperList) {
                        this.delegate.registerSCMessageListener(listenerWrapper.payloadType, listenerWrapper.tClass,
                                listenerWrapper.scMessageListener, listenerWrapper.callbackInMain);
                    }
                }
            }
        }
        for (PayloadListener payloadListener : this.payloadListeners) {
            this.delegate.addPayloadListener(payloadListener);
        }
        for (LongConnectStatusListener statusListener : this.statusListeners) {
            this.delegate.registerLongConnectStatusListener(statusListener);
        }
        // A null or empty block list is skipped and not sent to the delegate.
        if (this.blockPayloadTypes != null && !this.blockPayloadTypes.isEmpty()) {
            this.delegate.setBlockPayloadTypeList(this.blockPayloadTypes);
        }

        // The cache flag is read from the context, where setEnableCacheMessage stores it, so a
        // value set before the delegate existed still applies.
        this.delegate.setEnableCacheMessage(this.connectionContext.mEnableCacheMessage);
    }

    public final void markResumed() {
        // Idempotent; repeated resume() calls leave the flag true.
        if (this.resumed) {
            return;
        }
        this.resumed = true;
    }

    @Override
    public void pause(int reason) {
        Logger2.info("LiveSocketImpl", "pause: " + getDebugInfo());
        if (this.delegate != null) {
            this.delegate.pause(reason);
        }
    }

    public final <T extends MessageNano> void removeSCListenerWrapper(int payloadType, @Nullable SCMessageListener<T> listener) {
        // Removes only the first wrapper holding the same listener object (identity, not equals),
        // so a listener registered twice needs two calls; the payloadType test always matches
        // because the list was looked up by that type.
        List<SCMessageListenerWrapper<? extends MessageNano>> listenerWrapperList = this.scListeners.get(payloadType);
        if (listenerWrapperList != null) {
            Iterator<SCMessageListenerWrapper<? extends MessageNano>> iterator = listenerWrapperList.iterator();
            while (iterator.hasNext()) {
                SCMessageListenerWrapper<? extends MessageNano> listenerWrapper = iterator.next();
                if (listenerWrapper.payloadType == payloadType && listenerWrapper.scMessageListener == listener) {
                    iterator.remove();
                    break;
                }
            }
            // An emptied list is dropped from the map so replay skips the type.
            if (listenerWrapperList.isEmpty()) {
                this.scListeners.remove(payloadType);
            }
        }
    }

    // In debug builds with filtering on, only payload types up to 304 or explicitly exempted ones get registered.
    public final boolean shouldDropPayload(int payloadType) {
        // Worked cases with debug and filtering on: 300 passes, 305 with no exempt set is dropped,
        // and 305 listed in exemptPayloadTypes passes; outside debug builds nothing is dropped.
        return CoreConstants.debug && this.payloadFilterEnabled && payloadType > 304 && (this.exemptPayloadTypes == null || !this.exemptPayloadTypes.contains(Integer.valueOf(payloadType)));
    }

    @Override
    public void reconnect() {
        Logger2.info("LiveSocketImpl", "reconnect: " + getDebugInfo());
        if (this.delegate != null) {
            this.delegate.reconnect();
        }
    }

    @Override
    public void registerLongConnectStatusListener(@Nullable LongConnectStatusListener listener) {
        // Null is ignored; otherwise the listener is recorded and, if a delegate exists, also
        // forwarded.
        if (listener == null) {
            return;
        }
        this.statusListeners.add(listener);
        if (this.delegate != null) {
            this.delegate.registerLongConnectStatusListener(listener);
        }
    }

    @Override
    public <T extends MessageNano> void registerSCMessageListener(int payloadType, Class<T> tClass,
                                                                  @Nullable
                                                                  SCMessageListener<T> scMessageListener) {
        // A dropped type is neither forwarded nor recorded, so replay will not add it either.
        if (shouldDropPayload(payloadType)) {
            return;
        }
        if (this.delegate != null) {
            this.delegate.registerSCMessageListener(payloadType, tClass, scMessageListener);
        }
        // Recorded with callbackInMain true, although this overload forwards the three-argument
        // form.
        addSCListenerWrapper(payloadType, tClass, scMessageListener, true);
    }

    @Override
    public void removePayloadListener(PayloadListener listener) {
        if (this.delegate != null) {
            this.delegate.removePayloadListener(listener);
        }
        this.payloadListeners.remove(listener);
    }

    @Override
    public void resume() {
        Logger2.info("LiveSocketImpl", "resume: " + getDebugInfo());
        // The first call creates the delegate; later calls reuse it, even after forceExit.
        initConnection();
        if (this.delegate != null) {
            this.delegate.resume();
        }
        markResumed();
        Logger2.debug("LiveSocketImpl", "长连接协议: " + this.delegate.getConnectType());
    }

    @Override
    public void retryHorseRace() {
        if (this.delegate != null) {
            this.delegate.retryHorseRace();
        }
    }

    public final void clearResumed() {
        if (this.resumed) {
            this.resumed = false;
        }
    }

    @Override
    public void sendVoipSignal(byte[] signalData) {
        if (this.delegate != null) {
            this.delegate.sendVoipSignal(signalData);
        }
    }

    @Override
    public void setBlockPayloadTypeList(List<Integer> blockPayloadTypes) {
        // Only the reference is stored, so later changes the caller makes to the list are what
        // replay sends.
        this.blockPayloadTypes = blockPayloadTypes;
        if (this.delegate != null) {
            this.delegate.setBlockPayloadTypeList(blockPayloadTypes);
        }
    }

    @Override
    public synchronized void setEnableCacheMessage(boolean enableCacheMessage) {
        Logger2.info("LiveSocketImpl", "setEnableCacheMessage: " + enableCacheMessage);
        // Stored in the shared context so replayListeners can reapply it to a delegate built
        // later.
        this.connectionContext.mEnableCacheMessage = enableCacheMessage;
        if (this.delegate != null) {
            this.delegate.setEnableCacheMessage(enableCacheMessage);
        }
        // Turning caching off also calls clearCachedMessages, after the delegate has been told.
        if (!enableCacheMessage) {
            clearCachedMessages();
        }
    }

    @Override
    public void setHeartbeatType(int heartbeatType) {
        if (this.delegate != null) {
            this.delegate.setHeartbeatType(heartbeatType);
        }
    }

    @Override
    public void unregisterLongConnectStatusListener(@Nullable LongConnectStatusListener listener) {
        if (listener == null) {
            return;
        }
        this.statusListeners.remove(listener);
        if (this.delegate != null) {
            this.delegate.unregisterLongConnectStatusListener(listener);
        }
    }

    @Override
    public <T extends MessageNano> void unregisterSCMessageListener(int payloadType, @Nullable SCMessageListener<T> listener) {
        // Unregisters from the delegate first, then drops the local record so replay won't add it
        // back.
        if (this.delegate != null) {
            this.delegate.unregisterSCMessageListener(payloadType, listener);
        }
        removeSCListenerWrapper(payloadType, listener);
    }


    @Override
    public <T extends MessageNano> void registerSCMessageListener(int payloadType, Class<T> tClass, SCMessageListener<T> scMessageListener, boolean callbackInMain) {
        // Same filtering and recording as the three-argument overload, but the caller's
        // callbackInMain is both forwarded and stored.
        if (shouldDropPayload(payloadType)) {
            return;
        }
        if (this.delegate != null) {
            this.delegate.registerSCMessageListener(payloadType, tClass, scMessageListener, callbackInMain);
        }
        addSCListenerWrapper(payloadType, tClass, scMessageListener, callbackInMain);
    }

    public static void dispatchFeedPush(LiveStreamMessages.SCFeedPush message) {
        LiveLongConnectionImpl.onFeedPush(message);
    }

    /**
     * Static bridges to the private handlers of a given instance; SCErrorListener uses
     * dispatchServerError to reach onServerError.
     */
    public static void dispatchEnterRoomAck(LiveLongConnectionImpl owner, LiveStreamMessages.SCEnterRoomAck message) {
        owner.onEnterRoomAck(message);
    }

    public static void dispatchLiveWatchingList(LiveStreamMessages.SCLiveWatchingList message) {
        LiveLongConnectionImpl.onLiveWatchingList(message);
    }

    public static void dispatchServerError(LiveLongConnectionImpl owner, SocketMessages.SCError message) {
        owner.onServerError(message);
    }
}
