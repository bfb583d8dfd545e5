/*
 * Component base that, under perf optimization, defers init until the calling thread's message
 * queue goes idle; otherwise it starts at once.
 */
package com.kwai.theater.framework.core.components;

import android.content.Context;
import android.os.Looper;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.SdkConfigProvider;

public abstract class IdleInitComponents extends DefaultComponents {
    /**
     * 初始化Wrapper
     * 使用方式和DefaultComponents 一致
     */
    @Override
    public void initWrapper(final Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, IdleInitComponents.class, "1")) {
            return;
        }
        if (ServiceProvider.get(SdkConfigProvider.class).enablePerfOpt()) {
            // Needs a Looper on the calling thread. The handler returns false so it runs once, and
            // it rechecks hasInit because get may have started the component first.
            Looper.myQueue().addIdleHandler(() -> {
                if (!hasInit()) {
                    init(context);
                    setInit(true);
                }
                return false;
            });
        } else {
            init(context);
            setInit(true);
        }
    }
}
