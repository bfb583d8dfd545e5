/*
 * Offers a static bind entry point taking a button callback and view.
 */
package com.kwai.theater.framework.popup.snackbar;

import android.view.View;

public final class SnackBarButtonBinder {
    public static void bind(SnackBarButtonInterface snackBarButtonInterface, View view) {}
}
