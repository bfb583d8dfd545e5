/*
 * Carries a single public, writable isCountDownAdType flag as a value object whose equality, hash
 * and text all come from that flag alone.
 */
package com.kwai.theater.component.model.event;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HideCloseAdViewEvent {
    public boolean isCountDownAdType;

    public HideCloseAdViewEvent(boolean isCountDownAdType) {
        this.isCountDownAdType = isCountDownAdType;
    }

    public final boolean getCountDownAdType() {
        return this.isCountDownAdType;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HideCloseAdViewEvent)) {
            return false;
        }
        return this.isCountDownAdType == ((HideCloseAdViewEvent) obj).isCountDownAdType;
    }

    @Override
    public int hashCode() {
        boolean countDownAdType = this.isCountDownAdType;
        // The hash stays 1 when the flag is true and drops to 0 when it is false, so the only hash
        // values are 0 and 1, matching the two equality classes.
        int result = 1;
        if (!countDownAdType) {
            result = countDownAdType ? 1 : 0;
        }
        return 0 + result;
    }

    @Override
    @NotNull
    public String toString() {
        return "HideCloseAdViewEvent(isCountDownAdType=" + this.isCountDownAdType + ')';
    }
}
