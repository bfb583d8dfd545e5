/*
 * Keeps an insertion-ordered set of delegates of type T that subclasses fan calls out to. Adding
 * the same delegate twice keeps one entry, and delegates are visited in the order they were first
 * added.
 */
package com.velbeno.utility.delegate;

import com.kwai.robust.PatchProxy;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class BaseProxy<T> {
    /**
     * A LinkedHashSet is not synchronized, and calling add, remove or clear while a subclass is
     * looping over it can throw ConcurrentModificationException.
     */
    public Set<T> mDelegates;

    public BaseProxy() {
        if (PatchProxy.applyVoid(this, BaseProxy.class, "1")) {
            return;
        }
        mDelegates = new LinkedHashSet<>();
    }

    public final void add(T delegate) {
        if (PatchProxy.applyVoidOneRefs(delegate, this, BaseProxy.class, "2")) {
            return;
        }
        mDelegates.add(delegate);
    }

    public final void remove(T delegate) {
        if (PatchProxy.applyVoidOneRefs(delegate, this, BaseProxy.class, "3")) {
            return;
        }
        mDelegates.remove(delegate);
    }

    public final void clear() {
        if (PatchProxy.applyVoid(this, BaseProxy.class, "4")) {
            return;
        }
        mDelegates.clear();
    }

}
