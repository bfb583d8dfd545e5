/*
 * Emits a loading-indicator node that wraps a KCMPLoadingView into a composition driven by a
 * KCMPApplier. Loading resolves defaults and decides whether to skip, then creates or reuses the
 * node. The color, icon size and playing flag reach the view through the modifier built by
 * composeLoadingProps. The three callbacks are fixed into the node factory: createLoadingNode runs
 * the init callback on the new view, and its KNode setup step registers the start and finish
 * callbacks through setupLoadingEvents and bindLoadingEvents. updateLoading is registered as the
 * restart action, and every method first offers its arguments to PatchProxy under its own string
 * key, returning early when the proxy answers.
 */
package com.kwai.kcmp.compose.foundation.kcmp.loading;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Stable;
import androidx.compose.runtime.Updater;

import com.kwai.kcmp.compose.KCMPApplier;
import com.kwai.kcmp.compose.foundation.layout.BoxKt;
import com.kwai.kcmp.compose.ui.ComposedModifierKt;
import com.kwai.kcmp.compose.ui.Modifier;
import com.kwai.kcmp.compose.ui.layout.MeasurePolicy;
import com.kwai.kcmp.compose.ui.node.ComposeUiNode;
import com.kwai.kcmp.compose.ui.node.KNode;
import com.kwai.kcmp.core.views.kcmp.loading.KCMPLoadingView;
import com.kwai.kcmp.core.views.kcmp.loading.LoadingEvent;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoadingKt {

    /**
     * 基于{@link KCMPLoadingView}封装的加载组件
     *
     * @param changed                  对应Compose运行时,通过代理参数标记当前函数是否变化
     * @param defaults                 对应Compose运行时,通过代理参数标记当前函数是否有对应的默认行为
     * @param onLoadingStartLambda     loading开始时调用
     * @param onLoadingFinishLambda    loading结束时调用
     * @param onKCMPLottieInitLambda   创建后初始化 {@link KCMPLoadingView}
     * @param composeModifier          自定义修饰符
     */
    @Composable
    public static final void Loading(
            @Nullable String loadingColor,
            float iconWidth,
            float iconHeight,
            boolean lottieAnimationPlaying,
            @Nullable Modifier composeModifier,
            @Nullable Function0<Unit> onLoadingStartLambda,
            @Nullable Function0<Unit> onLoadingFinishLambda,
            @Nullable Function1<? super KCMPLoadingView, Unit> onKCMPLottieInitLambda,
            @Nullable Composer composer,
            int changed,
            int defaults
    ) {

        // When PatchProxy reports that it handled the call, the whole body is bypassed, so no
        // restart group is opened and no node is emitted.
        if (PatchProxy.isSupport(LoadingKt.class)
                && PatchProxy.applyVoid(new Object[]{loadingColor,
                iconWidth, iconHeight, lottieAnimationPlaying, composeModifier, onLoadingStartLambda, onLoadingFinishLambda, onKCMPLottieInitLambda, composer, changed, defaults}, null, LoadingKt.class, "2")) {
            return;
        }
        // Opens the restart group that endRestartGroup closes at the end on both the skip and
        // execute paths; the integer is this group's key.
        Composer $composer = composer.startRestartGroup(1313430043);
        // Resolved values, final so the restart lambda can capture them: the raw arguments on the
        // skip path, the values after defaults on the execute path.
        final String doLoadingColor;
        final float doIconWidth;
        final float doIconHeight;
        final boolean doLottieAnimationPlaying;
        final Modifier composeModifierDo;
        final Function0<Unit> onLoadingStartLambdaDo;
        final Function0<Unit> onLoadingFinishLambdaDo;
        final Function1<? super KCMPLoadingView, Unit> onKCMPLottieInitLambdaDo;


        // $dirty gives each parameter a three-bit group in argument order starting at bit 1, of
        // which the lower two are used: for iconWidth 16 means unchanged, 32 changed and 48
        // defaulted; bit 0 comes straight from changed.
        int $dirty = changed;
        // A defaulted parameter gets both bits so the skip test counts it as unchanged; a group
        // the caller already filled in is kept and not compared again.
        if ((defaults & 1) != 0) {
            $dirty |= 6;
        } else if ((changed & 6) == 0) {
            $dirty |= ($composer.changed(loadingColor) ? 4 : 2);
        }
        if ((defaults & 2) != 0) {
            $dirty |= 48;
        } else if ((changed & 48) == 0) {
            $dirty |= ($composer.changed(iconWidth) ? 32 : 16);
        }
        if ((defaults & 4) != 0) {
            $dirty |= 384;
        } else if ((changed & 384) == 0) {
            $dirty |= ($composer.changed(iconHeight) ? 256 : 128);
        }
        if ((defaults & 8) != 0) {
            $dirty |= 3072;
        } else if ((changed & 3072) == 0) {
            $dirty |= ($composer.changed(lottieAnimationPlaying) ? 2048 : 1024);
        }
        if ((defaults & 16) != 0) {
            $dirty |= 24576;
        } else if ((changed & 24576) == 0) {
            $dirty |= ($composer.changed(composeModifier) ? 16384 : 8192);
        }
        if ((defaults & 32) != 0) {
            $dirty |= 196608;
        } else if ((changed & 196608) == 0) {
            // Callbacks are compared by instance with changedInstance, not by equality.
            $dirty |= ($composer.changedInstance(onLoadingStartLambda) ? 131072 : 65536);
        }
        if ((defaults & 64) != 0) {
            $dirty |= 1572864;
        } else if ((changed & 1572864) == 0) {
            $dirty |= ($composer.changedInstance(onLoadingFinishLambda) ? 1048576 : 524288);
        }
        if ((defaults & 128) != 0) {
            $dirty |= 12582912;
        } else if ((changed & 12582912) == 0) {
            $dirty |= ($composer.changedInstance(onKCMPLottieInitLambda) ? 8388608 : 4194304);
        }
        // The mask selects bit 0 plus the 'unchanged' bit of all eight groups (2, 16, 128, 1024,
        // 8192, 65536, 524288, 4194304), and 4793490 is those bits with bit 0 clear. So the body
        // is skipped only if every parameter is unchanged or defaulted, bit 0 is clear and the
        // composer allows skipping; a changed color sets 4 and leaves 2 clear, forcing execution.
        boolean shouldExecute = (($dirty & 4793491) != 4793490) || !$composer.getSkipping();
        if (!shouldExecute) {
            // The previous node and group contents stay as they are; the raw arguments are kept
            // only for the restart lambda, and because defaults is passed on too, defaults are
            // reapplied on the next run.
            $composer.skipToGroupEnd();
            doLoadingColor = loadingColor;
            doIconWidth = iconWidth;
            doIconHeight = iconHeight;
            doLottieAnimationPlaying = lottieAnimationPlaying;
            composeModifierDo = composeModifier;
            onLoadingStartLambdaDo = onLoadingStartLambda;
            onLoadingFinishLambdaDo = onLoadingFinishLambda;
            onKCMPLottieInitLambdaDo = onKCMPLottieInitLambda;
        } else {
            // Defaults are an empty color, a 50 by 50 icon, animation not playing, the empty
            // Modifier and no callbacks; each defaults bit picks the parameter in the same
            // position, so defaults = 6 replaces only width and height.
            doLoadingColor = ((defaults & 1) == 0) ? loadingColor : "";
            doIconWidth = (defaults & 2) == 0 ? iconWidth : 50.0f;
            doIconHeight = (defaults & 4) == 0 ? iconHeight : 50.0f;
            doLottieAnimationPlaying = (defaults & 8) == 0 ? lottieAnimationPlaying : false;
            composeModifierDo = (defaults & 16) != 0 ? Modifier.Companion : composeModifier;
            onLoadingStartLambdaDo = (defaults & 32) == 0 ? onLoadingStartLambda : null;
            onLoadingFinishLambdaDo = (defaults & 64) == 0 ? onLoadingFinishLambda : null;
            onKCMPLottieInitLambdaDo = (defaults & 128) == 0 ? onKCMPLottieInitLambda : null;


            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        1313430043,
                        $dirty,
                        -1,
                        "com.kwai.kcmp.compose.foundation.kcmp.loading.Loading (Loading.kt:134)"
                );
            }
            // The key hash, the composition locals and the materialized modifier are read before
            // the node starts and applied to it in the updater block below.
            int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash($composer, 0);
            CompositionLocalMap currentCompositionLocalMap = $composer.getCurrentCompositionLocalMap();
            Modifier materializeModifier = ComposedModifierKt.materializeModifier($composer, composeModifierDo);

            // The loading settings are chained after the caller's modifier, so they reach the view
            // through the modifier rather than through node construction.
            Modifier loadingModifier = composeLoadingProps(materializeModifier, doLoadingColor,
                    doIconWidth, doIconHeight, doLottieAnimationPlaying);
            $composer.startReplaceGroup(1642328158);

            // the node factory is recreated when any of the callbacks changed
            boolean $dirty$iv = (($dirty & 29360128) == 8388608) | (($dirty & 458752) == 131072) | (($dirty & 3670016) == 1048576);
            // The test above rebuilds the factory only when a callback group holds exactly its
            // changed bit: mask 29360128 covers bits 22-24 of the init callback and 8388608 is its
            // changed bit, likewise 458752/131072 for start and 3670016/1048576 for finish. A
            // defaulted callback carries 12582912, which never equals the changed bit.
            Object it$iv = $composer.rememberedValue();
            // The empty marker means first composition, so the factory is built then as well.
            if ($dirty$iv || it$iv == Composer.Companion.getEmpty()) {
                Function0<ComposeUiNode> value$iv = () -> createLoadingNode(
                        onKCMPLottieInitLambdaDo, onLoadingStartLambdaDo, onLoadingFinishLambdaDo
                );
                $composer.updateRememberedValue(value$iv);
                it$iv = value$iv;
            }
            // Only createNode calls the factory, during insertion, so a rebuilt factory affects
            // nodes inserted later; a reused node keeps the callbacks it was created with.
            Function0 factory$iv = (Function0) it$iv;
            $composer.endReplaceGroup();
            // This node may only be emitted under a KCMPApplier; any other applier is reported
            // through invalidApplier.
            if (!($composer.getApplier() instanceof KCMPApplier)) {
                ComposablesKt.invalidApplier();
            }
            $composer.startReusableNode();
            // Inserting builds a new view through the factory; otherwise the node already at this
            // slot position is reused.
            if ($composer.getInserting()) {
                $composer.createNode(factory$iv);
            } else {
                $composer.useNode();
            }
            Composer nodeComposer = Updater.constructor_impl($composer);
            MeasurePolicy emptyBoxMeasurePolicy = BoxKt.getEmptyBoxMeasurePolicy();
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            // Each Updater set applies its value when inserting or when it differs from the
            // remembered one: here the empty-box measure policy and the locals read earlier.
            Updater.set_impl_2(nodeComposer, emptyBoxMeasurePolicy, setMeasurePolicy);
            Updater.set_impl_2(nodeComposer, currentCompositionLocalMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            // The key hash is stored in the node's slots and pushed to the node only on insert or
            // when it differs from the stored value.
            if (nodeComposer.getInserting() || !Intrinsics.areEqual(nodeComposer.rememberedValue(), Integer.valueOf(compositeKeyHash))) {
                nodeComposer.updateRememberedValue(Integer.valueOf(compositeKeyHash));
                nodeComposer.apply(Integer.valueOf(compositeKeyHash), setCompositeKeyHash);
            }
            // setNodeModifier ignores the incoming value and sets the captured loadingModifier,
            // the same object Updater compares.
            Updater.set_impl_2(nodeComposer, loadingModifier,
                    (Function2<ComposeUiNode, Modifier, Unit>) (node, it) -> setNodeModifier(loadingModifier, node, it));
            // Closes the node begun by startReusableNode.
            $composer.endNode();

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // Reached on both paths; a non-null scope receives updateLoading as its restart action,
        // capturing the resolved values with the original changed and defaults.
        ScopeUpdateScope endRestartGroup = $composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((scopeComposer, flags) -> updateLoading(doLoadingColor, doIconWidth,
                    doIconHeight, doLottieAnimationPlaying, composeModifierDo, onLoadingStartLambdaDo,
                    onLoadingFinishLambdaDo, onKCMPLottieInitLambdaDo, changed, defaults, scopeComposer, flags));
        }
    }

    /**
     * Run through the remembered factory whenever a node is inserted: makes a new KCMPLoadingView,
     * lets the init callback configure it before wrapping, then wraps it in a KNode whose setup
     * lambda wires the start and finish callbacks.
     */
    private static final ComposeUiNode createLoadingNode(Function1<? super KCMPLoadingView, Unit> onKCMPLottieInitLambda, Function0<Unit> onLoadingStartLambda, Function0<Unit> onLoadingFinishLambda) {
        Object v = PatchProxy.applyThreeRefsWithListener(onKCMPLottieInitLambda, onLoadingStartLambda, onLoadingFinishLambda, null, LoadingKt.class, "5");
        if (v != PatchProxyResult.class) {
            return (ComposeUiNode) v;
        }
        KCMPLoadingView loadingView = new KCMPLoadingView();
        if (onKCMPLottieInitLambda != null) {
            onKCMPLottieInitLambda.invoke(loadingView);
        }
        KNode node = new KNode<>(loadingView, false,
                (Function1<KCMPLoadingView, Unit>) view -> setupLoadingEvents(onLoadingStartLambda, onLoadingFinishLambda, view), 2, null);
        PatchProxy.onMethodExit(LoadingKt.class, "5");
        return node;
    }

    /**
     * Setup lambda given to the KNode; the view arrives as the receiver $this$KNode, must be
     * non-null, and gets bindLoadingEvents as its event configuration.
     */
    private static final Unit setupLoadingEvents(Function0<Unit> onLoadingStartLambda, Function0<Unit> onLoadingFinishLambda, KCMPLoadingView $this$KNode) {
        Object v = PatchProxy.applyThreeRefsWithListener(onLoadingStartLambda, onLoadingFinishLambda, $this$KNode, null, LoadingKt.class, "4");
        if (v != PatchProxyResult.class) {
            return (Unit) v;
        }
        Intrinsics.checkNotNullParameter($this$KNode, "$this$KNode");
        $this$KNode.event(event -> bindLoadingEvents(onLoadingStartLambda, onLoadingFinishLambda, event));
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(LoadingKt.class, "4");
        return unit;
    }

    /**
     * Registers only the callbacks that are present; a null start or finish callback leaves that
     * event with no handler from this code.
     */
    private static final Unit bindLoadingEvents(Function0<Unit> onLoadingStartLambda, Function0<Unit> onLoadingFinishLambda, LoadingEvent $this$event) {
        Object v = PatchProxy.applyThreeRefsWithListener(onLoadingStartLambda, onLoadingFinishLambda, $this$event, null, LoadingKt.class, "3");
        if (v != PatchProxyResult.class) {
            return (Unit) v;
        }
        Intrinsics.checkNotNullParameter($this$event, "$this$event");
        if (onLoadingStartLambda != null) {
            $this$event.onLoadingStart(onLoadingStartLambda);
        }
        if (onLoadingFinishLambda != null) {
            $this$event.onLoadingEnd(onLoadingFinishLambda);
        }
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(LoadingKt.class, "3");
        return unit;
    }

    /**
     * Modifier setter used by Updater; the incoming it is null-checked but not otherwise used.
     */
    private static final Unit setNodeModifier(Modifier modifier, ComposeUiNode $this$set, Modifier it) {
        Object v = PatchProxy.applyThreeRefsWithListener(modifier, $this$set, it, null, LoadingKt.class, "6");
        if (v != PatchProxyResult.class) {
            return (Unit) v;
        }
        Intrinsics.checkNotNullParameter($this$set, "$this$set");
        Intrinsics.checkNotNullParameter(it, "it");
        $this$set.setModifier(modifier);
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(LoadingKt.class, "6");
        return unit;
    }

    /**
     * Returns the receiver chained with a ComposeLoadingNodeElement holding the four settings; the
     * not-null check rejects a null color, so Loading's default is an empty string rather than
     * null.
     */
    @Stable
    @NotNull
    public static final Modifier composeLoadingProps(@NotNull Modifier $this$composeLoadingProps, @NotNull String loadingColor, float iconWidth, float iconHeight, boolean lottieAnimationPlaying) {
        if (PatchProxy.isSupport(LoadingKt.class)) {
            Object proxyResult = PatchProxy.apply(new Object[]{$this$composeLoadingProps, loadingColor, Float.valueOf(iconWidth), Float.valueOf(iconHeight), Boolean.valueOf(lottieAnimationPlaying)}, null, LoadingKt.class, "1");
            if (proxyResult != PatchProxyResult.class) {
                return (Modifier) proxyResult;
            }
        }
        Intrinsics.checkNotNullParameter($this$composeLoadingProps, "<this>");
        Intrinsics.checkNotNullParameter(loadingColor, "loadingColor");
        return $this$composeLoadingProps.then(new ComposeLoadingNodeElement(loadingColor, iconWidth, iconHeight, lottieAnimationPlaying));
    }

    /**
     * Re-enters Loading with the captured values and the same defaults bitmask. changed | 1 sets
     * bit 0, which the skip test in Loading needs clear, so a restart runs the body instead of
     * skipping; the flags argument it is not used.
     */
    private static final Unit updateLoading(String loadingColor, float iconWidth, float iconHeight, boolean lottieAnimationPlaying, Modifier modifier, Function0<Unit> onLoadingStartLambda, Function0<Unit> onLoadingFinishLambda, Function1<? super KCMPLoadingView, Unit> onKCMPLottieInitLambda, int changed, int defaults, Composer composer, int it) {
        if (PatchProxy.isSupport2(LoadingKt.class, "7")) {
            Object v = PatchProxy.apply(new Object[]{loadingColor, Float.valueOf(iconWidth), Float.valueOf(iconHeight), Boolean.valueOf(lottieAnimationPlaying), modifier, onLoadingStartLambda, onLoadingFinishLambda, onKCMPLottieInitLambda, Integer.valueOf(changed), Integer.valueOf(defaults), composer, Integer.valueOf(it)}, null, LoadingKt.class, "7");
            if (v != PatchProxyResult.class) {
                return (Unit) v;
            }
        }
        Loading(loadingColor, iconWidth, iconHeight, lottieAnimationPlaying, modifier, onLoadingStartLambda, onLoadingFinishLambda, onKCMPLottieInitLambda, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(LoadingKt.class, "7");
        return unit;
    }
}
