package com.kwai.kcmp.compose.foundation.interaction;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import org.jetbrains.annotations.NotNull;

public final class InteractionSourceKt {
  @NotNull
  public static final MutableInteractionSource MutableInteractionSource() {
    Object apply = PatchProxy.apply(null, InteractionSourceKt.class, "1");
    if (apply != PatchProxyResult.class) {
      return (MutableInteractionSource) apply;
    }
    return new MutableInteractionSourceImpl();
  }
}
