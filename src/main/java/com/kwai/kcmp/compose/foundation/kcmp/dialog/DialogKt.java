/*
 * Emits a dialog UI node into a KCMP composition. Dialog remembers a factory that creates a
 * KCMPDialog, runs the config callback on it and wraps it in a KNode whose setup registers the
 * non-null event callbacks. It attaches the display properties through a ComposeDialogNodeElement
 * added by composeDialogProps, then composes optional child content inside a centered box layout.
 * Recompositions reuse the existing node and refresh only its measure policy, locals, key hash and
 * modifier. rememberDialogController keeps one ComposeDialogController per call site for show and
 * dismiss calls made outside composition.
 */
package com.kwai.kcmp.compose.foundation.kcmp.dialog;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableInferredTarget;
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
import com.kwai.kcmp.compose.foundation.layout.BoxMeasurePolicy;
import com.kwai.kcmp.compose.ui.Alignment;
import com.kwai.kcmp.compose.ui.ComposedModifierKt;
import com.kwai.kcmp.compose.ui.Modifier;
import com.kwai.kcmp.compose.ui.node.ComposeUiNode;
import com.kwai.kcmp.compose.ui.node.KNode;
import com.kwai.kcmp.core.views.kcmp.dialog.DialogEvent;
import com.kwai.kcmp.core.views.kcmp.dialog.KCMPDialog;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DialogKt {

    /**
     * Parameters map to bits of $default in declaration order: modifier is 1, visible is 2, and so
     * on up to content at 8192. A set bit means the caller omitted that argument and its default
     * applies. $changed and $changed1 hold a low force bit followed by three-bit change slots, ten
     * parameters in the first word and four in the second.
     */
    @Composable
    @ComposableInferredTarget(scheme = "[0[0]]")
    public static final void Dialog(@Nullable Modifier modifier, boolean visible, boolean maskClosable, @Nullable String maskColor, @Nullable String contentValue, @Nullable String confirmValue, @Nullable String cancelValue, @Nullable String titleValue, @Nullable Function0<Unit> onDismiss, @Nullable Function0<Unit> onMaskClick, @Nullable Function0<Unit> onConfirm, @Nullable Function0<Unit> onCancel, @Nullable Function1<? super KCMPDialog, Unit> config, @Nullable Function2<? super Composer, ? super Integer, Unit> content, @Nullable Composer composer, int $changed, int $changed1, int $default) {
        // When PatchProxy supports and handles the call, nothing is composed and no restart group
        // is opened.
        if (PatchProxy.isSupport(DialogKt.class) && PatchProxy.applyVoid(new Object[]{modifier, Boolean.valueOf(visible), Boolean.valueOf(maskClosable), maskColor, contentValue, confirmValue, cancelValue, titleValue, onDismiss, onMaskClick, onConfirm, onCancel, config, content, composer, Integer.valueOf($changed), Integer.valueOf($changed1), Integer.valueOf($default)}, null, DialogKt.class, "2")) {
            return;
        }
        // The restart group lets the scope returned by endRestartGroup rerun just this call.
        Composer $composer2 = composer.startRestartGroup(1832535152);
        // For each parameter whose slot the caller left unset, the composer is asked and 4
        // (changed) or 2 (same) is written into that slot, while omitted parameters get both bits.
        // For example, an unchanged visible adds 16 in bits 4-6.
        int $dirty2 = $changed;
        if (($default & 1) != 0) {
            $dirty2 |= 6;
        } else if (($changed & 6) == 0) {
            $dirty2 |= $composer2.changed(modifier) ? 4 : 2;
        }
        if (($default & 2) != 0) {
            $dirty2 |= 48;
        } else if (($changed & 48) == 0) {
            $dirty2 |= $composer2.changed(visible) ? 32 : 16;
        }
        if (($default & 4) != 0) {
            $dirty2 |= 384;
        } else if (($changed & 384) == 0) {
            $dirty2 |= $composer2.changed(maskClosable) ? 256 : 128;
        }
        if (($default & 8) != 0) {
            $dirty2 |= 3072;
        } else if (($changed & 3072) == 0) {
            $dirty2 |= $composer2.changed(maskColor) ? 2048 : 1024;
        }
        if (($default & 16) != 0) {
            $dirty2 |= 24576;
        } else if (($changed & 24576) == 0) {
            $dirty2 |= $composer2.changed(contentValue) ? 16384 : 8192;
        }
        if (($default & 32) != 0) {
            $dirty2 |= 196608;
        } else if (($changed & 196608) == 0) {
            $dirty2 |= $composer2.changed(confirmValue) ? 131072 : 65536;
        }
        if (($default & 64) != 0) {
            $dirty2 |= 1572864;
        } else if (($changed & 1572864) == 0) {
            $dirty2 |= $composer2.changed(cancelValue) ? 1048576 : 524288;
        }
        if (($default & 128) != 0) {
            $dirty2 |= 12582912;
        } else if (($changed & 12582912) == 0) {
            $dirty2 |= $composer2.changed(titleValue) ? 8388608 : 4194304;
        }
        if (($default & 256) != 0) {
            $dirty2 |= 100663296;
        } else if (($changed & 100663296) == 0) {
            // Lambdas go through changedInstance, which compares identity rather than equals, so a
            // new lambda object counts as changed.
            $dirty2 |= $composer2.changedInstance(onDismiss) ? 67108864 : 33554432;
        }
        if (($default & 512) != 0) {
            $dirty2 |= 805306368;
        } else if (($changed & 805306368) == 0) {
            $dirty2 |= $composer2.changedInstance(onMaskClick) ? 536870912 : 268435456;
        }
        // $dirty1 covers the last four parameters, with its slots starting again at bit 1.
        int $dirty1 = $changed1;
        if (($default & 1024) != 0) {
            $dirty1 |= 6;
        } else if (($changed1 & 6) == 0) {
            $dirty1 |= $composer2.changedInstance(onConfirm) ? 4 : 2;
        }
        if (($default & 2048) != 0) {
            $dirty1 |= 48;
        } else if (($changed1 & 48) == 0) {
            $dirty1 |= $composer2.changedInstance(onCancel) ? 32 : 16;
        }
        if (($default & 4096) != 0) {
            $dirty1 |= 384;
        } else if (($changed1 & 384) == 0) {
            $dirty1 |= $composer2.changedInstance(config) ? 256 : 128;
        }
        if (($default & 8192) != 0) {
            $dirty1 |= 3072;
        } else if (($changed1 & 3072) == 0) {
            $dirty1 |= $composer2.changedInstance(content) ? 2048 : 1024;
        }
        Modifier modifier3;
        boolean visible3;
        boolean maskClosable3;
        String maskColor3;
        String contentValue3;
        String confirmValue3;
        String cancelValue3;
        String titleValue3;
        Function0<Unit> onDismiss3;
        Function0<Unit> onMaskClick3;
        Function0<Unit> onConfirm3;
        Function0<Unit> onCancel3;
        Function1<? super KCMPDialog, Unit> config3;
        Function2<? super Composer, ? super Integer, Unit> content3;
        // The mask keeps the force bit and the low bit of every slot. Skipping needs each low bit
        // set, the force bit clear and the composer willing to skip. One argument reported
        // changed, for example 4 in slot 0, leaves its low bit clear and the body runs; omitted
        // slots (6) still pass.
        if (($dirty2 & 306783379) == 306783378 && ($dirty1 & 1171) == 1170 && $composer2.getSkipping()) {
            // The skipped path still hands the raw arguments to the restart lambda, so a later
            // rerun starts from them.
            $composer2.skipToGroupEnd();
            modifier3 = modifier;
            visible3 = visible;
            maskClosable3 = maskClosable;
            maskColor3 = maskColor;
            contentValue3 = contentValue;
            confirmValue3 = confirmValue;
            cancelValue3 = cancelValue;
            titleValue3 = titleValue;
            onDismiss3 = onDismiss;
            onMaskClick3 = onMaskClick;
            onConfirm3 = onConfirm;
            onCancel3 = onCancel;
            config3 = config;
            content3 = content;
        } else {
            // Defaults apply only on the executing path. visible and maskClosable become true; the
            // mask color and the two button labels take fixed strings; content text becomes empty;
            // title, callbacks, config and content become null.
            modifier3 = ($default & 1) != 0 ? Modifier.Companion : modifier;
            visible3 = visible;
            if (($default & 2) != 0) {
                visible3 = true;
            }
            maskClosable3 = maskClosable;
            if (($default & 4) != 0) {
                maskClosable3 = true;
            }
            maskColor3 = ($default & 8) != 0 ? "#80000000" : maskColor;
            contentValue3 = ($default & 16) != 0 ? "" : contentValue;
            confirmValue3 = ($default & 32) != 0 ? "确定" : confirmValue;
            cancelValue3 = ($default & 64) != 0 ? "取消" : cancelValue;
            titleValue3 = ($default & 128) != 0 ? null : titleValue;
            onDismiss3 = ($default & 256) != 0 ? null : onDismiss;
            onMaskClick3 = ($default & 512) != 0 ? null : onMaskClick;
            onConfirm3 = ($default & 1024) != 0 ? null : onConfirm;
            onCancel3 = ($default & 2048) != 0 ? null : onCancel;
            config3 = ($default & 4096) != 0 ? null : config;
            content3 = ($default & 8192) != 0 ? null : content;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1832535152, $dirty2, $dirty1, "com.kwai.kcmp.compose.foundation.kcmp.dialog.Dialog (Dialog.kt:174)");
            }
            // The key hash and local map are captured before the node is entered, and both are
            // written into it below.
            int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash($composer2, 0);
            CompositionLocalMap localMap = $composer2.getCurrentCompositionLocalMap();
            // materializeModifier resolves composed modifiers in this composer before
            // composeDialogProps appends the dialog element. An explicit null maskColor,
            // contentValue, confirmValue or cancelValue fails there, because those parameters are
            // checked as non-null.
            Modifier modifierWithProps = composeDialogProps(ComposedModifierKt.materializeModifier($composer2, modifier3), visible3, maskClosable3, maskColor3, contentValue3, confirmValue3, cancelValue3, titleValue3);
            $composer2.startReplaceGroup(-1097851602);
            // the node factory is rebuilt whenever one of the callbacks or the config changed
            boolean invalid$iv = (($dirty2 & 1879048192) == 536870912) | (($dirty1 & 896) == 256) | (($dirty2 & 234881024) == 67108864) | (($dirty1 & 14) == 4) | (($dirty1 & 112) == 32);
            Object rememberedValue = $composer2.rememberedValue();
            // An empty slot also covers the first composition, when nothing has been remembered
            // yet.
            if (invalid$iv || rememberedValue == Composer.Companion.getEmpty()) {
                // Copied into final locals so the factory lambda can capture them.
                final Function1<? super KCMPDialog, Unit> config4 = config3;
                final Function0<Unit> onDismiss4 = onDismiss3;
                final Function0<Unit> onMaskClick4 = onMaskClick3;
                final Function0<Unit> onConfirm4 = onConfirm3;
                final Function0<Unit> onCancel4 = onCancel3;
                // The factory is invoked only while inserting, so a rebuilt factory affects nodes
                // created later, not one already in the tree.
                rememberedValue = (Function0<ComposeUiNode>) () -> createDialogNode(config4, onDismiss4, onMaskClick4, onConfirm4, onCancel4);
                $composer2.updateRememberedValue(rememberedValue);
            }
            Function0<ComposeUiNode> nodeFactory = (Function0<ComposeUiNode>) rememberedValue;
            $composer2.endReplaceGroup();
            // The node built here expects a KCMPApplier, and any other applier goes to
            // invalidApplier.
            if (!($composer2.getApplier() instanceof KCMPApplier)) {
                ComposablesKt.invalidApplier();
            }
            // On first insertion createNode calls the remembered factory; otherwise useNode keeps
            // the existing node, and endNode below closes it.
            $composer2.startReusableNode();
            if ($composer2.getInserting()) {
                $composer2.createNode(nodeFactory);
            } else {
                $composer2.useNode();
            }
            Composer $composer3 = Updater.constructor_impl($composer2);
            // Children are measured with a box policy that centers them.
            BoxMeasurePolicy policy = new BoxMeasurePolicy(Alignment.Companion.getCenter(), false);
            ComposeUiNode.Companion companion = ComposeUiNode.Companion;
            // Updater.set writes a value into the node only when it differs from the one
            // remembered on the previous pass.
            Updater.set_impl_2($composer3, policy, companion.getSetMeasurePolicy());
            Updater.set_impl_2($composer3, localMap, companion.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash = companion.getSetCompositeKeyHash();
            // The key hash is compared against its remembered copy here, so it is applied on
            // insertion or whenever it differs.
            if ($composer3.getInserting() || !Intrinsics.areEqual($composer3.rememberedValue(), compositeKeyHash)) {
                $composer3.updateRememberedValue(compositeKeyHash);
                $composer3.apply(compositeKeyHash, setCompositeKeyHash);
            }
            // The setter receives the new value as it but applies the captured modifierWithProps,
            // which is the same object passed to set.
            Updater.set_impl_2($composer3, modifierWithProps, (Function2<ComposeUiNode, Modifier, Unit>) (node, it) -> Dialog$lambda$5$lambda$4(modifierWithProps, node, it));
            // The replace group keeps the slots for the content call separate, whether content is
            // present or null.
            $composer2.startReplaceGroup(-301991645);
            if (content3 != null) {
                // content sits in bits 10-12 of $dirty1. Shifting right by 9 and masking with 14
                // moves that slot to bits 1-3 and drops the force bit; for example, 2048 becomes
                // 4.
                content3.invoke($composer2, $dirty1 >> 9 & 14);
            }
            $composer2.endReplaceGroup();
            $composer2.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // endRestartGroup returns null when nothing read in this scope can trigger a rerun.
        // Otherwise the scope stores a lambda that calls Dialog again with the resolved values.
        ScopeUpdateScope endRestartGroup = $composer2.endRestartGroup();
        if (endRestartGroup != null) {
            final Modifier modifier5 = modifier3;
            final boolean visible4 = visible3;
            final boolean maskClosable7 = maskClosable3;
            final String maskColor5 = maskColor3;
            final String contentValue5 = contentValue3;
            final String confirmValue6 = confirmValue3;
            final String cancelValue7 = cancelValue3;
            final String titleValue5 = titleValue3;
            final Function0 onDismiss4 = onDismiss3;
            final Function0 onMaskClick6 = onMaskClick3;
            final Function0 onConfirm5 = onConfirm3;
            final Function0 onCancel7 = onCancel3;
            final Function1 config4 = config3;
            final Function2 content4 = content3;
            // The lambda passes the caller's original $changed, $changed1 and $default, not the
            // dirty words computed above.
            endRestartGroup.updateScope((composer1, force) -> Dialog$lambda$7(modifier5, visible4, maskClosable7, maskColor5, contentValue5, confirmValue6, cancelValue7, titleValue5, onDismiss4, onMaskClick6, onConfirm5, onCancel7, config4, content4, $changed, $changed1, $default, composer1, (int) force));
        }
    }

    /**
     * Runs when the node is created. config sees the new KCMPDialog before the KNode wraps it, so
     * it can, for example, hand the dialog to a controller through setDialogRef. The KNode
     * receives bindDialog as its setup block, which attaches the callbacks captured when the
     * factory was built.
     */
    private static final ComposeUiNode createDialogNode(Function1<? super KCMPDialog, Unit> $config, Function0 $onDismiss, Function0 $onMaskClick, Function0 $onConfirm, Function0 $onCancel) {
        if (PatchProxy.isSupport2(DialogKt.class, "6")) {
            Object result = PatchProxy.apply(new Object[]{$config, $onDismiss, $onMaskClick, $onConfirm, $onCancel}, null, DialogKt.class, "6");
            // PatchProxyResult.class is the value meaning not handled; any other result is
            // returned as the node.
            if (result != PatchProxyResult.class) {
                return (ComposeUiNode) result;
            }
        }
        KCMPDialog dialog = new KCMPDialog();
        if ($config != null) {
            $config.invoke(dialog);
        }
        KNode node = new KNode<>(dialog, false, (Function1<KCMPDialog, Unit>) dialog1 -> bindDialog($onDismiss, $onMaskClick, $onConfirm, $onCancel, dialog1), 2, null);
        PatchProxy.onMethodExit(DialogKt.class, "6");
        return node;
    }

    /**
     * Setup block for the KNode. It installs an event block on the dialog that binds the four
     * callbacks.
     */
    private static final Unit bindDialog(Function0 $onDismiss, Function0 $onMaskClick, Function0 $onConfirm, Function0 $onCancel, KCMPDialog $this$KNode) {
        if (PatchProxy.isSupport2(DialogKt.class, "5")) {
            Object result = PatchProxy.apply(new Object[]{$onDismiss, $onMaskClick, $onConfirm, $onCancel, $this$KNode}, null, DialogKt.class, "5");
            if (result != PatchProxyResult.class) {
                return (Unit) result;
            }
        }
        Intrinsics.checkNotNullParameter($this$KNode, "$this$KNode");
        $this$KNode.event(event -> bindEvents($onDismiss, $onMaskClick, $onConfirm, $onCancel, event));
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(DialogKt.class, "5");
        return unit;
    }

    /**
     * Registers only the non-null callbacks, so a null one leaves that event without a handler
     * from this code.
     */
    private static final Unit bindEvents(Function0 $onDismiss, Function0 $onMaskClick, Function0 $onConfirm, Function0 $onCancel, DialogEvent $this$event) {
        if (PatchProxy.isSupport2(DialogKt.class, "4")) {
            Object result = PatchProxy.apply(new Object[]{$onDismiss, $onMaskClick, $onConfirm, $onCancel, $this$event}, null, DialogKt.class, "4");
            if (result != PatchProxyResult.class) {
                return (Unit) result;
            }
        }
        Intrinsics.checkNotNullParameter($this$event, "$this$event");
        if ($onDismiss != null) {
            $this$event.onDismiss($onDismiss);
        }
        if ($onMaskClick != null) {
            $this$event.onMaskClick($onMaskClick);
        }
        if ($onConfirm != null) {
            $this$event.onConfirm($onConfirm);
        }
        if ($onCancel != null) {
            $this$event.onCancel($onCancel);
        }
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(DialogKt.class, "4");
        return unit;
    }

    /**
     * Body of the modifier setter. It puts the dialog-props modifier on the node; both parameters
     * are checked as non-null first.
     */
    private static final Unit Dialog$lambda$5$lambda$4(Modifier $modifierWithProps, ComposeUiNode $this$set, Modifier it) {
        Object applyThreeRefsWithListener = PatchProxy.applyThreeRefsWithListener($modifierWithProps, $this$set, it, null, DialogKt.class, "7");
        if (applyThreeRefsWithListener != PatchProxyResult.class) {
            return (Unit) applyThreeRefsWithListener;
        }
        Intrinsics.checkNotNullParameter($this$set, "$this$set");
        Intrinsics.checkNotNullParameter(it, "it");
        $this$set.setModifier($modifierWithProps);
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(DialogKt.class, "7");
        return unit;
    }

    /**
     * Restart entry that reruns Dialog with the captured values. ORing 1 into $changed sets the
     * force bit, so this rerun cannot take the skip path, and updateChangedFlags adjusts both
     * words for reuse.
     */
    private static final Unit Dialog$lambda$7(Modifier $modifier, boolean $visible, boolean $maskClosable, String $maskColor, String $contentValue, String $confirmValue, String $cancelValue, String $titleValue, Function0 $onDismiss, Function0 $onMaskClick, Function0 $onConfirm, Function0 $onCancel, Function1 $config, Function2 $content, int $$changed, int $$changed1, int $$default, Composer $composer, int $force) {
        if (PatchProxy.isSupport2(DialogKt.class, "8")) {
            Object result = PatchProxy.apply(new Object[]{$modifier, Boolean.valueOf($visible), Boolean.valueOf($maskClosable), $maskColor, $contentValue, $confirmValue, $cancelValue, $titleValue, $onDismiss, $onMaskClick, $onConfirm, $onCancel, $config, $content, Integer.valueOf($$changed), Integer.valueOf($$changed1), Integer.valueOf($$default), $composer, Integer.valueOf($force)}, null, DialogKt.class, "8");
            if (result != PatchProxyResult.class) {
                return (Unit) result;
            }
        }
        Dialog($modifier, $visible, $maskClosable, $maskColor, $contentValue, $confirmValue, $cancelValue, $titleValue, $onDismiss, $onMaskClick, $onConfirm, $onCancel, $config, $content, $composer, RecomposeScopeImplKt.updateChangedFlags($$changed | 1), RecomposeScopeImplKt.updateChangedFlags($$changed1), $$default);
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(DialogKt.class, "8");
        return unit;
    }

    /**
     * Appends one ComposeDialogNodeElement carrying the seven dialog properties to the receiver's
     * chain, keeping the earlier modifiers. titleValue is the only property that may be null; the
     * others are checked and throw on null.
     */
    @Stable
    @NotNull
    public static final Modifier composeDialogProps(@NotNull Modifier $this$composeDialogProps, boolean visible, boolean maskClosable, @NotNull String maskColor, @NotNull String message, @NotNull String confirmValue, @NotNull String cancelValue, @Nullable String titleValue) {
        if (PatchProxy.isSupport(DialogKt.class)) {
            Object result = PatchProxy.apply(new Object[]{$this$composeDialogProps, Boolean.valueOf(visible), Boolean.valueOf(maskClosable), maskColor, message, confirmValue, cancelValue, titleValue}, null, DialogKt.class, "1");
            if (result != PatchProxyResult.class) {
                return (Modifier) result;
            }
        }
        Intrinsics.checkNotNullParameter($this$composeDialogProps, "<this>");
        Intrinsics.checkNotNullParameter(maskColor, "maskColor");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(confirmValue, "confirmValue");
        Intrinsics.checkNotNullParameter(cancelValue, "cancelValue");
        return $this$composeDialogProps.then(new ComposeDialogNodeElement(visible, maskClosable, maskColor, message, confirmValue, cancelValue, titleValue));
    }

    /**
     * Returns the same controller on every recomposition of one call site. It is created once,
     * when the remembered slot is empty, and read back afterwards. The two replace groups keep its
     * slots apart from the caller's.
     */
    @Composable
    @NotNull
    public static final ComposeDialogController rememberDialogController(@Nullable Composer $composer, int $changed) {
        // In this method, $changed only feeds the trace event.
        Object result = PatchProxy.applyObjectInt(DialogKt.class, "3", null, $composer, $changed);
        if (result != PatchProxyResult.class) {
            return (ComposeDialogController) result;
        }
        $composer.startReplaceGroup(702114641);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(702114641, $changed, -1, "com.kwai.kcmp.compose.foundation.kcmp.dialog.rememberDialogController (Dialog.kt:267)");
        }
        $composer.startReplaceGroup(-967024189);
        Object it$iv = $composer.rememberedValue();
        if (it$iv == Composer.Companion.getEmpty()) {
            it$iv = new ComposeDialogController();
            $composer.updateRememberedValue(it$iv);
        }
        ComposeDialogController composeDialogController = (ComposeDialogController) it$iv;
        $composer.endReplaceGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return composeDialogController;
    }
}
