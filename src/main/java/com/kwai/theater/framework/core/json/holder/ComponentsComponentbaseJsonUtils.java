/*
 * Fills the holder registry that JsonUtils exposes through getMap(), pairing each model class used
 * by this component with a new holder instance built for that class. The only method adds one
 * entry per model type, with nothing shared between entries. The InvokeBy annotation names
 * JsonUtils and the "registerHolder" id as its caller. Before any entry is added, PatchProxy gets
 * the chance to take over the whole call. The holder classes have no import, so Java resolves them
 * from this same package.
 */
package com.kwai.theater.framework.core.json.holder;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.ad.union.model.WinNoticeDataModel;
import com.kwai.theater.component.base.ad.union.monitor.model.action.ActionAdInfo;
import com.kwai.theater.component.base.ad.union.monitor.model.feedad.UnionFeedAdInfo;
import com.kwai.theater.component.base.ad.union.monitor.model.reward.UnionRewardBiddingInfo;
import com.kwai.theater.component.base.ad.union.monitor.model.reward.UnionRewardInfo;
import com.kwai.theater.component.base.ad.union.monitor.model.splash.UnionSplashBiddingInfo;
import com.kwai.theater.component.base.ad.union.monitor.model.splash.UnionSplashInfo;
import com.kwai.theater.component.base.core.crash.KsAdExceptionCollectorHelper;
import com.kwai.theater.component.base.core.offline.OfflineMonitorInfo;
import com.kwai.theater.component.base.core.webview.jsbridge.OpenNewPageData;
import com.kwai.theater.component.base.core.webview.jsbridge.OpenWechatMiniProgramData;
import com.kwai.theater.component.base.core.webview.jshandler.AdOutCallbackHandler;
import com.kwai.theater.component.base.core.webview.jshandler.OnMessageHandler;
import com.kwai.theater.component.base.core.webview.jshandler.SetStorageItemHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardPageStatusHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardRegisterFocusListenerHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardSetSmallBarHandler;
import com.kwai.theater.component.base.core.webview.jshandler.model.LinkUrlData;
import com.kwai.theater.component.base.core.webview.jshandler.model.RewardSeeAgainData;
import com.kwai.theater.component.base.core.webview.tachikoma.data.MuteStatus;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.RegisterBackPressedHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.data.SkipVideoData;
import com.kwai.theater.component.base.core.webview.tachikoma.data.VideoProgress;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.GetPayPanelInitDataHandler;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JSHandlerHandleScheme;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerAddCalendarEvents;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerBindKwaiAccount;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerConanLogReport;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerGetInspireHomeRequestParam;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerGotoSystemSettings;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerGotoWatchTube;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerHandleTaskFinish;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerRemoveAllCalendarEvent;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerSetNavigationBarStyle;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerSignCalendarReminderStatus;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerUpdateStatusBarMode;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.RegisterLoginStatusChangeListener;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.TKJumpPage;
import com.kwai.theater.component.base.core.webview.zalnedex.data.NativeDialogCallback;
import com.kwai.theater.component.base.core.webview.zalnedex.data.OpenSchemePageData;
import com.kwai.theater.component.base.core.webview.zalnedex.data.OpenURLData;
import com.kwai.theater.component.base.core.webview.zalnedex.data.PageChangeData;
import com.kwai.theater.component.base.core.webview.zalnedex.data.RewardAdData;
import com.kwai.theater.component.base.core.webview.zalnedex.data.RewardCallbackStatus;
import com.kwai.theater.component.base.core.webview.zalnedex.data.ShowEndData;
import com.kwai.theater.component.base.core.webview.zalnedex.data.ShowTKDialogData;
import com.kwai.theater.component.base.core.webview.zalnedex.data.ShowToastData;
import com.kwai.theater.component.base.core.webview.zalnedex.data.ToastData;
import com.kwai.theater.component.base.core.webview.zalnedex.data.UpdateRewardTaskState;
import com.kwai.theater.component.base.core.webview.zalnedex.data.VideoPlayStatus;
import com.kwai.theater.component.base.kgeo.KGeoInfo;
import com.kwai.theater.component.base.oaid.OAIDResultData;
import com.kwai.theater.component.base.popup.model.UserPreferenceCategory;
import com.kwai.theater.component.base.popup.model.UserPreferenceOption;
import com.kwai.theater.component.base.popup.model.UserPreferenceSaveParam;
import com.kwai.theater.component.base.report.TheaterEventRequestData;
import com.kwai.theater.component.base.request.report.SeeAgainPopupInfo;
import com.kwai.theater.component.base.utils.AdUtils;
import com.kwai.theater.component.base.utils.CalendarUtils;

/**
 * Static-only registrar with no fields. All of its state lives in the map that JsonUtils.getMap()
 * returns, so every change made here lands in that shared registry and not in this class.
 */
