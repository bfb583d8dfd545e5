package com.kuaishou.protobuf.photo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Recording messages that {@link PhotoEdit} carries. No caller reads or sets a field of it, so it carries none; the fields of an encoded one are skipped when decoding.
 */
public interface PhotoRecord {

  public static final class Makeup extends MessageNano {
    private static volatile Makeup[] _emptyArray;

    public static Makeup[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Makeup[0];
          }
        }
      }
      return _emptyArray;
    }

    public Makeup() {
      clear();
    }

    public Makeup clear() {
      cachedSize = -1;
      return this;
    }

    @Override
    public Makeup mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }

    public static Makeup parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Makeup(), data);
    }

    public static Makeup parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new Makeup().mergeFrom(input);
    }
  }

  public static final class Body extends MessageNano {
    private static volatile Body[] _emptyArray;

    public static Body[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Body[0];
          }
        }
      }
      return _emptyArray;
    }

    public Body() {
      clear();
    }

    public Body clear() {
      cachedSize = -1;
      return this;
    }

    @Override
    public Body mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }

    public static Body parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Body(), data);
    }

    public static Body parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new Body().mergeFrom(input);
    }
  }

  public static final class Beauty extends MessageNano {
    private static volatile Beauty[] _emptyArray;

    public static Beauty[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Beauty[0];
          }
        }
      }
      return _emptyArray;
    }

    public Beauty() {
      clear();
    }

    public Beauty clear() {
      cachedSize = -1;
      return this;
    }

    @Override
    public Beauty mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }

    public static Beauty parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Beauty(), data);
    }

    public static Beauty parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new Beauty().mergeFrom(input);
    }
  }

  public static final class MagicEmoji extends MessageNano {
    private static volatile MagicEmoji[] _emptyArray;

    public static MagicEmoji[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new MagicEmoji[0];
          }
        }
      }
      return _emptyArray;
    }

    public MagicEmoji() {
      clear();
    }

    public MagicEmoji clear() {
      cachedSize = -1;
      return this;
    }

    @Override
    public MagicEmoji mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }

    public static MagicEmoji parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new MagicEmoji(), data);
    }

    public static MagicEmoji parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new MagicEmoji().mergeFrom(input);
    }
  }
}
