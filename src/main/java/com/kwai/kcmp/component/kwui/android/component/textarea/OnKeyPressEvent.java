/*
 * Immutable payload with a single string that Gson names "text" in JSON. A null argument throws in
 * the constructor, so getText always returns a string.
 */
package com.kwai.kcmp.component.kwui.android.component.textarea;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class OnKeyPressEvent {
    @SerializedName("text")
    @NotNull
    private final String text;

    public OnKeyPressEvent(@NotNull String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        this.text = text;
    }

    @NotNull
    public final String getText() {
        return this.text;
    }
}
