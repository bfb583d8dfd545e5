/*
 * Runs the Kwai account authorization flow and reports its outcome through a
 * MerchantAuthStateCallBack. doLoginAndAuth checks login state and either calls doAuth at once or
 * registers an AuthOnLoginListener and opens the login UI; that listener's login success then
 * calls doAuth. doAuth blanks the stored Kwai credentials, sends the auth request, races it
 * against a configured timeout, and on the UI thread turns the response or error code into one
 * callback result, storing token, stid and user id only on success. One error code can open an
 * authorization dialog whose success re-runs doAuth. The static mIsAuthing flag gates new runs,
 * and MerchantReportManager events trace start, success and failure.
 */
package com.kwai.theater.component.login.auth;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.log.MerchantMonitor;
import com.kwai.theater.api.log.MerchantReportManager;
import com.kwai.theater.component.api.login.AuthErrorCode;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.api.login.MerchantAuthConfig;
import com.kwai.theater.component.api.login.MerchantAuthDialogCallBack;
import com.kwai.theater.component.api.login.MerchantAuthDialogCallBackAdapter;
import com.kwai.theater.component.api.login.MerchantAuthStateCallBack;
import com.kwai.theater.component.login.request.TubeMerchantAuthRequest;
import com.kwai.theater.component.login.request.TubeMerchantAuthResponse;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.NetUtil;
import com.kwai.theater.utility.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class KwaiAuthAction {
  private static final String TAG = "KwaiAuthAction";
  /**
   * Set by doLoginAndAuth before any work. It is cleared when the not-logged-in branch returns, or
   * when doAuth's request ends through its success, error or timeout handling. It is
   * package-private, so other classes in this package share it.
   */
  static final AtomicBoolean mIsAuthing = new AtomicBoolean(false);
  /**
   * Holds the listener most recently built by getLoginListener, so that the next getLoginListener
   * call or unbindLoginAndAuth can unregister it from LoginManager.
   */
  private static AuthOnLoginListener mLoginAuthListener;

  /**
   * Blanks all three Kwai credential fields, so a run that does not reach the success branch
   * leaves no token, stid or user id from an earlier run.
   */
  private static synchronized void clearAuthInfo() {
    // Each method first offers its call to PatchProxy; when that reports the call handled, or
    // returns something other than PatchProxyResult.class, the method returns that instead of
    // running its own body.
    if (PatchProxy.applyVoid(null, KwaiAuthAction.class, "3")) {
      return;
    }
    LoginManager.getInstance().setKwaiServiceToken("");
    LoginManager.getInstance().setKwaiStid("");
    LoginManager.getInstance().setKwaiUserId("");
  }

  /**
   * Requires a live activity; a null or finishing one gets only a toast, and config.callBack is
   * not called. The activity is reused when an authorization dialog has to be shown.
   */
  static void doAuth(@Nullable Activity activity, @NonNull MerchantAuthConfig config) {
    if (PatchProxy.applyVoidTwoRefs(activity, config, null, KwaiAuthAction.class, "2")) {
      return;
    }
    if (activity == null || activity.isFinishing()) {
      AppToastUtil.showToast("账号绑定异常，请重试");
      return;
    }
    final MerchantAuthStateCallBack callBack = config.callBack;
    reportCheckAuthStart();
    // Runs before the request, so credentials from a previous success never outlive a new attempt
    // that fails or times out.
    clearAuthInfo();

    // Wraps the callback-style request in an Observable so the timeout operator can race it. When
    // the timeout wins, the upstream is disposed, and the isDisposed checks in the posted tasks
    // drop a late response.
    Disposable subscribe = Observable.create(emitter -> {
          getAuthRequest().request(new RequestListenerAdapter<TubeMerchantAuthRequest, TubeMerchantAuthResponse>() {
            @Override
            public void onSuccess(@NonNull TubeMerchantAuthRequest request, @NonNull final TubeMerchantAuthResponse response) {
              if (PatchProxy.applyVoidTwoRefs(request, response, this, getClass(), "1")) {
                return;
              }
              super.onSuccess(request, response);
              Logger.d(TAG, "requestLoginSuccess success");
              // Both the result handling here and the timeout are on the main thread, since the
              // timeout is scheduled with AndroidSchedulers.mainThread(). As a result, only one of
              // them can run at a time.
              Utils.postOnUiThread(new SafeRunnable() {
                @Override
                public void doTask() {
                  if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                  }
                  if (emitter.isDisposed()) {
                    return;
                  }
                  reportCheckAuthSuccess(response);
                  // adLoopForbidden is tested before validity. A response with adLoopForbidden
                  // true and a valid token still yields ERROR_1 and stores nothing; only the final
                  // branch writes credentials.
                  if (response.adLoopForbidden) {
                    callBack.onError(AuthErrorCode.ERROR_1);
                  } else if (response.isInValid()) {
                    callBack.onError(AuthErrorCode.ERROR_2);
                  } else {
                    LoginManager.getInstance().setKwaiServiceToken(response.tokenValue);
                    LoginManager.getInstance().setKwaiStid(response.sid);
                    LoginManager.getInstance().setKwaiUserId(response.ksUid);
                    callBack.onSuccess();
                  }
                  // Cleared before onComplete, whatever the branch, so the next doLoginAndAuth
                  // call is accepted.
                  mIsAuthing.set(false);
                  emitter.onNext("请求完成");
                  emitter.onComplete();
                }
              });
            }

            @Override
            public void onError(@NonNull TubeMerchantAuthRequest request, final int errorCode, final String errorMsg) {
              if (PatchProxy.applyVoidObjectIntObject(getClass(), "2", this, request, errorCode, errorMsg)) {
                return;
              }
              super.onError(request, errorCode, errorMsg);
              Logger.d(TAG, "requestLoginSuccess error");
              Utils.postOnUiThread(new SafeRunnable() {
                @Override
                public void doTask() {
                  if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                  }
                  if (emitter.isDisposed()) {
                    return;
                  }

                  // Code 100027 skips reportCheckAuthError. If config.showAuthDialog is false it
                  // ends with ERROR_7. Otherwise the dialog decides the outcome, and a dialog
                  // success calls doAuth again, which clears credentials and sends a fresh request
                  // with its own timeout.
                  if (errorCode == 100027) {
                    if (!config.showAuthDialog) {
                      callBack.onError(AuthErrorCode.ERROR_7);
                    } else {
                      showAuthDialog(activity, new MerchantAuthDialogCallBack() {
                        @Override
                        public void onError(int errorCode) {
                          if (PatchProxy.applyVoidInt(getClass(), "2", this, errorCode)) {
                            return;
                          }
                          // A dialog error whose code equals ERROR_8's code is passed on as
                          // ERROR_8 itself; any other code, for example 3, becomes ERROR_5(3).
                          if (errorCode == AuthErrorCode.ERROR_8.errorCode) {
                            callBack.onError(AuthErrorCode.ERROR_8);
                          } else {
                            callBack.onError(AuthErrorCode.ERROR_5(errorCode));
                          }
                        }

                        @Override
                        public void onSuccess() {
                          if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                          }
                          doAuth(activity, config);
                        }
                      }, config.isLandscape);
                    }
                  } else {
                    reportCheckAuthError(errorCode, errorMsg);
                    // Connectivity is checked before the code is looked at, so with no network
                    // even 10026 or 10028 ends as ERROR_4. With a network, those two map to their
                    // own server errors, and every other code maps to ERROR_0.
                    if (!NetUtil.isNetworkConnected(ServiceProvider.getContext())) {
                      callBack.onError(AuthErrorCode.ERROR_4);
                    } else {
                      if (errorCode == 10026) {
                        callBack.onError(AuthErrorCode.SERVER_ERROR_10026);
                      } else if (errorCode == 10028) {
                        callBack.onError(AuthErrorCode.SERVER_ERROR_10028);
                      } else {
                        callBack.onError(AuthErrorCode.ERROR_0);
                      }
                    }
                  }
                  // Reached in every error branch, including the one that has just opened the
                  // authorization dialog, so the flag is already clear while that dialog is
                  // showing.
                  mIsAuthing.set(false);
                  emitter.onNext("请求失败");
                  emitter.onComplete();
                }
              });
            }
          });

        }).timeout(SdkConfigManager.getIntConfig(ConfigList.loginDoKwaiAuthTimeOut), TimeUnit.MILLISECONDS,
            AndroidSchedulers.mainThread())
        .onErrorResumeNext((Throwable throwable) -> {
          // Timeout errors become ERROR_3; any other stream error shows a toast and becomes
          // ERROR_0. Both clear the flag and emit one string, so the subscriber's error consumer
          // is not reached for these.
          if (throwable instanceof TimeoutException) {
            callBack.onError(AuthErrorCode.ERROR_3);
            mIsAuthing.set(false);
            return Observable.just("First Request Timeout");
          }
          AppToastUtil.showToast("账号状态异常,请重试");
          callBack.onError(AuthErrorCode.ERROR_0);
          mIsAuthing.set(false);
          return Observable.just("Other Error Timeout");
        })
        .subscribe(s -> Logger.d(TAG, "结果: " + s),
            throwable -> Logger.d(TAG, "超时"));

    Logger.d(TAG, "doAuth start " + subscribe);
  }

  /**
   * Public entry point. It returns silently for a null or finishing activity and while mIsAuthing
   * is set. When the user is logged in, the flag stays set until doAuth's stream ends. Otherwise
   * the flag is cleared right after ERROR_6 (checkLogin false) or after the login UI opens.
   */
  public static void doLoginAndAuth(Activity activity, @NonNull MerchantAuthConfig config) {
    if (PatchProxy.applyVoidTwoRefs(activity, config, null, KwaiAuthAction.class, "1")) {
      return;
    }
    if (activity == null || activity.isFinishing()) {
      Logger.e(TAG, "activity is null or activity is finishing");
      return;
    }
    if (mIsAuthing.get()) {
      return;
    }
    mIsAuthing.set(true);
    try {
      // Reporting is wrapped so a failure in it cannot stop the login check; the same pattern
      // guards every report call below.
      MerchantReportManager.report("AD_CHECK_LOGIN", MerchantMonitor.obtain().put("login_state", LoginManager.getInstance().isLogin()).build());
    } catch (Throwable throwable) {
      // ignored
    }
    if (LoginManager.getInstance().isLogin()) {
      doAuth(activity, config);
    } else {
      if (!config.checkLogin) {
        config.callBack.onError(AuthErrorCode.ERROR_6);
      } else {
        // Registration happens before the login UI opens, so a login that completes at any point
        // afterwards reaches the listener, which then runs doAuth.
        LoginManager.getInstance().registerLoginListener(getLoginListener(activity, config));
        LoginComponent loginComponent = ComponentsManager.get(LoginComponent.class);
        // Landscape configs get the full login page; otherwise the login dialog opens with both
        // flags false.
        if (config.isLandscape) {
          loginComponent.goLoginPage(activity);
        } else {
          loginComponent.goLoginDialog(activity, false, false);
        }
      }
      mIsAuthing.set(false);
    }
  }


  /**
   * Builds a new Networking per call. createRequest makes a fresh TubeMerchantAuthRequest, and
   * parseData parses the body as a JSON object into a TubeMerchantAuthResponse; a malformed body
   * throws JSONException out of parseData.
   */
  private static Networking<TubeMerchantAuthRequest, TubeMerchantAuthResponse> getAuthRequest() {
    Object result = PatchProxy.apply(null, KwaiAuthAction.class, "9");
    if (result != PatchProxyResult.class) {
      return (Networking) result;
    }
    return new Networking<TubeMerchantAuthRequest, TubeMerchantAuthResponse>() {

      @Override
      @NonNull
      public TubeMerchantAuthRequest createRequest() {
        Object result = PatchProxy.apply(this, getClass(), "2");
        if (result != PatchProxyResult.class) {
          return (TubeMerchantAuthRequest) result;
        }
        return new TubeMerchantAuthRequest();
      }

      @Override
      @NonNull
      public TubeMerchantAuthResponse parseData(String response) throws JSONException {
        Object result = PatchProxy.applyOneRefs(response, this, getClass(), "1");
        if (result != PatchProxyResult.class) {
          return (TubeMerchantAuthResponse) result;
        }
        JSONObject json = new JSONObject(response);
        TubeMerchantAuthResponse authResponse = new TubeMerchantAuthResponse();
        authResponse.parseJson(json);
        return authResponse;
      }

    };
  }

  /**
   * Unregisters any listener kept from an earlier call before replacing it, so repeated login
   * prompts do not leave older listeners registered through this field.
   */
  private static AuthOnLoginListener getLoginListener(Activity activity, MerchantAuthConfig config) {
    Object result = PatchProxy.applyTwoRefs(activity, config, null, KwaiAuthAction.class, "5");
    if (result != PatchProxyResult.class) {
      return (AuthOnLoginListener) result;
    }
    if (mLoginAuthListener != null) {
      LoginManager.getInstance().unregisterLoginListener(mLoginAuthListener);
    }
    mLoginAuthListener = new AuthOnLoginListener(activity, config);
    return mLoginAuthListener;
  }

  /**
   * Sends an AD_CHECK_AUTH event with status FAILED, the server code and message, and the
   * error-log flag; doAuth calls it for error codes other than 100027.
   */
  static void reportCheckAuthError(final int errorCode, final String errorMsg) {
    if (PatchProxy.applyVoidIntObject(KwaiAuthAction.class, "6", null, errorCode, errorMsg)) {
      return;
    }
    try {
      MerchantReportManager.report("AD_CHECK_AUTH",
          MerchantMonitor.obtain()
              .put("error_code", errorCode)
              .put("error_msg", errorMsg)
              .put("status", "FAILED")
              .put("is_error_log", Boolean.TRUE)
              .build());
    } catch (Throwable throwable) {
      // ignored
    }
  }

  private static void reportCheckAuthStart() {
    if (PatchProxy.applyVoid(null, KwaiAuthAction.class, "8")) {
      return;
    }
    try {
      MerchantReportManager.report("AD_CHECK_AUTH",
          MerchantMonitor.obtain()
              .put("status", "START")
              .build());
    } catch (Throwable throwable) {
      // ignored
    }
  }

  /**
   * Reports AD_CHECK_AUTH SUCCESS with the response's toString() output. It runs for every
   * response that reaches the UI-thread task, including those then mapped to ERROR_1 or ERROR_2.
   */
  static void reportCheckAuthSuccess(@NonNull final TubeMerchantAuthResponse response) {
    if (PatchProxy.applyVoidOneRefs(response, null, KwaiAuthAction.class, "7")) {
      return;
    }
    try {
      MerchantReportManager.report("AD_CHECK_AUTH",
          MerchantMonitor.obtain()
              .put("originString", response.toString())
              .put("status", "SUCCESS")
              .build());
    } catch (Throwable throwable) {
      // ignored
    }
  }

  /**
   * AD_AUTHING events track the authorization dialog alone; this one carries the dialog's error
   * code.
   */
  private static void reportCheckAuthingError(final int code) {
    if (PatchProxy.applyVoidInt(KwaiAuthAction.class, "12", null, code)) {
      return;
    }
    try {
      MerchantReportManager.report("AD_AUTHING",
          MerchantMonitor.obtain()
              .put("error_code", code)
              .put("status", "FAILED")
              .put("is_error_log", Boolean.TRUE)
              .build());
    } catch (Throwable throwable) {
      // ignored
    }
  }

  private static void reportCheckAuthingStart() {
    if (PatchProxy.applyVoid(null, KwaiAuthAction.class, "14")) {
      return;
    }
    try {
      MerchantReportManager.report("AD_AUTHING",
          MerchantMonitor.obtain()
              .put("status", "START")
              .build());
    } catch (Throwable throwable) {
      // ignored
    }
  }

  private static void reportCheckAuthingSuccess() {
    if (PatchProxy.applyVoid(null, KwaiAuthAction.class, "13")) {
      return;
    }
    try {
      MerchantReportManager.report("AD_AUTHING",
          MerchantMonitor.obtain()
              .put("status", "SUCCESS")
              .build());
    } catch (Throwable throwable) {
      // ignored
    }
  }

  /**
   * Reports AD_AUTHING START, shows a TubeMerchantAuthDialog and forwards its result to callBack,
   * which may be null. The matching AD_AUTHING report is sent after forwarding.
   */
  public static void showAuthDialog(Activity activity, final MerchantAuthDialogCallBack callBack, boolean isLandscape) {
    if (PatchProxy.applyVoidObjectObjectBoolean(KwaiAuthAction.class, "11", null, activity, callBack, isLandscape)) {
      return;
    }
    reportCheckAuthingStart();
    TubeMerchantAuthDialog dialog = new TubeMerchantAuthDialog();
    dialog.showDialog(activity, new MerchantAuthDialogCallBack() {
      @Override
      public void onSuccess() {
        if (PatchProxy.applyVoid(this, getClass(), "1")) {
          return;
        }
        if (callBack != null) {
          callBack.onSuccess();
        }
        reportCheckAuthingSuccess();
      }

      @Override
      public void onError(int errorCode) {
        if (PatchProxy.applyVoidInt(getClass(), "2", this, errorCode)) {
          return;
        }
        if (callBack != null) {
          callBack.onError(errorCode);
        }
        reportCheckAuthingError(errorCode);
      }
    }, isLandscape);
  }

  /**
   * Asks TubeAuthStatusRequestManager for the authorization status and shows the dialog only when
   * the account is not authorized, passing a MerchantAuthDialogCallBackAdapter. An error emits a
   * plain Throwable, which becomes "other Exception"; a timeout, measured on Schedulers.io() with
   * its own config value, becomes a logged string. Neither touches mIsAuthing.
   */
  public static void showAuthGuide(Activity activity, boolean isLandscape) {
    if (PatchProxy.applyVoidObjectBoolean(KwaiAuthAction.class, "10", null, activity, isLandscape)) {
      return;
    }
    Disposable subscribe = Observable.create(emitter -> {
          TubeAuthStatusRequestManager.requestLoginInfo(new TubeAuthStatusRequestManager.LoginInfoCallBack() {
            @Override
            public void onSuccess(boolean isAuthorized) {
              if (PatchProxy.applyVoidBoolean(getClass(), "1", this, isAuthorized)) {
                return;
              }
              if (!isAuthorized) {
                showAuthDialog(activity, new MerchantAuthDialogCallBackAdapter(), isLandscape);
              }
              emitter.onNext("请求成功");
              emitter.onComplete();
            }

            @Override
            public void onError() {
              if (PatchProxy.applyVoid(this, getClass(), "2")) {
                return;
              }
              emitter.onError(new Throwable());
            }
          });

        }).timeout(SdkConfigManager.getIntConfig(ConfigList.CF_ENABLE_ONLY_PHONE_LOGIN_TIMEOUT), TimeUnit.MILLISECONDS, Schedulers.io())
        .onErrorResumeNext((Throwable throwable) -> {
          if (throwable instanceof TimeoutException) {
            return Observable.just("First Request Timeout");
          }
          return Observable.just("other Exception");
        })
        .subscribe(s -> Logger.d(TAG, "结果: " + s),
            throwable -> Logger.d(TAG, "超时"));

    Logger.d(TAG, "showAuthGuide " + subscribe);
  }

  /**
   * Unregisters the kept listener but leaves the field set; the next getLoginListener call
   * unregisters it again before replacing it.
   */
  public static void unbindLoginAndAuth() {
    if (PatchProxy.applyVoid(null, KwaiAuthAction.class, "4")) {
      return;
    }
    if (mLoginAuthListener != null) {
      LoginManager.getInstance().unregisterLoginListener(mLoginAuthListener);
    }
  }

  /**
   * Registered with LoginManager while the user logs in. It keeps the activity only through a
   * WeakReference, so the pending listener does not hold a closed activity.
   */
  public static class AuthOnLoginListener implements LoginManager.OnLoginListener {
    /**
     * Holds the whole MerchantAuthConfig handed to doAuth.
     */
    private MerchantAuthConfig mCallBack;
    private WeakReference<Activity> mReference;

    public AuthOnLoginListener(Activity activity, MerchantAuthConfig callBack) {
      if (PatchProxy.applyVoidTwoRefs(activity, callBack, this, AuthOnLoginListener.class, "1")) {
        return;
      }
      mReference = new WeakReference<>(activity);
      mCallBack = callBack;
    }

    @Override
    public void onLoginSuccess() {
      if (PatchProxy.applyVoid(this, AuthOnLoginListener.class, "2")) {
        return;
      }
      // Unregisters itself first, so it handles at most one login success, even when the activity
      // has since gone.
      LoginManager.getInstance().unregisterLoginListener(this);
      Activity activity = mReference.get();
      if (activity == null || activity.isFinishing()) {
        Logger.e(TAG, "activity is null or activity is finishing");
        return;
      }
      // This doAuth call runs without mIsAuthing set, because doLoginAndAuth cleared the flag when
      // it opened the login UI.
      doAuth(activity, mCallBack);
    }

    /**
     * Login failure and logout do nothing and leave the listener registered until getLoginListener
     * replaces it or unbindLoginAndAuth removes it.
     */
    @Override
    public void onLoginFailure(String errorMsg) {
    }

    @Override
    public void onLogout() {
    }
  }
}
