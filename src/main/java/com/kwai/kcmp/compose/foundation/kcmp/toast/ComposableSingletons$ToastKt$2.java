/*
 * Composable lambda body with no content: it skips when permitted and otherwise only brackets an
 * empty trace span. Its INSTANCE becomes lambda_2 in ComposableSingletons$ToastKt.
 */
package com.kwai.kcmp.compose.foundation.kcmp.toast;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.jvm.functions.Function2;

import com.kwai.robust.PatchProxy;

import kotlin.Unit;

public final class ComposableSingletons$ToastKt$2 implements Function2<Composer, Integer, Unit> {
    public static final ComposableSingletons$ToastKt$2 INSTANCE = new ComposableSingletons$ToastKt$2();

    /**
     * Adapter for the generic Function2 call: it unboxes num and forwards it to the int overload.
     */
    @Override
    public Unit invoke(Composer composer, Integer num) {
        invoke(composer, num.intValue());
        return Unit.INSTANCE;
    }

    @Composable
    public final void invoke(Composer composer, int changed) {
        if (PatchProxy.applyVoidObjectIntWithListener(ComposableSingletons$ToastKt$2.class, "1", this, composer, changed)) {
            return;
        }
        // The body is skipped only when bits 0 and 1 of changed read 0 and 1 and the composer is
        // skipping, e.g. changed = 2.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Nothing runs between the two trace calls, so the body draws nothing.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(792090757, changed, -1, "com.kwai.kcmp.compose.foundation.kcmp.toast.ComposableSingletons$ToastKt.lambda-2.<anonymous> (Toast.kt:87)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        PatchProxy.onMethodExit(ComposableSingletons$ToastKt$2.class, "1");
    }
}
