/*
 * Handles an ad jump request from a page. The JSON is parsed into KwaiAdJumpDpData and turned into
 * a ConvertBuilder, which goes to AdConvertHandler.convert for a normal conversion. When
 * openLiveDetail is set and the live component reports the live has started, it instead opens a
 * live detail page in the slide home. On that path liveRewardListener is registered under the live
 * page's pageDataKey, and reward results come back later through the callback saved from the last
 * call. The activity reference, callback and pageDataKey persist across calls, and onDestroy
 * clears the callback and removes the listener.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ksad.json.annotation.KsJson;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.component.api.liveAd.LiveAdComponent;
import com.kwai.theater.component.api.liveAd.LiveRewardListener;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.ad.convert.core.AdConvertHandler;
import com.kwai.theater.component.base.ad.convert.core.ConvertBuilder;
import com.kwai.theater.component.model.response.model.LiveDetailInfo;
import com.kwai.theater.component.model.response.model.LiveExtAdInfo;
import com.kwai.theater.component.model.response.model.LiveRewardInfo;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.json.JsonModel;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class JsHandlerKwaiAdJumpDp implements JsBridgeHandler {
  /**
   * A weak reference keeps the handler from holding the activity alive, so getActivity may return
   * null once the activity is collected.
   */
  public final WeakReference<Activity> activityRef;

  /**
   * Holds the callback from the most recent handleJsCall; liveRewardListener reports through it
   * until onDestroy sets it to null.
   */
  public JsBridgeCallback callback;

  /**
   * Holds the key of the live page the listener was last registered on, so that registration can
   * be removed before a new page replaces it.
   */
  public String pageDataKey;

  public JsHandlerKwaiAdJumpDp(Activity activity) {
    activityRef = new WeakReference<>(activity);
  }

  @NonNull
  @Override
  public String getKey() {
    return "kwaiAdJumpDp";
  }

  @Override
  public void handleJsCall(String data, @NonNull JsBridgeCallback callback) {
    try {
      this.callback = callback;
      KwaiAdJumpDpData jumpDpData = new KwaiAdJumpDpData();
      jumpDpData.parseJson(new JSONObject(data));

      String downloadUrl = "";
      String packageName = "";
      try {
        // payload is itself a JSON string; if it is missing or invalid, both downloadUrl and
        // packageName stay empty strings.
        JSONObject payloadObj = new JSONObject(jumpDpData.payload);
        downloadUrl = payloadObj.optString("clientExtData");
        packageName = payloadObj.optString("naturePhotoId");
      } catch (Throwable ignore) {
        packageName = "";
      }
      // The page's deeplink takes precedence, and an empty one falls back to the deeplink in the
      // ad's conversion info.
      ConvertBuilder helper = ConvertBuilder.create(ServiceProvider.getContext())
          .setAdInfo(jumpDpData.kwaiAd)
          .setOffsetX(6)
          .setAppName(TextUtils.isEmpty(jumpDpData.deeplink) ?
              jumpDpData.kwaiAd.adConversionInfo.deeplink : jumpDpData.deeplink)
          .setPackageName(packageName)
          .setOffsetY(jumpDpData.itemClickType)
          .setHasConfirm(jumpDpData.isLiveJump)
          .setPackageName(TextUtils.isEmpty(packageName) ? "" : packageName)
          .setDownloadUrl(TextUtils.isEmpty(downloadUrl) ? "" : downloadUrl)
          .setConvertMode(2);
      // Normal conversion runs unless the page asked for live detail and live has started; the
      // code below runs only when both hold.
      if (!jumpDpData.openLiveDetail || !ComponentManager.getComponent(LiveAdComponent.class).isLiveStarted()) {
        AdConvertHandler.convert(helper);
        return;
      }
      KwaiAdInfo kwaiAd = helper.adInfo;
      LiveDetailInfo liveDetailInfo = LiveDetailInfo.obtain()
          .setLiveStreamId(kwaiAd.adLiveInfo.liveStreamIdEncStr)
          .setAuthorId(String.valueOf(kwaiAd.adLiveInfo.authorId))
          .setDeeplink(String.valueOf(kwaiAd.adConversionInfo.deeplink))
          .setPlayInfo(kwaiAd.adLiveInfo.playInfo)
          .setShopItemId(jumpDpData.shopItemId)
          .setExtAdInfo(LiveExtAdInfo.obtain().setAdInfo(kwaiAd));
      ComponentManager.getComponent(LiveAdComponent.class).onLiveAdShow(kwaiAd, liveDetailInfo);
      // Removes the listener from the previous page key before pageDataKey is overwritten.
      if (!TextUtils.isEmpty(pageDataKey)) {
        ComponentManager.getComponent(LiveAdComponent.class)
            .removeLiveListener(pageDataKey, liveRewardListener);
      }
      pageDataKey = liveDetailInfo.pageDataKey;
      // Reward settings and the listener are added only for valid reward info; otherwise the live
      // page opens and no reward results reach the page.
      if (jumpDpData.rewardInfo.isValid()) {
        liveDetailInfo
            .setRewardAmount(jumpDpData.rewardInfo.rewardAmount)
            .setRewardTimeSecond(jumpDpData.rewardInfo.rewardTimeSecond)
            .setRewardStyle(jumpDpData.rewardStyle)
            .setAdFreeLength(jumpDpData.adFreeLength)
            .setUnlockCount(jumpDpData.unlockCount);
        ComponentManager.getComponent(LiveAdComponent.class)
            .addLiveListener(pageDataKey, liveRewardListener);
      }
      // On this path the conversion is only notified; convert itself is not called before the live
      // page opens.
      AdConvertHandler.notifyConvert(helper, 3);
      ComponentManager.getComponent(LiveAdComponent.class)
          .openSlideHome(getActivity(), SlideHomeParam.obtain().setLiveDetailInfo(liveDetailInfo));
    } catch (Throwable e) {
      // Any exception from parsing or either path goes to ServiceProvider.reportError, and the
      // page gets no result for it.
      ServiceProvider.reportError(e);
    }
  }

  @Override
  public void onDestroy() {
    // The callback is cleared first, so a reward granted afterwards finds no callback and sends
    // nothing.
    this.callback = null;
    ComponentManager.getComponent(LiveAdComponent.class)
        .removeLiveListener(pageDataKey, liveRewardListener);
  }

  @KsJson
  public static class LiveRewardCallBackData extends JsonModel implements Serializable {
    private static final long serialVersionUID = -7012474275865790255L;
    public boolean rewardSuccess;
    public long hasRewardTime;

  }

  /**
   * Sends each reward grant to the saved callback as LiveRewardCallBackData; grants arriving after
   * onDestroy are dropped because the callback is null.
   */
  public final LiveRewardListener liveRewardListener = new LiveRewardListener() {
    @Override
    public void onRewardGranted(boolean rewardSuccess, long hasRewardTime) {
      if (JsHandlerKwaiAdJumpDp.this.callback != null) {
        LiveRewardCallBackData data = new LiveRewardCallBackData();
        data.rewardSuccess = rewardSuccess;
        data.hasRewardTime = hasRewardTime;
        JsHandlerKwaiAdJumpDp.this.callback.onResult(data);
      }
    }
  };

  @KsJson
  public static class KwaiAdJumpDpData extends JsonModel implements Serializable {
    private static final long serialVersionUID = 6980928071687876331L;
    public KwaiAdInfo kwaiAd;
    public boolean isLiveJump;
    public String deeplink;
    public int itemClickType;
    public String payload;
    public String shopItemId;
    public boolean openLiveDetail;

    /**
     * Starts as an empty LiveRewardInfo instead of null.
     */
    public LiveRewardInfo rewardInfo = new LiveRewardInfo();
    public int adFreeLength;
    public int unlockCount;
    public int rewardStyle;
  }

  private Activity getActivity() {
    return activityRef.get();
  }

}
