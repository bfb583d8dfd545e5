package com.kuaishou.protobuf.ad.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The client parameters of an ad log.
 */
public final class ClientParams extends MessageNano {
  private static volatile ClientParams[] _emptyArray;

  public static ClientParams[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new ClientParams[0];
        }
      }
    }
    return _emptyArray;
  }

  public int itemClickType;
  public int itemClickAction;
  public int elementType;
  public int deeplinkType;
  public String deeplinkAppName;
  public int businessSceneType;
  public int playedSeconds;
  public long leaveTime;
  public int retainCodeType;
  public int liveRoomPattern;
  public String naturePhotoId;
  public int fingerSwipeType;
  public int fingerSwipeDistance;
  public int splashShakeAcceleration;
  public String splashInteractionRotateAngle;
  public ClickPositionLog clickPositionInfo;

  public ClientParams() {
    clear();
  }

  public ClientParams clear() {
    itemClickType = 0;
    itemClickAction = 0;
    elementType = 0;
    deeplinkType = 0;
    deeplinkAppName = "";
    businessSceneType = 0;
    playedSeconds = 0;
    leaveTime = 0L;
    retainCodeType = 0;
    liveRoomPattern = 0;
    naturePhotoId = "";
    fingerSwipeType = 0;
    fingerSwipeDistance = 0;
    splashShakeAcceleration = 0;
    splashInteractionRotateAngle = "";
    clickPositionInfo = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.itemClickType != 0) {
      output.writeInt32(1, this.itemClickType);
    }
    if (this.itemClickAction != 0) {
      output.writeInt32(2, this.itemClickAction);
    }
    if (this.elementType != 0) {
      output.writeInt32(3, this.elementType);
    }
    if (this.deeplinkType != 0) {
      output.writeInt32(4, this.deeplinkType);
    }
    if (!this.deeplinkAppName.equals("")) {
      output.writeString(5, this.deeplinkAppName);
    }
    if (this.businessSceneType != 0) {
      output.writeInt32(6, this.businessSceneType);
    }
    if (this.playedSeconds != 0) {
      output.writeInt32(7, this.playedSeconds);
    }
    if (this.leaveTime != 0L) {
      output.writeInt64(8, this.leaveTime);
    }
    if (this.retainCodeType != 0) {
      output.writeInt32(9, this.retainCodeType);
    }
    if (this.liveRoomPattern != 0) {
      output.writeInt32(10, this.liveRoomPattern);
    }
    if (!this.naturePhotoId.equals("")) {
      output.writeString(11, this.naturePhotoId);
    }
    if (this.fingerSwipeType != 0) {
      output.writeInt32(12, this.fingerSwipeType);
    }
    if (this.fingerSwipeDistance != 0) {
      output.writeInt32(13, this.fingerSwipeDistance);
    }
    if (this.splashShakeAcceleration != 0) {
      output.writeInt32(14, this.splashShakeAcceleration);
    }
    if (!this.splashInteractionRotateAngle.equals("")) {
      output.writeString(15, this.splashInteractionRotateAngle);
    }
    if (this.clickPositionInfo != null) {
      output.writeMessage(16, this.clickPositionInfo);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.itemClickType != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.itemClickType);
    }
    if (this.itemClickAction != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(2, this.itemClickAction);
    }
    if (this.elementType != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(3, this.elementType);
    }
    if (this.deeplinkType != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(4, this.deeplinkType);
    }
    if (!this.deeplinkAppName.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(5, this.deeplinkAppName);
    }
    if (this.businessSceneType != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(6, this.businessSceneType);
    }
    if (this.playedSeconds != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(7, this.playedSeconds);
    }
    if (this.leaveTime != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(8, this.leaveTime);
    }
    if (this.retainCodeType != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(9, this.retainCodeType);
    }
    if (this.liveRoomPattern != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(10, this.liveRoomPattern);
    }
    if (!this.naturePhotoId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(11, this.naturePhotoId);
    }
    if (this.fingerSwipeType != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(12, this.fingerSwipeType);
    }
    if (this.fingerSwipeDistance != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(13, this.fingerSwipeDistance);
    }
    if (this.splashShakeAcceleration != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(14, this.splashShakeAcceleration);
    }
    if (!this.splashInteractionRotateAngle.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(15, this.splashInteractionRotateAngle);
    }
    if (this.clickPositionInfo != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(16, this.clickPositionInfo);
    }
    return size;
  }

  @Override
  public ClientParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.itemClickType = input.readInt32();
          break;
        case 16:
          this.itemClickAction = input.readInt32();
          break;
        case 24:
          this.elementType = input.readInt32();
          break;
        case 32:
          this.deeplinkType = input.readInt32();
          break;
        case 42:
          this.deeplinkAppName = input.readString();
          break;
        case 48:
          this.businessSceneType = input.readInt32();
          break;
        case 56:
          this.playedSeconds = input.readInt32();
          break;
        case 64:
          this.leaveTime = input.readInt64();
          break;
        case 72:
          this.retainCodeType = input.readInt32();
          break;
        case 80:
          this.liveRoomPattern = input.readInt32();
          break;
        case 90:
          this.naturePhotoId = input.readString();
          break;
        case 96:
          this.fingerSwipeType = input.readInt32();
          break;
        case 104:
          this.fingerSwipeDistance = input.readInt32();
          break;
        case 112:
          this.splashShakeAcceleration = input.readInt32();
          break;
        case 122:
          this.splashInteractionRotateAngle = input.readString();
          break;
        case 130:
          if (this.clickPositionInfo == null) {
            this.clickPositionInfo = new ClickPositionLog();
          }
          input.readMessage(this.clickPositionInfo);
          break;
      }
    }
  }

  public static ClientParams parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new ClientParams(), data);
  }

  public static ClientParams parseFrom(CodedInputByteBufferNano input) throws IOException {
    return new ClientParams().mergeFrom(input);
  }
}
