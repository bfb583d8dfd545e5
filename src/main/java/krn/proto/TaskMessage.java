/*
 * Nano protobuf message for one task record. It holds a stage code from 0 to 7 (field 1), three
 * strings named tag, message and detail (fields 2 to 4), and a raw byte payload (field 5).
 * Defaults (STAGE_0, "" and an empty payload) are skipped in both the size and the output.
 * ReportMessage holds one instance in its metrics field.
 */
package krn.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class TaskMessage extends MessageNano {
    private static volatile TaskMessage[] _emptyArray;

    public static final int STAGE_0 = 0;
    public static final int STAGE_1 = 1;
    public static final int STAGE_2 = 2;
    public static final int STAGE_3 = 3;
    public static final int STAGE_4 = 4;
    public static final int STAGE_5 = 5;
    public static final int STAGE_6 = 6;
    public static final int STAGE_7 = 7;


    public int stage;

    public String tag;

    public String message;

    public String detail;

    public byte[] payload;

    public TaskMessage() {
        clear();
    }

    public TaskMessage clear() {
        stage = STAGE_0;
        tag = "";
        message = "";
        detail = "";
        // The shared empty array is the payload default. payload is expected to stay non-null,
        // since the size and write paths pass it on after a content check.
        payload = WireFormatNano.EMPTY_BYTES;
        cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.stage != STAGE_0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.stage);
        }
        if (!this.tag.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.tag);
        }
        if (!this.message.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.message);
        }
        if (!this.detail.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.detail);
        }
        // Arrays.equals compares contents, so any zero-length array counts as absent, not just the
        // shared constant. Example: a 3-byte payload adds 1 tag byte + 1 length byte + 3 = 5
        // bytes.
        if (!Arrays.equals(this.payload, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(5, this.payload);
        }
        return size;
    }

    @Override
    public TaskMessage mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // This local tag hides the tag field inside mergeFrom, so the field is reached as
            // this.tag.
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
                // Tag 8 is field 1, varint. Stages 0 to 7 are kept; any other number is dropped
                // and stage keeps its earlier value. For example, reading 9 leaves it unchanged.
                case 8: {
                    int value = input.readInt32();
                    switch (value) {
                        case STAGE_0:
                        case STAGE_1:
                        case STAGE_2:
                        case STAGE_3:
                        case STAGE_4:
                        case STAGE_5:
                        case STAGE_6:
                        case STAGE_7:
                            this.stage = value;
                            break;
                    }
                    break;
                }
                case 18: {
                    this.tag = input.readString();
                    break;
                }
                case 26: {
                    this.message = input.readString();
                    break;
                }
                case 34: {
                    this.detail = input.readString();
                    break;
                }
                // 42 = field 5 * 8 + 2. readBytes supplies the payload bytes, which replace any
                // earlier array.
                case 42: {
                    this.payload = input.readBytes();
                    break;
                }
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // STAGE_0 is the default and is never written, so a reader sees a missing field 1 as
        // STAGE_0.
        if (this.stage != STAGE_0) {
            output.writeInt32(1, this.stage);
        }
        if (!this.tag.equals("")) {
            output.writeString(2, this.tag);
        }
        if (!this.message.equals("")) {
            output.writeString(3, this.message);
        }
        if (!this.detail.equals("")) {
            output.writeString(4, this.detail);
        }
        if (!Arrays.equals(this.payload, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(5, this.payload);
        }
        super.writeTo(output);
    }
}
