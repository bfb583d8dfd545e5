package com.kuaishou.client.log.stat.packages.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kuaishou.protobuf.log.nano.StidContainerProto;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The client-log statistics messages.
 */
public interface ClientStat {

  public static final class StatPackage extends MessageNano {
    private static volatile StatPackage[] _emptyArray;

    public static StatPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new StatPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public VideoStatEvent videoStatEvent;
    public CustomStatEvent customStatEvent;
    public CustomProtoEvent customProtoEvent;
    public AudienceStatEvent audienceStatEvent;
    public LivePlayBizStatEvent livePlayBizStatEvent;
    public AudienceQosSliceStatEvent audienceQosSliceStatEvent;
    public CdnResourceLoadStatEvent cdnResourceLoadStatEvent;
    public DeviceIdMappingEvent deviceMappingEvent;
    public HeartBeatEvent heartBeatEvent;

    public StatPackage() {
      clear();
    }

    public StatPackage clear() {
      videoStatEvent = null;
      customStatEvent = null;
      customProtoEvent = null;
      audienceStatEvent = null;
      livePlayBizStatEvent = null;
      audienceQosSliceStatEvent = null;
      cdnResourceLoadStatEvent = null;
      deviceMappingEvent = null;
      heartBeatEvent = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.videoStatEvent != null) {
        output.writeMessage(1, this.videoStatEvent);
      }
      if (this.customStatEvent != null) {
        output.writeMessage(2, this.customStatEvent);
      }
      if (this.customProtoEvent != null) {
        output.writeMessage(3, this.customProtoEvent);
      }
      if (this.audienceStatEvent != null) {
        output.writeMessage(4, this.audienceStatEvent);
      }
      if (this.livePlayBizStatEvent != null) {
        output.writeMessage(5, this.livePlayBizStatEvent);
      }
      if (this.audienceQosSliceStatEvent != null) {
        output.writeMessage(6, this.audienceQosSliceStatEvent);
      }
      if (this.cdnResourceLoadStatEvent != null) {
        output.writeMessage(7, this.cdnResourceLoadStatEvent);
      }
      if (this.deviceMappingEvent != null) {
        output.writeMessage(8, this.deviceMappingEvent);
      }
      if (this.heartBeatEvent != null) {
        output.writeMessage(9, this.heartBeatEvent);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.videoStatEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, this.videoStatEvent);
      }
      if (this.customStatEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, this.customStatEvent);
      }
      if (this.customProtoEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, this.customProtoEvent);
      }
      if (this.audienceStatEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(4, this.audienceStatEvent);
      }
      if (this.livePlayBizStatEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(5, this.livePlayBizStatEvent);
      }
      if (this.audienceQosSliceStatEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(6, this.audienceQosSliceStatEvent);
      }
      if (this.cdnResourceLoadStatEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(7, this.cdnResourceLoadStatEvent);
      }
      if (this.deviceMappingEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(8, this.deviceMappingEvent);
      }
      if (this.heartBeatEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(9, this.heartBeatEvent);
      }
      return size;
    }

    @Override
    public StatPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            if (this.videoStatEvent == null) {
              this.videoStatEvent = new VideoStatEvent();
            }
            input.readMessage(this.videoStatEvent);
            break;
          case 18:
            if (this.customStatEvent == null) {
              this.customStatEvent = new CustomStatEvent();
            }
            input.readMessage(this.customStatEvent);
            break;
          case 26:
            if (this.customProtoEvent == null) {
              this.customProtoEvent = new CustomProtoEvent();
            }
            input.readMessage(this.customProtoEvent);
            break;
          case 34:
            if (this.audienceStatEvent == null) {
              this.audienceStatEvent = new AudienceStatEvent();
            }
            input.readMessage(this.audienceStatEvent);
            break;
          case 42:
            if (this.livePlayBizStatEvent == null) {
              this.livePlayBizStatEvent = new LivePlayBizStatEvent();
            }
            input.readMessage(this.livePlayBizStatEvent);
            break;
          case 50:
            if (this.audienceQosSliceStatEvent == null) {
              this.audienceQosSliceStatEvent = new AudienceQosSliceStatEvent();
            }
            input.readMessage(this.audienceQosSliceStatEvent);
            break;
          case 58:
            if (this.cdnResourceLoadStatEvent == null) {
              this.cdnResourceLoadStatEvent = new CdnResourceLoadStatEvent();
            }
            input.readMessage(this.cdnResourceLoadStatEvent);
            break;
          case 66:
            if (this.deviceMappingEvent == null) {
              this.deviceMappingEvent = new DeviceIdMappingEvent();
            }
            input.readMessage(this.deviceMappingEvent);
            break;
          case 74:
            if (this.heartBeatEvent == null) {
              this.heartBeatEvent = new HeartBeatEvent();
            }
            input.readMessage(this.heartBeatEvent);
            break;
        }
      }
    }

    public static StatPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new StatPackage(), data);
    }

    public static StatPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new StatPackage().mergeFrom(input);
    }
  }

  public static final class DeviceIdMappingEvent extends MessageNano {
    private static volatile DeviceIdMappingEvent[] _emptyArray;

    public static DeviceIdMappingEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new DeviceIdMappingEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public String randomDeviceId;
    public String deviceId;
    public String oldDeviceId;
    public String didTag;
    public String preDeviceId;
    public String preDidTag;
    public String deviceMappingRpcType;

    public DeviceIdMappingEvent() {
      clear();
    }

    public DeviceIdMappingEvent clear() {
      randomDeviceId = "";
      deviceId = "";
      oldDeviceId = "";
      didTag = "";
      preDeviceId = "";
      preDidTag = "";
      deviceMappingRpcType = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.randomDeviceId.equals("")) {
        output.writeString(1, this.randomDeviceId);
      }
      if (!this.deviceId.equals("")) {
        output.writeString(2, this.deviceId);
      }
      if (!this.oldDeviceId.equals("")) {
        output.writeString(3, this.oldDeviceId);
      }
      if (!this.didTag.equals("")) {
        output.writeString(4, this.didTag);
      }
      if (!this.preDeviceId.equals("")) {
        output.writeString(5, this.preDeviceId);
      }
      if (!this.preDidTag.equals("")) {
        output.writeString(6, this.preDidTag);
      }
      if (!this.deviceMappingRpcType.equals("")) {
        output.writeString(7, this.deviceMappingRpcType);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.randomDeviceId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.randomDeviceId);
      }
      if (!this.deviceId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.deviceId);
      }
      if (!this.oldDeviceId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.oldDeviceId);
      }
      if (!this.didTag.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, this.didTag);
      }
      if (!this.preDeviceId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(5, this.preDeviceId);
      }
      if (!this.preDidTag.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(6, this.preDidTag);
      }
      if (!this.deviceMappingRpcType.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(7, this.deviceMappingRpcType);
      }
      return size;
    }

    @Override
    public DeviceIdMappingEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            this.randomDeviceId = input.readString();
            break;
          case 18:
            this.deviceId = input.readString();
            break;
          case 26:
            this.oldDeviceId = input.readString();
            break;
          case 34:
            this.didTag = input.readString();
            break;
          case 42:
            this.preDeviceId = input.readString();
            break;
          case 50:
            this.preDidTag = input.readString();
            break;
          case 58:
            this.deviceMappingRpcType = input.readString();
            break;
        }
      }
    }

    public static DeviceIdMappingEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new DeviceIdMappingEvent(), data);
    }

    public static DeviceIdMappingEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new DeviceIdMappingEvent().mergeFrom(input);
    }
  }

  public static final class VideoStatEvent extends MessageNano {
    private static volatile VideoStatEvent[] _emptyArray;

    public static VideoStatEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new VideoStatEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public long photoId;
    public int videoType;
    public int playVideoType;
    public int mediaType;
    public int enterPlayerAction;
    public int leaveAction;
    public int leavePlayStatus;
    public int playedLoopCount;
    public int clickPauseCnt;
    public long duration;
    public long playedDuration;
    public long enterTime;
    public long leaveTime;
    public long clickToFirstFrameDuration;
    public long otherPauseDuration;
    public String bizType;
    public String expParams;
    public StidContainerProto.StidContainer interStidContainer;
    public String interStExParams;
    public ClientEvent.UrlPackage urlPackage;
    public String videoQosJson;

    public VideoStatEvent() {
      clear();
    }

    public VideoStatEvent clear() {
      photoId = 0L;
      videoType = 0;
      playVideoType = 0;
      mediaType = 0;
      enterPlayerAction = 0;
      leaveAction = 0;
      leavePlayStatus = 0;
      playedLoopCount = 0;
      clickPauseCnt = 0;
      duration = 0L;
      playedDuration = 0L;
      enterTime = 0L;
      leaveTime = 0L;
      clickToFirstFrameDuration = 0L;
      otherPauseDuration = 0L;
      bizType = "";
      expParams = "";
      interStidContainer = null;
      interStExParams = "";
      urlPackage = null;
      videoQosJson = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.photoId != 0L) {
        output.writeInt64(1, this.photoId);
      }
      if (this.videoType != 0) {
        output.writeInt32(2, this.videoType);
      }
      if (this.playVideoType != 0) {
        output.writeInt32(3, this.playVideoType);
      }
      if (this.mediaType != 0) {
        output.writeInt32(4, this.mediaType);
      }
      if (this.enterPlayerAction != 0) {
        output.writeInt32(5, this.enterPlayerAction);
      }
      if (this.leaveAction != 0) {
        output.writeInt32(6, this.leaveAction);
      }
      if (this.leavePlayStatus != 0) {
        output.writeInt32(7, this.leavePlayStatus);
      }
      if (this.playedLoopCount != 0) {
        output.writeInt32(8, this.playedLoopCount);
      }
      if (this.clickPauseCnt != 0) {
        output.writeInt32(9, this.clickPauseCnt);
      }
      if (this.duration != 0L) {
        output.writeInt64(10, this.duration);
      }
      if (this.playedDuration != 0L) {
        output.writeInt64(11, this.playedDuration);
      }
      if (this.enterTime != 0L) {
        output.writeInt64(12, this.enterTime);
      }
      if (this.leaveTime != 0L) {
        output.writeInt64(13, this.leaveTime);
      }
      if (this.clickToFirstFrameDuration != 0L) {
        output.writeInt64(14, this.clickToFirstFrameDuration);
      }
      if (this.otherPauseDuration != 0L) {
        output.writeInt64(15, this.otherPauseDuration);
      }
      if (!this.bizType.equals("")) {
        output.writeString(16, this.bizType);
      }
      if (!this.expParams.equals("")) {
        output.writeString(17, this.expParams);
      }
      if (this.interStidContainer != null) {
        output.writeMessage(18, this.interStidContainer);
      }
      if (!this.interStExParams.equals("")) {
        output.writeString(19, this.interStExParams);
      }
      if (this.urlPackage != null) {
        output.writeMessage(20, this.urlPackage);
      }
      if (!this.videoQosJson.equals("")) {
        output.writeString(21, this.videoQosJson);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.photoId != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.photoId);
      }
      if (this.videoType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.videoType);
      }
      if (this.playVideoType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.playVideoType);
      }
      if (this.mediaType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, this.mediaType);
      }
      if (this.enterPlayerAction != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, this.enterPlayerAction);
      }
      if (this.leaveAction != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(6, this.leaveAction);
      }
      if (this.leavePlayStatus != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(7, this.leavePlayStatus);
      }
      if (this.playedLoopCount != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(8, this.playedLoopCount);
      }
      if (this.clickPauseCnt != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(9, this.clickPauseCnt);
      }
      if (this.duration != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(10, this.duration);
      }
      if (this.playedDuration != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(11, this.playedDuration);
      }
      if (this.enterTime != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(12, this.enterTime);
      }
      if (this.leaveTime != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(13, this.leaveTime);
      }
      if (this.clickToFirstFrameDuration != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(14, this.clickToFirstFrameDuration);
      }
      if (this.otherPauseDuration != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(15, this.otherPauseDuration);
      }
      if (!this.bizType.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(16, this.bizType);
      }
      if (!this.expParams.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(17, this.expParams);
      }
      if (this.interStidContainer != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(18, this.interStidContainer);
      }
      if (!this.interStExParams.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(19, this.interStExParams);
      }
      if (this.urlPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(20, this.urlPackage);
      }
      if (!this.videoQosJson.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(21, this.videoQosJson);
      }
      return size;
    }

    @Override
    public VideoStatEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            this.photoId = input.readInt64();
            break;
          case 16:
            this.videoType = input.readInt32();
            break;
          case 24:
            this.playVideoType = input.readInt32();
            break;
          case 32:
            this.mediaType = input.readInt32();
            break;
          case 40:
            this.enterPlayerAction = input.readInt32();
            break;
          case 48:
            this.leaveAction = input.readInt32();
            break;
          case 56:
            this.leavePlayStatus = input.readInt32();
            break;
          case 64:
            this.playedLoopCount = input.readInt32();
            break;
          case 72:
            this.clickPauseCnt = input.readInt32();
            break;
          case 80:
            this.duration = input.readInt64();
            break;
          case 88:
            this.playedDuration = input.readInt64();
            break;
          case 96:
            this.enterTime = input.readInt64();
            break;
          case 104:
            this.leaveTime = input.readInt64();
            break;
          case 112:
            this.clickToFirstFrameDuration = input.readInt64();
            break;
          case 120:
            this.otherPauseDuration = input.readInt64();
            break;
          case 130:
            this.bizType = input.readString();
            break;
          case 138:
            this.expParams = input.readString();
            break;
          case 146:
            if (this.interStidContainer == null) {
              this.interStidContainer = new StidContainerProto.StidContainer();
            }
            input.readMessage(this.interStidContainer);
            break;
          case 154:
            this.interStExParams = input.readString();
            break;
          case 162:
            if (this.urlPackage == null) {
              this.urlPackage = new ClientEvent.UrlPackage();
            }
            input.readMessage(this.urlPackage);
            break;
          case 170:
            this.videoQosJson = input.readString();
            break;
        }
      }
    }

    public static VideoStatEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new VideoStatEvent(), data);
    }

    public static VideoStatEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new VideoStatEvent().mergeFrom(input);
    }
  }

  public static final class CustomStatEvent extends MessageNano {
    @Retention(RetentionPolicy.SOURCE)
    public @interface CustomStatEventBiz {
    }

    private static volatile CustomStatEvent[] _emptyArray;

    public static CustomStatEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new CustomStatEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public String key;
    public String value;
    public int biz;

    public CustomStatEvent() {
      clear();
    }

    public CustomStatEvent clear() {
      key = "";
      value = "";
      biz = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.key.equals("")) {
        output.writeString(1, this.key);
      }
      if (!this.value.equals("")) {
        output.writeString(2, this.value);
      }
      if (this.biz != 0) {
        output.writeInt32(3, this.biz);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.key.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.key);
      }
      if (!this.value.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.value);
      }
      if (this.biz != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.biz);
      }
      return size;
    }

    @Override
    public CustomStatEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            this.key = input.readString();
            break;
          case 18:
            this.value = input.readString();
            break;
          case 24:
            this.biz = input.readInt32();
            break;
        }
      }
    }

    public static CustomStatEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new CustomStatEvent(), data);
    }

    public static CustomStatEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new CustomStatEvent().mergeFrom(input);
    }
  }

  public static final class CdnResourceLoadStatEvent extends MessageNano {
    private static volatile CdnResourceLoadStatEvent[] _emptyArray;

    public static CdnResourceLoadStatEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new CdnResourceLoadStatEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public int resourceType;
    public ClientEvent.UrlPackage urlPackage;
    public int loadStatus;
    public float ratio;
    public int loadSource;
    public String cdnQosJson;
    public int downloadType;
    public long downloadedSize;
    public long expectedSize;
    public long totalFileSize;
    public String host;
    public String ip;
    public long networkCost;
    public long totalCost;
    public String kwaiSignature;
    public String xKsCache;
    public StidContainerProto.StidContainer interStidContainer;
    public String interStExParams;

    public CdnResourceLoadStatEvent() {
      clear();
    }

    public CdnResourceLoadStatEvent clear() {
      resourceType = 0;
      urlPackage = null;
      loadStatus = 0;
      ratio = 0F;
      loadSource = 0;
      cdnQosJson = "";
      downloadType = 0;
      downloadedSize = 0L;
      expectedSize = 0L;
      totalFileSize = 0L;
      host = "";
      ip = "";
      networkCost = 0L;
      totalCost = 0L;
      kwaiSignature = "";
      xKsCache = "";
      interStidContainer = null;
      interStExParams = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.resourceType != 0) {
        output.writeInt32(1, this.resourceType);
      }
      if (this.urlPackage != null) {
        output.writeMessage(2, this.urlPackage);
      }
      if (this.loadStatus != 0) {
        output.writeInt32(3, this.loadStatus);
      }
      if (Float.floatToIntBits(this.ratio) != Float.floatToIntBits(0F)) {
        output.writeFloat(4, this.ratio);
      }
      if (this.loadSource != 0) {
        output.writeInt32(5, this.loadSource);
      }
      if (!this.cdnQosJson.equals("")) {
        output.writeString(6, this.cdnQosJson);
      }
      if (this.downloadType != 0) {
        output.writeInt32(7, this.downloadType);
      }
      if (this.downloadedSize != 0L) {
        output.writeInt64(8, this.downloadedSize);
      }
      if (this.expectedSize != 0L) {
        output.writeInt64(9, this.expectedSize);
      }
      if (this.totalFileSize != 0L) {
        output.writeInt64(10, this.totalFileSize);
      }
      if (!this.host.equals("")) {
        output.writeString(11, this.host);
      }
      if (!this.ip.equals("")) {
        output.writeString(12, this.ip);
      }
      if (this.networkCost != 0L) {
        output.writeInt64(13, this.networkCost);
      }
      if (this.totalCost != 0L) {
        output.writeInt64(14, this.totalCost);
      }
      if (!this.kwaiSignature.equals("")) {
        output.writeString(15, this.kwaiSignature);
      }
      if (!this.xKsCache.equals("")) {
        output.writeString(16, this.xKsCache);
      }
      if (this.interStidContainer != null) {
        output.writeMessage(30, this.interStidContainer);
      }
      if (!this.interStExParams.equals("")) {
        output.writeString(31, this.interStExParams);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.resourceType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.resourceType);
      }
      if (this.urlPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, this.urlPackage);
      }
      if (this.loadStatus != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.loadStatus);
      }
      if (Float.floatToIntBits(this.ratio) != Float.floatToIntBits(0F)) {
        size += CodedOutputByteBufferNano.computeFloatSize(4, this.ratio);
      }
      if (this.loadSource != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, this.loadSource);
      }
      if (!this.cdnQosJson.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(6, this.cdnQosJson);
      }
      if (this.downloadType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(7, this.downloadType);
      }
      if (this.downloadedSize != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(8, this.downloadedSize);
      }
      if (this.expectedSize != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(9, this.expectedSize);
      }
      if (this.totalFileSize != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(10, this.totalFileSize);
      }
      if (!this.host.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(11, this.host);
      }
      if (!this.ip.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(12, this.ip);
      }
      if (this.networkCost != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(13, this.networkCost);
      }
      if (this.totalCost != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(14, this.totalCost);
      }
      if (!this.kwaiSignature.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(15, this.kwaiSignature);
      }
      if (!this.xKsCache.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(16, this.xKsCache);
      }
      if (this.interStidContainer != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(30, this.interStidContainer);
      }
      if (!this.interStExParams.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(31, this.interStExParams);
      }
      return size;
    }

    @Override
    public CdnResourceLoadStatEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            this.resourceType = input.readInt32();
            break;
          case 18:
            if (this.urlPackage == null) {
              this.urlPackage = new ClientEvent.UrlPackage();
            }
            input.readMessage(this.urlPackage);
            break;
          case 24:
            this.loadStatus = input.readInt32();
            break;
          case 37:
            this.ratio = input.readFloat();
            break;
          case 40:
            this.loadSource = input.readInt32();
            break;
          case 50:
            this.cdnQosJson = input.readString();
            break;
          case 56:
            this.downloadType = input.readInt32();
            break;
          case 64:
            this.downloadedSize = input.readInt64();
            break;
          case 72:
            this.expectedSize = input.readInt64();
            break;
          case 80:
            this.totalFileSize = input.readInt64();
            break;
          case 90:
            this.host = input.readString();
            break;
          case 98:
            this.ip = input.readString();
            break;
          case 104:
            this.networkCost = input.readInt64();
            break;
          case 112:
            this.totalCost = input.readInt64();
            break;
          case 122:
            this.kwaiSignature = input.readString();
            break;
          case 130:
            this.xKsCache = input.readString();
            break;
          case 242:
            if (this.interStidContainer == null) {
              this.interStidContainer = new StidContainerProto.StidContainer();
            }
            input.readMessage(this.interStidContainer);
            break;
          case 250:
            this.interStExParams = input.readString();
            break;
        }
      }
    }

    public static CdnResourceLoadStatEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new CdnResourceLoadStatEvent(), data);
    }

    public static CdnResourceLoadStatEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new CdnResourceLoadStatEvent().mergeFrom(input);
    }
  }

  public static final class CustomProtoEvent extends MessageNano {
    private static volatile CustomProtoEvent[] _emptyArray;

    public static CustomProtoEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new CustomProtoEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public String type;
    public byte[] payload;
    public StidContainerProto.StidContainer interStidContainer;
    public String interStExParams;

    public CustomProtoEvent() {
      clear();
    }

    public CustomProtoEvent clear() {
      type = "";
      payload = WireFormatNano.EMPTY_BYTES;
      interStidContainer = null;
      interStExParams = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.type.equals("")) {
        output.writeString(1, this.type);
      }
      if (!java.util.Arrays.equals(this.payload, WireFormatNano.EMPTY_BYTES)) {
        output.writeBytes(2, this.payload);
      }
      if (this.interStidContainer != null) {
        output.writeMessage(3, this.interStidContainer);
      }
      if (!this.interStExParams.equals("")) {
        output.writeString(4, this.interStExParams);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.type.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.type);
      }
      if (!java.util.Arrays.equals(this.payload, WireFormatNano.EMPTY_BYTES)) {
        size += CodedOutputByteBufferNano.computeBytesSize(2, this.payload);
      }
      if (this.interStidContainer != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, this.interStidContainer);
      }
      if (!this.interStExParams.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, this.interStExParams);
      }
      return size;
    }

    @Override
    public CustomProtoEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            this.type = input.readString();
            break;
          case 18:
            this.payload = input.readBytes();
            break;
          case 26:
            if (this.interStidContainer == null) {
              this.interStidContainer = new StidContainerProto.StidContainer();
            }
            input.readMessage(this.interStidContainer);
            break;
          case 34:
            this.interStExParams = input.readString();
            break;
        }
      }
    }

    public static CustomProtoEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new CustomProtoEvent(), data);
    }

    public static CustomProtoEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new CustomProtoEvent().mergeFrom(input);
    }
  }

  public static final class AudienceStatEvent extends MessageNano {
    private static volatile AudienceStatEvent[] _emptyArray;

    public static AudienceStatEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new AudienceStatEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public StidContainerProto.StidContainer interStidContainer;
    public String interStExParams;

    public AudienceStatEvent() {
      clear();
    }

    public AudienceStatEvent clear() {
      interStidContainer = null;
      interStExParams = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.interStidContainer != null) {
        output.writeMessage(30, this.interStidContainer);
      }
      if (!this.interStExParams.equals("")) {
        output.writeString(31, this.interStExParams);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.interStidContainer != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(30, this.interStidContainer);
      }
      if (!this.interStExParams.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(31, this.interStExParams);
      }
      return size;
    }

    @Override
    public AudienceStatEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          case 242:
            if (this.interStidContainer == null) {
              this.interStidContainer = new StidContainerProto.StidContainer();
            }
            input.readMessage(this.interStidContainer);
            break;
          case 250:
            this.interStExParams = input.readString();
            break;
        }
      }
    }

    public static AudienceStatEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new AudienceStatEvent(), data);
    }

    public static AudienceStatEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new AudienceStatEvent().mergeFrom(input);
    }
  }

  public static final class LivePlayBizStatEvent extends MessageNano {
    private static volatile LivePlayBizStatEvent[] _emptyArray;

    public static LivePlayBizStatEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new LivePlayBizStatEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public StidContainerProto.StidContainer interStidContainer;
    public String interStExParams;

    public LivePlayBizStatEvent() {
      clear();
    }

    public LivePlayBizStatEvent clear() {
      interStidContainer = null;
      interStExParams = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.interStidContainer != null) {
        output.writeMessage(30, this.interStidContainer);
      }
      if (!this.interStExParams.equals("")) {
        output.writeString(31, this.interStExParams);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.interStidContainer != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(30, this.interStidContainer);
      }
      if (!this.interStExParams.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(31, this.interStExParams);
      }
      return size;
    }

    @Override
    public LivePlayBizStatEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          case 242:
            if (this.interStidContainer == null) {
              this.interStidContainer = new StidContainerProto.StidContainer();
            }
            input.readMessage(this.interStidContainer);
            break;
          case 250:
            this.interStExParams = input.readString();
            break;
        }
      }
    }

    public static LivePlayBizStatEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new LivePlayBizStatEvent(), data);
    }

    public static LivePlayBizStatEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new LivePlayBizStatEvent().mergeFrom(input);
    }
  }

  public static final class AudienceQosSliceStatEvent extends MessageNano {
    private static volatile AudienceQosSliceStatEvent[] _emptyArray;

    public static AudienceQosSliceStatEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new AudienceQosSliceStatEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public StidContainerProto.StidContainer interStidContainer;
    public String interStExParams;

    public AudienceQosSliceStatEvent() {
      clear();
    }

    public AudienceQosSliceStatEvent clear() {
      interStidContainer = null;
      interStExParams = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.interStidContainer != null) {
        output.writeMessage(30, this.interStidContainer);
      }
      if (!this.interStExParams.equals("")) {
        output.writeString(31, this.interStExParams);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.interStidContainer != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(30, this.interStidContainer);
      }
      if (!this.interStExParams.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(31, this.interStExParams);
      }
      return size;
    }

    @Override
    public AudienceQosSliceStatEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          case 242:
            if (this.interStidContainer == null) {
              this.interStidContainer = new StidContainerProto.StidContainer();
            }
            input.readMessage(this.interStidContainer);
            break;
          case 250:
            this.interStExParams = input.readString();
            break;
        }
      }
    }

    public static AudienceQosSliceStatEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new AudienceQosSliceStatEvent(), data);
    }

    public static AudienceQosSliceStatEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new AudienceQosSliceStatEvent().mergeFrom(input);
    }
  }

  public static final class HeartBeatEvent extends MessageNano {
    private static volatile HeartBeatEvent[] _emptyArray;

    public static HeartBeatEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new HeartBeatEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public int type;

    public HeartBeatEvent() {
      clear();
    }

    public HeartBeatEvent clear() {
      type = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.type != 0) {
        output.writeInt32(7, this.type);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(7, this.type);
      }
      return size;
    }

    @Override
    public HeartBeatEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          case 56:
            this.type = input.readInt32();
            break;
        }
      }
    }

    public static HeartBeatEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new HeartBeatEvent(), data);
    }

    public static HeartBeatEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new HeartBeatEvent().mergeFrom(input);
    }
  }
}
