/*
 * Turns a click action into an in-app navigation. The action carries a toast or a scheme URI whose
 * query holds the parameters. doAction reads the query into a map, enforces an optional login
 * gate, and then handles only schemeType "2". Its pageType is mapped to an action index, and each
 * index opens a page, a component or a web view; several indices go through openCommonPage, which
 * re-enters the home activity with a rebuilt URI. report sends a start event on every call and an
 * unrecognized event on unknown page types or thrown exceptions, and doAction expects to run on
 * the UI thread.
 */
package com.kwai.theater.component.base.scheme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.UiThread;
import androidx.fragment.app.FragmentActivity;

import com.kwai.adclient.kscommerciallogger.model.BusinessType;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.api.host.krn.IHostKRNService;
import com.kwai.theater.api.host.yoda.YodaWebParam;
import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.detail.TubeWatchHistoryManager;
import com.kwai.theater.component.api.login.AuthErrorCode;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.api.login.MerchantAuthStateCallBack;
import com.kwai.theater.component.api.mine.MineComponent;
import com.kwai.theater.component.api.novel.NovelHomeComponent;
import com.kwai.theater.component.api.recslide.RecSlideComponent;
import com.kwai.theater.component.api.search.SearchComponent;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.api.web.WebComponent;
import com.kwai.theater.component.api.webview.WebViewContainerParam;
import com.kwai.theater.component.base.core.webview.tachikoma.TKUtils;
import com.kwai.theater.component.base.event.OpenSearchResultEvent;
import com.kwai.theater.component.model.response.model.SlideAdParam;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.AppFlavor;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.commercial.CommercialAction;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.KCReportItem;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.model.ClickAction;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.Utils;
import java.util.Base64;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Stateless holder of static helpers; nothing here keeps state between calls.
 */
public class SchemeUtils {

    /**
     * Report payload for the commercial log that carries the scheme string of the action being
     * handled.
     */
    public static class SchemeMonitorInfo extends BaseKCReportMsg {
        public String scheme;

        /**
         * Fluent setter returning the same instance, so report can fill and pass it in one chain.
         */
        public SchemeMonitorInfo setScheme(String scheme) {
            this.scheme = scheme;
            return this;
        }
    }


