/*
 * Wraps the toDataURL result as one nullable Gson-mapped "data" string.
 */
package com.kwai.kcmp.component.kwui.android.component.canvas;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;

import org.jetbrains.annotations.Nullable;

/**
 * toDataURL 内容
 */
public final class ToDataURLResponse {

    @SerializedName("data")
    @Nullable
    private String data;

    public ToDataURLResponse(@Nullable String data) {
        // When PatchProxy reports the call as handled, the constructor returns early and data
        // stays null.
        if (PatchProxy.applyVoidOneRefs(data, this, ToDataURLResponse.class, "1")) {
            return;
        }
        this.data = data;
    }

    @Nullable
    public final String getData() {
        return this.data;
    }
}
