/*
 * Offers a builder-style helper that creates a KCMPToastView and adds it as a child of any view
 * container, passing init along so the caller configures the new toast.
 */
package com.kwai.kcmp.core.views.kcmp.toast;

import com.kwai.kcmp.core.base.ViewContainer;
import com.kwai.robust.PatchProxy;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class KCMPToastViewKt {
   public static final void KCMPToast(@NotNull ViewContainer<?, ?> $this$KCMPToast, @NotNull Function1<? super KCMPToastView, Unit> init) {
      // A hot patch may take over this call entirely.
      if (PatchProxy.applyVoidTwoRefs($this$KCMPToast, init, null, KCMPToastViewKt.class, "1")) {
         return;
      }

      $this$KCMPToast.addChild(new KCMPToastView(), init);
   }
}
