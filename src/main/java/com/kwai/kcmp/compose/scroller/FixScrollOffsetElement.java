/*
 * Modifier element that carries one needFix flag into a FixScrollOffsetNode. create builds a node
 * seeded with the flag. update copies the flag onto an existing node and has the node push it to
 * its layout node. equals and hashCode depend only on needFix, so two elements with the same flag
 * compare equal. The no-argument constructor defaults needFix to true.
 */
package com.kwai.kcmp.compose.scroller;

import com.kwai.kcmp.compose.ui.node.ModifierNodeElement;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FixScrollOffsetElement extends ModifierNodeElement<FixScrollOffsetNode> {
    /**
     * Sole state; it is copied into the node on both create and update.
     */
    private boolean needFix;

    public FixScrollOffsetElement() {
        // Mask 1 selects the default, so this constructor yields needFix = true.
        this(false, 1, null);
    }

    // Bit 0 of the mask selects the default value true for needFix
    public FixScrollOffsetElement(boolean needFix, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? true : needFix);
    }

    @Override // com.kwai.kcmp.compose.ui.node.ModifierNodeElement
    public boolean equals(@Nullable Object obj) {
        boolean isEqual = true;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FixScrollOffsetElement)) {
            return false;
        }
        // Equal when the flags match; for example, two elements built with false are equal.
        if (this.needFix != ((FixScrollOffsetElement) obj).needFix) {
            isEqual = false;
        }
        return isEqual;
    }

    public final boolean getNeedFix() {
        return this.needFix;
    }

    @Override // com.kwai.kcmp.compose.ui.node.ModifierNodeElement
    public int hashCode() {
        Object apply = PatchProxy.apply(this, FixScrollOffsetElement.class, "3");
        // Hash follows the flag alone, which matches equals.
        return apply != PatchProxyResult.class ? ((Number) apply).intValue() : Boolean.hashCode(this.needFix);
    }

    public FixScrollOffsetElement(boolean needFix) {
        Class<FixScrollOffsetElement> cls = FixScrollOffsetElement.class;
        // If the patch hook handles the call, the field is not assigned here.
        if (PatchProxy.applyVoidBoolean(cls, "1", this, needFix)) {
            return;
        }
        this.needFix = needFix;
    }

    @Override // com.kwai.kcmp.compose.ui.node.ModifierNodeElement
    @NotNull
    public FixScrollOffsetNode create() {
        Object apply = PatchProxy.apply(this, FixScrollOffsetElement.class, "2");
        if (apply != PatchProxyResult.class) {
            return (FixScrollOffsetNode) apply;
        }
        FixScrollOffsetNode fixScrollOffsetNode = new FixScrollOffsetNode();
        // The flag is set before the node is attached, and onAttach then applies it.
        fixScrollOffsetNode.setNeedFix(this.needFix);
        return fixScrollOffsetNode;
    }

    @Override // com.kwai.kcmp.compose.ui.node.ModifierNodeElement
    public void update(@NotNull FixScrollOffsetNode fixScrollOffsetNode) {
        if (PatchProxy.applyVoidOneRefs(fixScrollOffsetNode, this, FixScrollOffsetElement.class, "4")) {
            return;
        }
        Intrinsics.p(fixScrollOffsetNode, "node");
        fixScrollOffsetNode.setNeedFix(this.needFix);
        // Setting the flag alone does not reach the layout node; update pushes it through.
        fixScrollOffsetNode.update();
    }
}
