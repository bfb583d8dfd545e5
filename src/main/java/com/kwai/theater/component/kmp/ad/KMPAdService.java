/*
 * Answers the SDK's ad requests. getNativeAd chooses a native-ad implementation from the AdScene's
 * AdType and attaches the scene to it, while getRewardAd returns null for every scene. Both
 * methods first let PatchProxy supply the result and return it directly whenever it is anything
 * other than the PatchProxyResult.class marker.
 */
package com.kwai.theater.component.kmp.ad;

import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd;
import com.kwai.kmp.sdk.business.ad.reward.IBaseRewardAd;
import com.kwai.kmp.sdk.service.ad.AdScene;
import com.kwai.kmp.sdk.service.ad.AdType;
import com.kwai.kmp.sdk.service.ad.IAdService;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.kmp.KMPKwaiNativeAdComponent;
import com.kwai.theater.component.kmp.ad.native_.BQTNativeAd;
import com.kwai.theater.component.kmp.ad.native_.CSJNativeAd;
import com.kwai.theater.component.kmp.ad.native_.KwaiUnionNativeAd;
import com.kwai.theater.component.kmp.ad.native_.SigmobNativeAd;
import com.kwai.theater.component.kmp.ad.native_.ThirdApiNativeAd;
import com.kwai.theater.component.kmp.ad.native_.YLHNativeAd;
import com.kwai.theater.framework.core.components.ComponentsManager;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KMPAdService implements IAdService {
    @Override
    @Nullable
    public IBaseNativeAd getNativeAd(@NotNull AdScene data) {
        Object result = PatchProxy.applyOneRefs(data, this, KMPAdService.class, "1");
        if (result != PatchProxyResult.class) {
            return (IBaseNativeAd) result;
        }
        Intrinsics.checkNotNullParameter(data, "data");
        IBaseNativeAd kwaiUnionNativeAd = null;
        AdType adType = data.getAdType();
        // The five vendor types VIVO, HONOR, OPPO, XIAOMI and HUAWEI all share ThirdApiNativeAd.
        // An AdType without a case falls to default and leaves the result null, so the caller gets
        // null. A null AdType makes the enum switch throw NullPointerException.
        switch (adType) {
            case VIVO:
            case HONOR:
            case OPPO:
            case XIAOMI:
            case HUAWEI:
                kwaiUnionNativeAd = new ThirdApiNativeAd();
                break;
            case CSJ:
                kwaiUnionNativeAd = new CSJNativeAd();
                break;
            case YLH:
                kwaiUnionNativeAd = new YLHNativeAd();
                break;
            case SIGMOB:
                kwaiUnionNativeAd = new SigmobNativeAd();
                break;
            case BQT:
                kwaiUnionNativeAd = new BQTNativeAd();
                break;
            case KWAI:
                // KWAI is the one type whose ad is created by another component, looked up in
                // ComponentsManager, rather than constructed here.
                kwaiUnionNativeAd = ComponentsManager.get(KMPKwaiNativeAdComponent.class).createKwaiNativeAd();
                break;
            case UNION:
                kwaiUnionNativeAd = new KwaiUnionNativeAd();
                break;
            default:
                break;
        }
        // The scene is attached after creation, so each returned ad carries the AdScene it was
        // requested for. A null ad, including one returned by the KWAI component, skips this step.
        if (kwaiUnionNativeAd != null) {
            kwaiUnionNativeAd.setAdScene(data);
        }
        return kwaiUnionNativeAd;
    }

    @Override
    @Nullable
    public IBaseRewardAd getRewardAd(@NotNull AdScene data) {
        Object result = PatchProxy.applyOneRefs(data, this, KMPAdService.class, "2");
        if (result != PatchProxyResult.class) {
            return (IBaseRewardAd) result;
        }
        Intrinsics.checkNotNullParameter(data, "data");
        // No reward ad is provided for any scene, so callers receive null whenever PatchProxy
        // declines the call.
        return null;
    }
}
