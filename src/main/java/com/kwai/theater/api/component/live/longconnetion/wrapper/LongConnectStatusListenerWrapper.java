/*
 * Adapts the long-connection library's status callbacks to a host-side listener of the same shape,
 * held in mProxyListener. Each callback except onConnectionFail first asks PatchProxy and returns
 * at once when it answers true. Otherwise it forwards the event to the host listener inside a try
 * block that hands any Throwable to ApiEnv.reportException, so a failing host listener never
 * throws back into the library. The three exception callbacks rebuild the library's exception as
 * the matching host exception type before forwarding. onConnectionFail alone goes to
 * ConnectionWaiter.handleConnectionFail with this wrapper instead of to the host listener.
 */
package com.kwai.theater.api.component.live.longconnetion.wrapper;

import com.kuaishou.live.longconnection.exception.ChannelException;
import com.kuaishou.live.longconnection.exception.ClientException;
import com.kuaishou.live.longconnection.exception.LiveLongConnectionServerException;
import com.kuaishou.live.longconnection.listener.LongConnectStatusListener;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.core.constant.ApiEnv;

import listenercompat.ConnectionWaiter;

public class LongConnectStatusListenerWrapper implements LongConnectStatusListener {
    /**
     * Host listener that every forwarding callback calls. No null check is made, so with a null
     * listener each forwarded event ends in a NullPointerException that the catch block reports
     * rather than rethrows.
     */
    public com.kwai.theater.api.host.longconnection.listener.LongConnectStatusListener mProxyListener;

