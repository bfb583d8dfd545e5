package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.ad.convert.web.bridge.KwaiOpenMiniProgramData;
import com.kwai.theater.component.base.ad.convert.web.bridge.buildsite.CheckAppInstalledHandler;
import com.kwai.theater.component.base.ad.convert.web.bridge.buildsite.HandleAdUrlHandler;
import com.kwai.theater.component.base.ad.convert.web.bridge.buildsite.SaveImageHandler;
import com.kwai.theater.component.base.ad.convert.web.bridge.buildsite.SetClipBoardHandler;
import com.kwai.theater.component.base.core.local.AdForceActiveInfo;
import com.kwai.theater.component.base.core.webview.jsbridge.KSAdJSBridgeForThird;
import com.kwai.theater.component.base.core.webview.jshandler.EncryptJStHandler;
import com.kwai.theater.component.base.core.webview.jshandler.GetAppIsInstalledHandler;
import com.kwai.theater.component.base.core.webview.jshandler.GetBase64Handler;
import com.kwai.theater.component.base.core.webview.jshandler.GetLiveInfoHandler;
import com.kwai.theater.component.base.core.webview.jshandler.GetMD5Handler;
import com.kwai.theater.component.base.core.webview.jshandler.GetMerchantCookieHandler;
import com.kwai.theater.component.base.core.webview.jshandler.GetNativeDataHandler;
import com.kwai.theater.component.base.core.webview.jshandler.GetUUIDHandler;
import com.kwai.theater.component.base.core.webview.jshandler.InstallAppForDownloadHandler;
import com.kwai.theater.component.base.core.webview.jshandler.MultiDownloadProgressListenerHandler;
import com.kwai.theater.component.base.core.webview.jshandler.StartAppHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardAdImpressionHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardGetKsPlayableAdDataHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardGetPlayableDeviceInfoHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardHandleUrlHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardHideHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardMultiProgressListenerHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardRegisterApkStatusHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardRegisterBackClickHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardRewardTaskStatusHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardSetHeaderBarHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardSmallCardStatusHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebPlayableConvertHandler;
import com.kwai.theater.component.base.core.webview.jshandler.model.KwaiAuthCallbackInfo;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerDecodeBase64;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerGetNetWorkStatus;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerGetNotificationEnabled;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerGetPlayEndType;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerJumpTabByIndex;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerKwaiAdJumpDp;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerRemoveCalendarEventByTime;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerUpdateCurrentTask;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.RegisterAudioFocusListener;
import com.kwai.theater.component.base.core.webview.zalnedex.data.AdConvertStatus;
import com.kwai.theater.component.base.core.webview.zalnedex.data.ApkInstalledData;
import com.kwai.theater.component.base.core.webview.zalnedex.data.AutoCallAppCardShowCountData;
import com.kwai.theater.component.base.core.webview.zalnedex.data.AutoPlayData;
import com.kwai.theater.component.base.core.webview.zalnedex.data.BottomLimitHeightData;
import com.kwai.theater.component.base.core.webview.zalnedex.data.CloseDelayData;
import com.kwai.theater.component.base.core.webview.zalnedex.data.CommonLogData;
import com.kwai.theater.component.base.core.webview.zalnedex.data.DeepRewardData;
import com.kwai.theater.component.base.core.webview.zalnedex.data.GiveRewardData;
import com.kwai.theater.component.base.core.webview.zalnedex.data.JSCommonData;
import com.kwai.theater.component.base.core.webview.zalnedex.data.JSTreasureBoxInfo;
import com.kwai.theater.component.base.core.webview.zalnedex.data.LandingPageInfo;
import com.kwai.theater.component.base.core.webview.zalnedex.data.PlayEndData;
import com.kwai.theater.component.base.core.webview.zalnedex.data.ReportNewUserFinishedData;
import com.kwai.theater.component.base.core.webview.zalnedex.data.SplashProgress;
import com.kwai.theater.component.base.core.webview.zalnedex.data.VideoCloseTime;
import com.kwai.theater.component.base.core.webview.zalnedex.data.WelfarePageRequestData;
import com.kwai.theater.component.base.core.webview.zalnedex.data.WithdrawData;
import com.kwai.theater.component.base.emotion.model.CDNUrl;
import com.kwai.theater.component.base.emotion.model.EmotionAuthor;
import com.kwai.theater.component.base.emotion.model.EmotionCode;
import com.kwai.theater.component.base.emotion.model.EmotionInfo;
import com.kwai.theater.component.base.emotion.model.EmotionPackage;

/**
 * The registrations of {@link ComponentsComponentbaseJsonUtils} that do not compile yet, kept here until they do:
 * the puts whose model class or holder is not in the build (it stands nowhere in the tree, or
 * stands there but waits for other classes). Left out of the build (build/excluded.txt); each
 * put moves back into ComponentsComponentbaseJsonUtils.registerHolder once its model and holder compile.
 */
