/*
 * Defines the nano protobuf messages for a live-stream quiz: a session record, a single answer
 * option, and the server-to-client messages for the preview, a question being asked or answered,
 * the wait between questions, the result flow, the result opening and an emergency end. Every
 * message class follows the same cycle: the constructor calls clear() to set proto3 defaults,
 * computeSerializedSize() and writeTo() emit only non-default fields in ascending field number
 * under identical conditions, and mergeFrom() reads tagged fields until the input ends.
 * LivePlutusQuizSession and LivePlutusQuizOptionModel are embedded in the other messages, so their
 * parsers run inside the outer parsers through readMessage. Constructors, parsers and the size,
 * write and merge methods first ask PatchProxy for a result and run their own body only when it
 * hands back the PatchProxyResult.class marker.
 */
package com.kuaishou.protobuf.livestream.nano;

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
 * Serves only as a namespace: members of an interface are implicitly public and static, so each
 * nested message class can be created and used without any instance of LiveActivityQuizProto.
 */
public interface LiveActivityQuizProto {

    /**
     * SOURCE retention keeps this annotation out of the class file, leaving only the int constants
     * at runtime; LivePlutusQuizSession.mergeFrom stores exactly the values 0 through 9 listed
     * here and drops any other status code.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface LivePlutusQuizSessionStatus {
        /**
         * 未知状态
         */
        int UNKNOWN_PLUTUS_QUIZ_STATUS = 0;

        /**
         * 未开始
         */
        int PLUTUS_QUIZ_NOT_START = 1;

        /**
         * 答题准备中
         */
        int PLUTUS_QUIZ_PREPARE = 2;

        /**
         * 答题中
         */
        int PLUTUS_QUIZ_QUESTION_IN_PROGRESS = 3;

        /**
         * 题目结果展示中
         */
        int PLUTUS_QUIZ_QUESTION_RESULT_DISPLAY = 4;

        /**
         * 答题中间等待下一题
         */
        int PLUTUS_QUIZ_WAIT_NEXT_QUESTION = 5;

        /**
         * 结果计算中
         */
        int PLUTUS_QUIZ_RESULT_IN_PROGRESS = 6;

        /**
         * 结果展示中
         */
        int PLUTUS_QUIZ_RESULT_DISPLAY = 7;

        /**
         * 答题已结束
         */
        int PLUTUS_QUIZ_END = 8;

