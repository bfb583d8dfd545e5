/*
 * Null checks that throw in debug builds but only log in release builds.
 */
package com.kwad.sdk.core.log.obiwan.utils;

import com.kwad.sdk.core.log.obiwan.ObiwanGlobal;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class Preconditions {
  public static <T> T checkNotNull(T obj) {
    Object applyOneRefs = PatchProxy.applyOneRefs(obj, null, Preconditions.class, "1");
    if (applyOneRefs != PatchProxyResult.class) return (T) applyOneRefs;
    // An empty message makes the exception text end in "Argument cannot be null ".
    return checkNotNullWithMessage(obj, "");
  }

  public static <T> T checkNotNullWithMessage(T obj, String msg) {
    Object applyTwoRefs = PatchProxy.applyTwoRefs(obj, msg, null, Preconditions.class, "2");
    if (applyTwoRefs != PatchProxyResult.class) return (T) applyTwoRefs;
    if (obj == null) {
      NullPointerException e = new NullPointerException("Argument cannot be null " + msg);
      // In release builds the exception is only logged and the null is returned, so callers must
      // still handle null afterwards.
      if (ObiwanGlobal.isDebug) {
        throw e;
      } else {
        ObiwanLog.errorWithThrowable("Preconditions", "", e);
      }
    }
    return obj;
  }
}
