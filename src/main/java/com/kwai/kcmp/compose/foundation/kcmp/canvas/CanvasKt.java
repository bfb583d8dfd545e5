/*
 * Emits a canvas node into a composition run by KCMPApplier: a KNode wrapping a KCMPCanvasView.
 * Canvas records in two bit words which of its thirteen arguments changed, skips when none did,
 * and otherwise resolves defaults, adds the canvas element through KCMPCanvasProps and emits one
 * node. New nodes come from a remembered factory: createCanvasNode builds the view,
 * bindCanvasEvents subscribes to its events, and registerCanvasEvents attaches each non-null
 * callback, with drawCanvas forwarding sizes to the view. On restart, CanvasComposableLambda
 * returns through CanvasComposable and invokeCanvas to Canvas. Each method except CanvasComposable
 * first offers its arguments to PatchProxy and returns a patched result when one comes back.
 */
package com.kwai.kcmp.compose.foundation.kcmp.canvas;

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
import kotlin.jvm.functions.Function3;

import com.kwai.kcmp.compose.KCMPApplier;
import com.kwai.kcmp.compose.foundation.layout.BoxKt;
import com.kwai.kcmp.compose.ui.ComposedModifierKt;
import com.kwai.kcmp.compose.ui.Modifier;
import com.kwai.kcmp.compose.ui.node.ComposeUiNode;
import com.kwai.kcmp.compose.ui.node.KNode;
import com.kwai.kcmp.core.views.kcmp.canvas.KCMCanvasEvent;
import com.kwai.kcmp.core.views.kcmp.canvas.KCMPCanvasContext;
import com.kwai.kcmp.core.views.kcmp.canvas.KCMPCanvasDrawCompleteParams;
import com.kwai.kcmp.core.views.kcmp.canvas.KCMPCanvasReadyParams;
import com.kwai.kcmp.core.views.kcmp.canvas.KCMPCanvasSizeParams;
import com.kwai.kcmp.core.views.kcmp.canvas.KCMPCanvasTouchParams;
import com.kwai.kcmp.core.views.kcmp.canvas.KCMPCanvasView;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CanvasKt {
    /**
     * Composable entry point. $default has one bit per argument in declaration order, from 1 for
     * enabled to 4096 for drawCallback. A set bit gives the argument its default: enabled and
     * interactive true, clipped false, modifier Modifier.Companion and every callback null.
     * $changed holds 3-bit slots for the first ten arguments starting at bit 1, and $changed1 does
     * the same for the last three.
     */
    @Composable
    public static final void Canvas(
        boolean enabled,
        boolean interactive,
        boolean clipped,
        @Nullable Modifier modifier,
        @Nullable Function1<? super KCMPCanvasReadyParams, Unit> onReady,
        @Nullable Function1<? super KCMPCanvasSizeParams, Unit> onSizeChanged,
        @Nullable Function1<? super KCMPCanvasDrawCompleteParams, Unit> onDrawComplete,
        @Nullable Function1<? super KCMPCanvasTouchParams, Unit> onTouchStart,
        @Nullable Function1<? super KCMPCanvasTouchParams, Unit> onTouchMove,
        @Nullable Function1<? super KCMPCanvasTouchParams, Unit> onTouchEnd,
        @Nullable Function1<? super KCMPCanvasTouchParams, Unit> onTap,
        @Nullable Function1<? super KCMPCanvasView, Unit> onViewCreated,
        @Nullable Function3<? super KCMPCanvasContext, ? super Float, ? super Float, Unit> drawCallback,
        @Nullable Composer composer,
        int $changed,
        int $changed1,
        int $default
    ) {
        int dirty;
        int dirty1;
        Modifier modifier2;
        Function1<? super KCMPCanvasReadyParams, Unit> onReady2;
        Function1<? super KCMPCanvasSizeParams, Unit> onSizeChanged2;
        Function1<? super KCMPCanvasDrawCompleteParams, Unit> onDrawComplete2;
        Function1<? super KCMPCanvasTouchParams, Unit> onTouchStart2;
        Function1<? super KCMPCanvasTouchParams, Unit> onTouchMove2;
        Function1<? super KCMPCanvasTouchParams, Unit> onTouchEnd2;
        Function1<? super KCMPCanvasTouchParams, Unit> onTap2;
        Function1<? super KCMPCanvasView, Unit> onViewCreated2;
        Function3<? super KCMPCanvasContext, ? super Float, ? super Float, Unit> drawCallback2;
        // When PatchProxy supports this class and applyVoid returns true, the whole call is
        // skipped, including the restart group.
        if ((PatchProxy.isSupport(CanvasKt.class)
            && PatchProxy.applyVoid(new Object[]{Boolean.valueOf(enabled), Boolean.valueOf(interactive), Boolean.valueOf(clipped), modifier, onReady, onSizeChanged, onDrawComplete, onTouchStart, onTouchMove, onTouchEnd, onTap, onViewCreated, drawCallback, composer, Integer.valueOf($changed), Integer.valueOf($changed1), Integer.valueOf($default)}, null, CanvasKt.class, "2"))
        ) {
            return;
        }
        // Opens the restart group that endRestartGroup closes below; the constant key has to stay
        // the same so the runtime finds this call's slots again.
        Composer restartComposer = composer.startRestartGroup(-1921386132);
        // Builds dirty slot by slot. A defaulted argument gets 6. A slot the caller left at 0 gets
        // 4 when composer.changed reports a new value and 2 otherwise. A slot the caller already
        // filled is kept. Example: enabled not defaulted, $changed 0, value changed, so dirty = 0
        // | 4 = 4.
        if (($default & 1) != 0) {
            dirty = $changed | 6;
        } else if (($changed & 6) == 0) {
            dirty = $changed | (restartComposer.changed(enabled) ? 4 : 2);
        } else {
            dirty = $changed;
        }
        if (($default & 2) != 0) {
            dirty |= 48;
        } else if (($changed & 48) == 0) {
            dirty |= restartComposer.changed(interactive) ? 32 : 16;
        }
        if (($default & 4) != 0) {
            dirty |= 384;
        } else if (($changed & 384) == 0) {
            dirty |= restartComposer.changed(clipped) ? 256 : 128;
        }
        if (($default & 8) != 0) {
            dirty |= 3072;
        } else if (($changed & 3072) == 0) {
            dirty |= restartComposer.changed(modifier) ? 2048 : 1024;
        }
        // Callbacks are compared by instance with changedInstance, so a new lambda object counts
        // as changed even if it behaves the same.
        if (($default & 16) != 0) {
            dirty |= 24576;
        } else if (($changed & 24576) == 0) {
            dirty |= restartComposer.changedInstance(onReady) ? 16384 : 8192;
        }
        if (($default & 32) != 0) {
            dirty |= 196608;
        } else if (($changed & 196608) == 0) {
            dirty |= restartComposer.changedInstance(onSizeChanged) ? 131072 : 65536;
        }
        if (($default & 64) != 0) {
            dirty |= 1572864;
        } else if (($changed & 1572864) == 0) {
            dirty |= restartComposer.changedInstance(onDrawComplete) ? 1048576 : 524288;
        }
        if (($default & 128) != 0) {
            dirty |= 12582912;
        } else if (($changed & 12582912) == 0) {
            dirty |= restartComposer.changedInstance(onTouchStart) ? 8388608 : 4194304;
        }
        if (($default & 256) != 0) {
            dirty |= 100663296;
        } else if (($changed & 100663296) == 0) {
            dirty |= restartComposer.changedInstance(onTouchMove) ? 67108864 : 33554432;
        }
        if (($default & 512) != 0) {
            dirty |= 805306368;
        } else if (($changed & 805306368) == 0) {
            dirty |= restartComposer.changedInstance(onTouchEnd) ? 536870912 : 268435456;
        }
        // The last three arguments use dirty1, with slots starting again at bit 1 and driven by
        // $default bits 1024, 2048 and 4096.
        if (($default & 1024) != 0) {
            dirty1 = $changed1 | 6;
        } else if (($changed1 & 6) == 0) {
            dirty1 = $changed1 | (restartComposer.changedInstance(onTap) ? 4 : 2);
        } else {
            dirty1 = $changed1;
        }
        if (($default & 2048) != 0) {
            dirty1 |= 48;
        } else if (($changed1 & 48) == 0) {
            dirty1 |= restartComposer.changedInstance(onViewCreated) ? 32 : 16;
        }
        if (($default & 4096) != 0) {
            dirty1 |= 384;
        } else if (($changed1 & 384) == 0) {
            dirty1 |= restartComposer.changedInstance(drawCallback) ? 256 : 128;
        }
        // Skip when no argument changed since the last composition
        if ((dirty & 306783379) == 306783378 && (dirty1 & 147) == 146 && restartComposer.getSkipping()) {
            // The emitted node stays as it is, and the raw arguments are kept so the restart
            // lambda still receives them.
            restartComposer.skipToGroupEnd();
            modifier2 = modifier;
            onReady2 = onReady;
            onSizeChanged2 = onSizeChanged;
            onDrawComplete2 = onDrawComplete;
            onTouchStart2 = onTouchStart;
            onTouchMove2 = onTouchMove;
            onTouchEnd2 = onTouchEnd;
            onTap2 = onTap;
            onViewCreated2 = onViewCreated;
            drawCallback2 = drawCallback;
        } else {
            // Defaults are applied only on this path. The skip path keeps the caller's values, and
            // $default travels to the restart lambda, so the defaults are applied again on the
            // next run.
            if (($default & 1) != 0) {
                enabled = true;
            }
            if (($default & 2) != 0) {
                interactive = true;
            }
            if (($default & 4) != 0) {
                clipped = false;
            }
            if (($default & 8) != 0) {
                modifier2 = Modifier.Companion;
            } else {
                modifier2 = modifier;
            }
            if (($default & 16) != 0) {
                onReady2 = null;
            } else {
                onReady2 = onReady;
            }
            if (($default & 32) != 0) {
                onSizeChanged2 = null;
            } else {
                onSizeChanged2 = onSizeChanged;
            }
            if (($default & 64) != 0) {
                onDrawComplete2 = null;
            } else {
                onDrawComplete2 = onDrawComplete;
            }
            if (($default & 128) != 0) {
                onTouchStart2 = null;
            } else {
                onTouchStart2 = onTouchStart;
            }
            if (($default & 256) != 0) {
                onTouchMove2 = null;
            } else {
                onTouchMove2 = onTouchMove;
            }
            if (($default & 512) != 0) {
                onTouchEnd2 = null;
            } else {
                onTouchEnd2 = onTouchEnd;
            }
            if (($default & 1024) != 0) {
                onTap2 = null;
            } else {
                onTap2 = onTap;
            }
            if (($default & 2048) != 0) {
                onViewCreated2 = null;
            } else {
                onViewCreated2 = onViewCreated;
            }
            if (($default & 4096) != 0) {
                drawCallback2 = null;
            } else {
                drawCallback2 = drawCallback;
            }
            // Tracing wraps only the composed body; traceEventEnd below closes it.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1921386132, dirty, dirty1, "com.kwai.kcmp.compose.foundation.kcmp.canvas.Canvas (Canvas.kt:150)");
            }
            // The key hash and the current CompositionLocal map are read before the node opens and
            // are written onto it further down.
            int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(restartComposer, 0);
            CompositionLocalMap localMap = restartComposer.getCurrentCompositionLocalMap();
            // materializeModifier resolves composed modifiers in this composer, and
            // KCMPCanvasProps then appends the canvas element after the caller's chain.
            Modifier composedModifier = ComposedModifierKt.materializeModifier(restartComposer, modifier2);
            Modifier canvasModifier = KCMPCanvasProps(composedModifier, enabled, interactive, clipped);
            restartComposer.startReplaceGroup(368082385);
            // invalid is true when any callback slot equals 4, the changed value. Each mask covers
            // the whole 3-bit slot, so 2 or 6 do not count. Example: a new onTap gives dirty1 & 14
            // == 4. enabled, interactive, clipped and modifier are not checked because the factory
            // does not capture them.
            boolean invalid = ((dirty1 & 14) == 4) | ((dirty1 & 112) == 32) | ((dirty1 & 896) == 256) | ((57344 & dirty) == 16384) | ((458752 & dirty) == 131072) | ((3670016 & dirty) == 1048576) | ((29360128 & dirty) == 8388608) | ((234881024 & dirty) == 67108864) | ((1879048192 & dirty) == 536870912);
            Object remembered = restartComposer.rememberedValue();
            // The factory is rebuilt when a callback changed or nothing is stored yet. The
            // callbacks are copied into locals so the lambda captures the resolved values.
            if (invalid || remembered == Composer.Companion.getEmpty()) {
                Function1 viewCreated3 = onViewCreated2;
                Function3 drawCallback3 = drawCallback2;
                Function1 ready3 = onReady2;
                Function1 sizeChanged3 = onSizeChanged2;
                Function1 drawComplete3 = onDrawComplete2;
                Function1 touchStart3 = onTouchStart2;
                Function1 touchMove3 = onTouchMove2;
                Function1 touchEnd3 = onTouchEnd2;
                Function1 tap3 = onTap2;
                remembered = (Function0<ComposeUiNode>) () -> createCanvasNode(viewCreated3, drawCallback3, ready3, sizeChanged3, drawComplete3, touchStart3, touchMove3, touchEnd3, tap3);
                restartComposer.updateRememberedValue(remembered);
            }
            // The factory runs only while inserting; an existing node is taken with useNode, and
            // the factory is not called again for it.
            Function0 factory = (Function0) remembered;
            restartComposer.endReplaceGroup();
            // The node has to go into a tree driven by KCMPApplier; any other applier is routed to
            // ComposablesKt.invalidApplier.
            if (!(restartComposer.getApplier() instanceof KCMPApplier)) {
                ComposablesKt.invalidApplier();
            }
            // Between startReusableNode and endNode the composer either creates the node or takes
            // the current one, and then the Updater calls set its properties.
            restartComposer.startReusableNode();
            if (restartComposer.getInserting()) {
                // On first insertion the remembered factory builds the KNode here.
                restartComposer.createNode(factory);
            } else {
                restartComposer.useNode();
            }
            Composer nodeComposer = Updater.constructor_impl(restartComposer);
            // Updater set writes a value to the node when inserting or when it differs from the
            // stored one. The canvas gets the empty box measure policy and the resolved
            // CompositionLocals.
            Updater.set_impl_2(nodeComposer, BoxKt.getEmptyBoxMeasurePolicy(), ComposeUiNode.Companion.getSetMeasurePolicy());
            Updater.set_impl_2(nodeComposer, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            // The key hash is compared by hand with the remembered Integer and applied only when
            // inserting or when it differs.
            if (nodeComposer.getInserting() || !Intrinsics.areEqual(nodeComposer.rememberedValue(), Integer.valueOf(compositeKeyHash))) {
                nodeComposer.updateRememberedValue(Integer.valueOf(compositeKeyHash));
                nodeComposer.apply(Integer.valueOf(compositeKeyHash), setCompositeKeyHash);
            }
            // updateModifier assigns canvasModifier to the node each time this setter runs.
            Updater.set_impl_2(nodeComposer, canvasModifier, (Function2<ComposeUiNode, Modifier, Unit>) (node, newModifier) -> updateModifier(canvasModifier, node, newModifier));
            restartComposer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // endRestartGroup returns null when this scope read nothing that can invalidate it, and
        // then no restart lambda is registered.
        ScopeUpdateScope endRestartGroup = restartComposer.endRestartGroup();
        if (endRestartGroup == null) {
            return;
        }
        // The restart lambda gets the resolved values and the original flag words, so a
        // recomposition replays this call with the same inputs.
        endRestartGroup.updateScope(new CanvasComposableLambda(enabled, interactive, clipped, modifier2, onReady2, onSizeChanged2, onDrawComplete2, onTouchStart2, onTouchMove2, onTouchEnd2, onTap2, onViewCreated2, drawCallback2, $changed, $changed1, $default));
    }

    /**
     * Factory run by the composer on insertion. It creates the KCMPCanvasView and hands it to
     * onViewCreated before wrapping it in a KNode. The KNode's setup lambda forwards every
     * callback to bindCanvasEvents. A PatchProxy.apply result other than PatchProxyResult.class is
     * returned as the node instead.
     */
    private static final ComposeUiNode createCanvasNode(
        Function1 onViewCreated,
        Function3 drawCallback,
        Function1 onReady,
        Function1 onSizeChanged,
        Function1 onDrawComplete,
        Function1 onTouchStart,
        Function1 onTouchMove,
        Function1 onTouchEnd,
        Function1 onTap
    ) {
        if (PatchProxy.isSupport2(CanvasKt.class, "6")) {
            Object patched = PatchProxy.apply(new Object[]{onViewCreated, drawCallback, onReady, onSizeChanged, onDrawComplete, onTouchStart, onTouchMove, onTouchEnd, onTap}, null, CanvasKt.class, "6");
            if (patched != PatchProxyResult.class) {
                return (ComposeUiNode) patched;
            }
        }
        KCMPCanvasView view = new KCMPCanvasView();
        if (onViewCreated != null) {
            onViewCreated.invoke(view);
        }
        // The setup lambda receives the view as canvasView and also captures view;
        // bindCanvasEvents registers events on the first and draws on the second.
        KNode<KCMPCanvasView> kNode = new KNode<>(view, false, (Function1<KCMPCanvasView, Unit>) canvasView -> bindCanvasEvents(drawCallback, view, onReady, onSizeChanged, onDrawComplete, onTouchStart, onTouchMove, onTouchEnd, onTap, canvasView), 2, null);
        PatchProxy.onMethodExit(CanvasKt.class, "6");
        return kNode;
    }

    /**
     * Registers a handler through canvasView.event. For each KCMCanvasEvent that handler is given,
     * it calls registerCanvasEvents with all callbacks and the captured view.
     */
    private static final Unit bindCanvasEvents(
        Function3 drawCallback,
        KCMPCanvasView view,
        Function1 onReady,
        Function1 onSizeChanged,
        Function1 onDrawComplete,
        Function1 onTouchStart,
        Function1 onTouchMove,
        Function1 onTouchEnd,
        Function1 onTap,
        KCMPCanvasView canvasView
    ) {
        if (PatchProxy.isSupport2(CanvasKt.class, "5")) {
            Object patched = PatchProxy.apply(new Object[]{drawCallback, view, onReady, onSizeChanged, onDrawComplete, onTouchStart, onTouchMove, onTouchEnd, onTap, canvasView}, null, CanvasKt.class, "5");
            if (patched != PatchProxyResult.class) {
                return (Unit) patched;
            }
        }
        canvasView.event(event -> registerCanvasEvents(drawCallback, view, onReady, onSizeChanged, onDrawComplete, onTouchStart, onTouchMove, onTouchEnd, onTap, event));
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(CanvasKt.class, "5");
        return unit;
    }

    /**
     * Attaches only the non-null callbacks, so a null one leaves its event without a handler.
     * drawCallback is stored on the view first, and the onDraw handler then goes through
     * drawCanvas.
     */
    private static final Unit registerCanvasEvents(
        Function3 drawCallback,
        KCMPCanvasView view,
        Function1 onReady,
        Function1 onSizeChanged,
        Function1 onDrawComplete,
        Function1 onTouchStart,
        Function1 onTouchMove,
        Function1 onTouchEnd,
        Function1 onTap,
        KCMCanvasEvent onCanvasEvent
    ) {
        if (PatchProxy.isSupport2(CanvasKt.class, "4")) {
            Object patched = PatchProxy.apply(new Object[]{drawCallback, view, onReady, onSizeChanged, onDrawComplete, onTouchStart, onTouchMove, onTouchEnd, onTap, onCanvasEvent}, null, CanvasKt.class, "4");
            if (patched != PatchProxyResult.class) {
                return (Unit) patched;
            }
        }
        if (drawCallback != null) {
            view.setDrawCallback(drawCallback);
            onCanvasEvent.onDraw(params -> drawCanvas(view, params));
        }
        if (onReady != null) {
            onCanvasEvent.onReady(onReady);
        }
        if (onSizeChanged != null) {
            onCanvasEvent.onSizeChanged(onSizeChanged);
        }
        if (onDrawComplete != null) {
            onCanvasEvent.onDrawComplete(onDrawComplete);
        }
        if (onTouchStart != null) {
            onCanvasEvent.onTouchStart(onTouchStart);
        }
        if (onTouchMove != null) {
            onCanvasEvent.onTouchMove(onTouchMove);
        }
        if (onTouchEnd != null) {
            onCanvasEvent.onTouchEnd(onTouchEnd);
        }
        if (onTap != null) {
            onCanvasEvent.onTap(onTap);
        }
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(CanvasKt.class, "4");
        return unit;
    }

    /**
     * Draw handler: reads width and height from the params and passes them to view.draw. If
     * PatchProxy.applyTwoRefsWithListener returns a result, that result is returned and the view
     * is not drawn.
     */
    private static final Unit drawCanvas(KCMPCanvasView view, KCMPCanvasReadyParams params) {
        Object patched = PatchProxy.applyTwoRefsWithListener(view, params, null, CanvasKt.class, "3");
        if (patched != PatchProxyResult.class) {
            return (Unit) patched;
        }
        view.draw(params.getWidth(), params.getHeight());
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(CanvasKt.class, "3");
        return unit;
    }

    /**
     * Setter handed to Updater: assigns modifier, the value captured when the lambda was made, to
     * the node.
     */
    private static final Unit updateModifier(Modifier modifier, ComposeUiNode composeUiNode, Modifier newModifier) {
        Object patched = PatchProxy.applyThreeRefsWithListener(modifier, composeUiNode, newModifier, null, CanvasKt.class, "7");
        if (patched != PatchProxyResult.class) {
            return (Unit) patched;
        }
        composeUiNode.setModifier(modifier);
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(CanvasKt.class, "7");
        return unit;
    }

    /**
     * Appends a KCMPCanvasNodeElement holding enabled, interactive and clipped after the given
     * modifier. Example: Modifier.Companion with true, true, false gives
     * Modifier.Companion.then(new KCMPCanvasNodeElement(true, true, false)).
     */
    @Stable
    @NotNull
    public static final Modifier KCMPCanvasProps(@NotNull Modifier modifier, boolean enabled, boolean interactive, boolean clipped) {
        Object applyFourRefs;
        if (PatchProxy.isSupport(CanvasKt.class) && (applyFourRefs = PatchProxy.applyFourRefs(modifier, Boolean.valueOf(enabled), Boolean.valueOf(interactive), Boolean.valueOf(clipped), null, CanvasKt.class, "1")) != PatchProxyResult.class) {
            return (Modifier) applyFourRefs;
        }
        return modifier.then(new KCMPCanvasNodeElement(enabled, interactive, clipped));
    }

    /**
     * Restart path: calls Canvas with the stored arguments, ORing 1 into $changed and passing both
     * change words through RecomposeScopeImplKt.updateChangedFlags. $default is reused as stored,
     * and scopeChanged reaches only PatchProxy.
     */
    private static final Unit invokeCanvas(
        boolean enabled,
        boolean interactive,
        boolean clipped,
        Modifier modifier,
        Function1<? super KCMPCanvasReadyParams, Unit> onReady,
        Function1<? super KCMPCanvasSizeParams, Unit> onSizeChanged,
        Function1<? super KCMPCanvasDrawCompleteParams, Unit> onDrawComplete,
        Function1<? super KCMPCanvasTouchParams, Unit> onTouchStart,
        Function1<? super KCMPCanvasTouchParams, Unit> onTouchMove,
        Function1<? super KCMPCanvasTouchParams, Unit> onTouchEnd,
        Function1<? super KCMPCanvasTouchParams, Unit> onTap,
        Function1<? super KCMPCanvasView, Unit> onViewCreated,
        Function3<? super KCMPCanvasContext, ? super Float, ? super Float, Unit> drawCallback,
        int $changed,
        int $changed1,
        int $default,
        Composer composer,
        int scopeChanged
    ) {
        Object apply;
        if (PatchProxy.isSupport2(CanvasKt.class, "8") && (apply = PatchProxy.apply(new Object[]{Boolean.valueOf(enabled), Boolean.valueOf(interactive), Boolean.valueOf(clipped), modifier, onReady, onSizeChanged, onDrawComplete, onTouchStart, onTouchMove, onTouchEnd, onTap, onViewCreated, drawCallback, Integer.valueOf($changed), Integer.valueOf($changed1), Integer.valueOf($default), composer, Integer.valueOf(scopeChanged)}, null, CanvasKt.class, "8")) != PatchProxyResult.class) {
            return (Unit) apply;
        }
        Canvas(enabled, interactive, clipped, modifier, onReady, onSizeChanged, onDrawComplete, onTouchStart, onTouchMove, onTouchEnd, onTap, onViewCreated, drawCallback, composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1), RecomposeScopeImplKt.updateChangedFlags($changed1), $default);
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(CanvasKt.class, "8");
        return unit;
    }

    /**
     * Public bridge called by CanvasComposableLambda.invoke; it forwards everything to
     * invokeCanvas and returns its Unit.
     */
    public static Unit CanvasComposable(
        boolean enabled,
        boolean interactive,
        boolean clipped,
        Modifier modifier,
        Function1 onReady,
        Function1 onSizeChanged,
        Function1 onDrawComplete,
        Function1 onTouchStart,
        Function1 onTouchMove,
        Function1 onTouchEnd,
        Function1 onTap,
        Function1 onViewCreated,
        Function3 drawCallback,
        int $changed,
        int $changed1,
        int $default,
        Composer composer,
        int scopeChanged
    ) {
        return invokeCanvas(enabled, interactive, clipped, modifier, onReady, onSizeChanged, onDrawComplete, onTouchStart, onTouchMove, onTouchEnd, onTap, onViewCreated, drawCallback, $changed, $changed1, $default, composer, scopeChanged);
    }
}
