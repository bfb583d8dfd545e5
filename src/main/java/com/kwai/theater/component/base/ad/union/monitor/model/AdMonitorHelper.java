/*
 * Provides static lookups over ad type and vendor ids: a Kwai-type check, a check for the ids 100
 * to 104, a vendor-name table and a coarse image aspect label.
 */
package com.kwai.theater.component.base.ad.union.monitor.model;

import androidx.annotation.NonNull;

import com.kwai.kmp.sdk.service.ad.AdType;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;

public class AdMonitorHelper {

    /** True for a Kwai ad result (AdType.KWAI), whose ad is its KwaiAdInfo. */
    public static boolean isKwaiAdType(int adType) {
        return adType == AdType.KWAI.getType();
    }

    /**
     * Returns true for exactly the ids 100 through 104, the same ids getVendorName maps to HUAWEI,
     * XIAOMI, OPPO, VIVO and HONOR; 3, 4 and 5 give false.
     */
    public static boolean isDomesticVendor(int vendorId) {
        return vendorId == 102 ||
                vendorId == 103 ||
                vendorId == 101 ||
                vendorId == 104 ||
                vendorId == 100;
    }

    @NonNull
    public static String getVendorName(int vendorId) {
        String vendorName;
        // Any id outside the eight listed cases, including 0 or a negative value, falls to
        // "UNKNOWN", which keeps the @NonNull promise.
        switch (vendorId) {
            case 3:
                vendorName = "BAIDU";
                break;
            case 4:
                vendorName = "TENCENT";
                break;
            case 5:
                vendorName = "BYTEDANCE";
                break;
            case 100:
                vendorName = "HUAWEI";
                break;
            case 101:
                vendorName = "XIAOMI";
                break;
            case 102:
                vendorName = "OPPO";
                break;
            case 103:
                vendorName = "VIVO";
                break;
            case 104:
                vendorName = "HONOR";
                break;
            default:
                vendorName = "UNKNOWN";
                break;
        }
        return vendorName;
    }

    @NonNull
    public static String getAspectRatio(@NonNull ThirdAdInfo thirdAdInfo) {
        int height = thirdAdInfo.imageHeight;
        int width = thirdAdInfo.imageWidth;
        // Divides width by height as a float, e.g. width 720 and height 1280 give 0.5625 and so
        // "4:5"; with height 0 and a non-negative width the result is Infinity or NaN, which falls
        // through to "3:2".
        float result = width / (float) height;
        if (result < 1.0) {
            return "4:5";
        } else if (result == 1.0) {
            return "1:1";
        } else {
            return "3:2";
        }
    }
}
