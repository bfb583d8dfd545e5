/*
 * Immutable event saying whether danmaku is on; DanmakuSwitchPresenter posts it on the default
 * EventBus with true when danmaku is turned on and false when it is turned off.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DanmakuSwitchEvent {

    public final boolean open;

    public DanmakuSwitchEvent(boolean open) {
        this.open = open;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof DanmakuSwitchEvent) {
                return this.open == ((DanmakuSwitchEvent) other).open;
            }
            return false;
        }
        return true;
    }

    public final boolean isOpen() {
        return this.open;
    }

    /**
     * Returns 1 for true and 0 for false, which is consistent with equals.
     */
    @Override
    public int hashCode() {
        boolean value = this.open;
        if (value) {
            return 1;
        }
        return value ? 1 : 0;
    }

    @Override
    @NotNull
    public String toString() {
        return "DanmakuSwitchEvent(isOpen=" + this.open + ")";
    }
}
