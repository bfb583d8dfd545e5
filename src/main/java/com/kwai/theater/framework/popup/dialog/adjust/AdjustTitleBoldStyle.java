/*
 * Makes a dialog's title look bold by turning on the fake-bold flag of the title TextView's paint;
 * nothing happens when the dialog has no popup view or the popup has no title view.
 */
package com.kwai.theater.framework.popup.dialog.adjust;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.popup.R;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.dialog.KSDialog;

@API(level = APIAccessLevel.PUBLIC)
public class AdjustTitleBoldStyle implements AdjustStyle<KSDialog> {

    @Override
    public void apply(@NonNull KSDialog builder) {
        if (PatchProxy.applyVoidOneRefs(builder, this, AdjustTitleBoldStyle.class, "1")) {
            return;
        }
        View popupView = builder.getPopupView();
        if (popupView == null) {
            return;
        }
        TextView titleView = popupView.findViewById(R.id.title);
        if (titleView != null) {
            // Fake bold thickens the strokes at draw time on the current typeface, so no bold font
            // file is needed.
            titleView.getPaint().setFakeBoldText(true);
        }
    }
}
