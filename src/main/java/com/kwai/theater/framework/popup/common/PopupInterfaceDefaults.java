package com.kwai.theater.framework.popup.common;

import androidx.annotation.NonNull;

/**
 * The default visibility callbacks of {@link PopupInterface.OnVisibilityListener}, for the
 * listeners that hand a callback they don't handle back to the interface's default: each does
 * what the interface's default does, nothing.
 */
public final class PopupInterfaceDefaults {
    private PopupInterfaceDefaults() {
    }

    public static void onPending(PopupInterface.OnVisibilityListener listener, @NonNull Popup popup) {
    }

    public static void onShow(PopupInterface.OnVisibilityListener listener, @NonNull Popup popup) {
    }

    public static void onShowAfterAnim(PopupInterface.OnVisibilityListener listener, @NonNull Popup popup) {
    }

    public static void onDismissBeforeAnim(PopupInterface.OnVisibilityListener listener, @NonNull Popup popup, int dismissType) {
    }

    public static void onDismiss(PopupInterface.OnVisibilityListener listener, @NonNull Popup popup, int dismissType) {
    }

    public static void onDiscard(PopupInterface.OnVisibilityListener listener, @NonNull Popup popup) {
    }
}
