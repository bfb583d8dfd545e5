/*
 * Static hooks that take a listener with a GDT feed or splash result, either loaded or failed.
 * Each body is empty, so calling any of them, in any order, never reaches the listener.
 */
package com.kwai.theater.component.base.ad.union.widget;

import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdSplash;

/**
 * 优量汇回调的默认处理，均为空实现
 */
public final class SplashAdListenerDispatcher {
  public static void dispatchGdtFeedLoaded(
      SplashAdListener listener,
      int adNetworkId,
      long requestTime,
      IHostGdtAdFeed unifiedADData) {
  }

  public static void dispatchGdtSplashLoaded(
      SplashAdListener listener,
      int adNetworkId,
      long requestTime,
      IHostGdtAdSplash unifiedADData) {
  }

  public static void dispatchGdtFeedError(SplashAdListener listener, int adNetworkId, int code, String msg, IHostGdtAdFeed unifiedADData) {
  }

  public static void dispatchGdtSplashError(SplashAdListener listener, int adNetworkId, int code, String msg, IHostGdtAdSplash unifiedADData) {
  }

}
