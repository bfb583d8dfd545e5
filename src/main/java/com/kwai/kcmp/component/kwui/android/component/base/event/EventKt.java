/*
 * Turns an event name into its EventFlags bit and returns NONE for any name it does not recognize.
 */
package com.kwai.kcmp.component.kwui.android.component.base.event;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import org.jetbrains.annotations.NotNull;

public final class EventKt {

    public static final int eventName2Type(@NotNull String eventName) {
        // A PatchProxy result other than the PatchProxyResult.class marker replaces the mapping,
        // and the switch is skipped.
        Object result = PatchProxy.applyOneRefs(eventName, null, EventKt.class, "1");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // For example, "onPinch" yields PINCH (4). A null name throws NullPointerException,
        // because a string switch calls hashCode on it.
        switch (eventName) {
            case "onClick":
                return EventFlags.CLICK;
            case "onPinch":
                return EventFlags.PINCH;
            case "onLongPress":
                return EventFlags.LONG_PRESS;
            case "onPan":
                return EventFlags.PAN;
            default:
                break;
        }
        return EventFlags.NONE;
    }

}
