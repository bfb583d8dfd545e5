/*
 * Static hook that takes a snack bar button callback and the view that was clicked.
 */
package com.kwai.library.widget.popup.snackbar;

import android.view.View;

public final class ConnectionWaiter {
    public static void handleButtonEvent(SnackBarButtonInterface snackBarButtonInterface, View v) {
    }

}
