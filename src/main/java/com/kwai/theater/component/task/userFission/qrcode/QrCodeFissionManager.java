/*
 * Starts the QR-code invite flow and shows its result. qrCodeFission picks the foreground
 * activity. If the user is logged in, it calls request at once; otherwise it opens login through
 * CtTubeComponents and keeps one pending listener in mPendingLoginListener that calls request
 * after a successful login. request posts a QR_CODE fission request, parses the reply into
 * UserFissionResultData and, on success, switches to the UI thread to show a new QrCodeDialog. The
 * single instance lives in Holder and is created when Holder is first initialized.
 */
package com.kwai.theater.component.task.userFission.qrcode;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.kwai.theater.component.api.CtTubeComponents;
import com.kwai.theater.component.task.userFission.request.FissionType;
import com.kwai.theater.component.task.userFission.request.UserFissionRequest;
import com.kwai.theater.component.task.userFission.request.UserFissionResultData;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class QrCodeFissionManager {
    private LoginManager.OnLoginListener mPendingLoginListener;

    public static QrCodeFissionManager getInstance() {
        return QrCodeFissionManager.Holder.sInstance;
    }

    public void qrCodeFission() {
        // The optimize activity is preferred; a null or finishing one falls back to the plain
        // current activity. That activity may itself be null and is passed on as is, because
        // QrCodeDialog.showDialog repeats this lookup.
        Activity firstActivity = ActivityContext.getInstance().getCurrentOptimizeActivity();
        if (firstActivity == null || firstActivity.isFinishing()) {
            firstActivity = ActivityContext.getInstance().getCurrentActivity();
        }
        if (LoginManager.getInstance().isLogin()) {
            request(firstActivity);
        } else {
            // If the component is not available, nothing happens: no login page opens and no
            // listener is registered.
            CtTubeComponents ctTubeComponents = ComponentsManager.get(CtTubeComponents.class);
            if (ctTubeComponents != null) {
                ctTubeComponents.gotoLogin(firstActivity);
                // Captured before login, so the later request uses the activity that was in front
                // when the flow started. If it finishes meanwhile, QrCodeDialog falls back to the
                // current one.
                final Activity finalFirstActivity = firstActivity;
                // One-shot listener: it removes itself on success or failure, and a repeated call
                // replaces one still pending, so requests do not stack up. A logout leaves it
                // registered.
                if (mPendingLoginListener != null) {
                    LoginManager.getInstance().unregisterLoginListener(mPendingLoginListener);
                }
                mPendingLoginListener = new LoginManager.OnLoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        // Runs request before unregistering. mPendingLoginListener keeps the
                        // reference until a later call unregisters it again and replaces it.
                        request(finalFirstActivity);
                        LoginManager.getInstance().unregisterLoginListener(this);
                    }

                    @Override
                    public void onLogout() {

                    }

                    @Override
                    public void onLoginFailure(String error) {
                        LoginManager.getInstance().unregisterLoginListener(this);
                    }
                };
                LoginManager.getInstance().registerLoginListener(mPendingLoginListener);
            }
        }
    }

    /**
     * Only onSuccess is handled, so a failed request shows no popup from this code.
     */
    private void request(Activity activity) {
        new Networking<UserFissionRequest, UserFissionResultData>() {
            @NonNull
            @Override
            public UserFissionRequest createRequest() {
                return new UserFissionRequest(FissionType.QR_CODE);
            }

            @NonNull
            @Override
            public UserFissionResultData parseData(String data) throws JSONException {
                // A body that isn't valid JSON throws JSONException out of parseData. Errors
                // inside parseJson are caught and logged there, which leaves the fields unset.
                JSONObject jsonObject = new JSONObject(data);
                UserFissionResultData responseData = new UserFissionResultData();
                responseData.parseJson(jsonObject);
                return responseData;
            }
        }.request(new RequestListenerAdapter<UserFissionRequest, UserFissionResultData>() {
            @Override
            public void onSuccess(@NonNull UserFissionRequest request, @NonNull UserFissionResultData response) {
                super.onSuccess(request, response);
                // The dialog is built inside a SafeRunnable posted to the UI thread rather than
                // directly in the network callback.
                Utils.postOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        QrCodeDialog qrCodeDialog = new QrCodeDialog();
                        // No emptiness check here, because showDialog itself drops responses
                        // without posterUrl or shareText.
                        qrCodeDialog.showDialog(activity, response);
                    }
                });

            }
        });
    }


    private QrCodeFissionManager() {

    }

    /**
     * Holder delays creating the instance until getInstance first touches it, and the private
     * constructor keeps that instance the only one.
     */
    public static final class Holder {
        private static final QrCodeFissionManager sInstance = new QrCodeFissionManager();

        private Holder() {
        }
    }
}
