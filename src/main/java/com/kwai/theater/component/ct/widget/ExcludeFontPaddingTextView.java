/*
 * A text view that shrinks each line's height toward the glyphs actually drawn. Both constructors
 * turn off font padding. Every setText call wraps the text in a copy that carries a line height
 * span over its full length. During layout, that span passes each line's font metrics to
 * adjustFontMetrics, which pulls ascent and descent in to fit the measured text bounds.
 */
package com.kwai.theater.component.ct.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.LineHeightSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class ExcludeFontPaddingTextView extends AppCompatTextView {

    public ExcludeFontPaddingTextView(Context context) {
        super(context);
        disableFontPadding();
    }

    /**
     * Narrows fm toward the drawn height, taken as the larger of the text size and the bounds of
     * the whole text. If half the spare font height fits within both gaps, each edge moves in by
     * that amount. Otherwise the tighter side is pinned to the bounds and the other edge sits
     * textHeight away. Example: ascent -40, descent 10, size 30 and bounds -28..2 give padding 10
     * and gaps 12 and 8, so descent becomes 2 and ascent becomes -28.
     */
    private void adjustFontMetrics(
            CharSequence text, int start, int end, int spanstartv,
            int lineHeight, Paint.FontMetricsInt fm
    ) {
        Rect bounds = new Rect();
        getPaint().getTextBounds(text.toString(), 0, text.length(), bounds);
        int fontTotalHeight = fm.descent - fm.ascent;
        int textHeight = Math.max(
                (int) getTextSize(), bounds.bottom - bounds.top
        );
        int topSpace = Math.abs(fm.ascent - bounds.top);
        int bottomSpace = fm.descent - bounds.bottom;
        int minSpace = Math.min(topSpace, bottomSpace);
        int minimumPadding = (fontTotalHeight - textHeight) / 2;
        if (minimumPadding < minSpace) {
            fm.ascent += minimumPadding;
            fm.descent -= minimumPadding;
        } else {
            if (topSpace < bottomSpace) {
                fm.ascent = bounds.top;
                fm.descent = bounds.top + textHeight;
            } else {
                fm.descent = bounds.bottom;
                fm.ascent = bounds.bottom - textHeight;
            }
        }
    }

    /**
     * Null passes through as null. Otherwise a new builder copying the text is returned with the
     * span added.
     */
    public final SpannableStringBuilder applyExcludeFontPadding(CharSequence text) {
        if (text == null) {
            return null;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(
                new LineHeightSpan() {

                    @Override
                    public void chooseHeight(
                            CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm
                    ) {
                        adjustFontMetrics(text, start, end, spanstartv, v, fm);
                    }
                }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return builder;
    }

    public final void disableFontPadding() {
        setIncludeFontPadding(false);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(applyExcludeFontPadding(text), type);
    }

    public ExcludeFontPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableFontPadding();
    }
}
