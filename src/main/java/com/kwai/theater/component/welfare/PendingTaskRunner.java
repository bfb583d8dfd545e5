package com.kwai.theater.component.welfare;

import com.kwai.theater.component.welfare.scheme.TaskResultData;
import com.kwai.theater.framework.core.homestatus.HomeStatusManager;
import com.kwai.theater.framework.core.utils.TaskRunnable;

/**
 * Handles the task result right away when the home page is shown, otherwise waits until it is.
 */
public class PendingTaskRunner extends TaskRunnable {

    public final WelfareComponent component;
    public final TaskResultData data;

    public PendingTaskRunner(WelfareComponent component, TaskResultData data) {
        this.component = component;
        this.data = data;
    }

    @Override
    public void doTask() {
        // If the home page is not shown yet, one listener is registered and the result is
        // delivered the first time the home page appears.
        if (HomeStatusManager.getInstance().isHomeShown()) {
            component.handleTaskResult(data);
        } else {
            HomeStatusManager.getInstance().addListener(new HomeStatusListener(this));
        }
    }
}
