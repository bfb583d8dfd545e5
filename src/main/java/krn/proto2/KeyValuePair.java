/*
 * Protocol-buffer nano message with a string key at field 1 and a string value at field 2, each
 * omitted when empty. Its wire layout is the same as PageMeta's, so bytes written from one parse
 * into the other.
 */
package krn.proto2;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class KeyValuePair extends MessageNano {

  private static volatile KeyValuePair[] cache;

  public String key;

  public String value;

  public KeyValuePair() {
    clear();
  }

  public KeyValuePair clear() {
    key = "";
    value = "";
    cachedSize = -1;
    return this;
  }

  @Override
  public int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.key.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.key);
    }
    if (!this.value.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.value);
    }
    return size;
  }

  @Override
  public KeyValuePair mergeFrom(CodedInputByteBufferNano input) throws IOException {
    // Tags 10 and 18 are fields 1 and 2 as length-delimited strings. A repeated tag overwrites the
    // earlier value, and tag 0 ends the loop.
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
    // An empty key or value writes nothing, so an all-empty pair contributes no bytes of its own.
    if (!this.key.equals("")) {
      output.writeString(1, this.key);
    }
    if (!this.value.equals("")) {
      output.writeString(2, this.value);
    }
    super.writeTo(output);
  }
}
