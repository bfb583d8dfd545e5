/*
 * Groups static notification entry points, one per popup lifecycle or visibility event: create,
 * show, show after animation, dismiss, destroy, and show or dismiss paired with an int enqueued or
 * dequeued value. Each takes a listener that carries no nullness annotation plus a popup marked
 * non-null. None of them returns a value or keeps state between calls.
 */
package com.kwai.theater.framework.popup.common;

import androidx.annotation.NonNull;

public final class PopupVisibilityNotifier {
    public static void notifyPopupShowAt(
            PopupInterface.OnVisibilityListener onVisibilityListener,
            @NonNull Popup popup,
            int enqueued) {
    }

    public static void notifyPopupDismissAt(
            PopupInterface.OnVisibilityListener onVisibilityListener,
            @NonNull Popup popup,
            int dequeued) {
    }

    public static void notifyPopupShow(
            PopupInterface.OnVisibilityListener onVisibilityListener,
            @NonNull Popup popup) {
    }

    public static void notifyPopupShowAfterAnim(
            PopupInterface.OnVisibilityListener onVisibilityListener,
            @NonNull Popup popup) {
    }

    public static void notifyPopupDismiss(
            PopupInterface.OnVisibilityListener onVisibilityListener,
            @NonNull Popup popup) {
    }

    public static void notifyPopupCreate(
            PopupInterface.OnVisibilityListener onVisibilityListener,
            @NonNull Popup popup) {
    }

    public static void notifyPopupDestroy(
            PopupInterface.OnVisibilityListener onVisibilityListener,
            @NonNull Popup popup) {
    }
}