    /**
     * Returns true when the action was consumed: a toast shown, a login redirect started, or a
     * pageType branch reached, including an unknown pageType. It returns false for a null action,
     * a missing scheme or query, a schemeType other than "2", a branch whose required parameter or
     * component is missing, or any thrown exception.
     */
    @UiThread
    public static boolean doAction(ClickAction action) {
        // When the patch proxy returns anything other than the PatchProxyResult.class sentinel,
        // that value replaces the whole method body.
        Object patchResult = PatchProxy.applyOneRefs(action, null, SchemeUtils.class, "1");
        if (patchResult != PatchProxyResult.class) {
            return (Boolean) patchResult;
        }
        try {
            // The start event is sent before any validation, so even a null action is counted
            // once.
            report(true, "");
            if (action == null) {
                return false;
            }
            // A non-empty toast takes priority over the scheme: the scheme is not parsed at all.
            if (StringUtil.isNotEmpty(action.showToast)) {
                AppToastUtil.showToast(action.showToast);
                return true;
            }
            if (StringUtil.isNullString(action.scheme)) {
                return false;
            }
            Uri uri = Uri.parse(action.scheme);
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            // A scheme without query parameters cannot name a schemeType or pageType, so it is
            // rejected here.
            if (queryParameterNames == null || queryParameterNames.isEmpty()) {
                return false;
            }
            // Every query value is copied once. For a repeated name, getQueryParameter yields only
            // its first value.
            final HashMap<String, String> map = new HashMap<>();
            for (String parameterName : queryParameterNames) {
                map.put(parameterName, uri.getQueryParameter(parameterName));
            }
            // Only the literal "true" (any case) enables the gate. A logged-out user is sent to
            // the login page and the action itself is dropped, but true is still returned.
            if (map.containsKey("needLogin") && Boolean.parseBoolean(map.get("needLogin"))) {
                if (!LoginManager.getInstance().isLogin()) {
                    LoginComponent loginComponent = ComponentsManager.get(LoginComponent.class);
                    if (loginComponent != null) {
                        loginComponent.goLoginPage(
                                ActivityContext.getInstance().getCurrentOptimizeActivity());
                    }
                    return true;
                }
            }
            // A current activity that is not a FragmentActivity throws here, and the outer catch
            // turns that into false plus an unrecognized report.
            final FragmentActivity fragmentActivity =
                    (FragmentActivity) ActivityContext.getInstance().getCurrentOptimizeActivity();
            // Only schemeType "2" is handled; every other value or a missing one falls through to
            // return false.
            if ("2".equals(map.get("schemeType"))) {
                String pageType = map.get("pageType");
                if (pageType == null) {
                    return false;
                }
                // bundleId is read once here because both the native-page and the TK branches need
                // it.
                String bundleId = map.get("bundleId");
                String url = map.get("url");
                // url arrives Base64-encoded with the standard alphabet. Malformed input throws
                // IllegalArgumentException, which the outer catch handles. The bytes are decoded
                // with the platform default charset.
                if (StringUtil.isNotEmpty(url)) {
                    url = new String(Base64.getDecoder().decode(url));
                }
                // A present but non-numeric value throws NumberFormatException and aborts the
                // whole action through the outer catch. A missing value becomes -1.
                int feedJumpSource = map.containsKey("feedJumpSource") ? Integer.parseInt(map.get("feedJumpSource")) : -1;
                int fromEpisodeNum = map.containsKey("fromEpisodeNum") ? Integer.parseInt(map.get("fromEpisodeNum")) : -1;
                // Both components are looked up once up front. Each branch that uses them checks
                // them itself, except the profile-edit branch.
                final WebComponent webComponent = ComponentsManager.get(WebComponent.class);
                final MineComponent mineComponent = ComponentsManager.get(MineComponent.class);
                // Map the pageType value to the index of the action handled below
                int actionIndex = -1;
                // The switch runs on String.hashCode, and each case then confirms with equals to
                // guard against collisions. For example, "10".hashCode() is 49*31+48 = 1567. The
                // resulting indices are not in pageType order: "5" gives 16 and "21" gives 5.
                switch (pageType.hashCode()) {
                    case 49:
                        if (pageType.equals("1")) {
                            actionIndex = 0;
                            break;
                        }
                        break;
                    case 50:
                        if (pageType.equals("2")) {
                            actionIndex = 1;
                            break;
                        }
                        break;
                    case 51:
                        if (pageType.equals("3")) {
                            actionIndex = 2;
                            break;
                        }
                        break;
                    case 52:
                        if (pageType.equals("4")) {
                            actionIndex = 3;
                            break;
                        }
                        break;
                    case 53:
                        if (pageType.equals("5")) {
                            actionIndex = 16;
                            break;
                        }
                        break;
                    // Hash codes not matched above are retried here. "6", "8" and every unlisted
                    // string end at the inner default and stay at -1.
                    default:
                        switch (pageType.hashCode()) {
                            case 55:
                                if (pageType.equals("7")) {
                                    actionIndex = 4;
                                    break;
                                }
                                break;
                            default:
                                actionIndex = -1;
                                break;
                            case 57:
                                if (pageType.equals("9")) {
                                    actionIndex = 6;
                                    break;
                                }
                                break;
                            case 1567:
                                if (pageType.equals("10")) {
                                    actionIndex = 7;
                                    break;
                                }
                                break;
                            case 1568:
                                if (pageType.equals("11")) {
                                    actionIndex = 8;
                                    break;
                                }
                                break;
                            case 1569:
                                if (pageType.equals("12")) {
                                    actionIndex = 9;
                                    break;
                                }
                                break;
                            case 1570:
                                if (pageType.equals("13")) {
                                    actionIndex = 11;
                                    break;
                                }
                                break;
                            case 1571:
                                if (pageType.equals("14")) {
                                    actionIndex = 12;
                                    break;
                                }
                                break;
                            case 1572:
                                if (pageType.equals("15")) {
                                    actionIndex = 10;
                                    break;
                                }
                                break;
                            case 1573:
                                if (pageType.equals("16")) {
                                    actionIndex = 15;
                                    break;
                                }
                                break;
                            case 1574:
                                if (pageType.equals("17")) {
                                    actionIndex = 17;
                                    break;
                                }
                                break;
                            case 1575:
                                if (pageType.equals("18")) {
                                    actionIndex = 18;
                                    break;
                                }
                                break;
                            case 1576:
                                if (pageType.equals("19")) {
                                    actionIndex = 13;
                                    break;
                                }
                                break;
                        }
                        break;
                    // "20" and "21" hash to 1598 and 1599, so they are matched by the outer switch
                    // and never reach the inner one.
                    case 1598:
                        if (pageType.equals("20")) {
                            actionIndex = 14;
                            break;
                        }
                        break;
                    case 1599:
                        if (pageType.equals("21")) {
                            actionIndex = 5;
                            break;
                        }
                        break;
                }
                // Each index runs one navigation. The final return true covers every break, so a
                // branch only returns false when it bails out early.
                switch (actionIndex) {
                    case 0:
                        openCommonPage("1");
                        break;
                    case 1:
                        openCommonPage("2");
                        break;
                    case 2:
                        // Opens a drama detail page. tubeId is required; without it the action
                        // fails.
                        String tubeId = map.get("tubeId");
                        if (tubeId == null) {
                            return false;
                        }
                        // The episode defaults to 1 but is replaced by the watch history when
                        // episodeNum is absent, below 1 or not an integer. For example,
                        // episodeNum=0 resumes at the last watched episode for that tubeId.
                        int episodeNum = 1;
                        if (map.containsKey("episodeNum")) {
                            String episodeNumParam = map.get("episodeNum");
                            if (episodeNumParam != null) {
                                try {
                                    episodeNum = Integer.parseInt(episodeNumParam);
                                    if (episodeNum < 1) {
                                        episodeNum = TubeWatchHistoryManager.INSTANCE.getWatchedEpisode(tubeId);
                                    }
                                } catch (Throwable unused) {
                                    episodeNum = TubeWatchHistoryManager.INSTANCE.getWatchedEpisode(tubeId);
                                }
                            }
                        } else {
                            episodeNum = TubeWatchHistoryManager.INSTANCE.getWatchedEpisode(tubeId);
                        }
                        String callbackParam = map.get("callbackParam");
                        boolean isFromIaa = map.containsKey("isFromIaa") ? Boolean.parseBoolean(map.get("isFromIaa")) : false;
                        // isFromIaa defaults to false and selectSourceType to -1. A non-numeric
                        // selectSourceType throws and ends in the outer catch.
                        int selectSourceType = map.containsKey("selectSourceType") ? Integer.parseInt(map.get("selectSourceType")) : -1;
                        SlideDetailComponent slideDetailComponent = ComponentsManager.get(SlideDetailComponent.class);
                        // The chosen episode is saved as the last watch before the page opens, so
                        // the detail page and the history agree on the start episode.
                        slideDetailComponent.saveDetailLastWatch(tubeId, episodeNum);
                        slideDetailComponent.openTubeSlidePage(ActivityContext.getInstance().getCurrentOptimizeActivity(), SlideHomeParam.obtain().setJumpSource(feedJumpSource).setFirstShowEpisodeNum(episodeNum).setTubeId(tubeId).setFromNotification(false).setFromWidget(false).setFromEpisodeNum(fromEpisodeNum).setSelectSourceType(selectSourceType).setIsFromDp(true).setSlideAdParam(SlideAdParam.obtain().setFormIAAAd(isFromIaa).setCallbackParam(callbackParam).setBizContext(null)));
                        break;
                    case 3:
                        openCommonPage("4");
                        break;
                    case 4:
                        openCommonPage("7");
                        break;
                    case 5:
                        // Opens the reader for a book. An empty bookId fails, while a missing
                        // novel component still counts as handled.
                        String bookId = map.get("bookId");
                        if (TextUtils.isEmpty(bookId)) {
                            return false;
                        }
                        NovelHomeComponent novelHomeComponent = ComponentsManager.get(NovelHomeComponent.class);
                        if (novelHomeComponent != null) {
                            novelHomeComponent.openRead(bookId);
                            break;
                        }
                        break;
                    case 6:
                        String componentName = map.get("componentName");
                        // The native page needs both bundleId and componentName. The full
                        // parameter map, including these two keys, is handed on as page props.
                        if (TextUtils.isEmpty(bundleId) || TextUtils.isEmpty(componentName)) {
                            return false;
                        }
                        IHostKRNService iHostKRNService = ServiceProvider.getHostService(IHostKRNService.class);
                        if (iHostKRNService != null) {
                            iHostKRNService.showRNActivityWithParam(ActivityContext.getInstance().getCurrentOptimizeActivity(), bundleId, componentName, map);
                            break;
                        }
                        break;
                    case 7:
                        if (TextUtils.isEmpty(bundleId)) {
                            return false;
                        }
                        // All query parameters except bundleId are forwarded to the TK page;
                        // bundleId is passed separately as the page identity.
                        final HashMap tkParams = new HashMap();
                        for (Map.Entry entry : map.entrySet()) {
                            if (!((String) entry.getKey()).equals("bundleId")) {
                                tkParams.put((String) entry.getKey(), entry.getValue());
                            }
                        }
                        TKUtils.openTKPage(bundleId, tkParams);
                        break;
                    case 8:
                        // Uses the Base64-decoded url from above. An absent or empty url fails the
                        // action.
                        final String finalRequestUrl = url;
                        if (StringUtil.isNullString(finalRequestUrl)) {
                            return false;
                        }
                        // The Yoda web view is the default unless useYodaWebView is given. title
                        // and pageName are only used by the plain container.
                        boolean useYodaWebView = map.containsKey("useYodaWebView") ? Boolean.parseBoolean(map.get("useYodaWebView")) : true;
                        String title = map.containsKey("title") ? map.get("title") : "";
                        String pageName = map.containsKey("pageName") ? map.get("pageName") : "";
                        if (webComponent == null) {
                            return false;
                        }
                        if (useYodaWebView) {
                            webComponent.openKwaiWebPage((FragmentActivity) ActivityContext.getInstance().getCurrentOptimizeActivity(), YodaWebParam.obtain().setUrl(finalRequestUrl));
                            break;
                        } else {
                            WebViewContainerParam webViewContainerParam = new WebViewContainerParam();
                            webViewContainerParam.url = finalRequestUrl;
                            webViewContainerParam.title = title;
                            webViewContainerParam.pageName = pageName;
                            webComponent.gotoWebViewContainer(ActivityContext.getInstance().getCurrentOptimizeActivity(), webViewContainerParam);
                            break;
                        }
                    case 9:
                        if (mineComponent == null) {
                            return false;
                        }
                        mineComponent.openPreferenceActivity(ActivityContext.getInstance().getCurrentOptimizeActivity());
                        break;
                    case 10:
                        if (mineComponent == null) {
                            return false;
                        }
                        mineComponent.openSettingsActivity(ActivityContext.getInstance().getCurrentOptimizeActivity());
                        break;
                    case 11:
                        LoginComponent loginComponent2 = ComponentsManager.get(LoginComponent.class);
                        // Merchant order page: it needs the login component, a current
                        // FragmentActivity, a decoded url and the web component. The page opens
                        // only after binding and authorization succeed.
                        if (loginComponent2 == null || fragmentActivity == null || StringUtil.isNullString(url) || webComponent == null) {
                            return false;
                        }
                        final String finalRequestUrl2 = url;
                        loginComponent2.bindLoginAndAuth(fragmentActivity, new MerchantAuthStateCallBack() {
                            @Override
                            public void onError(AuthErrorCode authErrorCode) {
                                // Auth failure: a logged-out user is shown the login dialog,
                                // ERROR_8 is ignored silently, and any other code shows a toast
                                // with the error appended.
                                if (PatchProxy.applyVoidOneRefs(authErrorCode, this, getClass(), "2")) {
                                    return;
                                }
                                if (!LoginManager.getInstance().isLogin()) {
                                    ComponentsManager.get(LoginComponent.class).goLoginDialog(fragmentActivity, false);
                                    return;
                                }
                                if (authErrorCode.errorCode == AuthErrorCode.ERROR_8.errorCode) {
                                    return;
                                }
                                AppToastUtil.showToast(authErrorCode.appendErrorTip("获取订单信息异常，请稍后重试"));
                            }

                            @Override
                            public void onSuccess() {
                                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                    return;
                                }
                                // On success the decoded url opens in the Yoda web view with the
                                // merchant flag set.
                                webComponent.openKwaiWebPage(fragmentActivity, YodaWebParam.obtain().setUrl(finalRequestUrl2).setOpenMerchant(true));
                            }
                        });
                        break;
                    case 12:
                        // A missing dramaListId becomes 0 and is rejected the same as an explicit
                        // 0. A non-numeric value throws and is caught outside.
                        long dramaListId = map.containsKey("dramaListId") ? Long.parseLong(map.get("dramaListId")) : 0L;
                        if (dramaListId == 0) {
                            return false;
                        }
                        RecSlideComponent recSlideComponent = ComponentsManager.get(RecSlideComponent.class);
                        if (recSlideComponent == null) {
                            return false;
                        }
                        recSlideComponent.launchDramaListActivity(fragmentActivity, SlideHomeParam.obtain().setDramaListId(dramaListId).setClickSource(ClickSource.DRAMA_LIST_FEED));
                        break;
                    case 13:
                        // The search tag page opens even without keyWords, using an empty keyword
                        // string.
                        String searchKeyWords = map.containsKey("keyWords") ? map.get("keyWords") : "";
                        SearchComponent searchComponent = ComponentsManager.get(SearchComponent.class);
                        if (searchComponent != null) {
                            searchComponent.openSearchTagActivity(fragmentActivity, "THEATER_TUBE", searchKeyWords);
                            break;
                        }
                        break;
                    case 14:
                        // Search results are requested through an EventBus event instead of a
                        // direct call, so a subscriber elsewhere must be registered to react.
                        // Missing or empty keyWords post nothing.
                        if (map.containsKey("keyWords")) {
                            String keyWords = map.get("keyWords");
                            if (!TextUtils.isEmpty(keyWords)) {
                                EventBus.getDefault().post(new OpenSearchResultEvent(keyWords));
                                break;
                            }
                        }
                        break;
                    case 15:
                        // mineComponent is not null-checked here. If it is null, the exception
                        // goes to the outer catch and the result is false.
                        mineComponent.gotoProfileEditActivity(fragmentActivity);
                        return true;
                    case 16:
                        openCommonPage("5");
                        return true;
                    case 17:
                        openCommonPage("17");
                        return true;
                    case 18:
                        openCommonPage("18");
                        return true;
                    // An unknown pageType is reported as unrecognized, but the method still
                    // returns true.
                    default:
                        report(false, action.scheme);
                        break;
                }
                return true;
            }
            return false;
        } catch (Throwable throwable) {
            Logger.printStackTrace(throwable);
            report(false, action.scheme);
            return false;
        }
    }

    /**
     * Re-enters the home screen with the given pageType so that the home activity shows that tab
     * or page. The work is posted to the UI thread and never throws to the caller.
     */
    private static void openCommonPage(final String pageType) {
        if (PatchProxy.applyVoidOneRefs(pageType, null, SchemeUtils.class, "2")) {
            return;
        }
        // SafeRunnable wraps doTask; the inner try blocks handle launch failures themselves.
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                try {
                    Activity currentOptimizeActivity = ActivityContext.getInstance().getCurrentOptimizeActivity();
                    Intent intent = new Intent(currentOptimizeActivity, HomeActivity.class);
                    // The intent's data is a home URI rebuilt with schemeType 2 and the same
                    // pageType, so the home activity sees a query equivalent to the one doAction
                    // parsed.
                    intent.setFlags(603979776);
                    intent.setData(Uri.parse("xifan://theater/home?schemeType=2&pageType=" + pageType));
                    currentOptimizeActivity.startActivity(intent);
                } catch (Throwable throwable) {
                    // If HomeActivity cannot be started, the launch is retried with the activity
                    // class of the current app flavor, using the same flags and data.
                    try {
                        Activity currentOptimizeActivity2 = ActivityContext.getInstance().getCurrentOptimizeActivity();
                        Intent intent2 = new Intent(currentOptimizeActivity2, AppFlavor.getCurrentFlavorClazz());
                        intent2.setFlags(603979776);
                        intent2.setData(Uri.parse("xifan://theater/home?schemeType=2&pageType=" + pageType));
                        currentOptimizeActivity2.startActivity(intent2);
                    } catch (Throwable throwable2) {
                        // A second failure is only reported as a caught exception; no navigation
                        // happens.
                        ServiceProvider.reportSdkCaughtException(throwable2);
                    }
                }
            }
        });
    }

    /**
     * Sends one monitoring event: scheme_action_start when isStart is true, otherwise
     * scheme_action_unrecognized. The scheme string is attached as the message.
     */
    private static void report(boolean isStart, String scheme) {
        if (PatchProxy.applyVoidBooleanObject(SchemeUtils.class, "3", null, isStart, scheme)) {
            return;
        }
        try {
            // Category, level 1.0 and business type are fixed, so the two events differ only in
            // their id and scheme.
            KCReportItem eventId = KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_error_log).setReportLevel(1.0d).setBusinessType(BusinessType.OTHER).setEventId(isStart ? "scheme_action_start" : "scheme_action_unrecognized");
            SchemeMonitorInfo schemeMonitorInfo = new SchemeMonitorInfo();
            schemeMonitorInfo.setScheme(scheme);
            // KCLogReporter decides whether the event is actually sent.
            KCLogReporter.reportIfNeed(eventId.setReportMsg(schemeMonitorInfo));
        } catch (Throwable throwable) {
            // Reporting failures are only logged, so monitoring can never break navigation.
            Logger.printStackTrace(throwable);
        }
    }


}
