/*
 * Defines protocol-buffer messages for music client logs and their wire encoding with the nano
 * runtime. MusicClientLog carries a businessType plus at most one of four payloads: a
 * MusicRealShowLog for a search or recommendation show, or a MusicActionLog for a search or
 * recommendation action. Both payload types identify songs with nested MusicIdentityClient
 * messages. writeTo and computeSerializedSize walk this tree from the outside in, and mergeFrom
 * rebuilds it by reading tags in a loop. Nearly every method first asks PatchProxy for a result,
 * and if it returns anything other than PatchProxyResult.class, that value is returned and the
 * body is skipped.
 */
package com.kuaishou.protobuf.music.nano;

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
 * Serves only as a namespace grouping the int-constant annotations and the message classes.
 */
public interface MusicClientLogProto {

    /**
     * Source-retention marker, so these are plain int constants at runtime.
     * MusicClientLog.mergeFrom accepts exactly these values for field 5; 6 has no constant here
     * and is dropped when read.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface BusinessType {
        public static final int CLOUD = 0;
        public static final int KARAOKE = 1;
        public static final int PLAY_SCRIPT = 2;
        public static final int KARAOKE_DUET = 3;
        public static final int CLOUD_SEARCH = 4;
        public static final int RINGTONE = 5;
        public static final int LIVE_KARAOKE = 7;
        public static final int LIVE_CLOUD = 8;
        public static final int TUBE = 9;
        public static final int TAG_SIM_MUSIC = 10;
        public static final int EDIT_PAGE = 11;
        public static final int STORY = 12;
        public static final int KUAIYING = 13;
        public static final int OVERSEA = 14;
        public static final int MV_CHINA = 15;
        public static final int KARAOKE_SEARCH = 16;
    }

    /**
     * Action codes 0 to 6, matching the set of values MusicActionLog.mergeFrom keeps for its
     * actionType field.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface MusicActionType {
        public static final int MUSIC_ACTION_TYPE_UNKNOWN = 0;

        public static final int CLICK = 1;

        public static final int CONFIRM = 2;

        public static final int CLICK_TAG = 3;

        public static final int COLLECT = 4;

        public static final int REALSHOW = 5;

        public static final int PLAY_TIME = 6;
    }

    /**
     * Top-level log record whose payload slot is a oneof tracked by logCase_ and log_, alongside
     * an independent businessType.
     */
    public static final class MusicClientLog extends MessageNano {

        /**
         * Volatile so that a thread passing the unlocked null check in emptyArray sees a fully
         * built array.
         */
        private static volatile MusicClientLog[] _emptyArray;

