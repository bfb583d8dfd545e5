/*
 * Enlarges the touch area of the dialog's close icon by a fixed number of pixels on every side.
 * After the icon's layout it takes the icon's hit rectangle, grows it by mHotspot, and installs a
 * TouchDelegate on the icon's parent. Touches inside that wider box are then routed to the icon.
 */
package com.kwai.theater.framework.popup.dialog.adjust;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.popup.R;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.dialog.KSDialog;
import com.kwai.theater.utility.ViewUtils;

@API(level = APIAccessLevel.PUBLIC)
public class AdjustCloseIconHotspotStyle implements AdjustStyle<KSDialog> {

    /**
     * Pixels added to each side of the close icon's hit rectangle. It is read when the layout
     * callback runs, not when apply is called.
     */
    public int mHotspot;

    public AdjustCloseIconHotspotStyle() {
        // The default amount comes from the widget_popup_close_icon_hotspot dimension, resolved
        // through the context from ServiceProvider.
        this(ViewUtils.dimen(ServiceProvider.getContext(), R.dimen.widget_popup_close_icon_hotspot));
    }

    public AdjustCloseIconHotspotStyle(int hotspot) {
        if (PatchProxy.applyVoidInt(AdjustCloseIconHotspotStyle.class, "1", this, hotspot)) {
            return;
        }
        this.mHotspot = hotspot;
    }

    @Override
    public void apply(@NonNull KSDialog target) {
        if (PatchProxy.applyVoidOneRefs(target, this, AdjustCloseIconHotspotStyle.class, "2")) {
            return;
        }
        View popupView = target.getPopupView();
        if (popupView == null) {
            return;
        }

        final ImageView imageView = popupView.findViewById(R.id.close);
        if (imageView == null) {
            return;
        }

        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Rect rect = new Rect();
                // getHitRect gives the icon's bounds in its parent's coordinates, which is the
                // space the parent's TouchDelegate works in.
                imageView.getHitRect(rect);
                // Example: a 48x48 icon at left 900, top 20 with mHotspot 16 gives a rect from
                // 884,4 to 964,84, an 80x80 target.
                rect.right += mHotspot;
                rect.left -= mHotspot;
                rect.top -= mHotspot;
                rect.bottom += mHotspot;
                ((View) imageView.getParent()).setTouchDelegate(new TouchDelegate(rect, imageView));
            }
        });
    }
}
