/*
 * Keeps process-wide state for action tasks: a map from task id to the ActionTaskAdListener
 * serving it, and the id of the task in progress. Callers register a listener per task id, and the
 * notify and register methods route view-registration and status callbacks to it; an id with no
 * listener makes them do nothing. reportActionTaskFinished sends the finish report over the
 * network. Initialising the class registers a login listener, so that logging out resets the
 * current task id to 0.
 */
package com.kwai.theater.component.welfare.action;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.api.task.ActionTaskStatusListener;
import com.kwai.theater.component.api.task.RegisterViewForInteractionCallback;
import com.kwai.theater.component.model.conan.param.WelfareTaskId;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.service.ServiceProvider;

import cv.Intrinsics;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TaskActionManager {
    /**
     * Changed through updateCurrentTaskId or setMCurrentTaskId, and reset to 0 on logout.
     */
    private static int mCurrentTaskId;
    @NotNull
    public static final TaskActionManager INSTANCE = new TaskActionManager();
    @NotNull
    private static Map<Integer, ActionTaskAdListener> mListenerMap = new HashMap<>();
    @NotNull
    private static final LoginManager.OnLoginListener mLoginListener = new LoginManager.OnLoginListener() {
        // Login failure and login success leave the state unchanged; only logout clears the
        // current task id.
        @Override
        public void onLoginFailure(@Nullable String message) {
        }

        @Override
        public void onLoginSuccess() {
        }

        @Override
        public void onLogout() {
            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                return;
            }
            TaskActionManager.INSTANCE.updateCurrentTaskId(0);
        }
    };

    /**
     * Receives the callbacks that the manager forwards by task id.
     */
    public interface ActionTaskAdListener {
        void onRegisterActionTaskStatusListener(@NotNull ActionTaskStatusListener taskStatusListener);

        void onRegisterViewForInteraction(@NotNull RegisterViewForInteractionCallback viewForInteractionCallback);
    }

    static {
        // Runs once at class initialisation, after INSTANCE and mLoginListener are assigned; the
        // listener is never unregistered here.
        LoginManager.getInstance().registerLoginListener(mLoginListener);
    }

    private TaskActionManager() {
    }

    /**
     * Carries the WelfareTaskId annotation for the current-task-id property and has no body.
     */
    @WelfareTaskId
    public static void getMCurrentTaskId$annotations() {
    }

    public final int getMCurrentTaskId() {
        return mCurrentTaskId;
    }

    @NotNull
    public final Map<Integer, ActionTaskAdListener> getMListenerMap() {
        return mListenerMap;
    }

    public final void notifyRegisterViewForInteraction(int taskId, @NotNull RegisterViewForInteractionCallback callback) {
        if (PatchProxy.applyVoidIntObject(TaskActionManager.class, "5", this, taskId, callback)) {
            return;
        }
        Intrinsics.p(callback, "callback");
        // If no listener is registered for the id, the callback is dropped and never invoked.
        ActionTaskAdListener actionTaskAdListener = mListenerMap.get(Integer.valueOf(taskId));
        if (actionTaskAdListener != null) {
            actionTaskAdListener.onRegisterViewForInteraction(callback);
        }
    }

    public final void registerActionTaskAdListener(int taskId, @Nullable ActionTaskAdListener actionTaskAdListener) {
        if (PatchProxy.applyVoidIntObject(TaskActionManager.class, "3", this, taskId, actionTaskAdListener)) {
            return;
        }
        // A null listener is stored as given, and later lookups treat it like an unregistered id.
        mListenerMap.put(Integer.valueOf(taskId), actionTaskAdListener);
    }

    public final void registerActionTaskStatusListener(int taskId, @NotNull ActionTaskStatusListener listener) {
        if (PatchProxy.applyVoidIntObject(TaskActionManager.class, "6", this, taskId, listener)) {
            return;
        }
        Intrinsics.p(listener, "listener");
        ActionTaskAdListener actionTaskAdListener = mListenerMap.get(Integer.valueOf(taskId));
        if (actionTaskAdListener != null) {
            actionTaskAdListener.onRegisterActionTaskStatusListener(listener);
        }
    }

    public final void reportActionTaskFinished(int taskId, @NotNull String tubeId) {
        if (PatchProxy.applyVoidIntObject(TaskActionManager.class, "2", this, taskId, tubeId)) {
            return;
        }
        Intrinsics.p(tubeId, "tubeId");
        try {
            // Each call builds a fresh network object and listener carrying the same ids. An
            // exception thrown while starting the request is reported, not passed to the caller.
            new ReportActionTaskFinishedRequestNetwork(taskId, tubeId).request(new ReportActionTaskFinishedListener(taskId, tubeId));
        } catch (Exception e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    public final void setMCurrentTaskId(int currentTaskId) {
        mCurrentTaskId = currentTaskId;
    }

    public final void setMListenerMap(@NotNull Map<Integer, ActionTaskAdListener> map) {
        if (PatchProxy.applyVoidOneRefs(map, this, TaskActionManager.class, "1")) {
            return;
        }
        Intrinsics.p(map, "<set-?>");
        mListenerMap = map;
    }

    public final void unRegisterActionTaskAdListener(int taskId) {
        if (PatchProxy.applyVoidInt(TaskActionManager.class, "4", this, taskId)) {
            return;
        }
        // Removing an id that was never registered does nothing.
        mListenerMap.remove(Integer.valueOf(taskId));
    }

    /**
     * Has the same effect as setMCurrentTaskId, but the parameter is annotated as WelfareTaskId.
     */
    public final void updateCurrentTaskId(@WelfareTaskId int currentTaskId) {
        mCurrentTaskId = currentTaskId;
    }
}
