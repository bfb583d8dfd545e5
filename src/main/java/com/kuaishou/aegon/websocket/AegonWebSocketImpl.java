/*
 * Java handle for one engine-side WebSocket connection, identified by the long nativePtr returned
 * by AegonWebSocketEngine.create. Public methods check PatchProxy first, then nativePtr: zero
 * means creation failed or destroy has run, so the method logs a warning and returns false, null,
 * CLOSED or -1 instead of reaching the engine. Otherwise the call goes through a private static
 * native method to AegonWebSocketEngine, passing the pointer as handle. create gives an
 * unconnected instance, startConnection begins connecting, and destroy, called directly or from
 * the finalizer, releases the handle at most once.
 */
package com.kuaishou.aegon.websocket;

import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

/**
 * Aegon WebSocket+ 客户端实现类
 * 封装native层实现，提供WebSocket通信功能
 * 
 * 支持创建和启动连接分离：
 * 1. 使用create()创建实例
 * 2. 调用startConnection()开始连接
 * 
 */
@Keep
public class AegonWebSocketImpl implements AegonWebSocketClient {

    private static final String TAG = "AegonWebSocketImpl";

    /**
     * Set only by create and zeroed only by destroy; volatile so the zero written under destroy's
     * lock is seen by the unsynchronized checks in other methods on other threads.
     */
    private volatile long nativePtr; // 指向native层AegonWebSocketImpl实例的指针
    /**
     * Engine-side state returned by nativeGetState; convertToInterfaceState maps it onto the
     * public State enum by matching constant names.
     */
    @Keep
    public enum WebSocketState {
        CONNECTING, // 正在连接中
        OPEN,       // 已连接，可以通信
        CLOSING,    // 正在关闭连接
        CLOSED      // 已关闭
    }

    /**
     * 默认构造函数
     * 创建实例但不自动开始连接，需要手动调用startConnection()
     */
    private AegonWebSocketImpl() {}

    /**
     * 创建AegonWebSocketImpl实例工厂方法
     * @param request WebSocket请求对象
     * @param listener 事件监听器
     * @return AegonWebSocketImpl实例，创建失败时返回null
     */
    @Nullable
    public static AegonWebSocketImpl create(@NonNull AegonWebSocketRequest request, @NonNull AegonWebSocketListener listener) {
        Object result = PatchProxy.applyTwoRefs(request, listener, null, AegonWebSocketImpl.class, "1");
        if (result != PatchProxyResult.class) {
            return (AegonWebSocketImpl) result;
        }

        // The constructor is private, so this factory is the only way an instance is made and
        // given a pointer.
        AegonWebSocketImpl instance = new AegonWebSocketImpl();
        instance.nativePtr = nativeCreate(request, listener);
        // A zero pointer means the engine did not create the connection; the instance is dropped
        // without being registered, so the engine is never given a zero handle to pair with a Java
        // object.
        if (instance.nativePtr == 0) {
            return null;
        }
        
        // Register the Java instance with the native side
        nativeRegisterJavaInstance(instance.nativePtr, instance);
        
        return instance;
    }

    /**
     * Static and takes no pointer, so the reporter is shared by every connection; null is
     * forwarded unchanged.
     */
    public static void setMetricsReporter(@Nullable WebSocketMetricsReporter metricsReporter) {
        if (PatchProxy.applyVoidOneRefs(metricsReporter, null, AegonWebSocketImpl.class, "2")) {
            return;
        }
        nativeSetMetricsReporter(metricsReporter);
    }

    @Override
    @Nullable
    public AegonWebSocketRequest getRequest() {
        Object result = PatchProxy.apply(this, AegonWebSocketImpl.class, "12");
        if (result != PatchProxyResult.class) {
            return (AegonWebSocketRequest) result;
        }
        
        // The request is read back from the engine each time rather than kept in Java, so after
        // destroy it is no longer available.
        if (nativePtr == 0) {
            Log.w(TAG, "getRequest: WebSocket has been destroyed, returning null");
            return null;
        }
        return nativeGetRequest(nativePtr);
    }

    @Override
    @Nullable
    public AegonWebSocketResponse getResponse() {
        Object result = PatchProxy.apply(this, AegonWebSocketImpl.class, "13");
        if (result != PatchProxyResult.class) {
            return (AegonWebSocketResponse) result;
        }
        
        // As with the request, the response comes from the engine, so a destroyed handle yields
        // null.
        if (nativePtr == 0) {
            Log.w(TAG, "getResponse: WebSocket has been destroyed, returning null");
            return null;
        }
        return nativeGetResponse(nativePtr);
    }

    @Override
    @NonNull
    public State getState() {
        Object result = PatchProxy.apply(this, AegonWebSocketImpl.class, "11");
        if (result != PatchProxyResult.class) {
            return (State) result;
        }
        
        // A destroyed handle reports CLOSED, so code polling the state sees a final state rather
        // than an error.
        if (nativePtr == 0) {
            Log.w(TAG, "getState: WebSocket has been destroyed, returning CLOSED state");
            return State.CLOSED;
        }
        return convertToInterfaceState(nativeGetState(nativePtr));
    }

