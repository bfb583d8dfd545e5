package com.kuaishou.live.longconnection.listener;

import com.kuaishou.live.longconnection.exception.ChannelException;
import com.kuaishou.live.longconnection.exception.ClientException;
import com.kuaishou.live.longconnection.exception.LiveLongConnectionServerException;

/** Hears the state of a long connection; each event does nothing unless overridden. */
public interface LongConnectStatusListener {
    default void onConnectionStart() {
    }

    default void onConnectionEstablished() {
    }

    default void onConnectionFail() {
    }

    default void onConnectionInterrupt() {
    }

    default void onConnectionExit() {
    }

    default void onServerException(LiveLongConnectionServerException exception) {
    }

    default void onClientException(ClientException exception) {
    }

    default void onChannelException(ChannelException exception) {
    }

    default void onReconnectOverMaxRetryCount() {
    }

    default void onEnterRoomSend(long clientTimestamp) {
    }

    default void onHeartbeatSend(long clientTimestamp) {
    }

    default void onHeartbeatAckReceived(long serverTimestamp, long clientTimestamp) {
    }

    default void onConnectionHorseRaceStart() {
    }

    default void onConnectionHorseRaceSuccess(String winner, long costMs) {
    }

    default void onConnectionHorseRaceFail(long costMs) {
    }
}
