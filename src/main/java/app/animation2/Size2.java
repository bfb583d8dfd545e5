/*
 * Mutable width and height pair that starts at 1 by 1 when built with no arguments. isEqualTo
 * compares both sides with exact float equality, so 1.0 and 1.0000001 differ.
 */
package app.animation2;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

/**
 * Simple Size class which holds a pair of floats, width and height.
 */
public class Size2 {
    private float width;
    private float height;

    public Size2() {
        this(1, 1);
    }

    public Size2(float width, float height) {
        Class<Size2> clazz = Size2.class;
        if (PatchProxy.applyVoidFloatFloat(clazz, "1", this, width, height)) {
            return;
        }
        this.width = width;
        this.height = height;
    }

    public boolean isEqualTo(float w, float h) {
        return width == w && height == h;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void set(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        Object result = PatchProxy.apply(this, Size2.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Formats as width, an "x", then height, for example 2.0x3.5.
        return getWidth() + "x" + getHeight();
    }
}
