/*
 * Holds a rectangle as Gson-mapped JSON fields x, y, width and height, where width and height are
 * boxed and nullable so a rectangle can carry an origin without a size.
 */
package com.kwai.kcmp.component.kwui.android.component.canvas;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;

import org.jetbrains.annotations.Nullable;

public final class Rect {

    @SerializedName("x")
    private float x;

    @SerializedName("y")
    private float y;

    @SerializedName("width")
    @Nullable
    private Float width;

    @SerializedName("height")
    @Nullable
    private Float height;

    public Rect(float x, float y, @Nullable Float width, @Nullable Float height) {
        // When PatchProxy supports this class and reports the call as handled, the constructor
        // returns early, leaving x and y at 0 and width and height null.
        if (PatchProxy.isSupport(Rect.class)
            && PatchProxy.applyVoidFourRefs(x, y, width, height, this, Rect.class, "1")) {
            return;
        }
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Nullable
    public final Float getHeight() {
        return this.height;
    }

    @Nullable
    public final Float getWidth() {
        return this.width;
    }

    public final float getX() {
        return this.x;
    }

    public final float getY() {
        return this.y;
    }
}
