package com.kuaishou.log.realshow.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import com.kuaishou.protobuf.log.nano.StidContainerProto;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The real-show log messages.
 */
public interface RealShowLogs {

  public static final class RealShowFeed extends MessageNano {
    @Retention(RetentionPolicy.SOURCE)
    public @interface FeedType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Position {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface BrowseType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EnterAction {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SubType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LiveStyle {
    }

    private static volatile RealShowFeed[] _emptyArray;

    public static RealShowFeed[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new RealShowFeed[0];
          }
        }
      }
      return _emptyArray;
    }

    public int feedType;
    public long authorId;
    public long photoId;
    public String liveStreamId;
    public String expTag;
    public long showIndexPlusOne;
    public int showPosition;
    public long serverLiveStreamId;
    public String reason;
    public double distance;
    public long coverDecodeMs;
    public String coverResolution;
    public String coverFormat;
    public String sAuthorId;
    public String sPhotoId;
    public long coverDownloadCostMs;
    public long coverSize;
    public String gameId;
    public String sessionId;
    public String serverExpTag;
    public boolean useSmartCover;
    public String ksOrderId;
    public String clientPage;
    public String containerId;
    public long containerItemIndex;
    public long videoDurationInMs;
    public String momentId;
    public int browseType;
    public int enterAction;
    public int subtype;
    public String reportContext;
    public String expParams;
    public String feedId;
    public String entryPageSource;
    public boolean isNormalLive;
    public boolean isSlide;
    public String currentCaid;
    public String lastCaid;
    public String caidVersion;
    public String lastCaidVersion;
    public String topPage;
    public String unionLiveAuthor;
    public String unionLiveId;
    public boolean isBackground;
    public boolean isAppPrelaunch;
    public boolean isAppPrelaunching;
    public String grantBrowseType;
    public String appStatus;
    public String interactiveModel;
    public String pageCode;
    public boolean isFollow;
    public int liveStyle;
    public String actionLogId;
    public StidContainerProto.StidContainer interStidContainer;
    public String interStExParams;

    public RealShowFeed() {
      clear();
    }

