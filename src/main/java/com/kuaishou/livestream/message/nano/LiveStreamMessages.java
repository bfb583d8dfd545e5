package com.kuaishou.livestream.message.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The live room messages the long connection sends and receives (protobuf-nano).
 */
public interface LiveStreamMessages {

  /** The compression and dictionary version the client can read for one payload type. */
  public static final class PayloadCompressConfig extends MessageNano {
    public int compressionType;
    public int dictVersion;

    public PayloadCompressConfig() {
      clear();
    }

    public PayloadCompressConfig clear() {
      compressionType = 0;
      dictVersion = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.compressionType != 0) {
        output.writeInt32(1, this.compressionType);
      }
      if (this.dictVersion != 0) {
        output.writeInt32(2, this.dictVersion);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.compressionType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.compressionType);
      }
      if (this.dictVersion != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.dictVersion);
      }
      return size;
    }

    @Override
    public PayloadCompressConfig mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.compressionType = input.readInt32();
            break;
          case 16:
            this.dictVersion = input.readInt32();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }

    public static PayloadCompressConfig parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new PayloadCompressConfig(), data);
    }
  }

  /** Entering a live room (payload type 200); dictCompressConfig (29) maps a payload type to the compression the client can read. */
  public static final class CSEnterRoom extends MessageNano {
    public String token;
    public int clientId;
    public String deviceId;
    public boolean isAuthor;
    public boolean isCustodian;
    public boolean isSimpleLive;
    public boolean isLite;
    public int reconnectCount;
    public int lastErrorCode;
    public String locale;
    public String location;
    public String operator;
    public String liveStreamId;
    public boolean firstEnter;
    public String appVer;
    public String sys;
    public String sysVer;
    public String phoneModel;
    public String channel;
    public String expTag;
    public String attach;
    public int appType;
    public int sourceType;
    public String broadcastGiftToken;
    public String redPackId;
    public String serviceToken;
    public String kpf;
    public String kpn;
    public long authorId;
    public java.util.Map<Integer, PayloadCompressConfig> dictCompressConfig;

    public CSEnterRoom() {
      clear();
    }

    public CSEnterRoom clear() {
      token = "";
      clientId = 0;
      deviceId = "";
      isAuthor = false;
      isCustodian = false;
      isSimpleLive = false;
      isLite = false;
      reconnectCount = 0;
      lastErrorCode = 0;
      locale = "";
      location = "";
      operator = "";
      liveStreamId = "";
      firstEnter = false;
      appVer = "";
      sys = "";
      sysVer = "";
      phoneModel = "";
      channel = "";
      expTag = "";
      attach = "";
      appType = 0;
      sourceType = 0;
      broadcastGiftToken = "";
      redPackId = "";
      serviceToken = "";
      kpf = "";
      kpn = "";
      authorId = 0L;
      dictCompressConfig = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.token.equals("")) {
        output.writeString(1, this.token);
      }
      if (this.clientId != 0) {
        output.writeInt32(2, this.clientId);
      }
      if (!this.deviceId.equals("")) {
        output.writeString(3, this.deviceId);
      }
      if (this.isAuthor) {
        output.writeBool(4, this.isAuthor);
      }
      if (this.isCustodian) {
        output.writeBool(5, this.isCustodian);
      }
      if (this.isSimpleLive) {
        output.writeBool(6, this.isSimpleLive);
      }
      if (this.isLite) {
        output.writeBool(7, this.isLite);
      }
      if (this.reconnectCount != 0) {
        output.writeInt32(8, this.reconnectCount);
      }
      if (this.lastErrorCode != 0) {
        output.writeInt32(9, this.lastErrorCode);
      }
      if (!this.locale.equals("")) {
        output.writeString(10, this.locale);
      }
      if (!this.location.equals("")) {
        output.writeString(11, this.location);
      }
      if (!this.operator.equals("")) {
        output.writeString(12, this.operator);
      }
      if (!this.liveStreamId.equals("")) {
        output.writeString(13, this.liveStreamId);
      }
      if (this.firstEnter) {
        output.writeBool(14, this.firstEnter);
      }
      if (!this.appVer.equals("")) {
        output.writeString(15, this.appVer);
      }
      if (!this.sys.equals("")) {
        output.writeString(16, this.sys);
      }
      if (!this.sysVer.equals("")) {
        output.writeString(17, this.sysVer);
      }
      if (!this.phoneModel.equals("")) {
        output.writeString(18, this.phoneModel);
      }
      if (!this.channel.equals("")) {
        output.writeString(19, this.channel);
      }
      if (!this.expTag.equals("")) {
        output.writeString(20, this.expTag);
      }
      if (!this.attach.equals("")) {
        output.writeString(21, this.attach);
      }
      if (this.appType != 0) {
        output.writeInt32(22, this.appType);
      }
      if (this.sourceType != 0) {
        output.writeInt32(23, this.sourceType);
      }
      if (!this.broadcastGiftToken.equals("")) {
        output.writeString(24, this.broadcastGiftToken);
      }
      if (!this.redPackId.equals("")) {
        output.writeString(25, this.redPackId);
      }
      if (!this.serviceToken.equals("")) {
        output.writeString(26, this.serviceToken);
      }
      if (!this.kpf.equals("")) {
        output.writeString(27, this.kpf);
      }
      if (!this.kpn.equals("")) {
        output.writeString(28, this.kpn);
      }
      if (this.authorId != 0L) {
        output.writeInt64(30, this.authorId);
      }
      if (this.dictCompressConfig != null) {
        InternalNano.serializeMapField(output, this.dictCompressConfig, 29, InternalNano.TYPE_INT32, InternalNano.TYPE_MESSAGE);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.token.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.token);
      }
      if (this.clientId != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.clientId);
      }
      if (!this.deviceId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.deviceId);
      }
      if (this.isAuthor) {
        size += CodedOutputByteBufferNano.computeBoolSize(4, this.isAuthor);
      }
      if (this.isCustodian) {
        size += CodedOutputByteBufferNano.computeBoolSize(5, this.isCustodian);
      }
      if (this.isSimpleLive) {
        size += CodedOutputByteBufferNano.computeBoolSize(6, this.isSimpleLive);
      }
      if (this.isLite) {
        size += CodedOutputByteBufferNano.computeBoolSize(7, this.isLite);
      }
      if (this.reconnectCount != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(8, this.reconnectCount);
      }
      if (this.lastErrorCode != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(9, this.lastErrorCode);
      }
      if (!this.locale.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(10, this.locale);
      }
      if (!this.location.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(11, this.location);
      }
      if (!this.operator.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(12, this.operator);
      }
      if (!this.liveStreamId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(13, this.liveStreamId);
      }
      if (this.firstEnter) {
        size += CodedOutputByteBufferNano.computeBoolSize(14, this.firstEnter);
      }
      if (!this.appVer.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(15, this.appVer);
      }
      if (!this.sys.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(16, this.sys);
      }
      if (!this.sysVer.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(17, this.sysVer);
      }
      if (!this.phoneModel.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(18, this.phoneModel);
      }
      if (!this.channel.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(19, this.channel);
      }
      if (!this.expTag.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(20, this.expTag);
      }
      if (!this.attach.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(21, this.attach);
      }
      if (this.appType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(22, this.appType);
      }
      if (this.sourceType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(23, this.sourceType);
      }
      if (!this.broadcastGiftToken.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(24, this.broadcastGiftToken);
      }
      if (!this.redPackId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(25, this.redPackId);
      }
      if (!this.serviceToken.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(26, this.serviceToken);
      }
      if (!this.kpf.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(27, this.kpf);
      }
      if (!this.kpn.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(28, this.kpn);
      }
      if (this.authorId != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(30, this.authorId);
      }
      if (this.dictCompressConfig != null) {
        size += InternalNano.computeMapFieldSize(this.dictCompressConfig, 29, InternalNano.TYPE_INT32, InternalNano.TYPE_MESSAGE);
      }
      return size;
    }

    @Override
    public CSEnterRoom mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            this.token = input.readString();
            break;
          case 16:
            this.clientId = input.readInt32();
            break;
          case 26:
            this.deviceId = input.readString();
            break;
          case 32:
            this.isAuthor = input.readBool();
            break;
          case 40:
            this.isCustodian = input.readBool();
            break;
          case 48:
            this.isSimpleLive = input.readBool();
            break;
          case 56:
            this.isLite = input.readBool();
            break;
          case 64:
            this.reconnectCount = input.readInt32();
            break;
          case 72:
            this.lastErrorCode = input.readInt32();
            break;
          case 82:
            this.locale = input.readString();
            break;
          case 90:
            this.location = input.readString();
            break;
          case 98:
            this.operator = input.readString();
            break;
          case 106:
            this.liveStreamId = input.readString();
            break;
          case 112:
            this.firstEnter = input.readBool();
            break;
          case 122:
            this.appVer = input.readString();
            break;
          case 130:
            this.sys = input.readString();
            break;
          case 138:
            this.sysVer = input.readString();
            break;
          case 146:
            this.phoneModel = input.readString();
            break;
          case 154:
            this.channel = input.readString();
            break;
          case 162:
            this.expTag = input.readString();
            break;
          case 170:
            this.attach = input.readString();
            break;
          case 176:
            this.appType = input.readInt32();
            break;
          case 184:
            this.sourceType = input.readInt32();
            break;
          case 194:
            this.broadcastGiftToken = input.readString();
            break;
          case 202:
            this.redPackId = input.readString();
            break;
          case 210:
            this.serviceToken = input.readString();
            break;
          case 218:
            this.kpf = input.readString();
            break;
          case 226:
            this.kpn = input.readString();
            break;
          case 240:
            this.authorId = input.readInt64();
            break;
          case 234:
            this.dictCompressConfig = InternalNano.mergeMapEntry(input, this.dictCompressConfig, MapFactories.getMapFactory(),
                InternalNano.TYPE_INT32, InternalNano.TYPE_MESSAGE, new PayloadCompressConfig(), 8, 18);
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }

    public static CSEnterRoom parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new CSEnterRoom(), data);
    }
  }

  /** The server's answer to entering a room: the reconnect waits and the heartbeat interval. */
  public static final class SCEnterRoomAck extends MessageNano {
    public long minReconnectMs;
    public long maxReconnectMs;
    public long heartbeatIntervalMs;
    public long costMs;
    public boolean isNewRoom;

    public SCEnterRoomAck() {
      clear();
    }

    public SCEnterRoomAck clear() {
      minReconnectMs = 0L;
      maxReconnectMs = 0L;
      heartbeatIntervalMs = 0L;
      costMs = 0L;
      isNewRoom = false;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.minReconnectMs != 0L) {
        output.writeInt64(1, this.minReconnectMs);
      }
      if (this.maxReconnectMs != 0L) {
        output.writeInt64(2, this.maxReconnectMs);
      }
      if (this.heartbeatIntervalMs != 0L) {
        output.writeInt64(3, this.heartbeatIntervalMs);
      }
      if (this.costMs != 0L) {
        output.writeInt64(4, this.costMs);
      }
      if (this.isNewRoom) {
        output.writeBool(5, this.isNewRoom);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.minReconnectMs != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.minReconnectMs);
      }
      if (this.maxReconnectMs != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(2, this.maxReconnectMs);
      }
      if (this.heartbeatIntervalMs != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(3, this.heartbeatIntervalMs);
      }
      if (this.costMs != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(4, this.costMs);
      }
      if (this.isNewRoom) {
        size += CodedOutputByteBufferNano.computeBoolSize(5, this.isNewRoom);
      }
      return size;
    }

    @Override
    public SCEnterRoomAck mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.minReconnectMs = input.readInt64();
            break;
          case 16:
            this.maxReconnectMs = input.readInt64();
            break;
          case 24:
            this.heartbeatIntervalMs = input.readInt64();
            break;
          case 32:
            this.costMs = input.readInt64();
            break;
          case 40:
            this.isNewRoom = input.readBool();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }

    public static SCEnterRoomAck parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SCEnterRoomAck(), data);
    }
  }

  /** The user a comment feed came from. */
  public static final class UserInfo extends MessageNano {
    public long userId;
    public String userName;

    public UserInfo() {
      clear();
    }

    public UserInfo clear() {
      userId = 0L;
      userName = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.userId != 0L) {
        output.writeInt64(1, this.userId);
      }
      if (!this.userName.equals("")) {
        output.writeString(2, this.userName);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.userId != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.userId);
      }
      if (!this.userName.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.userName);
      }
      return size;
    }

    @Override
    public UserInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.userId = input.readInt64();
            break;
          case 18:
            this.userName = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }
  }

  /** One comment in the room: its id, its author and its text. */
  public static final class CommentFeed extends MessageNano {
    public String commentId;
    public UserInfo user;
    public String content;

    public CommentFeed() {
      clear();
    }

    public CommentFeed clear() {
      commentId = "";
      user = null;
      content = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.commentId.equals("")) {
        output.writeString(1, this.commentId);
      }
      if (this.user != null) {
        output.writeMessage(2, this.user);
      }
      if (!this.content.equals("")) {
        output.writeString(3, this.content);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.commentId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.commentId);
      }
      if (this.user != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, this.user);
      }
      if (!this.content.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.content);
      }
      return size;
    }

    @Override
    public CommentFeed mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            this.commentId = input.readString();
            break;
          case 18:
            if (this.user == null) {
              this.user = new UserInfo();
            }
            input.readMessage(this.user);
            break;
          case 26:
            this.content = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }
  }

  /** A system notice shown in the room's comment list. */
  public static final class SystemNoticeFeed extends MessageNano {
    public String content;

    public SystemNoticeFeed() {
      clear();
    }

    public SystemNoticeFeed clear() {
      content = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.content.equals("")) {
        output.writeString(1, this.content);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.content.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.content);
      }
      return size;
    }

    @Override
    public SystemNoticeFeed mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            this.content = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }
  }

  /**
   * A push of the room's feeds: its like count as shown, new comments and system notices (the
   * live page's comment list shows them, LiveCommentsPresenter).
   */
  public static final class SCFeedPush extends MessageNano {
    public String displayLikeCount;
    public CommentFeed[] commentFeeds;
    public SystemNoticeFeed[] systemNoticeFeeds;

    public SCFeedPush() {
      clear();
    }

    public SCFeedPush clear() {
      displayLikeCount = "";
      commentFeeds = new CommentFeed[0];
      systemNoticeFeeds = new SystemNoticeFeed[0];
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.displayLikeCount.equals("")) {
        output.writeString(1, this.displayLikeCount);
      }
      for (CommentFeed feed : this.commentFeeds) {
        output.writeMessage(2, feed);
      }
      for (SystemNoticeFeed feed : this.systemNoticeFeeds) {
        output.writeMessage(3, feed);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.displayLikeCount.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.displayLikeCount);
      }
      for (CommentFeed feed : this.commentFeeds) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, feed);
      }
      for (SystemNoticeFeed feed : this.systemNoticeFeeds) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, feed);
      }
      return size;
    }

    @Override
    public SCFeedPush mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            this.displayLikeCount = input.readString();
            break;
          case 18: {
            CommentFeed feed = new CommentFeed();
            input.readMessage(feed);
            this.commentFeeds = java.util.Arrays.copyOf(this.commentFeeds, this.commentFeeds.length + 1);
            this.commentFeeds[this.commentFeeds.length - 1] = feed;
            break;
          }
          case 26: {
            SystemNoticeFeed feed = new SystemNoticeFeed();
            input.readMessage(feed);
            this.systemNoticeFeeds = java.util.Arrays.copyOf(this.systemNoticeFeeds, this.systemNoticeFeeds.length + 1);
            this.systemNoticeFeeds[this.systemNoticeFeeds.length - 1] = feed;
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

    public static SCFeedPush parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SCFeedPush(), data);
    }
  }

  /** The room's watching list. No caller reads a field of it; unknown fields are skipped when decoding. */
  public static final class SCLiveWatchingList extends MessageNano {

    public SCLiveWatchingList() {
      clear();
    }

    public SCLiveWatchingList clear() {
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      return size;
    }

    @Override
    public SCLiveWatchingList mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

    public static SCLiveWatchingList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SCLiveWatchingList(), data);
    }
  }

  /** The user paused the live (payload type 201). */
  public static final class CSUserPause extends MessageNano {
    public long time;
    public int pauseType;

    public CSUserPause() {
      clear();
    }

    public CSUserPause clear() {
      time = 0L;
      pauseType = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.time != 0L) {
        output.writeInt64(1, this.time);
      }
      if (this.pauseType != 0) {
        output.writeInt32(2, this.pauseType);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.time != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.time);
      }
      if (this.pauseType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.pauseType);
      }
      return size;
    }

    @Override
    public CSUserPause mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.time = input.readInt64();
            break;
          case 16:
            this.pauseType = input.readInt32();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }

    public static CSUserPause parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new CSUserPause(), data);
    }
  }

  /** The author's push has no traffic (payload type 203). */
  public static final class CSAuthorPushTrafficZero extends MessageNano {
    public long time;

    public CSAuthorPushTrafficZero() {
      clear();
    }

    public CSAuthorPushTrafficZero clear() {
      time = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.time != 0L) {
        output.writeInt64(1, this.time);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.time != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.time);
      }
      return size;
    }

    @Override
    public CSAuthorPushTrafficZero mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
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

    public static CSAuthorPushTrafficZero parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new CSAuthorPushTrafficZero(), data);
    }
  }

  /** The ack of a socket message that asked for one (payload type 207). */
  public static final class CSSocketMessageAck extends MessageNano {
    public String ackInfo;
    public long messageId;
    public long serverTimestamp;
    public long clientTimestamp;

    public CSSocketMessageAck() {
      clear();
    }

    public CSSocketMessageAck clear() {
      ackInfo = "";
      messageId = 0L;
      serverTimestamp = 0L;
      clientTimestamp = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.ackInfo.equals("")) {
        output.writeString(1, this.ackInfo);
      }
      if (this.messageId != 0L) {
        output.writeInt64(2, this.messageId);
      }
      if (this.serverTimestamp != 0L) {
        output.writeInt64(3, this.serverTimestamp);
      }
      if (this.clientTimestamp != 0L) {
        output.writeInt64(4, this.clientTimestamp);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.ackInfo.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.ackInfo);
      }
      if (this.messageId != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(2, this.messageId);
      }
      if (this.serverTimestamp != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(3, this.serverTimestamp);
      }
      if (this.clientTimestamp != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(4, this.clientTimestamp);
      }
      return size;
    }

    @Override
    public CSSocketMessageAck mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            this.ackInfo = input.readString();
            break;
          case 16:
            this.messageId = input.readInt64();
            break;
          case 24:
            this.serverTimestamp = input.readInt64();
            break;
          case 32:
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

    public static CSSocketMessageAck parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new CSSocketMessageAck(), data);
    }
  }
}
