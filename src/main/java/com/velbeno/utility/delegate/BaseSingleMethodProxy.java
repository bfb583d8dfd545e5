/*
 * Forwards one listener method to every delegate: traversal hands the same argument array to
 * doWork once per delegate, in insertion order.
 */
package com.velbeno.utility.delegate;

import com.kwai.robust.PatchProxy;

public abstract class BaseSingleMethodProxy<T> extends BaseProxy<T> {

    public void traversal(Object... methodData) {
        if (PatchProxy.applyVoidOneRefs(methodData, this, BaseSingleMethodProxy.class, "1")) {
            return;
        }
        for (T t : mDelegates) {
            doWork(t, methodData);
        }
    }

    public abstract void doWork(T t, Object[] methodData);

}