    @Override
    public boolean send(@NonNull AegonWebSocketMessage message) {
        Object result = PatchProxy.applyOneRefs(message, this, AegonWebSocketImpl.class, "4");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        
        // All three send methods share this guard, so false can mean either a destroyed client or
        // a send the engine refused.
        if (nativePtr == 0) {
            Log.w(TAG, "send: WebSocket has been destroyed, ignoring call");
            return false;
        }
        return nativeSend(nativePtr, message);
    }

    @Override
    public boolean sendText(@NonNull String text) {
        Object result = PatchProxy.applyOneRefs(text, this, AegonWebSocketImpl.class, "5");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        
        if (nativePtr == 0) {
            Log.w(TAG, "sendText: WebSocket has been destroyed, ignoring call");
            return false;
        }
        return nativeSendText(nativePtr, text);
    }

    @Override
    public boolean sendBinary(@NonNull byte[] data) {
        Object result = PatchProxy.applyOneRefs(data, this, AegonWebSocketImpl.class, "6");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        
        if (nativePtr == 0) {
            Log.w(TAG, "sendBinary: WebSocket has been destroyed, ignoring call");
            return false;
        }
        return nativeSendBinary(nativePtr, data);
    }

    @Override
    public void sendPing() {
        if (PatchProxy.applyVoid(this, AegonWebSocketImpl.class, "7")) {
            return;
        }
        
        if (nativePtr == 0) {
            Log.w(TAG, "sendPing: WebSocket has been destroyed, ignoring call");
            return;
        }
        nativeSendPing(nativePtr);
    }

    @Override
    public long getSendQueueDataSize() {
        Object result = PatchProxy.apply(this, AegonWebSocketImpl.class, "15");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        
        // Returns -1, the value the interface defines for a size that cannot be read.
        if (nativePtr == 0) {
            Log.w(TAG, "getSendQueueDataSize: WebSocket has been destroyed, returning 0");
            return -1;
        }
        return nativeGetSendQueueDataSize(nativePtr);
    }

    @Override
    public void setSendQueueLimit(long queueLimit) {
        if (PatchProxy.applyVoidLong(AegonWebSocketImpl.class, "14", this, queueLimit)) {
            return;
        }
        
        if (nativePtr == 0) {
            Log.w(TAG, "setSendQueueLimit: WebSocket has been destroyed, ignoring call");
            return;
        }
        nativeSetSendQueueLimit(nativePtr, queueLimit);
    }

    /**
     * 开始WebSocket连接
     * 在创建实例后调用此方法开始连接过程
     */
    @Override
    public void startConnection() {
        if (PatchProxy.applyVoid(this, AegonWebSocketImpl.class, "3")) {
            return;
        }
        
        // nativePtr is only ever set by create, so once destroyed a client cannot be restarted; a
        // new one has to be created.
        if (nativePtr == 0) {
            Log.w(TAG, "startConnection: WebSocket has been destroyed, ignoring call");
            return;
        }
        nativeStartConnection(nativePtr);
    }

    @Override
    public boolean close(@NonNull AegonWebSocketErrorCode code, @Nullable String reason) {
        Object result = PatchProxy.applyTwoRefs(code, reason, this, AegonWebSocketImpl.class, "8");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        
        if (nativePtr == 0) {
            Log.w(TAG, "close: WebSocket has been destroyed, ignoring call");
            return false;
        }
        // The enum code becomes its int value through getCode, and a null reason becomes an empty
        // string, so the engine always receives a non-null reason.
        return nativeClose(nativePtr, code.getCode(), reason != null ? reason : "");
    }

    @Override
    public boolean close() {
        Object result = PatchProxy.apply(this, AegonWebSocketImpl.class, "9");
        // Without a patch result, this calls the two-argument close with CODE_NORMAL and an empty
        // reason, so it shares that method's destroyed check and returns false after destroy.
        return result != PatchProxyResult.class ? ((Boolean) result).booleanValue() : close(AegonWebSocketErrorCode.CODE_NORMAL, "");
    }

    @Override
    public void cancel() {
        if (PatchProxy.applyVoid(this, AegonWebSocketImpl.class, "10")) {
            return;
        }
        
        if (nativePtr == 0) {
            Log.w(TAG, "cancel: WebSocket has been destroyed, ignoring call");
            return;
        }
        nativeCancel(nativePtr);
    }

    public static void setHostSelect(@Nullable AegonWebSocketHostSelect hostSelect) {
        if (PatchProxy.applyVoidOneRefs(hostSelect, null, AegonWebSocketImpl.class, "16")) {
            return;
        }
        // The same object is registered as both callbacks, get-host first, so the two always
        // change together; null is forwarded to both.
        nativeSetGetHostCallback(hostSelect);
        nativeSetSwitchHostCallback(hostSelect);
    }

