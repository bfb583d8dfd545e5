/*
 * Drives the account settings screen. It fills the phone-number row, the account-binding row and
 * the unregister entry from the current login state, and it lets the user bind or unbind the
 * linked account. onCreate looks up the views. onBind either sends a user who came back from the
 * unregister page while logged out to the login page, or sets up the rows and registers a login
 * listener; onUnbind disposes the pending request and removes that listener. handleKwaiBindInfo
 * fetches the binding state and its reply installs the switch handler from bindKwaiClickEvent,
 * while isRequesting keeps one bind or unbind flow running at a time.
 */
package com.kwai.theater.component.mine.account.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwai.theater.api.host.login.IGetPhoneInfoListener;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.api.web.WebComponent;
import com.kwai.theater.component.api.webview.WebViewContainerParam;
import com.kwai.theater.component.base.auth.TubeAuthTipsDialog;
import com.kwai.theater.component.base.request.KsInfoQueryRequest;
import com.kwai.theater.component.base.request.KsInfoQueryResponse;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.account.auth.TubeAuthUnbindDialog;
import com.kwai.theater.component.mine.account.mvp.AccountCallerContext;
import com.kwai.theater.component.mine.account.network.KsInfoUnbindRequest;
import com.kwai.theater.component.mine.settings.view.SettingsItemView;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.PackageUtil;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.EmptyResultData;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.TextUtils;
import com.kwai.theater.utility.Utils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号信息页面
 */
public class AccountPresenter extends Presenter {
    private static final String TAG = "AccountPresenter";
    /**
     * Holds the subscription of the latest bind-info or unbind chain; each call of
     * handleKwaiBindInfo or handleKwaiUnBindInfo replaces it, and onUnbind disposes whichever one
     * is current.
     */
    private Disposable mDisposable;
    /**
     * Shared with the page's other presenters; its fromUnregisterPage flag is set before leaving
     * for the unregister page and read on the next onBind.
     */
    private AccountCallerContext mCallerContext;
    /**
     * Set when a switch tap starts a flow and cleared by that flow's outcome callbacks, so taps in
     * between are ignored.
     */
    private boolean isRequesting;


    private SettingsItemView mKwaiBindItem;
    private TextView mUnregisterItem;
    private SettingsItemView mPhoneNumberItem;
    private ImageView mBack;
    /**
     * Created once in the constructor so the same instance can be registered in onBind and
     * unregistered in onUnbind.
     */
    private LoginManager.OnLoginListener mOnLoginListener;

    public AccountPresenter() {
        mOnLoginListener = new LoginManager.OnLoginListener() {
            @Override
            public void onLoginSuccess() {
                // Rebuilds every login-dependent row for the new state before the success toast is
                // shown.
                setUpItemsByLoginStatus();
                AppToastUtil.showToast(getContext(), "登录成功");
            }

            @Override
            public void onLogout() {

            }

            @Override
            public void onLoginFailure(String errorMsg) {

            }
        };
    }

    /**
     * Builds the query for the current binding; parseData turns the raw JSON body into a
     * KsInfoQueryResponse, and a malformed body throws JSONException out of parsing.
     */
    private Networking<KsInfoQueryRequest, KsInfoQueryResponse> getAuthRequest() {
        return new Networking<KsInfoQueryRequest, KsInfoQueryResponse>() {
            @Override
            @NonNull
            public KsInfoQueryRequest createRequest() {
                return new KsInfoQueryRequest();
            }

            @NonNull
            @Override
            public KsInfoQueryResponse parseData(final String jsonString)
                    throws JSONException {
                final JSONObject jsonObject = new JSONObject(jsonString);
                final KsInfoQueryResponse _bindInfoResultData =
                        new KsInfoQueryResponse();
                _bindInfoResultData.parseJson(jsonObject);
                return _bindInfoResultData;
            }
        };
    }


