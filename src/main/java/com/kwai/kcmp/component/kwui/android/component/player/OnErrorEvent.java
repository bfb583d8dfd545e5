/*
 * Carries a player error's code and message as an immutable pair; the SerializedName annotations
 * fix the JSON keys to "code" and "message" when Gson writes it.
 */
package com.kwai.kcmp.component.kwui.android.component.player;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class OnErrorEvent {

    @SerializedName("code")
    private final int code;

    @SerializedName("message")
    @NotNull
    private final String message;

    public OnErrorEvent(int code, @NotNull String message) {
        this.code = code;
        this.message = message;
    }

    public final int getCode() {
        return this.code;
    }

    @NotNull
    public final String getMessage() {
        return this.message;
    }
}