    // The native engine is not in the app: each native entry point hands on to the stand-in
    // AegonWebSocketEngine (stubs/).
    @Keep
    private static long nativeCreate(@NonNull AegonWebSocketRequest request,
                                                 @NonNull AegonWebSocketListener listener) {
        return AegonWebSocketEngine.create(request, listener);
    }

    @Keep
    private static void nativeSetMetricsReporter(@Nullable WebSocketMetricsReporter metricsReporter) {
        AegonWebSocketEngine.setMetricsReporter(metricsReporter);
    }

    @Keep
    private static void nativeRegisterJavaInstance(long nativePtr, @NonNull AegonWebSocketImpl instance) {
        AegonWebSocketEngine.registerJavaInstance(nativePtr, instance);
    }

    @Keep
    private static void nativeStartConnection(long nativePtr) {
        AegonWebSocketEngine.startConnection(nativePtr);
    }

    @Keep
    private static void nativeCancel(long nativePtr) {
        AegonWebSocketEngine.cancel(nativePtr);
    }

    @Keep
    private static void nativeDestroy(long nativePtr) {
        // Called only from destroy, while holding its lock and with a pointer known to be
        // non-zero.
        AegonWebSocketEngine.destroy(nativePtr);
    }

    @Keep
    private static boolean nativeSendText(long nativePtr, @NonNull String text) {
        return AegonWebSocketEngine.sendText(nativePtr, text);
    }

    @Keep
    private static boolean nativeSendBinary(long nativePtr, @NonNull byte[] payload) {
        return AegonWebSocketEngine.sendBinary(nativePtr, payload);
    }

    @Keep
    private static boolean nativeSend(long nativePtr, @NonNull AegonWebSocketMessage message) {
        return AegonWebSocketEngine.send(nativePtr, message);
    }
    @Keep
    private static void nativeSendPing(long nativePtr) {
        AegonWebSocketEngine.sendPing(nativePtr);
    }

    @Keep
    private static boolean nativeClose(long nativePtr, int code, @NonNull String reason) {
        // Receives the numeric code and the non-null reason prepared by close.
        return AegonWebSocketEngine.close(nativePtr, code, reason);
    }

    @Keep
    private static WebSocketState nativeGetState(long nativePtr) {
        // Callers never see this value directly; getState passes it through
        // convertToInterfaceState first.
        return AegonWebSocketEngine.getState(nativePtr);
    }

    @Keep
    private static AegonWebSocketRequest nativeGetRequest(long nativePtr) {
        return AegonWebSocketEngine.getRequest(nativePtr);
    }
    
    @Keep
    private static AegonWebSocketResponse nativeGetResponse(long nativePtr) {
        return AegonWebSocketEngine.getResponse(nativePtr);
    }

    @Keep
    private static long nativeGetSendQueueDataSize(long nativePtr) {
        return AegonWebSocketEngine.getSendQueueDataSize(nativePtr);
    }

    @Keep
    private static void nativeSetSendQueueLimit(long nativePtr, long limit) {
        AegonWebSocketEngine.setSendQueueLimit(nativePtr, limit);
    }

    @Keep
    private static void nativeSetSwitchHostCallback(Object hostSelect) {
        AegonWebSocketEngine.setSwitchHostCallback(hostSelect);
    }

    @Keep
    private static void nativeSetGetHostCallback(Object hostSelect) {
        AegonWebSocketEngine.setGetHostCallback(hostSelect);
    }

    /**
     * Convert native layer state to interface State enum
     */
    private State convertToInterfaceState(WebSocketState nativeState) {
        Object result = PatchProxy.applyOneRefs(nativeState, this, AegonWebSocketImpl.class, "19");
        if (result != PatchProxyResult.class) {
            return (State) result;
        }
        
        // Each constant maps to the same-named State; the default branch falls back to CLOSED.
        switch (nativeState) {
            case CONNECTING:
                return State.CONNECTING;
            case OPEN:
                return State.OPEN;
            case CLOSING:
                return State.CLOSING;
            case CLOSED:
                return State.CLOSED;
            default:
                return State.CLOSED;
        }
    }

    /**
     * Release the native WebSocket instance
     * The release is synchronized to prevent race condition with finalize()
     */
    @Override
    public void destroy() {
        if (PatchProxy.applyVoid(this, AegonWebSocketImpl.class, "17")) {
            return;
        }
        
        // The lock makes the check, release and zeroing one step, so an explicit destroy racing
        // the finalizer frees the handle at most once, and any later call sees zero and does
        // nothing.
        synchronized (this) {
            if (nativePtr != 0) {
                nativeDestroy(nativePtr);
                // Zeroing after the release sends every other method down its destroyed branch
                // from now on.
                nativePtr = 0;
            }
        }
    }

    /**
     * Finalize method called by garbage collector
     * Releases the native instance through destroy()
     */
    @Override
    public void finalize() throws Throwable {
        if (PatchProxy.applyVoid(this, AegonWebSocketImpl.class, "18")) {
            return;
        }
        
        // The finally block makes super.finalize run even if destroy throws.
        try {
            destroy();
        } finally {
            super.finalize();
        }
    }
}
