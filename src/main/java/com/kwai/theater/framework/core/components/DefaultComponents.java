/*
 * Base class that records in an AtomicBoolean whether init has run. initWrapper and checkInit run
 * init only while that flag is false and set it afterward. By default, subclasses stay out of
 * sub-processes and use priority 0.
 */
package com.kwai.theater.framework.core.components;

import android.content.Context;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.service.ServiceProvider;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class DefaultComponents implements Components {

    /**
     * Set only after init returns, so an init that throws leaves it false and a later call
     * retries.
     */
    public AtomicBoolean mIsInit;

    public DefaultComponents() {
        if (PatchProxy.applyVoid(this, DefaultComponents.class, "1")) {
            return;
        }
        mIsInit = new AtomicBoolean(false);
    }

    /**
     * Starts the component on demand with the process-wide context from ServiceProvider instead of
     * a caller-supplied one.
     */
    public void checkInit() {
        if (PatchProxy.applyVoid(this, DefaultComponents.class, "3")) {
            return;
        }
        if (!hasInit()) {
            init(ServiceProvider.getContext());
            setInit(true);
        }
    }

    @Override
    public void initWrapper(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, DefaultComponents.class, "2")) {
            return;
        }
        if (hasInit()) {
            return;
        }
        init(context);
        setInit(true);
    }

    @Override
    public boolean hasInit() {
        Object proxyResult = PatchProxy.apply(this, DefaultComponents.class, "4");
        if (proxyResult != PatchProxyResult.class) {
            return (Boolean) proxyResult;
        }
        return mIsInit.get();
    }

    @Override
    public void setInit(boolean init) {
        if (PatchProxy.applyVoidBoolean(DefaultComponents.class, "5", this, init)) {
            return;
        }
        mIsInit.set(init);
    }

    @Override
    public boolean isAvailableInSubProcess() {
        return false;
    }

    /**
     * default 0
     */
    @Override
    public int priority() {
        return 0;
    }
}
