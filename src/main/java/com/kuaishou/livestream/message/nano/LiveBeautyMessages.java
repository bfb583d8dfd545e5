/*
 * Serializes and parses protobuf nano messages whose fields name a beauty label, a report tracking
 * id, and a user's retouch, makeup and filter settings. Every class clears to proto3 defaults in
 * clear(). computeSerializedSize() and writeTo() both emit only non-default fields, in ascending
 * field-number order, and mergeFrom() reads tags until end of input, dispatching on the raw tag
 * value. Data nests downward: UserBeautyStatusPackage holds one UserRetouchStatusPackage (repeated
 * UserRetouchCategory and UserRetouchPart), one UserMakeupStatusPackage (one UserMakeupSuit plus
 * repeated UserMakeupPart) and one UserFilterStatusPackage. Most methods first call PatchProxy,
 * and any result other than the PatchProxyResult.class sentinel replaces the method's own work.
 * Size and write logic must stay in step, because MessageNano caches the computed size in
 * cachedSize and uses it for length prefixes of nested messages.
 */
package com.kuaishou.livestream.message.nano;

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
 * Nested classes declared inside an interface are implicitly public and static, so each message
 * type is used as LiveBeautyMessages.TypeName and needs no outer instance.
 */
public interface LiveBeautyMessages {
  /**
   * Two-field message: field 1 is an int32 label that is filtered to known BeautyLabel values on
   * read, and field 2 is a uint32 scene.
   */
  final class SCLiveBeautyLabel extends MessageNano {
    /**
     * Shared zero-length array returned by emptyArray(); volatile so the double-checked
     * initialization publishes the array fully to other threads.
     */
    private static volatile SCLiveBeautyLabel[] _emptyArray;
    /**
     * Field 1, written as int32. Parsing stores only the BeautyLabel values 0 to 3, but writeTo
     * writes whatever int is held here.
     */
    public int beautyLabel;
    /**
     * Field 2, written as uint32, so a negative int goes on the wire as its unsigned 32-bit value.
     */
    public int scene;

    /**
     * When PatchProxy.applyVoid reports that it handled construction, clear() is skipped and the
     * fields keep their Java defaults; otherwise clear() sets the proto3 defaults.
     */
    public SCLiveBeautyLabel() {
      if (PatchProxy.applyVoid(this, SCLiveBeautyLabel.class, "1")) {
        return;
      }
      clear();
    }

    /**
     * Double-checked lazy init under InternalNano.LAZY_INIT_LOCK, the lock shared by nano classes.
     * A zero-length array has no mutable content, so one instance can be handed to every caller.
     */
    public static SCLiveBeautyLabel[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SCLiveBeautyLabel[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Parses a complete byte array by merging into a fresh instance through MessageNano.mergeFrom,
     * which reports malformed input as InvalidProtocolBufferNanoException rather than a plain
     * IOException.
     */
    public static SCLiveBeautyLabel parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      Object result = PatchProxy.applyOneRefs(data, null, SCLiveBeautyLabel.class, "5");
      return result != PatchProxyResult.class ? (SCLiveBeautyLabel) result : MessageNano.mergeFrom(new SCLiveBeautyLabel(), data);
    }

    /**
     * Resets both fields to 0, the proto3 default that writeTo omits, and sets cachedSize to -1 so
     * the next size query recomputes instead of reusing a stale length. Returns this for chaining.
     */
    public SCLiveBeautyLabel clear() {
      this.beautyLabel = 0;
      this.scene = 0;
      this.cachedSize = -1;
      return this;
    }

    /**
     * Must count exactly the bytes writeTo emits. Example: beautyLabel 2 and scene 300 give 1 tag
     * byte plus 1 value byte for field 1, and 1 tag byte plus 2 varint bytes for field 2, so 5
     * bytes are added to the base size.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
      Object result = PatchProxy.apply(this, SCLiveBeautyLabel.class, "3");
      if (result != PatchProxyResult.class) {
        return ((Number) result).intValue();
      }
      // Starts from the base class size so anything the superclass writes in super.writeTo is
      // counted as well.
      int computeSerializedSize = super.computeSerializedSize();
      int beautyLabel = this.beautyLabel;
      if (beautyLabel != 0) {
        computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, beautyLabel);
      }
      int scene = this.scene;
      // Zero scene is skipped, matching writeTo. As uint32 a value of -1 costs 1 tag byte plus 5
      // varint bytes, whereas int32 would cost 10 varint bytes for the same int.
      return scene != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeUInt32Size(2, scene) : computeSerializedSize;
    }

    /**
     * Writes field 1 before field 2, and omits fields that are zero, so a freshly cleared message
     * produces no bytes from this class.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (PatchProxy.applyVoidOneRefs(output, this, SCLiveBeautyLabel.class, "2")) {
        return;
      }
      int beautyLabel = this.beautyLabel;
      if (beautyLabel != 0) {
        output.writeInt32(1, beautyLabel);
      }
      int scene = this.scene;
      if (scene != 0) {
        output.writeUInt32(2, scene);
      }
      // Written last so any base-class output follows the known fields, matching the order counted
      // in computeSerializedSize.
      super.writeTo(output);
    }

    /**
     * Reads from an already positioned stream into a new instance. The read stops at end of input
     * or at the current limit, so the caller controls where the message ends.
     */
    public static SCLiveBeautyLabel parseFrom(CodedInputByteBufferNano input) throws IOException {
      Object result = PatchProxy.applyOneRefs(input, null, SCLiveBeautyLabel.class, "6");
      return result != PatchProxyResult.class ? (SCLiveBeautyLabel) result : new SCLiveBeautyLabel().mergeFrom(input);
    }

    /**
     * Merges into this instance rather than replacing it: fields absent from the input keep their
     * current values, and a field that appears twice ends with the later value.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public SCLiveBeautyLabel mergeFrom(CodedInputByteBufferNano input) throws IOException {
      Object result = PatchProxy.applyOneRefs(input, this, SCLiveBeautyLabel.class, "4");
      if (result != PatchProxyResult.class) {
        return (SCLiveBeautyLabel) result;
      }
      while (true) {
        // readTag returns 0 at end of input or at the pushed limit of an enclosing message, which
        // is the normal exit from the loop.
        int tag = input.readTag();
        if (tag == 0) {
          return this;
        }
        // Tag 8 is field 1 with wire type 0 (1 << 3 | 0), the varint encoding used for int32.
        if (tag == 8) {
          int readInt32 = input.readInt32();
          // Unknown enum values are ignored
          if (readInt32 == 0 || readInt32 == 1 || readInt32 == 2 || readInt32 == 3) {
            this.beautyLabel = readInt32;
          }
        } else if (tag == 16) {
          this.scene = input.readUInt32();
        } else if (!WireFormatNano.parseUnknownField(input, tag)) {
          return this;
        }
      }
    }

    /**
     * Source-only retention: these int constants document the allowed beautyLabel values at
     * compile time, and the annotation is not kept in class files. The field itself stays a plain
     * int.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BeautyLabel {
      public static final int LIGHT_BEAUTY = 2;
      public static final int NO_BEAUTY = 1;
      public static final int UNKNOWN = 0;
      public static final int WITH_BEAUTY = 3;
    }
  }

  /**
   * Single-field message holding one string at field 1. The string is written only when non-empty.
   */
  final class SCLiveBeautyReportInfo extends MessageNano {
    private static volatile SCLiveBeautyReportInfo[] _emptyArray;
    /**
     * Field 1. It must not be null when computeSerializedSize or writeTo run, because both call
     * equals on it; clear() and readString always leave a non-null string.
     */
    public String eventTrackingId;

    public SCLiveBeautyReportInfo() {
      if (PatchProxy.applyVoid(this, SCLiveBeautyReportInfo.class, "1")) {
        return;
      }
      clear();
    }

    public static SCLiveBeautyReportInfo[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SCLiveBeautyReportInfo[0];
          }
        }
      }
      return _emptyArray;
    }

