/*
 * Declares the web-page component that the rest of the program calls to open web containers, pages
 * and H5 URLs. It also closes web activities, reports whether a web page is open, and supplies the
 * merchant cookie map. Only the interface is defined here.
 */
package com.kwai.theater.component.api.web;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.kwai.theater.api.host.yoda.YodaWebParam;
import com.kwai.theater.component.api.webview.WebViewContainerParam;
import com.kwai.theater.framework.core.components.Component;

import java.util.Map;

public interface WebApi extends Component {

    void openWebViewContainer(Context context, WebViewContainerParam param);

    void finishWebActivity(Activity activity);

    boolean isWebPageOpen();

    void openKwaiWebPage(FragmentActivity activity, YodaWebParam param);

    boolean openH5Page(FragmentActivity activity, String url);

    /**
     * The boolean result reports whether the URL was handled, and adMatrixInfo may be null.
     */
    boolean handleWbeUrlJump(Activity activity, String url, @Nullable Map<String, Object> adMatrixInfo);

    Map<String, String> getMerchantCookie();
}
