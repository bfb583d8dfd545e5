/*
 * Callback told whether editing mode is on; callers must invoke it on the main thread.
 */
package com.kwai.theater.component.mine.subTab.listener;

import androidx.annotation.MainThread;

public interface EditingStatusUpdateListener {
    @MainThread
    void onEditingStatusUpdate(boolean isEditing);
}
