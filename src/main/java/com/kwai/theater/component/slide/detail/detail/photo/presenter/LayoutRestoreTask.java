/*
 * Task posted after the panel's show animation ends that makes the owning PhotoPresenter flash its
 * tip bubble.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import com.kwai.theater.framework.core.utils.TaskRunnable;

public class LayoutRestoreTask extends TaskRunnable {

    public final PanelAnimatorListener listener;

    public LayoutRestoreTask(PanelAnimatorListener listener) {
        this.listener = listener;
    }

    @Override
    public void doTask() {
        PhotoPresenter presenter = listener.presenter;
        PhotoPresenter.flashBubble(presenter, PhotoPresenter.getTipBubble(presenter));
    }
}
