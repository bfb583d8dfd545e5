/*
 * Nano protobuf message with one key string as field 1 and one value string as field 2. It uses
 * the same rule as the other messages here, where an empty string means absent. ReportMessage
 * holds a single instance as field 3.
 */
package krn.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class KeyValueMessage extends MessageNano {
    private static volatile KeyValueMessage[] _emptyArray;


    public String key;

    public String value;

    public KeyValueMessage() {
        clear();
    }

    public KeyValueMessage clear() {
        key = "";
        value = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // An empty key or value is not counted or written. Example: key "k" costs 1 tag byte + 1
        // length byte + 1 = 3.
        if (!this.key.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.key);
        }
        if (!this.value.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.value);
        }
        return size;
    }

    @Override
    public KeyValueMessage mergeFrom(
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
                // 10 and 18 are fields 1 and 2 with the length-delimited wire type (field * 8 +
                // 2). A repeated key or value overwrites the earlier one.
                case 10: {
                    this.key = input.readString();
                    break;
                }
                case 18: {
                    this.value = input.readString();
                    break;
                }
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Must skip the same fields as computeSerializedSize, since a nesting message writes that
        // size before these bytes.
        if (!this.key.equals("")) {
            output.writeString(1, this.key);
        }
        if (!this.value.equals("")) {
            output.writeString(2, this.value);
        }
        super.writeTo(output);
    }
}
