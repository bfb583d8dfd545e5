/*
 * A replacement span that reserves a fixed horizontal gap before the text it covers. getSize
 * reports the gap, plus the measured width of the covered text when drawing is enabled. draw
 * paints that text in its own color, shifted right by the gap and down by the vertical padding.
 * With drawing disabled, the covered characters show as blank space exactly the gap wide.
 */
package com.kwai.theater.framework.core.utils.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.style.ReplacementSpan;

public class SpaceSpan extends ReplacementSpan {
    private boolean mEnableDrawText;
    private final int mSpace;
    private final int mTextColor;
    private final int mVerticalPadding;

    public SpaceSpan(int textColor, int space, int verticalPadding) {
        mTextColor = textColor;
        mSpace = space;
        mVerticalPadding = verticalPadding;
        mEnableDrawText = true;
    }

    public SpaceSpan(int space) {
        this(0, space, 0);
        // The single-argument form keeps only the gap, so the covered text is neither painted nor
        // measured.
        mEnableDrawText = false;
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (mEnableDrawText) {
            paint.setColor(mTextColor);
            // The baseline y is moved by mVerticalPadding, so a positive value lowers the text and
            // a negative one raises it.
            canvas.drawText(charSequence, start, end, x + mSpace, y + mVerticalPadding, paint);
        }
    }

    public void enableDrawText(boolean enableDrawText) {
        mEnableDrawText = enableDrawText;
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt metricsInt) {
        String text;
        if (Build.VERSION.SDK_INT == 19) {
            // Range is checked before cutting the text on API 19
            String content = charSequence.toString();
            // An out-of-range or empty range falls back to the bare gap instead of letting
            // substring throw.
            if (start < 0 || end > content.length() || end <= start) {
                return mSpace;
            }
            text = content.substring(start, end);
        } else {
            text = charSequence.subSequence(start, end).toString();
        }
        // Example: a gap of 10 with text measuring 42.6 px gives (int) 52.6 = 52. With drawing
        // disabled the result is just 10.
        return mEnableDrawText ? (int) (mSpace + paint.measureText(text)) : mSpace;
    }
}
