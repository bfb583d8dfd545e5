package com.kuaishou.protobuf.photo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Music messages that {@link PhotoEdit} carries.
 */
public interface PhotoMusic {

  /** No caller reads or sets a field of it, so it carries none; the fields of an encoded one are skipped when decoding. */
  public static final class Music extends MessageNano {
    private static volatile Music[] _emptyArray;

    public static Music[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Music[0];
          }
        }
      }
      return _emptyArray;
    }

    public Music() {
      clear();
    }

    public Music clear() {
      cachedSize = -1;
      return this;
    }

    @Override
    public Music mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

    public static Music parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Music(), data);
    }

    public static Music parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new Music().mergeFrom(input);
    }
  }
}
