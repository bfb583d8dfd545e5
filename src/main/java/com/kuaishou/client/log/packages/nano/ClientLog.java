package com.kuaishou.client.log.packages.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;

import java.io.IOException;

/**
 * The client-log report messages.
 */
public interface ClientLog {

  public static final class ReportEvent extends MessageNano {
    private static volatile ReportEvent[] _emptyArray;

    public static ReportEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ReportEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public String sessionId;
    public long clientTimestamp;
    public ClientEvent.EventPackage eventPackage;
    public ClientStat.StatPackage statPackage;
    public CommonPackage commonPackage;
    public String processName;

    public ReportEvent() {
      clear();
    }

    public ReportEvent clear() {
      sessionId = "";
      clientTimestamp = 0L;
      eventPackage = null;
      statPackage = null;
      commonPackage = null;
      processName = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.sessionId.equals("")) {
        output.writeString(1, this.sessionId);
      }
      if (this.clientTimestamp != 0L) {
        output.writeInt64(2, this.clientTimestamp);
      }
      if (this.eventPackage != null) {
        output.writeMessage(3, this.eventPackage);
      }
      if (this.statPackage != null) {
        output.writeMessage(4, this.statPackage);
      }
      if (this.commonPackage != null) {
        output.writeMessage(5, this.commonPackage);
      }
      if (!this.processName.equals("")) {
        output.writeString(6, this.processName);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.sessionId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.sessionId);
      }
      if (this.clientTimestamp != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(2, this.clientTimestamp);
      }
      if (this.eventPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, this.eventPackage);
      }
      if (this.statPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(4, this.statPackage);
      }
      if (this.commonPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(5, this.commonPackage);
      }
      if (!this.processName.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(6, this.processName);
      }
      return size;
    }

    @Override
    public ReportEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            this.sessionId = input.readString();
            break;
          case 16:
            this.clientTimestamp = input.readInt64();
            break;
          case 26:
            if (this.eventPackage == null) {
              this.eventPackage = new ClientEvent.EventPackage();
            }
            input.readMessage(this.eventPackage);
            break;
          case 34:
            if (this.statPackage == null) {
              this.statPackage = new ClientStat.StatPackage();
            }
            input.readMessage(this.statPackage);
            break;
          case 42:
            if (this.commonPackage == null) {
              this.commonPackage = new CommonPackage();
            }
            input.readMessage(this.commonPackage);
            break;
          case 50:
            this.processName = input.readString();
            break;
        }
      }
    }

    public static ReportEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ReportEvent(), data);
    }

    public static ReportEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new ReportEvent().mergeFrom(input);
    }
  }

  public static final class BatchReportEvent extends MessageNano {
    private static volatile BatchReportEvent[] _emptyArray;

    public static BatchReportEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new BatchReportEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public ReportEvent[] event;

    public BatchReportEvent() {
      clear();
    }

    public BatchReportEvent clear() {
      event = ReportEvent.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.event != null) {
        for (int i = 0; i < this.event.length; i++) {
          ReportEvent element = this.event[i];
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
      if (this.event != null) {
        for (int i = 0; i < this.event.length; i++) {
          ReportEvent element = this.event[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
          }
        }
      }
      return size;
    }

    @Override
    public BatchReportEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            int i = this.event == null ? 0 : this.event.length;
            ReportEvent[] newArray = new ReportEvent[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.event, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new ReportEvent();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new ReportEvent();
            input.readMessage(newArray[i]);
            this.event = newArray;
            break;
          }
        }
      }
    }

    public static BatchReportEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new BatchReportEvent(), data);
    }

    public static BatchReportEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new BatchReportEvent().mergeFrom(input);
    }
  }

  public static final class CommonPackage extends MessageNano {
    private static volatile CommonPackage[] _emptyArray;

    public static CommonPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new CommonPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public String globalAttr;
    public IdentityPackage identityPackage;

    public CommonPackage() {
      clear();
    }

    public CommonPackage clear() {
      globalAttr = "";
      identityPackage = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.globalAttr.equals("")) {
        output.writeString(1, this.globalAttr);
      }
      if (this.identityPackage != null) {
        output.writeMessage(2, this.identityPackage);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.globalAttr.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.globalAttr);
      }
      if (this.identityPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, this.identityPackage);
      }
      return size;
    }

    @Override
    public CommonPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            this.globalAttr = input.readString();
            break;
          case 18:
            if (this.identityPackage == null) {
              this.identityPackage = new IdentityPackage();
            }
            input.readMessage(this.identityPackage);
            break;
        }
      }
    }

    public static CommonPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new CommonPackage(), data);
    }

    public static CommonPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new CommonPackage().mergeFrom(input);
    }
  }

  public static final class IdentityPackage extends MessageNano {
    private static volatile IdentityPackage[] _emptyArray;

    public static IdentityPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new IdentityPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public long userId;
    public String pUserId;

    public IdentityPackage() {
      clear();
    }

    public IdentityPackage clear() {
      userId = 0L;
      pUserId = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.userId != 0L) {
        output.writeInt64(1, this.userId);
      }
      if (!this.pUserId.equals("")) {
        output.writeString(2, this.pUserId);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.userId != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.userId);
      }
      if (!this.pUserId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.pUserId);
      }
      return size;
    }

    @Override
    public IdentityPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            this.userId = input.readInt64();
            break;
          case 18:
            this.pUserId = input.readString();
            break;
        }
      }
    }

    public static IdentityPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new IdentityPackage(), data);
    }

    public static IdentityPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new IdentityPackage().mergeFrom(input);
    }
  }
}
