package com.kwai.theater.framework.download.client;

import android.content.Context;

import com.kwai.theater.framework.download.core.download.DownloadStatusManager;
import com.kwai.theater.framework.download.utils.DownloadListenerAdapter;
import com.kwai.theater.framework.download.utils.DownloadManager;
import com.kwai.theater.framework.download.utils.DownloadTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Starts a download under the caller's id (the md5 of its url, as the callers make it) through the
 * download manager; its events go to {@link DownloadStatusManager} under that id, where the
 * caller's listener registered there hears them.
 */
public final class DownloadClient {
    /** The download manager's task of each download, by the download's id. */
    private static final Map<String, Integer> sTaskIds = new ConcurrentHashMap<>();

    private DownloadClient() {
    }

    /** Starts (or, for an id started before, resumes) the download; answers the manager's task id. */
    public static int startDownload(Context context, final String downloadId,
            DownloadTask.DownloadRequest request) {
        DownloadManager manager = DownloadManager.getInstance();
        if (manager.getContext() == null) {
            manager.init(context.getApplicationContext());
        }
        final boolean known = sTaskIds.containsKey(downloadId);
        int taskId = manager.start(request, new DownloadListenerAdapter() {
            @Override
            public void started(DownloadTask task) {
                if (known) {
                    DownloadStatusManager.getInstance().onDownloadResumed(downloadId);
                } else {
                    DownloadStatusManager.getInstance().onDownloadStart(downloadId);
                }
            }

            @Override
            public void progress(DownloadTask task, int soFarBytes, int totalBytes) {
                int progress = totalBytes > 0 ? (int) (soFarBytes * 100L / totalBytes) : 0;
                DownloadStatusManager.getInstance().onProgressUpdate(downloadId, progress, soFarBytes, totalBytes);
            }

            @Override
            public void completed(DownloadTask task) {
                DownloadStatusManager.getInstance().onDownloadFinished(downloadId, task.getTargetFilePath());
            }

            @Override
            public void paused(DownloadTask task, int soFarBytes, int totalBytes) {
                DownloadStatusManager.getInstance().onDownloadPaused(downloadId);
            }

            @Override
            public void error(DownloadTask task, Throwable e) {
                DownloadStatusManager.getInstance().onDownloadFailed(downloadId, 0, String.valueOf(e));
            }

            @Override
            public void canceled(DownloadTask task) {
                sTaskIds.remove(downloadId);
                DownloadStatusManager.getInstance().onDownloadCanceled(downloadId);
            }

            @Override
            public void lowStorage(DownloadTask task) {
                DownloadStatusManager.getInstance().onLowStorage(downloadId);
            }
        });
        sTaskIds.put(downloadId, taskId);
        return taskId;
    }

    public static void pauseDownload(String downloadId) {
        Integer taskId = downloadId == null ? null : sTaskIds.get(downloadId);
        if (taskId != null) {
            DownloadManager.getInstance().pause(taskId);
        }
    }
}
