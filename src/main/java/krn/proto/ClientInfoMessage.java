/*
 * Nano protobuf message holding eight client-description strings as fields 1 to 8. clear resets
 * each string to "" and marks the cached size stale. computeSerializedSize and writeTo walk the
 * same fields in the same order and skip any that equal "", so the byte count matches what is
 * written. mergeFrom reads tags until the end of input and overwrites a field each time its tag
 * appears. ReportMessage nests it as field 1.
 */
package krn.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ClientInfoMessage extends MessageNano {
    private static volatile ClientInfoMessage[] _emptyArray;


    public String appVersion;

    public String bundleName;

    public String bundleVersion;

    public String platform;

    public String deviceModel;

    public String osVersion;

    public String networkType;

    public String pageUrl;

    /**
     * Calling clear here makes every field start as "" rather than null. The equals("") checks
     * below call a method on each field and would throw on null, so fields must not be set to
     * null.
     */
    public ClientInfoMessage() {
        clear();
    }

    public ClientInfoMessage clear() {
        appVersion = "";
        bundleName = "";
        bundleVersion = "";
        platform = "";
        deviceModel = "";
        osVersion = "";
        networkType = "";
        pageUrl = "";
        // -1 marks the size cache as not computed, so the next size query recomputes it.
        cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // An empty string is the default and costs no bytes, and a reader sees a missing field as
        // "" anyway. Example: appVersion "abc" adds 1 tag byte + 1 length byte + 3 bytes = 5.
        if (!this.appVersion.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.appVersion);
        }
        if (!this.bundleName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.bundleName);
        }
        if (!this.bundleVersion.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.bundleVersion);
        }
        if (!this.platform.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.platform);
        }
        if (!this.deviceModel.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.deviceModel);
        }
        if (!this.osVersion.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, this.osVersion);
        }
        if (!this.networkType.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(7, this.networkType);
        }
        if (!this.pageUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(8, this.pageUrl);
        }
        return size;
    }

    @Override
    public ClientInfoMessage mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // readTag returns 0 at the end of input, which ends the loop through case 0.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Unknown tags are skipped. parseUnknownField returns false on an end-group
                    // tag, which also ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Each tag is field number * 8 + wire type 2 (length-delimited), so 10 is field 1
                // and 66 is field 8. If a field repeats in the input, the last value wins.
                case 10: {
                    this.appVersion = input.readString();
                    break;
                }
                case 18: {
                    this.bundleName = input.readString();
                    break;
                }
                case 26: {
                    this.bundleVersion = input.readString();
                    break;
                }
                case 34: {
                    this.platform = input.readString();
                    break;
                }
                case 42: {
                    this.deviceModel = input.readString();
                    break;
                }
                case 50: {
                    this.osVersion = input.readString();
                    break;
                }
                case 58: {
                    this.networkType = input.readString();
                    break;
                }
                case 66: {
                    this.pageUrl = input.readString();
                    break;
                }
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Uses the same skip rule and field order as computeSerializedSize. When this message is
        // nested, its size is written as a length prefix, so the two methods must stay in step.
        if (!this.appVersion.equals("")) {
            output.writeString(1, this.appVersion);
        }
        if (!this.bundleName.equals("")) {
            output.writeString(2, this.bundleName);
        }
        if (!this.bundleVersion.equals("")) {
            output.writeString(3, this.bundleVersion);
        }
        if (!this.platform.equals("")) {
            output.writeString(4, this.platform);
        }
        if (!this.deviceModel.equals("")) {
            output.writeString(5, this.deviceModel);
        }
        if (!this.osVersion.equals("")) {
            output.writeString(6, this.osVersion);
        }
        if (!this.networkType.equals("")) {
            output.writeString(7, this.networkType);
        }
        if (!this.pageUrl.equals("")) {
            output.writeString(8, this.pageUrl);
        }
        super.writeTo(output);
    }
}
