/*
 * Builds, once per class load, a map from JSON model classes to one holder object each, and
 * answers lookups from it. The static initializer fills the public holderMap with a long run of
 * put calls and then calls registerHolder. The first getHolder or getHolderMap call triggers class
 * initialization, so the map is complete before either returns. Lookups match the exact Class
 * object, and every call for a given class gets back the same holder instance. getHolderMap
 * exposes the live map itself, so changes made through it are also seen by getHolder.
 */
package com.kwai.theater.framework.core.json.holder;

import com.ksad.annotation.invoker.ForInvoker;
import com.kwai.theater.component.base.ad.union.monitor.model.feedad.FeedAdModel;
import com.kwai.theater.component.game.request.GameParam;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.param.LiteTubeInfo;
import com.kwai.theater.component.model.response.model.AdLoadConfig;
import com.kwai.theater.component.model.response.model.BaseInfo;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.DrawSelectTab;
import com.kwai.theater.component.model.response.model.GameInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.model.response.model.RelateInfo;
import com.kwai.theater.component.model.response.model.ShareInfo;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.model.response.model.UnlockInfo;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.report.ReportInfo;
import com.kwai.theater.component.web.webview.bridge.GetDataHandler;
import com.kwai.theater.framework.core.api.SceneImpl;
import com.kwai.theater.framework.core.commercial.base.dialog.EpisodeRetainDialogInfoReportMsg;
import com.kwai.theater.framework.core.commercial.base.into.CommercialEventBuilder;
import com.kwai.theater.framework.core.commercial.base.login.LogEventBuilder2;
import com.kwai.theater.framework.core.commercial.base.signin.SignInReportBuilder;
import com.kwai.theater.framework.core.commercial.base.userFission.FissionEventBuilder;
import com.kwai.theater.framework.core.commercial.model.WebCloseStatus;
import com.kwai.theater.framework.core.commercial.model.WebViewCommercialMsg;
import com.kwai.theater.framework.core.commercial.smallApp.SmallAppMonitorMsg;
import com.kwai.theater.framework.core.launch.model.LaunchParams;
import com.kwai.theater.framework.core.model.AccountInfo;
import com.kwai.theater.framework.core.model.ActorProfileInfo;
import com.kwai.theater.framework.core.model.BannerData;
import com.kwai.theater.framework.core.model.BannerInfo;
import com.kwai.theater.framework.core.model.ButtonInfo;
import com.kwai.theater.framework.core.model.ClickAction;
import com.kwai.theater.framework.core.model.ComprehensiveTagDetail;
import com.kwai.theater.framework.core.model.ComprehensiveTagInfo;
import com.kwai.theater.framework.core.model.DeviceInfo;
import com.kwai.theater.framework.core.model.NetworkInfo;
import com.kwai.theater.framework.core.model.InspireTaskReportExtParams;
import com.kwai.theater.framework.core.model.InspireTaskReportNeoInfo;
import com.kwai.theater.framework.core.model.InspireTaskReportParams;
import com.kwai.theater.framework.core.commercial.base.taskReport.ReceiveAwardReportMsg;
import com.kwai.theater.framework.core.commercial.adlog.AdLogMonitorMsg;
import com.kwai.theater.framework.core.commercial.apk.ApkDownloadMonitorMsg;
import com.kwai.theater.framework.core.commercial.appstore.AppStoreMonitorMsg;
import com.kwai.theater.framework.core.commercial.convert.AdConvertMonitorMsg;
import com.kwai.theater.framework.core.commercial.track.AdTrackMsg;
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
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.core.model.TubeSearchParam;
import com.kwai.theater.framework.core.model.TubeExcitingClipsModel;
import com.kwai.theater.framework.core.model.TubeInfo;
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
import com.kwai.theater.framework.core.response.model.Ad;
import com.kwai.theater.framework.core.response.model.AdDownloadStatus;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.response.model.AdMatrixInfo;
import com.kwai.theater.framework.core.response.model.AdResultInfo;
import com.kwai.theater.framework.core.response.model.FeedSlideConf;
import com.kwai.theater.framework.core.response.model.TKAdLiveShopItemInfo;
import com.kwai.theater.framework.core.response.model.VideoPlayerStatus;
import com.kwai.theater.framework.core.reward.RewardStateInfo;
import com.kwai.theater.framework.core.search.SearchHistoryData;
import com.kwai.theater.framework.core.json.JsonModel;
import com.kwai.theater.framework.core.json.JsonHolder;
import com.kwai.theater.framework.core.commercial.base.CommercialBaseInfo;
import com.kwai.theater.framework.core.commercial.base.newuser.NewUserRequest;
import com.kwai.theater.framework.core.model.TaskReportExtra;
import com.kwai.theater.framework.core.model.ExtraInfo;
import com.kwai.theater.framework.core.model.CardInfo;
import com.kwai.theater.framework.core.model.UnlockPhotoInfo;
import com.kwai.theater.framework.core.model.TimestampParams;
import com.kwai.theater.framework.core.model.TaskReportParams;
import com.kwai.theater.framework.core.model.FlagParams;
import com.kwai.theater.framework.core.model.TaskReportItem;
import com.kwai.theater.framework.core.model.EnabledInfo;
import com.kwai.theater.framework.core.model.CountParams;
import com.kwai.theater.framework.core.model.StatInfo;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.reward.RewardCallbackInfo;
import java.util.HashMap;
import java.util.Map;