        /**
         * 答题已紧急下线
         */
        int PLUTUS_QUIZ_EMERGENCY_OFFLINE = 9;

    }

    /**
     * 中彩氪答题活动
     */
    final class LivePlutusQuizSession extends MessageNano {
        /**
         * Shared zero-length array, built on first use; volatile so a thread that reads it as
         * non-null also sees a fully constructed array.
         */
        private static volatile LivePlutusQuizSession[] _emptyArray;

        /**
         * Double-checked locking: the unlocked read skips the lock once the array exists, and the
         * second check under InternalNano.LAZY_INIT_LOCK stops two racing threads from each
         * creating one. Every emptyArray in this file locks on that same object.
         */
        public static LivePlutusQuizSession[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LivePlutusQuizSession[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Starts from the defaults set by clear(); when PatchProxy reports that it handled
         * construction, clear() is not run here.
         */
        public LivePlutusQuizSession() {
            if (PatchProxy.applyVoid(this, LivePlutusQuizSession.class, "1")) {
                return;
            }
            clear();
        }

        /**
         * 答题活动 id
         */
        public long sessionId;

        /**
         * 活动业务标识
         */
        public String activityBiz;

        /**
         * 状态字段 (eg: LivePlutusQuizSessionStatus)
         */
        public int status;

        /**
         * 活动标题
         */
        public String title;

        /**
         * 活动副标题
         */
        public String subTitle;

        /**
         * 活动题目数量
         */
        public int questionCount;

        /**
         * 问题金额
         */
        public long amount;

        /**
         * 答题开始时间
         */
        public long answerStartTime;

        /**
         * Parses one complete serialized session from a byte array into a fresh instance;
         * MessageNano.mergeFrom raises InvalidProtocolBufferNanoException when the bytes are not a
         * well-formed message.
         */
        public static LivePlutusQuizSession parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            // Any result other than the PatchProxyResult.class marker is returned in place of the
            // parse.
            Object result = PatchProxy.applyOneRefs(data, null, LivePlutusQuizSession.class, "5");
            if (result != PatchProxyResult.class) {
                return (LivePlutusQuizSession) result;
            }
            return MessageNano.mergeFrom(new LivePlutusQuizSession(), data);
        }

        /**
         * Resets each field to its proto3 default (0 or the empty string), the values the size and
         * write passes skip. Setting cachedSize to -1 marks the size that MessageNano caches as
         * stale so it is recomputed on next use. Returns this so calls can be chained.
         */
        public LivePlutusQuizSession clear() {
            sessionId = 0L;
            activityBiz = "";
            status = 0;
            title = "";
            subTitle = "";
            questionCount = 0;
            amount = 0L;
            answerStartTime = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public int computeSerializedSize() {
            Object result = PatchProxy.apply(this, LivePlutusQuizSession.class, "3");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
            // Starts from the base-class count and adds each field under exactly the condition
            // writeTo uses; if the two ever differ, the length prefix written for an embedded
            // session no longer matches its bytes.
            int size = super.computeSerializedSize();
            // Default values cost nothing: sessionId 0 adds 0 bytes, while sessionId 300 adds a
            // 1-byte tag plus a 2-byte varint, 3 bytes in all.
            if (sessionId != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(1, sessionId);
            }
            // Strings are compared with the empty string, so activityBiz must stay non-null;
            // equals on null would throw NullPointerException. clear() and readString both leave a
            // non-null value.
            if (!activityBiz.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, activityBiz);
            }
            // status is sized as int32: codes 0 to 9 take one byte after the tag, whereas a
            // negative value would take ten.
            if (status != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, status);
            }
            if (!title.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, title);
            }
            if (!subTitle.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, subTitle);
            }
            // questionCount is sized as uint32, so a negative Java int counts as a large unsigned
            // value and takes 5 bytes.
            if (questionCount != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(6, questionCount);
            }
            if (amount != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(7, amount);
            }
            if (answerStartTime != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(8, answerStartTime);
            }
            return size;
        }

        /**
         * Writes the same non-default fields in ascending field number, so the byte count matches
         * computeSerializedSize exactly; when PatchProxy handles the call nothing below runs.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (PatchProxy.applyVoidOneRefs(output, this, LivePlutusQuizSession.class, "2")) {
                return;
            }
            if (sessionId != 0L) {
                output.writeUInt64(1, sessionId);
            }
            if (!activityBiz.equals("")) {
                output.writeString(2, activityBiz);
            }
            if (status != 0) {
                output.writeInt32(3, status);
            }
            if (!title.equals("")) {
                output.writeString(4, title);
            }
            if (!subTitle.equals("")) {
                output.writeString(5, subTitle);
            }
            if (questionCount != 0) {
                output.writeUInt32(6, questionCount);
            }
            if (amount != 0L) {
                output.writeUInt64(7, amount);
            }
            if (answerStartTime != 0L) {
                output.writeUInt64(8, answerStartTime);
            }
            // Base-class output follows all known fields.
            super.writeTo(output);
        }

        /**
         * Merges into this instance rather than replacing it: each scalar read overwrites the
         * current value, and fields absent from the input keep what they had, so call clear()
         * first when reusing an object.
         */
        @Override
        public LivePlutusQuizSession mergeFrom(CodedInputByteBufferNano input) throws IOException {
            Object result = PatchProxy.applyOneRefs(input, this, LivePlutusQuizSession.class, "4");
            if (result != PatchProxyResult.class) {
                return (LivePlutusQuizSession) result;
            }
            // Handles one field per pass; each tag is (field number << 3) | wire type, e.g. 18 =
            // (2 << 3) | 2 for the length-delimited activityBiz.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    // readTag yields 0 at the end of the buffer, or at the end of the enclosing
                    // length when this parse runs inside another message's readMessage.
                    case 0:
                        return this;
                    case 8:
                        sessionId = input.readUInt64();
                        break;
                    case 18:
                        activityBiz = input.readString();
                        break;
                    // Tag 24 = (3 << 3) | 0. Only the codes 0 through 9 are stored; any other
                    // value is read and dropped, so status keeps its previous value, e.g. 0 after
                    // clear().
                    case 24: {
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
                                status = value;
                                break;
                        }
                        break;
                    }
                    case 34:
                        title = input.readString();
                        break;
                    case 42:
                        subTitle = input.readString();
                        break;
                    case 48:
                        questionCount = input.readUInt32();
                        break;
                    case 56:
                        amount = input.readUInt64();
                        break;
                    case 64:
                        answerStartTime = input.readUInt64();
                        break;
                    // Tags this class does not know are skipped via
                    // WireFormatNano.parseUnknownField; a false return ends the parse with the
                    // fields read so far.
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Reads until readTag reports 0, so the stream must end, or carry a pushed limit, exactly
         * where the message ends.
         */
        public static LivePlutusQuizSession parseFrom(CodedInputByteBufferNano input) throws IOException {
            Object result = PatchProxy.applyOneRefs(input, null, LivePlutusQuizSession.class, "6");
            if (result != PatchProxyResult.class) {
                return (LivePlutusQuizSession) result;
            }
            return new LivePlutusQuizSession().mergeFrom(input);
        }
    }

    /**
     * 中彩氪答题选项
     */
    final class LivePlutusQuizOptionModel extends MessageNano {
        /**
         * Shared zero-length option array; SCLivePlutusQuizQuestion and
         * SCLivePlutusQuizQuestionAnswer use it as their default options value.
         */
        private static volatile LivePlutusQuizOptionModel[] _emptyArray;

        /**
         * Same double-checked lazy creation as in LivePlutusQuizSession, under the shared
         * InternalNano lock.
         */
        public static LivePlutusQuizOptionModel[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LivePlutusQuizOptionModel[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Puts the option into its default state through clear() unless PatchProxy takes over
         * construction.
         */
        public LivePlutusQuizOptionModel() {
            if (PatchProxy.applyVoid(this, LivePlutusQuizOptionModel.class, "1")) {
                return;
            }
            clear();
        }

        /**
         * 选项 id
         */
        public int id;

        /**
         * 选项文案
         */
        public String body;

        /**
         * 选择占比离线值
         */
        public double voteRate;

        /**
         * 选择占比展示值
         */
        public String voteRateView;

        /**
         * Parses a standalone option from bytes; options embedded in a question are parsed through
         * mergeFrom instead.
         */
        public static LivePlutusQuizOptionModel parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            Object result = PatchProxy.applyOneRefs(data, null, LivePlutusQuizOptionModel.class, "5");
            if (result != PatchProxyResult.class) {
                return (LivePlutusQuizOptionModel) result;
            }
            return MessageNano.mergeFrom(new LivePlutusQuizOptionModel(), data);
        }

        /**
         * voteRate resets to positive zero, the only double value the size and write passes omit.
         */
        public LivePlutusQuizOptionModel clear() {
            id = 0;
            body = "";
            voteRate = 0.0D;
            voteRateView = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public int computeSerializedSize() {
            Object result = PatchProxy.apply(this, LivePlutusQuizOptionModel.class, "3");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
            // Each field is counted only when non-default, under the same tests writeTo applies.
            int size = super.computeSerializedSize();
            // id is a uint32 on field 1; an id of 0 is not written, so on the receiving side it is
            // indistinguishable from an absent id.
            if (id != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(1, id);
            }
            if (!body.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, body);
            }
            // Compares bit patterns, not values: -0.0 differs from 0.0 in its bits, so -0.0 is
            // written and costs 9 bytes (1 tag + 8 fixed), and NaN is written too; only +0.0 is
            // skipped.
            if (Double.doubleToLongBits(voteRate) != Double.doubleToLongBits(0.0D)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(3, voteRate);
            }
            if (!voteRateView.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, voteRateView);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Emits fields 1 to 4 in order, then the base-class output.
            if (PatchProxy.applyVoidOneRefs(output, this, LivePlutusQuizOptionModel.class, "2")) {
                return;
            }
            if (id != 0) {
                output.writeUInt32(1, id);
            }
            if (!body.equals("")) {
                output.writeString(2, body);
            }
            // Same bit-pattern test as the size pass, so the two agree on -0.0 and NaN.
            if (Double.doubleToLongBits(voteRate) != Double.doubleToLongBits(0.0D)) {
                output.writeDouble(3, voteRate);
            }
            if (!voteRateView.equals("")) {
                output.writeString(4, voteRateView);
            }
            super.writeTo(output);
        }

        @Override
        public LivePlutusQuizOptionModel mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Merges into this option; later occurrences of a field overwrite earlier ones.
            Object result = PatchProxy.applyOneRefs(input, this, LivePlutusQuizOptionModel.class, "4");
            if (result != PatchProxyResult.class) {
                return (LivePlutusQuizOptionModel) result;
            }
            // An if-else chain with the same effect as the switch used by the other messages.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                } else if (tag == 8) {
                    id = input.readUInt32();
                } else if (tag == 18) {
                    body = input.readString();
                } else if (tag == 25) {
                    voteRate = input.readDouble();
                } else if (tag == 34) {
                    voteRateView = input.readString();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }

        /**
         * Used for a stream holding just this option; it stops only when readTag reports 0.
         */
        public static LivePlutusQuizOptionModel parseFrom(CodedInputByteBufferNano input) throws IOException {
            Object result = PatchProxy.applyOneRefs(input, null, LivePlutusQuizOptionModel.class, "6");
            if (result != PatchProxyResult.class) {
                return (LivePlutusQuizOptionModel) result;
            }
            return new LivePlutusQuizOptionModel().mergeFrom(input);
        }
    }

    /**
     * 中彩氪答题预告
     */
    final class SCLivePlutusQuizPrepare extends MessageNano {
        /**
         * Shared zero-length array of preview messages, created on first request.
         */
        private static volatile SCLivePlutusQuizPrepare[] _emptyArray;

        /**
         * Lazily creates the empty array once under the shared lock.
         */
        public static SCLivePlutusQuizPrepare[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SCLivePlutusQuizPrepare[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Sets defaults through clear() unless PatchProxy handles construction.
         */
        public SCLivePlutusQuizPrepare() {
            if (PatchProxy.applyVoid(this, SCLivePlutusQuizPrepare.class, "1")) {
                return;
            }
            clear();
        }

        /**
         * Embedded session on field 1; null means absent, and nothing is written for it.
         */
        public LivePlutusQuizSession session;

        /**
         * 弹窗富文本预渲染超时时间
         */
        public long maxDelayMs;

        /**
         * 强制弹窗自动关闭时间
         */
        public long displayAnimationMs;

        /**
         * 最小 bundle 版本
         */
        public String minBundleVersion;

        /**
         * 开启 Props 浮窗
         */
        public boolean enableShowProps;

        /**
         * Parses a full preview message, including its embedded session, from bytes.
         */
        public static SCLivePlutusQuizPrepare parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            Object result = PatchProxy.applyOneRefs(data, null, SCLivePlutusQuizPrepare.class, "5");
            if (result != PatchProxyResult.class) {
                return (SCLivePlutusQuizPrepare) result;
            }
            return MessageNano.mergeFrom(new SCLivePlutusQuizPrepare(), data);
        }

        /**
         * Drops the session reference instead of clearing it, so a session object taken from this
         * message earlier keeps its contents.
         */
        public SCLivePlutusQuizPrepare clear() {
            session = null;
            maxDelayMs = 0L;
            displayAnimationMs = 0L;
            minBundleVersion = "";
            enableShowProps = false;
            cachedSize = -1;
            return this;
        }

        @Override
        public int computeSerializedSize() {
            Object result = PatchProxy.apply(this, SCLivePlutusQuizPrepare.class, "3");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
            // Base-class count plus each field present, under the writeTo conditions.
            int size = super.computeSerializedSize();
            // computeMessageSize counts the tag, a length varint and the session's own size: a
            // session holding only sessionId 300 is 3 bytes, so field 1 costs 1 + 1 + 3 = 5 bytes.
            if (session != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, session);
            }
            if (maxDelayMs != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(2, maxDelayMs);
            }
            if (displayAnimationMs != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(3, displayAnimationMs);
            }
            if (!minBundleVersion.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, minBundleVersion);
            }
            // A boolean is counted only when true, as a tag byte plus a one-byte varint, 2 bytes
            // in all.
            if (enableShowProps) {
                size += CodedOutputByteBufferNano.computeBoolSize(5, enableShowProps);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // When PatchProxy handles the write, nothing below runs.
            if (PatchProxy.applyVoidOneRefs(output, this, SCLivePlutusQuizPrepare.class, "2")) {
                return;
            }
            // writeMessage prefixes the session with its cached size, which the size pass
            // refreshes; changing the session between the two passes leaves the prefix stale.
            if (session != null) {
                output.writeMessage(1, session);
            }
            if (maxDelayMs != 0L) {
                output.writeUInt64(2, maxDelayMs);
            }
            if (displayAnimationMs != 0L) {
                output.writeUInt64(3, displayAnimationMs);
            }
            if (!minBundleVersion.equals("")) {
                output.writeString(4, minBundleVersion);
            }
            if (enableShowProps) {
                output.writeBool(5, enableShowProps);
            }
            super.writeTo(output);
        }

        @Override
        public SCLivePlutusQuizPrepare mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Merges the wire fields into this preview message.
            Object result = PatchProxy.applyOneRefs(input, this, SCLivePlutusQuizPrepare.class, "4");
            if (result != PatchProxyResult.class) {
                return (SCLivePlutusQuizPrepare) result;
            }
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 = (1 << 3) | 2. An existing session is merged into rather than
                    // replaced, so a repeated field 1 combines with the first: values in the later
                    // copy win and fields it lacks keep their earlier values.
                    case 10:
                        if (session == null) {
                            session = new LivePlutusQuizSession();
                        }
                        input.readMessage(session);
                        break;
                    case 16:
                        maxDelayMs = input.readUInt64();
                        break;
                    case 24:
                        displayAnimationMs = input.readUInt64();
                        break;
                    case 34:
                        minBundleVersion = input.readString();
                        break;
                    // Tag 40 = (5 << 3) | 0, enableShowProps as a varint boolean.
                    case 40:
                        enableShowProps = input.readBool();
                        break;
                    default:
                        // Skips unknown fields; a false return ends the parse.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Creates a fresh preview message and reads it from the stream up to its end or limit.
         */
        public static SCLivePlutusQuizPrepare parseFrom(CodedInputByteBufferNano input) throws IOException {
            Object result = PatchProxy.applyOneRefs(input, null, SCLivePlutusQuizPrepare.class, "6");
            if (result != PatchProxyResult.class) {
                return (SCLivePlutusQuizPrepare) result;
            }
            return new SCLivePlutusQuizPrepare().mergeFrom(input);
        }
    }

    /**
     * 中彩氪答题问题同步
     */
    final class SCLivePlutusQuizQuestionSync extends MessageNano {
        /**
         * Shared zero-length array of sync messages.
         */
        private static volatile SCLivePlutusQuizQuestionSync[] _emptyArray;

        /**
         * Double-checked lazy creation of the empty array.
         */
        public static SCLivePlutusQuizQuestionSync[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SCLivePlutusQuizQuestionSync[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Sets defaults through clear() unless PatchProxy handles construction.
         */
        public SCLivePlutusQuizQuestionSync() {
            if (PatchProxy.applyVoid(this, SCLivePlutusQuizQuestionSync.class, "1")) {
                return;
            }
            clear();
        }

        /**
         * 答题同步类型 QuestionSyncType
         */
        public int questionSyncType;

        /**
         * 问题
         */
        public SCLivePlutusQuizQuestion question;

        /**
         * 问题公布答案
         */
        public SCLivePlutusQuizQuestionAnswer questionAnswer;

        /**
         * 最小 bundle 版本
         */
        public String minBundleVersion;

        /**
         * 开启 Props 浮窗
         */
        public boolean enableShowProps;

        /**
         * Parses a full sync message, with any embedded question and answer, from bytes.
         */
        public static SCLivePlutusQuizQuestionSync parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            Object result = PatchProxy.applyOneRefs(data, null, SCLivePlutusQuizQuestionSync.class, "5");
            if (result != PatchProxyResult.class) {
                return (SCLivePlutusQuizQuestionSync) result;
            }
            return MessageNano.mergeFrom(new SCLivePlutusQuizQuestionSync(), data);
        }

        /**
         * Both embedded messages are dropped to null, so neither field is written until it is set
         * again.
         */
        public SCLivePlutusQuizQuestionSync clear() {
            questionSyncType = 0;
            question = null;
            questionAnswer = null;
            minBundleVersion = "";
            enableShowProps = false;
            cachedSize = -1;
            return this;
        }

        @Override
        public int computeSerializedSize() {
            Object result = PatchProxy.apply(this, SCLivePlutusQuizQuestionSync.class, "3");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
            // Starts from the base-class count and adds each present field.
            int size = super.computeSerializedSize();
            // questionSyncType is sized as int32, matching the readInt32 in mergeFrom.
            if (questionSyncType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, questionSyncType);
            }
            // question and questionAnswer are separate fields 2 and 3; both can be set in one
            // message, and each is counted only when non-null.
            if (question != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, question);
            }
            if (questionAnswer != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, questionAnswer);
            }
            if (!minBundleVersion.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, minBundleVersion);
            }
            if (enableShowProps) {
                size += CodedOutputByteBufferNano.computeBoolSize(5, enableShowProps);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // When PatchProxy handles the write, nothing below runs.
            if (PatchProxy.applyVoidOneRefs(output, this, SCLivePlutusQuizQuestionSync.class, "2")) {
                return;
            }
            if (questionSyncType != 0) {
                output.writeInt32(1, questionSyncType);
            }
            // Each embedded message is written with its length prefix, taken from the size the
            // size pass cached.
            if (question != null) {
                output.writeMessage(2, question);
            }
            if (questionAnswer != null) {
                output.writeMessage(3, questionAnswer);
            }
            if (!minBundleVersion.equals("")) {
                output.writeString(4, minBundleVersion);
            }
            if (enableShowProps) {
                output.writeBool(5, enableShowProps);
            }
            super.writeTo(output);
        }

        @Override
        public SCLivePlutusQuizQuestionSync mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Merges the wire fields into this sync message.
            Object result = PatchProxy.applyOneRefs(input, this, SCLivePlutusQuizQuestionSync.class, "4");
            if (result != PatchProxyResult.class) {
                return (SCLivePlutusQuizQuestionSync) result;
            }
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 8 = field 1 varint. Only QuestionSyncType values 0 to 2 are kept; others
                    // are read and dropped. Each continue goes straight back to the outer loop for
                    // the next tag, which here has the same effect as break.
                    case 8: {
                        int value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                                questionSyncType = value;
                                continue;
                            default:
                                continue;
                        }
                    }
                    // Tag 18 carries field 2; an existing question is merged into rather than
                    // replaced.
                    case 18:
                        if (question == null) {
                            question = new SCLivePlutusQuizQuestion();
                        }
                        input.readMessage(question);
                        break;
                    // Tag 26 = (3 << 3) | 2; the answer is merged the same way as the question.
                    case 26:
                        if (questionAnswer == null) {
                            questionAnswer = new SCLivePlutusQuizQuestionAnswer();
                        }
                        input.readMessage(questionAnswer);
                        break;
                    case 34:
                        minBundleVersion = input.readString();
                        break;
                    case 40:
                        enableShowProps = input.readBool();
                        break;
                    default:
                        // Unknown fields are skipped; a false return ends the parse.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Creates a fresh sync message and reads it until readTag returns 0.
         */
        public static SCLivePlutusQuizQuestionSync parseFrom(CodedInputByteBufferNano input) throws IOException {
            Object result = PatchProxy.applyOneRefs(input, null, SCLivePlutusQuizQuestionSync.class, "6");
            if (result != PatchProxyResult.class) {
                return (SCLivePlutusQuizQuestionSync) result;
            }
            return new SCLivePlutusQuizQuestionSync().mergeFrom(input);
        }

        /**
         * SOURCE-retention constants for questionSyncType; mergeFrom keeps only these three
         * values.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface QuestionSyncType {
            int UNKNOWN = 0;
            int QUESTION_ASK = 1;
            int QUESTION_ANSWER = 2;
        }
    }

    /**
     * 中彩氪答题问题
     */
    final class SCLivePlutusQuizQuestion extends MessageNano {
        /**
         * Shared zero-length array of question messages.
         */
        private static volatile SCLivePlutusQuizQuestion[] _emptyArray;

        /**
         * Double-checked lazy creation of the empty array.
         */
        public static SCLivePlutusQuizQuestion[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SCLivePlutusQuizQuestion[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Sets defaults through clear() unless PatchProxy handles construction.
         */
        public SCLivePlutusQuizQuestion() {
            if (PatchProxy.applyVoid(this, SCLivePlutusQuizQuestion.class, "1")) {
                return;
            }
            clear();
        }

        /**
         * Embedded session on field 1; null means absent.
         */
        public LivePlutusQuizSession session;

        /**
         * 问题下标
         */
        public int questionIndex;

        /**
         * 问题id
         */
        public long questionId;

        /**
         * 问题标题
         */
        public String title;

        /**
         * 问题选项
         */
        public LivePlutusQuizOptionModel[] options;

        /**
         * 是否展示选项静默乱序
         */
        public boolean shuffleOptions;

        /**
         * 答题开始时间
         */
        public long questionStartTimeMs;

        /**
         * 答题截止时间
         */
        public long questionEndTimeMs;

        /**
         * 用户实时剩余看到剩余时间
         */
        public long streamDelayMs;

        /**
         * 查询用户答题支撑状态最大超时时间 ms
         */
        public long queryStatusMaxDelayMs;

        /**
         * 提交答案最大超时时间 ms
         */
        public long submitMaxDelayMs;

        /**
         * 提交答案重试次数
         */
        public int submitAnswerRetryTimes;

        /**
         * 查询答题劵超时时间ms
         */
        public long queryPropMaxDelayMs;

        /**
         * 页面 bottomTip 提示
         */
        public String bottomTip;

        /**
         * 最迟展示气泡时间
         */
        public long displayPopupLatestTime;

        /**
         * Parses a full question, with its session and every option, from bytes.
         */
        public static SCLivePlutusQuizQuestion parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            Object result = PatchProxy.applyOneRefs(data, null, SCLivePlutusQuizQuestion.class, "6");
            if (result != PatchProxyResult.class) {
                return (SCLivePlutusQuizQuestion) result;
            }
            return MessageNano.mergeFrom(new SCLivePlutusQuizQuestion(), data);
        }

        /**
         * Unlike the session's clear(), this one first offers the call to PatchProxy and returns
         * its result when one is given.
         */
        public SCLivePlutusQuizQuestion clear() {
            Object result = PatchProxy.apply(this, SCLivePlutusQuizQuestion.class, "2");
            if (result != PatchProxyResult.class) {
                return (SCLivePlutusQuizQuestion) result;
            }
            session = null;
            questionIndex = 0;
            questionId = 0L;
            title = "";
            // Uses the shared empty array rather than null, so the length checks and the append in
            // mergeFrom start from zero options without allocating.
            options = LivePlutusQuizOptionModel.emptyArray();
            shuffleOptions = false;
            questionStartTimeMs = 0L;
            questionEndTimeMs = 0L;
            streamDelayMs = 0L;
            queryStatusMaxDelayMs = 0L;
            submitMaxDelayMs = 0L;
            submitAnswerRetryTimes = 0;
            queryPropMaxDelayMs = 0L;
            bottomTip = "";
            displayPopupLatestTime = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public int computeSerializedSize() {
            Object result = PatchProxy.apply(this, SCLivePlutusQuizQuestion.class, "4");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
            // Base-class count plus each present field, in the order writeTo uses.
            int size = super.computeSerializedSize();
            if (session != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, session);
            }
            if (questionIndex != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(2, questionIndex);
            }
            if (questionId != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(3, questionId);
            }
            if (!title.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, title);
            }
            // Each non-null option is counted as its own field-5 record with tag and length
            // prefix; null slots are skipped. Three options of 4 bytes each cost 3 × (1 + 1 + 4) =
            // 18 bytes.
            if (options != null && options.length > 0) {
                for (int i = 0; i < options.length; i++) {
                    LivePlutusQuizOptionModel element = options[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(5, element);
                    }
                }
            }
            // shuffleOptions is counted only when true.
            if (shuffleOptions) {
                size += CodedOutputByteBufferNano.computeBoolSize(6, shuffleOptions);
            }
            if (questionStartTimeMs != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(7, questionStartTimeMs);
            }
            if (questionEndTimeMs != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(8, questionEndTimeMs);
            }
            if (streamDelayMs != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(9, streamDelayMs);
            }
            if (queryStatusMaxDelayMs != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(10, queryStatusMaxDelayMs);
            }
            if (submitMaxDelayMs != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(11, submitMaxDelayMs);
            }
            // submitAnswerRetryTimes is a uint32; 0 is omitted like the other zero values.
            if (submitAnswerRetryTimes != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(12, submitAnswerRetryTimes);
            }
            if (queryPropMaxDelayMs != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(13, queryPropMaxDelayMs);
            }
            if (!bottomTip.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(14, bottomTip);
            }
            // Field 15 still has a one-byte tag, since (15 << 3) | 0 = 120 is below 128; field 16
            // would need two bytes.
            if (displayPopupLatestTime != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(15, displayPopupLatestTime);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // When PatchProxy handles the write, nothing below runs.
            if (PatchProxy.applyVoidOneRefs(output, this, SCLivePlutusQuizQuestion.class, "3")) {
                return;
            }
            if (session != null) {
                output.writeMessage(1, session);
            }
            if (questionIndex != 0) {
                output.writeUInt32(2, questionIndex);
            }
            if (questionId != 0L) {
                output.writeUInt64(3, questionId);
            }
            if (!title.equals("")) {
                output.writeString(4, title);
            }
            // Writes the same non-null options in array order, one tagged field-5 record each,
            // exactly as the size pass counted them.
            if (options != null && options.length > 0) {
                for (int i = 0; i < options.length; i++) {
                    LivePlutusQuizOptionModel element = options[i];
                    if (element != null) {
                        output.writeMessage(5, element);
                    }
                }
            }
            if (shuffleOptions) {
                output.writeBool(6, shuffleOptions);
            }
            if (questionStartTimeMs != 0L) {
                output.writeUInt64(7, questionStartTimeMs);
            }
            if (questionEndTimeMs != 0L) {
                output.writeUInt64(8, questionEndTimeMs);
            }
            if (streamDelayMs != 0L) {
                output.writeUInt64(9, streamDelayMs);
            }
            if (queryStatusMaxDelayMs != 0L) {
                output.writeUInt64(10, queryStatusMaxDelayMs);
            }
            if (submitMaxDelayMs != 0L) {
                output.writeUInt64(11, submitMaxDelayMs);
            }
            if (submitAnswerRetryTimes != 0) {
                output.writeUInt32(12, submitAnswerRetryTimes);
            }
            if (queryPropMaxDelayMs != 0L) {
                output.writeUInt64(13, queryPropMaxDelayMs);
            }
            if (!bottomTip.equals("")) {
                output.writeString(14, bottomTip);
            }
            if (displayPopupLatestTime != 0L) {
                output.writeUInt64(15, displayPopupLatestTime);
            }
            // Base-class output goes after field 15.
            super.writeTo(output);
        }

        @Override
        public SCLivePlutusQuizQuestion mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Merges the wire fields into this question; options from earlier merges are kept and
            // new ones appended.
            Object result = PatchProxy.applyOneRefs(input, this, SCLivePlutusQuizQuestion.class, "5");
            if (result != PatchProxyResult.class) {
                return (SCLivePlutusQuizQuestion) result;
            }
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 carries the session; an existing session is merged into.
                    case 10:
                        if (session == null) {
                            session = new LivePlutusQuizSession();
                        }
                        input.readMessage(session);
                        break;
                    case 16:
                        questionIndex = input.readUInt32();
                        break;
                    case 24:
                        questionId = input.readUInt64();
                        break;
                    case 34:
                        title = input.readString();
                        break;
                    // Tag 42 = (5 << 3) | 2. getRepeatedFieldArrayLength counts how many field-5
                    // records follow back to back, the current one included, then rewinds, so the
                    // array is grown once for the whole run.
                    case 42: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                        // i starts at the current option count, so new options land after those
                        // already held.
                        int i = options == null ? 0 : options.length;
                        // Allocates room for the existing options plus the whole run; the old ones
                        // are copied to the front.
                        LivePlutusQuizOptionModel[] newArray = new LivePlutusQuizOptionModel[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(options, 0, newArray, 0, i);
                        }
                        // Every record but the last is followed by reading the next tag, which the
                        // count has already shown to be 42. Example: 2 existing options and a run
                        // of 3 give an array of 5, with indices 2 and 3 read here.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new LivePlutusQuizOptionModel();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // The last record is read without taking a tag, so the next field's tag is
                        // left for the outer readTag.
                        newArray[i] = new LivePlutusQuizOptionModel();
                        input.readMessage(newArray[i]);
                        options = newArray;
                        break;
                    }
                    case 48:
                        shuffleOptions = input.readBool();
                        break;
                    case 56:
                        questionStartTimeMs = input.readUInt64();
                        break;
                    case 64:
                        questionEndTimeMs = input.readUInt64();
                        break;
                    case 72:
                        streamDelayMs = input.readUInt64();
                        break;
                    case 80:
                        queryStatusMaxDelayMs = input.readUInt64();
                        break;
                    case 88:
                        submitMaxDelayMs = input.readUInt64();
                        break;
                    case 96:
                        submitAnswerRetryTimes = input.readUInt32();
                        break;
                    case 104:
                        queryPropMaxDelayMs = input.readUInt64();
                        break;
                    // Tag 114 = (14 << 3) | 2, bottomTip as a string.
                    case 114:
                        bottomTip = input.readString();
                        break;
                    // Tag 120 = (15 << 3) | 0, displayPopupLatestTime as a varint.
                    case 120:
                        displayPopupLatestTime = input.readUInt64();
                        break;
                    default:
                        // Unknown fields are skipped; a false return ends the parse.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Creates a fresh question and reads it until readTag returns 0.
         */
        public static SCLivePlutusQuizQuestion parseFrom(CodedInputByteBufferNano input) throws IOException {
            Object result = PatchProxy.applyOneRefs(input, null, SCLivePlutusQuizQuestion.class, "7");
            if (result != PatchProxyResult.class) {
                return (SCLivePlutusQuizQuestion) result;
            }
            return new SCLivePlutusQuizQuestion().mergeFrom(input);
        }
    }

    /**
     * 中彩氪问题公布答案
     */
    final class SCLivePlutusQuizQuestionAnswer extends MessageNano {
        /**
         * Shared zero-length array of answer messages.
         */
        private static volatile SCLivePlutusQuizQuestionAnswer[] _emptyArray;

        /**
         * Double-checked lazy creation of the empty array.
         */
        public static SCLivePlutusQuizQuestionAnswer[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SCLivePlutusQuizQuestionAnswer[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Sets defaults through clear() unless PatchProxy handles construction.
         */
        public SCLivePlutusQuizQuestionAnswer() {
            if (PatchProxy.applyVoid(this, SCLivePlutusQuizQuestionAnswer.class, "1")) {
                return;
            }
            clear();
        }

        /**
         * Embedded session on field 1; null means absent.
         */
        public LivePlutusQuizSession session;

        /**
         * 问题索引值
         */
        public long questionId;

        /**
         * 问题序号
         */
        public int questionIndex;

        /**
         * 题目标题
         */
        public String title;

        /**
         * 正确答案 optionId
         */
        public int correctOptionId;

        /**
         * 问题选项
         */
        public LivePlutusQuizOptionModel[] options;

        /**
         * 真实人数回流展示文案
         */
        public String revivedDisplayText;

        /**
         * 真实人数回流展示人数
         */
        public long revivedUserCount;

        /**
         * 开启动画时机
         */
        public long displayStartTime;

        /**
         * 问题展示时长
         */
        public long displayDurationMs;

        /**
         * 服务端答题同步超时时间
         */
        public long streamDelayMs;

        /**
         * 是否采集数据
         */
        public boolean dataCollect;

        /**
         * 查询用户答题支撑状态最大超时时间 ms
         */
        public long queryStatusMaxDelayMs;

        /**
         * 底部bar文案
         */
        public String bottomTip;

        /**
         * Parses a full answer message, with its session and options, from bytes.
         */
        public static SCLivePlutusQuizQuestionAnswer parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            Object result = PatchProxy.applyOneRefs(data, null, SCLivePlutusQuizQuestionAnswer.class, "6");
            if (result != PatchProxyResult.class) {
                return (SCLivePlutusQuizQuestionAnswer) result;
            }
            return MessageNano.mergeFrom(new SCLivePlutusQuizQuestionAnswer(), data);
        }

        /**
         * Offers the reset to PatchProxy first, as SCLivePlutusQuizQuestion does.
         */
        public SCLivePlutusQuizQuestionAnswer clear() {
            Object result = PatchProxy.apply(this, SCLivePlutusQuizQuestionAnswer.class, "2");
            if (result != PatchProxyResult.class) {
                return (SCLivePlutusQuizQuestionAnswer) result;
            }
            session = null;
            questionId = 0L;
            questionIndex = 0;
            title = "";
            correctOptionId = 0;
            // The shared empty option array keeps options non-null after a reset.
            options = LivePlutusQuizOptionModel.emptyArray();
            revivedDisplayText = "";
            revivedUserCount = 0L;
            displayStartTime = 0L;
            displayDurationMs = 0L;
            streamDelayMs = 0L;
            dataCollect = false;
            queryStatusMaxDelayMs = 0L;
            bottomTip = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public int computeSerializedSize() {
            Object result = PatchProxy.apply(this, SCLivePlutusQuizQuestionAnswer.class, "4");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
            // Base-class count plus each present field, in writeTo's order.
            int size = super.computeSerializedSize();
            if (session != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, session);
            }
            if (questionId != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(2, questionId);
            }
            if (questionIndex != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(3, questionIndex);
            }
            if (!title.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, title);
            }
            // correctOptionId 0 is omitted, so it reads back as 0 just like an absent field;
            // nothing here ties it to the ids held in options.
            if (correctOptionId != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(5, correctOptionId);
            }
            // Options are field 6 here, not field 5 as in SCLivePlutusQuizQuestion, so each
            // record's tag is 50 = (6 << 3) | 2.
            if (options != null && options.length > 0) {
                for (int i = 0; i < options.length; i++) {
                    LivePlutusQuizOptionModel element = options[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(6, element);
                    }
                }
            }
            if (!revivedDisplayText.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, revivedDisplayText);
            }
            if (revivedUserCount != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(8, revivedUserCount);
            }
            if (displayStartTime != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(9, displayStartTime);
            }
            if (displayDurationMs != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(10, displayDurationMs);
            }
            if (streamDelayMs != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(11, streamDelayMs);
            }
            // dataCollect is counted only when true.
            if (dataCollect) {
                size += CodedOutputByteBufferNano.computeBoolSize(12, dataCollect);
            }
            if (queryStatusMaxDelayMs != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(13, queryStatusMaxDelayMs);
            }
            if (!bottomTip.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(14, bottomTip);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // When PatchProxy handles the write, nothing below runs.
            if (PatchProxy.applyVoidOneRefs(output, this, SCLivePlutusQuizQuestionAnswer.class, "3")) {
                return;
            }
            if (session != null) {
                output.writeMessage(1, session);
            }
            if (questionId != 0L) {
                output.writeUInt64(2, questionId);
            }
            if (questionIndex != 0) {
                output.writeUInt32(3, questionIndex);
            }
            if (!title.equals("")) {
                output.writeString(4, title);
            }
            if (correctOptionId != 0) {
                output.writeUInt32(5, correctOptionId);
            }
            // Writes each non-null option as a tagged field-6 record, in array order.
            if (options != null && options.length > 0) {
                for (int i = 0; i < options.length; i++) {
                    LivePlutusQuizOptionModel element = options[i];
                    if (element != null) {
                        output.writeMessage(6, element);
                    }
                }
            }
            if (!revivedDisplayText.equals("")) {
                output.writeString(7, revivedDisplayText);
            }
            if (revivedUserCount != 0L) {
                output.writeUInt64(8, revivedUserCount);
            }
            if (displayStartTime != 0L) {
                output.writeUInt64(9, displayStartTime);
            }
            if (displayDurationMs != 0L) {
                output.writeUInt64(10, displayDurationMs);
            }
            if (streamDelayMs != 0L) {
                output.writeUInt64(11, streamDelayMs);
            }
            if (dataCollect) {
                output.writeBool(12, dataCollect);
            }
            if (queryStatusMaxDelayMs != 0L) {
                output.writeUInt64(13, queryStatusMaxDelayMs);
            }
            if (!bottomTip.equals("")) {
                output.writeString(14, bottomTip);
            }
            // Base-class output goes after field 14.
            super.writeTo(output);
        }

        @Override
        public SCLivePlutusQuizQuestionAnswer mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Merges the wire fields into this answer; options are appended to any already held.
            Object result = PatchProxy.applyOneRefs(input, this, SCLivePlutusQuizQuestionAnswer.class, "5");
            if (result != PatchProxyResult.class) {
                return (SCLivePlutusQuizQuestionAnswer) result;
            }
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // An existing session is merged into rather than replaced.
                    case 10:
                        if (session == null) {
                            session = new LivePlutusQuizSession();
                        }
                        input.readMessage(session);
                        break;
                    case 16:
                        questionId = input.readUInt64();
                        break;
                    case 24:
                        questionIndex = input.readUInt32();
                        break;
                    case 34:
                        title = input.readString();
                        break;
                    case 40:
                        correctOptionId = input.readUInt32();
                        break;
                    // Same append scheme as the question's options, keyed on tag 50: the run is
                    // counted, the array grown once, and every record but the last is followed by
                    // a readTag.
                    case 50: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
                        int i = options == null ? 0 : options.length;
                        LivePlutusQuizOptionModel[] newArray = new LivePlutusQuizOptionModel[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(options, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new LivePlutusQuizOptionModel();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // The final record of the run is read without taking a tag, leaving the
                        // next tag for the outer loop.
                        newArray[i] = new LivePlutusQuizOptionModel();
                        input.readMessage(newArray[i]);
                        options = newArray;
                        break;
                    }
                    // Tag 58 = (7 << 3) | 2, revivedDisplayText as a string.
                    case 58:
                        revivedDisplayText = input.readString();
                        break;
                    case 64:
                        revivedUserCount = input.readUInt64();
                        break;
                    case 72:
                        displayStartTime = input.readUInt64();
                        break;
                    case 80:
                        displayDurationMs = input.readUInt64();
                        break;
                    case 88:
                        streamDelayMs = input.readUInt64();
                        break;
                    case 96:
                        dataCollect = input.readBool();
                        break;
                    case 104:
                        queryStatusMaxDelayMs = input.readUInt64();
                        break;
                    // Tag 114 = (14 << 3) | 2, bottomTip as a string.
                    case 114:
                        bottomTip = input.readString();
                        break;
                    default:
                        // Unknown fields are skipped; a false return ends the parse.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Creates a fresh answer message and reads it until readTag returns 0.
         */
        public static SCLivePlutusQuizQuestionAnswer parseFrom(CodedInputByteBufferNano input) throws IOException {
            Object result = PatchProxy.applyOneRefs(input, null, SCLivePlutusQuizQuestionAnswer.class, "7");
            if (result != PatchProxyResult.class) {
                return (SCLivePlutusQuizQuestionAnswer) result;
            }
            return new SCLivePlutusQuizQuestionAnswer().mergeFrom(input);
        }
    }

    /**
     * 中彩氪答题流程中状态同步
     */
    final class SCLivePlutusQuizStatusFlow extends MessageNano {
        /**
         * Shared zero-length array of status-flow messages.
         */
        private static volatile SCLivePlutusQuizStatusFlow[] _emptyArray;

        /**
         * Double-checked lazy creation of the empty array.
         */
        public static SCLivePlutusQuizStatusFlow[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SCLivePlutusQuizStatusFlow[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Sets defaults through clear() unless PatchProxy handles construction.
         */
        public SCLivePlutusQuizStatusFlow() {
            if (PatchProxy.applyVoid(this, SCLivePlutusQuizStatusFlow.class, "1")) {
                return;
            }
            clear();
        }

        /**
         * Embedded session on field 1; null means absent.
         */
        public LivePlutusQuizSession session;

        /**
         * 上一道问题 index
         */
        public int lastQuestionIndex;

        /**
         * 距离下一题答题开始时间 ms
         */
        public long nextQuestionStartTimeMs;

        /**
         * 上一道问题title
         */
        public String lastQuestionTitle;

        /**
         * 上一道问题正确答案 optionId
         */
        public int lastQuestionCorrectOptionId;

        /**
         * 上一道问题正确答案文案
         */
        public String lastQuestionCorrectOption;

        /**
         * 下一道问题title
         */
        public String nextQuestionTitle;

        /**
         * Parses a full status-flow message from bytes.
         */
        public static SCLivePlutusQuizStatusFlow parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            Object result = PatchProxy.applyOneRefs(data, null, SCLivePlutusQuizStatusFlow.class, "5");
            if (result != PatchProxyResult.class) {
                return (SCLivePlutusQuizStatusFlow) result;
            }
            return MessageNano.mergeFrom(new SCLivePlutusQuizStatusFlow(), data);
        }

        /**
         * Resets the scalars and drops the session reference; cachedSize -1 forces a fresh size on
         * next use.
         */
        public SCLivePlutusQuizStatusFlow clear() {
            session = null;
            lastQuestionIndex = 0;
            nextQuestionStartTimeMs = 0L;
            lastQuestionTitle = "";
            lastQuestionCorrectOptionId = 0;
            lastQuestionCorrectOption = "";
            nextQuestionTitle = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public int computeSerializedSize() {
            Object result = PatchProxy.apply(this, SCLivePlutusQuizStatusFlow.class, "3");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
            // Base-class count plus each present field.
            int size = super.computeSerializedSize();
            if (session != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, session);
            }
            if (lastQuestionIndex != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(2, lastQuestionIndex);
            }
            if (nextQuestionStartTimeMs != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(3, nextQuestionStartTimeMs);
            }
            if (!lastQuestionTitle.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, lastQuestionTitle);
            }
            // lastQuestionCorrectOptionId is a uint32 on field 5; 0 is omitted.
            if (lastQuestionCorrectOptionId != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(5, lastQuestionCorrectOptionId);
            }
            if (!lastQuestionCorrectOption.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, lastQuestionCorrectOption);
            }
            if (!nextQuestionTitle.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, nextQuestionTitle);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // When PatchProxy handles the write, nothing below runs.
            if (PatchProxy.applyVoidOneRefs(output, this, SCLivePlutusQuizStatusFlow.class, "2")) {
                return;
            }
            // The session is written first, as field 1 with its cached length.
            if (session != null) {
                output.writeMessage(1, session);
            }
            if (lastQuestionIndex != 0) {
                output.writeUInt32(2, lastQuestionIndex);
            }
            if (nextQuestionStartTimeMs != 0L) {
                output.writeUInt64(3, nextQuestionStartTimeMs);
            }
            if (!lastQuestionTitle.equals("")) {
                output.writeString(4, lastQuestionTitle);
            }
            if (lastQuestionCorrectOptionId != 0) {
                output.writeUInt32(5, lastQuestionCorrectOptionId);
            }
            if (!lastQuestionCorrectOption.equals("")) {
                output.writeString(6, lastQuestionCorrectOption);
            }
            if (!nextQuestionTitle.equals("")) {
                output.writeString(7, nextQuestionTitle);
            }
            super.writeTo(output);
        }

        @Override
        public SCLivePlutusQuizStatusFlow mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Merges the wire fields into this status-flow message.
            Object result = PatchProxy.applyOneRefs(input, this, SCLivePlutusQuizStatusFlow.class, "4");
            if (result != PatchProxyResult.class) {
                return (SCLivePlutusQuizStatusFlow) result;
            }
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // An existing session is merged into rather than replaced.
                    case 10:
                        if (session == null) {
                            session = new LivePlutusQuizSession();
                        }
                        input.readMessage(session);
                        break;
                    case 16:
                        lastQuestionIndex = input.readUInt32();
                        break;
                    case 24:
                        nextQuestionStartTimeMs = input.readUInt64();
                        break;
                    case 34:
                        lastQuestionTitle = input.readString();
                        break;
                    // Tag 40 = (5 << 3) | 0, lastQuestionCorrectOptionId read as uint32.
                    case 40:
                        lastQuestionCorrectOptionId = input.readUInt32();
                        break;
                    // Tag 50 here is field 6 as a string, not a repeated option list as in
                    // SCLivePlutusQuizQuestionAnswer; each tag's meaning holds only inside its own
                    // message.
                    case 50:
                        lastQuestionCorrectOption = input.readString();
                        break;
                    case 58:
                        nextQuestionTitle = input.readString();
                        break;
                    default:
                        // Unknown fields are skipped; a false return ends the parse.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Creates a fresh status-flow message and reads it until readTag returns 0.
         */
        public static SCLivePlutusQuizStatusFlow parseFrom(CodedInputByteBufferNano input) throws IOException {
            Object result = PatchProxy.applyOneRefs(input, null, SCLivePlutusQuizStatusFlow.class, "6");
            if (result != PatchProxyResult.class) {
                return (SCLivePlutusQuizStatusFlow) result;
            }
            return new SCLivePlutusQuizStatusFlow().mergeFrom(input);
        }
    }

    /**
     * 中彩氪答题结果流转
     */
    final class SCLivePlutusQuizResultFlow extends MessageNano {
        /**
         * Shared zero-length array of result-flow messages.
         */
        private static volatile SCLivePlutusQuizResultFlow[] _emptyArray;

        /**
         * Double-checked lazy creation of the empty array.
         */
        public static SCLivePlutusQuizResultFlow[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SCLivePlutusQuizResultFlow[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Sets defaults through clear() unless PatchProxy handles construction.
         */
        public SCLivePlutusQuizResultFlow() {
            if (PatchProxy.applyVoid(this, SCLivePlutusQuizResultFlow.class, "1")) {
                return;
            }
            clear();
        }

        /**
         * Embedded session on field 1; null means absent.
         */
        public LivePlutusQuizSession session;

        /**
         * 参与人数
         */
        public long participantCount;

        /**
         * 默认打开结果页时间
         */
        public long defaultResultOpenTimeMs;

        /**
         * 副标题文案
         */
        public String subTitle;

        /**
         * 参与人数文案
         */
        public String participantCountDisplay;

        /**
         * Parses a full result-flow message from bytes.
         */
        public static SCLivePlutusQuizResultFlow parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            Object result = PatchProxy.applyOneRefs(data, null, SCLivePlutusQuizResultFlow.class, "5");
            if (result != PatchProxyResult.class) {
                return (SCLivePlutusQuizResultFlow) result;
            }
            return MessageNano.mergeFrom(new SCLivePlutusQuizResultFlow(), data);
        }

        /**
         * Resets the scalars and drops the session reference.
         */
        public SCLivePlutusQuizResultFlow clear() {
            session = null;
            participantCount = 0L;
            defaultResultOpenTimeMs = 0L;
            subTitle = "";
            participantCountDisplay = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public int computeSerializedSize() {
            Object result = PatchProxy.apply(this, SCLivePlutusQuizResultFlow.class, "3");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
            // Base-class count plus each present field.
            int size = super.computeSerializedSize();
            if (session != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, session);
            }
            // participantCount is a uint64; a count of 1000 costs a 1-byte tag plus a 2-byte
            // varint.
            if (participantCount != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(2, participantCount);
            }
            if (defaultResultOpenTimeMs != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(3, defaultResultOpenTimeMs);
            }
            if (!subTitle.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, subTitle);
            }
            if (!participantCountDisplay.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, participantCountDisplay);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // When PatchProxy handles the write, nothing below runs.
            if (PatchProxy.applyVoidOneRefs(output, this, SCLivePlutusQuizResultFlow.class, "2")) {
                return;
            }
            if (session != null) {
                output.writeMessage(1, session);
            }
            if (participantCount != 0L) {
                output.writeUInt64(2, participantCount);
            }
            if (defaultResultOpenTimeMs != 0L) {
                output.writeUInt64(3, defaultResultOpenTimeMs);
            }
            if (!subTitle.equals("")) {
                output.writeString(4, subTitle);
            }
            if (!participantCountDisplay.equals("")) {
                output.writeString(5, participantCountDisplay);
            }
            super.writeTo(output);
        }

        @Override
        public SCLivePlutusQuizResultFlow mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Merges the wire fields into this result-flow message.
            Object result = PatchProxy.applyOneRefs(input, this, SCLivePlutusQuizResultFlow.class, "4");
            if (result != PatchProxyResult.class) {
                return (SCLivePlutusQuizResultFlow) result;
            }
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // An existing session is merged into rather than replaced.
                    case 10:
                        if (session == null) {
                            session = new LivePlutusQuizSession();
                        }
                        input.readMessage(session);
                        break;
                    case 16:
                        participantCount = input.readUInt64();
                        break;
                    case 24:
                        defaultResultOpenTimeMs = input.readUInt64();
                        break;
                    case 34:
                        subTitle = input.readString();
                        break;
                    // Tag 42 = (5 << 3) | 2, participantCountDisplay as a string.
                    case 42:
                        participantCountDisplay = input.readString();
                        break;
                    default:
                        // Unknown fields are skipped; a false return ends the parse.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Creates a fresh result-flow message and reads it until readTag returns 0.
         */
        public static SCLivePlutusQuizResultFlow parseFrom(CodedInputByteBufferNano input) throws IOException {
            Object result = PatchProxy.applyOneRefs(input, null, SCLivePlutusQuizResultFlow.class, "6");
            if (result != PatchProxyResult.class) {
                return (SCLivePlutusQuizResultFlow) result;
            }
            return new SCLivePlutusQuizResultFlow().mergeFrom(input);
        }
    }

    /**
     * 中彩氪答题结果展示
     */
    final class SCLivePlutusQuizResultOpen extends MessageNano {
        /**
         * Shared zero-length array of result-open messages.
         */
        private static volatile SCLivePlutusQuizResultOpen[] _emptyArray;

        /**
         * Double-checked lazy creation of the empty array.
         */
        public static SCLivePlutusQuizResultOpen[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SCLivePlutusQuizResultOpen[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Sets defaults through clear() unless PatchProxy handles construction.
         */
        public SCLivePlutusQuizResultOpen() {
            if (PatchProxy.applyVoid(this, SCLivePlutusQuizResultOpen.class, "1")) {
                return;
            }
            clear();
        }

        /**
         * Embedded session on field 1; null means absent.
         */
        public LivePlutusQuizSession session;

        /**
         * 参与人数
         */
        public long participantCount;

        /**
         * 心跳采集时长 ms
         */
        public long heartBeatCollectionDurationMs;

        /**
         * 预期计算完成耗时 ms
         */
        public long calculateCompletionTimeMs;

        /**
         * 打开最大超时时间 ms
         */
        public long maxDelayMs;

        /**
         * 参与人数文案
         */
        public String participantCountDisplay;

        /**
         * Parses a full result-open message from bytes.
         */
        public static SCLivePlutusQuizResultOpen parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            Object result = PatchProxy.applyOneRefs(data, null, SCLivePlutusQuizResultOpen.class, "5");
            if (result != PatchProxyResult.class) {
                return (SCLivePlutusQuizResultOpen) result;
            }
            return MessageNano.mergeFrom(new SCLivePlutusQuizResultOpen(), data);
        }

        /**
         * Resets the scalars and drops the session reference.
         */
        public SCLivePlutusQuizResultOpen clear() {
            session = null;
            participantCount = 0L;
            heartBeatCollectionDurationMs = 0L;
            calculateCompletionTimeMs = 0L;
            maxDelayMs = 0L;
            participantCountDisplay = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public int computeSerializedSize() {
            Object result = PatchProxy.apply(this, SCLivePlutusQuizResultOpen.class, "3");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
            // Base-class count plus each present field, matching writeTo.
            int size = super.computeSerializedSize();
            if (session != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, session);
            }
            if (participantCount != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(2, participantCount);
            }
            // Each millisecond field is a uint64 counted only when non-zero; 5000 ms takes a
            // 1-byte tag plus a 2-byte varint.
            if (heartBeatCollectionDurationMs != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(3, heartBeatCollectionDurationMs);
            }
            if (calculateCompletionTimeMs != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(4, calculateCompletionTimeMs);
            }
            if (maxDelayMs != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(5, maxDelayMs);
            }
            if (!participantCountDisplay.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, participantCountDisplay);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // When PatchProxy handles the write, nothing below runs.
            if (PatchProxy.applyVoidOneRefs(output, this, SCLivePlutusQuizResultOpen.class, "2")) {
                return;
            }
            if (session != null) {
                output.writeMessage(1, session);
            }
            if (participantCount != 0L) {
                output.writeUInt64(2, participantCount);
            }
            if (heartBeatCollectionDurationMs != 0L) {
                output.writeUInt64(3, heartBeatCollectionDurationMs);
            }
            if (calculateCompletionTimeMs != 0L) {
                output.writeUInt64(4, calculateCompletionTimeMs);
            }
            if (maxDelayMs != 0L) {
                output.writeUInt64(5, maxDelayMs);
            }
            if (!participantCountDisplay.equals("")) {
                output.writeString(6, participantCountDisplay);
            }
            super.writeTo(output);
        }

        @Override
        public SCLivePlutusQuizResultOpen mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Merges the wire fields into this result-open message.
            Object result = PatchProxy.applyOneRefs(input, this, SCLivePlutusQuizResultOpen.class, "4");
            if (result != PatchProxyResult.class) {
                return (SCLivePlutusQuizResultOpen) result;
            }
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // An existing session is merged into rather than replaced.
                    case 10:
                        if (session == null) {
                            session = new LivePlutusQuizSession();
                        }
                        input.readMessage(session);
                        break;
                    case 16:
                        participantCount = input.readUInt64();
                        break;
                    case 24:
                        heartBeatCollectionDurationMs = input.readUInt64();
                        break;
                    // Tag 32 = (4 << 3) | 0, calculateCompletionTimeMs as a varint.
                    case 32:
                        calculateCompletionTimeMs = input.readUInt64();
                        break;
                    case 40:
                        maxDelayMs = input.readUInt64();
                        break;
                    // Tag 50 = (6 << 3) | 2, participantCountDisplay as a string.
                    case 50:
                        participantCountDisplay = input.readString();
                        break;
                    default:
                        // Unknown fields are skipped; a false return ends the parse.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Creates a fresh result-open message and reads it until readTag returns 0.
         */
        public static SCLivePlutusQuizResultOpen parseFrom(CodedInputByteBufferNano input) throws IOException {
            Object result = PatchProxy.applyOneRefs(input, null, SCLivePlutusQuizResultOpen.class, "6");
            if (result != PatchProxyResult.class) {
                return (SCLivePlutusQuizResultOpen) result;
            }
            return new SCLivePlutusQuizResultOpen().mergeFrom(input);
        }
    }

    /**
     * 中彩氪答题结果紧急下线
     */
    final class SCLivePlutusQuizEmergencyEnded extends MessageNano {
        /**
         * Shared zero-length array of emergency-end messages.
         */
        private static volatile SCLivePlutusQuizEmergencyEnded[] _emptyArray;

        /**
         * Double-checked lazy creation of the empty array.
         */
        public static SCLivePlutusQuizEmergencyEnded[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SCLivePlutusQuizEmergencyEnded[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Sets defaults through clear() unless PatchProxy handles construction.
         */
        public SCLivePlutusQuizEmergencyEnded() {
            if (PatchProxy.applyVoid(this, SCLivePlutusQuizEmergencyEnded.class, "1")) {
                return;
            }
            clear();
        }

        /**
         * Embedded session on field 1; null means absent.
         */
        public LivePlutusQuizSession session;

        /**
         * 问题id
         */
        public int questionId;

        /**
         * Parses a full emergency-end message from bytes.
         */
        public static SCLivePlutusQuizEmergencyEnded parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            Object result = PatchProxy.applyOneRefs(data, null, SCLivePlutusQuizEmergencyEnded.class, "5");
            if (result != PatchProxyResult.class) {
                return (SCLivePlutusQuizEmergencyEnded) result;
            }
            return MessageNano.mergeFrom(new SCLivePlutusQuizEmergencyEnded(), data);
        }

        /**
         * Resets questionId and drops the session reference.
         */
        public SCLivePlutusQuizEmergencyEnded clear() {
            session = null;
            questionId = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public int computeSerializedSize() {
            Object result = PatchProxy.apply(this, SCLivePlutusQuizEmergencyEnded.class, "3");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
            // Base-class count plus the session and questionId when present.
            int size = super.computeSerializedSize();
            if (session != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, session);
            }
            // questionId is an int sized as uint32, whereas the question messages carry it as a
            // long uint64; a negative int here takes 5 bytes.
            if (questionId != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(2, questionId);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // When PatchProxy handles the write, nothing below runs.
            if (PatchProxy.applyVoidOneRefs(output, this, SCLivePlutusQuizEmergencyEnded.class, "2")) {
                return;
            }
            if (session != null) {
                output.writeMessage(1, session);
            }
            if (questionId != 0) {
                output.writeUInt32(2, questionId);
            }
            super.writeTo(output);
        }

        @Override
        public SCLivePlutusQuizEmergencyEnded mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Merges the wire fields into this emergency-end message.
            Object result = PatchProxy.applyOneRefs(input, this, SCLivePlutusQuizEmergencyEnded.class, "4");
            if (result != PatchProxyResult.class) {
                return (SCLivePlutusQuizEmergencyEnded) result;
            }
            // An if-else chain with the same effect as a switch on the tag.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                } else if (tag == 10) {
                    if (session == null) {
                        session = new LivePlutusQuizSession();
                    }
                    input.readMessage(session);
                } else if (tag == 16) {
                    questionId = input.readUInt32();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }

        /**
         * Creates a fresh emergency-end message and reads it until readTag returns 0.
         */
        public static SCLivePlutusQuizEmergencyEnded parseFrom(CodedInputByteBufferNano input) throws IOException {
            Object result = PatchProxy.applyOneRefs(input, null, SCLivePlutusQuizEmergencyEnded.class, "6");
            if (result != PatchProxyResult.class) {
                return (SCLivePlutusQuizEmergencyEnded) result;
            }
            return new SCLivePlutusQuizEmergencyEnded().mergeFrom(input);
        }
    }
}
