package com.kwai.theater.framework.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

/**
 * A horizontal progress bar with its label drawn centred on it: the label's part over the filled
 * progress in the left colour, the rest in the right colour. Without progress (an app to install or
 * open) the whole label takes the left colour.
 */
public class TextProgressBar extends ProgressBar {

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mTextBounds = new Rect();
    private String mText = "";
    private int mLeftTextColor = 0xffffffff;
    private int mRightTextColor = 0xffffffff;
    private boolean mHasProgress = true;

    public TextProgressBar(Context context) {
        this(context, null);
    }

    public TextProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        setMax(100);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    public void setTextDimen(float textSize) {
        mTextPaint.setTextSize(textSize);
        invalidate();
    }

    public void setTextColor(int leftTextColor, int rightTextColor) {
        mLeftTextColor = leftTextColor;
        mRightTextColor = rightTextColor;
        invalidate();
    }

    public void setHasProgress(boolean hasProgress) {
        mHasProgress = hasProgress;
        invalidate();
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        invalidate();
    }

    public void setText(String text, int progress) {
        setProgress(progress);
        setText(text);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mText.isEmpty()) {
            return;
        }
        mTextPaint.getTextBounds(mText, 0, mText.length(), mTextBounds);
        float x = (getWidth() - mTextPaint.measureText(mText)) / 2f;
        float y = getHeight() / 2f - mTextBounds.exactCenterY();
        int split = mHasProgress && getMax() > 0 ? getWidth() * getProgress() / getMax() : getWidth();
        canvas.save();
        canvas.clipRect(0, 0, split, getHeight());
        mTextPaint.setColor(mLeftTextColor);
        canvas.drawText(mText, x, y, mTextPaint);
        canvas.restore();
        canvas.save();
        canvas.clipRect(split, 0, getWidth(), getHeight());
        mTextPaint.setColor(mRightTextColor);
        canvas.drawText(mText, x, y, mTextPaint);
        canvas.restore();
    }
}
