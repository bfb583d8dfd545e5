/*
 * Bridges the page and search calls behind IPluginPageService to the app's own components. Each
 * method looks up the component it needs in ComponentsManager and, when one is registered, hands
 * it the activity, URL, scheme or keyword. jumpPage routes by page name, web pages go through a
 * WebViewContainerParam to WebComponent, dialogs are built with KwaiDialogBuilder, and search
 * history goes to SearchComponent under the one key "HOME". Every method first asks PatchProxy
 * whether the call is already handled; if so, that result is used and the body is skipped.
 */
package com.kwai.theater.component.base.core.service;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.common.IHostSimpleDialogListener;
import com.kwai.theater.api.host.login.IBindPhoneListener;
import com.kwai.theater.api.plugin.common.IPluginPageService;
import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.api.mine.MineComponent;
import com.kwai.theater.component.api.recfeed.RecFeedComponent;
import com.kwai.theater.component.api.search.SearchComponent;
import com.kwai.theater.component.api.task.WelfareComponent;
import com.kwai.theater.component.api.web.WebComponent;
import com.kwai.theater.component.api.webview.WebViewContainerParam;
import com.kwai.theater.component.base.R;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.base.core.webview.tachikoma.TKUtils;
import com.kwai.theater.component.base.scheme.SchemeUtils;
import com.kwai.theater.framework.core.BindPhoneManager;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.model.ClickAction;
import com.kwai.theater.framework.core.search.SearchHistoryData;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.dialog.KSCenterDialog;
import com.kwai.theater.utility.StringUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PluginPageService implements IPluginPageService {
    @Override
    public void jumpPage(Activity activity, String pageName, final String jsonObj) {
        // When PatchProxy reports the call as handled it returns true and the jump is skipped; the
        // tag string ("3" here) differs for each method of the class.
        if (PatchProxy.applyVoidThreeRefs(activity, pageName, jsonObj, this, PluginPageService.class, "3")) {
            return;
        }
        // Components are looked up before the switch so every case can use them; any lookup may
        // give null when that component is not registered, which is why the cases check before
        // calling.
        RecFeedComponent recFeedComponent = ComponentsManager.get(RecFeedComponent.class);
        MineComponent mineComponent = ComponentsManager.get(MineComponent.class);
        RecFeedComponent detailComponent = ComponentsManager.get(RecFeedComponent.class);
        WebComponent webComponent = ComponentsManager.get(WebComponent.class);
        WebViewContainerParam params = new WebViewContainerParam();
        // A switch on a String throws NullPointerException for a null pageName, and an unknown
        // name reaches default and opens nothing.
        switch (pageName) {
            case "delAccount":
                if (webComponent != null) {
                    webComponent.gotoLogoffs(activity);
                }
                break;
            case "aboutUs":
                if (mineComponent != null) {
                    mineComponent.gotoAboutUsActivity(activity);
                }
                break;
            case "teenageMode":
                if (mineComponent != null) {
                    mineComponent.gotoTeenageModeActivity(activity);
                }
                break;
            case "thirdShare":
                // Uses the configured share-list URL with a fixed title, and opens it with the
                // context from ServiceProvider rather than the activity argument.
                params.url = AppConfig.getThirdShareUrl();
                params.title = "第三方收集共享清单";
                if (webComponent != null) {
                    webComponent.gotoWebViewContainer(ServiceProvider.getContext(), params);
                }
                break;
            case "login":
                LoginComponent loginComponent = ComponentsManager.get(LoginComponent.class);
                loginComponent.goLoginPage(activity);
                break;
            case "openWebPage":
                // jsonObj is read as a JSON object with "url", "title" and "useYodaWebView". For
                // example, {"url":"u","title":"t"} gives url "u", title "t" and useYodaWebView
                // false, because optBoolean defaults to false.
                if (TextUtils.isEmpty(jsonObj)) {
                    break;
                }
                String url = "";
                String title = null;
                boolean useYodaWebView = false;

                // A parse failure is swallowed and leaves url as "", so the check below stops the
                // jump. After a good parse a missing title becomes "" rather than null, since
                // optString returns an empty string for absent keys.
                try {

                    JSONObject jsonObject = new JSONObject(jsonObj);
                    url = jsonObject.optString("url");
                    title = jsonObject.optString("title");
                    useYodaWebView = jsonObject.optBoolean("useYodaWebView");
                } catch (Throwable ignored) {
                }
                // A missing or empty url ends the case without opening anything.
                if (TextUtils.isEmpty(url)) {
                    break;
                }
                params.url = url;
                params.title = title;
                params.useYodaWebView = useYodaWebView;
                if (webComponent != null) {
                    webComponent.gotoWebViewContainer(ServiceProvider.getContext(), params);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void openWebViewNormalPage(String title, String url) {
        if (PatchProxy.applyVoidTwoRefs(title, url, this, PluginPageService.class, "1")) {
            return;
        }
        // The url is passed on as given; only the title is normalised.
        WebViewContainerParam params = new WebViewContainerParam();
        params.url = url;
        // A null or empty title becomes "", so the container never receives a null title from this
        // method.
        title = TextUtils.isEmpty(title) ? "" : title;
        params.title = title;
        WebComponent webComponent = ComponentsManager.get(WebComponent.class);
        if (webComponent != null) {
            webComponent.gotoWebViewContainer(ServiceProvider.getContext(), params);
        }
    }

    @Override
    public void showBindPhoneDialog(Activity activity, final IBindPhoneListener listener) {
        if (PatchProxy.applyVoidTwoRefs(activity, listener, this, PluginPageService.class, "2")) {
            return;
        }
        // The listener is registered before the bind page is opened, so a result reported by
        // BindPhoneManager reaches the caller. It removes itself on the first success or failure,
        // so later results are not passed to the caller's listener again.
        BindPhoneManager.getInstance().registerBindPhoneListener(new BindPhoneManager.OnBindPhoneListener() {
            @Override
            public void onSuccess() {
                // The anonymous listener runs its own PatchProxy check, keyed by its runtime
                // class.
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                BindPhoneManager.getInstance().unregisterBindPhoneListener(this);
                listener.onBindPhoneSuccess();
            }

            @Override
            public void onFailed(String s) {
                if (PatchProxy.applyVoidOneRefs(s, this, getClass(), "2")) {
                    return;
                }
                BindPhoneManager.getInstance().unregisterBindPhoneListener(this);
                listener.onBindPhoneFailed(s);
            }
        });

        // The bind-phone page is opened through RecFeedComponent; if that component is absent,
        // nothing opens.
        RecFeedComponent component = ComponentsManager.get(RecFeedComponent.class);
        if (component != null) {
            component.gotoBindPhone(activity);
        }
    }

    @Override
    public boolean openSchemePage(String url) {
        // The sentinel PatchProxyResult.class means "not handled"; any other value is the boolean
        // answer. Otherwise the url is wrapped as the scheme of a ClickAction, and
        // SchemeUtils.doAction decides the return value.
        Object result = PatchProxy.applyOneRefs(url, this, PluginPageService.class, "6");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        ClickAction action = new ClickAction();
        action.scheme = url;
        return SchemeUtils.doAction(action);
    }

    @Override
    public void showDialog(Activity activity, IHostSimpleDialogListener listener, String title, String okText, String cancelText, boolean canceledOnTouchOutside) {
        // The arguments are boxed into an Object array because the boolean parameter cannot go
        // through the reference-only overloads.
        if (PatchProxy.isSupport(PluginPageService.class) && PatchProxy.applyVoid(new Object[]{activity, listener, title, okText, cancelText, canceledOnTouchOutside}, this, PluginPageService.class, "5")) {
            return;
        }
        // The positive button reports onConfirm(true) and the negative button onCancel(false). A
        // null listener is allowed and then nobody is notified. "#80000000" is ARGB with alpha
        // 0x80 (128 of 255), about half-transparent black.
        KSCenterDialog.Companion.applyStyle(R.style.style_alertdialog_standard, new KwaiDialogBuilder(activity, "NORMAL"))
                .setTitleText(title).setPositiveText(okText).setNegativeText(cancelText)
                .onPositive((dialog, which) -> {
                    if (listener != null) {
                        listener.onConfirm(true);
                    }
                })
                .onNegative((dialog, which) -> {
                    if (listener != null) {
                        listener.onCancel(false);
                    }
                })
                .setCanceledOnTouchOutside(canceledOnTouchOutside)
                .setBackground(
                        new ColorDrawable(Color.parseColor("#80000000")))
                .show();
    }

    @Override
    public void showActorsDetailPagePanel(String seriesData, int actorId) {
        if (PatchProxy.applyVoidObjectInt(PluginPageService.class, "7", this, seriesData, actorId)) {
            return;
        }
        // seriesData and actorId are forwarded unchanged; with no SlideDetailComponent the call
        // does nothing.
        SlideDetailComponent seriesDetailComponent = ComponentsManager.get(SlideDetailComponent.class);
        if (seriesDetailComponent != null) {
            seriesDetailComponent.showActorsDetailPagePanel(seriesData, actorId);
        }

    }

    @Override
    public String getSearchHistory() {
        // Returns the "HOME" history as a JSON array string, or null when SearchComponent is
        // missing or returns no list.
        Object result = PatchProxy.apply(this, PluginPageService.class, "8");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        SearchComponent component = ComponentsManager.get(SearchComponent.class);
        List<SearchHistoryData> historyList = null;
        if (component != null) {
            historyList = component.loadSearchHistory("HOME");
        }

        // A non-null list is serialised even when it is empty, so only a missing list yields null.
        if (historyList != null) {
            return JsonHelper.listToJsonArray(historyList).toString();
        }
        return null;
    }

    @Override
    public void saveSearchHistory(String historyWord) {
        if (PatchProxy.applyVoidOneRefs(historyWord, this, PluginPageService.class, "9")) {
            return;
        }
        // Saving, removing and clearing all use the key "HOME", the same key getSearchHistory
        // reads, so changes made here show up there.
        SearchComponent component = ComponentsManager.get(SearchComponent.class);
        if (component != null) {
            component.saveSearchHistory("HOME", historyWord);
        }
    }

    @Override
    public void removeHistory(String historyWord) {
        if (PatchProxy.applyVoidOneRefs(historyWord, this, PluginPageService.class, "10")) {
            return;
        }
        SearchComponent component = ComponentsManager.get(SearchComponent.class);
        if (component != null) {
            component.removeHistory("HOME", historyWord);
        }
    }

    @Override
    public void clearSearchHistory() {
        if (PatchProxy.applyVoid(this, PluginPageService.class, "11")) {
            return;
        }
        SearchComponent component = ComponentsManager.get(SearchComponent.class);
        if (component != null) {
            component.clearSearchHistory("HOME");
        }
    }

    @Override
    public void openTKPage(String pageName, Map<String, Object> props) {
        if (PatchProxy.applyVoidTwoRefs(pageName, props, this, PluginPageService.class, "4")) {
            return;
        }
        // A page name that StringUtil.isNullString rejects opens nothing, even for a logged-out
        // user.
        if (StringUtil.isNullString(pageName)) {
            return;
        }
        // A logged-out user is sent to the login page on the current activity, and the requested
        // page is not opened by this call.
        if (!LoginManager.getInstance().isLogin()) {
            LoginComponent loginComponent = ComponentsManager.get(LoginComponent.class);
            loginComponent.goLoginPage(ActivityContext.getInstance().getCurrentActivity());
            return;
        }

        // This one page name is routed to the welfare activity with the source "krn_page" instead
        // of a TK page. The method returns even when WelfareComponent is missing.
        if ("CommercialXifanWelfarePage".equals(pageName)) {
            WelfareComponent welfareComponent = ComponentsManager.get(WelfareComponent.class);
            if (welfareComponent != null) {
                welfareComponent.launchWelfareActivity(ServiceProvider.getContext(), "krn_page");
            }
            return;
        }

        // Every other name is opened by TKUtils with props unchanged.
        TKUtils.openTKPage(pageName, props);
    }

}
