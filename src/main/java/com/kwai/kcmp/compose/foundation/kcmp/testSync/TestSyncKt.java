/*
 * Emits one test-sync UI node into a composition run by KCMPApplier, and supplies a modifier
 * extension that appends a KCMCanvasNodeElement. TestSync reads its changed and default bit flags
 * to decide whether it may skip. It then materializes and extends the caller's modifier and
 * remembers a factory that builds a configured KCMPTestSyncView inside a KNode. Finally it creates
 * or reuses the node and writes the measure policy, composition locals, key hash and modifier into
 * it. Every method first asks PatchProxy, whose non-sentinel result replaces the body, and a
 * restart lambda re-invokes TestSync when its scope is invalidated.
 */
package com.kwai.kcmp.compose.foundation.kcmp.testSync;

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
import com.kwai.kcmp.core.views.kcmp.testSync.KCMPTestSyncView;
import com.kwai.kcmp.core.views.kcmp.testSync.TestSyncEvent;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds no state of its own; everything TestSync keeps between runs lives in the Composer's slots.
 */
public final class TestSyncKt {

    @Stable
    @NotNull
    public static final Modifier KCMPTestSyncProps(@NotNull Modifier $this$KCMPTestSyncProps) {
        // Any result other than the PatchProxyResult.class sentinel is returned in place of the
        // body; the same check opens each method below.
        Object applyOneRefs = PatchProxy.applyOneRefs($this$KCMPTestSyncProps, null, TestSyncKt.class, "1");
        if (applyOneRefs != PatchProxyResult.class) {
            return (Modifier) applyOneRefs;
        }
        Intrinsics.checkNotNullParameter($this$KCMPTestSyncProps, "<this>");
        // The element goes after everything already in the receiver's chain, so a caller's chain A
        // becomes A followed by KCMCanvasNodeElement.
        return $this$KCMPTestSyncProps.then(new KCMCanvasNodeElement());
    }

