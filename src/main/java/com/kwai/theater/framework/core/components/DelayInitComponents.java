/*
 * Component base that, when the SDK config enables perf optimization, postpones init by
 * getDelayTime milliseconds. The delayed init runs on the main looper or on the Async scheduler,
 * depending on the thread that called initWrapper. With optimization off, it starts immediately.
 */
package com.kwai.theater.framework.core.components;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.SdkConfigProvider;
import com.kwai.theater.utility.Async;
import com.kwai.theater.utility.Utils;

import java.util.concurrent.TimeUnit;

public abstract class DelayInitComponents extends DefaultComponents {

    /**
     * 初始化Wrapper
     *  使用方式和DefaultComponents 一致
     */
    @Override
    public void initWrapper(final Context appContext) {
        if (PatchProxy.applyVoidOneRefs(appContext, this, DelayInitComponents.class, "1")) {
            return;
        }
        // Unlike the base initWrapper, neither path checks hasInit before running or scheduling
        // init.
        if (ServiceProvider.get(SdkConfigProvider.class).enablePerfOpt()) {
            // 根据当前线程来异步调度延时任务
            if (Utils.isOnMainThread()) {
                // Called on the main thread, so the delayed init also runs on the main looper.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        // hasInit stays false until this runs, so a ComponentsManager.get lookup
                        // made before then starts the component through its lazy path.
                        init(appContext);
                        setInit(true);
                    }
                }, getDelayTime());
            } else {
                // Called from another thread, so the delayed init runs on the Async scheduler.
                Async.schedule(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        init(appContext);
                        setInit(true);
                    }
                }, getDelayTime(), TimeUnit.MILLISECONDS);
            }

        } else {
            init(appContext);
            setInit(true);
        }
    }

    /**
     * The default of 0 still goes through the handler or scheduler, so init runs after the current
     * task rather than inline.
     */
    public long getDelayTime() {
        return 0L;
    }
}
