package com.kwai.theater.framework.download.utils;

/**
 * A {@link DownloadListener} that does nothing on each callback: callers override the ones they
 * need.
 */
public class DownloadListenerAdapter extends DownloadListener {
    @Override
    public void pending(DownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    public void started(DownloadTask task) {
    }

    @Override
    public void connected(DownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
    }

    @Override
    public void progress(DownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    public void blockComplete(DownloadTask task) throws Throwable {
    }

    @Override
    public void completed(DownloadTask task) {
    }

    @Override
    public void paused(DownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    public void resumed(DownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    public void error(DownloadTask task, Throwable e) {
    }

    @Override
    public void warn(DownloadTask task) {
    }

    @Override
    public void canceled(DownloadTask task) {
    }

    @Override
    public void lowStorage(DownloadTask task) {
    }
}
