package com.lorradex.callback;

/**
 * 进度监听器接口。
 */
public interface ProgressListener {

    /**
     * 接收当前进度。
     *
     * @param progress 当前进度。
     */
    void onProgress(int progress);
}
