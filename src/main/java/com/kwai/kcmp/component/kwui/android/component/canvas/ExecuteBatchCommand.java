/*
 * One command in a batch: a method name plus arbitrary parameters. Both are final and are mapped
 * by Gson to the keys method and params.
 */
package com.kwai.kcmp.component.kwui.android.component.canvas;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExecuteBatchCommand {
    @SerializedName("method")
    @NotNull
    private final String method;

    /**
     * Typed as Object, so Gson serializes whatever runtime type is stored here. Deserializing
     * produces Gson's generic forms, such as maps, lists and doubles.
     */
    @SerializedName("params")
    @Nullable
    private final Object params;

    public ExecuteBatchCommand(@NotNull String method, @Nullable Object params) {
        this.method = method;
        this.params = params;
    }

    @NotNull
    public final String getMethod() {
        return this.method;
    }

    @Nullable
    public final Object getParams() {
        return this.params;
    }
}
