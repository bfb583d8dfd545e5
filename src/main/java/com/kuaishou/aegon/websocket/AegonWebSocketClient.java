package com.kuaishou.aegon.websocket;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Aegon WebSocket客户端接口
 * 提供WebSocket连接管理、消息发送和连接状态控制功能
 */
@Keep
public interface AegonWebSocketClient {

    /**
     * 关闭WebSocket连接，使用默认正常关闭码
     * 
     * @return 操作是否成功
     */
    boolean close();

    /**
     * 使用指定关闭码和原因关闭WebSocket连接
     * 
     * @param code 关闭错误码
     * @param reason 关闭原因描述
     * @return 操作是否成功
     */
    boolean close(@NonNull AegonWebSocketErrorCode code, @Nullable String reason);

    /**
     * 释放WebSocket资源
     */
    void destroy();

    /**
     * 获取当前WebSocket连接状态
     * 
     * @return WebSocket连接状态
     */
    @NonNull
    State getState();

    /**
     * 获取原始WebSocket请求对象
     * 
     * @return WebSocket请求对象
     */
    @NonNull
    AegonWebSocketRequest getRequest();

    /**
     * 获取WebSocket响应对象
     * 
     * @return WebSocket响应对象，握手完成前可能为null
     */
    @Nullable
    AegonWebSocketResponse getResponse();

    /**
     * 获取当前发送队列大小（字节数）
     * 
     * @return 发送队列大小，如果无法获取返回-1
     */
    long getSendQueueDataSize();

    /**
     * 设置发送队列大小限制
     * 
     * @param queueLimit 队列大小限制（字节数）
     */
    void setSendQueueLimit(long queueLimit);

    /**
     * 开始WebSocket连接
     * 如果需要延迟连接可以使用
     */
    void startConnection();

    /**
     * 发送WebSocket消息
     * 
     * @param message 要发送的消息对象
     * @return 发送操作是否成功
     */
    boolean send(@NonNull AegonWebSocketMessage message);

    /**
     * 发送文本消息
     * 
     * @param text 要发送的文本内容
     * @return 发送操作是否成功
     */
    boolean sendText(@NonNull String text);

    /**
     * 发送二进制消息
     * 
     * @param data 要发送的二进制数据
     * @return 发送操作是否成功
     */
    boolean sendBinary(@NonNull byte[] data);

    /**
     * 发送ping帧
     */
    void sendPing();

    /**
     * 取消WebSocket连接过程
     */
    void cancel();

    /**
     * WebSocket连接状态枚举
     */
    @Keep
    enum State {
        /** 正在连接中 */
        CONNECTING,
        /** 连接已建立，可以通信 */
        OPEN,
        /** 正在关闭连接 */
        CLOSING,
        /** 连接已关闭 */
        CLOSED
    }
}
