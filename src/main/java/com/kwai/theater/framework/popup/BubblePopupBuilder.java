package com.kwai.theater.framework.popup;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.framework.popup.common.BubbleViewCreator;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupController;
import com.kwai.theater.framework.popup.common.PopupListener;
import com.kwai.theater.framework.popup.common.id.DIALOG_TYPE;

import java.util.ArrayList;
import java.util.List;

/**
 * The builder of the screens' bubbles: a {@link KwaiBubbleBuilder} whose view comes from a
 * {@link BubbleViewCreator} and whose {@link PopupListener} hears the bubble's steps, as a
 * {@link PopupBuilder}'s does.
 */
public class BubblePopupBuilder extends KwaiBubbleBuilder {
    private final List<PopupListener> mPopupListeners = new ArrayList<>();

    public BubblePopupBuilder(@NonNull Activity activity, @NonNull DIALOG_TYPE dialogType, @Nullable String popupId) {
        super(activity, dialogType, popupId);
    }

    /** The bubble's option (its priority and level), as {@link #setDefaultOption}. */
    public BubblePopupBuilder setBubbleOption(@Nullable KwaiBubbleOption option) {
        setDefaultOption(option);
        return this;
    }

    public BubblePopupBuilder setViewCreator(@NonNull BubbleViewCreator creator) {
        setOnViewStateCallback(creator);
        return this;
    }

    /** The bubble's only listener. */
    public BubblePopupBuilder setPopupListener(@Nullable PopupListener listener) {
        mPopupListeners.clear();
        if (listener != null) {
            mPopupListeners.add(listener);
        }
        return this;
    }

    /** Shows the bubble with the listener as its only one. */
    @NonNull
    public PopupController show(@Nullable PopupListener listener) {
        setPopupListener(listener);
        return show();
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
        return super.build();
    }
}
