/*
 * Recolors the dialog's close icon. It loads the bottom-style close drawable, tints a mutated copy
 * with the color named by the stored resource id, and sets it on the close ImageView. A missing
 * popup view, close view or drawable each ends the call with no change.
 */
package com.kwai.theater.framework.popup.dialog.adjust;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.popup.R;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.dialog.KSDialog;
import com.kwai.theater.utility.ViewUtils;

@API(level = APIAccessLevel.PUBLIC)
public class AdjustCloseIconStyle implements AdjustStyle<KSDialog> {

    /**
     * A color resource id, not a color value. It is resolved against the close view's context at
     * apply time.
     */
    @ColorRes
    public int mCloseIconColorResId;

    public AdjustCloseIconStyle(@ColorRes int closeIconColorResId) {
        if (PatchProxy.applyVoidInt(AdjustCloseIconStyle.class, "1", this, closeIconColorResId)) {
            return;
        }
        this.mCloseIconColorResId = closeIconColorResId;
    }

    @Override
    public void apply(@NonNull KSDialog target) {
        if (PatchProxy.applyVoidOneRefs(target, this, AdjustCloseIconStyle.class, "2")) {
            return;
        }
        View popupView = target.getPopupView();
        if (popupView == null) {
            return;
        }

        ImageView closeView = popupView.findViewById(R.id.close);
        if (closeView == null) {
            return;
        }

        // The close view's image is replaced with this drawable whatever image the layout gave it,
        // so the tint always applies to this icon.
        Drawable drawable = ContextCompat.getDrawable(closeView.getContext(), R.drawable.widget_popup_bottom_style_close);
        if (drawable == null) {
            return;
        }
        // 设置closeIcon的颜色
        Drawable tintDrawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(tintDrawable, ViewUtils.color(closeView.getContext(), mCloseIconColorResId));
        closeView.setImageDrawable(tintDrawable);
    }
}
