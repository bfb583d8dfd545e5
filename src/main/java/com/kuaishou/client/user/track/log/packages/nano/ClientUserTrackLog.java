package com.kuaishou.client.user.track.log.packages.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The user-track log message (protobuf-nano): the same fields and numbers as the Kotlin
 * client.user.track.log.packages.UserTrackLog.
 */
public interface ClientUserTrackLog {

  /** One user-track event with the device, app, location and tracking params it was logged with. */
  public static final class UserTrackLog extends MessageNano {
    public long clientTimestamp;
    public long clientIncrementId;
    public long serverTimestamp;
    public String sessionId;
    public String deviceId;
    public long userId;
    public String deviceOsVersion;
    public String deviceModel;
    public int networkType;
    public String networkIsp;
    public String locationUnnormalized;
    public double locationLatitude;
    public double locationLongitude;
    public int product;
    public int platform;
    public String appVersion;
    public int buildType;
    public String interStidContainer;
    public String commonStidContainer;
    public String commonStidMerge;
    public String userRouteTrace;
    public String eventType;
    public String pageCode;
    public String elementAction;
    public String relationLogId;
    public String extraParams;
    public String interStExParams;
    public String commonStExParams;
    public String globalId;
    public String[] commonStMergeArray;

    public UserTrackLog() {
      clear();
    }

