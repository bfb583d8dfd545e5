/*
 * Collects the settings for a frame (callback, rotation, height, width, count and format) through
 * setters that each return this same builder, so the calls can be chained. Getters read back
 * whatever was last set. The builder does no checking or validation of its own.
 */
package camera2;

import com.tencent.cloud.huiyansdkface.wecamera.g.h.a_2;

import in.IntSize2;

public class FrameDataBuilder {
    private IntSize2 callback;
    private int rotation;
    private int height;
    private int width;
    /**
     * Any value that is never set keeps its Java default: 0 for the int fields and null for the
     * callback and format.
     */
    private int count;
    private a_2 format;

    public FrameDataBuilder() {

    }

    public a_2 getFormat() {
        return format;
    }

    public FrameDataBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public FrameDataBuilder setFormat(a_2 format) {
        this.format = format;
        return this;
    }

    public FrameDataBuilder setCallback(IntSize2 callback) {
        this.callback = callback;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public FrameDataBuilder setRotation(int rotation) {
        this.rotation = rotation;
        return this;
    }

    public int getRotation() {
        return rotation;
    }

    public FrameDataBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public FrameDataBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    public IntSize2 getCallback() {
        return callback;
    }

    public int getCount() {
        return count;
    }
}
