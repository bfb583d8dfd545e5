package com.kuaishou.client.log.task.detail.packages.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The client-log task detail messages.
 */
public interface ClientTaskDetail {

  public static final class HttpDnsResolvePackage extends MessageNano {
    public static final class IpEntity extends MessageNano {
      private static volatile IpEntity[] _emptyArray;

      public static IpEntity[] emptyArray() {
        if (_emptyArray == null) {
          synchronized (InternalNano.LAZY_INIT_LOCK) {
            if (_emptyArray == null) {
              _emptyArray = new IpEntity[0];
            }
          }
        }
        return _emptyArray;
      }

      public String ip;
      public String host;
      public String resolver;
      public long rtt;
      public long expireDate;

      public IpEntity() {
        clear();
      }

      public IpEntity clear() {
        ip = "";
        host = "";
        resolver = "";
        rtt = 0L;
        expireDate = 0L;
        cachedSize = -1;
        return this;
      }

      @Override
      public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.ip.equals("")) {
          output.writeString(1, this.ip);
        }
        if (!this.host.equals("")) {
          output.writeString(2, this.host);
        }
        if (!this.resolver.equals("")) {
          output.writeString(3, this.resolver);
        }
        if (this.rtt != 0L) {
          output.writeInt64(4, this.rtt);
        }
        if (this.expireDate != 0L) {
          output.writeInt64(5, this.expireDate);
        }
        super.writeTo(output);
      }

