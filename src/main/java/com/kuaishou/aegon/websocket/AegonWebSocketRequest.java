package com.kuaishou.aegon.websocket;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class AegonWebSocketRequest {
    
    @NonNull
    private final String url;

    @NonNull
    private final String routeType;
    
    @NonNull
    private final Map<String, String> headers;
    
    @NonNull
    private final List<String> protocols;
    
    private final long connectTimeoutMs;
    
    private final long pingIntervalMs;
    
    @NonNull
    private final String userAgent;

    // Default values
    public static final long DEFAULT_CONNECT_TIMEOUT_MS = 30000;
    public static final long DEFAULT_PING_INTERVAL_MS = 0;
    public static final String DEFAULT_USER_AGENT = "AegonWebSocket/1.0";

    /**
     * Fixed host placed in every URL formed from an SSL flag and a path, by the constructor and by
     * Builder.url alike.
     */
    private static final String MOCK_HOST = "mock_host.com";

    @Keep
    private AegonWebSocketRequest(
            @NonNull String url,
            @NonNull String routeType,
            @NonNull Map<String, String> headers,
            @NonNull List<String> protocols,
            long connectTimeoutMs,
            long pingIntervalMs,
            @NonNull String userAgent) {
        this.url = url;
        this.routeType = routeType;
        this.headers = headers;
        this.protocols = protocols;
        this.connectTimeoutMs = connectTimeoutMs;
        this.pingIntervalMs = pingIntervalMs;
        this.userAgent = userAgent;
    }

    /**
     * Takes the URL as given, with no scheme check, an empty route type, empty mutable header and
     * protocol collections, and the default timeout, ping interval and user agent.
     */
    public AegonWebSocketRequest(@NonNull String url) {
        this(url, "", new HashMap<>(), new ArrayList<>(),
             DEFAULT_CONNECT_TIMEOUT_MS, DEFAULT_PING_INTERVAL_MS, DEFAULT_USER_AGENT);
    }

    public AegonWebSocketRequest(boolean isSsl, @NonNull String routeType, @NonNull String path) {
        // A slash is inserted only when the path lacks one, so isSsl true with path "chat" or
        // "/chat" gives the same wss URL ending in /chat; a null path throws NullPointerException.
        this(
            (isSsl ? "wss" : "ws") + "://" + MOCK_HOST + (path.startsWith("/") ? "" : "/") + path,
            routeType, new HashMap<>(), new ArrayList<>(),
            DEFAULT_CONNECT_TIMEOUT_MS, DEFAULT_PING_INTERVAL_MS, DEFAULT_USER_AGENT);
    }
    
    @Keep
    public long getConnectTimeoutMs() {
        return connectTimeoutMs;
    }
    
    /**
     * Returns the stored map itself, not a copy, so changes made through it show up in this
     * request.
     */
    @Keep
    @Nullable
    public Map<String, String> getHeaders() {
        return headers;
    }
    
    @Keep
    public long getPingIntervalMs() {
        return pingIntervalMs;
    }
    
    @Keep
    @Nullable
    public List<String> getProtocols() {
        // Also the stored list itself, in the order protocols were added.
        return protocols;
    }
    
    @Keep
    @NonNull
    public String getRouteType() {
        return routeType;
    }
    
    @Keep
    @NonNull
    public String getUrl() {
        return url;
    }
    
    @Keep
    @NonNull
    public String getUserAgent() {
        return userAgent;
    }
    
    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }
    
    @NonNull
    public static Builder newBuilder(@NonNull String url) {
        return new Builder().url(url);
    }

    @NonNull
    public static Builder newBuilder(boolean isSsl, @NonNull String routeType, @NonNull String path) {
        return new Builder().url(isSsl, routeType, path);
    }
    
    /**
     * Every field starts at the class defaults except url, which has none, so build() fails until
     * a url method has been called.
     */
    public static class Builder {
        private String url;
        private String routeType = "";
        private final Map<String, String> headers = new HashMap<>();

        private final List<String> protocols = new ArrayList<>();
        private long connectTimeoutMs = DEFAULT_CONNECT_TIMEOUT_MS;
        private long pingIntervalMs = DEFAULT_PING_INTERVAL_MS;
        private String userAgent = DEFAULT_USER_AGENT;
        
        public Builder() {
        }
        
        @NonNull
        public Builder addHeader(@NonNull String name, @NonNull String value) {
            // A repeated name replaces the earlier value; names match case-sensitively as HashMap
            // keys.
            headers.put(name, value);
            return this;
        }
        
        @NonNull
        public Builder addProtocol(@NonNull String protocol) {
            // Duplicates are kept and insertion order is preserved.
            protocols.add(protocol);
            return this;
        }
        
        @NonNull
        public AegonWebSocketRequest build() {
            if (url == null || url.trim().isEmpty() || (!url.startsWith("ws://") && !url.startsWith("wss://"))) {
                throw new IllegalArgumentException("Invalid WebSocket URL: " + url);
            }
            
            return new AegonWebSocketRequest(
                    url,
                    routeType,
                    new HashMap<>(headers),
                    new ArrayList<>(protocols),
                    connectTimeoutMs,
                    pingIntervalMs,
                    userAgent
            );
        }
        
        @NonNull
        public Builder connectTimeout(long timeoutMs) {
            // Any value is stored as is, with no check on zero or negative values.
            this.connectTimeoutMs = timeoutMs;
            return this;
        }
        
        @NonNull
        public Builder headers(@NonNull Map<String, String> headers) {
            // Clearing first makes this a full replacement; a null argument empties the map and
            // then throws NullPointerException.
            this.headers.clear();
            this.headers.putAll(headers);
            return this;
        }
        
        @NonNull
        public Builder pingInterval(long intervalMs) {
            this.pingIntervalMs = intervalMs;
            return this;
        }
        
        @NonNull
        public Builder protocols(@NonNull List<String> protocols) {
            this.protocols.clear();
            this.protocols.addAll(protocols);
            return this;
        }
        
        @NonNull
        public Builder routeType(@NonNull String routeType) {
            this.routeType = routeType;
            return this;
        }
        
        @NonNull
        public Builder url(@NonNull String url) {
            this.url = url;
            return this;
        }
        
        @NonNull
        public Builder userAgent(@NonNull String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        @NonNull
        public Builder url(boolean isSsl, @NonNull String routeType, @NonNull String path) {
            this.url = (isSsl ? "wss" : "ws") + "://" + MOCK_HOST + (path.startsWith("/") ? "" : "/") + path;
            // Also sets the route type, overriding any earlier routeType() call, while a later
            // routeType() call overrides this one.
            this.routeType = routeType;
            return this;
        }
    }
}
