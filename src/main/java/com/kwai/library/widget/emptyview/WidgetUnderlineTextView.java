/*
 * Draws a TextView that puts a horizontal line, LINE_WIDTH thick, across its full width near the
 * bottom edge whenever it has text. The line's paint follows the text color: init seeds it from
 * the default text color, and both setTextColor overrides update it afterwards.
 */
package com.kwai.library.widget.emptyview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.kwai.robust.PatchProxy;
import com.velbeno.gifshow.util.CommonUtil;

public class WidgetUnderlineTextView extends AppCompatTextView {

    private int LINE_WIDTH;
    private Paint mLinePaint;

    public WidgetUnderlineTextView(Context context) {
        this(context, null);
    }

    public WidgetUnderlineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public WidgetUnderlineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (PatchProxy.applyVoidObjectObjectInt(WidgetUnderlineTextView.class, "1", this, context, attrs, defStyle)) {
            return;
        }
        // LINE_WIDTH holds the result of CommonUtil.dip2px(1.0F). It serves both as the stroke
        // width and as the line's offset from the bottom edge.
        LINE_WIDTH = CommonUtil.dip2px(1.0F);
        mLinePaint = new Paint();
        init();
    }

    private void init() {
        if (PatchProxy.applyVoid(this, WidgetUnderlineTextView.class, "2")) {
            return;
        }
        mLinePaint.setStrokeWidth(LINE_WIDTH);
        // Uses the color state list's default color, so pressed or disabled text colors do not
        // change the line.
        mLinePaint.setColor(getTextColors().getDefaultColor());
        mLinePaint.setAntiAlias(true);
    }

    @Override
    public void setTextColor(int color) {
        if (PatchProxy.applyVoidInt(WidgetUnderlineTextView.class, "3", this, color)) {
            return;
        }
        super.setTextColor(color);
        // setTextColor can run before mLinePaint exists, for example from the superclass
        // constructor, so the paint is updated only once it has been created.
        if (mLinePaint != null) {
            mLinePaint.setColor(getTextColors().getDefaultColor());
        }
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        if (PatchProxy.applyVoidOneRefs(colors, this, WidgetUnderlineTextView.class, "4")) {
            return;
        }
        super.setTextColor(colors);
        if (mLinePaint != null) {
            mLinePaint.setColor(getTextColors().getDefaultColor());
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.applyVoidOneRefs(canvas, this, WidgetUnderlineTextView.class, "5")) {
            return;
        }
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(getText()) && getLineCount() > 0) {
            // The stroke is centered on y = height - LINE_WIDTH. For example, with a height of 60
            // and a LINE_WIDTH of 3, it covers y 55.5 to 58.5 and stays inside the view.
            canvas.drawLine(0, getHeight() - LINE_WIDTH, getWidth(), getHeight() - LINE_WIDTH, mLinePaint);
        }
    }
}
