package com.kwai.theater.framework.core.widget;

import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;

/**
 * Watches one view while it is attached: before each draw it checks whether the view shows on
 * screen, and tells the listener the first time it does. The KS layouts also keep here their corner radius and width-to-height ratio.
 */
public class ViewVisibilityHelper implements ViewTreeObserver.OnPreDrawListener {
    private final View mView;
    private final Rect mRect = new Rect();
    private ViewVisibleListener mListener;
    private ViewTreeObserver mObserver;
    private boolean mFirstVisibleNotified;
    private float mRadius;
    private float[] mCornerRadii;
    private final Path mCornerPath = new Path();
    private final RectF mCornerRect = new RectF();
    private float mRatio;

    public ViewVisibilityHelper(View view, ViewVisibleListener listener) {
        mView = view;
        mListener = listener;
    }

    public void setListener(ViewVisibleListener listener) {
        mListener = listener;
        mFirstVisibleNotified = false;
        if (listener != null && mObserver != null) {
            check();
        }
    }

    public void onAttached() {
        if (mObserver == null) {
            mObserver = mView.getViewTreeObserver();
            mObserver.addOnPreDrawListener(this);
        }
        check();
    }

    public void onDetached() {
        if (mObserver != null) {
            if (mObserver.isAlive()) {
                mObserver.removeOnPreDrawListener(this);
            } else {
                mView.getViewTreeObserver().removeOnPreDrawListener(this);
            }
            mObserver = null;
        }
    }

    /**
     * Whether the view now shows on screen: it and its parents are shown, it has a size, and some
     * of it lies inside the screen. (It is checked before a draw, and a window in the background
     * doesn't draw.)
     */
    public boolean isVisible() {
        return mView.isShown()
                && mView.getWidth() > 0 && mView.getHeight() > 0
                && mView.getGlobalVisibleRect(mRect)
                && mRect.width() > 0 && mRect.height() > 0;
    }

    @Override
    public boolean onPreDraw() {
        check();
        return true;
    }

    private void check() {
        ViewVisibleListener listener = mListener;
        if (listener != null && !mFirstVisibleNotified && isVisible()) {
            mFirstVisibleNotified = true;
            listener.onFirstVisible(mView);
        }
    }

    /** Clips the view to rounded corners of the given radius (0: no clipping). */
    public void setRadius(float radius) {
        mRadius = radius;
        if (radius > 0) {
            mView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mRadius);
                }
            });
            mView.setClipToOutline(true);
        } else {
            mView.setClipToOutline(false);
        }
        mView.invalidateOutline();
    }

    /**
     * Clips the view to corners of their own radius each: top left, top right, bottom right,
     * bottom left (the layouts clip their drawing to it through dispatchDraw(Canvas, Runnable)).
     */
    public void setRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        if (topLeft == topRight && topRight == bottomRight && bottomRight == bottomLeft) {
            mCornerRadii = null;
            setRadius(topLeft);
            return;
        }
        setRadius(0);
        mCornerRadii = new float[] {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        mView.invalidate();
    }

    /** Runs the draw of the view's children inside the corners that setRadius(4 radii) gave. */
    public void dispatchDraw(Canvas canvas, Runnable draw) {
        if (mCornerRadii == null) {
            draw.run();
            return;
        }
        mCornerPath.reset();
        mCornerRect.set(0, 0, mView.getWidth(), mView.getHeight());
        mCornerPath.addRoundRect(mCornerRect, mCornerRadii, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mCornerPath);
        draw.run();
        canvas.restoreToCount(save);
    }

    /** Makes the view's height its width times the ratio (0: as measured). */
    public void setRatio(float ratio) {
        mRatio = ratio;
        mView.requestLayout();
    }

    /** The height measure spec for the given width measure spec, under the ratio. */
    public int heightMeasureSpec(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRatio <= 0) {
            return heightMeasureSpec;
        }
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        return View.MeasureSpec.makeMeasureSpec((int) (width * mRatio), View.MeasureSpec.EXACTLY);
    }
}
