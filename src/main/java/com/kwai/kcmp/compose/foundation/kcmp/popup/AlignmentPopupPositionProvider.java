/*
 * Places a popup by aligning its content size inside the anchor's size with the stored alignment,
 * then shifting the result by a fixed offset. The only logic is calculatePosition; the getters
 * expose the two immutable values it reads.
 */
package com.kwai.kcmp.compose.foundation.kcmp.popup;

import com.kwai.kcmp.compose.ui.Alignment;
import com.kwai.kcmp.compose.ui.unit.IntOffset;
import com.kwai.kcmp.compose.ui.unit.IntOffsetKt;
import com.kwai.kcmp.compose.ui.unit.IntSize;
import com.kwai.kcmp.compose.ui.unit.IntSizeKt;
import com.kwai.kcmp.compose.ui.unit.LayoutDirection;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class AlignmentPopupPositionProvider implements PopupPositionProvider {
    @NotNull private final Alignment alignment;
    /**
     * Packed IntOffset added to the aligned position; its x and y are read with
     * IntOffset.getX_impl and getY_impl.
     */
    private final long offset;

    private AlignmentPopupPositionProvider(Alignment alignment, long offset) {
        Intrinsics.checkNotNullParameter(alignment, "alignment");
        this.alignment = alignment;
        this.offset = offset;
    }
    
    @Override public long calculatePosition_8nqi5_o(long anchorBounds, @NotNull LayoutDirection layoutDirection, long popupContentSize) {
        if (PatchProxy.isSupport(AlignmentPopupPositionProvider.class)) {
            Object r = PatchProxy.applyThreeRefs(Long.valueOf(anchorBounds), layoutDirection, Long.valueOf(popupContentSize),
                    this, AlignmentPopupPositionProvider.class, "1");
            // Any value other than PatchProxyResult.class is a patched result, returned as the
            // packed position.
            if (r != PatchProxyResult.class) {return ((Number) r).longValue();}
        }
        Intrinsics.checkNotNullParameter(layoutDirection, "layoutDirection");
        // Only the width and height of anchorBounds are used, repacked as an IntSize, so the
        // anchor contributes just its size to the alignment. For example, an aligned offset of
        // (100, 80) with an offset of (0, 10) gives (100, 90).
        long alignedPopupOffset = alignment.align_Lvvikho(popupContentSize, 
                IntSizeKt.IntSize(IntSize.getWidth_impl(anchorBounds), IntSize.getHeight_impl(anchorBounds)), layoutDirection);
        //对齐后进行偏移
        return IntOffsetKt.IntOffset(IntOffset.getX_impl(alignedPopupOffset) + IntOffset.getX_impl(offset),
                IntOffset.getY_impl(alignedPopupOffset) + IntOffset.getY_impl(offset));
    }
    
    @NotNull public final Alignment getAlignment() {
        return this.alignment;
    }
    
    public final long getOffset_3z8Gvqg() {
        return this.offset;
    }

    /**
     * Constructor taking Kotlin's DefaultConstructorMarker; the marker is ignored and the private
     * constructor does the work.
     */
    public AlignmentPopupPositionProvider(Alignment alignment, long offset, DefaultConstructorMarker marker) {
        this(alignment, offset);
    }
}
