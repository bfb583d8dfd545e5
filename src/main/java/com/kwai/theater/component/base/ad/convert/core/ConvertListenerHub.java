/*
 * Process-wide hub that fans a conversion out to every registered callback in a task run through
 * the thread utility. Callers add callbacks to the shared list, reach the single instance through
 * the holder, and call dispatch; each callback receives only the params' ad info.
 */
package com.kwai.theater.component.base.ad.convert.core;

import com.kwai.theater.framework.core.utils.DelayedTask;
import com.kwai.theater.utility.ThreadUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConvertListenerHub {

    /**
     * Copy-on-write list read on a worker thread; registering while a dispatch iterates is safe,
     * as each iteration walks a snapshot.
     */
    public final List<ConvertCallback> listeners = new CopyOnWriteArrayList<>();

    public static ConvertListenerHub getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The ad info is read when the task runs, not when dispatch is called, so changing
     * params.adInfo in between changes what listeners receive.
     */
    public void dispatch(ConvertParams params) {
        ThreadUtils.execute(new DelayedTask() {
            @Override
            public void doTask() {
                for (ConvertCallback listener : listeners) {
                    listener.onConvert(params.adInfo);
                }
            }
        });
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first used, and class initialization
     * creates it once.
     */
    public static class InstanceHolder {
        public static final ConvertListenerHub INSTANCE = new ConvertListenerHub();

        public static ConvertListenerHub getInstance() {
            return INSTANCE;
        }
    }
}
