package com.kuaishou.aegon.okhttp.impl;

import java.io.IOException;

/** Stand-in for the network engine's error for a chunked response that could not be unpacked. */
public class CronetExceptionChunkedError extends IOException {
  public CronetExceptionChunkedError(String message, Throwable cause) {
    super(message, cause);
  }
}
