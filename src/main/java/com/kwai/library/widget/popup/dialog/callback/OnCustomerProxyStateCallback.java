/*
 * Wraps another view-state callback so that its content sits inside a bottom-sheet container. A
 * new FrameLayout holds the inflated container layout, which is tagged with the bottom animation
 * view id. The wrapped callback then builds its own view with the container's inner
 * fl_container_layout as parent. The root takes the popup background, or black at alpha 76 when
 * the popup has none, and destruction is forwarded unchanged to the wrapped callback.
 */
package com.kwai.library.widget.popup.dialog.callback;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.library.widget.popup.R;
import com.kwai.library.widget.popup.common.Popup;
import com.kwai.library.widget.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

/**
 * Proxy a view(no matter how complex the outside view hierarchy is) to a bottom sheet Dialog.
 */
@Deprecated
@API(level = APIAccessLevel.PUBLIC)
public class OnCustomerProxyStateCallback implements PopupInterface.OnViewStateCallback {
    private PopupInterface.OnViewStateCallback mOnViewStateCallback;

    public OnCustomerProxyStateCallback(PopupInterface.OnViewStateCallback onViewStateCallback) {
        mOnViewStateCallback = onViewStateCallback;
    }

    @Override
    @NonNull
    public View onCreateView(@NonNull Popup popup, @NonNull LayoutInflater inflater,
                             @NonNull ViewGroup parent, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(parent.getContext());
        // Inflated without attaching and then added to root by hand; the container layout's root
        // element must be a ViewGroup for this cast to hold.
        ViewGroup bottomAnimView = (ViewGroup) inflater.inflate(R.layout.bottom_panel_dialog_container_layout, parent, false);
        bottomAnimView.setId(R.id.widget_popup_bottom_anim_view);
        root.addView(bottomAnimView);

        // The wrapped callback is given this inner container as its parent, so any inflation it
        // does gets the container's layout params.
        ViewGroup flContainerLayout = bottomAnimView.findViewById(R.id.fl_container_layout);

        View outsideView = mOnViewStateCallback.onCreateView(popup, inflater,
                flContainerLayout, savedInstanceState);
        // The content view is attached only if the wrapped callback left it unattached; it then
        // goes into flContainerLayout.
        if (outsideView.getParent() == null) {
            flContainerLayout.addView(outsideView);
        }

        // The outer parent's background is removed so that only root's drawable shows behind the
        // container.
        parent.setBackground(null);
        if (popup.getPopupBackground() != null) {
            root.setBackground(popup.getPopupBackground());
        } else {
            ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
            colorDrawable.setAlpha(76);
            root.setBackground(colorDrawable);
        }

        return root;
    }

    @Override
    public void onDestroyView(@NonNull Popup popup) {
        // Teardown goes only to the wrapped callback; the wrapper's single field is that callback,
        // so it has nothing else to release.
        mOnViewStateCallback.onDestroyView(popup);
    }
}
