package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.commercial.base.ErrorBaseMonitorMsg;
import com.kwai.theater.framework.core.commercial.data.AdDataMonitorMsg;
import com.kwai.theater.framework.core.commercial.data.AdDataParseMsg;
import com.kwai.theater.framework.core.commercial.dp.DeeplinkMonitorMsg;
import com.kwai.theater.framework.core.commercial.h5.H5PageMonitorMsg;
import com.kwai.theater.framework.core.commercial.model.HybridLoadMsg;
import com.kwai.theater.framework.core.commercial.model.WebViewLoadMsg;
import com.kwai.theater.framework.core.imageloader.ImageLoaderInfo;
import com.kwai.theater.framework.core.imageloader.ImagePerfInfo;
import com.kwai.theater.framework.core.launch.AppInitMsg;
import com.kwai.theater.framework.core.report.ErrorLog;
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

import java.util.Map;

/**
 * The puts of the first commit's {@link JsonUtils} (its static block) that do not compile yet,
 * kept here as they stood until they do: those that JsonHolderRegistry does not name and whose
 * model or holder is not in the build. The others run in {@code JsonUtils.registerHolder} (before
 * the modules), or through JsonHolderRegistry, which names the same class with the same holder.
 * Also the module registrations its registerHolder called that stand nowhere. Left out of the
 * build (build/excluded.txt); each line moves back into JsonUtils.registerHolder once it compiles.
 */
