/*
 * Holds one ad log record as a protocol buffer nano message with 46 numbered fields, and converts
 * it to and from the protobuf wire format. clear() sets every field to its zero value. writeTo
 * emits only the fields that differ from that value, in ascending field-number order.
 * computeSerializedSize must add up exactly the bytes writeTo produces, field by field, so the two
 * must change together. mergeFrom reads tags until end of input: it overwrites scalars, merges the
 * nested RequestDeviceInfo and RewardingInfo messages, and appends to the featureFreqType array;
 * the parseFrom methods run it on a fresh instance. The constructor, writeTo,
 * computeSerializedSize, mergeFrom and both parseFrom methods first consult PatchProxy and return
 * early when it reports it handled the call.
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

/**
 * Values live in public mutable fields that callers assign before writeTo or read after mergeFrom;
 * apart from the two enum checks in mergeFrom, nothing checks their ranges.
 */
public final class UniverseClientAdLog extends MessageNano {
    /**
     * Shared zero-length array created on first use by emptyArray(); it is volatile so that a
     * thread seeing it non-null also sees the finished array.
     */
    private static volatile UniverseClientAdLog[] _emptyArray;
    public long pageId;
    public long subPageId;
    public String gridUnitId;
    public int gridPos;
    public int adPos;
    public int action;
    public int type;
    public String extField;
    public String appId;
    public String vistorId;
    public String sdkVersion;
    public String protocolVersion;
    public int adPlacePosition;
    public int posSequence;
    public long posId;
    public String contextProvider;
    public String enterAction;
    public int splashDisplayType;
    public int refreshPageNum;
    public long refreshTopPageTs;
    public long mediumUid;
    public String kpn;
    public String buttonDetail;
    public int adStyleSub;
    public int actionBarStyle;
    public int actionBarLoadTime;
    public long realShowDelayTime;
    public long cardDelayTime;
    public long cardShowTime;
    public long returnedSecondPrice;
    public long ecpm;
    public long cooperationMode;
    public int sdkType;
    public long rtbEcpm;
    public long rtbVirtualPrice;
    /**
     * Both float fields are compared by bit pattern in writeTo and computeSerializedSize, so only
     * +0.0f is skipped; -0.0f and NaN are written.
     */
    public float returnedSecondPricePrecise;
    public float ecpmPrecise;
    public boolean isLiveStreamCutAd;
    public int displayIndex;
    public long mediaFirstIndustryId;
    public long mediaSecondIndustryId;
    /**
     * Nested messages stay null when absent; mergeFrom creates one on the first occurrence of
     * field 42 or 43 and merges later occurrences into that same instance.
     */
    public RequestDeviceInfo requestDeviceInfo;
    public RewardingInfo rewardingInfo;
    /**
     * Repeated uint32 field 44; mergeFrom replaces it with a longer copy rather than growing it in
     * place.
     */
    public int[] featureFreqType;
    public boolean isUniverseOuterLiveAd;
    public long ruleId;

