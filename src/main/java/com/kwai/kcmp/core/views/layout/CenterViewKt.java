/*
 * Adds a new CenterView as a child of any view container and hands it to init for configuration,
 * so callers can nest centered content inside a builder block.
 */
package com.kwai.kcmp.core.views.layout;

import com.kwai.kcmp.core.base.ViewContainer;
import com.kwai.robust.PatchProxy;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class CenterViewKt {
   public static final void Center(@NotNull ViewContainer<?, ?> $this$Center, @NotNull Function1<? super CenterView, Unit> init) {
      // A hot patch may take over this call entirely.
      if (PatchProxy.applyVoidTwoRefs($this$Center, init, null, CenterViewKt.class, "1")) {
         return;
      }

      $this$Center.addChild(new CenterView(), init);
   }
}
