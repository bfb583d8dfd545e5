/*
 * Protocol-buffer nano message for a page's configuration: eight strings and an optional
 * KeyValuePair header at field 3. Fields left at their defaults, meaning empty strings or a null
 * header, are neither counted nor written. computeSerializedSize and writeTo walk fields 1 to 9 in
 * the same order, so the size matches the output. mergeFrom assigns each known tag and skips the
 * rest.
 */
package krn.proto2;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class PageConfig extends MessageNano {

  private static volatile PageConfig[] cache;

  public String pageName;

  public String pageTitle;

  public KeyValuePair header;

  public String route;

  public String query;

  public String body;

  public String footer;

  public String theme;

  public String version;

  public PageConfig() {
    clear();
  }

  /**
   * header is reset to null rather than to an empty pair, so a cleared config carries no field 3.
   * The strings are set to empty because the later equals calls would fail on null.
   */
  public PageConfig clear() {
    pageName = "";
    pageTitle = "";
    header = null;
    route = "";
    query = "";
    body = "";
    footer = "";
    theme = "";
    version = "";
    cachedSize = -1;
    return this;
  }

  @Override
  public int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.pageName.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.pageName);
    }
    if (!this.pageTitle.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.pageTitle);
    }
    // A header that is present but holds two empty strings is still counted, as a field 3 entry
    // with length 0.
    if (this.header != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(3, this.header);
    }
    if (!this.route.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(4, this.route);
    }
    if (!this.query.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(5, this.query);
    }
    if (!this.body.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(6, this.body);
    }
    if (!this.footer.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(7, this.footer);
    }
    if (!this.theme.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(8, this.theme);
    }
    if (!this.version.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(9, this.version);
    }
    return size;
  }

  @Override
  public PageConfig mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default: {
          // parseUnknownField skips a tag this message does not know and returns false on an
          // end-group tag, which stops the merge early.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        case 10: {
          this.pageName = input.readString();
          break;
        }
        case 18: {
          this.pageTitle = input.readString();
          break;
        }
        // Tag 26 is field 3 length-delimited (3<<3|2). A header that is already present is merged
        // into, so split occurrences combine field by field.
        case 26: {
          if (this.header == null) {
            this.header = new KeyValuePair();
          }
          input.readMessage(this.header);
          break;
        }
        case 34: {
          this.route = input.readString();
          break;
        }
        case 42: {
          this.query = input.readString();
          break;
        }
        case 50: {
          this.body = input.readString();
          break;
        }
        case 58: {
          this.footer = input.readString();
          break;
        }
        // 66 and 74 are fields 8 and 9 (8<<3|2 and 9<<3|2), holding theme and version.
        case 66: {
          this.theme = input.readString();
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
    // The order and skip conditions here must stay in step with computeSerializedSize.
    if (!this.pageName.equals("")) {
      output.writeString(1, this.pageName);
    }
    if (!this.pageTitle.equals("")) {
      output.writeString(2, this.pageTitle);
    }
    if (this.header != null) {
      output.writeMessage(3, this.header);
    }
    if (!this.route.equals("")) {
      output.writeString(4, this.route);
    }
    if (!this.query.equals("")) {
      output.writeString(5, this.query);
    }
    if (!this.body.equals("")) {
      output.writeString(6, this.body);
    }
    if (!this.footer.equals("")) {
      output.writeString(7, this.footer);
    }
    if (!this.theme.equals("")) {
      output.writeString(8, this.theme);
    }
    if (!this.version.equals("")) {
      output.writeString(9, this.version);
    }
    super.writeTo(output);
  }
}
