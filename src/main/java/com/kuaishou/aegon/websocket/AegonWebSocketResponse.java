/*
 * Carries the result of a WebSocket handshake exactly as passed to the constructor, with no
 * validation or copying. Lookups by header name ignore case by scanning the stored map. They
 * return null, zero or an empty set when no map was given. isSuccessful accepts only status 101,
 * the HTTP Switching Protocols code of a completed WebSocket upgrade.
 */
package com.kuaishou.aegon.websocket;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@Keep
public class AegonWebSocketResponse {
    
    @NonNull
    private final String url;
    
    private final int statusCode;
    
    @NonNull
    private final String statusText;
    
    @Nullable
    private final Map<String, String> headers;
    
    @Nullable
    private final String selectedProtocol;
    
    @Nullable
    private final String extensions;
    
    @Nullable
    private final String remoteEndpoint;
    
    private final String loadTimingInfo;

    @Keep
    public AegonWebSocketResponse(
            @NonNull String url,
            int statusCode,
            @NonNull String statusText,
            @Nullable Map<String, String> headers,
            @Nullable String selectedProtocol,
            @Nullable String extensions,
            @Nullable String remoteEndpoint,
            @Nullable String loadTimingInfo) {
        this.url = url;
        this.statusCode = statusCode;
        this.statusText = statusText;
        this.headers = headers;
        this.selectedProtocol = selectedProtocol;
        this.extensions = extensions;
        this.remoteEndpoint = remoteEndpoint;
        this.loadTimingInfo = loadTimingInfo;
    }

    @Nullable
    public String getExtensions() {
        return extensions;
    }

    @Nullable
    public String getHeader(@NonNull String name) {
        // With no header map, every lookup misses, and hasHeader is false.
        if (headers == null) {
            return null;
        }
        
        // Linear scan, so "content-type" finds "Content-Type"; if two keys differ only in case,
        // whichever the map iterates first wins.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    public int getHeaderCount() {
        // Zero when no map was given.
        return headers != null ? headers.size() : 0;
    }

    @NonNull
    public Set<String> getHeaderNames() {
        if (headers == null) {
            // A new set on each call, so edits to the result never touch the stored headers.
            return new HashSet<>();
        }
        return new HashSet<>(headers.keySet());
    }

    @Nullable
    public Map<String, String> getHeaders() {
        // Unlike getHeaderNames, this is the stored map itself and may be null.
        return headers;
    }
    
    public String getLoadTimingInfo() {
        return loadTimingInfo;
    }

    @Nullable
    public String getRemoteEndpoint() {
        return remoteEndpoint;
    }

    @Nullable
    public String getSelectedProtocol() {
        return selectedProtocol;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @NonNull
    public String getStatusText() {
        return statusText;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    public boolean hasHeader(@NonNull String name) {
        // Also false when the header exists but its value is null.
        return getHeader(name) != null;
    }

    public boolean isSuccessful() {
        return statusCode == 101;
    }
    
    @NonNull
    @Override
    public String toString() {
        // Headers and load timing info are left out of this text.
        return "WebSocketResponse{" +
                "url='" + url + '\'' +
                ", statusCode=" + statusCode +
                ", statusText='" + statusText + '\'' +
                ", selectedProtocol='" + selectedProtocol + '\'' +
                ", extensions='" + extensions + '\'' +
                ", remoteEndpoint='" + remoteEndpoint + '\'' +
                '}';
    }
}
