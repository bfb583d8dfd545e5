package com.velbeno.gifshow.log.utils;

import android.app.Activity;

/** Activity helpers of the page records. */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** The id under which the activity stacks keep an activity: its identity, fixed for its life. */
    public static int getActivityId(Activity activity) {
        return System.identityHashCode(activity);
    }
}
