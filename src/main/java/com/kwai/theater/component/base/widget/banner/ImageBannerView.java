/*
 * Container view that parses a JSON banner config, passes it to an embedded ImageBanner and starts
 * or stops the carousel on request. a returns true once a config with a non-empty list and a page
 * name has been applied, and b and c do nothing until then.
 */
package com.kwai.theater.component.base.widget.banner;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kwad.components.offline.api.core.widget.a_2;
import com.kwai.theater.component.model.request.GsonProvider;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.utility.CollectionUtils3;
import com.kwai.theater.utility.StringUtils2;

public class ImageBannerView extends a_2 {

    public final ImageBanner imageBanner;
    public boolean hasData;

    public ImageBannerView(@NonNull Context context) {
        super(context);
        imageBanner = new ImageBanner(context);
        addView(imageBanner);
    }

    /**
     * Any exception while parsing or binding goes to the exception handler and is not rethrown.
     * The result is then the current hasData, so a failure after an earlier success still returns
     * true.
     */
    @Override
    public boolean a(String str) {
        try {
            if (StringUtils2.isEmpty(str)) {
                return false;
            }
            BannerInfo bannerInfo = GsonProvider.getGson().fromJson(str, BannerInfo.class);
            // The page name is required here, although setData checks only the list, so that click
            // and show reports always have a page name to send.
            if (bannerInfo == null || CollectionUtils3.isEmpty(bannerInfo.a) || StringUtils2.isEmpty(bannerInfo.b)) {
                return false;
            }
            imageBanner.setData(bannerInfo);
            hasData = true;
            return hasData;
        } catch (Throwable e) {
            ServiceProvider.handleException(e);
            return hasData;
        }
    }

    @Override
    public void b() {
        // Without applied data the banner holds no BannerInfo, and starting it would make its show
        // report read the page name from a null object.
        if (this.hasData) {
            imageBanner.start();
        }
    }

    @Override
    public void c() {
        if (this.hasData) {
            imageBanner.stop();
        }
    }
}
