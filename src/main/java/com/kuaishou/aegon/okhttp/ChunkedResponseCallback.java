/*
 * Defines the callback that receives response body data in chunks, together with the request,
 * protocol, optional media type, status code and status message; an implementation may throw
 * CronetExceptionChunkedError from inside the callback.
 */
package com.kuaishou.aegon.okhttp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kuaishou.aegon.okhttp.impl.CronetExceptionChunkedError;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;

import okio.Buffer;

public interface ChunkedResponseCallback {
  /**
   * 回调收到的数据；
   * @param requestStatus 本次 Request 的 status-code
   * @param requestMessage 本次 Request 的 status-message
   */
  void onChunkReceived(@NonNull Request request,
                       @NonNull Protocol protocol,
                       @Nullable MediaType mediaType,
                       int requestStatus,
                       @NonNull String requestMessage,
                       @NonNull Buffer data) throws CronetExceptionChunkedError;
}
