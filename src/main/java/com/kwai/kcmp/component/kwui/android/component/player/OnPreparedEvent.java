/*
 * Wraps one duration value that Gson writes under the key "duration"; when PatchProxy handles the
 * constructor call, the field keeps its default 0.0.
 */
package com.kwai.kcmp.component.kwui.android.component.player;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;

public final class OnPreparedEvent {

    @SerializedName("duration")
    private double duration;

    public OnPreparedEvent(double duration) {
        if (PatchProxy.applyVoidDouble(OnPreparedEvent.class, "1", this, duration)) {
            return;
        }
        this.duration = duration;
    }

    public final double getDuration() {
        return this.duration;
    }
}
