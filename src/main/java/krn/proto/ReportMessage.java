/*
 * Nano protobuf envelope gathering one report: seven nested messages as fields 1 to 7, and two
 * strings, sessionId and pageId, as fields 8 and 9. A nested field is absent when null; mergeFrom
 * creates it the first time its tag appears and merges into it afterwards. Strings follow the rule
 * that empty means absent. Field names and types don't line up one to one: metrics holds a
 * TaskMessage and timing holds a MetricsMessage.
 */
package krn.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ReportMessage extends MessageNano {
    private static volatile ReportMessage[] _emptyArray;


    /**
     * null means field 1 is absent; clear leaves it null until parsing or a caller sets it.
     */
    public ClientInfoMessage clientInfo;

    public StageInfoMessage stageInfo;

    public KeyValueMessage extras;


    public TaskMessage metrics;

    public MetricsMessage timing;

    public LogMessage logs;

    public PageEventMessage pageEvent;

    public String sessionId;

    public String pageId;

    public ReportMessage() {
        clear();
    }

    public ReportMessage clear() {
        // Clearing drops the nested references rather than clearing the nested objects, so any
        // other holder of those objects keeps its data.
        clientInfo = null;
        stageInfo = null;
        extras = null;
        metrics = null;
        timing = null;
        logs = null;
        pageEvent = null;
        sessionId = "";
        pageId = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // A nested message costs its tag byte, a varint length and its own computeSerializedSize.
        // Example: clientInfo with only appVersion "abc" is 5 bytes inside, so it adds 1 + 1 + 5 =
        // 7.
        if (this.clientInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.clientInfo);
        }
        if (this.stageInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.stageInfo);
        }
        if (this.extras != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, this.extras);
        }
        if (this.metrics != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, this.metrics);
        }
        if (this.timing != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(5, this.timing);
        }
        if (this.logs != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(6, this.logs);
        }
        if (this.pageEvent != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(7, this.pageEvent);
        }
        // This sessionId (field 8) is separate from MetricsMessage.sessionId; neither is copied
        // into the other.
        if (!this.sessionId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(8, this.sessionId);
        }
        if (!this.pageId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(9, this.pageId);
        }
        return size;
    }

    @Override
    public ReportMessage mergeFrom(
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
                case 10: {
                    // Reusing an existing sub-message makes a repeated field 1 merge into it.
                    // Strings present in the later copy overwrite the earlier ones, and those
                    // absent keep their earlier values.
                    if (this.clientInfo == null) {
                        this.clientInfo = new ClientInfoMessage();
                    }
                    // readMessage reads the length prefix and runs the nested mergeFrom over only
                    // that many bytes.
                    input.readMessage(this.clientInfo);
                    break;
                }
                case 18: {
                    if (this.stageInfo == null) {
                        this.stageInfo = new StageInfoMessage();
                    }
                    input.readMessage(this.stageInfo);
                    break;
                }
                case 26: {
                    if (this.extras == null) {
                        this.extras = new KeyValueMessage();
                    }
                    input.readMessage(this.extras);
                    break;
                }
                case 34: {
                    if (this.metrics == null) {
                        this.metrics = new TaskMessage();
                    }
                    input.readMessage(this.metrics);
                    break;
                }
                // Tag 42 fills timing with a MetricsMessage, not metrics.
                case 42: {
                    if (this.timing == null) {
                        this.timing = new MetricsMessage();
                    }
                    input.readMessage(this.timing);
                    break;
                }
                case 50: {
                    if (this.logs == null) {
                        this.logs = new LogMessage();
                    }
                    input.readMessage(this.logs);
                    break;
                }
                case 58: {
                    if (this.pageEvent == null) {
                        this.pageEvent = new PageEventMessage();
                    }
                    input.readMessage(this.pageEvent);
                    break;
                }
                // Tags 66 and 74 are fields 8 and 9. These strings are replaced, not merged.
                case 66: {
                    this.sessionId = input.readString();
                    break;
                }
                case 74: {
                    this.pageId = input.readString();
                    break;
                }
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Nested messages are written with a length prefix taken from their serialized size. Any
        // change to what a nested class skips must therefore match in that class's
        // computeSerializedSize.
        if (this.clientInfo != null) {
            output.writeMessage(1, this.clientInfo);
        }
        if (this.stageInfo != null) {
            output.writeMessage(2, this.stageInfo);
        }
        if (this.extras != null) {
            output.writeMessage(3, this.extras);
        }
        if (this.metrics != null) {
            output.writeMessage(4, this.metrics);
        }
        if (this.timing != null) {
            output.writeMessage(5, this.timing);
        }
        if (this.logs != null) {
            output.writeMessage(6, this.logs);
        }
        if (this.pageEvent != null) {
            output.writeMessage(7, this.pageEvent);
        }
        if (!this.sessionId.equals("")) {
            output.writeString(8, this.sessionId);
        }
        if (!this.pageId.equals("")) {
            output.writeString(9, this.pageId);
        }
        super.writeTo(output);
    }
}
