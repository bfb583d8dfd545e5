/*
 * Callback that receives each FrameData delivered through onFrame.
 */
package camera2;

public interface FrameListener {
    void onFrame(FrameData frame);
}
