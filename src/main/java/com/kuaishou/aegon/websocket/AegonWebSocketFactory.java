/*
 * Static entry points for creating WebSocket clients and for setting host selection and metrics
 * reporting, all delegated to AegonWebSocketImpl. Each method first offers the call to PatchProxy
 * and, when that yields a result (or true for the void setters), uses it instead of running the
 * body. createAndStart is built on create, so both share one creation path and one null-on-failure
 * rule.
 */
package com.kuaishou.aegon.websocket;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

/**
 * Aegon WebSocket+ 工厂类
 * 用于创建和管理WebSocket客户端实例
 */
@Keep
public class AegonWebSocketFactory {

    /** 默认发送队列大小限制 16MB */
    public static final long DEFAULT_SEND_QUEUE_LIMIT = 16777216L;

    /**
     * Not tied to any client: the selector goes through static methods that take no client handle,
     * and null is forwarded unchanged.
     */
    public static void setHostSelect(@Nullable AegonWebSocketHostSelect hostSelect) {
        if (PatchProxy.applyVoidOneRefs(hostSelect, null, AegonWebSocketFactory.class, "3")) {
            return;
        }
        AegonWebSocketImpl.setHostSelect(hostSelect);
    }

    /**
     * Like the host selector, the reporter is set once for all clients, and null is forwarded
     * unchanged.
     */
    public static void setMetricsReporter(@Nullable WebSocketMetricsReporter metricsReporter) {
        if (PatchProxy.applyVoidOneRefs(metricsReporter, null, AegonWebSocketFactory.class, "4")) {
            return;
        }
        AegonWebSocketImpl.setMetricsReporter(metricsReporter);
    }

    /**
     * 创建WebSocket客户端实例，但不自动开始连接
     * 用户需要调用startConnection()来开始连接
     *
     * @param request WebSocket请求
     * @param listener 事件监听器
     * @param dnsFirst 未使用
     * @return WebSocket客户端实例，创建失败返回null
     */
    @Nullable
    public static AegonWebSocketClient create(@NonNull AegonWebSocketRequest request,
                                             @NonNull AegonWebSocketListener listener,
                                             boolean dnsFirst) {
        Object applyResult = PatchProxy.applyObjectObjectBoolean(AegonWebSocketFactory.class, "1", null, request, listener, dnsFirst);
        if (applyResult != PatchProxyResult.class) {
            return (AegonWebSocketClient) applyResult;
        }
        // Returns null when the engine hands back a zero handle; a non-null client is created but
        // not yet connecting.
        return AegonWebSocketImpl.create(request, listener);
    }

    /**
     * 创建WebSocket客户端实例并自动开始连接
     * 等价于create() + startConnection()
     *
     * @param request WebSocket请求
     * @param listener 事件监听器
     * @param dnsFirst 传给create()
     * @return WebSocket客户端实例，创建失败返回null
     */
    @Nullable
    public static AegonWebSocketClient createAndStart(@NonNull AegonWebSocketRequest request,
                                                     @NonNull AegonWebSocketListener listener,
                                                     boolean dnsFirst) {
        Object applyResult = PatchProxy.applyObjectObjectBoolean(AegonWebSocketFactory.class, "2", null, request, listener, dnsFirst);
        if (applyResult != PatchProxyResult.class) {
            return (AegonWebSocketClient) applyResult;
        }
        // Goes through create, so a patch result for create also applies here.
        AegonWebSocketClient client = create(request, listener, dnsFirst);
        // startConnection runs only on a successfully created client; on failure the null is
        // returned without any attempt to connect.
        if (client != null) {
            client.startConnection();
        }
        return client;
    }
}
