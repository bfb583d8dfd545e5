/*
 * Opens host-requested pages by routing them to feature components fetched from ComponentsManager.
 * jumpPage dispatches on the PageName constants to login, account deletion, about-us, teenage mode
 * or a web container. openSchemePage, openTKPage and openWebViewNormalPage cover scheme links,
 * template pages and plain web pages. Bind-phone and simple-dialog requests wrap host listeners so
 * that results flow back through the host interfaces. A missing component turns the affected call
 * into a silent no-op.
 */
package com.kwai.theater.core.service;

import android.app.Activity;
import android.text.TextUtils;

import com.kwai.theater.api.host.common.IHostSimpleDialogListener;
import com.kwai.theater.api.host.login.IBindPhoneListener;
import com.kwai.theater.api.plugin.common.IPluginPageService;
import com.kwai.theater.component.api.CtTubeComponents;
import com.kwai.theater.component.api.mine.MineComponent;
import com.kwai.theater.component.api.webview.WebViewContainerParam;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.base.core.webview.tachikoma.TKUtils;
import com.kwai.theater.component.base.scheme.SchemeUtils;
import com.kwai.theater.framework.base.compact.dailog.SimpleDialog;
import com.kwai.theater.framework.base.compact.dailog.SimpleDialogConfig;
import com.kwai.theater.framework.base.compact.dailog.SimpleDialogListenerAdapter;
import com.kwai.theater.framework.core.BindPhoneManager;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.model.ClickAction;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.utility.StringUtil;

import java.util.Map;

import org.json.JSONObject;

public class PluginPageService implements IPluginPageService {


