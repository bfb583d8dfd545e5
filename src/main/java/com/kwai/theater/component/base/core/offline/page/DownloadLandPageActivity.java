package com.kwai.theater.component.base.core.offline.page;

import android.content.Context;

import com.kwai.theater.framework.core.response.helper.AdMatrixInfoHelper;
import com.kwai.theater.framework.core.response.model.AdTemplate;

/**
 * A download ad's joint landing page: the ad's landing page opened in {@link AdWebViewActivityProxy}
 * as page type 2; {@link #showingAdWebViewLandPage} is true while one is open (the download-confirm
 * dialog then always shows).
 */
public class DownloadLandPageActivity {
    public static volatile boolean showingAdWebViewLandPage;

    public static void launch(Context context, AdTemplate adTemplate, boolean fromReward) {
        AdWebViewActivityProxy.launch(context, new AdWebViewActivityProxy.PageConfig.PageConfigBuilder()
                .setPageUrl(AdMatrixInfoHelper.getLandPageUrl(adTemplate))
                .setAdTemplate(adTemplate)
                .setPageType(AdWebViewActivityProxy.PageConfig.TYPE_DOWNLOAD_LAND_PAGE)
                .setFromReward(fromReward)
                .createPageConfig());
    }
}
