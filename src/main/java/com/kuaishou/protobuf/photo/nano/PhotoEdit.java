/*
 * Defines nano protobuf message classes that together describe one photo or video edit, with Edit
 * as the root record. Edit nests or repeats most of the other classes here, such as the cover,
 * filters, effects, bubbles, crops, ranges, audio and text-to-voice records, along with classes
 * from PhotoMusic, PhotoRecord and PhotoVideoInfo. Each class follows one cycle. clear() resets
 * the public fields to protobuf defaults and marks the cached size stale. computeSerializedSize()
 * and writeTo() visit the same fields in the same order and skip any field that holds its default.
 * mergeFrom() reads wire tags in a loop, routing each to its field, until the input ends. The int
 * constants in the @interface types act as enum values, and several mergeFrom methods check
 * incoming numbers against them.
 */
package com.kuaishou.protobuf.photo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Member types of an interface are implicitly public and static, so each class below is reached as
 * PhotoEdit.Edit, PhotoEdit.Crop and so on. The interface declares no methods of its own.
 */
public interface PhotoEdit {
  /**
   * Root edit record with 43 fields, numbered 1 to 43 on the wire in the order they are declared.
   * writeTo, computeSerializedSize and mergeFrom each cover all 43 and must stay in step when a
   * field is added or renumbered.
   */
  final class Edit extends MessageNano {
    /**
     * Holds the shared zero-length array returned by emptyArray(). It is volatile so that a thread
     * reading a non-null reference also sees the finished array, which the double-checked
     * initialisation below depends on.
     */
    private static volatile Edit[] _emptyArray;

    /**
     * Field 1, an int32. mergeFrom keeps only the values 0 to 3, which are the EditorVersion
     * constants. Any other number read from the wire is dropped, and the field keeps its previous
     * value.
     */
    public int editorVersion;

    /**
     * Field 2, an int32. mergeFrom accepts only 0 to 2, the DecodeType constants, and silently
     * drops other values.
     */
    public int decodeType;

    public boolean editBeauty;

    /**
     * Field 4, sent as a fixed 32-bit float under tag 37. A set value always costs 5 bytes: one
     * tag byte and four data bytes.
     */
    public float beautyValue;

    /**
     * Field 5, a length-delimited UTF-8 string. It must never be null, because writeTo and
     * computeSerializedSize call equals on it directly. An empty string means the field is absent
     * and is not written.
     */
    public String backgroundMusic;

    /**
     * Field 6, an int32. A negative volume is encoded as a 10-byte sign-extended varint, so a
     * value of -1 costs 11 bytes including the tag.
     */
    public int bgmMusicVolum;

    public int recordMusicVolum;

    public boolean usePresetMusic;

    /**
     * Field 9, a nested music message. Null means absent. Any non-null object is written, even one
     * whose own fields are all defaults; that case produces a tag followed by a zero length.
     */
    public PhotoMusic.Music editMusic;

    public EditFilter editerFilter;

    public Cover cover;

    /**
     * Field 12, a repeated message. Each non-null element becomes its own tag-98 record and null
     * slots are skipped. mergeFrom appends to this array rather than replacing it.
     */
    public FrameTextInfo[] frameTextInfo;

    public Bubble[] bubble;

    public Effect[] effect;

    /**
     * Field 15, holding cut ranges as Range records of start and duration doubles. It is written
     * one record per element, like the other repeated message fields.
     */
    public Range[] cutRange;

    public MagicFinger[] magicFinger;

    public Audio[] editAudio;

    /**
     * Field 18, an int32. mergeFrom stores only values 0 through 14 and discards any other value
     * after reading it.
     */
    public int editVoiceChange;

    /**
     * Field 19, the only uint32 field in Edit. Its 32 bits go out as an unsigned varint, so -1
     * costs 5 data bytes here instead of the 10 an int32 would take.
     */
    public int voiceChangeOption;

    public String editBeautyConfig;

    public String subtitleSessionId;

    /**
     * Field 22, an int64 varint. Zero is the default and is not written.
     */
    public long subtitleStyleId;

    /**
     * Field 23 holds a single EnhanceFilter, separate from the repeated pictureEnhanceFilter in
     * field 26, which has the same type.
     */
    public EnhanceFilter enhanceFilter;

    /**
     * Field 24, a fixed 64-bit double under tag 193 (24 shifted left 3, plus wire type 1). Because
     * the tag exceeds 127 it needs two varint bytes, so a set loudness costs 10 bytes.
     */
    public double loudness;

    /**
     * Field 25, a nested Split record. Split carries the repeated transitionIds, which can be read
     * in both packed and unpacked form.
     */
    public Split split;

    public EnhanceFilter[] pictureEnhanceFilter;

    public Crop[] crop;

    public AdjustDetail[] adjustDetail;

    public PhotoRecord.Makeup makeup;

    public PhotoRecord.Body body;

    public boolean editMakeup;

    public boolean editBody;

    public PictureSort pictureSort;

    /**
     * Field 34, a repeated list of import-part records defined in PhotoVideoInfo. Like other
     * fields numbered 16 and above, its tag takes two bytes for each element.
     */
    public PhotoVideoInfo.ImportPart[] importPartEdit;

    public PhotoRecord.Beauty beauty;

    public PhotoMusic.Music autoMusic;

    public TimeAlbumStyle timeAlbumStyle;

    /**
     * Field 38 holds one TextToVoice record, while field 39 below holds a repeated list of the
     * same type. The two are serialized independently.
     */
    public TextToVoice textToVoice;

    public TextToVoice[] textToVoiceArray;

    public String canvasBackgroundId;

    public PhotoRecord.MagicEmoji[] editMagicEmoji;

    public PictureTemplate pictureTemplate;

    /**
     * Field 43, the highest field number. It is written last, just before the base class output.
     */
    public String beautifySdkInfo;

