/*
 * Answers logging configuration queries with fixed values that ignore the configuration passed in:
 * logging reports enabled, while event blocking, immediate upload, encryption and batching all
 * report off.
 */
package app.log.helpers;

import androidx.annotation.NonNull;

import com.kuaishou.client.log.packages.nano.ClientLog;
import com.velbeno.gifshow.log.LogConfiguration;
import com.velbeno.gifshow.log.upload.LogImmediatelyUploader;

public final class LogConfigHelper {

    public static boolean isReportEventBlocked(LogConfiguration logConfiguration, @NonNull ClientLog.ReportEvent reportEvent) {
        return false;
    }

    public static boolean isLogEnabled(LogConfiguration logConfiguration) {
        return true;
    }

    public static boolean isImmediateUploadEnabled(LogConfiguration logConfiguration) {
        return false;
    }

    /**
     * Returns null for any argument; isImmediateUploadEnabled returns false, so a caller that
     * checks it first never asks for this uploader.
     */
    public static LogImmediatelyUploader getImmediateUploader(LogConfiguration logConfiguration) {
        return null;
    }

    public static boolean isLogEncryptionEnabled(LogConfiguration logConfiguration) {
        return false;
    }

    public static boolean isLogBatchEnabled(LogConfiguration logConfiguration) {
        return false;
    }
}
