/*
 * Static acceptButton hook whose empty body leaves the button interface and view untouched.
 */
package com.kwai.theater.framework.popup.snackbar;

import android.view.View;

public final class SnackBarNoOp {
    // Intentionally does nothing.
    public static void acceptButton(SnackBarButtonInterface buttonInterface, View view) {
    }
}
