package com.kwai.middleware.azeroth;

import android.content.Context;

import com.kwai.middleware.azeroth.configs.AzerothConfigManager;
import com.kwai.middleware.azeroth.configs.CommonParamsExtractor;
import com.kwai.middleware.azeroth.configs.InitCommonParams;
import com.kwai.middleware.azeroth.configs.InitParams;
import com.kwai.middleware.azeroth.logcat.IKwaiLogcat;
import com.kwai.middleware.azeroth.logcat.IKwaiLogcatFactory;
import com.kwai.middleware.azeroth.network.AzerothApiRequester;
import com.kwai.middleware.azeroth.logger.IKwaiLogger;

/**
 * The middleware's entry for the host: {@link #init} takes the host's common parameters and sets
 * up {@link Azeroth2}; the config manager keeps the SDK configs by key.
 */
public class Azeroth {
  private static final Azeroth INSTANCE = new Azeroth();

  private final AzerothConfigManager mConfigManager = new AzerothConfigManager();
  private volatile InitParams mInitParams;
  private volatile boolean mEnableConfigSync;
  private volatile IKwaiLogger mLogger;

  public static Azeroth get() {
    return INSTANCE;
  }

  public Azeroth init(InitParams initParams) {
    mInitParams = initParams;
    InitCommonParams commonParams = initParams.getCommonParams();
    Azeroth2.init(commonParams.getContext(), commonParams.isDebugMode(),
        new CommonParamsExtractor(commonParams));
    return this;
  }

  public boolean isInitialized() {
    return mInitParams != null;
  }

  public InitParams getInitParams() {
    return mInitParams;
  }

  public InitCommonParams getCommonParams() {
    InitParams initParams = mInitParams;
    if (initParams == null) {
      throw new IllegalStateException("Azeroth is not initialized");
    }
    return initParams.getCommonParams();
  }

  public Context getContext() {
    return Azeroth2.INSTANCE.getAppContext();
  }

  public boolean isDebugMode() {
    return Azeroth2.INSTANCE.isDebug();
  }

  /** A requester for one SDK's API calls (the passport, the share token). */
  public AzerothApiRequester.Builder newApiRequesterBuilder(String sdkName) {
    return new AzerothApiRequester.Builder(sdkName);
  }

  public AzerothConfigManager getConfigManager() {
    return mConfigManager;
  }

  /** The middleware's debug log. */
  public IKwaiLogcat getLogcat() {
    return Azeroth2.INSTANCE.getDebugger();
  }

  /** The host's log pipe, which the SDKs write their events to. */
  public IKwaiLogger getLogger() {
    return mLogger;
  }

  public Azeroth setLogger(IKwaiLogger logger) {
    mLogger = logger;
    return this;
  }

  public Azeroth setKwaiLogcatFactory(IKwaiLogcatFactory factory) {
    Azeroth2.INSTANCE.setLogcatFactory(factory);
    return this;
  }

  public Azeroth setEnableConfigSync(boolean enable) {
    mEnableConfigSync = enable;
    return this;
  }

  public boolean isEnableConfigSync() {
    return mEnableConfigSync;
  }
}
