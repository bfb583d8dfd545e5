/*
 * A Gson payload for a ready event with width, height and timestamp. All three are primitives, so
 * each one is serialized even when it is zero.
 */
package com.kwai.kcmp.component.kwui.android.component.canvas;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;

public final class ReadyEventData {
    @SerializedName("width")
    private int width;

    @SerializedName("height")
    private int height;

    @SerializedName("timestamp")
    private long timestamp;

    public ReadyEventData(int width, int height, long timestamp) {
        // The primitives are autoboxed for applyVoidThreeRefs only after isSupport returns true.
        // If PatchProxy handles the call, all three fields stay 0.
        if (PatchProxy.isSupport(ReadyEventData.class) && PatchProxy.applyVoidThreeRefs(width, height, timestamp, this, ReadyEventData.class, "1")) {
            return;
        }
        this.width = width;
        this.height = height;
        this.timestamp = timestamp;
    }

    public final int getHeight() {
        return this.height;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final int getWidth() {
        return this.width;
    }
}
