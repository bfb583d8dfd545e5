/*
 * Creates a new MutableInteractionSourceImpl on each call. If PatchProxy.apply returns anything
 * other than PatchProxyResult.class, that result is returned as is.
 */
package com.kwai.kcmp.compose.foundation.interaction;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import org.jetbrains.annotations.NotNull;

public final class InteractionSourceKt {
  @NotNull
  public static final MutableInteractionSource MutableInteractionSource() {
    Object result = PatchProxy.apply(null, InteractionSourceKt.class, "1");
    if (result != PatchProxyResult.class) {
      return (MutableInteractionSource) result;
    }
    return new MutableInteractionSourceImpl();
  }
}
