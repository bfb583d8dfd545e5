/*
 * Adjusts the bottom padding of a dialog's title according to whether the dialog has content text
 * and how many lines the title spans; the left, top and right padding are kept as they are.
 */
package com.kwai.theater.framework.popup.dialog.adjust;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.popup.R;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.common.WidgetUtils;
import com.kwai.theater.framework.popup.dialog.KSDialog;

@API(level = APIAccessLevel.PUBLIC)
public class AdjustTitleLayout implements AdjustStyle<KSDialog> {

    @Override
    public void apply(@NonNull KSDialog dialog) {
        if (PatchProxy.applyVoidOneRefs(dialog, this, AdjustTitleLayout.class, "1")) {
            return;
        }
        KSDialog.Builder builder = dialog.getBuilder();
        View popupView = dialog.getPopupView();
        TextView titleTextView = popupView.findViewById(R.id.title);
        if (titleTextView != null) {
            // With no content text the bottom padding drops to 0; with content and a wrapped title
            // it comes from the multi-line dimension resource; with content and a one-line title
            // the padding is left unchanged.
            if (TextUtils.isEmpty(builder.getContentText())) {
                titleTextView.setPadding(titleTextView.getPaddingLeft(), titleTextView.getPaddingTop(), titleTextView.getPaddingRight(), 0);
            } else if (titleTextView.getLineCount() > 1) {
                titleTextView.setPadding(titleTextView.getPaddingLeft(), titleTextView.getPaddingTop(), titleTextView.getPaddingRight(), WidgetUtils.getDimensionPixelSize(R.dimen.dialog_title_multi_line_padding_bottom));
            }
        }
    }
}
