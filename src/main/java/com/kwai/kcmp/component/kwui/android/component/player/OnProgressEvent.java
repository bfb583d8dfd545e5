/*
 * Pairs a current time with a duration, which Gson writes under "currentTime" and "duration". The
 * constructor consults PatchProxy only when isSupport reports the class is supported, and if the
 * hook then handles the call, both fields stay 0.0.
 */
package com.kwai.kcmp.component.kwui.android.component.player;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;

public final class OnProgressEvent {

    @SerializedName("currentTime")
    private double currentTime;

    @SerializedName("duration")
    private double duration;

    public OnProgressEvent(double currentTime, double duration) {
        if (PatchProxy.isSupport(OnProgressEvent.class)
                && PatchProxy.applyVoidTwoRefs(currentTime, duration, this, OnProgressEvent.class, "1")) {
            return;
        }
        this.currentTime = currentTime;
        this.duration = duration;
    }

    public final double getCurrentTime() {
        return this.currentTime;
    }

    public final double getDuration() {
        return this.duration;
    }
}
