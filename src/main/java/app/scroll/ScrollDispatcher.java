/*
 * Forwards scroll, size, state and auxiliary events to at most one ScrollListener and one
 * AuxListener, and adds the container's current scroll offsets to each scroll callback. Every
 * forwarding method does nothing while its listener is null, so calls made before a setter or
 * after clearListeners are dropped. The two throttled paths keep separate timestamps, so each can
 * fire at most once per 50 ms, independently of the other. Size updates are deduplicated against
 * the last size that was forwarded.
 */
package app.scroll;

import android.view.ViewGroup;

import hq.AuxListener;
import hq.ScrollListener;

public class ScrollDispatcher {

    public static final long MIN_INTERVAL_MS = 50L;
    public static final long MEDIUM_INTERVAL_MS = 60L;
    public static final long LONG_INTERVAL_MS = 200L;

    /**
     * 无，默认
     */
    public static final int MODE_NONE = 0;
    /**
     * fling模式
     */
    public static final int MODE_FLING = 1;
    /**
     * scroll模式
     */
    public static final int MODE_SCROLL = 2;


    private ScrollListener scrollListener;

    private AuxListener auxListener;

    /**
     * Wall-clock time of the last onScrollThrottled call; starting at 0 lets the first throttled
     * event through.
     */
    private long lastDispatchTime;
    /**
     * Guards onScrollSlowThrottled on its own, using the same THROTTLE_INTERVAL_MS as the other
     * throttled path.
     */
    private long lastScrollTime;

    private static final long THROTTLE_INTERVAL_MS = 50L;


    /**
     * 处理滚动事件
     *
     * @param scroller
     * @param horizontal
     * @param vertical
     */
    public void notifyScroll(ViewGroup scroller, int horizontal, int vertical) {
        if (scrollListener != null) {
            // Offsets are read from scroller at call time, so scroller must be non-null whenever a
            // listener is set; horizontal and vertical pass through unchanged.
            scrollListener.onScroll(
                    scroller.getScrollX()
                    , scroller.getScrollY(), horizontal, vertical);
        }
    }

    public void notifyAux(int horizontal, int vertical) {
        if (auxListener != null) {
            auxListener.onAuxEvent(horizontal, vertical);
        }
    }

    /**
     * Timestamps and the last forwarded size are kept, so a newly set listener is not told about a
     * size equal to the one last sent.
     */
    public void clearListeners() {
        scrollListener = null;
        auxListener = null;
    }


    public void notifyScrollFinished(ViewGroup scroller, int horizontal, int vertical) {
        if (scrollListener != null) {
            scrollListener.onScrollFinished(
                    scroller.getScrollX(), scroller.getScrollY(), horizontal, vertical);
        }
    }

    /**
     * 节流
     *
     * @param scroller
     * @param horizontal
     * @param vertical
     */
    public void dispatchScrollThrottled(ViewGroup scroller, int horizontal, int vertical) {
        if (scrollListener == null) {
            return;
        }

        long now = System.currentTimeMillis();
        // Strictly greater: after a dispatch at 1000, an event at 1050 is dropped and one at 1051
        // passes; if the wall clock moves back, events stay suppressed until it catches up.
        if (now - lastDispatchTime > THROTTLE_INTERVAL_MS) {
            lastDispatchTime = now;
            scrollListener.onScrollThrottled(
                    scroller.getScrollX(), scroller.getScrollY(), horizontal, vertical);
        }
    }

    /**
     * 节流
     *
     * @param scroller
     * @param horizontal
     * @param vertical
     */
    public void dispatchScrollSlowThrottled(ViewGroup scroller, int horizontal, int vertical) {
        if (scrollListener == null) {
            return;
        }

        long now = System.currentTimeMillis();
        if (now - lastScrollTime > THROTTLE_INTERVAL_MS) {
            lastScrollTime = now;
            scrollListener.onScrollSlowThrottled(
                    scroller.getScrollX(), scroller.getScrollY(), horizontal, vertical);
        }
    }

    /**
     * A -1 sentinel means the first non-negative size is always forwarded.
     */
    private int lastOffsetX = -1;
    private int lastOffsetY = -1;

    public void updateSize(int width, int height) {
        if (scrollListener == null) {
            return;
        }

        // Skips only when both dimensions match; a change in either one fires the callback and
        // records the new pair.
        if (lastOffsetX == width && lastOffsetY == height) {
            return;
        }

        lastOffsetX = width;
        lastOffsetY = height;
        scrollListener.onSizeChanged(width, height);
    }

    public void notifyScrollStarted(ViewGroup scroller, int horizontal, int vertical) {
        if (scrollListener != null) {
            scrollListener.onScrollStarted(
                    scroller.getScrollX(), scroller.getScrollY(), horizontal, vertical);
        }
    }

    public void notifyScrollStopped(ViewGroup scroller, int horizontal, int vertical) {
        if (scrollListener != null) {
            scrollListener.onScrollStopped(
                    scroller.getScrollX(),
                    scroller.getScrollY(),
                    horizontal,
                    vertical);
        }
    }

    public void notifyState(int state) {
        if (scrollListener != null) {
            scrollListener.onStateChanged(state);
        }
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setAuxListener(AuxListener auxListener) {
        this.auxListener = auxListener;
    }
}
