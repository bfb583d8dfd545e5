/*
 * Reads identity documents over NFC through the VelteFen SDK. realStartNFCVerify parses the
 * caller's JSON and starts the SDK. When the SDK reports that it started, doOnSuccess turns on
 * reader mode, and each tag it finds starts an ID-card or travel-document read. That read hands
 * its results to an OnNFCGetResultListener, which reports to both the per-call OnNFCVerifyListener
 * and the static listener set by setOnNFCStartListener, then releases the SDK and turns reader
 * mode off. The SDK handle, the static listener and both timestamps are shared fields, so a new
 * realStartNFCVerify call overwrites the values an earlier read is still using.
 */
package com.kwai.middleware.facerecognition.nfc;

import android.app.Activity;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.veltefen.idocr.sdk.VelteFenSE;
import com.veltefen.idocr.sdk.VelteFenSEFactory;
import com.veltefen.idocr.sdk.bean.VeltefenInitParams;
import com.veltefen.idocr.sdk.bean.VeltefenResult;
import com.veltefen.idocr.sdk.listener.EidLogCallBack;
import com.veltefen.idocr.sdk.listener.OnEidInitListener;
import com.veltefen.idocr.sdk.listener.OnGetResultListener;
import com.kwai.middleware.facerecognition.FaceRecognitionLog;
import com.kwai.middleware.facerecognition.listener.OnNFCResultListener;
import com.kwai.middleware.facerecognition.listener.OnNFCVerifyListener;
import com.kwai.middleware.facerecognition.logger.FaceRecognitionLogger;
import com.kwai.middleware.facerecognition.model.JsEndNFCInfoParams;
import com.kwai.middleware.facerecognition.model.JsStartNFCInfoParams;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.yoda.kernel.helper.GsonHelper;

/**
 * Runs NFC reading of identity documents through the VelteFen SDK and reports progress to the
 * caller. The progress codes are 0 for started, 1 for success and 2 for failure.
 */
public class NFCVerifyChecker {

  /**
   * volatile lets the double-checked lock in getInstance publish a fully built instance to other
   * threads.
   */
  private static volatile NFCVerifyChecker sNFCVerifyChecker;

  /**
   * Replaced on every realStartNFCVerify. The tag callback reads this field when a tag arrives,
   * not when reader mode was enabled.
   */
  private VelteFenSE mEid;
  /**
   * Static, so it outlives any one read. When it is null, end results skip this channel.
   */
  private static OnNFCResultListener sOnNFCGetResultListener;
  /**
   * Set when the SDK begins a read, and used as the base for scanCost.
   */
  private static long startCheckTime;
  /**
   * Set when realStartNFCVerify is called, and used as the base for cost. So cost includes SDK
   * start-up and the wait for a tag, while scanCost does not.
   */
  private static long startTime;

  private NFCVerifyChecker() {

  }

  /**
   * Receives SDK read callbacks. Success and failure both release the shared VelteFenSE once the
   * results have been reported, and then run onReadEnd.
   */
  public static class OnNFCGetResultListener extends OnGetResultListener {
    private VelteFenSE mEid;
    private OnNFCVerifyListener mOnNFCVerifyListener;
    private String nfcType;
    /**
     * The action that turns reader mode off; it runs after the SDK has been released.
     */
    private Runnable mOnReadEnd;

    public OnNFCGetResultListener(VelteFenSE eid, OnNFCVerifyListener onNFCVerifyListener, String nfcType, Runnable onReadEnd) {
      if (PatchProxy.applyVoidFourRefs(eid, onNFCVerifyListener, nfcType, onReadEnd, this, OnNFCGetResultListener.class, "1")) {
        return;
      }
      this.mEid = eid;
      this.mOnNFCVerifyListener = onNFCVerifyListener;
      this.nfcType = nfcType;
      this.mOnReadEnd = onReadEnd;
    }

