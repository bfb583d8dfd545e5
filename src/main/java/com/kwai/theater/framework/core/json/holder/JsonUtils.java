/*
 * Keeps one process-wide table from model classes to the JsonHolder objects that serialize them,
 * plus thin typed wrappers for writing single values into a JSONObject. The table is filled once,
 * during class initialization, in three layers: first the entries copied from JsonHolderRegistry,
 * then the explicit puts in the static block, then whatever the feature, component and framework
 * modules add through registerHolder(). Each layer can replace a holder from an earlier one for
 * the same class. Callers look holders up by exact class through getHolder(). The put helpers only
 * forward to JsonHelper.putValue and share no state with the table.
 */
package com.kwai.theater.framework.core.json.holder;

import com.ksad.annotation.invoker.ForInvoker;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.api.SceneImpl;
import com.kwai.theater.framework.core.banner.BannerStateInfo;
import com.kwai.theater.framework.core.commercial.adlog.AdLogMonitorMsg;
import com.kwai.theater.framework.core.commercial.apk.ApkDownloadMonitorMsg;
import com.kwai.theater.framework.core.commercial.appstore.AppStoreMonitorMsg;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;
import com.kwai.theater.framework.core.commercial.base.bidding.BiddingInfoReportMsg;
import com.kwai.theater.framework.core.commercial.base.decodeBase64.DecodeBase64ReportMsg;
import com.kwai.theater.framework.core.commercial.base.dialog.EpisodeRetainDialogInfoReportMsg;
import com.kwai.theater.framework.core.commercial.base.into.TubeIntoReportMsg;
import com.kwai.theater.framework.core.commercial.base.largeImage.LargeImageMsg;
import com.kwai.theater.framework.core.commercial.base.login.TubeLoginReportMsg;
import com.kwai.theater.framework.core.commercial.base.newuser.TubeNewUserReportMsg;
import com.kwai.theater.framework.core.commercial.base.player.ShareTransitionReportMsg;
import com.kwai.theater.framework.core.commercial.base.player.VideoPlayReportMsg;
import com.kwai.theater.framework.core.commercial.base.quickapp.QuickAppInterceptReportMsg;
import com.kwai.theater.framework.core.commercial.base.signin.TubeSignInPopupReportMsg;
import com.kwai.theater.framework.core.commercial.base.taskReport.ReceiveAwardReportMsg;
import com.kwai.theater.framework.core.commercial.base.userFission.UserFissionReportMsg;
import com.kwai.theater.framework.core.commercial.base.welfaretask.BindKwaiTaskStatusInfo;
import com.kwai.theater.framework.core.commercial.base.welfaretask.WatchTubeReportMsg;
import com.kwai.theater.framework.core.commercial.base.welfaretask.WelfarePendantInfoReportMsg;
import com.kwai.theater.framework.core.commercial.convert.AdConvertMonitorMsg;
import com.kwai.theater.framework.core.commercial.model.WebCloseStatus;
import com.kwai.theater.framework.core.commercial.model.WebViewCommercialMsg;
import com.kwai.theater.framework.core.commercial.model.WebViewIssueMsg;
import com.kwai.theater.framework.core.commercial.smallApp.SmallAppMonitorMsg;
import com.kwai.theater.framework.core.commercial.track.AdTrackMonitor;
import com.kwai.theater.framework.core.commercial.track.AdTrackMsg;
import com.kwai.theater.framework.core.json.IJsonParse;
import com.kwai.theater.framework.core.json.JsonHolder;
import com.kwai.theater.framework.core.json.JsonModel;
import com.kwai.theater.framework.core.launch.model.AppLaunchMonitorReportInfo;
import com.kwai.theater.framework.core.launch.model.LaunchParams;
import com.kwai.theater.framework.core.model.AccountInfo;
import com.kwai.theater.framework.core.model.ActorProfileInfo;
import com.kwai.theater.framework.core.model.AppUserInfo;
import com.kwai.theater.framework.core.model.BannerData;
import com.kwai.theater.framework.core.model.BannerInfo;
import com.kwai.theater.framework.core.model.ButtonInfo;
import com.kwai.theater.framework.core.model.ClickAction;
import com.kwai.theater.framework.core.model.ClientFunction;
import com.kwai.theater.framework.core.model.ComprehensiveTagDetail;
import com.kwai.theater.framework.core.model.ComprehensiveTagInfo;
import com.kwai.theater.framework.core.model.DeviceInfo;
import com.kwai.theater.framework.core.model.DialogInfo;
import com.kwai.theater.framework.core.model.ExtParam;
import com.kwai.theater.framework.core.model.FeedLogContext;
import com.kwai.theater.framework.core.model.HomeDialogInfo;
import com.kwai.theater.framework.core.model.HotBoardTabInfo;
import com.kwai.theater.framework.core.model.InspireAccountInfo;
import com.kwai.theater.framework.core.model.InspireAccountInfoV2;
import com.kwai.theater.framework.core.model.InspireTaskReportExtParams;
import com.kwai.theater.framework.core.model.InspireTaskReportNeoInfo;
import com.kwai.theater.framework.core.model.InspireTaskReportParams;
import com.kwai.theater.framework.core.model.MerchantParam;
import com.kwai.theater.framework.core.model.MsgParam;
import com.kwai.theater.framework.core.model.NativeDialogInfo;
import com.kwai.theater.framework.core.model.NativeUserInfo;
import com.kwai.theater.framework.core.model.NetworkInfo;
import com.kwai.theater.framework.core.model.PendantInfo;
import com.kwai.theater.framework.core.model.Popup;
import com.kwai.theater.framework.core.model.PopupData;
import com.kwai.theater.framework.core.model.PopupInfo;
import com.kwai.theater.framework.core.model.PrimeTab;
import com.kwai.theater.framework.core.model.PugcTubeStatistic;
import com.kwai.theater.framework.core.model.PugcVerifyDetail;
import com.kwai.theater.framework.core.model.PurchasedInfo;
import com.kwai.theater.framework.core.model.RecAdParam;
import com.kwai.theater.framework.core.model.RetainParam;
import com.kwai.theater.framework.core.model.RewardAdInfo;
import com.kwai.theater.framework.core.model.SelectInfo;
import com.kwai.theater.framework.core.model.StageInfo;
import com.kwai.theater.framework.core.model.StatusInfo;
import com.kwai.theater.framework.core.model.TagInfo;
import com.kwai.theater.framework.core.model.TaskStat;
import com.kwai.theater.framework.core.model.TitleInfo;
import com.kwai.theater.framework.core.model.ToastContent;
import com.kwai.theater.framework.core.model.ToastInfo;
import com.kwai.theater.framework.core.model.TransactionsInfo;
import com.kwai.theater.framework.core.model.TubeAdParam;
import com.kwai.theater.framework.core.model.TubeBeanInfo;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeExcitingClipsModel;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.model.TubeSearchParam;
import com.kwai.theater.framework.core.model.TubeUserInfo;
import com.kwai.theater.framework.core.model.UnlockPhotoInfo;
import com.kwai.theater.framework.core.model.UserFissionInfo;
import com.kwai.theater.framework.core.model.UserInfo;
import com.kwai.theater.framework.core.model.WatchAnotherDialogInfo;
import com.kwai.theater.framework.core.model.WatchRetainDialogInfo;
import com.kwai.theater.framework.core.model.WatchTopBarInfo;
import com.kwai.theater.framework.core.model.WithdrawDialogInfo;
import com.kwai.theater.framework.core.network.NetworkMonitorBaseInfo;
import com.kwai.theater.framework.core.network.NetworkMonitorInfo;
import com.kwai.theater.framework.core.page.launch.PageLaunchMonitorInfo;
import com.kwai.theater.framework.core.response.ad.FeedAd;
import com.kwai.theater.framework.core.response.ad.FeedAdBiddingInfo;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.response.model.Ad;
import com.kwai.theater.framework.core.response.model.AdDownloadStatus;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.response.model.AdMatrixInfo;
import com.kwai.theater.framework.core.response.model.AdResultInfo;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.response.model.FeedSlideConf;
import com.kwai.theater.framework.core.response.model.TKAdLiveShopItemInfo;
import com.kwai.theater.framework.core.response.model.VideoPlayerStatus;
import com.kwai.theater.framework.core.reward.RewardCallbackInfo;
import com.kwai.theater.framework.core.reward.RewardStateInfo;
import com.kwai.theater.framework.core.search.SearchHistoryData;
import com.kwai.theater.framework.core.threads.ThreadPoolPerfInfo;
import com.kwai.theater.framework.core.threads.ThreadPoolPerfMonitorConfig;
import com.kwai.theater.framework.core.utils.FrequencyHelper;
import com.kwai.theater.framework.core.utils.kvrecord.KvOperationRecord;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has only static members and no instance state, so every caller in the process sees the same
 * holder table.
 */
