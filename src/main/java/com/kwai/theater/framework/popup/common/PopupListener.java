package com.kwai.theater.framework.popup.common;

import androidx.annotation.NonNull;

/**
 * Told of a popup's life through its {@link PopupController}: queued (pending) or dropped
 * (discarded) before it shows, shown, and dismissed with a reason. Every step is optional.
 * {@code PopupBuilder.setPopupListener}/{@code addPopupListener} hand it the steps of the
 * popup's {@link PopupInterface.OnVisibilityListener} and its cancel.
 */
public interface PopupListener {

    /** The popup waits in its activity's queue behind a shown one. */
    default void onPending(@NonNull PopupController popupController) {
    }

    /** The popup was dropped without showing. */
    default void onDiscard(@NonNull PopupController popupController) {
    }

    /** The popup starts to show (before its in animation). */
    default void onStartShow(@NonNull PopupController popupController) {
    }

    /** The popup shows. */
    default void onShow(@NonNull PopupController popupController) {
    }

    /** The popup starts to go (before its out animation), with the dismiss reason. */
    default void onStartDismiss(@NonNull PopupController popupController, int reason) {
    }

    /** The popup is gone, with the dismiss reason. */
    default void onDismiss(@NonNull PopupController popupController, int reason) {
    }

    /** The user cancelled the popup (back key or a touch outside), with the cancel reason. */
    default void onCancel(@NonNull PopupController popupController, int reason) {
    }

    /** The popup shows (the name the welfare popups use). */
    default void onPopupShow(@NonNull PopupController popupController) {
    }

    /** The popup is gone (the name the welfare popups use), with the dismiss reason. */
    default void onPopupDismiss(@NonNull PopupController popupController, int reason) {
    }
}
