/*
 * Exposes a snapshot of a lazy list's layout: visible items, total count, viewport offsets and
 * size, paddings, item spacing, orientation and direction. DefaultImpls gives the values
 * implementers inherit: vertical orientation, zero viewport size, zero paddings and spacing, and
 * no reversal. Only the viewport-size default passes through PatchProxy before returning.
 */
package com.kwai.kcmp.compose.foundation.lazy;

import com.kwai.kcmp.compose.foundation.gestures.Orientation;
import com.kwai.kcmp.compose.ui.internal.NoOp;
import com.kwai.kcmp.compose.ui.unit.IntSize;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@NoOp
public interface LazyListLayoutInfo {

    public static final class DefaultImpls {
        @NotNull
        public static Orientation getOrientation(@NotNull LazyListLayoutInfo lazyListLayoutInfo) {
            return Orientation.Vertical;
        }

        /**
         * The width and height are packed into a single long, as IntSize values are. The default
         * is IntSize zero unless PatchProxy returns a replacement.
         */
        public static long getViewportSize_JCnozmo(@NotNull LazyListLayoutInfo lazyListLayoutInfo) {
            Object patchResult = PatchProxy.applyOneRefs(lazyListLayoutInfo, null, LazyListLayoutInfo.DefaultImpls.class, "1");
            if (patchResult != PatchProxyResult.class) {
                return ((Number) patchResult).longValue();
            }
            return IntSize.Companion.getZero_JCnozmo();
        }

        public static int getAfterContentPadding(@NotNull LazyListLayoutInfo lazyListLayoutInfo) {
            return 0;
        }

        public static int getBeforeContentPadding(@NotNull LazyListLayoutInfo lazyListLayoutInfo) {
            return 0;
        }

        public static int getMainAxisItemSpacing(@NotNull LazyListLayoutInfo lazyListLayoutInfo) {
            return 0;
        }

        public static boolean getReverseLayout(@NotNull LazyListLayoutInfo lazyListLayoutInfo) {
            return false;
        }
    }

    int getAfterContentPadding();

    int getBeforeContentPadding();

    int getMainAxisItemSpacing();

    @NotNull
    Orientation getOrientation();

    boolean getReverseLayout();

    int getTotalItemsCount();

    int getViewportEndOffset();

    long getViewportSize_JCnozmo();

    int getViewportStartOffset();

    /**
     * These entries carry the offsets and content types that stickyHeaderWithMarginTop scans for a
     * "sticky" item.
     */
    @NotNull
    List<LazyListItemInfo> getVisibleItemsInfo();
}
