/*
 * Finds a throwable of a given class by checking the throwable itself, then its root cause as
 * found by Guava's Throwables.getRootCause.
 */
package com.velbeno.gifshow.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import com.google.common.base.Throwables;

public class ThrowableUtils {

  private ThrowableUtils() {

  }

  @Nullable
  public static <T extends Throwable> T findThrowable(@NonNull Throwable throwable, @NonNull Class clazz) {
    Object result = PatchProxy.applyTwoRefs(throwable, clazz, null, ThrowableUtils.class, "1");
    if (result != PatchProxyResult.class) {
      return (T) result;
    }
    if (clazz.isAssignableFrom(throwable.getClass())) {
      return (T) throwable;
    }
    // Causes between the top and the root are not checked. For A caused by B caused by C, asking
    // for B's class returns null unless A or C also match.
    Throwable cause = getRootCauseNoThrow(throwable);
    return cause != null && clazz.isAssignableFrom(cause.getClass()) ? (T) cause : null;
  }

  @Nullable
  public static Throwable getRootCauseNoThrow(@NonNull Throwable throwable) {
    Object result = PatchProxy.applyOneRefs(throwable, null, ThrowableUtils.class, "2");
    if (result != PatchProxyResult.class) {
      return (Throwable) result;
    }
    try {
      return Throwables.getRootCause(throwable);
    } catch (IllegalArgumentException e) {
      return null;
    }
  }
}
