package com.kwai.library.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The pull-to-refresh container of the list pages: pulling its content down past the threshold
 * shows the spinner and tells the OnRefreshListener; setRefreshing shows or ends the spinner.
 */
public class RefreshLayout extends SwipeRefreshLayout {

    private final KwaiRefreshView mRefreshView = new KwaiRefreshView(this);

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The spinner shown while pulled and refreshing. */
    public KwaiRefreshView getRefreshView() {
        return mRefreshView;
    }

    /** Told when a pull asks for a refresh. */
    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }
}
