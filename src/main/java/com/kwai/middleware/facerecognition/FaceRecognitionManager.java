/*
 * Entry point for starting identity verification, either as a local biometric check or as a web
 * page. startVerify parses the uri and makes sure it carries a verification uuid. It starts an
 * OnVerifyResultListener with that uuid and initialises BiometricCheckManager. Uris with the
 * matching scheme and host go to the private startBiometricCheck, which turns the path and query
 * into a check type and parameters. It also wraps the caller's listener so results reach both that
 * listener and the OnVerifyResultListener. Other uris, and startFaceRecognition requests, open
 * FaceRecognitionActivity with a LaunchModel that carries this instance's bridge callback.
 */
package com.kwai.middleware.facerecognition;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.kwai.middleware.facerecognition.biometric.BiometricCheckManager;
import com.kwai.middleware.facerecognition.listener.BridgeContextCallBack;
import com.kwai.middleware.facerecognition.listener.OnBiometricBaseListener;
import com.kwai.middleware.facerecognition.listener.OnVerifyResultListener;
import com.kwai.middleware.facerecognition.model.BiometricFailureExtraInfo;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.yoda.Yoda;
import com.kwai.yoda.model.LaunchModel;
import com.velbeno.utility.SafetyUriUtil;

import java.util.HashMap;
import java.util.UUID;

public class FaceRecognitionManager {

    /**
     * Compared exactly against the uri path: BIOMETRY_BIND maps to check type 1 and BIOMETRY to
     * check type 2.
     */
    private static final String BIOMETRY = "/biometry";
    private static final String BIOMETRY_BIND = "/biometry/bind";
    private static final String KWAI = "kwai";
    private static final String VERIFY = "verify";
    /**
     * Query keys read by the private startBiometricCheck.
     */
    private static final String KEY_BIZNAME = "bizName";
    private static final String KEY_TICKET = "ticket";
    private static final String KEY_CANCEL_TITLE = "cancelTitle";
    private static final String KEY_REPORT_TICKET = "reportTicket";
    private static final String KEY_DISABLE_LOADING = "disableLoadingView";
    /**
     * Query key for the verification id. startVerify reuses an existing value, or appends a random
     * UUID under this key, so the launched page or check and the OnVerifyResultListener share one
     * id.
     */
    private static final String KEY_UUID = "zt_verify_uuid";
    /**
     * Compared with the disableLoadingView query value; only the exact, case-sensitive string true
     * matches.
     */
    private static final String STATUS_ENABLE = "true";
    /**
     * Null unless setBridgeContextCallBack is called; it is passed as is to every web page this
     * instance opens.
     */
    private BridgeContextCallBack mBridgeContextCallBack;

    private FaceRecognitionManager() {
    }

    /**
     * Returns a fresh instance on every call unless PatchProxy supplies one. A callback set with
     * setBridgeContextCallBack must therefore be set on the same instance that then starts
     * verification, for example by chaining.
     */
    public static FaceRecognitionManager get() {
        Object result = PatchProxy.apply(null, FaceRecognitionManager.class, "1");
        if (result != PatchProxyResult.class) {
            return (FaceRecognitionManager) result;
        }
        return new FaceRecognitionManager();
    }

    private boolean isBiometricUrlLegal(Uri uri) {
        Object result = PatchProxy.applyOneRefs(uri, this, FaceRecognitionManager.class, "6");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Only scheme and host are compared, case-sensitively. The path is checked later, so a
        // matching uri with an unknown path still takes the local route and then fails with -1004.
        return KWAI.equals(uri.getScheme()) && VERIFY.equals(uri.getHost());
    }

    public FaceRecognitionManager setBridgeContextCallBack(BridgeContextCallBack bridgeContextCallBack) {
        // Returns this so the call can be chained after get().
        this.mBridgeContextCallBack = bridgeContextCallBack;
        return this;
    }

    /**
     * Same as the overload below, without cancel title and report ticket.
     *
     *@param ticket The ticket of the check.
     *@param bizName The business name.
     *@param checkType The identity verification type.
     *@param activity The activity to launch sub activity.
     *@param listener The call back to get the evaluation result.
     **/
    public void startBiometricCheck(String ticket, String bizName,
                                    int checkType, @NonNull FragmentActivity activity,
                                    OnBiometricBaseListener listener) {
        if (PatchProxy.isSupport(FaceRecognitionManager.class) && PatchProxy.applyVoid(new Object[]{ticket, bizName, checkType, activity, listener}, this, FaceRecognitionManager.class, "3")) {
            return;
        }
        // Passes null for cancelTitle and reportTicket.
        startBiometricCheck(ticket, bizName, checkType, activity, null,
                null, listener);
    }

