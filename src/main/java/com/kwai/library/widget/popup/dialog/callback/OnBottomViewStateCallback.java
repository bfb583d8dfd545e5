/*
 * Supplies the view for a bottom dialog from one layout resource: onCreateView wraps the inflated
 * layout in a new FrameLayout and tags it with the shared bottom animation view id, and
 * onDestroyView hands teardown to PopupStateHelper.
 */
package com.kwai.library.widget.popup.dialog.callback;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.library.widget.popup.R;
import com.kwai.library.widget.popup.common.Popup;
import com.kwai.library.widget.popup.common.PopupInterface;
import com.kwai.library.widget.popup.common.PopupStateHelper;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

/**
 * Inflate a layout xml from given layout id as a bottom dialog;
 * the root background is the popup background, or a translucent black if none is set.
 */
@API(level = APIAccessLevel.PUBLIC)
public class OnBottomViewStateCallback implements PopupInterface.OnViewStateCallback {
    @LayoutRes
    private int mLayoutId;

    public OnBottomViewStateCallback(@LayoutRes int layoutId) {
        mLayoutId = layoutId;
    }

    @Override
    @NonNull
    public View onCreateView(@NonNull Popup popup, @NonNull LayoutInflater inflater,
                             @NonNull ViewGroup parent, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(parent.getContext());
        // attachToRoot is false, so parent only lends its layout params; the layout's root element
        // must be a ViewGroup or this cast throws ClassCastException.
        ViewGroup bottomAnimView = (ViewGroup) inflater.inflate(mLayoutId, parent, false);
        // KwaiSheet passes this same id to setPopupAnimViewId, so the id set here matches the view
        // the popup is told to animate.
        bottomAnimView.setId(R.id.widget_popup_bottom_anim_view);
        root.addView(bottomAnimView);

        // Clearing the container's background leaves root's drawable as the only backdrop behind
        // the sheet.
        parent.setBackground(null);
        if (popup.getPopupBackground() != null) {
            root.setBackground(popup.getPopupBackground());
        } else {
            ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
            // 76 out of 255 gives roughly 30% opacity.
            colorDrawable.setAlpha(76);
            root.setBackground(colorDrawable);
        }
        return root;
    }

    @Override
    public void onDestroyView(Popup popup) {
        PopupStateHelper.onDestroyView(this, popup);
    }
}
