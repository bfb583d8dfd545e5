/*
 * Implements the web component by forwarding most requests to the host's IHostYodaService, which
 * it gets through ServiceProvider. The constructor only builds a login listener. init must run
 * afterwards to start the host service and register that listener, so host web pages learn of
 * login and logout. Merchant links and container requests become YodaWebParam values and go
 * through openKwaiWebPage, while the feature checks combine SdkConfigManager flags with host API
 * levels. Each method first asks PatchProxy, and any result other than the PatchProxyResult.class
 * marker is returned in place of the method's own work.
 */
package com.kwai.theater.component.web;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.yoda.ICommonWebView;
import com.kwai.theater.api.host.yoda.IHostYodaService;
import com.kwai.theater.api.host.yoda.YodaWebParam;
import com.kwai.theater.component.api.web.WebComponent;
import com.kwai.theater.component.api.webview.WebViewContainerParam;
import com.kwai.theater.component.web.util.KwaiJumpHelper;
import com.kwai.theater.component.web.webview.WebViewContainerActivity;
import com.kwai.theater.component.web.webview.logoff.LogoffActivity;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.model.WebViewIssueMsg;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.components.DefaultComponents;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.TextUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public class WebComponentImpl extends DefaultComponents implements WebComponent {
    private static final String TAG = "WebComponentImpl";

    /**
     * Created in the constructor but registered only by init. Only login success and logout reach
     * the host; login failures are ignored.
     */
    private LoginManager.OnLoginListener mLoginListener;

    @Override
    public Class<?> getComponentsType() {
        return WebComponent.class;
    }

    public WebComponentImpl() {
        if (PatchProxy.applyVoid(this, WebComponentImpl.class, "1")) {
            return;
        }
        // Forwards login state changes to the host's web service
        this.mLoginListener = new LoginManager.OnLoginListener() {
            @Override
            public void onLoginSuccess() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                ServiceProvider.getHostService(IHostYodaService.class).notifyLogin();
            }

            @Override
            public void onLogout() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                ServiceProvider.getHostService(IHostYodaService.class).notifyLogout();
            }

            @Override
            public void onLoginFailure(String str) {
            }
        };
    }

    @Override
    public boolean supportAdTransactionLoop() {
        Object result = PatchProxy.apply(this, WebComponentImpl.class, "3");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // True only when the adTransactionLoop config is on and the host supports API level 13.
        // getMerchantCookie builds on this same check.
        return SdkConfigManager.getBooleanConfig(ConfigList.adTransactionLoop) && AppEnv.isHostApiSupport(13);
    }

    @Override
    public void init(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, WebComponentImpl.class, "2")) {
            return;
        }
        ServiceProvider.getHostService(IHostYodaService.class).initService();
        // Because registration happens here and not in the constructor, login and logout reach the
        // host only once init has run.
        LoginManager.getInstance().registerLoginListener(this.mLoginListener);
    }

    @Override
    public void openKwaiWebPage(FragmentActivity fragmentActivity, YodaWebParam yodaWebParam) {
        if (PatchProxy.applyVoidTwoRefs(fragmentActivity, yodaWebParam, this, WebComponentImpl.class, "4")) {
            return;
        }
        // A null activity is stopped here only when isDevelopEnable is true. Otherwise it is
        // passed to the host unchanged.
        if (fragmentActivity == null && BuildConfig.isDevelopEnable.booleanValue()) {
            AppToastUtil.showToast("activity is null");
        } else {
            ServiceProvider.getHostService(IHostYodaService.class).openKwaiWebPage(fragmentActivity, yodaWebParam);
        }
    }

    @Override
    public boolean openMerchantWeb(FragmentActivity fragmentActivity, String url) {
        Object result = PatchProxy.applyTwoRefs(fragmentActivity, url, this, WebComponentImpl.class, "5");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Plain http or https links open as full merchant pages. The call goes through
        // ComponentsManager, so requireNonNull throws if no WebComponent is registered.
        if (URLUtil.isNetworkUrl(url)) {
            WebComponent component = ComponentsManager.get(WebComponent.class);
            Objects.requireNonNull(component);
            component.openKwaiWebPage(fragmentActivity, YodaWebParam.obtain().setOpenMerchant(true).setUrl(url));
            return true;
        } else if (url.startsWith("kwaimerchant://openhalfweb")) {
            Uri parse = Uri.parse(url);
            Uri.Builder buildUpon = Uri.parse(parse.getQueryParameter("url")).buildUpon();
            Iterator<String> it = parse.getQueryParameterNames().iterator();
            while (it.hasNext()) {
                String next = it.next();
                if (!next.equals("url")) {
                    buildUpon.appendQueryParameter(next, parse.getQueryParameter(next));
                }
            }
            String uri = buildUpon.build().toString();
            if (TextUtils.isEmpty(uri)) {
                Logger.d(TAG, "h5Url is empty");
                return false;
            }
            WebComponent component = ComponentsManager.get(WebComponent.class);
            Objects.requireNonNull(component);
            component.openKwaiWebPage(fragmentActivity, YodaWebParam.obtain().setHalfPage(true).setOpenMerchant(true).setUrl(uri));
            return true;
        } else {
            // Any other scheme is left unhandled and reported as false.
            return false;
        }
    }

    @Override
    public Map<String, String> getMerchantCookie() {
        Object result = PatchProxy.apply(this, WebComponentImpl.class, "9");
        if (result != PatchProxyResult.class) {
            return (Map) result;
        }
        // Cookies come from the host only when the transaction loop is supported, adInnerLoopOpt
        // is on and the host reaches API level 15. Otherwise callers get null, not an empty map.
        if (supportAdTransactionLoop() && SdkConfigManager.getBooleanConfig(ConfigList.adInnerLoopOpt) && AppEnv.isHostApiSupport(15)) {
            return ServiceProvider.getHostService(IHostYodaService.class).getMerchantCookie();
        }
        return null;
    }

    @Override
    public void gotoLogoffs(Activity activity) {
        if (PatchProxy.applyVoidOneRefs(activity, this, WebComponentImpl.class, "8")) {
            return;
        }
        LogoffActivity.start(activity);
    }

    @Override
    public ICommonWebView createWebView(FragmentActivity fragmentActivity, String adServer) {
        Object result = PatchProxy.applyTwoRefs(fragmentActivity, adServer, this, WebComponentImpl.class, "10");
        if (result != PatchProxyResult.class) {
            return (ICommonWebView) result;
        }
        return ServiceProvider.getHostService(IHostYodaService.class).createWebView(fragmentActivity, adServer);
    }

    @Override
    public boolean handleWbeUrlJump(Activity activity, String url, @Nullable Map<String, Object> map) {
        Object result = PatchProxy.applyThreeRefs(activity, url, map, this, WebComponentImpl.class, "6");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Hands the whole scheme dispatch to KwaiJumpHelper, passing only the activity and url.
        return KwaiJumpHelper.handleUrlJump(activity, url);
    }

    @Override
    public void gotoWebViewContainer(Context context, @NonNull WebViewContainerParam webViewContainerParam) {
        if (PatchProxy.applyVoidTwoRefs(context, webViewContainerParam, this, WebComponentImpl.class, "7")) {
            return;
        }
        try {
            // A missing url is reported with status 1 but does not stop navigation. The try block
            // keeps a reporting failure from aborting the launch below.
            if (StringUtil.isNullString(webViewContainerParam.url)) {
                KCLogReporter.reportWebViewIssue(WebViewIssueMsg.obtain().setUseYodaWebView(webViewContainerParam.useYodaWebView).setH5Data(webViewContainerParam.h5Data).setPageName(webViewContainerParam.pageName).setTitle(webViewContainerParam.title).setStatus(1));
            }
        } catch (Throwable th) {
            Logger.printStackTraceOnly(th);
        }
        // The Yoda path needs the context to resolve to a FragmentActivity and carries only the
        // url. The other fields of the param reach only WebViewContainerActivity.
        if (webViewContainerParam.useYodaWebView) {
            openKwaiWebPage((FragmentActivity) WrapperUtils.getActivityFromContext(context), YodaWebParam.obtain().setUrl(webViewContainerParam.url));
        } else {
            WebViewContainerActivity.launch(context, webViewContainerParam);
        }
    }
}
