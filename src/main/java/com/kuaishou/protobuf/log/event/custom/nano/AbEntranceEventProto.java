/*
 * Defines two protobuf-nano messages: an entrance event holding a mode, a source and a repeated
 * list of A/B experiment records, and the experiment record itself. Each message sizes itself with
 * computeSerializedSize, writes with writeTo, and reads with mergeFrom or the static parseFrom
 * helpers. Fields equal to zero or "" are never written. Most methods first ask PatchProxy for a
 * replacement result, and only run their own body when it returns the PatchProxyResult.class
 * sentinel. The event's clear fills its list from the record's shared empty array, so both classes
 * depend on each other.
 */
package com.kuaishou.protobuf.log.event.custom.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Only a namespace: both message classes are nested here and are referred to as
 * AbEntranceEventProto.AbEntranceEvent and AbEntranceEventProto.AbExperiment.
 */
public interface AbEntranceEventProto {

  /**
   * Wire layout: field 1 mode (int32), field 2 source (int32), field 3 abExperiment (repeated
   * embedded AbExperiment messages).
   */
  final class AbEntranceEvent extends MessageNano {
    /**
     * Zero-length array created once on first use and then shared; volatile makes the
     * double-checked locking in emptyArray publish it correctly.
     */
    private static volatile AbEntranceEvent[] _emptyArray;
    public int mode;

    public int source;

    public AbEntranceEventProto.AbExperiment[] abExperiment;

    public AbEntranceEvent() {
      if (PatchProxy.applyVoid(this, AbEntranceEvent.class, "1")) {
        return;
      }
      clear();
    }

    /**
     * Returns the same zero-length instance to every caller, so clearing or defaulting a repeated
     * field never allocates a new empty array.
     */
    public static AbEntranceEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new AbEntranceEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public static AbEntranceEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      // Any result other than the PatchProxyResult.class sentinel is returned in place of the
      // normal parse; the same check opens the other patched methods.
      Object _retval = PatchProxy.applyOneRefs(data, null, AbEntranceEvent.class, "6");
      if (_retval != PatchProxyResult.class) {
        return (AbEntranceEvent) _retval;
      }

      // Malformed or truncated bytes surface as InvalidProtocolBufferNanoException instead of
      // returning a partial message.
      return MessageNano.mergeFrom(new AbEntranceEvent(), data);
    }

    public AbEntranceEvent clear() {
      Object _retval = PatchProxy.apply(this, AbEntranceEvent.class, "2");
      if (_retval != PatchProxyResult.class) {
        return (AbEntranceEvent) _retval;
      }

      mode = 0;
      source = 0;
      abExperiment = AbEntranceEventProto.AbExperiment.emptyArray();
      // Resetting cachedSize to -1 marks any earlier computed size as stale after the fields
      // change.
      cachedSize = -1;
      return this;
    }