public class JsonUtils {
    /**
     * Keyed by the exact Class object of a model, with one holder instance per key. That instance
     * is created once, when the class is initialized, and the same object is handed to every
     * caller of getHolder for that class. HashMap.put replaces the value for an existing key,
     * which is what lets the later registration layers override earlier ones. The field is public
     * and mutable, so code outside this class can also change which holder a class maps to.
     */
    public static Map<Class<?>, JsonHolder> mMap = new HashMap();

    /**
     * Without a patch, the result is a plain map lookup on the exact class passed in. No
     * superclass or interface is searched, so a subclass of a registered model gets null unless it
     * has its own entry. A class that no layer registered also yields null, so callers must handle
     * a missing holder.
     */
    public static JsonHolder getHolder(Class<? extends JsonModel> cls) {
        // Hot-patch hook: a patched implementation may supply the result instead
        Object result = PatchProxy.applyOneRefs(cls, null, JsonUtils.class, "2");
        // PatchProxyResult.class is the sentinel that means no patched result, and only that value
        // falls through to the map. For example, with no patch active, getHolder(TubeInfo.class)
        // returns the TubeInfoHolder put in the static block, unless a module's registerHolder put
        // a different holder for TubeInfo.
        return result != PatchProxyResult.class ? (JsonHolder) result : mMap.get(cls);
    }