      @Override
      protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.ip.equals("")) {
          size += CodedOutputByteBufferNano.computeStringSize(1, this.ip);
        }
        if (!this.host.equals("")) {
          size += CodedOutputByteBufferNano.computeStringSize(2, this.host);
        }
        if (!this.resolver.equals("")) {
          size += CodedOutputByteBufferNano.computeStringSize(3, this.resolver);
        }
        if (this.rtt != 0L) {
          size += CodedOutputByteBufferNano.computeInt64Size(4, this.rtt);
        }
        if (this.expireDate != 0L) {
          size += CodedOutputByteBufferNano.computeInt64Size(5, this.expireDate);
        }
        return size;
      }

      @Override
      public IpEntity mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
              this.ip = input.readString();
              break;
            case 18:
              this.host = input.readString();
              break;
            case 26:
              this.resolver = input.readString();
              break;
            case 32:
              this.rtt = input.readInt64();
              break;
            case 40:
              this.expireDate = input.readInt64();
              break;
          }
        }
      }

      public static IpEntity parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new IpEntity(), data);
      }

      public static IpEntity parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new IpEntity().mergeFrom(input);
      }
    }

    private static volatile HttpDnsResolvePackage[] _emptyArray;

    public static HttpDnsResolvePackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new HttpDnsResolvePackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public String domain;
    public long queryTimeout;
    public long pingTimeout;
    public long ipExpireDuration;
    public long networkResolvedTimeCost;
    public IpEntity[] networkResolvedCdnIp;
    public long localResolvedTimeCost;
    public IpEntity[] localResolvedCdnIp;
    public long pingTimeCost;
    public IpEntity[] pingIp;
    public IpEntity bestResult;
    public boolean enableCrossPlatform;
    public String pingDetails;
    public String networkResolvedClientIp;
    public boolean isCronet;

    public HttpDnsResolvePackage() {
      clear();
    }

    public HttpDnsResolvePackage clear() {
      domain = "";
      queryTimeout = 0L;
      pingTimeout = 0L;
      ipExpireDuration = 0L;
      networkResolvedTimeCost = 0L;
      networkResolvedCdnIp = IpEntity.emptyArray();
      localResolvedTimeCost = 0L;
      localResolvedCdnIp = IpEntity.emptyArray();
      pingTimeCost = 0L;
      pingIp = IpEntity.emptyArray();
      bestResult = null;
      enableCrossPlatform = false;
      pingDetails = "";
      networkResolvedClientIp = "";
      isCronet = false;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.domain.equals("")) {
        output.writeString(1, this.domain);
      }
      if (this.queryTimeout != 0L) {
        output.writeInt64(2, this.queryTimeout);
      }
      if (this.pingTimeout != 0L) {
        output.writeInt64(3, this.pingTimeout);
      }
      if (this.ipExpireDuration != 0L) {
        output.writeInt64(4, this.ipExpireDuration);
      }
      if (this.networkResolvedTimeCost != 0L) {
        output.writeInt64(5, this.networkResolvedTimeCost);
      }
      if (this.networkResolvedCdnIp != null) {
        for (int i = 0; i < this.networkResolvedCdnIp.length; i++) {
          IpEntity element = this.networkResolvedCdnIp[i];
          if (element != null) {
            output.writeMessage(6, element);
          }
        }
      }
      if (this.localResolvedTimeCost != 0L) {
        output.writeInt64(7, this.localResolvedTimeCost);
      }
      if (this.localResolvedCdnIp != null) {
        for (int i = 0; i < this.localResolvedCdnIp.length; i++) {
          IpEntity element = this.localResolvedCdnIp[i];
          if (element != null) {
            output.writeMessage(8, element);
          }
        }
      }
      if (this.pingTimeCost != 0L) {
        output.writeInt64(9, this.pingTimeCost);
      }
      if (this.pingIp != null) {
        for (int i = 0; i < this.pingIp.length; i++) {
          IpEntity element = this.pingIp[i];
          if (element != null) {
            output.writeMessage(10, element);
          }
        }
      }
      if (this.bestResult != null) {
        output.writeMessage(11, this.bestResult);
      }
      if (this.enableCrossPlatform != false) {
        output.writeBool(12, this.enableCrossPlatform);
      }
      if (!this.pingDetails.equals("")) {
        output.writeString(13, this.pingDetails);
      }
      if (!this.networkResolvedClientIp.equals("")) {
        output.writeString(14, this.networkResolvedClientIp);
      }
      if (this.isCronet != false) {
        output.writeBool(15, this.isCronet);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.domain.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.domain);
      }
      if (this.queryTimeout != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(2, this.queryTimeout);
      }
      if (this.pingTimeout != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(3, this.pingTimeout);
      }
      if (this.ipExpireDuration != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(4, this.ipExpireDuration);
      }
      if (this.networkResolvedTimeCost != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(5, this.networkResolvedTimeCost);
      }
      if (this.networkResolvedCdnIp != null) {
        for (int i = 0; i < this.networkResolvedCdnIp.length; i++) {
          IpEntity element = this.networkResolvedCdnIp[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(6, element);
          }
        }
      }
      if (this.localResolvedTimeCost != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(7, this.localResolvedTimeCost);
      }
      if (this.localResolvedCdnIp != null) {
        for (int i = 0; i < this.localResolvedCdnIp.length; i++) {
          IpEntity element = this.localResolvedCdnIp[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(8, element);
          }
        }
      }
      if (this.pingTimeCost != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(9, this.pingTimeCost);
      }
      if (this.pingIp != null) {
        for (int i = 0; i < this.pingIp.length; i++) {
          IpEntity element = this.pingIp[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(10, element);
          }
        }
      }
      if (this.bestResult != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(11, this.bestResult);
      }
      if (this.enableCrossPlatform != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(12, this.enableCrossPlatform);
      }
      if (!this.pingDetails.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(13, this.pingDetails);
      }
      if (!this.networkResolvedClientIp.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(14, this.networkResolvedClientIp);
      }
      if (this.isCronet != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(15, this.isCronet);
      }
      return size;
    }

    @Override
    public HttpDnsResolvePackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            this.domain = input.readString();
            break;
          case 16:
            this.queryTimeout = input.readInt64();
            break;
          case 24:
            this.pingTimeout = input.readInt64();
            break;
          case 32:
            this.ipExpireDuration = input.readInt64();
            break;
          case 40:
            this.networkResolvedTimeCost = input.readInt64();
            break;
          case 50: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
            int i = this.networkResolvedCdnIp == null ? 0 : this.networkResolvedCdnIp.length;
            IpEntity[] newArray = new IpEntity[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.networkResolvedCdnIp, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new IpEntity();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new IpEntity();
            input.readMessage(newArray[i]);
            this.networkResolvedCdnIp = newArray;
            break;
          }
          case 56:
            this.localResolvedTimeCost = input.readInt64();
            break;
          case 66: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 66);
            int i = this.localResolvedCdnIp == null ? 0 : this.localResolvedCdnIp.length;
            IpEntity[] newArray = new IpEntity[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.localResolvedCdnIp, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new IpEntity();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new IpEntity();
            input.readMessage(newArray[i]);
            this.localResolvedCdnIp = newArray;
            break;
          }
          case 72:
            this.pingTimeCost = input.readInt64();
            break;
          case 82: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 82);
            int i = this.pingIp == null ? 0 : this.pingIp.length;
            IpEntity[] newArray = new IpEntity[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.pingIp, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new IpEntity();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new IpEntity();
            input.readMessage(newArray[i]);
            this.pingIp = newArray;
            break;
          }
          case 90:
            if (this.bestResult == null) {
              this.bestResult = new IpEntity();
            }
            input.readMessage(this.bestResult);
            break;
          case 96:
            this.enableCrossPlatform = input.readBool();
            break;
          case 106:
            this.pingDetails = input.readString();
            break;
          case 114:
            this.networkResolvedClientIp = input.readString();
            break;
          case 120:
            this.isCronet = input.readBool();
            break;
        }
      }
    }

    public static HttpDnsResolvePackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new HttpDnsResolvePackage(), data);
    }

    public static HttpDnsResolvePackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new HttpDnsResolvePackage().mergeFrom(input);
    }
  }

  public static final class TaskDetailPackage extends MessageNano {
    private static volatile TaskDetailPackage[] _emptyArray;

    public static TaskDetailPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new TaskDetailPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public HttpDnsResolvePackage httpDnsResolvePackage;
    public DeviceDetailPackage deviceDetailPackage;
    public BatchHttpDnsResolvePackage batchHttpDnsResolvePackage;

    public TaskDetailPackage() {
      clear();
    }

    public TaskDetailPackage clear() {
      httpDnsResolvePackage = null;
      deviceDetailPackage = null;
      batchHttpDnsResolvePackage = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.httpDnsResolvePackage != null) {
        output.writeMessage(1, this.httpDnsResolvePackage);
      }
      if (this.deviceDetailPackage != null) {
        output.writeMessage(2, this.deviceDetailPackage);
      }
      if (this.batchHttpDnsResolvePackage != null) {
        output.writeMessage(3, this.batchHttpDnsResolvePackage);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.httpDnsResolvePackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, this.httpDnsResolvePackage);
      }
      if (this.deviceDetailPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, this.deviceDetailPackage);
      }
      if (this.batchHttpDnsResolvePackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, this.batchHttpDnsResolvePackage);
      }
      return size;
    }

    @Override
    public TaskDetailPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            if (this.httpDnsResolvePackage == null) {
              this.httpDnsResolvePackage = new HttpDnsResolvePackage();
            }
            input.readMessage(this.httpDnsResolvePackage);
            break;
          case 18:
            if (this.deviceDetailPackage == null) {
              this.deviceDetailPackage = new DeviceDetailPackage();
            }
            input.readMessage(this.deviceDetailPackage);
            break;
          case 26:
            if (this.batchHttpDnsResolvePackage == null) {
              this.batchHttpDnsResolvePackage = new BatchHttpDnsResolvePackage();
            }
            input.readMessage(this.batchHttpDnsResolvePackage);
            break;
        }
      }
    }

    public static TaskDetailPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new TaskDetailPackage(), data);
    }

    public static TaskDetailPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new TaskDetailPackage().mergeFrom(input);
    }
  }

  public static final class BatchHttpDnsResolvePackage extends MessageNano {
    private static volatile BatchHttpDnsResolvePackage[] _emptyArray;

    public static BatchHttpDnsResolvePackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new BatchHttpDnsResolvePackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public String[] domain;
    public String networkId;
    public boolean enableCrossPlatform;

    public BatchHttpDnsResolvePackage() {
      clear();
    }

    public BatchHttpDnsResolvePackage clear() {
      domain = WireFormatNano.EMPTY_STRING_ARRAY;
      networkId = "";
      enableCrossPlatform = false;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.domain != null) {
        for (int i = 0; i < this.domain.length; i++) {
          String element = this.domain[i];
          if (element != null) {
            output.writeString(1, element);
          }
        }
      }
      if (!this.networkId.equals("")) {
        output.writeString(2, this.networkId);
      }
      if (this.enableCrossPlatform != false) {
        output.writeBool(3, this.enableCrossPlatform);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.domain != null) {
        for (int i = 0; i < this.domain.length; i++) {
          String element = this.domain[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeStringSize(1, element);
          }
        }
      }
      if (!this.networkId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.networkId);
      }
      if (this.enableCrossPlatform != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(3, this.enableCrossPlatform);
      }
      return size;
    }

    @Override
    public BatchHttpDnsResolvePackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            int i = this.domain == null ? 0 : this.domain.length;
            String[] newArray = new String[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.domain, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = input.readString();
              input.readTag();
            }
            newArray[i] = input.readString();
            this.domain = newArray;
            break;
          }
          case 18:
            this.networkId = input.readString();
            break;
          case 24:
            this.enableCrossPlatform = input.readBool();
            break;
        }
      }
    }

    public static BatchHttpDnsResolvePackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new BatchHttpDnsResolvePackage(), data);
    }

    public static BatchHttpDnsResolvePackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new BatchHttpDnsResolvePackage().mergeFrom(input);
    }
  }

  public static final class DeviceDetailPackage extends MessageNano {
    private static volatile DeviceDetailPackage[] _emptyArray;

    public static DeviceDetailPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new DeviceDetailPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public DeviceDetailPackage() {
      clear();
    }

    public DeviceDetailPackage clear() {
      cachedSize = -1;
      return this;
    }

    @Override
    public DeviceDetailPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

    public static DeviceDetailPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new DeviceDetailPackage(), data);
    }

    public static DeviceDetailPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new DeviceDetailPackage().mergeFrom(input);
    }
  }
}
