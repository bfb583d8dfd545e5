/*
 * Imitates a medium font weight by drawing the text paint with FILL_AND_STROKE and a stroke width
 * scaled to the text size. On every draw, onDraw sets the paint style from mEnableMedium and turns
 * any fake-bold flag into this stroke form. setTypeface maps a BOLD style request onto the flag
 * and passes only the typeface on.
 */
package com.kwai.library.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.kwai.robust.PatchProxy;

/**
 * 可动态控制字体加粗的 TextView
 * {@link #setEnableMediumBold(boolean)} 中控制是否加粗
 */
@Deprecated
public class SimpleMediumStyleTextView extends AppCompatTextView {

    /**
     * Set to true in each constructor, so a new view draws with the stroke until it is turned off.
     */
    private boolean mEnableMedium;

    public SimpleMediumStyleTextView(Context context) {
        super(context);

        if (PatchProxy.applyVoidOneRefs(context, this, SimpleMediumStyleTextView.class, "1")) return;
        mEnableMedium = true;
    }

    public SimpleMediumStyleTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        if (PatchProxy.applyVoidTwoRefs(context, attrs, this, SimpleMediumStyleTextView.class, "2")) return;
        mEnableMedium = true;
    }

    public SimpleMediumStyleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (PatchProxy.applyVoidObjectObjectInt(SimpleMediumStyleTextView.class, "3", this, context, attrs, defStyleAttr)) {
            return;
        }
        mEnableMedium = true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.applyVoidOneRefs(canvas, this, SimpleMediumStyleTextView.class, "4")) return;

        // Fake bold is cleared and replaced by the stroke, so the two never stack.
        if (getPaint().isFakeBoldText()) {
            // 把 fakeBold 换成描边方式的加粗
            getPaint().setFakeBoldText(false);
            mEnableMedium = true;
        }

        if (mEnableMedium) {
            // The stroke style is set while enabled. Disabling restores FILL here, so the stroke
            // no longer widens the glyphs.
            updateDrawState(getPaint());
        } else {
            getPaint().setStyle(Paint.Style.FILL);
        }
        super.onDraw(canvas);

    }

    private void updateDrawState(TextPaint paint) {
        if (PatchProxy.applyVoidOneRefs(paint, this, SimpleMediumStyleTextView.class, "5")) return;

        // The stroke is 1/36 of the text size: 36 px text gets 1 px, and 18 px text gets 0.5 px.
        paint.setColor(paint.getColor());
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(paint.getTextSize() / 36);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * 控制是否以描边方式加粗
     *
     * @param enabled 是否开启加粗
     */
    public void setEnableMediumBold(boolean enabled) {
        if (PatchProxy.applyVoidBoolean(SimpleMediumStyleTextView.class, "6", this, enabled)) return;
        mEnableMedium = enabled;
        requestLayout();
        invalidate();
    }

    @Override
    public void setTypeface(@Nullable Typeface tf, int style) {
        if (PatchProxy.applyVoidObjectInt(SimpleMediumStyleTextView.class, "7", this, tf, style)) return;

        // Only an exact BOLD turns the stroke on; BOLD_ITALIC and every other style turn it off.
        // The style value is never passed to the superclass.
        if (style == Typeface.BOLD) {
            setEnableMediumBold(true);
        } else {
            setEnableMediumBold(false);
        }
        super.setTypeface(tf);
    }

}
