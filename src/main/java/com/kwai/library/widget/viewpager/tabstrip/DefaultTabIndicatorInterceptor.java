/*
 * Supplies the left and right edges of a PagerSlidingTabStrip's indicator, with a different rule
 * near the end of the strip. While the strip sits on the second-to-last tab with a non-negative
 * offset, each edge is frozen at the value captured when the offset was exactly 0. On the last tab
 * the previous tab's edge is used, and everywhere else the edge follows the dynamic value.
 */
package com.kwai.library.widget.viewpager.tabstrip;

public class DefaultTabIndicatorInterceptor extends TabIndicatorInterceptor {
    /**
     * 最后一个位置和前面的位置，当前的tab的RectLeft的左边缘的位置是不一样的
     */
    public float curTabLeftOrigin = 0;
    /**
     * 最后一个位置和前面的位置，当前的tab的RectRight的右边缘的位置是不一样的
     */
    public float curTabRightOrigin = 0;

    public DefaultTabIndicatorInterceptor(PagerSlidingTabStrip mStrip) {
        super(mStrip);
    }

    @Override
    public float getRectLeft() {
        // With tabCount 5, position 3 and offset 0.4, this returns the edge cached at offset 0. If
        // that frame was never seen, it returns the last cached value, which is 0 at first.
        // Position 4 gives getPreTabLeftOrigin and position 2 gives getCurTabLeftDynamic.
        if ((mStrip.currentPosition == mStrip.tabCount - 2) && (mStrip.currentPositionOffset >= 0)) {
            if (mStrip.currentPositionOffset == 0) {
                curTabLeftOrigin = getCurTabLeftOrigin();
            }
            return curTabLeftOrigin;
        } else if (mStrip.currentPosition == (mStrip.tabCount - 1)) {
            return getPreTabLeftOrigin();
        } else {
            return getCurTabLeftDynamic();
        }
    }

    @Override
    public float getRectRight() {
        // Same cases as getRectLeft, applied to the right edge with its own cached value.
        if ((mStrip.currentPosition == mStrip.tabCount - 2) && (mStrip.currentPositionOffset >= 0)) {
            if (mStrip.currentPositionOffset == 0) {
                curTabRightOrigin = getCurTabRightOrigin();
            }
            return curTabRightOrigin;
        } else if (mStrip.currentPosition == (mStrip.tabCount - 1)) {
            return getPreTabRightOrigin();
        } else {
            return getCurTabRightDynamic();
        }
    }

}
