package com.kuaishou.live.longconnection;

import com.google.gson.JsonObject;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.android.live.model.Race;
import com.kuaishou.live.longconnection.connector.LongConnectionParams;
import com.kuaishou.live.longconnection.listener.LongConnectStatusListener;
import com.kuaishou.live.longconnection.listener.PayloadListener;
import com.kuaishou.live.longconnection.listener.SCMessageListener;
import com.kuaishou.live.longconnection.logger.ConnectionSumStatistics;

import java.util.List;

/**
 * A live room's long connection: it enters the room, keeps the heartbeat, reconnects, and hands
 * each message to the listeners registered for its payload type.
 */
public interface LiveLongConnection {
    void addPayloadListener(PayloadListener listener);

    void clearAllListener();

    void disconnect();

    void exitImmediately();

    void forceExit();

    ConnectionSumStatistics getConnectionStatistics();

    LongConnectionParams.ServerUriInfo getCurrentServerUriInfo();

    Race getHorseRace();

    JsonObject getMessageCostTime();

    boolean hasAuthorPauseCalled();

    boolean hasExited();

    boolean isConnected();

    void markCurrentServerUriFailed();

    void notifyBadNetworkEvent();

    void pause(int pauseType);

    void reconnect();

    void registerLongConnectStatusListener(LongConnectStatusListener listener);

    <T extends MessageNano> void registerSCMessageListener(int commandType, Class<T> clazz, SCMessageListener<T> listener);

    <T extends MessageNano> void registerSCMessageListener(int commandType, Class<T> clazz, SCMessageListener<T> listener,
            boolean onlyOnce);

    void removePayloadListener(PayloadListener listener);

    void resume();

    void sendVoipSignal(byte[] param);

    void setBlockPayloadTypeList(List<Integer> blockPayloadList);

    void setEnableCacheMessage(boolean enabled);

    void setHeartbeatType(int heartbeatType);

    void unregisterLongConnectStatusListener(LongConnectStatusListener listener);

    <T extends MessageNano> void unregisterSCMessageListener(int commandType, SCMessageListener<T> listener);

    String getConnectType();

    void retryHorseRace();
}
