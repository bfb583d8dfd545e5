package com.kwai.yoda;

import android.app.Application;

import androidx.annotation.NonNull;

/**
 * What the app hands {@link Yoda#init}: the application whose pages the SDK opens.
 */
public class YodaInitConfig {

  @NonNull
  private final Application mApplication;

  public YodaInitConfig(@NonNull Application application) {
    mApplication = application;
  }

  @NonNull
  public Application getApplication() {
    return mApplication;
  }
}
