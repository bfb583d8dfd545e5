/*
 * Carries a size change (old and new width and height, as ints) in a form Gson can serialize, with
 * each JSON key equal to its field name. The fields are set once in the constructor and read only
 * through the getters.
 */
package com.kwai.kcmp.component.kwui.android.component.canvas;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;

public final class AreaChangeParams {
    @SerializedName("oldWidth")
    private int oldWidth;

    @SerializedName("oldHeight")
    private int oldHeight;

    @SerializedName("newWidth")
    private int newWidth;

    @SerializedName("newHeight")
    private int newHeight;

    public AreaChangeParams(int oldWidth, int oldHeight, int newWidth, int newHeight) {
        // The && short-circuits, so the four ints are boxed and passed to applyVoidFourRefs only
        // when isSupport is true. If the call is handled, the assignments are skipped and all four
        // fields stay 0.
        if (PatchProxy.isSupport(AreaChangeParams.class) && PatchProxy.applyVoidFourRefs(oldWidth, oldHeight, newWidth, newHeight, this, AreaChangeParams.class, "1")) {
            return;
        }
        this.oldWidth = oldWidth;
        this.oldHeight = oldHeight;
        this.newWidth = newWidth;
        this.newHeight = newHeight;
    }

    public final int getNewHeight() {
        return this.newHeight;
    }

    public final int getNewWidth() {
        return this.newWidth;
    }

    public final int getOldHeight() {
        return this.oldHeight;
    }

    public final int getOldWidth() {
        return this.oldWidth;
    }

}
