/*
 * Supplies typefaces and display metrics to the KCMP renderer through one shared instance. Only
 * the two-argument getTypeface has its own logic: it resolves a font family name to a TrueType
 * file in the application's assets and hands the result to a callback. The other methods defer to
 * the interface's default implementations. Every method first lets PatchProxy take over the call.
 */
package com.kwai.theater.component.kcmp.adapter;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import kotlin.jvm.functions.Function1;

import com.kwai.kcmp.core.render.android.KuiklyContextParams;
import com.kwai.kcmp.core.render.android.adapter.IKRFontAdapter;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.service.ServiceProvider;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KRFontAdapter implements IKRFontAdapter {
    /**
     * The only instance, since the constructor is private.
     */
    @NotNull
    public static final KRFontAdapter INSTANCE = new KRFontAdapter();

    private KRFontAdapter() {
    }

    @Override
    @Nullable
    public DisplayMetrics getDisplayMetrics(@Nullable Boolean flag) {
        Object apply = PatchProxy.applyOneRefs(flag, this, KRFontAdapter.class, "3");
        if (apply != PatchProxyResult.class) {
            return (DisplayMetrics) apply;
        }
        // Uses the interface's default behaviour and passes the flag through unchanged.
        return IKRFontAdapter.DefaultImpls.getDisplayMetrics(this, flag);
    }

    @Override
    public void getTypeface(@NotNull String fontFamily, @Nullable KuiklyContextParams params,
            @NotNull Function1<? super Typeface, Unit> result) {
        if (PatchProxy.applyVoidThreeRefs(fontFamily, params, result, this, KRFontAdapter.class, "2")) {
            return;
        }
        // Default lookup; this overload also carries render-context parameters, which the
        // asset-based overload below has no access to.
        IKRFontAdapter.DefaultImpls.getTypeface(this, fontFamily, params, result);
    }

    @Override
    public float scaleFontSize(float fontSize) {
        Object apply = PatchProxy.applyFloat(KRFontAdapter.class, "4", this, fontSize);
        if (apply != PatchProxyResult.class) {
            return ((Number) apply).floatValue();
        }
        // The font size goes through the interface's default scaling; this adapter adds nothing.
        return IKRFontAdapter.DefaultImpls.scaleFontSize(this, fontSize);
    }

    @Override
    public void getTypeface(@NotNull String fontFamily, @NotNull Function1<? super Typeface, Unit> oneArgFunction) {
        if (PatchProxy.applyVoidTwoRefs(fontFamily, oneArgFunction, this, KRFontAdapter.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(fontFamily, "fontFamily");
        Intrinsics.checkNotNullParameter(oneArgFunction, "result");
        // Empty-name check: for an empty family the callback receives null instead of a typeface.
        boolean isEmpty = true;
        if (fontFamily.length() != 0) {
            isEmpty = false;
        }
        if (isEmpty) {
            oneArgFunction.invoke(null);
            return;
        }
        // Fonts are bundled in the application assets as fonts/<family>.ttf
        AssetManager assets = ServiceProvider.getApplication().getAssets();
        // The callback runs synchronously on the calling thread. For example, family "Title" loads
        // fonts/Title.ttf. Nothing here catches a failure inside createFromAsset, so it reaches
        // the caller.
        oneArgFunction.invoke(Typeface.createFromAsset(assets, "fonts/" + fontFamily + ".ttf"));
    }
}
