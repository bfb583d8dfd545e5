package com.kwai.library.widget.textview;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that can shrink its text to fit: with {@link #setTextSizeAdjustable} on, a
 * single-line text wider than the view is drawn at a smaller size (down to half the size it was
 * given) until it fits.
 */
public class KwaiSizeAdjustableTextView extends AppCompatTextView {

    private boolean mTextSizeAdjustable;
    private float mOriginalTextSize;

    public KwaiSizeAdjustableTextView(Context context) {
        this(context, null);
    }

    public KwaiSizeAdjustableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public KwaiSizeAdjustableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mOriginalTextSize = getTextSize();
    }

    public void setTextSizeAdjustable(boolean adjustable) {
        mTextSizeAdjustable = adjustable;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!mTextSizeAdjustable || getMaxLines() != 1) {
            return;
        }
        int available = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (available <= 0) {
            return;
        }
        TextPaint paint = new TextPaint(getPaint());
        float size = mOriginalTextSize;
        paint.setTextSize(size);
        String text = String.valueOf(getText());
        while (size > mOriginalTextSize / 2 && paint.measureText(text) > available) {
            size -= 1f;
            paint.setTextSize(size);
        }
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        mOriginalTextSize = getTextSize();
    }
}
