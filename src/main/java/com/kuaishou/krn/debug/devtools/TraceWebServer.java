/*
 * Keeps one outbound OkHttp WebSocket to the debug server host stored in KrnDebugStorage, on port
 * 9494, so that host can send the same commands as a local-server client. initWebSocket connects
 * unless no host is set or a connection is already open, and it cancels any previous socket first.
 * The listener marks the object connected on open, sends device info through
 * KdsWebsocketUtils.onOpen, and forwards text frames to KdsWebsocketUtils.onMessage with a null
 * server socket. close, reached through the close.ws command, ends the socket and resets state.
 */
package com.kuaishou.krn.debug.devtools;

import android.content.Context;
import android.text.TextUtils;

import com.kuaishou.krn.logcat.KrnLog;
import com.kuaishou.krn.storage.KrnDebugStorage;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class TraceWebServer {
    private static final String TAG = "TraceWebServer";
    /**
     * True from onOpen until the current socket closes or fails, or until close or initWebSocket
     * resets it. While true, initWebSocket does nothing.
     */
    private boolean mIsConnected = false;
    /**
     * The socket that callbacks compare against to tell whether they still concern the live
     * connection.
     */
    private WebSocket mWebSocket;

    private TraceWebServer() {
    }

    public static TraceWebServer getInstance() {
        Object result = PatchProxy.apply(null, TraceWebServer.class, "1");
        if (result != PatchProxyResult.class) {
            return (TraceWebServer) result;
        }
        return Holder.instance;
    }

    public void close() {
        if (PatchProxy.applyVoid(this, TraceWebServer.class, "3")) {
            return;
        }
        if (this.mWebSocket != null) {
            // 1000 is the WebSocket normal-closure code. The fields are reset right away, so the
            // later onClosed for this socket no longer matches mWebSocket and changes nothing.
            this.mWebSocket.close(1000, "close.ws");
        }
        this.mWebSocket = null;
        this.mIsConnected = false;
    }

    public void initWebSocket(final Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, TraceWebServer.class, "2")) {
            return;
        }
        KrnLog.w(TAG, "initWebSocket: " + this.mIsConnected, null);
        // Does nothing when no debug server is stored or a connection is already open.
        if (TextUtils.isEmpty(KrnDebugStorage.get().getDebugServer()) || this.mIsConnected) {
            return;
        }
        // OkHttp accepts an http URL for a WebSocket. This port is fixed, while the upload port in
        // KdsWebsocketUtils can change.
        String url = "http://" + KrnDebugStorage.get().getDebugServer() + ":9494";
        // A read timeout of 0 disables read timeouts, so an idle socket stays open. Connecting may
        // take up to 2000 ms.
        OkHttpClient client = new OkHttpClient.Builder().retryOnConnectionFailure(true).connectTimeout(2000L, TimeUnit.MILLISECONDS).readTimeout(0L, TimeUnit.MILLISECONDS).build();
        try {
            Request request = new Request.Builder().url(url).build();
            WebSocket webSocket = this.mWebSocket;
            // Any earlier socket is cancelled before a new one is made, so at most one is kept.
            if (webSocket != null) {
                webSocket.cancel();
                this.mWebSocket = null;
                this.mIsConnected = false;
            }
            KrnLog.w(TAG, "newWebSocket: " + url, null);
            this.mWebSocket = client.newWebSocket(request, new WebSocketListener() {
                @Override // okhttp3.WebSocketListener
                public void onClosed(WebSocket socket, int code, String reason) {
                    if (PatchProxy.applyVoidObjectIntObject(getClass(), "4", this, socket, code, reason)) {
                        return;
                    }
                    super.onClosed(socket, code, reason);
                    // Only the current socket clears the flag, so late callbacks from a cancelled
                    // socket do not mark a newer one as disconnected.
                    if (socket == TraceWebServer.this.mWebSocket) {
                        TraceWebServer.this.mIsConnected = false;
                    }
                    KrnLog.w(TraceWebServer.TAG, "onClosed " + code + " " + reason, null);
                }

                @Override // okhttp3.WebSocketListener
                public void onFailure(WebSocket socket, Throwable t, Response response) {
                    if (PatchProxy.applyVoidThreeRefs(socket, t, response, this, getClass(), "5")) {
                        return;
                    }
                    super.onFailure(socket, t, response);
                    if (socket == TraceWebServer.this.mWebSocket) {
                        TraceWebServer.this.mIsConnected = false;
                    }
                    KrnLog.w(TraceWebServer.TAG, "onFailure " + t.getMessage(), null);
                }

                @Override // okhttp3.WebSocketListener
                public void onMessage(WebSocket socket, String text) {
                    if (PatchProxy.applyVoidTwoRefs(socket, text, this, getClass(), "2")) {
                        return;
                    }
                    // A null server socket sends commands down the OkHttp branches: uploads go to
                    // the stored debug server, and close.ws calls close here.
                    KdsWebsocketUtils.getInstance().onMessage(null, socket, text, context);
                }

                @Override // okhttp3.WebSocketListener
                public void onMessage(WebSocket socket, ByteString bytes) {
                    if (!PatchProxy.applyVoidTwoRefs(socket, bytes, this, getClass(), "3")) {
                        // Binary frames get only the listener's default handling.
                        super.onMessage(socket, bytes);
                    }
                }

                @Override // okhttp3.WebSocketListener
                public void onOpen(WebSocket socket, Response response) {
                    if (PatchProxy.applyVoidTwoRefs(socket, response, this, getClass(), "1")) {
                        return;
                    }
                    super.onOpen(socket, response);
                    TraceWebServer.this.mIsConnected = true;
                    KrnLog.w(TraceWebServer.TAG, "onOpen", null);
                    // Device info is sent through the socket now held in mWebSocket.
                    KdsWebsocketUtils.getInstance().onOpen(null, TraceWebServer.this.mWebSocket);
                }
            });
            // Under the ExecutorService contract, tasks already submitted keep running and new
            // ones are rejected, so this client serves only this one socket.
            client.dispatcher().executorService().shutdown();
        } catch (Exception e) {
            KrnLog.w(TAG, "Exception " + e.getMessage(), null);
        }
    }

    public static class Holder {
        private static final TraceWebServer instance = new TraceWebServer();

        private Holder() {
        }
    }
}
