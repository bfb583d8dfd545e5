/*
 * Shifts a dialog so that its guide_line view, rather than the popup as a whole, sits at the
 * center of the PopupRootLayout that holds it. It waits for a global layout so that sizes and
 * window positions are known. It then adds the needed offset to the popup's existing translation
 * and removes its own listener, so the shift runs once.
 */
package com.kwai.theater.framework.popup.dialog.adjust;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.popup.R;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.common.PopupRootLayout;
import com.kwai.theater.framework.popup.dialog.KSDialog;

@API(level = APIAccessLevel.PUBLIC)
public class AdjustCenterStyle implements AdjustStyle<KSDialog> {
    @Override
    public void apply(@NonNull KSDialog target) {
        if (PatchProxy.applyVoidOneRefs(target, this, AdjustCenterStyle.class, "1")) {
            return;
        }
        View popupView = target.getPopupView();
        // The popup must already be a direct child of a PopupRootLayout, since that root's size is
        // the area it centers in.
        if (popupView == null || !(popupView.getParent() instanceof PopupRootLayout)) {
            return;
        }
        final PopupRootLayout rootView = (PopupRootLayout) popupView.getParent();
        final View guideLine = popupView.findViewById(R.id.guide_line);
        if (guideLine == null) {
            return;
        }

        guideLine.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // The listener is removed before translating so that any later layout pass does
                // not add the offset a second time.
                guideLine.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // 如果popupView内的布局不对称，则需要通过guide_line调整
                int[] location = new int[2];
                guideLine.getLocationInWindow(location);
                // Offset = target left edge of the guide line minus its current window x. Example:
                // root 1080 wide, guide 600 wide at x 200 gives (1080-600)/2 - 200 = 40, moving
                // the popup 40px right. The same formula on heights gives the vertical shift.
                float centerX = (rootView.getWidth() - guideLine.getWidth()) / 2.0f - location[0];
                float centerY = (rootView.getHeight() - guideLine.getHeight()) / 2.0f - location[1];
                popupView.setTranslationX(centerX + popupView.getTranslationX());
                popupView.setTranslationY(centerY + popupView.getTranslationY());
            }
        });
    }
}
