/*
 * Recolors the dialog's R.id.close icon. It loads the widget_popup_bottom_style_close drawable,
 * tints a mutated wrapper of it with the color from mCloseIconColorResId, and sets that as the
 * image. Whatever image the icon had before is replaced. It returns without change when the popup
 * view, the icon or the drawable is missing.
 */
package com.kwai.library.widget.popup.dialog.adjust;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.kwai.library.widget.popup.R;
import com.kwai.library.widget.popup.dialog.KSDialog;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.velbeno.gifshow.util.CommonUtil;

/**
 * 调整CloseIcon的颜色
 */
@API(level = APIAccessLevel.PUBLIC)
public class AdjustCloseIconStyle implements AdjustStyle<KSDialog> {
    /**
     * A color resource id, not a color value. It is resolved through CommonUtil.color only when
     * apply runs.
     */
    @ColorRes
    public int mCloseIconColorResId;

    public AdjustCloseIconStyle(@ColorRes int closeIconColorResId) {
        if (PatchProxy.applyVoidInt(AdjustCloseIconStyle.class, "1", this, closeIconColorResId)) {
            return;
        }

        mCloseIconColorResId = closeIconColorResId;

    }

    @Override
    public void apply(@NonNull KSDialog dialog) {
        if (PatchProxy.applyVoidOneRefs(dialog, this, AdjustCloseIconStyle.class, "2")) {
            return;
        }

        View popupView = dialog.getPopupView();
        if (popupView == null) {
            return;
        }
        ImageView closeIcon = popupView.findViewById(R.id.close);
        if (closeIcon == null) {
            return;
        }

        // This fixed drawable is always loaded, so the icon's current image is replaced, not
        // tinted.
        Drawable closeIconDrawable = ContextCompat.getDrawable(closeIcon.getContext(), R.drawable.widget_popup_bottom_style_close);
        if (closeIconDrawable == null) {
            return;
        }

        // Mutate gives this drawable its own state so the tint does not reach other drawables
        // loaded from the same resource. The DrawableCompat wrapper lets setTint work across API
        // levels.
        Drawable wrapped = DrawableCompat.wrap(closeIconDrawable).mutate();
        DrawableCompat.setTint(wrapped, CommonUtil.color(mCloseIconColorResId));
        closeIcon.setImageDrawable(wrapped);
    }
}
