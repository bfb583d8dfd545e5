package com.kwai.theater.framework.core.service;

import com.ksad.annotation.invoker.ForInvoker;
import com.kwai.theater.comopnent.thirdad.merchant.CsjMerchantActivity;
import com.kwai.theater.component.adLive.detail.LiveDetailActivity;
import com.kwai.theater.component.base.core.offline.page.AdWebViewActivityProxy;
import com.kwai.theater.component.base.core.service.HomeActivityImpl;
import com.kwai.theater.component.history.tube.MineBuyActivity;
import com.kwai.theater.component.history.tube.MineCollectionActivity;
import com.kwai.theater.component.kcmp.activity.KCMPActivity;
import com.kwai.theater.component.purchased.TransactionsActivityImpl;
import com.kwai.theater.component.history.tube.MineDownloadActivity;
import com.kwai.theater.component.history.tube.MineFavoriteActivity;
import com.kwai.theater.component.login.activity.BindPhoneActivityImpl;
import com.kwai.theater.component.login.activity.PhoneLoginActivityImpl;
import com.kwai.theater.component.login.activity.ThirdLoginActivityImpl;
import com.kwai.theater.component.mine.edit.ProfileEditingActivity;
import com.kwai.theater.component.mine.history.MineHistoryActivity;
import com.kwai.theater.component.mine.permission.PermissionActivityImpl;
import com.kwai.theater.component.novel.classify.NovelClassifyActivityImpl;
import com.kwai.theater.component.novel.ranking.NovelRankingActivityImpl;
import com.kwai.theater.component.novel.read.ReaderActivityInject;
import com.kwai.theater.component.novel.read.setting.ReaderMoreSettingActivity;
import com.kwai.theater.component.novel.tag.NovelTagActivityImpl;
import com.kwai.theater.component.recslide.dramalist.DramaListActivity;
import com.kwai.theater.component.reward.RewardAdVideoActivity;
import com.kwai.theater.component.slide.detail.SlideDetailHomeActivity;
import com.kwai.theater.component.slide.detail.landscape.LandscapeSlideHomeActivity;
import com.kwai.theater.component.slide.detail.panel.DetailPagePaneActivity;
import com.kwai.theater.component.slide.detail.preview.PreviewEpisodeHomeActivity;
import com.kwai.theater.component.search.SearchActivity;
import com.kwai.theater.component.splash.splashad.SplashAdActivity;
import com.kwai.theater.component.uploader.picker.MediaPickerActivityImpl;
import com.kwai.theater.component.uploader.picker.open.OpenMediaBrowserActivityImpl;
import com.kwai.theater.component.uploader.preview.VideoPreviewActivityImpl;
import com.kwai.theater.component.web.webview.WebViewContainerActivity;
import com.kwai.theater.component.welfare.page.WelfareActivityImpl;
import com.kwai.theater.core.log.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps the host's activity shells (and plug-in interfaces) to the plug-in classes that implement
 * them. The plug-in activities register themselves in their static init methods, which
 * {@link #initComponentProxyForInvoker()} calls; the host's shells look the real class up through
 * {@link #getProxyRealClass}.
 */
public class SDKProxy {
    private static final String TAG = "SDKProxy";
    private static final Map<Class<?>, Class<?>> sComponentProxies = new ConcurrentHashMap<>();
    private static volatile boolean sInited;

    public static synchronized void init() {
        if (sInited) {
            return;
        }
        sInited = true;
        initComponentProxyForInvoker();
    }

    /**
     * The registrations of the plug-in's activities: the static init methods marked
     * {@code @InvokeBy(invokerClass = SDKProxy.class, methodId = "initComponentProxyForInvoker")}
     * are called here as their classes come into the build, then those marked for ServiceRegistry.
     */
    @ForInvoker(methodId = "initComponentProxyForInvoker")
    private static void initComponentProxyForInvoker() {
        WebViewContainerActivity.init();
        CsjMerchantActivity.init();
        AdWebViewActivityProxy.init();
        HomeActivityImpl.init();
        OpenMediaBrowserActivityImpl.init();
        MediaPickerActivityImpl.init();
        VideoPreviewActivityImpl.init();
        ProfileEditingActivity.init();
        com.kwai.theater.component.mine.profile.ProfileEditingActivity.init();
        MineHistoryActivity.init();
        PermissionActivityImpl.init();
        RewardAdVideoActivity.init();
        ThirdLoginActivityImpl.init();
        BindPhoneActivityImpl.init();
        PhoneLoginActivityImpl.init();
        SplashAdActivity.init();
        MineDownloadActivity.init();
        MineFavoriteActivity.init();
        MineCollectionActivity.init();
        MineBuyActivity.init();
        TransactionsActivityImpl.init();
        WelfareActivityImpl.init();
        ReaderMoreSettingActivity.init();
        SlideDetailHomeActivity.init();
        LandscapeSlideHomeActivity.init();
        DetailPagePaneActivity.init();
        PreviewEpisodeHomeActivity.init();
        SearchActivity.init();
        DramaListActivity.init();
        KCMPActivity.Companion.init();
        ReaderActivityInject.register();
        NovelClassifyActivityImpl.init();
        NovelRankingActivityImpl.init();
        NovelTagActivityImpl.init();
        LiveDetailActivity.init();
        ServiceRegistry.initComponentProxyForInvoker();
    }

    public static void putComponentProxy(Class<?> proxyClass, Class<?> realClass) {
        if (proxyClass == null || realClass == null) {
            return;
        }
        Logger.d(TAG, "putComponentProxy " + proxyClass.getName() + " -> " + realClass.getName());
        sComponentProxies.put(proxyClass, realClass);
    }

    public static Class getProxyRealClass(Class<?> proxyClass) {
        return proxyClass == null ? null : sComponentProxies.get(proxyClass);
    }

    /** The class registered for the given interface or shell, or null. */
    public static Class newInstance(Class<?> interfaceClass) {
        return getProxyRealClass(interfaceClass);
    }
}
