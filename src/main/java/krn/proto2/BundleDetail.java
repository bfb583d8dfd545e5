/*
 * Protocol-buffer nano message holding one bundle's descriptive fields: five strings plus a
 * category code and a priority code. clear sets every field to its default. computeSerializedSize
 * and writeTo both skip any field still at that default, and both visit fields 1 to 7 in the same
 * order. mergeFrom reads tags until end of input and keeps only category and priority values
 * inside their declared ranges.
 */
package krn.proto2;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class BundleDetail extends MessageNano {

  public static final int PRIORITY_0 = 0;

  public static final int PRIORITY_1 = 1;

  public static final int PRIORITY_2 = 2;

  public static final int CATEGORY_0 = 0;

  public static final int CATEGORY_1 = 1;

  public static final int CATEGORY_2 = 2;

  public static final int CATEGORY_3 = 3;

  public static final int CATEGORY_4 = 4;

  public static final int CATEGORY_5 = 5;

  public static final int CATEGORY_6 = 6;

  public static final int CATEGORY_7 = 7;

  public static final int CATEGORY_8 = 8;

  public static final int CATEGORY_9 = 9;

  public static final int CATEGORY_10 = 10;

  public static final int CATEGORY_11 = 11;

  public static final int CATEGORY_12 = 12;

  private static volatile BundleDetail[] cache;

  public String id;

  public String label;

  // 取值 CATEGORY_0 至 CATEGORY_12，其他值解析时被忽略
  public int category;

  // 取值 PRIORITY_0 至 PRIORITY_2，其他值解析时被忽略
  public int priority;

  public String summary;

  public String iconUrl;

  public String remark;

  public BundleDetail() {
    clear();
  }

  /**
   * Resets the strings to empty and the codes to 0; a cachedSize of -1 tells the nano runtime the
   * serialized size must be recomputed. The constructor relies on this so that no string field
   * starts null, which the equals checks below need.
   */
  public BundleDetail clear() {
    id = "";
    label = "";
    category = 0;
    priority = 0;
    summary = "";
    iconUrl = "";
    remark = "";
    cachedSize = -1;
    return this;
  }

  @Override
  public int computeSerializedSize() {
    // A field equal to its default adds no bytes, so an all-default message sizes to the base
    // amount only. This skipping must match writeTo exactly, or the written length disagrees with
    // the computed one.
    int size = super.computeSerializedSize();
    if (!this.id.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.id);
    }
    if (!this.label.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.label);
    }
    if (this.category != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(3, this.category);
    }
    if (this.priority != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(4, this.priority);
    }
    if (!this.summary.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(5, this.summary);
    }
    if (!this.iconUrl.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(6, this.iconUrl);
    }
    if (!this.remark.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(7, this.remark);
    }
    return size;
  }

  @Override
  public BundleDetail mergeFrom(CodedInputByteBufferNano input) throws IOException {
    // Each tag is the field number shifted left three bits plus the wire type: 10 is field 1
    // length-delimited (1<<3|2) and 24 is field 3 varint (3<<3|0). Tag 0 marks end of input.
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default: {
          // Unrecognised tags are skipped; parseUnknownField returns false on an end-group tag,
          // which ends the merge.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        case 10: {
          this.id = input.readString();
          break;
        }
        case 18: {
          this.label = input.readString();
          break;
        }
        case 24: {
          int value = input.readInt32();
          // An out-of-range code, say 13, is read and dropped, so category keeps whatever value it
          // held before this tag.
          switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
              this.category = value;
              break;
          }
          break;
        }
        case 32: {
          int value = input.readInt32();
          switch (value) {
            case 0:
            case 1:
            case 2:
              this.priority = value;
              break;
          }
          break;
        }
        case 42: {
          this.summary = input.readString();
          break;
        }
        case 50: {
          this.iconUrl = input.readString();
          break;
        }
        case 58: {
          this.remark = input.readString();
          break;
        }
      }
    }
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // Fields go out in ascending number order with the same default-skipping tests as
    // computeSerializedSize.
    if (!this.id.equals("")) {
      output.writeString(1, this.id);
    }
    if (!this.label.equals("")) {
      output.writeString(2, this.label);
    }
    if (this.category != 0) {
      output.writeInt32(3, this.category);
    }
    if (this.priority != 0) {
      output.writeInt32(4, this.priority);
    }
    if (!this.summary.equals("")) {
      output.writeString(5, this.summary);
    }
    if (!this.iconUrl.equals("")) {
      output.writeString(6, this.iconUrl);
    }
    if (!this.remark.equals("")) {
      output.writeString(7, this.remark);
    }
    super.writeTo(output);
  }
}