public class ComponentsComponentbaseJsonUtils {
  /**
   * The annotation links this method to JsonUtils under the "registerHolder" id. The method takes
   * no arguments, returns nothing and leaves no result behind other than the new map entries.
   */
  @InvokeBy(invokerClass = JsonUtils.class, methodId = "registerHolder")
  public static void registerHolder() {
    // The check comes before every put, so when applyVoid returns true the method returns with no
    // holders registered from this body at all, rather than a partial set. Passing null and this
    // class's literal fits a static method with no receiver, and "1" is the id string handed to
    // the proxy for this method.
    if (PatchProxy.applyVoid(null, ComponentsComponentbaseJsonUtils.class, "1")) return;

    // Each key is a Class literal, so entries are told apart by exact class identity. A holder is
    // registered under the model type itself, never under a supertype or interface.
    JsonUtils.getMap().put(VideoPlayStatus.class, new VideoPlayStatusHolder());
    // A nested model type such as MessageData is keyed by its own Class object, which differs from
    // the enclosing OnMessageHandler's class. Registering the outer class would not cover the
    // inner one.
    JsonUtils.getMap().put(OnMessageHandler.MessageData.class, new MessageDataHolder());
    JsonUtils.getMap().put(JsHandlerGotoSystemSettings.SettingsTypeInfo.class, new SettingsTypeInfoHolder());
    JsonUtils.getMap().put(RewardSeeAgainData.class, new RewardSeeAgainDataHolder());
    JsonUtils.getMap().put(PageChangeData.class, new PageChangeDataHolder());
    // This entry keys CalendarUtils.CalendarEventInfo, a nested type inside a utility class rather
    // than a bridge handler. The calendar result types registered further down are separate
    // classes and each needs its own entry.
    JsonUtils.getMap().put(CalendarUtils.CalendarEventInfo.class, new CalendarEventInfoHolder());
    JsonUtils.getMap().put(RegisterLoginStatusChangeListener.LoginStatusInfo.class, new LoginStatusInfoHolder());
    JsonUtils.getMap().put(JsHandlerGotoWatchTube.WatchTubeInfo.class, new WatchTubeInfoHolder());
    JsonUtils.getMap().put(JsHandlerBindKwaiAccount.BindKwaiStatusInfo.class, new BindKwaiStatusInfoHolder());
    JsonUtils.getMap().put(JsHandlerConanLogReport.ConanLogReportInfo.class, new ConanLogReportInfoHolder());
    JsonUtils.getMap().put(TKJumpPage.JumpPageInfo.class, new JumpPageInfoHolder());
    JsonUtils.getMap().put(RegisterBackPressedHandler.BackPressedData.class, new BackPressedDataHolder());
    JsonUtils.getMap().put(SkipVideoData.class, new SkipVideoDataHolder());
    // OAIDConfig is nested inside OAIDResultData, and only the nested config class is registered
    // here. The outer result class has no entry in this method.
    JsonUtils.getMap().put(OAIDResultData.OAIDConfig.class, new OAIDConfigHolder());
    // UserPreferenceCategory, UserPreferenceOption and UserPreferenceSaveParam are registered as
    // three separate keys. Each of these related popup models gets its own holder instance.
    JsonUtils.getMap().put(UserPreferenceCategory.class, new UserPreferenceCategoryHolder());
    JsonUtils.getMap().put(JsHandlerSetNavigationBarStyle.NavigationStyle.class, new NavigationStyleHolder());
    JsonUtils.getMap().put(OfflineMonitorInfo.class, new OfflineMonitorInfoHolder());
    JsonUtils.getMap().put(JsHandlerUpdateStatusBarMode.StatusBarModeInfo.class, new StatusBarModeInfoHolder());
    JsonUtils.getMap().put(KGeoInfo.class, new KGeoInfoHolder());
    JsonUtils.getMap().put(JsHandlerHandleTaskFinish.TaskLinkInfo.class, new TaskLinkInfoHolder());
    JsonUtils.getMap().put(RewardAdData.class, new RewardAdDataHolder());
    JsonUtils.getMap().put(UpdateRewardTaskState.class, new UpdateRewardTaskStateHolder());
    // The add, remove and sign calendar results are three distinct nested classes from three
    // different handlers. Because keys are exact classes, each one is registered separately even
    // though they sit close together in meaning.
    JsonUtils.getMap().put(JsHandlerAddCalendarEvents.CalendarAdditionResultInfo.class, new CalendarAdditionResultInfoHolder());
    JsonUtils.getMap().put(VideoProgress.class, new VideoProgressHolder());
    JsonUtils.getMap().put(TheaterEventRequestData.class, new TheaterEventRequestDataHolder());
    JsonUtils.getMap().put(ToastData.class, new ToastDataHolder());
    // The union monitor models for splash, reward and feed ads, with their bidding variants, are
    // each keyed individually. UnionSplashBiddingInfo and UnionSplashInfo are different classes,
    // so they get different holders.
    JsonUtils.getMap().put(UnionSplashBiddingInfo.class, new UnionSplashBiddingInfoHolder());
    JsonUtils.getMap().put(OpenWechatMiniProgramData.class, new OpenWechatMiniProgramDataHolder());
    JsonUtils.getMap().put(WebCardPageStatusHandler.PageStatus.class, new PageStatusHolder());
    JsonUtils.getMap().put(ShowTKDialogData.class, new ShowTKDialogDataHolder());
    JsonUtils.getMap().put(MuteStatus.class, new MuteStatusHolder());
    JsonUtils.getMap().put(ShowEndData.class, new ShowEndDataHolder());
    // CrashFilterConfig comes from the exception collector helper, not from the webview bridge. It
    // shares the same registry as the bridge data types, so a single map serves every model type
    // in this list.
    JsonUtils.getMap().put(KsAdExceptionCollectorHelper.CrashFilterConfig.class, new CrashFilterConfigHolder());
    JsonUtils.getMap().put(OpenSchemePageData.class, new OpenSchemePageDataHolder());
    JsonUtils.getMap().put(AdOutCallbackHandler.AdOutCallbackData.class, new AdOutCallbackDataHolder());
    JsonUtils.getMap().put(AdUtils.AdUtilInfo.class, new AdUtilInfoHolder());
    JsonUtils.getMap().put(JsHandlerRemoveAllCalendarEvent.CalendarRemoveResultInfo.class, new CalendarRemoveResultInfoHolder());
    JsonUtils.getMap().put(UnionRewardInfo.class, new UnionRewardInfoHolder());
    JsonUtils.getMap().put(JSHandlerHandleScheme.HandleSchemeInfo.class, new HandleSchemeInfoHolder());
    JsonUtils.getMap().put(ShowToastData.class, new ShowToastDataHolder());
    JsonUtils.getMap().put(UnionFeedAdInfo.class, new UnionFeedAdInfoHolder());
    JsonUtils.getMap().put(OpenURLData.class, new OpenURLDataHolder());
    JsonUtils.getMap().put(UserPreferenceSaveParam.class, new UserPreferenceSaveParamHolder());
    JsonUtils.getMap().put(RewardCallbackStatus.class, new RewardCallbackStatusHolder());
    JsonUtils.getMap().put(UserPreferenceOption.class, new UserPreferenceOptionHolder());
    JsonUtils.getMap().put(UnionRewardBiddingInfo.class, new UnionRewardBiddingInfoHolder());
    // PayPanelInitData is nested inside its handler class, and that handler is not a key anywhere
    // in this method.
    JsonUtils.getMap().put(GetPayPanelInitDataHandler.PayPanelInitData.class, new PayPanelInitDataHolder());
    JsonUtils.getMap().put(WebCardSetSmallBarHandler.SmallBarData.class, new SmallBarDataHolder());
    JsonUtils.getMap().put(LinkUrlData.class, new LinkUrlDataHolder());
    // WinNoticeDataModel and ActionAdInfo come from the ad union packages and are registered here
    // alongside the webview models. Their holders sit in the same map as the rest.
    JsonUtils.getMap().put(WinNoticeDataModel.class, new WinNoticeDataModelHolder());
    JsonUtils.getMap().put(ActionAdInfo.class, new ActionAdInfoHolder());
    JsonUtils.getMap().put(JsHandlerGetInspireHomeRequestParam.InspireHomeParam.class, new InspireHomeParamHolder());
    JsonUtils.getMap().put(NativeDialogCallback.class, new NativeDialogCallbackHolder());
    JsonUtils.getMap().put(UnionSplashInfo.class, new UnionSplashInfoHolder());
    JsonUtils.getMap().put(JsHandlerSignCalendarReminderStatus.SignCalendarStatusInfo.class, new SignCalendarStatusInfoHolder());
    // SeeAgainPopupInfo from the report request package and RewardSeeAgainData from the js handler
    // models are separate classes. Each is registered under its own key even though both names
    // concern the "see again" flow.
    JsonUtils.getMap().put(SeeAgainPopupInfo.class, new SeeAgainPopupInfoHolder());
    JsonUtils.getMap().put(WebCardRegisterFocusListenerHandler.WebCardWindowFocusEvent.class, new WebCardWindowFocusEventHolder());
    JsonUtils.getMap().put(OpenNewPageData.class, new OpenNewPageDataHolder());
    // This is the last entry, and no step follows the puts. The entries do not depend on one
    // another, so reordering them changes nothing within this method. Each class literal appears
    // only once in the list, so no entry here overwrites another.
    JsonUtils.getMap().put(SetStorageItemHandler.StorageItemData.class, new StorageItemDataHolder());
  }
}