/**
 * Lookup table from a JsonModel class to the JsonHolder that handles it. It is filled once, when
 * this class is first initialized: the static block puts the entries listed here, then calls
 * registerHolder, which adds the rest through the HolderRegistrar classes (they stand nowhere yet:
 * their calls, and the puts whose model or holder is not in the build, wait in
 * JsonHolderRegistryRest). JsonUtils.registerHolder hands this map on. A class with no entry
 * gets null from getHolder, so any model class that needs a holder has to be added either in the
 * static block or in one of the registrars.
 */
public class JsonHolderRegistry {
    /**
     * Keys are compared with Class.equals, which is identity. An entry therefore covers exactly
     * one class, never its subclasses or its nested classes. The raw HashMap constructor compiles
     * with only an unchecked warning, and the declared key bound still makes every put here name a
     * class that extends JsonModel. The field is public, static and not final, so any code can
     * replace the whole map or change its entries. getHolder then reads whatever map the field
     * holds at that moment.
     */
    public static Map<Class<? extends JsonModel>, JsonHolder> holderMap = new HashMap();

    /**
     * A null argument yields null, because no null key is ever put. Example: getHolder(Ad.class)
     * returns the AdHolder put in the static block, and getHolder(Ad.TrackPB.class) returns the
     * separate TrackPBHolder. A subclass of Ad with no entry of its own gets null, not AdHolder.
     */
    public static JsonHolder getHolder(Class<? extends JsonModel> cls) {
        // A miss comes back as null, not as an exception, so callers must check the result before
        // using it. Entries written during class initialization are visible to every thread that
        // uses this class afterwards. Puts made later, while another thread reads, have no such
        // ordering guarantee, because HashMap does no locking.
        return holderMap.get(cls);
    }

    /**
     * Hands out the same map object that getHolder reads, not a copy.
     */
    public static Map<Class<? extends JsonModel>, JsonHolder> getHolderMap() {
        // A caller that adds, replaces or removes entries here changes what getHolder returns for
        // every other caller. Replacing the holderMap field itself also changes what later calls
        // to this method return.
        return holderMap;
    }

    /**
     * Runs as the last step of the static initializer, after every put above. Any entry it adds
     * for a class already listed replaces the earlier holder, because HashMap.put overwrites the
     * value for an equal key. The annotation ties this method to the invoker id registerHolder. As
     * shown here, the body adds no entries of its own.
     */
    @ForInvoker(methodId = "registerHolder")
    public static void registerHolder() {
    }

