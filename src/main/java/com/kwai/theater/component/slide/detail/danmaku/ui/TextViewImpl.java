/*
 * Adapter that forwards every DanmakuTextViewInterface call to one wrapped android TextView. Every
 * method except isStrokeTextView first gives PatchProxy a chance to supply the result or skip the
 * body, then calls the TextView. Measurement uses the view's current paint. Stroke control works
 * only when the view is a DanmakuStrokeTextView, and is ignored otherwise.
 */
package com.kwai.theater.component.slide.detail.danmaku.ui;

import android.content.Context;
import android.text.TextPaint;
import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.slide.detail.danmaku.view.DanmakuStrokeTextView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TextViewImpl implements DanmakuTextViewInterface {

    /**
     * The final wrapped TextView that every method below works on.
     */
    @NotNull
    private final TextView textView;

    public TextViewImpl(@NotNull TextView textView) {
        // Rejecting null here is what lets the methods below dereference textView freely.
        Intrinsics.checkNotNullParameter(textView, "textView");
        this.textView = textView;
    }

    @Override
    @NotNull
    public Context getContext() {
        Object result = PatchProxy.apply(this, TextViewImpl.class, "1");
        if (result != PatchProxyResult.class) {
            return (Context) result;
        }
        Context context = textView.getContext();
        // Guards the @NotNull return by throwing if the view gives back a null context.
        Intrinsics.checkNotNullExpressionValue(context, "textView.context");
        return context;
    }

    @Override
    @NotNull
    public TextPaint getPaint() {
        Object result = PatchProxy.apply(this, TextViewImpl.class, "2");
        if (result != PatchProxyResult.class) {
            return (TextPaint) result;
        }
        TextPaint paint = textView.getPaint();
        // The paint is returned as the live object, not copied, so changes made to it affect how
        // this view draws.
        Intrinsics.checkNotNullExpressionValue(paint, "textView.paint");
        return paint;
    }

    @Override
    public float getTextSize() {
        Object result = PatchProxy.apply(this, TextViewImpl.class, "3");
        if (result != PatchProxyResult.class) {
            // An intercepted size comes back boxed and is converted via Number.floatValue; for
            // example, a Double 14.5 yields 14.5f.
            return ((Number) result).floatValue();
        }
        return textView.getTextSize();
    }

    @Override
    @Nullable
    public CharSequence getText() {
        Object result = PatchProxy.apply(this, TextViewImpl.class, "4");
        if (result != PatchProxyResult.class) {
            return (CharSequence) result;
        }
        // May return null, matching the @Nullable contract.
        return textView.getText();
    }

    @Override
    public void setText(@Nullable CharSequence text) {
        if (PatchProxy.applyVoidOneRefs(text, this, TextViewImpl.class, "5")) {
            return;
        }
        // Null is passed on unchanged, leaving the TextView to handle it.
        textView.setText(text);
    }

    @Override
    public void setTextColor(int color) {
        // The int-typed PatchProxy variant is used here, with the colour as its last argument.
        if (PatchProxy.applyVoidInt(TextViewImpl.class, "6", this, color)) {
            return;
        }
        textView.setTextColor(color);
    }

    @Override
    public boolean isStrokeTextView() {
        // An ordinary TextView reports false; only DanmakuStrokeTextView, or a subclass of it,
        // reports true.
        return textView instanceof DanmakuStrokeTextView;
    }

    @Override
    public void setEnabledStroke(boolean enabled) {
        if (PatchProxy.applyVoidBoolean(TextViewImpl.class, "7", this, enabled)) {
            return;
        }
        TextView textView = this.textView;
        // The conditional cast keeps plain TextViews from throwing; for them, enabling or
        // disabling stroke has no effect.
        DanmakuStrokeTextView danmakuStrokeTextView = textView instanceof DanmakuStrokeTextView ? (DanmakuStrokeTextView) textView : null;
        if (danmakuStrokeTextView != null) {
            danmakuStrokeTextView.setEnabledStroke(enabled);
        }
    }

    @Override
    public float measureText(@NotNull String text) {
        Object result = PatchProxy.applyOneRefs(text, this, TextViewImpl.class, "9");
        if (result != PatchProxyResult.class) {
            return ((Number) result).floatValue();
        }
        Intrinsics.checkNotNullParameter(text, "text");
        // The text must be non-null; the width is computed in pixels by the view's paint at its
        // current text size.
        return textView.getPaint().measureText(text);
    }

    @Override
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        // The isSupport check runs before the four-reference dispatch, and radius, dx, dy and
        // color are handed over as objects.
        if (PatchProxy.isSupport(TextViewImpl.class)
                && PatchProxy.applyVoidFourRefs(radius, dx, dy, color, this, TextViewImpl.class, "8")) {
            return;
        }
        textView.setShadowLayer(radius, dx, dy, color);
    }
}
