package com.kwai.theater.framework.core.json.holder;

import com.ksad.annotation.invoker.ForInvoker;
import com.kwai.theater.framework.core.api.SceneImpl;
import com.kwai.theater.framework.core.commercial.adlog.AdLogMonitorMsg;
import com.kwai.theater.framework.core.commercial.apk.ApkDownloadMonitorMsg;
import com.kwai.theater.framework.core.commercial.appstore.AppStoreMonitorMsg;
import com.kwai.theater.framework.core.commercial.base.dialog.EpisodeRetainDialogInfoReportMsg;
import com.kwai.theater.framework.core.commercial.data.AdDataMonitorMsg;
import com.kwai.theater.framework.core.commercial.dp.DeeplinkMonitorMsg;
import com.kwai.theater.framework.core.commercial.h5.H5PageMonitorMsg;
import com.kwai.theater.framework.core.commercial.model.HybridLoadMsg;
import com.kwai.theater.framework.core.commercial.model.WebCloseStatus;
import com.kwai.theater.framework.core.commercial.model.WebViewCommercialMsg;
import com.kwai.theater.framework.core.commercial.model.WebViewLoadMsg;
import com.kwai.theater.framework.core.commercial.smallApp.SmallAppMonitorMsg;
import com.kwai.theater.framework.core.commercial.track.AdTrackMsg;
import com.kwai.theater.framework.core.launch.AppInitMsg;
import com.kwai.theater.framework.core.launch.model.LaunchParams;
import com.kwai.theater.framework.core.model.AccountInfo;
import com.kwai.theater.framework.core.model.ActorProfileInfo;
import com.kwai.theater.framework.core.model.BannerData;
import com.kwai.theater.framework.core.model.BannerInfo;
import com.kwai.theater.framework.core.model.ButtonInfo;
import com.kwai.theater.framework.core.model.ClickAction;
import com.kwai.theater.framework.core.model.ComprehensiveTagDetail;
import com.kwai.theater.framework.core.model.ComprehensiveTagInfo;
import com.kwai.theater.framework.core.model.DialogInfo;
import com.kwai.theater.framework.core.model.ExtParam;
import com.kwai.theater.framework.core.model.FeedLogContext;
import com.kwai.theater.framework.core.model.HomeDialogInfo;
import com.kwai.theater.framework.core.model.HotBoardTabInfo;
import com.kwai.theater.framework.core.model.InspireAccountInfo;
import com.kwai.theater.framework.core.model.InspireAccountInfoV2;
import com.kwai.theater.framework.core.model.NativeDialogInfo;
import com.kwai.theater.framework.core.model.NativeUserInfo;
import com.kwai.theater.framework.core.model.PendantInfo;
import com.kwai.theater.framework.core.model.Popup;
import com.kwai.theater.framework.core.model.PopupData;
import com.kwai.theater.framework.core.model.PopupInfo;
import com.kwai.theater.framework.core.model.PrimeTab;
import com.kwai.theater.framework.core.model.PugcTubeStatistic;
import com.kwai.theater.framework.core.model.PugcVerifyDetail;
import com.kwai.theater.framework.core.model.PurchasedInfo;
import com.kwai.theater.framework.core.model.RecAdParam;
import com.kwai.theater.framework.core.model.RewardAdInfo;
import com.kwai.theater.framework.core.model.SelectInfo;
import com.kwai.theater.framework.core.model.StageInfo;
import com.kwai.theater.framework.core.model.TagInfo;
import com.kwai.theater.framework.core.model.TitleInfo;
import com.kwai.theater.framework.core.model.ToastContent;
import com.kwai.theater.framework.core.model.ToastInfo;
import com.kwai.theater.framework.core.model.TransactionsInfo;
import com.kwai.theater.framework.core.model.TubeBeanInfo;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeExcitingClipsModel;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.model.TubeUserInfo;
import com.kwai.theater.framework.core.model.UserFissionInfo;
import com.kwai.theater.framework.core.model.WatchAnotherDialogInfo;
import com.kwai.theater.framework.core.model.WatchRetainDialogInfo;
import com.kwai.theater.framework.core.model.WatchTopBarInfo;
import com.kwai.theater.framework.core.model.WithdrawDialogInfo;
import com.kwai.theater.framework.core.response.ad.FeedAd;
import com.kwai.theater.framework.core.response.ad.FeedAdBiddingInfo;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.response.model.ABParams;
import com.kwai.theater.framework.core.response.model.Ad;
import com.kwai.theater.framework.core.response.model.AdDownloadStatus;
import com.kwai.theater.framework.core.response.model.AdGlobalConfigInfo;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.response.model.AdMatrixInfo;
import com.kwai.theater.framework.core.response.model.AdProductInfo;
import com.kwai.theater.framework.core.response.model.AdResultInfo;
import com.kwai.theater.framework.core.response.model.AdStatusInfo;
import com.kwai.theater.framework.core.response.model.AdStyleInfo;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.response.model.CouponInfo;
import com.kwai.theater.framework.core.response.model.FeedSlideConf;
import com.kwai.theater.framework.core.response.model.HttpDnsInfo;
import com.kwai.theater.framework.core.response.model.TKAdLiveShopItemInfo;
import com.kwai.theater.framework.core.response.model.TemplateConfig;
import com.kwai.theater.framework.core.response.model.VideoPlayerStatus;
import com.kwai.theater.framework.core.search.SearchHistoryData;
import com.kwai.theater.framework.core.json.JsonModel;
import com.kwai.theater.framework.core.json.JsonHolder;
import com.kwai.theater.framework.core.commercial.base.CommercialBaseInfo;
import com.kwai.theater.framework.core.commercial.base.CommercialBaseData;
import com.kwai.theater.framework.core.commercial.base.bidding.BiddingInfo;
import com.kwai.theater.framework.core.commercial.base.decodeBase64.DecodeBase64Info;
import com.kwai.theater.framework.core.commercial.base.largeImage.LargeImageInfo;
import com.kwai.theater.framework.core.commercial.base.player.PlayerReportInfo;
import com.kwai.theater.framework.core.commercial.base.taskReport.TaskReportInfo;
import com.kwai.theater.framework.core.commercial.base.welfaretask.WelfareTaskInfo;
import com.kwai.theater.framework.core.commercial.base.welfaretask.WelfareTaskData;
import com.kwai.theater.framework.core.commercial.base.welfaretask.WelfareTaskRecord;
import com.kwai.theater.framework.core.commercial.base.newuser.NewUserRequest;
import com.kwai.theater.framework.core.commercial.base.signin.SignInReportBuilder;
import com.kwai.theater.framework.core.commercial.base.login.LogEventBuilder2;
import com.kwai.theater.framework.core.commercial.base.userFission.FissionEventBuilder;
import com.kwai.theater.framework.core.commercial.base.into.CommercialEventBuilder;
import com.kwai.theater.framework.core.commercial.convert.ConvertInfo;
import com.kwai.theater.framework.core.commercial.data.AdDataInfo;
import com.kwai.theater.framework.core.commercial.model.CommercialModelInfo;
import com.kwai.theater.framework.core.commercial.track.AdTrackHelper;
import com.kwai.theater.framework.core.banner.BannerItem;
import com.kwai.theater.framework.core.imageloader.ImageLoadInfo;
import com.kwai.theater.framework.core.imageloader.ImageLoadResult;
import com.kwai.theater.framework.core.launch.model.LaunchModelInfo;
import com.kwai.theater.framework.core.network.NetworkInfo;
import com.kwai.theater.framework.core.network.NetworkStatus;
import com.kwai.theater.framework.core.report.ReportInfo;
import com.kwai.theater.framework.core.reward.RewardCallbackInfo;
import com.kwai.theater.framework.core.reward.RewardReport;
import com.kwai.theater.framework.core.model.TaskReportExtra;
import com.kwai.theater.framework.core.model.ExtraInfo;
import com.kwai.theater.framework.core.model.CardInfo;
import com.kwai.theater.framework.core.model.UnlockPhotoInfo;
import com.kwai.theater.framework.core.model.TimestampParams;
import com.kwai.theater.framework.core.model.TaskReportParams;
import com.kwai.theater.framework.core.model.FlagParams;
import com.kwai.theater.framework.core.model.TaskReportItem;
import com.kwai.theater.framework.core.model.DeviceInfo;
import com.kwai.theater.framework.core.model.EnabledInfo;
import com.kwai.theater.framework.core.model.CountParams;
import com.kwai.theater.framework.core.model.StatInfo;
import com.kwai.theater.framework.core.model.ModelConfig;
import com.kwai.theater.framework.core.model.ModelEntry;
import com.kwai.theater.framework.core.model.ModelGroup;
import com.kwai.theater.framework.core.model.ModelItem;
import com.kwai.theater.framework.core.threads.ThreadPoolConfig;
import com.kwai.theater.framework.core.threads.ThreadPoolInfo;
import com.kwai.theater.framework.core.page.launch.LaunchRecord;
import com.kwai.theater.framework.core.utils.SplashControl;
import com.kwai.theater.framework.core.utils.kvrecord.KvRecord;

