/*
 * Single callback for a task's beginning, registered via addTaskListener.
 */
package com.kwai.theater.component.api.task;

public interface TaskStartCallback {
    void onTaskBegin();
}
