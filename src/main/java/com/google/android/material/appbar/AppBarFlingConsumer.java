package com.google.android.material.appbar;

/**
 * A view beside an AppBarLayout (the multi-tab container's NestedScrollViewPager) that takes what
 * CustomAppBarLayoutBehavior can't use: the rest of a fling once the header is fully scrolled, and
 * the news that a finger came down on the header.
 */
public interface AppBarFlingConsumer {

    void consumeAppBarFling(int deltaX, int deltaY);

    void onAppBarTouchDown();
}
