package com.kuaishou.krn.page;

/**
 * A page that can be closed by swiping from its edge; JavaScript switches it through its
 * container.
 */
public interface SwipeBackHandler {
    boolean getSwipeBackEnabled();

    void setSwipeBackEnabled(boolean enabled);
}
