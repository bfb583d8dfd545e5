/*
 * Modifier node that checks during drawing that a view is present. It raises a runtime error
 * through throwRuntimeError when the view argument is null, and it draws nothing itself. The other
 * drawing and layout callbacks hand off to the default implementations of DrawModifierNode and
 * LayoutAwareModifierNode.
 */
package com.kwai.kcmp.compose.foundation.kcmp.testSync;

import androidx.compose.runtime.internal.StabilityInferred;

import com.kwai.kcmp.compose.ui.Modifier;
import com.kwai.kcmp.compose.ui.graphics.drawscope.ContentDrawScope;
import com.kwai.kcmp.compose.ui.layout.LayoutCoordinates;
import com.kwai.kcmp.compose.ui.node.DrawModifierNode;
import com.kwai.kcmp.compose.ui.node.LayoutAwareModifierNode;
import com.kwai.kcmp.core.base.DeclarativeBaseView;
import com.kwai.kcmp.core.exception.PagerNotFoundExceptionKt;
import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1) public final class KCMTestSyncNode extends Modifier.Node implements
        DrawModifierNode, LayoutAwareModifierNode {
    public static final int $stable = 0;
    /**
     * With a non-null view this returns without drawing anything.
     */
    @Override public void draw(@NotNull ContentDrawScope $this$draw, @Nullable DeclarativeBaseView<?, ?> view) {
        // When the patch hook reports the call as handled, the null check is skipped.
        if (PatchProxy.applyVoidTwoRefs($this$draw, view, this, KCMTestSyncNode.class, "1")) {return;}
        Intrinsics.checkNotNullParameter($this$draw, "<this>");
        if (view == null) {
            PagerNotFoundExceptionKt.throwRuntimeError("view null");
        }
    }
    
    @Override public void draw(@NotNull ContentDrawScope $this$draw) {
        if (PatchProxy.applyVoidOneRefs($this$draw, this, KCMTestSyncNode.class, "2")) {return;}
        // Delegates to the default draw of DrawModifierNode.
        DrawModifierNode.DefaultImpls.draw(this, $this$draw);
    }
    
    @Override public void onMeasureResultChanged() {
        if (PatchProxy.applyVoid(this, KCMTestSyncNode.class, "3")) {return;}
        // Taken from DrawModifierNode's defaults rather than LayoutAwareModifierNode's, though the
        // class implements both interfaces.
        DrawModifierNode.DefaultImpls.onMeasureResultChanged(this);
    }
    
    @Override public void onPlaced(@NotNull LayoutCoordinates coordinates) {
        if (PatchProxy.applyVoidOneRefs(coordinates, this, KCMTestSyncNode.class, "4")) {return;}
        LayoutAwareModifierNode.DefaultImpls.onPlaced(this, coordinates);
    }
    
    /**
     * size is a packed measured size, passed straight through to the interface default.
     */
    @Override public void onRemeasured_4VdkEJw(long size) {
        if (PatchProxy.applyVoidLong(KCMTestSyncNode.class, "5", this, size)) {return;}
        LayoutAwareModifierNode.DefaultImpls.onRemeasured_4VdkEJw(this, size);
    }
}
