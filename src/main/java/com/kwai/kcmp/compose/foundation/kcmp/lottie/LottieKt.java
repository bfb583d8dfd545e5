/*
 * Emits a Lottie animation node into a composition and offers helpers that play, pause, resume or
 * stop an existing view. Lottie first builds dirty masks from the changed and defaults bits. It
 * skips its body when nothing differs. Otherwise it fills in defaults, builds a modifier chain
 * through composeLottieProps, and emits a node. That node's remembered factory creates a
 * KCMPLottieImageView and wires the non-null callbacks into its event hook. After the restart
 * group ends, Lottie registers a LottieContent, which recomposes through relaunchLottie and
 * Lottie$lambda$6 with bit 0 of changed set. Every method except relaunchLottie first offers its
 * arguments to PatchProxy and returns early when PatchProxy supplies a result.
 */
package com.kwai.kcmp.compose.foundation.kcmp.lottie;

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
import com.kwai.kcmp.compose.foundation.kcmp.base.ResourceUri;
import com.kwai.kcmp.compose.foundation.layout.BoxKt;
import com.kwai.kcmp.compose.ui.ComposedModifierKt;
import com.kwai.kcmp.compose.ui.Modifier;
import com.kwai.kcmp.compose.ui.layout.MeasurePolicy;
import com.kwai.kcmp.compose.ui.node.ComposeUiNode;
import com.kwai.kcmp.compose.ui.node.KNode;
import com.kwai.kcmp.core.views.kcmp.lottie.KCMPLottieImageView;
import com.kwai.kcmp.core.views.kcmp.lottie.LottieEvent;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds only static members and keeps no fields, so all state moves through parameters and values
 * captured by lambdas.
 */
