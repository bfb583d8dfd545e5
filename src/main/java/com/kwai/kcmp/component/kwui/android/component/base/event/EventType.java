/*
 * Holds the event name strings that eventName2Type turns into EventFlags bits. A value here that
 * differs from the case labels there would map to NONE.
 */
package com.kwai.kcmp.component.kwui.android.component.base.event;

import org.jetbrains.annotations.NotNull;

/**
 * 事件名称
 */
public final class EventType {
    /**
     * TK的点击事件名称
     */
    @NotNull
    public static final String TK_CLICK_EVENT_NAME = "onClick";

    /**
     * TK的pan事件名称
     */
    @NotNull
    public static final String TK_PAN_EVENT_NAME = "onPan";

    /**
     * TK的捏合事件名称
     */
    @NotNull
    public static final String TK_PINCH_EVENT_NAME = "onPinch";

    /**
     * TK长按事件名称
     */
    @NotNull
    public static final String TK_LONG_PRESS_EVENT_NAME = "onLongPress";

    /**
     * This is the only instance, because the constructor is private.
     */
    @NotNull
    public static final EventType INSTANCE = new EventType();

    private EventType() {
    }

}
