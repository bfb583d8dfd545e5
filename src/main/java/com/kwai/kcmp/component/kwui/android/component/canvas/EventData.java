/*
 * An event payload for Gson with a required long timestamp and an optional width, height and error
 * message. The last three are nullable boxed types, so any of them can be left out. With Gson's
 * default settings, null fields are left out of the JSON.
 */
package com.kwai.kcmp.component.kwui.android.component.canvas;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;

import org.jetbrains.annotations.Nullable;

public final class EventData {
    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("width")
    @Nullable
    private Integer width;

    @SerializedName("height")
    @Nullable
    private Integer height;

    @SerializedName("error")
    @Nullable
    private String error;

    public EventData(long timestamp, @Nullable Integer width, @Nullable Integer height, @Nullable String error) {
        // The long timestamp is boxed with Long.valueOf only after isSupport returns true, because
        // the PatchProxy call takes references.
        if (PatchProxy.isSupport(EventData.class) && PatchProxy.applyVoidFourRefs(Long.valueOf(timestamp), width, height, error, this, EventData.class, "1")) {
            return;
        }
        this.timestamp = timestamp;
        this.width = width;
        this.height = height;
        this.error = error;
    }

    @Nullable
    public final String getError() {
        return this.error;
    }

    @Nullable
    public final Integer getHeight() {
        return this.height;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    @Nullable
    public final Integer getWidth() {
        return this.width;
    }
}