    @Override
    public void onStart() {
      if (PatchProxy.applyVoid(this, OnNFCGetResultListener.class, "4")) {
        return;
      }
      // Resetting the timestamp here means scanCost measures only the chip read, not the wait
      // before the tag was presented.
      startCheckTime = System.currentTimeMillis();
      JsEndNFCInfoParams jsEndNFCInfoParams = new JsEndNFCInfoParams();
      jsEndNFCInfoParams.progress = 0;

      // The start event goes only to the per-call listener; the static listener never receives
      // progress 0.
      mOnNFCVerifyListener.onVerify(jsEndNFCInfoParams);
      FaceRecognitionLog.debugLog("NFCVerifyChecker OnNFCGetResultListener onStart end " + GsonHelper.toJson(jsEndNFCInfoParams));
    }

    @Override
    public void onSuccess(VeltefenResult veltefenResult) {
      if (PatchProxy.applyVoidOneRefs(veltefenResult, this, OnNFCGetResultListener.class, "2")) {
        return;
      }
      // Example: startTime 1000, startCheckTime 1500 and a result at 4000 give cost 3000 and
      // scanCost 2500.
      JsEndNFCInfoParams jsEndNFCInfoParams = generateParams(1);

      jsEndNFCInfoParams.reqId = veltefenResult.reqId;
      // A successful result is passed on through the static listener and is skipped when that
      // listener is null.
      if (sOnNFCGetResultListener != null) {
        FaceRecognitionLog.debugLog("NFCVerifyChecker OnNFCGetResultListener onSuccess : " + GsonHelper.toJson(jsEndNFCInfoParams));
        sOnNFCGetResultListener.onNFCVerifyEnd(jsEndNFCInfoParams);
      }
      FaceRecognitionLog.debugLog("NFCVerifyChecker OnNFCGetResultListener onSuccess end : " + GsonHelper.toJson(jsEndNFCInfoParams));
      FaceRecognitionLogger.performNFCCheckerEvent(jsEndNFCInfoParams);
      // The SDK is released before reader mode is turned off, so a tag found in between would
      // reach a released handle.
      if (mEid != null) {
        mEid.release();
      }
      mOnReadEnd.run();
    }

    @Override
    public void onFailed(int error, String errorMessage, String reqId) {
      if (PatchProxy.applyVoidIntObjectObject(OnNFCGetResultListener.class, "3", this, error, errorMessage, reqId)) {
        return;
      }
      JsEndNFCInfoParams jsEndNFCInfoParams = generateParams(2);
      jsEndNFCInfoParams.errorCode = error;
      jsEndNFCInfoParams.errorMessage = errorMessage;

      // A failure is reported on both channels: the per-call listener and the static one.
      mOnNFCVerifyListener.onVerify(jsEndNFCInfoParams);
      if (sOnNFCGetResultListener != null) {
        FaceRecognitionLog.debugLog("NFCVerifyChecker OnNFCGetResultListener onFailed : " + GsonHelper.toJson(jsEndNFCInfoParams));
        sOnNFCGetResultListener.onNFCVerifyEnd(jsEndNFCInfoParams);
      }
      FaceRecognitionLog.debugLog("NFCVerifyChecker OnNFCGetResultListener onFailed end : " + GsonHelper.toJson(jsEndNFCInfoParams));
      FaceRecognitionLogger.performNFCCheckerEvent(jsEndNFCInfoParams);

      if (mEid != null) {
        mEid.release();
      }
      mOnReadEnd.run();
    }

    @NonNull
    private JsEndNFCInfoParams generateParams(int progress) {
      Object result = PatchProxy.applyInt(OnNFCGetResultListener.class, "5", this, progress);
      if (result != PatchProxyResult.class) {
        return (JsEndNFCInfoParams) result;
      }
      JsEndNFCInfoParams jsEndNFCInfoParams = new JsEndNFCInfoParams();
      jsEndNFCInfoParams.progress = progress;
      jsEndNFCInfoParams.nfcType = nfcType;
      jsEndNFCInfoParams.cost = (int) (System.currentTimeMillis() - startTime);
      jsEndNFCInfoParams.scanCost = (int) (System.currentTimeMillis() - startCheckTime);
      return jsEndNFCInfoParams;
    }
  }

