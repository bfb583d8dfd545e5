/*
 * Immutable Gson-mapped carrier for one error message under the JSON key "error";
 * KWUIImageEventEmitter copies it into an "errorInfo" field.
 */
package com.kwai.kcmp.component.kwui.android.component.image;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class OnErrorEvent {

    @SerializedName("error")
    @NotNull
    private final String error;

    public OnErrorEvent(@NotNull String error) {
        this.error = error;
    }

    @NotNull
    public final String getError() {
        return this.error;
    }
}