public final class LottieKt {
    /**
     * defaults has one bit per parameter, from uri (bit 0) to onViewCreated (bit 10). changed and
     * changed1 carry parameter states already known to the caller. composer is dereferenced
     * directly, so it must be non-null once PatchProxy declines the call.
     */
    @Composable
    public static final void Lottie(@NotNull ResourceUri uri, @Nullable Modifier modifier, boolean enabled,
            double progress, @Nullable Function1<? super Boolean, Unit> onAnimationLoaded,
            @Nullable Function0<Unit> onAnimationStart, @Nullable Function0<Unit> onAnimationEnd,
            @Nullable Function0<Unit> onAnimationCancel, @Nullable Function0<Unit> onAnimationRepeat,
            @Nullable Function1<? super Double, Unit> onAnimationUpdate,
            @Nullable Function1<? super KCMPLottieImageView, Unit> onViewCreated, @Nullable Composer composer,
            int changed, int changed1, int defaults) {
        // Initialised to the caller's value so the skip branch, which never reassigns it, still
        // hands onViewCreated on to LottieContent.
        Function1 viewCallback = onViewCreated;
        boolean support = PatchProxy.isSupport(LottieKt.class);
        // Read only by the callback-change check below, where it supplies the 1 for a changed
        // onAnimationUpdate.
        int updateChangedFlag = 1;
        // When PatchProxy supports this class and applyVoid reports the call handled, the whole
        // body is bypassed, including opening and closing the restart group.
        if (support && PatchProxy.applyVoid(new Object[]{uri, modifier, Boolean.valueOf(enabled),
                Double.valueOf(progress), onAnimationLoaded, onAnimationStart, onAnimationEnd, onAnimationCancel,
                onAnimationRepeat, onAnimationUpdate, onViewCreated, composer, Integer.valueOf(changed),
                Integer.valueOf(changed1), Integer.valueOf(defaults)}, null, LottieKt.class, "2")) {
            return;
        }
        // uri is the only argument rejected when null; the modifier and every callback may be
        // null.
        Intrinsics.checkNotNullParameter(uri, "uri");
        // The restart group opened here is closed by endRestartGroup on both the skipping and the
        // composing path, so no early return may be added between them.
        Composer restartComposer = composer.startRestartGroup(325601282);
        // Each parameter takes a slot of bits in the dirty mask: defaulted, changed or unchanged
        int dirty;
        // uri uses bits 1–2. A defaulted uri gives 6, and a state already present in changed & 6
        // is kept. Otherwise the composer compares uri and records 4 for changed or 2 for
        // unchanged. Example: changed = 0 with a new uri gives dirty = 4.
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (restartComposer.changed(uri) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // Each later parameter sits three bits higher: modifier 0x30 (16 unchanged, 32 changed),
        // enabled 0x180, progress 0xc00. So "6 shifted to the slot" always means defaulted.
        int modifierDefault = defaults & 2;
        if (modifierDefault != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= restartComposer.changed(modifier) ? 32 : 16;
        }
        int enabledDefault = defaults & 4;
        if (enabledDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= restartComposer.changed(enabled) ? 256 : 128;
        }
        int progressDefault = defaults & 8;
        if (progressDefault != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            dirty |= restartComposer.changed(progress) ? 2048 : 1024;
        }
        // Callbacks are compared with changedInstance, i.e. by instance, so a new lambda object
        // with the same behaviour still counts as changed.
        int loadedDefault = defaults & 0x10;
        if (loadedDefault != 0) {
            dirty |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            dirty |= restartComposer.changedInstance(onAnimationLoaded) ? 16384 : 8192;
        }
        int startDefault = defaults & 0x20;
        // 196608 is 0x30000, the defaulted value for the onAnimationStart slot; it is replaced
        // only when the composer has to compare the callback.
        int startFlags = 196608;
        if (startDefault == 0) {
            if ((changed & 0x30000) == 0) {
                startFlags = restartComposer.changedInstance(onAnimationStart) ? 131072 : 65536;
                dirty |= startFlags;
            }
        } else {
            dirty |= startFlags;
        }
        int endDefault = defaults & 0x40;
        int endFlags = 1572864;
        if (endDefault == 0) {
            if ((changed & 0x180000) == 0) {
                endFlags = restartComposer.changedInstance(onAnimationEnd) ? 1048576 : 524288;
                dirty |= endFlags;
            }
        } else {
            dirty |= endFlags;
        }
        int cancelDefault = defaults & 0x80;
        int cancelFlags = 12582912;
        if (cancelDefault == 0) {
            if ((changed & 0xc00000) == 0) {
                cancelFlags = restartComposer.changedInstance(onAnimationCancel) ? 8388608 : 4194304;
                dirty |= cancelFlags;
            }
        } else {
            dirty |= cancelFlags;
        }
        int repeatDefault = defaults & 0x100;
        int repeatFlags = 100663296;
        if (repeatDefault == 0) {
            if ((changed & 0x6000000) == 0) {
                repeatFlags = restartComposer.changedInstance(onAnimationRepeat) ? 67108864 : 33554432;
                dirty |= repeatFlags;
            }
        } else {
            dirty |= repeatFlags;
        }
        int updateDefault = defaults & 0x200;
        int updateFlags = 805306368;
        if (updateDefault == 0) {
            if ((changed & 0x30000000) == 0) {
                updateFlags = restartComposer.changedInstance(onAnimationUpdate) ? 536870912 : 268435456;
                dirty |= updateFlags;
            }
        } else {
            dirty |= updateFlags;
        }
        // dirty already holds ten slots plus bit 0, so onViewCreated gets a second mask, dirty1,
        // using the same layout starting again at bits 1–2.
        int viewDefault = defaults & 0x400;
        int dirty1;
        if (viewDefault != 0) {
            dirty1 = changed1 | 6;
        } else if ((changed1 & 6) == 0) {
            dirty1 = changed1 | (restartComposer.changedInstance(onViewCreated) ? 4 : 2);
        } else {
            dirty1 = changed1;
        }
        Modifier resolvedModifier;
        Function1 loadedCallback;
        Function0<Unit> startCallback;
        Function0<Unit> cancelCallback;
        Function0<Unit> repeatCallback;
        Function0<Unit> endCallback;
        Function1 updateCallback;
        // 0x12492493 selects bit 0 plus the low bit of each slot, and 0x12492492 requires every
        // low bit set with bit 0 clear. So the body is skipped only when no recomposition is
        // forced and every parameter is unchanged or defaulted. Example: a changed onAnimationEnd
        // writes 2<<19, which leaves its low bit clear, so the body runs.
        if ((dirty & 0x12492493) == 306783378 && (dirty1 & 3) == 2 && restartComposer.getSkipping()) {
            // The skipped path reuses the arguments exactly as passed; these locals only feed the
            // LottieContent registered after the group ends.
            restartComposer.skipToGroupEnd();
            resolvedModifier = modifier;
            loadedCallback = onAnimationLoaded;
            startCallback = onAnimationStart;
            cancelCallback = onAnimationCancel;
            repeatCallback = onAnimationRepeat;
            endCallback = onAnimationEnd;
            updateCallback = onAnimationUpdate;
        } else {
            // Defaults resolve to Modifier.Companion, enabled false, progress 0.0 and null for
            // every callback; a null callback is later left unregistered on the view.
            if (modifierDefault != 0) {
                resolvedModifier = Modifier.Companion;
            } else {
                resolvedModifier = modifier;
            }
            if (enabledDefault != 0) {
                enabled = false;
            }
            if (progressDefault != 0) {
                progress = 0.0;
            }
            if (loadedDefault != 0) {
                loadedCallback = null;
            } else {
                loadedCallback = onAnimationLoaded;
            }
            if (startDefault != 0) {
                startCallback = null;
            } else {
                startCallback = onAnimationStart;
            }
            if (endDefault != 0) {
                endCallback = null;
            } else {
                endCallback = onAnimationEnd;
            }
            if (cancelDefault != 0) {
                cancelCallback = null;
            } else {
                cancelCallback = onAnimationCancel;
            }
            if (repeatDefault != 0) {
                repeatCallback = null;
            } else {
                repeatCallback = onAnimationRepeat;
            }
            if (updateDefault != 0) {
                updateCallback = null;
            } else {
                updateCallback = onAnimationUpdate;
            }
            if (viewDefault != 0) {
                viewCallback = null;
            } else {
                viewCallback = onViewCreated;
            }
            // Tracing starts only while a trace is in progress and is paired with traceEventEnd at
            // the end of this branch.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(325601282, dirty, dirty1,
                        "com.kwai.kcmp.compose.foundation.kcmp.lottie.Lottie (Lottie.kt:164)");
            }
            // The key hash and composition locals are read before the node is emitted, so they can
            // be written into that node below.
            int currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(restartComposer, 0);
            CompositionLocalMap currentCompositionLocalMap = restartComposer.getCurrentCompositionLocalMap();
            // The caller's modifier is materialized first, then the Lottie element carrying uri,
            // enabled and progress is appended after it.
            Modifier lottieModifier = composeLottieProps(
                    ComposedModifierKt.materializeModifier(restartComposer, resolvedModifier), uri, enabled, progress);
            restartComposer.startReplaceGroup(20874185);
            // The node factory is rebuilt whenever one of the callbacks changed
            int invalid = ((dirty1 & 0xe) == 4 ? 1 : 0) | ((0xe000 & dirty) == 16384 ? 1 : 0)
                    | ((0x70000 & dirty) == 131072 ? 1 : 0) | ((0x380000 & dirty) == 1048576 ? 1 : 0)
                    | ((0x1c00000 & dirty) == 8388608 ? 1 : 0) | ((0xe000000 & dirty) == 67108864 ? 1 : 0)
                    | ((0x70000000 & dirty) != 536870912 ? 0 : updateChangedFlag);
            // Example: if only onAnimationEnd was replaced, its slot reads 1048576 and invalid
            // becomes 1. A defaulted callback reads 6 in its slot, never matches the changed
            // value, and so does not rebuild the factory by itself.
            Object remembered = restartComposer.rememberedValue();
            // A factory is built when a callback changed, or on first composition when the slot
            // still holds the empty marker.
            if (invalid != 0 || remembered == Composer.Companion.getEmpty()) {
                // viewCallback is reassigned above, so Java lambda capture needs these copies,
                // which fix the values resolved in this pass.
                Function1 capturedView = viewCallback;
                Function1 capturedLoaded = loadedCallback;
                Function0 capturedStart = startCallback;
                Function0 capturedEnd = endCallback;
                Function0 capturedCancel = cancelCallback;
                Function0 capturedRepeat = repeatCallback;
                Function1 capturedUpdate = updateCallback;
                remembered = (Function0<ComposeUiNode>) () -> Lottie$lambda$3$lambda$2(capturedView, capturedLoaded,
                        capturedStart, capturedEnd, capturedCancel, capturedRepeat, capturedUpdate);
                restartComposer.updateRememberedValue(remembered);
            }
            Function0 nodeFactory = (Function0) remembered;
            restartComposer.endReplaceGroup();
            // The applier must be a KCMPApplier; any other kind is reported through invalidApplier
            // before a node is created or reused.
            if (!(restartComposer.getApplier() instanceof KCMPApplier)) {
                ComposablesKt.invalidApplier();
            }
            // The factory runs only while inserting. On later compositions useNode keeps the
            // existing node, so a rebuilt factory matters only for the next inserted node.
            restartComposer.startReusableNode();
            if (restartComposer.getInserting()) {
                restartComposer.createNode(nodeFactory);
            } else {
                restartComposer.useNode();
            }
            // set_impl_2 writes a value to the node only when it is inserting or the value differs
            // from the one stored last time.
            Composer nodeComposer = Updater.constructor_impl(restartComposer);
            MeasurePolicy emptyBoxMeasurePolicy = BoxKt.getEmptyBoxMeasurePolicy();
            ComposeUiNode.Companion companion = ComposeUiNode.Companion;
            Updater.set_impl_2(nodeComposer, emptyBoxMeasurePolicy, companion.getSetMeasurePolicy());
            Updater.set_impl_2(nodeComposer, currentCompositionLocalMap, companion.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash = companion.getSetCompositeKeyHash();
            // The key hash is cached in the node's remembered slot and applied only on insert or
            // when it has changed.
            if (nodeComposer.getInserting()
                    || !Intrinsics.areEqual(nodeComposer.rememberedValue(), currentCompositeKeyHash)) {
                nodeComposer.updateRememberedValue(currentCompositeKeyHash);
                nodeComposer.apply(currentCompositeKeyHash, setCompositeKeyHash);
            }
            // The setter applies the captured lottieModifier, which is also the value handed to
            // set_impl_2.
            Updater.set_impl_2(nodeComposer, lottieModifier,
                    (Function2<ComposeUiNode, Modifier, Unit>) (node, newModifier) -> Lottie$lambda$5$lambda$4(
                    lottieModifier, node, newModifier));
            // endNode closes the node started by startReusableNode on both the create and the
            // reuse path.
            restartComposer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // A null scope means there is nothing to register. Otherwise the LottieContent stored here
        // replays the call with the original changed, changed1 and defaults masks.
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            // Resolved defaults are passed as explicit values, but defaults travels unchanged, so
            // the replay resolves the same defaults again.
            scope.updateScope(new LottieContent(uri, resolvedModifier, enabled, progress, loadedCallback, startCallback,
                    endCallback, cancelCallback, repeatCallback, updateCallback, viewCallback, changed, changed1,
                    defaults));
        }
    }

