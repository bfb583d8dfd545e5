package com.kwai.theater.framework.download.utils;

/**
 * Hears one download task: the callbacks come on the main thread in the order the task goes
 * through (pending, started, connected, progress..., blockComplete, completed; or paused, error,
 * warn, canceled, lowStorage, resumed). {@link DownloadManager#addListener} gives it the id of the
 * task it listens to.
 */
public abstract class DownloadListener {
    private int mId;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public abstract void pending(DownloadTask task, int soFarBytes, int totalBytes);

    public abstract void started(DownloadTask task);

    public abstract void connected(DownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes);

    public abstract void progress(DownloadTask task, int soFarBytes, int totalBytes);

    /** Called on the download's own thread once the whole file is written, before completed. */
    public abstract void blockComplete(DownloadTask task) throws Throwable;

    public abstract void completed(DownloadTask task);

    public abstract void paused(DownloadTask task, int soFarBytes, int totalBytes);

    public abstract void resumed(DownloadTask task, int soFarBytes, int totalBytes);

    public abstract void error(DownloadTask task, Throwable e);

    /** The same file is being fetched by another task already. */
    public abstract void warn(DownloadTask task);

    public abstract void canceled(DownloadTask task);

    /** There is not room left for the file where it is to be kept. */
    public abstract void lowStorage(DownloadTask task);
}
