/*
 * An event payload in which every field, including the timestamp, is nullable, so an instance can
 * be completely empty. Gson maps each field to the key of the same name. The no-argument
 * constructor builds an empty instance by passing four nulls.
 */
package com.kwai.kcmp.component.kwui.android.component.canvas;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;

import org.jetbrains.annotations.Nullable;

public final class EventListenerData {
    @SerializedName("width")
    @Nullable
    private Integer width;

    @SerializedName("height")
    @Nullable
    private Integer height;

    @SerializedName("timestamp")
    @Nullable
    private Long timestamp;

    @SerializedName("error")
    @Nullable
    private String error;

    public EventListenerData() {
        // Delegates to the four-argument constructor, so its PatchProxy check also runs for empty
        // instances.
        this(null, null, null, null);
    }

    public EventListenerData(@Nullable Integer width, @Nullable Integer height, @Nullable Long timestamp, @Nullable String error) {
        // No isSupport check comes before this call. If PatchProxy handles it, all four fields
        // stay null.
        if (PatchProxy.applyVoidFourRefs(width, height, timestamp, error, this, EventListenerData.class, "1")) {
            return;
        }
        this.width = width;
        this.height = height;
        this.timestamp = timestamp;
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

    @Nullable
    public final Long getTimestamp() {
        return this.timestamp;
    }

    @Nullable
    public final Integer getWidth() {
        return this.width;
    }

}
