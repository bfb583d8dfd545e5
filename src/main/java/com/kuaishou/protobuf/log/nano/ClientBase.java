/*
 * Defines protobuf-nano message classes for client log records: experiment name/value pairs,
 * device, application, identity, location and network details, plus int constant groups for
 * third-party platforms and network types. Each message class follows one pattern: clear() sets
 * defaults, computeSerializedSize() and writeTo() emit only fields that differ from those
 * defaults, and mergeFrom() reads tagged fields until end of input. Every public method first
 * calls PatchProxy, and when it reports a result (any value other than the PatchProxyResult.class
 * sentinel, or true for void methods) that outcome replaces the generated body. parseFrom builds a
 * fresh instance, whose constructor runs clear(), and then merges the input into it.
 */
package com.kuaishou.protobuf.log.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Serves as a namespace only: member classes of an interface are implicitly public and static, so
 * callers write ClientBase.Experiment and so on without an outer instance.
 */
public interface ClientBase {
  /**
   * SOURCE retention keeps this annotation out of the class file; the values are plain int
   * constants and nothing at runtime restricts a field to them.
   */
  @Retention(RetentionPolicy.SOURCE)
  @interface ThirdPartyPlatform {
    /**
     * Codes run from 0 to 34 with no gaps; a new entry should take the next unused number so
     * values already stored keep their meaning.
     */
    int UNKNOWN_THIRD_PARTY = 0;
    int EMAIL = 1;
    int PHONE = 2;
    int WECHAT_TIMELINE = 3;
    int QQ_ZONE = 4;
    int WECHAT = 5;
    int QQ = 6;
    int SINA_WEIBO = 7;
    int FACEBOOK = 8;
    int TWITTER = 9;
    int WHATS_APP = 10;
    int MESSENGER = 11;
    int YOUTUBE = 12;
    int PINTEREST = 13;
    int KAKAOTALK = 14;
    int KIK = 15;
    int INSTAGRAM = 16;
    int VK = 17;
    int VIBER = 18;
    int LINE = 19;
    int BBM = 20;
    int GOOGLE = 21;
    int NAVER = 22;
    int KAKAOTALK_STORY = 23;
    int COPY_LINK = 24;
    int IM_FRIEND = 25;
    int ZALO = 26;
    int TELEGRAM = 27;
    int GOOGLEPLUS = 28;
    int MORE = 29;
    int FACEBOOK_LITE = 30;
    int INSTAGRAM_STORY = 31;
    int MESSENGER_LITE = 32;
    int TWITTER_LITE = 33;
    int SMS = 34;
  }

  /**
   * Holds two string fields, numbered 1 and 2 on the wire; empty strings count as absent and are
   * neither sized nor written.
   */
  final class Experiment extends MessageNano {

    /**
     * Shared zero-length array created once on first use; volatile so the double-checked read in
     * emptyArray() sees a fully built array.
     */
    private static volatile Experiment[] _emptyArray;
    
    public String name;
    
    public String value;

    public Experiment() {
      // The key "1" names the constructor to PatchProxy; in each class here "2" is writeTo, "3"
      // computeSerializedSize, "4" mergeFrom, "5" parseFrom(byte[]) and "6"
      // parseFrom(CodedInputByteBufferNano). When applyVoid returns true, clear() does not run
      // here.
      if (PatchProxy.applyVoid(this, Experiment.class, "1")) {
        return;
      }
      clear();
    }

