/*
 * Holds the logger's settings: a process name, a root folder for log files, an optional list of
 * per-module directory configs, an LPS config, a spine handler, a level value and many on/off
 * switches. The constructor fills every field with a default and then stores the two arguments.
 * Callers change the rest through plain setters before handing the object over.
 * ObiwanLoggerFactory reads the getters when it builds a module logger, and KwaiLogModuleBase
 * reads the public mDisableDebugLog field directly on each debug call.
 */
package com.kwai.logger;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwai.logger.lps.LpsConfig;
import com.kwai.logger.lps.SpineHandler;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Kwai log config.
 */
@API(level = APIAccessLevel.PUBLIC)
public final class KwaiLogConfig {

  /**
   * Fallback process name, kept when the constructor gets a null or empty processName.
   */
  private static final String DEFAULT_PRE_TAG = "app";
  private String mProcessName;
  private boolean mEnableLogcat;
  private String mFileRootFolder;
  private SpineHandler mSpineHandler;
  private List<SeparateLogDirectoryConfig> mSeparateLogDirectoryConfigList;
  private LpsConfig mLpsConfig;
  private int mLogLevel;
  private boolean mLogUseSyncMode;
  private boolean mAsyncTraceModel;
  private boolean mEnableLogInfoPool;
  private boolean mDisableObiwanTest;
  private int mLogInfoPoolSize;
  private boolean mUseOptMMapTracer;
  private boolean mHandlerThreadOpt;
  private boolean mEnableCacheTid;
  private boolean mAddLogThreadLockOpt;
  /**
   * Boxed Double. The constructor body sets it to 1.0, and setReportSampleRate stores a primitive,
   * so neither of those paths leaves it null.
   */
  private Double mReportSampleRate;
  private boolean mUseInterceptOpt;
  /**
   * These three flags are public as well as having setters; KwaiLogModuleBase reads
   * mDisableDebugLog straight from the field on every d() call.
   */
  public boolean mDisableCurrentLogQueue;
  public boolean mDisableDebugLog;
  public boolean mDisableInnerLog;

  /**
   * Source-retention annotation that groups level values. Each value is ALL with low bits cleared:
   * 62 drops bit 1, 60 drops bits 1 and 2, and 56 drops bits 1, 2 and 4. These bits match the
   * level numbers KwaiLogModuleBase passes for v (1), d (2) and i (4); the bits for w (8) and e
   * (16) stay set in all four values.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface LogLevel {
    int ALL = 63;

    int ABOVE_VERBOSE = 62;
    int ABOVE_DEBUG = 60;
    int ABOVE_INFO = 56;
  }

  /**
   * KwaiLogConfig constructor
   *
   * @param processName the current process name
   * @param fileRootFolder log files root folder
   */
  public KwaiLogConfig(@NonNull String processName, @NonNull String fileRootFolder) {
    // When PatchProxy reports the constructor as handled, the body is skipped and every field
    // keeps its Java default (null, false, 0), not the defaults below.
    if (PatchProxy.applyVoidTwoRefs(processName, fileRootFolder, this, KwaiLogConfig.class, "1")) {
      return;
    }
    mProcessName = DEFAULT_PRE_TAG;
    mEnableLogcat = true;
    // The default level ALL (63) has every bit from 1 to 32 set.
    mLogLevel = LogLevel.ALL;
    mLogUseSyncMode = false;
    mAsyncTraceModel = false;
    mEnableLogInfoPool = false;
    mDisableObiwanTest = false;
    // Default of 50 for the LogInfo pool size.
    mLogInfoPoolSize = 50;
    mUseOptMMapTracer = false;
    mHandlerThreadOpt = false;
    mEnableCacheTid = false;
    mAddLogThreadLockOpt = false;
    mReportSampleRate = 1.0;
    mUseInterceptOpt = false;
    mDisableCurrentLogQueue = false;
    mDisableDebugLog = false;
    mDisableInnerLog = false;
    // TextUtils.isEmpty treats null and "" alike, so either one keeps "app"; any non-empty name
    // replaces it.
    if (!TextUtils.isEmpty(processName)) {
      mProcessName = processName;
    }
    // Stored as given, with no empty check, unlike the process name.
    mFileRootFolder = fileRootFolder;
  }

  public boolean enableLogcat() {
    return mEnableLogcat;
  }

  public boolean getAddLogThreadLockOpt() {
    return this.mAddLogThreadLockOpt;
  }

  public boolean getAsyncTraceMode() {
    return this.mAsyncTraceModel;
  }

