/*
 * Opens a URL named by the web page through KRouter. handler calls onBridgeStart, and
 * openKsWebView then checks the JSON parameter and starts the router request. A failure reports
 * finish code "-1" and rethrows the exception to the bridge caller, while success reports "1". The
 * context comes from the held activity while it is alive and from the web view otherwise.
 */
package com.kwai.middleware.facerecognition.function;

import android.app.Activity;
import android.content.Context;

import com.kwai.middleware.facerecognition.FaceRecognitionLog;
import com.kwai.middleware.facerecognition.listener.OnVerifyResultListener;
import com.kwai.platform.krouter.KRouter;
import com.kwai.platform.krouter.request.UriRequest;
import com.kwai.robust.PatchProxy;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.bridge.YodaException;
import com.kwai.yoda.function.YodaBridgeFunction;
import com.velbeno.utility.TextUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class OpenKsWebviewFunction extends YodaBridgeFunction {

    private static final String OPEN_KWAI_WEBVIEW = "Kwai.openKSWebView";

    /**
     * Weak so the bridge does not keep the activity alive; openKsWebView checks both the reference
     * and its target for null.
     */
    private WeakReference<Activity> mActivity;
    private OnVerifyResultListener mOnVerifyResultListener;

    public OpenKsWebviewFunction(Activity activity, OnVerifyResultListener onVerifyResultListener) {
        if (PatchProxy.applyVoidTwoRefs(activity, onVerifyResultListener, this, OpenKsWebviewFunction.class, "1")) {
            return;
        }
        mActivity = new WeakReference<>(activity);
        mOnVerifyResultListener = onVerifyResultListener;
    }

    @Override
    public void handler(YodaBaseWebView webView, String functionName, String requestCode, String param, String callBackFunction) throws Exception {
        if (PatchProxy.isSupport(OpenKsWebviewFunction.class) && PatchProxy.applyVoid(new Object[]{webView, functionName, requestCode, param, callBackFunction}, this, OpenKsWebviewFunction.class, "2")) {
            return;
        }
        mOnVerifyResultListener.onBridgeStart();

        try {
            openKsWebView(webView, param);
        } catch (Exception e) {
            mOnVerifyResultListener.onBridgeFinish(OPEN_KWAI_WEBVIEW, String.valueOf(-1));
            throw e;
        }

        mOnVerifyResultListener.onBridgeFinish(OPEN_KWAI_WEBVIEW, String.valueOf(1));
    }

    /**
     * Checks run in a fixed order: a null web view gives code 125008, and empty input, unparsable
     * JSON or a missing url gives 125007.
     */
    private void openKsWebView(YodaBaseWebView webView, String param) throws YodaException {
        if (PatchProxy.applyVoidTwoRefs(webView, param, this, OpenKsWebviewFunction.class, "3"))  {
            return;
        }
        if (webView == null) {
            throw new YodaException(125008, "client status error: webview is null.");
        }

        if (TextUtils.isEmpty(param)) {
            throw new YodaException(125007, "The Input is invalid: root params should be object.");
        }

        // A parse failure is only printed; root stays null, and the check below turns it into the
        // same 125007 error as empty input.
        JSONObject root = null;
        try {
            root = new JSONObject(param);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (root == null) {
            throw new YodaException(125007, "The Input is invalid: root params should be object.");
        }

        // optString yields an empty string for an absent key, so {"title":"x"} and {"url":""} both
        // fail the next check with "The Input is invalid: [url]."
        String url = root.optString("url");
        if (TextUtils.isEmpty(url)) {
            throw new YodaException(125007, String.format("The Input is invalid: [%s].", "url"));
        }

        // Prefers the live activity as the router's context and falls back to the web view's
        // context once the weak reference is cleared.
        Context context = (mActivity == null || mActivity.get() == null) ? webView.getContext() : mActivity.get();
        FaceRecognitionLog.debugLog("openKsWebview: " + url);
        // This bridge never calls callBackFunction, so on success the page gets no reply from this
        // method.
        KRouter.startUriRequest(UriRequest.create(context,  url), null);
    }
}
