/*
 * Enlarges the touch area of the dialog's R.id.close image by the same margin on every side, using
 * a TouchDelegate set on the icon's parent. After a global layout, when the icon's hit rect is
 * known, it grows that rect by mHotspot pixels per edge and removes its listener. Nothing happens
 * when there is no popup view or close view.
 */
package com.kwai.library.widget.popup.dialog.adjust;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.kwai.library.widget.popup.R;
import com.kwai.library.widget.popup.dialog.KSDialog;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.velbeno.gifshow.util.CommonUtil;

/**
 * 扩大CloseIcon的热区
 */
@API(level = APIAccessLevel.PUBLIC)
public class AdjustCloseIconHotspotStyle implements AdjustStyle<KSDialog> {
    /**
     * Pixels added to each edge. It is read only when the layout callback fires, so a change made
     * before then still applies.
     */
    public int mHotspot;

    public AdjustCloseIconHotspotStyle() {
        // Defaults to the widget_popup_close_icon_hotspot dimension resolved through
        // CommonUtil.dimen.
        this(CommonUtil.dimen(R.dimen.widget_popup_close_icon_hotspot));
    }

    public AdjustCloseIconHotspotStyle(int hotspot) {
        if (PatchProxy.applyVoidInt(AdjustCloseIconHotspotStyle.class, "1", this, hotspot)) {
            return;
        }
        mHotspot = hotspot;
    }

    @Override
    public void apply(@NonNull KSDialog dialog) {
        if (PatchProxy.applyVoidOneRefs(dialog, this, AdjustCloseIconHotspotStyle.class, "2")) {
            return;
        }

        View popupView = dialog.getPopupView();
        if (popupView == null) {
            return;
        }

        ImageView closeView = popupView.findViewById(R.id.close);
        if (closeView == null) {
            return;
        }

        closeView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                closeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // A view holds one TouchDelegate, so this replaces any delegate the parent already
                // had.
                Rect bounds = new Rect();
                // Hit rect coordinates are in the parent's space, which is the space the parent's
                // TouchDelegate checks. Example: a 40x40 icon at (100,20) with hotspot 12 becomes
                // (88,8)-(152,72), a 64x64 area.
                closeView.getHitRect(bounds);
                bounds.right += mHotspot;
                bounds.left -= mHotspot;
                bounds.top -= mHotspot;
                bounds.bottom += mHotspot;
                ((View) closeView.getParent()).setTouchDelegate(new TouchDelegate(bounds, closeView));
            }
        });
    }
}
