package com.kwai.theater.framework.popup.common;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The handle that the popup builders' listeners and callers get for a popup: the {@link Popup}
 * itself (its activity, whether it shows, its id and type, dismissing it), with its view under the
 * name the callers read ({@code controller.view} / {@code getView()}). Every popup that a builder
 * makes is one: {@link Popup.Builder#build()} makes a plain one, dialogs and bubbles extend it.
 */
public class PopupController extends Popup {

    public PopupController(@NonNull Popup.Builder builder) {
        super(builder);
    }

    /** The popup's content view, null before it is shown. */
    @Nullable
    public View getView() {
        return getPopupView();
    }

    /** Dismisses the popup with the given reason (the same codes as {@link #dismiss(int)}). */
    public void dismissWithType(int dismissType) {
        dismiss(dismissType);
    }
}
