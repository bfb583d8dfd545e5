/*
 * A width and height pair, both ints, that Gson serializes under the keys width and height. It is
 * set by the constructor and read through the getters.
 */
package com.kwai.kcmp.component.kwui.android.component.canvas;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;

public final class DrawCallbackParams {
    @SerializedName("width")
    private int width;

    @SerializedName("height")
    private int height;

    public DrawCallbackParams(int width, int height) {
        // When PatchProxy returns true, both fields stay 0.
        if (PatchProxy.applyVoidIntInt(DrawCallbackParams.class, "1", this, width, height)) {
            return;
        }
        this.width = width;
        this.height = height;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getWidth() {
        return this.width;
    }

}
