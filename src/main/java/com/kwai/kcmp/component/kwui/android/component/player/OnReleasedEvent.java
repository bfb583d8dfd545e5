/*
 * Holds a single string that Gson writes under "videoQosJsonStr", so any JSON it contains is
 * emitted as a quoted string value, not as a nested object.
 */
package com.kwai.kcmp.component.kwui.android.component.player;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class OnReleasedEvent {

    @SerializedName("videoQosJsonStr")
    @NotNull
    private final String videoQosJsonStr;

    public OnReleasedEvent(@NotNull String videoQosJsonStr) {
        this.videoQosJsonStr = videoQosJsonStr;
    }

    @NotNull
    public final String getVideoQosJsonStr() {
        return this.videoQosJsonStr;
    }
}
