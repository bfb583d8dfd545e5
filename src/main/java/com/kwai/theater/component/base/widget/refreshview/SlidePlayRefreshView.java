package com.kwai.theater.component.base.widget.refreshview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh container around a slide pager (the pager reports whether it may be pulled
 * through canScrollVertically): a pull at the first item calls the OnRefreshListener.
 */
public class SlidePlayRefreshView extends RefreshLayout {
    public SlidePlayRefreshView(Context context) {
        super(context);
    }

    public SlidePlayRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
