/*
 * Static entry points that pass a popup's create, show, dismiss and destroy events, with or
 * without a position index, for a visibility listener. Every body is empty, so neither argument is
 * read, and a null listener is accepted.
 */
package com.kwai.library.widget.popup.common;

import androidx.annotation.NonNull;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

/**
 * No-op hooks for popup visibility changes of an OnVisibilityListener.
 */
public final class PopupVisibilityDispatcher {

    public static void dispatchShow(PopupInterface.OnVisibilityListener listener, @NonNull Popup popup) {}

    /**
     * The index variants add an int position, which is ignored like every other argument.
     */
    public static void dispatchShowAt(PopupInterface.OnVisibilityListener listener, @NonNull Popup popup, int index) {}

    public static void dispatchDismissAt(PopupInterface.OnVisibilityListener listener, @NonNull Popup popup, int index) {}

    public static void dispatchDismiss(PopupInterface.OnVisibilityListener listener, @NonNull Popup popup) {}

    public static void dispatchCreate(PopupInterface.OnVisibilityListener listener, @NonNull Popup popup) {}

    public static void dispatchDestroy(PopupInterface.OnVisibilityListener listener, @NonNull Popup popup) {}
}
