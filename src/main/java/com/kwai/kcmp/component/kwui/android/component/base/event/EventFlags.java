/*
 * Defines event-type bit flags, one bit per type, so several types can be OR-ed into a single int
 * mask and tested with a bitwise AND.
 */
package com.kwai.kcmp.component.kwui.android.component.base.event;

import org.jetbrains.annotations.NotNull;

/**
 * 事件类型flag
 * 每个bit位对应某个类型的事件
 */
public final class EventFlags {

    public static final int NONE = 0b00000000;
    /**
     * 长按
     */
    public static final int LONG_PRESS = 0b00000001;
    /**
     * 移动
     */
    public static final int PAN = 0b00000010;
    /**
     * 双指捏合
     */
    public static final int PINCH = 0b00000100;
    /**
     * 点击
     */
    public static final int CLICK = 0b00001000;

    /**
     * This is the only instance, because the constructor is private.
     */
    @NotNull
    public static final EventFlags INSTANCE = new EventFlags();

    private EventFlags() {
    }
}