import java.util.HashMap;
import java.util.Map;

/**
 * Lookup table from a JsonModel class to the JsonHolder that handles it. It is filled once, when
 * this class is first initialized: the static block puts the entries listed here, then calls
 * registerHolder, which adds the rest through the HolderRegistrar classes. A class with no entry
 * gets null from getHolder, so any model class that needs a holder has to be added either in the
 * static block or in one of the registrars.
 */
public class JsonHolderRegistry {
    /**
     * The map is a plain HashMap, public, static and mutable, with no synchronization. All writes
     * shown here happen inside static initialization, which the JVM runs once under the class-init
     * lock. Later reads from several threads therefore see a fully built map. Writing to it after
     * initialization, whether from outside or through getHolderMap, gives up that guarantee. The
     * raw `new HashMap()` is unchecked, so the key and value types are enforced only by the
     * declared field type.
     */
    public static Map<Class<? extends JsonModel>, JsonHolder> holderMap = new HashMap();

    /**
     * Exact-class lookup with HashMap.get semantics. A subclass of a registered model does not
     * inherit its parent's holder: the lookup finds the subclass's own entry or returns null. A
     * null argument also returns null instead of throwing, because HashMap allows a null key.
     */
    public static JsonHolder getHolder(Class<? extends JsonModel> cls) {
        return holderMap.get(cls);
    }

