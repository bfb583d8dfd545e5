package com.kuaishou.aegon.websocket;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InterruptedIOException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.SSLException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * Stand-in for Aegon's native WebSocket engine (the library behind {@link AegonWebSocketImpl}'s
 * native methods), which the app does not carry and no registry serves. Each socket is an OkHttp
 * WebSocket; the number {@link #create} hands out is the socket's key ("native pointer"). A request
 * on the mock host ({@code AegonWebSocketRequest(isSsl, routeType, path)}) goes to the host that the
 * host select gives for its route type; a failed attempt there asks the host select to switch the
 * route's host. The listener hears open, message, closing, closed and failure with the client that
 * was registered for the socket; once the socket is destroyed it hears nothing more. The closed
 * callback's flag tells whether this side asked for the close. Metrics are not reported.
 */
final class AegonWebSocketEngine {
    private static final String MOCK_HOST = "mock_host.com";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Map<Long, Socket> SOCKETS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_KEY = new AtomicLong();
    private static volatile AegonWebSocketHostSelect sGetHost;
    private static volatile AegonWebSocketHostSelect sSwitchHost;

    private AegonWebSocketEngine() {
    }

    /** One socket: its request and listener, the registered client, and the OkHttp socket once started. */
    private static final class Socket extends WebSocketListener {
        final AegonWebSocketRequest request;
        final AegonWebSocketListener listener;
        volatile AegonWebSocketImpl client;
        volatile WebSocket webSocket;
        volatile AegonWebSocketImpl.WebSocketState state = AegonWebSocketImpl.WebSocketState.CONNECTING;
        volatile AegonWebSocketResponse response;
        volatile boolean closeAsked;
        volatile boolean destroyed;
        volatile long queueLimit = AegonWebSocketFactory.DEFAULT_SEND_QUEUE_LIMIT;
        String host;
        String url;
        long startMs;

        Socket(AegonWebSocketRequest request, AegonWebSocketListener listener) {
            this.request = request;
            this.listener = listener;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response okResponse) {
            state = AegonWebSocketImpl.WebSocketState.OPEN;
            Map<String, String> headers = new HashMap<>();
            for (String name : okResponse.headers().names()) {
                headers.put(name, okResponse.header(name));
            }
            String timing = "{\"request_start\":" + startMs
                    + ",\"send_start\":" + okResponse.sentRequestAtMillis()
                    + ",\"receive_headers_end\":" + okResponse.receivedResponseAtMillis() + "}";
            response = new AegonWebSocketResponse(url, okResponse.code(), okResponse.message(), headers,
                    okResponse.header("Sec-WebSocket-Protocol"), okResponse.header("Sec-WebSocket-Extensions"),
                    okResponse.request().url().host() + ":" + okResponse.request().url().port(), timing);
            if (!destroyed) {
                listener.onOpen(client, response);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            deliver(AegonWebSocketMessage.createText(text));
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            deliver(AegonWebSocketMessage.createBinary(bytes.toByteArray()));
        }

        private void deliver(AegonWebSocketMessage message) {
            message.setRecvTimestampMs(System.currentTimeMillis());
            if (!destroyed) {
                listener.onMessage(client, message);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            state = AegonWebSocketImpl.WebSocketState.CLOSING;
            if (!destroyed) {
                listener.onClosing(client, errorCode(code, AegonWebSocketErrorCode.CODE_NORMAL), reason);
            }
            // The peer's close is answered, as the engine does, so the socket finishes closing.
            webSocket.close(AegonWebSocketErrorCode.CODE_NORMAL.getCode(), null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            state = AegonWebSocketImpl.WebSocketState.CLOSED;
            if (!destroyed) {
                listener.onClosed(client, errorCode(code, AegonWebSocketErrorCode.CODE_NORMAL), reason, closeAsked);
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, @Nullable Response okResponse) {
            boolean wasOpen = state == AegonWebSocketImpl.WebSocketState.OPEN;
            AegonWebSocketErrorCode code;
            if (okResponse != null) {
                code = AegonWebSocketErrorCode.HANDSHAKE_FAILED;
            } else if (wasOpen) {
                code = AegonWebSocketErrorCode.CODE_ABNORMAL;
            } else if (t instanceof UnknownHostException) {
                code = AegonWebSocketErrorCode.HOST_RESOLUTION_FAILED;
            } else if (t instanceof InterruptedIOException) {
                code = AegonWebSocketErrorCode.CONNECTION_TIMEOUT;
            } else if (t instanceof SSLException) {
                code = AegonWebSocketErrorCode.CODE_TLS_HANDSHAKE;
            } else {
                code = AegonWebSocketErrorCode.CONNECTION_FAILED;
            }
            String message = t.getClass().getSimpleName() + ": " + t.getMessage();
            AegonWebSocketHostSelect switchHost = sSwitchHost;
            if (!wasOpen && host != null && switchHost != null) {
                switchHost.switchHost(request.getRouteType(), host);
            }
            fail(code, message);
        }

        void fail(AegonWebSocketErrorCode code, String message) {
            state = AegonWebSocketImpl.WebSocketState.CLOSED;
            if (!destroyed) {
                listener.onFailure(client, code, message);
            }
        }
    }

    private static AegonWebSocketErrorCode errorCode(int code, AegonWebSocketErrorCode otherwise) {
        AegonWebSocketErrorCode errorCode = AegonWebSocketErrorCode.fromCode(code);
        return errorCode != null ? errorCode : otherwise;
    }

    static long create(@NonNull AegonWebSocketRequest request, @NonNull AegonWebSocketListener listener) {
        long key = NEXT_KEY.incrementAndGet();
        SOCKETS.put(key, new Socket(request, listener));
        return key;
    }

    static void registerJavaInstance(long key, @NonNull AegonWebSocketImpl instance) {
        Socket socket = SOCKETS.get(key);
        if (socket != null) {
            socket.client = instance;
        }
    }

    @SuppressWarnings("unused")
    static void setMetricsReporter(@Nullable WebSocketMetricsReporter metricsReporter) {
    }

    static void setGetHostCallback(@Nullable Object hostSelect) {
        sGetHost = (AegonWebSocketHostSelect) hostSelect;
    }

    static void setSwitchHostCallback(@Nullable Object hostSelect) {
        sSwitchHost = (AegonWebSocketHostSelect) hostSelect;
    }

    static void startConnection(long key) {
        Socket socket = SOCKETS.get(key);
        if (socket == null || socket.webSocket != null) {
            return;
        }
        AegonWebSocketRequest request = socket.request;
        String url = request.getUrl();
        int hostStart = url.indexOf("://") + 3;
        int hostEnd = url.indexOf('/', hostStart);
        String host = url.substring(hostStart, hostEnd < 0 ? url.length() : hostEnd);
        if (MOCK_HOST.equals(host)) {
            AegonWebSocketHostSelect getHost = sGetHost;
            String routeHost = getHost != null ? getHost.getHost(request.getRouteType()) : null;
            if (routeHost == null || routeHost.isEmpty()) {
                socket.fail(AegonWebSocketErrorCode.NO_HOST_AVAILABLE, "no host for route " + request.getRouteType());
                return;
            }
            socket.host = routeHost;
            url = url.substring(0, hostStart) + routeHost + url.substring(hostStart + host.length());
        }
        socket.url = url;
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(url);
        } catch (IllegalArgumentException e) {
            socket.fail(AegonWebSocketErrorCode.INVALID_ARGUMENT, "invalid url " + url);
            return;
        }
        Map<String, String> headers = request.getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        builder.header("User-Agent", request.getUserAgent());
        List<String> protocols = request.getProtocols();
        if (protocols != null && !protocols.isEmpty()) {
            builder.header("Sec-WebSocket-Protocol", String.join(", ", protocols));
        }
        OkHttpClient client = CLIENT.newBuilder()
                .connectTimeout(Math.max(0, request.getConnectTimeoutMs()), TimeUnit.MILLISECONDS)
                .pingInterval(Math.max(0, request.getPingIntervalMs()), TimeUnit.MILLISECONDS)
                .build();
        socket.startMs = System.currentTimeMillis();
        socket.webSocket = client.newWebSocket(builder.build(), socket);
    }

    static void cancel(long key) {
        Socket socket = SOCKETS.get(key);
        if (socket != null && socket.webSocket != null) {
            socket.webSocket.cancel();
        }
    }

    /** The socket is forgotten and hears nothing more; one that no close was asked of is cut. */
    static void destroy(long key) {
        Socket socket = SOCKETS.remove(key);
        if (socket == null) {
            return;
        }
        socket.destroyed = true;
        if (socket.webSocket != null && !socket.closeAsked) {
            socket.webSocket.cancel();
        }
    }

    static boolean sendText(long key, @NonNull String text) {
        return send(key, AegonWebSocketMessage.createText(text));
    }

    static boolean sendBinary(long key, @NonNull byte[] payload) {
        return send(key, AegonWebSocketMessage.createBinary(payload));
    }

    /** Queued only on an open socket within the queue limit; the message's callback hears when it was queued. */
    static boolean send(long key, @NonNull AegonWebSocketMessage message) {
        Socket socket = SOCKETS.get(key);
        if (socket == null || socket.webSocket == null || socket.state != AegonWebSocketImpl.WebSocketState.OPEN
                || socket.webSocket.queueSize() + message.size() > socket.queueLimit) {
            return false;
        }
        boolean queued = message.isText()
                ? socket.webSocket.send(message.getText())
                : socket.webSocket.send(ByteString.of(message.getBinary()));
        AegonWebSocketMessageCallback callback = message.getCallback();
        if (queued && callback != null) {
            callback.onMessageSend(message.getMessageId(), System.currentTimeMillis());
        }
        return queued;
    }

    /** OkHttp sends pings on the request's ping interval and answers the peer's; it takes no single ping. */
    @SuppressWarnings("unused")
    static void sendPing(long key) {
    }

    static boolean close(long key, int code, @NonNull String reason) {
        Socket socket = SOCKETS.get(key);
        if (socket == null || socket.webSocket == null || socket.state == AegonWebSocketImpl.WebSocketState.CLOSED) {
            return false;
        }
        socket.closeAsked = true;
        try {
            boolean started = socket.webSocket.close(code, reason.isEmpty() ? null : reason);
            if (started) {
                socket.state = AegonWebSocketImpl.WebSocketState.CLOSING;
            }
            return started;
        } catch (IllegalArgumentException e) {
            // A code the protocol reserves for reports (1005, 1006, 1015) can't be sent.
            return false;
        }
    }

    @NonNull
    static AegonWebSocketImpl.WebSocketState getState(long key) {
        Socket socket = SOCKETS.get(key);
        return socket != null ? socket.state : AegonWebSocketImpl.WebSocketState.CLOSED;
    }

    @Nullable
    static AegonWebSocketRequest getRequest(long key) {
        Socket socket = SOCKETS.get(key);
        return socket != null ? socket.request : null;
    }

    @Nullable
    static AegonWebSocketResponse getResponse(long key) {
        Socket socket = SOCKETS.get(key);
        return socket != null ? socket.response : null;
    }

    static long getSendQueueDataSize(long key) {
        Socket socket = SOCKETS.get(key);
        return socket != null && socket.webSocket != null ? socket.webSocket.queueSize() : 0;
    }

    static void setSendQueueLimit(long key, long limit) {
        Socket socket = SOCKETS.get(key);
        if (socket != null) {
            socket.queueLimit = limit;
        }
    }
}
