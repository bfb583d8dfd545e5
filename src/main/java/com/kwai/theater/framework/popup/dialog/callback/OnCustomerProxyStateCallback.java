/*
 * Wraps another view-state callback inside the standard bottom panel container: it inflates the
 * fixed container layout, lets the wrapped callback build its view into the inner
 * fl_container_layout, and gives the outer FrameLayout the popup background or a translucent black
 * scrim. Destroy calls are forwarded to the same wrapped callback, so it sees both ends of the
 * view's life.
 */
package com.kwai.theater.framework.popup.dialog.callback;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.popup.R;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

@Deprecated
@API(level = APIAccessLevel.PUBLIC)
public class OnCustomerProxyStateCallback implements PopupInterface.OnViewStateCallback {

    /**
     * Wrapped callback set once in the constructor; onCreateView and onDestroyView call it without
     * a null check, so it must not be null.
     */
    private PopupInterface.OnViewStateCallback mOnViewStateCallback;

    public OnCustomerProxyStateCallback(PopupInterface.OnViewStateCallback callback) {
        if (PatchProxy.applyVoidOneRefs(callback, this, OnCustomerProxyStateCallback.class, "1")) {
            return;
        }
        mOnViewStateCallback = callback;
    }

    @NonNull
    @Override
    public View onCreateView(
            @NonNull Popup builder,
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent,
            @Nullable Bundle savedInstanceState) {
        Object apply = PatchProxy.applyFourRefs(builder, inflater, parent, savedInstanceState, this, OnCustomerProxyStateCallback.class, "2");
        if (apply != PatchProxyResult.class) {
            return (View) apply;
        }
        FrameLayout rootView = new FrameLayout(parent.getContext());
        ViewGroup container = (ViewGroup) inflater.inflate(R.layout.bottom_panel_dialog_container_layout, parent, false);
        // Forces the bottom animation id onto the container root, as OnBottomViewStateCallback
        // does for its own layout.
        container.setId(R.id.widget_popup_bottom_anim_view);
        rootView.addView(container);
        ViewGroup fl_container_layout = container.findViewById(R.id.fl_container_layout);
        // The inner callback receives fl_container_layout as its parent, and a view it returns
        // without a parent is added to fl_container_layout. If the returned view is already
        // attached, it is left where it is.
        View customerView = mOnViewStateCallback.onCreateView(builder, inflater, fl_container_layout, savedInstanceState);
        if (customerView.getParent() == null) {
            fl_container_layout.addView(customerView);
        }
        // The parent's own background is cleared so only the root's background, the popup
        // background or the scrim, is drawn behind the panel.
        parent.setBackground(null);
        if (builder.getPopupBackground() != null) {
            rootView.setBackground(builder.getPopupBackground());
        } else {
            ColorDrawable background = new ColorDrawable(Color.BLACK);
            // The alpha is (int) 76.5, that is 76 out of 255.
            background.setAlpha((int) (0.3 * 255));
            rootView.setBackground(background);
        }
        return rootView;
    }

    @Override
    public void onDestroyView(@NonNull Popup builder) {
        if (PatchProxy.applyVoidOneRefs(builder, this, OnCustomerProxyStateCallback.class, "3")) {
            return;
        }
        // Only the wrapped callback is notified; nothing built in onCreateView is torn down by
        // this method.
        mOnViewStateCallback.onDestroyView(builder);
    }
}
