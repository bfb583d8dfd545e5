package com.kwai.theater.component.base.widget.refreshview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The pull-to-refresh container of the list pages (the layouts hold it around their lists): a pull
 * past the trigger distance calls the OnRefreshListener, and setRefreshing(false) ends it. androidx's
 * SwipeRefreshLayout under the name that the pages use.
 */
public class RefreshLayout extends SwipeRefreshLayout {
    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
