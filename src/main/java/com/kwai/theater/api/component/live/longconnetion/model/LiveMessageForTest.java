/*
 * Minimal MessageNano subtype with no fields; its mergeFrom reads nothing from the input and
 * returns null.
 */
package com.kwai.theater.api.component.live.longconnetion.model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/**
 * test
 */
public class LiveMessageForTest extends MessageNano {
  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
    return null;
  }
}
