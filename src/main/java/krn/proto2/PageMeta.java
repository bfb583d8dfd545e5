/*
 * Protocol-buffer nano message with a string key at field 1 and a string value at field 2, each
 * left out of the encoding when empty. PageInfo nests it as its meta field.
 */
package krn.proto2;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class PageMeta extends MessageNano {

  private static volatile PageMeta[] cache;

  public String key;

  public String value;

  public PageMeta() {
    clear();
  }

  /**
   * Both strings start empty, never null, because the size and write methods call equals on them.
   */
  public PageMeta clear() {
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
  public PageMeta mergeFrom(CodedInputByteBufferNano input) throws IOException {
    // Tags 10 and 18 decode fields 1 and 2; a later occurrence of either overwrites the earlier
    // string, and tag 0 returns at end of input.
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
    if (!this.key.equals("")) {
      output.writeString(1, this.key);
    }
    if (!this.value.equals("")) {
      output.writeString(2, this.value);
    }
    super.writeTo(output);
  }
}
