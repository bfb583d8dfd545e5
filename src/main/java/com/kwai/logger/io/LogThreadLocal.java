/*
 * Gives each thread its own LogInfo and its own pair of format interceptors, all created on that
 * thread's first access. Process and thread details are attached to the LogInfo once, at
 * construction.
 */
package com.kwai.logger.io;

import android.util.Log;

import com.kwai.logger.LogInfo;

public class LogThreadLocal {

  private static final ThreadLocal<LogThreadLocal> sLogThreadLocal = new ThreadLocal<LogThreadLocal>() {
    @Override
    public LogThreadLocal initialValue() {
      Log.d("LOGTEST","Initializing LogThreadLocal for - " + Thread.currentThread().getName());
      return new LogThreadLocal();
    }
  };

  /**
   * Returns the same per-thread instance on every call after resetting its content fields, while
   * the process and thread fields keep their construction values. The caller must therefore be
   * done with one entry before asking for the next on the same thread.
   */
  public static LogInfo getLogInfo() {
    LogInfo logInfo = sLogThreadLocal.get().mLogInfo;
    logInfo.mCreateTime = System.currentTimeMillis();
    logInfo.mArgsStr = "";
    logInfo.mLevel = 4;
    logInfo.mTag = "";
    logInfo.mMessage = "";
    logInfo.mBizName = "";
    return logInfo;
  }

  private LogInfo mLogInfo;
  private FormatInterceptor mFormatInterceptor;
  private FormatInterceptorV2 mFormatInterceptorV2;

  public static LogThreadLocal getLogThreadLocal() {
    return sLogThreadLocal.get();
  }

  public FormatInterceptor getFormatInterceptor() {
    return mFormatInterceptor;
  }

  public FormatInterceptorV2 getFormatInterceptorV2() {
    return mFormatInterceptorV2;
  }

  private LogThreadLocal() {
    mLogInfo = new LogInfo();
    LogInfoUtil.attachProcessThreadInfo(mLogInfo);
    mFormatInterceptor = new FormatInterceptor();
    mFormatInterceptorV2 = new FormatInterceptorV2();
  }
}
