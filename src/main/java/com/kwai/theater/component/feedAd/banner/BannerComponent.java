/*
 * Supplies the banner feature through BannerApi. bindPresenter adds BannerAdPresenter when
 * aggregation is active and AdBannerLargeControlPresenter otherwise. initAdSdks starts three
 * third-party ad SDKs, guarded by the initialized flag. loadBanner hands requests to
 * BannerAdManager2.
 */
package com.kwai.theater.component.feedAd.banner;

import android.content.Context;
import android.os.Build;

import androidx.annotation.Nullable;

import com.kwai.kmp.sdk.business.ad.aggregation.config.AggregationConfigManager;
import com.kwai.theater.component.api.banner.BannerApi;
import com.kwai.theater.component.base.ad.union.bd.BdAdManager;
import com.kwai.theater.component.base.ad.union.by.ByteDanceAdManager;
import com.kwai.theater.component.base.ad.union.ylh.GdtAdManager;
import com.kwai.theater.component.feedAd.banner.request.manager.BannerAdManager2;
import com.kwai.theater.component.model.ad.request.AdRequestCallback;
import com.kwai.theater.framework.config.config.AppConfig;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.core.components.BaseComponent;
import com.kwai.theater.framework.core.logging.SdkVersion;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.service.ServiceProvider;

import java.util.concurrent.atomic.AtomicBoolean;

public class BannerComponent extends BaseComponent implements BannerApi {

    /**
     * Set only after every SDK init call below returns, so skipped or failed attempts leave it
     * false.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);

    @Override
    public void init(Context context) {
    }

    @Override
    public Class<BannerApi> getApiClass() {
        return BannerApi.class;
    }

    @Override
    public void bindPresenter(Presenter presenter) {
        if (AggregationConfigManager.INSTANCE.isAggregationActive()) {
            presenter.add(new BannerAdPresenter());
        } else {
            presenter.add(new AdBannerLargeControlPresenter());
        }
    }

    /**
     * The version or switch gate, and any thrown error, leave initialized false, so every later
     * call re-checks and may run all inits again.
     */
    @Override
    public void initAdSdks() {
        try {
            if (initialized.get()) {
                return;
            }

            // Either condition skips every SDK, e.g. a versionCode of 11, or a switch value of 0.
            if (SdkVersion.versionCode < 12 || AppConfig.switchConfig.get().getIntValue() < 1) {
                return;
            }

            GdtAdManager.getInstance().initGdtSdk();
            // The Bd SDK is skipped only when both hold: the device runs API level 31 (Android 12)
            // and enableBdLimit is on.
            if (Build.VERSION.SDK_INT != 31 || !SdkConfigManager.getBooleanConfig(ConfigList.enableBdLimit)) {
                BdAdManager.getInstance().initSdk2();
            }

            ByteDanceAdManager.getInstance().initSdk();

            initialized.set(true);
        } catch (Throwable throwable) {
            ServiceProvider.reportError(throwable);
        }
    }

    @Override
    public void loadBanner(@Nullable String sceneId, @Nullable AdRequestCallback<AdResultData> callback) {
        BannerAdManager2.loadBanner(sceneId, callback);
    }
}
