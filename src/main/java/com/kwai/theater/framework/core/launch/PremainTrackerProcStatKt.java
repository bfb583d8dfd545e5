/*
 * Estimates when the current process started, in milliseconds, from the start time field of
 * /proc/<pid>/stat converted from clock ticks. On API 24 and up it checks that figure against
 * Process.getStartElapsedRealtime and returns an offset system value when the two disagree. Any
 * failure, and API levels below 21, give 0.
 */
package com.kwai.theater.framework.core.launch;

import android.os.Build;
import android.system.Os;
import android.system.OsConstants;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

public final class PremainTrackerProcStatKt {
    private static final int PROCESS_CONFIDENCE_INTERVAL = 3000;
    private static final int PROCESS_ESTIMATED_OFFSET = 150;
    private static final int PROCESS_START_TIME_INDEX = 21;

    public static final long getProcessStartTime() {
        Object result = PatchProxy.apply(null, PremainTrackerProcStatKt.class, "1");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt < 21) {
                return 0L;
            }
            // Integer division: with 100 ticks per second each tick is 10 ms, so a stat value of
            // 12345 becomes 123450.
            long millisPerTick = 1000 / Os.sysconf(OsConstants._SC_CLK_TCK);
            // Fields are split on single spaces; index 21 is the 22nd field, and a shorter list
            // yields "0".
            List statFields = StringsKt.split(FilesKt.readText(new File("/proc/" + android.os.Process.myPid() + "/stat"), StandardCharsets.UTF_8), new String[]{" "}, false, 0);
            // The start time in /proc/<pid>/stat is given in clock ticks
            long statStartTime = Long.parseLong((String) (PROCESS_START_TIME_INDEX <= CollectionsKt.getLastIndex(statFields) ? statFields.get(PROCESS_START_TIME_INDEX) : "0")) * millisPerTick;
            if (sdkInt >= 24) {
                long startElapsedRealtime = android.os.Process.getStartElapsedRealtime();
                // Fall back to an estimate when the stat value is not close to the system value
                if (startElapsedRealtime < statStartTime || startElapsedRealtime - statStartTime > PROCESS_CONFIDENCE_INTERVAL) {
                    return startElapsedRealtime - PROCESS_ESTIMATED_OFFSET;
                }
            }
            return statStartTime;
        } catch (Throwable th) {
            th.printStackTrace();
            return 0L;
        }
    }
}
