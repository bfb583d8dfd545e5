/*
 * Runs one face scan screen. It builds the camera preview and the flash-colour overlay inside
 * containers that the fragment supplies, starts the detection presenter and a countdown, and turns
 * presenter messages that arrive on uiHandler into tips, voice prompts, dialogs and state changes.
 * When the scan completes, a ThreadPool worker queues the captured images and videos on the
 * OssUploader and builds a VerifyTask whose parameter map carries the request payload. It then
 * either uploads only and hands off to the next flow, or starts verification. End codes return
 * through uiHandler as 903 messages to finishVerify, which may show a dialog before closing the
 * activity. ossUploader is only created in reattach, so reattach must run before a scan completes.
 */
package app.faceverify.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.zoloz.toyger.SgomInfoManager;
import com.veldavan.face.WorkState;
import com.veldavan.face.api.IDTFragment;
import com.veldavan.face.api.IDTUICallBack;
import com.veldavan.face.config.AndroidClientConfig;
import com.veldavan.face.config.OSSConfig;
import com.veldavan.face.config.ProtocolContent;
import com.veldavan.face.log.RecordLevel;
import com.veldavan.face.log.RecordService;
import com.veldavan.face.network.model.BisBehavCommon;
import com.veldavan.face.network.model.BisBehavLog;
import com.veldavan.face.network.model.BisBehavTask;
import com.veldavan.face.network.model.BisBehavToken;
import com.veldavan.face.network.model.BisClientInfo;
import com.veldavan.face.network.model.Blob;
import com.veldavan.face.network.model.BlobElem;
import com.veldavan.face.network.model.FaceInfo;
import com.veldavan.face.network.model.Meta;
import com.veldavan.face.network.model.OCRInfo;
import com.veldavan.face.network.model.RuntimeInfo;
import com.veldavan.face.network.model.Score;
import com.veldavan.face.network.model.ValidateContent;
import com.veldavan.face.network.model.ValidateData;
import com.veldavan.face.verify.DTFaceFacade;
import com.veldavan.face.verify.R;
import com.veldavan.pelsafen.base.HandlerThreadPool;
import com.veldavan.pelsafen.base.algorithm.TGFaceAttr;

import app.util.CountdownTimer;
import app.util.EncodeUtils;
import app.util.MultiLangManager;
import camera.CameraController;
import camera.CameraPreviewView;
import camera.PreviewSettings;
import oss.OssUploader;
import oss.VerifyTask;
import validate.ValidateParams;
import callback.BaseValidateCallback;
import upload.UploadCallback;
import token.TokenManager;
import report.ReportTracker;
import thread.ThreadPool;
import face.verify.FaceVerifyManager;
import face.verify.ErrorCodes;
import face.verify.PelsafenPresenter;
import face.verify.FrameBuffer;

