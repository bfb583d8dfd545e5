package com.kwai.theater.framework.popup.toast.safe;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

/**
 * Receives the toast when its window add fails on a bad token. Other errors are not reported.
 */
@API(level = APIAccessLevel.PUBLIC)
public interface BadTokenListener {
    /**
     * Called when WindowManager.BadTokenException has been caught
     *
     * @param toast the toast that was going to be shown
     */
    void onBadTokenCaught(@NonNull Toast toast);
}
