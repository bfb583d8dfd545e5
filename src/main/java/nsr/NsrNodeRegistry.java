/*
 * Keeps NsrNode objects in a SparseArray keyed by each node's integer mTag, so later lookups by
 * tag can find them.
 */
package nsr;

import android.util.SparseArray;

import com.facebook.react.views.nsr.uimanager.NsrNode;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

/**
 * NsrNode节点注册处
 */
public class NsrNodeRegistry {

    public SparseArray<NsrNode> nodes;

    public NsrNodeRegistry() {
        if (PatchProxy.applyVoid(this, NsrNodeRegistry.class, "1")) {
            return;
        }
        nodes = new SparseArray<>();
    }

    public void addNode(NsrNode node) {
        if (PatchProxy.applyVoidOneRefs(node, this, NsrNodeRegistry.class, "2")) {
            return;
        }
        // If a node with the same mTag is already stored, the new node replaces it.
        int tag = node.mTag;
        nodes.put(tag, node);
    }

    public NsrNode getNode(int tag) {
        Object proxyResult = PatchProxy.applyInt(NsrNodeRegistry.class, "3", this, tag);
        // PatchProxyResult.class is the sentinel for "not handled", so any other value is returned
        // as the result.
        if (proxyResult != PatchProxyResult.class) {
            return (NsrNode) proxyResult;
        }
        // A tag that was never added gives null.
        return nodes.get(tag);
    }
}
