/*
 * Shifts a TextView's content so that its text and one compound drawable appear centered together
 * as a block. computeLocation measures that block from the cached drawables, shrinks the right or
 * bottom padding to fit it, and picks horizontal or vertical centering. onDraw then moves the
 * canvas by half the leftover space before the TextView draws. computeLocation runs after every
 * layout and after setText changes the text. A right drawable wins over a left one, and a left one
 * over a top one.
 */
package com.kwai.library.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.kwai.robust.PatchProxy;

public class KwaiDrawableCenterTextView extends KwaiBaseTextView {

    private static final int ORIENTATION_HORIZONTAL = 2;
    private static final int ORIENTATION_VERTICAL = 1;
    /**
     * Snapshot of the compound drawables in left, top, right, bottom order; it is refreshed only
     * by init.
     */
    private Drawable[] drawables;
    /**
     * Size of the text plus drawable block, used by onDraw to work out the centering shift.
     */
    private float bodyWidth;
    private float bodyHeight;
    private int orientation;

    public KwaiDrawableCenterTextView(Context context) {
        this(context, null);
    }

    public KwaiDrawableCenterTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KwaiDrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.applyVoidObjectObjectInt(KwaiDrawableCenterTextView.class, "1", this, context, attrs, defStyleAttr)) {
            return;
        }
        drawables = null;
        orientation = ORIENTATION_HORIZONTAL;
        init();
    }

    private void init() {
        if (PatchProxy.applyVoid(this, KwaiDrawableCenterTextView.class, "2")) {
            return;
        }
        drawables = getCompoundDrawables();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(KwaiDrawableCenterTextView.class) && PatchProxy.applyVoid(new Object[]{Boolean.valueOf(changed), Integer.valueOf(left), Integer.valueOf(top),
                Integer.valueOf(right), Integer.valueOf(bottom)}, this, KwaiDrawableCenterTextView.class, "3")) {
            return;
        }
        // Runs after super so that getWidth and getHeight give the new bounds that computeLocation
        // reads.
        super.onLayout(changed, left, top, right, bottom);
        computeLocation();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.applyVoidOneRefs(canvas, this, KwaiDrawableCenterTextView.class, "4")) {
            return;
        }
        if (orientation == ORIENTATION_HORIZONTAL) {
            // The shift is half the free space. For example, a 300px view with a 120px body is
            // shifted 90px right.
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        } else {
            canvas.translate(0, (getHeight() - bodyHeight) / 2);
        }
        super.onDraw(canvas);
    }

    public void setText(String text) {
        if (PatchProxy.applyVoidOneRefs(text, this, KwaiDrawableCenterTextView.class, "5")) {
            return;
        }
        // Text equal to the current text returns early with no re-layout. The argument must not be
        // null, since equals is called on it.
        if (text.equals(getText().toString())) {
            return;
        }
        super.setText(text);
        // The drawables are read again and the layout is recomputed at the current size before the
        // redraw is posted.
        init();
        computeLocation();
        postInvalidate();
    }

    private void computeLocation() {
        if (PatchProxy.applyVoid(this, KwaiDrawableCenterTextView.class, "6")) {
            return;
        }
        Drawable drawableLeft = drawables[0];
        Drawable drawableTop = drawables[1];
        Drawable drawableRight = drawables[2];
        if (drawableRight != null && getText() != null) {
            float textWidth = getPaint().measureText(getText().toString());
            bodyWidth = textWidth + drawableRight.getIntrinsicWidth() + getCompoundDrawablePadding();
            // Right padding is set to the width minus the body, so the text area shrinks to the
            // body and the right drawable sits next to the text. For example, 300 - (80 + 24 + 8)
            // gives 188.
            setPadding(0, 0, (int) (getWidth() - bodyWidth), 0);
            orientation = ORIENTATION_HORIZONTAL;
        } else if (drawableLeft != null && getText() != null) {
            float textWidth = getPaint().measureText(getText().toString());
            bodyWidth = textWidth + drawableLeft.getIntrinsicWidth() + getCompoundDrawablePadding();
            // A left drawable changes no padding; only the block width is updated for the shift.
            orientation = ORIENTATION_HORIZONTAL;
        } else if (drawableTop != null && getText() != null) {
            // The text height is taken as the text size plus 20px, not measured from font metrics.
            float textHeight = getTextSize() + 20;
            bodyHeight = textHeight + drawableTop.getIntrinsicHeight() + getCompoundDrawablePadding();
            setPadding(0, 0, 0, (int) (getHeight() - bodyHeight));
            orientation = ORIENTATION_VERTICAL;
        } else {
            // With no drawable, the body fills the whole width, so onDraw shifts by 0.
            bodyWidth = getWidth();
            orientation = ORIENTATION_HORIZONTAL;
        }
    }
}
