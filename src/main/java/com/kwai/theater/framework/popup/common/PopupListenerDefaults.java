package com.kwai.theater.framework.popup.common;

import androidx.annotation.NonNull;

/**
 * The default callbacks of {@link PopupListener}, for the listeners that hand a callback they
 * don't handle back to the interface's default: each does what the interface's default does,
 * nothing.
 */
public final class PopupListenerDefaults {
    private PopupListenerDefaults() {
    }

    public static void onPending(PopupListener listener, @NonNull PopupController popupController) {
    }

    public static void onDiscard(PopupListener listener, @NonNull PopupController popupController) {
    }

    public static void onStartShow(PopupListener listener, @NonNull PopupController popupController) {
    }

    public static void onShow(PopupListener listener, @NonNull PopupController popupController) {
    }

    public static void onStartDismiss(PopupListener listener, @NonNull PopupController popupController, int reason) {
    }

    public static void onDismiss(PopupListener listener, @NonNull PopupController popupController, int reason) {
    }

    public static void onCancel(PopupListener listener, @NonNull PopupController popupController, int reason) {
    }

    public static void onPopupShow(PopupListener listener, @NonNull PopupController popupController) {
    }

    public static void onPopupDismiss(PopupListener listener, @NonNull PopupController popupController, int reason) {
    }
}
