/*
 * The default adjustment bundle for a dialog. apply runs the touch-outside style, then the content
 * shadow style, then fixes the button row. The button step shows the vertical divider only when
 * both buttons are VISIBLE, keeps the horizontal divider unless both are GONE, and hides the row
 * when both are GONE. Each step looks up its own views and skips what is missing.
 */
package com.kwai.theater.framework.popup.dialog.adjust;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.popup.R;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.dialog.KSDialog;

@API(level = APIAccessLevel.PUBLIC)
public class AdjustGeneralStyle implements AdjustStyle<KSDialog> {

    /**
     * Fetches the popup view itself, so it can be called on any target. It needs all three of
     * positive, negative and the button row, or it does nothing.
     */
    private void adjustButtonView(KSDialog target) {
        if (PatchProxy.applyVoidOneRefs(target, this, AdjustGeneralStyle.class, "2")) {
            return;
        }
        View popupView = target.getPopupView();
        if (popupView == null) {
            return;
        }
        View positive = popupView.findViewById(R.id.positive);
        View negative = popupView.findViewById(R.id.negative);
        ViewGroup button = popupView.findViewById(R.id.button);
        if (positive == null || negative == null || button == null) {
            return;
        }

        View dividerVertical = button.findViewById(R.id.vertical_divider);
        if (dividerVertical != null) {
            if (positive.getVisibility() == View.VISIBLE && negative.getVisibility() == View.VISIBLE) {
                dividerVertical.setVisibility(View.VISIBLE);
            } else {
                dividerVertical.setVisibility(View.GONE);
            }
        }

        View dividerHorizontal = button.findViewById(R.id.horizontal_divider);
        if (dividerHorizontal != null) {
            // Example: positive INVISIBLE and negative GONE keeps the horizontal divider visible,
            // because only two GONE buttons count as no buttons.
            if (positive.getVisibility() == View.GONE && negative.getVisibility() == View.GONE) {
                dividerHorizontal.setVisibility(View.GONE);
            } else {
                dividerHorizontal.setVisibility(View.VISIBLE);
            }
        }

        // The row is never set VISIBLE here, so within this call hiding is one-way.
        if (positive.getVisibility() == View.GONE && negative.getVisibility() == View.GONE) {
            button.setVisibility(View.GONE);
        }
    }

    @Override
    public void apply(@NonNull KSDialog target) {
        if (PatchProxy.applyVoidOneRefs(target, this, AdjustGeneralStyle.class, "1")) {
            return;
        }

        new AdjustTouchOutsideStyle().apply(target);

        // AdjustContentShadowStyle acts only when the popup view is a PopupLayout, so for other
        // popups this step changes nothing.
        new AdjustContentShadowStyle().apply(target);

        adjustButtonView(target);
    }
}
