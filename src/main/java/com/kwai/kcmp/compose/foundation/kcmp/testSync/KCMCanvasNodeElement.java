/*
 * Modifier element with no settings that creates a KCMTestSyncNode; update leaves the node as it
 * is, and every instance is equal to every other.
 */
package com.kwai.kcmp.compose.foundation.kcmp.testSync;

import androidx.compose.runtime.internal.StabilityInferred;

import com.kwai.kcmp.compose.ui.node.ModifierNodeElement;
import com.kwai.kcmp.compose.ui.platform.InspectorInfo;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1) public final class KCMCanvasNodeElement extends ModifierNodeElement<KCMTestSyncNode> {
    public static final int $stable = 0;
    @NotNull @Override public KCMTestSyncNode create() {
        Object r = PatchProxy.apply(this, KCMCanvasNodeElement.class, "1");
        if (r != PatchProxyResult.class) {return (KCMTestSyncNode) r;}
        return new KCMTestSyncNode();
    }
    
    /**
     * Nothing to copy: the node holds no state, so only the null check runs.
     */
    @Override public void update(@NotNull KCMTestSyncNode node) {
        if (PatchProxy.applyVoidOneRefs(node, this, KCMCanvasNodeElement.class, "2")) {return;}
        Intrinsics.checkNotNullParameter(node, "node");
    }
    
    /**
     * Adds no name or properties for inspection.
     */
    @Override public void inspectableProperties(@NotNull InspectorInfo $this$inspectableProperties) {
        if (PatchProxy.applyVoidOneRefs($this$inspectableProperties, this, KCMCanvasNodeElement.class, "3")) {return;}
        Intrinsics.checkNotNullParameter($this$inspectableProperties, "<this>");
    }
    
    /**
     * A constant hash and an equals that always returns true keep the two consistent, so any two
     * instances count as the same element.
     */
    @Override public int hashCode() {
        return -1;
    }
    
    @Override public boolean equals(@Nullable Object other) {
        return true;
    }
}