    public RealShowFeed clear() {
      feedType = 0;
      authorId = 0L;
      photoId = 0L;
      liveStreamId = "";
      expTag = "";
      showIndexPlusOne = 0L;
      showPosition = 0;
      serverLiveStreamId = 0L;
      reason = "";
      distance = 0D;
      coverDecodeMs = 0L;
      coverResolution = "";
      coverFormat = "";
      sAuthorId = "";
      sPhotoId = "";
      coverDownloadCostMs = 0L;
      coverSize = 0L;
      gameId = "";
      sessionId = "";
      serverExpTag = "";
      useSmartCover = false;
      ksOrderId = "";
      clientPage = "";
      containerId = "";
      containerItemIndex = 0L;
      videoDurationInMs = 0L;
      momentId = "";
      browseType = 0;
      enterAction = 0;
      subtype = 0;
      reportContext = "";
      expParams = "";
      feedId = "";
      entryPageSource = "";
      isNormalLive = false;
      isSlide = false;
      currentCaid = "";
      lastCaid = "";
      caidVersion = "";
      lastCaidVersion = "";
      topPage = "";
      unionLiveAuthor = "";
      unionLiveId = "";
      isBackground = false;
      isAppPrelaunch = false;
      isAppPrelaunching = false;
      grantBrowseType = "";
      appStatus = "";
      interactiveModel = "";
      pageCode = "";
      isFollow = false;
      liveStyle = 0;
      actionLogId = "";
      interStidContainer = null;
      interStExParams = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.feedType != 0) {
        output.writeInt32(1, this.feedType);
      }
      if (this.authorId != 0L) {
        output.writeInt64(2, this.authorId);
      }
      if (this.photoId != 0L) {
        output.writeInt64(3, this.photoId);
      }
      if (!this.liveStreamId.equals("")) {
        output.writeString(4, this.liveStreamId);
      }
      if (!this.expTag.equals("")) {
        output.writeString(5, this.expTag);
      }
      if (this.showIndexPlusOne != 0L) {
        output.writeInt64(6, this.showIndexPlusOne);
      }
      if (this.showPosition != 0) {
        output.writeInt32(7, this.showPosition);
      }
      if (this.serverLiveStreamId != 0L) {
        output.writeInt64(8, this.serverLiveStreamId);
      }
      if (!this.reason.equals("")) {
        output.writeString(9, this.reason);
      }
      if (Double.doubleToLongBits(this.distance) != Double.doubleToLongBits(0D)) {
        output.writeDouble(10, this.distance);
      }
      if (this.coverDecodeMs != 0L) {
        output.writeInt64(11, this.coverDecodeMs);
      }
      if (!this.coverResolution.equals("")) {
        output.writeString(12, this.coverResolution);
      }
      if (!this.coverFormat.equals("")) {
        output.writeString(13, this.coverFormat);
      }
      if (!this.sAuthorId.equals("")) {
        output.writeString(14, this.sAuthorId);
      }
      if (!this.sPhotoId.equals("")) {
        output.writeString(15, this.sPhotoId);
      }
      if (this.coverDownloadCostMs != 0L) {
        output.writeInt64(16, this.coverDownloadCostMs);
      }
      if (this.coverSize != 0L) {
        output.writeInt64(17, this.coverSize);
      }
      if (!this.gameId.equals("")) {
        output.writeString(18, this.gameId);
      }
      if (!this.sessionId.equals("")) {
        output.writeString(19, this.sessionId);
      }
      if (!this.serverExpTag.equals("")) {
        output.writeString(20, this.serverExpTag);
      }
      if (this.useSmartCover != false) {
        output.writeBool(21, this.useSmartCover);
      }
      if (!this.ksOrderId.equals("")) {
        output.writeString(22, this.ksOrderId);
      }
      if (!this.clientPage.equals("")) {
        output.writeString(23, this.clientPage);
      }
      if (!this.containerId.equals("")) {
        output.writeString(24, this.containerId);
      }
      if (this.containerItemIndex != 0L) {
        output.writeInt64(25, this.containerItemIndex);
      }
      if (this.videoDurationInMs != 0L) {
        output.writeInt64(26, this.videoDurationInMs);
      }
      if (!this.momentId.equals("")) {
        output.writeString(27, this.momentId);
      }
      if (this.browseType != 0) {
        output.writeInt32(28, this.browseType);
      }
      if (this.enterAction != 0) {
        output.writeInt32(29, this.enterAction);
      }
      if (this.subtype != 0) {
        output.writeInt32(30, this.subtype);
      }
      if (!this.reportContext.equals("")) {
        output.writeString(31, this.reportContext);
      }
      if (!this.expParams.equals("")) {
        output.writeString(32, this.expParams);
      }
      if (!this.feedId.equals("")) {
        output.writeString(33, this.feedId);
      }
      if (!this.entryPageSource.equals("")) {
        output.writeString(34, this.entryPageSource);
      }
      if (this.isNormalLive != false) {
        output.writeBool(35, this.isNormalLive);
      }
      if (this.isSlide != false) {
        output.writeBool(36, this.isSlide);
      }
      if (!this.currentCaid.equals("")) {
        output.writeString(37, this.currentCaid);
      }
      if (!this.lastCaid.equals("")) {
        output.writeString(38, this.lastCaid);
      }
      if (!this.caidVersion.equals("")) {
        output.writeString(39, this.caidVersion);
      }
      if (!this.lastCaidVersion.equals("")) {
        output.writeString(40, this.lastCaidVersion);
      }
      if (!this.topPage.equals("")) {
        output.writeString(41, this.topPage);
      }
      if (!this.unionLiveAuthor.equals("")) {
        output.writeString(42, this.unionLiveAuthor);
      }
      if (!this.unionLiveId.equals("")) {
        output.writeString(43, this.unionLiveId);
      }
      if (this.isBackground != false) {
        output.writeBool(44, this.isBackground);
      }
      if (this.isAppPrelaunch != false) {
        output.writeBool(45, this.isAppPrelaunch);
      }
      if (this.isAppPrelaunching != false) {
        output.writeBool(46, this.isAppPrelaunching);
      }
      if (!this.grantBrowseType.equals("")) {
        output.writeString(47, this.grantBrowseType);
      }
      if (!this.appStatus.equals("")) {
        output.writeString(48, this.appStatus);
      }
      if (!this.interactiveModel.equals("")) {
        output.writeString(49, this.interactiveModel);
      }
      if (!this.pageCode.equals("")) {
        output.writeString(50, this.pageCode);
      }
      if (this.isFollow != false) {
        output.writeBool(51, this.isFollow);
      }
      if (this.liveStyle != 0) {
        output.writeInt32(52, this.liveStyle);
      }
      if (!this.actionLogId.equals("")) {
        output.writeString(53, this.actionLogId);
      }
      if (this.interStidContainer != null) {
        output.writeMessage(54, this.interStidContainer);
      }
      if (!this.interStExParams.equals("")) {
        output.writeString(55, this.interStExParams);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.feedType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.feedType);
      }
      if (this.authorId != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(2, this.authorId);
      }
      if (this.photoId != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(3, this.photoId);
      }
      if (!this.liveStreamId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, this.liveStreamId);
      }
      if (!this.expTag.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(5, this.expTag);
      }
      if (this.showIndexPlusOne != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(6, this.showIndexPlusOne);
      }
      if (this.showPosition != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(7, this.showPosition);
      }
      if (this.serverLiveStreamId != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(8, this.serverLiveStreamId);
      }
      if (!this.reason.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(9, this.reason);
      }
      if (Double.doubleToLongBits(this.distance) != Double.doubleToLongBits(0D)) {
        size += CodedOutputByteBufferNano.computeDoubleSize(10, this.distance);
      }
      if (this.coverDecodeMs != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(11, this.coverDecodeMs);
      }
      if (!this.coverResolution.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(12, this.coverResolution);
      }
      if (!this.coverFormat.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(13, this.coverFormat);
      }
      if (!this.sAuthorId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(14, this.sAuthorId);
      }
      if (!this.sPhotoId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(15, this.sPhotoId);
      }
      if (this.coverDownloadCostMs != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(16, this.coverDownloadCostMs);
      }
      if (this.coverSize != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(17, this.coverSize);
      }
      if (!this.gameId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(18, this.gameId);
      }
      if (!this.sessionId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(19, this.sessionId);
      }
      if (!this.serverExpTag.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(20, this.serverExpTag);
      }
      if (this.useSmartCover != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(21, this.useSmartCover);
      }
      if (!this.ksOrderId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(22, this.ksOrderId);
      }
      if (!this.clientPage.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(23, this.clientPage);
      }
      if (!this.containerId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(24, this.containerId);
      }
      if (this.containerItemIndex != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(25, this.containerItemIndex);
      }
      if (this.videoDurationInMs != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(26, this.videoDurationInMs);
      }
      if (!this.momentId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(27, this.momentId);
      }
      if (this.browseType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(28, this.browseType);
      }
      if (this.enterAction != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(29, this.enterAction);
      }
      if (this.subtype != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(30, this.subtype);
      }
      if (!this.reportContext.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(31, this.reportContext);
      }
      if (!this.expParams.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(32, this.expParams);
      }
      if (!this.feedId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(33, this.feedId);
      }
      if (!this.entryPageSource.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(34, this.entryPageSource);
      }
      if (this.isNormalLive != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(35, this.isNormalLive);
      }
      if (this.isSlide != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(36, this.isSlide);
      }
      if (!this.currentCaid.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(37, this.currentCaid);
      }
      if (!this.lastCaid.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(38, this.lastCaid);
      }
      if (!this.caidVersion.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(39, this.caidVersion);
      }
      if (!this.lastCaidVersion.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(40, this.lastCaidVersion);
      }
      if (!this.topPage.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(41, this.topPage);
      }
      if (!this.unionLiveAuthor.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(42, this.unionLiveAuthor);
      }
      if (!this.unionLiveId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(43, this.unionLiveId);
      }
      if (this.isBackground != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(44, this.isBackground);
      }
      if (this.isAppPrelaunch != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(45, this.isAppPrelaunch);
      }
      if (this.isAppPrelaunching != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(46, this.isAppPrelaunching);
      }
      if (!this.grantBrowseType.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(47, this.grantBrowseType);
      }
      if (!this.appStatus.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(48, this.appStatus);
      }
      if (!this.interactiveModel.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(49, this.interactiveModel);
      }
      if (!this.pageCode.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(50, this.pageCode);
      }
      if (this.isFollow != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(51, this.isFollow);
      }
      if (this.liveStyle != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(52, this.liveStyle);
      }
      if (!this.actionLogId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(53, this.actionLogId);
      }
      if (this.interStidContainer != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(54, this.interStidContainer);
      }
      if (!this.interStExParams.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(55, this.interStExParams);
      }
      return size;
    }

    @Override
    public RealShowFeed mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            this.feedType = input.readInt32();
            break;
          case 16:
            this.authorId = input.readInt64();
            break;
          case 24:
            this.photoId = input.readInt64();
            break;
          case 34:
            this.liveStreamId = input.readString();
            break;
          case 42:
            this.expTag = input.readString();
            break;
          case 48:
            this.showIndexPlusOne = input.readInt64();
            break;
          case 56:
            this.showPosition = input.readInt32();
            break;
          case 64:
            this.serverLiveStreamId = input.readInt64();
            break;
          case 74:
            this.reason = input.readString();
            break;
          case 81:
            this.distance = input.readDouble();
            break;
          case 88:
            this.coverDecodeMs = input.readInt64();
            break;
          case 98:
            this.coverResolution = input.readString();
            break;
          case 106:
            this.coverFormat = input.readString();
            break;
          case 114:
            this.sAuthorId = input.readString();
            break;
          case 122:
            this.sPhotoId = input.readString();
            break;
          case 128:
            this.coverDownloadCostMs = input.readInt64();
            break;
          case 136:
            this.coverSize = input.readInt64();
            break;
          case 146:
            this.gameId = input.readString();
            break;
          case 154:
            this.sessionId = input.readString();
            break;
          case 162:
            this.serverExpTag = input.readString();
            break;
          case 168:
            this.useSmartCover = input.readBool();
            break;
          case 178:
            this.ksOrderId = input.readString();
            break;
          case 186:
            this.clientPage = input.readString();
            break;
          case 194:
            this.containerId = input.readString();
            break;
          case 200:
            this.containerItemIndex = input.readInt64();
            break;
          case 208:
            this.videoDurationInMs = input.readInt64();
            break;
          case 218:
            this.momentId = input.readString();
            break;
          case 224:
            this.browseType = input.readInt32();
            break;
          case 232:
            this.enterAction = input.readInt32();
            break;
          case 240:
            this.subtype = input.readInt32();
            break;
          case 250:
            this.reportContext = input.readString();
            break;
          case 258:
            this.expParams = input.readString();
            break;
          case 266:
            this.feedId = input.readString();
            break;
          case 274:
            this.entryPageSource = input.readString();
            break;
          case 280:
            this.isNormalLive = input.readBool();
            break;
          case 288:
            this.isSlide = input.readBool();
            break;
          case 298:
            this.currentCaid = input.readString();
            break;
          case 306:
            this.lastCaid = input.readString();
            break;
          case 314:
            this.caidVersion = input.readString();
            break;
          case 322:
            this.lastCaidVersion = input.readString();
            break;
          case 330:
            this.topPage = input.readString();
            break;
          case 338:
            this.unionLiveAuthor = input.readString();
            break;
          case 346:
            this.unionLiveId = input.readString();
            break;
          case 352:
            this.isBackground = input.readBool();
            break;
          case 360:
            this.isAppPrelaunch = input.readBool();
            break;
          case 368:
            this.isAppPrelaunching = input.readBool();
            break;
          case 378:
            this.grantBrowseType = input.readString();
            break;
          case 386:
            this.appStatus = input.readString();
            break;
          case 394:
            this.interactiveModel = input.readString();
            break;
          case 402:
            this.pageCode = input.readString();
            break;
          case 408:
            this.isFollow = input.readBool();
            break;
          case 416:
            this.liveStyle = input.readInt32();
            break;
          case 426:
            this.actionLogId = input.readString();
            break;
          case 434:
            if (this.interStidContainer == null) {
              this.interStidContainer = new StidContainerProto.StidContainer();
            }
            input.readMessage(this.interStidContainer);
            break;
          case 442:
            this.interStExParams = input.readString();
            break;
        }
      }
    }

    public static RealShowFeed parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new RealShowFeed(), data);
    }

    public static RealShowFeed parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new RealShowFeed().mergeFrom(input);
    }
  }

  public static final class RealShowPage extends MessageNano {
    private static volatile RealShowPage[] _emptyArray;

    public static RealShowPage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new RealShowPage[0];
          }
        }
      }
      return _emptyArray;
    }

    public long llsid;
    public RealShowFeed[] feed;

    public RealShowPage() {
      clear();
    }

    public RealShowPage clear() {
      llsid = 0L;
      feed = RealShowFeed.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.llsid != 0L) {
        output.writeInt64(1, this.llsid);
      }
      if (this.feed != null) {
        for (int i = 0; i < this.feed.length; i++) {
          RealShowFeed element = this.feed[i];
          if (element != null) {
            output.writeMessage(2, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.llsid != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.llsid);
      }
      if (this.feed != null) {
        for (int i = 0; i < this.feed.length; i++) {
          RealShowFeed element = this.feed[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, element);
          }
        }
      }
      return size;
    }

    @Override
    public RealShowPage mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            this.llsid = input.readInt64();
            break;
          case 18: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
            int i = this.feed == null ? 0 : this.feed.length;
            RealShowFeed[] newArray = new RealShowFeed[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.feed, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new RealShowFeed();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new RealShowFeed();
            input.readMessage(newArray[i]);
            this.feed = newArray;
            break;
          }
        }
      }
    }

    public static RealShowPage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new RealShowPage(), data);
    }

    public static RealShowPage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new RealShowPage().mergeFrom(input);
    }
  }
}
