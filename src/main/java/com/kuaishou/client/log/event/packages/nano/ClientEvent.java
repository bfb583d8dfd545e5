package com.kuaishou.client.log.event.packages.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.kuaishou.protobuf.log.nano.StidContainerProto;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The client-log event messages that the log path builds and sends.
 */
public interface ClientEvent {

  public static final class ElementPackage extends MessageNano {
    private static volatile ElementPackage[] _emptyArray;

    public static ElementPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ElementPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public int type;
    public String name;
    public int action;
    public String params;
    public String action2;

    public ElementPackage() {
      clear();
    }

    public ElementPackage clear() {
      type = 0;
      name = "";
      action = 0;
      params = "";
      action2 = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.type != 0) {
        output.writeInt32(1, this.type);
      }
      if (!this.name.equals("")) {
        output.writeString(3, this.name);
      }
      if (this.action != 0) {
        output.writeInt32(6, this.action);
      }
      if (!this.params.equals("")) {
        output.writeString(7, this.params);
      }
      if (!this.action2.equals("")) {
        output.writeString(8, this.action2);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
      }
      if (!this.name.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.name);
      }
      if (this.action != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(6, this.action);
      }
      if (!this.params.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(7, this.params);
      }
      if (!this.action2.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(8, this.action2);
      }
      return size;
    }

    @Override
    public ElementPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            this.type = input.readInt32();
            break;
          case 26:
            this.name = input.readString();
            break;
          case 48:
            this.action = input.readInt32();
            break;
          case 58:
            this.params = input.readString();
            break;
          case 66:
            this.action2 = input.readString();
            break;
        }
      }
    }

    public static ElementPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ElementPackage(), data);
    }

    public static ElementPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new ElementPackage().mergeFrom(input);
    }
  }

  public static final class UrlPackage extends MessageNano {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Category {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PageType {
    }

    private static volatile UrlPackage[] _emptyArray;

    public static UrlPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new UrlPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public int category;
    public int page;
    public String subPages;
    public String params;
    public String identity;
    public int pageSeq;
    public String entryPageId;
    public String entryPageSource;
    public ExpTagTransList expTagList;
    public int pageType;
    public String page2;
    public String topPage;
    public boolean coPage;

    public UrlPackage() {
      clear();
    }

    public UrlPackage clear() {
      category = 0;
      page = 0;
      subPages = "";
      params = "";
      identity = "";
      pageSeq = 0;
      entryPageId = "";
      entryPageSource = "";
      expTagList = null;
      pageType = 0;
      page2 = "";
      topPage = "";
      coPage = false;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.category != 0) {
        output.writeInt32(1, this.category);
      }
      if (this.page != 0) {
        output.writeInt32(2, this.page);
      }
      if (!this.subPages.equals("")) {
        output.writeString(3, this.subPages);
      }
      if (!this.params.equals("")) {
        output.writeString(4, this.params);
      }
      if (!this.identity.equals("")) {
        output.writeString(5, this.identity);
      }
      if (this.pageSeq != 0) {
        output.writeInt32(6, this.pageSeq);
      }
      if (!this.entryPageId.equals("")) {
        output.writeString(7, this.entryPageId);
      }
      if (!this.entryPageSource.equals("")) {
        output.writeString(8, this.entryPageSource);
      }
      if (this.expTagList != null) {
        output.writeMessage(9, this.expTagList);
      }
      if (this.pageType != 0) {
        output.writeInt32(10, this.pageType);
      }
      if (!this.page2.equals("")) {
        output.writeString(11, this.page2);
      }
      if (!this.topPage.equals("")) {
        output.writeString(12, this.topPage);
      }
      if (this.coPage != false) {
        output.writeBool(13, this.coPage);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.category != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.category);
      }
      if (this.page != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.page);
      }
      if (!this.subPages.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.subPages);
      }
      if (!this.params.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, this.params);
      }
      if (!this.identity.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(5, this.identity);
      }
      if (this.pageSeq != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(6, this.pageSeq);
      }
      if (!this.entryPageId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(7, this.entryPageId);
      }
      if (!this.entryPageSource.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(8, this.entryPageSource);
      }
      if (this.expTagList != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(9, this.expTagList);
      }
      if (this.pageType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(10, this.pageType);
      }
      if (!this.page2.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(11, this.page2);
      }
      if (!this.topPage.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(12, this.topPage);
      }
      if (this.coPage != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(13, this.coPage);
      }
      return size;
    }

    @Override
    public UrlPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            this.category = input.readInt32();
            break;
          case 16:
            this.page = input.readInt32();
            break;
          case 26:
            this.subPages = input.readString();
            break;
          case 34:
            this.params = input.readString();
            break;
          case 42:
            this.identity = input.readString();
            break;
          case 48:
            this.pageSeq = input.readInt32();
            break;
          case 58:
            this.entryPageId = input.readString();
            break;
          case 66:
            this.entryPageSource = input.readString();
            break;
          case 74:
            if (this.expTagList == null) {
              this.expTagList = new ExpTagTransList();
            }
            input.readMessage(this.expTagList);
            break;
          case 80:
            this.pageType = input.readInt32();
            break;
          case 90:
            this.page2 = input.readString();
            break;
          case 98:
            this.topPage = input.readString();
            break;
          case 104:
            this.coPage = input.readBool();
            break;
        }
      }
    }

    public static UrlPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new UrlPackage(), data);
    }

    public static UrlPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new UrlPackage().mergeFrom(input);
    }
  }

  public static final class ResultPackage extends MessageNano {
    private static volatile ResultPackage[] _emptyArray;

    public static ResultPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ResultPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public int code;
    public String message;
    public long timeCost;

    public ResultPackage() {
      clear();
    }

    public ResultPackage clear() {
      code = 0;
      message = "";
      timeCost = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.code != 0) {
        output.writeInt32(2, this.code);
      }
      if (!this.message.equals("")) {
        output.writeString(3, this.message);
      }
      if (this.timeCost != 0L) {
        output.writeInt64(4, this.timeCost);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.code != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.code);
      }
      if (!this.message.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.message);
      }
      if (this.timeCost != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(4, this.timeCost);
      }
      return size;
    }

    @Override
    public ResultPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          case 16:
            this.code = input.readInt32();
            break;
          case 26:
            this.message = input.readString();
            break;
          case 32:
            this.timeCost = input.readInt64();
            break;
        }
      }
    }

    public static ResultPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ResultPackage(), data);
    }

    public static ResultPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new ResultPackage().mergeFrom(input);
    }
  }

  public static final class ClickEvent extends MessageNano {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Direction {
    }

    private static volatile ClickEvent[] _emptyArray;

    public static ClickEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ClickEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public int type;
    public int direction;
    public UrlPackage urlPackage;
    public UrlPackage referUrlPackage;
    public ElementPackage elementPackage;
    public ElementPackage referElementPackage;
    public ClientContent.ContentPackage contentPackage;
    public String contentWrapper;
    public AreaPackage areaPackage;
    public StidContainerProto.StidContainer interStidContainer;
    public String interStExParams;
    public String extraMessage;

    public ClickEvent() {
      clear();
    }

    public ClickEvent clear() {
      type = 0;
      direction = 0;
      urlPackage = null;
      referUrlPackage = null;
      elementPackage = null;
      referElementPackage = null;
      contentPackage = null;
      contentWrapper = "";
      areaPackage = null;
      interStidContainer = null;
      interStExParams = "";
      extraMessage = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.type != 0) {
        output.writeInt32(1, this.type);
      }
      if (this.direction != 0) {
        output.writeInt32(2, this.direction);
      }
      if (this.urlPackage != null) {
        output.writeMessage(3, this.urlPackage);
      }
      if (this.referUrlPackage != null) {
        output.writeMessage(4, this.referUrlPackage);
      }
      if (this.elementPackage != null) {
        output.writeMessage(5, this.elementPackage);
      }
      if (this.referElementPackage != null) {
        output.writeMessage(6, this.referElementPackage);
      }
      if (this.contentPackage != null) {
        output.writeMessage(7, this.contentPackage);
      }
      if (!this.contentWrapper.equals("")) {
        output.writeString(9, this.contentWrapper);
      }
      if (this.areaPackage != null) {
        output.writeMessage(10, this.areaPackage);
      }
      if (this.interStidContainer != null) {
        output.writeMessage(13, this.interStidContainer);
      }
      if (!this.interStExParams.equals("")) {
        output.writeString(15, this.interStExParams);
      }
      if (!this.extraMessage.equals("")) {
        output.writeString(16, this.extraMessage);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
      }
      if (this.direction != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.direction);
      }
      if (this.urlPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, this.urlPackage);
      }
      if (this.referUrlPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(4, this.referUrlPackage);
      }
      if (this.elementPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(5, this.elementPackage);
      }
      if (this.referElementPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(6, this.referElementPackage);
      }
      if (this.contentPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(7, this.contentPackage);
      }
      if (!this.contentWrapper.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(9, this.contentWrapper);
      }
      if (this.areaPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(10, this.areaPackage);
      }
      if (this.interStidContainer != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(13, this.interStidContainer);
      }
      if (!this.interStExParams.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(15, this.interStExParams);
      }
      if (!this.extraMessage.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(16, this.extraMessage);
      }
      return size;
    }

    @Override
    public ClickEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            this.type = input.readInt32();
            break;
          case 16:
            this.direction = input.readInt32();
            break;
          case 26:
            if (this.urlPackage == null) {
              this.urlPackage = new UrlPackage();
            }
            input.readMessage(this.urlPackage);
            break;
          case 34:
            if (this.referUrlPackage == null) {
              this.referUrlPackage = new UrlPackage();
            }
            input.readMessage(this.referUrlPackage);
            break;
          case 42:
            if (this.elementPackage == null) {
              this.elementPackage = new ElementPackage();
            }
            input.readMessage(this.elementPackage);
            break;
          case 50:
            if (this.referElementPackage == null) {
              this.referElementPackage = new ElementPackage();
            }
            input.readMessage(this.referElementPackage);
            break;
          case 58:
            if (this.contentPackage == null) {
              this.contentPackage = new ClientContent.ContentPackage();
            }
            input.readMessage(this.contentPackage);
            break;
          case 74:
            this.contentWrapper = input.readString();
            break;
          case 82:
            if (this.areaPackage == null) {
              this.areaPackage = new AreaPackage();
            }
            input.readMessage(this.areaPackage);
            break;
          case 106:
            if (this.interStidContainer == null) {
              this.interStidContainer = new StidContainerProto.StidContainer();
            }
            input.readMessage(this.interStidContainer);
            break;
          case 122:
            this.interStExParams = input.readString();
            break;
          case 130:
            this.extraMessage = input.readString();
            break;
        }
      }
    }

    public static ClickEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ClickEvent(), data);
    }

    public static ClickEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new ClickEvent().mergeFrom(input);
    }
  }

  public static final class ShowEvent extends MessageNano {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowType {
    }

    private static volatile ShowEvent[] _emptyArray;

    public static ShowEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ShowEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public UrlPackage urlPackage;
    public UrlPackage referUrlPackage;
    public int type;
    public ClientContent.ContentPackage contentPackage;
    public ElementPackage elementPackage;
    public ElementPackage referElementPackage;
    public String contentWrapper;
    public AreaPackage areaPackage;
    public StidContainerProto.StidContainer interStidContainer;
    public String interStExParams;

    public ShowEvent() {
      clear();
    }

    public ShowEvent clear() {
      urlPackage = null;
      referUrlPackage = null;
      type = 0;
      contentPackage = null;
      elementPackage = null;
      referElementPackage = null;
      contentWrapper = "";
      areaPackage = null;
      interStidContainer = null;
      interStExParams = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.urlPackage != null) {
        output.writeMessage(2, this.urlPackage);
      }
      if (this.referUrlPackage != null) {
        output.writeMessage(3, this.referUrlPackage);
      }
      if (this.type != 0) {
        output.writeInt32(4, this.type);
      }
      if (this.contentPackage != null) {
        output.writeMessage(8, this.contentPackage);
      }
      if (this.elementPackage != null) {
        output.writeMessage(9, this.elementPackage);
      }
      if (this.referElementPackage != null) {
        output.writeMessage(10, this.referElementPackage);
      }
      if (!this.contentWrapper.equals("")) {
        output.writeString(14, this.contentWrapper);
      }
      if (this.areaPackage != null) {
        output.writeMessage(15, this.areaPackage);
      }
      if (this.interStidContainer != null) {
        output.writeMessage(18, this.interStidContainer);
      }
      if (!this.interStExParams.equals("")) {
        output.writeString(19, this.interStExParams);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.urlPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, this.urlPackage);
      }
      if (this.referUrlPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, this.referUrlPackage);
      }
      if (this.type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, this.type);
      }
      if (this.contentPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(8, this.contentPackage);
      }
      if (this.elementPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(9, this.elementPackage);
      }
      if (this.referElementPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(10, this.referElementPackage);
      }
      if (!this.contentWrapper.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(14, this.contentWrapper);
      }
      if (this.areaPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(15, this.areaPackage);
      }
      if (this.interStidContainer != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(18, this.interStidContainer);
      }
      if (!this.interStExParams.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(19, this.interStExParams);
      }
      return size;
    }

    @Override
    public ShowEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          case 18:
            if (this.urlPackage == null) {
              this.urlPackage = new UrlPackage();
            }
            input.readMessage(this.urlPackage);
            break;
          case 26:
            if (this.referUrlPackage == null) {
              this.referUrlPackage = new UrlPackage();
            }
            input.readMessage(this.referUrlPackage);
            break;
          case 32:
            this.type = input.readInt32();
            break;
          case 66:
            if (this.contentPackage == null) {
              this.contentPackage = new ClientContent.ContentPackage();
            }
            input.readMessage(this.contentPackage);
            break;
          case 74:
            if (this.elementPackage == null) {
              this.elementPackage = new ElementPackage();
            }
            input.readMessage(this.elementPackage);
            break;
          case 82:
            if (this.referElementPackage == null) {
              this.referElementPackage = new ElementPackage();
            }
            input.readMessage(this.referElementPackage);
            break;
          case 114:
            this.contentWrapper = input.readString();
            break;
          case 122:
            if (this.areaPackage == null) {
              this.areaPackage = new AreaPackage();
            }
            input.readMessage(this.areaPackage);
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
        }
      }
    }

    public static ShowEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ShowEvent(), data);
    }

    public static ShowEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new ShowEvent().mergeFrom(input);
    }
  }

  public static final class ExpTagTrans extends MessageNano {
    private static volatile ExpTagTrans[] _emptyArray;

    public static ExpTagTrans[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ExpTagTrans[0];
          }
        }
      }
      return _emptyArray;
    }

    public String serverExpTag;
    public String clientExpTag;

    public ExpTagTrans() {
      clear();
    }

    public ExpTagTrans clear() {
      serverExpTag = "";
      clientExpTag = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.serverExpTag.equals("")) {
        output.writeString(1, this.serverExpTag);
      }
      if (!this.clientExpTag.equals("")) {
        output.writeString(2, this.clientExpTag);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.serverExpTag.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.serverExpTag);
      }
      if (!this.clientExpTag.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.clientExpTag);
      }
      return size;
    }

    @Override
    public ExpTagTrans mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            this.serverExpTag = input.readString();
            break;
          case 18:
            this.clientExpTag = input.readString();
            break;
        }
      }
    }

    public static ExpTagTrans parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ExpTagTrans(), data);
    }

    public static ExpTagTrans parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new ExpTagTrans().mergeFrom(input);
    }
  }

  public static final class ExceptionEvent extends MessageNano {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
      int UNKNOWN1 = 0;
      int CRASH = 1;
      int EXCEPTION = 2;
      int ANR = 3;
      int NATIVE_CRASH = 4;
      int OOM = 5;
      int FLUTTER_EXCEPTION = 6;
      int OOM_STACKS = 7;
      int ABNORMAL_EXIT = 8;
      int NATIVE_LEAK = 9;
      int MEMORY_MONITOR = 10;
      int FD_STACKS = 11;
      int THREAD_STACKS = 12;
      int LONG_BLOCK = 13;
      int DEAD_LOOP = 14;
      int SYSTEM_EXIT_STAT = 15;
      int METRICS_DIAGNOSTIC_PAYLOAD = 16;
      int ENERGY_IMPACT = 17;
      int RETAIN_CYCLES = 18;
      int MEMORY_CAPTURE = 19;
      int SERVER_API_EXCEPTION = 20;
      int SAFE_MODE = 21;
      int NATIVE_FAKE_CRASH = 22;
      int JS_CRASH = 23;
      int CPP_CRASH = 24;
      int APP_FREEZE = 25;
      int JS_CAUGHT_EXCEPTION = 26;
      int FAKE_CRASH = 27;
      int EXTENSION_REPLAY_KIT_CRASH = 28;
    }

    private static volatile ExceptionEvent[] _emptyArray;

    public static ExceptionEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ExceptionEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public long type;
    public String message;

    public ExceptionEvent() {
      clear();
    }

    public ExceptionEvent clear() {
      type = 0L;
      message = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.type != 0L) {
        output.writeInt64(1, this.type);
      }
      if (!this.message.equals("")) {
        output.writeString(2, this.message);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.type != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.type);
      }
      if (!this.message.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
      }
      return size;
    }

    @Override
    public ExceptionEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            this.type = input.readInt64();
            break;
          case 18:
            this.message = input.readString();
            break;
        }
      }
    }

    public static ExceptionEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ExceptionEvent(), data);
    }

    public static ExceptionEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new ExceptionEvent().mergeFrom(input);
    }
  }

  public static final class EventPackage extends MessageNano {
    private static volatile EventPackage[] _emptyArray;

    public static EventPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new EventPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public ShowEvent showEvent;
    public ClickEvent clickEvent;
    public TaskEvent taskEvent;
    public CustomEvent customEvent;

    public EventPackage() {
      clear();
    }

    public EventPackage clear() {
      showEvent = null;
      clickEvent = null;
      taskEvent = null;
      customEvent = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.showEvent != null) {
        output.writeMessage(1, this.showEvent);
      }
      if (this.clickEvent != null) {
        output.writeMessage(2, this.clickEvent);
      }
      if (this.taskEvent != null) {
        output.writeMessage(3, this.taskEvent);
      }
      if (this.customEvent != null) {
        output.writeMessage(4, this.customEvent);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.showEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, this.showEvent);
      }
      if (this.clickEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, this.clickEvent);
      }
      if (this.taskEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, this.taskEvent);
      }
      if (this.customEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(4, this.customEvent);
      }
      return size;
    }

    @Override
    public EventPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            if (this.showEvent == null) {
              this.showEvent = new ShowEvent();
            }
            input.readMessage(this.showEvent);
            break;
          case 18:
            if (this.clickEvent == null) {
              this.clickEvent = new ClickEvent();
            }
            input.readMessage(this.clickEvent);
            break;
          case 26:
            if (this.taskEvent == null) {
              this.taskEvent = new TaskEvent();
            }
            input.readMessage(this.taskEvent);
            break;
          case 34:
            if (this.customEvent == null) {
              this.customEvent = new CustomEvent();
            }
            input.readMessage(this.customEvent);
            break;
        }
      }
    }

    public static EventPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new EventPackage(), data);
    }

    public static EventPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new EventPackage().mergeFrom(input);
    }
  }

  public static final class AreaPackage extends MessageNano {
    private static volatile AreaPackage[] _emptyArray;

    public static AreaPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new AreaPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public String name;
    public String params;

    public AreaPackage() {
      clear();
    }

    public AreaPackage clear() {
      name = "";
      params = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.name.equals("")) {
        output.writeString(1, this.name);
      }
      if (!this.params.equals("")) {
        output.writeString(2, this.params);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.name.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
      }
      if (!this.params.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.params);
      }
      return size;
    }

    @Override
    public AreaPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            this.name = input.readString();
            break;
          case 18:
            this.params = input.readString();
            break;
        }
      }
    }

    public static AreaPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new AreaPackage(), data);
    }

    public static AreaPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new AreaPackage().mergeFrom(input);
    }
  }

  public static final class TaskEvent extends MessageNano {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
    }

    private static volatile TaskEvent[] _emptyArray;

    public static TaskEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new TaskEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public int action;
    public int status;
    public UrlPackage urlPackage;
    public ElementPackage elementPackage;
    public ClientContent.ContentPackage contentPackage;
    public ResultPackage resultPackage;
    public AreaPackage areaPackage;
    public String action2;
    public StidContainerProto.StidContainer interStidContainer;

    public TaskEvent() {
      clear();
    }

    public TaskEvent clear() {
      action = 0;
      status = 0;
      urlPackage = null;
      elementPackage = null;
      contentPackage = null;
      resultPackage = null;
      areaPackage = null;
      action2 = "";
      interStidContainer = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.action != 0) {
        output.writeInt32(1, this.action);
      }
      if (this.status != 0) {
        output.writeInt32(2, this.status);
      }
      if (this.urlPackage != null) {
        output.writeMessage(3, this.urlPackage);
      }
      if (this.elementPackage != null) {
        output.writeMessage(4, this.elementPackage);
      }
      if (this.contentPackage != null) {
        output.writeMessage(5, this.contentPackage);
      }
      if (this.resultPackage != null) {
        output.writeMessage(6, this.resultPackage);
      }
      if (this.areaPackage != null) {
        output.writeMessage(7, this.areaPackage);
      }
      if (!this.action2.equals("")) {
        output.writeString(8, this.action2);
      }
      if (this.interStidContainer != null) {
        output.writeMessage(9, this.interStidContainer);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.action != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.action);
      }
      if (this.status != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.status);
      }
      if (this.urlPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, this.urlPackage);
      }
      if (this.elementPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(4, this.elementPackage);
      }
      if (this.contentPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(5, this.contentPackage);
      }
      if (this.resultPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(6, this.resultPackage);
      }
      if (this.areaPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(7, this.areaPackage);
      }
      if (!this.action2.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(8, this.action2);
      }
      if (this.interStidContainer != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(9, this.interStidContainer);
      }
      return size;
    }

    @Override
    public TaskEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            this.action = input.readInt32();
            break;
          case 16:
            this.status = input.readInt32();
            break;
          case 26:
            if (this.urlPackage == null) {
              this.urlPackage = new UrlPackage();
            }
            input.readMessage(this.urlPackage);
            break;
          case 34:
            if (this.elementPackage == null) {
              this.elementPackage = new ElementPackage();
            }
            input.readMessage(this.elementPackage);
            break;
          case 42:
            if (this.contentPackage == null) {
              this.contentPackage = new ClientContent.ContentPackage();
            }
            input.readMessage(this.contentPackage);
            break;
          case 50:
            if (this.resultPackage == null) {
              this.resultPackage = new ResultPackage();
            }
            input.readMessage(this.resultPackage);
            break;
          case 58:
            if (this.areaPackage == null) {
              this.areaPackage = new AreaPackage();
            }
            input.readMessage(this.areaPackage);
            break;
          case 66:
            this.action2 = input.readString();
            break;
          case 74:
            if (this.interStidContainer == null) {
              this.interStidContainer = new StidContainerProto.StidContainer();
            }
            input.readMessage(this.interStidContainer);
            break;
        }
      }
    }

    public static TaskEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new TaskEvent(), data);
    }

    public static TaskEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new TaskEvent().mergeFrom(input);
    }
  }

  public static final class ShareEvent extends MessageNano {
    private static volatile ShareEvent[] _emptyArray;

    public static ShareEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ShareEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public ShareEvent() {
      clear();
    }

    public ShareEvent clear() {
      cachedSize = -1;
      return this;
    }

    @Override
    public ShareEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

    public static ShareEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ShareEvent(), data);
    }

    public static ShareEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new ShareEvent().mergeFrom(input);
    }
  }

  public static final class ODOTEvent extends MessageNano {
    private static volatile ODOTEvent[] _emptyArray;

    public static ODOTEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ODOTEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public ODOTEvent() {
      clear();
    }

    public ODOTEvent clear() {
      cachedSize = -1;
      return this;
    }

    @Override
    public ODOTEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

    public static ODOTEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ODOTEvent(), data);
    }

    public static ODOTEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new ODOTEvent().mergeFrom(input);
    }
  }

  public static final class LaunchEvent extends MessageNano {
    private static volatile LaunchEvent[] _emptyArray;

    public static LaunchEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new LaunchEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public LaunchEvent() {
      clear();
    }

    public LaunchEvent clear() {
      cachedSize = -1;
      return this;
    }

    @Override
    public LaunchEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

    public static LaunchEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new LaunchEvent(), data);
    }

    public static LaunchEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new LaunchEvent().mergeFrom(input);
    }
  }

  public static final class FixAppEvent extends MessageNano {
    private static volatile FixAppEvent[] _emptyArray;

    public static FixAppEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new FixAppEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public FixAppEvent() {
      clear();
    }

    public FixAppEvent clear() {
      cachedSize = -1;
      return this;
    }

    @Override
    public FixAppEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

    public static FixAppEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new FixAppEvent(), data);
    }

    public static FixAppEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new FixAppEvent().mergeFrom(input);
    }
  }

  public static final class FirstLaunchEvent extends MessageNano {
    private static volatile FirstLaunchEvent[] _emptyArray;

    public static FirstLaunchEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new FirstLaunchEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public FirstLaunchEvent() {
      clear();
    }

    public FirstLaunchEvent clear() {
      cachedSize = -1;
      return this;
    }

    @Override
    public FirstLaunchEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

    public static FirstLaunchEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new FirstLaunchEvent(), data);
    }

    public static FirstLaunchEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new FirstLaunchEvent().mergeFrom(input);
    }
  }

  public static final class ExpTagTransList extends MessageNano {
    private static volatile ExpTagTransList[] _emptyArray;

    public static ExpTagTransList[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ExpTagTransList[0];
          }
        }
      }
      return _emptyArray;
    }

    public ExpTagTrans[] expTagTrans;

    public ExpTagTransList() {
      clear();
    }

    public ExpTagTransList clear() {
      expTagTrans = ExpTagTrans.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.expTagTrans != null) {
        for (int i = 0; i < this.expTagTrans.length; i++) {
          ExpTagTrans element = this.expTagTrans[i];
          if (element != null) {
            output.writeMessage(1, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.expTagTrans != null) {
        for (int i = 0; i < this.expTagTrans.length; i++) {
          ExpTagTrans element = this.expTagTrans[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
          }
        }
      }
      return size;
    }

    @Override
    public ExpTagTransList mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          case 10: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = this.expTagTrans == null ? 0 : this.expTagTrans.length;
            ExpTagTrans[] newArray = new ExpTagTrans[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.expTagTrans, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new ExpTagTrans();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new ExpTagTrans();
            input.readMessage(newArray[i]);
            this.expTagTrans = newArray;
            break;
          }
        }
      }
    }

    public static ExpTagTransList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ExpTagTransList(), data);
    }

    public static ExpTagTransList parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new ExpTagTransList().mergeFrom(input);
    }
  }

  public static final class AggregationMetric extends MessageNano {
    private static volatile AggregationMetric[] _emptyArray;

    public static AggregationMetric[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new AggregationMetric[0];
          }
        }
      }
      return _emptyArray;
    }

    public String name;
    public int biz;
    public java.util.Map<String, String> labels;
    public java.util.Map<String, Double> values;

    public AggregationMetric() {
      clear();
    }

    public AggregationMetric clear() {
      name = "";
      biz = 0;
      labels = null;
      values = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.name.equals("")) {
        output.writeString(1, this.name);
      }
      if (this.biz != 0) {
        output.writeInt32(2, this.biz);
      }
      if (this.labels != null) {
        InternalNano.serializeMapField(output, this.labels, 3, InternalNano.TYPE_STRING, InternalNano.TYPE_STRING);
      }
      if (this.values != null) {
        InternalNano.serializeMapField(output, this.values, 4, InternalNano.TYPE_STRING, InternalNano.TYPE_DOUBLE);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.name.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
      }
      if (this.biz != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.biz);
      }
      if (this.labels != null) {
        size += InternalNano.computeMapFieldSize(this.labels, 3, InternalNano.TYPE_STRING, InternalNano.TYPE_STRING);
      }
      if (this.values != null) {
        size += InternalNano.computeMapFieldSize(this.values, 4, InternalNano.TYPE_STRING, InternalNano.TYPE_DOUBLE);
      }
      return size;
    }

    @Override
    public AggregationMetric mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            this.name = input.readString();
            break;
          case 16:
            this.biz = input.readInt32();
            break;
          case 26:
            this.labels = InternalNano.mergeMapEntry(input, this.labels, MapFactories.getMapFactory(),
                InternalNano.TYPE_STRING, InternalNano.TYPE_STRING, null, 10, 18);
            break;
          case 34:
            this.values = InternalNano.mergeMapEntry(input, this.values, MapFactories.getMapFactory(),
                InternalNano.TYPE_STRING, InternalNano.TYPE_DOUBLE, null, 10, 17);
            break;
        }
      }
    }

    public static AggregationMetric parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new AggregationMetric(), data);
    }

    public static AggregationMetric parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new AggregationMetric().mergeFrom(input);
    }
  }

  public static final class MetricEvent extends MessageNano {
    private static volatile MetricEvent[] _emptyArray;

    public static MetricEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new MetricEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public String name;
    public int biz;
    public java.util.Map<String, String> labels;
    public double value;

    public MetricEvent() {
      clear();
    }

    public MetricEvent clear() {
      name = "";
      biz = 0;
      labels = null;
      value = 0D;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.name.equals("")) {
        output.writeString(1, this.name);
      }
      if (this.biz != 0) {
        output.writeInt32(2, this.biz);
      }
      if (Double.doubleToLongBits(this.value) != Double.doubleToLongBits(0D)) {
        output.writeDouble(4, this.value);
      }
      if (this.labels != null) {
        InternalNano.serializeMapField(output, this.labels, 3, InternalNano.TYPE_STRING, InternalNano.TYPE_STRING);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.name.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
      }
      if (this.biz != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.biz);
      }
      if (Double.doubleToLongBits(this.value) != Double.doubleToLongBits(0D)) {
        size += CodedOutputByteBufferNano.computeDoubleSize(4, this.value);
      }
      if (this.labels != null) {
        size += InternalNano.computeMapFieldSize(this.labels, 3, InternalNano.TYPE_STRING, InternalNano.TYPE_STRING);
      }
      return size;
    }

    @Override
    public MetricEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            this.name = input.readString();
            break;
          case 16:
            this.biz = input.readInt32();
            break;
          case 26:
            this.labels = InternalNano.mergeMapEntry(input, this.labels, MapFactories.getMapFactory(),
                InternalNano.TYPE_STRING, InternalNano.TYPE_STRING, null, 10, 18);
            break;
          case 33:
            this.value = input.readDouble();
            break;
        }
      }
    }

    public static MetricEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new MetricEvent(), data);
    }

    public static MetricEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new MetricEvent().mergeFrom(input);
    }
  }

  public static final class AggregationMetricEvent extends MessageNano {
    private static volatile AggregationMetricEvent[] _emptyArray;

    public static AggregationMetricEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new AggregationMetricEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public AggregationMetric[] metrics;

    public AggregationMetricEvent() {
      clear();
    }

    public AggregationMetricEvent clear() {
      metrics = AggregationMetric.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.metrics != null) {
        for (int i = 0; i < this.metrics.length; i++) {
          AggregationMetric element = this.metrics[i];
          if (element != null) {
            output.writeMessage(1, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.metrics != null) {
        for (int i = 0; i < this.metrics.length; i++) {
          AggregationMetric element = this.metrics[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
          }
        }
      }
      return size;
    }

    @Override
    public AggregationMetricEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          case 10: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = this.metrics == null ? 0 : this.metrics.length;
            AggregationMetric[] newArray = new AggregationMetric[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.metrics, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new AggregationMetric();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new AggregationMetric();
            input.readMessage(newArray[i]);
            this.metrics = newArray;
            break;
          }
        }
      }
    }

    public static AggregationMetricEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new AggregationMetricEvent(), data);
    }

    public static AggregationMetricEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new AggregationMetricEvent().mergeFrom(input);
    }
  }

  public static final class CustomEvent extends MessageNano {
    @Retention(RetentionPolicy.SOURCE)
    public @interface CustomEventBiz {
    }

    private static volatile CustomEvent[] _emptyArray;

    public static CustomEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new CustomEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public String key;

    public CustomEvent() {
      clear();
    }

    public CustomEvent clear() {
      key = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.key.equals("")) {
        output.writeString(1, this.key);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.key.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.key);
      }
      return size;
    }

    @Override
    public CustomEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
        }
      }
    }

    public static CustomEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new CustomEvent(), data);
    }

    public static CustomEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new CustomEvent().mergeFrom(input);
    }
  }
}
