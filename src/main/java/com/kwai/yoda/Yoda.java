package com.kwai.yoda;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The web SDK's entry: one per process. Until the app has handed it its config no Yoda page is
 * opened (callers check {@link #getConfig()}).
 */
public class Yoda {

  private static final Yoda INSTANCE = new Yoda();

  @Nullable
  private volatile YodaInitConfig mConfig;

  private Yoda() {
  }

  public static Yoda get() {
    return INSTANCE;
  }

  /** Keeps the first config it is handed; later calls change nothing. */
  public synchronized void init(@NonNull YodaInitConfig config) {
    if (mConfig == null) {
      mConfig = config;
    }
  }

  public boolean hasInit() {
    return mConfig != null;
  }

  @Nullable
  public YodaInitConfig getConfig() {
    return mConfig;
  }
}
