package com.kwai.library.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The RefreshLayout that pages place in their layouts and subclass.
 */
public class CustomRefreshLayout extends RefreshLayout {

    public CustomRefreshLayout(Context context) {
        super(context);
    }

    public CustomRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
