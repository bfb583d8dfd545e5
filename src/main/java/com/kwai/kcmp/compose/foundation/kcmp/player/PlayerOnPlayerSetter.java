/*
 * Passes the player view behind a UI node to a callback, as the setter run with a node and its
 * updater. The generic invoke unboxes the updater and calls the typed method. That method acts
 * only when the node is a KNode whose view is a KCMPlayer and the callback is set; otherwise it
 * does nothing.
 */
package com.kwai.kcmp.compose.foundation.kcmp.player;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import com.kwai.kcmp.compose.ui.node.ComposeUiNode;
import com.kwai.kcmp.compose.ui.node.KNode;
import com.kwai.kcmp.core.base.DeclarativeBaseView;
import com.kwai.kcmp.core.views.kcmp.player.KCMPlayer;
import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class PlayerOnPlayerSetter implements Function2 {
  /**
   * Callback that receives the player; it may be null, and then nothing is invoked.
   */
  public final Function1<KCMPlayer, Unit> $onPlayerRef;

  public PlayerOnPlayerSetter(Function1<? super KCMPlayer, Unit> onPlayerRef) {
    this.$onPlayerRef = (Function1<KCMPlayer, Unit>) onPlayerRef;
  }

  @Override
  public Object invoke(Object p1, Object p2) {

    invoke_wgFS6M0((ComposeUiNode) p1, ((Updater) p2).unbox_impl());
    return Unit.INSTANCE;
  }

  public final void invoke_wgFS6M0(ComposeUiNode $this$set, Composer it) {
    // When the patch hook reports the call as handled, the body below is skipped.
    if (PatchProxy.applyVoidTwoRefs($this$set, it, this, PlayerOnPlayerSetter.class, "1")) return;
    Intrinsics.checkNotNullParameter($this$set, "$this$set");
    Intrinsics.checkNotNullParameter(it, "it");
    Function1<KCMPlayer, Unit> $onPlayerRef$iv = $onPlayerRef;
    {
      KNode kNode$iv = $this$set instanceof KNode ? (KNode) $this$set: null;
      if (kNode$iv != null) {
        DeclarativeBaseView baseView = kNode$iv.getView();
        KCMPlayer view$iv = baseView instanceof KCMPlayer ? (KCMPlayer) baseView: null;
        if (view$iv != null && $onPlayerRef$iv != null) {
          $onPlayerRef$iv.invoke(view$iv);
        }
      }
    }
  }
}
