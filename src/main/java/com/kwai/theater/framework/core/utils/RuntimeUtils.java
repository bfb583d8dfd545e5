package com.kwai.theater.framework.core.utils;

import com.kwai.theater.framework.core.lifecycle.ActivityContext;

/** Whether the app runs in the foreground (a page of it is started) or in the background. */
public final class RuntimeUtils {
    public static final int STATE_BACKGROUND = 0;
    public static final int STATE_FOREGROUND = 1;

    private RuntimeUtils() {
    }

    public static int getRuntimeState() {
        return ActivityContext.getInstance().isAppOnForeground() ? STATE_FOREGROUND : STATE_BACKGROUND;
    }
}
