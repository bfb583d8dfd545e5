/*
 * Contract for a frame source with a settable listener and start and stop controls.
 */
package camera2;

public interface FrameProducer {
    void setListener(FrameListener frameListener);

    void start();

    void stop();
}
