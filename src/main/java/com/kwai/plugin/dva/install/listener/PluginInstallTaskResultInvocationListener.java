/*
 * Adapts task callbacks to a PluginInstallTaskResultListener and posts the result onto the given
 * executor. As with the state adapter, equality and hash depend only on the wrapped listener.
 */
package com.kwai.plugin.dva.install.listener;

import android.util.Log;

import com.kwai.plugin.dva.install.error.PluginInstallException;
import com.kwai.plugin.dva.work.InvocationListener;
import com.kwai.plugin.dva.work.Task;

import java.util.concurrent.Executor;

public class PluginInstallTaskResultInvocationListener implements InvocationListener<String> {

    private final Executor mExecutor;

    private final PluginInstallTaskResultListener mListener;

    public PluginInstallTaskResultInvocationListener(Executor mExecutor, PluginInstallTaskResultListener mListener) {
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

        if (((PluginInstallTaskResultInvocationListener) o).mListener.equals(mListener)) {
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
        task.getStatus();
        task.getID();
        task.getData();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Every task field is read inside the runnable, so the reported status, id and
                // exception are those at the moment the executor runs it.
                Exception exception = task.getException();
                // An exception that is not a PluginInstallException, including a null exception,
                // reports code 0.
                int code = 0;
                if (exception instanceof PluginInstallException) {
                    code = ((PluginInstallException) exception).getCode();
                }
                // The message is the full stack trace; Android returns an empty string for a null
                // throwable.
                String message = Log.getStackTraceString(exception);
                mListener.onResult(task.getID(), task.getData(),
                        task.getStatus(), code, message);
            }
        });
    }
}