    /**
     * Returns a single shared zero-length array, created on the first call while holding the
     * library's lazy-init lock. The second null check inside the lock stops two racing threads
     * from each storing their own array. Because the result is shared, no caller should depend on
     * its identity.
     */
    public static Edit[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Edit[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Calling clear() from the constructor means a new instance starts with empty strings and
     * empty arrays rather than nulls, which the equals calls and length checks in writeTo rely on.
     */
    public Edit() {
      clear();
    }

    /**
     * Resets each field to its default: numbers to 0, booleans to false, strings to an empty
     * string, nested messages to null, and repeated fields to a shared empty array. It then
     * returns this so calls can be chained. Old arrays and nested objects are dropped rather than
     * cleared in place, so anyone still holding them is not affected.
     */
    public Edit clear() {
      editorVersion = 0;
      decodeType = 0;
      editBeauty = false;
      beautyValue = 0F;
      backgroundMusic = "";
      bgmMusicVolum = 0;
      recordMusicVolum = 0;
      usePresetMusic = false;
      editMusic = null;
      editerFilter = null;
      cover = null;
      frameTextInfo = FrameTextInfo.emptyArray();
      bubble = Bubble.emptyArray();
      effect = Effect.emptyArray();
      cutRange = Range.emptyArray();
      magicFinger = MagicFinger.emptyArray();
      editAudio = Audio.emptyArray();
      editVoiceChange = 0;
      voiceChangeOption = 0;
      editBeautyConfig = "";
      subtitleSessionId = "";
      subtitleStyleId = 0L;
      enhanceFilter = null;
      loudness = 0D;
      split = null;
      pictureEnhanceFilter = EnhanceFilter.emptyArray();
      crop = Crop.emptyArray();
      adjustDetail = AdjustDetail.emptyArray();
      makeup = null;
      body = null;
      editMakeup = false;
      editBody = false;
      pictureSort = null;
      importPartEdit = PhotoVideoInfo.ImportPart.emptyArray();
      beauty = null;
      autoMusic = null;
      timeAlbumStyle = null;
      textToVoice = null;
      textToVoiceArray = TextToVoice.emptyArray();
      canvasBackgroundId = "";
      editMagicEmoji = PhotoRecord.MagicEmoji.emptyArray();
      pictureTemplate = null;
      beautifySdkInfo = "";
      // -1 tells MessageNano that any cached size is stale and must be recomputed before it is
      // used to size a buffer or a length prefix.
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (editorVersion != 0) {
        output.writeInt32(1, editorVersion);
      }
      if (decodeType != 0) {
        output.writeInt32(2, decodeType);
      }
      if (editBeauty != false) {
        output.writeBool(3, editBeauty);
      }
      // Compares bit patterns rather than numeric values. -0.0F has a sign bit set, so it differs
      // from +0.0F and is written. NaN is written as well. Only an exact positive zero is skipped.
      if (Float.floatToIntBits(beautyValue)
          != Float.floatToIntBits(0F)) {
        output.writeFloat(4, beautyValue);
      }
      // equals is called on the field itself, so storing null in any string field makes this throw
      // a NullPointerException. Keep string fields at an empty string instead of null.
      if (!this.backgroundMusic.equals("")) {
        output.writeString(5, this.backgroundMusic);
      }
      if (bgmMusicVolum != 0) {
        output.writeInt32(6, bgmMusicVolum);
      }
      if (recordMusicVolum != 0) {
        output.writeInt32(7, recordMusicVolum);
      }
      if (usePresetMusic != false) {
        output.writeBool(8, usePresetMusic);
      }
      // Presence is decided only by null. An object that is present but all-default is still
      // written as tag 74 followed by a zero length.
      if (editMusic != null) {
        output.writeMessage(9, editMusic);
      }
      if (editerFilter != null) {
        output.writeMessage(10, editerFilter);
      }
      if (cover != null) {
        output.writeMessage(11, cover);
      }
      // Repeated messages are never packed. Each element gets its own tag-and-length record, and
      // an empty array or a null array writes nothing.
      if (this.frameTextInfo != null && this.frameTextInfo.length > 0) {
        for (int i = 0; i < this.frameTextInfo.length; i++) {
          FrameTextInfo element = this.frameTextInfo[i];
          // Null slots inside the array are skipped silently, so the elements a reader receives
          // can be fewer than the array's length.
          if (element != null) {
            output.writeMessage(12, element);
          }
        }
      }
      if (this.bubble != null && this.bubble.length > 0) {
        for (int i = 0; i < this.bubble.length; i++) {
          Bubble element = this.bubble[i];
          if (element != null) {
            output.writeMessage(13, element);
          }
        }
      }
      if (this.effect != null && this.effect.length > 0) {
        for (int i = 0; i < this.effect.length; i++) {
          Effect element = this.effect[i];
          if (element != null) {
            output.writeMessage(14, element);
          }
        }
      }
      if (this.cutRange != null && this.cutRange.length > 0) {
        for (int i = 0; i < this.cutRange.length; i++) {
          Range element = this.cutRange[i];
          if (element != null) {
            output.writeMessage(15, element);
          }
        }
      }
      if (this.magicFinger != null && this.magicFinger.length > 0) {
        for (int i = 0; i < this.magicFinger.length; i++) {
          MagicFinger element = this.magicFinger[i];
          if (element != null) {
            output.writeMessage(16, element);
          }
        }
      }
      if (this.editAudio != null && this.editAudio.length > 0) {
        for (int i = 0; i < this.editAudio.length; i++) {
          Audio element = this.editAudio[i];
          if (element != null) {
            output.writeMessage(17, element);
          }
        }
      }
      if (editVoiceChange != 0) {
        output.writeInt32(18, editVoiceChange);
      }
      if (voiceChangeOption != 0) {
        // Must pair with computeUInt32Size in computeSerializedSize. Writing this as int32 would
        // change both the byte count and how a negative value decodes.
        output.writeUInt32(19, voiceChangeOption);
      }
      if (!this.editBeautyConfig.equals("")) {
        output.writeString(20, this.editBeautyConfig);
      }
      if (!this.subtitleSessionId.equals("")) {
        output.writeString(21, this.subtitleSessionId);
      }
      if (subtitleStyleId != 0L) {
        output.writeInt64(22, subtitleStyleId);
      }
      if (enhanceFilter != null) {
        output.writeMessage(23, enhanceFilter);
      }
      // Uses the same bit-pattern test as the float fields, here applied through doubleToLongBits,
      // so -0.0 is written and +0.0 is not.
      if (Double.doubleToLongBits(loudness)
          != Double.doubleToLongBits(0D)) {
        output.writeDouble(24, loudness);
      }
      if (split != null) {
        output.writeMessage(25, split);
      }
      if (this.pictureEnhanceFilter != null && this.pictureEnhanceFilter.length > 0) {
        for (int i = 0; i < this.pictureEnhanceFilter.length; i++) {
          EnhanceFilter element = this.pictureEnhanceFilter[i];
          if (element != null) {
            output.writeMessage(26, element);
          }
        }
      }
      if (this.crop != null && this.crop.length > 0) {
        for (int i = 0; i < this.crop.length; i++) {
          Crop element = this.crop[i];
          if (element != null) {
            output.writeMessage(27, element);
          }
        }
      }
      if (this.adjustDetail != null && this.adjustDetail.length > 0) {
        for (int i = 0; i < this.adjustDetail.length; i++) {
          AdjustDetail element = this.adjustDetail[i];
          if (element != null) {
            output.writeMessage(28, element);
          }
        }
      }
      if (makeup != null) {
        output.writeMessage(29, makeup);
      }
      if (body != null) {
        output.writeMessage(30, body);
      }
      if (editMakeup != false) {
        output.writeBool(31, editMakeup);
      }
      if (editBody != false) {
        output.writeBool(32, editBody);
      }
      if (pictureSort != null) {
        output.writeMessage(33, pictureSort);
      }
      if (this.importPartEdit != null && this.importPartEdit.length > 0) {
        for (int i = 0; i < this.importPartEdit.length; i++) {
          PhotoVideoInfo.ImportPart element = this.importPartEdit[i];
          if (element != null) {
            output.writeMessage(34, element);
          }
        }
      }
      if (beauty != null) {
        output.writeMessage(35, beauty);
      }
      if (autoMusic != null) {
        output.writeMessage(36, autoMusic);
      }
      if (timeAlbumStyle != null) {
        output.writeMessage(37, timeAlbumStyle);
      }
      if (textToVoice != null) {
        output.writeMessage(38, textToVoice);
      }
      if (this.textToVoiceArray != null && this.textToVoiceArray.length > 0) {
        for (int i = 0; i < this.textToVoiceArray.length; i++) {
          TextToVoice element = this.textToVoiceArray[i];
          if (element != null) {
            output.writeMessage(39, element);
          }
        }
      }
      if (!this.canvasBackgroundId.equals("")) {
        output.writeString(40, this.canvasBackgroundId);
      }
      if (this.editMagicEmoji != null && this.editMagicEmoji.length > 0) {
        for (int i = 0; i < this.editMagicEmoji.length; i++) {
          PhotoRecord.MagicEmoji element = this.editMagicEmoji[i];
          if (element != null) {
            output.writeMessage(41, element);
          }
        }
      }
      if (pictureTemplate != null) {
        output.writeMessage(42, pictureTemplate);
      }
      if (!this.beautifySdkInfo.equals("")) {
        output.writeString(43, this.beautifySdkInfo);
      }
      // The base class contribution goes last, after every known field.
      super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
      // Starts from whatever the base class accounts for, matching the super.writeTo call at the
      // end of writeTo.
      int size = super.computeSerializedSize();
      if (editorVersion != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, editorVersion);
      }
      if (decodeType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, decodeType);
      }
      if (editBeauty != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(3, editBeauty);
      }
      if (Float.floatToIntBits(beautyValue)
          != Float.floatToIntBits(0F)) {
        size += CodedOutputByteBufferNano.computeFloatSize(4, beautyValue);
      }
      if (!this.backgroundMusic.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(5, this.backgroundMusic);
      }
      if (bgmMusicVolum != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(6, bgmMusicVolum);
      }
      if (recordMusicVolum != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(7, recordMusicVolum);
      }
      if (usePresetMusic != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(8, usePresetMusic);
      }
      if (editMusic != null) {
        // Covers the tag, the varint length prefix and the nested message's own size, which is
        // computed recursively by that message.
        size += CodedOutputByteBufferNano.computeMessageSize(9, editMusic);
      }
      if (editerFilter != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(10, editerFilter);
      }
      if (cover != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(11, cover);
      }
      // Each non-null element adds its own tag, length and body, mirroring the separate records
      // that writeTo emits. An array of three elements with one null slot therefore counts two
      // records.
      if (this.frameTextInfo != null && this.frameTextInfo.length > 0) {
        for (int i = 0; i < this.frameTextInfo.length; i++) {
          FrameTextInfo element = this.frameTextInfo[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(12, element);
          }
        }
      }
      if (this.bubble != null && this.bubble.length > 0) {
        for (int i = 0; i < this.bubble.length; i++) {
          Bubble element = this.bubble[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(13, element);
          }
        }
      }
      if (this.effect != null && this.effect.length > 0) {
        for (int i = 0; i < this.effect.length; i++) {
          Effect element = this.effect[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(14, element);
          }
        }
      }
      if (this.cutRange != null && this.cutRange.length > 0) {
        for (int i = 0; i < this.cutRange.length; i++) {
          Range element = this.cutRange[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(15, element);
          }
        }
      }
      if (this.magicFinger != null && this.magicFinger.length > 0) {
        for (int i = 0; i < this.magicFinger.length; i++) {
          MagicFinger element = this.magicFinger[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(16, element);
          }
        }
      }
      if (this.editAudio != null && this.editAudio.length > 0) {
        for (int i = 0; i < this.editAudio.length; i++) {
          Audio element = this.editAudio[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(17, element);
          }
        }
      }
      if (editVoiceChange != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(18, editVoiceChange);
      }
      if (voiceChangeOption != 0) {
        // Uses the uint32 size to match writeUInt32. For -1 this counts 2 tag bytes plus 5 data
        // bytes, where an int32 size would count 10 data bytes.
        size += CodedOutputByteBufferNano.computeUInt32Size(19, voiceChangeOption);
      }
      if (!this.editBeautyConfig.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(20, this.editBeautyConfig);
      }
      if (!this.subtitleSessionId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(21, this.subtitleSessionId);
      }
      if (subtitleStyleId != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(22, subtitleStyleId);
      }
      if (enhanceFilter != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(23, enhanceFilter);
      }
      if (Double.doubleToLongBits(loudness)
          != Double.doubleToLongBits(0D)) {
        // Always 10 bytes when loudness is set: a 2-byte tag plus 8 data bytes.
        size += CodedOutputByteBufferNano.computeDoubleSize(24, loudness);
      }
      if (split != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(25, split);
      }
      if (this.pictureEnhanceFilter != null && this.pictureEnhanceFilter.length > 0) {
        for (int i = 0; i < this.pictureEnhanceFilter.length; i++) {
          EnhanceFilter element = this.pictureEnhanceFilter[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(26, element);
          }
        }
      }
      if (this.crop != null && this.crop.length > 0) {
        for (int i = 0; i < this.crop.length; i++) {
          Crop element = this.crop[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(27, element);
          }
        }
      }
      if (this.adjustDetail != null && this.adjustDetail.length > 0) {
        for (int i = 0; i < this.adjustDetail.length; i++) {
          AdjustDetail element = this.adjustDetail[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(28, element);
          }
        }
      }
      if (makeup != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(29, makeup);
      }
      if (body != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(30, body);
      }
      if (editMakeup != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(31, editMakeup);
      }
      if (editBody != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(32, editBody);
      }
      if (pictureSort != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(33, pictureSort);
      }
      if (this.importPartEdit != null && this.importPartEdit.length > 0) {
        for (int i = 0; i < this.importPartEdit.length; i++) {
          PhotoVideoInfo.ImportPart element = this.importPartEdit[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(34, element);
          }
        }
      }
      if (beauty != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(35, beauty);
      }
      if (autoMusic != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(36, autoMusic);
      }
      if (timeAlbumStyle != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(37, timeAlbumStyle);
      }
      if (textToVoice != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(38, textToVoice);
      }
      if (this.textToVoiceArray != null && this.textToVoiceArray.length > 0) {
        for (int i = 0; i < this.textToVoiceArray.length; i++) {
          TextToVoice element = this.textToVoiceArray[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(39, element);
          }
        }
      }
      if (!this.canvasBackgroundId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(40, this.canvasBackgroundId);
      }
      if (this.editMagicEmoji != null && this.editMagicEmoji.length > 0) {
        for (int i = 0; i < this.editMagicEmoji.length; i++) {
          PhotoRecord.MagicEmoji element = this.editMagicEmoji[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(41, element);
          }
        }
      }
      if (pictureTemplate != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(42, pictureTemplate);
      }
      if (!this.beautifySdkInfo.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(43, this.beautifySdkInfo);
      }
      // The total is not stored here. MessageNano keeps it in cachedSize when the size is
      // requested through the base class, and clear() resets that cache.
      return size;
    }

