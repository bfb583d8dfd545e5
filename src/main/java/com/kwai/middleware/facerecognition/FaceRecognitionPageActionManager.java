/*
 * Adapts the verification activity's web page actions so that leaving the page becomes one result
 * for the caller. close reads the page data stored under resume and parses it into
 * JsFaceValidateParams. It then reports success or failure to both the OnFaceRecognitionListener
 * and the OnVerifyResultListener, and drops the face listener so later closes report nothing.
 * backOrClose and closePage cover other exits. openFileChooser and fileChoosed pass an image the
 * user picks back to the WebView's pending file callback.
 */
package com.kwai.middleware.facerecognition;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.middleware.azeroth.utils.ArrayUtils;
import com.kwai.middleware.azeroth.utils.TextUtils;
import com.kwai.middleware.azeroth.utils.Utils;
import com.kwai.middleware.facerecognition.listener.OnVerifyResultListener;
import com.kwai.middleware.facerecognition.model.JsFaceValidateParams;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.event.WebViewEventCommunication;
import com.kwai.yoda.manager.DefaultPageActionManager;
import com.kwai.yoda.kernel.helper.GsonHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class FaceRecognitionPageActionManager extends DefaultPageActionManager {
    /**
     * Cleared after close reports, which stops later close calls and the back path from reporting
     * again.
     */
    private OnFaceRecognitionListener mOnFaceRecognitionListener;
    private OnVerifyResultListener mOnVerifyResultListener;

    /**
     * Pending callback for the Uri[] variant. fileChoosed prefers it and clears it after one
     * delivery.
     */
    public ValueCallback<Uri[]> mCurrentLollipopCallback;

    /**
     * Pending single-Uri callback, answered only when no Uri[] callback is pending.
     */
    public ValueCallback<Uri> mCurrentCallback;

    /**
     * Built lazily on the first openFileChooser and reused afterwards; setFileChooserIntent can
     * replace it at any time.
     */
    private Intent mFileChooserIntent;

    /**
     * Matched ignoring case; while the network is connected, only these two package names keep
     * backOrClose from acting.
     */
    private static final String KWAI_PACKAGE_NAME = "com.smile.gifmaker";
    private static final String NEBULA_PACKAGE_NAME = "com.kuaishou.nebula";
    // 表示用户选择的是验证码类型
    public static final String CAPTCHA = "captcha";
    // 验证码对应的type
    public static final String CAPTCHA_TYPE = "2";

    public FaceRecognitionPageActionManager(@NonNull Activity webViewActivity,
                                            YodaBaseWebView webView,
                                            OnFaceRecognitionListener onFaceRecognitionListener,
                                            OnVerifyResultListener onVerifyResultListener) {
        super(webViewActivity, webView);
        // super must run first in a constructor. If PatchProxy handles the rest, both listeners
        // stay null.
        if (PatchProxy.applyVoidFourRefs(webViewActivity, webView, onFaceRecognitionListener, onVerifyResultListener, this, FaceRecognitionPageActionManager.class, "1")) {
            return;
        }
        mOnFaceRecognitionListener = onFaceRecognitionListener;
        mOnVerifyResultListener = onVerifyResultListener;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void close() {
        if (PatchProxy.applyVoid(this, FaceRecognitionPageActionManager.class, "4")) {
            return;
        }
        // The base close always runs, even when no listener is left to notify.
        super.close();
        if (mOnFaceRecognitionListener == null) {
            return;
        }
        // Removing the data rather than reading it means a second close cannot report the same
        // result again.
        JSONObject jsonObject = WebViewEventCommunication.getInstance().removePageData("resume");
        if (jsonObject != null) {
            String jsonStr = jsonObject.toString();
            FaceRecognitionLog.debugLog("close result " + jsonStr);
            JsFaceValidateParams faceParams = GsonHelper.fromJson(jsonStr, JsFaceValidateParams.class);
            // Data that fails to parse, or lacks mInputData, is reported as a failure with code
            // -1.
            if (faceParams == null || faceParams.mInputData == null) {
                mOnFaceRecognitionListener.onFailed(-1, null);
                mOnVerifyResultListener.onFinished(null, null, -1);
                FaceRecognitionLog.debugLog("onFailed, close faceParams == null || faceParams.mInputData == null");
                mOnFaceRecognitionListener = null;
                return;
            }
            String mExtra = (faceParams == null || faceParams.mInputData == null) ? "" : faceParams.mInputData.mExtra;
            HashMap<String, String> finishParamsMap = new HashMap<>(4);
            finishParamsMap.put("extra", mExtra);
            // 如果返回way成功，但是没有取到type或者token，应该报错
            if (faceParams.mInputData.mResult == 1 && !TextUtils.isEmpty(faceParams.mInputData.mType) && !TextUtils.isEmpty(faceParams.mInputData.mToken)) {
                // The captcha type is reported with its numeric type instead.
                if (TextUtils.equals(faceParams.mInputData.mType, CAPTCHA)) {
                    faceParams.mInputData.mType = CAPTCHA_TYPE;
                }
                // Order: the two-argument onValidated, then the verify listener finished with
                // status 1, then the map overload carrying extra, type and token.
                mOnFaceRecognitionListener.onValidated(faceParams.mInputData.mType, faceParams.mInputData.mToken);
                mOnVerifyResultListener.onFinished(faceParams.mInputData.mType, faceParams.mInputData.mToken, 1);
                finishParamsMap.put("ztIdentityVerificationType", faceParams.mInputData.mType);
                finishParamsMap.put("ztIdentityVerificationCheckToken", faceParams.mInputData.mToken);
                mOnFaceRecognitionListener.onValidated(finishParamsMap);
                FaceRecognitionLog.debugLog("onValidated, close");
            } else {
                // On failure the map holds only extra, and mResult itself serves as both the error
                // code and the verify status.
                mOnFaceRecognitionListener.onFailedExtraInfo(finishParamsMap);
                mOnFaceRecognitionListener.onFailed(faceParams.mInputData.mResult, null);
                mOnVerifyResultListener.onFinished(null, null, faceParams.mInputData.mResult);
                FaceRecognitionLog.debugLog("onFailed, close faceParams.mInputData has question");

            }
        } else {
            // Having no page data at all is also a failure with -1.
            mOnFaceRecognitionListener.onFailed(-1, null);
            mOnVerifyResultListener.onFinished(null, null, -1);
            FaceRecognitionLog.debugLog("onFailed, close jsonObject is null");
        }
        // Cleared on every path that reaches here, so close reports at most one result per
        // manager.
        mOnFaceRecognitionListener = null;
    }

    @Override
    public void closePage(String resultCode) {
        if (PatchProxy.applyVoidOneRefs(resultCode, this, FaceRecognitionPageActionManager.class, "2")) {
            return;
        }
        // After the base close, the unexpected-close report happens only if the verify listener
        // says its bridge has not finished.
        super.closePage(resultCode);

        FaceRecognitionLog.handleUnexpectedClose("Unexpected page close!", mOnVerifyResultListener);
    }

    /**
     *  Outside the Kwai and Nebula apps, or without a network connection, goes back or closes the page.
     */
    @Override
    public void backOrClose() {
        if (PatchProxy.applyVoid(this, FaceRecognitionPageActionManager.class, "3")) {
            return;
        }
        // Acts only when the host package matches neither name or no network is connected;
        // otherwise this call does nothing.
        if ((!KWAI_PACKAGE_NAME.equalsIgnoreCase(mWebViewActivity.getPackageName()) && !NEBULA_PACKAGE_NAME.equalsIgnoreCase(mWebViewActivity.getPackageName())) || !isNetworkConnected(mWebViewActivity)) {
            // Posted to the UI thread because it touches the WebView and finishes the activity.
            Utils.runOnUiThread(() -> {
                // Web history is tried first; only when there is none does the activity close and
                // report -1.
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    resumeBar();
                    mWebViewActivity.finish();
                    // Guarded because close may already have reported and cleared the listener.
                    if (mOnFaceRecognitionListener != null) {
                        mOnFaceRecognitionListener.onFailed(-1, null);
                        mOnVerifyResultListener.onFinished(null, null, -1);
                        FaceRecognitionLog.debugLog("onFailed, backOrClose");
                    }
                }
            });
        }
    }

    @Override
    public void openFileChooser(String acceptType, boolean capture, @Nullable ValueCallback<Uri[]> lollipopCallback, @Nullable ValueCallback<Uri> callback) {
        if (PatchProxy.isSupport(FaceRecognitionPageActionManager.class) && PatchProxy.applyVoidFourRefs(acceptType, capture, lollipopCallback, callback, this, FaceRecognitionPageActionManager.class, "5")) {
            return;
        }
        // Any earlier pending callbacks are overwritten without being answered.
        mCurrentLollipopCallback = lollipopCallback;
        mCurrentCallback = callback;
        if (mFileChooserIntent == null) {
            mFileChooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
            mFileChooserIntent.setType("image/*");
            mFileChooserIntent = Intent.createChooser(mFileChooserIntent, "File Chooser");
        }
        if (mWebViewActivity != null) {
            // Request code 200 identifies this chooser among the activity's results. With a null
            // activity, nothing is launched.
            mWebViewActivity.startActivityForResult(mFileChooserIntent, 200);
        }
    }

    @Override
    public void fileChoosed(Uri... uris) {
        if (PatchProxy.applyVoidOneRefs(uris, this, FaceRecognitionPageActionManager.class, "6")) {
            return;
        }
        // With neither callback pending, the uris are dropped and only logged.
        if (mCurrentCallback == null && mCurrentLollipopCallback == null) {
            FaceRecognitionLog.debugLog("on file Choosed but callback is null.");
            return;
        }
        // If both callbacks are pending, only the Uri[] one is answered and the single-Uri one
        // stays set.
        if (mCurrentLollipopCallback != null) {
            mCurrentLollipopCallback.onReceiveValue(uris);
            mCurrentLollipopCallback = null;
        } else {
            // Only the first uri is delivered, or null when the array is null or empty.
            mCurrentCallback.onReceiveValue(ArrayUtils.isEmpty(uris) ? null : uris[0]);
            mCurrentCallback = null;
        }
    }

    public void setFileChooserIntent(Intent intent) {
        mFileChooserIntent = intent;
    }

    public static boolean isNetworkConnected(Context context) {
        Object result = PatchProxy.applyOneRefs(context, null, FaceRecognitionPageActionManager.class, "7");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Connected means an active network exists and reports isConnected. A missing
        // ConnectivityManager or any failure counts as not connected.
        NetworkInfo activeNetwork = getActiveNetworkInfo(context);
        return activeNetwork != null && activeNetwork.isConnected();
    }

    @Nullable
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        Object result = PatchProxy.applyOneRefs(context, null, FaceRecognitionPageActionManager.class, "8");
        if (result != PatchProxyResult.class) {
            return (NetworkInfo) result;
        }
        ConnectivityManager connectivityManager = getConnectivityManager(context);
        if (connectivityManager == null) {
            return null;
        }

        // Any exception from the system call is swallowed and treated as no active network.
        try {
            return connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    private static ConnectivityManager getConnectivityManager(@NonNull Context context) {
        Object result = PatchProxy.applyOneRefs(context, null, FaceRecognitionPageActionManager.class, "9");
        if (result != PatchProxyResult.class) {
            return (ConnectivityManager) result;
        }
        // Prefers the application context and falls back to the given context.
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }

        try {
            return (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
            return null;
        }
    }
}
