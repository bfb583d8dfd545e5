/*
 * Drives the account screen's bind row, phone row and bind-status link. onBind either redirects to
 * the login page or calls setupViews, which labels the rows, calls loadAccountInfo and wires the
 * back button. loadAccountInfo fetches the masked phone number, starts the user info query, and
 * shows or hides the status link according to the login state. The user info reply decides whether
 * the bind row becomes a switch wired by setupBindClick or plain text; the switch then starts a
 * bind or opens UnbindController. Both network queries are wrapped in RxJava observables with a
 * configured timeout and share queryDisposable, which onUnbind disposes.
 */
package com.kwai.theater.component.mine.account.presenter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwai.theater.api.host.login.IGetPhoneInfoListener;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.api.web.WebApi;
import com.kwai.theater.component.api.webview.WebViewContainerParam;
import com.kwai.theater.component.base.auth.KwaiAuthHelper;
import com.kwai.theater.component.base.request.InfoQueryRequest;
import com.kwai.theater.component.base.request.KsInfoQueryResponse;
import com.kwai.theater.component.base.utils.SafeClickListener;
import com.kwai.theater.component.mine.MineDrawables;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.account.auth.UnbindController;
import com.kwai.theater.component.mine.account.mvp.AccountModel;
import com.kwai.theater.component.mine.account.network.AccountRequest;
import com.kwai.theater.component.mine.settings.view.SettingsItemView;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.base.compact.utils.CompactUtils;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.lifecycle.LifecycleManager;
import com.kwai.theater.framework.core.logging.SdkVersion;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.utils.ApkInstaller;
import com.kwai.theater.framework.core.utils.AppUtils;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.framework.network.core.network.EmptyResultData;
import com.kwai.theater.framework.network.core.network.NetworkCallback;
import com.kwai.theater.framework.network.core.network.NetworkRequest2;
import com.kwai.theater.utility.StringUtils;
import com.kwai.theater.utility.ThreadUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfoPresenter extends Presenter {
    public SettingsItemView bindItem;
    public SettingsItemView phoneItem;
    public TextView bindStatusText;
    /**
     * Guards the switch. A click sets it at the start, and every callback on the bind and unbind
     * paths clears it, so a click while a bind or unbind is in flight does nothing.
     */
    public boolean binding;
    public ImageView backButton;
    public AccountModel accountModel;

    /**
     * Holds only the latest subscription. startUserInfoQuery and startBindQuery each overwrite it,
     * so onUnbind disposes whichever of them started last.
     */
    public Disposable queryDisposable;
    /**
     * Registered in onBind after setupViews and removed in onUnbind. A login success reloads the
     * rows and shows a toast; failure and logout are ignored.
     */
    public LoginManager.OnLoginListener loginListener = new LoginManager.OnLoginListener() {
        @Override
        public void onLoginSuccess() {
            loadAccountInfo();
            ToastUtils.showToast(getContext(), "登录成功");
        }

        @Override
        public void onLoginFailure(String errorMsg) {
        }

        @Override
        public void onLogout() {
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        // The caller context is the AccountModel built by AccountFragment.createModel, cast
        // directly.
        accountModel = (AccountModel) getCallerContext();
        CompactUtils.setStatusBarColor(getActivity(), Color.WHITE, true);

        // loaded becomes true only when the bind-status link is tapped. If the presenter binds
        // again with the flag set and the user is not logged in, the flag is reset and the login
        // page opens in place of setupViews, and no login listener is registered on this path.
        if (accountModel.loaded && !LoginManager.getInstance().isLogin()) {
            accountModel.loaded = false;
            ComponentManager.getComponent(LoginComponent.class).goLoginPage(getActivity());
            return;
        }
        
        setupViews();
        LoginManager.getInstance().registerLoginListener(loginListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Looked up once here; setupViews, the query callbacks and the click handlers all use
        // these fields.
        bindItem = (SettingsItemView) findViewById(MineIds.bindItemId);
        bindStatusText = (TextView) findViewById(MineIds.bindStatusTextId);
        phoneItem = (SettingsItemView) findViewById(MineIds.phoneItemId);
        backButton = (ImageView) findViewById(MineIds.backButtonId);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        if (queryDisposable != null) {
            queryDisposable.dispose();
        }
        LoginManager.getInstance().unregisterLoginListener(loginListener);
    }

    /**
     * Installs the switch handler. The user info reply calls this on both success and error,
     * except on the channel that turns the row into text. The switch's checked state picks the
     * path: unchecked starts a bind, checked starts an unbind.
     */
    public void setupBindClick() {
        bindItem.bindSwitchClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (binding) return;
                binding = true;
                
                // An unchecked switch means not bound. If ApkInstaller reports the app installed,
                // the bind goes through doKwaiAuth with the current activity; otherwise it goes
                // through a web page.
                if (!bindItem.getButtonChecked()) {
                    if (ApkInstaller.isKwaiInstalled(getActivity())) {
                        // 通过快手APP绑定
                        LoginManager.getInstance().doKwaiAuth(LifecycleManager.getInstance().getCurrentActivity(), new LoginManager.OnLoginBindListener() {
                            @Override
                            public void onFailed(int errorCode, String errorMsg) {
                                binding = false;
                                Logger2.logError("AccountPresenter", errorMsg);
                                // binding is cleared before the branch. The single error code
                                // checked here starts a KwaiAuthHelper flow in place of the
                                // failure toast.
                                if (errorCode == 100220006) {
                                    KwaiAuthHelper authHelper = new KwaiAuthHelper();
                                    authHelper.startAuth(getActivity());
                                } else {
                                    ToastUtils.showToast("授权失败，请重试");
                                }
                            }

                            @Override
                            public void onSuccess() {
                                ToastUtils.showIconToast(MineDrawables.successIcon, "绑定成功");
                                // The switch is set checked right away. loadAccountInfo then
                                // reruns the user info query, whose reply sets the switch again
                                // and reinstalls this handler.
                                bindItem.setRightButton(true);
                                loadAccountInfo();
                                binding = false;
                            }
                        });
                    } else {
                        
                        // 使用webview方式绑定
                        WebViewContainerParam param = new WebViewContainerParam();
                        // Opens a web container named "BIND_KWAI" with the fixed authorization URL
                        // below if the WebApi component exists. It then clears binding and
                        // finishes the host activity, so the account screen closes whether or not
                        // the page opened.
                        param.pageName = "BIND_KWAI";
                        param.url = "https://open.kuaishou.com/fe/authorization/h5/unified-auth?app_id=YOUR_APP_ID&scope=user_info&response_type=code&redirect_uri=https%3A%2F%2Ftube.example&state=your_state&auth_mode=2,3";
                        param.title = "绑定信息";
                        WebApi webApi = ComponentManager.getComponent(WebApi.class);
                        if (webApi != null) {
                            webApi.openWebViewContainer(getContext(), param);
                        }
                        binding = false;
                        getActivity().finish();
                    }
                } else {
                    // A checked switch means bound. A new UnbindController handles each click, and
                    // every one of its outcomes clears binding and sets the switch.
                    UnbindController controller = new UnbindController();
                    controller.show(getActivity(), new UnbindController.UnbindCallback() {
                        @Override
                        public void onSuccess() {
                            // After a successful unbind the row shows unbound with no sub-text,
                            // startBindQuery requests the bind info endpoint again, and
                            // SdkVersion.kwaiBound is set false.
                            bindItem.setRightButton(false);
                            bindItem.setItemSubText("");
                            startBindQuery();
                            ToastUtils.showToast("已解除绑定");
                            SdkVersion.kwaiBound = false;
                            binding = false;
                        }

                        @Override
                        public void onCancel() {
                            // Cancel and error set the switch back to checked, since the account
                            // is still bound.
                            bindItem.setRightButton(true);
                            binding = false;
                        }

                        @Override
                        public void onError(String msg) {
                            ToastUtils.showToast(msg);
                            bindItem.setRightButton(true);
                            binding = false;
                        }
                    });
                }
            }
        });
    }

    /**
     * Body of the observable created in startUserInfoQuery. The network callback posts the row
     * update to the UI thread and then signals the emitter straight away, so the emission does not
     * wait for that UI task to run.
     */
    private void queryUserInfo(ObservableEmitter<String> emitter) throws Exception {
        createUserInfoRequest().execute(new NetworkCallback<InfoQueryRequest, KsInfoQueryResponse>() {
            @Override
            public void onSuccess(@NonNull InfoQueryRequest request, @NonNull KsInfoQueryResponse response) {
                super.onSuccess(request, response);
                ThreadUtils.runOnUiThread(new TaskRunnable() {
                    @Override
                    public void doTask() {
                        // On the channel matched here the switch handler is cleared with null and
                        // the row shows text, reading bound when response.isInValid() is false. On
                        // every other channel the switch takes the same test and its handler is
                        // reinstalled.
                        if (AppUtils.getAppChannel().equals("KUAISHOU")) {
                            bindItem.bindSwitchClickEvent(null);
                            String text = !response.isInValid() ? "已绑定" : "快手账号登录中";
                            bindItem.setRightText(text);
                        } else {
                            bindItem.setRightButton(!response.isInValid());
                            setupBindClick();
                        }

                        // Names longer than 8 characters are cut to their first 8 plus "…". A
                        // 10-character name keeps only its first 8 characters, and the result is
                        // wrapped in full-width brackets.
                        if (!StringUtils.isEmpty(response.ksUserName)) {
                            String name = response.ksUserName.length() > 8 
                                ? response.ksUserName.substring(0, 8) + "…" 
                                : response.ksUserName;
                            bindItem.setItemSubText("（" + name + "）");
                        }
                    }
                });
                
                emitter.onNext("请求成功");
                emitter.onComplete();
            }

            @Override
            public void onError(@NonNull InfoQueryRequest request, int errorCode, String errorMsg) {
                super.onError(request, errorCode, errorMsg);
                ThreadUtils.runOnUiThread(new TaskRunnable() {
                    @Override
                    public void doTask() {
                        // On error the row shows unbound with no sub-text, and the handler is
                        // reinstalled so the user can still try to bind.
                        bindItem.setRightButton(false);
                        bindItem.setItemSubText("");
                        setupBindClick();
                    }
                });
                
                // The error goes to onErrorResumeNext in startUserInfoQuery, which maps it to a
                // fallback string.
                emitter.onError(new Throwable(errorMsg));
                emitter.onComplete();
            }
        });
    }

    /**
     * Fallback for the user info chain. A TimeoutException from timeout() becomes "First Request
     * Timeout" with no toast; any other error, such as a network failure, shows a toast first and
     * becomes "Other Error Timeout". Either way subscribe's success handler receives a string.
     */
    public static ObservableSource<String> onQueryError(Throwable throwable) throws Exception {
        if (throwable instanceof TimeoutException) {
            return Observable.just("First Request Timeout");
        }
        ToastUtils.showToast("账号状态异常,请重试");
        return Observable.just("Other Error Timeout");
    }

    public static void onQueryResult(Object result) throws Exception {
        Logger2.logInfo("AccountPresenter", "结果: " + result);
    }

    /**
     * Subscribed as the error handler. Because onErrorResumeNext turns errors into values, it runs
     * only if the fallback or the result handler throws.
     */
    public static void onQueryTimeout(Throwable throwable) throws Exception {
        Logger2.logInfo("AccountPresenter", "超时");
    }

    /**
     * Same shape as queryUserInfo, but for the bind info endpoint. It touches no views, so only
     * the log line or the toast reflects the outcome.
     */
    private void queryBindStatus(ObservableEmitter<String> emitter) throws Exception {
        createBindRequest().execute(new NetworkCallback<AccountRequest, EmptyResultData>() {
            @Override
            public void onSuccess(@NonNull AccountRequest request, @NonNull EmptyResultData response) {
                super.onSuccess(request, response);
                emitter.onNext("请求成功");
                emitter.onComplete();
            }

            @Override
            public void onError(@NonNull AccountRequest request, int errorCode, String errorMsg) {
                super.onError(request, errorCode, errorMsg);
                emitter.onError(new Throwable(errorMsg));
                emitter.onComplete();
            }
        });
    }

    /**
     * Same mapping as onQueryError, applied to the bind status chain.
     */
    public static ObservableSource<String> onBindQueryError(Throwable throwable) throws Exception {
        if (throwable instanceof TimeoutException) {
            return Observable.just("First Request Timeout");
        }
        ToastUtils.showToast("账号状态异常,请重试");
        return Observable.just("Other Error Timeout");
    }

    public static void onBindQueryResult(Object result) throws Exception {
        Logger2.logInfo("AccountPresenter", "结果: " + result);
    }

    public static void onBindQueryTimeout(Throwable throwable) throws Exception {
        Logger2.logInfo("AccountPresenter", "超时");
    }

    /**
     * Each call builds a fresh NetworkRequest2 whose createRequest returns a new InfoQueryRequest.
     * parseResponse throws JSONException when the body is not a JSON object.
     */
    public final NetworkRequest2<InfoQueryRequest, KsInfoQueryResponse> createUserInfoRequest() {
        return new NetworkRequest2<InfoQueryRequest, KsInfoQueryResponse>() {
            @NonNull
            @Override
            public InfoQueryRequest createRequest() {
                return new InfoQueryRequest();
            }

            @NonNull
            @Override
            public KsInfoQueryResponse parseResponse(String jsonStr) throws JSONException {
                JSONObject jsonObject = new JSONObject(jsonStr);
                KsInfoQueryResponse response = new KsInfoQueryResponse();
                response.parseJson(jsonObject);
                return response;
            }
        };
    }

    /**
     * Same pattern as createUserInfoRequest, producing an AccountRequest and parsing the reply
     * into EmptyResultData.
     */
    public final NetworkRequest2<AccountRequest, EmptyResultData> createBindRequest() {
        return new NetworkRequest2<AccountRequest, EmptyResultData>() {
            @NonNull
            @Override
            public AccountRequest createRequest() {
                return new AccountRequest();
            }

            @NonNull
            @Override
            public EmptyResultData parseResponse(String jsonStr) throws JSONException {
                JSONObject jsonObject = new JSONObject(jsonStr);
                EmptyResultData resultData = new EmptyResultData();
                resultData.parseJson(jsonObject);
                return resultData;
            }
        };
    }

    /**
     * The timeout is read from config each call and taken as milliseconds, ticking on
     * Schedulers.io(). If no item arrives in time, the chain falls into onQueryError with a
     * TimeoutException.
     */
    public void startUserInfoQuery() {
        queryDisposable = Observable.create(this::queryUserInfo)
                .timeout(SdkConfigManager.getIntConfig(ConfigList.loginDoKwaiAuthTimeOut), TimeUnit.MILLISECONDS, Schedulers.io())
                .onErrorResumeNext(AccountInfoPresenter::onQueryError)
                .subscribe(AccountInfoPresenter::onQueryResult, AccountInfoPresenter::onQueryTimeout);
    }

    /**
     * Same chain as startUserInfoQuery around queryBindStatus. Its subscription also replaces
     * queryDisposable.
     */
    public void startBindQuery() {
        queryDisposable = Observable.create(this::queryBindStatus)
                .timeout(SdkConfigManager.getIntConfig(ConfigList.loginDoKwaiAuthTimeOut), TimeUnit.MILLISECONDS, Schedulers.io())
                .onErrorResumeNext(AccountInfoPresenter::onBindQueryError)
                .subscribe(AccountInfoPresenter::onBindQueryResult, AccountInfoPresenter::onBindQueryTimeout);
    }

    public final void loadAccountInfo() {
        // The login state is read once before the async calls, so the posted UI task uses the
        // state as it was at call time. Both onFailed overloads show the same unbound text in the
        // phone row.
        boolean isLogin = LoginManager.getInstance().isLogin();
        LoginManager.getInstance().getPhoneInfo(new IGetPhoneInfoListener() {
            @Override
            public void onSuccess(String phoneNumber, String maskedPhone) {
                phoneItem.setRightText(maskedPhone);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                phoneItem.setRightText("未绑定");
            }

            @Override
            public void onFailed(Throwable throwable) {
                phoneItem.setRightText("未绑定");
            }
        });
        
        startUserInfoQuery();
        
        // Runs on the UI thread. When logged in, the status link is shown; tapping it sets
        // accountModel.loaded, which onBind checks, closes any web activity through WebApi, and
        // finishes this activity.
        ThreadUtils.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isLogin) {
                    bindStatusText.setVisibility(View.VISIBLE);
                    bindStatusText.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            accountModel.loaded = true;
                            WebApi webApi = ComponentManager.getComponent(WebApi.class);
                            if (webApi != null) {
                                webApi.finishWebActivity(getActivity());
                            }
                            getActivity().finish();
                        }
                    }));
                } else {
                    bindStatusText.setVisibility(View.GONE);
                }
            }
        });
    }

    public final void setupViews() {
        // Both rows start with their right side hidden. The phone reply and the user info reply
        // later fill in the right text or switch.
        bindItem.setItemText("快手账号绑定");
        bindItem.setRightGone();

        phoneItem.setItemText("手机号");
        phoneItem.setRightGone();

        loadAccountInfo();

        // The back button finishes the host activity; the handler is wrapped in SafeClickListener
        // like the status link.
        backButton.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        }));
    }
}
