/*
 * Declares what the reader core asks of its host app: a custom view toast, a plain text toast, a
 * login check, and an optional typeface that may be null.
 */
package com.kuaishou.athena.reader_core.delegate;

import android.graphics.Typeface;
import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OnAppDelegate {
    void showCustomToast(@NotNull View view, int width, int height, int toastGravity, int duration);

    void showToast(@NotNull String text);
    boolean isLogin();

    @Nullable
    Typeface getTypeFace();
}
