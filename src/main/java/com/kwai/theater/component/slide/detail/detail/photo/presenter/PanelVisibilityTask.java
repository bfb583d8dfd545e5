package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import android.view.View;

import com.kwai.theater.component.slide.detail.detail.panel.PanelManager;
import com.kwai.theater.framework.core.utils.TaskRunnable;

/**
 * Reports the end of the panel's show or hide to PanelManager, posted after the animation ends.
 */
public class PanelVisibilityTask extends TaskRunnable {
    public final PanelAnimatorListener listener;

    public PanelVisibilityTask(PanelAnimatorListener listener) {
        this.listener = listener;
    }

    @Override
    public void doTask() {
        if (listener.hide) {
            PanelManager.getInstance().onHideEnd(4, null);
        } else if (PhotoPresenter.getDanmakuPanel(listener.presenter).getVisibility() == View.VISIBLE) {
            // The reported offset includes the input layout height, read when the task runs.
            PanelManager.getInstance().onShowEnd(4, null, listener.panelOffset + PhotoPresenter.getInputLayout(listener.presenter).getHeight());
        }
    }
}
