/*
 * Callback that receives the Toast whose window add failed with a bad window token.
 */
package com.kwai.theater.framework.core.utils.toast;

import android.widget.Toast;

import androidx.annotation.NonNull;

public interface BadTokenListener   {
    void onBadTokenCaught(@NonNull Toast toast);
}