    /**
     * @param ticket The ticket of the check.
     * @param bizName The business name.
     * @param checkType The identity verification type: 2 evaluates, 1 binds, anything else disables.
     * @param activity The activity to launch sub activity.
     * @param cancelTitle The title of cancel button.
     * @param reportTicket The report ticket used when binding.
     * @param listener The call back to get the evaluation result.
     */
    public void startBiometricCheck(String ticket, String bizName, int checkType,
                                    @NonNull FragmentActivity activity, @Nullable String cancelTitle,
                                    @Nullable String reportTicket,
                                    OnBiometricBaseListener listener) {
        if (PatchProxy.isSupport(FaceRecognitionManager.class)) {
            if (PatchProxy.applyVoid(new Object[]{ticket, bizName, checkType, activity, cancelTitle, reportTicket, listener}, this, FaceRecognitionManager.class, "4")) {
                return;
            }
        }
        FaceRecognitionLog.debugLog("start biometric check");
        // Type 2 evaluates using the ticket and cancel title, and type 1 enables using the report
        // ticket. Every other value, including 0, disables using only bizName, so the remaining
        // arguments go unused in that case.
        if (checkType == 2) {
            BiometricCheckManager.evaluateLocalAuthentication(ticket, bizName, activity, cancelTitle,
                    listener);
        } else if (checkType == 1) {
            BiometricCheckManager.enableLocalAuthentication(activity, bizName, reportTicket, listener);
        } else {
            BiometricCheckManager.disableLocalAuthentication(bizName, listener);
        }
    }

    public void startFaceRecognition(@NonNull FaceRecognitionBaseRequest request) {
        if (PatchProxy.applyVoidOneRefs(request, this, FaceRecognitionManager.class, "2")) {
            return;
        }
        // Without a Yoda config, no page is launched and no listener is called, so the request
        // gets no result at all.
        if (Yoda.get().getConfig() == null) {
            FaceRecognitionLog.debugLog("Yoda.get().getConfig() is null, so return");
            return;
        }

        // Enables the error page and disables slide-back, the same settings startVerify uses for
        // its web pages.
        LaunchModel.Builder builder = new LaunchModel.Builder(request.getUrl()).
                setEnableErrorPage(true).setSlideBackBehavior("none");
        // A color of 0 means unset and keeps the builder's default, so a value of exactly 0 can
        // never be applied.
        if (request.getTitleColor() != 0) {
            builder.setTitleColor(request.getTitleColor());
        }
        if (request.getTopBarBgColor() != 0) {
            builder.setTopBarBgColor(request.getTopBarBgColor());
        }
        if (request.getWebViewBgColor() != 0) {
            builder.setWebViewBgColor(request.getWebViewBgColor());
        }
        LaunchModel model = builder.build();
        // With a null activity the model is built, but nothing starts and no callback runs.
        if (request.getActivity() != null) {
            // UUID随机生成
            OnVerifyResultListener onVerifyResultListener = new OnVerifyResultListener();
            // Unlike startVerify, the uuid here is always random and is not added to the url.
            onVerifyResultListener.onStart(UUID.randomUUID().toString(), request.getUrl());
            FaceRecognitionActivity.startWebViewActivity(
                    request.getActivity(),
                    mBridgeContextCallBack,
                    model,
                    request.getOnFaceRecognitionListener(),
                    onVerifyResultListener);
        }
    }

    /**
     * Starts the verification described by the uri.
     *
     * If the uri has scheme "kwai", host "verify" and path "/biometry" (evaluate) or
     * "/biometry/bind" (bind), a local authentication is started with the query parameters
     * ticket, bizName, cancelTitle, reportTicket and disableLoadingView.
     * Any other uri is opened in a web page.
     * If the uri has no zt_verify_uuid, a random one is appended.
     *
     *@param activity The activity to launch sub activity.
     *@param uri The uri to describe what is going to be verified.
     *@param onFaceRecognitionListener The call back to get the evaluation result.
     **/
    public void startVerify(Activity activity, String uri, OnFaceRecognitionListener onFaceRecognitionListener) {
        if (PatchProxy.applyVoidThreeRefs(activity, uri, onFaceRecognitionListener, this, FaceRecognitionManager.class, "5")) {
            return;
        }
        Uri faceUrl = SafetyUriUtil.parseUriFromString(uri);
        String _uuid = faceUrl.getQueryParameter(KEY_UUID);
        String uuid = _uuid;
        // 如果uri中没有uuid，我们就自己随机生成
        if (_uuid == null) {
            uuid = UUID.randomUUID().toString();
            faceUrl = faceUrl.buildUpon().appendQueryParameter(KEY_UUID, uuid).build();
        }
        OnVerifyResultListener onVerifyResultListener = new OnVerifyResultListener();
        // Started before the route is chosen, using the uuid and the possibly rebuilt uri.
        onVerifyResultListener.onStart(uuid, faceUrl.toString());

        // The config is read from the caller's listener, so onFaceRecognitionListener must be
        // non-null here. BiometricCheckManager is initialised on both routes, including the web
        // one.
        BiometricCheckManager.init(onFaceRecognitionListener.getRetrofitConfig(), uuid);

        // Logs the uri as passed in, without any appended uuid.
        FaceRecognitionLog.debugLog("start verify " + uri);
        // 这里是本地认证场景
        if (isBiometricUrlLegal(faceUrl)) {
            // The cast requires the activity to be a FragmentActivity whenever the uri takes the
            // local route; otherwise a ClassCastException is thrown.
            startBiometricCheck((FragmentActivity) activity, faceUrl, onFaceRecognitionListener, onVerifyResultListener);
        } else {
            // 走H5页面认证
            LaunchModel model = new LaunchModel.Builder(faceUrl.toString()).
                    setEnableErrorPage(true).setSlideBackBehavior("none").build();
            FaceRecognitionActivity.startWebViewActivity(
                    activity,
                    mBridgeContextCallBack,
                    model,
                    onFaceRecognitionListener,
                    onVerifyResultListener
            );
        }
    }