    @Override
    public int computeSerializedSize() {
      Object _retval = PatchProxy.apply(this, AbEntranceEvent.class, "4");
      if (_retval != PatchProxyResult.class) {
        return ((Number) _retval).intValue();
      }

      int size = super.computeSerializedSize();
      // Zero is the default, so it is skipped; a negative int32 would still be written as a
      // 10-byte varint.
      if (mode != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, mode);
      }
      if (source != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, source);
      }
      // Null entries are skipped here and also in writeTo, so the size and the written bytes stay
      // in agreement.
      if (abExperiment != null && abExperiment.length > 0) {
        for (int i = 0; i < abExperiment.length; i++) {
          AbEntranceEventProto.AbExperiment element = abExperiment[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, element);
          }
        }
      }
      return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (PatchProxy.applyVoidOneRefs(output, this, AbEntranceEvent.class, "3")) {
        return;
      }
      // Fields must be written in the same order and under the same conditions as
      // computeSerializedSize counts them, or the cached size will not match the bytes written.
      if (mode != 0) {
        output.writeInt32(1, mode);
      }
      if (source != 0) {
        output.writeInt32(2, source);
      }
      if (abExperiment != null && abExperiment.length > 0) {
        for (int i = 0; i < abExperiment.length; i++) {
          AbEntranceEventProto.AbExperiment element = abExperiment[i];
          if (element != null) {
            output.writeMessage(3, element);
          }
        }
      }
      super.writeTo(output);
    }

    public static AbEntranceEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      Object _retval = PatchProxy.applyOneRefs(input, null, AbEntranceEvent.class, "7");
      if (_retval != PatchProxyResult.class) {
        return (AbEntranceEvent) _retval;
      }

      return new AbEntranceEvent().mergeFrom(input);
    }

    @Override
    public AbEntranceEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      Object _retval = PatchProxy.applyOneRefs(input, this, AbEntranceEvent.class, "5");
      if (_retval != PatchProxyResult.class) {
        return (AbEntranceEvent) _retval;
      }

      while (true) {
        // A tag is the field number shifted left by 3 and OR-ed with the wire type; 0 means the
        // input is exhausted.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            int value = input.readInt32();
            // Values outside the Mode constants are dropped silently, leaving the previous mode in
            // place; source at tag 16 is filtered the same way.
            switch (value) {
              case Mode.UNKNOWN:
              case Mode.NORMAL:
              case Mode.SWITCH:
              case Mode.BACKSTAGE:
                this.mode = value;
                break;
            }
            break;
          }
          case 16: {
            int value = input.readInt32();
            switch (value) {
              case Source.UNKNOWN_SOURCE:
              case Source.SDK:
              case Source.APP:
                this.source = value;
                break;
            }
            break;
          }
          // 26 = field 3 with wire type 2 (length-delimited).
          case 26: {
            // Counts how many consecutive field-3 entries follow, starting with the one whose tag
            // was just read, so they can be read in one batch.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
            int i = abExperiment == null ? 0 : abExperiment.length;
            // Entries already present are kept and the new ones are appended; with 2 existing and
            // 3 incoming the new array has 5 slots.
            AbEntranceEventProto.AbExperiment[] newArray = new AbEntranceEventProto.AbExperiment[i + arrayLength];
            if (i != 0) {
              System.arraycopy(abExperiment, 0, newArray, 0, i);
            }
            // Every entry except the last is followed by another tag 26, which is consumed here;
            // in the 5-slot example, slots 2 and 3 are read this way.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new AbEntranceEventProto.AbExperiment();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // The last entry (slot 4 in the example) is read without consuming a tag, so the outer
            // loop's readTag picks up whatever follows.
            newArray[i] = new AbEntranceEventProto.AbExperiment();
            input.readMessage(newArray[i]);
            abExperiment = newArray;
            break;
          }
          default: {
            // Skips fields this message does not define; a false result, such as on an end-group
            // tag, stops parsing.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
      /**
       * 未知插入类型
       */
      int UNKNOWN = 0;
      /**
       * 正常插入
       */
      int NORMAL = 1;
      /**
       * 切前后台入口
       */
      int SWITCH = 2;
      /**
       * 后台入口
       */
      int BACKSTAGE = 3;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Source {
      /**
       * 未知来源
       */
      int UNKNOWN_SOURCE = 0;
      /**
       * SDK内部触发
       */
      int SDK = 1;
      /**
       * 应用外部触发
       */
      int APP = 2;
    }
  }

  /**
   * Wire layout: field 1 gid (uint64), field 2 count (uint32), field 3 df (uint32), field 4
   * extraInfo (string).
   */
  final class AbExperiment extends MessageNano {
    private static volatile AbExperiment[] _emptyArray;
    /**
     * AB实验组gid
     */
    public long gid;

    public int count;

    public int df;

    public String extraInfo;

    public AbExperiment() {
      if (PatchProxy.applyVoid(this, AbExperiment.class, "1")) {
        return;
      }
      clear();
    }

    public static AbExperiment[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new AbExperiment[0];
          }
        }
      }
      return _emptyArray;
    }

    public static AbExperiment parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      Object _retval = PatchProxy.applyOneRefs(data, null, AbExperiment.class, "5");
      if (_retval != PatchProxyResult.class) {
        return (AbExperiment) _retval;
      }

      return MessageNano.mergeFrom(new AbExperiment(), data);
    }

    /**
     * Unlike the other methods, this one has no PatchProxy check.
     */
    public AbExperiment clear() {
      gid = 0L;
      count = 0;
      df = 0;
      extraInfo = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public int computeSerializedSize() {
      Object _retval = PatchProxy.apply(this, AbExperiment.class, "3");
      if (_retval != PatchProxyResult.class) {
        return ((Number) _retval).intValue();
      }

      int size = super.computeSerializedSize();
      if (gid != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(1, gid);
      }
      if (count != 0) {
        size += CodedOutputByteBufferNano.computeUInt32Size(2, count);
      }
      if (df != 0) {
        size += CodedOutputByteBufferNano.computeUInt32Size(3, df);
      }
      // extraInfo must not be null when sizing or writing, because equals is called on it
      // directly.
      if (!extraInfo.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, extraInfo);
      }
      return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (PatchProxy.applyVoidOneRefs(output, this, AbExperiment.class, "2")) {
        return;
      }
      if (gid != 0L) {
        output.writeUInt64(1, gid);
      }
      if (count != 0) {
        output.writeUInt32(2, count);
      }
      if (df != 0) {
        output.writeUInt32(3, df);
      }
      if (!extraInfo.equals("")) {
        output.writeString(4, extraInfo);
      }
      super.writeTo(output);
    }

    public static AbExperiment parseFrom(CodedInputByteBufferNano input) throws IOException {
      Object _retval = PatchProxy.applyOneRefs(input, null, AbExperiment.class, "6");
      if (_retval != PatchProxyResult.class) {
        return (AbExperiment) _retval;
      }

      return new AbExperiment().mergeFrom(input);
    }

    @Override
    public AbExperiment mergeFrom(CodedInputByteBufferNano input) throws IOException {
      Object _retval = PatchProxy.applyOneRefs(input, this, AbExperiment.class, "4");
      if (_retval != PatchProxyResult.class) {
        return (AbExperiment) _retval;
      }

      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            // Tags here are 8, 16, 24 for varint fields 1 to 3 and 34 for the length-delimited
            // field 4.
            gid = input.readUInt64();
            break;
          }
          case 16: {
            count = input.readUInt32();
            break;
          }
          case 24: {
            df = input.readUInt32();
            break;
          }
          case 34: {
            extraInfo = input.readString();
            break;
          }
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }
  }
}
