/*
 * Scrolling-view behavior whose scroll-range calculation treats AppBarLayout children specially
 * and defers to the parent class for every other view.
 */
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * 滚动视图行为，计算 AppBarLayout 的滚动范围时扣除其行为提供的额外固定高度。
 */
public class KrnScrollingViewBehavior extends CustomScrollingViewBehavior {

    public KrnScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int j(View child) {
        if (child instanceof AppBarLayout) {
            AppBarLayout abl = (AppBarLayout) child;
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) abl.getLayoutParams();
            CoordinatorLayout.Behavior behavior = lp.getBehavior();
            // The AppBarLayout's own behavior is checked for type a_2. If it matches, its extra
            // fixed size is subtracted from the total scroll range. For example, a range of 300
            // and an extra size of 56 give 244. Any other behavior, or no behavior, gives the full
            // range.
            if (behavior instanceof a_2) {
                return ((AppBarLayout) child).getTotalScrollRange() -
                        ((a_2) behavior).getExtraFixedSize();
            }
            return ((AppBarLayout) child).getTotalScrollRange();
        } else {
            return super.j(child);
        }
    }

}
