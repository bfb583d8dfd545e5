/*
 * Modifier node that holds a needFix flag and copies it onto its layout node when that node is a
 * KNode. The flag starts as true. The flag is pushed on attach and again whenever update is
 * called, and both steps are skipped while the node is detached.
 */
package com.kwai.kcmp.compose.scroller;

import com.kwai.kcmp.compose.ui.Modifier;
import com.kwai.kcmp.compose.ui.node.DelegatableNodeKt;
import com.kwai.kcmp.compose.ui.node.KNode;
import com.kwai.kcmp.compose.ui.node.LayoutNode;
import com.kwai.robust.PatchProxy;

public final class FixScrollOffsetNode extends Modifier.Node {
    private boolean needFix;

    public FixScrollOffsetNode() {
        if (PatchProxy.applyVoid(this, FixScrollOffsetNode.class, "1")) {
            return;
        }
        // Defaults to true until an element sets another value.
        this.needFix = true;
    }

    public final boolean getNeedFix() {
        return this.needFix;
    }

    @Override // com.kwai.kcmp.compose.ui.Modifier.Node
    public void onAttach() {
        if (PatchProxy.applyVoid(this, FixScrollOffsetNode.class, "3")) {
            return;
        }
        super.onAttach();
        // Applies the flag as soon as the node is attached, because update does nothing before
        // attachment.
        update();
    }

    public final void setNeedFix(boolean needFix) {
        this.needFix = needFix;
    }

    public final void update() {
        if (PatchProxy.applyVoid(this, FixScrollOffsetNode.class, "2")) {
            return;
        }
        // Guard needed because requireLayoutNode expects an attached node.
        if (isAttached()) {
            LayoutNode requireLayoutNode = DelegatableNodeKt.requireLayoutNode(this);
            KNode kNode = null;
            // Only a KNode accepts the flag; any other layout node is silently left unchanged.
            if (requireLayoutNode instanceof KNode) {
                kNode = (KNode) requireLayoutNode;
            }
            if (kNode != null) {
                kNode.setNeedFixScrollOffset(this.needFix);
            }
        }
    }
}