    @Override
    public void jumpPage(Activity activity, String pageName, String params) {

        final CtTubeComponents ctTubeComponents = ComponentsManager.get(CtTubeComponents.class);
        final MineComponent mineComponent = ComponentsManager.get(MineComponent.class);
        final CtTubeComponents webViewCtTubeComponents = ComponentsManager.get(CtTubeComponents.class);
        // One param object is built up front; only the two web-page cases fill it.
        WebViewContainerParam webViewContainerParam = new WebViewContainerParam();

        // Switching on a null pageName throws NullPointerException; an unknown name matches no
        // case and does nothing.
        switch (pageName) {
            case PageName.LOGIN:
                if (ctTubeComponents != null) {
                    ctTubeComponents.gotoLogin(activity);
                }
                break;
            case PageName.DEL_ACCOUNT:
                if (ctTubeComponents != null) {
                    ctTubeComponents.gotoLogoffs(activity);
                }
                break;
            case PageName.THIRD_PARTY_SHARED_INFO:
                // The web container is opened with the application context from ServiceProvider,
                // not the passed activity.
                webViewContainerParam.url = AppConfig.getThirdShareUrl();
                webViewContainerParam.title = "第三方收集共享清单";
                if (webViewCtTubeComponents != null) {
                    webViewCtTubeComponents.gotoWebViewContainer(ServiceProvider.getContext(), webViewContainerParam);
                }
                break;
            case PageName.ABOUT_US:
                if (mineComponent != null) {
                    mineComponent.gotoAboutUsActivity(activity);
                }
                break;
            case PageName.TEENAGE_MODE:
                if (mineComponent != null) {
                    mineComponent.gotoTeenageModeActivity(activity);
                }
                break;
            case PageName.OPEN_WEB_PAGE:
                // Empty params, unparsable JSON or an empty url all return without opening
                // anything.
                if (TextUtils.isEmpty(params)) {
                    return;
                }

                String url = "";
                String title = null;
                boolean useYodaWebView = false;
                // Missing keys give optString's empty string and optBoolean's false. So
                // {"url":"u"} opens u with an empty title and useYodaWebView false.
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    url = jsonObject.optString("url");
                    title = jsonObject.optString("title");
                    useYodaWebView = jsonObject.optBoolean("useYodaWebView");
                } catch (Throwable e) {
                    //ignore
                }
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                webViewContainerParam.url = url;
                webViewContainerParam.title = title;
                webViewContainerParam.useYodaWebView = useYodaWebView;
                if (webViewCtTubeComponents != null) {
                    webViewCtTubeComponents.gotoWebViewContainer(ServiceProvider.getContext(), webViewContainerParam);
                }
                break;
        }

    }

    @Override
    public boolean openSchemePage(String scheme) {
        ClickAction clickAction = new ClickAction();
        clickAction.scheme = scheme;
        // Returns whatever SchemeUtils.doAction reports for a ClickAction that carries only the
        // scheme.
        return SchemeUtils.doAction(clickAction);
    }

    @Override
    public void openTKPage(String zalnedexTemplatePage, Map<String, Object> params) {
        // A template name that StringUtil.isNullString rejects is ignored.
        if (StringUtil.isNullString(zalnedexTemplatePage)) {
            return;
        }
        CtTubeComponents ctTubeComponents = ComponentsManager.get(CtTubeComponents.class);
        // Logged-out users are sent to login on the current activity, and this method does not
        // open the requested page afterwards.
        if (!LoginManager.getInstance().isLogin()) {
            if (ctTubeComponents != null) {
                ctTubeComponents.gotoLogin(ActivityContext.getInstance().getCurrentActivity());
            }
            return;
        }
        // This one template name opens the welfare activity tagged krn_page instead, and params
        // are not passed to it.
        if ("CommercialXifanWelfarePage".equals(zalnedexTemplatePage)) {
            if (ctTubeComponents != null) {
                ctTubeComponents.launchWelfareActivity(ServiceProvider.getContext(), "krn_page");
            }
        } else {
            TKUtils.openTKPage(zalnedexTemplatePage, params);
        }
    }

    @Override
    public void openWebViewNormalPage(String windowTitle, String url) {
        WebViewContainerParam webViewContainerParam = new WebViewContainerParam();
        webViewContainerParam.url = url;
        // A null or empty title becomes an empty string; url is passed through unchecked.
        windowTitle = TextUtils.isEmpty(windowTitle) ? "" : windowTitle;
        webViewContainerParam.title = windowTitle;
        CtTubeComponents ctTubeComponents = ComponentsManager.get(CtTubeComponents.class);
        if (ctTubeComponents != null) {
            ctTubeComponents.gotoWebViewContainer(ServiceProvider.getContext(), webViewContainerParam);
        }
    }


    @Override
    public void showBindPhoneDialog(Activity activity, IBindPhoneListener listener) {
        // Registered before navigating so that a result from the bind flow reaches it. Each
        // callback unregisters itself first, so the host listener gets at most one result per
        // call.
        BindPhoneManager.getInstance().registerBindPhoneListener(new BindPhoneManager.OnBindPhoneListener() {
            @Override
            public void onFailed(String errMsg) {
                BindPhoneManager.getInstance().unregisterBindPhoneListener(this);
                listener.onBindPhoneFailed(errMsg);
            }

            @Override
            public void onSuccess() {
                BindPhoneManager.getInstance().unregisterBindPhoneListener(this);
                listener.onBindPhoneSuccess();
            }
        });
        final CtTubeComponents tubeComponents = ComponentsManager.get(CtTubeComponents.class);
        if (tubeComponents != null) {
            // If no CtTubeComponents exists, nothing navigates and the listener above stays
            // registered.
            tubeComponents.gotoBindPhone(activity);
        }
    }

    @Override
    public void showDialog(Activity activity, IHostSimpleDialogListener listener, String content, String cancelText, String confirmText, boolean outSideCancelable) {
        // content becomes the dialog title, cancelText is set as the positive description and
        // confirmText as the negative one. A null host listener is tolerated in both callbacks.
        SimpleDialog.showDialog(activity, SimpleDialogConfig.obtain()
                .setEnableCanceledOnTouchOutside(outSideCancelable)
                .setTitle(content)
                .setPositiveDesc(cancelText)
                .setNegativeDesc(confirmText)
                .setDialogListener(new SimpleDialogListenerAdapter() {
                    // Show and close-button events are not forwarded to the host.
                    @Override
                    public void onDialogShow() {
                    }

                    @Override
                    public void onCancel(boolean byCloseBtn) {
                        if (listener != null) {
                            listener.onCancel(byCloseBtn);
                        }
                    }

                    @Override
                    public void onConfirm(boolean byCloseBtn) {
                        if (listener != null) {
                            listener.onConfirm(byCloseBtn);
                        }
                    }

                    @Override
                    public void onCloseBtnClick() {
                    }
                }));
    }
}