import faceverify.ModelDownloadTask;
import faceverify.VerifyResultBody;
import faceverify.FaceDetectResult;
import faceverify.ModelManager;
import faceverify.StringBuilderUtil;
import faceverify.VerifyCallback;
import faceverify.VerifyDataHelper;
import faceverify.VerifyData;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FaceScanController implements FaceScanLifecycle {
    /**
     * sendEndMessage appends this separator between a code and an extra message, and finishVerify
     * splits on it. For example, "1025~_~timeout" becomes code "1025" and extra "timeout".
     */
    public static final String SEPARATOR = "~_~";
    public static final int PHOTINUS_CODE = 100;

    /**
     * These are the lifecycle values held in state. onPause sets paused, onStop sets stopped, and
     * retryScan and reattach return it to idle.
     */
    public static int STATE_IDLE = 0;
    public static int STATE_PAUSED = 1;
    public static int STATE_STOPPED = 2;

    public Activity activity;
    public IDTFragment fragment;
    public FrameLayout cameraContainer;
    public CameraPreviewView cameraView;
    public ImageView previewImage;
    public View photinusView;
    public FrameLayout photinusContainer;

    /**
     * startScan resets startTime after a successful presenter init, and completeFaceScan reports
     * now minus startTime as scanCost. initTime is not reset in this class; onDestroy uses it for
     * the total timeCost.
     */
    public long startTime = System.currentTimeMillis();
    public long initTime = System.currentTimeMillis();
    /**
     * showFaceTip sets this voice key just before posting faceTipTask, and the task reads it when
     * it runs. Only the latest key set before the 16 ms delay gets played.
     */
    public String tipKey;
    public int state = STATE_IDLE;
    /**
     * canRetry compares this against the configured maximum, retryScan increments it, and
     * startScan resets it to 0 after a successful init.
     */
    public int retryCount = 0;
    public IDTFragment.ICloseCallBack closeCallBack;

    /**
     * Holds the upload paths of the extra face images queued in uploadImages. buildValidateParams
     * passes the list to setFaceImagePaths, and buildVerifyTask turns it into the blob's
     * optionalContent.
     */
    public List<String> uploadUrls = new CopyOnWriteArrayList<>();
    public OssUploader ossUploader;
    public CountdownTimer countdownTimer;
    /**
     * Holds the last action type computed by scheduleFaceState. It starts at -1 so that the first
     * state code always counts as a change and sends a 914 message.
     */
    public int lastFaceState = -1;
    /**
     * Becomes true once getPhotinusTipText sees photinus state 1, 2, 3 or 6. After that, state 0
     * no longer shows the common photinus tip.
     */
    public boolean photinusTipShown = false;
    /**
     * onElderAudioSwitch sets this flag. It gates voice prompts in handleFaceTip and makes
     * showMessageBox stop playback.
     */
    public boolean photinusActive = false;
    /**
     * The last state code that actually got a voice prompt. handleFaceTip skips a code equal to
     * it, so a repeated state is not voiced again.
     */
    public int lastTipCode = -1;
    /**
     * Volatile because the ThreadPool worker reads it after upload methods on the same worker set
     * it. When true, an end code was already sent and continueOrFinish must not also run.
     */
    private volatile boolean uploadEnded = false;

    // Plays the voice prompt for tipKey, loading it from assets, the cache or a download.
    public final Runnable faceTipTask = new Runnable() {
        @Override
        public void run() {
            // Publishes the requested key on ModelManager before any loading or download starts.
            ModelManager.currentVoice = tipKey;
            if (ModelManager.player == null) {
                ModelManager.init();
            }
            // When the key has no sound id yet, this branch only loads or queues a download and
            // never calls play itself. Playback happens on a later run, once soundIds holds the
            // key and loadedSoundIds holds its id.
            if (!ModelManager.soundIds.containsKey(tipKey)) {
                try {
                    String voiceDir = SpStore.voiceAssetDir;
                    String appVideoDir = SpStore.voiceCacheDir;
                    String videoSuffix = SpStore.voiceFileSuffix;
                    Context context = FaceVerifyManager.getInstance().getContext();
                    // A non-empty asset directory takes priority, and the sound is loaded from
                    // assets with false as the third argument. Otherwise the cache directory is
                    // tried, and after that a download.
                    String[] list = context.getAssets().list(voiceDir);
                    if (list != null && list.length > 0) {
                        ModelManager.load(voiceDir, tipKey, false);
                    } else {
                        File dir = new File(context.getCacheDir(), appVideoDir);
                        File videoFile = new File(dir.getAbsolutePath() + File.separator + tipKey + videoSuffix);
                        // A cached file is used only when it exists on disk and ModelManager also
                        // reports the voice as ready. Otherwise the code falls through to the
                        // download path.
                        if (videoFile.exists() && ModelManager.isVoiceReady(tipKey)) {
                            ModelManager.load(dir.getAbsolutePath(), tipKey, true);
                        } else {
                            // The client config's suitable map gives a download source for each
                            // key. With no config, no map, or no non-empty entry for tipKey,
                            // nothing is downloaded and no prompt plays.
                            HashMap<String, String> suitableVoiceList = new HashMap();
                            AndroidClientConfig androidClientConfig = FaceVerifyManager.getInstance().getAndroidClientConfig();
                            if (androidClientConfig != null && androidClientConfig.suitable != null) {
                                suitableVoiceList = androidClientConfig.suitable;
                            }
                            String str = suitableVoiceList.get(tipKey);
                            if (suitableVoiceList.size() > 0 && !TextUtils.isEmpty(str)) {
                                ThreadPool.executeDownload(new ModelDownloadTask(tipKey, str));
                            }
                        }
                    }
                } catch (Throwable th) {
                    // Failures, for example an IOException from listing assets, are only recorded,
                    // so a missing prompt does not interrupt the scan.
                    RecordService.getInstance().recordException(th);
                }
            } else if (ModelManager.loadedSoundIds.contains(ModelManager.soundIds.get(tipKey))) {
                // Plays only when the sound id for this key is already in loadedSoundIds;
                // otherwise this run does nothing.
                ModelManager.play(ModelManager.soundIds.get(tipKey).intValue());
            }
        }
    };

    /**
     * Idempotent: it returns true at once if the views exist. It returns false when the fragment
     * has no camera container. The preview image is added after the camera view, so the
     * FrameLayout draws it on top; -1 is MATCH_PARENT for both sizes.
     */
    public boolean ensureCameraView() {
        if (cameraView != null) {
            return true;
        }
        cameraContainer = fragment.getCameraContainer();
        if (cameraContainer == null) {
            return false;
        }
        cameraContainer.setVisibility(View.VISIBLE);
        cameraView = new CameraPreviewView(activity, null);
        previewImage = new ImageView(activity, null);
        // The image starts hidden. updatePreviewImage(true) shows a blurred frame over the camera
        // while verification runs.
        previewImage.setVisibility(View.GONE);
        previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
        cameraContainer.addView(cameraView, new FrameLayout.LayoutParams(-1, -1));
        cameraContainer.addView(previewImage, new FrameLayout.LayoutParams(-1, -1));
        return true;
    }

    /**
     * Same pattern for the flash-colour view: it reuses an existing view, or returns false when
     * the fragment gives no container. setPhotinusColor and the 917 handler recolour this view.
     */
    public boolean ensurePhotinusView() {
        if (photinusView != null) {
            return true;
        }
        photinusContainer = fragment.getPhotinusContainer();
        if (photinusContainer == null) {
            return false;
        }
        photinusContainer.setVisibility(View.VISIBLE);
        photinusView = new View(activity, null);
        photinusContainer.addView(photinusView, new FrameLayout.LayoutParams(-1, -1));
        return true;
    }

    /**
     * The order matters. The view is created and the preview started before the presenter is
     * initialised, because init takes the view's camera interface. If the presenter instance is
     * null, nothing starts and no end code is sent.
     */
    public void startScan() {
        RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "faceScan", "status", "start preview");
        SgomInfoManager.updateSgomInfo(-11706411, null);
        PelsafenPresenter pelsafen = PelsafenPresenter.getInstance();
        if (pelsafen != null) {
            ensureCameraView();
            startCameraPreview();
            // A missing camera container leaves cameraView null, which lands in the failure branch
            // and sends 1001 through uiHandler to finishVerify.
            if (cameraView != null && pelsafen.init(activity, uiHandler, cameraView.getCameraInterface())) {
                RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "faceScan", "status", "faceScan init Success");
                // A successful init resets the retry count and the scan clock, and only then
                // starts the countdown.
                retryCount = 0;
                startTime = System.currentTimeMillis();
                startCountdown();
            } else {
                RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "faceScan", "status", "init pelsafen presenter fail");
                sendEndCode(ErrorCodes.ERROR_CODE_1001);
            }
        }
    }

    /**
     * Hides any blurred snapshot first, so a retried scan shows the live feed again. previewSize
     * is set before initCamera, and the presenter is registered as the camera callback. The
     * fragment is notified even when no camera was set up.
     */
    public void startCameraPreview() {
        updatePreviewImage(false);
        PelsafenPresenter pelsafen = PelsafenPresenter.getInstance();
        if (!(pelsafen == null || cameraView == null)) {
            cameraView.setVisibility(View.VISIBLE);
            PreviewSettings.previewSize = 600;
            cameraView.initCamera(activity, true, true, null);
            cameraView.setCameraCallback(pelsafen);
        }
        fragment.onCameraPreviewBegin();
    }

    /**
     * Stops the preview only when a camera interface exists, but always tells the fragment that
     * the preview ended.
     */
    public void stopCamera() {
        CameraController cameraInterface = null;
        if (cameraView != null) {
            cameraInterface = cameraView.getCameraInterface();
        }
        if (cameraInterface != null) {
            cameraInterface.stopPreview();
        }
        fragment.onCameraPreviewEnd();
    }

    /**
     * The 901 handler calls this with arg1 and arg2 as the sizes. Colour 0 makes the view's
     * background transparent.
     */
    public void applyCameraSize(double w, double h) {
        if (cameraView != null) {
            fragment.onCameraSizeChanged(w, h);
            cameraView.setBackgroundColor(0);
        }
    }

    public void startPhotinus() {
        // ensurePhotinusView may return false when there is no container. The fragment is still
        // told that photinus began, and setPhotinusColor then only reaches the fragment.
        ensurePhotinusView();
        fragment.onPhotinusBegin();
    }

    public void setPhotinusColor(int color) {
        if (photinusView != null) {
            photinusView.setBackgroundColor(color);
        }
        fragment.onPhotinusColorUpdate(color);
    }

    /**
     * Uses 20 seconds unless the client config's coll.time is positive. For example, time 0 keeps
     * 20 and time 30 gives 30. Each call creates a new timer, and retryScan reaches this method
     * again through message 910.
     */
    public void startCountdown() {
        int time = 20;
        AndroidClientConfig android = FaceVerifyManager.getInstance().getAndroidClientConfig();
        if (!(android == null || android.getColl() == null)) {
            int configuredTime = android.getColl().time;
            if (configuredTime > 0) {
                time = configuredTime;
            }
        }
        // duration is captured for onTimeChanged, so the fragment can show remaining seconds
        // against the total length.
        final int duration = time;
        countdownTimer = CountdownTimer.create(time, new CountdownTimer.CountdownListener() {
            @Override
            public void onTick(final int remainingSeconds) {
                // Timer callbacks may arrive off the main thread. They re-post themselves to
                // uiHandler, whose Handler(Callback) constructor binds it to the looper of the
                // thread that created this controller, and then run the same method again there.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onTick(remainingSeconds);
                        }
                    });
                    return;
                }
                fragment.onTimeChanged(remainingSeconds, duration);
            }

            @Override
            public void onFinish() {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onFinish();
                        }
                    });
                } else if (canRetry()) {
                    String defTitle = MultiLangManager.getFaceText("dialogTimeOutTitle", R.string.dtf_message_box_title_retry_face_scan);
                    // When state is not idle (paused or stopped), the title says the operation was
                    // interrupted instead of timed out; the message and button stay the timeout
                    // ones.
                    if (state != STATE_IDLE) {
                        defTitle = MultiLangManager.getFaceText("dialogInterruptTitle", R.string.dtf_message_box_title_operation_fail);
                    }
                    // Cancel ends the flow with 1005. OK calls retryScan, which restarts the
                    // countdown through message 910.
                    showMessageBox(defTitle, MultiLangManager.getFaceText("dialogTimeOutMsg", R.string.dtf_message_box_message_retry_face_scan), MultiLangManager.getFaceText("dialogTimeOutConfirm", R.string.dtf_message_box_btn_retry_ok), null, ErrorCodes.ERROR_CODE_1005, new IDTUICallBack.MessageBoxCallBack() {
                        @Override
                        public void onCancel() {
                            RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "faceScan", "status", "time out, user back");
                            sendEndCode(ErrorCodes.ERROR_CODE_1005);
                        }

                        @Override
                        public void onOK() {
                            retryScan();
                        }
                    });
                }
            }
        });
    }

    /**
     * Has a side effect: when retries run out, it shows the final dialog itself before returning
     * false. A completed face scan returns false with no dialog.
     */
    public boolean canRetry() {
        WorkState activeState = PelsafenPresenter.getInstance().getWorkState();
        if (WorkState.FACE_COMPLETED == activeState) {
            return false;
        }
        int maxRetry = 4;
        AndroidClientConfig androidClientConfig = FaceVerifyManager.getInstance().getAndroidClientConfig();
        if (!(androidClientConfig == null || androidClientConfig.getColl() == null)) {
            // Unlike the countdown time, any configured retry value replaces the default of 4,
            // including 0. For example, with retry 2, counts 0 and 1 return true and count 2 shows
            // the dialog.
            maxRetry = androidClientConfig.getColl().retry;
        }
        if (retryCount < maxRetry) {
            return true;
        }
        // This dialog has no cancel text. Its OK ends the flow with 1006, and its cancel callback
        // does nothing.
        showMessageBox(MultiLangManager.getFaceText("dialogTooManyRetriesTitle", R.string.dtf_message_box_title_retry_face_scan_time_out), MultiLangManager.getFaceText("dialogTooManyRetriesMsg", R.string.dtf_message_box_message_retry_face_scan_time_out), MultiLangManager.getFaceText("dialogTooManyRetriesConfirm", R.string.dtf_message_box_message_btn_retry_ok_time_out), null, ErrorCodes.ERROR_CODE_1006, new IDTUICallBack.MessageBoxCallBack() {
            @Override
            public void onOK() {
                RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "faceScan", "status", "time out, not success");
                sendEndCode(ErrorCodes.ERROR_CODE_1006);
            }

            @Override
            public void onCancel() {
            }
        });
        return false;
    }

    /**
     * When the scan was paused, the preview that onPause stopped is restarted before state returns
     * to idle. Camera errors are recorded, and the retry goes ahead anyway.
     */
    public final void retryScan() {
        CameraController cameraInterface;
        if (state == STATE_PAUSED && cameraView != null) {
            cameraInterface = cameraView.getCameraInterface();
            if (cameraInterface != null && cameraInterface.getCamera() != null) {
                try {
                    cameraInterface.getCamera().startPreview();
                } catch (Throwable e) {
                    RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, "cameraException", "errMsg", Log.getStackTraceString(e));
                }
            }
        }
        state = STATE_IDLE;
        SgomInfoManager.updateToken();
        RecordService recordService = RecordService.getInstance();
        RecordLevel recordLevel = RecordLevel.LOG_INFO;
        // The log line is built before FrameBuffer is reset, so it still holds the face attributes
        // of the attempt being retried. The count logged is the value before the increment.
        StringBuilder retryEvent = StringBuilderUtil.newBuilder("time out, user retry:");
        retryEvent.append(retryCount);
        retryEvent.append(FrameBuffer.getInstance().faceAttrsToString());
        recordService.recordEvent(recordLevel, "faceScan", "status", retryEvent.toString());
        retryCount++;
        FrameBuffer.getInstance().reset();
        // The presenter and fragment receive the incremented count. Message 910 then starts a
        // fresh countdown on uiHandler.
        PelsafenPresenter.getInstance().setRetryCount(retryCount);
        fragment.onRetry(retryCount);
        uiHandler.sendEmptyMessage(910);
    }

    public void sendEndCode(String code) {
        sendEndMessage(code, null);
    }

    /**
     * Packs the code, plus the SEPARATOR and the extra text when one is given, into a 903 message.
     * finishVerify then handles it on uiHandler's thread.
     */
    public void sendEndMessage(String code, String sgrm) {
        Message message = Message.obtain();
        message.what = 903;
        if (sgrm != null) {
            code = code + SEPARATOR + sgrm;
        }
        message.obj = code;
        uiHandler.sendMessage(message);
    }

    /**
     * Reached through message 902. The camera and timer stop on the calling thread, the preview
     * view is removed through a uiHandler post, and file reading and upload queueing run on a
     * ThreadPool worker.
     */
    public final void completeFaceScan() {
        long endTime = System.currentTimeMillis();
        RecordService instance = RecordService.getInstance();
        RecordLevel level = RecordLevel.LOG_INFO;
        instance.recordEvent(level, "faceScan", "status", "face completed", "scanCost", String.valueOf(endTime - startTime));
        stopCamera();
        if (countdownTimer != null) {
            countdownTimer.stop();
        }
        RecordService.getInstance().recordEvent(level, "uploadFaceImage", "status", "start upload face image");
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any failure to remove the camera view is only recorded and does not block
                    // the upload.
                    cameraContainer.removeView(cameraView);
                } catch (Throwable e) {
                    RecordService.getInstance().recordException(e);
                }
            }
        });
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Cleared at the start of each run, so a flag left by an earlier attempt cannot
                // suppress this one.
                uploadEnded = false;
                // With OSS enabled, images go through the OSS config. Otherwise the default config
                // is used if the manager is inited. If neither holds, nothing is queued, but
                // continueOrFinish still runs.
                if (FaceVerifyManager.getInstance().isOssEnabled()) {
                    uploadFaceImages(FaceVerifyManager.getInstance().getOssConfig());
                } else if (FaceVerifyManager.getInstance().isInited()) {
                    uploadWithDefaultConfig();
                }
                // Runs after the upload step unless that step has already sent an end code.
                if (!uploadEnded) {
                    continueOrFinish();
                }
            }
        });
    }

    /**
     * A null default OSS config ends the flow with 1025. uploadEnded is set before the end code is
     * sent, so the worker skips continueOrFinish.
     */
    public final void uploadWithDefaultConfig() {
        OSSConfig ossConfig = FaceVerifyManager.getInstance().getDtOssConfig();
        if (ossConfig == null) {
            RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, "uploadFaceImage", "status", "false", "errMsg", "chameleon ossConfig is invalid");
            uploadEnded = true;
            sendEndCode(ErrorCodes.ERROR_CODE_1025);
            return;
        }
        // The null byte array is never read. This method runs only when OSS is disabled, so
        // uploadImages skips its OSS block and only queues the frames.
        uploadImages(null, ossConfig);
    }

    public void continueOrFinish() {
        // Without protocol content, hasNext is false and the task is started normally.
        boolean hasNext = FaceVerifyManager.getInstance().getProtocolContent() != null ? FaceVerifyManager.getInstance().getProtocolContent().hasNextProtocol() : false;
        VerifyTask verifyTask = buildVerifyTask(hasNext);
        // With another protocol to follow, the task is built without an upload callback and only
        // uploads. On the UI thread, verification ends, the next flow is dispatched with PENDING
        // statuses, and the activity finishes.
        if (hasNext) {
            VerifyTask.uploadOnly(verifyTask);
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    fragment.onVerifyEnd();
                    FaceVerifyManager.getInstance().dispatchNextFlow(activity, "PENDING", "PENDING", DTFaceFacade.S_EXTRAS);
                    activity.finish();
                }
            });
            return;
        }
        verifyTask.start();
    }

    /**
     * onUploadComplete records the task result and the uploaded list into the presenter's verify
     * data before deferring to the base class. onError sends code and message together, so
     * finishVerify receives both.
     */
    public UploadCallback createUploadCallback() {
        return new BaseValidateCallback() {
            @Override
            public boolean onUploadComplete(VerifyTask verifyTask, List<String> uploadList) {
                VerifyData verifyData = PelsafenPresenter.getInstance().getVerifyData();
                if (!(verifyData == null || verifyTask == null)) {
                    verifyData.recordUpload(verifyTask.getResult(), uploadList);
                }
                return super.onUploadComplete(verifyTask, uploadList);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                sendEndMessage(errorCode, errorMessage);
            }
        };
    }

    /**
     * Builds the parameter map with validateParams, ossErrorRetry false, a VerifyCallback, and
     * zimValidateCallback when this is not a next-flow handoff. The request data then takes one of
     * two formats: a blob and meta payload when OSS is enabled, or a zimId and zimData post
     * otherwise.
     */
    public VerifyTask buildVerifyTask(boolean nextFlow) {
        ValidateParams vParams = buildValidateParams();
        UploadCallback callback = nextFlow ? null : createUploadCallback();
        Map<String, Object> hashMap = new HashMap();
        // A non-empty result from updateSgomInfo is added to the meta info JSON as zconfigId. If
        // parsing fails, the meta info is left unchanged.
        String sgmd = SgomInfoManager.updateSgomInfo(-1910231429, null);
        if (!TextUtils.isEmpty(sgmd)) {
            try {
                JSONObject jSONObject = JSON.parseObject(vParams.getMetaInfo());
                jSONObject.put("zconfigId", sgmd);
                vParams.setMetaInfo(jSONObject.toJSONString());
            } catch (Exception e) {
            }
        }
        hashMap.put("validateParams", vParams);
        hashMap.put("ossErrorRetry", Boolean.FALSE);
        if (callback != null) {
            hashMap.put("zimValidateCallback", callback);
        }
        hashMap.put("callback", new VerifyCallback(vParams, hashMap));
        if (FaceVerifyManager.getInstance().isOssEnabled()) {
            // This is the same object as vParams; reading it back from the map does not create a
            // copy.
            ValidateParams validateParams = (ValidateParams) hashMap.get("validateParams");
            String faceBlob = validateParams.getBlobContent();
            String prePhotinusFile = validateParams.getColorInfoPath();
            String faciPhotinusFile = validateParams.getColorVideoPath();
            List<String> audioFileIdList = validateParams.getVoiceAudioFileIds();
            List<String> videoFileIdList = validateParams.getScreenVideoFileIds();
            // Confidence is always stringified. The rect is set only when the presenter supplied a
            // face region.
            FaceInfo faceInfo = new FaceInfo();
            faceInfo.confidence = String.valueOf(validateParams.getConfidence());
            if (validateParams.getFaceRegion() != null) {
                faceInfo.rect = validateParams.getFaceRegion();
            }
            faceInfo.feaVersion = "1.0";
            // A single face element carries the best image content plus the extra face image paths
            // as optionalContent. An empty uploadUrls list gives an empty array.
            BlobElem blobElement = new BlobElem();
            blobElement.subType = "Pano";
            blobElement.idx = 0;
            blobElement.version = "1.0";
            blobElement.type = "face";
            blobElement.faceInfos = new FaceInfo[]{faceInfo};
            blobElement.content = faceBlob;
            blobElement.optionalContent = validateParams.getFaceImagePaths().toArray(new String[0]);
            Blob blob = new Blob();
            blob.blobVersion = "";
            blob.blobElem = new BlobElem[]{blobElement};
            Meta meta = new Meta();
            meta.serialize = 1;
            meta.type = "zface";
            Score score = new Score();
            score.quality = validateParams.getQuality();
            meta.score = score;
            // collectInfo holds only the entries that exist. The photinus paths are added only
            // when non-empty, which buildValidateParams guarantees whenever photinus is disabled,
            // and the audio and video lists only when non-null.
            meta.collectInfo = new HashMap();
            if (!TextUtils.isEmpty(prePhotinusFile)) {
                meta.collectInfo.put("photinusMetadataFileId", prePhotinusFile);
            }
            if (!TextUtils.isEmpty(faciPhotinusFile)) {
                meta.collectInfo.put("photinusVideoFileId", faciPhotinusFile);
            }
            if (audioFileIdList != null) {
                meta.collectInfo.put("voiceAudioFileIds", audioFileIdList);
            }
            if (videoFileIdList != null) {
                meta.collectInfo.put("screenVideoFileIds", videoFileIdList);
            }
            // When the manager is inited, VerifyDataHelper adds further collected fields from the
            // params to the same map.
            if (FaceVerifyManager.getInstance().isInited()) {
                VerifyDataHelper.fillCollectInfo(meta.collectInfo, validateParams);
            }
            // Any exception here just leaves runtimeInfo out of collectInfo.
            try {
                String tunnelInfoStr = validateParams.getRuntimeHash();
                RuntimeInfo runtimeInfo = new RuntimeInfo();
                runtimeInfo.hash = tunnelInfoStr;
                runtimeInfo.algVerison = "";
                meta.collectInfo.put("runtimeInfo", runtimeInfo);
            } catch (Exception e2) {
            }
            ValidateData validateData = new ValidateData();
            validateData.blob = blob;
            validateData.meta = meta;
            ValidateContent validateContent = new ValidateContent();
            validateContent.content = JSON.toJSONString(validateData);
            BisBehavLog metaBehavLog = new BisBehavLog();
            BisClientInfo metaClientInfo = new BisClientInfo();
            // The client info holds a fixed client version string, the device model, and the
            // Android release.
            metaClientInfo.setClientVer("2.3.11.1");
            metaClientInfo.setModel(Build.MODEL);
            metaClientInfo.setOs("android");
            metaClientInfo.setOsVer(Build.VERSION.RELEASE);
            ProtocolContent protocolContent = validateParams.getProtocolContent();
            BisBehavToken bisBehavToken = new BisBehavToken();
            if (protocolContent != null) {
                // The token source is the client config's token when it is non-empty, and the
                // protocol's token otherwise. The same rule sets bisToken below. Without protocol
                // content, the token stays unset and bisToken stays "".
                if (protocolContent.androidClientConfig == null || TextUtils.isEmpty(protocolContent.androidClientConfig.token)) {
                    bisBehavToken.setToken(protocolContent.token);
                } else {
                    bisBehavToken.setToken(protocolContent.androidClientConfig.token);
                }
                bisBehavToken.setSampleMode(protocolContent.sampleMode);
                bisBehavToken.setType(protocolContent.type);
            }
            BisBehavCommon bisBehavCommon = new BisBehavCommon();
            bisBehavCommon.setInvtp("normal");
            // String.valueOf("") is just "", so tm is an empty string; retry is the fixed "0"
            // rather than retryCount.
            bisBehavCommon.setTm(String.valueOf(""));
            bisBehavCommon.setRetry("0");
            List<BisBehavTask> list = new ArrayList();
            metaBehavLog.setBehavCommon(bisBehavCommon);
            metaBehavLog.setBehavTask(list);
            metaBehavLog.setBehavToken(bisBehavToken);
            metaBehavLog.setClientInfo(metaClientInfo);
            // behavLog is Base64 of the log's JSON. contentSig is filled only when face is
            // enabled, and "" otherwise.
            validateContent.behavLog = EncodeUtils.base64EncodeString(JSON.toJSONString(metaBehavLog));
            validateContent.contentSig = FaceVerifyManager.getInstance().isFaceEnabled() ? EncodeUtils.base64EncodeBytes(validateParams.getContentSign()) : "";
            validateContent.behavLogSig = "";
            validateContent.bisToken = "";
            if (protocolContent != null) {
                if (protocolContent.androidClientConfig == null || TextUtils.isEmpty(protocolContent.androidClientConfig.token)) {
                    validateContent.bisToken = protocolContent.token;
                } else {
                    validateContent.bisToken = protocolContent.androidClientConfig.token;
                }
            }
            // The serialized ValidateContent becomes the request data the uploader and task later
            // read through vParams.
            validateParams.setRequestData(JSON.toJSONString(validateContent));
        } else {
            ((ValidateParams) hashMap.get("validateParams")).buildContent();
            ValidateContent validateContent2 = new ValidateContent();
            ValidateParams validateParams2 = (ValidateParams) hashMap.get("validateParams");
            validateContent2.content = new String(validateParams2.getContent());
            if (FaceVerifyManager.getInstance().isInited()) {
                // When inited, the content JSON is parsed, its collectInfo filled, and
                // re-serialized. A null parse result leaves the content as built.
                VerifyResultBody verifyResultBody = (VerifyResultBody) com.alibaba.fastjson.JSON.parseObject(validateContent2.content, VerifyResultBody.class);
                if (verifyResultBody != null) {
                    VerifyDataHelper.fillCollectInfo(verifyResultBody.meta.collectInfo, validateParams2);
                    validateContent2.content = com.alibaba.fastjson.JSON.toJSONString(verifyResultBody);
                }
            }
            // Unlike the OSS branch, the signature is always set here.
            validateContent2.contentSig = EncodeUtils.base64EncodeBytes(validateParams2.getContentSign());
            BisBehavLog bisBehavLog = new BisBehavLog();
            BisClientInfo metaClientInfo2 = new BisClientInfo();
            metaClientInfo2.setClientVer("2.3.11.1");
            metaClientInfo2.setModel(Build.MODEL);
            metaClientInfo2.setOs("android");
            metaClientInfo2.setOsVer(Build.VERSION.RELEASE);
            ProtocolContent protocolContent2 = validateParams2.getProtocolContent();
            BisBehavToken bisBehavToken2 = new BisBehavToken();
            if (protocolContent2 != null) {
                if (protocolContent2.androidClientConfig == null || TextUtils.isEmpty(protocolContent2.androidClientConfig.token)) {
                    bisBehavToken2.setToken(protocolContent2.token);
                } else {
                    bisBehavToken2.setToken(protocolContent2.androidClientConfig.token);
                }
                bisBehavToken2.setSampleMode(protocolContent2.sampleMode);
                bisBehavToken2.setType(protocolContent2.type);
                String tid = SgomInfoManager.getTokenResult(validateParams2.getContext());
                // An empty token result is stored as "" rather than null.
                bisBehavToken2.setApdidToken(TextUtils.isEmpty(tid) ? "" : tid);
            }
            BisBehavCommon bisBehavCommon2 = new BisBehavCommon();
            bisBehavCommon2.setInvtp("normal");
            bisBehavCommon2.setTm(String.valueOf(""));
            bisBehavCommon2.setRetry("0");
            List<BisBehavTask> list2 = new ArrayList();
            bisBehavLog.setBehavCommon(bisBehavCommon2);
            bisBehavLog.setBehavTask(list2);
            bisBehavLog.setBehavToken(bisBehavToken2);
            bisBehavLog.setClientInfo(metaClientInfo2);
            // The lowercase hex MD5 of the log's JSON is added to
            // HandlerThreadPool.result_image_frame_hash. If MD5 is unavailable, digest stays null
            // and an empty string is added. Any exception skips the rest of the block and leaves
            // behavLog unset.
            try {
                MessageDigest digest;
                StringBuilder hash = new StringBuilder();
                try {
                    digest = MessageDigest.getInstance("MD5");
                    digest.update(JSON.toJSONString(bisBehavLog).getBytes());
                } catch (NoSuchAlgorithmException me) {
                    digest = null;
                }
                if (digest != null) {
                    byte[] b = digest.digest();
                    // Each byte is widened to int and cast back, and %02X on a Byte prints its
                    // unsigned value. For example, byte -1 gives "FF", which becomes "ff" after
                    // toLowerCase.
                    for (int b2 : b) {
                        hash.append(String.format("%02X", Byte.valueOf((byte) b2)));
                    }
                }
                String faceHash = hash.toString().toLowerCase();
                HandlerThreadPool.result_image_frame_hash.add(faceHash);
                validateContent2.behavLog = EncodeUtils.base64EncodeBytes(JSON.toJSONString(bisBehavLog).getBytes());
                validateContent2.behavLogSig = "";
            } catch (Exception e3) {
                RecordService.getInstance().recordException(e3);
            }
            validateContent2.bisToken = "";
            if (protocolContent2 != null) {
                if (protocolContent2.androidClientConfig == null || TextUtils.isEmpty(protocolContent2.androidClientConfig.token)) {
                    validateContent2.bisToken = protocolContent2.token;
                } else {
                    validateContent2.bisToken = protocolContent2.androidClientConfig.token;
                }
            }
            String content = JSON.toJSONString(validateContent2);
            // The post body holds zimId and the ValidateContent JSON as a string under zimData,
            // plus externParam.
            JSONObject postData = new JSONObject();
            postData.put("zimId", validateParams2.getZimId());
            postData.put("zimData", content);
            JSONObject externParam2 = new JSONObject();
            externParam2.put("meta_info", validateParams2.getMetaInfo());
            byte[] certPhoto = validateParams2.getCertPhoto();
            // The certificate fields are added only when both the cert info and the cert photo
            // exist; the photo is sent as Base64.
            if (!(validateParams2.getCertInfo() == null || certPhoto == null)) {
                externParam2.put("cert_name", validateParams2.getCertInfo().name);
                externParam2.put("cert_no", validateParams2.getCertInfo().num);
                externParam2.put("cert_type", "IDCARD");
                externParam2.put("identity_type", "CERT");
                externParam2.put("custom_data_type", "BASE64_JPG");
                externParam2.put("custom_data", EncodeUtils.base64EncodeBytes(certPhoto));
            }
            AndroidClientConfig androidClientConfig = FaceVerifyManager.getInstance().getAndroidClientConfig();
            // When the navi config asks for the rare-character UI, cert_name and cert_no are
            // replaced by the manager's partner id and channel id. Both ids are then cleared, so a
            // later build reads empty strings.
            if (!(androidClientConfig == null || androidClientConfig.getNavi() == null || !androidClientConfig.getNavi().isNeedRareCharUi())) {
                externParam2.put("cert_name", FaceVerifyManager.getInstance().getPartnerId());
                FaceVerifyManager.getInstance().setPartnerId("");
                externParam2.put("cert_no", FaceVerifyManager.getInstance().getChannelId());
                FaceVerifyManager.getInstance().setChannelId("");
            }
            postData.put("externParam", externParam2);
            validateParams2.setRequestData(postData.toJSONString());
            // Only this branch stores the request data under "data" in the map.
            hashMap.put("data", validateParams2.getRequestData());
        }
        // The uploader and the task share vParams and the map. Files queued earlier by
        // uploadImages are uploaded by this task.
        ossUploader.setValidateParams(vParams);
        VerifyTask verifyTask = new VerifyTask();
        verifyTask.setUploader(ossUploader);
        verifyTask.setParams(hashMap);
        return verifyTask;
    }

    /**
     * Collects the presenter's results into a ValidateParams. uploadImages must already have run
     * on this worker, because the file paths and uploadUrls come from ossUploader.
     */
    public ValidateParams buildValidateParams() {
        String str;
        String str2;
        ReportTracker.track(-354339754, null);
        String bizId = FaceVerifyManager.getInstance().getBizId();
        TGFaceAttr faceAttr = PelsafenPresenter.getInstance().getFaceAttr();
        RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "startNetVerify", "status", "start net verify");
        // The video hash and path are filled only when video is enabled and a path exists. Slot 5
        // is the same slot uploadImages uses for the verify video. In every other case both are
        // "".
        if (PelsafenPresenter.getInstance().isVideoEnabled()) {
            if (TextUtils.isEmpty(PelsafenPresenter.getInstance().getVideoPath())) {
                RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, "makeVideo", "status", "false");
                str = "";
                str2 = "";
            } else {
                str = EncodeUtils.md5File(PelsafenPresenter.getInstance().getVideoPath());
                str2 = ossUploader.getFilePath(5);
                RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "makeVideo", "status", "true");
            }
        } else {
            str2 = "";
            str = "";
        }
        OSSConfig ossConfig = FaceVerifyManager.getInstance().getOssConfig();
        // With an OSS config, the prefix is "/<BucketName>/", otherwise just "/". For example,
        // bucket "b" and path "p" give "/b/p" for the colour file paths.
        String bucketName = "/";
        if (ossConfig != null) {
            StringBuilder bucketString = StringBuilderUtil.newBuilder(bucketName);
            bucketString.append(ossConfig.BucketName);
            bucketString.append("/");
            bucketName = bucketString.toString();
        }
        // The best image path at slot 0 has no bucket prefix, unlike the colour paths.
        String bestImageUrl = ossUploader.getFilePath(0);
        String colorFileUrl = "";
        String colorVideoUrl = "";
        // uploadImages turns photinus off when its files cannot be read, so the colour paths then
        // stay "".
        if (PelsafenPresenter.getInstance().isPhotinusEnabled()) {
            StringBuilder colorFileUrlBuilder = StringBuilderUtil.newBuilder(bucketName);
            colorFileUrlBuilder.append(ossUploader.getFilePath(1));
            colorFileUrl = colorFileUrlBuilder.toString();
            StringBuilder colorVideoUrlBuilder = StringBuilderUtil.newBuilder(bucketName);
            colorVideoUrlBuilder.append(ossUploader.getFilePath(2));
            colorVideoUrl = colorVideoUrlBuilder.toString();
        }
        OCRInfo ocrInfo = PelsafenPresenter.getInstance().getOcrInfo();
        ValidateParams vParams = new ValidateParams();
        vParams.setBizId(bizId).setContext(FaceVerifyManager.getInstance().getContext()).setAlgorithmInfo(PelsafenPresenter.getInstance().getAlgorithmInfo()).setMetaInfo(FaceVerifyManager.getInstance().getDeviceInfo()).setPelsafenData(PelsafenPresenter.getInstance().getPelsafenData()).setProtocolContent(FaceVerifyManager.getInstance().getProtocolContent()).setVideoFilePath(str2).setVideoHash(str).setBestImagePath(bestImageUrl).setColorInfoPath(colorFileUrl).setColorVideoPath(colorVideoUrl);
        byte[] bestImage = PelsafenPresenter.getInstance().getBestImage();
        Bitmap bm = null;
        // A bitmap is decoded only for non-empty bytes. decodeByteArray returns null for
        // undecodable data, and setFaceBitmap then receives null.
        if (!(bestImage == null || bestImage.length == 0)) {
            bm = BitmapFactory.decodeByteArray(bestImage, 0, bestImage.length);
        }
        vParams.setFaceBitmap(bm).setFaceImage(PelsafenPresenter.getInstance().getBestImage()).setOcrInfo(ocrInfo).setLastResult(FaceVerifyManager.getInstance().getLastResult()).setExtInfo(PelsafenPresenter.getInstance().getExtInfo()).setLivenessInfo(PelsafenPresenter.getInstance().getLivenessInfo()).setActionInfo(PelsafenPresenter.getInstance().getActionInfo()).setFaceImagePaths(uploadUrls);
        VerifyData verifyData = PelsafenPresenter.getInstance().getVerifyData();
        // The frame info and frame meta are set only when the presenter has verify data.
        if (verifyData != null) {
            vParams.setFrameInfo(verifyData.frameInfo).setFrameMeta(verifyData.frameMeta.toJSONString());
        }
        FaceDetectResult detectResult = PelsafenPresenter.getInstance().getDetectResult();
        if (!(detectResult == null || detectResult.faceRect == null)) {
            vParams.setFaceRect(detectResult.faceRect);
        }
        // Without face attributes, the region, confidence and quality stay at ValidateParams'
        // defaults.
        if (faceAttr != null) {
            vParams.setFaceRegion(faceAttr.faceRegion);
            vParams.setConfidence(faceAttr.confidence);
            vParams.setQuality(faceAttr.quality);
        }
        return vParams;
    }

    /**
     * Uploads the face image data when face is enabled, and the best image otherwise. Missing
     * bytes end the flow with 6004 and a null config with 1025; each sets uploadEnded before
     * sending, so the worker stops after this call.
     */
    public final void uploadFaceImages(OSSConfig ossConfig) {
        byte[] bestImageBytes;
        if (FaceVerifyManager.getInstance().isFaceEnabled()) {
            bestImageBytes = PelsafenPresenter.getInstance().getFaceImageData();
        } else {
            bestImageBytes = PelsafenPresenter.getInstance().getBestImage();
        }
        if (bestImageBytes == null) {
            uploadEnded = true;
            sendEndCode(ErrorCodes.ERROR_CODE_6004);
        } else if (ossConfig == null) {
            RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, "uploadFaceImage", "status", "false", "errMsg", "ossConfig is invalid");
            uploadEnded = true;
            sendEndCode(ErrorCodes.ERROR_CODE_1025);
        } else {
            uploadImages(bestImageBytes, ossConfig);
        }
    }

    /**
     * Uses fixed upload slots: 0 for the best image, 1 for the colour JSON, 2 for the colour video
     * and 5 for the verify video. Extra face images and frames take slots from
     * TokenManager.nextUploadIndex. The passed config supplies the bucket and prefix, and the
     * manager's OSS config is what is handed to addFile.
     */
    public void uploadImages(byte[] byteArray, OSSConfig ossConfig) {
        ReportTracker.track(-291334075, null);
        if (FaceVerifyManager.getInstance().isOssEnabled()) {
            byte[] bytes;
            ossUploader.addFile(0, ossConfig.BucketName, ossConfig.FileNamePrefix + "_0.jpeg", byteArray, FaceVerifyManager.getInstance().getOssConfig());
            List<byte[]> faceImageList = PelsafenPresenter.getInstance().getFaceImages();
            if (faceImageList != null && faceImageList.size() > 0) {
                // index counts the images, giving names like prefix_face_0.jpeg and
                // prefix_face_1.jpeg. Each upload path is added to uploadUrls for the blob's
                // optionalContent.
                int index = 0;
                for (byte[] faceImage : faceImageList) {
                    int uploadIndex = TokenManager.getInstance().nextUploadIndex();
                    ossUploader.addFile(uploadIndex, ossConfig.BucketName, ossConfig.FileNamePrefix + "_face_" + index + ".jpeg", faceImage, FaceVerifyManager.getInstance().getOssConfig());
                    uploadUrls.add(ossUploader.getFilePath(uploadIndex));
                    index++;
                }
            }
            if (PelsafenPresenter.getInstance().isPhotinusEnabled()) {
                bytes = EncodeUtils.readFileBytes(PelsafenPresenter.getInstance().getColorInfoPath());
                byte[] videoBytes = EncodeUtils.readFileBytes(PelsafenPresenter.getInstance().getColorVideoPath());
                // If either colour file cannot be read, photinus is switched off on the presenter,
                // so buildValidateParams and the meta leave out the colour entries.
                if (bytes == null || videoBytes == null) {
                    PelsafenPresenter.getInstance().setPhotinusEnabled(false);
                } else {
                    ossUploader.addFile(1, ossConfig.BucketName, EncodeUtils.buildFileName(ossConfig.FileNamePrefix, "colorinfo", "json"), bytes, FaceVerifyManager.getInstance().getOssConfig());
                    ossUploader.addFile(2, ossConfig.BucketName, EncodeUtils.buildFileName(ossConfig.FileNamePrefix, "colorvideo", "mp4"), videoBytes, FaceVerifyManager.getInstance().getOssConfig());
                }
            }
            String videoPath = PelsafenPresenter.getInstance().getVideoPath();
            if (PelsafenPresenter.getInstance().isVideoEnabled() && videoPath != null && !TextUtils.isEmpty(videoPath)) {
                bytes = EncodeUtils.readFileBytes(videoPath);
                // The file must hold more than two bytes before its header is checked and it is
                // queued at slot 5.
                if (bytes != null && bytes.length > 2) {
                    String str = "mp4";
                    // a "PK" header marks a zip archive
                    if (bytes[0] == 80 && bytes[1] == 75) {
                        str = "zip";
                    }
                    ossUploader.addFile(5, ossConfig.BucketName, EncodeUtils.buildFileName(ossConfig.FileNamePrefix, "verifyvideo", str), bytes, FaceVerifyManager.getInstance().getOssConfig());
                }
            }
        }
        // Frames are queued whenever the manager is inited, whether or not OSS is enabled.
        if (FaceVerifyManager.getInstance().isInited()) {
            uploadFaceFrames(FaceVerifyManager.getInstance().getDtOssConfig());
        }
    }

    public void uploadFaceFrames(OSSConfig ossConfig) {
        VerifyData verifyData = PelsafenPresenter.getInstance().getVerifyData();
        if (verifyData != null) {
            // The i-th frame uses the i-th name in frameFileNames, so that list must be at least
            // as long as frameImages. Null frames are skipped without shifting the names.
            List<byte[]> imageList = verifyData.frameImages;
            for (int i = 0; i < imageList.size(); i++) {
                byte[] temp = (byte[]) imageList.get(i);
                if (temp != null) {
                    ossUploader.addFile(TokenManager.getInstance().nextUploadIndex(), ossConfig.BucketName, verifyData.frameFileNames.get(i), temp, ossConfig);
                }
            }
        }
    }

    /**
     * Reached through message 904, with arg1 as the face state and arg2 as the photinus state.
     * Both texts go to the fragment, the action type is updated, and a voice prompt is considered.
     */
    public void handleFaceTip(int stateCode, int photinusState, Bundle b) {
        String faceTip = getFaceTipText(stateCode);
        String photinusTip = getPhotinusTipText(stateCode, photinusState);
        fragment.onFaceTipsUpdateFace(photinusTip, faceTip);
        scheduleFaceState(stateCode);
        // Voice plays only with photinusActive and a code different from the last voiced one.
        // Codes without a prompt do not update lastTipCode, so the sequence 2, 4, 2 voices 2 once.
        if (photinusActive && lastTipCode != stateCode) {
            showFaceTip(stateCode);
        }
    }

    /**
     * Returns false without showing anything when the fragment already shows a box. When the
     * fragment shows it, the countdown and work state pause. Either button resumes them before the
     * caller's callback runs.
     */
    public boolean showMessageBox(String title, String msg, String confirmText, String cancelText, String code, final IDTUICallBack.MessageBoxCallBack callBack) {
        // Any voice prompt stops first, even when the box then turns out not to be shown.
        if (photinusActive) {
            ModelManager.stop();
        }
        if (fragment.hasShowMessageBox()) {
            return false;
        }
        if (fragment.onMessageBoxShow(title, msg, confirmText, cancelText, code, new IDTUICallBack.MessageBoxCallBack() {
            @Override
            public void onCancel() {
                setPhotinusPaused(false);
                if (callBack != null) {
                    callBack.onCancel();
                }
            }

            @Override
            public void onOK() {
                setPhotinusPaused(false);
                if (callBack != null) {
                    callBack.onOK();
                }
            }
        })) {
            setPhotinusPaused(true);
            return true;
        }
        return false;
    }

    /**
     * Maps the photinus state to a tip. States 1, 2, 3 and 6 set photinusTipShown. With state 0,
     * the common photinus tip shows until then; afterwards stateCode 0 gives an empty key and any
     * other code the blink title. Other states give key "" and -1.
     */
    public String getPhotinusTipText(int stateCode, int photinusState) {
        String key = "";
        int resId = -1;
        if (photinusState == 0) {
            if (!photinusTipShown) {
                key = "photinusCommTips";
                resId = R.string.dtf_face_photinus_comm_tips_text;
            } else if (stateCode == 0) {
                key = "";
                resId = -1;
            } else {
                key = "faceTitleBlink";
                resId = R.string.dtf_face_comm_tips_text;
            }
        } else if (photinusState == 1) {
            resId = R.string.dtf_face_comm_tips_text;
            photinusTipShown = true;
            key = "faceTitleBlink";
        } else if (photinusState == 2) {
            resId = R.string.dtf_static_message_left_yaw_liveness;
            photinusTipShown = true;
            key = "leftYawLiveness";
        } else if (photinusState == 3) {
            resId = R.string.dtf_static_message_right_yaw_liveness;
            photinusTipShown = true;
            key = "rightYawLiveness";
        } else if (photinusState == 6) {
            resId = R.string.dtf_face_photinus_comm_tips_text;
            photinusTipShown = true;
            key = "photinusCommTips";
        }
        return MultiLangManager.getFaceText(key, resId);
    }

    /**
     * onClose shows the exit confirmation. OK records the close and ends with 1008, and cancel
     * only lets showMessageBox resume the scan. onBack does nothing.
     */
    public IDTFragment.ICloseCallBack createCloseCallback() {
        return new IDTFragment.ICloseCallBack() {
            @Override
            public void onClose() {
                if (showMessageBox(MultiLangManager.getFaceText("dialogExitTitle", R.string.dtf_message_box_title_exit_tip), MultiLangManager.getFaceText("dialogExitMsg", R.string.dtf_message_box_message_exit_tip), MultiLangManager.getFaceText("dialogExitConfirm", R.string.dtf_message_box_btn_ok_tip), MultiLangManager.getFaceText("dialogExitCancel", R.string.dtf_message_box_btn_cancel_tip), ErrorCodes.ERROR_CODE_1008, new IDTUICallBack.MessageBoxCallBack() {
                    @Override
                    public void onOK() {
                        RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "userBack", "type", "pressCloseButton");
                        sendEndCode(ErrorCodes.ERROR_CODE_1008);
                    }

                    @Override
                    public void onCancel() {
                    }
                })) {
                    // Runs only when the dialog was shown. The frame buffer is cleared and
                    // detection pauses while the user decides.
                    FrameBuffer.getInstance().reset();
                    PelsafenPresenter.getInstance().pauseDetection();
                }
            }

            @Override
            public void onBack() {
            }
        };
    }

    /**
     * Only codes with a voice key continue. Others return before touching playback or lastTipCode.
     * The current sound stops and any pending task is removed, so only the newest prompt runs, 16
     * ms later.
     */
    public void showFaceTip(int stateCode) {
        switch (stateCode) {
            case 1:
                tipKey = "dtf_integrity";
                break;
            case 2:
                tipKey = "dtf_closer";
                break;
            case 3:
                tipKey = "dtf_away";
                break;
            case 5:
            case 6:
                tipKey = "dtf_angle";
                break;
            case 8:
                tipKey = "dtf_light";
                break;
            case 11:
                tipKey = "dtf_blink";
                break;
            case 12:
                tipKey = "dtf_stay";
                break;
            case 14:
                tipKey = "dtf_left_yaw";
                break;
            case 15:
                tipKey = "dtf_right_yaw";
                break;
            case 19:
                tipKey = "dtf_too_more_face";
                break;
            default:
                return;
        }
        ModelManager.stop();
        uiHandler.removeCallbacks(faceTipTask);
        uiHandler.postDelayed(faceTipTask, 16);
        lastTipCode = stateCode;
    }

    /**
     * false hides the snapshot. true shows the latest frame scaled to a sixth in ARGB_4444 and
     * blurred. For example, 1080x1920 becomes 180x320. Flag 2 is Paint.FILTER_BITMAP_FLAG for
     * smoother downscaling.
     */
    public final void updatePreviewImage(boolean visible) {
        if (previewImage != null) {
            if (!visible) {
                previewImage.setVisibility(View.GONE);
                return;
            }
            previewImage.setVisibility(View.VISIBLE);
            Bitmap original = FrameBuffer.getInstance().getLatestBitmap();
            Bitmap scaled = null;
            if (original != null) {
                try {
                    scaled = Bitmap.createBitmap((int) (((float) original.getWidth()) / 6.0f), (int) (((float) original.getHeight()) / 6.0f), Bitmap.Config.ARGB_4444);
                    Canvas c = new Canvas(scaled);
                    c.scale(0.16666667f, 0.16666667f);
                    Paint paint = new Paint();
                    paint.setFlags(2);
                    c.drawBitmap(original, 0.0f, 0.0f, paint);
                    // An OutOfMemoryError leaves scaled null, and the image view then keeps
                    // whatever it showed before.
                    scaled = VerifyDataHelper.blur(scaled, 1, true);
                } catch (OutOfMemoryError e) {
                }
            }
            if (scaled != null) {
                previewImage.setImageBitmap(scaled);
            }
            try {
                if (original.isRecycled()) {
                    original.recycle();
                }
            } catch (Exception e) {
                RecordService.getInstance().recordException(e);
            }
        }
    }

    /**
     * Codes without a case, for example 0, 13, 16, 17 and 18, return the text for key "" and
     * resource -1.
     */
    public String getFaceTipText(int stateCode) {
        String key = "";
        int resId = -1;
        switch (stateCode) {
            case 1:
                key = "faceNotFound";
                resId = R.string.dtf_no_face;
                break;
            case 2:
                key = "faceTooFar";
                resId = R.string.dtf_distance_too_far;
                break;
            case 3:
                key = "faceTooClose";
                resId = R.string.dtf_distance_too_close;
                break;
            case 4:
                key = "faceNotIn";
                resId = R.string.dtf_face_not_in_center;
                break;
            case 5:
            case 6:
                key = "badPitch";
                resId = R.string.dtf_bad_pitch;
                break;
            case 7:
                key = "faceIsMoving";
                resId = R.string.dtf_is_moving;
                break;
            case 8:
                key = "faceBrightless";
                resId = R.string.dtf_bad_brightness;
                break;
            case 9:
                key = "faceBadQuality";
                resId = R.string.dtf_bad_quality;
                break;
            case 10:
                key = "eyesOnScreen";
                resId = R.string.dtf_bad_eye_openness;
                break;
            case 11:
                key = "blink";
                resId = R.string.dtf_blink_openness;
                break;
            case 12:
                key = "stackTime";
                resId = R.string.dtf_stack_time;
                break;
            case 14:
                key = "leftYaw";
                resId = R.string.dtf_left_yaw_guide;
                break;
            case 15:
                key = "rightYaw";
                resId = R.string.dtf_right_yaw_guide;
                break;
            case 19:
                key = "faceTooMore";
                resId = R.string.dtf_face_too_more;
                break;
            case 100:
                key = "doPhotinus";
                resId = R.string.dtf_topText_do_photinus;
                break;
        }
        return MultiLangManager.getFaceText(key, resId);
    }

    /**
     * Returns true when a dialog is shown for the code; the callback then finishes the flow.
     */
    public boolean showMatchedErrorDialog(String errorCode, IDTUICallBack.MessageBoxCallBack callBack) {
        // Codes are compared case-insensitively and grouped into network, SDK, camera-open and
        // not-supported dialogs. Unmatched codes return false, as does a code whose dialog cannot
        // be shown because another box is open.
        if (errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1025) || errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1028) || errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1026) || errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1027) || errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1011) || errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1012)) {
            return showMessageBox(MultiLangManager.getFaceText("dialogNetworkFailedTitle", R.string.dtf_message_box_title_network), MultiLangManager.getFaceText("dialogNetworkFailedMsg", R.string.dtf_message_box_message_network), MultiLangManager.getFaceText("dialogNetworkFailedConfirm", R.string.dtf_message_box_btn_ok_tip), null, errorCode, callBack);
        } else if (errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1001) || errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1013) || errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1023)) {
            return showMessageBox(MultiLangManager.getFaceText("dialogSDKErrTitle", R.string.dtf_message_box_title_sys_error), MultiLangManager.getFaceText("dialogSDKErrMsg", R.string.dtf_message_box_message_sys_error), MultiLangManager.getFaceText("dialogSDKErrConfirm", R.string.dtf_message_box_btn_ok_tip), null, errorCode, callBack);
        } else if (errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1020) || errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1021)) {
            return showMessageBox(MultiLangManager.getFaceText("dialogCamOpenFailedTitle", R.string.dtf_message_box_title_camera_open_fial), MultiLangManager.getFaceText("dialogCamOpenFailedMsg", R.string.dtf_message_box_message_reopen), MultiLangManager.getFaceText("dialogCamOpenFailedConfirm", R.string.dtf_message_box_btn_ok_tip), null, errorCode, callBack);
        } else if (errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1004) || errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1003) || errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1018) || errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1002)) {
            return showMessageBox(MultiLangManager.getFaceText("dialogArchSysFailedTitle", R.string.dtf_message_box_title_not_support), MultiLangManager.getFaceText("dialogArchSysFailedMsg", R.string.dtf_message_box_message_not_support), MultiLangManager.getFaceText("dialogArchSysFailedConfirm", R.string.dtf_message_box_btn_ok_tip), null, errorCode, callBack);
        } else {
            return false;
        }
    }

    /**
     * The presenter receives the code and extra before the activity finishes.
     */
    public final void closeActivity(String errorCode, String gse) {
        RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "PelsafenActivityClose", "errCode", errorCode);
        PelsafenPresenter.getInstance().notifyResult(errorCode, gse);
        activity.finish();
    }

    /**
     * Splits off the extra text, defaults an empty code to 1000, and tells the fragment
     * verification ended. Outside cloud verify, or for code "3003", it closes at once with the
     * extra. Otherwise a matched dialog closes on OK, and unmatched codes close directly. On both
     * of these paths the extra is replaced by "".
     */
    public final void finishVerify(String errorCodeMsg) {
        String errorCode;
        String gse = "";
        if (errorCodeMsg.contains(SEPARATOR)) {
            // The limit -1 keeps trailing empty parts, so "1025~_~" gives ["1025", ""] and msgs[1]
            // exists.
            String[] msgs = errorCodeMsg.split(SEPARATOR, -1);
            errorCode = msgs[0];
            gse = msgs[1];
        } else {
            errorCode = errorCodeMsg;
        }
        if (TextUtils.isEmpty(errorCode)) {
            errorCode = ErrorCodes.ERROR_CODE_1000;
        }
        fragment.onVerifyEnd();
        boolean isAuthError = errorCode.equals("3003");
        if (!FaceVerifyManager.getInstance().isCloudVerify() || isAuthError) {
            closeActivity(errorCode, gse);
            return;
        }
        final String finalErrorCode = errorCode;
        if (!showMatchedErrorDialog(errorCode, new IDTUICallBack.MessageBoxCallBack() {
            @Override
            public void onOK() {
                closeActivity(finalErrorCode, "");
            }

            @Override
            public void onCancel() {
            }
        })) {
            closeActivity(errorCode, "");
        }
    }

    /**
     * When pausing while the presenter is already in PAUSE, only the timer pauses, so workState
     * keeps the state saved earlier. Otherwise the value returned by setWorkState(PAUSE) is saved.
     * Resuming calls tick on the timer and hands the saved value back to setWorkState.
     */
    public final void setPhotinusPaused(boolean paused) {
        if (paused && PelsafenPresenter.getInstance().getWorkState() == WorkState.PAUSE) {
            if (countdownTimer != null) {
                countdownTimer.pause();
            }
        } else if (paused) {
            if (countdownTimer != null) {
                countdownTimer.pause();
            }
            workState = PelsafenPresenter.getInstance().setWorkState(WorkState.PAUSE);
        } else {
            if (countdownTimer != null) {
                countdownTimer.tick();
            }
            PelsafenPresenter.getInstance().setWorkState(workState);
        }
    }

    /**
     * Holds the work state saved by setPhotinusPaused while a message box is open; it is null
     * until the first pause.
     */
    public WorkState workState = null;
    /**
     * Dispatches presenter and controller messages by code. 902 completes the scan, 903 finishes
     * with the string in obj, 904 updates tips, and 910 restarts the countdown. Unknown codes are
     * ignored but still reported as handled.
     */
    public final Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 901:
                    applyCameraSize((double) message.arg1, (double) message.arg2);
                    break;
                case 902:
                    FaceScanController.this.completeFaceScan();
                    break;
                case 903:
                    finishVerify((String) message.obj);
                    break;
                case 904:
                    FaceScanController.this.handleFaceTip(message.arg1, message.arg2, message.peekData());
                    break;
                case 910:
                    FaceScanController.this.startCountdown();
                    break;
                case 911:
                    startPhotinus();
                    break;
                case 912:
                    setPhotinusColor(message.arg1);
                    break;
                // When verification begins, the countdown pauses and the blurred snapshot covers
                // the camera. The photinus UI ends only when photinus is enabled.
                case 913:
                    if (FaceScanController.this.countdownTimer != null) {
                        countdownTimer.pause();
                    }
                    updatePreviewImage(true);
                    if (PelsafenPresenter.getInstance().isPhotinusEnabled()) {
                        FaceScanController.this.fragment.onPhotinusEnd();
                    }
                    fragment.onVerifyBegin();
                    break;
                case 914:
                    // This is where the delayed action type from scheduleFaceState reaches the
                    // presenter.
                    PelsafenPresenter.getInstance().setActionType(message.arg1);
                    FaceScanController.this.lastFaceState = message.arg1;
                    break;
                case 917:
                    fragment.onPhotinusInterrupt();
                    if (photinusView != null) {
                        // -1 is 0xFFFFFFFF, so an interrupted photinus resets the overlay to
                        // opaque white.
                        photinusView.setBackgroundColor(-1);
                        break;
                    }
                    break;
            }
            return true;
        }
    });

    // Maps a face state code to an action type and reports changes to the presenter.
    public final void scheduleFaceState(int stateCode) {
        int lastState;
        switch (stateCode) {
            case 0:
                lastState = lastFaceState;
                break;
            case 11:
                lastState = 1;
                break;
            case 14:
                lastState = 2;
                break;
            case 15:
                lastState = 3;
                break;
            case 17:
                lastState = 5;
                break;
            case 18:
                lastState = 6;
                break;
            default:
                lastState = 0;
                break;
        }
        if (lastFaceState != lastState) {
            lastFaceState = lastState;
            uiHandler.removeMessages(914);
            Message message = Message.obtain(uiHandler);
            message.what = 914;
            message.arg1 = lastFaceState;
            uiHandler.sendMessageDelayed(message, message.arg1 == 0 ? 0 : 100);
        }
    }

    @Override
    public void attach(IDTFragment frag, Activity activity) {
        this.fragment = frag;
        this.activity = activity;
        this.closeCallBack = createCloseCallback();
        fragment.setCloseCallBack(closeCallBack);
        this.fragment.setDTCallBack(new IDTFragment.IDTCallBack() {
            @Override
            public void onElderAudioSwitch(boolean enabled) {
                photinusActive = enabled;
            }
        });
        startScan();
        this.fragment.onUILoadSuccess();
    }

    @Override
    public void reattach(IDTFragment frag, Activity activity) {
        this.fragment = frag;
        this.activity = activity;
        this.state = STATE_IDLE;
        this.ossUploader = new OssUploader("FACE", FaceVerifyManager.getInstance().getBizId());
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
        WorkState activeState = PelsafenPresenter.getInstance().getWorkState();
        if (state != STATE_STOPPED && WorkState.RET != activeState && WorkState.FACE_COMPLETED != activeState && WorkState.PHOTINUS != activeState) {
            if (!(cameraView == null || cameraView.getCameraInterface() == null || cameraView.getCameraInterface().getCamera() == null)) {
                try {
                    cameraView.getCameraInterface().getCamera().stopPreview();
                } catch (Throwable e) {
                    RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, "cameraException", "errMsg", Log.getStackTraceString(e));
                }
            }
            if (countdownTimer != null) {
                // The timer is stopped rather than paused; a retry gets a new timer through
                // message 910.
                countdownTimer.stop();
            }
            if (canRetry()) {
                showMessageBox(MultiLangManager.getFaceText("dialogInterruptTitle", R.string.dtf_message_box_title_operation_fail), "", MultiLangManager.getFaceText("dialogInterruptConfirm", R.string.dtf_message_box_btn_retry_ok), MultiLangManager.getFaceText("dialogInterruptCancel", R.string.dtf_message_box_btn_retry_exit), ErrorCodes.ERROR_CODE_1046, new IDTUICallBack.MessageBoxCallBack() {
                    @Override
                    public void onCancel() {
                        RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "userBack", "type", "pressCloseButton");
                        sendEndCode(ErrorCodes.ERROR_CODE_1046);
                    }

                    @Override
                    public void onOK() {
                        retryScan();
                    }
                });
            }
            // The paused state makes retryScan restart the camera preview stopped above.
            state = STATE_PAUSED;
        }
    }

    @Override
    public void onResume() {
        // onStop sets STATE_STOPPED, so coming back after the screen was stopped ends the flow
        // with 1008.
        if (state == STATE_STOPPED) {
            RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "userBack", "type", "pressBackClose");
            sendEndCode(ErrorCodes.ERROR_CODE_1008);
        }
    }

    @Override
    public void onStop() {
        // Also hides any open message box, so an interrupt dialog from onPause is not left on
        // screen.
        state = STATE_STOPPED;
        fragment.hideMessageBox();
    }

    @Override
    public boolean onBackPressed() {
        if (fragment.onBackPressed()) {
            return true;
        }
        if (fragment.hasShowMessageBox()) {
            return true;
        }
        if (closeCallBack == null) {
            closeCallBack = createCloseCallback();
        }
        closeCallBack.onClose();
        return true;
    }

    @Override
    public void onDestroy() {
        if (countdownTimer != null) {
            countdownTimer.stop();
        }
        PelsafenPresenter.getInstance().release();
        TokenManager.getInstance().clear();
        String initCost = Long.toString(System.currentTimeMillis() - initTime);
        RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "destroyPelsafenActivity", "timeCost", initCost);
        // removeCallbacksAndMessages(null) clears all posted runnables and pending messages.
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean isActive() {
        return fragment.isActive();
    }
}
