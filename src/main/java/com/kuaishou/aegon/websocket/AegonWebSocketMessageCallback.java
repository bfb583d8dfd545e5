package com.kuaishou.aegon.websocket;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 * Aegon WebSocket+ 消息回调接口
 * 用于接收消息发送完成的通知
 */
@Keep
public interface AegonWebSocketMessageCallback {
    
    /**
     * 消息发送完成回调
     * 
     * @param messageId 消息ID
     * @param sendTimestampMs 发送完成的时间戳（毫秒）
     */
    @Keep
    void onMessageSend(@NonNull String messageId, long sendTimestampMs);
}