        /**
         * Double-checked locking on the library-wide lock creates one shared zero-length array and
         * reuses it on every later call.
         */
        public static MusicClientLog[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MusicClientLog[0];
                    }
                }
            }
            return _emptyArray;
        }

        // oneof log
        public static final int SEARCH_REAL_SHOW_FIELD_NUMBER = 1;
        public static final int SEARCH_ACTION_FIELD_NUMBER = 2;
        public static final int RECO_REAL_SHOW_FIELD_NUMBER = 3;
        public static final int RECO_ACTION_FIELD_NUMBER = 4;
        /**
         * logCase_ is 0 when no payload is set, or 1 to 4, equal to the field number of the
         * payload held in log_. The runtime type of log_ depends on the case: MusicRealShowLog for
         * 1 and 3, MusicActionLog for 2 and 4.
         */
        private int logCase_ = 0;
        private Object log_;

        /**
         * Holds a BusinessType value; 0 is the default and is not written to the wire.
         */
        public int businessType;

        public MusicClientLog() {
            // When PatchProxy handles construction, clear is skipped and the fields keep their
            // Java defaults, which match what clear would set except cachedSize.
            if (PatchProxy.applyVoid(this, MusicClientLog.class, "5")) {
                return;
            }
            clear();
        }

        /**
         * Resets only the oneof slot. businessType and cachedSize are left as they are, so a
         * cached size may be stale until it is computed again.
         */
        public MusicClientLog clearLog() {
            logCase_ = 0;
            log_ = null;
            return this;
        }

        public int getLogCase() {
            return this.logCase_;
        }

        /**
         * Cases 1 and 3 both hold a MusicRealShowLog, so the case number, not the object type,
         * tells search from recommendation. This returns null when case 3 is set even though log_
         * has the right type.
         */
        public MusicRealShowLog getSearchRealShow() {
            if (logCase_ == 1) {
                return (MusicRealShowLog) log_;
            }
            return null;
        }

        /**
         * Setting this payload replaces whatever payload another case held. The caller's object is
         * stored by reference, so later changes to it show up when this message is written.
         */
        public MusicClientLog setSearchRealShow(MusicRealShowLog musicRealShowLog) {
            Object result = PatchProxy.applyOneRefs(musicRealShowLog, this, MusicClientLog.class, "1");
            if (result != PatchProxyResult.class) {
                return (MusicClientLog) result;
            }
            // A null argument throws before any state changes. Use clearLog to empty the slot
            // instead.
            if (musicRealShowLog == null) {
                throw new NullPointerException();
            }
            logCase_ = 1;
            log_ = musicRealShowLog;
            return this;
        }

        public boolean hasSearchRealShow() {
            return logCase_ == 1;
        }

        /**
         * Returns null unless case 2 is active, even if log_ holds a MusicActionLog under case 4.
         */
        public MusicActionLog getSearchAction() {
            if (logCase_ == 2) {
                return (MusicActionLog) log_;
            }
            return null;
        }

        /**
         * Same replace-by-reference behavior as the other setters, storing the payload under case
         * 2.
         */
        public MusicClientLog setSearchAction(MusicActionLog musicActionLog) {
            Object result = PatchProxy.applyOneRefs(musicActionLog, this, MusicClientLog.class, "2");
            if (result != PatchProxyResult.class) {
                return (MusicClientLog) result;
            }
            if (musicActionLog == null) {
                throw new NullPointerException();
            }
            logCase_ = 2;
            log_ = musicActionLog;
            return this;
        }

        public boolean hasSearchAction() {
            return logCase_ == 2;
        }

        /**
         * Returns the recommendation show payload only under case 3; otherwise returns null.
         */
        public MusicRealShowLog getRecoRealShow() {
            if (logCase_ == 3) {
                return (MusicRealShowLog) log_;
            }
            return null;
        }

        /**
         * Stores the payload under case 3, discarding any search or action payload held before.
         */
        public MusicClientLog setRecoRealShow(MusicRealShowLog musicRealShowLog) {
            Object result = PatchProxy.applyOneRefs(musicRealShowLog, this, MusicClientLog.class, "3");
            if (result != PatchProxyResult.class) {
                return (MusicClientLog) result;
            }
            if (musicRealShowLog == null) {
                throw new NullPointerException();
            }
            logCase_ = 3;
            log_ = musicRealShowLog;
            return this;
        }

        public boolean hasRecoRealShow() {
            return logCase_ == 3;
        }

        /**
         * Returns the recommendation action payload only under case 4; otherwise returns null.
         */
        public MusicActionLog getRecoAction() {
            if (logCase_ == 4) {
                return (MusicActionLog) log_;
            }
            return null;
        }

        /**
         * Stores the payload under case 4. A null argument throws and leaves the previous payload
         * in place.
         */
        public MusicClientLog setRecoAction(MusicActionLog musicActionLog) {
            Object result = PatchProxy.applyOneRefs(musicActionLog, this, MusicClientLog.class, "4");
            if (result != PatchProxyResult.class) {
                return (MusicClientLog) result;
            }
            if (musicActionLog == null) {
                throw new NullPointerException();
            }
            logCase_ = 4;
            log_ = musicActionLog;
            return this;
        }

        public boolean hasRecoAction() {
            return logCase_ == 4;
        }

        /**
         * Restores every field to its default, and sets cachedSize to -1 so the base class
         * recomputes the size on its next request.
         */
        public MusicClientLog clear() {
            Object result = PatchProxy.apply(this, MusicClientLog.class, "6");
            if (result != PatchProxyResult.class) {
                return (MusicClientLog) result;
            }
            businessType = 0;
            logCase_ = 0;
            log_ = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Since logCase_ holds one value, at most one of the four payload writes runs, using the
         * case number as the field number. Payload fields are written before field 5.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (PatchProxy.applyVoidOneRefs(output, this, MusicClientLog.class, "7")) {
                return;
            }
            if (logCase_ == 1) {
                output.writeMessage(1, (MessageNano) log_);
            }
            if (logCase_ == 2) {
                output.writeMessage(2, (MessageNano) log_);
            }
            if (logCase_ == 3) {
                output.writeMessage(3, (MessageNano) log_);
            }
            if (logCase_ == 4) {
                output.writeMessage(4, (MessageNano) log_);
            }
            // A businessType of 0 is omitted, and a reader that finds no field 5 also ends up with
            // 0, so the value survives a round trip.
            if (businessType != 0) {
                output.writeInt32(
                    5, this.businessType);
            }
            super.writeTo(output);
        }

        /**
         * Must add up exactly the bytes writeTo emits. For example, case 2 with a 10-byte action
         * payload gives 1 tag byte, 1 length byte and 10 body bytes, 12 in all. A businessType of
         * 13 adds 1 tag byte and 1 value byte, giving 14.
         */
        @Override
        public int computeSerializedSize() {
            Object result = PatchProxy.apply(this, MusicClientLog.class, "8");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
            int size = super.computeSerializedSize();
            if (logCase_ == 1) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, (MessageNano) log_);
            }
            if (logCase_ == 2) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, (MessageNano) log_);
            }
            if (logCase_ == 3) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, (MessageNano) log_);
            }
            if (logCase_ == 4) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, (MessageNano) log_);
            }
            if (this.businessType != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(5, this.businessType);
            }
            return size;
        }

        /**
         * Reads tags until the input ends. Each tag is the field number shifted left by three
         * bits, OR-ed with the wire type. Fields can arrive in any order, and a later payload
         * field for a different case replaces the earlier one.
         */
        @Override
        public MusicClientLog mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            Object result = PatchProxy.applyOneRefs(input, this, MusicClientLog.class, "9");
            if (result != PatchProxyResult.class) {
                return (MusicClientLog) result;
            }
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    // A tag of 0 means the input is exhausted, so the message is complete.
                    case 0:
                        return this;
                    default: {
                        // Unknown fields are skipped. A false result, returned for an end-group
                        // tag, stops this message so an enclosing reader can continue.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 is field 1 with wire type 2. When case 1 is already active, the bytes
                    // merge into the existing payload instead of a fresh one, so repeated
                    // occurrences combine rather than replace.
                    case 10: {
                        if (logCase_ != 1) {
                            log_ = new MusicRealShowLog();
                        }
                        input.readMessage((MessageNano) log_);
                        logCase_ = 1;
                        break;
                    }
                    // Tag 18 is field 2, the search action. A previous payload of another case is
                    // dropped in favor of a new MusicActionLog.
                    case 18: {
                        if (logCase_ != 2) {
                            log_ = new MusicActionLog();
                        }
                        input.readMessage((MessageNano) log_);
                        logCase_ = 2;
                        break;
                    }
                    // Tag 26 is field 3. It reuses the existing object only if case 3 was already
                    // set, even though case 1 holds the same type.
                    case 26: {
                        if (logCase_ != 3) {
                            log_ = new MusicRealShowLog();
                        }
                        input.readMessage((MessageNano) log_);
                        logCase_ = 3;
                        break;
                    }
                    // Tag 34 is field 4, handled the same way as the other three payload cases.
                    case 34: {
                        if (logCase_ != 4) {
                            log_ = new MusicActionLog();
                        }
                        input.readMessage((MessageNano) log_);
                        logCase_ = 4;
                        break;
                    }
                    // Tag 40 is field 5 as a varint. A value outside the listed set is consumed
                    // and ignored, so businessType keeps its previous value; for example, a 6 on
                    // the wire changes nothing.
                    case 40: {
                        int value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 7:
                            case 8:
                            case 9:
                            case 10:
                            case 11:
                            case 12:
                            case 13:
                            case 14:
                            case 15:
                            case 16:
                                this.businessType = value;
                                break;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Builds a fresh message from a whole byte array through the library helper, which reports
         * malformed input as InvalidProtocolBufferNanoException.
         */
        public static MusicClientLog parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            Object result = PatchProxy.applyOneRefs(data, null, MusicClientLog.class, "10");
            if (result != PatchProxyResult.class) {
                return (MusicClientLog) result;
            }
            return MessageNano.mergeFrom(new MusicClientLog(), data);
        }

        /**
         * Reads from an already positioned stream and stops at the end of input or at an end-group
         * tag.
         */
        public static MusicClientLog parseFrom(
                CodedInputByteBufferNano input)
                throws IOException {
            Object result = PatchProxy.applyOneRefs(input, null, MusicClientLog.class, "11");
            if (result != PatchProxyResult.class) {
                return (MusicClientLog) result;
            }
            return new MusicClientLog().mergeFrom(input);
        }
    }

    /**
     * Show event: a session id and the list of songs shown.
     */
    public static final class MusicRealShowLog extends MessageNano {

        private static volatile MusicRealShowLog[] _emptyArray;

        public static MusicRealShowLog[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MusicRealShowLog[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Never null after clear. The empty string is the default and is not serialized.
         */
        public String sessionId;
        /**
         * Starts as the shared empty array. Elements may be null, and null entries are skipped
         * when writing and sizing.
         */
        public MusicIdentityClient[] musicId;

        public MusicRealShowLog() {
            if (PatchProxy.applyVoid(this, MusicRealShowLog.class, "1")) {
                return;
            }
            clear();
        }

        /**
         * Points musicId at the shared zero-length array, so a caller can rely on it being
         * non-null after construction.
         */
        public MusicRealShowLog clear() {
            Object result = PatchProxy.apply(this, MusicRealShowLog.class, "2");
            if (result != PatchProxyResult.class) {
                return (MusicRealShowLog) result;
            }
            sessionId = "";
            musicId = MusicIdentityClient.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (PatchProxy.applyVoidOneRefs(output, this, MusicRealShowLog.class, "3")) {
                return;
            }
            // Uses equals rather than a null check, so a null sessionId would throw here. Code
            // that assigns it should use "" for absent.
            if (!this.sessionId.equals("")) {
                output.writeString(1, this.sessionId);
            }
            // Each non-null element becomes its own field 2 entry, so the list is written
            // unpacked, in array order.
            if (this.musicId != null && this.musicId.length > 0) {
                for (int i = 0; i < this.musicId.length; i++) {
                    MusicIdentityClient element = this.musicId[i];
                    if (element != null) {
                        output.writeMessage(2, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        public int computeSerializedSize() {
            Object result = PatchProxy.apply(this, MusicRealShowLog.class, "4");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
            int size = super.computeSerializedSize();
            // Mirrors writeTo field by field, so the two stay in step when either is changed.
            if (!this.sessionId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.sessionId);
            }
            if (this.musicId != null && this.musicId.length > 0) {
                for (int i = 0; i < this.musicId.length; i++) {
                    MusicIdentityClient element = this.musicId[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                    }
                }
            }
            return size;
        }

        @Override
        public MusicRealShowLog mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            Object result = PatchProxy.applyOneRefs(input, this, MusicRealShowLog.class, "5");
            if (result != PatchProxyResult.class) {
                return (MusicRealShowLog) result;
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
                    // Tag 10 is field 1. A repeated occurrence overwrites the earlier session id.
                    case 10: {
                        this.sessionId = input.readString();
                        break;
                    }
                    case 18: {
                        // Counts how many tag-18 entries appear back to back, starting with the
                        // current one, and leaves the read position unchanged. The new entries are
                        // appended to any already held. For example, with 2 held and 3 consecutive
                        // entries on the wire, the new array has length 5 and the first 2 are
                        // copied over.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(
                                input, 18);
                        int i = this.musicId == null ? 0 : this.musicId.length;
                        MusicIdentityClient[] newArray = new MusicIdentityClient[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.musicId, 0, newArray, 0, i);
                        }
                        // Every element but the last is followed by reading the next tag, which is
                        // known to be 18 because the entries were counted as consecutive.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new MusicIdentityClient();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // The tag after the last element is left for the outer loop to read, so
                        // this last read is not followed by readTag.
                        newArray[i] = new MusicIdentityClient();
                        input.readMessage(newArray[i]);
                        this.musicId = newArray;
                        break;
                    }
                }
            }
        }

        /**
         * Parses a standalone byte array into a new MusicRealShowLog.
         */
        public static MusicRealShowLog parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            Object result = PatchProxy.applyOneRefs(data, null, MusicRealShowLog.class, "6");
            if (result != PatchProxyResult.class) {
                return (MusicRealShowLog) result;
            }
            return MessageNano.mergeFrom(new MusicRealShowLog(), data);
        }

        /**
         * Parses from a stream positioned at the start of the message fields.
         */
        public static MusicRealShowLog parseFrom(
                CodedInputByteBufferNano input)
                throws IOException {
            Object result = PatchProxy.applyOneRefs(input, null, MusicRealShowLog.class, "7");
            if (result != PatchProxyResult.class) {
                return (MusicRealShowLog) result;
            }
            return new MusicRealShowLog().mergeFrom(input);
        }
    }

    /**
     * Action event: a session id, an action code, the song acted on, and a play duration.
     */
    public static final class MusicActionLog extends MessageNano {

        private static volatile MusicActionLog[] _emptyArray;

        public static MusicActionLog[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MusicActionLog[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String sessionId;
        /**
         * Holds a MusicActionType value; values outside 0 to 6 read from the wire are dropped.
         */
        public int actionType;
        /**
         * Null means the song field is absent. Unlike the show log, this holds a single song
         * rather than a list.
         */
        public MusicIdentityClient musicId;
        /**
         * Written as unsigned 32-bit, so a negative int would be encoded as a large unsigned
         * value.
         */
        public int playDuration;

        public MusicActionLog() {
            if (PatchProxy.applyVoid(this, MusicActionLog.class, "1")) {
                return;
            }
            clear();
        }

        /**
         * Unlike the other methods, this clear does not consult PatchProxy.
         */
        public MusicActionLog clear() {
            sessionId = "";
            actionType = 0;
            musicId = null;
            playDuration = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (PatchProxy.applyVoidOneRefs(output, this, MusicActionLog.class, "2")) {
                return;
            }
            // Each field is written only when it differs from its default: empty string, 0 or
            // null.
            if (!this.sessionId.equals("")) {
                output.writeString(1, this.sessionId);
            }
            if (this.actionType != 0) {
                output.writeInt32(2, this.actionType);
            }
            if (musicId != null) {
                output.writeMessage(3, musicId);
            }
            // Field 4 uses the unsigned varint encoding, matching readUInt32 in mergeFrom.
            if (playDuration != 0) {
                output.writeUInt32(
                    4, this.playDuration);
            }
            super.writeTo(output);
        }

        @Override
        public int computeSerializedSize() {
            Object result = PatchProxy.apply(this, MusicActionLog.class, "3");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
            // Must match writeTo's conditions exactly, including the unsigned sizing for
            // playDuration.
            int size = super.computeSerializedSize();
            if (!this.sessionId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.sessionId);
            }
            if (this.actionType != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(2, this.actionType);
            }
            if (musicId != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(3, musicId);
            }
            if (playDuration != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(4, this.playDuration);
            }
            return size;
        }

        @Override
        public MusicActionLog mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            Object result = PatchProxy.applyOneRefs(input, this, MusicActionLog.class, "4");
            if (result != PatchProxyResult.class) {
                return (MusicActionLog) result;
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
                    // Tag 10 is field 1 as a length-delimited string.
                    case 10: {
                        this.sessionId = input.readString();
                        break;
                    }
                    // Tag 16 is field 2 as a varint. Only codes 0 to 6 are stored, and others are
                    // consumed and ignored.
                    case 16: {
                        int value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                                this.actionType = value;
                                break;
                        }
                        break;
                    }
                    // Tag 26 is field 3. An existing musicId is merged into rather than replaced,
                    // so fields from separate occurrences combine.
                    case 26: {
                        if (musicId == null) {
                            musicId = new MusicIdentityClient();
                        }
                        input.readMessage(musicId);
                        break;
                    }
                    // Tag 32 is field 4 as an unsigned varint.
                    case 32: {
                        this.playDuration = input.readUInt32();
                        break;
                    }
                }
            }
        }

        /**
         * Parses a standalone byte array into a new MusicActionLog.
         */
        public static MusicActionLog parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            Object result = PatchProxy.applyOneRefs(data, null, MusicActionLog.class, "5");
            if (result != PatchProxyResult.class) {
                return (MusicActionLog) result;
            }
            return MessageNano.mergeFrom(new MusicActionLog(), data);
        }

        /**
         * Parses from a stream; parsing stops at end of input or at an end-group tag.
         */
        public static MusicActionLog parseFrom(
                CodedInputByteBufferNano input)
                throws IOException {
            Object result = PatchProxy.applyOneRefs(input, null, MusicActionLog.class, "6");
            if (result != PatchProxyResult.class) {
                return (MusicActionLog) result;
            }
            return new MusicActionLog().mergeFrom(input);
        }
    }

    /**
     * Identifies one song by a type code, a numeric id and a string id.
     */
    public static final class MusicIdentityClient extends MessageNano {

        private static volatile MusicIdentityClient[] _emptyArray;

        public static MusicIdentityClient[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MusicIdentityClient[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * type is an int code limited to 0 to 11 on read. id is serialized as unsigned 64-bit. eId
         * defaults to "" and must not be null when writing.
         */
        public int type;
        public long id;
        public String eId;

        public MusicIdentityClient() {
            if (PatchProxy.applyVoid(this, MusicIdentityClient.class, "1")) {
                return;
            }
            clear();
        }

        /**
         * Resets to defaults; with all three fields at default, the message serializes to zero
         * bytes of its own.
         */
        public MusicIdentityClient clear() {
            type = 0;
            id = 0L;
            eId = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (PatchProxy.applyVoidOneRefs(output, this, MusicIdentityClient.class, "2")) {
                return;
            }
            // Field 1 is a signed int32, written only when nonzero.
            if (this.type != 0) {
                output.writeInt32(
                    1, this.type);
            }
            // Field 2 is an unsigned varint. A negative long takes the full ten bytes.
            if (this.id != 0L) {
                output.writeUInt64(
                    2, this.id);
            }
            // Field 3 is written only when non-empty; a null eId would throw on equals.
            if (!this.eId.equals("")) {
                output.writeString(3, this.eId);
            }
            super.writeTo(output);
        }

        @Override
        public int computeSerializedSize() {
            Object result = PatchProxy.apply(this, MusicIdentityClient.class, "3");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
            // Mirrors writeTo: int32 sizing for type, uint64 sizing for id and string sizing for
            // eId.
            int size = super.computeSerializedSize();
            if (this.type != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(1, this.type);
            }
            if (this.id != 0L) {
                size += CodedOutputByteBufferNano
                        .computeUInt64Size(2, this.id);
            }
            if (!this.eId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.eId);
            }
            return size;
        }

        @Override
        public MusicIdentityClient mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            Object result = PatchProxy.applyOneRefs(input, this, MusicIdentityClient.class, "4");
            if (result != PatchProxyResult.class) {
                return (MusicIdentityClient) result;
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
                    // Tag 8 is field 1 as a varint. Values 0 to 11 are stored, and any other value
                    // leaves type unchanged.
                    case 8: {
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
                                this.type = value;
                                break;
                        }
                        break;
                    }
                    // Tag 16 is field 2. The unsigned 64-bit value is held in a signed long, so
                    // values above Long.MAX_VALUE appear negative.
                    case 16: {
                        this.id = input.readUInt64();
                        break;
                    }
                    // Tag 26 is field 3 as a length-delimited string.
                    case 26: {
                        this.eId = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Parses a standalone byte array into a new MusicIdentityClient.
         */
        public static MusicIdentityClient parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            Object result = PatchProxy.applyOneRefs(data, null, MusicIdentityClient.class, "5");
            if (result != PatchProxyResult.class) {
                return (MusicIdentityClient) result;
            }
            return MessageNano.mergeFrom(new MusicIdentityClient(), data);
        }

        /**
         * Parses from a stream into a new MusicIdentityClient, stopping at end of input or at an
         * end-group tag.
         */
        public static MusicIdentityClient parseFrom(
                CodedInputByteBufferNano input)
                throws IOException {
            Object result = PatchProxy.applyOneRefs(input, null, MusicIdentityClient.class, "6");
            if (result != PatchProxyResult.class) {
                return (MusicIdentityClient) result;
            }
            return new MusicIdentityClient().mergeFrom(input);
        }
    }
}
