/*
 * Runs a WebSocket server on port 9595 for a debugging tool and keeps one process-wide instance in
 * Holder. When a client connects, its IP is recorded and the socket is handed to
 * KdsWebsocketUtils, which sends device info. Each text message is logged and passed to
 * KdsWebsocketUtils.onMessage with a null OkHttp socket, so commands take the local-server
 * branches. "Connected" simply means a client address is recorded; close and stopServer clear it.
 * start() is not called in this class, and mIsStarted changes only through setStarted, so
 * stopServer does nothing unless a caller set it to true. After stopping, a fresh unstarted
 * instance replaces the shared one.
 */
package com.kuaishou.krn.debug.devtools;

import androidx.annotation.Keep;

import com.kuaishou.krn.KrnInternalManager;
import com.kuaishou.krn.logcat.KrnLog;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.utility.TextUtils;

import java.net.InetSocketAddress;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

@Keep
public class KdsWebsocketServer extends WebSocketServer {

    /**
     * IP of the most recently opened client, or "" when none. isConnected reads it, and any
     * client's close clears it.
     */
    private String mClientAddress;
    /**
     * Set only through setStarted and reset by stopServer. stopServer returns early while it is
     * false.
     */
    private boolean mIsStarted;

    /**
     * Returns the PatchProxy result when one is supplied. Otherwise returns the Holder instance,
     * which stopServer may have swapped for a new object.
     */
    public static KdsWebsocketServer getInstance() {
        Object result = PatchProxy.apply(null, KdsWebsocketServer.class, "1");
        if (result != PatchProxyResult.class) {
            return (KdsWebsocketServer) result;
        }
        return Holder.instance;
    }

    private KdsWebsocketServer(InetSocketAddress address) {
        super(address);
        if (PatchProxy.applyVoidOneRefs(address, this, KdsWebsocketServer.class, "2")) {
            return;
        }
        this.mClientAddress = "";
    }

    public String getClientAddress() {
        return this.mClientAddress;
    }

    public boolean isConnected() {
        Object result = PatchProxy.apply(this, KdsWebsocketServer.class, "9");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Reads the shared instance's field, not this object's. It is true only while onOpen has
        // recorded an address that onClose or stopServer has not yet cleared.
        return !TextUtils.isEmpty(getInstance().mClientAddress);
    }

    public boolean isStarted() {
        return this.mIsStarted;
    }

    @Override // org.java_websocket.server.WebSocketServer, org.java_websocket.WebSocketListener
    public void onClose(WebSocket webSocket, int code, String reason, boolean remote) {
        if (PatchProxy.isSupport(KdsWebsocketServer.class) && PatchProxy.applyVoidFourRefs(webSocket, Integer.valueOf(code), reason, Boolean.valueOf(remote), this, KdsWebsocketServer.class, "5")) {
            return;
        }
        KrnLog.i("KdsWebsocketServer onClose getHostAddress:" + webSocket.getRemoteSocketAddress().getAddress().getHostAddress());
        // Resetting to "" makes isConnected false. From then on KdsWebsocketUtils stops
        // collecting, reporting and broadcasting until the next onOpen.
        this.mClientAddress = "";
    }

    @Override // org.java_websocket.server.WebSocketServer, org.java_websocket.WebSocketListener
    public void onError(WebSocket webSocket, Exception exc) {
        if (PatchProxy.applyVoidTwoRefs(webSocket, exc, this, KdsWebsocketServer.class, "6")) {
            return;
        }
        // The address lookup is wrapped because the socket may be null or have no remote address
        // in an error callback. A failure there is logged instead of escaping the callback.
        try {
            KrnLog.e("KdsWebsocketServer onError getHostAddress:" + webSocket.getRemoteSocketAddress().getAddress().getHostAddress() + "errorMessage" + exc.getLocalizedMessage());
        } catch (Throwable t) {
            KrnLog.e("KdsWebsocketServer onError catch errorMessage: " + t.getLocalizedMessage());
        }
    }

    @Override // org.java_websocket.server.WebSocketServer, org.java_websocket.WebSocketListener
    public void onMessage(WebSocket webSocket, String message) {
        if (PatchProxy.applyVoidTwoRefs(webSocket, message, this, KdsWebsocketServer.class, "4")) {
            return;
        }
        KrnLog.i("KdsWebsocketServer onMessage getHostAddress:" + webSocket.getRemoteSocketAddress().getAddress().getHostAddress());
        // Passing null for the OkHttp socket marks the message as coming from this server.
        // pageLoadTrace.stop then uploads to this client's IP, and close.ws stops this server.
        KdsWebsocketUtils.getInstance().onMessage(webSocket, null, message, KrnInternalManager.getContext());
    }

    @Override // org.java_websocket.server.WebSocketServer, org.java_websocket.WebSocketListener
    public void onOpen(WebSocket webSocket, ClientHandshake clientHandshake) {
        if (PatchProxy.applyVoidTwoRefs(webSocket, clientHandshake, this, KdsWebsocketServer.class, "3")) {
            return;
        }
        // Overwrites any earlier client's address, so only the latest connection is tracked.
        this.mClientAddress = webSocket.getRemoteSocketAddress().getAddress().getHostAddress();
        KrnLog.i("KdsWebsocketServer onOpen getHostAddress, 建连成功，Ip是: " + this.mClientAddress);
        KdsWebsocketUtils.getInstance().onOpen(webSocket, null);
    }

    @Override // org.java_websocket.server.WebSocketServer
    public void onStart() {
        if (PatchProxy.applyVoid(this, KdsWebsocketServer.class, "7")) {
            return;
        }
        KrnLog.i("KdsWebsocketServer onStart");
    }

    public void setStarted(boolean started) {
        this.mIsStarted = started;
    }

    public void stopServer() {
        // Returns when not started, so repeated calls after the first do nothing.
        if (PatchProxy.applyVoid(this, KdsWebsocketServer.class, "8") || !this.mIsStarted) {
            return;
        }
        // Errors from stop() are only logged, so the state below is still reset.
        try {
            stop();
        } catch (Throwable t) {
            KrnLog.e("KdsWebsocketServer stopServer error: " + t.getLocalizedMessage());
        }
        this.mIsStarted = false;
        this.mClientAddress = "";
        // Swaps in a new server bound to the same address, so later getInstance callers get an
        // unstarted instance rather than this stopped one. A stopped object that is no longer
        // shared does not replace the current one.
        if (Holder.instance == this) {
            Holder.instance = new KdsWebsocketServer(getAddress());
        }
    }

    public static class Holder {
        /**
         * Built when Holder is first used. It is volatile because stopServer reassigns it while
         * other threads read it through getInstance.
         */
        private static volatile KdsWebsocketServer instance = new KdsWebsocketServer(new InetSocketAddress(9595));

        private Holder() {
        }
    }
}
