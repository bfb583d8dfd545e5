/*
 * Configuration contract for a swipe-right touch handler: the layout it moves, swipe parameters,
 * video size, an intercept listener, an enable switch and a status callback.
 */
package com.velbeno.gifshow.util.swip;

public interface SwipeRightListener extends BehaviorTouchListener {
    void setTargetView(SwipeLayout swipeLayout);

    void setSwipeParam(SwipeParam swipeParam);


    void setVideoSize(int videoWidth, int videoHeight);

    void setOnInterceptSwipedListener(OnInterceptSwipedListener listener);

    void setEnabled(boolean enabled);

    void setSwipeStatusCallback(SwipeStatusCallback swipedStatusCallback);
}
