/*
 * Composable helper that turns a resource String into a Painter. It keeps one KuiklyPainter in the
 * composition's remembered slot and reuses it across recompositions unless the resource is judged
 * changed. Restart groups and optional tracing wrap the work, and every start call is paired with
 * an end call before returning.
 */
package com.kwai.kcmp.compose.resources;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.kwai.kcmp.compose.ui.KuiklyPainter;
import com.kwai.kcmp.compose.ui.graphics.painter.Painter;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ImageResourcesKt {
    @Composable
    @NotNull
    public static final Painter painterResource_u_c8p9s(@NotNull String resource, @Nullable Composer composer, int changed) {
        Object applyObjectObjectInt = PatchProxy.applyObjectObjectInt(ImageResourcesKt.class, "1", null, resource, composer, changed);
        if (applyObjectObjectInt != PatchProxyResult.class) {
            return (Painter) applyObjectObjectInt;
        }
        Intrinsics.p(resource, "resource");
        // The outer group must be closed by the endReplaceGroup before the return; otherwise the
        // composition's group structure is left unbalanced.
        composer.startReplaceGroup(-413716115);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-413716115, changed, -1, "com.kwai.kcmp.compose.resources.painterResource (ImageResources.kt:31)");
        }
        composer.startReplaceGroup(-4978014);
        boolean forcedChange = true;
        // Only asks the composer to compare the resource when (changed & 14) ^ 6 exceeds 4. For
        // changed=0, 0^6=6, so the comparison runs; for changed=2 or 4 it is skipped.
        boolean resourceChanged = ((changed & 14) ^ 6) > 4 && composer.changed(resource);
        // Forces a rebuild when changed & 6 equals 4. For changed=4 the painter is recreated; for
        // changed=2 it is not.
        if ((changed & 6) != 4) {
            forcedChange = false;
        }
        boolean invalid = resourceChanged | forcedChange;
        Object rememberedValue = composer.rememberedValue();
        // Also rebuilds on first composition, when the slot still holds the empty marker.
        if (invalid || rememberedValue == Composer.Companion.getEmpty()) {
            // Built from the resource only, with the other constructor arguments left null; the
            // result is stored so later passes can reuse it.
            rememberedValue = new KuiklyPainter(resource, null, null, null, 14, null);
            composer.updateRememberedValue(rememberedValue);
        }
        KuiklyPainter kuiklyPainter = (KuiklyPainter) rememberedValue;
        composer.endReplaceGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return kuiklyPainter;
    }
}
