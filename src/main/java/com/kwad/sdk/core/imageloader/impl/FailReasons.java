/*
 * Turns a Glide request's failure into a FailReason for listeners and never returns null.
 */
package com.kwad.sdk.core.imageloader.impl;

import com.kwad.sdk.core.imageloader.assist.FailReason;
import com.kwad.sdk.glide.load.engine.GlideException;

import java.io.IOException;
import java.util.List;

public class FailReasons {
  /**
   * Walks the root causes in order and returns at the first IOException (IO_ERROR) or
   * OutOfMemoryError (OUT_OF_MEMORY); [IllegalStateException, OutOfMemoryError] gives
   * OUT_OF_MEMORY. Without a match the first cause is reported as UNKNOWN; with no request, no
   * exception from b() or no causes, UNKNOWN wraps a new RuntimeException.
   */
  public static <R>  FailReason toFailReason(com.kwad.sdk.glide.request.a_2<R> request) {
    if (request != null) {
      GlideException throwable = request.b();
      if (throwable != null) {
        List<Throwable> causes = throwable.getRootCauses();
        for (Throwable cause : causes) {
          if (cause instanceof IOException) {
            return new FailReason(FailReason.FailType.IO_ERROR, cause);
          } else if (cause instanceof OutOfMemoryError) {
            return new FailReason(FailReason.FailType.OUT_OF_MEMORY, cause);
          }
        }
        if (!causes.isEmpty()) {
          return new FailReason(FailReason.FailType.UNKNOWN, causes.get(0));
        }
      }
    }
    return new FailReason(FailReason.FailType.UNKNOWN, new RuntimeException("unknown failed"));
  }
}
