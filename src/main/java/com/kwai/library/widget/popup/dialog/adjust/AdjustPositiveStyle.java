/*
 * Restyles the dialog's positive button, R.id.positive. It sets the text color from a color
 * resource and the background from a drawable resource, and sets equal left and right margins when
 * the button's layout params carry margins. All three values are fixed at construction; the
 * two-argument constructor takes the margin from a dimension resource. Nothing happens when the
 * popup view or the button is missing.
 */
package com.kwai.library.widget.popup.dialog.adjust;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.kwai.library.widget.popup.R;
import com.kwai.library.widget.popup.dialog.KSDialog;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.velbeno.gifshow.util.CommonUtil;

/**
 * 定制positive的颜色和背景
 */
@API(level = APIAccessLevel.PUBLIC)
public class AdjustPositiveStyle implements AdjustStyle<KSDialog> {
    /**
     * Passed to setBackgroundResource, where 0 removes the background.
     */
    @DrawableRes
    public int mBackground;
    @ColorRes
    public int mTextColor;
    /**
     * Pixel margin written to both the left and the right side.
     */
    public int mLeftRightMargin;

    public AdjustPositiveStyle(@DrawableRes int background, @ColorRes int textColor) {
        // Resolved through CommonUtil.dimen once, when the object is built, not at apply time.
        this(background, textColor, CommonUtil.dimen(R.dimen.widget_bottom_dialog_button_left_right_margin));
    }

    public AdjustPositiveStyle(@DrawableRes int background, @ColorRes int textColor, int leftRightMargin) {
        if (PatchProxy.applyVoidIntIntInt(AdjustPositiveStyle.class, "1", this, background, textColor, leftRightMargin)) {
            return;
        }
        mBackground = background;
        mTextColor = textColor;
        mLeftRightMargin = leftRightMargin;
    }

    @Override
    public void apply(@NonNull KSDialog dialog) {
        if (PatchProxy.applyVoidOneRefs(dialog, this, AdjustPositiveStyle.class, "2")) {
            return;
        }

        View popupView = dialog.getPopupView();
        if (popupView == null) {
            return;
        }

        TextView positive = popupView.findViewById(R.id.positive);
        if (positive == null) {
            return;
        }

        positive.setTextColor(CommonUtil.color(mTextColor));
        positive.setBackgroundResource(mBackground);

        // Without margin params the margins are skipped, but the color and background above are
        // already applied.
        if (positive.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) positive.getLayoutParams();
            marginLayoutParams.leftMargin = marginLayoutParams.rightMargin = mLeftRightMargin;
            // Set again so the parent lays the button out with the new margins.
            positive.setLayoutParams(marginLayoutParams);
        }
    }
}
