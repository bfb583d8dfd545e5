/*
 * Holds the logger's settings, which are created only through the nested Builder. The Builder
 * starts with every flag false, a report sample rate of 1.0 and a log level of 63. Callers chain
 * its setters and then call build, which copies the builder's values into a new config. The config
 * fields are public and can still be changed after build.
 */
package com.kwai.logger.io;

public class ObiwanLoggerConfig {
  /**
   * Boxed Double, but the builder's setter takes a primitive double, so a value set through the
   * builder is never null.
   */
  public Double mReportSampleRate;
  public boolean mUseOptMMapTracer;
  public boolean mLogEncrypt;
  /**
   * 底层使用异步还是同步传递消息.
   */
  public boolean mLogUseSyncMode;
  public boolean mAsyncTraceMode;
  /**
   * Defaults to 63 when the builder's setLogLevel is not called.
   */
  public int mLogLevel;
  public boolean mEnableMainThreadOpt;
  public boolean mEnableLogInfoPool;
  public boolean mDisableObiwanTest;
  public boolean mHandlerThreadOpt;
  public boolean mAddLogThreadLockOpt;
  public boolean mUseInterceptOpt;

  /**
   * Only Builder.build reaches this constructor, and it copies each field one by one, so a new
   * builder option must also be copied here or it will never reach the config.
   */
  private ObiwanLoggerConfig(Builder builder) {
    mReportSampleRate = 1D;
    mLogUseSyncMode = builder.mLogUseSyncMode;
    mAsyncTraceMode = builder.mAsyncTraceMode;
    mLogEncrypt = builder.mLogEncrypt;
    mLogLevel = builder.mLogLevel;
    mEnableMainThreadOpt = builder.mEnableMainThreadOpt;
    mEnableLogInfoPool = builder.mEnableLogInfoPool;
    mDisableObiwanTest = builder.mDisableObiwanTest;
    mUseOptMMapTracer = builder.mUseOptMMapTracer;
    mHandlerThreadOpt = builder.mHandlerThreadOpt;
    mAddLogThreadLockOpt = builder.mAddLogThreadLockOpt;
    mUseInterceptOpt = builder.mUseInterceptOpt;
    mReportSampleRate = builder.mReportSampleRate;
  }


  public static class Builder {
    private boolean mLogUseSyncMode;
    private boolean mAsyncTraceMode;
    private boolean mLogEncrypt;
    private int mLogLevel;
    private boolean mEnableMainThreadOpt;
    private boolean mEnableLogInfoPool;
    private boolean mDisableObiwanTest;
    private boolean mUseOptMMapTracer;
    private boolean mHandlerThreadOpt;
    private boolean mAddLogThreadLockOpt;
    public boolean mUseInterceptOpt;
    public boolean mDisableCurrentLogQueue;
    /**
     * Kept boxed to match the config field; setReportSampleRate autoboxes its primitive argument
     * into it.
     */
    private Double mReportSampleRate;

    /**
     * Fixes the defaults that a built config has for any setter the caller skips.
     */
    public Builder() {
      mLogUseSyncMode = false;
      mAsyncTraceMode = false;
      mLogEncrypt = false;
      mEnableMainThreadOpt = false;
      mEnableLogInfoPool = false;
      mDisableObiwanTest = false;
      mUseOptMMapTracer = false;
      mHandlerThreadOpt = false;
      mAddLogThreadLockOpt = false;
      mUseInterceptOpt = false;
      mReportSampleRate = 1D;
      mDisableCurrentLogQueue = false;
      mLogLevel = 63;
    }

    /**
     * Every call returns a new config from the builder's current values; all copied values are
     * primitives or an immutable Double, so later setter calls do not change configs built
     * earlier.
     */
    public ObiwanLoggerConfig build() {
      return new ObiwanLoggerConfig(this);
    }

    /**
     * Each setter stores one value and returns the same builder so that calls can be chained
     * before build.
     */
    public Builder setAddLogThreadLockOpt(boolean addLogThreadLockOpt) {
      mAddLogThreadLockOpt = addLogThreadLockOpt;
      return this;
    }

    public Builder setAsyncTraceMode(boolean asyncTraceMode) {
      mAsyncTraceMode = asyncTraceMode;
      return this;
    }

    public Builder setDisableObiwanTest(boolean disableObiwanTest) {
      mDisableObiwanTest = disableObiwanTest;
      return this;
    }

    public Builder setEnableLogInfoPool(boolean enableLogInfoPool) {
      mEnableLogInfoPool = enableLogInfoPool;
      return this;
    }

    public Builder setEnableMainThreadOpt(boolean enableMainThreadOpt) {
      mEnableMainThreadOpt = enableMainThreadOpt;
      return this;
    }

    public Builder setHandlerThreadOpt(boolean handlerThreadOpt) {
      mHandlerThreadOpt = handlerThreadOpt;
      return this;
    }

    public Builder setLogEncrypt(boolean logEncrypt) {
      mLogEncrypt = logEncrypt;
      return this;
    }

    public Builder setLogLevel(int logLevel) {
      mLogLevel = logLevel;
      return this;
    }

    public Builder setLogUseSyncMode(boolean logUseSyncMode) {
      mLogUseSyncMode = logUseSyncMode;
      return this;
    }

    public Builder setReportSampleRate(double reportSampleRate) {
      mReportSampleRate = reportSampleRate;
      return this;
    }

    public Builder setUseInterceptOpt(boolean useInterceptOpt) {
      mUseInterceptOpt = useInterceptOpt;
      return this;
    }

    public Builder setUseOptMMapTracer(boolean useOptMMapTracer) {
      mUseOptMMapTracer = useOptMMapTracer;
      return this;
    }
  }

}
