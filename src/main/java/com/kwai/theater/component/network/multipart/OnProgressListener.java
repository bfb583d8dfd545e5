/*
 * Callback contract that reports transfer progress along with a total block count.
 */
package com.kwai.theater.component.network.multipart;

public interface OnProgressListener {
    /**
     * 上传或者下载进度
     */
    boolean onProgress(int progress, int totalBlockCount, Object ext);
}
