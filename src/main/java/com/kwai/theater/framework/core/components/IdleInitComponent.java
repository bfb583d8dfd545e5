/*
 * When LaunchConfigProvider enables idle init, the component's init is deferred until the calling
 * thread's message queue goes idle; otherwise init runs at once.
 */
package com.kwai.theater.framework.core.components;

import android.content.Context;
import android.os.Looper;

import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.LaunchConfigProvider;

/**
 * 开启空闲初始化时，在当前线程空闲的时候再做初始化
 */
public abstract class IdleInitComponent extends BaseComponent {

    /**
     * The isInited check skips init if getComponent already initialized the component lazily
     * before the queue went idle.
     */
    private boolean initWhenIdle(Context context) {
        if (!isInited()) {
            init(context);
            setInited(true);
        }
        //返回false表示只执行一次
        return false;
    }

    @Override
    public void initOnce(Context context) {
        if (ServiceProvider.get(LaunchConfigProvider.class).isIdleInitEnabled()) {
            // Looper.myQueue needs a Looper on the current thread, and isInited stays false until
            // this handler runs.
            Looper.myQueue().addIdleHandler(() -> initWhenIdle(context));
        } else {
            init(context);
            setInited(true);
        }
    }
}
