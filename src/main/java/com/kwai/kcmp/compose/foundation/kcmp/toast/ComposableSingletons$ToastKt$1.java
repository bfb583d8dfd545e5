/*
 * Composable lambda body that emits nothing: it skips when allowed and otherwise only opens and
 * closes a trace event. Its single INSTANCE is wrapped as lambda_1 by
 * ComposableSingletons$ToastKt.
 */
package com.kwai.kcmp.compose.foundation.kcmp.toast;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.jvm.functions.Function2;

import com.kwai.robust.PatchProxy;

import kotlin.Unit;

public final class ComposableSingletons$ToastKt$1 implements Function2<Composer, Integer, Unit> {
    public static final ComposableSingletons$ToastKt$1 INSTANCE = new ComposableSingletons$ToastKt$1();

    /**
     * Boxed entry for callers holding a plain Function2; it unboxes the Integer and delegates.
     */
    @Override
    public Unit invoke(Composer composer, Integer num) {
        invoke(composer, num.intValue());
        return Unit.INSTANCE;
    }

    @Composable
    public final void invoke(Composer composer, int changed) {
        if (PatchProxy.applyVoidObjectIntWithListener(ComposableSingletons$ToastKt$1.class, "1", this, composer, changed)) {
            return;
        }
        // (changed & 3) == 2 means bit 1 set and the force bit 0 clear, so changed = 2 can skip
        // while 3 or 0 runs the body.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The trace start and end wrap no calls, so tracing records an empty span.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1573056535, changed, -1, "com.kwai.kcmp.compose.foundation.kcmp.toast.ComposableSingletons$ToastKt.lambda-1.<anonymous> (Toast.kt:46)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        PatchProxy.onMethodExit(ComposableSingletons$ToastKt$1.class, "1");
    }
}
