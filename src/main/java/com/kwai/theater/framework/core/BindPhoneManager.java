package com.kwai.theater.framework.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the outcome of the bind-phone page (BindPhonePresenter) to whoever asked for it
 * (PluginPageService.showBindPhoneDialog registers a listener before opening the page).
 */
public class BindPhoneManager {
    public interface OnBindPhoneListener {
        void onSuccess();

        void onFailed(String reason);
    }

    private static final BindPhoneManager INSTANCE = new BindPhoneManager();

    private final List<OnBindPhoneListener> mListeners = new CopyOnWriteArrayList<>();

    public static BindPhoneManager getInstance() {
        return INSTANCE;
    }

    public void registerBindPhoneListener(OnBindPhoneListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterBindPhoneListener(OnBindPhoneListener listener) {
        mListeners.remove(listener);
    }

    public void notifyBindPhoneSuccess() {
        for (OnBindPhoneListener listener : mListeners) {
            listener.onSuccess();
        }
    }

    public void notifyBindPhoneFailed(String reason) {
        for (OnBindPhoneListener listener : mListeners) {
            listener.onFailed(reason);
        }
    }
}
