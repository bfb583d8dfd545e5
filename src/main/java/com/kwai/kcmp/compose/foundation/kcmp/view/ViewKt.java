/*
 * Emits one layout node backed by a KCMPView, measured by a BoxMeasurePolicy built from the
 * alignment and bool arguments, and composes content inside it as its children. View compares each
 * argument with the previous composition and skips its body when nothing changed. Otherwise it
 * creates or reuses the node and pushes the measure policy, composition locals, composite key hash
 * and modifier into it. newViewNode builds the node on insertion and sets the view up as a
 * centered column through configureView and applyCenteredColumnAttr. restartView is registered as
 * the restart scope so a later recomposition re-enters View with the same arguments, and every
 * method first lets PatchProxy supply the result instead.
 */
package com.kwai.kcmp.compose.foundation.kcmp.view;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableInferredTarget;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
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
import com.kwai.kcmp.core.views.internal.GroupAttr;
import com.kwai.kcmp.core.views.kcmp.view.KCMPView;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ViewKt {

    @Composable
    @ComposableInferredTarget(scheme = "[0[0]]")
    public static final void View(@NotNull Modifier modifier, @Nullable Alignment alignment, boolean bool, @NotNull Function2<? super Composer, ? super Integer, Unit> content, @Nullable Composer composer, int changed, int defaults) {
        int changedFlags;
        int modifierFlag;
        int alignmentFlag;
        int boolFlag;
        int contentFlag;
        // When PatchProxy reports that it handled the call, the body never runs, so no group is
        // started and nothing is emitted.
        if (PatchProxy.isSupport(ViewKt.class) && PatchProxy.applyVoid(new Object[]{modifier, alignment, Boolean.valueOf(bool), content, composer, Integer.valueOf(changed), Integer.valueOf(defaults)}, null, ViewKt.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(modifier, "modifier");
        Intrinsics.checkNotNullParameter(content, "content");
        // Opens a restartable group under a fixed key; the endRestartGroup call below closes it on
        // both the composing and the skipping path.
        Composer startRestartGroup = composer.startRestartGroup(71251568);
        // Work out which arguments are defaulted or changed since the last composition.
        if ((defaults & 1) != 0) {
            // Each argument owns a slot in the flags (modifier 6, alignment 48, bool 384, content
            // 3072), and the defaults bits 1, 2, 4 and 8 follow the same order; a defaulted
            // argument gets both bits of its slot set.
            changedFlags = changed | 6;
        } else if ((changed & 6) == 0) {
            // Asked only when the caller left the slot at 0; the result is 4 for a value that
            // differs from the remembered one and 2 for an equal one, and the other slots below
            // use the same pattern shifted left.
            if (startRestartGroup.changed(modifier)) {
                modifierFlag = 4;
            } else {
                modifierFlag = 2;
            }
            changedFlags = changed | modifierFlag;
        } else {
            changedFlags = changed;
        }
        if ((defaults & 2) != 0) {
            changedFlags |= 48;
        } else if ((changed & 48) == 0) {
            if (startRestartGroup.changed(alignment)) {
                alignmentFlag = 32;
            } else {
                alignmentFlag = 16;
            }
            changedFlags |= alignmentFlag;
        }
        if ((defaults & 4) != 0) {
            changedFlags |= 384;
        } else if ((changed & 384) == 0) {
            if (startRestartGroup.changed(bool)) {
                boolFlag = 256;
            } else {
                boolFlag = 128;
            }
            changedFlags |= boolFlag;
        }
        if ((defaults & 8) != 0) {
            changedFlags |= 3072;
        } else if ((changed & 3072) == 0) {
            if (startRestartGroup.changedInstance(content)) {
                contentFlag = 2048;
            } else {
                contentFlag = 1024;
            }
            changedFlags |= contentFlag;
        }
        // 1171 picks bit 0 plus the low bit of each slot. With every argument unchanged the flags
        // are 2|16|128|1024 = 1170, so the body is skipped if the composer allows it. A changed
        // modifier gives 4|16|128|1024, which masks to 1168, so the body runs.
        if ((changedFlags & 1171) != 1170 || !startRestartGroup.getSkipping()) {
            // Defaults are substituted only on the composing path, which is why the values are
            // copied again before building the restart lambda.
            if ((defaults & 2) != 0) {
                alignment = Alignment.Companion.getTopStart();
            }
            if ((defaults & 4) != 0) {
                bool = false;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(71251568, changedFlags, -1, "com.kwai.kcmp.compose.foundation.kcmp.view.View (View.kt:25)");
            }
            // A new policy is built on every run of the body and handed to the node through the
            // Updater below.
            BoxMeasurePolicy boxMeasurePolicy = new BoxMeasurePolicy(alignment, bool);
            int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(startRestartGroup, 0);
            CompositionLocalMap currentCompositionLocalMap = startRestartGroup.getCurrentCompositionLocalMap();
            final Modifier materializeModifier = ComposedModifierKt.materializeModifier(startRestartGroup, modifier);
            startRestartGroup.startReplaceGroup(-593749136);
            // The node factory is remembered inside its own replace group, so each recomposition
            // reuses the same Function0 instance.
            Object rememberedValue = startRestartGroup.rememberedValue();
            if (rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = (Function0<ComposeUiNode>) () -> newViewNode();
                startRestartGroup.updateRememberedValue(rememberedValue);
            }
            Function0 function0 = (Function0) rememberedValue;
            startRestartGroup.endReplaceGroup();
            // The node can only be emitted into a KCMP tree; any other applier is reported through
            // invalidApplier before a node is created.
            boolean hasKcmpApplier = startRestartGroup.getApplier() instanceof KCMPApplier;
            if (!hasKcmpApplier) {
                ComposablesKt.invalidApplier();
            }
            startRestartGroup.startReusableNode();
            // On first insertion the remembered factory builds a new node; on later passes useNode
            // keeps the existing one.
            if (startRestartGroup.getInserting()) {
                startRestartGroup.createNode(function0);
            } else {
                startRestartGroup.useNode();
            }
            Composer nodeComposer = Updater.constructor_impl(startRestartGroup);
            Updater.set_impl(nodeComposer, (Object) boxMeasurePolicy, (Function2) ComposeUiNode.Companion.getSetMeasurePolicy());
            Updater.set_impl(nodeComposer, (Object) currentCompositionLocalMap, (Function2) ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            // The key hash keeps its own remembered slot and reaches the node only on insertion or
            // when it differs from the last value, so an unchanged hash costs no setter call.
            if (nodeComposer.getInserting() || !Intrinsics.areEqual((Object) nodeComposer.rememberedValue(), (Object) Integer.valueOf(compositeKeyHash))) {
                nodeComposer.updateRememberedValue(Integer.valueOf(compositeKeyHash));
                nodeComposer.apply(Integer.valueOf(compositeKeyHash), setCompositeKeyHash);
            }
            // The setter installs the captured materialized modifier on the node.
            Updater.set_impl(nodeComposer, (Object) materializeModifier,
                    (Function2<ComposeUiNode, Modifier, Unit>) (node, newModifier) -> applyModifier(materializeModifier, node, newModifier));
            // Shifting by 9 moves the content slot down to bits 1–2 and masking with 14 drops
            // everything else. For example, an unchanged content flag of 1024 becomes 2, and a
            // changed 2048 becomes 4.
            content.invoke(startRestartGroup, Integer.valueOf((changedFlags >> 9) & 14));
            // Closes the node, so everything content emitted above becomes its children.
            startRestartGroup.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Nothing changed, so the composer jumps past the stored group and keeps the node and
            // its children as they are.
            startRestartGroup.skipToGroupEnd();
        }
        // Effectively final copies are needed for the lambda because alignment and bool may have
        // been reassigned with their defaults.
        final Alignment finalAlignment = alignment;
        final boolean finalBool = bool;
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        // A null result means the group read nothing that could invalidate it, so no restart is
        // registered.
        if (endRestartGroup != null) {
            // The original changed and defaults masks are passed on, so a restart re-applies the
            // same defaulting.
            endRestartGroup.updateScope((scopeComposer, scopeChanged) -> restartView(modifier, finalAlignment, finalBool, content, changed, defaults, scopeComposer, (int) scopeChanged));
        }
    }

    /**
     * Called only through the remembered factory when the composer is inserting.
     */
    private static final ComposeUiNode newViewNode() {
        Object applyWithListener = PatchProxy.applyWithListener(null, ViewKt.class, "4");
        if (applyWithListener != PatchProxyResult.class) {
            return (ComposeUiNode) applyWithListener;
        }
        KCMPView kCMPView = new KCMPView();
        // configureView is passed as the view's setup block, so each new KCMPView is configured as
        // it is wrapped.
        KNode kNode = new KNode<>(kCMPView, false, (Function1<KCMPView, Unit>) view -> configureView(view), 2, null);
        PatchProxy.onMethodExit(ViewKt.class, "4");
        return kNode;
    }

    private static final Unit configureView(KCMPView view) {
        Object applyWithListener = PatchProxy.applyOneRefsWithListener(view, null, ViewKt.class, "3");
        if (applyWithListener != PatchProxyResult.class) {
            return (Unit) applyWithListener;
        }
        Intrinsics.checkNotNullParameter(view, "$this$KNode");
        // Routes the view's GroupAttr through applyCenteredColumnAttr.
        view.attr(groupAttr -> applyCenteredColumnAttr(groupAttr));
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(ViewKt.class, "3");
        return unit;
    }

    private static final Unit applyCenteredColumnAttr(GroupAttr groupAttr) {
        Object applyWithListener = PatchProxy.applyOneRefsWithListener(groupAttr, null, ViewKt.class, "2");
        if (applyWithListener != PatchProxyResult.class) {
            return (Unit) applyWithListener;
        }
        Intrinsics.checkNotNullParameter(groupAttr, "$this$attr");
        // Lays children out vertically and centers them on both axes, with the flatLayer property
        // explicitly set to false.
        groupAttr.flexDirectionColumn();
        groupAttr.justifyContentCenter();
        groupAttr.alignItemsCenter();
        groupAttr.setProp("flatLayer", Boolean.FALSE);
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(ViewKt.class, "2");
        return unit;
    }

    /**
     * The third argument is the value the Updater supplies, and the node is set to the captured
     * modifier.
     */
    private static final Unit applyModifier(Modifier modifier, ComposeUiNode node, Modifier newModifier) {
        Object applyWithListener = PatchProxy.applyThreeRefsWithListener(modifier, node, newModifier, null, ViewKt.class, "5");
        if (applyWithListener != PatchProxyResult.class) {
            return (Unit) applyWithListener;
        }
        Intrinsics.checkNotNullParameter(node, "$this$set");
        Intrinsics.checkNotNullParameter(newModifier, "it");
        node.setModifier(modifier);
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(ViewKt.class, "5");
        return unit;
    }

    private static final Unit restartView(Modifier modifier, Alignment alignment, boolean bool, Function2 content, int changed, int defaults, Composer composer, int scopeChanged) {
        if (PatchProxy.isSupport2(ViewKt.class, "6")) {
            Object apply = PatchProxy.apply(new Object[]{modifier, alignment, Boolean.valueOf(bool), content, Integer.valueOf(changed), Integer.valueOf(defaults), composer, Integer.valueOf(scopeChanged)}, null, ViewKt.class, "6");
            if (apply != PatchProxyResult.class) {
                return (Unit) apply;
            }
        }
        // Re-enters View with bit 0 set in changed, the bit the skip test requires to be clear,
        // after passing it through updateChangedFlags.
        View(modifier, alignment, bool, content, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(ViewKt.class, "6");
        return unit;
    }
}
