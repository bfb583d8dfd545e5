/*
 * Declares a component for web pages: an enabled check, a URL jump from an activity with optional
 * parameters, opening a web view container or a Yoda page, and closing a page.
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

public interface WebService extends Component {
    boolean isWebEnabled();

    /**
     * params may be null, as its annotation allows; what the boolean result means is left to
     * implementations.
     */
    boolean handleWbeUrlJump(Activity activity, String url, @Nullable Map<String, Object> params);

    void openWebViewContainer(Context context, WebViewContainerParam param);

    void openKwaiWebPage(FragmentActivity activity, YodaWebParam webParam);

    void closeWebPage(Activity activity);
}
