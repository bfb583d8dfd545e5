package com.kuaishou.aegon.websocket;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Aegon WebSocket事件监听器接口
 * 定义WebSocket生命周期和消息处理的回调方法
 */
@Keep
public interface AegonWebSocketListener {
    
    /**
     * WebSocket连接成功建立时调用
     * 
     * @param webSocket WebSocket客户端实例
     * @param response 连接响应信息
     */
    @Keep
    void onOpen(@NonNull AegonWebSocketClient webSocket, @NonNull AegonWebSocketResponse response);
    
    /**
     * 接收到WebSocket消息时调用
     * 
     * @param webSocket WebSocket客户端实例
     * @param message 接收到的消息对象
     */
    @Keep
    void onMessage(@NonNull AegonWebSocketClient webSocket, @NonNull AegonWebSocketMessage message);
    
    /**
     * WebSocket开始关闭连接时调用
     * 可以在此进行关闭前的清理工作
     * 
     * @param webSocket WebSocket客户端实例
     * @param code 关闭错误码
     * @param reason 关闭原因描述
     */
    @Keep
    void onClosing(@NonNull AegonWebSocketClient webSocket, @NonNull AegonWebSocketErrorCode code, @Nullable String reason);
    
    /**
     * WebSocket连接已完全关闭时调用
     * 
     * @param webSocket WebSocket客户端实例
     * @param code 关闭错误码
     * @param reason 关闭原因描述
     */
    @Keep
    void onClosed(@NonNull AegonWebSocketClient webSocket, @NonNull AegonWebSocketErrorCode code, @Nullable String reason, boolean isOpen);
    
    /**
     * WebSocket连接失败或发生网络错误时调用
     * 
     * @param webSocket WebSocket客户端实例
     * @param errorCode 失败错误码
     * @param errorMsg 错误描述信息
     */
    @Keep
    void onFailure(@NonNull AegonWebSocketClient webSocket, @NonNull AegonWebSocketErrorCode errorCode, @NonNull String errorMsg);
}
