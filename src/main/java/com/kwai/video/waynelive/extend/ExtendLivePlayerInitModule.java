/*
 * Connects this module's config and DNS parts to LivePlayerInitModule: init passes the stored
 * provider to LiveConfigManager, initialises and registers the default LiveConfig, installs
 * HttpDnsDataSource, then initialises the base module as APP.OTHER.
 */
package com.kwai.video.waynelive.extend;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kwai.video.waynelive.LivePlayerInitModule;
import com.kwai.video.waynelive.extend.config.ConfigProvider;
import com.kwai.video.waynelive.extend.config.LiveConfig;
import com.kwai.video.waynelive.extend.config.LiveConfigManager;

/**
 * @Description 扩展模块初始化类
 */
public class ExtendLivePlayerInitModule extends LivePlayerInitModule {

  /**
   * Static, so one provider is shared process-wide, and a later setSdkConfigManager call only
   * reaches LiveConfigManager on the next init.
   */
  public static ConfigProvider sConfigProvider;

  public static void setSdkConfigManager(ConfigProvider configProvider) {
    sConfigProvider = configProvider;
  }

  /**
   * Hands sConfigProvider to LiveConfigManager, so setSdkConfigManager must be called first, or the
   * manager holds null.
   */
  public static void init(@NonNull Context appContext) {

    LiveConfigManager.getInstance().setProvider(sConfigProvider);

    // Config Related
    LiveConfig.getDefault().init();
    LivePlayerInitModule.setLiveConfig(LiveConfig.getDefault());
    LivePlayerInitModule.setDnsDataSource(new HttpDnsDataSource());

    LivePlayerInitModule.init(appContext, LivePlayerInitModule.APP.OTHER);
  }
}
