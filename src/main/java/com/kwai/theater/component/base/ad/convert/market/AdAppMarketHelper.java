package com.kwai.theater.component.base.ad.convert.market;

import android.content.Context;

import com.kwai.theater.framework.core.download.helper.AppMarketUtil;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;

/**
 * Opens a clicked ad's app in the device's app market, through {@link AppMarketUtil}.
 */
public class AdAppMarketHelper {

    /**
     * Opens the ad's market link, or, without one, the market page of its package. Returns whether
     * a market app was started.
     */
    public static boolean tryOpenAppMarket(Context context, KwaiAdInfo adInfo, String marketUrl, String appPackageName) {
        return AppMarketUtil.tryOpenAppMarket(context, marketUrl, appPackageName);
    }
}
