/*
 * Passes FileDownloader listener callbacks on to a DownloadListener, translating each
 * BaseDownloadTask into the DownloadTask with the same id. The lookup scans the list given to the
 * constructor, which is kept by reference, so tasks added to it later are still found. A callback
 * is dropped when there is no listener or no matching task.
 */
package com.kwai.theater.framework.download.wrapper;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.kwai.theater.framework.download.utils.DownloadListener;
import com.kwai.theater.framework.download.utils.DownloadTask;

import java.util.List;

public class FileDownloadListenerWrapper extends FileDownloadListener {

    final private List<DownloadTask> mDownloadTasks;

    final private DownloadListener mDownloadListener;

    public FileDownloadListenerWrapper(DownloadListener downloadListener, List<DownloadTask> downloadTasks) {
        mDownloadListener = downloadListener;
        mDownloadTasks = downloadTasks;
    }

    /**
     * Linear search by id that returns the first match, or null. Each callback runs it twice, once
     * to check and once to pass the task on.
     */
    private DownloadTask getDownloadTask(BaseDownloadTask baseDownloadTask) {
        for (DownloadTask downloadTask : mDownloadTasks) {
            if (downloadTask.getId() == baseDownloadTask.getId()) {
                return downloadTask;
            }
        }
        return null;
    }

    @Override
    public void blockComplete(BaseDownloadTask task) throws Throwable {
        // blockComplete, connected and started call the base implementation before forwarding,
        // while the other callbacks only forward.
        super.blockComplete(task);
        if (mDownloadListener != null && getDownloadTask(task) != null) {
            // An exception thrown by the listener here propagates to the caller, since this method
            // declares Throwable.
            mDownloadListener.blockComplete(getDownloadTask(task));
        }

    }

    @Override
    public void completed(BaseDownloadTask task) {
        if (mDownloadListener != null && getDownloadTask(task) != null) {
            mDownloadListener.completed(getDownloadTask(task));
        }
    }

    @Override
    public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
        super.connected(task, etag, isContinue, soFarBytes, totalBytes);
        if (mDownloadListener != null && getDownloadTask(task) != null) {
            // The byte counts are ints, as supplied by the base callback, and are forwarded
            // unchanged.
            mDownloadListener.connected(getDownloadTask(task), etag, isContinue, soFarBytes, totalBytes);
        }
    }

    @Override
    public void error(BaseDownloadTask task, Throwable e) {
        if (mDownloadListener != null && getDownloadTask(task) != null) {
            // The Throwable is passed through as is, with no wrapping.
            mDownloadListener.error(getDownloadTask(task), e);
        }
    }

    @Override
    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (mDownloadListener != null && getDownloadTask(task) != null) {
            mDownloadListener.paused(getDownloadTask(task), soFarBytes, totalBytes);
        }
    }

    @Override
    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (mDownloadListener != null && getDownloadTask(task) != null) {
            mDownloadListener.pending(getDownloadTask(task), soFarBytes, totalBytes);
        }
    }

    @Override
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (mDownloadListener != null && getDownloadTask(task) != null) {
            mDownloadListener.progress(getDownloadTask(task), soFarBytes, totalBytes);
        }
    }

    @Override
    public void started(BaseDownloadTask task) {
        super.started(task);
        if (mDownloadListener != null && getDownloadTask(task) != null) {
            mDownloadListener.started(getDownloadTask(task));
        }
    }

    @Override
    public void warn(BaseDownloadTask task) {
        if (mDownloadListener != null && getDownloadTask(task) != null) {
            mDownloadListener.warn(getDownloadTask(task));
        }
    }
}
