/*
 * Supplies the edge coordinates that a PagerSlidingTabStrip indicator is drawn between, reading
 * the strip's currentPosition, tabCount, tab child views and indicatorPadding directly from the
 * shared mStrip. The Origin methods measure the current, previous or next tab view's laid-out
 * edges, inset by getPadding. The Dynamic methods instead return rectangle edges the strip already
 * stores. Subclasses choose the final rectangle through getRectLeft and getRectRight. Every edge
 * method returns -1 when the position falls outside the range it accepts, so callers must treat -1
 * as meaning there is no value.
 */
package com.kwai.library.widget.viewpager.tabstrip;

import android.util.Log;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public abstract class TabIndicatorInterceptor {
    /**
     * Every method reads this strip. It is set only in the constructor, and stays null if
     * PatchProxy handles the constructor call first.
     */
    public PagerSlidingTabStrip mStrip;

    public TabIndicatorInterceptor(PagerSlidingTabStrip strip) {
        if (PatchProxy.applyVoidOneRefs(strip, this, TabIndicatorInterceptor.class, "1")) {
            return;
        }

        this.mStrip = strip;
    }

    /**
     * The subclass decides the indicator rectangle's left edge, for example by combining the
     * Origin and Dynamic helpers below.
     */
    public abstract float getRectLeft();

    public abstract float getRectRight();

    /**
     * Accepts only positions 1 through tabCount - 1; position 0 and anything past the last tab
     * give -1. Unlike the Origin methods, it reads the strip's stored mCurRectLeft rather than a
     * child view.
     */
    public float getCurTabLeftDynamic() {
        if (mStrip.currentPosition <= 0
                || mStrip.currentPosition > mStrip.tabCount - 1) {
            return -1f;
        } else {
            return mStrip.mCurRectLeft;
        }
    }

    public float getCurTabLeftOrigin() {
        // When PatchProxy handles the call, its boxed number is returned in place of the measured
        // edge; PatchProxyResult.class marks an unhandled call.
        Object apply = PatchProxy.apply(this, TabIndicatorInterceptor.class, "2");
        if (apply != PatchProxyResult.class) {
            return ((Number) apply).floatValue();
        }
        if (mStrip.currentPosition <= 0
                || mStrip.currentPosition > mStrip.tabCount - 1) {
            return -1f;
        } else {
            // Left edges move right by the padding and right edges move left, so a tab spanning
            // 100 to 200 with padding 10 gives an indicator from 110 to 190.
            return mStrip.tabsContainer.getChildAt(mStrip.currentPosition).getLeft() + getPadding();
        }
    }

    public float getCurTabRightDynamic() {
        if (mStrip.currentPosition <= 0
                || mStrip.currentPosition > mStrip.tabCount - 1) {
            return -1f;
        } else {
            return mStrip.mCurRectRight;
        }
    }

    public float getCurTabRightOrigin() {
        Object apply = PatchProxy.apply(this, TabIndicatorInterceptor.class, "3");
        if (apply != PatchProxyResult.class) {
            return ((Number) apply).floatValue();
        }
        if (mStrip.currentPosition <= 0
                || mStrip.currentPosition > mStrip.tabCount - 1) {
            return -1f;
        } else {
            return mStrip.tabsContainer.getChildAt(mStrip.currentPosition).getRight() - getPadding();
        }
    }

    public float getPreTabLeftOrigin() {
        Object apply = PatchProxy.apply(this, TabIndicatorInterceptor.class, "4");
        if (apply != PatchProxyResult.class) {
            return ((Number) apply).floatValue();
        }
        if (mStrip.currentPosition <= 0
                || mStrip.currentPosition > mStrip.tabCount - 1) {
            return -1f;
        } else {
            // The same bounds check as for the current tab guarantees that currentPosition - 1 is
            // at least 0, so getChildAt always receives an existing index.
            return mStrip.tabsContainer.getChildAt(mStrip.currentPosition - 1).getLeft() + getPadding();
        }
    }

    public float getPreTabRightOrigin() {
        Object apply = PatchProxy.apply(this, TabIndicatorInterceptor.class, "5");
        if (apply != PatchProxyResult.class) {
            return ((Number) apply).floatValue();
        }
        if (mStrip.currentPosition <= 0
                || mStrip.currentPosition > mStrip.tabCount - 1) {
            return -1f;
        } else {
            return mStrip.tabsContainer.getChildAt(mStrip.currentPosition - 1).getRight() - getPadding();
        }
    }

    public float getNextTabLeftOrigin() {
        Object apply = PatchProxy.apply(this, TabIndicatorInterceptor.class, "6");
        if (apply != PatchProxyResult.class) {
            return ((Number) apply).floatValue();
        }
        // The upper bound is tabCount - 2 so that currentPosition + 1 still names a tab. With 5
        // tabs, position 3 reads child 4, while position 4 gives -1.
        if (mStrip.currentPosition <= 0
                || mStrip.currentPosition > mStrip.tabCount - 2) {
            return -1f;
        } else {
            return mStrip.tabsContainer.getChildAt(mStrip.currentPosition + 1).getLeft() + getPadding();
        }
    }

    public float getNextTabRightOrigin() {
        Object apply = PatchProxy.apply(this, TabIndicatorInterceptor.class, "7");
        if (apply != PatchProxyResult.class) {
            return ((Number) apply).floatValue();
        }
        if (mStrip.currentPosition <= 0
                || mStrip.currentPosition > mStrip.tabCount - 2) {
            return -1f;
        } else {
            return mStrip.tabsContainer.getChildAt(mStrip.currentPosition + 1).getRight() - getPadding();
        }
    }

    public float getPadding() {
        Object apply = PatchProxy.apply(this, TabIndicatorInterceptor.class, "8");
        if (apply != PatchProxyResult.class) {
            return ((Number) apply).floatValue();
        }
        // Logs at info level on every call, and each Origin edge that passes its bounds check
        // calls this once.
        Log.i("tab", "padding = " + mStrip.indicatorPadding);
        return mStrip.indicatorPadding;
    }
}
