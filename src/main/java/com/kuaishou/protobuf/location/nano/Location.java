package com.kuaishou.protobuf.location.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Location messages (protobuf-nano).
 */
public interface Location {

  /** A latitude and longitude, as the request headers carry it (Base64 of the encoded message). */
  public static final class LatitudeLongitudeInfo extends MessageNano {
    public double latitude;
    public double longitude;

    public LatitudeLongitudeInfo() {
      clear();
    }

    public LatitudeLongitudeInfo clear() {
      latitude = 0D;
      longitude = 0D;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (Double.doubleToLongBits(this.latitude) != Double.doubleToLongBits(0D)) {
        output.writeDouble(1, this.latitude);
      }
      if (Double.doubleToLongBits(this.longitude) != Double.doubleToLongBits(0D)) {
        output.writeDouble(2, this.longitude);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (Double.doubleToLongBits(this.latitude) != Double.doubleToLongBits(0D)) {
        size += CodedOutputByteBufferNano.computeDoubleSize(1, this.latitude);
      }
      if (Double.doubleToLongBits(this.longitude) != Double.doubleToLongBits(0D)) {
        size += CodedOutputByteBufferNano.computeDoubleSize(2, this.longitude);
      }
      return size;
    }

    @Override
    public LatitudeLongitudeInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 9:
            this.latitude = input.readDouble();
            break;
          case 17:
            this.longitude = input.readDouble();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }

    public static LatitudeLongitudeInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new LatitudeLongitudeInfo(), data);
    }
  }
}