class ComponentsComponentbaseJsonUtilsRest {
  static void registerHolder() {
    JsonUtils.getMap().put(AdConvertStatus.class, new AdConvertStatusHolder());
    // Nested classes are keyed by their own Class object, so
    // GetMerchantCookieHandler.MerchantCookieParams and its outer handler class are separate keys;
    // registering the outer class would not cover the nested one.
    JsonUtils.getMap().put(GetMerchantCookieHandler.MerchantCookieParams.class, new MerchantCookieParamsHolder());
    JsonUtils.getMap().put(BottomLimitHeightData.class, new BottomLimitHeightDataHolder());
    JsonUtils.getMap().put(KwaiOpenMiniProgramData.class, new KwaiOpenMiniProgramDataHolder());
    JsonUtils.getMap().put(WebPlayableConvertHandler.JsData.class, new JsDataHolder());
    JsonUtils.getMap().put(DeepRewardData.class, new DeepRewardDataHolder());
    // WebCardRegisterApkStatusHandler has two nested types registered here, ApkDownloadProgress
    // and, further down, ApkInfo; each needs its own line because lookups go by exact class.
    JsonUtils.getMap().put(WebCardRegisterApkStatusHandler.ApkDownloadProgress.class, new ApkDownloadProgressHolder());
    JsonUtils.getMap().put(InstallAppForDownloadHandler.InstallAppForDownloadResponseData.class, new InstallAppForDownloadResponseDataHolder());
    // EmotionInfo, EmotionAuthor, EmotionCode, EmotionPackage and CDNUrl are each registered on
    // their own lines; a holder for one type does not serve another, so a new model type needs a
    // new line here too.
    JsonUtils.getMap().put(EmotionInfo.class, new EmotionInfoHolder());
    // KSAdJSBridgeForThird contributes two keys, DownLoadForThirdParams here and
    // DownloadStatusForThird later; both must stay registered for both types to have a holder.
    JsonUtils.getMap().put(KSAdJSBridgeForThird.DownLoadForThirdParams.class, new DownLoadForThirdParamsHolder());
    JsonUtils.getMap().put(JsHandlerGetPlayEndType.PlayEndType.class, new PlayEndTypeHolder());
    JsonUtils.getMap().put(WebCardHandleUrlHandler.UrlData.class, new UrlDataHolder());
    JsonUtils.getMap().put(CloseDelayData.class, new CloseDelayDataHolder());
    JsonUtils.getMap().put(JsHandlerDecodeBase64.Base64Response.class, new Base64ResponseHolder());
    JsonUtils.getMap().put(GetLiveInfoHandler.GetLiveInfoParam.class, new GetLiveInfoParamHolder());
    JsonUtils.getMap().put(JsHandlerRemoveCalendarEventByTime.CalendarTimeInfo.class, new CalendarTimeInfoHolder());
    JsonUtils.getMap().put(JsHandlerGetNetWorkStatus.NetWorkStatus.class, new NetWorkStatusHolder());
    JsonUtils.getMap().put(JSTreasureBoxInfo.class, new JSTreasureBoxInfoHolder());
    // JsHandlerKwaiAdJumpDp likewise has two nested types, LiveRewardCallBackData here and
    // KwaiAdJumpDpData near the end; removing either line drops only that one type from the map.
    JsonUtils.getMap().put(JsHandlerKwaiAdJumpDp.LiveRewardCallBackData.class, new LiveRewardCallBackDataHolder());
    JsonUtils.getMap().put(HandleAdUrlHandler.BuildSiteUrlData.class, new BuildSiteUrlDataHolder());
    JsonUtils.getMap().put(WebCardSmallCardStatusHandler.SmallCardData.class, new SmallCardDataHolder());
    JsonUtils.getMap().put(GetUUIDHandler.GetUUIDResponse.class, new GetUUIDResponseHolder());
    JsonUtils.getMap().put(WithdrawData.class, new WithdrawDataHolder());
    JsonUtils.getMap().put(SaveImageHandler.SaveImageData.class, new SaveImageDataHolder());
    JsonUtils.getMap().put(CDNUrl.class, new CDNUrlHolder());
    JsonUtils.getMap().put(KwaiAuthCallbackInfo.class, new KwaiAuthCallbackInfoHolder());
    JsonUtils.getMap().put(ReportNewUserFinishedData.class, new ReportNewUserFinishedDataHolder());
    JsonUtils.getMap().put(RegisterAudioFocusListener.AudioFocusStatusData.class, new AudioFocusStatusDataHolder());
    // GetNativeDataHandler registers both GetNativeResponse here and GetNativeDataParam further
    // down, as separate keys with separate holder instances.
    JsonUtils.getMap().put(GetNativeDataHandler.GetNativeResponse.class, new GetNativeResponseHolder());
    JsonUtils.getMap().put(JsHandlerJumpTabByIndex.JumpTabInfo.class, new JumpTabInfoHolder());
    JsonUtils.getMap().put(WebCardGetKsPlayableAdDataHandler.PlayableExtraData.class, new PlayableExtraDataHolder());
    JsonUtils.getMap().put(SplashProgress.class, new SplashProgressHolder());
    JsonUtils.getMap().put(EncryptJStHandler.EncryptResponse.class, new EncryptResponseHolder());
    JsonUtils.getMap().put(GetAppIsInstalledHandler.ISAppInstalledData.class, new ISAppInstalledDataHolder());
    JsonUtils.getMap().put(EmotionAuthor.class, new EmotionAuthorHolder());
    JsonUtils.getMap().put(WebCardRegisterApkStatusHandler.ApkInfo.class, new ApkInfoHolder());
    JsonUtils.getMap().put(GiveRewardData.class, new GiveRewardDataHolder());
    JsonUtils.getMap().put(WelfarePageRequestData.class, new WelfarePageRequestDataHolder());
    JsonUtils.getMap().put(WebCardRegisterBackClickHandler.BackClickData.class, new BackClickDataHolder());
    JsonUtils.getMap().put(VideoCloseTime.class, new VideoCloseTimeHolder());
    JsonUtils.getMap().put(WebCardSetHeaderBarHandler.HeaderBarData.class, new HeaderBarDataHolder());
    JsonUtils.getMap().put(GetNativeDataHandler.GetNativeDataParam.class, new GetNativeDataParamHolder());
    JsonUtils.getMap().put(MultiDownloadProgressListenerHandler.CreativeIdData.class, new CreativeIdDataHolder());
    JsonUtils.getMap().put(WebCardHideHandler.HideData.class, new HideDataHolder());
    JsonUtils.getMap().put(ApkInstalledData.class, new ApkInstalledDataHolder());
    JsonUtils.getMap().put(SetClipBoardHandler.ClipBoardData.class, new ClipBoardDataHolder());
    JsonUtils.getMap().put(JsHandlerGetNotificationEnabled.NotificationEnabledInfo.class, new NotificationEnabledInfoHolder());
    JsonUtils.getMap().put(LandingPageInfo.class, new LandingPageInfoHolder());
    JsonUtils.getMap().put(WebCardAdImpressionHandler.AdImpressionData.class, new AdImpressionDataHolder());
    JsonUtils.getMap().put(JSCommonData.class, new JSCommonDataHolder());
    JsonUtils.getMap().put(PlayEndData.class, new PlayEndDataHolder());
    JsonUtils.getMap().put(GetMD5Handler.GetMD5Response.class, new GetMD5ResponseHolder());
    JsonUtils.getMap().put(WebCardMultiProgressListenerHandler.H5Data.class, new H5DataHolder());
    JsonUtils.getMap().put(WebCardGetPlayableDeviceInfoHandler.PlayableH5DeviceInfo.class, new PlayableH5DeviceInfoHolder());
    JsonUtils.getMap().put(EmotionPackage.class, new EmotionPackageHolder());
    JsonUtils.getMap().put(GetBase64Handler.GetBase64Response.class, new GetBase64ResponseHolder());
    // InstallAppForDownloadHandler has two entries, InstallAppForDownloadResponseData earlier and
    // InstallAppForDownloadData here; the names differ only in their suffix, so check the key and
    // the holder match when editing.
    JsonUtils.getMap().put(InstallAppForDownloadHandler.InstallAppForDownloadData.class, new InstallAppForDownloadDataHolder());
    JsonUtils.getMap().put(AutoPlayData.class, new AutoPlayDataHolder());
    JsonUtils.getMap().put(StartAppHandler.StartAppData.class, new StartAppDataHolder());
    JsonUtils.getMap().put(EmotionCode.class, new EmotionCodeHolder());
    JsonUtils.getMap().put(AutoCallAppCardShowCountData.class, new AutoCallAppCardShowCountDataHolder());
    JsonUtils.getMap().put(KSAdJSBridgeForThird.DownloadStatusForThird.class, new DownloadStatusForThirdHolder());
    JsonUtils.getMap().put(CheckAppInstalledHandler.CheckAppInstalledData.class, new CheckAppInstalledDataHolder());
    JsonUtils.getMap().put(WebCardRewardTaskStatusHandler.TaskStatus.class, new TaskStatusHolder());
    JsonUtils.getMap().put(CommonLogData.class, new CommonLogDataHolder());
    JsonUtils.getMap().put(JsHandlerKwaiAdJumpDp.KwaiAdJumpDpData.class, new KwaiAdJumpDpDataHolder());
    JsonUtils.getMap().put(JsHandlerUpdateCurrentTask.CurrentTaskInfo.class, new CurrentTaskInfoHolder());
    JsonUtils.getMap().put(AdForceActiveInfo.class, new AdForceActiveInfoHolder());
  }
}
