package com.kwai.theater.framework.popup;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.kwai.theater.framework.popup.common.IPopupGlobalStateListener;
import com.kwai.theater.framework.popup.common.Popup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners told of every popup of the app that shows, is dismissed or is discarded, whatever
 * activity it stands over (a screen that waits while a dialog covers it registers one).
 */
public final class KwaiPopupGlobalStateManager {
    private static final List<IPopupGlobalStateListener> sListeners = new CopyOnWriteArrayList<>();

    private KwaiPopupGlobalStateManager() {
    }

    public static void addListener(@NonNull IPopupGlobalStateListener listener) {
        if (!sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void removeListener(@NonNull IPopupGlobalStateListener listener) {
        sListeners.remove(listener);
    }

    public static void notifyShow(@NonNull Activity activity, @NonNull Popup popup) {
        for (IPopupGlobalStateListener listener : sListeners) {
            listener.onPopupShow(activity, popup);
        }
    }

    public static void notifyDismiss(@NonNull Activity activity, @NonNull Popup popup) {
        for (IPopupGlobalStateListener listener : sListeners) {
            listener.onPopupDismiss(activity, popup);
        }
    }

    public static void notifyDiscard(@NonNull Activity activity, @NonNull Popup popup) {
        for (IPopupGlobalStateListener listener : sListeners) {
            listener.onPopupDiscard(activity, popup);
        }
    }
}
