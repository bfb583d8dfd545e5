/*
 * Bundles the general dialog adjustments. It runs AdjustTouchOutsideStyle, then
 * AdjustContentShadowStyle, then its own button step. That step matches the vertical and
 * horizontal dividers and the button bar to the visibility of the positive and negative buttons.
 * Each step looks up its own views, so a missing view only skips that step's work.
 */
package com.kwai.library.widget.popup.dialog.adjust;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.kwai.library.widget.popup.R;
import com.kwai.library.widget.popup.dialog.KSDialog;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

/**
 * 通用样式处理：触摸空白处可消失、内容阴影和底部分割线控制
 */
@API(level = APIAccessLevel.PUBLIC)
public class AdjustGeneralStyle implements AdjustStyle<KSDialog> {

    @Override
    public void apply(@NonNull KSDialog dialog) {
        if (PatchProxy.applyVoidOneRefs(dialog, this, AdjustGeneralStyle.class, "1")) {
            return;
        }

        // Fresh style objects are made on each call and run in this fixed order before the button
        // step.
        new AdjustTouchOutsideStyle().apply(dialog);
        new AdjustContentShadowStyle().apply(dialog);
        adjustButtonView(dialog);
    }

    /**
     * Same divider rules as AdjustCenterSimpleStyle.adjustDividerView, written out with explicit
     * branches.
     */
    private void adjustButtonView(KSDialog dialog) {
        if (PatchProxy.applyVoidOneRefs(dialog, this, AdjustGeneralStyle.class, "2")) {
            return;
        }
        View root = dialog.getPopupView();
        if (root == null) {
            return;
        }
        View positive = root.findViewById(R.id.positive);
        View negative = root.findViewById(R.id.negative);
        ViewGroup button = root.findViewById(R.id.button);
        if (positive == null || negative == null || button == null) {
            return;
        }

        View verticalDivider = button.findViewById(R.id.vertical_divider);
        if (null != verticalDivider) {
            // Example: positive VISIBLE and negative GONE gives a GONE vertical divider, a VISIBLE
            // horizontal divider, and the bar left as it was.
            if ((positive.getVisibility() == View.VISIBLE) && (negative.getVisibility() == View.VISIBLE)) {
                verticalDivider.setVisibility(View.VISIBLE);
            } else {
                verticalDivider.setVisibility(View.GONE);
            }
        }
        View horizontalDivider = button.findViewById(R.id.horizontal_divider);
        if (null != horizontalDivider) {
            // An INVISIBLE button counts as present here, so the horizontal divider stays.
            if ((positive.getVisibility() == View.GONE) && (negative.getVisibility() == View.GONE)) {
                horizontalDivider.setVisibility(View.GONE);
            } else {
                horizontalDivider.setVisibility(View.VISIBLE);
            }
        }
        // The bar is only ever hidden, never shown again, by this step.
        if ((positive.getVisibility() == View.GONE) && (negative.getVisibility() == View.GONE)) {
            button.setVisibility(View.GONE);
        }
    }
}
