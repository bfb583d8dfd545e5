package com.kuaishou.protobuf.ad.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One entry of {@link RewardingInfo#taskTreeInfo}. No caller reads or sets a field of it, so it carries none; the fields of an encoded one are skipped when decoding.
 */
public final class TaskTreeInfo extends MessageNano {
  private static volatile TaskTreeInfo[] _emptyArray;

  public static TaskTreeInfo[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new TaskTreeInfo[0];
        }
      }
    }
    return _emptyArray;
  }

  public TaskTreeInfo() {
    clear();
  }

  public TaskTreeInfo clear() {
    cachedSize = -1;
    return this;
  }

  @Override
  public TaskTreeInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  public static TaskTreeInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new TaskTreeInfo(), data);
  }

  public static TaskTreeInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
    return new TaskTreeInfo().mergeFrom(input);
  }
}
