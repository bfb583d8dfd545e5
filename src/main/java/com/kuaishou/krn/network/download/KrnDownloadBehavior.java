/*
 * Starts downloads reported to a listener, and pauses or resumes them by task id.
 */
package com.kuaishou.krn.network.download;

/**
 * 下载任务的统一接口
 */
public interface KrnDownloadBehavior {

    int executeDownload(KrnDownloadParams params, KrnDownloadListener listener);

    void pause(int taskId);

    void resume(int taskId);
}
