/*
 * Gson-mapped options for a toDataURL call: an image MIME type string and a numeric quality, both
 * fixed once constructed.
 */
package com.kwai.kcmp.component.kwui.android.component.canvas;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

/**
 * toDataURL 参数
 */
public final class ToDataURLParams {

    @SerializedName("type")
    @NotNull
    private final String type;

    /**
     * Stored exactly as given, with no range enforced on it here.
     */
    @SerializedName("quality")
    private final double quality;

    public ToDataURLParams(@NotNull String type, double quality) {
        this.type = type;
        this.quality = quality;
    }

    /**
     * 默认参数：type 为 "image/png"，quality 为 1.0
     */
    public ToDataURLParams() {
        this("image/png", 1.0);
    }

    public final double getQuality() {
        return this.quality;
    }

    @NotNull
    public final String getType() {
        return this.type;
    }
}
