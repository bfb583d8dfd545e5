/*
 * Holds one WebSocket payload, either text or bytes, whose type is fixed by the factory that built
 * it, plus optional tracking data. createText and createBinary set the type and leave the other
 * payload null. size, isEmpty and toString are all computed from the type and the payload. A
 * message id and callback are attached together through setCallback, and a receive timestamp is
 * stored separately, 0 until it is set.
 */
package com.kuaishou.aegon.websocket;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.nio.charset.StandardCharsets;

/**
 * Aegon WebSocket+ 消息类
 * 封装WebSocket消息数据，支持文本和二进制消息
 */
@Keep
public class AegonWebSocketMessage {

    /**
     * WebSocket消息类型枚举
     */
    @Keep
    public enum Type {
        /** 文本消息 */
        TEXT,
        /** 二进制消息 */
        BINARY
    }

    /**
     * Type and payload are assigned only in the constructor; no setters exist for them.
     */
    private Type type;
    private String text;
    private byte[] binaryData;
    /**
     * messageId and callback stay null until setCallback sets both together.
     */
    private String messageId;
    /**
     * In milliseconds; 0 until setRecvTimestampMs is called.
     */
    private long recvTimestampMs;
    private AegonWebSocketMessageCallback callback;

    /**
     * 私有构造函数，通过工厂方法创建实例
     * 
     * @param type 消息类型
     * @param text 文本内容
     * @param binaryData 二进制数据
     */
    private AegonWebSocketMessage(Type type, String text, byte[] binaryData) {
        // If PatchProxy handles construction, no field is assigned and type stays null.
        if (PatchProxy.applyVoidThreeRefs(type, text, binaryData, this, AegonWebSocketMessage.class, "3")) {
            return;
        }
        this.type = type;
        this.text = text;
        this.binaryData = binaryData;
    }

    /**
     * 创建文本消息
     * 
     * @param text 消息文本内容
     * @return WebSocket消息对象
     */
    @Keep
    @NonNull
    public static AegonWebSocketMessage createText(@NonNull String text) {
        Object result = PatchProxy.applyOneRefs(text, null, AegonWebSocketMessage.class, "1");
        if (result != PatchProxyResult.class) {
            return (AegonWebSocketMessage) result;
        }
        // Text messages always have a null binary payload.
        return new AegonWebSocketMessage(Type.TEXT, text, null);
    }

    /**
     * 创建二进制消息
     * 
     * @param data 二进制数据
     * @return WebSocket消息对象
     */
    @Keep
    @NonNull
    public static AegonWebSocketMessage createBinary(@NonNull byte[] data) {
        Object result = PatchProxy.applyOneRefs(data, null, AegonWebSocketMessage.class, "2");
        if (result != PatchProxyResult.class) {
            return (AegonWebSocketMessage) result;
        }
        // The byte array is kept by reference, not copied, so later changes the caller makes to it
        // show up in this message and in size.
        return new AegonWebSocketMessage(Type.BINARY, null, data);
    }

    /**
     * 获取消息类型
     * 
     * @return 消息类型（TEXT或BINARY）
     */
    @NonNull
    public Type getType() {
        return type;
    }

    /**
     * 判断是否为二进制消息
     * 
     * @return true表示二进制消息，false表示文本消息
     */
    @Keep
    public boolean isBinary() {
        return type == Type.BINARY;
    }

    /**
     * 判断是否为文本消息
     * 
     * @return true表示文本消息，false表示二进制消息
     */
    @Keep
    public boolean isText() {
        return type == Type.TEXT;
    }

    /**
     * 获取文本消息内容
     * 
     * @return 文本内容，如果是二进制消息则返回null
     */
    @Keep
    @Nullable
    public String getText() {
        return text;
    }

    /**
     * 获取二进制消息数据
     * 
     * @return 二进制数据，如果是文本消息则返回null
     */
    @Keep
    @Nullable
    public byte[] getBinary() {
        return binaryData;
    }

    /**
     * 获取消息大小（字节数）
     * 
     * @return 消息大小
     */
    public int size() {
        Object result = PatchProxy.apply(this, AegonWebSocketMessage.class, "4");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // Text is measured in UTF-8 bytes, not characters, and is re-encoded on each call: "héllo"
        // has 5 characters but size 6, since é takes two bytes. A null payload of either type
        // counts as 0.
        if (isText() && text != null) {
            return text.getBytes(StandardCharsets.UTF_8).length;
        } else if (isBinary() && binaryData != null) {
            return binaryData.length;
        }
        return 0;
    }

    /**
     * 判断消息是否为空
     * 
     * @return true表示消息为空，false表示包含数据
     */
    public boolean isEmpty() {
        Object result = PatchProxy.apply(this, AegonWebSocketMessage.class, "5");
        // Empty means zero bytes, so an empty string or a zero-length array counts as empty just
        // as a null payload does.
        return result != PatchProxyResult.class ? ((Boolean) result).booleanValue() : size() == 0;
    }

    @NonNull
    @Override
    public String toString() {
        Object result = PatchProxy.apply(this, AegonWebSocketMessage.class, "6");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Text is printed in full, while a binary message shows only its byte count; any type
        // other than TEXT takes the binary branch.
        if (isText()) {
            return "TextMessage{text='" + (text != null ? text : "null") + "'}";
        } else {
            return "BinaryMessage{size=" + size() + "}";
        }
    }

    /**
     * 设置消息回调
     * 
     * @param messageId 消息ID
     * @param callback 消息回调接口
     */
    public void setCallback(@NonNull String messageId, @NonNull AegonWebSocketMessageCallback callback) {
        // A second call replaces both the id and the callback.
        this.messageId = messageId;
        this.callback = callback;
    }

    /**
     * 获取消息ID
     * 
     * @return 消息ID
     */
    @Nullable
    public String getMessageId() {
        return messageId;
    }

    /**
     * 获取回调接口
     * 
     * @return 消息回调接口
     */
    @Nullable
    public AegonWebSocketMessageCallback getCallback() {
        return callback;
    }

    /**
     * 设置接收时间戳
     * 
     * @param timestampMs 接收时间戳（毫秒）
     */
    public void setRecvTimestampMs(long timestampMs) {
        this.recvTimestampMs = timestampMs;
    }

    /**
     * 获取接收时间戳
     * 
     * @return 接收时间戳（毫秒）
     */
    public long getRecvTimestampMs() {
        return recvTimestampMs;
    }

}
