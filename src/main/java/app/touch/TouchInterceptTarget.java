package app.touch;

/**
 * A view that accepts a listener deciding on touch interception.
 */
public interface TouchInterceptTarget {

    /**
     * Sets the listener that decides whether touch events are intercepted.
     */
    void setOnInterceptTouchEventListener(OnInterceptTouchEventListener listener);
}
