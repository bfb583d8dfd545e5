/*
 * Starts the QR-code fission flow from a single shared instance and ends by showing QrCodeDialog.
 * qrCodeFission picks an activity and, if the user is logged in, calls request at once. Otherwise
 * it opens the login page and, on the UI thread, registers a login listener and a lifecycle
 * listener. On login success the listener unregisters itself and calls request. When the login
 * proxy activity is destroyed, the lifecycle listener unregisters itself and drops any pending
 * login listener. request sends a UserFissionRequest, parses the JSON reply into
 * UserFissionResultData and posts the dialog to the UI thread.
 */
package com.kwai.theater.component.welfare.userFission.qrcode;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.welfare.userFission.request.UserFissionRequest;
import com.kwai.theater.component.welfare.userFission.request.UserFissionResultData;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.lifecycle.LifecycleListener;
import com.kwai.theater.framework.core.lifecycle.LifecycleListenerAdapter;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class QrCodeFissionManager {
    private static final String TAG = "QrCodeFissionManager";
    /**
     * Built once in the constructor; the same instance is registered for each login wait and
     * unregistered when the login activity is destroyed.
     */
    private LifecycleListener mLifecycleListener;
    /**
     * The login listener that is currently waiting, or null. It is replaced by each qrCodeFission
     * call that needs a login and cleared by the listener's own callbacks or by the lifecycle
     * listener.
     */
    private volatile LoginManager.OnLoginListener mLoginListener;

    /**
     * Holder-class idiom: sInstance is created only when getInstance first touches Holder.
     */
    public static final class Holder {
        private static final QrCodeFissionManager sInstance = new QrCodeFissionManager();

        private Holder() {}
    }

    public static QrCodeFissionManager getInstance() {
        Object result = PatchProxy.apply(null, QrCodeFissionManager.class, "2");
        if (result != PatchProxyResult.class) {
            return (QrCodeFissionManager) result;
        }
        return Holder.sInstance;
    }

    @NonNull
    private LoginManager.OnLoginListener getLoginListener(final Activity finalActivity) {
        Object result = PatchProxy.applyOneRefs(finalActivity, this, QrCodeFissionManager.class, "4");
        if (result != PatchProxyResult.class) {
            return (LoginManager.OnLoginListener) result;
        }
        return new LoginManager.OnLoginListener() {
            @Override
            public void onLogout() {
                if (PatchProxy.applyVoid(this, getClass(), "3")) {
                    return;
                }
                // Logout only logs; the listener stays registered and mLoginListener is unchanged.
                Logger.w("QrCodeFissionManager", "wechatFission: user logout, skip request.");
            }

            @Override
            public void onLoginFailure(String error) {
                if (PatchProxy.applyVoidOneRefs(error, this, getClass(), "2")) {
                    return;
                }
                Logger.w("QrCodeFissionManager", "wechatFission: login failed, skip request. error=" + error);
                LoginManager.getInstance().unregisterLoginListener(this);
                // The field is cleared only if it still points at this listener, so a newer
                // listener registered by a later call is not lost.
                if (QrCodeFissionManager.this.mLoginListener == this) {
                    QrCodeFissionManager.this.mLoginListener = null;
                }
            }

            @Override
            public void onLoginSuccess() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                LoginManager.getInstance().unregisterLoginListener(this);
                // The listener is one-shot: it removes itself before issuing the request, so a
                // later login does not trigger a second request.
                QrCodeFissionManager.this.mLoginListener = null;
                // Login can finish after the captured activity has closed, so it is checked again
                // before requesting.
                if (finalActivity == null || finalActivity.isFinishing() || finalActivity.isDestroyed()) {
                    Logger.w("QrCodeFissionManager", "wechatFission: activity is invalid when login success, skip request.");
                } else {
                    QrCodeFissionManager.this.request(finalActivity);
                }
            }
        };
    }

    public void qrCodeFission() {
        if (PatchProxy.applyVoid(this, QrCodeFissionManager.class, "3")) {
            return;
        }
        Activity currentActivity = ActivityContext.getInstance().getCurrentOptimizeActivity();
        // The fallback result is not checked, so request may receive a null or finishing activity;
        // showDialog then applies its own activity fallback.
        if (currentActivity == null || currentActivity.isFinishing()) {
            currentActivity = ActivityContext.getInstance().getCurrentActivity();
        }
        if (LoginManager.getInstance().isLogin()) {
            request(currentActivity);
            return;
        }
        // The login page is opened first; listener registration is posted to the UI thread and
        // happens after this method returns.
        ComponentsManager.get(LoginComponent.class).goLoginPage(currentActivity);
        final Activity finalActivity = currentActivity;
        Utils.postOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // Any pending listener from an earlier call is removed first, so repeated calls
                // leave at most one listener registered through this manager.
                if (QrCodeFissionManager.this.mLoginListener != null) {
                    LoginManager.getInstance().unregisterLoginListener(QrCodeFissionManager.this.mLoginListener);
                    QrCodeFissionManager.this.mLoginListener = null;
                }
                QrCodeFissionManager.this.mLoginListener = QrCodeFissionManager.this.getLoginListener(finalActivity);
                LoginManager.getInstance().registerLoginListener(QrCodeFissionManager.this.mLoginListener);
                ActivityContext.getInstance().registerLifecycleListener(QrCodeFissionManager.this.mLifecycleListener);
            }
        });
    }

    private QrCodeFissionManager() {
        if (!PatchProxy.applyVoid(this, QrCodeFissionManager.class, "1")) {
            this.mLifecycleListener = new LifecycleListenerAdapter() {
                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (PatchProxy.applyVoidOneRefs(activity, this, getClass(), "1")) {
                        return;
                    }
                    super.onActivityDestroyed(activity);
                    // Only destruction of the login proxy activity ends the wait. The lifecycle
                    // listener is removed at once, and the pending login listener is removed on
                    // the UI thread. After a successful login mLoginListener is already null, so
                    // the posted task does nothing.
                    if (activity instanceof ProxyFragmentActivity.KwaiLoginActivityProxy) {
                        ActivityContext.getInstance().unRegisterLifecycleListener(QrCodeFissionManager.this.mLifecycleListener);
                        Utils.postOnUiThread(new SafeRunnable() {
                            @Override
                            public void doTask() {
                                if (!PatchProxy.applyVoid(this, getClass(), "1") && QrCodeFissionManager.this.mLoginListener != null) {
                                    LoginManager.getInstance().unregisterLoginListener(QrCodeFissionManager.this.mLoginListener);
                                    QrCodeFissionManager.this.mLoginListener = null;
                                }
                            }
                        });
                    }
                }
            };
        }
    }

    private void request(final Activity activity) {
        if (!PatchProxy.applyVoidOneRefs(activity, this, QrCodeFissionManager.class, "5")) {
            new Networking<UserFissionRequest, UserFissionResultData>() {
                @Override
                @NonNull
                public UserFissionRequest createRequest() {
                    Object result = PatchProxy.apply(this, getClass(), "2");
                    if (result != PatchProxyResult.class) {
                        return (UserFissionRequest) result;
                    }
                    // The request type is fixed at 2 for this flow.
                    return new UserFissionRequest(2);
                }

                @Override
                @NonNull
                public UserFissionResultData parseData(String data) throws JSONException {
                    Object result = PatchProxy.applyOneRefs(data, this, getClass(), "1");
                    if (result != PatchProxyResult.class) {
                        return (UserFissionResultData) result;
                    }
                    // A reply that is not valid JSON throws JSONException out of parseData to
                    // Networking, so onSuccess is not reached with a partial object.
                    JSONObject object = new JSONObject(data);
                    UserFissionResultData info = new UserFissionResultData();
                    info.parseJson(object);
                    return info;
                }
            }.request(new RequestListenerAdapter<UserFissionRequest, UserFissionResultData>() {
                @Override
                public void onSuccess(@NonNull UserFissionRequest req, @NonNull final UserFissionResultData response) {
                    if (PatchProxy.applyVoidTwoRefs(req, response, this, getClass(), "1")) {
                        return;
                    }
                    super.onSuccess(req, response);
                    // The dialog is created and shown on the UI thread because it builds views.
                    Utils.postOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            if (!PatchProxy.applyVoid(this, getClass(), "1")) {
                                // A new dialog is created per response; showDialog itself rejects
                                // a dead activity or a response lacking posterUrl or shareText.
                                new QrCodeDialog().showDialog(activity, response);
                            }
                        }
                    });
                }
            });
        }
    }
}
