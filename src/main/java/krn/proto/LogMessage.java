/*
 * Nano protobuf message with an on/off flag (field 1), a log tag string (field 2) and a 64-bit
 * timestamp (field 3). Defaults (FLAG_OFF, "" and 0) are neither counted nor written. Parsing
 * keeps only the flag values this class defines.
 */
package krn.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class LogMessage extends MessageNano {
    private static volatile LogMessage[] _emptyArray;

    public static final int FLAG_OFF = 0;
    public static final int FLAG_ON = 1;


    public int flag;

    public String logTag;

    public long timestamp;

    public LogMessage() {
        clear();
    }

    public LogMessage clear() {
        flag = FLAG_OFF;
        logTag = "";
        timestamp = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.flag != FLAG_OFF) {
            // FLAG_ON costs 2 bytes: one tag byte and one varint byte for the value 1.
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.flag);
        }
        if (!this.logTag.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.logTag);
        }
        // Plain int64 varint, so a negative timestamp costs 10 value bytes.
        if (this.timestamp != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(3, this.timestamp);
        }
        return size;
    }

    @Override
    public LogMessage mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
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
                // Tag 8 is field 1 with varint wire type 0. Only 0 and 1 are kept; any other
                // number is read and dropped, and flag keeps its earlier value. For example,
                // reading 5 after 1 leaves flag at FLAG_ON.
                case 8: {
                    int value = input.readInt32();
                    switch (value) {
                        case FLAG_OFF:
                        case FLAG_ON:
                            this.flag = value;
                            break;
                    }
                    break;
                }
                case 18: {
                    this.logTag = input.readString();
                    break;
                }
                // 24 = field 3 * 8 + wire type 0, read as a signed 64-bit varint.
                case 24: {
                    this.timestamp = input.readInt64();
                    break;
                }
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // FLAG_OFF is never written, and readers see a missing field 1 as FLAG_OFF.
        if (this.flag != FLAG_OFF) {
            output.writeInt32(1, this.flag);
        }
        if (!this.logTag.equals("")) {
            output.writeString(2, this.logTag);
        }
        if (this.timestamp != 0L) {
            output.writeInt64(3, this.timestamp);
        }
        super.writeTo(output);
    }
}
