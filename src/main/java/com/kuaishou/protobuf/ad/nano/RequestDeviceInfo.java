/*
 * Nano protobuf message carrying seven string device identifiers and two int32 screen dimensions.
 * clear() resets every field to an empty string or 0 and invalidates the cached size.
 * computeSerializedSize and writeTo both skip fields left at those defaults and must stay in step,
 * so the written length matches the computed one. parseFrom builds a fresh instance and hands off
 * to mergeFrom, which reads tags until input ends. The constructor and every method except clear
 * and emptyArray first ask PatchProxy and return its result instead whenever it supplies one.
 */
package com.kuaishou.protobuf.ad.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.IOException;

public final class RequestDeviceInfo extends MessageNano {
  /**
   * Shared zero-length array created lazily by emptyArray(); volatile so the unlocked null check
   * sees a fully published value.
   */
  private static volatile RequestDeviceInfo[] _emptyArray;

  public String deviceId;

  public String imei;

  public String idfa;

  public String androidId;

  public String oaid;

  public String mac;

  public String idfv;

  public int screenWidth;

  public int screenHeight;

  public RequestDeviceInfo() {
    // When PatchProxy reports that it handled construction, the clear() call below is skipped.
    if (PatchProxy.applyVoid(this, RequestDeviceInfo.class, "1")) {
        return;
    }
    clear();
  }

  /**
   * Double-checked locking on InternalNano.LAZY_INIT_LOCK creates the array at most once and hands
   * the same instance to every caller.
   */
  public static RequestDeviceInfo[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new RequestDeviceInfo[0];
        }
      }
    }
    return _emptyArray;
  }

  public RequestDeviceInfo clear() {
    deviceId = "";
    imei = "";
    idfa = "";
    androidId = "";
    oaid = "";
    mac = "";
    idfv = "";
    screenWidth = 0;
    screenHeight = 0;
    // -1 marks the serialized size as not yet computed, so the next size query recomputes it after
    // the reset.
    cachedSize = -1;
    return this;
  }

  @Override
  public int computeSerializedSize() {
    // Any result other than the PatchProxyResult.class marker replaces the computed size.
    Object result = PatchProxy.apply(this, RequestDeviceInfo.class, "3");
    if (result != PatchProxyResult.class) {
        return ((Number) result).intValue();
    }
    // Starts from the base class size so its contribution is counted; writeTo likewise ends with
    // super.writeTo.
    int size = super.computeSerializedSize();
    // Empty strings are not counted, matching writeTo: with only deviceId set, the size is one tag
    // byte, a length varint and the string's UTF-8 bytes.
    if (!this.deviceId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.deviceId);
    }
    if (!this.imei.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.imei);
    }
    if (!this.idfa.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(3, this.idfa);
    }
    if (!this.androidId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(4, this.androidId);
    }
    if (!this.oaid.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(5, this.oaid);
    }
    if (!this.mac.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(6, this.mac);
    }
    if (!this.idfv.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(7, this.idfv);
    }
    // Zero ints are skipped the same way; a negative int32 is sign-extended and costs a 10-byte
    // varint.
    if (this.screenWidth != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(8, this.screenWidth);
    }
    if (this.screenHeight != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(9, this.screenHeight);
    }
    return size;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (PatchProxy.applyVoidOneRefs(output, this, RequestDeviceInfo.class, "2")) {
        return;
    }
    // Fields are written in ascending field number under the same skip rules as
    // computeSerializedSize; any difference would make the output disagree with the cached size.
    if (!this.deviceId.equals("")) {
      output.writeString(1, this.deviceId);
    }
    if (!this.imei.equals("")) {
      output.writeString(2, this.imei);
    }
    if (!this.idfa.equals("")) {
      output.writeString(3, this.idfa);
    }
    if (!this.androidId.equals("")) {
      output.writeString(4, this.androidId);
    }
    if (!this.oaid.equals("")) {
      output.writeString(5, this.oaid);
    }
    if (!this.mac.equals("")) {
      output.writeString(6, this.mac);
    }
    if (!this.idfv.equals("")) {
      output.writeString(7, this.idfv);
    }
    if (this.screenWidth != 0) {
      output.writeInt32(8, this.screenWidth);
    }
    if (this.screenHeight != 0) {
      output.writeInt32(9, this.screenHeight);
    }
    super.writeTo(output);
  }

  public static RequestDeviceInfo parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    Object result = PatchProxy.applyOneRefs(data, null, RequestDeviceInfo.class, "5");
    if (result != PatchProxyResult.class) {
        return (RequestDeviceInfo) result;
    }
    // Wraps the byte array and parses into a new instance; malformed bytes raise
    // InvalidProtocolBufferNanoException.
    return MessageNano.mergeFrom(new RequestDeviceInfo(), data);
  }

  public static RequestDeviceInfo parseFrom(CodedInputByteBufferNano input)
      throws IOException {
    Object result = PatchProxy.applyOneRefs(input, null, RequestDeviceInfo.class, "6");
    if (result != PatchProxyResult.class) {
        return (RequestDeviceInfo) result;
    }
    return new RequestDeviceInfo().mergeFrom(input);
  }

  @Override
  public RequestDeviceInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
    Object result = PatchProxy.applyOneRefs(input, this, RequestDeviceInfo.class, "4");
    if (result != PatchProxyResult.class) {
        return (RequestDeviceInfo) result;
    }
    while (true) {
      // Each tag is field number times 8 plus wire type: 10 is field 1 with wire type 2
      // (length-delimited string), and 64 is field 8 with wire type 0 (varint).
      int tag = input.readTag();
      switch (tag) {
        // readTag returns 0 at end of input, which ends the merge.
        case 0:
          return this;
        default: {
          // Unrecognised fields are skipped; parseUnknownField returns false on an end-group tag,
          // which also stops parsing.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        case 10: {
          // A repeated occurrence of the same tag overwrites the earlier value, so the last one
          // wins.
          this.deviceId = input.readString();
          break;
        }
        case 18: {
          this.imei = input.readString();
          break;
        }
        case 26: {
          this.idfa = input.readString();
          break;
        }
        case 34: {
          this.androidId = input.readString();
          break;
        }
        case 42: {
          this.oaid = input.readString();
          break;
        }
        case 50: {
          this.mac = input.readString();
          break;
        }
        case 58: {
          this.idfv = input.readString();
          break;
        }
        case 64: {
          this.screenWidth = input.readInt32();
          break;
        }
        case 72: {
          this.screenHeight = input.readInt32();
          break;
        }
      }
    }
  }
}
