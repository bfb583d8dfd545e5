package com.kwai.library.widget.popup.snackbar;

import android.view.View;

import com.smile.gifshow.annotation.api.annotation.API;
import com.smile.gifshow.annotation.api.annotation.APIAccessLevel;

/**
 * Callbacks for the snack bar's close icon and action button; the view passed in is the one that
 * was tapped.
 */
@API(level = APIAccessLevel.PUBLIC)
public interface SnackBarButtonInterface {

    void onSnackBarCloseClick(View view);
    void onSnackBarButtonClick(View view);
}
