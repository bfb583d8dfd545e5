package com.kuaishou.protobuf.photo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Video messages that {@link PhotoEdit} carries.
 */
public interface PhotoVideoInfo {

  /** No caller reads or sets a field of it, so it carries none; the fields of an encoded one are skipped when decoding. */
  public static final class ImportPart extends MessageNano {
    private static volatile ImportPart[] _emptyArray;

    public static ImportPart[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ImportPart[0];
          }
        }
      }
      return _emptyArray;
    }

    public ImportPart() {
      clear();
    }

    public ImportPart clear() {
      cachedSize = -1;
      return this;
    }

    @Override
    public ImportPart mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

    public static ImportPart parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ImportPart(), data);
    }

    public static ImportPart parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new ImportPart().mergeFrom(input);
    }
  }
}
