/*
 * Lets a page open a scheme URI inside the app. handleJsCall parses the JSON into
 * HandleSchemeInfo, and openScheme then starts HomeActivity on the UI thread with the URI as the
 * intent data. Any error thrown in handleJsCall is swallowed, and the callback is never used.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ksad.json.annotation.KsJson;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.framework.core.json.JsonModel;
import com.kwai.theater.framework.core.lifecycle.LifecycleManager;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.utility.ThreadUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class JSHandlerHandleScheme implements JsBridgeHandler {

    @KsJson
    public static class HandleSchemeInfo extends JsonModel implements Serializable {
        private static final long serialVersionUID = 7722678784725564236L;
        public String schemeUri;
    }

    @NonNull
    @Override
    public String getKey() {
        return "handleScheme";
    }

    @Override
    public void handleJsCall(
            String data,
            @NonNull JsBridgeCallback callback) {
        HandleSchemeInfo info = new HandleSchemeInfo();
        try {
            info.parseJson(new JSONObject(data));
            // Errors inside the posted task happen later on the UI thread and are outside this
            // try.
            openScheme(info);
        } catch (Throwable ignore) {
        }
    }

    public final void openScheme(final HandleSchemeInfo info) {
        ThreadUtils.runOnUiThread(new TaskRunnable() {
            @Override
            public void doTask() {
                // A null or empty URI opens nothing; the check runs on the UI thread inside the
                // task.
                if (TextUtils.isEmpty(info.schemeUri)) {
                    return;
                }
                Activity activity = LifecycleManager.getInstance().getCurrentActivity();
                // Nothing starts when there is no current activity or it is finishing, because
                // that activity is the launching context.
                if (activity != null && !activity.isFinishing()) {
                    Intent intent = new Intent(activity, HomeActivity.class);
                    // With CLEAR_TOP and SINGLE_TOP, if HomeActivity is already in the task, the
                    // activities above it are finished and it receives the intent through
                    // onNewIntent instead of being recreated.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    );
                    intent.setData(Uri.parse(info.schemeUri));
                    activity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
