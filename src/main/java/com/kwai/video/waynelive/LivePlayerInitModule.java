package com.kwai.video.waynelive;

import android.content.Context;

import com.kwai.video.waynelive.datasource.DnsDataSource;
import com.kwai.video.waynelive.extend.config.LiveConfig;

/**
 * The live player's process-wide setup: the app it runs in, its switch config and the DNS data
 * source that resolves stream hosts. The host sets it up once through ExtendLivePlayerInitModule.
 */
public class LivePlayerInitModule {

  /** The app the live player runs in. */
  public enum APP {
    OTHER
  }

  private static final LivePlayerInitModule sInstance = new LivePlayerInitModule();

  private volatile Context mAppContext;
  private volatile APP mApp = APP.OTHER;
  private volatile LiveConfig mLiveConfig = LiveConfig.getDefault();
  private volatile DnsDataSource mDnsDataSource;

  public static LivePlayerInitModule getInstance() {
    return sInstance;
  }

  public static void setLiveConfig(LiveConfig liveConfig) {
    if (liveConfig != null) {
      sInstance.mLiveConfig = liveConfig;
    }
  }

  public static void setDnsDataSource(DnsDataSource dnsDataSource) {
    sInstance.mDnsDataSource = dnsDataSource;
  }

  public static void init(Context context, APP app) {
    sInstance.mAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    sInstance.mApp = app;
  }

  public static boolean isInitialized() {
    return sInstance.mAppContext != null;
  }

  public Context getAppContext() {
    return mAppContext;
  }

  public APP getApp() {
    return mApp;
  }

  /** The switches that the live player reads (e.g. the resolution record mode). */
  public LiveConfig getSwitchConfig() {
    return mLiveConfig;
  }

  public DnsDataSource getDnsDataSource() {
    return mDnsDataSource;
  }
}
