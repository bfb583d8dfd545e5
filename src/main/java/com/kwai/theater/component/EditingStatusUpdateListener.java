/*
 * Callback run on the main thread whenever editing mode turns on or off.
 */
package com.kwai.theater.component;

import androidx.annotation.MainThread;

public interface EditingStatusUpdateListener {
    @MainThread
    void onEditingStatusUpdate(boolean isEditing);
}
