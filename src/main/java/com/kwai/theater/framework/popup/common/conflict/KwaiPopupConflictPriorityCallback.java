/*
 * Declares what priority conflict handling needs from a popup: an int priority, a validity check,
 * and a UI-thread continueToShow.
 */
package com.kwai.theater.framework.popup.common.conflict;

import androidx.annotation.UiThread;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

@API(level = APIAccessLevel.PUBLIC)
public interface KwaiPopupConflictPriorityCallback {

    int getPriority();

    boolean isValid();

    @UiThread
    void continueToShow();
}