    private void startBiometricCheck(FragmentActivity activity, Uri faceUrl,
                                     OnFaceRecognitionListener listener,
                                     OnVerifyResultListener onVerifyResultListener) {
        if (PatchProxy.applyVoidFourRefs(activity, faceUrl, listener, onVerifyResultListener, this, FaceRecognitionManager.class, "7")) {
            return;
        }
        int checkType;
        String ticket = faceUrl.getQueryParameter(KEY_TICKET);
        String bizName = faceUrl.getQueryParameter(KEY_BIZNAME);
        // Path comparison is exact, so a trailing slash or any other path is rejected. Example:
        // path /biometry/bind with ticket and bizName gives checkType 1, and the ticket then goes
        // unused because binding takes reportTicket instead.
        if (BIOMETRY_BIND.equals(faceUrl.getPath())) {
            checkType = 1;
        } else if (BIOMETRY.equals(faceUrl.getPath())) {
            checkType = 2;
        } else {
            // Fails with -1004 and a null message, and returns before any check starts; the
            // OnVerifyResultListener is not finished on this path.
            listener.onFailed(-1004, null);
            return;
        }
        String cancelTitle = faceUrl.getQueryParameter(KEY_CANCEL_TITLE);
        String reportTicket = faceUrl.getQueryParameter(KEY_REPORT_TICKET);
        // True only when disableLoadingView is exactly true; the value is passed as the fourth
        // OnBiometricBaseListener constructor argument.
        boolean useLoadingView = STATUS_ENABLE.equals(faceUrl.getQueryParameter(KEY_DISABLE_LOADING));
        // The anonymous listener forwards each outcome to the caller's listener and finishes the
        // OnVerifyResultListener. The third onFinished argument is 1 for success and -1 for
        // failure.
        startBiometricCheck(ticket, bizName, checkType, activity, cancelTitle,
                reportTicket, new OnBiometricBaseListener(bizName, activity, checkType,
                        useLoadingView) {

                    @Override
                    public void onComplete(HashMap<String, String> validationResult) {
                        if (PatchProxy.applyVoidOneRefs(validationResult, this, getClass(), "1")) {
                            return;
                        }
                        // The base behaviour runs first, then results are forwarded.
                        super.onComplete(validationResult);
                        // A null map still counts as success: both onValidated overloads receive
                        // null, and the verify listener finishes with status 1.
                        if (validationResult == null) {
                            listener.onValidated(null, null);
                            listener.onValidated(null);
                            onVerifyResultListener.onFinished(null, null, 1);
                        } else {
                            // Type and token are read from these two keys. Missing keys just yield
                            // null, while the whole map is still forwarded.
                            String ztIdentityVerificationType = validationResult.get("ztIdentityVerificationType");
                            String ztIdentityVerificationCheckToken = validationResult.get("ztIdentityVerificationCheckToken");
                            // The two-argument onValidated is called before the map overload, and
                            // the verify listener is finished last.
                            listener.onValidated(ztIdentityVerificationType, ztIdentityVerificationCheckToken);
                            listener.onValidated(validationResult);
                            onVerifyResultListener.onFinished(ztIdentityVerificationType, ztIdentityVerificationCheckToken, 1);
                        }
                    }

                    @Override
                    public void onCheckFailure(int errorCode, String errorMsg) {
                        if (PatchProxy.applyVoidIntObject(getClass(), "2", this, errorCode, errorMsg)) {
                            return;
                        }
                        super.onCheckFailure(errorCode, errorMsg);
                        // The code and message pass through unchanged, while the verify listener
                        // gets -1 whatever the code.
                        listener.onFailed(errorCode, errorMsg);
                        onVerifyResultListener.onFinished(null, null, -1);
                    }

                    @Override
                    public void onBiometricFailedExtraInfo(BiometricFailureExtraInfo extraInfo) {
                        if (PatchProxy.applyVoidOneRefs(extraInfo, this, getClass(), "3")) {
                            return;
                        }
                        // Only forwarded: it neither finishes the OnVerifyResultListener nor
                        // reaches the base class.
                        listener.onBiometricFailedExtraInfo(extraInfo);
                    }
                });
    }
}
