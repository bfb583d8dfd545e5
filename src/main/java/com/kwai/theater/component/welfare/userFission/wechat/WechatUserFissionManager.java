/*
 * Starts the WeChat invite flow: makes sure the user is logged in, asks the server for invite
 * data, and shows WechatTokenDialog with the returned share text and poster. wechatFission picks
 * the current activity; when logged in it calls request at once, otherwise it opens the login page
 * and waits on a login listener that calls request on success. request sends a UserFissionRequest
 * built with 1, parses the JSON reply into UserFissionResultData, and posts dialog creation to the
 * UI thread. The single instance is reached through getInstance.
 */
package com.kwai.theater.component.welfare.userFission.wechat;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.welfare.userFission.request.UserFissionRequest;
import com.kwai.theater.component.welfare.userFission.request.UserFissionResultData;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatUserFissionManager {
    /**
     * The instance is created when Holder is first loaded, on the first getInstance call, and the
     * JVM runs that initialization exactly once.
     */
    public static final class Holder {
        private static final WechatUserFissionManager sInstance = new WechatUserFissionManager();

        private Holder() {}
    }


    public static WechatUserFissionManager getInstance() {
        return Holder.sInstance;
    }

    private WechatUserFissionManager() {}

    public void wechatFission() {
        if (LoginManager.getInstance().isLogin()) {
            // Prefers the optimized current activity and falls back to the system one; the result
            // may still be null, which showDialog handles with its own lookup and failure report.
            Activity activity = ActivityContext.getInstance().getCurrentOptimizeActivity();
            if (activity == null || activity.isFinishing()) {
                activity = ActivityContext.getInstance().getCurrentActivity();
            }

            request(activity);
        } else {
            Activity activity = ActivityContext.getInstance().getCurrentOptimizeActivity();
            if (activity == null || activity.isFinishing()) {
                activity = ActivityContext.getInstance().getCurrentActivity();
            }

            // Copied into a final local so the anonymous listener can capture it; this is the
            // activity chosen before login, and showDialog looks up another if it has finished by
            // then.
            Activity finalActivity = activity;
            ComponentsManager.get(LoginComponent.class).goLoginPage(activity);
            // Each branch of the listener that ends the login attempt unregisters it, so a success
            // leads to one request; onLogout leaves it registered.
            LoginManager.getInstance().registerLoginListener(new LoginManager.OnLoginListener() {
                @Override
                public void onLoginSuccess() {
                    request(finalActivity);
                    LoginManager.getInstance().unregisterLoginListener(this);
                }

                @Override
                public void onLoginFailure(String msg) {
                    LoginManager.getInstance().unregisterLoginListener(this);
                }

                @Override
                public void onLogout() {}
            });
        }

    }

    /**
     * Only a successful response is handled; on failure no dialog appears and nothing else is
     * reported here.
     */
    private void request(Activity activity) {
        Networking<UserFissionRequest, UserFissionResultData> networking = new Networking<UserFissionRequest, UserFissionResultData>() {
            @NonNull
            @Override
            public UserFissionRequest createRequest() {
                return new UserFissionRequest(1);
            }

            @NonNull
            @Override
            public UserFissionResultData parseData(String responseData) throws JSONException {
                // A body that is not a JSON object throws JSONException out of parseData, so no
                // result reaches onSuccess.
                JSONObject rootJsonObject = new JSONObject(responseData);
                UserFissionResultData data = new UserFissionResultData();
                data.parseJson(rootJsonObject);
                return data;
            }
        };
        networking.request(new RequestListenerAdapter<UserFissionRequest, UserFissionResultData>() {
            @Override
            public void onSuccess(@NonNull UserFissionRequest request, @NonNull UserFissionResultData response) {
                super.onSuccess(request, response);

                // Posted to the UI thread because the dialog creates and shows views.
                Utils.postOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        // The button URL is not checked here; when it is empty, showDialog
                        // declines and sends its failure report.
                        if (!StringUtil.isNullString(response.shareText) &&
                                !StringUtil.isNullString(response.posterUrl)) {
                            WechatTokenDialog dialog = new WechatTokenDialog();
                            dialog.showDialog(activity, response.shareText, response.posterUrl, response.btnImgUrl);
                        }
                    }
                });
            }
        });
    }

}
