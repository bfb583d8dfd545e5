/*
 * Static fallbacks for optional init settings, each ignoring its config argument. The four flags
 * always report false and the stream log and task scheduler getters always return null, so a
 * caller using these values gets no disabled features and no custom logger or scheduler.
 */
package com.kwai.sdk.switchconfig;

import androidx.annotation.Nullable;

import com.kwai.sdk.switchconfig.loggerII.log.IStreamLog;
import com.kwai.sdk.switchconfig.scheduler.ISwitchTaskScheduler;

public final class SwitchInitConfigDefaults {
    public static boolean isAutoStartDisabled(ISwitchInitConfig config) {
        return false;
    }

    public static boolean isMultiProcessDisabled(ISwitchInitConfig config) {
        return false;
    }

    public static boolean isSubsidiaryDisabled(ISwitchInitConfig config) {
        return false;
    }

    public static boolean isPerfDisabled(ISwitchInitConfig config) {
        return false;
    }

    /**
     * Null means no stream log is supplied; callers must handle that case.
     */
    @Nullable
    public static IStreamLog getStreamLog(ISwitchInitConfig config) {
        return null;
    }

    @Nullable
    public static ISwitchTaskScheduler getTaskScheduler(ISwitchInitConfig config) {
        return null;
    }
}
