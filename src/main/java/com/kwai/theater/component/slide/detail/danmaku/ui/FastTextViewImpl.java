/*
 * Adapter that forwards every DanmakuTextViewInterface call to one wrapped DanmakuFastTextView.
 * Apart from isStrokeTextView, each method first offers the call to PatchProxy and returns or
 * skips when the call is taken there; otherwise it delegates to the view. Text is measured with
 * the view's own paint. Stroke control reaches the view only when it is a
 * DanmakuStrokeFastTextView.
 */
package com.kwai.theater.component.slide.detail.danmaku.ui;

import android.content.Context;
import android.text.TextPaint;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.slide.detail.danmaku.view.DanmakuFastTextView;
import com.kwai.theater.component.slide.detail.danmaku.view.DanmakuStrokeFastTextView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FastTextViewImpl implements DanmakuTextViewInterface {

    /**
     * The single wrapped view; it is final, so one adapter never switches targets.
     */
    @NotNull
    private final DanmakuFastTextView textView;

    public FastTextViewImpl(@NotNull DanmakuFastTextView textView) {
        // This throws on a null view, so every method below can use textView without a null check.
        Intrinsics.checkNotNullParameter(textView, "textView");
        this.textView = textView;
    }

    @Override
    @NotNull
    public Context getContext() {
        Object result = PatchProxy.apply(this, FastTextViewImpl.class, "1");
        if (result != PatchProxyResult.class) {
            return (Context) result;
        }
        Context context = textView.getContext();
        // Asserts that the view's value is non-null to honour the @NotNull return, throwing rather
        // than passing null on.
        Intrinsics.checkNotNullExpressionValue(context, "textView.context");
        return context;
    }

    @Override
    @NotNull
    public TextPaint getPaint() {
        Object result = PatchProxy.apply(this, FastTextViewImpl.class, "2");
        if (result != PatchProxyResult.class) {
            return (TextPaint) result;
        }
        TextPaint paint = textView.getPaint();
        Intrinsics.checkNotNullExpressionValue(paint, "textView.paint");
        return paint;
    }

    @Override
    public float getTextSize() {
        Object result = PatchProxy.apply(this, FastTextViewImpl.class, "3");
        if (result != PatchProxyResult.class) {
            // A taken-over result arrives as an object, so it is unboxed through Number; for
            // example, an Integer 12 becomes 12.0f.
            return ((Number) result).floatValue();
        }
        return textView.getTextSize();
    }

    @Override
    @Nullable
    public CharSequence getText() {
        Object result = PatchProxy.apply(this, FastTextViewImpl.class, "4");
        if (result != PatchProxyResult.class) {
            return (CharSequence) result;
        }
        return textView.getText();
    }

    @Override
    public void setText(@Nullable CharSequence text) {
        // Null text is allowed and goes straight to the view.
        if (PatchProxy.applyVoidOneRefs(text, this, FastTextViewImpl.class, "5")) {
            return;
        }
        textView.setText(text);
    }

    @Override
    public void setTextColor(int color) {
        // The colour goes through applyVoidInt, which takes the class and key before the instance
        // and the int value.
        if (PatchProxy.applyVoidInt(FastTextViewImpl.class, "6", this, color)) {
            return;
        }
        textView.setTextColor(color);
    }

    @Override
    public boolean isStrokeTextView() {
        // There is no PatchProxy guard here; a base DanmakuFastTextView gives false, and only the
        // stroke subclass gives true.
        return textView instanceof DanmakuStrokeFastTextView;
    }

    @Override
    public void setEnabledStroke(boolean enabled) {
        if (PatchProxy.applyVoidBoolean(FastTextViewImpl.class, "7", this, enabled)) {
            return;
        }
        DanmakuFastTextView textView = this.textView;
        // For a non-stroke view the cast yields null, so the call becomes a silent no-op instead
        // of a ClassCastException.
        DanmakuStrokeFastTextView strokeTextView = textView instanceof DanmakuStrokeFastTextView ? (DanmakuStrokeFastTextView) textView : null;
        if (strokeTextView != null) {
            strokeTextView.setEnabledStroke(enabled);
        }
    }

    @Override
    public float measureText(@NotNull String text) {
        Object result = PatchProxy.applyOneRefs(text, this, FastTextViewImpl.class, "9");
        if (result != PatchProxyResult.class) {
            return ((Number) result).floatValue();
        }
        Intrinsics.checkNotNullParameter(text, "text");
        // The width reflects whatever size and typeface the view's paint holds at the moment of
        // the call.
        return textView.getPaint().measureText(text);
    }

    @Override
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        // Unlike most guards in this class, this one checks isSupport before the four-argument
        // dispatch, passing the floats and the colour as references.
        if (PatchProxy.isSupport(FastTextViewImpl.class)
                && PatchProxy.applyVoidFourRefs(radius, dx, dy, color, this, FastTextViewImpl.class, "8")) {
            return;
        }
        textView.setShadowLayer(radius, dx, dy, color);
    }
}
