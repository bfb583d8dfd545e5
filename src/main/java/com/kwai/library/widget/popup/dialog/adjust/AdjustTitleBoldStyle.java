/*
 * Draws the dialog's R.id.title in fake bold through its Paint, doing nothing when the popup view
 * or the title is absent.
 */
package com.kwai.library.widget.popup.dialog.adjust;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwai.library.widget.popup.R;
import com.kwai.library.widget.popup.dialog.KSDialog;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

/**
 * 加粗title文字
 */
@API(level = APIAccessLevel.PUBLIC)
public class AdjustTitleBoldStyle implements AdjustStyle<KSDialog> {
    @Override
    public void apply(@NonNull KSDialog dialog) {
        if (PatchProxy.applyVoidOneRefs(dialog, this, AdjustTitleBoldStyle.class, "1")) {
            return;
        }
        View popupView = dialog.getPopupView();
        if (popupView == null) {
            return;
        }

        TextView title = popupView.findViewById(R.id.title);
        if (title != null) {
            // The paint is changed in place, so the bold remains for later text set on this view.
            title.getPaint().setFakeBoldText(true);
        }
    }
}
