/*
 * Wraps another IWindMillSDK and forwards every call unchanged except init. init substitutes the
 * default config when none is given, and on the first init that has a config it stamps that
 * config's setIt with the current time.
 */
package com.velrilio.sdk.release;

import android.content.Context;

import com.velrilio.sdk.core.api.IWMSDKConfig;
import com.velrilio.sdk.core.api.IWMSDKInitListener;
import com.velrilio.sdk.core.api.IWindMillSDK;

public final class GuardedSdk implements IWindMillSDK {

   public final java.util.concurrent.atomic.AtomicBoolean initCalled = new java.util.concurrent.atomic.AtomicBoolean(false);
   public final IWindMillSDK delegate;
   public final IWMSDKConfig defaultConfig;

   public GuardedSdk(IWindMillSDK delegate, IWMSDKConfig defaultConfig) {
      this.delegate = delegate;
      this.defaultConfig = defaultConfig;
   }

   @Override
   public String getVersionName() {
      return delegate.getVersionName();
   }

   @Override
   public void init(Context context, IWMSDKConfig config, IWMSDKInitListener listener) {
      IWMSDKConfig effectiveConfig = config != null ? config : defaultConfig;
      // The flag flips only when a config exists, so a first call without one leaves the stamp for
      // a later call, and later inits keep the original stamp.
      if (effectiveConfig != null && initCalled.compareAndSet(false, true)) {
         effectiveConfig.setIt(System.currentTimeMillis());
      }
      // The delegate is called on every init, including repeated calls and calls whose effective
      // config is null.
      delegate.init(context, effectiveConfig, listener);
   }

   @Override
   public boolean isInitialized() {
      return delegate.isInitialized();
   }

   @Override
   public void reportSceneExposure(String scene, String extra) {
      delegate.reportSceneExposure(scene, extra);
   }

   @Override
   public void updateConfig(IWMSDKConfig config) {
      delegate.updateConfig(config);
   }

}
