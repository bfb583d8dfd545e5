package com.kwai.theater.framework.popup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupController;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.common.PopupListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a popup's steps to its builder's {@link PopupListener}s ({@link PopupBuilder},
 * {@link BubblePopupBuilder}), after the visibility listener and cancel listener that the builder
 * was given otherwise: queued, start of show (before the in animation), shown (after it), start of
 * dismiss, dismissed, cancelled, discarded.
 */
final class PopupListenerDispatcher implements PopupInterface.OnVisibilityListener, Popup.OnCancelListener {
    /** The builder's listener list: listeners added after the build are heard too. */
    private final List<PopupListener> mPopupListeners;
    @Nullable
    private final PopupInterface.OnVisibilityListener mNext;
    @Nullable
    private final Popup.OnCancelListener mNextCancel;

    PopupListenerDispatcher(@NonNull List<PopupListener> popupListeners,
            @Nullable PopupInterface.OnVisibilityListener next, @Nullable Popup.OnCancelListener nextCancel) {
        mPopupListeners = popupListeners;
        mNext = next;
        mNextCancel = nextCancel;
    }

    private List<PopupListener> listeners() {
        return new ArrayList<>(mPopupListeners);
    }

    @Override
    public void onPending(@NonNull Popup popup) {
        if (mNext != null) {
            mNext.onPending(popup);
        }
        for (PopupListener listener : listeners()) {
            listener.onPending((PopupController) popup);
        }
    }

    @Override
    public void onShow(@NonNull Popup popup) {
        if (mNext != null) {
            mNext.onShow(popup);
        }
        for (PopupListener listener : listeners()) {
            listener.onStartShow((PopupController) popup);
        }
    }

    @Override
    public void onShowAfterAnim(@NonNull Popup popup) {
        if (mNext != null) {
            mNext.onShowAfterAnim(popup);
        }
        for (PopupListener listener : listeners()) {
            listener.onShow((PopupController) popup);
            listener.onPopupShow((PopupController) popup);
        }
    }

    @Override
    public void onDismissBeforeAnim(@NonNull Popup popup, int dismissType) {
        if (mNext != null) {
            mNext.onDismissBeforeAnim(popup, dismissType);
        }
        for (PopupListener listener : listeners()) {
            listener.onStartDismiss((PopupController) popup, dismissType);
        }
    }

    @Override
    public void onDismiss(@NonNull Popup popup, int dismissType) {
        if (mNext != null) {
            mNext.onDismiss(popup, dismissType);
        }
        for (PopupListener listener : listeners()) {
            listener.onDismiss((PopupController) popup, dismissType);
            listener.onPopupDismiss((PopupController) popup, dismissType);
        }
    }

    @Override
    public void onDiscard(@NonNull Popup popup) {
        if (mNext != null) {
            mNext.onDiscard(popup);
        }
        for (PopupListener listener : listeners()) {
            listener.onDiscard((PopupController) popup);
        }
    }

    @Override
    public void onCancel(Popup popup, int cancelType) {
        if (mNextCancel != null) {
            mNextCancel.onCancel(popup, cancelType);
        }
        for (PopupListener listener : listeners()) {
            listener.onCancel((PopupController) popup, cancelType);
        }
    }
}
