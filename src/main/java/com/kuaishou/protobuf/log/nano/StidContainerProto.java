package com.kuaishou.protobuf.log.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The stid container message.
 */
public interface StidContainerProto {

  public static final class StidContainer extends MessageNano {
    private static volatile StidContainer[] _emptyArray;

    public static StidContainer[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new StidContainer[0];
          }
        }
      }
      return _emptyArray;
    }

    public String stRecoId;
    public String stAdId;
    public String stKsOrderId;
    public String stSsid;
    public String stPushId;
    public String stDplinkId;
    public String stRecoStgyId;

    public StidContainer() {
      clear();
    }

    public StidContainer clear() {
      stRecoId = "";
      stAdId = "";
      stKsOrderId = "";
      stSsid = "";
      stPushId = "";
      stDplinkId = "";
      stRecoStgyId = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.stRecoId.equals("")) {
        output.writeString(1, this.stRecoId);
      }
      if (!this.stAdId.equals("")) {
        output.writeString(2, this.stAdId);
      }
      if (!this.stKsOrderId.equals("")) {
        output.writeString(3, this.stKsOrderId);
      }
      if (!this.stSsid.equals("")) {
        output.writeString(4, this.stSsid);
      }
      if (!this.stPushId.equals("")) {
        output.writeString(5, this.stPushId);
      }
      if (!this.stDplinkId.equals("")) {
        output.writeString(6, this.stDplinkId);
      }
      if (!this.stRecoStgyId.equals("")) {
        output.writeString(7, this.stRecoStgyId);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.stRecoId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.stRecoId);
      }
      if (!this.stAdId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.stAdId);
      }
      if (!this.stKsOrderId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.stKsOrderId);
      }
      if (!this.stSsid.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, this.stSsid);
      }
      if (!this.stPushId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(5, this.stPushId);
      }
      if (!this.stDplinkId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(6, this.stDplinkId);
      }
      if (!this.stRecoStgyId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(7, this.stRecoStgyId);
      }
      return size;
    }

    @Override
    public StidContainer mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          case 10:
            this.stRecoId = input.readString();
            break;
          case 18:
            this.stAdId = input.readString();
            break;
          case 26:
            this.stKsOrderId = input.readString();
            break;
          case 34:
            this.stSsid = input.readString();
            break;
          case 42:
            this.stPushId = input.readString();
            break;
          case 50:
            this.stDplinkId = input.readString();
            break;
          case 58:
            this.stRecoStgyId = input.readString();
            break;
        }
      }
    }

    public static StidContainer parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new StidContainer(), data);
    }

    public static StidContainer parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new StidContainer().mergeFrom(input);
    }
  }
}
