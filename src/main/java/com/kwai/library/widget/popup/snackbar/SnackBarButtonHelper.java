/*
 * Uninstantiable-by-convention final helper exposing one static method taking a button interface
 * and view.
 */
package com.kwai.library.widget.popup.snackbar;

import android.view.View;

public final class SnackBarButtonHelper {

    /**
     * The body is empty, so calling it changes neither argument.
     */
    public static void attachButton(SnackBarButtonInterface snackBarButtonInterface, View view) {
    }
}
