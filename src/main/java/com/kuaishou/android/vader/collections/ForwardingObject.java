package com.kuaishou.android.vader.collections;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

/**
 * a generic class that forwards to a delegate. It does not implement any interfaces, forwards
 * classes can choose which interfaces to forward from this class.
 */
public abstract class ForwardingObject {
    /**
     * Every forwarding method reads the delegate through this accessor instead of caching it, so
     * subclasses decide which instance is used.
     */
    public abstract Object delegate();

    public String toString() {
        Object result = PatchProxy.apply(this, ForwardingObject.class, "1");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Printing shows the delegate's contents, not this wrapper.
        return this.delegate().toString();
    }
}