  public boolean getDisableDebugLog() {
    return this.mDisableDebugLog;
  }

  public boolean getDisableInnerLog() {
    return this.mDisableInnerLog;
  }

  public boolean getDisableObiwanTest() {
    return this.mDisableObiwanTest;
  }

  public boolean getEnableCacheTid() {
    return this.mEnableCacheTid;
  }

  public boolean getEnableLogInfoPool() {
    return this.mEnableLogInfoPool;
  }

  public String getFileRootFolder() {
    return mFileRootFolder;
  }

  public boolean getHandlerThreadOpt() {
    return this.mHandlerThreadOpt;
  }

  public int getLogInfoPoolSize() {
    return this.mLogInfoPoolSize;
  }

  public int getLogLevel() {
    return mLogLevel;
  }

  public boolean getLogUseSyncMode() {
    return mLogUseSyncMode;
  }

  public LpsConfig getLpsConfig() {
    return mLpsConfig;
  }

  public String getProcessName() {
    return mProcessName;
  }

  public Double getReportSampleRate() {
    return this.mReportSampleRate;
  }

  public List<SeparateLogDirectoryConfig> getSeparateLogDirectoryConfigList() {
    return mSeparateLogDirectoryConfigList;
  }

  public SpineHandler getSpineHandler() {
    return this.mSpineHandler;
  }

  public boolean getUseInterceptOpt() {
    return this.mUseInterceptOpt;
  }

  public boolean getUseOptMMapTracer() {
    return this.mUseOptMMapTracer;
  }

  public void setAddLogThreadLockOpt(boolean enableAddLogThreadLockOpt) {
    mAddLogThreadLockOpt = enableAddLogThreadLockOpt;
  }

  public void setAsyncTraceModel(boolean useAsyncTraceModel) {
    mAsyncTraceModel = useAsyncTraceModel;
  }

  public void setDisableDebugLog(boolean disableDebugLog) {
    mDisableDebugLog = disableDebugLog;
  }

  public void setDisableInnerLog(boolean disableInnerLog) {
    mDisableInnerLog = disableInnerLog;
  }

  public void setDisableObiwanTest(boolean enable) {
    mDisableObiwanTest = enable;
  }

  public void setEnableCacheTid(boolean enableCacheTid) {
    mEnableCacheTid = enableCacheTid;
  }

  public void setEnableLogInfoPool(boolean enableLogInfoPool) {
    mEnableLogInfoPool = enableLogInfoPool;
  }

  public void setEnableLogcat(boolean enableLogcat) {
    mEnableLogcat = enableLogcat;
  }

  public void setHandlerThreadOpt(boolean enableHandlerThreadOpt) {
    mHandlerThreadOpt = enableHandlerThreadOpt;
  }

  public void setLogInfoPoolSize(int numOfLogInfoObjects) {
    mLogInfoPoolSize = numOfLogInfoObjects;
  }

  public void setLogLevel(int logLevel) {
    mLogLevel = logLevel;
  }

  public void setLogUseSyncMode(boolean useSyncMode) {
    this.mLogUseSyncMode = useSyncMode;
  }

  public void setLpsConfig(LpsConfig lpsConfig) {
    mLpsConfig = lpsConfig;
  }

  /**
   * Writes mLogInfoPoolSize, the same field as setLogInfoPoolSize, so whichever of the two runs
   * last decides the value.
   */
  public void setMMap(int logInfoPoolSize) {
    mLogInfoPoolSize = logInfoPoolSize;
  }

  public void setReportSampleRate(double rate) {
    // When PatchProxy handles the call, the stored rate is left unchanged.
    if (PatchProxy.applyVoidDouble(KwaiLogConfig.class, "2", this, rate)) {
      return;
    }
    mReportSampleRate = rate;
  }

  /**
   * Stored by reference. ObiwanLoggerFactory searches this list by module name when it builds a
   * logger, and while the list is null no module gets one.
   */
  public void setSeparateLogDirectoryConfigList(List<SeparateLogDirectoryConfig> configList) {
    mSeparateLogDirectoryConfigList = configList;
  }

  public void setSpineHandler(SpineHandler spineHandler) {
    mSpineHandler = spineHandler;
  }

  public void setUseInterceptOpt(boolean isUseInterceptOpt) {
    mUseInterceptOpt = isUseInterceptOpt;
  }

  public void setUseOptMMapTracer(boolean isUseOptMMapTracer) {
    mUseOptMMapTracer = isUseOptMMapTracer;
  }
}
