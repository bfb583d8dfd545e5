package com.kuaishou.common.netty;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.live.longconnection.message.MessageNanoParser;
import com.kuaishou.live.longconnection.utils.CompressUtils;
import com.kuaishou.live.longconnection.zstd.LivePayloadTypeDictConfig;
import com.kuaishou.live.longconnection.zstd.ZstdDeCompressFailedListener;
import com.kuaishou.socket.nano.SocketMessages;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Packs a message into a socket frame under its payload type, and unpacks a frame with the parser
 * registered for its payload type.
 */
public final class NanoSocketMessageUtil {
    private static final Map<Integer, MessageNanoParser<?>> sParsers = new ConcurrentHashMap<>();

    private NanoSocketMessageUtil() {
    }

    public static void registerType(int payloadType, MessageNanoParser<?> parser) {
        sParsers.put(payloadType, parser);
    }

    public static SocketMessages.SocketMessage pack(MessageNano message, int payloadType) {
        SocketMessages.SocketMessage socketMessage = new SocketMessages.SocketMessage();
        socketMessage.payloadType = payloadType;
        socketMessage.payload = MessageNano.toByteArray(message);
        return socketMessage;
    }

    /** The decoded payload, or null when no parser is registered or the payload can't be read. */
    public static MessageNano unpack(SocketMessages.SocketMessage message, LivePayloadTypeDictConfig dictConfig,
            ZstdDeCompressFailedListener listener) {
        if (message == null) {
            return null;
        }
        MessageNanoParser<?> parser = sParsers.get(message.payloadType);
        if (parser == null) {
            return null;
        }
        byte[] payload = CompressUtils.deCompress(message, dictConfig, listener);
        if (payload == null) {
            return null;
        }
        try {
            return parser.parse(payload);
        } catch (Exception e) {
            return null;
        }
    }
}
