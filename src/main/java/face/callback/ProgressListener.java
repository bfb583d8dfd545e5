package face.callback;

/**
 * Receives transfer progress as a current size out of a total size.
 */
public interface ProgressListener {

    /**
     * Called with the current progress
     *
     */
    void onProgress(long currentSize, long totalSize);
}