    /**
     * Returns the live map itself, not a copy. Changes made through the returned reference are
     * seen by every later getHolder call, and they carry the same thread-safety limits as direct
     * writes to holderMap.
     */
    public static Map<Class<? extends JsonModel>, JsonHolder> getHolderMap() {
        return holderMap;
    }

    @ForInvoker(methodId = "registerHolder")
    public static void registerHolder() {
        // Each registrar adds its share of holders to holderMap. HashMap.put keeps only the last
        // value per key. If two registrars, or a registrar and the static block, register the same
        // model class, the one called later in this sequence wins. Reordering these calls can
        // therefore change which holder serves that class.
        HolderRegistrarAlpha.register();
        HolderRegistrarBeta.register();
        HolderRegistrarGamma.register();
        HolderRegistrarDelta.register();
        HolderRegistrarEpsilon.register();
        HolderRegistrarZeta.register();
        HolderRegistrarEta.register();
        HolderRegistrarTheta.register();
        HolderRegistrarIota.register();
        HolderRegistrarKappa.register();
        HolderRegistrarLambda.register();
        HolderRegistrarMu.register();
        HolderRegistrarNu.register();
        HolderRegistrarXi.register();
        HolderRegistrarOmicron.register();
        HolderRegistrarPi.register();
        HolderRegistrarRho.register();
        HolderRegistrarSigma.register();
        HolderRegistrarTau.register();
        HolderRegistrarUpsilon.register();
        HolderRegistrarPhi.register();
        HolderRegistrarChi.register();
    }

