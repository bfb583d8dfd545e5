/*
 * Immutable payload carrying one non-null string, which Gson maps to the JSON key "text". The
 * constructor throws on null, so getText never returns null.
 */
package com.kwai.kcmp.component.kwui.android.component.textarea;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class OnChangeTextEvent {
    @SerializedName("text")
    @NotNull
    private final String text;

    public OnChangeTextEvent(@NotNull String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        this.text = text;
    }

    @NotNull
    public final String getText() {
        return this.text;
    }
}
