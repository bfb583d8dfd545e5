package com.kuaishou.client.log.content.packages.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The client-log content messages.
 */
public interface ClientContent {

  public static final class ContentPackage extends MessageNano {
    private static volatile ContentPackage[] _emptyArray;

    public static ContentPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ContentPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public UserPackage userPackage;
    public KsOrderInfoPackage ksOrderInfoPackage;

    public ContentPackage() {
      clear();
    }

    public ContentPackage clear() {
      userPackage = null;
      ksOrderInfoPackage = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.userPackage != null) {
        output.writeMessage(1, this.userPackage);
      }
      if (this.ksOrderInfoPackage != null) {
        output.writeMessage(2, this.ksOrderInfoPackage);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.userPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, this.userPackage);
      }
      if (this.ksOrderInfoPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, this.ksOrderInfoPackage);
      }
      return size;
    }

    @Override
    public ContentPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            if (this.userPackage == null) {
              this.userPackage = new UserPackage();
            }
            input.readMessage(this.userPackage);
            break;
          case 18:
            if (this.ksOrderInfoPackage == null) {
              this.ksOrderInfoPackage = new KsOrderInfoPackage();
            }
            input.readMessage(this.ksOrderInfoPackage);
            break;
        }
      }
    }

    public static ContentPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ContentPackage(), data);
    }

    public static ContentPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new ContentPackage().mergeFrom(input);
    }
  }

  public static final class KsOrderInfoPackage extends MessageNano {
    private static volatile KsOrderInfoPackage[] _emptyArray;

    public static KsOrderInfoPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new KsOrderInfoPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public String ksOrderId;

    public KsOrderInfoPackage() {
      clear();
    }

    public KsOrderInfoPackage clear() {
      ksOrderId = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.ksOrderId.equals("")) {
        output.writeString(1, this.ksOrderId);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.ksOrderId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.ksOrderId);
      }
      return size;
    }

    @Override
    public KsOrderInfoPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            this.ksOrderId = input.readString();
            break;
        }
      }
    }

    public static KsOrderInfoPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new KsOrderInfoPackage(), data);
    }

    public static KsOrderInfoPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new KsOrderInfoPackage().mergeFrom(input);
    }
  }

  public static final class UserPackage extends MessageNano {
    private static volatile UserPackage[] _emptyArray;

    public static UserPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new UserPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public String params;

    public UserPackage() {
      clear();
    }

    public UserPackage clear() {
      params = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.params.equals("")) {
        output.writeString(1, this.params);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.params.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.params);
      }
      return size;
    }

    @Override
    public UserPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            this.params = input.readString();
            break;
        }
      }
    }

    public static UserPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new UserPackage(), data);
    }

    public static UserPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new UserPackage().mergeFrom(input);
    }
  }
}
