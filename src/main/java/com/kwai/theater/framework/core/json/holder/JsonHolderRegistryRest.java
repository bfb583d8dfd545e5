package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.commercial.data.AdDataMonitorMsg;
import com.kwai.theater.framework.core.commercial.dp.DeeplinkMonitorMsg;
import com.kwai.theater.framework.core.commercial.h5.H5PageMonitorMsg;
import com.kwai.theater.framework.core.commercial.model.HybridLoadMsg;
import com.kwai.theater.framework.core.commercial.model.WebViewLoadMsg;
import com.kwai.theater.framework.core.launch.AppInitMsg;
import com.kwai.theater.framework.core.response.model.ABParams;
import com.kwai.theater.framework.core.response.model.AdGlobalConfigInfo;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.response.model.AdMatrixInfo;
import com.kwai.theater.framework.core.response.model.AdProductInfo;
import com.kwai.theater.framework.core.response.model.AdStatusInfo;
import com.kwai.theater.framework.core.response.model.AdStyleInfo;
import com.kwai.theater.framework.core.response.model.CouponInfo;
import com.kwai.theater.framework.core.response.model.HttpDnsInfo;
import com.kwai.theater.framework.core.response.model.TemplateConfig;
import com.kwai.theater.framework.core.json.JsonModel;
import com.kwai.theater.framework.core.json.JsonHolder;
import com.kwai.theater.framework.core.commercial.base.CommercialBaseData;
import com.kwai.theater.framework.core.commercial.base.bidding.BiddingInfo;
import com.kwai.theater.framework.core.commercial.base.decodeBase64.DecodeBase64Info;
import com.kwai.theater.framework.core.commercial.base.largeImage.LargeImageInfo;
import com.kwai.theater.framework.core.commercial.base.player.PlayerReportInfo;
import com.kwai.theater.framework.core.commercial.base.taskReport.TaskReportInfo;
import com.kwai.theater.framework.core.commercial.base.welfaretask.WelfareTaskInfo;
import com.kwai.theater.framework.core.commercial.base.welfaretask.WelfareTaskData;
import com.kwai.theater.framework.core.commercial.base.welfaretask.WelfareTaskRecord;
import com.kwai.theater.framework.core.commercial.convert.ConvertInfo;
import com.kwai.theater.framework.core.commercial.data.AdDataInfo;
import com.kwai.theater.framework.core.commercial.model.CommercialModelInfo;
import com.kwai.theater.framework.core.commercial.track.AdTrackHelper;
import com.kwai.theater.framework.core.banner.BannerItem;
import com.kwai.theater.framework.core.imageloader.ImageLoadInfo;
import com.kwai.theater.framework.core.imageloader.ImageLoadResult;
import com.kwai.theater.framework.core.launch.model.LaunchModelInfo;
import com.kwai.theater.framework.core.network.NetworkStatus;
import com.kwai.theater.framework.core.reward.RewardReport;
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
 * The entries of {@link JsonHolderRegistry} that do not compile yet, kept here until they do: the
 * direct puts whose model class or holder is not in the build (the model stands nowhere in the
 * tree, stands there but waits for other classes, or has no holder written), and the
 * HolderRegistrar classes that {@code JsonHolderRegistry.registerHolder} called, which stand
 * nowhere. Left out of the build (build/excluded.txt); each put moves back into
 * JsonHolderRegistry's static block once its model and holder compile.
 */
