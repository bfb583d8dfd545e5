package com.kwai.theater.component.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.kwai.theater.component.base.widget.refreshview.RefreshLayout;

/**
 * The pull-to-refresh container that the tube list pages (hot board) hold around their lists:
 * the list pages' RefreshLayout under the name that their layouts and fragments use.
 */
public class TubeRefreshLayout extends RefreshLayout {

    public TubeRefreshLayout(Context context) {
        super(context);
    }

    public TubeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
