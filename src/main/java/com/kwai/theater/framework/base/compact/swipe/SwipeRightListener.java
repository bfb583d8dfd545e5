/*
 * Contract for a controller that drives a right-swipe gesture: callers register status callbacks,
 * choose a target layout and parameters, set an intercept listener, and enable or disable it with
 * a reason code.
 */
package com.kwai.theater.framework.base.compact.swipe;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface SwipeRightListener extends BehaviorTouchListener {

    /**
     * Source-only int constants for the reason argument; they leave no trace at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Reason {
        public static final int REASON_PROFILE_SHOW = 1;
        public static final int REASON_UNKNOWN = 0;
    }

    void addSwipeStatusCallback(SwipeStatusCallback swipeStatusCallback);

    void removeSwipeStatusCallback(SwipeStatusCallback swipeStatusCallback);

    @Deprecated
    void setEnabled(boolean enabled);

    /**
     * Use instead of the deprecated setEnabled, passing a Reason constant such as REASON_UNKNOWN
     * (0).
     */
    void setEnabledWithReason(boolean enabled, int reason);

    void setOnInterceptSwipedListener(OnInterceptSwipedListener onInterceptSwipedListener);

    void setSwipeParam(SwipeParam swipeParam);

    void setTargetView(SwipeLayout swipeLayout);

    void setVideoSize(int width, int height);
}
