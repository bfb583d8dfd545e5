/*
 * Protocol-buffer nano message describing one bundle resource: six string fields plus an optional
 * nested BundleDetail at field 3. A null detail means absent, so it is neither sized nor written,
 * and empty strings are likewise omitted. mergeFrom fills fields from tags until end of input.
 */
package krn.proto2;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class BundleResource extends MessageNano {

  private static volatile BundleResource[] cache;

  public String name;

  public String type;

  public BundleDetail detail;

  public String url;

  public String md5;

  public String path;

  public String extra;

  public BundleResource() {
    clear();
  }

  /**
   * detail goes back to null rather than to an empty BundleDetail, so a cleared resource encodes
   * without field 3. The strings must stay non-null because the size and write paths call equals
   * on them.
   */
  public BundleResource clear() {
    name = "";
    type = "";
    detail = null;
    url = "";
    md5 = "";
    path = "";
    extra = "";
    cachedSize = -1;
    return this;
  }

  @Override
  public int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.name.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
    }
    if (!this.type.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.type);
    }
    // The message size covers the tag, the length prefix and the nested BundleDetail's own
    // computed bytes.
    if (this.detail != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(3, this.detail);
    }
    if (!this.url.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(4, this.url);
    }
    if (!this.md5.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(5, this.md5);
    }
    if (!this.path.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(6, this.path);
    }
    if (!this.extra.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(7, this.extra);
    }
    return size;
  }

  @Override
  public BundleResource mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.name = input.readString();
          break;
        }
        case 18: {
          this.type = input.readString();
          break;
        }
        // Tag 26 is field 3 length-delimited. An existing detail is reused, so a second occurrence
        // of field 3 merges into the first rather than replacing it; a fresh one is created only
        // when none exists.
        case 26: {
          if (this.detail == null) {
            this.detail = new BundleDetail();
          }
          input.readMessage(this.detail);
          break;
        }
        case 34: {
          this.url = input.readString();
          break;
        }
        case 42: {
          this.md5 = input.readString();
          break;
        }
        case 50: {
          this.path = input.readString();
          break;
        }
        case 58: {
          this.extra = input.readString();
          break;
        }
      }
    }
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // Write order and skip tests mirror computeSerializedSize, so the written byte count equals
    // the computed size.
    if (!this.name.equals("")) {
      output.writeString(1, this.name);
    }
    if (!this.type.equals("")) {
      output.writeString(2, this.type);
    }
    if (this.detail != null) {
      output.writeMessage(3, this.detail);
    }
    if (!this.url.equals("")) {
      output.writeString(4, this.url);
    }
    if (!this.md5.equals("")) {
      output.writeString(5, this.md5);
    }
    if (!this.path.equals("")) {
      output.writeString(6, this.path);
    }
    if (!this.extra.equals("")) {
      output.writeString(7, this.extra);
    }
    super.writeTo(output);
  }
}
