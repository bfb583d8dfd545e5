package com.kuaishou.protobuf.ad.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Where an ad was clicked, in view pixels.
 */
public final class ClickPositionLog extends MessageNano {
  private static volatile ClickPositionLog[] _emptyArray;

  public static ClickPositionLog[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new ClickPositionLog[0];
        }
      }
    }
    return _emptyArray;
  }

  public int adDownX;
  public int adDownY;
  public int adUpX;
  public int adUpY;
  public int adItemWidth;
  public int adItemHeight;

  public ClickPositionLog() {
    clear();
  }

  public ClickPositionLog clear() {
    adDownX = 0;
    adDownY = 0;
    adUpX = 0;
    adUpY = 0;
    adItemWidth = 0;
    adItemHeight = 0;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.adDownX != 0) {
      output.writeInt32(1, this.adDownX);
    }
    if (this.adDownY != 0) {
      output.writeInt32(2, this.adDownY);
    }
    if (this.adUpX != 0) {
      output.writeInt32(3, this.adUpX);
    }
    if (this.adUpY != 0) {
      output.writeInt32(4, this.adUpY);
    }
    if (this.adItemWidth != 0) {
      output.writeInt32(5, this.adItemWidth);
    }
    if (this.adItemHeight != 0) {
      output.writeInt32(6, this.adItemHeight);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.adDownX != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.adDownX);
    }
    if (this.adDownY != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(2, this.adDownY);
    }
    if (this.adUpX != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(3, this.adUpX);
    }
    if (this.adUpY != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(4, this.adUpY);
    }
    if (this.adItemWidth != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(5, this.adItemWidth);
    }
    if (this.adItemHeight != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(6, this.adItemHeight);
    }
    return size;
  }

  @Override
  public ClickPositionLog mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
        case 8:
          this.adDownX = input.readInt32();
          break;
        case 16:
          this.adDownY = input.readInt32();
          break;
        case 24:
          this.adUpX = input.readInt32();
          break;
        case 32:
          this.adUpY = input.readInt32();
          break;
        case 40:
          this.adItemWidth = input.readInt32();
          break;
        case 48:
          this.adItemHeight = input.readInt32();
          break;
      }
    }
  }

  public static ClickPositionLog parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new ClickPositionLog(), data);
  }

  public static ClickPositionLog parseFrom(CodedInputByteBufferNano input) throws IOException {
    return new ClickPositionLog().mergeFrom(input);
  }
}
