/*
 * Fetches the user-fission result with request type 2 and hands it to QrCodeResultCallback, which
 * shows the QR-code popup. The loader is a lazily created singleton built through a holder class.
 * start picks a host activity. When logged in it requests at once; otherwise it refreshes the
 * recommendation feed and leaves a login listener to fire the request later. The mLoginListener
 * field is the only state shared between start and those listener callbacks.
 */
package com.kwai.theater.component.welfare.userFission.qrcode;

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

public class QrCodeFissionLoader {
    /**
     * Holder idiom: this nested class, and so the instance, is initialised only on the first
     * getInstance call, and class loading makes that creation happen once across threads.
     */
    private static final class QrCodeFissionLoaderHolder {
        private static final QrCodeFissionLoader instance = new QrCodeFissionLoader();

        public static QrCodeFissionLoader getInstance() {
            return instance;
        }
    }

    public static QrCodeFissionLoader getInstance() {
        return QrCodeFissionLoaderHolder.getInstance();
    }

    /**
     * Listener registered by the last logged-out start, or null when none is pending. start
     * removes it before adding a new one.
     */
    private AccountManager.LoginListener mLoginListener;

    /**
     * The request is built with type 2 and the raw response text is parsed into a fresh
     * UserFissionResultData. A malformed body throws JSONException out of parseData. The activity
     * only travels on to the callback.
     */
    private void requestResult(final Activity activity) {
        new JsonRequest<UserFissionRequest, UserFissionResultData>() {
            @Override
            @NonNull
            public UserFissionRequest createRequest() {
                return new UserFissionRequest(2);
            }

            @Override
            @NonNull
            public UserFissionResultData parseData(String response) throws JSONException {
                final JSONObject jsonObject = new JSONObject(response);
                UserFissionResultData data = new UserFissionResultData();
                data.parseJson(jsonObject);
                return data;
            }
        }.request(new QrCodeResultCallback(this, activity));
    }

    public void start() {
        // Prefers the current activity and falls back to the top activity when it is missing or
        // finishing. The fallback itself is not re-checked here.
        Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            activity = ActivityLifecycleManager.getInstance().getTopActivity();
        }
        if (AccountManager.getInstance().isLogin()) {
            requestResult(activity);
        } else {//未登录，登录成功后再请求
            // Without a RecFeedComponent nothing is registered, so a logged-out start does
            // nothing.
            RecFeedComponent recFeedComponent = ComponentManager.get(RecFeedComponent.class);
            if (recFeedComponent != null) {
                recFeedComponent.refreshRecFeed(activity);
                // Copied to a final local so the anonymous listener captures the activity chosen
                // at this moment.
                final Activity loginActivity = activity;
                if (mLoginListener != null) {
                    AccountManager.getInstance().removeLoginListener(mLoginListener);
                }
                AccountManager.getInstance().addLoginListener(mLoginListener = new AccountManager.LoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        requestResult(loginActivity);
                        // The listener removes itself after success or failure, so each
                        // registration triggers at most one request. Logout leaves it in place.
                        // Calling start again while logged out replaces the pending listener.
                        AccountManager.getInstance().removeLoginListener(this);
                        if (mLoginListener == this) {
                            mLoginListener = null;
                        }
                    }

                    @Override
                    public void onLoginFailure(String errorMsg) {
                        AccountManager.getInstance().removeLoginListener(this);
                        if (mLoginListener == this) {
                            mLoginListener = null;
                        }
                    }

                    @Override
                    public void onLogout() {
                    }
                });
            }
        }
    }
}
