/*
 * Holds one Box child's alignment and match-parent-size flag as a modifier node. It acts as that
 * child's parent data by returning itself from modifyParentData. Both fields are mutable, so the
 * node can be updated in place.
 */
package com.kwai.kcmp.compose.foundation.layout;

import com.kwai.kcmp.compose.ui.Alignment;
import com.kwai.kcmp.compose.ui.Modifier;
import com.kwai.kcmp.compose.ui.node.ParentDataModifierNode;
import com.kwai.kcmp.compose.ui.unit.Density;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BoxChildDataNode extends Modifier.Node implements ParentDataModifierNode {

    /**
     * Never null: both the constructor and setAlignment reject null.
     */
    @NotNull
    private Alignment alignment;
    private boolean matchParentSize;

    public BoxChildDataNode(@NotNull Alignment alignment, boolean matchParentSize) {
        Intrinsics.checkNotNullParameter(alignment, "alignment");
        this.alignment = alignment;
        this.matchParentSize = matchParentSize;
    }

    @NotNull
    public final Alignment getAlignment() {
        return alignment;
    }

    public final boolean getMatchParentSize() {
        return matchParentSize;
    }

    public final void setAlignment(@NotNull Alignment alignment) {
        // The null check only runs when PatchProxy does not take over the call.
        if (PatchProxy.applyVoidOneRefs(alignment, this, BoxChildDataNode.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(alignment, "<set-?>");
        this.alignment = alignment;
    }

    public final void setMatchParentSize(boolean matchParentSize) {
        this.matchParentSize = matchParentSize;
    }

    @Override
    @NotNull
    public BoxChildDataNode modifyParentData(@NotNull Density density, @Nullable Object obj) {
        Object applyTwoRefs = PatchProxy.applyTwoRefs(density, obj, this, BoxChildDataNode.class, "2");
        if (applyTwoRefs != PatchProxyResult.class) {
            return (BoxChildDataNode) applyTwoRefs;
        }
        Intrinsics.checkNotNullParameter(density, "<this>");
        return this;
    }
}
