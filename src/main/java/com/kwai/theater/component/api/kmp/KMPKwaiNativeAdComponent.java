package com.kwai.theater.component.api.kmp;

import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd;
import com.kwai.theater.framework.core.components.Components;

/**
 * KMP信息流广告
 */
public interface KMPKwaiNativeAdComponent extends Components {
    // 创建信息流广告对象
    IBaseNativeAd createKwaiNativeAd();
}
