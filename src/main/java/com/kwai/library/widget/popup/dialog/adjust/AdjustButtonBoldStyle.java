/*
 * Draws the dialog's bottom button labels, R.id.negative and R.id.positive, in fake bold through
 * their Paint. Each button is handled on its own, so a layout that has only one of them still gets
 * it, and nothing happens when the dialog has no popup view.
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
 * 加粗底部按钮的文字
 */
@API(level = APIAccessLevel.PUBLIC)
public class AdjustButtonBoldStyle implements AdjustStyle<KSDialog> {
    @Override
    public void apply(@NonNull KSDialog dialog) {
        if (PatchProxy.applyVoidOneRefs(dialog, this, AdjustButtonBoldStyle.class, "1")) {
            return;
        }
        View popupView = dialog.getPopupView();
        if (popupView == null) {
            return;
        }

        TextView left = popupView.findViewById(R.id.negative);
        if (left != null) {
            // Fake bold thickens the strokes of the current typeface instead of switching to a
            // bold font.
            left.getPaint().setFakeBoldText(true);
        }
        TextView right = popupView.findViewById(R.id.positive);
        if (right != null) {
            right.getPaint().setFakeBoldText(true);
        }
    }
}