    public UserTrackLog clear() {
      clientTimestamp = 0L;
      clientIncrementId = 0L;
      serverTimestamp = 0L;
      sessionId = "";
      deviceId = "";
      userId = 0L;
      deviceOsVersion = "";
      deviceModel = "";
      networkType = 0;
      networkIsp = "";
      locationUnnormalized = "";
      locationLatitude = 0D;
      locationLongitude = 0D;
      product = 0;
      platform = 0;
      appVersion = "";
      buildType = 0;
      interStidContainer = "";
      commonStidContainer = "";
      commonStidMerge = "";
      userRouteTrace = "";
      eventType = "";
      pageCode = "";
      elementAction = "";
      relationLogId = "";
      extraParams = "";
      interStExParams = "";
      commonStExParams = "";
      globalId = "";
      commonStMergeArray = WireFormatNano.EMPTY_STRING_ARRAY;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.clientTimestamp != 0L) {
        output.writeInt64(1, this.clientTimestamp);
      }
      if (this.clientIncrementId != 0L) {
        output.writeInt64(2, this.clientIncrementId);
      }
      if (this.serverTimestamp != 0L) {
        output.writeInt64(3, this.serverTimestamp);
      }
      if (!this.sessionId.equals("")) {
        output.writeString(4, this.sessionId);
      }
      if (!this.deviceId.equals("")) {
        output.writeString(5, this.deviceId);
      }
      if (this.userId != 0L) {
        output.writeInt64(6, this.userId);
      }
      if (!this.deviceOsVersion.equals("")) {
        output.writeString(7, this.deviceOsVersion);
      }
      if (!this.deviceModel.equals("")) {
        output.writeString(8, this.deviceModel);
      }
      if (this.networkType != 0) {
        output.writeInt32(9, this.networkType);
      }
      if (!this.networkIsp.equals("")) {
        output.writeString(10, this.networkIsp);
      }
      if (!this.locationUnnormalized.equals("")) {
        output.writeString(11, this.locationUnnormalized);
      }
      if (Double.doubleToLongBits(this.locationLatitude) != Double.doubleToLongBits(0D)) {
        output.writeDouble(12, this.locationLatitude);
      }
      if (Double.doubleToLongBits(this.locationLongitude) != Double.doubleToLongBits(0D)) {
        output.writeDouble(13, this.locationLongitude);
      }
      if (this.product != 0) {
        output.writeInt32(14, this.product);
      }
      if (this.platform != 0) {
        output.writeInt32(15, this.platform);
      }
      if (!this.appVersion.equals("")) {
        output.writeString(16, this.appVersion);
      }
      if (this.buildType != 0) {
        output.writeInt32(17, this.buildType);
      }
      if (!this.interStidContainer.equals("")) {
        output.writeString(18, this.interStidContainer);
      }
      if (!this.commonStidContainer.equals("")) {
        output.writeString(19, this.commonStidContainer);
      }
      if (!this.commonStidMerge.equals("")) {
        output.writeString(20, this.commonStidMerge);
      }
      if (!this.userRouteTrace.equals("")) {
        output.writeString(21, this.userRouteTrace);
      }
      if (!this.eventType.equals("")) {
        output.writeString(22, this.eventType);
      }
      if (!this.pageCode.equals("")) {
        output.writeString(23, this.pageCode);
      }
      if (!this.elementAction.equals("")) {
        output.writeString(24, this.elementAction);
      }
      if (!this.relationLogId.equals("")) {
        output.writeString(25, this.relationLogId);
      }
      if (!this.extraParams.equals("")) {
        output.writeString(26, this.extraParams);
      }
      if (!this.interStExParams.equals("")) {
        output.writeString(27, this.interStExParams);
      }
      if (!this.commonStExParams.equals("")) {
        output.writeString(28, this.commonStExParams);
      }
      if (!this.globalId.equals("")) {
        output.writeString(30, this.globalId);
      }
      for (String element : this.commonStMergeArray) {
        if (element != null) {
          output.writeString(29, element);
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.clientTimestamp != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.clientTimestamp);
      }
      if (this.clientIncrementId != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(2, this.clientIncrementId);
      }
      if (this.serverTimestamp != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(3, this.serverTimestamp);
      }
      if (!this.sessionId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, this.sessionId);
      }
      if (!this.deviceId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(5, this.deviceId);
      }
      if (this.userId != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(6, this.userId);
      }
      if (!this.deviceOsVersion.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(7, this.deviceOsVersion);
      }
      if (!this.deviceModel.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(8, this.deviceModel);
      }
      if (this.networkType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(9, this.networkType);
      }
      if (!this.networkIsp.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(10, this.networkIsp);
      }
      if (!this.locationUnnormalized.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(11, this.locationUnnormalized);
      }
      if (Double.doubleToLongBits(this.locationLatitude) != Double.doubleToLongBits(0D)) {
        size += CodedOutputByteBufferNano.computeDoubleSize(12, this.locationLatitude);
      }
      if (Double.doubleToLongBits(this.locationLongitude) != Double.doubleToLongBits(0D)) {
        size += CodedOutputByteBufferNano.computeDoubleSize(13, this.locationLongitude);
      }
      if (this.product != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(14, this.product);
      }
      if (this.platform != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(15, this.platform);
      }
      if (!this.appVersion.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(16, this.appVersion);
      }
      if (this.buildType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(17, this.buildType);
      }
      if (!this.interStidContainer.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(18, this.interStidContainer);
      }
      if (!this.commonStidContainer.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(19, this.commonStidContainer);
      }
      if (!this.commonStidMerge.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(20, this.commonStidMerge);
      }
      if (!this.userRouteTrace.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(21, this.userRouteTrace);
      }
      if (!this.eventType.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(22, this.eventType);
      }
      if (!this.pageCode.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(23, this.pageCode);
      }
      if (!this.elementAction.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(24, this.elementAction);
      }
      if (!this.relationLogId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(25, this.relationLogId);
      }
      if (!this.extraParams.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(26, this.extraParams);
      }
      if (!this.interStExParams.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(27, this.interStExParams);
      }
      if (!this.commonStExParams.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(28, this.commonStExParams);
      }
      if (!this.globalId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(30, this.globalId);
      }
      for (String element : this.commonStMergeArray) {
        if (element != null) {
          size += CodedOutputByteBufferNano.computeStringSize(29, element);
        }
      }
      return size;
    }

    @Override
    public UserTrackLog mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.clientTimestamp = input.readInt64();
            break;
          case 16:
            this.clientIncrementId = input.readInt64();
            break;
          case 24:
            this.serverTimestamp = input.readInt64();
            break;
          case 34:
            this.sessionId = input.readString();
            break;
          case 42:
            this.deviceId = input.readString();
            break;
          case 48:
            this.userId = input.readInt64();
            break;
          case 58:
            this.deviceOsVersion = input.readString();
            break;
          case 66:
            this.deviceModel = input.readString();
            break;
          case 72:
            this.networkType = input.readInt32();
            break;
          case 82:
            this.networkIsp = input.readString();
            break;
          case 90:
            this.locationUnnormalized = input.readString();
            break;
          case 97:
            this.locationLatitude = input.readDouble();
            break;
          case 105:
            this.locationLongitude = input.readDouble();
            break;
          case 112:
            this.product = input.readInt32();
            break;
          case 120:
            this.platform = input.readInt32();
            break;
          case 130:
            this.appVersion = input.readString();
            break;
          case 136:
            this.buildType = input.readInt32();
            break;
          case 146:
            this.interStidContainer = input.readString();
            break;
          case 154:
            this.commonStidContainer = input.readString();
            break;
          case 162:
            this.commonStidMerge = input.readString();
            break;
          case 170:
            this.userRouteTrace = input.readString();
            break;
          case 178:
            this.eventType = input.readString();
            break;
          case 186:
            this.pageCode = input.readString();
            break;
          case 194:
            this.elementAction = input.readString();
            break;
          case 202:
            this.relationLogId = input.readString();
            break;
          case 210:
            this.extraParams = input.readString();
            break;
          case 218:
            this.interStExParams = input.readString();
            break;
          case 226:
            this.commonStExParams = input.readString();
            break;
          case 242:
            this.globalId = input.readString();
            break;
          case 234: {
            String[] grown = java.util.Arrays.copyOf(this.commonStMergeArray, this.commonStMergeArray.length + 1);
            grown[grown.length - 1] = input.readString();
            this.commonStMergeArray = grown;
            break;
          }
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }

    public static UserTrackLog parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new UserTrackLog(), data);
    }
  }
}
