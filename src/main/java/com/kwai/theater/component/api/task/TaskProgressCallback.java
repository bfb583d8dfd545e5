/*
 * Receives integer progress updates together with the task's String id.
 */
package com.kwai.theater.component.api.task;

public interface TaskProgressCallback {
    void onTaskUpdate(int progress, String taskId);
}
