/*
 * Receives the outcome of the task-list network request and forwards it to the RequestTaskListener
 * given at construction. Both onError and onSuccess wrap their arguments in a SafeRunnable and
 * hand it to Utils.runOnUiThread rather than calling the listener on the thread that delivered the
 * result. The request object is only checked and is never passed on.
 */
package com.kwai.theater.component.welfare.scheme;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.welfare.scheme.listeners.RequestTaskListener;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.Utils;

import gw.f0_2;

import org.jetbrains.annotations.NotNull;

public final class TrafficRedirectionTaskManager$getTaskList$1 extends RequestListenerAdapter<TrafficRedirectionRequest, TaskResultData> {
    public final RequestTaskListener $listener;

    public TrafficRedirectionTaskManager$getTaskList$1(RequestTaskListener requestTaskListener) {
        this.$listener = requestTaskListener;
    }

    @Override
    public void onError(@NotNull TrafficRedirectionRequest request, int errorCode, @NotNull String errorMsg) {
        if (PatchProxy.applyVoidObjectIntObject(TrafficRedirectionTaskManager$getTaskList$1.class, "2", this, request, errorCode, errorMsg)) {
            return;
        }
        f0_2.p(request, "request");
        f0_2.p(errorMsg, "errorMsg");
        // Only the code and message reach the listener; a null listener is tolerated later, inside
        // doTask.
        Utils.runOnUiThread(new TrafficRedirectionTaskManager$getTaskList$1$onError$1(this.$listener, errorCode, errorMsg));
    }

    @Override
    public void onSuccess(@NotNull TrafficRedirectionRequest request, @NotNull TaskResultData taskResultData) {
        if (PatchProxy.applyVoidTwoRefs(request, taskResultData, this, TrafficRedirectionTaskManager$getTaskList$1.class, "1")) {
            return;
        }
        f0_2.p(request, "request");
        f0_2.p(taskResultData, "response");
        Utils.runOnUiThread(new TrafficRedirectionTaskManager$getTaskList$1$onSuccess$1(this.$listener, taskResultData));
    }
}
