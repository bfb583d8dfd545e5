/*
 * Defers a pending task result until the home page appears: on the first onHomeShown it
 * unregisters itself from HomeStatusManager, then passes the runner's stored data to its
 * component's handleTaskResult.
 */
package com.kwai.theater.component.welfare;

import com.kwai.theater.framework.core.homestatus.HomeStatusCallback;
import com.kwai.theater.framework.core.homestatus.HomeStatusManager;

public class HomeStatusListener implements HomeStatusCallback {

    public final PendingTaskRunner runner;

    public HomeStatusListener(PendingTaskRunner runner) {
        this.runner = runner;
    }

    @Override
    public void onHomeShown() {
        HomeStatusManager.getInstance().removeListener(this);
        runner.component.handleTaskResult(runner.data);
    }

    @Override
    public void onHomeHidden() {

    }
}
