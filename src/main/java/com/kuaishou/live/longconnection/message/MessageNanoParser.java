package com.kuaishou.live.longconnection.message;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

/** Decodes the payload of one payload type into its message class. */
public class MessageNanoParser<T extends MessageNano> {
    private final Class<T> mMessageClass;

    public MessageNanoParser(Class<T> messageClass) {
        mMessageClass = messageClass;
    }

    public T parse(byte[] payload) throws InvalidProtocolBufferNanoException {
        T message;
        try {
            message = mMessageClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + mMessageClass.getName(), e);
        }
        return MessageNano.mergeFrom(message, payload == null ? new byte[0] : payload);
    }
}
