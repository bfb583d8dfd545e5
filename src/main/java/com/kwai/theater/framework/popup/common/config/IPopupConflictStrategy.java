/*
 * Declares what a popup conflict strategy typed to P must provide. It picks an int enqueue action
 * from a popup and its showing and queued state, supplies a queue factory and its own priority,
 * accepts a possibly null queue to show, and renders a popup as a non-null string.
 */
package com.kwai.theater.framework.popup.common.config;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.priority.PopupQueueFactory;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@API(level = APIAccessLevel.PUBLIC)
public interface IPopupConflictStrategy<P extends Popup> {
    int getEnqueueAction(
            @NotNull P p, boolean isShowing, boolean isEnqueued);

    @NotNull
    PopupQueueFactory<P> getQueueFactory();

    int getPriority();

    void showQueue(@Nullable List<? extends P> popupQueue);

    @NotNull
    String getPopupString(@NotNull P popup);
}
