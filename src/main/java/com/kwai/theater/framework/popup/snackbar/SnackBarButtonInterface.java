/*
 * Receives the snackbar's two click events, each delivered after the popup has been dismissed,
 * with the clicked view as argument.
 */
package com.kwai.theater.framework.popup.snackbar;

import android.view.View;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

@API(level = APIAccessLevel.PUBLIC)
public interface SnackBarButtonInterface {
    void onSnackBarButtonClick(View snackbarButtonView);

    void onSnackBarCloseClick(View closeIcon);
}
