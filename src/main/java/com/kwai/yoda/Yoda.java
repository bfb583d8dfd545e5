package com.kwai.yoda;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.yoda.session.logger.webviewload.AppColdStartInfo;

import java.util.concurrent.atomic.AtomicInteger;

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
  private final AtomicInteger mWebViewCount = new AtomicInteger();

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

  /** The app runs in debug mode (its common params say so). */
  public boolean isDebugMode() {
    return Azeroth.get().isDebugMode();
  }

  /** The app was started cold for the page now opening, as its config says. */
  public boolean isColdStart() {
    YodaInitConfig config = mConfig;
    AppColdStartInfo info = config == null ? null : config.getAppColdStartInfo();
    return info != null && Boolean.TRUE.equals(info.appColdStart);
  }

  /** A Yoda web view was created (counted for {@link #isFirstCreateWebView()}). */
  public void onWebViewCreated() {
    mWebViewCount.incrementAndGet();
  }

  /** The web view being set up is the first of the process. */
  public boolean isFirstCreateWebView() {
    return mWebViewCount.get() <= 1;
  }

  public boolean hasInit() {
    return mConfig != null;
  }

  @Nullable
  public YodaInitConfig getConfig() {
    return mConfig;
  }
}