    /**
     * Node factory: the view is created and shown to onViewCreated before the KNode wraps it. The
     * event wiring is handed to KNode as its init lambda rather than applied here.
     */
    private static final ComposeUiNode Lottie$lambda$3$lambda$2(Function1 onViewCreated, Function1 onAnimationLoaded,
            Function0 onAnimationStart, Function0 onAnimationEnd, Function0 onAnimationCancel,
            Function0 onAnimationRepeat, Function1 onAnimationUpdate) {
        if (PatchProxy.isSupport2(LottieKt.class, "9")) {
            Object result = PatchProxy.apply(new Object[]{onViewCreated, onAnimationLoaded, onAnimationStart,
                    onAnimationEnd, onAnimationCancel, onAnimationRepeat, onAnimationUpdate}, null, LottieKt.class,
                    "9");
            // Any result other than the PatchProxyResult.class marker replaces the node that would
            // be built.
            if (result != PatchProxyResult.class) {
                return (ComposeUiNode) result;
            }
        }
        KCMPLottieImageView view = new KCMPLottieImageView();
        if (onViewCreated != null) {
            onViewCreated.invoke(view);
        }
        KNode node = new KNode<>(view, false,
                (Function1<KCMPLottieImageView, Unit>) lottieView -> Lottie$lambda$3$lambda$2$lambda$1(
                onAnimationLoaded, onAnimationStart, onAnimationEnd, onAnimationCancel, onAnimationRepeat,
                onAnimationUpdate, lottieView), 2, null);
        // onMethodExit is reached only on the normal path, not when PatchProxy supplied the
        // result.
        PatchProxy.onMethodExit(LottieKt.class, "9");
        return node;
    }

