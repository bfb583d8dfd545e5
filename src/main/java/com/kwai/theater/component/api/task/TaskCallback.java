/*
 * Listener for task start, pause, finish, integer progress, and show.
 */
package com.kwai.theater.component.api.task;

public interface TaskCallback {
    void onTaskStart();

    void onTaskPause();

    void onTaskFinish();

    void onProgress(int progress);

    void onShow();
}
