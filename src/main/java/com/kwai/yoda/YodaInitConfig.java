package com.kwai.yoda;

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
}