    /**
     * Init lambda for the KNode: it attaches one event block to the view, which forwards the six
     * captured callbacks.
     */
    private static final Unit Lottie$lambda$3$lambda$2$lambda$1(Function1 onAnimationLoaded,
            Function0 onAnimationStart, Function0 onAnimationEnd, Function0 onAnimationCancel,
            Function0 onAnimationRepeat, Function1 onAnimationUpdate, KCMPLottieImageView view) {
        if (PatchProxy.isSupport2(LottieKt.class, "8")) {
            Object result = PatchProxy.apply(new Object[]{onAnimationLoaded, onAnimationStart, onAnimationEnd,
                    onAnimationCancel, onAnimationRepeat, onAnimationUpdate, view}, null, LottieKt.class, "8");
            if (result != PatchProxyResult.class) {
                return (Unit) result;
            }
        }
        Intrinsics.checkNotNullParameter(view, "$this$KNode");
        view.event(event -> Lottie$lambda$3$lambda$2$lambda$1$lambda$0(onAnimationLoaded, onAnimationStart,
                onAnimationEnd, onAnimationCancel, onAnimationRepeat, onAnimationUpdate, event));
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(LottieKt.class, "8");
        return unit;
    }

    /**
     * Registers only the callbacks that are non-null, so a defaulted or null callback leaves the
     * matching event hook on LottieEvent untouched.
     */
    private static final Unit Lottie$lambda$3$lambda$2$lambda$1$lambda$0(Function1 onAnimationLoaded,
            Function0 onAnimationStart, Function0 onAnimationEnd, Function0 onAnimationCancel,
            Function0 onAnimationRepeat, Function1 onAnimationUpdate, LottieEvent event) {
        if (PatchProxy.isSupport2(LottieKt.class, "7")) {
            Object result = PatchProxy.apply(new Object[]{onAnimationLoaded, onAnimationStart, onAnimationEnd,
                    onAnimationCancel, onAnimationRepeat, onAnimationUpdate, event}, null, LottieKt.class, "7");
            if (result != PatchProxyResult.class) {
                return (Unit) result;
            }
        }
        Intrinsics.checkNotNullParameter(event, "$this$event");
        if (onAnimationLoaded != null) {
            event.onAnimationLoaded(onAnimationLoaded);
        }
        if (onAnimationStart != null) {
            event.onAnimationStart(onAnimationStart);
        }
        if (onAnimationEnd != null) {
            event.onAnimationEnd(onAnimationEnd);
        }
        if (onAnimationCancel != null) {
            event.onAnimationCancel(onAnimationCancel);
        }
        if (onAnimationRepeat != null) {
            event.onAnimationRepeat(onAnimationRepeat);
        }
        if (onAnimationUpdate != null) {
            event.onAnimationUpdate(onAnimationUpdate);
        }
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(LottieKt.class, "7");
        return unit;
    }

