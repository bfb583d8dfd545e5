/*
 * Fetches the user-fission result with request type 1 and passes it to WechatInviteResultCallback,
 * which opens the WeChat invite popup. Like the QR loader it is a holder-based singleton, but it
 * keeps no listener field. Each logged-out start that finds a RecFeedComponent refreshes the feed
 * and registers a fresh login listener. That listener requests once on login success and removes
 * itself on success or failure.
 */
package com.kwai.theater.component.welfare.userFission.wechat;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.kwai.theater.component.api.recfeed.RecFeedComponent;
import com.kwai.theater.component.welfare.userFission.request.UserFissionRequest;
import com.kwai.theater.component.welfare.userFission.request.UserFissionResultData;
import com.kwai.theater.framework.core.AccountManager;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.lifecycle.ActivityLifecycleManager;
import com.kwai.theater.framework.network.core.network.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatInviteLoader {
    private static final class WechatInviteLoaderHolder {
        private static final WechatInviteLoader instance = new WechatInviteLoader();

        public static WechatInviteLoader getInstance() {
            return instance;
        }
    }


    public static WechatInviteLoader getInstance() {
        return WechatInviteLoaderHolder.getInstance();
    }

    /**
     * Builds the request with type 1 and parses the raw response into a fresh
     * UserFissionResultData. Malformed JSON throws JSONException from parseData.
     */
    private void requestResult(final Activity activity) {
        new JsonRequest<UserFissionRequest, UserFissionResultData>() {
            @Override
            @NonNull
            public UserFissionRequest createRequest() {
                return new UserFissionRequest(1);
            }

            @Override
            @NonNull
            public UserFissionResultData parseData(String response) throws JSONException {
                final JSONObject jsonObject = new JSONObject(response);
                UserFissionResultData data = new UserFissionResultData();
                data.parseJson(jsonObject);
                return data;
            }
        }.request(new WechatInviteResultCallback(this, activity));
    }

    public void start() {
        if (AccountManager.getInstance().isLogin()) {
            // The host activity is chosen separately in each branch, current first and top as
            // fallback, at the moment start runs.
            Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivity();
            if (activity == null || activity.isFinishing()) {
                activity = ActivityLifecycleManager.getInstance().getTopActivity();
            }
            requestResult(activity);
        } else {//未登录，登录成功后再请求
            RecFeedComponent recFeedComponent = ComponentManager.get(RecFeedComponent.class);
            // With no RecFeedComponent the logged-out path registers nothing, so no request
            // follows a later login.
            if (recFeedComponent != null) {
                Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivity();
                if (activity == null || activity.isFinishing()) {
                    activity = ActivityLifecycleManager.getInstance().getTopActivity();
                }
                recFeedComponent.refreshRecFeed(activity);
                final Activity loginActivity = activity;
                // Each call here adds a separate listener, so two logged-out starts before login
                // lead to two requests when login succeeds. Logout leaves the listener registered.
                AccountManager.getInstance().addLoginListener(new AccountManager.LoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        requestResult(loginActivity);
                        AccountManager.getInstance().removeLoginListener(this);
                    }

                    @Override
                    public void onLoginFailure(String errorMsg) {
                        AccountManager.getInstance().removeLoginListener(this);
                    }

                    @Override
                    public void onLogout() {
                    }
                });
            }
        }
    }
}
