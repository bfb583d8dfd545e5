/*
 * Gives components a shared lifecycle: an atomic inited flag that initOnce and ensureInit check
 * before calling the subclass's init and then set. It also supplies a default priority of 0 and no
 * initialization before consent; subclasses supply init and getApiClass.
 */
package com.kwai.theater.framework.core.components;

import android.content.Context;

import com.kwai.theater.framework.core.service.ServiceProvider;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseComponent implements Component {

    /**
     * ComponentManager.getComponent reads and sets this flag through isInited and setInited around
     * its own lazy init.
     */
    public AtomicBoolean inited = new AtomicBoolean(false);

    @Override
    public boolean isAllowedBeforeConsent() {
        // Returning false makes initComponents skip this component until AppUtils reports consent
        // granted.
        return false;
    }

    @Override
    public boolean isInited() {
        return inited.get();
    }

    @Override
    public void setInited(boolean inited) {
        this.inited.set(inited);
    }

    @Override
    public void initOnce(Context context) {
        if (isInited()) {
            return;
        }
        init(context);
        setInited(true);
    }

    /**
     * Does the same as initOnce, but with the context from ServiceProvider, for callers that hold
     * none.
     */
    public void ensureInit() {
        if (!isInited()) {
            init(ServiceProvider.getContext());
            setInited(true);
        }
    }

    @Override
    public int priority() {
        return 0;
    }
}
