/*
 * Starts the Aegon networking library once per process and routes its statistics into the player's
 * log reporting. init first refreshes KSVodPlayerConfig and reads the Aegon JSON from it. It then
 * gives Aegon a library loader and registers a logger whose two callbacks sample events by
 * per-type ratios before sending them to LogReport. The background, foreground and netlog methods
 * forward to Aegon and its Cronet engine, and the netlog ones do nothing while
 * Aegon.getCronetEngine() returns null. All state is static: one init flag and one Random shared
 * by both sampling checks.
 */
package com.kwai.video.wayne.extend.config;

import aegon.chrome.net.CronetEngine;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kuaishou.aegon.Aegon;
import com.kuaishou.aegon.AegonLogger;
import com.kuaishou.aegon.AegonRequestFinishedInfo;
import com.kwai.robust.PatchProxy;
import com.kwai.video.wayne.player.WaynePlayerInitor;
import com.kwai.video.wayne.player.logreport.CronetRequestFinishStatEvent;
import com.kwai.video.wayne.player.logreport.LogReport;
import com.kwai.video.wayne.player.util.DebugLog;
import com.kwai.video.wayne.player.util.GsonUtil;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class AegonInitConfig {
  private static final String TAG = "AegonInitConfig";
  private static final String SDK_NAME = "Aegon";
  private static final String ACTION_CRONET_CONNECT_STATS = "VP_AEGON_CONNECT_STATS";
  private static final String ACTION_CRONET_REQUEST_FINISHED = "VP_AEGON_REQUEST_FINISHED";
  /**
   * Set by the first init call and never reset in this class, so every later init call in the same
   * process returns early.
   */
  private static AtomicBoolean mIsCronetInited = new AtomicBoolean(false);

  /**
   * Shared by both logger callbacks; nextFloat gives values in [0, 1) that are compared against
   * the upload ratio.
   */
  private static final Random LOGRANDOM = new Random();

  public static void init(@NonNull Context context, WaynePlayerInitor.VodSoLoader sInjectedSoLoader) {
    if (PatchProxy.applyVoidTwoRefs(context, sInjectedSoLoader, null, AegonInitConfig.class, "1")) {
      return;
    }
    // Only the caller that flips the flag from false to true goes on; every later call returns at
    // once, even one made while the first is still initializing.
    if (!mIsCronetInited.compareAndSet(false, true)) {
      return;
    }
    DebugLog.e(TAG, "mIsCronetInited");
    // updateConfig runs first so the Aegon JSON read next comes from the refreshed config; a null
    // JSON is passed as the empty object "{}", and the app's files directory path is the third
    // argument.
    KSVodPlayerConfig.getInstance().updateConfig();
    String json = KSVodPlayerConfig.getInstance().getAegonConfig().getAegonConfigJson();
    Aegon.initialize(context,  json== null ? "{}": json,
        context.getFilesDir().getAbsolutePath(), new Aegon.LibraryLoader() {
          @Override
          public void loadLibrary(String libName) {
            if(PatchProxy.applyVoidOneRefs(libName, this, getClass(), "1")){
              return;
            }
            // An injected loader takes priority; without one each library loads through
            // System.loadLibrary, with a warning logged every time.
            if (sInjectedSoLoader != null) {
              sInjectedSoLoader.loadLibrary(libName);
            } else {
              DebugLog.w(TAG, "WARNING! Aegon is using System.loadLibrary");
              System.loadLibrary(libName);
  }
          }
        });

    // Debug mode follows the same debug-build check that turns off sampling in both callbacks
    // below.
    Aegon.setDebug(WaynePlayerInitor.isApkInDebug());
    Aegon.addLogger(new AegonLogger() {
      @Override
      public void onConnectionStats(String connectionStatsJsonStr) {
        if(PatchProxy.applyVoidOneRefs(connectionStatsJsonStr, this, getClass(), "1")){
          return;
        }
        // Connection stats use the "connection" ratio. The event is dropped when r > ratio: with
        // ratio 0.2, r = 0.5 drops and r = 0.1 uploads, so about 20% get through. With the default
        // ratio 0, nearly every event drops. In debug builds every event uploads.
        float uploadRatio =  KSVodPlayerConfig.getInstance().getCronetLogUploadRatioDetailed().getUploadRatio("connection");
        float r = LOGRANDOM.nextFloat();
        if (r > uploadRatio && !WaynePlayerInitor.isApkInDebug()) {
          DebugLog.d(TAG,"Aegon request report is sampled");
          return;
        }
        // The JSON string from Aegon is logged as received, without parsing.
        LogReport.get().getLogger().logEvent(
                SDK_NAME,
                ACTION_CRONET_CONNECT_STATS,
                connectionStatsJsonStr, false);
      }

      @Override
      public void onRequestFinished(AegonRequestFinishedInfo requestStat) {
        if(PatchProxy.applyVoidOneRefs(requestStat, this, getClass(), "2")){
          return;
        }

        // The request's consumer picks the ratio key ("api", "img" or "hodor"); any other name
        // gets ratio 0, so outside debug builds its events are nearly always dropped.
        float uploadRatio =  KSVodPlayerConfig.getInstance().getCronetLogUploadRatioDetailed().getUploadRatio(requestStat.consumer);
        float r = LOGRANDOM.nextFloat();
        if (r > uploadRatio && !WaynePlayerInitor.isApkInDebug()) {
          DebugLog.d(TAG,"Aegon request report is sampled");
          return;
        }
        // Copies each field of the Aegon record one to one into the report event, which Gson then
        // serializes to JSON for logEvent.
        CronetRequestFinishStatEvent statEvent = new CronetRequestFinishStatEvent();
        statEvent.errorCode = requestStat.errCode;
        statEvent.url = requestStat.url;
        statEvent.method = requestStat.method;
        statEvent.nettype = requestStat.netType;
        statEvent.ipv6Reachable = requestStat.ipv6Reachable;
        statEvent.consumer = requestStat.consumer;
        statEvent.aegonVersion = requestStat.aegonVersion;
        statEvent.cached = requestStat.cached;
        statEvent.httpCode = requestStat.httpCode;
        statEvent.protocol = requestStat.protocol;
        statEvent.receivedBytes = requestStat.receivedBytes;
        statEvent.sentBytes = requestStat.sentBytes;
        statEvent.viaProxy = requestStat.viaProxy;
        statEvent.contentEncoding = requestStat.contentEncoding;
        statEvent.viaIpv6 = requestStat.viaIpv6;
        statEvent.socketReused = requestStat.socketReused;
        statEvent.sslHandshakeType = requestStat.sslHandshakeType;
        statEvent.quicBroken = requestStat.quicBroken;
        statEvent.quicBrokenError = requestStat.quicBrokenError;
        statEvent.clientHellos = requestStat.clientHellos;
        statEvent.dnsCostMs = requestStat.dnsCostMs;
        statEvent.tcpCostMs = requestStat.tcpCostMs;
        statEvent.sslCostMs = requestStat.sslCostMs;
        statEvent.connectionCostMs = requestStat.connectionCostMs;
        statEvent.requestSendCostMs = requestStat.requestSendCostMs;
        statEvent.waitingCostMs = requestStat.waitingCostMs;
        statEvent.headerRecvCostMs = requestStat.headerRecvCostMs;
        statEvent.redirectCostMs = requestStat.redirectCostMs;
        statEvent.bodyRecvCostMs = requestStat.bodyRecvCostMs;
        statEvent.totalCostMs = requestStat.totalCostMs;
        statEvent.extraInfo = requestStat.extraInfo;
        LogReport.get().getLogger().logEvent(
            SDK_NAME,
            ACTION_CRONET_REQUEST_FINISHED,
            GsonUtil.KP_MID_GSON.toJson(statEvent), true);
      }
    });
  }

  /**
   * Forwards the app's background state to Aegon; onForeground below is its counterpart.
   */
  public static void onBackground() {
    if(PatchProxy.applyVoid(null, AegonInitConfig.class, "2")){
      return;
    }
    Aegon.onBackground();
  }

  public static void onForeground() {
    if(PatchProxy.applyVoid(null, AegonInitConfig.class, "3")){
      return;
    }
    Aegon.onForeground();
  }

  /**
   * Writes a Cronet net log to the given path. Does nothing while Aegon has no engine, and logs
   * any thrown error instead of passing it on. Passing false asks Cronet for basic events only,
   * without cookies, credentials or transferred bytes.
   */
  public static void startNetlogToFile(String fullPathStrWithEnding) {
    if(PatchProxy.applyVoidOneRefs(fullPathStrWithEnding, null, AegonInitConfig.class, "4")){
      return;
    }
    CronetEngine engine = Aegon.getCronetEngine();
    if (engine != null) {
      try {
        engine.startNetLogToFile(fullPathStrWithEnding, false);
      } catch (Throwable e) {
        DebugLog.e(TAG,"startNetlogToFile failed !" + e.getMessage());
      }
    }
  }

  /**
   * Stops the net log started above, with the same null-engine and error handling.
   */
  public static void stopNetlog() {
    if(PatchProxy.applyVoid(null, AegonInitConfig.class, "5")){
      return;
    }
    CronetEngine engine = Aegon.getCronetEngine();
    if (engine != null) {
      try {
        engine.stopNetLog();
      } catch (Throwable e) {
        DebugLog.e(TAG,"stopNetlog failed !" + e.getMessage());
      }
    }
  }

}
