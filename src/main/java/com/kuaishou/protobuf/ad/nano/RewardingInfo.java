/*
 * Nano protobuf message holding an int64 task id, a repeated TaskTreeInfo sub-message list and a
 * boolean flag. clear() resets these to 0, TaskTreeInfo.emptyArray() and false. Serialization
 * skips those defaults and any null list elements, and computeSerializedSize and writeTo apply
 * identical rules. mergeFrom appends parsed list entries after any already present instead of
 * replacing them. Every method except emptyArray first consults PatchProxy and returns its result
 * when one is supplied.
 */
package com.kuaishou.protobuf.ad.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.IOException;

public final class RewardingInfo extends MessageNano {
  /**
   * Shared zero-length array created once by emptyArray() under double-checked locking.
   */
  private static volatile RewardingInfo[] _emptyArray;

  public long taskId;

  public TaskTreeInfo[] taskTreeInfo;

  public boolean darkAd;

  public RewardingInfo() {
    if (PatchProxy.applyVoid(this, RewardingInfo.class, "1")) {
        return;
    }
    clear();
  }

  public static RewardingInfo[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new RewardingInfo[0];
        }
      }
    }
    return _emptyArray;
  }

  public RewardingInfo clear() {
    Object result = PatchProxy.apply(this, RewardingInfo.class, "2");
    if (result != PatchProxyResult.class) {
        return (RewardingInfo) result;
    }
    taskId = 0L;
    // Resets to a shared empty array rather than null; the size and write loops still tolerate a
    // null list.
    taskTreeInfo = TaskTreeInfo.emptyArray();
    darkAd = false;
    // -1 forces the next size query to recompute after the reset.
    cachedSize = -1;
    return this;
  }

  @Override
  public int computeSerializedSize() {
    Object result = PatchProxy.apply(this, RewardingInfo.class, "4");
    if (result != PatchProxyResult.class) {
        return ((Number) result).intValue();
    }
    int size = super.computeSerializedSize();
    // A zero taskId is omitted; a nonzero one costs a tag byte plus a varint of up to 10 bytes.
    if (this.taskId != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(1, this.taskId);
    }
    // Each non-null element adds its own tag, length prefix and body. Null entries are skipped
    // here and in writeTo alike, so the computed and written sizes agree.
    if (this.taskTreeInfo != null && this.taskTreeInfo.length > 0) {
      for (int i = 0; i < this.taskTreeInfo.length; i++) {
        TaskTreeInfo element = this.taskTreeInfo[i];
        if (element != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(2, element);
        }
      }
    }
    // Only true is encoded; false is the default and adds nothing.
    if (this.darkAd) {
      size += CodedOutputByteBufferNano.computeBoolSize(3, this.darkAd);
    }
    return size;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (PatchProxy.applyVoidOneRefs(output, this, RewardingInfo.class, "3")) {
        return;
    }
    // Fields go out in field-number order with the same skip rules as computeSerializedSize.
    if (this.taskId != 0L) {
      output.writeInt64(1, this.taskId);
    }
    if (this.taskTreeInfo != null && this.taskTreeInfo.length > 0) {
      for (int i = 0; i < this.taskTreeInfo.length; i++) {
        TaskTreeInfo element = this.taskTreeInfo[i];
        if (element != null) {
          output.writeMessage(2, element);
        }
      }
    }
    if (this.darkAd) {
      output.writeBool(3, this.darkAd);
    }
    super.writeTo(output);
  }

  public static RewardingInfo parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    Object result = PatchProxy.applyOneRefs(data, null, RewardingInfo.class, "6");
    if (result != PatchProxyResult.class) {
        return (RewardingInfo) result;
    }
    return MessageNano.mergeFrom(new RewardingInfo(), data);
  }

  public static RewardingInfo parseFrom(CodedInputByteBufferNano input)
      throws IOException {
    Object result = PatchProxy.applyOneRefs(input, null, RewardingInfo.class, "7");
    if (result != PatchProxyResult.class) {
        return (RewardingInfo) result;
    }
    return new RewardingInfo().mergeFrom(input);
  }

  @Override
  public RewardingInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
    Object result = PatchProxy.applyOneRefs(input, this, RewardingInfo.class, "5");
    if (result != PatchProxyResult.class) {
        return (RewardingInfo) result;
    }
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
        case 8: {
          // Tag 8 is field 1 as a varint; a later occurrence overwrites taskId.
          this.taskId = input.readInt64();
          break;
        }
        case 18: {
          // Counts the run of consecutive tag-18 records starting with the one just read, then
          // rewinds the input, so the loop below can read them all.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
          // Existing elements are kept and new ones appended: for example, 2 existing elements and
          // a run of 3 records give a 5-slot array, with parsing starting at index 2.
          int i = this.taskTreeInfo == null ? 0 : this.taskTreeInfo.length;
          TaskTreeInfo[] newArray = new TaskTreeInfo[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.taskTreeInfo, 0, newArray, 0, i);
          }
          // For each record except the last, readTag consumes the next tag 18, so the following
          // readMessage starts at a message body; in the example, indices 2 and 3 go through here.
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new TaskTreeInfo();
            input.readMessage(newArray[i]);
            input.readTag();
          }
          // Last one without readTag.
          newArray[i] = new TaskTreeInfo();
          // The last record's following tag is left for the outer loop's readTag to dispatch; this
          // is index 4 in the example.
          input.readMessage(newArray[i]);
          this.taskTreeInfo = newArray;
          break;
        }
        case 24: {
          // Tag 24 is field 3 read as a varint bool.
          this.darkAd = input.readBool();
          break;
        }
      }
    }
  }
}
