/*
 * Starts the WeChat token invite flow. wechatFission checks login. A logged-in user gets request
 * right away with the foreground activity. Otherwise the login page opens through
 * CtTubeComponents, and a listener calls request after a successful login and unregisters itself
 * after success or failure. request posts a TOKEN fission request, parses the reply into
 * UserFissionResultData and, on success, switches to the UI thread to pass shareText, posterUrl
 * and btnImgUrl to a new WechatTokenDialog. The single instance is held by Holder.
 */
package com.kwai.theater.component.task.userFission.wechat;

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
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatUserFissionManager {
    public static WechatUserFissionManager getInstance() {
        return WechatUserFissionManager.Holder.sInstance;
    }

    public void wechatFission() {
        if (LoginManager.getInstance().isLogin()) {
            // The optimize activity is tried first, with the plain current activity as fallback.
            // The result may be null, and WechatTokenDialog repeats the lookup.
            Activity firstActivity = ActivityContext.getInstance().getCurrentOptimizeActivity();
            if (firstActivity == null || firstActivity.isFinishing()) {
                firstActivity = ActivityContext.getInstance().getCurrentActivity();
            }
            request(firstActivity);
        } else {
            CtTubeComponents ctTubeComponents = ComponentsManager.get(CtTubeComponents.class);
            // Without the component nothing happens: no login page opens and no listener is
            // registered.
            if (ctTubeComponents != null) {
                Activity firstActivity = ActivityContext.getInstance().getCurrentOptimizeActivity();
                if (firstActivity == null || firstActivity.isFinishing()) {
                    firstActivity = ActivityContext.getInstance().getCurrentActivity();
                }
                ctTubeComponents.gotoLogin(firstActivity);
                final Activity finalFirstActivity = firstActivity;
                // Each call on this path registers its own listener, which is not stored, so only
                // its own callbacks unregister it. onLogout leaves it registered.
                LoginManager.getInstance().registerLoginListener(new LoginManager.OnLoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        // Uses the activity captured before login; if that activity finished
                        // meanwhile, WechatTokenDialog falls back to the current one.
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
                });
            }
        }
    }

    /**
     * Same shape as the QR-code request but with FissionType.TOKEN. Only success is handled, so a
     * failed request shows nothing.
     */
    private void request(Activity activity) {
        new Networking<UserFissionRequest, UserFissionResultData>() {
            @NonNull
            @Override
            public UserFissionRequest createRequest() {
                return new UserFissionRequest(FissionType.TOKEN);
            }

            @NonNull
            @Override
            public UserFissionResultData parseData(String data) throws JSONException {
                // Invalid JSON throws JSONException from parseData. Problems inside parseJson are
                // logged there and leave the fields unset.
                JSONObject jsonObject = new JSONObject(data);
                UserFissionResultData responseData = new UserFissionResultData();
                responseData.parseJson(jsonObject);
                return responseData;
            }
        }.request(new RequestListenerAdapter<UserFissionRequest, UserFissionResultData>() {
            @Override
            public void onSuccess(@NonNull UserFissionRequest request, @NonNull UserFissionResultData response) {
                super.onSuccess(request, response);
                Utils.postOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        // An empty shareText or posterUrl means no dialog and no report; btnImgUrl
                        // is checked later, inside showDialog.
                        if (!StringUtil.isNullString(response.shareText) && !StringUtil.isNullString(response.posterUrl)) {
                            WechatTokenDialog wechatTokenDialog = new WechatTokenDialog();
                            wechatTokenDialog.showDialog(activity, response.shareText, response.posterUrl, response.btnImgUrl);
                        }
                    }
                });

            }
        });
    }


    private WechatUserFissionManager() {

    }

    /**
     * The instance is created when Holder is first initialized through getInstance, and the
     * private constructor keeps outside code from creating another.
     */
    public static final class Holder {
        private static final WechatUserFissionManager sInstance = new WechatUserFissionManager();

        private Holder() {
        }
    }
}
