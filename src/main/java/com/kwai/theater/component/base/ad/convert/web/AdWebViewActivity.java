package com.kwai.theater.component.base.ad.convert.web;

import android.content.Context;

import com.kwai.theater.component.base.core.offline.page.AdWebViewActivityProxy;

/**
 * The ad landing page as the conversion helpers open it: the page is the plug-in side of the host's
 * ad web shell, {@link AdWebViewActivityProxy}, showing the data's url under its title.
 */
public final class AdWebViewActivity {
    private AdWebViewActivity() {
    }

    public static void launch(Context context, AdWebViewData data) {
        AdWebViewActivityProxy.launch(context, new AdWebViewActivityProxy.PageConfig.PageConfigBuilder()
                .setPageUrl(data.mPageUrl)
                .setPageTitle(data.mPageTitle)
                .setPageType(AdWebViewActivityProxy.PageConfig.TYPE_AD_WEB)
                .createPageConfig());
    }
}
