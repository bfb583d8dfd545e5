/*
 * Holds one static ObiwanLogger for the "app" module and forwards LogInfo entries to it. init()
 * takes the logger from ObiwanLoggerFactory. addLog() drops null entries and entries that arrive
 * before KwaiLog.sKwaiLogConfig is set, and otherwise relies on init() or initForTest() having
 * assigned mObiwanLogger. initForTest() replaces the logger with an ObiwanLoggerImpl built from
 * the "app" entry of the configured separate-directory list.
 */
package com.kwai.logger.internal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.kwai.logger.KwaiLog;
import com.kwai.logger.LogInfo;
import com.kwai.logger.ObiwanLogger;
import com.kwai.logger.ObiwanLoggerFactory;
import com.kwai.logger.SeparateLogDirectoryConfig;
import com.kwai.logger.io.LogFileManager;
import com.kwai.logger.io.LogFileManagerConfig;
import com.kwai.logger.io.ObiwanLoggerConfig;
import com.kwai.logger.io.ObiwanLoggerImpl;
import com.kwai.robust.PatchProxy;

public class LogService extends Service {
    private static final String APP_MODULE = "app";
    @VisibleForTesting
    public static ObiwanLogger mObiwanLogger;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind to this service.
        return null;
    }

    public static void init() {
        if (PatchProxy.applyVoid(null, LogService.class, "1")) {
            return;
        }
        mObiwanLogger = ObiwanLoggerFactory.getObiwanLogger(APP_MODULE);
    }

    public static void addLog(LogInfo logInfo) {
        if (PatchProxy.applyVoidOneRefs(logInfo, null, LogService.class, "3")) {
            return;
        }
        if (logInfo == null) {
            return;
        }
        // Entries logged before the global KwaiLog config exists are discarded without any trace.
        if (KwaiLog.sKwaiLogConfig == null) {
            return;
        }
        // mObiwanLogger is used without a null check, so init() or initForTest() must have run
        // first.
        mObiwanLogger.addLog(logInfo);
    }

    public static void initForTest(boolean logEncrypt) {
        if (PatchProxy.applyVoidBoolean(LogService.class, "2", null, logEncrypt)) {
            return;
        }
        if (mObiwanLogger != null) {
            ((ObiwanLoggerImpl) mObiwanLogger).mMapTracer.close();
            mObiwanLogger = null;
        }
        SeparateLogDirectoryConfig separateLogDirectoryConfig = null;
        // KwaiLog.sKwaiLogConfig must be set here. The first entry whose module name equals "app"
        // wins. If none matches, the method returns with mObiwanLogger left null.
        for (SeparateLogDirectoryConfig config : KwaiLog.sKwaiLogConfig.getSeparateLogDirectoryConfigList()) {
            if (config.mModuleName.equals(APP_MODULE)) {
                separateLogDirectoryConfig = config;
                break;
            }
        }
        if (separateLogDirectoryConfig == null) {
            return;
        }
        // Only name, capacity and keep period come from the module config. Encryption comes from
        // the logEncrypt parameter, not from the config's mLogEncrypt.
        LogFileManagerConfig.Builder builder = new LogFileManagerConfig.Builder();
        builder.setModuleName(separateLogDirectoryConfig.mModuleName)
                .setFileStorageCapacity(separateLogDirectoryConfig.mFileStorageCapacity)
                .setKeepPeriod(separateLogDirectoryConfig.mKeepPeriod);
        LogFileManager logFileManager = new LogFileManager(builder.build());
        ObiwanLoggerConfig.Builder loggerConfigBuilder = new ObiwanLoggerConfig.Builder();
        loggerConfigBuilder
                .setLogEncrypt(logEncrypt)
                .setLogLevel(KwaiLog.sKwaiLogConfig.getLogLevel())
                .setLogUseSyncMode(KwaiLog.sKwaiLogConfig.getLogUseSyncMode());
        mObiwanLogger = new ObiwanLoggerImpl(loggerConfigBuilder.build(), logFileManager);
    }
}
