/*
 * Registers a back-press callback with the OnBackPressedDispatcher of the current dispatcher owner
 * while BackHandler stays in composition. One callback object is remembered across recompositions
 * and reads the latest onBack through rememberUpdatedState, so a new lambda takes effect without
 * registering again. A DisposableEffect keyed on the dispatcher adds that callback and removes it
 * on dispose. When nothing changed and skipping is allowed, the body is skipped, and the restart
 * scope calls BackHandler again with the same arguments.
 */
package com.kwai.kcmp.compose;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import com.kwai.kcmp.compose.foundation.event.OnBackPressedCallback;
import com.kwai.kcmp.compose.foundation.event.OnBackPressedDispatcher;
import com.kwai.kcmp.compose.ui.platform.CompositionLocalsKt;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * BackHandler 主要是通过 OnBackPressedDispatcher 实现
 */
public final class BackHandlerKt {

  @Composable
  public static final void BackHandler(@NotNull final Function0<Unit> onBack, Composer $composer, final int $changed) {
    // When PatchProxy reports that it handled the call, the method returns before any group is
    // opened, so no group is left unbalanced.
    if (PatchProxy.applyVoidObjectObjectInt(BackHandlerKt.class, "1", null, onBack, $composer, $changed)) {
      return;
    }
    Intrinsics.checkNotNullParameter(onBack, "onBack");
    // Every path that passes this line reaches endRestartGroup below, so the group is always
    // closed.
    Composer composer = $composer.startRestartGroup(523899770);
    int $dirty = $changed;
    // Bits 1 and 2 of $changed describe onBack; when both are clear, the instance is compared: 4
    // means changed and 2 means same. For example, $changed 0 with the same lambda gives $dirty 2.
    if (($changed & 6) == 0) {
      $dirty |= composer.changedInstance(onBack) ? 4 : 2;
    }
    // Skips only when onBack is known to be unchanged (value 2) and bit 0, which forces a run, is
    // clear, and the composer allows skipping; with $dirty 2 and skipping on, the else branch
    // runs.
    if (!(($dirty & 3) == 2 && composer.getSkipping())) {
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(523899770, $dirty, -1, "com.kwai.kcmp.compose.BackHandler (BackHandler.kt:26)");
      }
      // Passes only onBack's flag bits on; the State always holds the onBack from the latest
      // composition, and the callback reads it when back is pressed.
      final State currentOnBack$delegate = SnapshotStateKt.rememberUpdatedState(onBack, composer, $dirty & 14);
      final OnBackPressedDispatcher dispatcher = composer.consume(CompositionLocalsKt.getLocalOnBackPressedDispatcherOwner())
          .getOnBackPressedDispatcher();
      composer.startReplaceGroup(-1208781502);
      Object rememberedValue = composer.rememberedValue();
      // Created only on first composition; later passes reuse the same object, so the dispatcher
      // keeps one callback per BackHandler.
      if (rememberedValue == Composer.Companion.getEmpty()) {
        rememberedValue = new OnBackPressedCallback() {
          @Override // com.kwai.kcmp.compose.foundation.event.OnBackPressedCallback
          public void handleOnBackPressed() {
            if (PatchProxy.applyVoid(this, getClass(), "1")) {
              return;
            }
            ((Function0) currentOnBack$delegate.getValue()).invoke();
          }
        };
        composer.updateRememberedValue(rememberedValue);
      }
      final OnBackPressedCallback backCallback = (OnBackPressedCallback) rememberedValue;
      composer.endReplaceGroup();
      composer.startReplaceGroup(-1208774411);
      // The effect lambda is rebuilt only when the dispatcher instance changes or nothing is
      // remembered yet, so it always captures the current dispatcher with the same callback.
      boolean invalid$iv = composer.changedInstance(dispatcher);
      Object it$iv = composer.rememberedValue();
      if (invalid$iv || it$iv == Composer.Companion.getEmpty()) {
        it$iv = (Function1<DisposableEffectScope, DisposableEffectResult>) scope -> BackHandler$lambda$3$lambda$2(dispatcher,
            backCallback, scope);
        composer.updateRememberedValue(it$iv);
      }
      Function1<? super DisposableEffectScope, ? extends DisposableEffectResult> effect$iv = (Function1) it$iv;
      composer.endReplaceGroup();
      // Keyed on the dispatcher, with flags 0 so that the key is compared on each pass: a new
      // dispatcher disposes the effect (removing the callback from the old one) and runs it again on
      // the new one.
      EffectsKt.DisposableEffect(dispatcher, effect$iv, composer, 0);
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd();
      }
    } else {
      // Keeps the slots from the last composition, so the registered callback and the effect stay
      // as they were.
      composer.skipToGroupEnd();
    }
    ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
    // A null result means no restart scope was recorded, so no restart lambda is set.
    if (endRestartGroup != null) {
      endRestartGroup.updateScope((scopeComposer, scopeChanged) -> BackHandler$lambda$4(onBack, $changed, scopeComposer, scopeChanged));
    }
  }

  /**
   * Effect body: adds the callback to the dispatcher it captured, and returns a result whose
   * dispose removes that same callback from that same dispatcher, so each add is paired with
   * exactly one remove.
   */
  private static final DisposableEffectResult BackHandler$lambda$3$lambda$2(final OnBackPressedDispatcher $dispatcher, final OnBackPressedCallback $backCallback, final DisposableEffectScope $this$DisposableEffect) {
    Object applyThreeRefsWithListener = PatchProxy.applyThreeRefsWithListener($dispatcher, $backCallback, $this$DisposableEffect, null, BackHandlerKt.class, "2");
    if (applyThreeRefsWithListener != PatchProxyResult.class) {
      return (DisposableEffectResult) applyThreeRefsWithListener;
    }
    Intrinsics.checkNotNullParameter($this$DisposableEffect, "$this$DisposableEffect");
    $dispatcher.addCallback($backCallback);
    // Unregisters the callback once the effect leaves the composition
    DisposableEffectResult result = new DisposableEffectResult() {
      @Override
      public void dispose() {
        if (PatchProxy.applyVoidWithListener(this, getClass(), "1")) {
          return;
        }
        $dispatcher.removeCallback($backCallback);
        PatchProxy.onMethodExit(getClass(), "1");
      }
    };
    PatchProxy.onMethodExit(BackHandlerKt.class, "2");
    return result;
  }

  /**
   * Restart entry: calls BackHandler again with the original onBack and $changed with bit 0 set,
   * so the replayed pass runs the body instead of skipping it.
   */
  private static final Unit BackHandler$lambda$4(Function0<Unit> onBack, int changed, Composer composer, int flags) {
    if (PatchProxy.isSupport2(BackHandlerKt.class, "3")) {
      Object applyFourRefsWithListener = PatchProxy.applyFourRefsWithListener(onBack, changed, composer, flags, null, BackHandlerKt.class, "3");
      if (applyFourRefsWithListener != PatchProxyResult.class) {
        return (Unit) applyFourRefsWithListener;
      }
    }
    BackHandler(onBack, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
    Unit unit = Unit.INSTANCE;
    PatchProxy.onMethodExit(BackHandlerKt.class, "3");
    return unit;
  }
}
