/*
 * Adapts task callbacks to a PluginInstallTaskStateUpdatedListener and posts every update onto the
 * given executor. Equality and hash come only from the wrapped listener, so two wrappers of the
 * same listener are equal whatever their executors.
 */
package com.kwai.plugin.dva.install.listener;

import com.kwai.plugin.dva.work.InvocationListener;
import com.kwai.plugin.dva.work.Task;

import java.util.concurrent.Executor;

public class PluginInstallTaskInvocationListener implements InvocationListener<String> {

    private final Executor mExecutor;

    private final PluginInstallTaskStateUpdatedListener mListener;

    public PluginInstallTaskInvocationListener(Executor mExecutor, PluginInstallTaskStateUpdatedListener mListener) {
        this.mExecutor = mExecutor;
        this.mListener = mListener;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        if (((PluginInstallTaskInvocationListener) o).mListener.equals(mListener)) {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return mListener.hashCode();
    }

    @Override
    public void invoke(final Task<String> task) {
        // Status, id and name are captured now, but progress is read later inside the runnable, so
        // it reflects the task at the moment the executor runs it.
        final int status = task.getStatus();
        final long id = task.getID();
        final String name = task.getData();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int progress = (int) task.getProgress();
                // Progress is truncated to int, so any value from 90.0 up to just below 91 reports
                // STATE_DOWNLOADED instead of the task status.
                if (progress == 90) {
                    mListener.onStateUpdate(id, name, PluginInstallTaskStateUpdatedListener.STATE_DOWNLOADED);
                } else {
                    mListener.onStateUpdate(id, name, status);
                }
            }
        });
    }
}