  public static NFCVerifyChecker getInstance() {
    Object result = PatchProxy.apply(null, NFCVerifyChecker.class, "1");
    if (result != PatchProxyResult.class) {
      return (NFCVerifyChecker) result;
    }
    // The first check skips locking once the instance exists. The second check, inside the lock,
    // stops two threads that both saw null from each creating one.
    if (sNFCVerifyChecker == null) {
      synchronized (NFCVerifyChecker.class) {
        if (sNFCVerifyChecker == null) {
          sNFCVerifyChecker = new NFCVerifyChecker();
        }
      }
    }
    return sNFCVerifyChecker;
  }

  public void realStartNFCVerify(@NonNull Activity activity, @NonNull String paramsString, @NonNull final OnNFCVerifyListener onNFCVerifyListener) {
    if (PatchProxy.applyVoidThreeRefs(activity, paramsString, onNFCVerifyListener, this, NFCVerifyChecker.class, "3")) {
      return;
    }
    // Recorded before parsing, so cost also counts how long the SDK took to start.
    startTime = System.currentTimeMillis();
    final JsStartNFCInfoParams jsStartNFCInfoParams = GsonHelper.fromJson(paramsString, JsStartNFCInfoParams.class);
    // If parsing gives null or the appId is empty, the call reports progress 2 and returns without
    // starting the SDK.
    if (jsStartNFCInfoParams == null || TextUtils.isEmpty(jsStartNFCInfoParams.appId)) {
      JsEndNFCInfoParams jsEndNFCInfoParams = new JsEndNFCInfoParams();
      jsEndNFCInfoParams.progress = 2;
      jsEndNFCInfoParams.errorMessage = "jsEndNFCInfoParams params has question";
      onNFCVerifyListener.onVerify(jsEndNFCInfoParams);
      FaceRecognitionLog.debugLog("NFCVerifyChecker realStartNFCVerify return : " + GsonHelper.toJson(jsEndNFCInfoParams));
      return;
    }
    // appId, ip, port and envCode come straight from the caller's JSON.
    VeltefenInitParams veltefenInitParams = new VeltefenInitParams(activity, jsStartNFCInfoParams.appId, jsStartNFCInfoParams.ip, jsStartNFCInfoParams.port, jsStartNFCInfoParams.envCode);

    // The SDK reports start-up through this listener: success enables reader mode, and failure
    // reports progress 2 with the SDK's error code.
    mEid = VelteFenSEFactory.getVelteFenSE(veltefenInitParams, new OnEidInitListener() {

      @RequiresApi(api = Build.VERSION_CODES.KITKAT)
      @Override
      public void onSuccess() {
        if (PatchProxy.applyVoid(this, getClass(), "1")) {
          return;
        }
        doOnSuccess(activity, onNFCVerifyListener, jsStartNFCInfoParams);
      }

      @Override
      public void onFailed(int errorCode) {
        if (PatchProxy.applyVoidInt(getClass(), "2", this, errorCode)) {
          return;
        }
        doOnfailed(errorCode, onNFCVerifyListener);
      }
    });

    mEid.enableHttpReadTravel(false);
    //需要的时候，可以获取log
    mEid.getEidLog(new EidLogCallBack() {
      // SDK log lines and exceptions are only written to the debug log; neither one stops the
      // read.
      @Override
      public void onLog(String s) {
        if (PatchProxy.applyVoidOneRefs(s, this, getClass(), "1")) {
          return;
        }
        FaceRecognitionLog.debugLog("EidLogCallBack s = " + s);
      }

      @Override
      public void onException(Exception e) {
        if (PatchProxy.applyVoidOneRefs(e, this, getClass(), "2")) {
          return;
        }
        FaceRecognitionLog.debugLog("EidLogCallBack exception = " + e);
      }
    });
  }

