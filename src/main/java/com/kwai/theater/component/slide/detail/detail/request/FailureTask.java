/*
 * Runs on the fetcher's handler to report a failed detail request, then clears the fetcher's
 * loading flag so later loadData calls are no longer ignored.
 */
package com.kwai.theater.component.slide.detail.detail.request;

public class FailureTask implements Runnable {
    public final DetailLoadCallback callback;
    public final int code;
    public final String message;

    public FailureTask(DetailLoadCallback callback, int code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        callback.fetcher.notifyLoadError(code, message);
        callback.fetcher.loading.set(false);
    }
}
