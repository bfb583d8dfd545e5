/*
 * Holds a process-wide list of convert listeners and, when notifyConvert reports a conversion,
 * calls each of them through ThreadUtils.runTask with the converted ad.
 */
package com.kwai.theater.component.base.ad.convert.core;

import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.utility.ThreadUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConvertListenerManager {
    /**
     * A copy-on-write list, so a listener can be added while notifyListeners iterates on the
     * task thread.
     */
    public final List<ConvertListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * The instance is built when this holder class is first initialized by getInstance, which the
     * JVM does once.
     */
    public static class InstanceHolder {
        public static final ConvertListenerManager instance = new ConvertListenerManager();

        public static ConvertListenerManager getInstance() {
            return instance;
        }
    }

    public static ConvertListenerManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns at once; builder.adInfo is read when the task runs, so listeners see its value at
     * that moment, not at the call.
     */
    public void notifyListeners(ConvertBuilder builder) {
        ThreadUtils.runTask(new TaskRunnable() {
            @Override
            public void doTask() {
                for (ConvertListener listener : ConvertListenerManager.this.listeners) {
                    listener.onConvert(builder.adInfo);
                }
            }
        });
    }
}
