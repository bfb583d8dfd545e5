package com.kwai.theater.component.base.ad.convert.dp;

import com.kwai.theater.component.base.ad.convert.core.AdConvertConfig;
import com.kwai.theater.framework.core.download.helper.DeepLinkUtil;

/**
 * Opens the deep link of a clicked ad (the link that {@code AdConvertHelper} picked for the
 * config) in the app that handles it, through {@link DeepLinkUtil}.
 */
public class AdDeepLinkHelper {

    /**
     * 1 when an app was started for the link, 0 when no installed app takes it, -1 when the link is
     * empty or can't be opened.
     */
    public static int handleDeepLink(AdConvertConfig convertConfig, String deeplinkUrl) {
        return DeepLinkUtil.handleDeepLink(convertConfig.context, deeplinkUrl);
    }
}
