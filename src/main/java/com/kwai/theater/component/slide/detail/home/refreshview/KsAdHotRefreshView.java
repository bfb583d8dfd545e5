package com.kwai.theater.component.slide.detail.home.refreshview;

import android.content.Context;
import android.util.AttributeSet;

import com.kwai.theater.component.base.widget.refreshview.SlidePlayRefreshView;

/**
 * The slide home's pull-to-refresh container (layout id swipe), handed to the pager as its
 * SlidePlayRefreshView.
 */
public class KsAdHotRefreshView extends SlidePlayRefreshView {
    public KsAdHotRefreshView(Context context) {
        super(context);
    }

    public KsAdHotRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
