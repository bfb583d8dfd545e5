package com.kwai.theater.framework.core.download.helper;

import android.content.Context;
import android.text.TextUtils;

import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.response.model.AdTemplate;

/**
 * Opens an app's page in the device's app market.
 */
public class AppMarketUtil {

    /**
     * Opens the market link, or, without one, the market page of the package. Returns whether a
     * market app was started.
     */
    public static boolean tryOpenAppMarket(Context context, String marketUrl, String packageName) {
        String url = marketUrl;
        if (TextUtils.isEmpty(url)) {
            if (TextUtils.isEmpty(packageName)) {
                return false;
            }
            url = "market://details?id=" + packageName;
        }
        return DeepLinkUtil.handleDeepLink(context, url) == DeepLinkUtil.RESULT_OPENED;
    }

    /** Opens the market page of the ad's app: its market link, or the page of its package. */
    public static boolean tryOpenAppMarket(Context context, AdTemplate adTemplate) {
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        return tryOpenAppMarket(context, AdInfoHelper.getMarketUrl(adInfo), AdInfoHelper.getAppPackageName(adInfo));
    }
}
