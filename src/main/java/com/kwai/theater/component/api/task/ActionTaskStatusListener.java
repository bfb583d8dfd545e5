/*
 * Callback contract: one int progress notification plus four no-argument events.
 */
package com.kwai.theater.component.api.task;

public interface ActionTaskStatusListener {
    void onProgress(int progress);

    void onTaskFinish();

    void onDownloadFinsih();

    void onShow();

    void onClicked();
}
