/*
 * Computes a value of type T from the frame info of one step.
 */
package app.animation2;

public interface ValueCallback2<T> {
    T getValue(FrameInfo<T> keyframe);
}