    static {
        // Direct registrations for classes imported here. Nested model types such as
        // AdInfo.AdConversionInfo.DeeplinkItemInfo are keyed by their own nested class, not by the
        // outer class. A lookup with the outer class finds only the outer class's entry. The order
        // of these puts matters only when a key repeats: each class should appear once, and a
        // second put for the same class would quietly replace the holder stored earlier.
        holderMap.put(BiddingInfo.class, new BiddingInfoHolder());
        // Nesting can go several levels deep, for example
        // AdInfo.AdConversionInfo.DeeplinkItemInfo. Each level is a separate key with its own
        // holder, and the outer AdConversionInfo is registered further down on its own line.
        holderMap.put(AdInfo.AdConversionInfo.DeeplinkItemInfo.class, new DeeplinkItemInfoHolder());
        holderMap.put(AdResultInfo.class, new AdResultInfoHolder());
        holderMap.put(AdMatrixInfo.SplashEndCardTKInfo.class, new SplashEndCardTKInfoHolder());
        holderMap.put(H5PageMonitorMsg.class, new H5PageMonitorMsgHolder());
        holderMap.put(Ad.AdDataPB.class, new AdDataPBHolder());
        holderMap.put(AdInfo.UnDownloadConf.class, new UnDownloadConfHolder());
        holderMap.put(WebViewLoadMsg.class, new WebViewLoadMsgHolder());
        holderMap.put(KwaiAdInfo.XifanBottomBannerInfo.class, new XifanBottomBannerInfoHolder());
        holderMap.put(AdStyleInfo.AdBrowseInfo.class, new AdBrowseInfoHolder());
        holderMap.put(HttpDnsInfo.IpInfo.class, new IpInfoHolder());
        holderMap.put(ClickAction.class, new ClickActionHolder());
        holderMap.put(AdMatrixInfo.MerchantLiveReservationInfo.LiveReservationPlayEndInfo.class, new LiveReservationPlayEndInfoHolder());
        holderMap.put(WelfareTaskInfo.class, new WelfareTaskInfoHolder());
        holderMap.put(Popup.class, new PopupHolder());
        holderMap.put(KwaiAdInfo.StrongStyleInfo.class, new StrongStyleInfoHolder());
        holderMap.put(AdMatrixInfo.MatrixTemplate.class, new MatrixTemplateHolder());
        holderMap.put(CommercialBaseInfo.class, new CommercialBaseInfoHolder());
        holderMap.put(DecodeBase64Info.class, new DecodeBase64InfoHolder());
        holderMap.put(AdProductInfo.SpikeInfo.class, new SpikeInfoHolder());
        holderMap.put(TaskReportExtra.class, new TaskReportExtraHolder());
        holderMap.put(AdInfo.FullScreenVideoInfo.class, new FullScreenVideoInfoHolder());
        holderMap.put(TitleInfo.class, new TitleInfoHolder());
        holderMap.put(AdInfo.AdStyleConfInfo.class, new AdStyleConfInfoHolder());
        holderMap.put(KwaiAdInfo.AdPrivacyItem.class, new AdPrivacyItemHolder());
        holderMap.put(PugcTubeStatistic.class, new PugcTubeStatisticHolder());
        holderMap.put(WatchAnotherDialogInfo.class, new WatchAnotherDialogInfoHolder());
        holderMap.put(KwaiAdInfo.XifanMixBarInfo.class, new XifanMixBarInfoHolder());
        holderMap.put(HybridLoadMsg.class, new HybridLoadMsgHolder());
        holderMap.put(AdMatrixInfo.StyleInfo.class, new StyleInfoHolder());
        holderMap.put(RewardCallbackInfo.class, new RewardCallbackInfoHolder());
        holderMap.put(AdStyleInfo.ExposeTagInfo.class, new ExposeTagInfoHolder());
        holderMap.put(ModelItem.class, new ModelItemHolder());
        holderMap.put(AdStyleInfo.class, new AdStyleInfoHolder());
        holderMap.put(ExtraInfo.class, new ExtraInfoHolder());
        holderMap.put(CommercialBaseData.class, new CommercialBaseDataHolder());
        holderMap.put(WebCloseStatus.class, new WebCloseStatusHolder());
        holderMap.put(AdInfo.AdAggregateInfo.class, new AdAggregateInfoHolder());
        holderMap.put(AdStyleInfo.PlayDetailInfo.DrawAdInfo.class, new DrawAdInfoHolder());
        holderMap.put(AdMatrixInfo.ShakeInfo.class, new ShakeInfoHolder());
        holderMap.put(FeedSlideConf.class, new FeedSlideConfHolder());
        holderMap.put(InspireAccountInfo.class, new InspireAccountInfoHolder());
        holderMap.put(Ad.SerialInfo.class, new SerialInfoHolder());
        holderMap.put(AdStyleInfo.PlayDetailInfo.DetailTopToolBarInfo.class, new DetailTopToolBarInfoHolder());
        holderMap.put(AdMatrixInfo.AdInteractionInfo.class, new AdInteractionInfoHolder());
        holderMap.put(StageInfo.class, new StageInfoHolder());
        holderMap.put(AdInfo.AdInsertScreenInfo.class, new AdInsertScreenInfoHolder());
        holderMap.put(WebViewCommercialMsg.class, new WebViewCommercialMsgHolder());
        holderMap.put(FeedAd.class, new FeedAdHolder());
        holderMap.put(HomeDialogInfo.class, new HomeDialogInfoHolder());
        holderMap.put(AdStyleInfo.PlayDetailInfo.class, new PlayDetailInfoHolder());
        holderMap.put(AdInfo.AdSplashInfo.class, new AdSplashInfoHolder());
        holderMap.put(AdMatrixInfo.NeoVideoInfo.class, new NeoVideoInfoHolder());
        holderMap.put(HttpDnsInfo.class, new HttpDnsInfoHolder());
        holderMap.put(AdMatrixInfo.DownloadTexts.class, new DownloadTextsHolder());
        holderMap.put(AdMatrixInfo.ActionBarInfoNew.class, new ActionBarInfoNewHolder());
        holderMap.put(ModelEntry.class, new ModelEntryHolder());
        holderMap.put(ThirdAdInfo.class, new ThirdAdInfoHolder());
        holderMap.put(ThreadPoolConfig.class, new ThreadPoolConfigHolder());
        holderMap.put(PrimeTab.class, new PrimeTabHolder());
        holderMap.put(AdStyleInfo.PlayEndInfo.class, new PlayEndInfoHolder());
        holderMap.put(AdDownloadStatus.class, new AdDownloadStatusHolder());
        holderMap.put(RewardReport.class, new RewardReportHolder());
        holderMap.put(KwaiAdInfo.KwaiAdDataV2.class, new KwaiAdDataV2Holder());
        holderMap.put(VideoPlayerStatus.class, new VideoPlayerStatusHolder());
        holderMap.put(FissionEventBuilder.class, new FissionEventBuilderHolder());
        // AdInfo and its nested types such as AdInfo.AdBaseInfo and AdInfo.AdMaterialInfo each get
        // their own holder. Registering the parent does not cover the nested types.
        holderMap.put(AdInfo.class, new AdInfoHolder());
        holderMap.put(KwaiAdInfo.CardStyleInfo.class, new CardStyleInfoHolder());
        holderMap.put(AdStyleInfo.PlayDetailInfo.WidgetAdInfo.class, new WidgetAdInfoHolder());
        holderMap.put(AccountInfo.class, new AccountInfoHolder());
        holderMap.put(UserFissionInfo.class, new UserFissionInfoHolder());
        holderMap.put(AdInfo.ComplianceInfo.class, new ComplianceInfoHolder());
        holderMap.put(ComprehensiveTagInfo.class, new ComprehensiveTagInfoHolder());
        holderMap.put(AdMatrixInfo.SplashPlayCardTKInfo.class, new SplashPlayCardTKInfoHolder());
        holderMap.put(AdStyleInfo.PlayEndInfo.EndTopToolBarInfo.class, new EndTopToolBarInfoHolder());
        holderMap.put(AdMatrixInfo.ActivityMiddlePageInfo.class, new ActivityMiddlePageInfoHolder());
        holderMap.put(DeeplinkMonitorMsg.class, new DeeplinkMonitorMsgHolder());
        holderMap.put(AdProductInfo.class, new AdProductInfoHolder());
        holderMap.put(KwaiAdInfo.AdCoverInfo2.class, new AdCoverInfo2Holder());
        holderMap.put(AdInfo.AdBaseInfo.class, new AdBaseInfoHolder());
        holderMap.put(AdMatrixInfo.BaseMatrixTemplate.class, new BaseMatrixTemplateHolder());
        holderMap.put(AdInfo.MaterialSize.class, new MaterialSizeHolder());
        holderMap.put(TagInfo.class, new TagInfoHolder());
        holderMap.put(AdInfo.AdMaterialInfo.MaterialFeature.class, new MaterialFeatureHolder());
        holderMap.put(InspireAccountInfoV2.class, new InspireAccountInfoV2Holder());
        holderMap.put(NativeUserInfo.class, new NativeUserInfoHolder());
        holderMap.put(AdInfo.PlayableStyleInfo.class, new PlayableStyleInfoHolder());
        holderMap.put(AdMatrixInfo.FullScreenInfo.class, new FullScreenInfoHolder());
        holderMap.put(TimestampParams.class, new TimestampParamsHolder());
        holderMap.put(CardInfo.class, new CardInfoHolder());
        holderMap.put(UnlockPhotoInfo.class, new UnlockPhotoInfoHolder());
        holderMap.put(CouponInfo.class, new CouponInfoHolder());
        holderMap.put(AdMatrixInfo.RewardVideoTaskInfo.class, new RewardVideoTaskInfoHolder());
        holderMap.put(BannerItem.class, new BannerItemHolder());
        holderMap.put(KwaiAdInfo.AdLiveInfo.class, new AdLiveInfoHolder());
        holderMap.put(TaskReportParams.class, new TaskReportParamsHolder());
        holderMap.put(AdMatrixInfo.BottomBannerInfo.class, new BottomBannerInfoHolder());
        holderMap.put(KwaiAdInfo.class, new KwaiAdInfoHolder());
        holderMap.put(AdInfo.AdvertiserInfo.class, new AdvertiserInfoHolder());
        holderMap.put(AdStyleInfo.ExtraDisplayInfo.class, new ExtraDisplayInfoHolder());
        holderMap.put(WatchTopBarInfo.class, new WatchTopBarInfoHolder());
        holderMap.put(AdMatrixInfo.RotateDegreeInfo.class, new RotateDegreeInfoHolder());
        holderMap.put(AdStyleInfo.PlayDetailInfo.ActionBarInfo.class, new ActionBarInfoHolder());
        holderMap.put(AdMatrixInfo.SplashSlideInfo.class, new SplashSlideInfoHolder());
        holderMap.put(FeedLogContext.class, new FeedLogContextHolder());
        holderMap.put(LaunchModelInfo.class, new LaunchModelInfoHolder());
        holderMap.put(AdMatrixInfo.Styles.class, new StylesHolder());
        holderMap.put(SignInReportBuilder.class, new SignInReportBuilderHolder());
        holderMap.put(TubeExcitingClipsModel.class, new TubeExcitingClipsModelHolder());
        holderMap.put(LargeImageInfo.class, new LargeImageInfoHolder());
        holderMap.put(ABParams.class, new ABParamsHolder());
        holderMap.put(NewUserRequest.class, new NewUserRequestHolder());
        holderMap.put(FlagParams.class, new FlagParamsHolder());
        holderMap.put(AdMatrixInfo.RewardWebTaskCloseInfo.class, new RewardWebTaskCloseInfoHolder());
        holderMap.put(AdLogMonitorMsg.class, new AdLogMonitorMsgHolder());
        holderMap.put(AdInfo.NativeAdShakeInfo.class, new NativeAdShakeInfoHolder());
        holderMap.put(AdMatrixInfo.MatrixTag.class, new MatrixTagHolder());
        holderMap.put(TaskReportItem.class, new TaskReportItemHolder());
        holderMap.put(AdTrackHelper.TrackData.class, new TrackDataHolder());
        holderMap.put(DeviceInfo.class, new DeviceInfoHolder());
        holderMap.put(RecAdParam.class, new RecAdParamHolder());
        holderMap.put(AdStatusInfo.class, new AdStatusInfoHolder());
        holderMap.put(HotBoardTabInfo.class, new HotBoardTabInfoHolder());
        holderMap.put(AdMatrixInfo.RotateInfo.class, new RotateInfoHolder());
        // AdTemplate is registered like any other entry. Because lookups are by exact class, any
        // subclass used at runtime would need its own line.
        holderMap.put(AdTemplate.class, new AdTemplateHolder());
        holderMap.put(PlayerReportInfo.class, new PlayerReportInfoHolder());
        holderMap.put(TubeRewardInfo.class, new TubeRewardInfoHolder());
        holderMap.put(ModelConfig.class, new ModelConfigHolder());
        holderMap.put(ToastContent.class, new ToastContentHolder());
        holderMap.put(FeedAdBiddingInfo.class, new FeedAdBiddingInfoHolder());
        holderMap.put(AdInfo.AdShowVideoH5Info.class, new AdShowVideoH5InfoHolder());
        holderMap.put(TubeEpisode.class, new TubeEpisodeHolder());
        holderMap.put(KwaiAdInfo.AdBaseInfo2.class, new AdBaseInfo2Holder());
        holderMap.put(AdInfo.AdFeedInfo.class, new AdFeedInfoHolder());
        holderMap.put(BannerData.class, new BannerDataHolder());
        holderMap.put(AdInfo.CallBackStrategyInfo.class, new CallBackStrategyInfoHolder());
        holderMap.put(AdMatrixInfo.PreLandingPageTKInfo.class, new PreLandingPageTKInfoHolder());
        holderMap.put(AdGlobalConfigInfo.class, new AdGlobalConfigInfoHolder());
        holderMap.put(KwaiAdInfo.AdMatrixInfo2.class, new AdMatrixInfo2Holder());
        holderMap.put(NetworkStatus.class, new NetworkStatusHolder());
        holderMap.put(ReportInfo.class, new ReportInfoHolder());
        holderMap.put(ToastInfo.class, new ToastInfoHolder());
        holderMap.put(AdInfo.NativeAdInfo.class, new NativeAdInfoHolder());
        holderMap.put(AdMatrixInfo.InterstitialCardInfo.class, new InterstitialCardInfoHolder());
        holderMap.put(AdMatrixInfo.TemplateData.class, new TemplateDataHolder());
        holderMap.put(AdMatrixInfo.AdDataV2.class, new AdDataV2Holder());
        holderMap.put(AdMatrixInfo.SplashInfo.class, new SplashInfoHolder());
        holderMap.put(PugcVerifyDetail.class, new PugcVerifyDetailHolder());
        holderMap.put(KwaiAdInfo.WeakStyleInfo.class, new WeakStyleInfoHolder());
        holderMap.put(LogEventBuilder2.class, new LogEventBuilder2Holder());
        holderMap.put(KwaiAdInfo.AdVideoInfo2.class, new AdVideoInfo2Holder());
        holderMap.put(KwaiAdInfo.AdConfigInfo2.class, new AdConfigInfo2Holder());
        holderMap.put(BannerInfo.class, new BannerInfoHolder());
        holderMap.put(AdInfo.AdMaterialInfo.class, new AdMaterialInfoHolder());
        holderMap.put(ApkDownloadMonitorMsg.class, new ApkDownloadMonitorMsgHolder());
        holderMap.put(KvRecord.class, new KvRecordHolder());
        holderMap.put(ButtonInfo.class, new ButtonInfoHolder());
        holderMap.put(RewardAdInfo.class, new RewardAdInfoHolder());
        holderMap.put(AdTrackMsg.class, new AdTrackMsgHolder());
        holderMap.put(TemplateConfig.class, new TemplateConfigHolder());
        holderMap.put(KwaiAdInfo.AdMaterialInfo2.class, new AdMaterialInfo2Holder());
        holderMap.put(AppStoreMonitorMsg.class, new AppStoreMonitorMsgHolder());
        holderMap.put(SplashControl.ControlInfo.class, new ControlInfoHolder());
        holderMap.put(ConvertInfo.class, new ConvertInfoHolder());
        holderMap.put(Ad.TrackPB.class, new TrackPBHolder());
        holderMap.put(TransactionsInfo.class, new TransactionsInfoHolder());
        holderMap.put(AppInitMsg.class, new AppInitMsgHolder());
        holderMap.put(AdMatrixInfo.CycleAggregateInfo.class, new CycleAggregateInfoHolder());
        holderMap.put(WelfareTaskRecord.class, new WelfareTaskRecordHolder());
        holderMap.put(AdMatrixInfo.class, new AdMatrixInfoHolder());
        holderMap.put(AdStyleInfo.PlayDetailInfo.DetailWebCardInfo.class, new DetailWebCardInfoHolder());
        holderMap.put(AdInfo.AdConversionInfo.class, new AdConversionInfoHolder());
        holderMap.put(AdDataMonitorMsg.class, new AdDataMonitorMsgHolder());
        holderMap.put(KwaiAdInfo.AdNativeMixBar.class, new AdNativeMixBarHolder());
        holderMap.put(AdStyleInfo.PlayDetailInfo.DetailCommonInfo.class, new DetailCommonInfoHolder());
        holderMap.put(AdInfo.SmallAppJumpInfo.class, new SmallAppJumpInfoHolder());
        holderMap.put(EpisodeRetainDialogInfoReportMsg.class, new EpisodeRetainDialogInfoReportMsgHolder());
        holderMap.put(TubeUserInfo.class, new TubeUserInfoHolder());
        holderMap.put(AdMatrixInfo.FeedInfo.class, new FeedInfoHolder());
        holderMap.put(AdMatrixInfo.MerchantLiveReservationInfo.class, new MerchantLiveReservationInfoHolder());
        holderMap.put(LaunchParams.class, new LaunchParamsHolder());
        holderMap.put(ExtParam.class, new ExtParamHolder());
        holderMap.put(WithdrawDialogInfo.class, new WithdrawDialogInfoHolder());
        holderMap.put(ImageLoadResult.class, new ImageLoadResultHolder());
        holderMap.put(TubeParam.class, new TubeParamHolder());
        holderMap.put(TaskReportInfo.class, new TaskReportInfoHolder());
        holderMap.put(AdStyleInfo.PlayEndInfo.AdWebCardInfo.class, new AdWebCardInfoHolder());
        holderMap.put(WatchRetainDialogInfo.class, new WatchRetainDialogInfoHolder());
        holderMap.put(TubeInfo.class, new TubeInfoHolder());
        holderMap.put(KwaiAdInfo.RewardTopBarInfo.class, new RewardTopBarInfoHolder());
        holderMap.put(AdDataInfo.class, new AdDataInfoHolder());
        holderMap.put(EnabledInfo.class, new EnabledInfoHolder());
        holderMap.put(Ad.DownloadInfoPB.class, new DownloadInfoPBHolder());
        holderMap.put(DialogInfo.class, new DialogInfoHolder());
        holderMap.put(AdMatrixInfo.EndCardInfo.class, new EndCardInfoHolder());
        holderMap.put(TKAdLiveShopItemInfo.class, new TKAdLiveShopItemInfoHolder());
        holderMap.put(ImageLoadInfo.class, new ImageLoadInfoHolder());
        holderMap.put(AdInfo.AdTrackInfo.class, new AdTrackInfoHolder());
        holderMap.put(Ad.FanstopLiveInfoPB.class, new FanstopLiveInfoPBHolder());
        holderMap.put(CommercialEventBuilder.class, new CommercialEventBuilderHolder());
        holderMap.put(AdInfo.DownloadSafeInfo.class, new DownloadSafeInfoHolder());
        holderMap.put(AdMatrixInfo.RewardVideoInteractInfo.class, new RewardVideoInteractInfoHolder());
        holderMap.put(PopupInfo.class, new PopupInfoHolder());
        holderMap.put(PopupData.class, new PopupDataHolder());
        // Ad and its nested protobuf-named types, such as Ad.AdDataPB and Ad.TrackPB, are separate
        // keys registered on separate lines.
        holderMap.put(Ad.class, new AdHolder());
        holderMap.put(AdInfo.CutRuleInfo.class, new CutRuleInfoHolder());
        holderMap.put(KwaiAdInfo.AdPrivacyOption.class, new AdPrivacyOptionHolder());
        holderMap.put(ThreadPoolInfo.class, new ThreadPoolInfoHolder());
        holderMap.put(TubeBeanInfo.class, new TubeBeanInfoHolder());
        holderMap.put(NetworkInfo.class, new NetworkInfoHolder());
        holderMap.put(AdStyleInfo.FeedAdInfo.class, new FeedAdInfoHolder());
        holderMap.put(PurchasedInfo.class, new PurchasedInfoHolder());
        holderMap.put(Ad.AdWeakDataPB.class, new AdWeakDataPBHolder());
        holderMap.put(NativeDialogInfo.class, new NativeDialogInfoHolder());
        holderMap.put(ActorProfileInfo.class, new ActorProfileInfoHolder());
        holderMap.put(AdMatrixInfo.SplashActionBarInfo.class, new SplashActionBarInfoHolder());
        holderMap.put(SmallAppMonitorMsg.class, new SmallAppMonitorMsgHolder());
        holderMap.put(SearchHistoryData.class, new SearchHistoryDataHolder());
        holderMap.put(AdInfo.UnDownloadRegionConf.class, new UnDownloadRegionConfHolder());
        holderMap.put(ModelGroup.class, new ModelGroupHolder());
        holderMap.put(StatInfo.class, new StatInfoHolder());
        holderMap.put(ComprehensiveTagDetail.class, new ComprehensiveTagDetailHolder());
        holderMap.put(AdStyleInfo.PlayDetailInfo.PatchAdInfo.class, new PatchAdInfoHolder());
        holderMap.put(KwaiAdInfo.AdTrackInfo2.class, new AdTrackInfo2Holder());
        holderMap.put(AdInfo.AdRewardInfo.class, new AdRewardInfoHolder());
        holderMap.put(WelfareTaskData.class, new WelfareTaskDataHolder());
        holderMap.put(SelectInfo.class, new SelectInfoHolder());
        holderMap.put(CommercialModelInfo.class, new CommercialModelInfoHolder());
        holderMap.put(PendantInfo.class, new PendantInfoHolder());
        holderMap.put(KwaiAdInfo.AdConversionInfo2.class, new AdConversionInfo2Holder());
        holderMap.put(KwaiAdInfo.XifanStyleInfo.class, new XifanStyleInfoHolder());
        holderMap.put(AdInfo.AdPreloadInfo.class, new AdPreloadInfoHolder());
        holderMap.put(KwaiAdInfo.AdUrlInfo.class, new AdUrlInfoHolder());
        holderMap.put(AdInfo.H5Config.class, new H5ConfigHolder());
        holderMap.put(AdMatrixInfo.AggregationCardInfo.class, new AggregationCardInfoHolder());
        holderMap.put(SceneImpl.class, new SceneImplHolder());
        holderMap.put(CountParams.class, new CountParamsHolder());
        holderMap.put(AdStyleInfo.PlayDetailInfo.PatchEcInfo.class, new PatchEcInfoHolder());
        holderMap.put(LaunchRecord.class, new LaunchRecordHolder());
        holderMap.put(KwaiAdInfo.DefaultStyleInfo.class, new DefaultStyleInfoHolder());
        // This call is the last statement of the static block, so the registrar entries go in
        // after every direct put above. On any duplicate key, the registrar's holder replaces the
        // one set here. Calling registerHolder again later would repeat every put; the map would
        // keep its size, but each entry would point to a new holder instance from that registrar,
        // if the registrar creates new instances.
        registerHolder();
    }
}
