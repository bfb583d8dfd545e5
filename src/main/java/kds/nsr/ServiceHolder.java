/*
 * Keeps a NodeWrapper and a NodeWrapperRegistry together so both can be passed as one object; the
 * constructor stores them as given.
 */
package kds.nsr;

import com.kwai.robust.PatchProxy;

import uimanager.NodeWrapper;
import uimanager.NodeWrapperRegistry;

public class ServiceHolder {
    public NodeWrapper manager;
    public NodeWrapperRegistry delegate;

    public ServiceHolder(NodeWrapper manager, NodeWrapperRegistry delegate) {
        if (PatchProxy.applyVoidTwoRefs(manager, delegate, this, ServiceHolder.class, "1")) {
            return;
        }
        this.manager = manager;
        this.delegate = delegate;
    }
}
