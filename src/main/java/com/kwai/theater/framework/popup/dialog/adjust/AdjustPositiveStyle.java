/*
 * Restyles the dialog's positive button with a stored background drawable, text color and equal
 * left and right margins. The values are fixed at construction. apply resolves the color against
 * the button's context, sets the background, and rewrites both side margins when the button's
 * layout params support margins.
 */
package com.kwai.theater.framework.popup.dialog.adjust;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.popup.R;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.dialog.KSDialog;
import com.kwai.theater.utility.ViewUtils;

@API(level = APIAccessLevel.PUBLIC)
public class AdjustPositiveStyle implements AdjustStyle<KSDialog> {

    /**
     * Drawable resource id passed to setBackgroundResource; a value of 0 removes the button's
     * background.
     */
    @DrawableRes
    public int mBackground;

    @ColorRes
    public int mTextColor;

    /**
     * A pixel value used for both the left and right margins, not a resource id.
     */
    public int mLeftRightMargin;

    public AdjustPositiveStyle(@DrawableRes int background, @ColorRes int textColor) {
        // The two-argument form takes its margin from the
        // widget_bottom_dialog_button_left_right_margin dimension, resolved through the context
        // from ServiceProvider.
        this(background, textColor,
                ViewUtils.dimen(ServiceProvider.getContext(), R
                        .dimen.widget_bottom_dialog_button_left_right_margin));
    }

    public AdjustPositiveStyle(@DrawableRes int background, @ColorRes int textColor,
                               int leftRightMargin) {
        if (PatchProxy.applyVoidIntIntInt(AdjustPositiveStyle.class, "1", this, background, textColor, leftRightMargin)) {
            return;
        }
        this.mBackground = background;
        this.mTextColor = textColor;
        this.mLeftRightMargin = leftRightMargin;
    }

    @Override
    public void apply(@NonNull KSDialog target) {
        if (PatchProxy.applyVoidOneRefs(target, this, AdjustPositiveStyle.class, "2")) {
            return;
        }
        View popupView = target.getPopupView();
        if (popupView == null) {
            return;
        }
        TextView positive = popupView.findViewById(R.id.positive);
        if (positive == null) {
            return;
        }

        positive.setTextColor(ViewUtils.color(positive.getContext(), mTextColor));
        positive.setBackgroundResource(mBackground);
        // Only margin-capable params are changed. Under a parent without margins, the color and
        // background still apply but the margins are skipped. Setting the params again requests a
        // layout, so the new margins take effect.
        if (positive.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) positive.getLayoutParams();
            layoutParams.leftMargin = mLeftRightMargin;
            layoutParams.rightMargin = mLeftRightMargin;
            positive.setLayoutParams(layoutParams);
        }
    }
}