    /**
     * This setter asks PatchProxy directly through applyThreeRefsWithListener, without a preceding
     * isSupport check.
     */
    private static final Unit Lottie$lambda$5$lambda$4(Modifier modifier, ComposeUiNode node, Modifier newModifier) {
        Object result = PatchProxy.applyThreeRefsWithListener(modifier, node, newModifier, null, LottieKt.class, "10");
        if (result != PatchProxyResult.class) {
            return (Unit) result;
        }
        Intrinsics.checkNotNullParameter(node, "$this$set");
        Intrinsics.checkNotNullParameter(newModifier, "it");
        // newModifier is only null-checked; the node receives the captured modifier.
        node.setModifier(modifier);
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(LottieKt.class, "10");
        return unit;
    }

    /**
     * Appends one ComposeLottieNodeElement to the end of the given chain. The receiver and uri
     * must be non-null; enabled and progress pass through unchanged. Example: Modifier.Companion
     * with enabled false and progress 0.0 yields Companion.then(element).
     */
    @Stable
    @NotNull
    public static final Modifier composeLottieProps(@NotNull Modifier modifier, @NotNull ResourceUri resourceUri,
            boolean enabled, double progress) {
        if (PatchProxy.isSupport(LottieKt.class)) {
            Object result = PatchProxy.applyFourRefs(modifier, resourceUri, enabled, progress, null, LottieKt.class,
                    "1");
            if (result != PatchProxyResult.class) {
                return (Modifier) result;
            }
        }
        Intrinsics.checkNotNullParameter(modifier, "<this>");
        Intrinsics.checkNotNullParameter(resourceUri, "uri");
        return modifier.then(new ComposeLottieNodeElement(resourceUri, enabled, progress));
    }