    /**
     * Returns the live table itself, not a snapshot. A holder put through the returned map is
     * returned by later getHolder calls for that class, and a removal makes getHolder return null
     * for it.
     */
    public static Map<Class<?>, JsonHolder> getMap() {
        return mMap;
    }

    // Registers the holders contributed by the other modules
    @ForInvoker(methodId = "registerHolder")
    public static void registerHolder() {
        // When applyVoid reports true, none of the module registrations below run. The table then
        // holds only the JsonHolderRegistry entries and the static block's puts.
        if (PatchProxy.applyVoid(null, JsonUtils.class, "1")) {
            return;
        }
        // Each module call runs after the static block's puts, because this method is invoked at
        // the end of that block. A module that registers a class already listed below therefore
        // overrides the framework's holder. The calls also run in this order, so a later module
        // overrides an earlier one for the same class.
        // The component and framework modules come after the business-feature modules. On a
        // duplicate key, their holders replace the feature modules' holders.
        BusinessFeatureadLiveJsonUtils.registerHolder();
        ComponentsFeatureadBannerJsonUtils.registerHolder();
        ComponentsFeatureadFeedJsonUtils.registerHolder();
        ComponentsComponentbaseJsonUtils.registerHolder();
        ComponentsFeaturehomeJsonUtils.registerHolder();
        ComponentsFeaturerecFeedJsonUtils.registerHolder();
        ComponentsFeatureslideDetailJsonUtils.registerHolder();
        ComponentsNovelhomeJsonUtils.registerHolder();
        ComponentsSearchJsonUtils.registerHolder();
        ComponentsLoginJsonUtils.registerHolder();
        ComponentsFeaturemineJsonUtils.registerHolder();
        ComponentsFeaturewelfareJsonUtils.registerHolder();
        ComponentsPushJsonUtils.registerHolder();
        // As an example of the ordering rule, if ComponentsFeaturehomeJsonUtils and
        // FrameworkAdConfigManagerJsonUtils both registered a holder for the same class, the
        // framework holder put here would be the one left in the table.
        FrameworkAdConfigManagerJsonUtils.registerHolder();
        // This is the last call, so for any class it registers, its holder is the one getHolder
        // returns after initialization. That holds unless the table is later changed through mMap
        // or getMap, or registerHolder is run again.
        FrameworkAdDownloaderJsonUtils.registerHolder();
    }

