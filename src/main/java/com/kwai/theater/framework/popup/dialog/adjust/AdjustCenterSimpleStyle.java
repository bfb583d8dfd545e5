/*
 * Tidies a centered dialog's layout. apply first sets the button row's dividers from which of the
 * positive and negative buttons are visible. It then makes the body follow the content's
 * visibility and, when the title is GONE, moves the body up to the title's top margin. Both steps
 * look up views by id in the popup view and stop quietly when a required view is missing, so
 * layouts without these ids are left unchanged.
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
public class AdjustCenterSimpleStyle implements AdjustStyle<KSDialog> {

    /**
     * Copies content's visibility onto body, so the body wrapper is hidden exactly when its
     * content is. This needs both views, and only then looks at the title.
     */
    private void adjustContentBodyView(View popupView) {
        if (PatchProxy.applyVoidOneRefs(popupView, this, AdjustCenterSimpleStyle.class, "2")) {
            return;
        }
        View title = popupView.findViewById(R.id.title);
        View body = popupView.findViewById(R.id.body);
        View content = popupView.findViewById(R.id.content);
        if (body == null || content == null) {
            return;
        }

        body.setVisibility(content.getVisibility());

        if (title == null) {
            return;
        }

        // 如果title隐藏，则需要将body的margin调整到title的处
        if (title.getVisibility() == View.GONE) {
            if (body.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams titleLayoutParams =
                        (ViewGroup.MarginLayoutParams) title.getLayoutParams();

                ViewGroup.MarginLayoutParams bodyLayoutParams =
                        (ViewGroup.MarginLayoutParams) body.getLayoutParams();
                // Example: with the title GONE and its topMargin at 24px, the body's topMargin
                // becomes 24px, so the text starts where the title would have been.
                bodyLayoutParams.topMargin = titleLayoutParams.topMargin;
                body.setLayoutParams(bodyLayoutParams);
            }
        }
    }

    /**
     * Derives divider and row visibility from the two buttons. The vertical divider shows only
     * between two VISIBLE buttons, the horizontal divider shows unless both are GONE, and the
     * whole row is hidden when both are GONE.
     */
    private void adjustDividerView(View popupView) {
        if (PatchProxy.applyVoidOneRefs(popupView, this, AdjustCenterSimpleStyle.class, "3")) {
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
            // Example: positive VISIBLE and negative GONE gives a GONE vertical divider, since
            // there is nothing to separate.
            dividerVertical.setVisibility(
                    positive.getVisibility() == View.VISIBLE && negative.getVisibility() == View.VISIBLE
                            ?
                            View.VISIBLE :
                            View.GONE);
        }

        View dividerHorizontal = button.findViewById(R.id.horizontal_divider);
        if (dividerHorizontal != null) {
            // A button that is INVISIBLE rather than GONE keeps this divider shown, because the
            // test here is only for GONE.
            dividerHorizontal.setVisibility(
                    positive.getVisibility() == View.GONE && negative.getVisibility() == View.GONE
                            ?
                            View.GONE :
                            View.VISIBLE);
        }

        // The row is only ever hidden here, never set VISIBLE, so a row hidden by an earlier call
        // stays hidden.
        if (positive.getVisibility() == View.GONE
                && negative.getVisibility() == View.GONE) {
            button.setVisibility(View.GONE);
        }
    }

    @Override
    public void apply(@NonNull KSDialog target) {
        if (PatchProxy.applyVoidOneRefs(target, this, AdjustCenterSimpleStyle.class, "1")) {
            return;
        }
        View popupView = target.getPopupView();
        if (popupView == null) {
            return;
        }

        // The two steps touch separate views (button row and dividers, then title and body), so
        // swapping them would not change the result.
        adjustDividerView(popupView);

        adjustContentBodyView(popupView);
    }
}