class JsonUtilsRest {
    static void putAll(Map<Class<?>, JsonHolder> mMap) {
        mMap.put(AdInfo.CutRuleInfo.class, new CutRuleInfoHolder());
        mMap.put(AdInfo.AdConversionInfo.DeeplinkItemInfo.class, new DeeplinkItemInfoHolder());
        mMap.put(AdMatrixInfo.BottomBannerInfo.class, new BottomBannerInfoHolder());
        mMap.put(ABParams.class, new ABParamsHolder());
        mMap.put(AdStyleInfo.ExtraDisplayInfo.class, new ExtraDisplayInfoHolder());
        mMap.put(HttpDnsInfo.IpInfo.class, new IpInfoHolder());
        mMap.put(AdStyleInfo.AdBrowseInfo.class, new AdBrowseInfoHolder());
        mMap.put(HttpDnsInfo.class, new HttpDnsInfoHolder());
        mMap.put(AdInfo.AdInsertScreenInfo.class, new AdInsertScreenInfoHolder());
        mMap.put(AdMatrixInfo.AggregationCardInfo.class, new AggregationCardInfoHolder());
        mMap.put(AppInitMsg.class, new AppInitMsgHolder());
        mMap.put(AdStyleInfo.PlayDetailInfo.DetailTopToolBarInfo.class, new DetailTopToolBarInfoHolder());
        mMap.put(AdStyleInfo.PlayEndInfo.AdWebCardInfo.class, new AdWebCardInfoHolder());
        mMap.put(AdMatrixInfo.MatrixTag.class, new MatrixTagHolder());
        mMap.put(AdMatrixInfo.FeedInfo.class, new FeedInfoHolder());
        mMap.put(WebViewLoadMsg.class, new WebViewLoadMsgHolder());
        mMap.put(AdStyleInfo.class, new AdStyleInfoHolder());
        mMap.put(AdStyleInfo.PlayDetailInfo.PatchEcInfo.class, new PatchEcInfoHolder());
        mMap.put(AdStyleInfo.PlayDetailInfo.class, new PlayDetailInfoHolder());
        mMap.put(CouponInfo.class, new CouponInfoHolder());
        mMap.put(AdMatrixInfo.InterstitialCardInfo.class, new InterstitialCardInfoHolder());
        mMap.put(AdMatrixInfo.CycleAggregateInfo.class, new CycleAggregateInfoHolder());
        mMap.put(AdMatrixInfo.NeoVideoInfo.class, new NeoVideoInfoHolder());
        mMap.put(AdMatrixInfo.SplashSlideInfo.class, new SplashSlideInfoHolder());
        mMap.put(AdMatrixInfo.MerchantLiveReservationInfo.LiveReservationPlayEndInfo.class, new LiveReservationPlayEndInfoHolder());
        mMap.put(AdMatrixInfo.RewardVideoTaskInfo.class, new RewardVideoTaskInfoHolder());
        mMap.put(AdProductInfo.SpikeInfo.class, new SpikeInfoHolder());
        mMap.put(AdStyleInfo.PlayEndInfo.class, new PlayEndInfoHolder());
        mMap.put(AdStyleInfo.PlayDetailInfo.WidgetAdInfo.class, new WidgetAdInfoHolder());
        mMap.put(AdProductInfo.class, new AdProductInfoHolder());
        mMap.put(AdMatrixInfo.DownloadTexts.class, new DownloadTextsHolder());
        mMap.put(AdMatrixInfo.RotateDegreeInfo.class, new RotateDegreeInfoHolder());
        mMap.put(AdMatrixInfo.SplashActionBarInfo.class, new SplashActionBarInfoHolder());
        mMap.put(AdStatusInfo.class, new AdStatusInfoHolder());
        mMap.put(AdInfo.AdSplashInfo.class, new AdSplashInfoHolder());
        mMap.put(ErrorBaseMonitorMsg.class, new ErrorBaseMonitorMsgHolder());
        mMap.put(AdMatrixInfo.SplashInfo.class, new SplashInfoHolder());
        mMap.put(ImageLoaderInfo.class, new ImageLoaderInfoHolder());
        mMap.put(AdInfo.CallBackStrategyInfo.class, new CallBackStrategyInfoHolder());
        mMap.put(AdMatrixInfo.RewardVideoInteractInfo.class, new RewardVideoInteractInfoHolder());
        mMap.put(AdInfo.AdAggregateInfo.class, new AdAggregateInfoHolder());
        mMap.put(AdDataMonitorMsg.class, new AdDataMonitorMsgHolder());
        mMap.put(AdMatrixInfo.ActivityMiddlePageInfo.class, new ActivityMiddlePageInfoHolder());
        mMap.put(DeeplinkMonitorMsg.class, new DeeplinkMonitorMsgHolder());
        mMap.put(AdMatrixInfo.RotateInfo.class, new RotateInfoHolder());
        mMap.put(H5PageMonitorMsg.class, new H5PageMonitorMsgHolder());
        mMap.put(AdMatrixInfo.SplashPlayCardTKInfo.class, new SplashPlayCardTKInfoHolder());
        mMap.put(AdStyleInfo.PlayDetailInfo.DetailCommonInfo.class, new DetailCommonInfoHolder());
        mMap.put(AdStyleInfo.FeedAdInfo.class, new FeedAdInfoHolder());
        mMap.put(AdStyleInfo.PlayDetailInfo.PatchAdInfo.class, new PatchAdInfoHolder());
        mMap.put(AdMatrixInfo.RewardWebTaskCloseInfo.class, new RewardWebTaskCloseInfoHolder());
        mMap.put(AdDataParseMsg.class, new AdDataParseMsgHolder());
        mMap.put(AdInfo.AdShowVideoH5Info.class, new AdShowVideoH5InfoHolder());
        mMap.put(AdStyleInfo.ExposeTagInfo.class, new ExposeTagInfoHolder());
        mMap.put(AdStyleInfo.PlayDetailInfo.DetailWebCardInfo.class, new DetailWebCardInfoHolder());
        mMap.put(TemplateConfig.class, new TemplateConfigHolder());
        mMap.put(AdInfo.AdTrackInfo.class, new AdTrackInfoHolder());
        mMap.put(ImagePerfInfo.class, new ImagePerfInfoHolder());
        mMap.put(AdInfo.AdPreloadInfo.class, new AdPreloadInfoHolder());
        mMap.put(AdMatrixInfo.EndCardInfo.class, new EndCardInfoHolder());
        mMap.put(AdInfo.AdFeedInfo.class, new AdFeedInfoHolder());
        mMap.put(AdInfo.AdStyleConfInfo.class, new AdStyleConfInfoHolder());
        mMap.put(AdInfo.PlayableStyleInfo.class, new PlayableStyleInfoHolder());
        mMap.put(AdInfo.MaterialSize.class, new MaterialSizeHolder());
        mMap.put(AdInfo.NativeAdInfo.class, new NativeAdInfoHolder());
        mMap.put(AdStyleInfo.PlayDetailInfo.DrawAdInfo.class, new DrawAdInfoHolder());
        mMap.put(AdInfo.H5Config.class, new H5ConfigHolder());
        mMap.put(AdInfo.NativeAdShakeInfo.class, new NativeAdShakeInfoHolder());
        mMap.put(AdGlobalConfigInfo.class, new AdGlobalConfigInfoHolder());
        mMap.put(AdMatrixInfo.ActionBarInfoNew.class, new ActionBarInfoNewHolder());
        mMap.put(AdMatrixInfo.AdInteractionInfo.class, new AdInteractionInfoHolder());
        mMap.put(AdStyleInfo.PlayEndInfo.EndTopToolBarInfo.class, new EndTopToolBarInfoHolder());
        mMap.put(AdMatrixInfo.MerchantLiveReservationInfo.class, new MerchantLiveReservationInfoHolder());
        mMap.put(AdStyleInfo.PlayDetailInfo.ActionBarInfo.class, new ActionBarInfoHolder());
        mMap.put(HybridLoadMsg.class, new HybridLoadMsgHolder());
        mMap.put(ErrorLog.class, new ErrorLogHolder());
        mMap.put(AdMatrixInfo.SplashEndCardTKInfo.class, new SplashEndCardTKInfoHolder());
        mMap.put(AdMatrixInfo.TemplateData.class, new TemplateDataHolder());
    }

    static void registerHolder() {
        BusinessFeatureadBannerJsonUtils.registerHolder();
        BusinessFeatureadFeedJsonUtils.registerHolder();
        BusinessFeatureadRewardJsonUtils.registerHolder();
        BusinessFeaturegameJsonUtils.registerHolder();
        BusinessFeaturehomeJsonUtils.registerHolder();
        BusinessFeatureloginJsonUtils.registerHolder();
        BusinessFeaturemineJsonUtils.registerHolder();
        BusinessFeaturenovelJsonUtils.registerHolder();
        BusinessFeaturerecFeedJsonUtils.registerHolder();
        BusinessFeaturesearchJsonUtils.registerHolder();
        BusinessFeatureslideDetailJsonUtils.registerHolder();
        BusinessFeaturewelfareJsonUtils.registerHolder();
        ComponentsBasemodelJsonUtils.registerHolder();
        ComponentsComponentpayJsonUtils.registerHolder();
        ComponentsComponentpushJsonUtils.registerHolder();
        ComponentsComponentwebJsonUtils.registerHolder();
        FrameworkAdCrashGatherJsonUtils.registerHolder();
        FrameworkAdReportJsonUtils.registerHolder();
        FrameworkAdWebviewJsonUtils.registerHolder();
    }
}