    static {
        // JsonHolderRegistry's entries first (the puts below that name the same class give the
        // same holder); the modules' registrations in registerHolder() override both.
        mMap.putAll(JsonHolderRegistry.getHolderMap());
        // This is the first explicit put. HashMap.put overwrites, so if JsonHolderRegistry already
        // supplied a holder for AdInfo.AdBaseInfo, this new instance replaces it, and every put
        // below works the same way.
        mMap.put(AdInfo.AdBaseInfo.class, new AdBaseInfoHolder());
        mMap.put(WatchRetainDialogInfo.class, new WatchRetainDialogInfoHolder());
        mMap.put(UserFissionInfo.class, new UserFissionInfoHolder());
        mMap.put(QuickAppInterceptReportMsg.class, new QuickAppInterceptReportMsgHolder());
        mMap.put(FeedAd.class, new FeedAdHolder());
        mMap.put(KwaiAdInfo.AdTrackInfo2.class, new AdTrackInfo2Holder());
        mMap.put(TubeRewardInfo.class, new TubeRewardInfoHolder());
        mMap.put(TitleInfo.class, new TitleInfoHolder());
        mMap.put(MsgParam.class, new MsgParamHolder());
        mMap.put(KwaiAdInfo.DefaultStyleInfo.class, new DefaultStyleInfoHolder());
        mMap.put(PrimeTab.class, new PrimeTabHolder());
        mMap.put(SceneImpl.class, new SceneImplHolder());
        mMap.put(AppStoreMonitorMsg.class, new AppStoreMonitorMsgHolder());
        mMap.put(PopupInfo.class, new PopupInfoHolder());
        mMap.put(AdLogMonitorMsg.class, new AdLogMonitorMsgHolder());
        mMap.put(TKAdLiveShopItemInfo.class, new TKAdLiveShopItemInfoHolder());
        mMap.put(InspireTaskReportExtParams.class, new InspireTaskReportExtParamsHolder());
        mMap.put(WebViewIssueMsg.class, new WebViewIssueMsgHolder());
        // Nested classes are separate keys from their enclosing class. Ad.SerialInfo needs this
        // entry of its own even though Ad itself is registered further down, because getHolder
        // looks up only the exact class.
        mMap.put(Ad.SerialInfo.class, new SerialInfoHolder());
        mMap.put(InspireAccountInfoV2.class, new InspireAccountInfoV2Holder());
        mMap.put(FeedAdBiddingInfo.class, new FeedAdBiddingInfoHolder());
        mMap.put(Ad.TrackPB.class, new TrackPBHolder());
        mMap.put(HomeDialogInfo.class, new HomeDialogInfoHolder());
        mMap.put(AdInfo.FullScreenVideoInfo.class, new FullScreenVideoInfoHolder());
        mMap.put(AdInfo.ComplianceInfo.class, new ComplianceInfoHolder());
        mMap.put(TubeRewardInfo.SwiperBannerInfo.class, new SwiperBannerInfoHolder());
        mMap.put(AdTrackMonitor.TrackBlackUrlConfig.class, new TrackBlackUrlConfigHolder());
        mMap.put(PageLaunchMonitorInfo.class, new PageLaunchMonitorInfoHolder());
        mMap.put(KwaiAdInfo.XifanStyleInfo.class, new XifanStyleInfoHolder());
        mMap.put(AdMatrixInfo.AdDataV2.class, new AdDataV2Holder());
        mMap.put(UserInfo.class, new UserInfoHolder());
        mMap.put(AdDownloadStatus.class, new AdDownloadStatusHolder());
        mMap.put(LargeImageMsg.class, new LargeImageMsgHolder());
        mMap.put(AdTrackMsg.class, new AdTrackMsgHolder());
        mMap.put(KwaiAdInfo.XifanMixBarInfo.class, new XifanMixBarInfoHolder());
        mMap.put(AdInfo.UnDownloadConf.class, new UnDownloadConfHolder());
        mMap.put(KwaiAdInfo.PhotoLikeInfo.class, new PhotoLikeInfoHolder());
        mMap.put(AdMatrixInfo.class, new AdMatrixInfoHolder());
        mMap.put(KwaiAdInfo.AdLiveInfo.class, new AdLiveInfoHolder());
        mMap.put(ToastInfo.class, new ToastInfoHolder());
        mMap.put(TubeAdParam.class, new TubeAdParamHolder());
        mMap.put(NativeDialogInfo.class, new NativeDialogInfoHolder());
        mMap.put(TubeRewardInfo.InspireAction.class, new InspireActionHolder());
        mMap.put(NativeUserInfo.class, new NativeUserInfoHolder());
        mMap.put(ApkDownloadMonitorMsg.class, new ApkDownloadMonitorMsgHolder());
        mMap.put(TubeParam.class, new TubeParamHolder());
        mMap.put(InspireTaskReportNeoInfo.class, new InspireTaskReportNeoInfoHolder());
        mMap.put(RecAdParam.class, new RecAdParamHolder());
        mMap.put(WatchTopBarInfo.class, new WatchTopBarInfoHolder());
        mMap.put(AdMatrixInfo.FullScreenInfo.class, new FullScreenInfoHolder());
        mMap.put(RetainParam.class, new RetainParamHolder());
        mMap.put(Ad.FanstopLiveInfoPB.class, new FanstopLiveInfoPBHolder());
        mMap.put(AdInfo.AdvertiserInfo.class, new AdvertiserInfoHolder());
        mMap.put(NetworkInfo.class, new NetworkInfoHolder());
        mMap.put(StageInfo.class, new StageInfoHolder());
        mMap.put(AdInfo.UnDownloadRegionConf.class, new UnDownloadRegionConfHolder());
        mMap.put(TubeSignInPopupReportMsg.class, new TubeSignInPopupReportMsgHolder());
        mMap.put(BindKwaiTaskStatusInfo.class, new BindKwaiTaskStatusInfoHolder());
        mMap.put(KwaiAdInfo.AdVideoInfo2.class, new AdVideoInfo2Holder());
        mMap.put(FrequencyHelper.FrequencyInfo.class, new FrequencyInfoHolder());
        mMap.put(PendantInfo.class, new PendantInfoHolder());
        mMap.put(KwaiAdInfo.AdCoverInfo2.class, new AdCoverInfo2Holder());
        mMap.put(MerchantParam.class, new MerchantParamHolder());
        mMap.put(KwaiAdInfo.RewardTopBarInfo.class, new RewardTopBarInfoHolder());
        mMap.put(LaunchParams.class, new LaunchParamsHolder());
        mMap.put(PugcVerifyDetail.class, new PugcVerifyDetailHolder());
        mMap.put(KwaiAdInfo.AdConfigInfo2.class, new AdConfigInfo2Holder());
        mMap.put(Ad.DownloadInfoPB.class, new DownloadInfoPBHolder());
        mMap.put(KvOperationRecord.class, new KvOperationRecordHolder());
        mMap.put(RewardStateInfo.class, new RewardStateInfoHolder());
        mMap.put(ButtonInfo.class, new ButtonInfoHolder());
        mMap.put(RewardAdInfo.class, new RewardAdInfoHolder());
        mMap.put(ActorProfileInfo.class, new ActorProfileInfoHolder());
        mMap.put(AdInfo.AdConversionInfo.class, new AdConversionInfoHolder());
        mMap.put(ClientFunction.class, new ClientFunctionHolder());
        mMap.put(InspireAccountInfo.class, new InspireAccountInfoHolder());
        mMap.put(TubeInfo.class, new TubeInfoHolder());
        mMap.put(SelectInfo.class, new SelectInfoHolder());
        mMap.put(InspireTaskReportParams.class, new InspireTaskReportParamsHolder());
        mMap.put(TubeEpisode.class, new TubeEpisodeHolder());
        mMap.put(AdMatrixInfo.Styles.class, new StylesHolder());
        mMap.put(DeviceInfo.class, new DeviceInfoHolder());
        mMap.put(KwaiAdInfo.AdPrivacyOption.class, new AdPrivacyOptionHolder());
        mMap.put(KwaiAdInfo.KwaiAdDataV2.class, new KwaiAdDataV2Holder());
        mMap.put(RewardCallbackInfo.BidInfo.class, new BidInfoHolder());
        // MatrixTemplate and BaseMatrixTemplate are each registered separately. getHolder never
        // falls back from one class to another, so each class that is looked up directly needs its
        // own key here.
        mMap.put(AdMatrixInfo.MatrixTemplate.class, new MatrixTemplateHolder());
        mMap.put(VideoPlayerStatus.class, new VideoPlayerStatusHolder());
        mMap.put(Ad.AdDataPB.class, new AdDataPBHolder());
        mMap.put(AdInfo.AdMaterialInfo.class, new AdMaterialInfoHolder());
        mMap.put(AdInfo.AdRewardInfo.class, new AdRewardInfoHolder());
        mMap.put(AdResultInfo.class, new AdResultInfoHolder());
        mMap.put(TubeIntoReportMsg.class, new TubeIntoReportMsgHolder());
        mMap.put(WatchTubeReportMsg.class, new WatchTubeReportMsgHolder());
        mMap.put(TaskStat.class, new TaskStatHolder());
        mMap.put(BannerInfo.class, new BannerInfoHolder());
        mMap.put(KwaiAdInfo.AdNativeMixBar.class, new AdNativeMixBarHolder());
        mMap.put(SearchHistoryData.class, new SearchHistoryDataHolder());
        mMap.put(TubeSearchParam.class, new TubeSearchParamHolder());
        // The key is the doubly nested class AdInfo.AdMaterialInfo.MaterialFeature. It is distinct
        // from both AdInfo.AdMaterialInfo and AdInfo, so each of the three must be listed for
        // lookups on it to succeed.
        mMap.put(AdInfo.AdMaterialInfo.MaterialFeature.class, new MaterialFeatureHolder());
        mMap.put(NetworkMonitorBaseInfo.class, new NetworkMonitorBaseInfoHolder());
        mMap.put(KwaiAdInfo.XifanBottomBannerInfo.class, new XifanBottomBannerInfoHolder());
        mMap.put(WebCloseStatus.class, new WebCloseStatusHolder());
        mMap.put(AdInfo.DownloadSafeInfo.class, new DownloadSafeInfoHolder());
        // AdInfo is put after several of its nested classes. Because the keys differ, this order
        // changes nothing: each entry is a separate slot, and none of them is read by getHolder
        // until the whole static block has finished.
        mMap.put(AdInfo.class, new AdInfoHolder());
        mMap.put(AdMatrixInfo.StyleInfo.class, new StyleInfoHolder());
        mMap.put(AdTemplate.class, new AdTemplateHolder());
        mMap.put(AccountInfo.class, new AccountInfoHolder());
        mMap.put(ClickAction.class, new ClickActionHolder());
        mMap.put(KwaiAdInfo.WeakStyleInfo.class, new WeakStyleInfoHolder());
        mMap.put(UnlockPhotoInfo.class, new UnlockPhotoInfoHolder());
        mMap.put(KwaiAdInfo.AdConversionInfo2.class, new AdConversionInfo2Holder());
        mMap.put(PurchasedInfo.class, new PurchasedInfoHolder());
        mMap.put(AdConvertMonitorMsg.class, new AdConvertMonitorMsgHolder());
        mMap.put(ThreadPoolPerfMonitorConfig.class, new ThreadPoolPerfMonitorConfigHolder());
        mMap.put(AppLaunchMonitorReportInfo.class, new AppLaunchMonitorReportInfoHolder());
        mMap.put(AdMatrixInfo.BaseMatrixTemplate.class, new BaseMatrixTemplateHolder());
        mMap.put(FeedSlideConf.class, new FeedSlideConfHolder());
        mMap.put(PopupData.class, new PopupDataHolder());
        mMap.put(WebViewCommercialMsg.class, new WebViewCommercialMsgHolder());
        mMap.put(KwaiAdInfo.AdMaterialInfo2.class, new AdMaterialInfo2Holder());
        mMap.put(KwaiAdInfo.AdMatrixInfo2.class, new AdMatrixInfo2Holder());
        mMap.put(WelfarePendantInfoReportMsg.class, new WelfarePendantInfoReportMsgHolder());
        mMap.put(KwaiAdInfo.AdUrlInfo.class, new AdUrlInfoHolder());
        // KwaiAdInfo.AdBaseInfo2 and AdInfo.AdBaseInfo are unrelated keys with different holder
        // classes. A lookup for one never returns the other's holder.
        mMap.put(KwaiAdInfo.AdBaseInfo2.class, new AdBaseInfo2Holder());
        mMap.put(ThirdAdInfo.class, new ThirdAdInfoHolder());
        mMap.put(WithdrawDialogInfo.class, new WithdrawDialogInfoHolder());
        mMap.put(SmallAppMonitorMsg.class, new SmallAppMonitorMsgHolder());
        mMap.put(KwaiAdInfo.AdPrivacyItem.class, new AdPrivacyItemHolder());
        mMap.put(TubeUserInfo.class, new TubeUserInfoHolder());
        mMap.put(DecodeBase64ReportMsg.class, new DecodeBase64ReportMsgHolder());
        mMap.put(BaseKCReportMsg.class, new BaseKCReportMsgHolder());
        mMap.put(StatusInfo.class, new StatusInfoHolder());
        mMap.put(Ad.AdWeakDataPB.class, new AdWeakDataPBHolder());
        mMap.put(ComprehensiveTagInfo.class, new ComprehensiveTagInfoHolder());
        mMap.put(AdMatrixInfo.ShakeInfo.class, new ShakeInfoHolder());
        mMap.put(BannerStateInfo.class, new BannerStateInfoHolder());
        mMap.put(ReceiveAwardReportMsg.class, new ReceiveAwardReportMsgHolder());
        mMap.put(DialogInfo.class, new DialogInfoHolder());
        mMap.put(Ad.class, new AdHolder());
        mMap.put(AppUserInfo.class, new AppUserInfoHolder());
        mMap.put(PugcTubeStatistic.class, new PugcTubeStatisticHolder());
        mMap.put(AdInfo.SmallAppJumpInfo.class, new SmallAppJumpInfoHolder());
        mMap.put(WatchAnotherDialogInfo.class, new WatchAnotherDialogInfoHolder());
        mMap.put(KwaiAdInfo.CardStyleInfo.class, new CardStyleInfoHolder());
        mMap.put(Popup.class, new PopupHolder());
        mMap.put(TubeBeanInfo.class, new TubeBeanInfoHolder());
        mMap.put(FeedLogContext.class, new FeedLogContextHolder());
        mMap.put(UserFissionReportMsg.class, new UserFissionReportMsgHolder());
        mMap.put(TubeRewardInfo.SecondInfo.class, new SecondInfoHolder());
        mMap.put(ThreadPoolPerfInfo.class, new ThreadPoolPerfInfoHolder());
        mMap.put(BannerData.class, new BannerDataHolder());
        mMap.put(TagInfo.class, new TagInfoHolder());
        mMap.put(RewardCallbackInfo.SourceInfo.class, new SourceInfoHolder());
        mMap.put(HotBoardTabInfo.class, new HotBoardTabInfoHolder());
        mMap.put(ShareTransitionReportMsg.class, new ShareTransitionReportMsgHolder());
        mMap.put(BiddingInfoReportMsg.class, new BiddingInfoReportMsgHolder());
        mMap.put(TubeNewUserReportMsg.class, new TubeNewUserReportMsgHolder());
        mMap.put(ComprehensiveTagDetail.class, new ComprehensiveTagDetailHolder());
        mMap.put(KwaiAdInfo.RelationInfo.class, new RelationInfoHolder());
        mMap.put(TubeLoginReportMsg.class, new TubeLoginReportMsgHolder());
        mMap.put(TubeExcitingClipsModel.class, new TubeExcitingClipsModelHolder());
        mMap.put(KwaiAdInfo.StrongStyleInfo.class, new StrongStyleInfoHolder());
        mMap.put(KwaiAdInfo.class, new KwaiAdInfoHolder());
        mMap.put(ToastContent.class, new ToastContentHolder());
        mMap.put(NetworkMonitorInfo.class, new NetworkMonitorInfoHolder());
        mMap.put(EpisodeRetainDialogInfoReportMsg.class, new EpisodeRetainDialogInfoReportMsgHolder());
        mMap.put(TransactionsInfo.class, new TransactionsInfoHolder());
        mMap.put(ExtParam.class, new ExtParamHolder());
        mMap.put(VideoPlayReportMsg.class, new VideoPlayReportMsgHolder());
        mMap.put(RewardCallbackInfo.class, new RewardCallbackInfoHolder());
        mMap.put(AdMatrixInfo.PreLandingPageTKInfo.class, new PreLandingPageTKInfoHolder());
        // Running the module registrations inside the static initializer means the JVM finishes
        // all three layers before any other thread can use this class. A thread calling getHolder
        // meanwhile waits until initialization completes. If any module's registerHolder throws
        // here, class initialization fails with ExceptionInInitializerError, and later uses of
        // JsonUtils fail with NoClassDefFoundError.
        registerHolder();
    }

