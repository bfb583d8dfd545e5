/*
 * Nano protobuf message for one page event. It holds a type code (field 1, one of NONE, START, END
 * or ERROR), a timestamp (field 2), a name (field 3) and an elapsed time (field 4). Default values
 * are not written, and the two longs go on the wire as unsigned 64-bit varints.
 */
package krn.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class PageEventMessage extends MessageNano {
    private static volatile PageEventMessage[] _emptyArray;

    public static final int NONE = 0;
    public static final int START = 1;
    public static final int END = 2;
    public static final int ERROR = 3;


    public int type;

    public long timestamp;

    public String name;

    public long elapsedMillis;

    public PageEventMessage() {
        clear();
    }

    public PageEventMessage clear() {
        type = NONE;
        timestamp = 0L;
        name = "";
        elapsedMillis = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.type != NONE) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
        }
        if (this.timestamp != 0L) {
            // The long is encoded as unsigned. A negative value takes 10 bytes, and readUInt64
            // returns the same bit pattern, so it reads back as the same negative long.
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.timestamp);
        }
        // Example: name "load" costs 1 tag byte + 1 length byte + 4 = 6 bytes.
        if (!this.name.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.name);
        }
        if (this.elapsedMillis != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(4, this.elapsedMillis);
        }
        return size;
    }

    @Override
    public PageEventMessage mergeFrom(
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
                // Tag 8 is field 1, varint. Values 0 to 3 are kept; any other value is dropped and
                // type keeps its earlier value.
                case 8: {
                    int value = input.readInt32();
                    switch (value) {
                        case NONE:
                        case START:
                        case END:
                        case ERROR:
                            this.type = value;
                            break;
                    }
                    break;
                }
                // 16 = field 2 * 8 + wire type 0.
                case 16: {
                    this.timestamp = input.readUInt64();
                    break;
                }
                case 26: {
                    this.name = input.readString();
                    break;
                }
                // 32 = field 4 * 8 + wire type 0. elapsedMillis comes back as a signed long
                // holding the unsigned bits.
                case 32: {
                    this.elapsedMillis = input.readUInt64();
                    break;
                }
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // NONE is the default and is never written, so an event with no type reads back as NONE.
        if (this.type != NONE) {
            output.writeInt32(1, this.type);
        }
        if (this.timestamp != 0L) {
            output.writeUInt64(2, this.timestamp);
        }
        if (!this.name.equals("")) {
            output.writeString(3, this.name);
        }
        if (this.elapsedMillis != 0L) {
            output.writeUInt64(4, this.elapsedMillis);
        }
        super.writeTo(output);
    }
}
