/*
 * Matches WeChat Open SDK responses back to the requests that caused them, keyed by transaction
 * string. addWechatListener stores a context under a transaction. broadcast removes that context
 * when a BaseResp with the same transaction arrives, converts the response into a WechatResponse
 * and calls the listener. removeWechatListener drops a context that will not be answered. history
 * keeps the last transaction that was answered or removed, and the on* methods gather event
 * details into a Bundle.
 */
package com.kwai.theater.sns;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.HashMap;
import java.util.Map;

public class WXHandler {
  public static final String APP_ID = "YOUR_WECHAT_APP_ID";

  public static final String KWAI_APP_ID = "playlet_wechat";
  /**
   * The add, remove and broadcast methods synchronize on the class while touching this map.
   */
  private static final Map<String, WechatRespContext> LISTENERS = new HashMap<String, WechatRespContext>();
  /**
   * Last transaction consumed by broadcast or removeWechatListener; null until the first one.
   */
  private static String history;

  public static class WechatRespContext {
    public int mScene;
    public String mTag;
    public OnWechatResponse mWechatResponse;
    public String mShareUrl;

    public WechatRespContext(int scene, String tag, OnWechatResponse wechatResponse, String shareUrl) {
      this.mScene = scene;
      this.mTag = tag;
      this.mWechatResponse = wechatResponse;
      this.mShareUrl = shareUrl;
    }
  }


  /**
   * Outcome built by broadcast, with mSource holding the raw BaseResp; broadcast leaves mError
   * unset.
   */
  public static class WechatResponse {
    public boolean mIsResponseOk;
    public boolean mIsUserCancelled;
    public Throwable mError;
    public int mErrorCode;
    public String mErrorMessage;
    public Object mSource;
  }

  public interface OnWechatResponse {
    void onWechatResponse(int scene, String tag, String shareUrl, WechatResponse response);
  }

  /**
   * Synchronized, like the removal and broadcast methods; reusing a transaction replaces the
   * earlier listener.
   */
  public static synchronized void addWechatListener(String transaction, int scene, String tag, String shareUrl, OnWechatResponse onWechatResponse) {
    LISTENERS.put(transaction, new WechatRespContext(scene, tag, onWechatResponse, shareUrl));
  }

  public static synchronized void removeWechatListener(String transaction) {
    WXHandler.WechatRespContext removed = LISTENERS.remove(transaction);
    if (removed != null) {
      // Only a real removal updates history; removing an unknown transaction leaves it unchanged.
      history = transaction;
    }
  }

  public static boolean isPending() {
    return !LISTENERS.isEmpty();
  }

  public static synchronized void broadcast(BaseResp resp) {
    String transaction = resp.transaction;
    // A response without a transaction cannot be matched and is dropped.
    if (transaction == null) {
      return;
    }
    // remove makes delivery one-shot, so a second response with the same transaction finds no
    // context.
    WechatRespContext context = LISTENERS.remove(transaction);
    if (context == null) {
      // No context means the transaction was never registered or was already answered or removed;
      // for login transactions the details go into a Bundle before returning.
      if (resp.transaction != null && resp.transaction.contains("login")) {
        Bundle bundle = new Bundle();
        bundle.putString("msg", "response from wechat to late");
        bundle.putString("transaction", resp.transaction);
        bundle.putInt("code", resp.errCode);
        bundle.putString("history", history);
      }
      return;
    }
    history = resp.transaction;
    int scene = context.mScene;
    String tag = context.mTag;
    String shareUrl = context.mShareUrl;
    OnWechatResponse listener = context.mWechatResponse;
    // Clears the context's reference to the listener before the listener is called.
    context.mWechatResponse = null;
    WechatResponse wechatResponse = new WechatResponse();
    // errCode 0 means success and -2 means the user cancelled. For example, -2 gives mIsResponseOk
    // false, mIsUserCancelled true and mErrorCode -2, and any other code leaves both flags false.
    wechatResponse.mIsResponseOk = (resp.errCode == 0);
    wechatResponse.mIsUserCancelled = (resp.errCode == -2);
    wechatResponse.mErrorCode = resp.errCode;
    wechatResponse.mErrorMessage = resp.errStr;
    wechatResponse.mSource = resp;
    // The listener runs while the class lock is held, so it must not wait on another thread that
    // calls add, remove or broadcast.
    listener.onWechatResponse(scene, tag, shareUrl, wechatResponse);
  }

  public static void onRequestSend(String transaction, int result) {
    Bundle bundle = new Bundle();
    bundle.putString("msg", "wechat sso send request");
    bundle.putInt("status", result);
    bundle.putString("history", history);
    bundle.putString("transaction", transaction);
  }
  public static void onSSOResume(String transaction) {
    Bundle bundle = new Bundle();
    bundle.putString("transaction", transaction);
    bundle.putLong("time", System.currentTimeMillis());
    bundle.putString("msg", "wechat sso activity resume");
    bundle.putString("history", history);
    bundle.putBoolean("listener", LISTENERS.containsKey(transaction));
  }

  public static void onSSOResumeOnSending(String transaction) {
    Bundle bundle = new Bundle();
    bundle.putString("transaction", transaction);
    bundle.putLong("time", System.currentTimeMillis());
    bundle.putString("msg", "wechat sso resume");
    bundle.putString("history", history);
    bundle.putBoolean("listener", LISTENERS.containsKey(transaction));
  }

  public static void onSSOPause(String transaction) {
    Bundle bundle = new Bundle();
    bundle.putString("transaction", transaction);
    bundle.putLong("time", System.currentTimeMillis());
    bundle.putString("msg", "wechat sso activity pause");
    bundle.putString("history", history);
    bundle.putBoolean("listener", LISTENERS.containsKey(transaction));
  }

  public static void onCallFromWechat(Intent intent) {
    String transaction = null;
    if (intent != null) {
      // A null intent or a missing _wxapi_baseresp_transaction extra leaves transaction null, so
      // nothing is gathered.
      boolean wakeup = intent.hasExtra("_wxapi_baseresp_transaction");
      if (wakeup) {
        transaction = intent.getStringExtra("_wxapi_baseresp_transaction");
      }
    }
    if (transaction != null && transaction.contains("login")) {
      Bundle bundle = new Bundle();
      bundle.putString("msg", "wechat callback");
      bundle.putString("transaction", transaction);
      bundle.putBoolean("listener", LISTENERS.containsKey(transaction));
      bundle.putString("history", history);
    }
  }

  public static void onSendRequest(int result) {
    Bundle bundle = new Bundle();
    bundle.putString("msg", "wechat sso send request");
    bundle.putInt("status", result);
    bundle.putString("history", history);
  }

  public static void onRemoveTransaction(String transaction, int flag) {
    Bundle bundle = new Bundle();
    bundle.putString("transaction", transaction);
    bundle.putInt("status", flag);
    bundle.putString("msg", "remove transaction");
    bundle.putString("history", history);
    bundle.putBoolean("listener", LISTENERS.containsKey(transaction));
  }
}