    public LongConnectStatusListenerWrapper(com.kwai.theater.api.host.longconnection.listener.LongConnectStatusListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, LongConnectStatusListenerWrapper.class, "1")) {
            return;
        }
        this.mProxyListener = listener;
    }

    @Override
    public void onConnectionFail() {
        // Unlike the other callbacks, this one has no PatchProxy check and no try/catch, so
        // whatever ConnectionWaiter.handleConnectionFail throws reaches the caller. It receives
        // the wrapper itself, not mProxyListener.
        ConnectionWaiter.handleConnectionFail(this);
    }

    @Override
    public void onConnectionEstablished() {
        if (PatchProxy.applyVoid(this, LongConnectStatusListenerWrapper.class, "3")) {
            return;
        }
        // The catch covers Throwable, not just Exception, so Errors raised by the host listener
        // are also reported and swallowed instead of unwinding into the library's caller.
        try {
            this.mProxyListener.onConnectionEstablished();
        } catch (Throwable t) {
            ApiEnv.reportException(t);
        }
    }

    @Override
    public void onConnectionStart() {
        if (PatchProxy.applyVoid(this, LongConnectStatusListenerWrapper.class, "2")) {
            return;
        }
        try {
            this.mProxyListener.onConnectionStart();
        } catch (Throwable t) {
            ApiEnv.reportException(t);
        }
    }

    @Override
    public void onConnectionExit() {
        if (PatchProxy.applyVoid(this, LongConnectStatusListenerWrapper.class, "5")) {
            return;
        }
        try {
            this.mProxyListener.onConnectionExit();
        } catch (Throwable t) {
            ApiEnv.reportException(t);
        }
    }

    @Override
    public void onConnectionInterrupt() {
        if (PatchProxy.applyVoid(this, LongConnectStatusListenerWrapper.class, "4")) {
            return;
        }
        try {
            this.mProxyListener.onConnectionInterrupt();
        } catch (Throwable t) {
            ApiEnv.reportException(t);
        }
    }

    @Override
    public void onServerException(LiveLongConnectionServerException exception) {
        if (PatchProxy.applyVoidOneRefs(exception, this, LongConnectStatusListenerWrapper.class, "6")) {
            return;
        }
        try {
            // Copies the five fields one by one into the host exception. A null exception makes
            // the field reads throw a NullPointerException, which the catch below reports.
            this.mProxyListener.onServerException(new com.kwai.theater.api.host.longconnection.LiveLongConnectionServerException(exception.errorCode, exception.subCode, exception.errorMessage, exception.mMaxDelayMs, exception.mMinDelayMs));
        } catch (Throwable t) {
            ApiEnv.reportException(t);
        }
    }

    @Override
    public void onChannelException(ChannelException exception) {
        if (PatchProxy.applyVoidOneRefs(exception, this, LongConnectStatusListenerWrapper.class, "7")) {
            return;
        }
        try {
            // Unlike onServerException, the host ChannelException is built from the whole library
            // exception rather than from copied fields.
            this.mProxyListener.onChannelException(new com.kwai.theater.api.host.longconnection.ChannelException(exception));
        } catch (Throwable t) {
            ApiEnv.reportException(t);
        }
    }

    @Override
    public void onClientException(ClientException exception) {
        if (PatchProxy.applyVoidOneRefs(exception, this, LongConnectStatusListenerWrapper.class, "8")) {
            return;
        }
        try {
            // Same conversion as onChannelException, using the host ClientException constructor
            // that takes the library exception.
            this.mProxyListener.onClientException(new com.kwai.theater.api.host.longconnection.ClientException(exception));
        } catch (Throwable t) {
            ApiEnv.reportException(t);
        }
    }

    @Override
    public void onConnectionHorseRaceStart() {
        if (PatchProxy.applyVoid(this, LongConnectStatusListenerWrapper.class, "9")) {
            return;
        }
        try {
            this.mProxyListener.onConnectionHorseRaceStart();
        } catch (Throwable t) {
            ApiEnv.reportException(t);
        }
    }

    @Override
    public void onConnectionHorseRaceSuccess(String ip, long costMs) {
        if (PatchProxy.applyVoidObjectLong(LongConnectStatusListenerWrapper.class, "10", this, ip, costMs)) {
            return;
        }
        try {
            // ip and costMs pass through unchanged; no conversion or validation happens here.
            this.mProxyListener.onConnectionHorseRaceSuccess(ip, costMs);
        } catch (Throwable t) {
            ApiEnv.reportException(t);
        }
    }

    @Override
    public void onConnectionHorseRaceFail(long costMs) {
        if (PatchProxy.applyVoidLong(LongConnectStatusListenerWrapper.class, "11", this, costMs)) {
            return;
        }
        try {
            this.mProxyListener.onConnectionHorseRaceFail(costMs);
        } catch (Throwable t) {
            ApiEnv.reportException(t);
        }
    }

    @Override
    public void onHeartbeatSend(long sendTimestamp) {
        if (PatchProxy.applyVoidLong(LongConnectStatusListenerWrapper.class, "12", this, sendTimestamp)) {
            return;
        }
        try {
            this.mProxyListener.onHeartbeatSend(sendTimestamp);
        } catch (Throwable t) {
            ApiEnv.reportException(t);
        }
    }

    @Override
    public void onHeartbeatAckReceived(long sendTimestamp, long ackTimestamp) {
        if (PatchProxy.applyVoidLongLong(LongConnectStatusListenerWrapper.class, "13", this, sendTimestamp, ackTimestamp)) {
            return;
        }
        try {
            // Both timestamps are forwarded as given, without computing a difference between them.
            this.mProxyListener.onHeartbeatAckReceived(sendTimestamp, ackTimestamp);
        } catch (Throwable t) {
            ApiEnv.reportException(t);
        }
    }

    @Override
    public void onEnterRoomSend(long sendTimestamp) {
        if (PatchProxy.applyVoidLong(LongConnectStatusListenerWrapper.class, "14", this, sendTimestamp)) {
            return;
        }
        try {
            this.mProxyListener.onEnterRoomSend(sendTimestamp);
        } catch (Throwable t) {
            ApiEnv.reportException(t);
        }
    }

    @Override
    public void onReconnectOverMaxRetryCount() {
        if (PatchProxy.applyVoid(this, LongConnectStatusListenerWrapper.class, "15")) {
            return;
        }
        try {
            // Forwarded like the other events; the wrapper keeps no retry count of its own and
            // takes no reconnect action.
            this.mProxyListener.onReconnectOverMaxRetryCount();
        } catch (Throwable t) {
            ApiEnv.reportException(t);
        }
    }
}