    public static Experiment[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          // The second check under the lock stops two threads that both saw null from each
          // creating an array.
          if (_emptyArray == null) {
            _emptyArray = new Experiment[0];
          }
        }
      }
      return _emptyArray;
    }

    public static Experiment parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      // A null receiver marks a static call; any result other than the PatchProxyResult.class
      // sentinel is cast and returned as the parsed message.
      Object result = PatchProxy.applyOneRefs(data, null, Experiment.class, "5");
      if (result != PatchProxyResult.class) {
        return (Experiment) result;
      }
      // Parses the whole array into a freshly cleared instance; malformed bytes surface as
      // InvalidProtocolBufferNanoException.
      return MessageNano.mergeFrom(new Experiment(), data);
    }

    public static Experiment parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      Object result = PatchProxy.applyOneRefs(input, null, Experiment.class, "6");
      if (result != PatchProxyResult.class) {
        return (Experiment) result;
      }
      // Reads from the stream's current position until readTag returns 0, meaning end of input or
      // the current limit.
      return new Experiment().mergeFrom(input);
    }

    public Experiment clear() {
      name = "";
      value = "";
      // -1 marks the cached serialized size as unknown, so the next size query recomputes it
      // instead of reusing a value from before the reset.
      cachedSize = -1;
      return this;
    }

    @Override
    public int computeSerializedSize() {
      Object result = PatchProxy.apply(this, Experiment.class, "3");
      if (result != PatchProxyResult.class) {
        return ((Number)result).intValue();
      }
      // Starting from the base-class size keeps this total in step with writeTo, which ends with
      // super.writeTo.
      int size = super.computeSerializedSize();
      // These conditions must match writeTo exactly: the computed size frames the message when it
      // is embedded, so a mismatch would misalign the bytes that follow. Example: name "ab" costs
      // 1 tag byte + 1 length byte + 2 data bytes = 4.
      if (!this.name.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
      }
      if (!this.value.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.value);
      }
      return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (PatchProxy.applyVoidOneRefs(output, this, Experiment.class, "2")) {
        return;
      }
      // Empty strings are skipped, so a reader cannot tell an empty value from an unset one; both
      // decode to "" after clear().
      if (!this.name.equals("")) {
        output.writeString(1, this.name);
      }
      if (!this.value.equals("")) {
        output.writeString(2, this.value);
      }
      super.writeTo(output);
    }

    @Override
    public Experiment mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
      Object result = PatchProxy.applyOneRefs(input, this, Experiment.class, "4");
      if (result != PatchProxyResult.class) {
        return (Experiment) result;
      }
      // Fields are assigned as they arrive and nothing is cleared first, so merging into an
      // existing instance keeps fields absent from the input, and a field seen twice keeps its
      // last value.
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          // readTag returns 0 at end of input, which ends the merge normally.
          case 0:
            return this;
          default: {
            // Tags for field numbers not handled here are skipped and the loop continues;
            // parseUnknownField returns false for an end-group tag, which also ends this message.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // Tag = field number << 3 | wire type: 10 is field 1 with wire type 2
          // (length-delimited), 18 is field 2 with the same type. Listing default first does not
          // matter, since switch matches cases by value.
          case 10: {
            this.name = input.readString();
            break;
          }
          case 18: {
            this.value = input.readString();
            break;
          }
        }
      }
    }
  }

  /**
   * Same layout as Experiment: two strings as fields 1 and 2, omitted when empty.
   */
  final class DevicePackage extends MessageNano {

    private static volatile DevicePackage[] _emptyArray;
    
    public String osVersion;
    
    public String model;

    public DevicePackage() {
      // Uses the same key numbering as Experiment; passing DevicePackage.class tells the proxy
      // which class the key belongs to.
      if (PatchProxy.applyVoid(this, DevicePackage.class, "1")) {
        return;
      }
      clear();
    }

    public static DevicePackage[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new DevicePackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public static DevicePackage parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      Object result = PatchProxy.applyOneRefs(data, null, DevicePackage.class, "5");
      if (result != PatchProxyResult.class) {
        return (DevicePackage) result;
      }
      return MessageNano.mergeFrom(new DevicePackage(), data);
    }

    public static DevicePackage parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      Object result = PatchProxy.applyOneRefs(input, null, DevicePackage.class, "6");
      if (result != PatchProxyResult.class) {
        return (DevicePackage) result;
      }
      return new DevicePackage().mergeFrom(input);
    }

    public DevicePackage clear() {
      osVersion = "";
      model = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public int computeSerializedSize() {
      Object result = PatchProxy.apply(this, DevicePackage.class, "3");
      if (result != PatchProxyResult.class) {
        return ((Number)result).intValue();
      }
      int size = super.computeSerializedSize();
      // Both strings must be non-null before sizing or writing, because equals is called on them;
      // clear() sets them to "".
      if (!this.osVersion.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.osVersion);
      }
      if (!this.model.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.model);
      }
      return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (PatchProxy.applyVoidOneRefs(output, this, DevicePackage.class, "2")) {
        return;
      }
      if (!this.osVersion.equals("")) {
        output.writeString(1, this.osVersion);
      }
      if (!this.model.equals("")) {
        output.writeString(2, this.model);
      }
      super.writeTo(output);
    }

    @Override
    public DevicePackage mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
      Object result = PatchProxy.applyOneRefs(input, this, DevicePackage.class, "4");
      if (result != PatchProxyResult.class) {
        return (DevicePackage) result;
      }
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            this.osVersion = input.readString();
            break;
          }
          case 18: {
            this.model = input.readString();
            break;
          }
        }
      }
    }
  }

  /**
   * Mixes three strings (fields 1 to 3), an int32 (field 4) and two booleans (fields 5 and 6);
   * zero and false count as unset and are never written.
   */
  final class ApplicationPackage extends MessageNano {

    private static volatile ApplicationPackage[] _emptyArray;
    
    public String packageName;
    
    public String name;
    
    public String versionName;
    
    /**
     * Written as a varint; a negative value takes ten bytes because int32 is sign-extended to 64
     * bits on the wire.
     */
    public int versionCode;
    
    public boolean system;
    
    public boolean running;

    public ApplicationPackage() {
      if (PatchProxy.applyVoid(this, ApplicationPackage.class, "1")) {
        return;
      }
      clear();
    }

    public static ApplicationPackage[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ApplicationPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public static ApplicationPackage parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      Object result = PatchProxy.applyOneRefs(data, null, ApplicationPackage.class, "5");
      if (result != PatchProxyResult.class) {
        return (ApplicationPackage) result;
      }
      return MessageNano.mergeFrom(new ApplicationPackage(), data);
    }

    public static ApplicationPackage parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      Object result = PatchProxy.applyOneRefs(input, null, ApplicationPackage.class, "6");
      if (result != PatchProxyResult.class) {
        return (ApplicationPackage) result;
      }
      return new ApplicationPackage().mergeFrom(input);
    }

    public ApplicationPackage clear() {
      packageName = "";
      name = "";
      versionName = "";
      versionCode = 0;
      system = false;
      running = false;
      cachedSize = -1;
      return this;
    }

    @Override
    public int computeSerializedSize() {
      Object result = PatchProxy.apply(this, ApplicationPackage.class, "3");
      if (result != PatchProxyResult.class) {
        return ((Number)result).intValue();
      }
      int size = super.computeSerializedSize();
      if (!this.packageName.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.packageName);
      }
      if (!this.name.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.name);
      }
      if (!this.versionName.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.versionName);
      }
      // Example: versionCode 300 costs 1 tag byte + 2 varint bytes = 3, while versionCode 0 adds
      // nothing.
      if (this.versionCode != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, this.versionCode);
      }
      // A true bool costs 2 bytes, its one-byte tag plus one value byte; false costs nothing.
      if (this.system != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(5, this.system);
      }
      if (this.running != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(6, this.running);
      }
      return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (PatchProxy.applyVoidOneRefs(output, this, ApplicationPackage.class, "2")) {
        return;
      }
      if (!this.packageName.equals("")) {
        output.writeString(1, this.packageName);
      }
      if (!this.name.equals("")) {
        output.writeString(2, this.name);
      }
      if (!this.versionName.equals("")) {
        output.writeString(3, this.versionName);
      }
      if (this.versionCode != 0) {
        output.writeInt32(4, this.versionCode);
      }
      if (this.system != false) {
        output.writeBool(5, this.system);
      }
      if (this.running != false) {
        output.writeBool(6, this.running);
      }
      // Base-class output goes last, after the known fields in field-number order.
      super.writeTo(output);
    }

    @Override
    public ApplicationPackage mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
      Object result = PatchProxy.applyOneRefs(input, this, ApplicationPackage.class, "4");
      if (result != PatchProxyResult.class) {
        return (ApplicationPackage) result;
      }
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            this.packageName = input.readString();
            break;
          }
          case 18: {
            this.name = input.readString();
            break;
          }
          case 26: {
            this.versionName = input.readString();
            break;
          }
          // 32 is field 4 with wire type 0 (varint), and 40 and 48 are fields 5 and 6 with the
          // same wire type. Field 4 sent with any other wire type does not match here and goes to
          // the skip path.
          case 32: {
            this.versionCode = input.readInt32();
            break;
          }
          case 40: {
            this.system = input.readBool();
            break;
          }
          case 48: {
            this.running = input.readBool();
            break;
          }
        }
      }
    }
  }

  /**
   * Four string fields numbered 1 to 4, each omitted when empty; their tags are 10, 18, 26 and 34,
   * stepping by 8 because the field number sits above the three wire-type bits.
   */
  final class IdentityPackage extends MessageNano {

    private static volatile IdentityPackage[] _emptyArray;
    
    public String deviceId;
    
    public String userId;
    
    public String iuId;
    
    public String globalId;

    public IdentityPackage() {
      if (PatchProxy.applyVoid(this, IdentityPackage.class, "1")) {
        return;
      }
      clear();
    }

    public static IdentityPackage[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new IdentityPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public static IdentityPackage parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      Object result = PatchProxy.applyOneRefs(data, null, IdentityPackage.class, "5");
      if (result != PatchProxyResult.class) {
        return (IdentityPackage) result;
      }
      return MessageNano.mergeFrom(new IdentityPackage(), data);
    }

    public static IdentityPackage parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      Object result = PatchProxy.applyOneRefs(input, null, IdentityPackage.class, "6");
      if (result != PatchProxyResult.class) {
        return (IdentityPackage) result;
      }
      return new IdentityPackage().mergeFrom(input);
    }

    public IdentityPackage clear() {
      deviceId = "";
      userId = "";
      iuId = "";
      globalId = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public int computeSerializedSize() {
      Object result = PatchProxy.apply(this, IdentityPackage.class, "3");
      if (result != PatchProxyResult.class) {
        return ((Number)result).intValue();
      }
      int size = super.computeSerializedSize();
      if (!this.deviceId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.deviceId);
      }
      if (!this.userId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.userId);
      }
      if (!this.iuId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.iuId);
      }
      if (!this.globalId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, this.globalId);
      }
      return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (PatchProxy.applyVoidOneRefs(output, this, IdentityPackage.class, "2")) {
        return;
      }
      if (!this.deviceId.equals("")) {
        output.writeString(1, this.deviceId);
      }
      if (!this.userId.equals("")) {
        output.writeString(2, this.userId);
      }
      if (!this.iuId.equals("")) {
        output.writeString(3, this.iuId);
      }
      if (!this.globalId.equals("")) {
        output.writeString(4, this.globalId);
      }
      super.writeTo(output);
    }

    @Override
    public IdentityPackage mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
      Object result = PatchProxy.applyOneRefs(input, this, IdentityPackage.class, "4");
      if (result != PatchProxyResult.class) {
        return (IdentityPackage) result;
      }
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            this.deviceId = input.readString();
            break;
          }
          case 18: {
            this.userId = input.readString();
            break;
          }
          case 26: {
            this.iuId = input.readString();
            break;
          }
          // 34 = 4 << 3 | 2, the length-delimited tag for field 4.
          case 34: {
            this.globalId = input.readString();
            break;
          }
        }
      }
    }
  }

  /**
   * Five strings (fields 1 to 5) and two doubles (fields 6 and 7); each written double costs 9
   * bytes, a one-byte tag plus 8 fixed bytes.
   */
  final class LocationPackage extends MessageNano {

    private static volatile LocationPackage[] _emptyArray;
    
    public String country;
    
    public String province;
    
    public String city;
    
    public String county;
    
    public String street;
    
    /**
     * Stored as a fixed 64-bit double; positive 0.0 counts as unset, so an exact 0.0 reads back
     * the same as no value.
     */
    public double latitude;
    
    public double longitude;

    public LocationPackage() {
      if (PatchProxy.applyVoid(this, LocationPackage.class, "1")) {
        return;
      }
      clear();
    }

    public static LocationPackage[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new LocationPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public static LocationPackage parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      Object result = PatchProxy.applyOneRefs(data, null, LocationPackage.class, "5");
      if (result != PatchProxyResult.class) {
        return (LocationPackage) result;
      }
      return MessageNano.mergeFrom(new LocationPackage(), data);
    }

    public static LocationPackage parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      Object result = PatchProxy.applyOneRefs(input, null, LocationPackage.class, "6");
      if (result != PatchProxyResult.class) {
        return (LocationPackage) result;
      }
      return new LocationPackage().mergeFrom(input);
    }

    public LocationPackage clear() {
      country = "";
      province = "";
      city = "";
      county = "";
      street = "";
      // 0D restores the unset value that the bit comparisons below test against.
      latitude = 0D;
      longitude = 0D;
      cachedSize = -1;
      return this;
    }

    @Override
    public int computeSerializedSize() {
      Object result = PatchProxy.apply(this, LocationPackage.class, "3");
      if (result != PatchProxyResult.class) {
        return ((Number)result).intValue();
      }
      int size = super.computeSerializedSize();
      if (!this.country.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.country);
      }
      if (!this.province.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.province);
      }
      if (!this.city.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.city);
      }
      if (!this.county.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, this.county);
      }
      if (!this.street.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(5, this.street);
      }
      // Comparing raw bits rather than using == means -0.0, which has its sign bit set, differs
      // from 0.0 and is written, and NaN is written too; only positive zero is skipped.
      if (Double.doubleToLongBits(latitude)
          != Double.doubleToLongBits(0D)) {
        size += CodedOutputByteBufferNano.computeDoubleSize(6, this.latitude);
      }
      if (Double.doubleToLongBits(longitude)
          != Double.doubleToLongBits(0D)) {
        size += CodedOutputByteBufferNano.computeDoubleSize(7, this.longitude);
      }
      return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (PatchProxy.applyVoidOneRefs(output, this, LocationPackage.class, "2")) {
        return;
      }
      if (!this.country.equals("")) {
        output.writeString(1, this.country);
      }
      if (!this.province.equals("")) {
        output.writeString(2, this.province);
      }
      if (!this.city.equals("")) {
        output.writeString(3, this.city);
      }
      if (!this.county.equals("")) {
        output.writeString(4, this.county);
      }
      if (!this.street.equals("")) {
        output.writeString(5, this.street);
      }
      // Uses the same bit test as computeSerializedSize, so -0.0 is both counted and written.
      if (Double.doubleToLongBits(latitude)
          != Double.doubleToLongBits(0D)) {
        output.writeDouble(6, this.latitude);
      }
      if (Double.doubleToLongBits(longitude)
          != Double.doubleToLongBits(0D)) {
        output.writeDouble(7, this.longitude);
      }
      super.writeTo(output);
    }

    @Override
    public LocationPackage mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
      Object result = PatchProxy.applyOneRefs(input, this, LocationPackage.class, "4");
      if (result != PatchProxyResult.class) {
        return (LocationPackage) result;
      }
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            this.country = input.readString();
            break;
          }
          case 18: {
            this.province = input.readString();
            break;
          }
          case 26: {
            this.city = input.readString();
            break;
          }
          case 34: {
            this.county = input.readString();
            break;
          }
          case 42: {
            this.street = input.readString();
            break;
          }
          // 49 = 6 << 3 | 1, where wire type 1 is the fixed 64-bit form that readDouble expects;
          // 57 is field 7 in the same form.
          case 49: {
            this.latitude = input.readDouble();
            break;
          }
          case 57: {
            this.longitude = input.readDouble();
            break;
          }
        }
      }
    }
  }

  /**
   * Holds a connection type as an int code plus two strings; mergeFrom only accepts type codes
   * listed in Type.
   */
  final class NetworkPackage extends MessageNano {
    /**
     * Type codes run from 0 to 6; with SOURCE retention only the switch in mergeFrom enforces
     * them, and direct assignments to the public type field are not checked.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
      int UNKNOWN_NETWORK = 0;
      int NOT_CONNECTED = 1;
      int WIFI = 2;
      int MOBILE_4G = 3;
      int MOBILE_3G = 4;
      int MOBILE_2G = 5;
      int MOBILE_UNKNOWN = 6;
    }

    private static volatile NetworkPackage[] _emptyArray;
    
    /**
     * Expected to hold one of the Type codes; 0 (UNKNOWN_NETWORK) is the default and is never
     * written.
     */
    public int type;
    
    public String isp;
    
    public String ip;

    public NetworkPackage() {
      if (PatchProxy.applyVoid(this, NetworkPackage.class, "1")) {
        return;
      }
      clear();
    }

    public static NetworkPackage[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new NetworkPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public static NetworkPackage parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      Object result = PatchProxy.applyOneRefs(data, null, NetworkPackage.class, "5");
      if (result != PatchProxyResult.class) {
        return (NetworkPackage) result;
      }
      return MessageNano.mergeFrom(new NetworkPackage(), data);
    }

    public static NetworkPackage parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      Object result = PatchProxy.applyOneRefs(input, null, NetworkPackage.class, "6");
      if (result != PatchProxyResult.class) {
        return (NetworkPackage) result;
      }
      return new NetworkPackage().mergeFrom(input);
    }

    public NetworkPackage clear() {
      type = 0;
      isp = "";
      ip = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public int computeSerializedSize() {
      Object result = PatchProxy.apply(this, NetworkPackage.class, "3");
      if (result != PatchProxyResult.class) {
        return ((Number)result).intValue();
      }
      int size = super.computeSerializedSize();
      // Example: WIFI (2) costs 2 bytes, tag 8 plus one varint byte; UNKNOWN_NETWORK (0) is
      // omitted and reads back as 0 from the default.
      if (this.type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
      }
      if (!this.isp.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.isp);
      }
      if (!this.ip.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.ip);
      }
      return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (PatchProxy.applyVoidOneRefs(output, this, NetworkPackage.class, "2")) {
        return;
      }
      if (this.type != 0) {
        output.writeInt32(1, this.type);
      }
      if (!this.isp.equals("")) {
        output.writeString(2, this.isp);
      }
      if (!this.ip.equals("")) {
        output.writeString(3, this.ip);
      }
      super.writeTo(output);
    }

    @Override
    public NetworkPackage mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
      Object result = PatchProxy.applyOneRefs(input, this, NetworkPackage.class, "4");
      if (result != PatchProxyResult.class) {
        return (NetworkPackage) result;
      }
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            // The value is read before it is checked, so an unlisted number is still consumed from
            // the stream and parsing continues past it.
            int value = input.readInt32();
            switch (value) {
              case Type.UNKNOWN_NETWORK:
              case Type.NOT_CONNECTED:
              case Type.WIFI:
              case Type.MOBILE_4G:
              case Type.MOBILE_3G:
              case Type.MOBILE_2G:
              case Type.MOBILE_UNKNOWN:
                this.type = value;
                break;
              // Values outside 0 to 6 are dropped without error, and type keeps whatever it held
              // before this tag; reading 9 into a freshly cleared message leaves type at 0.
              default: break;
            }
            break;
          }
          case 18: {
            this.isp = input.readString();
            break;
          }
          case 26: {
            this.ip = input.readString();
            break;
          }
        }
      }
    }
  }
}
