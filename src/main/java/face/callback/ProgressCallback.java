package face.callback;

/**
 * 通用进度回调的接口。
 */
public interface ProgressCallback {

    /**
     * 进度变化
     *
     * @param bytesWritten 已写入数据大小
     * @param largeLength  数据总大小
     */
    void onProgress(long bytesWritten, long largeLength);
}
