/*
 * Callbacks through which the cash task hint dialog reports a confirm or a cancel.
 */
package com.kwai.theater.component.task.floatView.widget;

public interface TaskHintDialogListener {
    void onConfirm();

    void onCancel();
}
