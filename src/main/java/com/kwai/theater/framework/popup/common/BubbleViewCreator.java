package com.kwai.theater.framework.popup.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Makes a bubble's (or a popup's) view with its {@link PopupController} in hand
 * ({@code BubblePopupBuilder.setViewCreator}): the view-state callback of the popup, under the
 * names its implementers use.
 */
public interface BubbleViewCreator extends PopupInterface.OnViewStateCallback {

    @NonNull
    View createView(@NonNull PopupController popupController, @NonNull LayoutInflater inflater,
            @NonNull ViewGroup container, @Nullable Bundle savedInstanceState);

    /** The popup is dismissed and its view removed. */
    default void onDestroyView(@NonNull PopupController popupController) {
    }

    @NonNull
    @Override
    default View onCreateView(@NonNull Popup popup, @NonNull LayoutInflater inflater,
            @NonNull ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView((PopupController) popup, inflater, container, savedInstanceState);
    }

    @Override
    default void onDestroyView(@NonNull Popup popup) {
        onDestroyView((PopupController) popup);
    }
}
