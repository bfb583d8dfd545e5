/*
 * Two callbacks telling a caller which choice the user made: onConfirm or onCancel.
 */
package com.kwai.theater.component.welfare.floatView.widget;

public interface TaskHintDialogListener {
    void onConfirm();

    void onCancel();
}