    public static SCLiveBeautyReportInfo parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      Object result = PatchProxy.applyOneRefs(data, null, SCLiveBeautyReportInfo.class, "5");
      return result != PatchProxyResult.class ? (SCLiveBeautyReportInfo) result : MessageNano.mergeFrom(new SCLiveBeautyReportInfo(), data);
    }

    /**
     * The empty string is the proto3 default, which keeps eventTrackingId non-null and omitted
     * from output. No PatchProxy check guards this method.
     */
    public SCLiveBeautyReportInfo clear() {
      this.eventTrackingId = "";
      this.cachedSize = -1;
      return this;
    }

    /**
     * Example: "abc" adds 1 tag byte, 1 length byte and 3 UTF-8 bytes, 5 in all. The empty string
     * adds nothing.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
      Object result = PatchProxy.apply(this, SCLiveBeautyReportInfo.class, "3");
      if (result != PatchProxyResult.class) {
        return ((Number) result).intValue();
      }
      int computeSerializedSize = super.computeSerializedSize();
      return !this.eventTrackingId.equals("") ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(1, this.eventTrackingId) : computeSerializedSize;
    }

    /**
     * The empty-string test must match the one in computeSerializedSize; if they diverged, the
     * cached size would disagree with the bytes actually written.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (PatchProxy.applyVoidOneRefs(output, this, SCLiveBeautyReportInfo.class, "2")) {
        return;
      }
      if (!this.eventTrackingId.equals("")) {
        output.writeString(1, this.eventTrackingId);
      }
      super.writeTo(output);
    }

    /**
     * Creates a fresh instance and merges from the stream's current position up to its end or
     * limit.
     */
    public static SCLiveBeautyReportInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
      Object result = PatchProxy.applyOneRefs(input, null, SCLiveBeautyReportInfo.class, "6");
      return result != PatchProxyResult.class ? (SCLiveBeautyReportInfo) result : new SCLiveBeautyReportInfo().mergeFrom(input);
    }

    /**
     * Tag 10 is field 1 with wire type 2 (1 << 3 | 2), a length-delimited string. A repeated
     * occurrence overwrites the earlier string.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public SCLiveBeautyReportInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
      Object result = PatchProxy.applyOneRefs(input, this, SCLiveBeautyReportInfo.class, "4");
      if (result != PatchProxyResult.class) {
        return (SCLiveBeautyReportInfo) result;
      }
      while (true) {
        int tag = input.readTag();
        // Any non-zero tag is either field 1 or skipped as unknown. Tag 0 means the input or the
        // current limit is exhausted.
        if (tag != 0) {
          if (tag != 10) {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
          } else {
            this.eventTrackingId = input.readString();
          }
        } else {
          return this;
        }
      }
    }
  }

  /**
   * Aggregate message: fields 1 to 3 are optional sub-messages, left null when absent, field 4 is
   * an int32 mode filtered on read, and field 5 is a bool written only when true.
   */
  final class UserBeautyStatusPackage extends MessageNano {
    private static volatile UserBeautyStatusPackage[] _emptyArray;
    /**
     * Field 3. Null means absent, and nothing is written for it.
     */
    public UserFilterStatusPackage filterInfo;
    public UserMakeupStatusPackage makeupInfo;
    /**
     * Field 4. Parsing stores only UserBeautyMode values 0 to 2, but writeTo sends any non-zero
     * int.
     */
    public int mode;
    /**
     * Field 5. Only true is written, since false is the proto3 default.
     */
    public boolean openHighLevel;
    /**
     * Field 1. It is created lazily by mergeFrom when tag 10 arrives.
     */
    public UserRetouchStatusPackage retouchInfo;

    /**
     * Source-only constants for the mode field, used as compile-time documentation only.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UserBeautyMode {
      public static final int FOUR_LESS = 1;
      public static final int FOUR_MORE = 2;
      public static final int UNKNOWN_MODE = 0;
    }

    public UserBeautyStatusPackage() {
      if (PatchProxy.applyVoid(this, UserBeautyStatusPackage.class, "1")) {
        return;
      }
      clear();
    }

    public static UserBeautyStatusPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new UserBeautyStatusPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public static UserBeautyStatusPackage parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      Object result = PatchProxy.applyOneRefs(data, null, UserBeautyStatusPackage.class, "5");
      return result != PatchProxyResult.class ? (UserBeautyStatusPackage) result : MessageNano.mergeFrom(new UserBeautyStatusPackage(), data);
    }

    /**
     * Nulls the three sub-message references rather than clearing them in place, so any instance a
     * caller still holds is left unchanged.
     */
    public UserBeautyStatusPackage clear() {
      this.retouchInfo = null;
      this.makeupInfo = null;
      this.filterInfo = null;
      this.mode = 0;
      this.openHighLevel = false;
      this.cachedSize = -1;
      return this;
    }

    /**
     * Each non-null sub-message costs a tag, a varint length, and the sub-message's own serialized
     * size. computeMessageSize obtains that size from the child, which also refreshes the child's
     * cachedSize for writeTo to reuse.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
      Object result = PatchProxy.apply(this, UserBeautyStatusPackage.class, "3");
      if (result != PatchProxyResult.class) {
        return ((Number) result).intValue();
      }
      int computeSerializedSize = super.computeSerializedSize();
      UserRetouchStatusPackage userRetouchStatusPackage = this.retouchInfo;
      if (userRetouchStatusPackage != null) {
        computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(1, userRetouchStatusPackage);
      }
      UserMakeupStatusPackage userMakeupStatusPackage = this.makeupInfo;
      if (userMakeupStatusPackage != null) {
        computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(2, userMakeupStatusPackage);
      }
      UserFilterStatusPackage userFilterStatusPackage = this.filterInfo;
      if (userFilterStatusPackage != null) {
        computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(3, userFilterStatusPackage);
      }
      int mode = this.mode;
      if (mode != 0) {
        // Mode is sized as int32, so a negative mode would take 10 varint bytes; the values 1 and
        // 2 take 1 byte each.
        computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(4, mode);
      }
      boolean openHighLevel = this.openHighLevel;
      // When true, the bool costs 1 tag byte plus 1 value byte, for 2 bytes.
      return openHighLevel ? computeSerializedSize + CodedOutputByteBufferNano.computeBoolSize(5, openHighLevel) : computeSerializedSize;
    }

    /**
     * Emits fields 1 to 5 in the same order and under the same null and zero checks as
     * computeSerializedSize. writeMessage writes each child's length prefix before its body.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (PatchProxy.applyVoidOneRefs(output, this, UserBeautyStatusPackage.class, "2")) {
        return;
      }
      UserRetouchStatusPackage userRetouchStatusPackage = this.retouchInfo;
      if (userRetouchStatusPackage != null) {
        output.writeMessage(1, userRetouchStatusPackage);
      }
      UserMakeupStatusPackage userMakeupStatusPackage = this.makeupInfo;
      if (userMakeupStatusPackage != null) {
        output.writeMessage(2, userMakeupStatusPackage);
      }
      UserFilterStatusPackage userFilterStatusPackage = this.filterInfo;
      if (userFilterStatusPackage != null) {
        output.writeMessage(3, userFilterStatusPackage);
      }
      int mode = this.mode;
      if (mode != 0) {
        output.writeInt32(4, mode);
      }
      boolean openHighLevel = this.openHighLevel;
      if (openHighLevel) {
        output.writeBool(5, openHighLevel);
      }
      super.writeTo(output);
    }

    /**
     * Builds a new instance from the stream. A missing sub-message stays null rather than becoming
     * an empty object.
     */
    public static UserBeautyStatusPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      Object result = PatchProxy.applyOneRefs(input, null, UserBeautyStatusPackage.class, "6");
      return result != PatchProxyResult.class ? (UserBeautyStatusPackage) result : new UserBeautyStatusPackage().mergeFrom(input);
    }

    /**
     * Tags 10, 18 and 26 are fields 1 to 3 as length-delimited sub-messages. Tags 32 and 40 are
     * fields 4 and 5 as varints.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public UserBeautyStatusPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      Object result = PatchProxy.applyOneRefs(input, this, UserBeautyStatusPackage.class, "4");
      if (result != PatchProxyResult.class) {
        return (UserBeautyStatusPackage) result;
      }
      while (true) {
        int tag = input.readTag();
        if (tag == 0) {
          return this;
        }
        if (tag != 10) {
          if (tag != 18) {
            if (tag != 26) {
              // Tag 32 is field 4 as a varint (4 << 3 | 0).
              if (tag == 32) {
                int readInt32 = input.readInt32();
                // Unknown enum values are ignored
                if (readInt32 == 0 || readInt32 == 1 || readInt32 == 2) {
                  this.mode = readInt32;
                }
              } else if (tag != 40) {
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                  return this;
                }
              } else {
                this.openHighLevel = input.readBool();
              }
            } else {
              // The existing filterInfo is reused when present, so a second field-3 occurrence
              // merges into the first instead of replacing it, as protobuf requires for embedded
              // messages.
              if (this.filterInfo == null) {
                this.filterInfo = new UserFilterStatusPackage();
              }
              // readMessage reads the length prefix, limits the stream to that many bytes, and
              // merges the child, so the child's tag-0 exit stops exactly at its end.
              input.readMessage(this.filterInfo);
            }
          } else {
            // Same lazy create-then-merge pattern for field 2: a repeated occurrence updates the
            // earlier makeupInfo field by field.
            if (this.makeupInfo == null) {
              this.makeupInfo = new UserMakeupStatusPackage();
            }
            input.readMessage(this.makeupInfo);
          }
        } else {
          // Field 1 follows the same rule. The created instance becomes owned by this message and
          // is reused by later merges.
          if (this.retouchInfo == null) {
            this.retouchInfo = new UserRetouchStatusPackage();
          }
          input.readMessage(this.retouchInfo);
        }
      }
    }
  }

  /**
   * Retouch settings: a uint32 suitId, a string suitName, and three repeated message lists.
   * Categories are at field 3, retouch parts at field 4 and body parts at field 5. The last two
   * share the UserRetouchPart type and differ only in field number.
   */
  final class UserRetouchStatusPackage extends MessageNano {
    private static volatile UserRetouchStatusPackage[] _emptyArray;
    /**
     * Field 5. It may hold null elements, which are skipped on size and write.
     */
    public UserRetouchPart[] bodyPartInfo;
    /**
     * Field 3, appended to, not replaced, by each mergeFrom that sees tag 26.
     */
    public UserRetouchCategory[] categoryInfo;
    /**
     * Field 4, using the same element type as bodyPartInfo but a separate field number, so the two
     * lists never mix on the wire.
     */
    public UserRetouchPart[] retouchPartInfo;
    public int suitId;
    /**
     * Field 2. It must be non-null for size and write, since equals is called on it.
     */
    public String suitName;

    public UserRetouchStatusPackage() {
      if (PatchProxy.applyVoid(this, UserRetouchStatusPackage.class, "1")) {
        return;
      }
      clear();
    }

    public static UserRetouchStatusPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new UserRetouchStatusPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public static UserRetouchStatusPackage parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      Object result = PatchProxy.applyOneRefs(data, null, UserRetouchStatusPackage.class, "6");
      return result != PatchProxyResult.class ? (UserRetouchStatusPackage) result : MessageNano.mergeFrom(new UserRetouchStatusPackage(), data);
    }

    /**
     * Unlike the simpler messages, clear() here also consults PatchProxy. The arrays are reset to
     * the shared zero-length arrays rather than null, so callers can read .length without a null
     * check.
     */
    public UserRetouchStatusPackage clear() {
      Object result = PatchProxy.apply(this, UserRetouchStatusPackage.class, "2");
      if (result != PatchProxyResult.class) {
        return (UserRetouchStatusPackage) result;
      }
      this.suitId = 0;
      this.suitName = "";
      this.categoryInfo = UserRetouchCategory.emptyArray();
      this.retouchPartInfo = UserRetouchPart.emptyArray();
      this.bodyPartInfo = UserRetouchPart.emptyArray();
      this.cachedSize = -1;
      return this;
    }

    /**
     * Each non-null element of each list adds its own tag plus a length-prefixed body. Example:
     * two non-null categories and one null add two computeMessageSize(3, ...) terms, and the null
     * adds nothing.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
      Object result = PatchProxy.apply(this, UserRetouchStatusPackage.class, "4");
      if (result != PatchProxyResult.class) {
        return ((Number) result).intValue();
      }
      int computeSerializedSize = super.computeSerializedSize();
      int suitId = this.suitId;
      if (suitId != 0) {
        computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(1, suitId);
      }
      if (!this.suitName.equals("")) {
        computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.suitName);
      }
      UserRetouchCategory[] categoryInfo = this.categoryInfo;
      // A null or empty array contributes nothing. The null check lets the size be computed even
      // when a caller assigns null directly.
      if (categoryInfo != null && categoryInfo.length > 0) {
        int index = 0;
        while (true) {
          // The field is read again on every pass instead of using the local copy, so the bound is
          // always this.categoryInfo.length at that moment.
          UserRetouchCategory[] categories = this.categoryInfo;
          if (index >= categories.length) {
            break;
          }
          UserRetouchCategory category = categories[index];
          // Null slots are skipped here and in writeTo alike, so the count of encoded entries can
          // be smaller than the array length.
          if (category != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(3, category);
          }
          index++;
        }
      }
      UserRetouchPart[] retouchPartInfo = this.retouchPartInfo;
      if (retouchPartInfo != null && retouchPartInfo.length > 0) {
        int index = 0;
        while (true) {
          UserRetouchPart[] parts = this.retouchPartInfo;
          if (index >= parts.length) {
            break;
          }
          UserRetouchPart part = parts[index];
          if (part != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(4, part);
          }
          index++;
        }
      }
      // Body parts are counted under field 5 even though they use the same type as the field-4
      // retouch parts.
      UserRetouchPart[] bodyPartInfo = this.bodyPartInfo;
      if (bodyPartInfo != null && bodyPartInfo.length > 0) {
        int index = 0;
        while (true) {
          UserRetouchPart[] parts = this.bodyPartInfo;
          if (index >= parts.length) {
            break;
          }
          UserRetouchPart part = parts[index];
          if (part != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(5, part);
          }
          index++;
        }
      }
      return computeSerializedSize;
    }

    /**
     * Repeated entries are written one tagged message per element, in array order, so parsing
     * restores the same order.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (PatchProxy.applyVoidOneRefs(output, this, UserRetouchStatusPackage.class, "3")) {
        return;
      }
      int suitId = this.suitId;
      if (suitId != 0) {
        output.writeUInt32(1, suitId);
      }
      if (!this.suitName.equals("")) {
        output.writeString(2, this.suitName);
      }
      UserRetouchCategory[] categoryInfo = this.categoryInfo;
      if (categoryInfo != null && categoryInfo.length > 0) {
        int index = 0;
        while (true) {
          UserRetouchCategory[] categories = this.categoryInfo;
          if (index >= categories.length) {
            break;
          }
          UserRetouchCategory category = categories[index];
          if (category != null) {
            // Each category is written as tag 26 followed by a varint length and its body, the
            // same layout mergeFrom expects.
            output.writeMessage(3, category);
          }
          index++;
        }
      }
      UserRetouchPart[] retouchPartInfo = this.retouchPartInfo;
      if (retouchPartInfo != null && retouchPartInfo.length > 0) {
        int index = 0;
        while (true) {
          UserRetouchPart[] parts = this.retouchPartInfo;
          if (index >= parts.length) {
            break;
          }
          UserRetouchPart part = parts[index];
          if (part != null) {
            output.writeMessage(4, part);
          }
          index++;
        }
      }
      UserRetouchPart[] bodyPartInfo = this.bodyPartInfo;
      if (bodyPartInfo != null && bodyPartInfo.length > 0) {
        int index = 0;
        while (true) {
          UserRetouchPart[] parts = this.bodyPartInfo;
          if (index >= parts.length) {
            break;
          }
          UserRetouchPart part = parts[index];
          if (part != null) {
            // Field 5 entries follow all field-4 entries, keeping ascending field order for the
            // whole message.
            output.writeMessage(5, part);
          }
          index++;
        }
      }
      super.writeTo(output);
    }

    /**
     * Reads one UserRetouchStatusPackage from the current stream position into a fresh instance.
     */
    public static UserRetouchStatusPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      Object result = PatchProxy.applyOneRefs(input, null, UserRetouchStatusPackage.class, "7");
      return result != PatchProxyResult.class ? (UserRetouchStatusPackage) result : new UserRetouchStatusPackage().mergeFrom(input);
    }

    /**
     * Scalars at fields 1 and 2 overwrite earlier values. Each repeated field grows by the run of
     * consecutive identical tags found at the current position.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public UserRetouchStatusPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      // Shared cursor for the array-growing branches. It starts at the old array length and ends
      // on the index of the last newly read element.
      int i;
      Object result = PatchProxy.applyOneRefs(input, this, UserRetouchStatusPackage.class, "5");
      if (result != PatchProxyResult.class) {
        return (UserRetouchStatusPackage) result;
      }
      while (true) {
        int tag = input.readTag();
        if (tag == 0) {
          return this;
        }
        if (tag != 8) {
          if (tag != 18) {
            if (tag != 26) {
              if (tag != 34) {
                if (tag != 42) {
                  if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                  }
                } else {
                  // getRepeatedFieldArrayLength counts how many consecutive field-5 tags start
                  // here, including the one already read, and returns the stream to this position
                  // so the elements can then be read.
                  int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                  UserRetouchPart[] bodyPartInfo = this.bodyPartInfo;
                  if (bodyPartInfo == null) {
                    i = 0;
                  } else {
                    i = bodyPartInfo.length;
                  }
                  // Example: 2 existing body parts and a run of 3 incoming tags give newLength 5.
                  // Indexes 0 and 1 are copied, indexes 2 to 4 are parsed.
                  int newLength = repeatedFieldArrayLength + i;
                  UserRetouchPart[] parts = new UserRetouchPart[newLength];
                  if (i != 0) {
                    // The old elements are copied into the new array, so earlier parses are kept
                    // and the new run is appended after them.
                    System.arraycopy(bodyPartInfo, 0, parts, 0, i);
                  }
                  // Reads every new element except the last. After each one, readTag consumes the
                  // next repeated tag, which the counting step has already confirmed is there.
                  while (true) {
                    int last = newLength - 1;
                    if (i >= last) {
                      break;
                    }
                    parts[i] = new UserRetouchPart();
                    input.readMessage(parts[i]);
                    input.readTag();
                    i++;
                  }
                  // The last element is read without consuming a following tag, so the outer
                  // loop's readTag sees whatever comes after the run.
                  parts[i] = new UserRetouchPart();
                  input.readMessage(parts[i]);
                  this.bodyPartInfo = parts;
                }
              } else {
                // Same append pattern for field 4 (tag 34), growing retouchPartInfo by the length
                // of the run.
                int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                UserRetouchPart[] retouchPartInfo = this.retouchPartInfo;
                if (retouchPartInfo == null) {
                  i = 0;
                } else {
                  i = retouchPartInfo.length;
                }
                // Example: an empty existing array and a single tag-34 entry give newLength 1. The
                // inner loop runs zero times, and the lone element is read after it.
                int newLength = repeatedFieldArrayLength + i;
                UserRetouchPart[] parts = new UserRetouchPart[newLength];
                if (i != 0) {
                  System.arraycopy(retouchPartInfo, 0, parts, 0, i);
                }
                while (true) {
                  int last = newLength - 1;
                  if (i >= last) {
                    break;
                  }
                  parts[i] = new UserRetouchPart();
                  input.readMessage(parts[i]);
                  input.readTag();
                  i++;
                }
                parts[i] = new UserRetouchPart();
                input.readMessage(parts[i]);
                this.retouchPartInfo = parts;
              }
            } else {
              // Same append pattern for field 3 (tag 26), with UserRetouchCategory as the element
              // type.
              int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
              UserRetouchCategory[] categoryInfo = this.categoryInfo;
              if (categoryInfo == null) {
                i = 0;
              } else {
                i = categoryInfo.length;
              }
              // newLength counts the old categories plus the consecutive tag-26 run. A
              // non-consecutive later run triggers this branch again and appends once more.
              int newLength = repeatedFieldArrayLength + i;
              UserRetouchCategory[] categories = new UserRetouchCategory[newLength];
              if (i != 0) {
                System.arraycopy(categoryInfo, 0, categories, 0, i);
              }
              while (true) {
                int last = newLength - 1;
                if (i >= last) {
                  break;
                }
                categories[i] = new UserRetouchCategory();
                input.readMessage(categories[i]);
                input.readTag();
                i++;
              }
              categories[i] = new UserRetouchCategory();
              input.readMessage(categories[i]);
              this.categoryInfo = categories;
            }
          } else {
            // Tag 18 is field 2 as a length-delimited string.
            this.suitName = input.readString();
          }
        } else {
          // Tag 8 is field 1 as a varint. The uint32 read keeps the raw 32 bits in an int.
          this.suitId = input.readUInt32();
        }
      }
    }
  }

  /**
   * Filter settings: a uint32 suitId, a string name, a float intensity sent as fixed32, and two
   * int32 values. Each is written only when it differs from its default.
   */
  final class UserFilterStatusPackage extends MessageNano {
    private static volatile UserFilterStatusPackage[] _emptyArray;
    public int diff;
    /**
     * Field 3, sent as a 4-byte little-endian fixed32 rather than a varint.
     */
    public float intensity;
    public String name;
    public int suitId;
    /**
     * Field 4, int32. A negative value costs 10 varint bytes.
     */
    public int value;

    public UserFilterStatusPackage() {
      if (PatchProxy.applyVoid(this, UserFilterStatusPackage.class, "1")) {
        return;
      }
      clear();
    }

    public static UserFilterStatusPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new UserFilterStatusPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public static UserFilterStatusPackage parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      Object result = PatchProxy.applyOneRefs(data, null, UserFilterStatusPackage.class, "5");
      return result != PatchProxyResult.class ? (UserFilterStatusPackage) result : MessageNano.mergeFrom(new UserFilterStatusPackage(), data);
    }

    /**
     * Resets every field, including name to the empty string so later equals calls cannot see
     * null, and sets cachedSize to -1.
     */
    public UserFilterStatusPackage clear() {
      this.suitId = 0;
      this.name = "";
      this.intensity = 0.0f;
      this.value = 0;
      this.diff = 0;
      this.cachedSize = -1;
      return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
      Object result = PatchProxy.apply(this, UserFilterStatusPackage.class, "3");
      if (result != PatchProxyResult.class) {
        return ((Number) result).intValue();
      }
      int computeSerializedSize = super.computeSerializedSize();
      int suitId = this.suitId;
      if (suitId != 0) {
        computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(1, suitId);
      }
      if (!this.name.equals("")) {
        computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.name);
      }
      // The bit-pattern comparison treats only +0.0f as default. Example: -0.0f has different
      // bits, so it is counted as 1 tag byte plus 4 data bytes, 5 in all; NaN is counted the same
      // way.
      if (Float.floatToIntBits(this.intensity) != Float.floatToIntBits(0.0f)) {
        computeSerializedSize += CodedOutputByteBufferNano.computeFloatSize(3, this.intensity);
      }
      int value = this.value;
      if (value != 0) {
        computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(4, value);
      }
      int diff = this.diff;
      // diff is sized as int32 at field 5, so diff = 1 adds 2 bytes and diff = -1 adds 11.
      return diff != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt32Size(5, diff) : computeSerializedSize;
    }

    /**
     * Emits fields 1 to 5 in order, using the same default tests as computeSerializedSize,
     * including the float bit test.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (PatchProxy.applyVoidOneRefs(output, this, UserFilterStatusPackage.class, "2")) {
        return;
      }
      int suitId = this.suitId;
      if (suitId != 0) {
        output.writeUInt32(1, suitId);
      }
      if (!this.name.equals("")) {
        output.writeString(2, this.name);
      }
      // Uses the same floatToIntBits test as the size method, so -0.0f is written and 0.0f is not,
      // keeping the two methods consistent.
      if (Float.floatToIntBits(this.intensity) != Float.floatToIntBits(0.0f)) {
        output.writeFloat(3, this.intensity);
      }
      int value = this.value;
      if (value != 0) {
        output.writeInt32(4, value);
      }
      int diff = this.diff;
      if (diff != 0) {
        output.writeInt32(5, diff);
      }
      super.writeTo(output);
    }

    /**
     * Reads a UserFilterStatusPackage from the current stream position into a new instance.
     */
    public static UserFilterStatusPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      Object result = PatchProxy.applyOneRefs(input, null, UserFilterStatusPackage.class, "6");
      return result != PatchProxyResult.class ? (UserFilterStatusPackage) result : new UserFilterStatusPackage().mergeFrom(input);
    }

    /**
     * Recognized tags are 8, 18, 29, 32 and 40, each matching one field's number and wire type.
     * Each scalar read overwrites any earlier value.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public UserFilterStatusPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      Object result = PatchProxy.applyOneRefs(input, this, UserFilterStatusPackage.class, "4");
      if (result != PatchProxyResult.class) {
        return (UserFilterStatusPackage) result;
      }
      while (true) {
        int tag = input.readTag();
        if (tag == 0) {
          return this;
        }
        if (tag != 8) {
          if (tag != 18) {
            // Tag 29 is field 3 with wire type 5 (3 << 3 | 5), the 32-bit fixed encoding that
            // readFloat consumes.
            if (tag != 29) {
              if (tag != 32) {
                if (tag != 40) {
                  if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                  }
                } else {
                  // Tag 40 is field 5 as a varint, read as signed int32.
                  this.diff = input.readInt32();
                }
              } else {
                this.value = input.readInt32();
              }
            } else {
              this.intensity = input.readFloat();
            }
          } else {
            this.name = input.readString();
          }
        } else {
          this.suitId = input.readUInt32();
        }
      }
    }
  }

  /**
   * Makeup settings: one optional UserMakeupSuit at field 1 and a repeated list of UserMakeupPart
   * at field 2.
   */
  final class UserMakeupStatusPackage extends MessageNano {
    private static volatile UserMakeupStatusPackage[] _emptyArray;
    /**
     * Field 2. It starts as the shared empty array after clear(), and mergeFrom appends to it.
     */
    public UserMakeupPart[] makeupPart;
    /**
     * Field 1. Null means absent and nothing is written for it.
     */
    public UserMakeupSuit makeupSuit;

    public UserMakeupStatusPackage() {
      if (PatchProxy.applyVoid(this, UserMakeupStatusPackage.class, "1")) {
        return;
      }
      clear();
    }

    public static UserMakeupStatusPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new UserMakeupStatusPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public static UserMakeupStatusPackage parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      Object result = PatchProxy.applyOneRefs(data, null, UserMakeupStatusPackage.class, "6");
      return result != PatchProxyResult.class ? (UserMakeupStatusPackage) result : MessageNano.mergeFrom(new UserMakeupStatusPackage(), data);
    }

    /**
     * Consults PatchProxy like the other list-holding message. It nulls the suit and points
     * makeupPart at the shared zero-length array.
     */
    public UserMakeupStatusPackage clear() {
      Object result = PatchProxy.apply(this, UserMakeupStatusPackage.class, "2");
      if (result != PatchProxyResult.class) {
        return (UserMakeupStatusPackage) result;
      }
      this.makeupSuit = null;
      this.makeupPart = UserMakeupPart.emptyArray();
      this.cachedSize = -1;
      return this;
    }

    /**
     * The suit adds one length-prefixed entry, and each non-null part adds its own tag plus its
     * length-prefixed body. Example: a suit and three parts give four computeMessageSize terms.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
      Object result = PatchProxy.apply(this, UserMakeupStatusPackage.class, "4");
      if (result != PatchProxyResult.class) {
        return ((Number) result).intValue();
      }
      int computeSerializedSize = super.computeSerializedSize();
      UserMakeupSuit makeupSuit = this.makeupSuit;
      if (makeupSuit != null) {
        computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(1, makeupSuit);
      }
      UserMakeupPart[] makeupPart = this.makeupPart;
      // A null or empty makeupPart adds nothing, so direct null assignment by a caller does not
      // break size computation.
      if (makeupPart != null && makeupPart.length > 0) {
        int i = 0;
        while (true) {
          UserMakeupPart[] parts = this.makeupPart;
          if (i >= parts.length) {
            break;
          }
          UserMakeupPart part = parts[i];
          if (part != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(2, part);
          }
          i++;
        }
      }
      return computeSerializedSize;
    }

    /**
     * Writes the suit, then each non-null part in array order, matching the counting in
     * computeSerializedSize.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (PatchProxy.applyVoidOneRefs(output, this, UserMakeupStatusPackage.class, "3")) {
        return;
      }
      UserMakeupSuit makeupSuit = this.makeupSuit;
      if (makeupSuit != null) {
        output.writeMessage(1, makeupSuit);
      }
      UserMakeupPart[] makeupPart = this.makeupPart;
      if (makeupPart != null && makeupPart.length > 0) {
        int i = 0;
        while (true) {
          UserMakeupPart[] parts = this.makeupPart;
          if (i >= parts.length) {
            break;
          }
          UserMakeupPart part = parts[i];
          if (part != null) {
            output.writeMessage(2, part);
          }
          i++;
        }
      }
      super.writeTo(output);
    }

    /**
     * Creates and fills a UserMakeupStatusPackage from the stream's current position.
     */
    public static UserMakeupStatusPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      Object result = PatchProxy.applyOneRefs(input, null, UserMakeupStatusPackage.class, "7");
      return result != PatchProxyResult.class ? (UserMakeupStatusPackage) result : new UserMakeupStatusPackage().mergeFrom(input);
    }

    /**
     * Tag 10 merges into the existing suit. Tag 18 appends a run of consecutive parts to
     * makeupPart.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public UserMakeupStatusPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      int i;
      Object result = PatchProxy.applyOneRefs(input, this, UserMakeupStatusPackage.class, "5");
      if (result != PatchProxyResult.class) {
        return (UserMakeupStatusPackage) result;
      }
      while (true) {
        int tag = input.readTag();
        if (tag == 0) {
          return this;
        }
        if (tag == 10) {
          // A suit already present is merged into rather than replaced, so fields missing from the
          // new bytes keep their old values.
          if (this.makeupSuit == null) {
            this.makeupSuit = new UserMakeupSuit();
          }
          input.readMessage(this.makeupSuit);
        } else if (tag != 18) {
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
        } else {
          // Counts the consecutive tag-18 entries starting at the one just read, then rewinds so
          // each can be parsed in turn.
          int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
          UserMakeupPart[] makeupPart = this.makeupPart;
          if (makeupPart == null) {
            i = 0;
          } else {
            i = makeupPart.length;
          }
          // Example: 1 existing part and 2 incoming give newLength 3. Index 0 is copied, index 1
          // is read and followed by readTag, and index 2 is read last.
          int newLength = repeatedFieldArrayLength + i;
          UserMakeupPart[] parts = new UserMakeupPart[newLength];
          if (i != 0) {
            System.arraycopy(makeupPart, 0, parts, 0, i);
          }
          while (true) {
            int last = newLength - 1;
            if (i >= last) {
              break;
            }
            parts[i] = new UserMakeupPart();
            input.readMessage(parts[i]);
            // Consumes the tag-18 tag that precedes the next element in the run, as guaranteed by
            // the earlier count.
            input.readTag();
            i++;
          }
          // The final element skips readTag, leaving the outer loop to read the tag after the run.
          parts[i] = new UserMakeupPart();
          input.readMessage(parts[i]);
          this.makeupPart = parts;
        }
      }
    }
  }

  /**
   * Makeup suit: a uint32 suitId, a string name, and int32 value and diff at fields 3 and 4, each
   * omitted when default.
   */
  final class UserMakeupSuit extends MessageNano {
    private static volatile UserMakeupSuit[] _emptyArray;
    public int diff;
    public String name;
    public int suitId;
    public int value;

    public UserMakeupSuit() {
      if (PatchProxy.applyVoid(this, UserMakeupSuit.class, "1")) {
        return;
      }
      clear();
    }

    public static UserMakeupSuit[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new UserMakeupSuit[0];
          }
        }
      }
      return _emptyArray;
    }

    public static UserMakeupSuit parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      Object result = PatchProxy.applyOneRefs(data, null, UserMakeupSuit.class, "5");
      return result != PatchProxyResult.class ? (UserMakeupSuit) result : MessageNano.mergeFrom(new UserMakeupSuit(), data);
    }

    /**
     * Sets all defaults, with name as the empty string so it is never null, and marks cachedSize
     * stale with -1.
     */
    public UserMakeupSuit clear() {
      this.suitId = 0;
      this.name = "";
      this.value = 0;
      this.diff = 0;
      this.cachedSize = -1;
      return this;
    }

    /**
     * Counts fields 1 to 4 under the same zero and empty tests that writeTo uses. For example,
     * suitId 5 with everything else default adds 2 bytes.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
      Object result = PatchProxy.apply(this, UserMakeupSuit.class, "3");
      if (result != PatchProxyResult.class) {
        return ((Number) result).intValue();
      }
      int computeSerializedSize = super.computeSerializedSize();
      int suitId = this.suitId;
      if (suitId != 0) {
        computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(1, suitId);
      }
      if (!this.name.equals("")) {
        computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.name);
      }
      int value = this.value;
      if (value != 0) {
        computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(3, value);
      }
      int diff = this.diff;
      // diff is field 4 as int32, so only a non-zero diff adds bytes: a tag byte plus 1 to 10
      // varint bytes.
      return diff != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt32Size(4, diff) : computeSerializedSize;
    }

    /**
     * Writes suitId as uint32 and value and diff as int32, in field order, and skips defaults.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (PatchProxy.applyVoidOneRefs(output, this, UserMakeupSuit.class, "2")) {
        return;
      }
      int suitId = this.suitId;
      if (suitId != 0) {
        output.writeUInt32(1, suitId);
      }
      if (!this.name.equals("")) {
        output.writeString(2, this.name);
      }
      int value = this.value;
      if (value != 0) {
        output.writeInt32(3, value);
      }
      int diff = this.diff;
      if (diff != 0) {
        output.writeInt32(4, diff);
      }
      super.writeTo(output);
    }

    /**
     * Reads one UserMakeupSuit from the current stream position into a new instance.
     */
    public static UserMakeupSuit parseFrom(CodedInputByteBufferNano input) throws IOException {
      Object result = PatchProxy.applyOneRefs(input, null, UserMakeupSuit.class, "6");
      return result != PatchProxyResult.class ? (UserMakeupSuit) result : new UserMakeupSuit().mergeFrom(input);
    }

    /**
     * Tags 8, 18, 24 and 32 map to fields 1 to 4. Field 3 is tag 24 (3 << 3 | 0) here because
     * value is a varint, unlike the float at field 3 in the part messages.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public UserMakeupSuit mergeFrom(CodedInputByteBufferNano input) throws IOException {
      Object result = PatchProxy.applyOneRefs(input, this, UserMakeupSuit.class, "4");
      if (result != PatchProxyResult.class) {
        return (UserMakeupSuit) result;
      }
      while (true) {
        int tag = input.readTag();
        if (tag == 0) {
          return this;
        }
        if (tag != 8) {
          if (tag != 18) {
            if (tag != 24) {
              if (tag != 32) {
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                  return this;
                }
              } else {
                this.diff = input.readInt32();
              }
            } else {
              this.value = input.readInt32();
            }
          } else {
            this.name = input.readString();
          }
        } else {
          this.suitId = input.readUInt32();
        }
      }
    }
  }

  /**
   * Makeup part with seven fields: uint32 partId and resourceId, string name and resourceName, a
   * fixed32 float intensity at field 5, and int32 value and diff at fields 6 and 7.
   */
  final class UserMakeupPart extends MessageNano {
    private static volatile UserMakeupPart[] _emptyArray;
    public int diff;
    public float intensity;
    public String name;
    public int partId;
    /**
     * Field 3, uint32. It is written only when non-zero.
     */
    public int resourceId;
    /**
     * Field 4. It must be non-null for size and write, and clear() sets it to the empty string.
     */
    public String resourceName;
    public int value;

    public UserMakeupPart() {
      if (PatchProxy.applyVoid(this, UserMakeupPart.class, "1")) {
        return;
      }
      clear();
    }

    public static UserMakeupPart[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new UserMakeupPart[0];
          }
        }
      }
      return _emptyArray;
    }

    public static UserMakeupPart parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      Object result = PatchProxy.applyOneRefs(data, null, UserMakeupPart.class, "5");
      return result != PatchProxyResult.class ? (UserMakeupPart) result : MessageNano.mergeFrom(new UserMakeupPart(), data);
    }

    /**
     * Resets all seven fields, with both strings set to empty rather than null, and marks the
     * cached size stale.
     */
    public UserMakeupPart clear() {
      this.partId = 0;
      this.name = "";
      this.resourceId = 0;
      this.resourceName = "";
      this.intensity = 0.0f;
      this.value = 0;
      this.diff = 0;
      this.cachedSize = -1;
      return this;
    }

    /**
     * Counts seven optional fields. Example: name "ab" and intensity 0.5f add 4 bytes for the
     * string (tag, length, 2 bytes) and 5 for the float, 9 in total.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
      Object result = PatchProxy.apply(this, UserMakeupPart.class, "3");
      if (result != PatchProxyResult.class) {
        return ((Number) result).intValue();
      }
      int computeSerializedSize = super.computeSerializedSize();
      int partId = this.partId;
      if (partId != 0) {
        computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(1, partId);
      }
      if (!this.name.equals("")) {
        computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.name);
      }
      int resourceId = this.resourceId;
      if (resourceId != 0) {
        computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(3, resourceId);
      }
      if (!this.resourceName.equals("")) {
        computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(4, this.resourceName);
      }
      // Only a float whose bits equal +0.0f is skipped, so -0.0f and NaN are still counted and
      // written.
      if (Float.floatToIntBits(this.intensity) != Float.floatToIntBits(0.0f)) {
        computeSerializedSize += CodedOutputByteBufferNano.computeFloatSize(5, this.intensity);
      }
      int value = this.value;
      if (value != 0) {
        computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(6, value);
      }
      int diff = this.diff;
      return diff != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt32Size(7, diff) : computeSerializedSize;
    }

    /**
     * Writes fields 1 to 7 in ascending order with the same default tests as
     * computeSerializedSize.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (PatchProxy.applyVoidOneRefs(output, this, UserMakeupPart.class, "2")) {
        return;
      }
      int partId = this.partId;
      if (partId != 0) {
        output.writeUInt32(1, partId);
      }
      if (!this.name.equals("")) {
        output.writeString(2, this.name);
      }
      int resourceId = this.resourceId;
      if (resourceId != 0) {
        output.writeUInt32(3, resourceId);
      }
      if (!this.resourceName.equals("")) {
        output.writeString(4, this.resourceName);
      }
      if (Float.floatToIntBits(this.intensity) != Float.floatToIntBits(0.0f)) {
        output.writeFloat(5, this.intensity);
      }
      int value = this.value;
      if (value != 0) {
        output.writeInt32(6, value);
      }
      int diff = this.diff;
      if (diff != 0) {
        output.writeInt32(7, diff);
      }
      super.writeTo(output);
    }

    /**
     * Reads a UserMakeupPart from the current stream position into a fresh instance.
     */
    public static UserMakeupPart parseFrom(CodedInputByteBufferNano input) throws IOException {
      Object result = PatchProxy.applyOneRefs(input, null, UserMakeupPart.class, "6");
      return result != PatchProxyResult.class ? (UserMakeupPart) result : new UserMakeupPart().mergeFrom(input);
    }

    /**
     * Recognized tags are 8, 18, 24, 34, 45, 48 and 56. Any other tag is skipped, and an end-group
     * tag ends the merge.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public UserMakeupPart mergeFrom(CodedInputByteBufferNano input) throws IOException {
      Object result = PatchProxy.applyOneRefs(input, this, UserMakeupPart.class, "4");
      if (result != PatchProxyResult.class) {
        return (UserMakeupPart) result;
      }
      while (true) {
        int tag = input.readTag();
        if (tag == 0) {
          return this;
        }
        if (tag != 8) {
          if (tag != 18) {
            if (tag != 24) {
              if (tag != 34) {
                // Tag 45 is field 5 with wire type 5 (5 << 3 | 5), the fixed32 float encoding.
                if (tag != 45) {
                  // Tag 48 is field 6 as a varint (6 << 3 | 0), read as signed int32.
                  if (tag != 48) {
                    // Tag 56 is field 7 as a varint, feeding diff.
                    if (tag != 56) {
                      if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                      }
                    } else {
                      this.diff = input.readInt32();
                    }
                  } else {
                    this.value = input.readInt32();
                  }
                } else {
                  this.intensity = input.readFloat();
                }
              } else {
                this.resourceName = input.readString();
              }
            } else {
              this.resourceId = input.readUInt32();
            }
          } else {
            this.name = input.readString();
          }
        } else {
          this.partId = input.readUInt32();
        }
      }
    }
  }

  /**
   * Retouch part with the same field numbers and wire types as UserFilterStatusPackage, except
   * that field 1 holds partId. UserRetouchStatusPackage uses it for both its field-4 and field-5
   * lists.
   */
  final class UserRetouchPart extends MessageNano {
    private static volatile UserRetouchPart[] _emptyArray;
    public int diff;
    /**
     * Field 3, fixed32 float. Only +0.0f counts as unset.
     */
    public float intensity;
    public String name;
    public int partId;
    public int value;

    public UserRetouchPart() {
      if (PatchProxy.applyVoid(this, UserRetouchPart.class, "1")) {
        return;
      }
      clear();
    }

    public static UserRetouchPart[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new UserRetouchPart[0];
          }
        }
      }
      return _emptyArray;
    }

    public static UserRetouchPart parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      Object result = PatchProxy.applyOneRefs(data, null, UserRetouchPart.class, "5");
      return result != PatchProxyResult.class ? (UserRetouchPart) result : MessageNano.mergeFrom(new UserRetouchPart(), data);
    }

    /**
     * Resets all fields and sets cachedSize to -1. The name becomes the empty string so later
     * equals calls cannot fail on null.
     */
    public UserRetouchPart clear() {
      this.partId = 0;
      this.name = "";
      this.intensity = 0.0f;
      this.value = 0;
      this.diff = 0;
      this.cachedSize = -1;
      return this;
    }

    /**
     * Counts each non-default field as its tag plus its encoding. Example: partId 1 and value 50
     * give 2 + 2 = 4 bytes.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
      Object result = PatchProxy.apply(this, UserRetouchPart.class, "3");
      if (result != PatchProxyResult.class) {
        return ((Number) result).intValue();
      }
      int computeSerializedSize = super.computeSerializedSize();
      int partId = this.partId;
      if (partId != 0) {
        computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(1, partId);
      }
      if (!this.name.equals("")) {
        computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.name);
      }
      // Bit-level float test, shared with writeTo, so both agree on -0.0f and NaN being present.
      if (Float.floatToIntBits(this.intensity) != Float.floatToIntBits(0.0f)) {
        computeSerializedSize += CodedOutputByteBufferNano.computeFloatSize(3, this.intensity);
      }
      int value = this.value;
      if (value != 0) {
        computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(4, value);
      }
      int diff = this.diff;
      return diff != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt32Size(5, diff) : computeSerializedSize;
    }

    /**
     * Field order and default tests mirror computeSerializedSize exactly, which the cached length
     * prefix in the parent depends on.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (PatchProxy.applyVoidOneRefs(output, this, UserRetouchPart.class, "2")) {
        return;
      }
      int partId = this.partId;
      if (partId != 0) {
        output.writeUInt32(1, partId);
      }
      if (!this.name.equals("")) {
        output.writeString(2, this.name);
      }
      if (Float.floatToIntBits(this.intensity) != Float.floatToIntBits(0.0f)) {
        output.writeFloat(3, this.intensity);
      }
      int value = this.value;
      if (value != 0) {
        output.writeInt32(4, value);
      }
      int diff = this.diff;
      if (diff != 0) {
        output.writeInt32(5, diff);
      }
      super.writeTo(output);
    }

    /**
     * Reads a UserRetouchPart from the current stream position into a new instance.
     */
    public static UserRetouchPart parseFrom(CodedInputByteBufferNano input) throws IOException {
      Object result = PatchProxy.applyOneRefs(input, null, UserRetouchPart.class, "6");
      return result != PatchProxyResult.class ? (UserRetouchPart) result : new UserRetouchPart().mergeFrom(input);
    }

    /**
     * Tags 8, 18, 29, 32 and 40 map to fields 1 to 5. Tag 29 carries the fixed32 intensity.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public UserRetouchPart mergeFrom(CodedInputByteBufferNano input) throws IOException {
      Object result = PatchProxy.applyOneRefs(input, this, UserRetouchPart.class, "4");
      if (result != PatchProxyResult.class) {
        return (UserRetouchPart) result;
      }
      while (true) {
        int tag = input.readTag();
        if (tag == 0) {
          return this;
        }
        if (tag != 8) {
          if (tag != 18) {
            // Tag 29 is field 3 as fixed32 (3 << 3 | 5).
            if (tag != 29) {
              if (tag != 32) {
                if (tag != 40) {
                  if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                  }
                } else {
                  this.diff = input.readInt32();
                }
              } else {
                this.value = input.readInt32();
              }
            } else {
              this.intensity = input.readFloat();
            }
          } else {
            this.name = input.readString();
          }
        } else {
          this.partId = input.readUInt32();
        }
      }
    }
  }

  /**
   * Retouch category with three fields: a string name at field 1, and int32 value and diff at
   * fields 2 and 3.
   */
  final class UserRetouchCategory extends MessageNano {
    private static volatile UserRetouchCategory[] _emptyArray;
    public int diff;
    public String name;
    public int value;

    public UserRetouchCategory() {
      if (PatchProxy.applyVoid(this, UserRetouchCategory.class, "1")) {
        return;
      }
      clear();
    }

    public static UserRetouchCategory[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new UserRetouchCategory[0];
          }
        }
      }
      return _emptyArray;
    }

    public static UserRetouchCategory parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      Object result = PatchProxy.applyOneRefs(data, null, UserRetouchCategory.class, "5");
      return result != PatchProxyResult.class ? (UserRetouchCategory) result : MessageNano.mergeFrom(new UserRetouchCategory(), data);
    }

    /**
     * Sets name to the empty string and both ints to 0, then marks the cached size stale. Runs
     * without a PatchProxy check.
     */
    public UserRetouchCategory clear() {
      this.name = "";
      this.value = 0;
      this.diff = 0;
      this.cachedSize = -1;
      return this;
    }

    /**
     * Name comes first here, at field 1, unlike the part messages, where field 1 is a numeric id.
     * Example: name "eye" adds 1 tag, 1 length and 3 bytes, 5 in total.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
      Object result = PatchProxy.apply(this, UserRetouchCategory.class, "3");
      if (result != PatchProxyResult.class) {
        return ((Number) result).intValue();
      }
      int computeSerializedSize = super.computeSerializedSize();
      if (!this.name.equals("")) {
        computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.name);
      }
      int value = this.value;
      if (value != 0) {
        computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(2, value);
      }
      int diff = this.diff;
      // Field 3 int32 diff: only a non-zero value adds a tag byte plus its varint length.
      return diff != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt32Size(3, diff) : computeSerializedSize;
    }

    /**
     * Writes name, value and diff in field order, skipping the empty string and zeros, as
     * computeSerializedSize assumes.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (PatchProxy.applyVoidOneRefs(output, this, UserRetouchCategory.class, "2")) {
        return;
      }
      if (!this.name.equals("")) {
        output.writeString(1, this.name);
      }
      int value = this.value;
      if (value != 0) {
        output.writeInt32(2, value);
      }
      int diff = this.diff;
      if (diff != 0) {
        output.writeInt32(3, diff);
      }
      super.writeTo(output);
    }

    /**
     * Reads a UserRetouchCategory from the current stream position into a fresh instance.
     */
    public static UserRetouchCategory parseFrom(CodedInputByteBufferNano input) throws IOException {
      Object result = PatchProxy.applyOneRefs(input, null, UserRetouchCategory.class, "6");
      return result != PatchProxyResult.class ? (UserRetouchCategory) result : new UserRetouchCategory().mergeFrom(input);
    }

    /**
     * Tag 10 is the length-delimited name, and tags 16 and 24 are fields 2 and 3 as varints. Later
     * occurrences overwrite earlier values.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public UserRetouchCategory mergeFrom(CodedInputByteBufferNano input) throws IOException {
      Object result = PatchProxy.applyOneRefs(input, this, UserRetouchCategory.class, "4");
      if (result != PatchProxyResult.class) {
        return (UserRetouchCategory) result;
      }
      while (true) {
        int tag = input.readTag();
        if (tag == 0) {
          return this;
        }
        if (tag != 10) {
          if (tag != 16) {
            if (tag != 24) {
              // Unknown tags are skipped so newer senders' extra fields do not break parsing. A
              // false return, given for an end-group tag, ends the merge with what has been read
              // so far.
              if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
              }
            } else {
              this.diff = input.readInt32();
            }
          } else {
            this.value = input.readInt32();
          }
        } else {
          this.name = input.readString();
        }
      }
    }
  }
}
