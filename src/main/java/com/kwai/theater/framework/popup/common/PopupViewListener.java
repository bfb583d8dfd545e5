package com.kwai.theater.framework.popup.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Makes a popup's view from a layout ({@code PopupBuilder.setViewListener}): inflates
 * {@link #getLayoutId()} into the popup's layer, hands the view to {@link #onViewCreated} to be
 * bound, and tells {@link #onViewDestroyed} when the popup is gone.
 */
public abstract class PopupViewListener implements PopupInterface.OnViewStateCallback {

    @LayoutRes
    public abstract int getLayoutId();

    /** The view is inflated, before the popup shows. */
    public void onViewCreated(@NonNull PopupController popupController, @NonNull View view) {
    }

    /** The popup is dismissed and its view removed. */
    public void onViewDestroyed(@NonNull PopupController popupController) {
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull Popup popup, @NonNull LayoutInflater inflater,
            @NonNull ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        onViewCreated((PopupController) popup, view);
        return view;
    }

    @Override
    public void onDestroyView(@NonNull Popup popup) {
        onViewDestroyed((PopupController) popup);
    }
}
