package com.kwai.theater.framework.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that tells a {@link ViewVisibleListener} when it first shows on screen, and can
 * round its corners and keep a width-to-height ratio.
 */
public class KSFrameLayout extends FrameLayout {
    private final ViewVisibilityHelper mVisibilityHelper = new ViewVisibilityHelper(this, null);

    public KSFrameLayout(Context context) {
        super(context);
    }

    public KSFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KSFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewVisibleListener(ViewVisibleListener listener) {
        mVisibilityHelper.setListener(listener);
    }

    public boolean checkViewVisible() {
        return mVisibilityHelper.isVisible();
    }

    public boolean isViewVisible() {
        return mVisibilityHelper.isVisible();
    }

    public void setRadius(float radius) {
        mVisibilityHelper.setRadius(radius);
    }

    /** Rounds each corner by its own radius, clockwise from the top left (0: a square corner). */
    public void setRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        mVisibilityHelper.setRadius(topLeft, topRight, bottomRight, bottomLeft);
    }

    @Override
    public void draw(Canvas canvas) {
        mVisibilityHelper.dispatchDraw(canvas, () -> super.draw(canvas));
    }

    public void setRatio(float ratio) {
        mVisibilityHelper.setRatio(ratio);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, mVisibilityHelper.heightMeasureSpec(widthMeasureSpec, heightMeasureSpec));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mVisibilityHelper.onAttached();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mVisibilityHelper.onDetached();
    }
}