    /**
     * Same shape as getAuthRequest but for the unbind call, whose reply is parsed into an
     * EmptyResultData.
     */
    private Networking<KsInfoUnbindRequest, EmptyResultData> getAuthUnbindRequest() {
        return new Networking<KsInfoUnbindRequest, EmptyResultData>() {
            @Override
            @NonNull
            public KsInfoUnbindRequest createRequest() {
                return new KsInfoUnbindRequest();
            }

            @NonNull
            @Override
            public EmptyResultData parseData(final String jsonString)
                    throws JSONException {
                final JSONObject jsonObject = new JSONObject(jsonString);
                final EmptyResultData _bindInfoResultData =
                        new EmptyResultData();
                _bindInfoResultData.parseJson(jsonObject);
                return _bindInfoResultData;
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Views are looked up once here; setUpViews and every request callback use these fields,
        // so they must be set before onBind.
        mKwaiBindItem =
                (SettingsItemView) findViewById(R.id.kwai_bind);
        mUnregisterItem =
                (TextView) findViewById(R.id.ksad_settings_item_unregister);
        mPhoneNumberItem =
                (SettingsItemView) findViewById(R.id.phone_number);
        mBack =
                (ImageView) findViewById(R.id.theater_settings_back);
    }

    @Override
    public void onBind() {
        super.onBind();
        mCallerContext = ((AccountCallerContext) getCallerContext());
        AppImmersiveUtils.startImmersiveMode(getActivity(), -1, true);

        // A user who left for the unregister page and is no longer logged in is sent to login
        // instead of seeing the rows; clearing the flag first means a later bind shows the rows
        // normally.
        if (mCallerContext.fromUnregisterPage &&
                !LoginManager.getInstance().isLogin()) {
            mCallerContext.fromUnregisterPage = false;
            LoginComponent loginComponent = ComponentsManager.get(LoginComponent.class);
            loginComponent.goLoginPage(getActivity());
        } else {
            setUpViews();
            // The login listener is registered only on this branch, after the rows have been set
            // up.
            LoginManager.getInstance().registerLoginListener(mOnLoginListener);
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Disposes the latest request chain so its timeout and result no longer reach the
        // subscriber once the presenter is unbound.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        LoginManager.getInstance().unregisterLoginListener(mOnLoginListener);
    }


    /**
     * Refreshes every login-dependent row: the phone number arrives asynchronously from
     * LoginManager, the binding row is filled by handleKwaiBindInfo, and the unregister entry is
     * shown or hidden on the UI thread. isLogin is read once up front, so the posted runnable uses
     * the state at call time.
     */
    private void setUpItemsByLoginStatus() {
        final boolean isLogin = LoginManager.getInstance().isLogin();
        LoginManager.getInstance().getPhoneInfo(new IGetPhoneInfoListener() {
            @Override
            public void onSuccess(final String securityPhone, final String unMaskedPhone) {
                // Shows the unmasked number; securityPhone is not used.
                mPhoneNumberItem.setRightText(unMaskedPhone);
            }

            // Both failure forms show the not-bound label.
            @Override
            public void onFailed(final Throwable exception) {
                mPhoneNumberItem.setRightText("未绑定");
            }

            @Override
            public void onFailed(final int code, final String message) {
                mPhoneNumberItem.setRightText("未绑定");
            }
        });
        // Starts the binding query; its callbacks later set the switch and install the handler
        // from bindKwaiClickEvent.
        handleKwaiBindInfo();
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isLogin) {
                    mUnregisterItem.setVisibility(View.VISIBLE);
                    mUnregisterItem.setOnClickListener(
                            new DuplicatedClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Marks the trip so that, if the user comes back
                                            // logged out, onBind redirects to login instead of
                                            // showing the rows.
                                            mCallerContext.fromUnregisterPage = true;
                                            WebComponent webComponent =
                                                    ComponentsManager.get(WebComponent.class);
                                            if (webComponent != null) {
                                                webComponent.gotoLogoffs(getActivity());
                                            }
                                            // The account page closes whether or not a web
                                            // component was found.
                                            getActivity().finish();
                                        }
                                    }));
                } else {
                    mUnregisterItem.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Sets the fixed labels and calls setRightGone on both rows before the login-dependent refresh
     * fills them; the back button closes the activity.
     */
    private void setUpViews() {
        mKwaiBindItem.setItemText("快手账号绑定");
        mKwaiBindItem.setRightGone();
        mPhoneNumberItem.setItemText("手机号");
        mPhoneNumberItem.setRightGone();
        setUpItemsByLoginStatus();
        mBack.setOnClickListener(new DuplicatedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        }));
    }

    /**
     * Installs the switch handler on the binding row. An unchecked switch means not bound, so a
     * tap starts authorization: through doKwaiAuth when isPkgInstalledKwai reports the package
     * installed, otherwise by opening a web authorization page and closing this screen. A checked
     * switch opens TubeAuthUnbindDialog, and confirming it runs handleKwaiUnBindInfo. Each branch
     * clears isRequesting in its outcome callbacks.
     */
    public void bindKwaiClickEvent() {
        mKwaiBindItem.bindSwitchClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops taps while a previous bind or unbind is still waiting for its callback.
                if (isRequesting) {
                    return;
                }
                isRequesting = true;
                if (!mKwaiBindItem.getButtonChecked()) {
                    if (PackageUtil.isPkgInstalledKwai(getActivity())) {
                        LoginManager.getInstance()
                                .doKwaiAuth(
                                        ActivityContext.getInstance().getCurrentActivity(), new LoginManager.OnLoginBindListener() {
                                            @Override
                                            public void onFailed(final int code,
                                                                 final String errorMsg) {
                                                isRequesting = false;
                                                Logger.e(TAG, errorMsg);
                                                // Error code 100220006 shows TubeAuthTipsDialog; any
                                                // other code shows a retry toast.
                                                if (code == 100220006) {
                                                    final TubeAuthTipsDialog tubeAuthTipsDialog =
                                                            new TubeAuthTipsDialog();
                                                    tubeAuthTipsDialog.showDialog(getActivity());
                                                } else {
                                                    AppToastUtil.showToast("授权失败，请重试");
                                                }
                                            }

                                            @Override
                                            public void onSuccess() {
                                                AppToastUtil.showToastWithTopIcon(
                                                        R.drawable.auth_success, "绑定成功");
                                                // Checks the switch, then refreshes all rows, which
                                                // also re-runs the binding query.
                                                mKwaiBindItem.setRightButton(true);
                                                setUpItemsByLoginStatus();
                                                isRequesting = false;
                                            }
                                        }
                                );
                    } else {
                        // Fallback when the package is not installed: a web container with page
                        // name BIND_KWAI handles the authorization.
                        final WebViewContainerParam param = new WebViewContainerParam();
                        param.pageName = "BIND_KWAI";
                        param.url =
                                "https://open-platform.example/fe/authorization/h5/unified-auth?"
                                        + "app_id=YOUR_APP_ID&scope=user_info&response_type"
                                        + "=code&redirect_uri=https%3A%2F%2Fredirect.example&state"
                                        + "=your_state&auth_mode=2,3";
                        param.title = "绑定信息";
                        WebComponent h5Component = ComponentsManager.get(WebComponent.class);
                        if (h5Component != null) {
                            h5Component.gotoWebViewContainer(getContext(), param);
                        }
                        // Cleared here because this path gets no callback, and the screen closes
                        // right after.
                        isRequesting = false;
                        getActivity().finish();
                    }

                } else {
                    final TubeAuthUnbindDialog tubeAuthUnbindDialog =
                            new TubeAuthUnbindDialog();
                    tubeAuthUnbindDialog.showDialog(getActivity(),
                            new TubeAuthUnbindDialog.AuthUnbindDialogCallBack() {
                                @Override
                                public void onCancel() {
                                    // Cancel and error both restore the checked state, since the
                                    // account stays bound.
                                    mKwaiBindItem.setRightButton(true);
                                    isRequesting = false;
                                }

                                @Override
                                public void onError(final String errorMsg) {
                                    AppToastUtil.showToast(errorMsg);
                                    mKwaiBindItem.setRightButton(true);
                                    isRequesting = false;
                                }


                                @Override
                                public void onSuccess() {
                                    // The switch is unchecked at once; handleKwaiUnBindInfo
                                    // re-checks it if the server call fails or times out.
                                    mKwaiBindItem.setRightButton(false);
                                    handleKwaiUnBindInfo();
                                    isRequesting = false;
                                }
                            });
                }
            }
        });
    }

    /**
     * Runs the binding query inside an Observable so the reply is raced against a timeout of
     * ConfigList.loginDoKwaiAuthTimeOut milliseconds on the io scheduler. UI updates are posted to
     * the main thread from the network callbacks, so they run whether or not the timeout fires
     * first. onErrorResumeNext turns a timeout into a logged string, and any other error also
     * shows a retry toast, so the subscriber's error branch receives neither.
     */
    public void handleKwaiBindInfo() {
        mDisposable = Observable.create(emitter -> {
            Networking<KsInfoQueryRequest, KsInfoQueryResponse> bindInfoRequest = getAuthRequest();
            bindInfoRequest.request(new RequestListenerAdapter<KsInfoQueryRequest, KsInfoQueryResponse>() {
                @Override
                public void onSuccess(@NonNull KsInfoQueryRequest request,
                                      @NonNull final KsInfoQueryResponse queryResponse) {
                    super.onSuccess(request, queryResponse);
                    Utils.postOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            // For the login type compared here, the switch handler is cleared and
                            // a status text is shown; for any other type, the switch reflects
                            // isInValid and gets its handler.
                            if ((KvUtils.readLoginUserLoginType()).equals("KUAISHOU")) {
                                mKwaiBindItem.bindSwitchClickEvent(null);
                                mKwaiBindItem.setRightText("快手账号登录中");
                            } else {
                                mKwaiBindItem.setRightButton(!queryResponse.isInValid());
                                bindKwaiClickEvent();
                            }

                            // Names longer than 8 characters are cut: the 10-character name
                            // abcdefghij becomes abcdefgh… and is shown as （abcdefgh…）, while an
                            // 8-character name is kept whole.
                            if (!TextUtils.isEmpty(queryResponse.ksUserName)) {
                                String username = queryResponse.ksUserName;
                                if (queryResponse.ksUserName.length() > 8) {
                                    username = queryResponse.ksUserName.substring(0, 8) + "…";
                                }
                                mKwaiBindItem.setItemSubText("（" + username + "）");
                            }
                        }
                    });

                    // Completing before the deadline means the timeout never fires for this call.
                    emitter.onNext("请求成功");
                    emitter.onComplete();
                }

                @Override
                public void onError(@NonNull KsInfoQueryRequest request,
                                    int errorCode, String errorMsg) {
                    super.onError(request, errorCode, errorMsg);
                    Utils.postOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            // On failure the row falls back to unbound with an empty name, but the
                            // handler is still installed so the user can try to bind.
                            mKwaiBindItem.setRightButton(false);
                            mKwaiBindItem.setItemSubText("");
                            bindKwaiClickEvent();
                        }
                    });
                    // The error passes to onErrorResumeNext below, which shows the retry toast for
                    // anything other than a timeout.
                    emitter.onError(new Throwable(errorMsg));
                    emitter.onComplete();
                }
            });
        }).timeout(SdkConfigManager.getIntConfig(ConfigList.loginDoKwaiAuthTimeOut),
                TimeUnit.MILLISECONDS, Schedulers.io())
                .onErrorResumeNext(throwable -> {
                    if (throwable instanceof TimeoutException) {
                        return Observable.just("First Request Timeout");
                    } else {
                        AppToastUtil.showToast("账号状态异常,请重试");
                        return Observable.just("Other Error Timeout");
                    }
                })
                .subscribe(
                        result -> Logger.d(TAG, "结果: " + result),
                        error -> Logger.d(TAG, "超时")
                );
    }

    /**
     * Performs the server-side unbind with the same timeout and error handling as the bind-info
     * query. A successful reply clears the account name and shows a toast; a failure restores
     * the switch.
     */
    public void handleKwaiUnBindInfo() {
        mDisposable = Observable.create(emitter -> {
            Networking<KsInfoUnbindRequest, EmptyResultData> getAuthUnbindRequest = getAuthUnbindRequest();
            getAuthUnbindRequest.request(new RequestListenerAdapter<KsInfoUnbindRequest, EmptyResultData>() {
                @Override
                public void onSuccess(@NonNull KsInfoUnbindRequest request,
                                      @NonNull final EmptyResultData queryResponse) {
                    super.onSuccess(request, queryResponse);
                    // The AppEnv runtime flag is cleared from the network callback itself, not
                    // from the posted UI task.
                    AppEnv.boundKwaiAccountDuringRuntime = false;
                    Utils.postOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            mKwaiBindItem.setItemSubText("");
                            AppToastUtil.showToast("已解除绑定");
                        }
                    });
                    emitter.onNext("请求成功");
                    emitter.onComplete();
                }

                @Override
                public void onError(@NonNull KsInfoUnbindRequest request,
                                    int errorCode, String errorMsg) {
                    super.onError(request, errorCode, errorMsg);
                    emitter.onError(new Throwable(errorMsg));
                    emitter.onComplete();
                }
            });
        }).timeout(SdkConfigManager.getIntConfig(ConfigList.loginDoKwaiAuthTimeOut),
                TimeUnit.MILLISECONDS, Schedulers.io())
                .onErrorResumeNext(throwable -> {
                    // Any error or timeout re-checks the switch that the dialog's onSuccess had
                    // unchecked.
                    Utils.postOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            mKwaiBindItem.setRightButton(true);
                        }
                    });
                    // A timeout resumes with only a log line; other errors also show a retry
                    // toast.
                    if (throwable instanceof TimeoutException) {
                        return Observable.just("First Request Timeout");
                    } else {
                        AppToastUtil.showToast("账号状态异常,请重试");
                        return Observable.just("Other Error Timeout");
                    }
                })
                .subscribe(
                        result -> Logger.d(TAG, "结果: " + result),
                        error -> Logger.d(TAG, "超时")
                );
    }
}
