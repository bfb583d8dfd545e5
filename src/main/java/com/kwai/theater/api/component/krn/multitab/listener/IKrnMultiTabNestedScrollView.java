package com.kwai.theater.api.component.krn.multitab.listener;

import android.view.View;

/**
 * The scroll operations that the multi-tab container's header behavior asks of a tab's nested
 * scrolling view (a React scroll view inside the pager), looked up under its Singleton id.
 */
public interface IKrnMultiTabNestedScrollView {

    /** Scrolls the view smoothly by the distance given, stopping a running fling. */
    void smoothScrollBy(View scrollView, int dx, int dy);

    /** Tells the listener, with the view, when the view has scrolled back to its top. */
    void checkScrollToTop(View scrollView, OnScrollToTopListener listener);

    interface OnScrollToTopListener {
        void onScrollToTop(View scrollView);
    }
}
