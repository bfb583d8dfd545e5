package com.kuaishou.protobuf.log.event.custom.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;

import java.io.IOException;

/**
 * The hybrid container's log events: a web view's load stages ({@link HybridLoadStatEvent}) and
 * its batched custom events ({@link HybridCustomBatchEvent}). Both say which container session,
 * project and SDK they come from, the page and the page it was opened from, who triggered them,
 * and carry their records as JSON in {@code data}.
 */
public interface HybridStatEvent {

  /** The fields that both hybrid events carry, with their wire form. */
  abstract class HybridEvent<T extends HybridEvent<T>> extends MessageNano {
    public int containerType;
    public String containerSessionId;
    public String projectId;
    public String sdkVersion;
    public ClientEvent.UrlPackage urlPackage;
    public ClientEvent.UrlPackage referUrlPackage;
    public String eventTriggerSource;
    public String data;
    public String clientExtraAttr;

    HybridEvent() {
      clear();
    }

    @SuppressWarnings("unchecked")
    public T clear() {
      containerType = 0;
      containerSessionId = "";
      projectId = "";
      sdkVersion = "";
      urlPackage = null;
      referUrlPackage = null;
      eventTriggerSource = "";
      data = "";
      clientExtraAttr = "";
      cachedSize = -1;
      return (T) this;
    }

    private static boolean has(String value) {
      return value != null && !value.isEmpty();
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (containerType != 0) {
        output.writeInt32(1, containerType);
      }
      if (has(containerSessionId)) {
        output.writeString(2, containerSessionId);
      }
      if (has(projectId)) {
        output.writeString(3, projectId);
      }
      if (has(sdkVersion)) {
        output.writeString(4, sdkVersion);
      }
      if (urlPackage != null) {
        output.writeMessage(5, urlPackage);
      }
      if (referUrlPackage != null) {
        output.writeMessage(6, referUrlPackage);
      }
      if (has(eventTriggerSource)) {
        output.writeString(7, eventTriggerSource);
      }
      if (has(data)) {
        output.writeString(8, data);
      }
      if (has(clientExtraAttr)) {
        output.writeString(9, clientExtraAttr);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (containerType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, containerType);
      }
      if (has(containerSessionId)) {
        size += CodedOutputByteBufferNano.computeStringSize(2, containerSessionId);
      }
      if (has(projectId)) {
        size += CodedOutputByteBufferNano.computeStringSize(3, projectId);
      }
      if (has(sdkVersion)) {
        size += CodedOutputByteBufferNano.computeStringSize(4, sdkVersion);
      }
      if (urlPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(5, urlPackage);
      }
      if (referUrlPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(6, referUrlPackage);
      }
      if (has(eventTriggerSource)) {
        size += CodedOutputByteBufferNano.computeStringSize(7, eventTriggerSource);
      }
      if (has(data)) {
        size += CodedOutputByteBufferNano.computeStringSize(8, data);
      }
      if (has(clientExtraAttr)) {
        size += CodedOutputByteBufferNano.computeStringSize(9, clientExtraAttr);
      }
      return size;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return (T) this;
          case 8:
            containerType = input.readInt32();
            break;
          case 18:
            containerSessionId = input.readString();
            break;
          case 26:
            projectId = input.readString();
            break;
          case 34:
            sdkVersion = input.readString();
            break;
          case 42:
            if (urlPackage == null) {
              urlPackage = new ClientEvent.UrlPackage();
            }
            input.readMessage(urlPackage);
            break;
          case 50:
            if (referUrlPackage == null) {
              referUrlPackage = new ClientEvent.UrlPackage();
            }
            input.readMessage(referUrlPackage);
            break;
          case 58:
            eventTriggerSource = input.readString();
            break;
          case 66:
            data = input.readString();
            break;
          case 74:
            clientExtraAttr = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return (T) this;
            }
            break;
        }
      }
    }
  }

  /** One load stage of a web view's page ("webview_load"). */
  final class HybridLoadStatEvent extends HybridEvent<HybridLoadStatEvent> {
  }

  /** A batch of a web view's custom events: bridge calls, white-screen checks, the page's own. */
  final class HybridCustomBatchEvent extends HybridEvent<HybridCustomBatchEvent> {
  }
}
