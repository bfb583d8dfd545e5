package com.kwai.theater.framework.popup.toast.style;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.kwai.theater.framework.popup.R;
import com.kwai.theater.framework.popup.dialog.adjust.AdjustStyle;
import com.kwai.theater.framework.popup.toast.KSToast;

/**
 * A toast in a caller's style: the style's background goes on the toast's view, and its text
 * colour and size on the toast's text.
 */
public class KSToastCustomerStyle implements AdjustStyle<KSToast> {
    private static final int[] ATTRS = {
            android.R.attr.background, android.R.attr.textColor, android.R.attr.textSize};

    @StyleRes
    private final int mStyleResId;

    public KSToastCustomerStyle(@StyleRes int styleResId) {
        mStyleResId = styleResId;
    }

    @Override
    public void apply(@NonNull KSToast target) {
        View view = target.getView();
        TypedArray array = view.getContext().obtainStyledAttributes(mStyleResId, ATTRS);
        try {
            Drawable background = array.getDrawable(0);
            if (background != null) {
                view.setBackground(background);
            }
            TextView textView = view.findViewById(R.id.toast_text);
            if (textView == null) {
                return;
            }
            if (array.hasValue(1)) {
                textView.setTextColor(array.getColorStateList(1));
            }
            if (array.hasValue(2)) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimensionPixelSize(2, 0));
            }
        } finally {
            array.recycle();
        }
    }
}
