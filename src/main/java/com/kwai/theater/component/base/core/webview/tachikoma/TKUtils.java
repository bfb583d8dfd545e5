package com.kwai.theater.component.base.core.webview.tachikoma;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.base.tk.activity.KSTKActivity;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.service.ServiceProvider;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens a full-screen TK page: the host's TK activity shell (KSTKActivityProxy) with the page's
 * template name and the props the page is rendered with. The shell's plug-in side is KSTKActivity,
 * mapped here before each start.
 */
public class TKUtils {
    /** The TK template (bundle) that the page renders. */
    public static final String KEY_PAGE_NAME = "pageName";
    /** The props handed to the page's script, a HashMap of the caller's entries. */
    public static final String KEY_PROPS = "props";

    private TKUtils() {
    }

    public static void openTKPage(String pageName, Map<String, ?> props) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        Context context = ActivityContext.getInstance().getCurrentActivity();
        if (context == null) {
            context = ServiceProvider.getContext();
        }
        KSTKActivity.init();
        Intent intent = new Intent(context, ProxyFragmentActivity.KSTKActivityProxy.class);
        intent.putExtra(KEY_PAGE_NAME, pageName);
        intent.putExtra(KEY_PROPS, props == null ? new HashMap<String, Object>() : (Serializable) new HashMap<>(props));
        // FLAG_ACTIVITY_NEW_TASK lets the page open from the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
