package com.kwai.theater.component.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The stage cells of a sign-in popup: children stand in rows as in {@link TubeFilterLayout}
 * (a child that does not fit in what is left of a row starts the next one), and each row is
 * centred in the width.
 */
public class FlowCenterLayout extends TubeFilterLayout {

    public FlowCenterLayout(Context context) {
        super(context);
    }

    public FlowCenterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowCenterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int lineWidth = r - l - getPaddingLeft() - getPaddingRight();
        int y = getPaddingTop();
        int rowStart = 0;
        while (rowStart < getChildCount()) {
            // The row's children: as many as fit, at least one.
            int rowWidth = 0;
            int rowHeight = 0;
            int rowEnd = rowStart;
            for (; rowEnd < getChildCount(); rowEnd++) {
                View child = getChildAt(rowEnd);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                if (rowWidth > 0 && rowWidth + childWidth > lineWidth) {
                    break;
                }
                rowWidth += childWidth;
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
            int x = getPaddingLeft() + Math.max(0, (lineWidth - rowWidth) / 2);
            for (int i = rowStart; i < rowEnd; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int left = x + lp.leftMargin;
                int top = y + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                x += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            y += rowHeight;
            rowStart = rowEnd;
        }
    }
}
