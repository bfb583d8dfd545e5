/*
 * Builds the lazy setup for the bridge center and passes it to BridgeCenter.LazyInitConfig in four
 * parts: a step that builds a BridgeConfig and calls BridgeCenter.init, a step that registers all
 * bridges, a long-cost step that registers bridges found in plugins, and a listener that logs each
 * phase. Both register steps catch every Throwable, so their failures are logged rather than
 * thrown. The listener also forwards any throwable it receives to
 * XFKwaiWebApi.handleCaughtException. The static exclusion list is read by the alias predicate
 * each time the predicate runs.
 */
package com.kwai.bridge;

import android.os.Looper;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.bridge.config.BridgeConfig;
import com.kwai.bridge.statistics.GlobalStatistics;
import com.kwai.theater.api.component.web.BuildConfig;
import com.kwai.theater.api.component.web.api.XFKwaiWebApi;
import com.kwai.theater.api.component.web.bridge.init.BridgeCallbackListener;
import com.kwai.theater.api.component.web.bridge.init.BridgeCenterLogger;
import com.kwai.theater.api.component.web.bridge.init.BridgeExceptionHandler;
import com.kwai.theater.api.component.web.bridge.init.BridgeRegister;
import com.kwai.theater.api.component.web.bridge.init.DefaultJsonHelper;
import com.kwai.theater.api.component.web.bridge.init.GlobalBridgeContext;
import com.kwai.theater.api.core.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Keep
public class DefaultLazyInitConfig extends BridgeCenter.LazyInitConfig {

  private static final String TAG = "BridgeCenter-LazyInit";
  public static final int INITIAL_STATE = 0;
  // Bridges ("namespace#api") not exposed through the "Kwai" namespace alias
  private static final List<String> sNotSupportKwaiBridge = new ArrayList<>();

  static {
    // Each entry must exactly match the namespace + '#' + api key that the alias predicate builds,
    // because the lookup is a case-sensitive list search.
    sNotSupportKwaiBridge.add("im#joinGroup");
    sNotSupportKwaiBridge.add("system#getDeviceInfo");
    sNotSupportKwaiBridge.add("platform#showDialog");
    sNotSupportKwaiBridge.add("tool#launchApp");
    sNotSupportKwaiBridge.add("tool#setClipBoard");
    sNotSupportKwaiBridge.add("tool#getClipBoard");
  }

  public DefaultLazyInitConfig() {
    super(
        () -> {
          BridgeConfig.Builder builder =
              new BridgeConfig.Builder()
                  .debug(BuildConfig.isDevelopEnable)
                  .globalContext(new GlobalBridgeContext())
                  .jsonHelper(new DefaultJsonHelper())
                  .openProfiler(true)
                  .exceptionHandler(new BridgeExceptionHandler())
                  .logger(new BridgeCenterLogger());
          // Duplicate-registration checking is turned on only in develop builds, and "poi" is
          // exempt from that check.
          if (BuildConfig.isDevelopEnable) {
            builder.checkDuplicationRegister(true);
            builder.duplicationCheckWhiteList(Collections.singletonList("poi"));
          }
          // Bridges are exposed under the "Kwai" alias unless the predicate returns false. For
          // namespace "tool" and api "launchApp", the key "tool#launchApp" is in the exclusion
          // list, so it is refused; "tool#other" passes.
          builder.globalNamespaceAlias(
              "Kwai",
              (namespace, api) -> !sNotSupportKwaiBridge.contains(namespace + '#' + api));
          builder.callbackListener(new BridgeCallbackListener(true));
          BridgeCenter.init(builder.build());
        },
        () -> {
          // Catching Throwable keeps a failure in bulk registration inside this step, and the
          // finish line is logged in either case.
          try {
            BridgeRegister.registerBridges();
          } catch (Throwable e) {
            Logger.i(TAG, "register all bridges error ");
            Logger.handleException(e);
          }
          Logger.i(TAG, "register all bridges finish");
        },
        new BridgeCenter.LongCostRegisterRunnable() {
          @Override
          public boolean canBlock() {
            // Returns true only when the calling thread's looper is not the main looper. That
            // includes threads with no looper at all, so blocking is allowed only off the main
            // thread.
            return Looper.getMainLooper() != Looper.myLooper();
          }

          @Override
          public boolean run() {
            try {
              // Returns the plugin registration result, and any throwable is reported and turned
              // into false.
              return BridgeRegister.autoRegisterBridgesInPlugin();
            } catch (Throwable e) {
              Logger.i(TAG, "register bridges in plugin error ");
              XFKwaiWebApi.handleCaughtException(e);
              return false;
            }
          }
        },
        new BridgeCenter.InitListener() {

          @Override
          public void onInitStart(@NonNull GlobalStatistics globalStatistics) {
            Logger.i(TAG, "on lazy init start");
          }

          @Override
          public void onInitFinish(
              boolean result, @Nullable Throwable throwable, @NonNull GlobalStatistics statistics) {
            // Each finish callback logs its result together with the throwable and forwards the
            // throwable to the caught-exception handler only when it is non-null; the other two
            // finish callbacks follow the same pattern.
            Logger.e(TAG, "on lazy init finish : " + result, throwable);
            if (throwable != null) {
              XFKwaiWebApi.handleCaughtException(throwable);
            }
          }

          @Override
          public void onRegisterStart(@NonNull GlobalStatistics globalStatistics) {
            Logger.i(TAG, "on lazy Register start");
          }

          @Override
          public void onRegisterFinish(
              boolean result, @Nullable Throwable throwable, @NonNull GlobalStatistics statistics) {
            Logger.e(TAG, "on lazy Register finish " + result, throwable);
            if (throwable != null) {
              XFKwaiWebApi.handleCaughtException(throwable);
            }
          }

          @Override
          public void onLongCostRegisterStart(@NonNull GlobalStatistics globalStatistics) {
            Logger.i(TAG, "on long cost Register start");
          }

          @Override
          public void onLongCostRegisterFinish(
              boolean result, @Nullable Throwable throwable, @NonNull GlobalStatistics statistics) {
            Logger.e(TAG, "on long cost Register finish " + result, throwable);
            if (throwable != null) {
              XFKwaiWebApi.handleCaughtException(throwable);
            }
          }
        },
        false);
  }
}
