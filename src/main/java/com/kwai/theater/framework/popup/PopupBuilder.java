package com.kwai.theater.framework.popup;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupController;
import com.kwai.theater.framework.popup.common.PopupListener;
import com.kwai.theater.framework.popup.common.PopupViewListener;
import com.kwai.theater.framework.popup.dialog.PopupDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The builder of the screens' own popups, named by the popup's id: a {@link KwaiDialogBuilder}
 * (so it shows through the popup queue and takes the dialog styles) that makes a
 * {@link PopupDialog}. Its view comes from a {@link PopupViewListener} (or a dialog style), and
 * its {@link PopupListener}s hear the popup's steps: pending, start of show, shown, start of
 * dismiss, dismissed with the reason, cancelled, discarded.
 */
public class PopupBuilder extends PopupDialog.PopupDialogBuilder<PopupBuilder> {
    private final List<PopupListener> mPopupListeners = new ArrayList<>();
    @Nullable
    private PopupController mPopup;

    public PopupBuilder(@NonNull Activity activity, @Nullable String popupId) {
        super(activity, popupId);
    }

    /** The popup's only listener (drops those added before). */
    public PopupBuilder setPopupListener(@Nullable PopupListener listener) {
        mPopupListeners.clear();
        if (listener != null) {
            mPopupListeners.add(listener);
        }
        return this;
    }

    public PopupBuilder addPopupListener(@NonNull PopupListener listener) {
        mPopupListeners.add(listener);
        return this;
    }

    public PopupBuilder setViewListener(@NonNull PopupViewListener listener) {
        setOnViewStateCallback(listener);
        return this;
    }

    /** The popup this builder made last, null before it is built. */
    @Nullable
    public PopupController getPopup() {
        return mPopup;
    }

    @NonNull
    @Override
    public <T extends Popup> T build() {
        if (!(mOnVisibilityListener instanceof PopupListenerDispatcher)) {
            PopupListenerDispatcher dispatcher =
                    new PopupListenerDispatcher(mPopupListeners, mOnVisibilityListener, mOnCancelListener);
            mOnVisibilityListener = dispatcher;
            mOnCancelListener = dispatcher;
        }
        T popup = super.build();
        mPopup = (PopupController) popup;
        return popup;
    }
}