    /**
     * Accepts any object but acts only on a KCMPLottieImageView; other values are ignored without
     * error. The pause is handed to performTaskWhenRenderViewDidLoad as a task rather than called
     * directly.
     */
    public static final void pauseLottie(@NotNull Object object) {
        if (PatchProxy.applyVoidOneRefs(object, null, LottieKt.class, "4")) {
            return;
        }
        Intrinsics.checkNotNullParameter(object, "<this>");
        if (object instanceof KCMPLottieImageView) {
            ((KCMPLottieImageView) object).performTaskWhenRenderViewDidLoad(() -> pauseLottie$lambda$8(object));
        }
    }

    /**
     * The cast holds because this task is only created after the instanceof check in pauseLottie.
     */
    private static final Unit pauseLottie$lambda$8(Object object) {
        Object result = PatchProxy.applyOneRefsWithListener(object, null, LottieKt.class, "13");
        if (result != PatchProxyResult.class) {
            return (Unit) result;
        }
        ((KCMPLottieImageView) object).pause();
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(LottieKt.class, "13");
        return unit;
    }

    /**
     * Same pattern as pauseLottie: non-views are ignored, and play is handed to the view as a
     * deferred task.
     */
    public static final void playLottie(@NotNull Object object) {
        if (PatchProxy.applyVoidOneRefs(object, null, LottieKt.class, "3")) {
            return;
        }
        Intrinsics.checkNotNullParameter(object, "<this>");
        if (object instanceof KCMPLottieImageView) {
            ((KCMPLottieImageView) object).performTaskWhenRenderViewDidLoad(() -> playLottie$lambda$7(object));
        }
    }

    /**
     * Cast is guarded by the instanceof check in playLottie.
     */
    private static final Unit playLottie$lambda$7(Object object) {
        Object result = PatchProxy.applyOneRefsWithListener(object, null, LottieKt.class, "12");
        if (result != PatchProxyResult.class) {
            return (Unit) result;
        }
        ((KCMPLottieImageView) object).play();
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(LottieKt.class, "12");
        return unit;
    }

    /**
     * Same pattern as pauseLottie, but the deferred task calls resume.
     */
    public static final void resumeLottie(@NotNull Object object) {
        if (PatchProxy.applyVoidOneRefs(object, null, LottieKt.class, "5")) {
            return;
        }
        Intrinsics.checkNotNullParameter(object, "<this>");
        if (object instanceof KCMPLottieImageView) {
            ((KCMPLottieImageView) object).performTaskWhenRenderViewDidLoad(() -> resumeLottie$lambda$9(object));
        }
    }

