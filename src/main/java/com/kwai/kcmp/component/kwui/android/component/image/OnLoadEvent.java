/*
 * Gson-mapped width and height of a loaded image, passed unchanged to emit under "onLoad".
 */
package com.kwai.kcmp.component.kwui.android.component.image;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;

/**
 * image 加载成功后回调事件
 */
public final class OnLoadEvent {

    @SerializedName("width")
    private float width;

    @SerializedName("height")
    private float height;

    public OnLoadEvent(float width, float height) {
        // When PatchProxy reports the call as handled, the constructor returns early and both
        // sizes stay 0.
        if (PatchProxy.applyVoidFloatFloat(OnLoadEvent.class,
                "1", this, width, height)) {
            return;
        }
        this.width = width;
        this.height = height;
    }

    public final float getHeight() {
        return this.height;
    }

    public final float getWidth() {
        return this.width;
    }
}