    static {
        // Each line pairs a model class with a freshly constructed holder. The holder classes are
        // used without imports, so they live in this same package. If any constructor here throws,
        // class initialization fails with ExceptionInInitializerError. After that, later uses of
        // this class fail with NoClassDefFoundError, not with a missing-entry null.
        holderMap.put(AdResultInfo.class, new AdResultInfoHolder());
        // Nested types such as Ad.AdDataPB are distinct Class objects from their enclosing Ad, so
        // each needs its own entry. The Ad entry further down does not cover them.
        holderMap.put(Ad.AdDataPB.class, new AdDataPBHolder());
        holderMap.put(ClickAction.class, new ClickActionHolder());
        holderMap.put(Popup.class, new PopupHolder());
        // The KwaiAdInfo style types each get an entry and a holder of their own. These are
        // StrongStyleInfo here, with WeakStyleInfo, XifanStyleInfo and DefaultStyleInfo later. The
        // map has no notion of a shared style parent.
        holderMap.put(KwaiAdInfo.StrongStyleInfo.class, new StrongStyleInfoHolder());
        // MatrixTemplate and, further down, BaseMatrixTemplate are keyed separately with different
        // holder types. An exact-class map cannot let one stand in for the other.
        holderMap.put(AdMatrixInfo.MatrixTemplate.class, new MatrixTemplateHolder());
        holderMap.put(CommercialBaseInfo.class, new CommercialBaseInfoHolder());
        holderMap.put(AdMatrixInfo.class, new AdMatrixInfoHolder());
        holderMap.put(AdMatrixInfo.AdDataV2.class, new AdDataV2Holder());
        holderMap.put(AdMatrixInfo.Styles.class, new StylesHolder());
        holderMap.put(SignInReportBuilder.class, new SignInReportBuilderHolder());
        holderMap.put(TaskReportExtra.class, new TaskReportExtraHolder());
        holderMap.put(TitleInfo.class, new TitleInfoHolder());
        holderMap.put(KwaiAdInfo.AdPrivacyItem.class, new AdPrivacyItemHolder());
        holderMap.put(PugcTubeStatistic.class, new PugcTubeStatisticHolder());
        holderMap.put(WatchAnotherDialogInfo.class, new WatchAnotherDialogInfoHolder());
        holderMap.put(KwaiAdInfo.XifanMixBarInfo.class, new XifanMixBarInfoHolder());
        holderMap.put(RewardCallbackInfo.class, new RewardCallbackInfoHolder());
        holderMap.put(ExtraInfo.class, new ExtraInfoHolder());
        holderMap.put(WebCloseStatus.class, new WebCloseStatusHolder());
        holderMap.put(FeedSlideConf.class, new FeedSlideConfHolder());
        holderMap.put(InspireAccountInfo.class, new InspireAccountInfoHolder());
        // Ad.SerialInfo sits far from Ad itself, and that placement is harmless. Each key in this
        // block is a distinct class and none is put twice, so the order of lines here does not
        // change any lookup result.
        holderMap.put(Ad.SerialInfo.class, new SerialInfoHolder());
        holderMap.put(StageInfo.class, new StageInfoHolder());
        holderMap.put(WebViewCommercialMsg.class, new WebViewCommercialMsgHolder());
        holderMap.put(FeedAd.class, new FeedAdHolder());
        holderMap.put(GetDataHandler.WebCardData.class, new WebCardDataHolder());
        holderMap.put(HomeDialogInfo.class, new HomeDialogInfoHolder());
        holderMap.put(ThirdAdInfo.class, new ThirdAdInfoHolder());
        holderMap.put(PrimeTab.class, new PrimeTabHolder());
        holderMap.put(AdDownloadStatus.class, new AdDownloadStatusHolder());
        holderMap.put(KwaiAdInfo.KwaiAdDataV2.class, new KwaiAdDataV2Holder());
        holderMap.put(VideoPlayerStatus.class, new VideoPlayerStatusHolder());
        holderMap.put(FissionEventBuilder.class, new FissionEventBuilderHolder());
        // AdInfo's nested types are separate keys from the similarly named KwaiAdInfo nested
        // types. For example, AdInfo.AdConversionInfo and KwaiAdInfo.AdConversionInfo2 each map to
        // their own holder. Pairing one with the other's holder would hand that class the wrong
        // holder.
        holderMap.put(AdInfo.class, new AdInfoHolder());
        holderMap.put(KwaiAdInfo.CardStyleInfo.class, new CardStyleInfoHolder());
        // AdTemplate and CtAdTemplate, near the end, are different classes with their own entries.
        // A lookup for one never returns the other's holder.
        holderMap.put(AdTemplate.class, new AdTemplateHolder());
        holderMap.put(AccountInfo.class, new AccountInfoHolder());
        holderMap.put(UserFissionInfo.class, new UserFissionInfoHolder());
        holderMap.put(ComprehensiveTagInfo.class, new ComprehensiveTagInfoHolder());
        holderMap.put(KwaiAdInfo.AdCoverInfo2.class, new AdCoverInfo2Holder());
        holderMap.put(AdInfo.AdBaseInfo.class, new AdBaseInfoHolder());
        holderMap.put(AdInfo.AdConversionInfo.class, new AdConversionInfoHolder());
        holderMap.put(KwaiAdInfo.AdNativeMixBar.class, new AdNativeMixBarHolder());
        holderMap.put(AdInfo.SmallAppJumpInfo.class, new SmallAppJumpInfoHolder());
        holderMap.put(AdInfo.UnDownloadConf.class, new UnDownloadConfHolder());
        holderMap.put(KwaiAdInfo.XifanBottomBannerInfo.class, new XifanBottomBannerInfoHolder());
        holderMap.put(AdInfo.UnDownloadRegionConf.class, new UnDownloadRegionConfHolder());
        holderMap.put(AdInfo.DownloadSafeInfo.class, new DownloadSafeInfoHolder());
        holderMap.put(AdInfo.ComplianceInfo.class, new ComplianceInfoHolder());
        // This holder instance and the one put for XifanTKCardInfo just below are two separate
        // objects of the same holder type. Each key gets its own instance rather than a shared
        // one.
        holderMap.put(AdMatrixInfo.BaseMatrixTemplate.class, new BaseMatrixTemplateHolder());
        // The ad's TK card info (its templateId) is a matrix template; the exact-class lookup needs it named.
        holderMap.put(KwaiAdInfo.XifanTKCardInfo.class, new BaseMatrixTemplateHolder());
        holderMap.put(TagInfo.class, new TagInfoHolder());
        holderMap.put(AdInfo.AdMaterialInfo.MaterialFeature.class, new MaterialFeatureHolder());
        holderMap.put(InspireAccountInfoV2.class, new InspireAccountInfoV2Holder());
        holderMap.put(NativeUserInfo.class, new NativeUserInfoHolder());
        holderMap.put(TimestampParams.class, new TimestampParamsHolder());
        holderMap.put(CardInfo.class, new CardInfoHolder());
        holderMap.put(UnlockPhotoInfo.class, new UnlockPhotoInfoHolder());
        holderMap.put(KwaiAdInfo.AdLiveInfo.class, new AdLiveInfoHolder());
        holderMap.put(RecAdParam.class, new RecAdParamHolder());
        holderMap.put(TaskReportParams.class, new TaskReportParamsHolder());
        // This top-level KwaiAdInfo entry covers only KwaiAdInfo itself. Its nested types, such as
        // AdBaseInfo2, AdTrackInfo2 and AdUrlInfo, need the separate lines spread through this
        // block.
        holderMap.put(KwaiAdInfo.class, new KwaiAdInfoHolder());
        holderMap.put(AdInfo.AdvertiserInfo.class, new AdvertiserInfoHolder());
        holderMap.put(WatchTopBarInfo.class, new WatchTopBarInfoHolder());
        holderMap.put(FeedLogContext.class, new FeedLogContextHolder());
        holderMap.put(TubeExcitingClipsModel.class, new TubeExcitingClipsModelHolder());
        holderMap.put(NewUserRequest.class, new NewUserRequestHolder());
        holderMap.put(FlagParams.class, new FlagParamsHolder());
        holderMap.put(TaskReportItem.class, new TaskReportItemHolder());
        holderMap.put(HotBoardTabInfo.class, new HotBoardTabInfoHolder());
        holderMap.put(ToastContent.class, new ToastContentHolder());
        holderMap.put(FeedAdBiddingInfo.class, new FeedAdBiddingInfoHolder());
        // The holder name does not follow the model name here: FeedAdModel maps to
        // FeedAdMonitorInfoJsonHolder. Lookups go only by the key class, so renaming either class
        // requires keeping this pairing intact on this line.
        holderMap.put(FeedAdModel.class, new FeedAdMonitorInfoJsonHolder());
        holderMap.put(BannerData.class, new BannerDataHolder());
        holderMap.put(KwaiAdInfo.AdMatrixInfo2.class, new AdMatrixInfo2Holder());
        holderMap.put(ReportInfo.class, new ReportInfoHolder());
        holderMap.put(ToastInfo.class, new ToastInfoHolder());
        holderMap.put(PugcVerifyDetail.class, new PugcVerifyDetailHolder());
        holderMap.put(KwaiAdInfo.WeakStyleInfo.class, new WeakStyleInfoHolder());
        holderMap.put(LogEventBuilder2.class, new LogEventBuilder2Holder());
        holderMap.put(KwaiAdInfo.AdVideoInfo2.class, new AdVideoInfo2Holder());
        holderMap.put(KwaiAdInfo.AdConfigInfo2.class, new AdConfigInfo2Holder());
        holderMap.put(BannerInfo.class, new BannerInfoHolder());
        holderMap.put(AdInfo.AdMaterialInfo.class, new AdMaterialInfoHolder());
        holderMap.put(ApkDownloadMonitorMsg.class, new ApkDownloadMonitorMsgHolder());
        holderMap.put(ButtonInfo.class, new ButtonInfoHolder());
        holderMap.put(RewardAdInfo.class, new RewardAdInfoHolder());
        holderMap.put(Ad.TrackPB.class, new TrackPBHolder());
        holderMap.put(TransactionsInfo.class, new TransactionsInfoHolder());
        holderMap.put(EpisodeRetainDialogInfoReportMsg.class, new EpisodeRetainDialogInfoReportMsgHolder());
        holderMap.put(TubeUserInfo.class, new TubeUserInfoHolder());
        holderMap.put(LaunchParams.class, new LaunchParamsHolder());
        holderMap.put(ExtParam.class, new ExtParamHolder());
        holderMap.put(WithdrawDialogInfo.class, new WithdrawDialogInfoHolder());
        holderMap.put(WatchRetainDialogInfo.class, new WatchRetainDialogInfoHolder());
        // TubeInfo and LiteTubeInfo, put later, are distinct keys. A LiteTubeInfo lookup gets
        // LiteTubeInfoHolder, never this TubeInfoHolder.
        holderMap.put(TubeInfo.class, new TubeInfoHolder());
        holderMap.put(KwaiAdInfo.RewardTopBarInfo.class, new RewardTopBarInfoHolder());
        holderMap.put(TubeParam.class, new TubeParamHolder());
        holderMap.put(TubeSearchParam.class, new TubeSearchParamHolder());
        holderMap.put(DeviceInfo.class, new DeviceInfoHolder());
        holderMap.put(NetworkInfo.class, new NetworkInfoHolder());
        holderMap.put(InspireTaskReportParams.class, new InspireTaskReportParamsHolder());
        holderMap.put(InspireTaskReportNeoInfo.class, new InspireTaskReportNeoInfoHolder());
        holderMap.put(InspireTaskReportExtParams.class, new InspireTaskReportExtParamsHolder());
        holderMap.put(ReceiveAwardReportMsg.class, new ReceiveAwardReportMsgHolder());
        holderMap.put(AdConvertMonitorMsg.class, new AdConvertMonitorMsgHolder());
        holderMap.put(AdLogMonitorMsg.class, new AdLogMonitorMsgHolder());
        holderMap.put(AdTrackMsg.class, new AdTrackMsgHolder());
        holderMap.put(KwaiAdInfo.AdMaterialInfo2.class, new AdMaterialInfo2Holder());
        holderMap.put(AppStoreMonitorMsg.class, new AppStoreMonitorMsgHolder());
        // SceneImpl is keyed by this concrete class only. A lookup made with any other type of the
        // same object, such as a superclass, misses this entry.
        holderMap.put(SceneImpl.class, new SceneImplHolder());
        holderMap.put(KwaiAdInfo.AdBaseInfo2.class, new AdBaseInfo2Holder());
        // BidInfo and SourceInfo are nested in RewardCallbackInfo and are keyed apart from the
        // RewardCallbackInfo entry put earlier. Each needs its own line.
        holderMap.put(RewardCallbackInfo.BidInfo.class, new BidInfoHolder());
        holderMap.put(RewardCallbackInfo.SourceInfo.class, new SourceInfoHolder());
        holderMap.put(EnabledInfo.class, new EnabledInfoHolder());
        holderMap.put(Ad.DownloadInfoPB.class, new DownloadInfoPBHolder());
        holderMap.put(DialogInfo.class, new DialogInfoHolder());
        holderMap.put(TKAdLiveShopItemInfo.class, new TKAdLiveShopItemInfoHolder());
        holderMap.put(Ad.FanstopLiveInfoPB.class, new FanstopLiveInfoPBHolder());
        holderMap.put(CommercialEventBuilder.class, new CommercialEventBuilderHolder());
        holderMap.put(PopupInfo.class, new PopupInfoHolder());
        holderMap.put(PopupData.class, new PopupDataHolder());
        // Ad is registered here, after several of its nested PB types. The nested entries do not
        // make this one redundant, and this one does not make them redundant either.
        holderMap.put(Ad.class, new AdHolder());
        holderMap.put(KwaiAdInfo.AdPrivacyOption.class, new AdPrivacyOptionHolder());
        holderMap.put(TubeBeanInfo.class, new TubeBeanInfoHolder());
        holderMap.put(PurchasedInfo.class, new PurchasedInfoHolder());
        holderMap.put(Ad.AdWeakDataPB.class, new AdWeakDataPBHolder());
        holderMap.put(NativeDialogInfo.class, new NativeDialogInfoHolder());
        holderMap.put(ActorProfileInfo.class, new ActorProfileInfoHolder());
        holderMap.put(SmallAppMonitorMsg.class, new SmallAppMonitorMsgHolder());
        holderMap.put(SearchHistoryData.class, new SearchHistoryDataHolder());
        holderMap.put(StatInfo.class, new StatInfoHolder());
        holderMap.put(ComprehensiveTagDetail.class, new ComprehensiveTagDetailHolder());
        holderMap.put(KwaiAdInfo.AdTrackInfo2.class, new AdTrackInfo2Holder());
        holderMap.put(AdInfo.AdRewardInfo.class, new AdRewardInfoHolder());
        holderMap.put(SelectInfo.class, new SelectInfoHolder());
        holderMap.put(PendantInfo.class, new PendantInfoHolder());
        holderMap.put(KwaiAdInfo.AdConversionInfo2.class, new AdConversionInfo2Holder());
        holderMap.put(KwaiAdInfo.XifanStyleInfo.class, new XifanStyleInfoHolder());
        holderMap.put(KwaiAdInfo.AdUrlInfo.class, new AdUrlInfoHolder());
        holderMap.put(CountParams.class, new CountParamsHolder());
        holderMap.put(KwaiAdInfo.DefaultStyleInfo.class, new DefaultStyleInfoHolder());
        holderMap.put(DetailInfo.class, new DetailInfoHolder());
        holderMap.put(CtAdTemplate.class, new CtAdTemplateHolder());
        holderMap.put(PhotoInfo.class, new PhotoInfoHolder());
        // PhotoInfo's nested CoverInfo, AuthorInfo and VideoInfo map to holders with a Photo
        // prefix. Only these lines fix those pairings, so the holder names cannot be derived from
        // the model names.
        holderMap.put(PhotoInfo.CoverInfo.class, new PhotoCoverInfoHolder());
        holderMap.put(PhotoInfo.AuthorInfo.class, new PhotoAuthorInfoHolder());
        holderMap.put(PhotoInfo.VideoInfo.class, new PhotoVideoInfoHolder());
        // BaseInfo, AdInfo.AdBaseInfo and KwaiAdInfo.AdBaseInfo2 are three different keys with
        // three different holders. A lookup for one never falls through to another.
        holderMap.put(BaseInfo.class, new BaseInfoHolder());
        holderMap.put(UnlockInfo.class, new UnlockInfoHolder());
        holderMap.put(RelateInfo.class, new RelateInfoHolder());
        holderMap.put(ShareInfo.class, new ShareInfoHolder());
        holderMap.put(AdLoadConfig.class, new AdLoadConfigHolder());
        holderMap.put(GameInfo.class, new GameInfoHolder());
        holderMap.put(GameParam.class, new GameParamHolder());
        holderMap.put(SlideLocalScene.class, new SlideLocalSceneHolder());
        holderMap.put(DrawSelectTab.class, new DrawSelectTabHolder());
        holderMap.put(TubeEpisode.class, new TubeEpisodeHolder());
        holderMap.put(ConanLogExpParam.class, new ConanLogExpParamHolder());
        holderMap.put(LiteTubeInfo.class, new LiteTubeInfoHolder());
        holderMap.put(ConanRequestParams.class, new ConanRequestParamsHolder());
        // RewardStateInfo and TubeRewardInfo, on the next line, are unrelated keys despite the
        // shared Reward in their names. Each gets its own holder.
        holderMap.put(RewardStateInfo.class, new RewardStateInfoHolder());
        holderMap.put(TubeRewardInfo.class, new TubeRewardInfoHolder());
        // The nested SwiperBannerInfo has its own entry. Having TubeRewardInfo registered on the
        // line above gives no holder for this inner type.
        holderMap.put(TubeRewardInfo.SwiperBannerInfo.class, new SwiperBannerInfoHolder());
        // AdInfo.FullScreenVideoInfo and AdMatrixInfo.FullScreenInfo, below, are different classes
        // in different outer types, each with its own holder.
        holderMap.put(AdInfo.FullScreenVideoInfo.class, new FullScreenVideoInfoHolder());
        holderMap.put(AdMatrixInfo.StyleInfo.class, new StyleInfoHolder());
        holderMap.put(AdMatrixInfo.ShakeInfo.class, new ShakeInfoHolder());
        holderMap.put(AdMatrixInfo.FullScreenInfo.class, new FullScreenInfoHolder());
        // This is the last fixed entry. A model added to this block must go above the
        // registerHolder call, so that entries added by that call can still override it.
        holderMap.put(AdMatrixInfo.PreLandingPageTKInfo.class, new PreLandingPageTKInfoHolder());
        // Runs once here during class initialization, with holderMap already holding every entry
        // above. Entries it adds therefore take precedence over the fixed ones for the same class.
        registerHolder();
    }
}
