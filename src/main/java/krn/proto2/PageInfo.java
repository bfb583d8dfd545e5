/*
 * Protocol-buffer nano message describing a page: eight strings and an optional nested PageMeta at
 * field 3. Defaults are skipped when sizing and writing, and fields go out in number order from 1
 * to 9. mergeFrom assigns each known tag until end of input.
 */
package krn.proto2;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class PageInfo extends MessageNano {

  private static volatile PageInfo[] cache;

  public String name;

  public String title;

  public PageMeta meta;

  public String link;

  public String target;

  public String description;

  public String tag;

  public String banner;

  public String version;

  public PageInfo() {
    clear();
  }

  /**
   * meta becomes null, so field 3 is absent until a meta is set or parsed; a cachedSize of -1
   * forces the next size request to recompute.
   */
  public PageInfo clear() {
    name = "";
    title = "";
    meta = null;
    link = "";
    target = "";
    description = "";
    tag = "";
    banner = "";
    version = "";
    cachedSize = -1;
    return this;
  }

  @Override
  public int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.name.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
    }
    if (!this.title.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.title);
    }
    // A non-null meta is counted even if both its strings are empty, costing a tag byte and a zero
    // length byte.
    if (this.meta != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(3, this.meta);
    }
    if (!this.link.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(4, this.link);
    }
    if (!this.target.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(5, this.target);
    }
    if (!this.description.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(6, this.description);
    }
    if (!this.tag.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(7, this.tag);
    }
    if (!this.banner.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(8, this.banner);
    }
    if (!this.version.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(9, this.version);
    }
    return size;
  }

  @Override
  public PageInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      // The local tag hides the tag field, so the field 7 branch below must write through
      // this.tag.
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default: {
          // Unknown fields are skipped; when parseUnknownField returns false, as on an end-group
          // tag, the merge returns early.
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
          this.title = input.readString();
          break;
        }
        // Field 3 arrives as tag 26; an existing meta is merged into rather than replaced.
        case 26: {
          if (this.meta == null) {
            this.meta = new PageMeta();
          }
          input.readMessage(this.meta);
          break;
        }
        case 34: {
          this.link = input.readString();
          break;
        }
        case 42: {
          this.target = input.readString();
          break;
        }
        case 50: {
          this.description = input.readString();
          break;
        }
        // Tag 58 is field 7 (7<<3|2); the this. prefix is needed because the bare name refers to
        // the int loop variable.
        case 58: {
          this.tag = input.readString();
          break;
        }
        case 66: {
          this.banner = input.readString();
          break;
        }
        case 74: {
          this.version = input.readString();
          break;
        }
      }
    }
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // Same order and skip rules as computeSerializedSize, so the bytes written match the computed
    // size.
    if (!this.name.equals("")) {
      output.writeString(1, this.name);
    }
    if (!this.title.equals("")) {
      output.writeString(2, this.title);
    }
    if (this.meta != null) {
      output.writeMessage(3, this.meta);
    }
    if (!this.link.equals("")) {
      output.writeString(4, this.link);
    }
    if (!this.target.equals("")) {
      output.writeString(5, this.target);
    }
    if (!this.description.equals("")) {
      output.writeString(6, this.description);
    }
    if (!this.tag.equals("")) {
      output.writeString(7, this.tag);
    }
    if (!this.banner.equals("")) {
      output.writeString(8, this.banner);
    }
    if (!this.version.equals("")) {
      output.writeString(9, this.version);
    }
    super.writeTo(output);
  }
}
