/*
 * Protocol-buffer nano message holding at most one of three alternatives: a PageInfo at field 1, a
 * PageConfig at field 2 or a BundleResource at field 3. kind records which one content holds.
 * Sizing, writing and parsing all branch on kind and cast content to MessageNano.
 */
package krn.proto2;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Payload extends MessageNano {

  public static final int CASE_FIRST = 1;

  public static final int CASE_SECOND = 2;

  public static final int CASE_THIRD = 3;

  private static volatile Payload[] cache;

  // content 中所存消息的字段号，0 表示为空
  private int kind = 0;

  /**
   * Holds the PageInfo, PageConfig or BundleResource that matches kind, or null when kind is 0.
   */
  private Object content;

  public Payload() {
    clear();
  }

  public Payload clear() {
    clearContent();
    cachedSize = -1;
    return this;
  }

  @Override
  public int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // Only the branch whose number equals kind can match, so either one alternative or none is
    // counted.
    if (kind == CASE_FIRST) {
      size += CodedOutputByteBufferNano.computeMessageSize(1, (MessageNano) content);
    }
    if (kind == CASE_SECOND) {
      size += CodedOutputByteBufferNano.computeMessageSize(2, (MessageNano) content);
    }
    if (kind == CASE_THIRD) {
      size += CodedOutputByteBufferNano.computeMessageSize(3, (MessageNano) content);
    }
    return size;
  }

  @Override
  public Payload mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          // A fresh PageInfo replaces content unless one is already held. So field 1 arriving
          // after field 3 discards the BundleResource, while two field 1 entries merge into one
          // PageInfo.
          if (kind != CASE_FIRST) {
            content = new PageInfo();
          }
          input.readMessage((MessageNano) content);
          kind = CASE_FIRST;
          break;
        }
        case 18: {
          if (kind != CASE_SECOND) {
            content = new PageConfig();
          }
          input.readMessage((MessageNano) content);
          kind = CASE_SECOND;
          break;
        }
        case 26: {
          if (kind != CASE_THIRD) {
            content = new BundleResource();
          }
          input.readMessage((MessageNano) content);
          kind = CASE_THIRD;
          break;
        }
      }
    }
  }

  /**
   * Drops the marker and the held message together, so kind 0 never pairs with stale content.
   */
  public Payload clearContent() {
    kind = 0;
    content = null;
    return this;
  }

  /**
   * Returns one of the CASE constants, or 0 when nothing is set.
   */
  public int getKind() {
    return kind;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (kind == CASE_FIRST) {
      output.writeMessage(1, (MessageNano) content);
    }
    if (kind == CASE_SECOND) {
      output.writeMessage(2, (MessageNano) content);
    }
    if (kind == CASE_THIRD) {
      output.writeMessage(3, (MessageNano) content);
    }
    super.writeTo(output);
  }
}
