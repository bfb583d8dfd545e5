/*
 * Indexes NsrNode objects by their mTag in a SparseArray, so later code can look up a node from
 * its integer tag.
 */
package kds.nsr;

import android.util.SparseArray;

import com.facebook.react.views.nsr.uimanager.NsrNode;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class NodeRegistry {
    public SparseArray<NsrNode> nodes;

    public NodeRegistry() {
        if (PatchProxy.applyVoid(this, NodeRegistry.class, "1")) {
            return;
        }
        this.nodes = new SparseArray<>();
    }

    public void addNode(NsrNode node) {
        if (PatchProxy.applyVoidOneRefs(node, this, NodeRegistry.class, "2")) {
            return;
        }
        // Because the key is mTag, adding a second node with the same tag replaces the first.
        int mTag = node.mTag;
        this.nodes.put(mTag, node);
    }

    public NsrNode getNode(int tag) {
        Object apply = PatchProxy.applyInt(NodeRegistry.class, "3", this, tag);
        // Returns null for a tag never added, unless PatchProxy supplies something other than the
        // PatchProxyResult class marker.
        return apply != PatchProxyResult.class ? (NsrNode) apply : this.nodes.get(tag);
    }
}
