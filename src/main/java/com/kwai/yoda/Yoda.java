package com.kwai.yoda;

import android.os.SystemClock;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.yoda.api.YodaApi;
import com.kwai.yoda.function.system.StartVibrateFunction;
import com.kwai.yoda.function.system.StopAudioRecordFunction;
import com.kwai.yoda.function.system.StopVibrateFunction;
import com.kwai.yoda.hybrid.AppConfigHandler;
import com.kwai.yoda.kernel.YodaV2;
import com.kwai.yoda.kernel.bridge.YodaBridgeHolder;
import com.kwai.yoda.offline.OfflinePackageHandler;
import com.kwai.yoda.session.logger.webviewload.AppColdStartInfo;
import com.kwai.yoda.session.logger.webviewload.SdkInitInfo;
import com.kwai.yoda.store.YodaStorage;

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
  private final SdkInitInfo mInitSDKInfo = new SdkInitInfo();
  @Nullable
  private volatile YodaStorage mYodaStorage;
  @Nullable
  private volatile YodaApi mYodaApi;
  @Nullable
  private volatile OfflinePackageHandler mOfflinePackageHandler;
  private volatile AppConfigHandler mAppConfigHandler;

  private Yoda() {
  }

  public static Yoda get() {
    return INSTANCE;
  }

  /**
   * Keeps the first config it is handed, sets the offline packages up with it and registers the
   * SDK's own bridge functions; later calls change nothing.
   */
  public synchronized void init(@NonNull YodaInitConfig config) {
    if (mConfig == null) {
      mConfig = config;
      mYodaApi = new YodaApi(config.getApiHost());
      mOfflinePackageHandler = new OfflinePackageHandler(config);
      mAppConfigHandler = new AppConfigHandler();
      // The SDK's own bridge functions, which every page may call.
      YodaBridgeHolder bridgeHolder = YodaV2.INSTANCE.getBridgeHolder();
      bridgeHolder.registerYodaFunction(new StartVibrateFunction());
      bridgeHolder.registerYodaFunction(new StopVibrateFunction());
      bridgeHolder.registerYodaFunction(new StopAudioRecordFunction());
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

  /** How the SDK was set up, reported with each page's load info. */
  @NonNull
  public SdkInitInfo getInitSDKInfo() {
    return mInitSDKInfo;
  }

  /** The SDK's storage (preferences and database), opened on first use. */
  @NonNull
  public YodaStorage getYodaStorage() {
    if (mYodaStorage == null) {
      synchronized (this) {
        if (mYodaStorage == null) {
          mYodaStorage = new YodaStorage();
        }
      }
    }
    return mYodaStorage;
  }

  /** The SDK's server API; null until {@link #init(YodaInitConfig)}. */
  public YodaApi getYodaApi() {
    return mYodaApi;
  }

  /** The app's hybrid config (the business pages' launch settings); null until init. */
  @Nullable
  public AppConfigHandler getAppConfigHandler() {
    return mAppConfigHandler;
  }

  /** The offline packages' handler; null until {@link #init(YodaInitConfig)}. */
  @Nullable
  public OfflinePackageHandler getOfflinePackageHandler() {
    return mOfflinePackageHandler;
  }

  /**
   * When the offline packages were last asked for updates, in wall-clock milliseconds; 0 before
   * the first request.
   */
  public long getLastRequestTimestamp() {
    OfflinePackageHandler handler = mOfflinePackageHandler;
    long requestRealTime = handler == null ? 0L : handler.getRequestPackageInfoRealTime();
    return requestRealTime == 0L ? 0L
        : System.currentTimeMillis() - (SystemClock.elapsedRealtime() - requestRealTime);
  }

  public boolean hasInit() {
    return mConfig != null;
  }

  @Nullable
  public YodaInitConfig getConfig() {
    return mConfig;
  }
}
