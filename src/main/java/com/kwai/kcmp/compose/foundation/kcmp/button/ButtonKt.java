/*
 * Composes a native button as a single layout node. KCMPButton works out which arguments changed,
 * skips its body when none did, fills in defaults, and folds the text and style strings into a
 * modifier through composeButtonProps. On first insertion a remembered factory builds a
 * KCMPButtonView, runs viewSetup on it and wraps it in a KNode whose event hook forwards clicks to
 * onClick. Later runs reuse the node and only update its measure policy, locals, key hash and
 * modifier. Recomposition comes back in through RenderKCMPButtonFunction, renderKCMPButton and
 * renderKCMPButtonWithFlags.
 */
package com.kwai.kcmp.compose.foundation.kcmp.button;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Stable;
import androidx.compose.runtime.Updater;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import com.kwai.kcmp.compose.KCMPApplier;
import com.kwai.kcmp.compose.foundation.layout.BoxKt;
import com.kwai.kcmp.compose.ui.ComposedModifierKt;
import com.kwai.kcmp.compose.ui.Modifier;
import com.kwai.kcmp.compose.ui.node.ComposeUiNode;
import com.kwai.kcmp.compose.ui.node.KNode;
import com.kwai.kcmp.core.views.kcmp.button.ButtonClickParams;
import com.kwai.kcmp.core.views.kcmp.button.ButtonEvent;
import com.kwai.kcmp.core.views.kcmp.button.KCMPButtonView;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ButtonKt {
  @Composable
  public static final void KCMPButton(@Nullable String text, @Nullable Modifier modifier, @Nullable String color, double fontSize, @Nullable String fontWeight, @Nullable String fontFamily, @Nullable String fontStyle, @Nullable String textAlign, @Nullable String textOverflow, @Nullable Function1<? super ButtonClickParams, Unit> onClick, @Nullable Function1<? super KCMPButtonView, Unit> viewSetup, @Nullable Composer composer, int changed, int changed1, int defaults) {
    // The arguments are boxed for PatchProxy. When it handles the call, the method returns before
    // opening any composer group.
    Object[] args = {text, modifier, color, Double.valueOf(fontSize), fontWeight, fontFamily, fontStyle, textAlign, textOverflow, onClick, viewSetup, composer, Integer.valueOf(changed), Integer.valueOf(changed1), Integer.valueOf(defaults)};
    if (PatchProxy.isSupport(ButtonKt.class) && PatchProxy.applyVoid(args, null, ButtonKt.class, "2")) {
      return;
    }
    Composer startRestartGroup = composer.startRestartGroup(-518096766);
    // Each of the first ten parameters has a 3-bit slot in changed, starting at bit 1: text uses
    // mask 6, modifier mask 48 and onClick bits 28-29. Within a slot, 4 means the value differs
    // from the last composition, 2 means it is the same, and 6 marks a parameter taking its
    // default. Bit 0 is left as the caller set it.
    int effectiveFlags = changed;
    // Bit i of defaults means parameter i was omitted. The composer is asked only when the caller
    // left that slot at 0.
    if ((defaults & 1) != 0) {
      effectiveFlags |= 6;
    } else if ((changed & 6) == 0) {
      effectiveFlags |= startRestartGroup.changed(text) ? 4 : 2;
    }
    int effectiveFlags2 = effectiveFlags;
    if ((defaults & 2) != 0) {
      effectiveFlags2 |= 48;
    } else if ((changed & 48) == 0) {
      effectiveFlags2 |= startRestartGroup.changed(modifier) ? 32 : 16;
    }
    int effectiveFlags3 = effectiveFlags2;
    if ((defaults & 4) != 0) {
      effectiveFlags3 |= 384;
    } else if ((changed & 384) == 0) {
      effectiveFlags3 |= startRestartGroup.changed(color) ? 256 : 128;
    }
    int effectiveFlags4 = effectiveFlags3;
    if ((defaults & 8) != 0) {
      effectiveFlags4 |= 3072;
    } else if ((changed & 3072) == 0) {
      effectiveFlags4 |= startRestartGroup.changed(fontSize) ? 2048 : 1024;
    }
    int effectiveFlags5 = effectiveFlags4;
    if ((defaults & 16) != 0) {
      effectiveFlags5 |= 24576;
    } else if ((changed & 24576) == 0) {
      effectiveFlags5 |= startRestartGroup.changed(fontWeight) ? 16384 : 8192;
    }
    int effectiveFlags6 = effectiveFlags5;
    if ((defaults & 32) != 0) {
      effectiveFlags6 |= 196608;
    } else if ((196608 & changed) == 0) {
      effectiveFlags6 |= startRestartGroup.changed(fontFamily) ? 131072 : 65536;
    }
    int effectiveFlags7 = effectiveFlags6;
    if ((defaults & 64) != 0) {
      effectiveFlags7 |= 1572864;
    } else if ((1572864 & changed) == 0) {
      effectiveFlags7 |= startRestartGroup.changed(fontStyle) ? 1048576 : 524288;
    }
    int effectiveFlags8 = effectiveFlags7;
    if ((defaults & 128) != 0) {
      effectiveFlags8 |= 12582912;
    } else if ((12582912 & changed) == 0) {
      effectiveFlags8 |= startRestartGroup.changed(textAlign) ? 8388608 : 4194304;
    }
    int effectiveFlags9 = effectiveFlags8;
    if ((defaults & 256) != 0) {
      effectiveFlags9 |= 100663296;
    } else if ((100663296 & changed) == 0) {
      effectiveFlags9 |= startRestartGroup.changed(textOverflow) ? 67108864 : 33554432;
    }
    // Lambdas are compared with changedInstance instead of changed. onClick takes the last slot of
    // the first word.
    if ((defaults & 512) != 0) {
      effectiveFlags9 |= 805306368;
    } else if ((805306368 & changed) == 0) {
      effectiveFlags9 |= startRestartGroup.changedInstance(onClick) ? 536870912 : 268435456;
    }
    // viewSetup is the eleventh parameter, so its slot is bits 1-2 of changed1.
    int effectiveFlags10 = changed1;
    if ((defaults & 1024) != 0) {
      effectiveFlags10 |= 6;
    } else if ((changed1 & 6) == 0) {
      effectiveFlags10 |= startRestartGroup.changedInstance(viewSetup) ? 4 : 2;
    }
    // The mask keeps bit 0 and bit 1 of each slot. The body is skipped only when bit 0 is clear
    // (no forced run), every slot is marked same or default, changed1 has bit 1 set and bit 0
    // clear, and the composer allows skipping. Example: text flagged 4 leaves bit 1 of its slot
    // clear, so the masked value differs from 306783378 and the button recomposes.
    if (((effectiveFlags9 & 306783379) == 306783378 && (effectiveFlags10 & 3) == 2 && startRestartGroup.getSkipping())) {
      startRestartGroup.skipToGroupEnd();
    } else {
      // Defaults are filled only on this path; the skip path keeps the raw arguments. Both kinds
      // of value are captured by the restart scope along with the same defaults mask, so a later
      // run fills in the same values again. A null string passed without its defaults bit reaches
      // the non-null checks in composeButtonProps and throws.
      if ((defaults & 1) != 0) {
        text = "";
      }
      if ((defaults & 2) != 0) {
        modifier = Modifier.Companion;
      }
      if ((defaults & 4) != 0) {
        color = "#000000";
      }
      if ((defaults & 8) != 0) {
        fontSize = 14.0d;
      }
      if ((defaults & 16) != 0) {
        fontWeight = "normal";
      }
      if ((defaults & 32) != 0) {
        fontFamily = "";
      }
      if ((defaults & 64) != 0) {
        fontStyle = "normal";
      }
      if ((defaults & 128) != 0) {
        textAlign = "center";
      }
      if ((defaults & 256) != 0) {
        textOverflow = "ellipsis";
      }
      if ((defaults & 512) != 0) {
        onClick = null;
      }
      if ((defaults & 1024) != 0) {
        viewSetup = null;
      }
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(-518096766, effectiveFlags9, effectiveFlags10, "com.kwai.kcmp.compose.foundation.kcmp.button.KCMPButton (Button.kt:179)");
      }
      // The key hash and composition locals are read here, before the node is entered, and applied
      // to the node further down.
      int currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(startRestartGroup, 0);
      CompositionLocalMap currentCompositionLocalMap = startRestartGroup.getCurrentCompositionLocalMap();
      Modifier materializeModifier = ComposedModifierKt.materializeModifier(startRestartGroup, modifier);
      // The button text and style travel on the modifier, appended after the caller's materialized
      // modifier.
      Modifier composeButtonProps = composeButtonProps(materializeModifier, text, color, fontSize, fontWeight, fontFamily, fontStyle, textAlign, textOverflow);
      // The masks read whole slots. viewSetup forces a rebuild when its slot equals 4, and onClick
      // when bits 28-30 equal 536870912. A defaulted onClick sets bits 28-29 (805306368), which
      // does not match, so it never forces a rebuild.
      startRestartGroup.startReplaceGroup(721429917);
      // The node factory is rebuilt when either callback changed.
      boolean shouldRecreate = (effectiveFlags10 & 14) == 4 | ((effectiveFlags9 & 1879048192) == 536870912);
      Object rememberedValue = startRestartGroup.rememberedValue();
      if (shouldRecreate || rememberedValue == Composer.Companion.getEmpty()) {
        final Function1 viewSetupRef = viewSetup;
        final Function1 onClickRef = onClick;
        // The lambda captures this run's callbacks. The factory is only invoked when a node is
        // inserted, so an existing node keeps the view and handler it was built with.
        rememberedValue = (Function0<ComposeUiNode>) () -> KCMPButton$lambda$3$lambda$2(viewSetupRef, onClickRef);
        startRestartGroup.updateRememberedValue(rememberedValue);
      }
      final Function0 factory = (Function0) rememberedValue;
      startRestartGroup.endReplaceGroup();
      // Only a KCMPApplier can hold this node; any other applier is reported through
      // invalidApplier.
      if (!(startRestartGroup.getApplier() instanceof KCMPApplier)) {
        ComposablesKt.invalidApplier();
      }
      startRestartGroup.startReusableNode();
      // When inserting, a new node comes from the factory; otherwise the node already at this
      // position is reused.
      if (startRestartGroup.getInserting()) {
        startRestartGroup.createNode(factory);
      } else {
        startRestartGroup.useNode();
      }
      Composer nodeComposer = Updater.constructor_impl(startRestartGroup);
      // The node always gets the empty box measure policy. Each set_impl_2 call pairs a value with
      // the node setter that applies it.
      Updater.set_impl_2(nodeComposer, BoxKt.getEmptyBoxMeasurePolicy(), ComposeUiNode.Companion.getSetMeasurePolicy());
      Updater.set_impl_2(nodeComposer, currentCompositionLocalMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
      Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
      // The key hash is remembered on the node composer. It is pushed to the node only on
      // insertion or when it differs from the remembered value.
      if (nodeComposer.getInserting() || !Intrinsics.areEqual(nodeComposer.rememberedValue(), currentCompositeKeyHash)) {
        nodeComposer.updateRememberedValue(currentCompositeKeyHash);
        nodeComposer.apply(currentCompositeKeyHash, setCompositeKeyHash);
      }
      // The setter ignores the value it is given and applies the captured composeButtonProps,
      // which is the same object passed as the value here.
      Updater.set_impl_2(nodeComposer, composeButtonProps, (Function2<ComposeUiNode, Modifier, Unit>) (node, newModifier) -> KCMPButton$lambda$5$lambda$4(composeButtonProps, node, newModifier));
      startRestartGroup.endNode();
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd();
      }
    }
    // A null scope means nothing was registered to restart this call, so no recomposition lambda
    // is stored.
    ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
    if (endRestartGroup == null) {
      return;
    }
    // The restart lambda keeps the original changed, changed1 and defaults words, not the computed
    // flags.
    endRestartGroup.updateScope(new RenderKCMPButtonFunction(text, modifier, color, fontSize, fontWeight, fontFamily, fontStyle, textAlign, textOverflow, onClick, viewSetup, changed, changed1, defaults));
  }

  /**
   * Node factory: viewSetup runs on the new view before it is wrapped, so its settings are in
   * place when KNode receives the view. The lambda handed to KNode then wires up the click event.
   */
  private static final ComposeUiNode KCMPButton$lambda$3$lambda$2(Function1 viewSetup, Function1 onClick) {
    // A result from PatchProxy other than the sentinel replaces the whole node creation.
    // onMethodExit is reached only on the normal path.
    Object applyTwoRefsWithListener = PatchProxy.applyTwoRefsWithListener(viewSetup, onClick, null, ButtonKt.class, "5");
    if (applyTwoRefsWithListener != PatchProxyResult.class) {
      return (ComposeUiNode) applyTwoRefsWithListener;
    }
    KCMPButtonView view = new KCMPButtonView();
    if (viewSetup != null) {
      viewSetup.invoke(view);
    }
    KNode node = new KNode<>(view, false, (Function1<KCMPButtonView, Unit>) buttonView -> KCMPButton$lambda$3$lambda$2$lambda$1(onClick, buttonView), 2, null);
    PatchProxy.onMethodExit(ButtonKt.class, "5");
    return node;
  }

  /**
   * Registers the event block on the view; the block itself decides whether a click handler is
   * attached.
   */
  private static final Unit KCMPButton$lambda$3$lambda$2$lambda$1(Function1 onClick, KCMPButtonView view) {
    Object applyTwoRefsWithListener = PatchProxy.applyTwoRefsWithListener(onClick, view, null, ButtonKt.class, "4");
    if (applyTwoRefsWithListener != PatchProxyResult.class) {
      return (Unit) applyTwoRefsWithListener;
    }
    Intrinsics.checkNotNullParameter(view, "$this$KNode");
    view.event(event -> KCMPButton$lambda$3$lambda$2$lambda$1$lambda$0(onClick, event));
    Unit unit = Unit.INSTANCE;
    PatchProxy.onMethodExit(ButtonKt.class, "4");
    return unit;
  }

  private static final Unit KCMPButton$lambda$3$lambda$2$lambda$1$lambda$0(Function1 onClick, ButtonEvent buttonEvent) {
    Object applyTwoRefsWithListener = PatchProxy.applyTwoRefsWithListener(onClick, buttonEvent, null, ButtonKt.class, "3");
    if (applyTwoRefsWithListener != PatchProxyResult.class) {
      return (Unit) applyTwoRefsWithListener;
    }
    Intrinsics.checkNotNullParameter(buttonEvent, "$this$event");
    // With no onClick the event block does nothing, so the button gets no click handler.
    if (onClick != null) {
      buttonEvent.onClick(onClick);
    }
    Unit unit = Unit.INSTANCE;
    PatchProxy.onMethodExit(ButtonKt.class, "3");
    return unit;
  }

  /**
   * Node setter for the modifier: it assigns the captured modifier instead of newModifier, after
   * both non-null checks pass.
   */
  private static final Unit KCMPButton$lambda$5$lambda$4(Modifier modifier, ComposeUiNode node, Modifier newModifier) {
    Object applyThreeRefsWithListener = PatchProxy.applyThreeRefsWithListener(modifier, node, newModifier, null, ButtonKt.class, "6");
    if (applyThreeRefsWithListener != PatchProxyResult.class) {
      return (Unit) applyThreeRefsWithListener;
    }
    Intrinsics.checkNotNullParameter(node, "$this$set");
    Intrinsics.checkNotNullParameter(newModifier, "it");
    node.setModifier(modifier);
    Unit unit = Unit.INSTANCE;
    PatchProxy.onMethodExit(ButtonKt.class, "6");
    return unit;
  }

  /**
   * Appends one ComposeButtonNodeElement holding all the text and style values after the given
   * modifier. Every string must be non-null, and fontSize is passed through unchanged.
   */
  @Stable
  @NotNull
  public static final Modifier composeButtonProps(@NotNull Modifier modifier, @NotNull String text, @NotNull String color, double fontSize, @NotNull String fontWeight, @NotNull String fontFamily, @NotNull String fontStyle, @NotNull String textAlign, @NotNull String textOverflow) {
    Object apply;
    if (PatchProxy.isSupport(ButtonKt.class) && (apply = PatchProxy.apply(new Object[]{modifier, text, color, Double.valueOf(fontSize), fontWeight, fontFamily, fontStyle, textAlign, textOverflow}, null, ButtonKt.class, "1")) != PatchProxyResult.class) {
      return (Modifier) apply;
    }
    Intrinsics.checkNotNullParameter(modifier, "<this>");
    Intrinsics.checkNotNullParameter(text, "text");
    Intrinsics.checkNotNullParameter(color, "color");
    Intrinsics.checkNotNullParameter(fontWeight, "fontWeight");
    Intrinsics.checkNotNullParameter(fontFamily, "fontFamily");
    Intrinsics.checkNotNullParameter(fontStyle, "fontStyle");
    Intrinsics.checkNotNullParameter(textAlign, "textAlign");
    Intrinsics.checkNotNullParameter(textOverflow, "textOverflow");
    return modifier.then(new ComposeButtonNodeElement(text, color, fontSize, fontWeight, fontFamily, fontStyle, textAlign, textOverflow));
  }

  /**
   * Restart path: it sets bit 0 of changed before normalising both words with updateChangedFlags,
   * so the skip test in KCMPButton fails and the body runs. The defaults word is passed through
   * untouched.
   */
  private static final Unit renderKCMPButtonWithFlags(String text, Modifier modifier, String color, double fontSize, String fontWeight, String fontFamily, String fontStyle, String textAlign, String textOverflow, Function1 onClick, Function1 viewSetup, int changed, int changed1, int defaults, Composer composer, int force) {
    Object apply;
    if (PatchProxy.isSupport2(ButtonKt.class, "7") && (apply = PatchProxy.apply(new Object[]{text, modifier, color, Double.valueOf(fontSize), fontWeight, fontFamily, fontStyle, textAlign, textOverflow, onClick, viewSetup, Integer.valueOf(changed), Integer.valueOf(changed1), Integer.valueOf(defaults), composer, Integer.valueOf(force)}, null, ButtonKt.class, "7")) != PatchProxyResult.class) {
      return (Unit) apply;
    }
    KCMPButton(text, modifier, color, fontSize, fontWeight, fontFamily, fontStyle, textAlign, textOverflow, onClick, viewSetup, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), RecomposeScopeImplKt.updateChangedFlags(changed1), defaults);
    Unit unit = Unit.INSTANCE;
    PatchProxy.onMethodExit(ButtonKt.class, "7");
    return unit;
  }

  /**
   * Non-private entry point for RenderKCMPButtonFunction, which as another class cannot reach the
   * private helper.
   */
  public static Unit renderKCMPButton(String text, Modifier modifier, String color, double fontSize, String fontWeight, String fontFamily, String fontStyle, String textAlign, String textOverflow, Function1 onClick, Function1 viewSetup, int changed, int changed1, int defaults, Composer composer, int force) {
    return renderKCMPButtonWithFlags(text, modifier, color, fontSize, fontWeight, fontFamily, fontStyle, textAlign, textOverflow, onClick, viewSetup, changed, changed1, defaults, composer, force);
  }
}
