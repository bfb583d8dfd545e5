/*
 * Makes the dialog's negative and positive button labels look bold by turning on fake bold in each
 * label's Paint. A button missing from the popup view is skipped, and nothing happens when the
 * dialog has no popup view.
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
public class AdjustButtonBoldStyle implements AdjustStyle<KSDialog> {
    @Override
    public void apply(@NonNull KSDialog target) {
        if (PatchProxy.applyVoidOneRefs(target, this, AdjustButtonBoldStyle.class, "1")) {
            return;
        }
        View popupView = target.getPopupView();
        if (popupView == null) {
            return;
        }
        TextView negative = popupView.findViewById(R.id.negative);
        if (negative != null) {
            // Fake bold thickens the drawn strokes through the Paint instead of switching
            // typeface, so the label keeps its current font.
            negative.getPaint().setFakeBoldText(true);
        }
        TextView positive = popupView.findViewById(R.id.positive);
        if (positive != null) {
            positive.getPaint().setFakeBoldText(true);
        }
    }
}
