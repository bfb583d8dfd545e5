package com.kuaishou.protobuf.ad.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * An ad log message.
 */
public final class ClientAdLog extends MessageNano {
  private static volatile ClientAdLog[] _emptyArray;

  public static ClientAdLog[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new ClientAdLog[0];
        }
      }
    }
    return _emptyArray;
  }

  public int actionType;
  public long llsid;
  public long creativeId;
  public long photoId;
  public int sourceType;
  public int conversionType;
  public String chargeInfo;
  public String liveStreamId;
  public String phoneModel;
  public String imei;
  public String oaid;
  public String androidId;
  public String mac;
  public long systemBootTimestamp;
  public long clientTimestamp;
  public String extData;
  public String clientExtData;
  public ClientParams clientParams;
  public UniverseClientAdLog universeClientAdLog;

  public ClientAdLog() {
    clear();
  }

  public ClientAdLog clear() {
    actionType = 0;
    llsid = 0L;
    creativeId = 0L;
    photoId = 0L;
    sourceType = 0;
    conversionType = 0;
    chargeInfo = "";
    liveStreamId = "";
    phoneModel = "";
    imei = "";
    oaid = "";
    androidId = "";
    mac = "";
    systemBootTimestamp = 0L;
    clientTimestamp = 0L;
    extData = "";
    clientExtData = "";
    clientParams = null;
    universeClientAdLog = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.actionType != 0) {
      output.writeInt32(1, this.actionType);
    }
    if (this.llsid != 0L) {
      output.writeInt64(2, this.llsid);
    }
    if (this.creativeId != 0L) {
      output.writeInt64(3, this.creativeId);
    }
    if (this.photoId != 0L) {
      output.writeInt64(4, this.photoId);
    }
    if (this.sourceType != 0) {
      output.writeInt32(5, this.sourceType);
    }
    if (this.conversionType != 0) {
      output.writeInt32(6, this.conversionType);
    }
    if (!this.chargeInfo.equals("")) {
      output.writeString(7, this.chargeInfo);
    }
    if (!this.liveStreamId.equals("")) {
      output.writeString(8, this.liveStreamId);
    }
    if (!this.phoneModel.equals("")) {
      output.writeString(9, this.phoneModel);
    }
    if (!this.imei.equals("")) {
      output.writeString(10, this.imei);
    }
    if (!this.oaid.equals("")) {
      output.writeString(11, this.oaid);
    }
    if (!this.androidId.equals("")) {
      output.writeString(12, this.androidId);
    }
    if (!this.mac.equals("")) {
      output.writeString(13, this.mac);
    }
    if (this.systemBootTimestamp != 0L) {
      output.writeInt64(14, this.systemBootTimestamp);
    }
    if (this.clientTimestamp != 0L) {
      output.writeInt64(15, this.clientTimestamp);
    }
    if (!this.extData.equals("")) {
      output.writeString(16, this.extData);
    }
    if (!this.clientExtData.equals("")) {
      output.writeString(17, this.clientExtData);
    }
    if (this.clientParams != null) {
      output.writeMessage(18, this.clientParams);
    }
    if (this.universeClientAdLog != null) {
      output.writeMessage(19, this.universeClientAdLog);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.actionType != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.actionType);
    }
    if (this.llsid != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(2, this.llsid);
    }
    if (this.creativeId != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(3, this.creativeId);
    }
    if (this.photoId != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(4, this.photoId);
    }
    if (this.sourceType != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(5, this.sourceType);
    }
    if (this.conversionType != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(6, this.conversionType);
    }
    if (!this.chargeInfo.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(7, this.chargeInfo);
    }
    if (!this.liveStreamId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(8, this.liveStreamId);
    }
    if (!this.phoneModel.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(9, this.phoneModel);
    }
    if (!this.imei.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(10, this.imei);
    }
    if (!this.oaid.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(11, this.oaid);
    }
    if (!this.androidId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(12, this.androidId);
    }
    if (!this.mac.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(13, this.mac);
    }
    if (this.systemBootTimestamp != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(14, this.systemBootTimestamp);
    }
    if (this.clientTimestamp != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(15, this.clientTimestamp);
    }
    if (!this.extData.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(16, this.extData);
    }
    if (!this.clientExtData.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(17, this.clientExtData);
    }
    if (this.clientParams != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(18, this.clientParams);
    }
    if (this.universeClientAdLog != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(19, this.universeClientAdLog);
    }
    return size;
  }

  @Override
  public ClientAdLog mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.actionType = input.readInt32();
          break;
        case 16:
          this.llsid = input.readInt64();
          break;
        case 24:
          this.creativeId = input.readInt64();
          break;
        case 32:
          this.photoId = input.readInt64();
          break;
        case 40:
          this.sourceType = input.readInt32();
          break;
        case 48:
          this.conversionType = input.readInt32();
          break;
        case 58:
          this.chargeInfo = input.readString();
          break;
        case 66:
          this.liveStreamId = input.readString();
          break;
        case 74:
          this.phoneModel = input.readString();
          break;
        case 82:
          this.imei = input.readString();
          break;
        case 90:
          this.oaid = input.readString();
          break;
        case 98:
          this.androidId = input.readString();
          break;
        case 106:
          this.mac = input.readString();
          break;
        case 112:
          this.systemBootTimestamp = input.readInt64();
          break;
        case 120:
          this.clientTimestamp = input.readInt64();
          break;
        case 130:
          this.extData = input.readString();
          break;
        case 138:
          this.clientExtData = input.readString();
          break;
        case 146:
          if (this.clientParams == null) {
            this.clientParams = new ClientParams();
          }
          input.readMessage(this.clientParams);
          break;
        case 154:
          if (this.universeClientAdLog == null) {
            this.universeClientAdLog = new UniverseClientAdLog();
          }
          input.readMessage(this.universeClientAdLog);
          break;
      }
    }
  }

  public static ClientAdLog parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new ClientAdLog(), data);
  }

  public static ClientAdLog parseFrom(CodedInputByteBufferNano input) throws IOException {
    return new ClientAdLog().mergeFrom(input);
  }
}
