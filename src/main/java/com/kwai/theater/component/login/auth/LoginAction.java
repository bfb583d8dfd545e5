/*
 * Decides how to start a login for a user who is not logged in, then shows the matching screen or
 * dialog. doLoginAction checks its guards, marks a login as in progress and calls
 * requestLoginInfo. requestLoginInfo wraps the network call of doRequestLoginInfo in an Observable
 * with a configured timeout, and the consumer it receives runs openLogin with the fetched options
 * or with null. The static flags mIsLoginIng and mLoginDialogShowing are shared across calls and
 * stop repeated requests and dialogs. An optional listener shows the authorization guide after the
 * next successful login.
 */
package com.kwai.theater.component.login.auth;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.api.HomeComponent;
import com.kwai.theater.component.api.login.OnLoginListenerAdapter;
import com.kwai.theater.component.login.LoginUtil;
import com.kwai.theater.component.login.activity.PhoneLoginActivityImpl;
import com.kwai.theater.component.login.activity.ThirdLoginActivityImpl;
import com.kwai.theater.component.login.guide.kwaifirst.TubeNewUserKwaiLoginDialog;
import com.kwai.theater.component.login.guide.oneKey.TubeOneKeyOlderUserLoginTipsDialog;
import com.kwai.theater.component.login.request.LoginInfoResponse;
import com.kwai.theater.component.login.request.TubeLoginInfoRequest;
import com.kwai.theater.component.login.request.TubeLoginInfoResponse;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.model.DeviceInfo;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.PackageUtil;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.functions.Consumer;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAction {

  private static final String TAG = "LoginAction";

  /**
   * True from the start of a login-info request until its consumer runs. The pipeline in
   * requestLoginInfo calls the consumer on success, on request error and on timeout, so the flag
   * is cleared in each of those cases.
   */
  private static volatile boolean mIsLoginIng = false;

  /**
   * Set from outside through setLoginDialog; while it is true, non-forced calls to doLoginAction
   * return without doing anything.
   */
  public static boolean mLoginDialogShowing = false;

  /**
   * Holds the single pending auth-guide listener so a later call can unregister it before
   * registering a new one.
   */
  private static OnLoginListenerAdapter sAuthGuideListener;

  /**
   * mustOpen forces a full login screen and bypasses the open-dialog check, canClose is passed on
   * to the dialogs, and showAuthGuide together with isLandscape controls the guide shown after
   * login.
   */
  public static void doLoginAction(
      @NonNull Activity activity,
      boolean mustOpen,
      boolean canClose,
      boolean showAuthGuide,
      boolean isLandscape) {
    if (!mustOpen && mLoginDialogShowing) {
      return;
    }
    if (LoginManager.getInstance().isLogin()) {
      return;
    }
    // Visitor mode shows an edit dialog instead and starts no request.
    if (KvUtils.isTubeVisitorMode(activity)) {
      ComponentsManager.get(HomeComponent.class)
          .showVisitorEditDialog(activity);
      return;
    }
    // A second call while a request is pending is dropped, so only one consumer ends up opening
    // login UI.
    if (mIsLoginIng) {
      return;
    }
    mIsLoginIng = true;
    requestLoginInfo(
        new Consumer<LoginInfoResponse>() {
          @Override
          public void accept(LoginInfoResponse response) {
            // Cleared before opening the UI so a later call can start a new request even if
            // openLogin returns early.
            mIsLoginIng = false;
            openLogin(activity, response, mustOpen, canClose);
          }
        });
    // Registered without waiting for the request; only the latest listener stays registered, and
    // it removes itself after the first successful login, so it fires at most once.
    if (showAuthGuide) {
      if (sAuthGuideListener != null) {
        LoginManager.getInstance().unregisterLoginListener(sAuthGuideListener);
      }
      sAuthGuideListener = new OnLoginListenerAdapter() {
              @Override
              public void onLoginSuccess() {
                super.onLoginSuccess();
                KwaiAuthAction.showAuthGuide(
                        ActivityContext.getInstance().getCurrentOptimizeActivity(), isLandscape);
                LoginManager.getInstance().unregisterLoginListener(this);
                sAuthGuideListener = null;
              }
            };
      LoginManager.getInstance().registerLoginListener(sAuthGuideListener);
    }
  }

  /**
   * Fetches the login options and hands them to the callback on the UI thread; errors report
   * through onError with no details. The device info is built once, before the request object is
   * created.
   */
  private static void doRequestLoginInfo(final LoginInfoCallBack callBack) {
    final DeviceInfo deviceInfo = DeviceInfo.create(false);
    new Networking<TubeLoginInfoRequest, TubeLoginInfoResponse>() {

      @Override
      @NonNull
      public TubeLoginInfoRequest createRequest() {
        return new TubeLoginInfoRequest(deviceInfo);
      }

      @Override
      @NonNull
      public TubeLoginInfoResponse parseData(final String responseString) throws JSONException {
        final JSONObject json = new JSONObject(responseString);
        final TubeLoginInfoResponse response = new TubeLoginInfoResponse();
        response.parseJson(json);
        return response;
      }
    }.request(new RequestListenerAdapter<TubeLoginInfoRequest, TubeLoginInfoResponse>() {
              @Override
              public void onError(
                      @NonNull final TubeLoginInfoRequest request, final int errorCode,
                      final String errorMsg) {
                super.onError(request, errorCode, errorMsg);
                Logger.d(TAG, "requestLoginSuccess error");
                Utils.postOnUiThread(new SafeRunnable() {
                  @Override
                  public void doTask() {
                    callBack.onError();
                  }
                });
              }

              @Override
              public void onSuccess(
                      @NonNull final TubeLoginInfoRequest request,
                      @NonNull final TubeLoginInfoResponse response) {
                super.onSuccess(request, response);
                Logger.d(TAG, "requestLoginSuccess success");
                Utils.postOnUiThread(new SafeRunnable() {
                  @Override
                  public void doTask() {
                    // loginInfo may be null, which openLogin treats the same as a failed request.
                    callBack.onSuccess(response.loginInfo);
                  }
                });
              }
            }
    );
  }

  private static void openLogin(
      Activity activity, LoginInfoResponse response, boolean mustOpen, boolean canClose) {
    // The request can outlive the activity, so a null or finishing activity gets no login UI.
    if (activity == null || activity.isFinishing()) {
      Logger.e(TAG, "activity is null or finishing");
      return;
    }
    boolean blackListUser = false;
    boolean showQQLogin = false;
    // A null response, as passed on error or timeout, leaves both flags false.
    if (response != null) {
      blackListUser = response.enableOnlyPhoneLogin;
      showQQLogin = response.enableQQLogin;
    }
    LoginUtil.setShowQQLogin(showQQLogin);
    LoginUtil.setUserBlackState(blackListUser);
    // Forced logins open a full screen: the third-party login screen when either of two packages
    // is installed or one-key first login is enabled, otherwise phone login.
    if (mustOpen) {
      boolean gifMakerInstalled = PackageUtil.isPkgInstalled(activity, "com.smile.gifmaker");
      boolean tubeInstalled = PackageUtil.isPkgInstalled(activity, "com.kuaishou.nebula");

      if (gifMakerInstalled || tubeInstalled || LoginUtil.enableOneKeyFirstLogin()) {
        ThirdLoginActivityImpl.launch(activity, false, false);
      } else {
        PhoneLoginActivityImpl.launch(activity, null);
      }
    } else {
      // Without mustOpen a dialog opens instead, chosen by whether a previous login is recorded.
      if (LoginManager.getInstance().hasLastLogin()) {
        new TubeOneKeyOlderUserLoginTipsDialog().showDialog(activity, canClose);
      } else {
        new TubeNewUserKwaiLoginDialog().showDialog(activity, canClose);
      }
    }
  }

  public interface LoginInfoCallBack {
    void onSuccess(@Nullable LoginInfoResponse response);

    void onError();
  }

  /**
   * Runs the request inside an Observable so that a configured timeout in milliseconds can cut it
   * short, and the consumer is called with the response or with null. For example, with a
   * configured value of 3000 and a reply after 5000 ms, the timeout at 3000 ms disposes the
   * emitter and the consumer gets null on the UI thread. The late success then sees isDisposed and
   * is skipped.
   */
  public static Disposable requestLoginInfo(final Consumer<LoginInfoResponse> consumer) {
    final long startTime = System.currentTimeMillis();
    return Observable.create((ObservableOnSubscribe<String>) emitter -> {
      doRequestLoginInfo(new LoginInfoCallBack() {
                           @Override
                           public void onError() {
                             // After a timeout the emitter is disposed, so a late callback does
                             // nothing.
                             if (emitter.isDisposed()) {
                               return;
                             }
                             consumer.accept(null);
                             // The consumer has already been called, so the stream completes
                             // without an error and onErrorResumeNext does not call it again.
                             emitter.onComplete();
                           }

                           @Override
                           public void onSuccess(LoginInfoResponse response) {
                             if (emitter.isDisposed()) {
                               return;
                             }
                             consumer.accept(response);
                             emitter.onNext("请求成功");
                             emitter.onComplete();
                             Logger.d(
                                 TAG, "requestLoginInfo2 time: " + (System.currentTimeMillis() - startTime));
                           }
                         }
      );
    }).timeout(
        SdkConfigManager.getIntConfig(ConfigList.CF_ENABLE_ONLY_PHONE_LOGIN_TIMEOUT), TimeUnit.MILLISECONDS,
        Schedulers.io())
        // On timeout or failure the consumer still gets called, without login info
        .onErrorResumeNext(e -> {
          // Timeout errors arrive on the io scheduler, so the consumer is posted to the UI thread;
          // other errors call it directly on the current thread.
          if (e instanceof TimeoutException) {
            Utils.postOnUiThread(new SafeRunnable() {
              @Override
              public void doTask() {
                consumer.accept(null);
              }
            });
            // Both branches turn the error into one string item, so these errors never reach the
            // subscriber's error handler.
            return Observable.just("First Request Timeout");
          } else {
            consumer.accept(null);
            return Observable.just("other Exception");
          }
        })
        .subscribe(s -> {
          Logger.d(TAG, "结果: " + s);
        }, e -> {
          Logger.d(TAG, "超时");
        });
  }

  /**
   * Callers keep this flag in step with the dialog's visibility; nothing else in this class writes
   * it.
   */
  public static void setLoginDialog(boolean isShowing) {
    mLoginDialogShowing = isShowing;
  }
}
