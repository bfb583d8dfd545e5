/*
 * Moves the dialog's popup view so its R.id.guide_line view ends up centered in the
 * PopupRootLayout that holds it. The shift waits for a global layout, when sizes and window
 * positions are known, and the listener removes itself so the shift runs once per apply. It is
 * skipped when there is no popup view, the parent is not a PopupRootLayout, or there is no guide
 * line.
 */
package com.kwai.library.widget.popup.dialog.adjust;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.kwai.library.widget.popup.R;
import com.kwai.library.widget.popup.common.PopupRootLayout;
import com.kwai.library.widget.popup.dialog.KSDialog;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

/**
 * Center dialog类型：使Dialog根据GuideLine居中显示
 */
@API(level = APIAccessLevel.PUBLIC)
public class AdjustCenterStyle implements AdjustStyle<KSDialog> {
    @Override
    public void apply(@NonNull KSDialog dialog) {
        if (PatchProxy.applyVoidOneRefs(dialog, this, AdjustCenterStyle.class, "1")) {
            return;
        }
        View view = dialog.getPopupView();
        if (view == null || !(view.getParent() instanceof PopupRootLayout)) {
            return;
        }
        PopupRootLayout rootView = (PopupRootLayout) view.getParent();
        View guideLine = view.findViewById(R.id.guide_line);
        if (guideLine == null) {
            return;
        }
        guideLine.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // Removed first so later layout passes do not add the offset again. Each apply
                // call adds one more one-shot listener.
                guideLine.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int[] location = new int[2];
                guideLine.getLocationInWindow(location);
                // The offset is the root-centered left edge minus the guide line's current left in
                // window coordinates, which treats the root as starting at the window origin.
                // Example: root width 1080, guide width 600 at x 300 gives (1080 - 600) / 2 - 300
                // = -60, a move of 60px left.
                float offsetX = (rootView.getWidth() - guideLine.getWidth()) / 2f - location[0];
                float offsetY = (rootView.getHeight() - guideLine.getHeight()) / 2f - location[1];
                // Added to the existing translation so any offset already on the view is kept
                // rather than overwritten.
                view.setTranslationX(offsetX + view.getTranslationX());
                view.setTranslationY(offsetY + view.getTranslationY());
            }
        });
    }
}
