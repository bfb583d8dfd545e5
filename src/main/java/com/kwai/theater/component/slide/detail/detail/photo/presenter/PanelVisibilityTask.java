/*
 * Holds the PanelAnimatorListener and reads its flags and offsets only when the posted task runs.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import android.view.View;

import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.framework.core.utils.TaskRunnable;

/**
 * Reports the end of the panel's show or hide to DetailPanelNotifier, posted after the animation ends.
 */
public class PanelVisibilityTask extends TaskRunnable {
    public final PanelAnimatorListener listener;

    public PanelVisibilityTask(PanelAnimatorListener listener) {
        this.listener = listener;
    }

    @Override
    public void doTask() {
        if (listener.hide) {
            DetailPanelNotifier.getInstance().notifyPanelHideEnd(4, null);
        } else if (PhotoPresenter.getDanmakuPanel(listener.presenter).getVisibility() == View.VISIBLE) {
            // The height is read when the task runs, so it is the input layout's measured height
            // at that point; for example, panelOffset 20 plus a 120 px input layout reports 140.
            DetailPanelNotifier.getInstance().notifyPanelShowEnd(4, null, listener.panelOffset + PhotoPresenter.getInputLayout(listener.presenter).getHeight());
        }
    }
}
