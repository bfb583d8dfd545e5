/*
 * Receives clicks from KwaiSnackBar, which dismisses itself first, with separate callbacks for the
 * close icon and the action button.
 */
package com.kwai.library.widget.popup.snackbar;

import android.view.View;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

@API(level = APIAccessLevel.PUBLIC)
public interface SnackBarButtonInterface {

    void onSnackBarCloseClick(View view);
    void onSnackBarButtonClick(View view);
}