  @RequiresApi(api = Build.VERSION_CODES.KITKAT)
  private void doOnSuccess(@NonNull Activity activity, @NonNull final OnNFCVerifyListener onNFCVerifyListener, JsStartNFCInfoParams jsStartNFCInfoParams) {
    if (PatchProxy.applyVoidThreeRefs(activity, onNFCVerifyListener, jsStartNFCInfoParams, this, NFCVerifyChecker.class, "5")) {
      return;
    }
    // getDefaultAdapter returns null on a device without NFC hardware. The call then reports
    // progress 2 and never enables reader mode.
    NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
    if (nfcAdapter == null) {
      JsEndNFCInfoParams jsEndNFCInfoParams = new JsEndNFCInfoParams();
      jsEndNFCInfoParams.progress = 2;
      jsEndNFCInfoParams.errorMessage = "nfcAdapter == null";
      onNFCVerifyListener.onVerify(jsEndNFCInfoParams);
      FaceRecognitionLog.debugLog("NFCVerifyChecker onSuccess return : " + GsonHelper.toJson(jsEndNFCInfoParams));
      return;
    }
    FaceRecognitionLog.debugLog("NFCVerifyChecker jsStartNFCInfoParams : " + GsonHelper.toJson(jsStartNFCInfoParams));
    // 要使用的 flag
    int readerModeFlags = NfcAdapter.FLAG_READER_NFC_A |
        NfcAdapter.FLAG_READER_NFC_B |
        NfcAdapter.FLAG_READER_NFC_F |
        NfcAdapter.FLAG_READER_NFC_V |
        NfcAdapter.FLAG_READER_NFC_BARCODE;
    // 可选的参数
    Bundle options = new Bundle();
    // Reader mode checks every 300 ms that the tag is still present.
    int presenceCheckDelay = 300;
    // 标签存在检测的间隔（毫秒）
    options.putInt(NfcAdapter.EXTRA_READER_PRESENCE_CHECK_DELAY, presenceCheckDelay);
    // The tag callback runs on a binder thread, so the read is moved to the UI thread. Reader mode
    // is disabled once a read ends, and a type other than 0 or 1 starts no read.
    Runnable disableReaderMode = () -> activity.runOnUiThread(() -> {
      // Once the activity is destroyed, reader mode is not turned off through it.
      if (!activity.isDestroyed()) {
        nfcAdapter.disableReaderMode(activity);
      }
    });
    // Every tag the callback receives starts a new read with a new result listener, so a second
    // tag found before the first read ends starts a second read.
    nfcAdapter.enableReaderMode(activity, (Tag tag) -> {
      activity.runOnUiThread(() -> {
        if (jsStartNFCInfoParams.type == 0) {
          //二代证读取
          mEid.readIDCard(tag, new OnNFCGetResultListener(mEid, onNFCVerifyListener, "IDCard", disableReaderMode));
        } else if (jsStartNFCInfoParams.type == 1) {
          //驾照/护照/港澳通行证
          mEid.readTravel(tag, jsStartNFCInfoParams.travelNumber, jsStartNFCInfoParams.birthDay, jsStartNFCInfoParams.validateDay, true, new OnNFCGetResultListener(mEid, onNFCVerifyListener, "Passport", disableReaderMode));
        }
      });
    }, readerModeFlags, options);
  }

  /**
   * Handles an SDK start-up failure. The report carries only the error code with progress 2, and
   * the static listener is not called.
   */
  private void doOnfailed(int error, @NonNull final OnNFCVerifyListener onNFCVerifyListener) {
    if (PatchProxy.applyVoidIntObject(NFCVerifyChecker.class, "4", this, error, onNFCVerifyListener)) {
      return;
    }
    JsEndNFCInfoParams jsEndNFCInfoParams = new JsEndNFCInfoParams();
    jsEndNFCInfoParams.progress = 2;
    jsEndNFCInfoParams.errorCode = error;
    onNFCVerifyListener.onVerify(jsEndNFCInfoParams);
    FaceRecognitionLog.debugLog("NFCVerifyChecker onFailed : " + GsonHelper.toJson(jsEndNFCInfoParams));
  }

  /**
   * The listener is stored in a static field and applies to every later read until it is replaced.
   * It must be set before a read ends to receive that read's result.
   */
  public void setOnNFCStartListener(OnNFCResultListener onNFCStartListener) {
    if (PatchProxy.applyVoidOneRefs(onNFCStartListener, this, NFCVerifyChecker.class, "2")) {
      return;
    }
    sOnNFCGetResultListener = onNFCStartListener;
    FaceRecognitionLog.debugLog("setOnNFCStartListener ");
  }
}
