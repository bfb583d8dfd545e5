/*
 * Turns a URL string into a navigation action chosen by its form. Network URLs and merchant
 * half-page links open in the web component, and market links go to an app store. kwai and
 * ksnebula links are rewritten for whichever of the two checked apps is installed, and anything
 * else goes to DeepLinkUtil. handleUrlJump returns whether a handler took the link, and
 * jumpKwaiApp adds a confirmation dialog before the deep link fires.
 */
package com.kwai.theater.component.web.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.URLUtil;

import androidx.fragment.app.FragmentActivity;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.yoda.YodaWebParam;
import com.kwai.theater.api.log.MerchantMonitor;
import com.kwai.theater.api.log.MerchantReportManager;
import com.kwai.theater.component.api.web.WebComponent;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.web.R;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.download.helper.AppMarketUtil;
import com.kwai.theater.framework.core.download.helper.DeepLinkUtil;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.PackageUtil;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.dialog.KSCenterDialog;
import com.kwai.theater.utility.TextUtils;

import java.util.Iterator;
import java.util.Objects;

public class KwaiJumpHelper {
    private static final String KSNEBULA = "ksnebula://";
    private static final String KWAI = "kwai://";
    private static final String TAG = "KwaiJumpHelper";

    public static boolean handleUrlJump(Context context, String url) {
        Object result = PatchProxy.applyTwoRefs(context, url, null, KwaiJumpHelper.class, "1");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Reporting runs first and is wrapped in a catch of Throwable, so a monitor failure never
        // blocks the jump.
        try {
            MerchantReportManager.report("JUMP_HELPER", MerchantMonitor.obtain().put("url", url).build());
        } catch (Throwable th) {
            Logger.printStackTraceOnly(th);
        }
        // Order matters here. An empty url returns false before any startsWith call, and the
        // network check comes before the scheme prefix checks.
        if (TextUtils.isEmpty(url)) {
            Logger.d(TAG, "url is empty");
            return false;
        } else if (URLUtil.isNetworkUrl(url)) {
            FragmentActivity activity = (FragmentActivity) WrapperUtils.getActivityFromContext(context);
            WebComponent component = ComponentsManager.get(WebComponent.class);
            Objects.requireNonNull(component);
            component.openKwaiWebPage(activity, YodaWebParam.obtain().setUrl(url));
            return true;
        } else if (url.startsWith("kwaimerchant://openhalfweb")) {
            Uri parse = Uri.parse(url);
            String h5Url = parse.getQueryParameter("url");
            if (TextUtils.isEmpty(h5Url)) {
                Logger.d(TAG, "h5Url is empty");
                return false;
            }
            Uri.Builder buildUpon = Uri.parse(h5Url).buildUpon();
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
            FragmentActivity activity = (FragmentActivity) WrapperUtils.getActivityFromContext(context);
            WebComponent component = ComponentsManager.get(WebComponent.class);
            Objects.requireNonNull(component);
            component.openKwaiWebPage(activity, YodaWebParam.obtain().setHalfPage(true).setOpenMerchant(true).setUrl(uri));
            return true;
        } else if (url.startsWith("market://")) {
            // Returns whatever tryOpenAppMarket reports, passing an empty package name.
            return AppMarketUtil.tryOpenAppMarket(context, url, "");
        } else {
            if (!url.startsWith("ksnebula://") && !url.startsWith(KWAI)) {
                return DeepLinkUtil.handleDeepLink(ServiceProvider.getApplication(), url) == 1;
            } else if (PackageUtil.isKwaiInstalled(context)) {
                return jumpKwaiApp(context, url.replace("ksnebula://", KWAI));
            } else {
                if (PackageUtil.isKwaiNebulaInstalled(context)) {
                    return jumpKwaiApp(context, url.replace(KWAI, "ksnebula://"));
                }
                // With neither app present, the market page for com.smile.gifmaker is opened and
                // true is returned, whatever the market call reports.
                AppMarketUtil.tryOpenAppMarket(context, AppConfig.getKwaiMarketUrl(), "com.smile.gifmaker");
                return true;
            }
        }
    }

    /**
     * Returns true as soon as the dialog is shown, before the user chooses. The deep link is
     * handled only from the positive button.
     */
    private static boolean jumpKwaiApp(Context context, final String deepLink) {
        Object result = PatchProxy.applyTwoRefs(context, deepLink, null, KwaiJumpHelper.class, "2");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        Activity activityFromContext = WrapperUtils.getActivityFromContext(context);
        // Ask the user to confirm before handing the deep link over to the external app
        KSCenterDialog.Companion.applyStyle(R.style.style_alertdialog_standard, new KwaiDialogBuilder(activityFromContext, "jumpKwaiApp")).setContentText("跳转至示例App进行操作").setPositiveText("立即跳转").setNegativeText("放弃").onPositive((dialog, view) -> DeepLinkUtil.handleDeepLink(ServiceProvider.getApplication(), deepLink)).setCanceledOnTouchOutside(true).show();
        return true;
    }
}
