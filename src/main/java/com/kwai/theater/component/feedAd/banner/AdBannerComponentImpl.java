/*
 * Backs the banner-ad component: it starts the third-party ad SDK managers when host version and
 * config allow it, adds a banner-control presenter to a presenter tree, and hands banner fetches
 * to KwaiAdBannerLoader. Each method first asks PatchProxy; when that reports the call as handled,
 * the method returns without running its own body. The init method does nothing here, so SDK
 * start-up happens only through initAdUnion.
 */
package com.kwai.theater.component.feedAd.banner;

import android.content.Context;
import android.os.Build;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.api.banner.AdBannerComponent;
import com.kwai.theater.component.base.ad.union.bd.BdAdManager;
import com.kwai.theater.component.base.ad.union.by.CsjAdManager;
import com.kwai.theater.component.base.ad.union.ylh.YlhAdManager;
import com.kwai.theater.component.feedAd.banner.request.manager.KwaiAdBannerLoader;
import com.kwai.theater.component.model.ad.request.AdRequestListener;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.components.DefaultComponents;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.service.ServiceProvider;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdBannerComponentImpl extends DefaultComponents implements AdBannerComponent {
    /**
     * Becomes true only after the gated SDK initialisation finishes without throwing; while it
     * stays false, each initAdUnion call checks the conditions again.
     */
    private AtomicBoolean mSDKInit;

    public AdBannerComponentImpl() {
        if (PatchProxy.applyVoid(this, AdBannerComponentImpl.class, "1")) {
            return;
        }
        mSDKInit = new AtomicBoolean(false);
    }

    @Override
    public Class<AdBannerComponent> getComponentsType() {
        return AdBannerComponent.class;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void initAdUnion() {
        if (PatchProxy.applyVoid(this, AdBannerComponentImpl.class, "2")) {
            return;
        }
        try {
            if (this.mSDKInit.get()) {
                return;
            }
            // Both gates must pass: host API version at least 12 and banner show strategy at least
            // 1. Otherwise no SDK is initialised and the flag stays false.
            if (AppEnv.HOST_API_VERSION >= 12 && ConfigManagerSingle.Companion.getInstance().getBannerShowStrategy() >= 1) {
                YlhAdManager.getInstance().init();
                // On API 31 the BD SDK can be switched off by config
                if (Build.VERSION.SDK_INT != 31 || !SdkConfigManager.getBooleanConfig(ConfigList.CF_ENABLE_BD_LIMIT)) {
                    BdAdManager.getInstance().init();
                }
                CsjAdManager.getInstance().init();
                // Set after every init call, so an exception from any of them leaves the flag
                // false and a later call repeats the whole sequence, including managers already
                // initialised.
                this.mSDKInit.set(true);
            }
        } catch (Throwable th) {
            // Failures are reported and swallowed, so callers never see an exception from this
            // method.
            ServiceProvider.reportSdkCaughtException(th);
        }
    }

    @Override
    public void onBannerCreatePresenter(Presenter kMInterfacePresenter) {
        if (PatchProxy.applyVoidOneRefs(kMInterfacePresenter, this, AdBannerComponentImpl.class, "3")) {
            return;
        }
        kMInterfacePresenter.addPresenter(new AdBannerLargeControlKMPPresenter());
    }

    @Override
    public void loadAdBanner(@Nullable String source, @Nullable AdRequestListener<AdResultData> adRequestListener) {
        if (PatchProxy.applyVoidTwoRefs(source, adRequestListener, this, AdBannerComponentImpl.class, "4")) {
            return;
        }
        // Source and listener may be null and are passed to the loader unchanged.
        KwaiAdBannerLoader.fetchAdBanner(source, adRequestListener);
    }
}
