/*
 * Logs the requested transition animations for a non-null activity and applies them with
 * overridePendingTransition; a null activity makes the call do nothing.
 */
package com.kwai.theater.api.component.krn.multitab.utils;

import android.app.Activity;
import android.util.Log;

public class ActivityTransitionUtils {

    public static void applyExitTransition(Activity activity, int enterAnim, int exitAnim) {
        if (activity == null) {
            return;
        }

        Log.d(ActivityTransitionUtils.class.getSimpleName(),
                activity.getClass().getSimpleName() + " default exit enterAnim:" + enterAnim + " exitAnim:" + exitAnim);
        activity.overridePendingTransition(enterAnim, exitAnim);
    }
}
