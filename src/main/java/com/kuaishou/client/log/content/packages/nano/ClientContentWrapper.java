package com.kuaishou.client.log.content.packages.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The client-log content wrapper message.
 */
public interface ClientContentWrapper {

  public static final class ContentWrapper extends MessageNano {
    private static volatile ContentWrapper[] _emptyArray;

    public static ContentWrapper[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ContentWrapper[0];
          }
        }
      }
      return _emptyArray;
    }

    public ContentWrapper() {
      clear();
    }

    public ContentWrapper clear() {
      cachedSize = -1;
      return this;
    }

    @Override
    public ContentWrapper mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }

    public static ContentWrapper parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ContentWrapper(), data);
    }

    public static ContentWrapper parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new ContentWrapper().mergeFrom(input);
    }
  }
}