class JsonHolderRegistryRest {
    static void putAll(Map<Class<? extends JsonModel>, JsonHolder> holderMap) {
        holderMap.put(BiddingInfo.class, new BiddingInfoHolder());
        // Nesting can go several levels deep, for example
        // AdInfo.AdConversionInfo.DeeplinkItemInfo. Each level is a separate key with its own
        // holder, and the outer AdConversionInfo is registered further down on its own line.
        holderMap.put(AdInfo.AdConversionInfo.DeeplinkItemInfo.class, new DeeplinkItemInfoHolder());
        holderMap.put(AdMatrixInfo.SplashEndCardTKInfo.class, new SplashEndCardTKInfoHolder());
        holderMap.put(H5PageMonitorMsg.class, new H5PageMonitorMsgHolder());
        holderMap.put(WebViewLoadMsg.class, new WebViewLoadMsgHolder());
        holderMap.put(AdStyleInfo.AdBrowseInfo.class, new AdBrowseInfoHolder());
        holderMap.put(HttpDnsInfo.IpInfo.class, new IpInfoHolder());
        holderMap.put(AdMatrixInfo.MerchantLiveReservationInfo.LiveReservationPlayEndInfo.class, new LiveReservationPlayEndInfoHolder());
        holderMap.put(WelfareTaskInfo.class, new WelfareTaskInfoHolder());
        holderMap.put(DecodeBase64Info.class, new DecodeBase64InfoHolder());
        holderMap.put(AdProductInfo.SpikeInfo.class, new SpikeInfoHolder());
        holderMap.put(AdInfo.AdStyleConfInfo.class, new AdStyleConfInfoHolder());
        holderMap.put(HybridLoadMsg.class, new HybridLoadMsgHolder());
        holderMap.put(AdStyleInfo.ExposeTagInfo.class, new ExposeTagInfoHolder());
        holderMap.put(ModelItem.class, new ModelItemHolder());
        holderMap.put(AdStyleInfo.class, new AdStyleInfoHolder());
        holderMap.put(CommercialBaseData.class, new CommercialBaseDataHolder());
        holderMap.put(AdInfo.AdAggregateInfo.class, new AdAggregateInfoHolder());
        holderMap.put(AdStyleInfo.PlayDetailInfo.DrawAdInfo.class, new DrawAdInfoHolder());
        holderMap.put(AdStyleInfo.PlayDetailInfo.DetailTopToolBarInfo.class, new DetailTopToolBarInfoHolder());
        holderMap.put(AdMatrixInfo.AdInteractionInfo.class, new AdInteractionInfoHolder());
        holderMap.put(AdInfo.AdInsertScreenInfo.class, new AdInsertScreenInfoHolder());
        holderMap.put(AdStyleInfo.PlayDetailInfo.class, new PlayDetailInfoHolder());
        holderMap.put(AdInfo.AdSplashInfo.class, new AdSplashInfoHolder());
        holderMap.put(AdMatrixInfo.NeoVideoInfo.class, new NeoVideoInfoHolder());
        holderMap.put(HttpDnsInfo.class, new HttpDnsInfoHolder());
        holderMap.put(AdMatrixInfo.DownloadTexts.class, new DownloadTextsHolder());
        holderMap.put(AdMatrixInfo.ActionBarInfoNew.class, new ActionBarInfoNewHolder());
        holderMap.put(ModelEntry.class, new ModelEntryHolder());
        holderMap.put(ThreadPoolConfig.class, new ThreadPoolConfigHolder());
        holderMap.put(AdStyleInfo.PlayEndInfo.class, new PlayEndInfoHolder());
        holderMap.put(RewardReport.class, new RewardReportHolder());
        holderMap.put(AdStyleInfo.PlayDetailInfo.WidgetAdInfo.class, new WidgetAdInfoHolder());
        holderMap.put(AdMatrixInfo.SplashPlayCardTKInfo.class, new SplashPlayCardTKInfoHolder());
        holderMap.put(AdStyleInfo.PlayEndInfo.EndTopToolBarInfo.class, new EndTopToolBarInfoHolder());
        holderMap.put(AdMatrixInfo.ActivityMiddlePageInfo.class, new ActivityMiddlePageInfoHolder());
        holderMap.put(DeeplinkMonitorMsg.class, new DeeplinkMonitorMsgHolder());
        holderMap.put(AdProductInfo.class, new AdProductInfoHolder());
        holderMap.put(AdInfo.MaterialSize.class, new MaterialSizeHolder());
        holderMap.put(AdInfo.PlayableStyleInfo.class, new PlayableStyleInfoHolder());
        holderMap.put(CouponInfo.class, new CouponInfoHolder());
        holderMap.put(AdMatrixInfo.RewardVideoTaskInfo.class, new RewardVideoTaskInfoHolder());
        holderMap.put(BannerItem.class, new BannerItemHolder());
        holderMap.put(AdMatrixInfo.BottomBannerInfo.class, new BottomBannerInfoHolder());
        holderMap.put(AdStyleInfo.ExtraDisplayInfo.class, new ExtraDisplayInfoHolder());
        holderMap.put(AdMatrixInfo.RotateDegreeInfo.class, new RotateDegreeInfoHolder());
        holderMap.put(AdStyleInfo.PlayDetailInfo.ActionBarInfo.class, new ActionBarInfoHolder());
        holderMap.put(AdMatrixInfo.SplashSlideInfo.class, new SplashSlideInfoHolder());
        holderMap.put(LaunchModelInfo.class, new LaunchModelInfoHolder());
        holderMap.put(LargeImageInfo.class, new LargeImageInfoHolder());
        holderMap.put(ABParams.class, new ABParamsHolder());
        holderMap.put(AdMatrixInfo.RewardWebTaskCloseInfo.class, new RewardWebTaskCloseInfoHolder());
        holderMap.put(AdInfo.NativeAdShakeInfo.class, new NativeAdShakeInfoHolder());
        holderMap.put(AdMatrixInfo.MatrixTag.class, new MatrixTagHolder());
        holderMap.put(AdTrackHelper.TrackData.class, new TrackDataHolder());
        holderMap.put(AdStatusInfo.class, new AdStatusInfoHolder());
        holderMap.put(AdMatrixInfo.RotateInfo.class, new RotateInfoHolder());
        holderMap.put(PlayerReportInfo.class, new PlayerReportInfoHolder());
        holderMap.put(ModelConfig.class, new ModelConfigHolder());
        holderMap.put(AdInfo.AdShowVideoH5Info.class, new AdShowVideoH5InfoHolder());
        holderMap.put(AdInfo.AdFeedInfo.class, new AdFeedInfoHolder());
        holderMap.put(AdInfo.CallBackStrategyInfo.class, new CallBackStrategyInfoHolder());
        holderMap.put(AdGlobalConfigInfo.class, new AdGlobalConfigInfoHolder());
        holderMap.put(NetworkStatus.class, new NetworkStatusHolder());
        holderMap.put(AdInfo.NativeAdInfo.class, new NativeAdInfoHolder());
        holderMap.put(AdMatrixInfo.InterstitialCardInfo.class, new InterstitialCardInfoHolder());
        holderMap.put(AdMatrixInfo.TemplateData.class, new TemplateDataHolder());
        holderMap.put(AdMatrixInfo.SplashInfo.class, new SplashInfoHolder());
        holderMap.put(KvRecord.class, new KvRecordHolder());
        holderMap.put(TemplateConfig.class, new TemplateConfigHolder());
        holderMap.put(SplashControl.ControlInfo.class, new ControlInfoHolder());
        holderMap.put(ConvertInfo.class, new ConvertInfoHolder());
        holderMap.put(AppInitMsg.class, new AppInitMsgHolder());
        holderMap.put(AdMatrixInfo.CycleAggregateInfo.class, new CycleAggregateInfoHolder());
        holderMap.put(WelfareTaskRecord.class, new WelfareTaskRecordHolder());
        holderMap.put(AdStyleInfo.PlayDetailInfo.DetailWebCardInfo.class, new DetailWebCardInfoHolder());
        holderMap.put(AdDataMonitorMsg.class, new AdDataMonitorMsgHolder());
        holderMap.put(AdStyleInfo.PlayDetailInfo.DetailCommonInfo.class, new DetailCommonInfoHolder());
        holderMap.put(AdMatrixInfo.FeedInfo.class, new FeedInfoHolder());
        holderMap.put(AdMatrixInfo.MerchantLiveReservationInfo.class, new MerchantLiveReservationInfoHolder());
        holderMap.put(ImageLoadResult.class, new ImageLoadResultHolder());
        holderMap.put(TaskReportInfo.class, new TaskReportInfoHolder());
        holderMap.put(AdStyleInfo.PlayEndInfo.AdWebCardInfo.class, new AdWebCardInfoHolder());
        holderMap.put(AdDataInfo.class, new AdDataInfoHolder());
        holderMap.put(AdMatrixInfo.EndCardInfo.class, new EndCardInfoHolder());
        holderMap.put(ImageLoadInfo.class, new ImageLoadInfoHolder());
        holderMap.put(AdInfo.AdTrackInfo.class, new AdTrackInfoHolder());
        holderMap.put(AdMatrixInfo.RewardVideoInteractInfo.class, new RewardVideoInteractInfoHolder());
        holderMap.put(AdInfo.CutRuleInfo.class, new CutRuleInfoHolder());
        holderMap.put(ThreadPoolInfo.class, new ThreadPoolInfoHolder());
        holderMap.put(AdStyleInfo.FeedAdInfo.class, new FeedAdInfoHolder());
        holderMap.put(AdMatrixInfo.SplashActionBarInfo.class, new SplashActionBarInfoHolder());
        holderMap.put(ModelGroup.class, new ModelGroupHolder());
        holderMap.put(AdStyleInfo.PlayDetailInfo.PatchAdInfo.class, new PatchAdInfoHolder());
        holderMap.put(WelfareTaskData.class, new WelfareTaskDataHolder());
        holderMap.put(CommercialModelInfo.class, new CommercialModelInfoHolder());
        holderMap.put(AdInfo.AdPreloadInfo.class, new AdPreloadInfoHolder());
        holderMap.put(AdInfo.H5Config.class, new H5ConfigHolder());
        holderMap.put(AdMatrixInfo.AggregationCardInfo.class, new AggregationCardInfoHolder());
        holderMap.put(AdStyleInfo.PlayDetailInfo.PatchEcInfo.class, new PatchEcInfoHolder());
        holderMap.put(LaunchRecord.class, new LaunchRecordHolder());
    }

    static void registerHolder() {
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
}