    @Composable
    public static final void TestSync(@Nullable Function1<? super KCMPTestSyncView, Unit> configure, @NotNull Modifier modifier, @Nullable Composer composer, final int changed, final int defaultFlags) {
        Function1<? super KCMPTestSyncView, Unit> scopeConfigure;
        int dirty;
        Function1<? super KCMPTestSyncView, Unit> resolvedConfigure;
        if (PatchProxy.isSupport(TestSyncKt.class) && PatchProxy.applyVoid(new Object[]{configure, modifier, composer, Integer.valueOf(changed), Integer.valueOf(defaultFlags)}, null, TestSyncKt.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(modifier, "modifier");
        // Each path that gets past the patch check reaches endRestartGroup below, which closes the
        // group opened here.
        Composer startRestartGroup = composer.startRestartGroup(881713031);
        // Bit 0 of defaultFlags marks configure as omitted; its slot in dirty (bits 1 to 3) is
        // then set to 6, a value that never equals 4, so it never counts as changed below.
        int configureDefault = defaultFlags & 1;
        if (configureDefault != 0) {
            dirty = changed | 6;
            scopeConfigure = configure;
        } else {
            scopeConfigure = configure;
            // If the caller left this slot at 0, the composer compares by instance and records 4
            // for a different configure or 2 for the same one.
            if ((changed & 6) == 0) {
                dirty = (startRestartGroup.changedInstance(scopeConfigure) ? 4 : 2) | changed;
            } else {
                dirty = changed;
            }
        }
        // Modifier uses bits 4 to 6: 48 when omitted, otherwise 32 for changed or 16 for
        // unchanged, decided only when the caller passed nothing in that slot.
        if ((defaultFlags & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            dirty |= startRestartGroup.changed(modifier) ? 32 : 16;
        }
        // Mask 19 keeps bit 0 (forced run) and the low bit of each parameter slot, and 18 means
        // both slots read unchanged with no force; dirty = 2|16 = 18 skips when the composer
        // allows it, while a changed modifier gives 2|32 = 34, 34 & 19 = 2, so the body runs.
        if ((dirty & 19) != 18 || !startRestartGroup.getSkipping()) {
            // An omitted configure becomes null, which leaves the view unconfigured.
            if (configureDefault != 0) {
                resolvedConfigure = null;
            } else {
                resolvedConfigure = configure;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(881713031, dirty, -1, "com.kwai.kcmp.compose.foundation.kcmp.testSync.TestSync (TestSync.kt:84)");
            }
            // These three values are read once per run and are written into the node later by the
            // updater; the canvas element is appended after the modifier has been materialized
            // against this composer.
            final int currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(startRestartGroup, 0);
            final CompositionLocalMap currentCompositionLocalMap = startRestartGroup.getCurrentCompositionLocalMap();
            final Modifier materializeModifier = ComposedModifierKt.materializeModifier(startRestartGroup, modifier);
            final Modifier KCMPTestSyncProps = KCMPTestSyncProps(materializeModifier);
            // The factory is rebuilt only when configure's slot reads 4 or nothing is remembered
            // yet, so an unchanged or omitted configure keeps the first factory.
            startRestartGroup.startReplaceGroup(1462264388);
            boolean configureChanged = (dirty & 14) == 4;
            Object rememberedValue = startRestartGroup.rememberedValue();
            if (configureChanged || rememberedValue == Composer.Companion.getEmpty()) {
                // The copy captures this run's resolved configure in the remembered lambda.
                final Function1<? super KCMPTestSyncView, Unit> rememberedConfigure = resolvedConfigure;
                rememberedValue = new Function0() {
                    @Override
                    public final Object invoke() {
                        ComposeUiNode TestSync$lambda$3$lambda$2;
                        TestSync$lambda$3$lambda$2 = TestSyncKt.TestSync$lambda$3$lambda$2(rememberedConfigure);
                        return TestSync$lambda$3$lambda$2;
                    }
                };
                startRestartGroup.updateRememberedValue(rememberedValue);
            }
            Function0 factory = (Function0) rememberedValue;
            startRestartGroup.endReplaceGroup();
            // The node is emitted only under a KCMPApplier; under any other applier invalidApplier
            // is called, which throws, and no node is made.
            if (startRestartGroup.getApplier() instanceof KCMPApplier) {
                startRestartGroup.startReusableNode();
                // The factory runs only while inserting; later runs take useNode and keep the
                // existing node, so a new configure never reaches a node that already exists.
                if (startRestartGroup.getInserting()) {
                    startRestartGroup.createNode(factory);
                } else {
                    startRestartGroup.useNode();
                }
                // Each set_impl call writes its value through the setter when inserting or when
                // the value differs from the one remembered for it, so unchanged values cause no
                // node update.
                Composer updater = Updater.constructor_impl(startRestartGroup);
                Updater.set_impl(updater, BoxKt.getEmptyBoxMeasurePolicy(), ComposeUiNode.Companion.getSetMeasurePolicy());
                Updater.set_impl(updater, currentCompositionLocalMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
                // The hash is stored and applied when inserting or when the remembered one
                // differs, e.g. a remembered 17 against a current 42 is replaced and applied.
                if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), Integer.valueOf(currentCompositeKeyHash))) {
                    updater.updateRememberedValue(Integer.valueOf(currentCompositeKeyHash));
                    updater.apply(Integer.valueOf(currentCompositeKeyHash), setCompositeKeyHash);
                }
                // The setter ignores its second argument and writes the captured modifier, which
                // is the same value given to set_impl here.
                Updater.set_impl(updater, KCMPTestSyncProps, new Function2() {
                    @Override
                    public final Object invoke(Object obj, Object obj2) {
                        Unit TestSync$lambda$5$lambda$4;
                        TestSync$lambda$5$lambda$4 = TestSyncKt.TestSync$lambda$5$lambda$4(KCMPTestSyncProps, (ComposeUiNode) obj, (Modifier) obj2);
                        return TestSync$lambda$5$lambda$4;
                    }
                });
                // Closes the node opened by startReusableNode; the two calls must stay paired.
                startRestartGroup.endNode();
            } else {
                ComposablesKt.invalidApplier();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            // After a full run the restart lambda receives the resolved configure, null when it
            // was omitted; after a skip it keeps the argument as passed.
            scopeConfigure = resolvedConfigure;
        } else {
            startRestartGroup.skipToGroupEnd();
        }
        // A null scope means nothing needs a restart lambda, so none is registered.
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            final Function1<? super KCMPTestSyncView, Unit> restartConfigure = scopeConfigure;
            endRestartGroup.updateScope(new Function2() {
                @Override
                public final Object invoke(Object obj, Object obj2) {
                    Unit TestSync$lambda$6;
                    TestSync$lambda$6 = TestSyncKt.TestSync$lambda$6(restartConfigure, modifier, changed, defaultFlags, (Composer) obj, ((Integer) obj2).intValue());
                    return TestSync$lambda$6;
                }
            });
        }
    }

    // Builds the test-sync view node, letting the caller configure the view first.
    private static final ComposeUiNode TestSync$lambda$3$lambda$2(Function1 configure) {
        // On the unpatched path the view is configured before it is wrapped, so configure always
        // sees a fresh view.
        Object applyOneRefsWithListener = PatchProxy.applyOneRefsWithListener(configure, null, TestSyncKt.class, "5");
        if (applyOneRefsWithListener != PatchProxyResult.class) {
            return (ComposeUiNode) applyOneRefsWithListener;
        }
        KCMPTestSyncView kCMPTestSyncView = new KCMPTestSyncView();
        if (configure != null) {
            configure.invoke(kCMPTestSyncView);
        }
        // The lambda handed to KNode attaches an event handler to the view.
        KNode kNode = new KNode(kCMPTestSyncView, false, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                Unit TestSync$lambda$3$lambda$2$lambda$1;
                TestSync$lambda$3$lambda$2$lambda$1 = TestSyncKt.TestSync$lambda$3$lambda$2$lambda$1((KCMPTestSyncView) obj);
                return TestSync$lambda$3$lambda$2$lambda$1;
            }
        }, 2, null);
        // Paired with the listener call at the top and reached only on the unpatched path.
        PatchProxy.onMethodExit(TestSyncKt.class, "5");
        return kNode;
    }

    /**
     * Registers a TestSyncEvent handler on the view; the handler does nothing, so events are
     * accepted and dropped.
     */
    private static final Unit TestSync$lambda$3$lambda$2$lambda$1(KCMPTestSyncView it) {
        Object applyOneRefsWithListener = PatchProxy.applyOneRefsWithListener(it, null, TestSyncKt.class, "4");
        if (applyOneRefsWithListener != PatchProxyResult.class) {
            return (Unit) applyOneRefsWithListener;
        }
        Intrinsics.checkNotNullParameter(it, "$this$KNode");
        it.event(new Function1() {
            @Override
            public final Object invoke(Object obj) {
                Unit TestSync$lambda$3$lambda$2$lambda$1$lambda$0;
                TestSync$lambda$3$lambda$2$lambda$1$lambda$0 = TestSyncKt.TestSync$lambda$3$lambda$2$lambda$1$lambda$0((TestSyncEvent) obj);
                return TestSync$lambda$3$lambda$2$lambda$1$lambda$0;
            }
        });
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(TestSyncKt.class, "4");
        return unit;
    }

    private static final Unit TestSync$lambda$3$lambda$2$lambda$1$lambda$0(TestSyncEvent it) {
        Object applyOneRefsWithListener = PatchProxy.applyOneRefsWithListener(it, null, TestSyncKt.class, "3");
        if (applyOneRefsWithListener != PatchProxyResult.class) {
            return (Unit) applyOneRefsWithListener;
        }
        // The handler only checks that the event is non-null and returns Unit.
        Intrinsics.checkNotNullParameter(it, "$this$event");
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(TestSyncKt.class, "3");
        return unit;
    }

    /**
     * Node setter for the modifier: it assigns the captured chain and ignores the incoming value
     * it.
     */
    private static final Unit TestSync$lambda$5$lambda$4(Modifier modifier, ComposeUiNode set, Modifier it) {
        Object applyThreeRefsWithListener = PatchProxy.applyThreeRefsWithListener(modifier, set, it, null, TestSyncKt.class, "6");
        if (applyThreeRefsWithListener != PatchProxyResult.class) {
            return (Unit) applyThreeRefsWithListener;
        }
        Intrinsics.checkNotNullParameter(set, "$this$set");
        Intrinsics.checkNotNullParameter(it, "it");
        set.setModifier(modifier);
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(TestSyncKt.class, "6");
        return unit;
    }

    /**
     * Restart entry: changed | 1 sets bit 0, so the rerun's dirty & 19 cannot equal 18 and the
     * body cannot skip; defaultFlags pass through unchanged, so omitted arguments stay omitted.
     */
    private static final Unit TestSync$lambda$6(Function1 configure, Modifier modifier, int changed, int defaultFlags, Composer composer, int scopeChanged) {
        if (PatchProxy.isSupport2(TestSyncKt.class, "7")) {
            Object apply = PatchProxy.apply(new Object[]{configure, modifier, Integer.valueOf(changed), Integer.valueOf(defaultFlags), composer, Integer.valueOf(scopeChanged)}, null, TestSyncKt.class, "7");
            if (apply != PatchProxyResult.class) {
                return (Unit) apply;
            }
        }
        TestSync(configure, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaultFlags);
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(TestSyncKt.class, "7");
        return unit;
    }
}
