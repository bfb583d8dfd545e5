/*
 * Routes a link to an opener chosen by its form. Empty links are refused and network links open a
 * full web page. A half-page scheme opens its embedded address in a half-screen page, market links
 * go to the store, two app schemes go through a confirm dialog or the store, and anything else is
 * tried as a deep link. The boolean says whether a route was taken, not whether the user arrived.
 */
package com.kwai.theater.component.web.util;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.URLUtil;

import androidx.fragment.app.FragmentActivity;

import com.kwai.theater.api.host.yoda.YodaWebParam;
import com.kwai.theater.api.log.ApiLogger;
import com.kwai.theater.api.log.LogBuilder;
import com.kwai.theater.component.api.web.WebApi;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.web.WebPopupStyles;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.download.helper.DownloadHelper;
import com.kwai.theater.framework.core.download.helper.MarketHelper;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.ApkInstaller;
import com.kwai.theater.framework.core.wrapper.ContextUtils;
import com.kwai.theater.framework.popup.PopupBuilder;
import com.kwai.theater.framework.popup.dialog.DialogFactory;
import com.kwai.theater.framework.popup.dialog.PopupDialog;
import com.kwai.theater.utility.StringUtils;

import java.util.Objects;

public class JumpHelper {
    public static boolean jump(Context context, String url) {
        // Logging is wrapped so that a failure there cannot stop the routing below.
        try {
            ApiLogger.log("JUMP_HELPER", LogBuilder.create().put("url", url).build());
        } catch (Throwable e) {
            Logger2.logThrowable(e);
        }
        if (StringUtils.isEmpty(url)) {
            Logger2.logMessage("KwaiJumpHelper", "url is empty");
            return false;
        } else if (URLUtil.isNetworkUrl(url)) {
            // The cast needs the context to resolve to a FragmentActivity, and requireNonNull
            // throws if no WebApi component is registered.
            FragmentActivity activity = (FragmentActivity) ContextUtils.getActivity(context);
            WebApi webApi = ComponentManager.get(WebApi.class);
            Objects.requireNonNull(webApi);
            webApi.openKwaiWebPage(activity, YodaWebParam.obtain().setUrl(url));
            return true;
        } else if (url.startsWith("kwaimerchant://openhalfweb")) {
            Uri uri = Uri.parse(url);
            String h5Param = uri.getQueryParameter("url");
            if (h5Param == null) {
                Logger2.logMessage("KwaiJumpHelper", "h5Url is empty");
                return false;
            }
            Uri.Builder builder = Uri.parse(h5Param).buildUpon();
            for (String str2 : uri.getQueryParameterNames()) {
                if (!str2.equals("url")) {
                    builder.appendQueryParameter(str2, uri.getQueryParameter(str2));
                }
            }
            String uri2 = builder.build().toString();
            // An empty url parameter with no other parameters builds an empty string, which is
            // caught here.
            if (StringUtils.isEmpty(uri2)) {
                Logger2.logMessage("KwaiJumpHelper", "h5Url is empty");
                return false;
            }
            FragmentActivity activity2 = (FragmentActivity) ContextUtils.getActivity(context);
            WebApi webApi2 = ComponentManager.get(WebApi.class);
            Objects.requireNonNull(webApi2);
            webApi2.openKwaiWebPage(activity2, YodaWebParam.obtain().setHalfPage(true).setOpenMerchant(true).setUrl(uri2));
            return true;
        } else if (url.startsWith("market://")) {
            return MarketHelper.openMarket(context, url, "");
        } else {
            // The app checked first wins. String.replace rewrites every occurrence of the scheme,
            // not just the prefix.
            if (url.startsWith("ksnebula://") || url.startsWith("kwai://")) {
                if (ApkInstaller.isKwaiInstalled(context)) {
                    return showJumpAppDialog(context, url.replace("ksnebula://", "kwai://"));
                } else if (ApkInstaller.isNebulaInstalled(context)) {
                    return showJumpAppDialog(context, url.replace("kwai://", "ksnebula://"));
                } else {
                    // With neither app installed, this returns true whatever openMarket reports.
                    MarketHelper.openMarket(context, AppConfig.getKwaiDownloadUrl(), "com.smile.gifmaker");
                    return true;
                }
            }
            // Any other scheme counts as handled only when openDeepLink returns 1.
            return DownloadHelper.openDeepLink(ServiceProvider.getAppContext(), url) == 1;
        }
    }

    /**
     * Returns true once the dialog is shown, before the user chooses. Only the positive button
     * opens the link.
     */
    public static boolean showJumpAppDialog(final Context context, String url) {
        DialogFactory.INSTANCE.newBuilder(WebPopupStyles.jumpDialog, new PopupBuilder(ContextUtils.getActivity(context), "jumpKwaiApp")).setMessage("跳转至快手App进行操作").setPositiveText("立即跳转").setNegativeText("放弃").setOnPositiveClickListener((dialog, view) -> downloadUrl(url, dialog, view)).setCancelable(true).show();
        return true;
    }

    /**
     * Opens str as a deep link and drops the result. The dialog and view arguments are ignored.
     */
    public static void downloadUrl(String str, PopupDialog dialog, View view) {
        DownloadHelper.openDeepLink(ServiceProvider.getAppContext(), str);
    }
}
