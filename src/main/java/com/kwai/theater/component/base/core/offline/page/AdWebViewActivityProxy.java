package com.kwai.theater.component.base.core.offline.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.webview.WebViewContainerParam;
import com.kwai.theater.component.base.R;
import com.kwai.theater.component.web.webview.WebViewContainerFragment;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.service.SDKProxy;

import java.io.Serializable;

/**
 * The plug-in side of the host's {@code AdWebViewActivityProxy}: an ad's landing page (the page of
 * {@link PageConfig}: the landing page's template or the ad's web page), shown in the web
 * container's {@link WebViewContainerFragment}. Page type 2 is the download ad's joint landing page
 * ({@link DownloadLandPageActivity}), marked showing while it is open.
 */
public class AdWebViewActivityProxy extends BaseKSFragmentActivity {
    private static final String KEY_PAGE_CONFIG = "key_ad_page_config";

    private PageConfig mPageConfig;

    @InvokeBy(invokerClass = SDKProxy.class, methodId = "initComponentProxyForInvoker")
    public static void init() {
        SDKProxy.putComponentProxy(ProxyFragmentActivity.AdWebViewActivityProxy.class, AdWebViewActivityProxy.class);
    }

    /** The ad's web page. */
    public static void launch(Context context, AdTemplate adTemplate) {
        launch(context, new PageConfig.PageConfigBuilder()
                .setPageUrl(AdInfoHelper.getH5Url(AdTemplateHelper.getAdInfo(adTemplate)))
                .setAdTemplate(adTemplate)
                .createPageConfig());
    }

    public static void launch(Context context, PageConfig pageConfig) {
        if (context == null || pageConfig == null || TextUtils.isEmpty(pageConfig.pageUrl)) {
            return;
        }
        init();
        Intent intent = new Intent(context, ProxyFragmentActivity.AdWebViewActivityProxy.class);
        intent.putExtra(KEY_PAGE_CONFIG, pageConfig);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "AdWebViewActivityProxy";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable extra = getIntent().getSerializableExtra(KEY_PAGE_CONFIG);
        if (!(extra instanceof PageConfig)) {
            finish();
            return;
        }
        mPageConfig = (PageConfig) extra;
        if (mPageConfig.pageType == PageConfig.TYPE_DOWNLOAD_LAND_PAGE) {
            DownloadLandPageActivity.showingAdWebViewLandPage = true;
        }
        WebViewContainerParam param = new WebViewContainerParam();
        param.url = mPageConfig.pageUrl;
        param.title = mPageConfig.pageTitle != null ? mPageConfig.pageTitle
                : AdTemplateHelper.getAdTitle(mPageConfig.adTemplate);
        param.pageName = getPageName();
        setContentView(R.layout.activity_single_fragment);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.ksad_fragment_container, WebViewContainerFragment.newInstance(param))
                .commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        if (mPageConfig != null && mPageConfig.pageType == PageConfig.TYPE_DOWNLOAD_LAND_PAGE) {
            DownloadLandPageActivity.showingAdWebViewLandPage = false;
        }
        super.onDestroy();
    }

    /** What the landing page shows: its url and ad, its type, and how it opens. */
    public static class PageConfig implements Serializable {
        private static final long serialVersionUID = 1L;
        /** 1 the ad's web page after a click, 2 the download ad's joint landing page. */
        public static final int TYPE_AD_WEB = 1;
        public static final int TYPE_DOWNLOAD_LAND_PAGE = 2;

        public String pageUrl;
        /** The title bar's text; without one, the ad's title. */
        public String pageTitle;
        public AdTemplate adTemplate;
        public int pageType;
        /** The page's own download-confirm template dialog is not shown. */
        public boolean disableShowTkConfirmDialog;
        /** The page opens at once, without waiting for a tap. */
        public boolean autoShow;
        /** The joint landing page came from a reward ad. */
        public boolean fromReward;

        public static class PageConfigBuilder {
            private final PageConfig mConfig = new PageConfig();

            public PageConfigBuilder setPageUrl(String pageUrl) {
                mConfig.pageUrl = pageUrl;
                return this;
            }

            public PageConfigBuilder setPageTitle(String pageTitle) {
                mConfig.pageTitle = pageTitle;
                return this;
            }

            public PageConfigBuilder setAdTemplate(AdTemplate adTemplate) {
                mConfig.adTemplate = adTemplate;
                return this;
            }

            public PageConfigBuilder setPageType(int pageType) {
                mConfig.pageType = pageType;
                return this;
            }

            public PageConfigBuilder setDisableShowTkConfirmDialog(boolean disable) {
                mConfig.disableShowTkConfirmDialog = disable;
                return this;
            }

            public PageConfigBuilder setAutoShow(boolean autoShow) {
                mConfig.autoShow = autoShow;
                return this;
            }

            public PageConfigBuilder setFromReward(boolean fromReward) {
                mConfig.fromReward = fromReward;
                return this;
            }

            public PageConfig createPageConfig() {
                return mConfig;
            }
        }
    }
}
