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
 * The click log messages.
 */
public interface ClickLogs {

  public static final class ClickFeed extends MessageNano {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SubType {
    }

    private static volatile ClickFeed[] _emptyArray;

    public static ClickFeed[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ClickFeed[0];
          }
        }
      }
      return _emptyArray;
    }

    public int feedType;
    public int subType;
    public String serverExpTag;
    public String reportContext;
    public String expParams;
    public String source;
    public StidContainerProto.StidContainer interStidContainer;
    public String interStExParams;

    public ClickFeed() {
      clear();
    }

    public ClickFeed clear() {
      feedType = 0;
      subType = 0;
      serverExpTag = "";
      reportContext = "";
      expParams = "";
      source = "";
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
      if (this.subType != 0) {
        output.writeInt32(2, this.subType);
      }
      if (!this.serverExpTag.equals("")) {
        output.writeString(3, this.serverExpTag);
      }
      if (!this.reportContext.equals("")) {
        output.writeString(4, this.reportContext);
      }
      if (!this.expParams.equals("")) {
        output.writeString(5, this.expParams);
      }
      if (!this.source.equals("")) {
        output.writeString(6, this.source);
      }
      if (this.interStidContainer != null) {
        output.writeMessage(7, this.interStidContainer);
      }
      if (!this.interStExParams.equals("")) {
        output.writeString(8, this.interStExParams);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.feedType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.feedType);
      }
      if (this.subType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.subType);
      }
      if (!this.serverExpTag.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.serverExpTag);
      }
      if (!this.reportContext.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, this.reportContext);
      }
      if (!this.expParams.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(5, this.expParams);
      }
      if (!this.source.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(6, this.source);
      }
      if (this.interStidContainer != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(7, this.interStidContainer);
      }
      if (!this.interStExParams.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(8, this.interStExParams);
      }
      return size;
    }

    @Override
    public ClickFeed mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            this.subType = input.readInt32();
            break;
          case 26:
            this.serverExpTag = input.readString();
            break;
          case 34:
            this.reportContext = input.readString();
            break;
          case 42:
            this.expParams = input.readString();
            break;
          case 50:
            this.source = input.readString();
            break;
          case 58:
            if (this.interStidContainer == null) {
              this.interStidContainer = new StidContainerProto.StidContainer();
            }
            input.readMessage(this.interStidContainer);
            break;
          case 66:
            this.interStExParams = input.readString();
            break;
        }
      }
    }

    public static ClickFeed parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ClickFeed(), data);
    }

    public static ClickFeed parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new ClickFeed().mergeFrom(input);
    }
  }

  public static final class ClickLog extends MessageNano {
    private static volatile ClickLog[] _emptyArray;

    public static ClickLog[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ClickLog[0];
          }
        }
      }
      return _emptyArray;
    }

    public ClickFeed[] feed;

    public ClickLog() {
      clear();
    }

    public ClickLog clear() {
      feed = ClickFeed.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.feed != null) {
        for (int i = 0; i < this.feed.length; i++) {
          ClickFeed element = this.feed[i];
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
      if (this.feed != null) {
        for (int i = 0; i < this.feed.length; i++) {
          ClickFeed element = this.feed[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
          }
        }
      }
      return size;
    }

    @Override
    public ClickLog mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            int i = this.feed == null ? 0 : this.feed.length;
            ClickFeed[] newArray = new ClickFeed[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.feed, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new ClickFeed();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new ClickFeed();
            input.readMessage(newArray[i]);
            this.feed = newArray;
            break;
          }
        }
      }
    }

    public static ClickLog parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ClickLog(), data);
    }

    public static ClickLog parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new ClickLog().mergeFrom(input);
    }
  }
}
