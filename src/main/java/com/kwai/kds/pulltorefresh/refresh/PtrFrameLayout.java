package com.kwai.kds.pulltorefresh.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The pull-to-refresh container of KDS' refresh component: it holds the content that is pulled.
 * The multi-tab header behavior finds it, as it finds a SwipeRefreshLayout, around a tab's
 * scrolling view and switches its pull on and off through setEnabled; no caller asks more of it.
 */
public class PtrFrameLayout extends FrameLayout {

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
