/*
 * Defines four message types that read and write themselves in the protocol buffer wire format: a
 * photo feedback push with thumbnail and user lists, a per-user entry, an address entry that both
 * of those nest, and a flat exposure log record. Each type follows the same cycle: clear() sets
 * every field to its default, mergeFrom reads tags until the input ends and fills the matching
 * fields, and computeSerializedSize and writeTo emit only non-default fields in field-number
 * order. Nested messages are sized and written through their parent's calls, so a CdnInfo inside a
 * FeedBackUserInfo inside a PhotoFeedbackPush is handled in one pass. Most methods first ask
 * PatchProxy for a replacement result and return it when one is given; otherwise they run the body
 * shown.
 */
package com.kuaishou.protobuf.photo.nano;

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
 * Serves only as a container: classes nested in an interface are implicitly public and static, so
 * callers reach them as PhotoFeedbackPushProto.PhotoFeedbackPush and so on.
 */
public interface PhotoFeedbackPushProto {

  /**
   * Holds the eight fields of a feedback push, numbered 1 to 8 on the wire; fields 3 and 5 are
   * repeated messages and the rest are scalars or strings.
   */
  final class PhotoFeedbackPush extends
      MessageNano {

    /**
     * Shared zero-length array, created on the first emptyArray call and reused by every caller
     * after that; a zero-length array cannot be changed, so sharing it is harmless.
     */
    private static volatile PhotoFeedbackPush[] _emptyArray;
    public int type;
    public long photoId;
    /**
     * Repeated field 3; clear() sets it to the shared empty array, and the size and write loops
     * also accept a null array or null elements by skipping them.
     */
    public CdnInfo[] thumbnailUrl;
    public int userCount;
    public FeedBackUserInfo[] userInfo;
    public String scheme;
    public String feedbackText;
    public int pushReason;

    public PhotoFeedbackPush() {
      // When the hook reports that it handled construction, clear() is not called, so the String
      // fields keep the Java default of null instead of "".
      if (PatchProxy.applyVoid(this, PhotoFeedbackPush.class, "1")) {
        return;
      }
      clear();
    }

    /**
     * Double-checked locking: the volatile read avoids the lock once the array exists, and the
     * second check inside the lock stops two threads from each creating one.
     */
    public static PhotoFeedbackPush[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new PhotoFeedbackPush[0];
          }
        }
      }
      return _emptyArray;
    }

    public static PhotoFeedbackPush parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      Object result = PatchProxy.applyOneRefs(data, null, PhotoFeedbackPush.class, "6");
      if (result != PatchProxyResult.class) {
        return (PhotoFeedbackPush) result;
      }
      // Decodes the whole byte array into a fresh instance; malformed bytes surface as
      // InvalidProtocolBufferNanoException.
      return MessageNano.mergeFrom(new PhotoFeedbackPush(), data);
    }

    public PhotoFeedbackPush clear() {
      Object result = PatchProxy.apply(this, PhotoFeedbackPush.class, "2");
      if (result != PatchProxyResult.class) {
        return (PhotoFeedbackPush) result;
      }
      type = 0;
      photoId = 0L;
      // Empty arrays rather than null let the repeated-field loops run zero times without special
      // handling.
      thumbnailUrl = CdnInfo.emptyArray();
      userCount = 0;
      userInfo = FeedBackUserInfo.emptyArray();
      scheme = "";
      feedbackText = "";
      pushReason = 0;
      // A value of -1 marks any cached serialized size as stale, so the next size query recomputes
      // instead of returning a size for the old field values.
      cachedSize = -1;
      return this;
    }

    @Override
    public int computeSerializedSize() {
      Object result = PatchProxy.apply(this, PhotoFeedbackPush.class, "4");
      if (result != PatchProxyResult.class) {
        return ((Number) result).intValue();
      }
      // Starts from whatever the base class counts, then adds each field that writeTo will emit.
      int size = super.computeSerializedSize();
      // Default values are skipped because a missing field decodes to the same default; for
      // example type = 1 costs one tag byte (8) plus one varint byte, so 2 bytes.
      if (type != 0) {
        size += CodedOutputByteBufferNano
            .computeInt32Size(1, type);
      }
      if (photoId != 0L) {
        size += CodedOutputByteBufferNano
            .computeUInt64Size(2, photoId);
      }
      // Each non-null element adds its tag, its length prefix and its own size; null elements are
      // skipped here exactly as writeTo skips them.
      if (thumbnailUrl != null && thumbnailUrl.length > 0) {
        for (int i = 0; i < thumbnailUrl.length; i++) {
          CdnInfo element = thumbnailUrl[i];
          if (element != null) {
            size += CodedOutputByteBufferNano
                .computeMessageSize(3, element);
          }
        }
      }
      if (userCount != 0) {
        size += CodedOutputByteBufferNano
            .computeUInt32Size(4, userCount);
      }
      if (userInfo != null && userInfo.length > 0) {
        for (int i = 0; i < userInfo.length; i++) {
          FeedBackUserInfo element = userInfo[i];
          if (element != null) {
            size += CodedOutputByteBufferNano
                .computeMessageSize(5, element);
          }
        }
      }
      // scheme and feedbackText must not be null at this point, since equals is called on them;
      // clear() and parsing both leave them non-null.
      if (!scheme.equals("")) {
        size += CodedOutputByteBufferNano
            .computeStringSize(6, scheme);
      }
      if (!feedbackText.equals("")) {
        size += CodedOutputByteBufferNano
            .computeStringSize(7, feedbackText);
      }
      if (pushReason != 0) {
        size += CodedOutputByteBufferNano
            .computeInt32Size(8, pushReason);
      }
      return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      if (PatchProxy.applyVoidOneRefs(output, this, PhotoFeedbackPush.class, "3")) {
        return;
      }
      // The conditions and order here must match computeSerializedSize, because a parent message
      // writes this message's length prefix from that size before calling writeTo.
      if (type != 0) {
        output.writeInt32(1, type);
      }
      if (photoId != 0L) {
        output.writeUInt64(2, photoId);
      }
      if (thumbnailUrl != null && thumbnailUrl.length > 0) {
        for (int i = 0; i < thumbnailUrl.length; i++) {
          CdnInfo element = thumbnailUrl[i];
          if (element != null) {
            output.writeMessage(3, element);
          }
        }
      }
      if (userCount != 0) {
        output.writeUInt32(4, userCount);
      }
      if (userInfo != null && userInfo.length > 0) {
        for (int i = 0; i < userInfo.length; i++) {
          FeedBackUserInfo element = userInfo[i];
          if (element != null) {
            output.writeMessage(5, element);
          }
        }
      }
      if (!scheme.equals("")) {
        output.writeString(6, scheme);
      }
      if (!feedbackText.equals("")) {
        output.writeString(7, feedbackText);
      }
      if (pushReason != 0) {
        output.writeInt32(8, pushReason);
      }
      // The base class writes its part last, after every known field.
      super.writeTo(output);
    }

    public static PhotoFeedbackPush parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      Object result = PatchProxy.applyOneRefs(input, null, PhotoFeedbackPush.class, "7");
      if (result != PatchProxyResult.class) {
        return (PhotoFeedbackPush) result;
      }
      // Reads fields from the stream's current position until a zero tag or an end-group tag stops
      // mergeFrom.
      return new PhotoFeedbackPush().mergeFrom(input);
    }

    @Override
    public PhotoFeedbackPush mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
      Object result = PatchProxy.applyOneRefs(input, this, PhotoFeedbackPush.class, "5");
      if (result != PatchProxyResult.class) {
        return (PhotoFeedbackPush) result;
      }
      // readTag returns 0 at the end of input, which ends the loop; parseUnknownField skips fields
      // this class does not know and returns false on an end-group tag, which also ends the loop.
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
          // A tag is the field number shifted left by 3 combined with the wire type, so 8 is field
          // 1 as a varint.
          case 8: {
            int value = input.readInt32();
            // Unknown enum values are skipped and the field keeps its value.
            switch (value) {
              case FeedbackType.UNKNOWN:
              case FeedbackType.LIKE:
              case FeedbackType.COMMENT:
                type = value;
                break;
            }
            break;
          }
          // 16 is field 2 as a varint.
          case 16: {
            photoId = input.readUInt64();
            break;
          }
          // 26 is field 3 length-delimited; getRepeatedFieldArrayLength counts how many
          // consecutive tag-26 entries follow, including this one, so they can be read as a batch.
          case 26: {
            int arrayLength = WireFormatNano
                .getRepeatedFieldArrayLength(input, 26);
            // New entries are appended after any existing ones, so merging twice concatenates the
            // lists instead of replacing them.
            int i = thumbnailUrl == null ? 0 : thumbnailUrl.length;
            CdnInfo[] newArray = new CdnInfo[i + arrayLength];
            if (i != 0) {
              java.lang.System.arraycopy(thumbnailUrl, 0, newArray, 0, i);
            }
            // Every element except the last is followed by readTag, which consumes the next
            // element's tag that was already counted; the last element does not do this, because
            // the outer loop reads the tag that comes after the batch.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new CdnInfo();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // For example, with 2 existing entries and 3 on the wire, newArray has 5 slots: slots
            // 0 and 1 are copied, the loop fills slots 2 and 3, and this line fills slot 4.
            newArray[i] = new CdnInfo();
            input.readMessage(newArray[i]);
            thumbnailUrl = newArray;
            break;
          }
          // 32 is field 4 as a varint.
          case 32: {
            userCount = input.readUInt32();
            break;
          }
          // 42 is field 5 length-delimited, merged with the same append-and-batch pattern as
          // thumbnailUrl.
          case 42: {
            int arrayLength = WireFormatNano
                .getRepeatedFieldArrayLength(input, 42);
            int i = userInfo == null ? 0 : userInfo.length;
            FeedBackUserInfo[] newArray = new FeedBackUserInfo[i + arrayLength];
            if (i != 0) {
              java.lang.System.arraycopy(userInfo, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new FeedBackUserInfo();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new FeedBackUserInfo();
            input.readMessage(newArray[i]);
            userInfo = newArray;
            break;
          }
          // 50 and 58 are fields 6 and 7, both length-delimited strings.
          case 50: {
            scheme = input.readString();
            break;
          }
          case 58: {
            feedbackText = input.readString();
            break;
          }
          // 64 is field 8; values outside PushReason leave pushReason unchanged, as with type.
          case 64: {
            int value = input.readInt32();
            switch (value) {
              case PushReason.ALL:
              case PushReason.STARTUP:
              case PushReason.ONLINE:
                pushReason = value;
                break;
            }
            break;
          }
        }
      }
    }

    /**
     * The annotations exist only at compile time, so the int fields carry these constants as plain
     * numbers.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FeedbackType {
      int UNKNOWN = 0;
      int LIKE = 1;
      int COMMENT = 2;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PushReason {
      int ALL = 0;
      int STARTUP = 1;
      int ONLINE = 2;
    }
  }

  /**
   * One user entry inside a feedback push: an id, a name, repeated head image addresses (field 3)
   * and a relation code (field 4).
   */
  final class FeedBackUserInfo extends
      MessageNano {

    private static volatile FeedBackUserInfo[] _emptyArray;
    public long userId;
    public String userName;
    /**
     * Repeated field 3; it follows the same null and empty-array rules as thumbnailUrl.
     */
    public CdnInfo[] headUrl;
    public int relation;

    public FeedBackUserInfo() {
      if (PatchProxy.applyVoid(this, FeedBackUserInfo.class, "1")) {
        return;
      }
      clear();
    }

    public static FeedBackUserInfo[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new FeedBackUserInfo[0];
          }
        }
      }
      return _emptyArray;
    }

    public static FeedBackUserInfo parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      Object result = PatchProxy.applyOneRefs(data, null, FeedBackUserInfo.class, "6");
      if (result != PatchProxyResult.class) {
        return (FeedBackUserInfo) result;
      }
      return MessageNano.mergeFrom(new FeedBackUserInfo(), data);
    }

    public FeedBackUserInfo clear() {
      Object result = PatchProxy.apply(this, FeedBackUserInfo.class, "2");
      if (result != PatchProxyResult.class) {
        return (FeedBackUserInfo) result;
      }
      userId = 0L;
      userName = "";
      headUrl = CdnInfo.emptyArray();
      relation = 0;
      // As in PhotoFeedbackPush, this invalidates the cached size after the reset.
      cachedSize = -1;
      return this;
    }

    @Override
    public int computeSerializedSize() {
      Object result = PatchProxy.apply(this, FeedBackUserInfo.class, "4");
      if (result != PatchProxyResult.class) {
        return ((Number) result).intValue();
      }
      int size = super.computeSerializedSize();
      if (userId != 0L) {
        size += CodedOutputByteBufferNano
            .computeUInt64Size(1, userId);
      }
      // userName must be non-null here because equals is called on it.
      if (!userName.equals("")) {
        size += CodedOutputByteBufferNano
            .computeStringSize(2, userName);
      }
      if (headUrl != null && headUrl.length > 0) {
        for (int i = 0; i < headUrl.length; i++) {
          CdnInfo element = headUrl[i];
          if (element != null) {
            size += CodedOutputByteBufferNano
                .computeMessageSize(3, element);
          }
        }
      }
      if (relation != 0) {
        size += CodedOutputByteBufferNano
            .computeInt32Size(4, relation);
      }
      return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      if (PatchProxy.applyVoidOneRefs(output, this, FeedBackUserInfo.class, "3")) {
        return;
      }
      if (userId != 0L) {
        output.writeUInt64(1, userId);
      }
      if (!userName.equals("")) {
        output.writeString(2, userName);
      }
      // Must match the size loop above: the same null checks, the same field number and the same
      // order.
      if (headUrl != null && headUrl.length > 0) {
        for (int i = 0; i < headUrl.length; i++) {
          CdnInfo element = headUrl[i];
          if (element != null) {
            output.writeMessage(3, element);
          }
        }
      }
      if (relation != 0) {
        output.writeInt32(4, relation);
      }
      super.writeTo(output);
    }

    public static FeedBackUserInfo parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      Object result = PatchProxy.applyOneRefs(input, null, FeedBackUserInfo.class, "7");
      if (result != PatchProxyResult.class) {
        return (FeedBackUserInfo) result;
      }
      return new FeedBackUserInfo().mergeFrom(input);
    }

    @Override
    public FeedBackUserInfo mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
      Object result = PatchProxy.applyOneRefs(input, this, FeedBackUserInfo.class, "5");
      if (result != PatchProxyResult.class) {
        return (FeedBackUserInfo) result;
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
          // 8 is field 1 (userId) and 18 is field 2 (userName), length-delimited.
          case 8: {
            userId = input.readUInt64();
            break;
          }
          case 18: {
            userName = input.readString();
            break;
          }
          // Reads the repeated head image entries, appending to the existing ones with the same
          // batch pattern used for thumbnailUrl.
          case 26: {
            int arrayLength = WireFormatNano
                .getRepeatedFieldArrayLength(input, 26);
            int i = headUrl == null ? 0 : headUrl.length;
            CdnInfo[] newArray = new CdnInfo[i + arrayLength];
            if (i != 0) {
              java.lang.System.arraycopy(headUrl, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new CdnInfo();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new CdnInfo();
            input.readMessage(newArray[i]);
            headUrl = newArray;
            break;
          }
          // Only relation codes 0 to 4 are stored; any other value read here leaves relation
          // unchanged.
          case 32: {
            int value = input.readInt32();
            switch (value) {
              case UserRelation.UNKNOWN:
              case UserRelation.COMMON:
              case UserRelation.FANS:
              case UserRelation.FOLLOW:
              case UserRelation.FRIEND:
                relation = value;
                break;
            }
            break;
          }
        }
      }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface UserRelation {
      int UNKNOWN = 0;
      int COMMON = 1;
      int FANS = 2;
      int FOLLOW = 3;
      int FRIEND = 4;
    }
  }

  /**
   * An address entry with three string fields, numbered 1 to 3; each one is written only when it
   * is non-empty.
   */
  final class CdnInfo extends
      MessageNano {

    private static volatile CdnInfo[] _emptyArray;
    public String cdn;
    public String url;
    public String urlPattern;

    public CdnInfo() {
      if (PatchProxy.applyVoid(this, CdnInfo.class, "1")) {
        return;
      }
      clear();
    }

    public static CdnInfo[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new CdnInfo[0];
          }
        }
      }
      return _emptyArray;
    }

    public static CdnInfo parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      Object result = PatchProxy.applyOneRefs(data, null, CdnInfo.class, "5");
      if (result != PatchProxyResult.class) {
        return (CdnInfo) result;
      }
      return MessageNano.mergeFrom(new CdnInfo(), data);
    }

    /**
     * Unlike most methods, clear() here has no hook check, so it always resets all three strings
     * and the cached size.
     */
    public CdnInfo clear() {
      cdn = "";
      url = "";
      urlPattern = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public int computeSerializedSize() {
      Object result = PatchProxy.apply(this, CdnInfo.class, "3");
      if (result != PatchProxyResult.class) {
        return ((Number) result).intValue();
      }
      int size = super.computeSerializedSize();
      // All three strings must be non-null here; parsing and clear() only ever assign non-null
      // strings.
      if (!cdn.equals("")) {
        size += CodedOutputByteBufferNano
            .computeStringSize(1, cdn);
      }
      if (!url.equals("")) {
        size += CodedOutputByteBufferNano
            .computeStringSize(2, url);
      }
      if (!urlPattern.equals("")) {
        size += CodedOutputByteBufferNano
            .computeStringSize(3, urlPattern);
      }
      return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      if (PatchProxy.applyVoidOneRefs(output, this, CdnInfo.class, "2")) {
        return;
      }
      if (!cdn.equals("")) {
        output.writeString(1, cdn);
      }
      if (!url.equals("")) {
        output.writeString(2, url);
      }
      if (!urlPattern.equals("")) {
        output.writeString(3, urlPattern);
      }
      super.writeTo(output);
    }

    public static CdnInfo parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      Object result = PatchProxy.applyOneRefs(input, null, CdnInfo.class, "6");
      if (result != PatchProxyResult.class) {
        return (CdnInfo) result;
      }
      return new CdnInfo().mergeFrom(input);
    }

    @Override
    public CdnInfo mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
      Object result = PatchProxy.applyOneRefs(input, this, CdnInfo.class, "4");
      if (result != PatchProxyResult.class) {
        return (CdnInfo) result;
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
          // Tags 10, 18 and 26 are fields 1, 2 and 3, each length-delimited.
          case 10: {
            cdn = input.readString();
            break;
          }
          case 18: {
            url = input.readString();
            break;
          }
          case 26: {
            urlPattern = input.readString();
            break;
          }
        }
      }
    }
  }

  /**
   * A flat record with no nested messages; it uses field numbers 1 to 4 and 7, and nothing is
   * written for numbers 5 or 6.
   */
  final class PhotoExposureLog extends
      MessageNano {

    private static volatile PhotoExposureLog[] _emptyArray;
    public int type;
    public long photoId;
    public long userId;
    public int feedBackType;
    public int pushReason;

    public PhotoExposureLog() {
      if (PatchProxy.applyVoid(this, PhotoExposureLog.class, "1")) {
        return;
      }
      clear();
    }

    public static PhotoExposureLog[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new PhotoExposureLog[0];
          }
        }
      }
      return _emptyArray;
    }

    public static PhotoExposureLog parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      Object result = PatchProxy.applyOneRefs(data, null, PhotoExposureLog.class, "5");
      if (result != PatchProxyResult.class) {
        return (PhotoExposureLog) result;
      }
      return MessageNano.mergeFrom(new PhotoExposureLog(), data);
    }

    /**
     * No hook check here either, so every field is reset and the cached size is invalidated.
     */
    public PhotoExposureLog clear() {
      type = 0;
      photoId = 0L;
      userId = 0L;
      feedBackType = 0;
      pushReason = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public int computeSerializedSize() {
      Object result = PatchProxy.apply(this, PhotoExposureLog.class, "3");
      if (result != PatchProxyResult.class) {
        return ((Number) result).intValue();
      }
      int size = super.computeSerializedSize();
      // type is encoded here as an unsigned 32-bit varint, while PhotoFeedbackPush encodes its
      // type as a signed 32-bit value; both sides of a round trip must use the same encoding.
      if (type != 0) {
        size += CodedOutputByteBufferNano
            .computeUInt32Size(1, type);
      }
      if (photoId != 0L) {
        size += CodedOutputByteBufferNano
            .computeUInt64Size(2, photoId);
      }
      if (userId != 0L) {
        size += CodedOutputByteBufferNano
            .computeUInt64Size(3, userId);
      }
      if (feedBackType != 0) {
        size += CodedOutputByteBufferNano
            .computeUInt32Size(4, feedBackType);
      }
      // Field 7 gives tag (7 << 3) | 0 = 56, which mergeFrom matches below.
      if (pushReason != 0) {
        size += CodedOutputByteBufferNano
            .computeUInt32Size(7, pushReason);
      }
      return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      if (PatchProxy.applyVoidOneRefs(output, this, PhotoExposureLog.class, "2")) {
        return;
      }
      if (type != 0) {
        output.writeUInt32(1, type);
      }
      if (photoId != 0L) {
        output.writeUInt64(2, photoId);
      }
      if (userId != 0L) {
        output.writeUInt64(3, userId);
      }
      if (feedBackType != 0) {
        output.writeUInt32(4, feedBackType);
      }
      if (pushReason != 0) {
        output.writeUInt32(7, pushReason);
      }
      super.writeTo(output);
    }

    public static PhotoExposureLog parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      Object result = PatchProxy.applyOneRefs(input, null, PhotoExposureLog.class, "6");
      if (result != PatchProxyResult.class) {
        return (PhotoExposureLog) result;
      }
      return new PhotoExposureLog().mergeFrom(input);
    }

    @Override
    public PhotoExposureLog mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
      Object result = PatchProxy.applyOneRefs(input, this, PhotoExposureLog.class, "4");
      if (result != PatchProxyResult.class) {
        return (PhotoExposureLog) result;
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
          // Tags 8, 16, 24 and 32 are fields 1 to 4 as varints; any value is stored, with no check
          // against a set of allowed constants.
          case 8: {
            type = input.readUInt32();
            break;
          }
          case 16: {
            photoId = input.readUInt64();
            break;
          }
          case 24: {
            userId = input.readUInt64();
            break;
          }
          case 32: {
            feedBackType = input.readUInt32();
            break;
          }
          // 56 is field 7, read as an unsigned 32-bit varint to match writeTo.
          case 56: {
            pushReason = input.readUInt32();
            break;
          }
        }
      }
    }
  }
}
