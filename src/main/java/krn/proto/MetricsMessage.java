/*
 * Nano protobuf message with six strings as fields 1 to 6 and two doubles, startMs and endMs, as
 * fields 7 and 8. Strings equal to "" and doubles whose bits equal 0.0 are left out of both the
 * size and the output. mergeFrom overwrites each field as its tag arrives. ReportMessage holds one
 * instance in its timing field.
 */
package krn.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class MetricsMessage extends MessageNano {
    private static volatile MetricsMessage[] _emptyArray;


    public String sceneName;

    public String moduleName;

    public String bundleUrl;

    public String sessionId;

    public String source;

    public String error;

    public double startMs;

    public double endMs;

    public MetricsMessage() {
        clear();
    }

    /**
     * Resets the doubles to +0.0, the one value the bit checks below treat as absent.
     */
    public MetricsMessage clear() {
        sceneName = "";
        moduleName = "";
        bundleUrl = "";
        sessionId = "";
        source = "";
        error = "";
        startMs = 0.0D;
        endMs = 0.0D;
        cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.sceneName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.sceneName);
        }
        if (!this.moduleName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.moduleName);
        }
        if (!this.bundleUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.bundleUrl);
        }
        if (!this.sessionId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.sessionId);
        }
        if (!this.source.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.source);
        }
        // error is a plain string; "" means no error and adds nothing to the size.
        if (!this.error.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, this.error);
        }
        // Bits are compared rather than values. -0.0 has different bits from 0.0, so it is kept.
        // NaN, which never equals anything, is kept too. Each double present costs 9 bytes: 1 tag
        // byte + 8 fixed bytes.
        if (Double.doubleToLongBits(this.startMs) != Double.doubleToLongBits(0.0D)) {
            size += CodedOutputByteBufferNano.computeDoubleSize(7, this.startMs);
        }
        if (Double.doubleToLongBits(this.endMs) != Double.doubleToLongBits(0.0D)) {
            size += CodedOutputByteBufferNano.computeDoubleSize(8, this.endMs);
        }
        return size;
    }

    @Override
    public MetricsMessage mergeFrom(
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
                // String fields 1 to 6 use tags 10 to 50 in steps of 8 (field * 8 + 2).
                case 10: {
                    this.sceneName = input.readString();
                    break;
                }
                case 18: {
                    this.moduleName = input.readString();
                    break;
                }
                case 26: {
                    this.bundleUrl = input.readString();
                    break;
                }
                case 34: {
                    this.sessionId = input.readString();
                    break;
                }
                case 42: {
                    this.source = input.readString();
                    break;
                }
                case 50: {
                    this.error = input.readString();
                    break;
                }
                // Doubles use wire type 1 (fixed 64-bit): 57 = 7 * 8 + 1 for startMs and 65 = 8 *
                // 8 + 1 for endMs.
                case 57: {
                    this.startMs = input.readDouble();
                    break;
                }
                case 65: {
                    this.endMs = input.readDouble();
                    break;
                }
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields are written in number order, 1 to 8. Any change to the skip rules here must also
        // be made in computeSerializedSize, or the length prefix in a nesting ReportMessage will
        // not match these bytes.
        if (!this.sceneName.equals("")) {
            output.writeString(1, this.sceneName);
        }
        if (!this.moduleName.equals("")) {
            output.writeString(2, this.moduleName);
        }
        if (!this.bundleUrl.equals("")) {
            output.writeString(3, this.bundleUrl);
        }
        if (!this.sessionId.equals("")) {
            output.writeString(4, this.sessionId);
        }
        if (!this.source.equals("")) {
            output.writeString(5, this.source);
        }
        if (!this.error.equals("")) {
            output.writeString(6, this.error);
        }
        // Same bit test as computeSerializedSize, so a -0.0 start time is both counted and
        // written.
        if (Double.doubleToLongBits(this.startMs) != Double.doubleToLongBits(0.0D)) {
            output.writeDouble(7, this.startMs);
        }
        if (Double.doubleToLongBits(this.endMs) != Double.doubleToLongBits(0.0D)) {
            output.writeDouble(8, this.endMs);
        }
        super.writeTo(output);
    }
}