    /**
     * Reads one tag after another and overwrites scalars, merges into existing nested messages,
     * and appends to repeated arrays. Calling it on a filled instance therefore combines the two
     * instead of replacing the contents. Each tag is the field number shifted left by 3, with the
     * wire type in the low three bits. For example, 37 is field 4 with wire type 5, which is a
     * 4-byte float.
     */
    @Override
    public Edit mergeFrom(
            CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        // readTag returns 0 when the buffer ends or when the current length limit is reached. The
        // latter is how a nested call stops at the end of its own message.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            // An unknown tag is skipped according to its wire type and then discarded; it is not
            // kept for re-serialization. parseUnknownField returns false on an end-group tag, and
            // that also ends this message.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            // Reads the number before checking it, so an out-of-range value is still consumed from
            // the input.
            int value = input.readInt32();
            switch (value) {
              case 0:
              case 1:
              case 2:
              case 3:
                this.editorVersion = value;
                break;
              default:
                // This continue applies to the outer while loop, not to the inner switch. The
                // value is dropped, and parsing moves straight on to the next tag.
                continue;
            }
            break;
          }
          case 16: {
            int value = input.readInt32();
            switch (value) {
              case 0:
              case 1:
              case 2:
                this.decodeType = value;
                break;
              default:
                continue;
            }
            break;
          }
          case 24: {
            this.editBeauty = input.readBool();
            break;
          }
          case 37: {
            this.beautyValue = input.readFloat();
            break;
          }
          case 42: {
            this.backgroundMusic = input.readString();
            break;
          }
          case 48: {
            this.bgmMusicVolum = input.readInt32();
            break;
          }
          case 56: {
            this.recordMusicVolum = input.readInt32();
            break;
          }
          case 64: {
            this.usePresetMusic = input.readBool();
            break;
          }
          case 74: {
            // If field 9 appears twice, the second occurrence merges into the object created for
            // the first instead of replacing it, which is the standard protobuf rule for singular
            // messages.
            if (editMusic == null) {
              editMusic = new PhotoMusic.Music();
            }
            // readMessage reads the length prefix, limits reads to that many bytes, runs the
            // nested mergeFrom, and then restores the outer limit.
            input.readMessage(editMusic);
            break;
          }
          case 82: {
            if (editerFilter == null) {
              editerFilter = new EditFilter();
            }
            input.readMessage(editerFilter);
            break;
          }
          case 90: {
            if (cover == null) {
              cover = new Cover();
            }
            input.readMessage(cover);
            break;
          }
          case 98: {
            // Counts this record plus any records that directly follow it with the same tag 98,
            // then rewinds the input. This lets the array grow once per run instead of once per
            // element.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 98);
            // Elements that already exist are kept and new ones are appended after them. This is
            // how a repeated field accumulates across merges.
            int i = this.frameTextInfo == null ? 0 : this.frameTextInfo.length;
            // For example, if two elements are already held and three tag-98 records arrive in a
            // row, this new array has five slots. Slots 2 and 3 are filled inside the loop and
            // slot 4 after it.
            FrameTextInfo[] newArray = new FrameTextInfo[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.frameTextInfo, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new FrameTextInfo();
              input.readMessage(newArray[i]);
              // Consumes the tag of the next element in the run. The counting step has already
              // established that this tag is 98, so it can be read and ignored.
              input.readTag();
            }
            // The last element is read without a following readTag, which leaves the tag after the
            // run for the outer loop to dispatch.
            newArray[i] = new FrameTextInfo();
            input.readMessage(newArray[i]);
            // The new array is assigned only after every element has been read. If a read throws
            // partway through, the field still holds the old array.
            this.frameTextInfo = newArray;
            break;
          }
          case 106: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 106);
            int i = this.bubble == null ? 0 : this.bubble.length;
            Bubble[] newArray = new Bubble[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.bubble, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new Bubble();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new Bubble();
            input.readMessage(newArray[i]);
            this.bubble = newArray;
            break;
          }
          case 114: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 114);
            int i = this.effect == null ? 0 : this.effect.length;
            Effect[] newArray = new Effect[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.effect, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new Effect();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new Effect();
            input.readMessage(newArray[i]);
            this.effect = newArray;
            break;
          }
          case 122: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 122);
            int i = this.cutRange == null ? 0 : this.cutRange.length;
            Range[] newArray = new Range[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.cutRange, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new Range();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new Range();
            input.readMessage(newArray[i]);
            this.cutRange = newArray;
            break;
          }
          case 130: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 130);
            int i = this.magicFinger == null ? 0 : this.magicFinger.length;
            MagicFinger[] newArray = new MagicFinger[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.magicFinger, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new MagicFinger();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new MagicFinger();
            input.readMessage(newArray[i]);
            this.magicFinger = newArray;
            break;
          }
          case 138: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 138);
            int i = this.editAudio == null ? 0 : this.editAudio.length;
            Audio[] newArray = new Audio[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.editAudio, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new Audio();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new Audio();
            input.readMessage(newArray[i]);
            this.editAudio = newArray;
            break;
          }
          case 144: {
            // Accepts 0 through 14. Any other number is read and dropped through the continue
            // below, so the field keeps its previous value.
            int value = input.readInt32();
            switch (value) {
              case 0:
              case 1:
              case 2:
              case 3:
              case 4:
              case 5:
              case 6:
              case 7:
              case 8:
              case 9:
              case 10:
              case 11:
              case 12:
              case 13:
              case 14:
                this.editVoiceChange = value;
                break;
              default:
                continue;
            }
            break;
          }
          case 152: {
            // readUInt32 returns the raw 32 bits, so a value above the int maximum arrives here as
            // a negative int. writeUInt32 sends it back unchanged.
            this.voiceChangeOption = input.readUInt32();
            break;
          }
          case 162: {
            this.editBeautyConfig = input.readString();
            break;
          }
          case 170: {
            this.subtitleSessionId = input.readString();
            break;
          }
          case 176: {
            this.subtitleStyleId = input.readInt64();
            break;
          }
          case 186: {
            if (enhanceFilter == null) {
              enhanceFilter = new EnhanceFilter();
            }
            input.readMessage(enhanceFilter);
            break;
          }
          case 193: {
            // Tag 193 is field 24 with wire type 1, an 8-byte little-endian double.
            this.loudness = input.readDouble();
            break;
          }
          case 202: {
            if (split == null) {
              split = new Split();
            }
            input.readMessage(split);
            break;
          }
          case 210: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 210);
            // Appends to pictureEnhanceFilter only. A tag-186 record for field 23 goes to the
            // single enhanceFilter instead, even though both hold the same type.
            int i = this.pictureEnhanceFilter == null ? 0 : this.pictureEnhanceFilter.length;
            EnhanceFilter[] newArray = new EnhanceFilter[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.pictureEnhanceFilter, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new EnhanceFilter();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new EnhanceFilter();
            input.readMessage(newArray[i]);
            this.pictureEnhanceFilter = newArray;
            break;
          }
          case 218: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 218);
            int i = this.crop == null ? 0 : this.crop.length;
            Crop[] newArray = new Crop[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.crop, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new Crop();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new Crop();
            input.readMessage(newArray[i]);
            this.crop = newArray;
            break;
          }
          case 226: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 226);
            int i = this.adjustDetail == null ? 0 : this.adjustDetail.length;
            AdjustDetail[] newArray = new AdjustDetail[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.adjustDetail, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new AdjustDetail();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new AdjustDetail();
            input.readMessage(newArray[i]);
            this.adjustDetail = newArray;
            break;
          }
          case 234: {
            if (makeup == null) {
              makeup = new PhotoRecord.Makeup();
            }
            input.readMessage(makeup);
            break;
          }
          case 242: {
            if (body == null) {
              body = new PhotoRecord.Body();
            }
            input.readMessage(body);
            break;
          }
          case 248: {
            this.editMakeup = input.readBool();
            break;
          }
          case 256: {
            this.editBody = input.readBool();
            break;
          }
          case 266: {
            if (pictureSort == null) {
              pictureSort = new PictureSort();
            }
            input.readMessage(pictureSort);
            break;
          }
          case 274: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 274);
            int i = this.importPartEdit == null ? 0 : this.importPartEdit.length;
            // Field 34's tag is 274, a two-byte varint. getRepeatedFieldArrayLength compares whole
            // tags, so this value must match the case label.
            PhotoVideoInfo.ImportPart[] newArray = new PhotoVideoInfo.ImportPart[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.importPartEdit, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new PhotoVideoInfo.ImportPart();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new PhotoVideoInfo.ImportPart();
            input.readMessage(newArray[i]);
            this.importPartEdit = newArray;
            break;
          }
          case 282: {
            if (beauty == null) {
              beauty = new PhotoRecord.Beauty();
            }
            input.readMessage(beauty);
            break;
          }
          case 290: {
            if (autoMusic == null) {
              autoMusic = new PhotoMusic.Music();
            }
            input.readMessage(autoMusic);
            break;
          }
          case 298: {
            if (timeAlbumStyle == null) {
              timeAlbumStyle = new TimeAlbumStyle();
            }
            input.readMessage(timeAlbumStyle);
            break;
          }
          case 306: {
            if (textToVoice == null) {
              textToVoice = new TextToVoice();
            }
            input.readMessage(textToVoice);
            break;
          }
          case 314: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 314);
            int i = this.textToVoiceArray == null ? 0 : this.textToVoiceArray.length;
            TextToVoice[] newArray = new TextToVoice[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.textToVoiceArray, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new TextToVoice();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new TextToVoice();
            input.readMessage(newArray[i]);
            this.textToVoiceArray = newArray;
            break;
          }
          case 322: {
            this.canvasBackgroundId = input.readString();
            break;
          }
          case 330: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 330);
            int i = this.editMagicEmoji == null ? 0 : this.editMagicEmoji.length;
            PhotoRecord.MagicEmoji[] newArray = new PhotoRecord.MagicEmoji[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.editMagicEmoji, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new PhotoRecord.MagicEmoji();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new PhotoRecord.MagicEmoji();
            input.readMessage(newArray[i]);
            this.editMagicEmoji = newArray;
            break;
          }
          case 338: {
            if (pictureTemplate == null) {
              pictureTemplate = new PictureTemplate();
            }
            input.readMessage(pictureTemplate);
            break;
          }
          // Tag 346 is field 43, the last known field. Any later or unknown tag falls to the
          // default branch.
          case 346: {
            this.beautifySdkInfo = input.readString();
            break;
          }
        }
      }
    }

    /**
     * Decodes a complete byte array into a fresh Edit through the library helper. Malformed or
     * truncated data is reported as InvalidProtocolBufferNanoException.
     */
    public static Edit parseFrom(
            byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Edit(), data);
    }

    /**
     * Reads from the stream's current position until it ends or hits its limit. Unlike the
     * byte-array form, this one declares a plain IOException.
     */
    public static Edit parseFrom(
            CodedInputByteBufferNano input)
        throws IOException {
      return new Edit().mergeFrom(input);
    }
  }

  /**
   * Text-to-voice settings with six fields: five strings (fields 1, 2, 3, 5 and 6) and a bool
   * (field 4). Edit carries one instance in field 38 and a list in field 39.
   */
  final class TextToVoice extends MessageNano {
    private static volatile TextToVoice[] _emptyArray;

    public String typeId;

    public String typeName;

    /**
     * Held as a string rather than a number, so this class does not parse or check it; whatever
     * text is stored is sent as-is.
     */
    public String voiceVolume;

    /**
     * Field 4, varint tag 32. Only true is written, so false and absent read back the same.
     */
    public boolean useTextToVoice;

    public String languageType;

    public String speakerId;

    public static TextToVoice[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new TextToVoice[0];
          }
        }
      }
      return _emptyArray;
    }

    public TextToVoice() {
      clear();
    }

    public TextToVoice clear() {
      typeId = "";
      typeName = "";
      voiceVolume = "";
      useTextToVoice = false;
      languageType = "";
      speakerId = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Empty strings are left off the wire, so a reader cannot tell an empty typeId from one that
      // was never set.
      if (!this.typeId.equals("")) {
        output.writeString(1, this.typeId);
      }
      if (!this.typeName.equals("")) {
        output.writeString(2, this.typeName);
      }
      if (!this.voiceVolume.equals("")) {
        output.writeString(3, this.voiceVolume);
      }
      if (useTextToVoice != false) {
        output.writeBool(4, useTextToVoice);
      }
      if (!this.languageType.equals("")) {
        output.writeString(5, this.languageType);
      }
      if (!this.speakerId.equals("")) {
        output.writeString(6, this.speakerId);
      }
      super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
      // For example, typeId "ab" with useTextToVoice true gives 4 + 2 = 6 bytes: tag, length and
      // two data bytes, then tag and 1.
      int size = super.computeSerializedSize();
      if (!this.typeId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.typeId);
      }
      if (!this.typeName.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.typeName);
      }
      if (!this.voiceVolume.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.voiceVolume);
      }
      if (useTextToVoice != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(4, useTextToVoice);
      }
      if (!this.languageType.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(5, this.languageType);
      }
      if (!this.speakerId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(6, this.speakerId);
      }
      return size;
    }

    @Override
    public TextToVoice mergeFrom(
            CodedInputByteBufferNano input)
        throws IOException {
      // Tags 10, 18, 26, 42 and 50 are fields 1, 2, 3, 5 and 6 with wire type 2
      // (length-delimited). Tag 32 is field 4 as a varint.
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
            this.typeId = input.readString();
            break;
          }
          case 18: {
            this.typeName = input.readString();
            break;
          }
          case 26: {
            this.voiceVolume = input.readString();
            break;
          }
          case 32: {
            this.useTextToVoice = input.readBool();
            break;
          }
          case 42: {
            this.languageType = input.readString();
            break;
          }
          case 50: {
            this.speakerId = input.readString();
            break;
          }
        }
      }
    }

    public static TextToVoice parseFrom(
            byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new TextToVoice(), data);
    }

    public static TextToVoice parseFrom(
            CodedInputByteBufferNano input)
        throws IOException {
      return new TextToVoice().mergeFrom(input);
    }
  }

  /**
   * Picture template reference with a single string field. An instance whose templateId is empty
   * serializes to nothing beyond the base class, yet as Edit field 42 it still appears as a
   * zero-length record.
   */
  final class PictureTemplate extends MessageNano {
    private static volatile PictureTemplate[] _emptyArray;

    public String templateId;

    public static PictureTemplate[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new PictureTemplate[0];
          }
        }
      }
      return _emptyArray;
    }

    public PictureTemplate() {
      clear();
    }

    public PictureTemplate clear() {
      templateId = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.templateId.equals("")) {
        output.writeString(1, this.templateId);
      }
      super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // For example, templateId "t1" gives 4 bytes: tag 10, length 2 and two data bytes.
      if (!this.templateId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.templateId);
      }
      return size;
    }

    @Override
    public PictureTemplate mergeFrom(
            CodedInputByteBufferNano input)
        throws IOException {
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
            this.templateId = input.readString();
            break;
          }
        }
      }
    }

    public static PictureTemplate parseFrom(
            byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new PictureTemplate(), data);
    }

    public static PictureTemplate parseFrom(
            CodedInputByteBufferNano input)
        throws IOException {
      return new PictureTemplate().mergeFrom(input);
    }
  }

  /**
   * Time-album style record with three string fields: the starting style, the starting music and
   * the final style. Each is written only when non-empty.
   */
  final class TimeAlbumStyle extends MessageNano {
    private static volatile TimeAlbumStyle[] _emptyArray;

    public String originalStyleId;

    public String originalMusicId;

    public String finalStyleId;

    public static TimeAlbumStyle[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new TimeAlbumStyle[0];
          }
        }
      }
      return _emptyArray;
    }

    public TimeAlbumStyle() {
      clear();
    }

    public TimeAlbumStyle clear() {
      originalStyleId = "";
      originalMusicId = "";
      finalStyleId = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.originalStyleId.equals("")) {
        output.writeString(1, this.originalStyleId);
      }
      if (!this.originalMusicId.equals("")) {
        output.writeString(2, this.originalMusicId);
      }
      if (!this.finalStyleId.equals("")) {
        output.writeString(3, this.finalStyleId);
      }
      super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.originalStyleId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.originalStyleId);
      }
      if (!this.originalMusicId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.originalMusicId);
      }
      if (!this.finalStyleId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.finalStyleId);
      }
      return size;
    }

    @Override
    public TimeAlbumStyle mergeFrom(
            CodedInputByteBufferNano input)
        throws IOException {
      // Tags 10, 18 and 26 map to fields 1, 2 and 3. A repeated tag overwrites the earlier string
      // rather than joining the two.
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
            this.originalStyleId = input.readString();
            break;
          }
          case 18: {
            this.originalMusicId = input.readString();
            break;
          }
          case 26: {
            this.finalStyleId = input.readString();
            break;
          }
        }
      }
    }

    public static TimeAlbumStyle parseFrom(
            byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new TimeAlbumStyle(), data);
    }

    public static TimeAlbumStyle parseFrom(
            CodedInputByteBufferNano input)
        throws IOException {
      return new TimeAlbumStyle().mergeFrom(input);
    }
  }

  /**
   * A rectangle of four floats, fields 1 to 4, used by Cover as its coverFrame. Each set
   * coordinate costs 5 bytes, so a rectangle with all four values set is 20 bytes.
   */
  final class CoverFrame extends MessageNano {
    private static volatile CoverFrame[] _emptyArray;

    public float x;

    public float y;

    public float width;

    public float height;

    public static CoverFrame[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new CoverFrame[0];
          }
        }
      }
      return _emptyArray;
    }

    public CoverFrame() {
      clear();
    }

    public CoverFrame clear() {
      x = 0F;
      y = 0F;
      width = 0F;
      height = 0F;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Bit-pattern comparison, as elsewhere, so a frame at x = -0.0 is written while one at +0.0
      // is not.
      if (Float.floatToIntBits(x)
          != Float.floatToIntBits(0F)) {
        output.writeFloat(1, x);
      }
      if (Float.floatToIntBits(y)
          != Float.floatToIntBits(0F)) {
        output.writeFloat(2, y);
      }
      if (Float.floatToIntBits(width)
          != Float.floatToIntBits(0F)) {
        output.writeFloat(3, width);
      }
      if (Float.floatToIntBits(height)
          != Float.floatToIntBits(0F)) {
        output.writeFloat(4, height);
      }
      super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (Float.floatToIntBits(x)
          != Float.floatToIntBits(0F)) {
        size += CodedOutputByteBufferNano.computeFloatSize(1, x);
      }
      if (Float.floatToIntBits(y)
          != Float.floatToIntBits(0F)) {
        size += CodedOutputByteBufferNano.computeFloatSize(2, y);
      }
      if (Float.floatToIntBits(width)
          != Float.floatToIntBits(0F)) {
        size += CodedOutputByteBufferNano.computeFloatSize(3, width);
      }
      if (Float.floatToIntBits(height)
          != Float.floatToIntBits(0F)) {
        size += CodedOutputByteBufferNano.computeFloatSize(4, height);
      }
      return size;
    }

    @Override
    public CoverFrame mergeFrom(
            CodedInputByteBufferNano input)
        throws IOException {
      // Tags 13, 21, 29 and 37 are fields 1 to 4 with wire type 5, four fixed bytes each.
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
          case 13: {
            this.x = input.readFloat();
            break;
          }
          case 21: {
            this.y = input.readFloat();
            break;
          }
          case 29: {
            this.width = input.readFloat();
            break;
          }
          case 37: {
            this.height = input.readFloat();
            break;
          }
        }
      }
    }

    public static CoverFrame parseFrom(
            byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new CoverFrame(), data);
    }

    public static CoverFrame parseFrom(
            CodedInputByteBufferNano input)
        throws IOException {
      return new CoverFrame().mergeFrom(input);
    }
  }

  /**
   * Flags and counts for adding, deleting and sorting pictures, as three bools and two int32
   * counts.
   */
  final class PictureSort extends MessageNano {
    private static volatile PictureSort[] _emptyArray;

    public boolean useAddPicture;

    public boolean useDeletePicture;

    /**
     * Field 3. A count of zero is not written, so zero and unset are the same on the wire.
     */
    public int addPictureNum;

    public int deletePictureNum;

    public boolean usePictureSort;

    public static PictureSort[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new PictureSort[0];
          }
        }
      }
      return _emptyArray;
    }

    public PictureSort() {
      clear();
    }

    public PictureSort clear() {
      useAddPicture = false;
      useDeletePicture = false;
      addPictureNum = 0;
      deletePictureNum = 0;
      usePictureSort = false;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (useAddPicture != false) {
        output.writeBool(1, useAddPicture);
      }
      if (useDeletePicture != false) {
        output.writeBool(2, useDeletePicture);
      }
      if (addPictureNum != 0) {
        output.writeInt32(3, addPictureNum);
      }
      if (deletePictureNum != 0) {
        output.writeInt32(4, deletePictureNum);
      }
      if (usePictureSort != false) {
        output.writeBool(5, usePictureSort);
      }
      super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (useAddPicture != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(1, useAddPicture);
      }
      if (useDeletePicture != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(2, useDeletePicture);
      }
      if (addPictureNum != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, addPictureNum);
      }
      if (deletePictureNum != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, deletePictureNum);
      }
      if (usePictureSort != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(5, usePictureSort);
      }
      return size;
    }

    @Override
    public PictureSort mergeFrom(
            CodedInputByteBufferNano input)
        throws IOException {
      // Tags 8, 16, 24, 32 and 40 are fields 1 to 5, all varints. Bool and int fields share the
      // same wire type.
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
            this.useAddPicture = input.readBool();
            break;
          }
          case 16: {
            this.useDeletePicture = input.readBool();
            break;
          }
          case 24: {
            this.addPictureNum = input.readInt32();
            break;
          }
          case 32: {
            this.deletePictureNum = input.readInt32();
            break;
          }
          case 40: {
            this.usePictureSort = input.readBool();
            break;
          }
        }
      }
    }

    public static PictureSort parseFrom(
            byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new PictureSort(), data);
    }

    public static PictureSort parseFrom(
            CodedInputByteBufferNano input)
        throws IOException {
      return new PictureSort().mergeFrom(input);
    }
  }

  /**
   * Five int32 adjustment values: light, contrast, saturation, sharpening and temperature.
   * AdjustDetail holds two of these, the previous set and the current set.
   */
  final class AdjustDetailValue extends MessageNano {
    private static volatile AdjustDetailValue[] _emptyArray;

    public int light;

    public int contrast;

    public int saturation;

    public int sharpening;

    public int temperature;

    public static AdjustDetailValue[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new AdjustDetailValue[0];
          }
        }
      }
      return _emptyArray;
    }

    public AdjustDetailValue() {
      clear();
    }

    public AdjustDetailValue clear() {
      light = 0;
      contrast = 0;
      saturation = 0;
      sharpening = 0;
      temperature = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // A negative adjustment such as -20 is sign-extended to a 10-byte varint, so it costs 11
      // bytes including the tag, while +20 costs 2.
      if (light != 0) {
        output.writeInt32(1, light);
      }
      if (contrast != 0) {
        output.writeInt32(2, contrast);
      }
      if (saturation != 0) {
        output.writeInt32(3, saturation);
      }
      if (sharpening != 0) {
        output.writeInt32(4, sharpening);
      }
      if (temperature != 0) {
        output.writeInt32(5, temperature);
      }
      super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (light != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, light);
      }
      if (contrast != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, contrast);
      }
      if (saturation != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, saturation);
      }
      if (sharpening != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, sharpening);
      }
      if (temperature != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, temperature);
      }
      return size;
    }

    @Override
    public AdjustDetailValue mergeFrom(
            CodedInputByteBufferNano input)
        throws IOException {
      // Fields that are absent keep the values from clear() or from an earlier merge; this loop
      // never zeroes them.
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
            this.light = input.readInt32();
            break;
          }
          case 16: {
            this.contrast = input.readInt32();
            break;
          }
          case 24: {
            this.saturation = input.readInt32();
            break;
          }
          case 32: {
            this.sharpening = input.readInt32();
            break;
          }
          case 40: {
            this.temperature = input.readInt32();
            break;
          }
        }
      }
    }

    public static AdjustDetailValue parseFrom(
            byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new AdjustDetailValue(), data);
    }

    public static AdjustDetailValue parseFrom(
            CodedInputByteBufferNano input)
        throws IOException {
      return new AdjustDetailValue().mergeFrom(input);
    }
  }

  /**
   * Per-picture adjustment record with an index, two nested value sets (field 2 for the last
   * values, field 4 for the current ones), and two bool flags.
   */
  final class AdjustDetail extends MessageNano {
    private static volatile AdjustDetail[] _emptyArray;

    /**
     * Field 1. Index 0 is the default and is not written, so picture 0 and an unset index look the
     * same to a reader.
     */
    public int pictureIndex;

    /**
     * Field 2, a nested AdjustDetailValue under tag 18. Null means absent.
     */
    public AdjustDetailValue lastAdjustDetailValue;

    public boolean useLastRevise;

    public AdjustDetailValue adjustDetailValue;

    public boolean useAdjustDatail;

    public static AdjustDetail[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new AdjustDetail[0];
          }
        }
      }
      return _emptyArray;
    }

    public AdjustDetail() {
      clear();
    }

    public AdjustDetail clear() {
      pictureIndex = 0;
      lastAdjustDetailValue = null;
      useLastRevise = false;
      adjustDetailValue = null;
      useAdjustDatail = false;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (pictureIndex != 0) {
        output.writeInt32(1, pictureIndex);
      }
      // The two value sets are written independently. Either one, both or neither may appear.
      if (lastAdjustDetailValue != null) {
        output.writeMessage(2, lastAdjustDetailValue);
      }
      if (useLastRevise != false) {
        output.writeBool(3, useLastRevise);
      }
      if (adjustDetailValue != null) {
        output.writeMessage(4, adjustDetailValue);
      }
      if (useAdjustDatail != false) {
        output.writeBool(5, useAdjustDatail);
      }
      super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (pictureIndex != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, pictureIndex);
      }
      if (lastAdjustDetailValue != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, lastAdjustDetailValue);
      }
      if (useLastRevise != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(3, useLastRevise);
      }
      if (adjustDetailValue != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(4, adjustDetailValue);
      }
      if (useAdjustDatail != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(5, useAdjustDatail);
      }
      return size;
    }

    @Override
    public AdjustDetail mergeFrom(
            CodedInputByteBufferNano input)
        throws IOException {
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
            this.pictureIndex = input.readInt32();
            break;
          }
          // Repeated occurrences of tag 18 merge field by field into the same
          // lastAdjustDetailValue object.
          case 18: {
            if (lastAdjustDetailValue == null) {
              lastAdjustDetailValue = new AdjustDetailValue();
            }
            input.readMessage(lastAdjustDetailValue);
            break;
          }
          case 24: {
            this.useLastRevise = input.readBool();
            break;
          }
          case 34: {
            if (adjustDetailValue == null) {
              adjustDetailValue = new AdjustDetailValue();
            }
            input.readMessage(adjustDetailValue);
            break;
          }
          case 40: {
            this.useAdjustDatail = input.readBool();
            break;
          }
        }
      }
    }

    public static AdjustDetail parseFrom(
            byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new AdjustDetail(), data);
    }

    public static AdjustDetail parseFrom(
            CodedInputByteBufferNano input)
        throws IOException {
      return new AdjustDetail().mergeFrom(input);
    }
  }

  /**
   * Per-picture crop record. cropType holds a CropType constant, and width and height are int32
   * values written only when non-zero.
   */
  final class Crop extends MessageNano {
    private static volatile Crop[] _emptyArray;

    public int pictureIndex;

    /**
     * Field 2. mergeFrom accepts only 0 to 7, the CropType constants, and any other number is
     * discarded.
     */
    public int cropType;

    public boolean useRotate;

    public boolean useCrop;

    public int width;

    public int height;

    public static Crop[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Crop[0];
          }
        }
      }
      return _emptyArray;
    }

    public Crop() {
      clear();
    }

    public Crop clear() {
      pictureIndex = 0;
      // UNKNOWN is 0, so the reset value equals the protobuf default and is never written.
      cropType = CropType.UNKNOWN;
      useRotate = false;
      useCrop = false;
      width = 0;
      height = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (pictureIndex != 0) {
        output.writeInt32(1, pictureIndex);
      }
      // Compared against the named default rather than 0. The two are the same value, so this
      // behaves like the other int checks.
      if (cropType != CropType.UNKNOWN) {
        output.writeInt32(2, cropType);
      }
      if (useRotate != false) {
        output.writeBool(3, useRotate);
      }
      if (useCrop != false) {
        output.writeBool(4, useCrop);
      }
      if (width != 0) {
        output.writeInt32(5, width);
      }
      if (height != 0) {
        output.writeInt32(6, height);
      }
      super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (pictureIndex != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, pictureIndex);
      }
      if (cropType != CropType.UNKNOWN) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, cropType);
      }
      if (useRotate != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(3, useRotate);
      }
      if (useCrop != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(4, useCrop);
      }
      if (width != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, width);
      }
      if (height != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(6, height);
      }
      return size;
    }

    @Override
    public Crop mergeFrom(
            CodedInputByteBufferNano input)
        throws IOException {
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
            this.pictureIndex = input.readInt32();
            break;
          }
          case 16: {
            // Out-of-range crop types are consumed and dropped through the continue below, which
            // restarts the outer loop.
            int value = input.readInt32();
            switch (value) {
              case 0:
              case 1:
              case 2:
              case 3:
              case 4:
              case 5:
              case 6:
              case 7:
                this.cropType = value;
                break;
              default:
                continue;
            }
            break;
          }
          case 24: {
            this.useRotate = input.readBool();
            break;
          }
          case 32: {
            this.useCrop = input.readBool();
            break;
          }
          case 40: {
            this.width = input.readInt32();
            break;
          }
          case 48: {
            this.height = input.readInt32();
            break;
          }
        }
      }
    }

    public static Crop parseFrom(
            byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Crop(), data);
    }

    public static Crop parseFrom(
            CodedInputByteBufferNano input)
        throws IOException {
      return new Crop().mergeFrom(input);
    }

    /**
     * Int constants for cropType. With SOURCE retention the annotation leaves no trace in class
     * files, but the constants are still ordinary compile-time ints that get inlined where they
     * are used.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CropType {

      int UNKNOWN = 0;

      int FREE = 1;

      int ORIGINAL = 2;

    /**
       * 3 : 4
       **/
      int RATIO_3_TO_4 = 3;

    /**
       * 1 : 1
       **/
      int RATIO_1_TO_1 = 4;

    /**
       * 4 : 3
       **/
      int RATIO_4_TO_3 = 5;

    /**
       * 9 : 16
       **/
      int RATIO_9_TO_16 = 6;

    /**
       * 16 : 9
       **/
      int RATIO_16_TO_9 = 7;
    }

  }

  /**
   * Settings for splitting, deleting, dragging and adding photos, plus a list of transition ids.
   * transitionIds is the only repeated scalar field in this file.
   */
  final class Split extends MessageNano {
    private static volatile Split[] _emptyArray;

    public boolean useSplit;

    public boolean useDelete;

    public boolean useDrag;

    public boolean applyTransitionToAll;

    /**
     * Field 5, a repeated int32. writeTo emits one tag-40 record per value rather than a packed
     * block, while mergeFrom accepts both forms.
     */
    public int[] transitionIds;

    public boolean useAddPhoto;

    public static Split[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Split[0];
          }
        }
      }
      return _emptyArray;
    }

    public Split() {
      clear();
    }

    public Split clear() {
      useSplit = false;
      useDelete = false;
      useDrag = false;
      applyTransitionToAll = false;
      // Uses the library's shared empty int array, so resetting does not allocate.
      transitionIds = WireFormatNano.EMPTY_INT_ARRAY;
      useAddPhoto = false;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (useSplit != false) {
        output.writeBool(1, useSplit);
      }
      if (useDelete != false) {
        output.writeBool(2, useDelete);
      }
      if (useDrag != false) {
        output.writeBool(3, useDrag);
      }
      if (applyTransitionToAll != false) {
        output.writeBool(4, applyTransitionToAll);
      }
      // Unpacked form: each value is a separate tag-and-varint pair. An empty or null array writes
      // nothing.
      if (this.transitionIds != null && this.transitionIds.length > 0) {
        for (int i = 0; i < this.transitionIds.length; i++) {
          output.writeInt32(5, this.transitionIds[i]);
        }
      }
      if (useAddPhoto != false) {
        output.writeBool(6, useAddPhoto);
      }
      super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (useSplit != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(1, useSplit);
      }
      if (useDelete != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(2, useDelete);
      }
      if (useDrag != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(3, useDrag);
      }
      if (applyTransitionToAll != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(4, applyTransitionToAll);
      }
      if (this.transitionIds != null && this.transitionIds.length > 0) {
        // Counts data bytes only here; the tag bytes are added separately below.
        int dataSize = 0;
        for (int i = 0; i < this.transitionIds.length; i++) {
          dataSize += CodedOutputByteBufferNano
              .computeInt32SizeNoTag(this.transitionIds[i]);
        }
        size += dataSize;
        // One tag byte per element, which holds because tag 40 fits in a single varint byte. For
        // example, ids 1 and 300 give 1 + 2 data bytes plus 2 tag bytes, 5 bytes in total.
        size += 1 * this.transitionIds.length;
      }
      if (useAddPhoto != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(6, useAddPhoto);
      }
      return size;
    }

    @Override
    public Split mergeFrom(
            CodedInputByteBufferNano input)
        throws IOException {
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
            this.useSplit = input.readBool();
            break;
          }
          case 16: {
            this.useDelete = input.readBool();
            break;
          }
          case 24: {
            this.useDrag = input.readBool();
            break;
          }
          case 32: {
            this.applyTransitionToAll = input.readBool();
            break;
          }
          case 40: {
            // Unpacked run: counts the consecutive tag-40 records and rewinds, then appends them
            // to the existing ids.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 40);
            int i = this.transitionIds == null ? 0 : this.transitionIds.length;
            int[] newArray = new int[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.transitionIds, 0, newArray, 0, i);
            }
            // For example, with no existing ids and three tag-40 records in a row, the loop fills
            // slots 0 and 1, each followed by a readTag, and slot 2 is read after the loop.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = input.readInt32();
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = input.readInt32();
            this.transitionIds = newArray;
            break;
          }
          // Packed form: a single length-delimited block of back-to-back varints under tag 42,
          // which is field 5 with wire type 2.
          case 42: {
            int length = input.readRawVarint32();
            // Limits reading to the block so that getBytesUntilLimit reaches 0 at the block's end.
            // pushLimit returns the outer limit, which popLimit restores below; until then,
            // readTag would report the end of the message at the block boundary.
            int limit = input.pushLimit(length);
            // First pass to compute array length.
            int arrayLength = 0;
            // The first pass decodes and discards values purely to count them, then rewinds to
            // this position. For example, block bytes 01 AC 02 decode as 1 and 300, so arrayLength
            // is 2.
            int startPos = input.getPosition();
            while (input.getBytesUntilLimit() > 0) {
              input.readInt32();
              arrayLength++;
            }
            input.rewindToPosition(startPos);
            int i = this.transitionIds == null ? 0 : this.transitionIds.length;
            int[] newArray = new int[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.transitionIds, 0, newArray, 0, i);
            }
            // The second pass fills the appended slots. No readTag is needed because values inside
            // a packed block carry no tags.
            for (; i < newArray.length; i++) {
              newArray[i] = input.readInt32();
            }
            this.transitionIds = newArray;
            // Restores the enclosing limit only after all values are read, so the outer loop
            // continues with the rest of the Split message.
            input.popLimit(limit);
            break;
          }
          case 48: {
            this.useAddPhoto = input.readBool();
            break;
          }
        }
      }
    }

    public static Split parseFrom(
            byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Split(), data);
    }

    public static Split parseFrom(
            CodedInputByteBufferNano input)
        throws IOException {
      return new Split().mergeFrom(input);
    }
  }

  /**
   * An audio segment with an int32 volume (field 1) and an optional time range (field 2). Edit
   * keeps a list of these in field 17.
   */
  final class Audio extends MessageNano {
    private static volatile Audio[] _emptyArray;

    public int volume;

    public Range audioRange;

    public static Audio[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Audio[0];
          }
        }
      }
      return _emptyArray;
    }

    public Audio() {
      clear();
    }

    public Audio clear() {
      volume = 0;
      audioRange = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (volume != 0) {
        output.writeInt32(1, volume);
      }
      // A null audioRange is left off. A Range whose start and duration are both 0 is still
      // written as tag 18 with length 0.
      if (audioRange != null) {
        output.writeMessage(2, audioRange);
      }
      super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (volume != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, volume);
      }
      if (audioRange != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, audioRange);
      }
      return size;
    }

    @Override
    public Audio mergeFrom(
            CodedInputByteBufferNano input)
        throws IOException {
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
            this.volume = input.readInt32();
            break;
          }
          case 18: {
            if (audioRange == null) {
              audioRange = new Range();
            }
            input.readMessage(audioRange);
            break;
          }
        }
      }
    }

    public static Audio parseFrom(
            byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Audio(), data);
    }

    public static Audio parseFrom(
            CodedInputByteBufferNano input)
        throws IOException {
      return new Audio().mergeFrom(input);
    }
  }

  /**
   * A time span as two doubles, start and duration, in fields 1 and 2. Edit.cutRange, Audio,
   * Effect and MagicFinger all reuse it.
   */
  final class Range extends MessageNano {
    private static volatile Range[] _emptyArray;

    public double start;

    public double duration;

    public static Range[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Range[0];
          }
        }
      }
      return _emptyArray;
    }

    public Range() {
      clear();
    }

    public Range clear() {
      start = 0D;
      duration = 0D;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Each set value costs 9 bytes: a one-byte tag and an 8-byte double. A full range is
      // therefore 18 bytes.
      if (Double.doubleToLongBits(start)
          != Double.doubleToLongBits(0D)) {
        output.writeDouble(1, start);
      }
      if (Double.doubleToLongBits(duration)
          != Double.doubleToLongBits(0D)) {
        output.writeDouble(2, duration);
      }
      super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (Double.doubleToLongBits(start)
          != Double.doubleToLongBits(0D)) {
        size += CodedOutputByteBufferNano.computeDoubleSize(1, start);
      }
      if (Double.doubleToLongBits(duration)
          != Double.doubleToLongBits(0D)) {
        size += CodedOutputByteBufferNano.computeDoubleSize(2, duration);
      }
      return size;
    }

    @Override
    public Range mergeFrom(
            CodedInputByteBufferNano input)
        throws IOException {
      // Tags 9 and 17 are fields 1 and 2 with wire type 1, a fixed 64-bit value.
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
          case 9: {
            this.start = input.readDouble();
            break;
          }
          case 17: {
            this.duration = input.readDouble();
            break;
          }
        }
      }
    }

    public static Range parseFrom(
            byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Range(), data);
    }

    public static Range parseFrom(
            CodedInputByteBufferNano input)
        throws IOException {
      return new Range().mergeFrom(input);
    }
  }

  /**
   * A named effect with an optional Range, an int64 id (field 3) and a group name (field 4).
   */
  final class Effect extends MessageNano {
    private static volatile Effect[] _emptyArray;

    public String effectName;

    public Range range;

    /**
     * Field 3, encoded as an int64 varint, so ids up to 127 cost one data byte and larger ids cost
     * more.
     */
    public long effectId;

    public String groupName;

    public static Effect[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Effect[0];
          }
        }
      }
      return _emptyArray;
    }

    public Effect() {
      clear();
    }

    public Effect clear() {
      effectName = "";
      range = null;
      effectId = 0L;
      groupName = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.effectName.equals("")) {
        output.writeString(1, this.effectName);
      }
      if (range != null) {
        output.writeMessage(2, range);
      }
      if (effectId != 0L) {
        output.writeInt64(3, effectId);
      }
      if (!this.groupName.equals("")) {
        output.writeString(4, this.groupName);
      }
      super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.effectName.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.effectName);
      }
      if (range != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, range);
      }
      if (effectId != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(3, effectId);
      }
      if (!this.groupName.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, this.groupName);
      }
      return size;
    }

    @Override
    public Effect mergeFrom(
            CodedInputByteBufferNano input)
        throws IOException {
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
            this.effectName = input.readString();
            break;
          }
          // An effect carries a single range. A second tag-18 record merges into it and does not
          // add a new range.
          case 18: {
            if (range == null) {
              range = new Range();
            }
            input.readMessage(range);
            break;
          }
          case 24: {
            this.effectId = input.readInt64();
            break;
          }
          case 34: {
            this.groupName = input.readString();
            break;
          }
        }
      }
    }

    public static Effect parseFrom(
            byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Effect(), data);
    }

    public static Effect parseFrom(
            CodedInputByteBufferNano input)
        throws IOException {
      return new Effect().mergeFrom(input);
    }
  }

  /**
   * A named magic-finger entry with an optional Range. Its layout is the same as the first two
   * fields of Effect, which reuse the same tags.
   */
  final class MagicFinger extends MessageNano {
    private static volatile MagicFinger[] _emptyArray;

    public String magicFingerName;

    public Range range;

    public static MagicFinger[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new MagicFinger[0];
          }
        }
      }
      return _emptyArray;
    }

    public MagicFinger() {
      clear();
    }

    public MagicFinger clear() {
      magicFingerName = "";
      range = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.magicFingerName.equals("")) {
        output.writeString(1, this.magicFingerName);
      }
      if (range != null) {
        output.writeMessage(2, range);
      }
      super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.magicFingerName.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.magicFingerName);
      }
      if (range != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, range);
      }
      return size;
    }

    @Override
    public MagicFinger mergeFrom(
            CodedInputByteBufferNano input)
        throws IOException {
      // Tags 10 and 18 are fields 1 and 2, a string and a nested Range.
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
            this.magicFingerName = input.readString();
            break;
          }
          case 18: {
            if (range == null) {
              range = new Range();
            }
            input.readMessage(range);
            break;
          }
        }
      }
    }

    public static MagicFinger parseFrom(
            byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new MagicFinger(), data);
    }

    public static MagicFinger parseFrom(
            CodedInputByteBufferNano input)
        throws IOException {
      return new MagicFinger().mergeFrom(input);
    }
  }

  /**
   * A text bubble placed on a picture, with a repeated list of Frame spans (field 1), text fields,
   * four corner Locations (fields 4 to 7), a picture index, font details and a bubbleType.
   */
  final class Bubble extends MessageNano {
    private static volatile Bubble[] _emptyArray;

    /**
     * Field 1, a repeated nested Frame written one record per element. Null elements are skipped.
     */
    public Frame[] frame;

    public String bubbleName;

    public String text;

    /**
     * Fields 4 to 7 hold the four corners, each as its own Location. A corner that is missing
     * stays null and is not written.
     */
    public Location topLeft;

    public Location topRight;

    public Location bottomLeft;

    public Location bottomRight;

    public int pictureIndex;

    public boolean inSafeArea;

    public long fontId;

    public String fontName;

    /**
     * Field 12, holding a BubbleType value. mergeFrom keeps only 0 to 3.
     */
    public int bubbleType;

    public static Bubble[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Bubble[0];
          }
        }
      }
      return _emptyArray;
    }

    public Bubble() {
      clear();
    }

    /**
     * Resets the frames to the shared empty array and the four corners to null, so a cleared
     * bubble writes no frames and no corners.
     */
    public Bubble clear() {
      frame = Frame.emptyArray();
      bubbleName = "";
      text = "";
      topLeft = null;
      topRight = null;
      bottomLeft = null;
      bottomRight = null;
      pictureIndex = 0;
      inSafeArea = false;
      fontId = 0L;
      fontName = "";
      bubbleType = BubbleType.UNKNOWN;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Frames come first on the wire because they are field 1, even though the names and text are
      // declared after them.
      if (this.frame != null && this.frame.length > 0) {
        for (int i = 0; i < this.frame.length; i++) {
          Frame element = this.frame[i];
          if (element != null) {
            output.writeMessage(1, element);
          }
        }
      }
      if (!this.bubbleName.equals("")) {
        output.writeString(2, this.bubbleName);
      }
      if (!this.text.equals("")) {
        output.writeString(3, this.text);
      }
      if (topLeft != null) {
        output.writeMessage(4, topLeft);
      }
      if (topRight != null) {
        output.writeMessage(5, topRight);
      }
      if (bottomLeft != null) {
        output.writeMessage(6, bottomLeft);
      }
      if (bottomRight != null) {
        output.writeMessage(7, bottomRight);
      }
      if (pictureIndex != 0) {
        output.writeInt32(8, pictureIndex);
      }
      if (inSafeArea != false) {
        output.writeBool(9, inSafeArea);
      }
      if (fontId != 0L) {
        output.writeInt64(10, fontId);
      }
      if (!this.fontName.equals("")) {
        output.writeString(11, this.fontName);
      }
      if (bubbleType != BubbleType.UNKNOWN) {
        output.writeInt32(12, bubbleType);
      }
      super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.frame != null && this.frame.length > 0) {
        for (int i = 0; i < this.frame.length; i++) {
          Frame element = this.frame[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
          }
        }
      }
      if (!this.bubbleName.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.bubbleName);
      }
      if (!this.text.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.text);
      }
      if (topLeft != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(4, topLeft);
      }
      if (topRight != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(5, topRight);
      }
      if (bottomLeft != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(6, bottomLeft);
      }
      if (bottomRight != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(7, bottomRight);
      }
      if (pictureIndex != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(8, pictureIndex);
      }
      if (inSafeArea != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(9, inSafeArea);
      }
      if (fontId != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(10, fontId);
      }
      if (!this.fontName.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(11, this.fontName);
      }
      if (bubbleType != BubbleType.UNKNOWN) {
        size += CodedOutputByteBufferNano.computeInt32Size(12, bubbleType);
      }
      return size;
    }

    @Override
    public Bubble mergeFrom(
            CodedInputByteBufferNano input)
        throws IOException {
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
            // Counts the run of consecutive tag-10 frame records and rewinds, then appends the new
            // frames after any already held.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = this.frame == null ? 0 : this.frame.length;
            Frame[] newArray = new Frame[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.frame, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new Frame();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new Frame();
            input.readMessage(newArray[i]);
            this.frame = newArray;
            break;
          }
          case 18: {
            this.bubbleName = input.readString();
            break;
          }
          case 26: {
            this.text = input.readString();
            break;
          }
          case 34: {
            if (topLeft == null) {
              topLeft = new Location();
            }
            input.readMessage(topLeft);
            break;
          }
          case 42: {
            if (topRight == null) {
              topRight = new Location();
            }
            input.readMessage(topRight);
            break;
          }
          case 50: {
            if (bottomLeft == null) {
              bottomLeft = new Location();
            }
            input.readMessage(bottomLeft);
            break;
          }
          case 58: {
            if (bottomRight == null) {
              bottomRight = new Location();
            }
            input.readMessage(bottomRight);
            break;
          }
          case 64: {
            this.pictureIndex = input.readInt32();
            break;
          }
          case 72: {
            this.inSafeArea = input.readBool();
            break;
          }
          case 80: {
            this.fontId = input.readInt64();
            break;
          }
          case 90: {
            this.fontName = input.readString();
            break;
          }
          case 96: {
            // Accepts only the BubbleType values 0 to 3. Other numbers are consumed and dropped by
            // the continue below.
            int value = input.readInt32();
            switch (value) {
              case 0:
              case 1:
              case 2:
              case 3:
                this.bubbleType = value;
                break;
              default:
                continue;
            }
            break;
          }
        }
      }
    }

    public static Bubble parseFrom(
            byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Bubble(), data);
    }

    public static Bubble parseFrom(
            CodedInputByteBufferNano input)
        throws IOException {
      return new Bubble().mergeFrom(input);
    }

    /**
     * Int constants for Bubble.bubbleType, including the default UNKNOWN of 0.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BubbleType {

      int UNKNOWN = 0;

      int NORMAL = 1;

      int TAG = 2;

      int POI = 3;
    }


    /**
     * A point of two floats, used for each of a bubble's four corners. A point at exactly (+0, +0)
     * serializes to nothing.
     */
    public static final class Location extends MessageNano {
      private static volatile Location[] _emptyArray;

      public float x;

      public float y;

      public static Location[] emptyArray() {
        if (_emptyArray == null) {
          synchronized (
              InternalNano.LAZY_INIT_LOCK) {
            if (_emptyArray == null) {
              _emptyArray = new Location[0];
            }
          }
        }
        return _emptyArray;
      }

      public Location() {
        clear();
      }

      public Location clear() {
        x = 0F;
        y = 0F;
        cachedSize = -1;
        return this;
      }

      @Override
      public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (Float.floatToIntBits(x)
            != Float.floatToIntBits(0F)) {
          output.writeFloat(1, x);
        }
        if (Float.floatToIntBits(y)
            != Float.floatToIntBits(0F)) {
          output.writeFloat(2, y);
        }
        super.writeTo(output);
      }

      @Override
      public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (Float.floatToIntBits(x)
            != Float.floatToIntBits(0F)) {
          size += CodedOutputByteBufferNano.computeFloatSize(1, x);
        }
        if (Float.floatToIntBits(y)
            != Float.floatToIntBits(0F)) {
          size += CodedOutputByteBufferNano.computeFloatSize(2, y);
        }
        return size;
      }

      @Override
      public Location mergeFrom(
              CodedInputByteBufferNano input)
          throws IOException {
        // Tags 13 and 21 are fields 1 and 2 as 4-byte floats.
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
            case 13: {
              this.x = input.readFloat();
              break;
            }
            case 21: {
              this.y = input.readFloat();
              break;
            }
          }
        }
      }

      public static Location parseFrom(
              byte[] data)
          throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Location(), data);
      }

      public static Location parseFrom(
              CodedInputByteBufferNano input)
          throws IOException {
        return new Location().mergeFrom(input);
      }
    }


    /**
     * A span given both as int32 start and end values (fields 1 and 2) and as double start and end
     * times (fields 3 and 4). Each pair is written independently.
     */
    public static final class Frame extends MessageNano {
      private static volatile Frame[] _emptyArray;

      public int start;

      public int end;

      public double startTime;

      public double endTime;

      public static Frame[] emptyArray() {
        if (_emptyArray == null) {
          synchronized (
              InternalNano.LAZY_INIT_LOCK) {
            if (_emptyArray == null) {
              _emptyArray = new Frame[0];
            }
          }
        }
        return _emptyArray;
      }

      public Frame() {
        clear();
      }

      public Frame clear() {
        start = 0;
        end = 0;
        startTime = 0D;
        endTime = 0D;
        cachedSize = -1;
        return this;
      }

      @Override
      public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // An int value of zero is not written, so a span starting at 0 sends only the fields that
        // are non-zero.
        if (start != 0) {
          output.writeInt32(1, start);
        }
        if (end != 0) {
          output.writeInt32(2, end);
        }
        if (Double.doubleToLongBits(startTime)
            != Double.doubleToLongBits(0D)) {
          output.writeDouble(3, startTime);
        }
        if (Double.doubleToLongBits(endTime)
            != Double.doubleToLongBits(0D)) {
          output.writeDouble(4, endTime);
        }
        super.writeTo(output);
      }

      @Override
      public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (start != 0) {
          size += CodedOutputByteBufferNano.computeInt32Size(1, start);
        }
        if (end != 0) {
          size += CodedOutputByteBufferNano.computeInt32Size(2, end);
        }
        if (Double.doubleToLongBits(startTime)
            != Double.doubleToLongBits(0D)) {
          size += CodedOutputByteBufferNano.computeDoubleSize(3, startTime);
        }
        if (Double.doubleToLongBits(endTime)
            != Double.doubleToLongBits(0D)) {
          size += CodedOutputByteBufferNano.computeDoubleSize(4, endTime);
        }
        return size;
      }

      @Override
      public Frame mergeFrom(
              CodedInputByteBufferNano input)
          throws IOException {
        // Tags 25 and 33 are fields 3 and 4 with wire type 1, 8-byte doubles.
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
              this.start = input.readInt32();
              break;
            }
            case 16: {
              this.end = input.readInt32();
              break;
            }
            case 25: {
              this.startTime = input.readDouble();
              break;
            }
            case 33: {
              this.endTime = input.readDouble();
              break;
            }
          }
        }
      }

      public static Frame parseFrom(
              byte[] data)
          throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Frame(), data);
      }

      public static Frame parseFrom(
              CodedInputByteBufferNano input)
          throws IOException {
        return new Frame().mergeFrom(input);
      }
    }

  }

  /**
   * Two strings, text and frame, each written only when non-empty. This frame is a string, unlike
   * Bubble.Frame, which is a message.
   */
  final class FrameTextInfo extends MessageNano {
    private static volatile FrameTextInfo[] _emptyArray;

    public String text;

    public String frame;

    public static FrameTextInfo[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new FrameTextInfo[0];
          }
        }
      }
      return _emptyArray;
    }

    public FrameTextInfo() {
      clear();
    }

    public FrameTextInfo clear() {
      text = "";
      frame = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.text.equals("")) {
        output.writeString(1, this.text);
      }
      if (!this.frame.equals("")) {
        output.writeString(2, this.frame);
      }
      super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
      // For example, text "hi" and frame "" give 4 bytes: tag 10, length 2 and two data bytes.
      int size = super.computeSerializedSize();
      if (!this.text.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.text);
      }
      if (!this.frame.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.frame);
      }
      return size;
    }

    @Override
    public FrameTextInfo mergeFrom(
            CodedInputByteBufferNano input)
        throws IOException {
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
            this.text = input.readString();
            break;
          }
          case 18: {
            this.frame = input.readString();
            break;
          }
        }
      }
    }

    public static FrameTextInfo parseFrom(
            byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new FrameTextInfo(), data);
    }

    public static FrameTextInfo parseFrom(
            CodedInputByteBufferNano input)
        throws IOException {
      return new FrameTextInfo().mergeFrom(input);
    }
  }

  /**
   * Cover settings with 21 fields: a double timestamp, title and text strings, float position,
   * rotation and scale, a CroverScale value, a nested CoverFrame, and fields for crop keys and the
   * AI cover choice.
   */
  final class Cover extends MessageNano {
    private static volatile Cover[] _emptyArray;

    /**
     * Field 1, a double under tag 9, costing 9 bytes when set.
     */
    public double customTimestamp;

    public String editTitle;

    public String titleStyle;

    /**
     * Field 4, held as a single string; this class does not split or parse it.
     */
    public String indexs;

    public boolean inSafeArea;

    public String fontName;

    public float centerX;

    public float centerY;

    public float rotate;

    public float scale;

    public String editSubtitle;

    public String timeText;

    public String authorText;

    public String locationText;

    public boolean useCoverAdjustScale;

    /**
     * Field 16, holding a CroverScale value. mergeFrom keeps only 0 to 4. Being field 16, its tag
     * 128 takes two bytes.
     */
    public int coverScale;

    /**
     * Field 17, an optional nested rectangle of four floats.
     */
    public CoverFrame coverFrame;

    public String clientCropCoverKey;

    public boolean useAiCover;

    public int aiCoverFrame;

    public String customUploadCoverKey;

    public static Cover[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Cover[0];
          }
        }
      }
      return _emptyArray;
    }

    public Cover() {
      clear();
    }

    public Cover clear() {
      customTimestamp = 0D;
      editTitle = "";
      titleStyle = "";
      indexs = "";
      inSafeArea = false;
      fontName = "";
      centerX = 0F;
      centerY = 0F;
      rotate = 0F;
      scale = 0F;
      editSubtitle = "";
      timeText = "";
      authorText = "";
      locationText = "";
      useCoverAdjustScale = false;
      // UNKNOWN is 0, which matches the wire default, so a reset cover writes no scale.
      coverScale = CroverScale.UNKNOWN;
      coverFrame = null;
      clientCropCoverKey = "";
      useAiCover = false;
      aiCoverFrame = 0;
      customUploadCoverKey = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (Double.doubleToLongBits(customTimestamp)
          != Double.doubleToLongBits(0D)) {
        output.writeDouble(1, customTimestamp);
      }
      if (!this.editTitle.equals("")) {
        output.writeString(2, this.editTitle);
      }
      if (!this.titleStyle.equals("")) {
        output.writeString(3, this.titleStyle);
      }
      if (!this.indexs.equals("")) {
        output.writeString(4, this.indexs);
      }
      if (inSafeArea != false) {
        output.writeBool(5, inSafeArea);
      }
      if (!this.fontName.equals("")) {
        output.writeString(6, this.fontName);
      }
      // Position, rotation and scale use the bit-pattern check. A scale of exactly +0.0 is
      // therefore indistinguishable from unset, while -0.0 is written.
      if (Float.floatToIntBits(centerX)
          != Float.floatToIntBits(0F)) {
        output.writeFloat(7, centerX);
      }
      if (Float.floatToIntBits(centerY)
          != Float.floatToIntBits(0F)) {
        output.writeFloat(8, centerY);
      }
      if (Float.floatToIntBits(rotate)
          != Float.floatToIntBits(0F)) {
        output.writeFloat(9, rotate);
      }
      if (Float.floatToIntBits(scale)
          != Float.floatToIntBits(0F)) {
        output.writeFloat(10, scale);
      }
      if (!this.editSubtitle.equals("")) {
        output.writeString(11, this.editSubtitle);
      }
      if (!this.timeText.equals("")) {
        output.writeString(12, this.timeText);
      }
      if (!this.authorText.equals("")) {
        output.writeString(13, this.authorText);
      }
      if (!this.locationText.equals("")) {
        output.writeString(14, this.locationText);
      }
      if (useCoverAdjustScale != false) {
        output.writeBool(15, useCoverAdjustScale);
      }
      // Both the default check and mergeFrom's accepted range rest on the CroverScale constants,
      // so adding a constant means updating both.
      if (coverScale != CroverScale.UNKNOWN) {
        output.writeInt32(16, coverScale);
      }
      if (coverFrame != null) {
        output.writeMessage(17, coverFrame);
      }
      if (!this.clientCropCoverKey.equals("")) {
        output.writeString(18, this.clientCropCoverKey);
      }
      if (useAiCover != false) {
        output.writeBool(19, useAiCover);
      }
      if (aiCoverFrame != 0) {
        output.writeInt32(20, aiCoverFrame);
      }
      if (!this.customUploadCoverKey.equals("")) {
        output.writeString(21, this.customUploadCoverKey);
      }
      super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
      // Fields 16 to 21 have tags above 127, so each one adds a two-byte tag to its size.
      int size = super.computeSerializedSize();
      if (Double.doubleToLongBits(customTimestamp)
          != Double.doubleToLongBits(0D)) {
        size += CodedOutputByteBufferNano.computeDoubleSize(1, customTimestamp);
      }
      if (!this.editTitle.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.editTitle);
      }
      if (!this.titleStyle.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.titleStyle);
      }
      if (!this.indexs.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, this.indexs);
      }
      if (inSafeArea != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(5, inSafeArea);
      }
      if (!this.fontName.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(6, this.fontName);
      }
      if (Float.floatToIntBits(centerX)
          != Float.floatToIntBits(0F)) {
        size += CodedOutputByteBufferNano.computeFloatSize(7, centerX);
      }
      if (Float.floatToIntBits(centerY)
          != Float.floatToIntBits(0F)) {
        size += CodedOutputByteBufferNano.computeFloatSize(8, centerY);
      }
      if (Float.floatToIntBits(rotate)
          != Float.floatToIntBits(0F)) {
        size += CodedOutputByteBufferNano.computeFloatSize(9, rotate);
      }
      if (Float.floatToIntBits(scale)
          != Float.floatToIntBits(0F)) {
        size += CodedOutputByteBufferNano.computeFloatSize(10, scale);
      }
      if (!this.editSubtitle.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(11, this.editSubtitle);
      }
      if (!this.timeText.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(12, this.timeText);
      }
      if (!this.authorText.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(13, this.authorText);
      }
      if (!this.locationText.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(14, this.locationText);
      }
      if (useCoverAdjustScale != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(15, useCoverAdjustScale);
      }
      if (coverScale != CroverScale.UNKNOWN) {
        size += CodedOutputByteBufferNano.computeInt32Size(16, coverScale);
      }
      if (coverFrame != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(17, coverFrame);
      }
      if (!this.clientCropCoverKey.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(18, this.clientCropCoverKey);
      }
      if (useAiCover != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(19, useAiCover);
      }
      if (aiCoverFrame != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(20, aiCoverFrame);
      }
      if (!this.customUploadCoverKey.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(21, this.customUploadCoverKey);
      }
      return size;
    }

    @Override
    public Cover mergeFrom(
            CodedInputByteBufferNano input)
        throws IOException {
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
          case 9: {
            this.customTimestamp = input.readDouble();
            break;
          }
          case 18: {
            this.editTitle = input.readString();
            break;
          }
          case 26: {
            this.titleStyle = input.readString();
            break;
          }
          case 34: {
            this.indexs = input.readString();
            break;
          }
          case 40: {
            this.inSafeArea = input.readBool();
            break;
          }
          case 50: {
            this.fontName = input.readString();
            break;
          }
          case 61: {
            this.centerX = input.readFloat();
            break;
          }
          case 69: {
            this.centerY = input.readFloat();
            break;
          }
          case 77: {
            this.rotate = input.readFloat();
            break;
          }
          case 85: {
            this.scale = input.readFloat();
            break;
          }
          case 90: {
            this.editSubtitle = input.readString();
            break;
          }
          case 98: {
            this.timeText = input.readString();
            break;
          }
          case 106: {
            this.authorText = input.readString();
            break;
          }
          case 114: {
            this.locationText = input.readString();
            break;
          }
          case 120: {
            this.useCoverAdjustScale = input.readBool();
            break;
          }
          // Tag 128 is field 16 as a varint. Numbers outside 0 to 4 are dropped by the continue
          // below.
          case 128: {
            int value = input.readInt32();
            switch (value) {
              case 0:
              case 1:
              case 2:
              case 3:
              case 4:
                this.coverScale = value;
                break;
              default:
                continue;
            }
            break;
          }
          // Tag 138 is field 17. A second occurrence merges into the existing CoverFrame.
          case 138: {
            if (coverFrame == null) {
              coverFrame = new CoverFrame();
            }
            input.readMessage(coverFrame);
            break;
          }
          case 146: {
            this.clientCropCoverKey = input.readString();
            break;
          }
          case 152: {
            this.useAiCover = input.readBool();
            break;
          }
          case 160: {
            this.aiCoverFrame = input.readInt32();
            break;
          }
          case 170: {
            this.customUploadCoverKey = input.readString();
            break;
          }
        }
      }
    }

    public static Cover parseFrom(
            byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Cover(), data);
    }

    public static Cover parseFrom(
            CodedInputByteBufferNano input)
        throws IOException {
      return new Cover().mergeFrom(input);
    }

    /**
     * Int constants for Cover.coverScale. mergeFrom's accepted range of 0 to 4 matches the five
     * values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CroverScale {

      int UNKNOWN = 0;

      int ORIGINAL = 1;

      int RATIO_1_TO_1 = 2;

      int RATIO_3_TO_4 = 3;

      int RATIO_9_TO_16 = 4;
    }

  }

  /**
   * A selected filter with its name, a float strength, how it was selected, enhancement settings,
   * and the tab it came from.
   */
  final class EditFilter extends MessageNano {
    private static volatile EditFilter[] _emptyArray;

    public String filter;

    /**
     * Field 2, a fixed 32-bit float under tag 21. A strength of +0.0 is not written.
     */
    public float filterValue;

    /**
     * Field 3, holding a FilterSelectType value. mergeFrom keeps only 0 to 3.
     */
    public int filterSelectType;

    public boolean enhancementEnabled;

    /**
     * Field 5, an optional nested EnhancementFilterConfig. Null means absent.
     */
    public EnhancementFilterConfig enhancementFilterConfig;

    public boolean isCommonlyUsed;

    public int tabId;

    public String tabName;

    public static EditFilter[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new EditFilter[0];
          }
        }
      }
      return _emptyArray;
    }

    public EditFilter() {
      clear();
    }

    public EditFilter clear() {
      filter = "";
      filterValue = 0F;
      filterSelectType = FilterSelectType.UNKNOWN;
      enhancementEnabled = false;
      enhancementFilterConfig = null;
      isCommonlyUsed = false;
      tabId = 0;
      tabName = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Fields are written in the order 1 to 8, with each field's default check matching
      // computeSerializedSize below.
      if (!this.filter.equals("")) {
        output.writeString(1, this.filter);
      }
      if (Float.floatToIntBits(filterValue)
          != Float.floatToIntBits(0F)) {
        output.writeFloat(2, filterValue);
      }
      if (filterSelectType != FilterSelectType.UNKNOWN) {
        output.writeInt32(3, filterSelectType);
      }
      if (enhancementEnabled != false) {
        output.writeBool(4, enhancementEnabled);
      }
      if (enhancementFilterConfig != null) {
        output.writeMessage(5, enhancementFilterConfig);
      }
      if (isCommonlyUsed != false) {
        output.writeBool(6, isCommonlyUsed);
      }
      if (tabId != 0) {
        output.writeInt32(7, tabId);
      }
      if (!this.tabName.equals("")) {
        output.writeString(8, this.tabName);
      }
      super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.filter.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.filter);
      }
      if (Float.floatToIntBits(filterValue)
          != Float.floatToIntBits(0F)) {
        size += CodedOutputByteBufferNano.computeFloatSize(2, filterValue);
      }
      if (filterSelectType != FilterSelectType.UNKNOWN) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, filterSelectType);
      }
      if (enhancementEnabled != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(4, enhancementEnabled);
      }
      if (enhancementFilterConfig != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(5, enhancementFilterConfig);
      }
      if (isCommonlyUsed != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(6, isCommonlyUsed);
      }
      if (tabId != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(7, tabId);
      }
      if (!this.tabName.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(8, this.tabName);
      }
      return size;
    }

    @Override
    public EditFilter mergeFrom(
            CodedInputByteBufferNano input)
        throws IOException {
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
            this.filter = input.readString();
            break;
          }
          case 21: {
            this.filterValue = input.readFloat();
            break;
          }
          case 24: {
            // Values outside the FilterSelectType range are read and dropped, so filterSelectType
            // keeps whatever it held.
            int value = input.readInt32();
            switch (value) {
              case 0:
              case 1:
              case 2:
              case 3:
                this.filterSelectType = value;
                break;
              default:
                continue;
            }
            break;
          }
          case 32: {
            this.enhancementEnabled = input.readBool();
            break;
          }
          case 42: {
            if (enhancementFilterConfig == null) {
              enhancementFilterConfig = new EnhancementFilterConfig();
            }
            input.readMessage(enhancementFilterConfig);
            break;
          }
          case 48: {
            this.isCommonlyUsed = input.readBool();
            break;
          }
          case 56: {
            this.tabId = input.readInt32();
            break;
          }
          case 66: {
            this.tabName = input.readString();
            break;
          }
        }
      }
    }

    public static EditFilter parseFrom(
            byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new EditFilter(), data);
    }

    public static EditFilter parseFrom(
            CodedInputByteBufferNano input)
        throws IOException {
      return new EditFilter().mergeFrom(input);
    }

    /**
     * Int constants recording how a filter was chosen. UNKNOWN is the default and is never
     * written.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FilterSelectType {

      int UNKNOWN = 0;

      int SWIPE_LEFT = 1;

      int SWIPE_RIGHT = 2;

      int CLICK = 3;
    }

    /**
     * Enhancement options attached to an EditFilter: an enabled flag, gray and dehaze strings, and
     * a whiteBalance flag. Here dehaze is a string, while EnhanceFilter holds a bool with the same
     * name.
     */
    public static final class EnhancementFilterConfig extends MessageNano {
      private static volatile EnhancementFilterConfig[] _emptyArray;

      public boolean enabled;

      public String gray;

      public String dehaze;

      public boolean whiteBalance;

      public static EnhancementFilterConfig[] emptyArray() {
        if (_emptyArray == null) {
          synchronized (
              InternalNano.LAZY_INIT_LOCK) {
            if (_emptyArray == null) {
              _emptyArray = new EnhancementFilterConfig[0];
            }
          }
        }
        return _emptyArray;
      }

      public EnhancementFilterConfig() {
        clear();
      }

      public EnhancementFilterConfig clear() {
        enabled = false;
        gray = "";
        dehaze = "";
        whiteBalance = false;
        cachedSize = -1;
        return this;
      }

      @Override
      public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (enabled != false) {
          output.writeBool(1, enabled);
        }
        if (!this.gray.equals("")) {
          output.writeString(2, this.gray);
        }
        if (!this.dehaze.equals("")) {
          output.writeString(3, this.dehaze);
        }
        if (whiteBalance != false) {
          output.writeBool(4, whiteBalance);
        }
        super.writeTo(output);
      }

      @Override
      public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (enabled != false) {
          size += CodedOutputByteBufferNano.computeBoolSize(1, enabled);
        }
        if (!this.gray.equals("")) {
          size += CodedOutputByteBufferNano.computeStringSize(2, this.gray);
        }
        if (!this.dehaze.equals("")) {
          size += CodedOutputByteBufferNano.computeStringSize(3, this.dehaze);
        }
        if (whiteBalance != false) {
          size += CodedOutputByteBufferNano.computeBoolSize(4, whiteBalance);
        }
        return size;
      }

      @Override
      public EnhancementFilterConfig mergeFrom(
              CodedInputByteBufferNano input)
          throws IOException {
        // Tags 8 and 32 are the bool fields 1 and 4. Tags 18 and 26 are the string fields 2 and 3.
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
              this.enabled = input.readBool();
              break;
            }
            case 18: {
              this.gray = input.readString();
              break;
            }
            case 26: {
              this.dehaze = input.readString();
              break;
            }
            case 32: {
              this.whiteBalance = input.readBool();
              break;
            }
          }
        }
      }

      public static EnhancementFilterConfig parseFrom(
              byte[] data)
          throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new EnhancementFilterConfig(), data);
      }

      public static EnhancementFilterConfig parseFrom(
              CodedInputByteBufferNano input)
          throws IOException {
        return new EnhancementFilterConfig().mergeFrom(input);
      }
    }

  }

  /**
   * Enhancement filter state: four bools, three float timings, an int32 level, a type string and
   * one more bool. Edit holds one instance in field 23 and a list in field 26.
   */
  final class EnhanceFilter extends MessageNano {
    private static volatile EnhanceFilter[] _emptyArray;

    public boolean enabled;

    public boolean generatedLut;

    public boolean dehaze;

    public boolean everTried;

    /**
     * Field 5, a fixed 32-bit float under tag 45. Fields 5, 6 and 8 all use this 4-byte encoding.
     */
    public float clickTime;

    public float algoTime;

    /**
     * Field 7, an int32 varint. A level of zero is not written.
     */
    public int enhanceLevel;

    public float downloadModelTime;

    public String enhanceType;

    public boolean threedlutFace;

    public static EnhanceFilter[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new EnhanceFilter[0];
          }
        }
      }
      return _emptyArray;
    }

    public EnhanceFilter() {
      clear();
    }

    public EnhanceFilter clear() {
      enabled = false;
      generatedLut = false;
      dehaze = false;
      everTried = false;
      clickTime = 0F;
      algoTime = 0F;
      enhanceLevel = 0;
      downloadModelTime = 0F;
      enhanceType = "";
      threedlutFace = false;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (enabled != false) {
        output.writeBool(1, enabled);
      }
      if (generatedLut != false) {
        output.writeBool(2, generatedLut);
      }
      if (dehaze != false) {
        output.writeBool(3, dehaze);
      }
      if (everTried != false) {
        output.writeBool(4, everTried);
      }
      // Each timing is written only when its bit pattern differs from +0.0, so a measured time of
      // exactly 0 is indistinguishable from unset.
      if (Float.floatToIntBits(clickTime)
          != Float.floatToIntBits(0F)) {
        output.writeFloat(5, clickTime);
      }
      if (Float.floatToIntBits(algoTime)
          != Float.floatToIntBits(0F)) {
        output.writeFloat(6, algoTime);
      }
      if (enhanceLevel != 0) {
        output.writeInt32(7, enhanceLevel);
      }
      if (Float.floatToIntBits(downloadModelTime)
          != Float.floatToIntBits(0F)) {
        output.writeFloat(8, downloadModelTime);
      }
      if (!this.enhanceType.equals("")) {
        output.writeString(9, this.enhanceType);
      }
      if (threedlutFace != false) {
        output.writeBool(10, threedlutFace);
      }
      super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (enabled != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(1, enabled);
      }
      if (generatedLut != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(2, generatedLut);
      }
      if (dehaze != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(3, dehaze);
      }
      if (everTried != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(4, everTried);
      }
      if (Float.floatToIntBits(clickTime)
          != Float.floatToIntBits(0F)) {
        size += CodedOutputByteBufferNano.computeFloatSize(5, clickTime);
      }
      if (Float.floatToIntBits(algoTime)
          != Float.floatToIntBits(0F)) {
        size += CodedOutputByteBufferNano.computeFloatSize(6, algoTime);
      }
      if (enhanceLevel != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(7, enhanceLevel);
      }
      if (Float.floatToIntBits(downloadModelTime)
          != Float.floatToIntBits(0F)) {
        size += CodedOutputByteBufferNano.computeFloatSize(8, downloadModelTime);
      }
      if (!this.enhanceType.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(9, this.enhanceType);
      }
      if (threedlutFace != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(10, threedlutFace);
      }
      return size;
    }

    @Override
    public EnhanceFilter mergeFrom(
            CodedInputByteBufferNano input)
        throws IOException {
      // Tags 45, 53 and 69 are float fields 5, 6 and 8. Tag 74 is the string in field 9, and tag
      // 80 is the bool in field 10.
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
            this.enabled = input.readBool();
            break;
          }
          case 16: {
            this.generatedLut = input.readBool();
            break;
          }
          case 24: {
            this.dehaze = input.readBool();
            break;
          }
          case 32: {
            this.everTried = input.readBool();
            break;
          }
          case 45: {
            this.clickTime = input.readFloat();
            break;
          }
          case 53: {
            this.algoTime = input.readFloat();
            break;
          }
          case 56: {
            this.enhanceLevel = input.readInt32();
            break;
          }
          case 69: {
            this.downloadModelTime = input.readFloat();
            break;
          }
          case 74: {
            this.enhanceType = input.readString();
            break;
          }
          case 80: {
            this.threedlutFace = input.readBool();
            break;
          }
        }
      }
    }

    public static EnhanceFilter parseFrom(
            byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new EnhanceFilter(), data);
    }

    public static EnhanceFilter parseFrom(
            CodedInputByteBufferNano input)
        throws IOException {
      return new EnhanceFilter().mergeFrom(input);
    }
  }

  /**
   * Int constants for Edit.decodeType. Edit.mergeFrom accepts exactly these three values, 0 to 2.
   */
  @Retention(RetentionPolicy.SOURCE)
  @interface DecodeType {

    int UNKNOWN5 = 0;

    int HARDWARE_DECODE = 1;

    int SOFTWARE_DECODE = 2;
  }

  /**
   * Int constants for Edit.editorVersion. Edit.mergeFrom accepts exactly these four values, 0 to
   * 3, and drops any others.
   */
  @Retention(RetentionPolicy.SOURCE)
  @interface EditorVersion {

    int UNKNOWN4 = 0;

    int NONE = 1;

    int NORMAL = 2;

    int FULL_SCREEN = 3;
  }
}
