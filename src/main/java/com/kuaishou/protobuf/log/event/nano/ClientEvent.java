package com.kuaishou.protobuf.log.event.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The client log's page packages as the web SDK's hybrid events carry them: the page a web view
 * shows and the page it was opened from.
 */
public interface ClientEvent {

  /** One page: who looked at it ({@code identity}, the device id), its kind and its URL. */
  final class UrlPackage extends MessageNano {
    public String identity;
    public int pageType;
    public String page;

    public UrlPackage() {
      clear();
    }

    public UrlPackage clear() {
      identity = "";
      pageType = 0;
      page = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (identity != null && !identity.isEmpty()) {
        output.writeString(1, identity);
      }
      if (pageType != 0) {
        output.writeInt32(2, pageType);
      }
      if (page != null && !page.isEmpty()) {
        output.writeString(3, page);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (identity != null && !identity.isEmpty()) {
        size += CodedOutputByteBufferNano.computeStringSize(1, identity);
      }
      if (pageType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, pageType);
      }
      if (page != null && !page.isEmpty()) {
        size += CodedOutputByteBufferNano.computeStringSize(3, page);
      }
      return size;
    }

    @Override
    public UrlPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            identity = input.readString();
            break;
          case 16:
            pageType = input.readInt32();
            break;
          case 26:
            page = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }
  }
}
