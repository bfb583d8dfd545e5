/*
 * Runs the invite flow through one shared instance. If the user is logged in, showWechatInvite
 * fetches the fission data straight away. Otherwise it opens the login page and registers a
 * listener that fetches the data after a successful login. requestWechatData sends an
 * InspireHomeRequest with source 1 and parses the JSON reply into UserFissionResultData. On
 * success it switches to the UI thread and shows a WechatInvitePopup with the share text, poster
 * URL and button image URL. A reply with no share text or poster URL shows nothing.
 */
package com.kwai.theater.component.welfare.userFission.wechat;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.kwai.theater.component.welfare.userFission.request.InspireHomeRequest;
import com.kwai.theater.component.welfare.userFission.request.UserFissionResultData;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.lifecycle.LifecycleManager;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.network.core.network.NetworkCallback;
import com.kwai.theater.framework.network.core.network.NetworkRequest2;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.utility.ThreadUtils;
import com.kwai.theater.utility.StringUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatInviteManager {

    /**
     * The holder pattern creates INSTANCE when the holder class is first loaded, which the JVM
     * does lazily and thread-safely on the first getInstance call.
     */
    public static final class InstanceHolder {
        public static final WechatInviteManager INSTANCE = new WechatInviteManager();

        public static WechatInviteManager getInstance() {
            return INSTANCE;
        }
    }

    public WechatInviteManager() {
    }

    public static WechatInviteManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public void showWechatInvite() {
        if (LoginManager.getInstance().isLogin()) {
            // Unlike the popups, this code does not re-check the fallback activity, so it may
            // still be null or finishing here. WechatInvitePopup.showDialog repeats the lookup and
            // reports status "6" if it still finds nothing usable.
            Activity activity = LifecycleManager.getInstance().getCurrentActivity();
            if (activity == null || activity.isFinishing()) {
                activity = LifecycleManager.getInstance().getLatestActivity();
            }
            this.requestWechatData(activity);
        } else {
            Activity activity = LifecycleManager.getInstance().getCurrentActivity();
            if (activity == null || activity.isFinishing()) {
                activity = LifecycleManager.getInstance().getLatestActivity();
            }
            ComponentManager.get(LoginComponent.class).openLoginPage(activity);
            // The activity is captured in a final local so the login listener can fetch data for
            // the same activity once login completes.
            final Activity targetActivity = activity;
            LoginManager.getInstance().addLoginListener(new LoginManager.LoginStateListener() {
                @Override
                public void onLoginSuccess() {
                    // The listener removes itself after either success or failure, so a later
                    // login does not trigger another request. onLogout does nothing and leaves the
                    // listener in place.
                    requestWechatData(targetActivity);
                    LoginManager.getInstance().removeLoginListener(this);
                }

                @Override
                public void onLoginFailure(String s) {
                    // 清理登录监听器
                    LoginManager.getInstance().removeLoginListener(this);
                }

                @Override
                public void onLogout() {

                }
            });
        }
    }

    public final void requestWechatData(Activity activity) {
        // Only onSuccess is overridden, so a failed request shows no popup. Because the popup
        // creates views, showing it is posted to the UI thread.
        NetworkCallback<InspireHomeRequest, UserFissionResultData> networkCallback = new NetworkCallback<InspireHomeRequest, UserFissionResultData>() {
            @Override
            public void onSuccess(@NonNull InspireHomeRequest request, @NonNull UserFissionResultData data) {
                super.onSuccess(request, data);
                ThreadUtils.runOnUiThread(new TaskRunnable() {
                    @Override
                    public void doTask() {
                        // btnImgUrl is not checked here. If it is empty, showDialog rejects it and
                        // reports failure status "6".
                        if (StringUtils2.isEmpty(data.shareText) || StringUtils2.isEmpty(data.posterUrl)) {
                            return;
                        }
                        WechatInvitePopup popup = new WechatInvitePopup();
                        popup.showDialog(activity, data.shareText, data.posterUrl, data.btnImgUrl);
                    }
                });
            }
        };

        // 设置请求参数并发送请求
        NetworkRequest2<InspireHomeRequest, UserFissionResultData> request = new NetworkRequest2<InspireHomeRequest, UserFissionResultData>() {

            @NonNull
            @Override
            public InspireHomeRequest createRequest() {
                // The value 1 is sent as inspireSource inside the "inspireHomeParam" body.
                return new InspireHomeRequest(1);
            }

            @NonNull
            @Override
            public UserFissionResultData parseData(String s) throws JSONException {
                // A body that is not a JSON object throws JSONException out of parseData, so
                // onSuccess is not reached with partial data.
                JSONObject json = new JSONObject(s);
                UserFissionResultData resultData = new UserFissionResultData();
                resultData.parseJson(json);
                return resultData;
            }
        };
        request.request(networkCallback);
    }
}
