/*
 * Answers the web page's NFC status query. Each handler call looks up the device's default NFC
 * adapter through the held activity and sends the page's callback whether NFC hardware exists and,
 * if it does, whether it is switched on. onBridgeStart and onBridgeFinish on the verify-result
 * listener bracket the work, with finish code "-1" when no adapter is found and "1" otherwise.
 */
package com.kwai.middleware.facerecognition.function;

import android.app.Activity;
import android.nfc.NfcAdapter;

import com.kwai.middleware.facerecognition.FaceRecognitionLog;
import com.kwai.middleware.facerecognition.FaceRecognitionUtils;
import com.kwai.middleware.facerecognition.OnFaceRecognitionListener;
import com.kwai.middleware.facerecognition.listener.OnVerifyResultListener;
import com.kwai.middleware.facerecognition.model.JsNFCInfoParams;
import com.kwai.robust.PatchProxy;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.function.YodaBridgeFunction;

import java.lang.ref.WeakReference;

public class NFCInfoFunction extends YodaBridgeFunction {

    /**
     * Bridge name passed to onBridgeFinish so the listener can tell which call finished.
     */
    private static final String NFC_INFO_FUNCTION = "Kwai.getNFCInfo";

    /**
     * Held weakly so this bridge object does not keep the activity alive; get() returns null once
     * the activity is collected.
     */
    private WeakReference<Activity> mActivity;
    private OnFaceRecognitionListener mOnFaceRecognitionListener;
    private OnVerifyResultListener mOnVerifyResultListener;
    private long mInvokeStartTimestamp;
    /**
     * Looked up again on every handler call rather than fetched once in the constructor.
     */
    private NfcAdapter mNfcAdapter;

    public NFCInfoFunction(Activity activity,
                           YodaBaseWebView webView,
                           OnFaceRecognitionListener onFaceRecognitionListener,
                           OnVerifyResultListener onVerifyResultListener) {
        // When PatchProxy reports the call as handled, the constructor returns before any field is
        // set.
        if (PatchProxy.applyVoidFourRefs(activity, webView, onFaceRecognitionListener, onVerifyResultListener, this, NFCInfoFunction.class, "1")) {
            return;
        }
        mActivity = new WeakReference<>(activity);
        mOnFaceRecognitionListener = onFaceRecognitionListener;
        mOnVerifyResultListener = onVerifyResultListener;
    }

    @Override
    public void handler(YodaBaseWebView webView, String functionName, String requestCode, String params, String callBackFunction) {
        if (PatchProxy.isSupport(NFCInfoFunction.class)
                && PatchProxy.applyVoid(new Object[]{webView, functionName, requestCode, params, callBackFunction}, this, NFCInfoFunction.class, "2")) {
            return;
        }
        mOnVerifyResultListener.onBridgeStart();
        // getDefaultAdapter returns null on a device without NFC hardware, and that null drives
        // the branch below.
        mNfcAdapter = NfcAdapter.getDefaultAdapter(mActivity.get());
        JsNFCInfoParams status = new JsNFCInfoParams();
        // No adapter means only available=false is set; enable keeps whatever default
        // JsNFCInfoParams gives it.
        if (mNfcAdapter == null) {
            status.available = false;
            FaceRecognitionUtils.callJS(webView, callBackFunction, status);
            FaceRecognitionLog.debugLog("NFCEnableFunction handler success, available = false");
            mOnVerifyResultListener.onBridgeFinish(NFC_INFO_FUNCTION, String.valueOf(-1));
            return;
        }
        status.available = true;
        // isEnabled reflects the NFC switch, so hardware that is present but switched off gives
        // available=true and enable=false, and the finish code is still "1".
        status.enable = mNfcAdapter.isEnabled();
        FaceRecognitionUtils.callJS(webView, callBackFunction, status);
        FaceRecognitionLog.debugLog("NFCEnableFunction handler sucecess, enable = " + status.enable + " available = true");
        mOnVerifyResultListener.onBridgeFinish(NFC_INFO_FUNCTION, String.valueOf(1));
    }

    @Override
    public void setInvokeStartTimestamp(long invokeStartTimestamp) {
        mInvokeStartTimestamp = invokeStartTimestamp;
    }

}
