/*
 * Holds one camera frame's bytes together with its width, height, format and callback. The array
 * is kept by reference until copyData swaps it for a clone, so later writes to the caller's buffer
 * no longer show through getData.
 */
package camera2;

import com.tencent.cloud.huiyansdkface.wecamera.g.h.a_2;

import in.IntSize2;

public class FrameData {
    private byte[] data;
    private int height;
    private int width;
    private IntSize2 callback;
    private a_2 format;

    public FrameData(IntSize2 callback, byte[] data, int height, int width, a_2 format) {
        this.callback = callback;
        this.data = data;
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public void copyData() {
        this.data = data.clone();
    }

    public byte[] getData() {
        return this.data;
    }
}
