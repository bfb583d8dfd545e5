/*
 * Immutable flag posted on the default EventBus by SettingPanel: true when the popup shows and
 * false when it is dismissed. Two events are equal when their flags match.
 */
package com.kwai.theater.component.slide.detail.detail.photo.settingpanel.event;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SettingPanelShowEvent {

    public final boolean isShow;

    public SettingPanelShowEvent(boolean isShow) {
        this.isShow = isShow;
    }

    public final boolean isShow() {
        return this.isShow;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof SettingPanelShowEvent) {
                SettingPanelShowEvent event = (SettingPanelShowEvent) other;
                if (this.isShow == event.isShow) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Equal events get the same hash: 1 when shown and 0 when hidden.
        int hash = isShow ? 1 : 0;
        if (hash != 0) {
            hash = 1;
        }

        return hash;
    }

    @NotNull
    @Override
    public String toString() {
        return "SettingPanelShowEvent(isShow=" + this.isShow + ")";
    }
}
