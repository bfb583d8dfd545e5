package com.kuaishou.socket.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The long connection's socket frames and control messages (protobuf-nano).
 */
public interface SocketMessages {

  /** The frame every long-connection message travels in: its payload type, the payload (compressed as compressionType says: 2 gzip, 4 zstd with a dictionary) and the ack the server asks for. */
  public static final class SocketMessage extends MessageNano {
    public int payloadType;
    public int compressionType;
    public byte[] payload;
    public boolean needAck;
    public long messageId;
    public String ackInfo;
    public long time;

    public SocketMessage() {
      clear();
    }

    public SocketMessage clear() {
      payloadType = 0;
      compressionType = 0;
      payload = WireFormatNano.EMPTY_BYTES;
      needAck = false;
      messageId = 0L;
      ackInfo = "";
      time = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.payloadType != 0) {
        output.writeInt32(1, this.payloadType);
      }
      if (this.compressionType != 0) {
        output.writeInt32(2, this.compressionType);
      }
      if (!java.util.Arrays.equals(this.payload, WireFormatNano.EMPTY_BYTES)) {
        output.writeBytes(3, this.payload);
      }
      if (this.needAck) {
        output.writeBool(4, this.needAck);
      }
      if (this.messageId != 0L) {
        output.writeInt64(5, this.messageId);
      }
      if (!this.ackInfo.equals("")) {
        output.writeString(6, this.ackInfo);
      }
      if (this.time != 0L) {
        output.writeInt64(7, this.time);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.payloadType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.payloadType);
      }
      if (this.compressionType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.compressionType);
      }
      if (!java.util.Arrays.equals(this.payload, WireFormatNano.EMPTY_BYTES)) {
        size += CodedOutputByteBufferNano.computeBytesSize(3, this.payload);
      }
      if (this.needAck) {
        size += CodedOutputByteBufferNano.computeBoolSize(4, this.needAck);
      }
      if (this.messageId != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(5, this.messageId);
      }
      if (!this.ackInfo.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(6, this.ackInfo);
      }
      if (this.time != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(7, this.time);
      }
      return size;
    }

    @Override
    public SocketMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.payloadType = input.readInt32();
            break;
          case 16:
            this.compressionType = input.readInt32();
            break;
          case 26:
            this.payload = input.readBytes();
            break;
          case 32:
            this.needAck = input.readBool();
            break;
          case 40:
            this.messageId = input.readInt64();
            break;
          case 50:
            this.ackInfo = input.readString();
            break;
          case 56:
            this.time = input.readInt64();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }

    public static SocketMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SocketMessage(), data);
    }
  }

  /** A heartbeat the client sends (payload type 1). */
  public static final class CSHeartbeat extends MessageNano {
    public long timestamp;
    public int heartbeatType;

    public CSHeartbeat() {
      clear();
    }

    public CSHeartbeat clear() {
      timestamp = 0L;
      heartbeatType = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.timestamp != 0L) {
        output.writeInt64(1, this.timestamp);
      }
      if (this.heartbeatType != 0) {
        output.writeInt32(2, this.heartbeatType);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.timestamp != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.timestamp);
      }
      if (this.heartbeatType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.heartbeatType);
      }
      return size;
    }

    @Override
    public CSHeartbeat mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.timestamp = input.readInt64();
            break;
          case 16:
            this.heartbeatType = input.readInt32();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }

    public static CSHeartbeat parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new CSHeartbeat(), data);
    }
  }

  /** The server's answer to a heartbeat: its time and the client time it answers. */
  public static final class SCHeartbeatAck extends MessageNano {
    public long timestamp;
    public long clientTimestamp;

    public SCHeartbeatAck() {
      clear();
    }

    public SCHeartbeatAck clear() {
      timestamp = 0L;
      clientTimestamp = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.timestamp != 0L) {
        output.writeInt64(1, this.timestamp);
      }
      if (this.clientTimestamp != 0L) {
        output.writeInt64(2, this.clientTimestamp);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.timestamp != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.timestamp);
      }
      if (this.clientTimestamp != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(2, this.clientTimestamp);
      }
      return size;
    }

    @Override
    public SCHeartbeatAck mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.timestamp = input.readInt64();
            break;
          case 16:
            this.clientTimestamp = input.readInt64();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }

    public static SCHeartbeatAck parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SCHeartbeatAck(), data);
    }
  }

  /** An error the client reports (payload type 3). */
  public static final class CSError extends MessageNano {
    public int code;

    public CSError() {
      clear();
    }

    public CSError clear() {
      code = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.code != 0) {
        output.writeInt32(1, this.code);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.code != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
      }
      return size;
    }

    @Override
    public CSError mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.code = input.readInt32();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }

    public static CSError parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new CSError(), data);
    }
  }

  /** A payload the client could not decompress (payload type 5). */
  public static final class CSDecError extends MessageNano {
    public int code;
    public int payloadType;
    public int dictVersion;
    public int compressionType;

    public CSDecError() {
      clear();
    }

    public CSDecError clear() {
      code = 0;
      payloadType = 0;
      dictVersion = 0;
      compressionType = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.code != 0) {
        output.writeInt32(1, this.code);
      }
      if (this.payloadType != 0) {
        output.writeInt32(2, this.payloadType);
      }
      if (this.dictVersion != 0) {
        output.writeInt32(3, this.dictVersion);
      }
      if (this.compressionType != 0) {
        output.writeInt32(4, this.compressionType);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.code != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
      }
      if (this.payloadType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.payloadType);
      }
      if (this.dictVersion != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.dictVersion);
      }
      if (this.compressionType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, this.compressionType);
      }
      return size;
    }

    @Override
    public CSDecError mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.code = input.readInt32();
            break;
          case 16:
            this.payloadType = input.readInt32();
            break;
          case 24:
            this.dictVersion = input.readInt32();
            break;
          case 32:
            this.compressionType = input.readInt32();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }

    public static CSDecError parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new CSDecError(), data);
    }
  }

  /** An error the server sends, with the wait before reconnecting. */
  public static final class SCError extends MessageNano {
    public int code;
    public String msg;
    public int subCode;
    public long minDelayMs;
    public long maxDelayMs;

    public SCError() {
      clear();
    }

    public SCError clear() {
      code = 0;
      msg = "";
      subCode = 0;
      minDelayMs = 0L;
      maxDelayMs = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.code != 0) {
        output.writeInt32(1, this.code);
      }
      if (!this.msg.equals("")) {
        output.writeString(2, this.msg);
      }
      if (this.subCode != 0) {
        output.writeInt32(3, this.subCode);
      }
      if (this.minDelayMs != 0L) {
        output.writeInt64(4, this.minDelayMs);
      }
      if (this.maxDelayMs != 0L) {
        output.writeInt64(5, this.maxDelayMs);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.code != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
      }
      if (!this.msg.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.msg);
      }
      if (this.subCode != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.subCode);
      }
      if (this.minDelayMs != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(4, this.minDelayMs);
      }
      if (this.maxDelayMs != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(5, this.maxDelayMs);
      }
      return size;
    }

    @Override
    public SCError mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.code = input.readInt32();
            break;
          case 18:
            this.msg = input.readString();
            break;
          case 24:
            this.subCode = input.readInt32();
            break;
          case 32:
            this.minDelayMs = input.readInt64();
            break;
          case 40:
            this.maxDelayMs = input.readInt64();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }

    public static SCError parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SCError(), data);
    }
  }
}
