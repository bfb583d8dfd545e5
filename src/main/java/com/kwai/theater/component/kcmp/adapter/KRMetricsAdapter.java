/*
 * Gives the renderer the display metrics of the context it was built with. Each context gets its
 * own instance, unlike the singleton adapters.
 */
package com.kwai.theater.component.kcmp.adapter;

import android.content.Context;
import android.util.DisplayMetrics;

import com.kwai.kcmp.core.render.android.adapter.IMetricsAdapater;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class KRMetricsAdapter implements IMetricsAdapater {
    @NotNull
    private final Context context;

    public KRMetricsAdapter(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    @Override
    @NotNull
    public DisplayMetrics getDisplayMetrics() {
        Object result = PatchProxy.apply(this, KRMetricsAdapter.class, "1");
        if (result != PatchProxyResult.class) {
            return (DisplayMetrics) result;
        }
        // Read again on every call instead of cached, so changes to the resources' metrics after
        // construction are picked up.
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        Intrinsics.checkNotNullExpressionValue(displayMetrics, "context.resources.displayMetrics");
        return displayMetrics;
    }
}