    /**
     * Cast is guarded by the instanceof check in resumeLottie.
     */
    private static final Unit resumeLottie$lambda$9(Object object) {
        Object result = PatchProxy.applyOneRefsWithListener(object, null, LottieKt.class, "14");
        if (result != PatchProxyResult.class) {
            return (Unit) result;
        }
        ((KCMPLottieImageView) object).resume();
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(LottieKt.class, "14");
        return unit;
    }

    /**
     * Same pattern as pauseLottie, but the deferred task calls stop.
     */
    public static final void stopLottie(@NotNull Object object) {
        if (PatchProxy.applyVoidOneRefs(object, null, LottieKt.class, "6")) {
            return;
        }
        Intrinsics.checkNotNullParameter(object, "<this>");
        if (object instanceof KCMPLottieImageView) {
            ((KCMPLottieImageView) object).performTaskWhenRenderViewDidLoad(() -> stopLottie$lambda$10(object));
        }
    }

    /**
     * Cast is guarded by the instanceof check in stopLottie.
     */
    private static final Unit stopLottie$lambda$10(Object object) {
        Object result = PatchProxy.applyOneRefsWithListener(object, null, LottieKt.class, "15");
        if (result != PatchProxyResult.class) {
            return (Unit) result;
        }
        ((KCMPLottieImageView) object).stop();
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(LottieKt.class, "15");
        return unit;
    }

    /**
     * Restart body: ORing 1 into changed sets bit 0, which the skip test requires to be clear, so
     * a replay always runs the full body. Both masks pass through updateChangedFlags before Lottie
     * sees them.
     */
    private static final Unit Lottie$lambda$6(ResourceUri uri, Modifier modifier, boolean enabled, double progress,
            Function1 onAnimationLoaded, Function0 onAnimationStart, Function0 onAnimationEnd,
            Function0 onAnimationCancel, Function0 onAnimationRepeat, Function1 onAnimationUpdate,
            Function1 onViewCreated, int changed, int changed1, int defaults, Composer composer, int force) {
        if (PatchProxy.isSupport2(LottieKt.class, "11")) {
            Object result = PatchProxy.apply(new Object[]{uri, modifier, Boolean.valueOf(enabled),
                    Double.valueOf(progress), onAnimationLoaded, onAnimationStart, onAnimationEnd, onAnimationCancel,
                    onAnimationRepeat, onAnimationUpdate, onViewCreated, Integer.valueOf(changed),
                    Integer.valueOf(changed1), Integer.valueOf(defaults), composer, Integer.valueOf(force)}, null,
                    LottieKt.class, "11");
            if (result != PatchProxyResult.class) {
                return (Unit) result;
            }
        }
        Lottie(uri, modifier, enabled, progress, onAnimationLoaded, onAnimationStart, onAnimationEnd,
                onAnimationCancel, onAnimationRepeat, onAnimationUpdate, onViewCreated, composer,
                RecomposeScopeImplKt.updateChangedFlags(changed | 1), RecomposeScopeImplKt.updateChangedFlags(changed1),
                defaults);
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(LottieKt.class, "11");
        return unit;
    }

    /**
     * Public entry used by LottieContent.invoke; it delegates straight to the private restart body
     * and returns its Unit.
     */
    public static Unit relaunchLottie(ResourceUri uri, Modifier modifier, boolean enabled, double progress,
            Function1 onAnimationLoaded, Function0 onAnimationStart, Function0 onAnimationEnd,
            Function0 onAnimationCancel, Function0 onAnimationRepeat, Function1 onAnimationUpdate,
            Function1 onViewCreated, int changed, int changed1, int defaults, Composer composer, int force) {
        return Lottie$lambda$6(uri, modifier, enabled, progress, onAnimationLoaded, onAnimationStart, onAnimationEnd,
                onAnimationCancel, onAnimationRepeat, onAnimationUpdate, onViewCreated, changed, changed1, defaults,
                composer, force);
    }
}
