/*
 * Builds a KwaiNativeAd from a DetailInfo. It stamps a fill time, then fills the ad's result data
 * and AdScene init data from the feed ad's KwaiAdInfo list when there is one, and otherwise from
 * the union AdTemplate. When neither source is present, the ad comes back with only its fill time
 * set.
 */
package com.kwai.theater.component.feedAd.loader;

import com.kwai.kmp.sdk.business.ad.aggregation.config.AggregationConfigManager;
import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd;
import com.kwai.kmp.sdk.service.ad.AdScene;
import com.kwai.kmp.sdk.service.ad.AdStyle;
import com.kwai.kmp.sdk.service.ad.AdType;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.core.response.ad.FeedAd;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.response.model.AdTemplate;

import java.util.List;

import kotlin.collections.CollectionsKt___CollectionsKt;

import org.jetbrains.annotations.NotNull;

/**
 * A stateless helper that is used through INSTANCE; the private constructor blocks other
 * instances.
 */
public final class KwaiNativeAdUtils {
    @NotNull
    public static final KwaiNativeAdUtils INSTANCE = new KwaiNativeAdUtils();

    @NotNull
    public final IBaseNativeAd createNativeAd(@NotNull DetailInfo detailInfo) {
        // If a patch handler returns anything other than the PatchProxyResult.class sentinel, that
        // object is returned instead of running the body.
        Object applyOneRefs = PatchProxy.applyOneRefs(detailInfo, this, KwaiNativeAdUtils.class, "1");
        if (applyOneRefs != PatchProxyResult.class) {
            return (IBaseNativeAd) applyOneRefs;
        }
        KwaiNativeAd ad = new KwaiNativeAd();
        ad.setMFillTime(System.currentTimeMillis());
        // Zero means the fill time is unset, so only the first ad built for a DetailInfo stamps
        // it. If a second ad is built later for the same DetailInfo, that ad gets a new time while
        // the DetailInfo keeps the first one.
        if (detailInfo.mFillTime == 0) {
            detailInfo.mFillTime = ad.getMFillTime();
        }
        FeedAd feedAd = detailInfo.feedAd;
        if (feedAd != null) {
            List<KwaiAdInfo> adInfoList = feedAd.adInfoList;
            // A null or empty list skips this branch and leaves the result data null, which lets
            // the union fallback below run.
            if (!(adInfoList == null || adInfoList.isEmpty())) {
                AdResultData adResultData = new AdResultData();
                // The KWAI result data is filled from whatever w2 returns for the list, together
                // with the DetailInfo's llsid and the KWAI type code.
                adResultData.mKwaiAdInfo = CollectionsKt___CollectionsKt.w2(adInfoList);
                adResultData.llsid = detailInfo.llsid;
                AdType adType = AdType.KWAI;
                adResultData.adType = adType.getType();
                ad.setMAdResultData(adResultData);
                // The posId comes from the result data built just above, and the bid discount is
                // looked up per ad type from AggregationConfigManager.
                ad.setMAdInitData(
                        new AdScene().setAdType(adType).setPosId(String.valueOf(adResultData.getPosId()))
                                .setUseCache(true).setAdStyle(AdStyle.FEED)
                                .setBidDiscount(AggregationConfigManager.INSTANCE.getDiscountForAdType(adType.getType())));
            }
        }
        // The union template is only used when the KWAI branch set nothing, so when both sources
        // are present the KWAI data wins.
        if (ad.getMAdResultData() == null) {
            AdTemplate adTemplate = detailInfo.adTemplate;
            if (adTemplate != null) {
                AdResultData unionResultData = adTemplate.createAdResultData();
                unionResultData.llsid = detailInfo.llsid;
                AdType unionAdType = AdType.UNION;
                unionResultData.adType = unionAdType.getType();
                ad.setMAdResultData(unionResultData);
                ad.setMAdInitData(
                        new AdScene().setAdType(unionAdType).setPosId(String.valueOf(unionResultData.getPosId()))
                                .setUseCache(true).setAdStyle(AdStyle.FEED)
                                .setBidDiscount(AggregationConfigManager.INSTANCE
                                        .getDiscountForAdType(unionAdType.getType())));
            }
        }
        return ad;
    }

    private KwaiNativeAdUtils() {
    }
}