    /**
     * Returns one shared zero-length array on every call; the second null check inside the lock
     * keeps two racing threads from each creating one.
     */
    public static UniverseClientAdLog[] emptyArray() {
        if (_emptyArray == null) {
            // Locks on the library-wide LAZY_INIT_LOCK that nano messages share for this kind of
            // lazy setup.
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UniverseClientAdLog[0];
                }
            }
        }
        return _emptyArray;
    }

    public UniverseClientAdLog() {
        // If PatchProxy reports it handled construction, clear() is skipped and fields keep Java
        // defaults, so string fields and featureFreqType stay null.
        if (PatchProxy.applyVoid(this, UniverseClientAdLog.class, "1")) {
            return;
        }
        // clear() gives each string field "" rather than null; writeTo and computeSerializedSize
        // call equals on those fields, so they must not be null.
        clear();
    }

    /**
     * Resets every field to the value that writeTo omits, so a cleared message serializes to zero
     * bytes; it returns this so calls can be chained.
     */
    public UniverseClientAdLog clear() {
        pageId = 0L;
        subPageId = 0L;
        gridUnitId = "";
        gridPos = 0;
        adPos = 0;
        action = 0;
        type = 0;
        extField = "";
        appId = "";
        vistorId = "";
        sdkVersion = "";
        protocolVersion = "";
        adPlacePosition = 0;
        posSequence = 0;
        posId = 0L;
        contextProvider = "";
        enterAction = "";
        splashDisplayType = 0;
        refreshPageNum = 0;
        refreshTopPageTs = 0L;
        mediumUid = 0L;
        kpn = "";
        buttonDetail = "";
        adStyleSub = 0;
        actionBarStyle = 0;
        actionBarLoadTime = 0;
        realShowDelayTime = 0L;
        cardDelayTime = 0L;
        cardShowTime = 0L;
        returnedSecondPrice = 0L;
        ecpm = 0L;
        cooperationMode = 0L;
        sdkType = 0;
        rtbEcpm = 0L;
        rtbVirtualPrice = 0L;
        returnedSecondPricePrecise = 0.0f;
        ecpmPrecise = 0.0f;
        isLiveStreamCutAd = false;
        displayIndex = 0;
        mediaFirstIndustryId = 0L;
        mediaSecondIndustryId = 0L;
        // Nested messages are dropped, not cleared, so a following mergeFrom builds new instances
        // for them.
        requestDeviceInfo = null;
        rewardingInfo = null;
        // Uses the library's shared empty int array, so a cleared message allocates no array for
        // field 44.
        featureFreqType = WireFormatNano.EMPTY_INT_ARRAY;
        isUniverseOuterLiveAd = false;
        ruleId = 0L;
        // -1 marks the size cached by getSerializedSize as stale, forcing a recount after the
        // reset.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // When PatchProxy handles the call nothing is written here; otherwise fields go out in
        // field-number order.
        if (PatchProxy.applyVoidOneRefs(output, this, UniverseClientAdLog.class, "2")) {
            return;
        }
        // Zero numbers, empty strings and false booleans are skipped, and readers fill in those
        // same defaults, so an absent field and a zero field decode alike.
        if (this.pageId != 0) {
            output.writeInt64(1, this.pageId);
        }
        if (this.subPageId != 0) {
            output.writeInt64(2, this.subPageId);
        }
        // Strings are written as a length prefix followed by UTF-8 bytes, and only when non-empty.
        if (!this.gridUnitId.equals("")) {
            output.writeString(3, this.gridUnitId);
        }
        if (this.gridPos != 0) {
            output.writeInt32(4, this.gridPos);
        }
        if (this.adPos != 0) {
            output.writeInt32(5, this.adPos);
        }
        if (this.action != 0) {
            output.writeInt32(6, this.action);
        }
        if (this.type != 0) {
            output.writeInt32(7, this.type);
        }
        if (!this.extField.equals("")) {
            output.writeString(8, this.extField);
        }
        if (!this.appId.equals("")) {
            output.writeString(9, this.appId);
        }
        if (!this.vistorId.equals("")) {
            output.writeString(10, this.vistorId);
        }
        if (!this.sdkVersion.equals("")) {
            output.writeString(11, this.sdkVersion);
        }
        if (!this.protocolVersion.equals("")) {
            output.writeString(12, this.protocolVersion);
        }
        if (this.adPlacePosition != 0) {
            output.writeInt32(13, this.adPlacePosition);
        }
        if (this.posSequence != 0) {
            output.writeInt32(14, this.posSequence);
        }
        if (this.posId != 0) {
            output.writeInt64(15, this.posId);
        }
        if (!this.contextProvider.equals("")) {
            output.writeString(16, this.contextProvider);
        }
        if (!this.enterAction.equals("")) {
            output.writeString(17, this.enterAction);
        }
        if (this.splashDisplayType != 0) {
            output.writeInt32(18, this.splashDisplayType);
        }
        if (this.refreshPageNum != 0) {
            output.writeInt32(19, this.refreshPageNum);
        }
        if (this.refreshTopPageTs != 0) {
            output.writeInt64(20, this.refreshTopPageTs);
        }
        if (this.mediumUid != 0) {
            output.writeInt64(21, this.mediumUid);
        }
        if (!this.kpn.equals("")) {
            output.writeString(22, this.kpn);
        }
        if (!this.buttonDetail.equals("")) {
            output.writeString(23, this.buttonDetail);
        }
        if (this.adStyleSub != 0) {
            output.writeInt32(24, this.adStyleSub);
        }
        if (this.actionBarStyle != 0) {
            output.writeInt32(25, this.actionBarStyle);
        }
        if (this.actionBarLoadTime != 0) {
            output.writeInt32(26, this.actionBarLoadTime);
        }
        if (this.realShowDelayTime != 0) {
            output.writeInt64(27, this.realShowDelayTime);
        }
        if (this.cardDelayTime != 0) {
            output.writeInt64(28, this.cardDelayTime);
        }
        if (this.cardShowTime != 0) {
            output.writeInt64(29, this.cardShowTime);
        }
        if (this.returnedSecondPrice != 0) {
            output.writeInt64(30, this.returnedSecondPrice);
        }
        if (this.ecpm != 0) {
            output.writeInt64(31, this.ecpm);
        }
        if (this.cooperationMode != 0) {
            output.writeInt64(32, this.cooperationMode);
        }
        if (this.sdkType != 0) {
            output.writeInt32(33, this.sdkType);
        }
        if (this.rtbEcpm != 0) {
            output.writeInt64(34, this.rtbEcpm);
        }
        if (this.rtbVirtualPrice != 0) {
            output.writeInt64(35, this.rtbVirtualPrice);
        }
        // floatToIntBits compares bit patterns, so -0.0f, whose sign bit differs from 0.0f, is
        // written, and NaN is written as well.
        if (Float.floatToIntBits(this.returnedSecondPricePrecise) != Float.floatToIntBits(0.0f)) {
            output.writeFloat(36, this.returnedSecondPricePrecise);
        }
        if (Float.floatToIntBits(this.ecpmPrecise) != Float.floatToIntBits(0.0f)) {
            output.writeFloat(37, this.ecpmPrecise);
        }
        // Booleans are written only when true, as a one-byte varint after the tag.
        if (this.isLiveStreamCutAd) {
            output.writeBool(38, this.isLiveStreamCutAd);
        }
        if (this.displayIndex != 0) {
            output.writeInt32(39, this.displayIndex);
        }
        if (this.mediaFirstIndustryId != 0) {
            output.writeInt64(40, this.mediaFirstIndustryId);
        }
        if (this.mediaSecondIndustryId != 0) {
            output.writeInt64(41, this.mediaSecondIndustryId);
        }
        // Nested messages are written length-delimited, so writeMessage needs the child's
        // serialized size before its bytes.
        if (this.requestDeviceInfo != null) {
            output.writeMessage(42, this.requestDeviceInfo);
        }
        if (this.rewardingInfo != null) {
            output.writeMessage(43, this.rewardingInfo);
        }
        // Elements are written unpacked, one field-44 tag per value, so three entries yield three
        // tags; mergeFrom accepts both this form and the packed one.
        if (this.featureFreqType != null && this.featureFreqType.length > 0) {
            for (int i6 = 0; i6 < this.featureFreqType.length; i6++) {
                output.writeUInt32(44, this.featureFreqType[i6]);
            }
        }
        if (this.isUniverseOuterLiveAd) {
            output.writeBool(45, this.isUniverseOuterLiveAd);
        }
        if (this.ruleId != 0) {
            output.writeInt64(46, this.ruleId);
        }
        // The base class write comes last; MessageNano itself adds no bytes.
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        // A result other than PatchProxyResult.class is taken as the size, read through Number.
        Object result = PatchProxy.apply(this, UniverseClientAdLog.class, "3");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // Each addition below mirrors one condition in writeTo; a field added to one method but
        // not the other makes the size disagree with the bytes written.
        int payloadSize = super.computeSerializedSize();
        if (this.pageId != 0) {
            payloadSize += CodedOutputByteBufferNano.computeInt64Size(1, this.pageId);
        }
        if (this.subPageId != 0) {
            payloadSize += CodedOutputByteBufferNano.computeInt64Size(2, this.subPageId);
        }
        if (!this.gridUnitId.equals("")) {
            payloadSize += CodedOutputByteBufferNano.computeStringSize(3, this.gridUnitId);
        }
        if (this.gridPos != 0) {
            payloadSize += CodedOutputByteBufferNano.computeInt32Size(4, this.gridPos);
        }
        if (this.adPos != 0) {
            payloadSize += CodedOutputByteBufferNano.computeInt32Size(5, this.adPos);
        }
        if (this.action != 0) {
            payloadSize += CodedOutputByteBufferNano.computeInt32Size(6, this.action);
        }
        if (this.type != 0) {
            payloadSize += CodedOutputByteBufferNano.computeInt32Size(7, this.type);
        }
        if (!this.extField.equals("")) {
            payloadSize += CodedOutputByteBufferNano.computeStringSize(8, this.extField);
        }
        if (!this.appId.equals("")) {
            payloadSize += CodedOutputByteBufferNano.computeStringSize(9, this.appId);
        }
        if (!this.vistorId.equals("")) {
            payloadSize += CodedOutputByteBufferNano.computeStringSize(10, this.vistorId);
        }
        if (!this.sdkVersion.equals("")) {
            payloadSize += CodedOutputByteBufferNano.computeStringSize(11, this.sdkVersion);
        }
        if (!this.protocolVersion.equals("")) {
            payloadSize += CodedOutputByteBufferNano.computeStringSize(12, this.protocolVersion);
        }
        if (this.adPlacePosition != 0) {
            payloadSize += CodedOutputByteBufferNano.computeInt32Size(13, this.adPlacePosition);
        }
        if (this.posSequence != 0) {
            payloadSize += CodedOutputByteBufferNano.computeInt32Size(14, this.posSequence);
        }
        if (this.posId != 0) {
            payloadSize += CodedOutputByteBufferNano.computeInt64Size(15, this.posId);
        }
        if (!this.contextProvider.equals("")) {
            payloadSize += CodedOutputByteBufferNano.computeStringSize(16, this.contextProvider);
        }
        if (!this.enterAction.equals("")) {
            payloadSize += CodedOutputByteBufferNano.computeStringSize(17, this.enterAction);
        }
        if (this.splashDisplayType != 0) {
            payloadSize += CodedOutputByteBufferNano.computeInt32Size(18, this.splashDisplayType);
        }
        if (this.refreshPageNum != 0) {
            payloadSize += CodedOutputByteBufferNano.computeInt32Size(19, this.refreshPageNum);
        }
        if (this.refreshTopPageTs != 0) {
            payloadSize += CodedOutputByteBufferNano.computeInt64Size(20, this.refreshTopPageTs);
        }
        if (this.mediumUid != 0) {
            payloadSize += CodedOutputByteBufferNano.computeInt64Size(21, this.mediumUid);
        }
        if (!this.kpn.equals("")) {
            payloadSize += CodedOutputByteBufferNano.computeStringSize(22, this.kpn);
        }
        if (!this.buttonDetail.equals("")) {
            payloadSize += CodedOutputByteBufferNano.computeStringSize(23, this.buttonDetail);
        }
        if (this.adStyleSub != 0) {
            payloadSize += CodedOutputByteBufferNano.computeInt32Size(24, this.adStyleSub);
        }
        if (this.actionBarStyle != 0) {
            payloadSize += CodedOutputByteBufferNano.computeInt32Size(25, this.actionBarStyle);
        }
        if (this.actionBarLoadTime != 0) {
            payloadSize += CodedOutputByteBufferNano.computeInt32Size(26, this.actionBarLoadTime);
        }
        if (this.realShowDelayTime != 0) {
            payloadSize += CodedOutputByteBufferNano.computeInt64Size(27, this.realShowDelayTime);
        }
        if (this.cardDelayTime != 0) {
            payloadSize += CodedOutputByteBufferNano.computeInt64Size(28, this.cardDelayTime);
        }
        if (this.cardShowTime != 0) {
            payloadSize += CodedOutputByteBufferNano.computeInt64Size(29, this.cardShowTime);
        }
        if (this.returnedSecondPrice != 0) {
            payloadSize += CodedOutputByteBufferNano.computeInt64Size(30, this.returnedSecondPrice);
        }
        if (this.ecpm != 0) {
            payloadSize += CodedOutputByteBufferNano.computeInt64Size(31, this.ecpm);
        }
        if (this.cooperationMode != 0) {
            payloadSize += CodedOutputByteBufferNano.computeInt64Size(32, this.cooperationMode);
        }
        if (this.sdkType != 0) {
            payloadSize += CodedOutputByteBufferNano.computeInt32Size(33, this.sdkType);
        }
        if (this.rtbEcpm != 0) {
            payloadSize += CodedOutputByteBufferNano.computeInt64Size(34, this.rtbEcpm);
        }
        if (this.rtbVirtualPrice != 0) {
            payloadSize += CodedOutputByteBufferNano.computeInt64Size(35, this.rtbVirtualPrice);
        }
        // Same bit-pattern test as writeTo, so -0.0f counts 6 bytes: a 2-byte tag (293) plus a
        // 4-byte float.
        if (Float.floatToIntBits(this.returnedSecondPricePrecise) != Float.floatToIntBits(0.0f)) {
            payloadSize += CodedOutputByteBufferNano.computeFloatSize(36, this.returnedSecondPricePrecise);
        }
        if (Float.floatToIntBits(this.ecpmPrecise) != Float.floatToIntBits(0.0f)) {
            payloadSize += CodedOutputByteBufferNano.computeFloatSize(37, this.ecpmPrecise);
        }
        if (this.isLiveStreamCutAd) {
            payloadSize += CodedOutputByteBufferNano.computeBoolSize(38, this.isLiveStreamCutAd);
        }
        if (this.displayIndex != 0) {
            payloadSize += CodedOutputByteBufferNano.computeInt32Size(39, this.displayIndex);
        }
        if (this.mediaFirstIndustryId != 0) {
            payloadSize += CodedOutputByteBufferNano.computeInt64Size(40, this.mediaFirstIndustryId);
        }
        if (this.mediaSecondIndustryId != 0) {
            payloadSize += CodedOutputByteBufferNano.computeInt64Size(41, this.mediaSecondIndustryId);
        }
        if (this.requestDeviceInfo != null) {
            // computeMessageSize counts the tag, the length prefix and the child's own size, so
            // the child's size is computed here too.
            payloadSize += CodedOutputByteBufferNano.computeMessageSize(42, this.requestDeviceInfo);
        }
        if (this.rewardingInfo != null) {
            payloadSize += CodedOutputByteBufferNano.computeMessageSize(43, this.rewardingInfo);
        }
        if (this.featureFreqType != null && this.featureFreqType.length > 0) {
            int dataSize = 0;
            for (int i6 = 0; i6 < this.featureFreqType.length; i6++) {
                // computeUInt32SizeNoTag counts only the varint bytes of each value; for example,
                // 5 takes 1 byte and 300 takes 2.
                dataSize += CodedOutputByteBufferNano.computeUInt32SizeNoTag(this.featureFreqType[i6]);
            }
            // Tags are added separately: field 44 with varint wire type gives tag 44 << 3 = 352,
            // which needs 2 varint bytes per element, so values {5, 300} total 3 data bytes plus 4
            // tag bytes = 7.
            payloadSize = payloadSize + dataSize + (this.featureFreqType.length * 2);
        }
        if (this.isUniverseOuterLiveAd) {
            payloadSize += CodedOutputByteBufferNano.computeBoolSize(45, this.isUniverseOuterLiveAd);
        }
        if (this.ruleId != 0) {
            payloadSize += CodedOutputByteBufferNano.computeInt64Size(46, this.ruleId);
        }
        return payloadSize;
    }

    @Override
    public UniverseClientAdLog mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // Returns PatchProxy's message when one is supplied, without reading input.
        Object result = PatchProxy.applyOneRefs(input, this, UniverseClientAdLog.class, "4");
        if (result != PatchProxyResult.class) {
            return (UniverseClientAdLog) result;
        }
        while (true) {
            // Each tag is field number << 3 | wire type: case 8 is field 1 as a varint, and case
            // 26 is field 3 length-delimited (3 << 3 | 2).
            int tag = input.readTag();
            switch (tag) {
                // readTag returns 0 at the end of the input, which ends the merge normally.
                case 0:
                    return this;
                // Scalar and string cases overwrite the current value, so when a field repeats in
                // the input the last occurrence wins.
                case 8:
                    this.pageId = input.readInt64();
                    break;
                case 16:
                    this.subPageId = input.readInt64();
                    break;
                case 26:
                    this.gridUnitId = input.readString();
                    break;
                case 32:
                    this.gridPos = input.readInt32();
                    break;
                case 40:
                    this.adPos = input.readInt32();
                    break;
                case 48:
                    this.action = input.readInt32();
                    break;
                case 56:
                    this.type = input.readInt32();
                    break;
                case 66:
                    this.extField = input.readString();
                    break;
                case 74:
                    this.appId = input.readString();
                    break;
                case 82:
                    this.vistorId = input.readString();
                    break;
                case 90:
                    this.sdkVersion = input.readString();
                    break;
                case 98:
                    this.protocolVersion = input.readString();
                    break;
                case 104:
                    this.adPlacePosition = input.readInt32();
                    break;
                case 112:
                    this.posSequence = input.readInt32();
                    break;
                case 120:
                    this.posId = input.readInt64();
                    break;
                case 130:
                    this.contextProvider = input.readString();
                    break;
                case 138:
                    this.enterAction = input.readString();
                    break;
                // Field 18 keeps only 0, 1 and 2; any other number is read and discarded, leaving
                // splashDisplayType unchanged.
                case 144:
                    int value = input.readInt32();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                            this.splashDisplayType = value;
                            break;
                    }
                    break;
                case 152:
                    this.refreshPageNum = input.readInt32();
                    break;
                case 160:
                    this.refreshTopPageTs = input.readInt64();
                    break;
                case 168:
                    this.mediumUid = input.readInt64();
                    break;
                case 178:
                    this.kpn = input.readString();
                    break;
                case 186:
                    this.buttonDetail = input.readString();
                    break;
                // Field 24 keeps only 0 through 4 in adStyleSub; a value of 7, for example, is
                // consumed and ignored.
                case 192:
                    int value2 = input.readInt32();
                    switch (value2) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            this.adStyleSub = value2;
                            break;
                    }
                    break;
                case 200:
                    this.actionBarStyle = input.readInt32();
                    break;
                case 208:
                    this.actionBarLoadTime = input.readInt32();
                    break;
                case 216:
                    this.realShowDelayTime = input.readInt64();
                    break;
                case 224:
                    this.cardDelayTime = input.readInt64();
                    break;
                case 232:
                    this.cardShowTime = input.readInt64();
                    break;
                case 240:
                    this.returnedSecondPrice = input.readInt64();
                    break;
                case 248:
                    this.ecpm = input.readInt64();
                    break;
                case 256:
                    this.cooperationMode = input.readInt64();
                    break;
                case 264:
                    this.sdkType = input.readInt32();
                    break;
                case 272:
                    this.rtbEcpm = input.readInt64();
                    break;
                case 280:
                    this.rtbVirtualPrice = input.readInt64();
                    break;
                // Fields 36 and 37 use fixed 32-bit wire type 5 (36 << 3 | 5 = 293, 37 << 3 | 5 =
                // 301) and are read as 4-byte floats.
                case 293:
                    this.returnedSecondPricePrecise = input.readFloat();
                    break;
                case 301:
                    this.ecpmPrecise = input.readFloat();
                    break;
                case 304:
                    this.isLiveStreamCutAd = input.readBool();
                    break;
                case 312:
                    this.displayIndex = input.readInt32();
                    break;
                case 320:
                    this.mediaFirstIndustryId = input.readInt64();
                    break;
                case 328:
                    this.mediaSecondIndustryId = input.readInt64();
                    break;
                // Field 42 is length-delimited (42 << 3 | 2 = 338); a second occurrence merges
                // into the existing RequestDeviceInfo instead of replacing it.
                case 338:
                    if (this.requestDeviceInfo == null) {
                        this.requestDeviceInfo = new RequestDeviceInfo();
                    }
                    input.readMessage(this.requestDeviceInfo);
                    break;
                case 346:
                    if (this.rewardingInfo == null) {
                        this.rewardingInfo = new RewardingInfo();
                    }
                    input.readMessage(this.rewardingInfo);
                    break;
                // Unpacked form of field 44, with one value after each tag.
                case 352:
                    // getRepeatedFieldArrayLength counts how many tag-352 entries follow back to
                    // back and then rewinds, so the count includes the value under the current
                    // tag.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 352);
                    int i6 = this.featureFreqType == null ? 0 : this.featureFreqType.length;
                    // New values go after any already held: with 2 existing values and 3 incoming,
                    // newArray has 5 slots and filling starts at index 2.
                    int[] newArray = new int[arrayLength + i6];
                    if (i6 != 0) {
                        // Existing values are copied first, so field 44 accumulates across
                        // separate runs of tags and across merges.
                        System.arraycopy(this.featureFreqType, 0, newArray, 0, i6);
                    }
                    // Every value except the last is followed by readTag to step past the next 352
                    // tag; in the example, indices 2 and 3 are filled here.
                    while (i6 < newArray.length - 1) {
                        newArray[i6] = input.readUInt32();
                        input.readTag();
                        i6++;
                    }
                    // The last value (index 4 in the example) is read without consuming a tag, so
                    // the outer loop's readTag sees whichever field comes next.
                    newArray[i6] = input.readUInt32();
                    this.featureFreqType = newArray;
                    break;
                // Packed form of field 44 (44 << 3 | 2 = 354): a byte length followed by varints
                // with no tags between them.
                case 354:
                    // pushLimit confines reads to the packed bytes and returns the previous limit,
                    // which popLimit restores once the values are read.
                    int length = input.pushLimit(input.readRawVarint32());
                    int pos = input.getPosition();
                    int arrayLength2 = 0;
                    // The first pass only counts varints to size the array; for example, the bytes
                    // for 5 and 300 span 3 bytes and count as 2 values.
                    while (input.getBytesUntilLimit() > 0) {
                        input.readUInt32();
                        arrayLength2++;
                    }
                    // Rewinding to the start of the packed bytes lets the second pass read the
                    // same values into the array.
                    input.rewindToPosition(pos);
                    int i62 = this.featureFreqType == null ? 0 : this.featureFreqType.length;
                    int[] newArray2 = new int[arrayLength2 + i62];
                    if (i62 != 0) {
                        System.arraycopy(this.featureFreqType, 0, newArray2, 0, i62);
                    }
                    while (i62 < newArray2.length) {
                        newArray2[i62] = input.readUInt32();
                        i62++;
                    }
                    this.featureFreqType = newArray2;
                    input.popLimit(length);
                    break;
                case 360:
                    this.isUniverseOuterLiveAd = input.readBool();
                    break;
                case 368:
                    this.ruleId = input.readInt64();
                    break;
                // Unknown tags are skipped and their data is not kept; parseUnknownField returns
                // false for an end-group tag, which ends this message's merge.
                default:
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    } else {
                        return this;
                    }
            }
        }
    }

    /**
     * Parses a whole byte array into a new message; MessageNano.mergeFrom reports malformed input
     * as InvalidProtocolBufferNanoException.
     */
    public static UniverseClientAdLog parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        Object result = PatchProxy.applyOneRefs(data, null, UniverseClientAdLog.class, "5");
        if (result != PatchProxyResult.class) {
            return (UniverseClientAdLog) result;
        }
        // The target is a freshly cleared instance, so the result holds only values found in data.
        return MessageNano.mergeFrom(new UniverseClientAdLog(), data);
    }

    /**
     * Reads from the stream's current position into a new message until end of input or an
     * end-group tag.
     */
    public static UniverseClientAdLog parseFrom(CodedInputByteBufferNano input) throws IOException {
        Object result = PatchProxy.applyOneRefs(input, null, UniverseClientAdLog.class, "6");
        if (result != PatchProxyResult.class) {
            return (UniverseClientAdLog) result;
        }
        // A new instance starts cleared, so the returned message holds only what this input
        // supplied.
        return new UniverseClientAdLog().mergeFrom(input);
    }
}
