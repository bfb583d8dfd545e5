/*
 * Builds a popup's view from a caller-supplied layout: the inflated layout is wrapped in a new
 * FrameLayout and tagged with the bottom animation id, and the wrapper takes over the background
 * from the parent, using the popup's own background or else a translucent black scrim.
 */
package com.kwai.theater.framework.popup.dialog.callback;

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

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.popup.R;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

@API(level = APIAccessLevel.PUBLIC)
public class OnBottomViewStateCallback implements PopupInterface.OnViewStateCallback {
    /**
     * Layout resource inflated on each onCreateView; its root must be a ViewGroup because of the
     * cast there.
     */
    @LayoutRes
    private int mLayoutId;

    public OnBottomViewStateCallback(@LayoutRes int layoutId) {
        if (PatchProxy.applyVoidInt(OnBottomViewStateCallback.class, "1", this, layoutId)) {
            return;
        }
        this.mLayoutId = layoutId;
    }

    @NonNull
    @Override
    public View onCreateView(
            @NonNull Popup builder,
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent,
            @Nullable Bundle savedInstanceState) {
        Object result = PatchProxy.applyFourRefs(builder, inflater, parent, savedInstanceState, this, OnBottomViewStateCallback.class, "2");
        if (result != PatchProxyResult.class) {
            return (View) result;
        }
        FrameLayout rootView = new FrameLayout(parent.getContext());
        // Inflating with attachToRoot false gives the view layout params from the parent without
        // adding it to the parent, so the FrameLayout can become its parent instead.
        ViewGroup container = (ViewGroup) inflater.inflate(mLayoutId, parent, false);
        // The inflated root gets this id whatever id the layout gave it, so a lookup of
        // widget_popup_bottom_anim_view returns this container.
        container.setId(R.id.widget_popup_bottom_anim_view);
        rootView.addView(container);

        parent.setBackground(null);
        if (builder.getPopupBackground() != null) {
            rootView.setBackground(builder.getPopupBackground());
        } else {
            ColorDrawable background = new ColorDrawable(Color.BLACK);
            // 0.3 * 255 is 76.5, and the int cast truncates it to an alpha of 76 out of 255.
            background.setAlpha((int) (0.3 * 255));
            rootView.setBackground(background);
        }
        return rootView;
    }

    @Override
    public void onDestroyView(Popup builder) {
        PopupInterface.OnViewStateCallback.super.onDestroyView(builder);
    }
}
