/*
 * Event with one flag, upContent, read through getUpContent; if the patch hook takes over
 * construction, the flag stays false.
 */
package com.kwai.theater.component.model.event;

import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ReaderUpConfigEvent {
    private boolean upContent;

    public ReaderUpConfigEvent(boolean upContent) {
        // a hot-fix patch may replace this constructor
        if (PatchProxy.applyVoidBoolean(ReaderUpConfigEvent.class, "1", this, upContent)) {
            return;
        }
        this.upContent = upContent;
    }

    public final boolean getUpContent() {
        return this.upContent;
    }

    /**
     * Uses mask 1, so the result has upContent true, not false.
     */
    public ReaderUpConfigEvent() {
        this(false, 1, null);
    }

    public ReaderUpConfigEvent(boolean upContent, int mask, DefaultConstructorMarker marker) {
        // Bit 1 of mask swaps in true for the given value: mask 1 gives true, while mask 0 keeps
        // the passed upContent.
        this((mask & 1) != 0 ? true : upContent);
    }
}
