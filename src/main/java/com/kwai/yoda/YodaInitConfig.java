package com.kwai.yoda;

import com.kwai.yoda.fileManager.CacheCleanerRegistrar;
import com.kwai.yoda.fileManager.CacheService;
import com.kwai.yoda.fileManager.FTHandler;
import com.kwai.yoda.fileManager.FileHandler;
import com.kwai.yoda.session.logger.webviewload.AppColdStartInfo;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * What the app hands {@link Yoda#init}: the application whose pages the SDK opens.
 */
public class YodaInitConfig {

  @NonNull
  private final Application mApplication;

  @Nullable
  private AppColdStartInfo mAppColdStartInfo;
  @Nullable
  private String mApiHost;
  private boolean mEnableOfflinePackage = true;
  private boolean mColdStartRequest = true;
  private long mRequestConfigTimeInterval = DEFAULT_REQUEST_INTERVAL_MS;
  @Nullable
  private FileHandler mFileHandler;
  @Nullable
  private CacheService mCacheService;
  @Nullable
  private CacheCleanerRegistrar mCacheCleanerRegistrar;
  @Nullable
  private FTHandler mFTHandler;

  /** The least time between two requests for offline package updates: ten minutes. */
  public static final long DEFAULT_REQUEST_INTERVAL_MS = 10 * 60 * 1000L;

  public YodaInitConfig(@NonNull Application application) {
    mApplication = application;
  }

  @NonNull
  public Application getApplication() {
    return mApplication;
  }

  /** How the app was started (cold or not), when the app tells the SDK. */
  @Nullable
  public AppColdStartInfo getAppColdStartInfo() {
    return mAppColdStartInfo;
  }

  public void setAppColdStartInfo(@Nullable AppColdStartInfo appColdStartInfo) {
    mAppColdStartInfo = appColdStartInfo;
  }

  /** The host of the SDK's server API (offline package updates). */
  @Nullable
  public String getApiHost() {
    return mApiHost;
  }

  public YodaInitConfig setApiHost(@Nullable String apiHost) {
    mApiHost = apiHost;
    return this;
  }

  /** Whether pages may be served from offline packages (on unless the app turns it off). */
  public boolean enableOfflinePackage() {
    return mEnableOfflinePackage;
  }

  public YodaInitConfig setEnableOfflinePackage(boolean enable) {
    mEnableOfflinePackage = enable;
    return this;
  }

  /** Whether the offline packages are updated as soon as they are set up at start. */
  public boolean isColdStartRequest() {
    return mColdStartRequest;
  }

  public YodaInitConfig setColdStartRequest(boolean coldStartRequest) {
    mColdStartRequest = coldStartRequest;
    return this;
  }

  /** The least time between two requests for offline package updates, in milliseconds. */
  public long getRequestConfigTimeInterval() {
    return mRequestConfigTimeInterval;
  }

  public YodaInitConfig setRequestConfigTimeInterval(long intervalMs) {
    mRequestConfigTimeInterval = intervalMs;
    return this;
  }

  /** The app's file manager for the SDK's cache files, when it has one. */
  @Nullable
  public FileHandler getFileHandler() {
    return mFileHandler;
  }

  @Nullable
  public CacheService getCacheService() {
    return mCacheService;
  }

  @Nullable
  public CacheCleanerRegistrar getCacheCleanerRegistrar() {
    return mCacheCleanerRegistrar;
  }

  @Nullable
  public FTHandler getFTHandler() {
    return mFTHandler;
  }
}
