/*
 * Stateless static helpers that turn third-party ad data into report labels. Numeric source codes
 * become AdRequestSource strings, and image width over height becomes a ThirdAdDisplayType label,
 * so the helpers can be called in any order.
 */
package com.kwai.theater.component.base.ad.union.monitor.model;

import androidx.annotation.NonNull;

import com.kwai.kmp.sdk.business.ad.feed.NativeAdData;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;

public class ThirdAdHelper {

    // 100 HUAWEI, 101 XIAOMI, 102 OPPO, 103 VIVO, 104 HONOR
    public static boolean isThirdApiAd(int sdkSource) {
        // Only codes 100 to 104 count here; 3, 4 and 5 are known to getAdSource but still return
        // false.
        return sdkSource == 102
                || sdkSource == 103
                || sdkSource == 101
                || sdkSource == 104
                || sdkSource == 100;
    }

    @NonNull
    public static String getAdSource(int adSource) {
        // Any code not listed, including 0 or a negative one, yields UNKNOWN, so the result is
        // never null.
        switch (adSource) {
            case 5:
                return AdRequestSource.BYTEDANCE;
            case 4:
                return AdRequestSource.TENCENT;
            case 3:
                return AdRequestSource.BAIDU;
            case 100:
                return AdRequestSource.HUAWEI;
            case 101:
                return AdRequestSource.XIAOMI;
            case 102:
                return AdRequestSource.OPPO;
            case 103:
                return AdRequestSource.VIVO;
            case 104:
                return AdRequestSource.HONOR;
            default:
                return AdRequestSource.UNKNOWN;
        }
    }

    @NonNull
    public static String obtainDisplayType(@NonNull ThirdAdInfo adInfo) {
        // Float division keeps the fraction: 800x1000 gives 0.8 and "4:5", 1000x1000 gives "1:1",
        // and 1200x800 gives 1.5 and "3:2". A height of 0 gives infinity or NaN, and both fall to
        // the last branch.
        float ratio = (float) adInfo.imageWidth / adInfo.imageHeight;
        if (ratio < 1) {
            return ThirdAdDisplayType.SHORT_DISPLAY;
        } else if (ratio == 1) {
            return ThirdAdDisplayType.MIDDLE_DISPLAY;
        } else {
            return ThirdAdDisplayType.LONG_DISPLAY;
        }
    }

    @NonNull
    public static String obtainDisplayType(@NonNull NativeAdData adData) {
        // Same bucketing as the ThirdAdInfo overload, with sizes read through the NativeAdData
        // getters.
        float ratio = (float) adData.getImageWidth() / adData.getImageHeight();
        if (ratio < 1) {
            return ThirdAdDisplayType.SHORT_DISPLAY;
        } else if (ratio == 1) {
            return ThirdAdDisplayType.MIDDLE_DISPLAY;
        } else {
            return ThirdAdDisplayType.LONG_DISPLAY;
        }
    }
}
