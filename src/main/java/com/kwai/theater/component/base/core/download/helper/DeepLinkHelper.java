package com.kwai.theater.component.base.core.download.helper;

import com.kwai.theater.framework.core.download.helper.DeepLinkUtil;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;

/**
 * Opens the deep link of a clicked ad (its {@code adConversionInfo.deeplinkUrl}) through
 * {@link DeepLinkUtil}, and keeps whether the last click converted through one.
 */
public class DeepLinkHelper {
    private static volatile boolean sIsDeepLinkConvert;

    /**
     * 1 when an app was started for the ad's deep link, 0 when no installed app takes it, -1 when
     * the ad has none or it can't be opened. {@code from} tells where the click came from (the
     * click helpers pass 1).
     */
    public static int handleDeepLink(AdClickHelper.AdClickConfig adClickConfig, int from) {
        String url = AdTemplateHelper.getAdInfo(adClickConfig.getAdTemplate()).adConversionInfo.deeplinkUrl;
        return DeepLinkUtil.handleDeepLink(adClickConfig.getContext(), url);
    }

    public static void setIsDeepLinkConvert(boolean isDeepLinkConvert) {
        sIsDeepLinkConvert = isDeepLinkConvert;
    }
}