    /**
     * Each put wrapper fixes the static type of the value. Java therefore binds the call to the
     * JsonHelper.putValue overload that matches that declared type at compile time, not to the
     * runtime type of the argument.
     */
    public static void putString(JSONObject json, String key, String value) {
        JsonHelper.putValue(json, key, value);
    }

    /**
     * The parameter is a primitive int, so a null Integer can never reach JsonHelper through this
     * method. Unboxing at the caller's call site would throw NullPointerException first. The long,
     * double and boolean wrappers below behave the same way for their types.
     */
    public static void putInt(JSONObject json, String key, int value) {
        JsonHelper.putValue(json, key, value);
    }

    public static void putLong(JSONObject json, String key, long value) {
        JsonHelper.putValue(json, key, value);
    }

    public static void putDouble(JSONObject json, String key, double value) {
        JsonHelper.putValue(json, key, value);
    }

    public static void putBoolean(JSONObject json, String key, boolean value) {
        JsonHelper.putValue(json, key, value);
    }

    /**
     * The declared type here is Object, so this call binds to the putValue overload that accepts
     * an Object even when the runtime value is a String or a List. For example, putObject(json,
     * "k", "a") does not take the same overload path as putString(json, "k", "a").
     */
    public static void putObject(JSONObject json, String key, Object value) {
        JsonHelper.putValue(json, key, value);
    }

    /**
     * Declaring the value as IJsonParse selects the putValue overload for that type. A model
     * passed through putObject instead would go to the Object overload.
     */
    public static void putJsonModel(JSONObject json, String key, IJsonParse value) {
        JsonHelper.putValue(json, key, value);
    }

    /**
     * The List<?> type routes the whole list to the putValue overload for lists, rather than to
     * the Object one.
     */
    public static void putList(JSONObject json, String key, List<?> value) {
        JsonHelper.putValue(json, key, value);
    }

    /**
     * An existing JSONArray is passed through as the declared JSONArray type. Overload selection
     * therefore treats it as an array, not as a generic Object or a List.
     */
    public static void putJsonArray(JSONObject json, String key, JSONArray value) {
        JsonHelper.putValue(json, key, value);
    }
}
