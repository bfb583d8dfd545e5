/*
 * Runs the face-capture screen. It binds to a fragment, builds the camera and photinus views, and
 * starts the camera through FaceSdkManager. Messages posted to uiHandler (codes 901–924) become
 * tip text, audio tips, timer control and end handling. A FaceTimer counts down each attempt, and
 * a timeout or an interruption offers a retry until the configured limit is reached. When capture
 * finishes, a background task queues the face image, evidence, videos and metadata on the shared
 * OssUploader under file ids, including fixed ids 0, 1, 2 and 5 that buildNetVerifyParams reads
 * back, then builds and starts a ValidateTask. End codes sent with cancelWithCode or
 * sendCodeMessage reach handleEndCode on the handler thread, which may show an error dialog before
 * closing the activity.
 */
package face.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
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
import com.veldavan.face.log.MemoryService;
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
import com.veldavan.face.network.model.ValidateContent;
import com.veldavan.face.network.model.ValidateData;
import com.veldavan.face.utils.ClientConfigUtil;
import com.veldavan.face.verify.DTFaceFacade;
import com.veldavan.face.verify.R;
import com.veldavan.pelsafen.base.HandlerThreadPool;
import com.veldavan.pelsafen.base.algorithm.TGFaceAttr;
import com.veldavan.pelsafen.base.face.PelsafenFaceService;

import faceverify.AudioTipEvent;
import faceverify.CameraCallback;
import faceverify.FaceAudioPlayer;
import faceverify.FaceScanData;
import faceverify.FaceUtils;
import faceverify.FaceVerifyResult2;
import faceverify.FaceVerifyUi;
import faceverify.ReleaseTask;
import faceverify.UploadItem;
import faceverify.VerifyContent;
import faceverify.VerifyPackage;

import app.face.sdk.FaceSdkManager;
import app.face.sdk.ImageHolder;
import app.face.sdk.ScanResultHolder;
import app.face.sdk.VerifySession;

import app.face.util.CodecUtils;
import app.face.util.FaceTimer;
import app.face.util.LangManager;
import app.face.util.StringUtils;

import camera.CameraConstants;
import camera.CameraController;
import camera.CameraSurfaceView;
import camera.ResultCallback;

import upload.OssUploader;
import upload.ValidateTask;
import validate.ValidateCallbackBase;
import track.RecordTracker;
import state.SdkStateUtils;
import callback.NfcVerifyCallback;
import orientation.OrientationUtil;
import fileid.IdGenerator;
import faceverify.FaceCaptureData;
import record.RecordSession;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 人脸采集界面交互处理
 */
public class FaceScanPresenter implements FacePresenter {

    /**
     * Delay in milliseconds before a changed non-zero action code is delivered as message 914.
     * Code 0 is sent with no delay (see updateActionCode).
     */
    private static final int MESSAGE_DELAY = 100;

    /**
     * Joins an end code and its message into one handler payload, e.g. "Z1025~_~net".
     * handleEndCode splits it again and reads only the first two pieces, so a message that itself
     * contains the separator is cut at that point.
     */
    private static final String SEPARATOR = "~_~";

    /**
     * Lifecycle value kept in state. init sets INIT, scanning is RUNNING, an interruption that
     * stopped the camera sets PAUSED, and onStop sets STOPPED. onResume cancels the scan when it
     * finds STOPPED.
     */
    public static final int STATE_INIT = -1;
    public static final int STATE_RUNNING = 0;
    public static final int STATE_PAUSED = 1;
    public static final int STATE_STOPPED = 2;

    /**
     * Camera views are created lazily by initCameraView and the photinus views by
     * initPhotinusView. Each stays null until the fragment supplies a container.
     */
    public CameraSurfaceView cameraSurface;
    public ImageView previewImage;
    public FrameLayout cameraContainer;
    public View photinusView;
    public FrameLayout photinusContainer;
    /**
     * Set by init or bindFragment. Most handler cases call fragment without a null check, so it
     * must be bound before messages arrive.
     */
    public IDTFragment fragment;
    public Activity activity;
    /**
     * Created in init for the current certify id. It collects every file queued for upload and
     * maps names to file ids, which buildNetVerifyParams reads back, so init must run before
     * finishFaceLiveness.
     */
    public OssUploader ossUploader;
    /**
     * Replaced on each startTimeoutTimer call. It is paused while a dialog shows and stopped on
     * finish, on an interruption that stops the camera, and on destroy.
     */
    public FaceTimer timeoutTimer;
    public IDTFragment.ICloseCallBack closeCallback;

    /**
     * Audio key chosen by playAudioTip and read by audioTipTask when that task runs 16 ms later.
     */
    private String tipKey;
    /**
     * Set by uploadFaceImage after it has already posted an end code, so the background task in
     * finishFaceLiveness skips uploadAndFinish.
     */
    private volatile boolean uploadEnded = false;

    /**
     * startTime restarts when the camera setup succeeds and gives the scan cost in
     * finishFaceLiveness. createTime stays at construction time and is the base of the total
     * action cost and of the destroy time cost.
     */
    public long startTime = System.currentTimeMillis();
    public long createTime = System.currentTimeMillis();
    /**
     * retryCount counts user retries and is compared with the configured limit. actionCode is the
     * current liveness action code, -1 before any. lastFrameStatus is the last liveness status
     * seen by handleFaceTips and is reset to -1 on retry. qualityTipShown becomes true once
     * getTipText picks an action tip.
     */
    public int state = STATE_RUNNING;
    public int retryCount = 0;
    public int actionCode = -1;
    public int lastFrameStatus = -1;
    public boolean qualityTipShown = false;
    /**
     * Holds the element region under faceArea. The whole map is merged into the SDK manager's
     * pelsafenConfig each time an element region arrives.
     */
    private Map<String, Object> extras = new HashMap<>();
    /**
     * elderAudioEnabled follows the fragment's audio switch. lastTipCode is the last tip code that
     * queued audio, so the same code is not replayed on every frame.
     */
    private boolean elderAudioEnabled = false;
    private int lastTipCode = -1;

    /**
     * Display rotation stored on the first camera size update. Any later, different rotation ends
     * the scan with Z1044.
     */
    public int cameraRotation = -1;

    /**
     * Loads or plays the clip for tipKey. A key not yet in soundIds is loaded in one of three
     * ways: from the asset folder if it lists any files, else from a cached mp3 if present and
     * valid, else by dispatching an AudioTipEvent with the key's entry from the client config's
     * suitable map. Loading does not play; the clip plays on a later request once its sound id is
     * in loadedIds.
     */
    private final Runnable audioTipTask = new Runnable() {
        @Override
        public void run() {
            final String key = tipKey;
            FaceAudioPlayer.currentKey = key;
            if (FaceAudioPlayer.player == null) {
                FaceAudioPlayer.init();
            }
            if (!FaceAudioPlayer.soundIds.containsKey(key)) {
                try {
                    Context context = VerifySession.getInstance().getContext();
                    // A non-empty listing means clips ship as assets; they are loaded with false
                    // as the third argument, while the cache path below passes true.
                    String[] elders = context.getAssets().list("dtf/audio/");
                    if (elders != null && elders.length > 0) {
                        FaceAudioPlayer.load("dtf/audio/", key, false);
                    } else {
                        // Fallback path is <cacheDir>/dtf/face-audio/<key>.mp3, used only when the
                        // file exists and isAudioValid accepts the key.
                        final File cacheDir = new File(context.getCacheDir(), "dtf/face-audio/");
                        File downloadedAudio = new File(cacheDir.getAbsolutePath() + File.separator + key + ".mp3");
                        if (downloadedAudio.exists() && FaceAudioPlayer.isAudioValid(key)) {
                            FaceAudioPlayer.load(cacheDir.getAbsolutePath(), key, true);
                        } else {
                            // Starts empty, so a missing config or suitable map dispatches no
                            // event. An event is dispatched only when the map is non-empty and
                            // holds a non-empty entry for the key.
                            HashMap<String, String> mapData = new HashMap<String, String>();
                            AndroidClientConfig androidClientConfig = VerifySession.getInstance().getAndroidClientConfig();
                            if (androidClientConfig != null && androidClientConfig.suitable != null) {
                                mapData = androidClientConfig.suitable;
                            }
                            String suitableData = mapData.get(key);
                            if (mapData.size() > 0 && !TextUtils.isEmpty(suitableData)) {
                                SdkStateUtils.execute(new AudioTipEvent(key, suitableData));
                            }
                        }
                    }
                } catch (Throwable e3) {
                    // Any failure while listing or loading is logged, and the tip stays silent.
                    RecordService.getInstance().recordException(e3);
                }
            } else if (FaceAudioPlayer.loadedIds.contains(FaceAudioPlayer.soundIds.get(key))) {
                FaceAudioPlayer.play(FaceAudioPlayer.soundIds.get(key).intValue());
            }
        }
    };

    //人脸采集动作耗时
    private long actionStartTime = 0;
    private long lastPauseTime = 0;
    private final Map<String, Long> actionCosts = new HashMap<>();

    //handler处理UI交互
    public final Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 901: the camera size is known; arg1 and arg2 carry width and height as ints
                // widened to double.
                case 901:
                    updateCameraSize(msg.arg1, msg.arg2);
                    break;
                case 902:
                    finishFaceLiveness();
                    break;
                // 903: an end code, possibly joined with a message by sendCodeMessage.
                case 903:
                    handleEndCode((String) msg.obj);
                    break;
                // 904: tip update with the tip code in arg1, the liveness status in arg2, and an
                // optional Bundle; peekData returns null rather than creating an empty Bundle.
                case 904:
                    handleFaceTips(msg.arg1, msg.arg2, msg.peekData());
                    break;
                // 910: starts a fresh countdown; retryFaceScan sends this after resetting its
                // counters.
                case 910:
                    startTimeoutTimer();
                    break;
                case 911:
                    startPhotinus();
                    break;
                case 912:
                    updatePhotinusColor(msg.arg1);
                    // 913: capture is done and verification begins. The session start time is set,
                    // costs are saved as a success, the countdown is paused, and a blurred
                    // snapshot of the last frame covers the camera.
                    break;
                case 913:
                    VerifySession.getInstance().initStartTime(System.currentTimeMillis());
                    // Saving here records "total" first, so the saveTimeCost(false) later made by
                    // handleEndCode returns early and keeps these success figures.
                    saveTimeCost(true);
                    if (timeoutTimer != null) {
                        timeoutTimer.pause();
                    }
                    updatePreviewImage(true, true);
                    if (FaceSdkManager.getInstance().photinusEnabled) {
                        fragment.onPhotinusEnd();
                    }
                    fragment.onVerifyBegin();
                    break;
                // 914: sent by updateActionCode. The new code goes to the native service as state
                // 106 and is then stored. Service exceptions are ignored so the handler keeps
                // running.
                case 914: {
                    FaceSdkManager sdkManager = FaceSdkManager.getInstance();
                    int code = msg.arg1;
                    PelsafenFaceService service = sdkManager.pelsafenFaceService;
                    if (service != null) {
                        try {
                            service.updateNativeState(106, String.valueOf(code));
                        } catch (Exception e) {
                        }
                    }
                    actionCode = msg.arg1;
                    break;
                }
                // 917: the photinus step was interrupted; the fragment is told and the overlay is
                // cleared to transparent.
                case 917:
                    fragment.onPhotinusInterrupt();
                    if (photinusView != null) {
                        photinusView.setBackgroundColor(Color.TRANSPARENT);
                    }
                    break;
                // 923: preview begins in mode 1. The cover image fades from opaque to clear over
                // 200 ms, is hidden when the fade ends, and only then does state become RUNNING.
                // With a null previewImage the animation never starts and state is left as it was.
                case 923:
                    if (fragment != null) {
                        fragment.onCameraPreviewBegin(1);
                        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
                        animation.setDuration(200L);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (previewImage != null) {
                                    previewImage.setVisibility(View.GONE);
                                }
                                state = STATE_RUNNING;
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        if (previewImage != null) {
                            previewImage.startAnimation(animation);
                        }
                    }
                    break;
                // 924: the photinus step ended; the fragment is told and the overlay color is
                // cleared.
                case 924:
                    fragment.onPhotinusEnd();
                    if (photinusView != null) {
                        photinusView.setBackgroundColor(Color.TRANSPARENT);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    /**
     * Work state saved by setPaused(true) and restored by setPaused(false). It is null before the
     * first pause.
     */
    private WorkState pausedState = null;

    @Override
    public void bindFragment(IDTFragment fragment, Activity activity) {
        this.fragment = fragment;
        if (fragment == null) {
            return;
        }
        this.activity = activity;
        // Kept in a field so onBackPressed can reuse the same close callback.
        closeCallback = createCloseCallback();
        this.fragment.setCloseCallBack(closeCallback);
        this.fragment.setDTCallBack(new IDTFragment.IDTCallBack() {
            @Override
            public void onElderAudioSwitch(boolean on) {
                elderAudioEnabled = on;
            }

            @Override
            public void onFaceRegionChange(Map<String, Object> map) {
                // The face region is stored under the liveness name for the last frame status; an
                // unknown status uses an empty key. An element region also updates the pelsafen
                // config and marks it unsynced before the native update.
                try {
                    JSONObject data = new JSONObject();
                    JSONObject faceRegionObject = new JSONObject();
                    if (map.containsKey("faceRegion")) {
                        // The faceRegion value must be a JSON array string. A parse failure is
                        // caught below and logged as updateFaceCaptureRegionError, and the native
                        // update is skipped.
                        faceRegionObject.put("faceRegion", JSON.parseArray((String) map.get("faceRegion")));
                        String key = lastFrameStatus == 0 ? "NoLiveness"
                                : lastFrameStatus == 1 ? "zfaceBlinkLiveness"
                                : lastFrameStatus == 2 ? "LeftYawLiveness"
                                : lastFrameStatus == 3 ? "RightYawLiveness"
                                : lastFrameStatus == 5 ? "LipMovementLiveness"
                                : lastFrameStatus == 6 ? "PhotinusLiveness"
                                : lastFrameStatus == 7 ? "NearFarLiveness"
                                : lastFrameStatus == 8 ? "EquipmentLiveness"
                                : "";
                        data.put(key, faceRegionObject);
                    }
                    if (map.containsKey("eleRegion")) {
                        JSONObject eleRegionObject = JSON.parseObject((String) map.get("eleRegion"));
                        // A region string that parses to null returns before the native update, so
                        // any faceRegion from the same call is dropped too.
                        if (eleRegionObject == null) {
                            return;
                        }
                        extras.put("faceArea", eleRegionObject);
                        FaceSdkManager sdkManager = FaceSdkManager.getInstance();
                        Map<String, Object> config = extras;
                        if (config != null) {
                            RecordService.getInstance().recordEvent(2, "pelsafenConfigUpdate", "msg", JSON.toJSONString(config));
                            sdkManager.pelsafenConfig.putAll(config);
                            sdkManager.configSynced = false;
                        }
                        // EquipmentLiveness reuses faceRegionObject, which is an empty object when
                        // the map held no faceRegion.
                        data.put("EquipmentLiveness", faceRegionObject);
                    }
                    //将采集区域数据更新给算法
                    FaceSdkManager sdkManager = FaceSdkManager.getInstance();
                    String regionJson = data.toJSONString();
                    PelsafenFaceService service = sdkManager.pelsafenFaceService;
                    if (service != null) {
                        try {
                            // State 102 carries the region JSON keyed by liveness name; service
                            // exceptions are ignored, but the event below is still logged.
                            service.updateNativeState(102, regionJson);
                        } catch (Exception e) {
                        }
                    }
                    RecordService.getInstance().recordEvent(2, "updateFaceCaptureRegion", "msg", data.toJSONString());
                } catch (Throwable e) {
                    RecordService.getInstance().recordEvent(3, "updateFaceCaptureRegionError"
                            , "errMsg", RecordService.getStackTraceString(e));
                }
            }
        });
        // The fragment is told its UI loaded before startPreview creates the camera views inside
        // its containers.
        this.fragment.onUILoadSuccess();
        startPreview();
    }

    @Override
    public void init(IDTFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
        state = STATE_INIT;
        ossUploader = new OssUploader("FACE", VerifySession.getInstance().getCertifyId());
    }

    @Override
    public boolean isActive() {
        return fragment.isActive();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        // Coming back after onStop counts as a user back press and cancels with Z1008. A resume
        // after only onPause continues.
        if (state == STATE_STOPPED) {
            RecordService.getInstance().recordEvent(2, "userBack", "type", "pressBackClose"
                    , "msg", ImageHolder.getInstance().getStatusMessage());
            cancelWithCode("Z1008");
        }
    }

    @Override
    public void onStop() {
        state = STATE_STOPPED;
        fragment.hideMessageBox();
        // Shows an unblurred snapshot of the last frame over the camera; nothing happens if the
        // cover is already visible.
        updatePreviewImage(true, false);
    }

    @Override
    public void onPause() {
        // Stored as the end point of the total cost in case the scan ends while the screen is
        // away.
        lastPauseTime = System.currentTimeMillis();
        WorkState currentWorkState = FaceSdkManager.getInstance().workState;
        // Only interrupts an ongoing capture: nothing has been stopped, and the SDK is not
        // returning a result, finished, or in the photinus phase.
        if (state != STATE_STOPPED
                && currentWorkState != WorkState.RET
                && currentWorkState != WorkState.FACE_COMPLETED
                && currentWorkState != WorkState.PHOTINUS) {
            // When this config flag is true, the camera and countdown stop now, an interrupt
            // dialog is offered, and state becomes PAUSED so retryFaceScan restarts the preview.
            // When it is false, camera and timer are left alone and only an event is logged.
            boolean hideInterruptDialog = ClientConfigUtil.E();

            if (hideInterruptDialog) {
                if (cameraSurface != null) {
                    cameraSurface.getCameraAsync(new ResultCallback<CameraController>() {
                        @Override
                        public void onResult(CameraController camera) {
                            if (camera != null && camera.getCamera() != null) {
                                try {
                                    camera.stopCamera();
                                } catch (Throwable t) {
                                    RecordService.getInstance().recordEvent(4, "cameraException"
                                            , "errMsg", RecordService.getStackTraceString(t));
                                }
                            }
                        }
                    });
                }
                if (timeoutTimer != null) {
                    timeoutTimer.stop();
                }
            }
            // checkRetryLimit is false once the face is complete or retries are used up. In the
            // second case it shows its own Z1006 dialog, so no interrupt dialog follows.
            if (checkRetryLimit()) {
                RecordService.getInstance().recordEvent(3, "interrupt", "msg", "interrupt");
                if (hideInterruptDialog) {
                    // okBtn is null, so the dialog offers only the exit action, which cancels with
                    // Z1046; closing the dialog resumes through setPaused(false).
                    showMessageBox(LangManager.getFaceString(activity, "dialogInterruptTitle", R.string.dtf_message_box_title_operation_fail)
                            , ""
                            , null
                            , LangManager.getFaceString(activity, "dialogInterruptCancel", R.string.dtf_message_box_btn_retry_exit)
                            , "Z1046"
                            , new IDTUICallBack.MessageBoxCallBack() {
                                @Override
                                public void onOK() {

                                }

                                @Override
                                public void onCancel() {
                                    RecordService.getInstance().recordEvent(2, "userBack", "type", "pressCloseButton");
                                    cancelWithCode("Z1046");
                                }
                            });
                } else {
                    RecordService.getInstance().recordEvent(3, "interrupt", "msg", "hideInterruptDialog");
                }
            }
            if (hideInterruptDialog) {
                state = STATE_PAUSED;
            }
        }
    }

    @Override
    public void onDestroy() {
        if (timeoutTimer != null) {
            timeoutTimer.stop();
        }
        FaceSdkManager sdkManager = FaceSdkManager.getInstance();
        PelsafenFaceService service = sdkManager.pelsafenFaceService;
        if (service != null) {
            try {
                service.release();
            } catch (Exception e) {
            }
        }
        sdkManager.stopTask(sdkManager.captureTask);
        sdkManager.stopTask(sdkManager.monitorTask);
        // The handler is detached under the manager's monitor after its pending messages are
        // removed, so nothing queued earlier is delivered through it.
        synchronized (sdkManager) {
            Handler handler = sdkManager.handler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                sdkManager.handler = null;
            }
        }
        sdkManager.listener = null;
        sdkManager.pelsafenFaceService = null;
        sdkManager.working = false;
        sdkManager.released = true;
        FaceScanData scanData = sdkManager.scanData;
        // The best bitmap is recycled before its reference is dropped, freeing pixel memory at
        // once; the field resets that follow also cover a bitmap that was already recycled or
        // null.
        Bitmap bestBitmap = scanData.bestBitmap;
        if (bestBitmap != null && !bestBitmap.isRecycled()) {
            scanData.bestBitmap.recycle();
            scanData.bestBitmap = null;
        }
        scanData.bestBitmap = null;
        scanData.videoPath = "";
        scanData.frameData = null;
        scanData.previewData = null;
        scanData.faceAttr = null;
        scanData.secureFaceImage = null;
        scanData.extraImage = null;
        scanData.imageBytes = null;
        scanData.faceImage = null;
        scanData.frameInfo = null;
        VerifyPackage verifyPackage = sdkManager.verifyPackage;
        if (verifyPackage != null) {
            verifyPackage.release();
            sdkManager.verifyPackage = null;
        }
        try {
            RecordSession recordSession = sdkManager.recordSession;
            if (recordSession != null) {
                recordSession.stop();
            }
        } catch (Throwable t) {
            RecordService.getInstance().recordException(t);
        }
        // A fresh FaceScanData replaces the cleared one, so later reads find empty fields instead
        // of a null object.
        sdkManager.scanData = new FaceScanData();
        FaceVerifyResult2 faceResult = sdkManager.faceResult;
        if (faceResult != null) {
            // Any in-flight result is marked cancelled under its own lock before the manager
            // releases it.
            if (!faceResult.cancelled) {
                synchronized (faceResult) {
                    faceResult.cancelled = true;
                }
            }
            sdkManager.faceResult = null;
        }
        sdkManager.lastFrame = null;
        SdkStateUtils.runAsync(new ReleaseTask(sdkManager));
        IdGenerator.getInstance().reset();
        String timeCost = Long.toString(System.currentTimeMillis() - createTime);
        RecordService.getInstance().recordEvent(2, "destroyPelsafenActivity", "timeCost", timeCost);
        // Drops pending 9xx messages and the delayed audio task so none run against released
        // views.
        uiHandler.removeCallbacksAndMessages(null);
        if (cameraSurface != null) {
            cameraSurface.release();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onBackPressed() {
        lastPauseTime = System.currentTimeMillis();
        if (fragment.onBackPressed()) {
            return true;
        }
        if (fragment.hasShowMessageBox()) {
            return true;
        }
        if (closeCallback == null) {
            closeCallback = createCloseCallback();
        }
        closeCallback.onClose();
        return true;
    }

    public void cancelWithCode(String code) {
        sendCodeMessage(code, null);
    }

    /**
     * Ends the scan asynchronously: message 903 reaches handleEndCode on the handler thread, so
     * this can be called from upload or validate threads. With a message the payload is
     * code~_~msg; with null it is just the code.
     */
    public void sendCodeMessage(String code, String msg) {
        Message message = Message.obtain();
        message.what = 903;
        message.obj = msg != null ? (code + SEPARATOR + msg) : code;
        uiHandler.sendMessage(message);
    }

    /**
     * Idempotent: once the overlay view exists it returns true. It returns false when the fragment
     * has no photinus container, leaving photinusView null.
     */
    public boolean initPhotinusView() {
        if (photinusView != null) {
            return true;
        }

        photinusContainer = fragment.getPhotinusContainer();
        if (photinusContainer == null) {
            return false;
        }
        photinusContainer.setVisibility(View.VISIBLE);
        photinusView = new View(activity, null);
        photinusContainer.addView(photinusView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return true;
    }

    /**
     * Idempotent like initPhotinusView. previewImage is added after the surface, so the
     * FrameLayout draws it on top, and its white fill hides the camera until it is faded out.
     */
    public boolean initCameraView() {
        if (cameraSurface != null) {
            return true;
        }
        cameraContainer = fragment.getCameraContainer();
        if (cameraContainer == null) {
            return false;
        }
        cameraContainer.setVisibility(View.VISIBLE);
        cameraSurface = new CameraSurfaceView(activity, null);
        previewImage = new ImageView(activity, null);
        previewImage.setBackgroundColor(Color.WHITE);
        previewImage.setVisibility(View.VISIBLE);
        previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
        cameraContainer.addView(cameraSurface, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        cameraContainer.addView(previewImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return true;
    }

    /**
     * Does nothing after onStop. Otherwise it creates the views, starts the camera preview, resets
     * the manager for a new attempt, and opens the camera asynchronously; lastStep then starts the
     * countdown or cancels with Z1001.
     */
    public void startPreview() {
        if (state == STATE_STOPPED) {
            return;
        }
        RecordService.getInstance().recordEvent(2, "faceScan", "status", "start preview");
        SgomInfoManager.updateSgomInfo(-11706411, null);
        FaceSdkManager sdkManager = FaceSdkManager.getInstance();
        if (sdkManager == null) {
            return;
        }
        initCameraView();
        startCameraPreview();

        CameraSurfaceView surfaceView = cameraSurface;
        if (surfaceView != null) {
            Handler handler = uiHandler;
            ResultCallback<Boolean> lastStep = new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    // Success resets the retry count and scan start time before the first
                    // countdown starts.
                    if (result) {
                        RecordService.getInstance().recordEvent(2, "faceScan", "status"
                                , "faceScan init Success");
                        retryCount = 0;
                        startTime = System.currentTimeMillis();
                        startTimeoutTimer();
                    } else {
                        RecordService.getInstance().recordEvent(2, "faceScan", "status"
                                , "init pelsafen presenter fail");
                        cancelWithCode("Z1001");
                    }
                }
            };
            Context context = activity != null ? activity.getApplicationContext() : activity;
            FaceScanData scanData = sdkManager.scanData;
            scanData.bestBitmap = null;
            scanData.videoPath = "";
            // Resets the manager before opening the camera: work state INIT, a fresh stop flag,
            // photinus enabled, zero retries, and old capture and monitor tasks stopped.
            sdkManager.workState = WorkState.INIT;
            sdkManager.stopped = new AtomicBoolean(false);
            sdkManager.frameCaptured = false;
            sdkManager.photinusEnabled = true;
            sdkManager.retryCount = 0;
            sdkManager.stopTask(sdkManager.captureTask);
            sdkManager.stopTask(sdkManager.monitorTask);
            // The manager receives this presenter's handler and surface; lastStep is handed to
            // CameraCallback to receive the setup outcome.
            sdkManager.handler = handler;
            sdkManager.cameraSurface = surfaceView;
            surfaceView.getCameraAsync(new CameraCallback(sdkManager, context, lastStep));
        } else {
            // Reached when the fragment gave no camera container, so there is no surface to open.
            RecordService.getInstance().recordEvent(2, "faceScan", "status", "mCameraSurfaceViewIsNULL");
            cancelWithCode("Z1001");
        }
    }

    public void updateCameraSize(double width, double height) {
        // Locks the scan to the first rotation seen. For example, a first call with rotation 0
        // stores 0; a later call with rotation 1 logs rotationChanged and closes with Z1044
        // without touching the views. After onStop the check is skipped and the views are still
        // updated.
        int rotation = OrientationUtil.getRotation(null);
        if (state != STATE_STOPPED) {
            if (cameraRotation == -1) {
                cameraRotation = rotation;
            } else if (rotation != cameraRotation) {
                RecordService.getInstance().recordEvent(4, "rotationChanged", "rotationBefore", String.valueOf(cameraRotation), "rotationCurrent", String.valueOf(rotation));
                closeWithCode("Z1044", "");
                return;
            }
        }
        if (cameraSurface != null) {
            // The surface becomes transparent only once its size is known.
            fragment.onCameraSizeChanged(width, height);
            cameraSurface.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void updatePhotinusColor(int color) {
        if (photinusView != null) {
            photinusView.setBackgroundColor(color);
        }
        fragment.onPhotinusColorUpdate(color);
    }

    /**
     * Returns true when another attempt is allowed, and false without a dialog when the face is
     * already complete. The limit is 4 unless the client config's coll section sets one. With
     * limit 4 the Z1006 dialog appears when retryCount reaches 4, after four retries; a configured
     * 0 fails the first call.
     */
    public boolean checkRetryLimit() {
        WorkState state = FaceSdkManager.getInstance().workState;
        if (WorkState.FACE_COMPLETED == state) {
            return false;
        }
        int retry = 4;
        AndroidClientConfig androidClientConfig = VerifySession.getInstance().getAndroidClientConfig();
        if (androidClientConfig != null && androidClientConfig.getColl() != null) {
            retry = androidClientConfig.getColl().retry;
        }
        if (retryCount >= retry) {
            // Capture stops before the Z1006 dialog, whose only button cancels with Z1006.
            FaceSdkManager.getInstance().stopTask(FaceSdkManager.getInstance().captureTask);
            MemoryService.getInstance().trigger("Z1006");
            showMessageBox(LangManager.getFaceString(activity, "dialogTooManyRetriesTitle", R.string.dtf_message_box_title_retry_face_scan_time_out)
                    , LangManager.getFaceString(activity, "dialogTooManyRetriesMsg", R.string.dtf_message_box_message_retry_face_scan_time_out)
                    , LangManager.getFaceString(activity, "dialogTooManyRetriesConfirm", R.string.dtf_message_box_message_btn_retry_ok_time_out)
                    , null
                    , "Z1006"
                    , new IDTUICallBack.MessageBoxCallBack() {
                        @Override
                        public void onOK() {
                            RecordService.getInstance().recordEvent(2, "faceScan", "status"
                                    , "time out, not success");
                            cancelWithCode("Z1006");
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
            return false;
        }
        return true;
    }

    /**
     * Ends capture: marks the step, stops preview and countdown, removes the camera surface, then
     * uploads and validates on a background thread.
     */
    public final void finishFaceLiveness() {
        VerifySession.getInstance().setCurrentStep("faceLiveness");
        RecordService.getInstance().recordEvent(2, "faceScan", "status", "face completed"
                , "scanCost", String.valueOf(System.currentTimeMillis() - startTime));

        stopCameraPreview();
        if (timeoutTimer != null) {
            timeoutTimer.stop();
        }
        RecordService.getInstance().recordEvent(2, "uploadFaceImage", "status", "start upload face image");

        // Surface removal is posted, so it runs on the handler thread after the current message
        // completes; a failure is only logged.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    cameraContainer.removeView(cameraSurface);
                } catch (Throwable t) {
                    RecordService.getInstance().recordException(t);
                }
            }
        });

        // Uploads run off the UI thread. uploadEnded is reset first so a value left from an
        // earlier call cannot skip this one.
        SdkStateUtils.runAsync(new Runnable() {
            @Override
            public void run() {
                uploadEnded = false;
                uploadFaceImage(VerifySession.getInstance().getOssConfig());
                // Skipped when the upload step has already sent an end code.
                if (!uploadEnded) {
                    uploadAndFinish();
                }
            }
        });
    }

    public void uploadAndFinish() {
        // True when the protocol content has a next protocol. The task is then submitted without a
        // validate callback, and the activity closes at once with a PENDING result.
        boolean noCheck = VerifySession.getInstance().getProtocolContent() != null && VerifySession.getInstance().getProtocolContent().hasNextProtocol();

        ValidateTask task = buildValidateTask(noCheck);

        if (noCheck) {
            ValidateTask.submit(task);
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    fragment.onVerifyEnd();
                    VerifySession.getInstance().sendResult(activity, "PENDING", "PENDING", DTFaceFacade.S_EXTRAS);
                    activity.finish();
                }
            });
        } else {
            // Otherwise the task starts with the callback from createValidateCallback, which
            // reports errors back through sendCodeMessage.
            MemoryService.getInstance().trigger("faceVerify");
            task.start();
        }
    }

    /**
     * Pausing while already in PAUSE only pauses the timer and keeps pausedState; overwriting it
     * with PAUSE would leave the scan paused after resuming. Resuming resumes the timer and
     * switches back to the saved state.
     */
    public final void setPaused(boolean b) {
        if (b && FaceSdkManager.getInstance().workState == WorkState.PAUSE) {
            if (timeoutTimer != null) {
                timeoutTimer.pause();
            }
            return;
        }
        if (b) {
            if (timeoutTimer != null) {
                timeoutTimer.pause();
            }
            pausedState = FaceSdkManager.getInstance().switchWorkState(WorkState.PAUSE);
        } else {
            if (timeoutTimer != null) {
                timeoutTimer.resume();
            }
            FaceSdkManager.getInstance().switchWorkState(pausedState);
        }
    }

    /**
     * Starts a countdown of coll.time seconds when positive, else 20; a configured 0 or -5 gives
     * 20. lastPauseTime is cleared so a pause from an earlier attempt is not used as the end of
     * this one.
     */
    public void startTimeoutTimer() {
        lastPauseTime = 0;
        int time = 20;
        AndroidClientConfig c = VerifySession.getInstance().getAndroidClientConfig();
        if (c != null && c.getColl() != null) {
            int i = c.getColl().time;
            time = i <= 0 ? time : i;
        }
        final int timeoutSeconds = time;
        timeoutTimer = FaceTimer.start(timeoutSeconds, new FaceTimer.TimerCallback() {
            @Override
            public void onTimeout() {
                // Both callbacks re-post themselves to the main looper when called from another
                // thread. Inside the Runnable, onTimeout() resolves to this callback's own method,
                // so the second call takes the main-thread branch.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onTimeout();
                        }
                    });
                } else {
                    if (FaceSdkManager.getInstance().pelsafenFaceService != null) {
                        // Native state 108 reports the timeout, and the running action's cost is
                        // recorded as failed.
                        FaceSdkManager.getInstance().pelsafenFaceService.updateNativeState(108, "");
                    }
                    recordActionCost(false);
                    RecordService.getInstance().recordEvent(2, "faceScanFailed", "errType", "timeOut"
                            , "msg", ImageHolder.getInstance().getStatusMessage());
                    if (checkRetryLimit()) {
                        FaceSdkManager.getInstance().stopTask(FaceSdkManager.getInstance().captureTask);
                        String msgTitle = LangManager.getFaceString(activity, "dialogTimeOutTitle", R.string.dtf_message_box_title_retry_face_scan);
                        // When the scan is not RUNNING, e.g. paused by an interruption, the
                        // interrupt title replaces the timeout title.
                        if (state != STATE_RUNNING) {
                            msgTitle = LangManager.getFaceString(activity, "dialogInterruptTitle", R.string.dtf_message_box_title_operation_fail);
                        }
                        MemoryService.getInstance().trigger("Z1005");
                        // OK retries the scan, and cancel ends with Z1005. Both first undo the
                        // pause set when the dialog opened.
                        showMessageBox
                                (msgTitle
                                        , LangManager.getFaceString(activity, "dialogTimeOutMsg", R.string.dtf_message_box_message_retry_face_scan)
                                        , LangManager.getFaceString(activity, "dialogTimeOutConfirm", R.string.dtf_message_box_btn_retry_ok)
                                        , null
                                        , "Z1005"
                                        , new IDTUICallBack.MessageBoxCallBack() {
                                            @Override
                                            public void onOK() {
                                                retryFaceScan();
                                            }

                                            @Override
                                            public void onCancel() {
                                                RecordService.getInstance().recordEvent(2, "faceScan", "status"
                                                        , "time out, user back");
                                                cancelWithCode("Z1005");
                                            }
                                        });
                    }
                }
            }

            @Override
            public void onTick(final int remaining) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onTick(remaining);
                        }
                    });
                } else {
                    // Passes the remaining seconds together with the total, e.g. 13 of 20.
                    fragment.onTimeChanged(remaining, timeoutSeconds);
                }
            }
        });
    }

    /**
     * Keeps a best frame for the result if none was stored, frees the frame memory, then reports
     * the code to the SDK and finishes the activity. handleEndCode and updateCameraSize call it on
     * the handler thread.
     */
    public final void closeWithCode(String code, String msg) {
        if (ScanResultHolder.getInstance().bestFrame == null) {
            ScanResultHolder.getInstance().bestFrame = ImageHolder.getInstance().getBestFrame();
        }
        ImageHolder imageHolder = ImageHolder.getInstance();
        imageHolder.frameData = null;
        try {
            Bitmap lastBitmap = imageHolder.lastBitmap;
            // The recycle is guarded against an already recycled bitmap, and any error while
            // freeing is ignored so closing always proceeds.
            if (lastBitmap != null && !lastBitmap.isRecycled()) {
                imageHolder.lastBitmap.recycle();
            }
            imageHolder.lastBitmap = null;
        } catch (Throwable t) {
        }
        RecordService.getInstance().recordEvent(2, "PelsafenActivityClose", "errCode", code);
        FaceSdkManager.getInstance().onVerifyFinish(code, msg);
        activity.finish();
    }

    /**
     * Hides the cover image, or shows it with a snapshot of the last frame, optionally blurred.
     * Showing an already visible cover keeps its current image.
     */
    public final void updatePreviewImage(boolean show, boolean blur) {
        if (previewImage == null) {
            return;
        }

        if (!show) {
            previewImage.setVisibility(View.GONE);
        } else {
            if (previewImage.getVisibility() == View.VISIBLE) {
                return;
            }
            previewImage.setVisibility(View.VISIBLE);
            ImageHolder imageHolder = ImageHolder.getInstance();
            Bitmap preview = imageHolder.toBitmap(imageHolder.frameData, imageHolder.frameWidth, imageHolder.frameHeight, imageHolder.frameAngle, true);
            if (blur) {
                Bitmap out = null;
                if (preview != null) {
                    try {
                        // The frame is drawn at one sixth of its size into an ARGB_4444 bitmap
                        // before blurring, so 640x480 becomes 106x80 after truncation. An
                        // OutOfMemoryError leaves out null, so the view stays visible with only
                        // its white fill.
                        out = Bitmap.createBitmap((int) (preview.getWidth() / 6f), (int) (preview.getHeight() / 6f), Bitmap.Config.ARGB_4444);
                        Canvas canvas = new Canvas(out);
                        canvas.scale(1 / 6f, 1 / 6f);
                        Paint paint = new Paint();
                        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
                        canvas.drawBitmap(preview, 0, 0, paint);
                        out = FaceUtils.blurBitmap(out, 1, true);
                    } catch (OutOfMemoryError e) {
                    }
                }
                if (out != null) {
                    this.previewImage.setImageBitmap(out);
                }
            } else {
                if (preview != null) {
                    this.previewImage.setImageBitmap(Bitmap.createBitmap(preview));
                }
            }
        }
    }

    /**
     * Builds the request parameters now and leaves the content payload to a pre-task on the
     * ValidateTask. finishFaceLiveness calls this after uploadFaceImage, so the uploader already
     * holds the file names that buildNetVerifyParams reads.
     */
    public ValidateTask buildValidateTask(boolean noCheck) {
        final NfcVerifyCallback callback;
        final FaceCaptureData params = buildNetVerifyParams();
        if (noCheck) {
            callback = null;
        } else {
            callback = createValidateCallback();
        }
        final Map<String, Object> params2 = new HashMap<>();

        //安全模块: 端信息上报
        String sgomInfo = SgomInfoManager.updateSgomInfo(-1910231429, null);
        // A non-empty result is added to the parameters' meta info JSON as zconfigId, and the
        // updated JSON is stored with setImagePath. A parse error leaves the parameters unchanged.
        if (!TextUtils.isEmpty(sgomInfo)) {
            try {
                JSONObject jsonObject = JSON.parseObject(params.getMetaInfo());
                jsonObject.put("zconfigId", sgomInfo);
                params.setImagePath(jsonObject.toJSONString());
            } catch (Exception e) {
                // do nothing
            }
        }

        // The task reads the parameters under validateParams; zimValidateCallback is present only
        // when a callback exists.
        params2.put("validateParams", params);
        boolean isOss = false;
        params2.put("ossErrorRetry", isOss);
        if (callback != null) {
            params2.put("zimValidateCallback", callback);
        }
        long startTime = System.currentTimeMillis();
        params2.put("callback", new FaceVerifyUi(params, startTime, params2));
        ossUploader.setValidateParams(params);

        ValidateTask task = new ValidateTask();
        task.setUploader(ossUploader);
        task.setParams(params2);

        // Fills the parameters' content in one of two formats, chosen by useBlobContent. The task
        // sees the result through the same params2 map.
        task.setPreTask(new Runnable() {
            @Override
            public void run() {
                if (VerifySession.getInstance().useBlobContent()) {
                    FaceCaptureData params = (FaceCaptureData) params2.get("validateParams");
                    String token = params.getFaceContent();
                    List<String> voices = params.getVoiceAudioFileIds();
                    final List<String> videos = params.getScreenVideoFileIds();

                    // Blob format: one face element whose content is the face token, with one
                    // FaceInfo holding confidence and, when known, the crop rect.
                    FaceInfo faceInfo = new FaceInfo();
                    faceInfo.confidence = params.getConfidence();
                    if (params.getCropRect() != null) {
                        faceInfo.rect = params.getCropRect();
                    }
                    faceInfo.feaVersion = "1.0";
                    BlobElem elem = new BlobElem();
                    elem.subType = "Pano";
                    elem.idx = 0;
                    elem.version = "1.0";
                    elem.type = "face";
                    elem.faceInfos = new ArrayList<>();
                    elem.faceInfos.add(faceInfo);
                    elem.content = token;
                    Blob blob = new Blob();
                    blob.blobVersion = "";
                    blob.blobElem = new BlobElem[1];
                    blob.blobElem[0] = elem;
                    Meta meta = new Meta();
                    meta.serialize = 1;
                    meta.type = "zface";
                    // Meta carries the quality score, the voice and screen video file ids when
                    // present, chameleon data when enabled, and runtime info; a failure building
                    // the runtime info is ignored.
                    HashMap<String, Object> score = new HashMap<>();
                    meta.score = score;
                    score.put("quality", params.getQualityScore());
                    meta.collectInfo = new HashMap<>();
                    FaceUtils.fillMetaExtras(meta, params);
                    if (voices != null) {
                        meta.collectInfo.put("voiceAudioFileIds", voices);
                    }
                    if (videos != null) {
                        meta.collectInfo.put("screenVideoFileIds", videos);
                    }
                    if (VerifySession.getInstance().isChameleonEnabled()) {
                        FaceUtils.appendChameleonInfo(meta.collectInfo, params);
                    }
                    FaceUtils.fillMeta(meta, params);
                    try {
                        String hash = params.getRuntimeHash();
                        RuntimeInfo runtimeInfo = new RuntimeInfo();
                        runtimeInfo.hash = hash;
                        runtimeInfo.algVerison = "";
                        meta.collectInfo.put("runtimeInfo", runtimeInfo);
                    } catch (Exception e) {
                    }
                    ValidateData data = new ValidateData();
                    data.blob = blob;
                    data.meta = meta;
                    ValidateContent validateContent = new ValidateContent();
                    // The blob and meta are serialized into content. behavLog is a separate
                    // encoded JSON of client info, token and retry count.
                    validateContent.content = JSON.toJSONString(data);
                    BisBehavLog bisBehavLog = new BisBehavLog();
                    BisClientInfo info = new BisClientInfo();
                    info.setClientVer("2.3.45.2");
                    info.setModel(Build.MODEL);
                    info.setOs("android");
                    info.setOsVer(Build.VERSION.RELEASE);
                    ProtocolContent pc = params.getProtocolContent();
                    BisBehavToken compressToken = new BisBehavToken();
                    if (pc != null) {
                        // A non-empty token from the protocol's client config wins; otherwise the
                        // protocol's own token is used. The same rule sets bisToken below, and a
                        // null protocol content leaves both empty.
                        if (pc.androidClientConfig != null && !TextUtils.isEmpty(pc.androidClientConfig.token)) {
                            compressToken.setToken(pc.androidClientConfig.token);
                        } else {
                            compressToken.setToken(pc.token);
                        }
                        compressToken.setSampleMode(pc.sampleMode);
                        compressToken.setType(pc.type);
                    }
                    BisBehavCommon common = new BisBehavCommon();
                    common.setInvtp("normal");
                    common.setTm("");
                    common.setRetry(String.valueOf(params.getRetryCount()));
                    ArrayList<BisBehavTask> tasks = new ArrayList<>();
                    bisBehavLog.setBehavCommon(common);
                    bisBehavLog.setBehavTask(tasks);
                    bisBehavLog.setBehavToken(compressToken);
                    bisBehavLog.setClientInfo(info);
                    String behavLog = CodecUtils.encodeString(JSON.toJSONString(bisBehavLog));
                    validateContent.behavLog = behavLog;
                    String contentSig = "";
                    // In this branch contentSig is computed only in secure mode and is empty
                    // otherwise.
                    if (VerifySession.getInstance().isSecureMode()) {
                        contentSig = CodecUtils.encodeBase64(params.getSignatureBytes());
                    }
                    validateContent.contentSig = contentSig;
                    validateContent.behavLogSig = "";
                    String bisToken = "";
                    if (pc != null) {
                        if (pc.androidClientConfig != null && !TextUtils.isEmpty(pc.androidClientConfig.token)) {
                            bisToken = pc.androidClientConfig.token;
                        } else {
                            bisToken = pc.token;
                        }
                    }
                    validateContent.bisToken = bisToken;
                    String jsonResult = JSON.toJSONString(validateContent);
                    String bucket = VerifySession.getInstance().getReplaceSource();
                    String bucket2 = VerifySession.getInstance().getReplaceTarget();
                    // Every occurrence of the source text in the serialized JSON is replaced, e.g.
                    // source "bucket-a" and target "bucket-b" turn each "bucket-a" into
                    // "bucket-b". Equal or missing values skip the step.
                    if (bucket != null && bucket2 != null && !TextUtils.equals(bucket, bucket2)) {
                        jsonResult = jsonResult.replace(bucket, bucket2);
                    }
                    params.setContent(jsonResult);
                } else {
                    // Prebuilt content format: the content bytes are decoded with the platform
                    // charset. Null bytes give an empty content and a logged error, and the meta
                    // step below runs only if parsing yields meta with collectInfo.
                    FaceCaptureData params = (FaceCaptureData) params2.get("validateParams");
                    ValidateContent validateContent = new ValidateContent();
                    byte[] cont = params.getContentBytes();
                    if (cont != null) {
                        validateContent.content = new String(cont);
                    } else {
                        validateContent.content = "";
                        RecordService.getInstance().recordEvent(4, "verifyParamsErr", "errMsg", "content is null");
                    }
                    VerifyContent verifyContent = JSON.parseObject(validateContent.content, VerifyContent.class);
                    if (verifyContent != null && verifyContent.meta != null && verifyContent.meta.collectInfo != null) {
                        // Extra meta is added only when chameleon is on or the upload list from
                        // buildNetVerifyParams is non-empty.
                        if (VerifySession.getInstance().isChameleonEnabled() || (params.getExtraParams() != null && params.getExtraParams().size() > 0)) {
                            FaceUtils.appendChameleonInfo(verifyContent.meta.collectInfo, params);
                            FaceUtils.fillMeta(verifyContent.meta, params);
                            FaceUtils.fillMetaExtras(verifyContent.meta, params);
                        }
                        String jsonResult = JSON.toJSONString(verifyContent);
                        String bucket = VerifySession.getInstance().getReplaceSource();
                        String bucket2 = VerifySession.getInstance().getReplaceTarget();
                        if (bucket != null && bucket2 != null && !TextUtils.equals(bucket, bucket2)) {
                            jsonResult = jsonResult.replace(bucket, bucket2);
                        }
                        validateContent.content = jsonResult;
                    }
                    // Unlike the blob branch, the signature is set here in every mode.
                    validateContent.contentSig = CodecUtils.encodeBase64(params.getSignatureBytes());
                    BisBehavLog bisBehavLog = new BisBehavLog();
                    BisClientInfo info = new BisClientInfo();
                    info.setClientVer("2.3.45.2");
                    info.setModel(Build.MODEL);
                    info.setOs("android");
                    info.setOsVer(Build.VERSION.RELEASE);
                    ProtocolContent pc = params.getProtocolContent();
                    BisBehavToken compressToken = new BisBehavToken();
                    if (pc != null) {
                        if (pc.androidClientConfig != null && !TextUtils.isEmpty(pc.androidClientConfig.token)) {
                            compressToken.setToken(pc.androidClientConfig.token);
                        } else {
                            compressToken.setToken(pc.token);
                        }
                        compressToken.setSampleMode(pc.sampleMode);
                        compressToken.setType(pc.type);
                        // The token result is added as apdidToken, with an empty string when none
                        // is available.
                        String tokenResult = SgomInfoManager.getTokenResult(params.getContext());
                        compressToken.setApdidToken(TextUtils.isEmpty(tokenResult) ? "" : tokenResult);
                    }
                    BisBehavCommon common = new BisBehavCommon();
                    common.setInvtp("normal");
                    common.setTm("");
                    common.setRetry(String.valueOf(params.getRetryCount()));
                    ArrayList<BisBehavTask> tasks = new ArrayList<>();
                    bisBehavLog.setBehavCommon(common);
                    bisBehavLog.setBehavTask(tasks);
                    bisBehavLog.setBehavToken(compressToken);
                    bisBehavLog.setClientInfo(info);
                    try {
                        // The MD5 digest of the behav log JSON becomes 32 hex characters: each of
                        // the 16 bytes is formatted as two uppercase digits, e.g. 0x0A as "0A",
                        // and the whole string is then lowercased. A missing MD5 algorithm leaves
                        // it empty.
                        StringBuilder MD5 = new StringBuilder();
                        MessageDigest md5 = null;
                        try {
                            md5 = MessageDigest.getInstance("MD5");
                            md5.update(JSON.toJSONString(bisBehavLog).getBytes());
                        } catch (NoSuchAlgorithmException e) {
                        }
                        if (md5 != null) {
                            for (byte b : md5.digest()) {
                                MD5.append(String.format("%02X", b));
                            }
                        }
                        final String string = MD5.toString().toLowerCase();
                        HandlerThreadPool.result_image_frame_hash.add(string);
                        byte[] data = JSON.toJSONString(bisBehavLog).getBytes();
                        // behavLog here is plain Base64 of the JSON, and behavLogSig stays empty.
                        String behavLog = CodecUtils.encodeBase64(data);
                        validateContent.behavLog = behavLog;
                        String behavLogSig = "";
                        validateContent.behavLogSig = behavLogSig;
                    } catch (Exception e) {
                        RecordService.getInstance().recordException(e);
                    }
                    String bisToken = "";
                    if (pc != null) {
                        if (pc.androidClientConfig != null && !TextUtils.isEmpty(pc.androidClientConfig.token)) {
                            bisToken = pc.androidClientConfig.token;
                        } else {
                            bisToken = pc.token;
                        }
                    }
                    validateContent.bisToken = bisToken;
                    String jsonResult = JSON.toJSONString(validateContent);
                    // The final content wraps the validate JSON as zimData next to zimId.
                    // externParam carries the meta info, the video path and MD5, and certificate
                    // data.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("zimId", params.getZimId());
                    jsonObject.put("zimData", jsonResult);
                    JSONObject data = new JSONObject();
                    data.put("meta_info", params.getMetaInfo());
                    String video = params.getVerifyVideo();
                    if (!TextUtils.isEmpty(video)) {
                        // The video path is "/" + bucket + "/" + file name, matching the paths
                        // built in buildNetVerifyParams.
                        data.put("verifyVideo", "/" + VerifySession.getInstance().getOssConfig().BucketName + "/" + video);
                        data.put("verifyVideoMd5", params.getVerifyVideoMd5());
                    }
                    byte[] customData = params.getCustomData();
                    // Certificate fields and Base64 custom data are sent only when both
                    // certificate info and custom data exist.
                    if (params.getCertInfo() != null && customData != null) {
                        data.put("cert_name", params.getCertInfo().name);
                        data.put("cert_no", params.getCertInfo().num);
                        data.put("cert_type", "IDCARD");
                        data.put("identity_type", "CERT");
                        data.put("custom_data_type", "BASE64_JPG");
                        data.put("custom_data", CodecUtils.encodeBase64(customData));
                    }
                    AndroidClientConfig androidClientConfig = VerifySession.getInstance().getAndroidClientConfig();
                    // With the rare-character UI enabled, the session's cert name and number
                    // override the values above and are cleared in the session once sent.
                    if (androidClientConfig != null && androidClientConfig.getNavi() != null && androidClientConfig.getNavi().isNeedRareCharUi()) {
                        data.put("cert_name", VerifySession.getInstance().getCertName());
                        VerifySession.getInstance().setCertName("");
                        data.put("cert_no", VerifySession.getInstance().getCertNo());
                        VerifySession.getInstance().setCertNo("");
                    }
                    jsonObject.put("externParam", data);
                    params.setContent(jsonObject.toJSONString());
                    // The task also gets the parameters' data under data.
                    params2.put("data", params.getData());
                }
            }
        });
        return task;
    }

    /**
     * Creates the overlay if needed and tells the fragment; the fragment is told even when no
     * container exists.
     */
    public void startPhotinus() {
        initPhotinusView();
        fragment.onPhotinusBegin();
    }

    /**
     * Returns true only when a dialog is shown for the code. The caller closes directly
     * otherwise.
     */
    public boolean showErrorDialog(String code, IDTUICallBack.MessageBoxCallBack callBack) {
        // Four dialog kinds use the dialogNetworkFailed strings (Z1011, Z1012, Z1025–Z1028),
        // dialogSDKErr (Z1001, Z1013, Z1023), dialogCamOpenFailed (Z1020, Z1021) and
        // dialogArchSysFailed (Z1002–Z1004, Z1018). Each has only an OK button, and each also
        // returns false when a dialog is already open.
        if ("Z1025".equals(code)
                || "Z1028".equals(code)
                || "Z1026".equals(code)
                || "Z1027".equals(code)
                || "Z1011".equals(code)
                || "Z1012".equals(code)) {
            return showMessageBox(LangManager.getFaceString(activity, "dialogNetworkFailedTitle", R.string.dtf_message_box_title_network)
                    , LangManager.getFaceString(activity, "dialogNetworkFailedMsg", R.string.dtf_message_box_message_network)
                    , LangManager.getFaceString(activity, "dialogNetworkFailedConfirm", R.string.dtf_message_box_btn_ok_tip)
                    , null, code, callBack);
        } else if ("Z1001".equals(code) || "Z1013".equals(code) || "Z1023".equals(code)) {
            return showMessageBox(LangManager.getFaceString(activity, "dialogSDKErrTitle", R.string.dtf_message_box_title_sys_error)
                    , LangManager.getFaceString(activity, "dialogSDKErrMsg", R.string.dtf_message_box_message_sys_error)
                    , LangManager.getFaceString(activity, "dialogSDKErrConfirm", R.string.dtf_message_box_btn_ok_tip)
                    , null, code, callBack);
        } else if ("Z1020".equals(code) || "Z1021".equals(code)) {
            return showMessageBox(LangManager.getFaceString(activity, "dialogCamOpenFailedTitle", R.string.dtf_message_box_title_camera_open_fail)
                    , LangManager.getFaceString(activity, "dialogCamOpenFailedMsg", R.string.dtf_message_box_message_reopen)
                    , LangManager.getFaceString(activity, "dialogCamOpenFailedConfirm", R.string.dtf_message_box_btn_ok_tip)
                    , null, code, callBack);
        } else if ("Z1004".equals(code) || "Z1003".equals(code) || "Z1018".equals(code) || "Z1002".equals(code)) {
            return showMessageBox(LangManager.getFaceString(activity, "dialogArchSysFailedTitle", R.string.dtf_message_box_title_not_support)
                    , LangManager.getFaceString(activity, "dialogArchSysFailedMsg", R.string.dtf_message_box_message_not_support)
                    , LangManager.getFaceString(activity, "dialogArchSysFailedConfirm", R.string.dtf_message_box_btn_ok_tip)
                    , null, code, callBack);
        }
        return false;
    }

    /**
     * Stops elder audio, then refuses if a dialog is already open. The wrapped callbacks undo the
     * pause before delegating, and the scan is paused only when the fragment reports the dialog
     * shown.
     */
    public boolean showMessageBox(String title, String msg, String okBtn, String cancelBtn, final String code, final IDTUICallBack.MessageBoxCallBack callBack) {
        if (elderAudioEnabled) {
            FaceAudioPlayer.stop();
        }
        if (fragment.hasShowMessageBox()) {
            return false;
        }
        if (fragment.onMessageBoxShow(title, msg, okBtn, cancelBtn, code
                , new IDTUICallBack.MessageBoxCallBack() {
                    @Override
                    public void onOK() {
                        setPaused(false);
                        if (callBack != null) {
                            callBack.onOK();
                        }
                    }

                    @Override
                    public void onCancel() {
                        setPaused(false);
                        if (callBack != null) {
                            callBack.onCancel();
                        }
                    }
                })) {
            setPaused(true);
            return true;
        } else {
            return false;
        }
    }

    /**
     * images and imageNames are parallel lists read by index. Null entries are skipped, and each
     * image gets a new id from IdGenerator.
     */
    public void uploadPendingImages(OSSConfig ossConfig) {
        final VerifyPackage verifyPackage = FaceSdkManager.getInstance().verifyPackage;
        if (verifyPackage != null) {
            List<byte[]> images = verifyPackage.images;
            for (int i = 0; i < images.size(); i++) {
                byte[] image = images.get(i);
                if (image != null && ossConfig != null) {
                    ossUploader.addFile(IdGenerator.getInstance().nextId(), ossConfig.BucketName, verifyPackage.imageNames.get(i), image, ossConfig, false);
                }
            }
        }
    }

    /**
     * Records the action cost table once per attempt: an existing "total" entry returns early, and
     * retryFaceScan clears the table. With lastPauseTime 0 the current time is used, e.g.
     * createTime 1000 and now 9000 give a total of 8000.
     */
    public void saveTimeCost(boolean isSuccess) {
        Map<String, String> result = new HashMap<>();
        synchronized (actionCosts) {
            if (actionCosts.containsKey("total")) {
                return;
            }
            if (0 == lastPauseTime) {
                lastPauseTime = System.currentTimeMillis();
            }
            long totalCost = lastPauseTime - createTime;
            actionCosts.put("total", totalCost);
            String lastName = FaceUtils.getActionName(actionCode);

            // When the final action code is 0 after an action tip was shown, no last-action entry
            // or actionEnd event is written.
            if (!(actionCode == 0 && qualityTipShown)) {
                //如果重试后，最后一个动作耗时未计入
                if (!actionCosts.containsKey(lastName)) {
                    actionCosts.put(lastName, totalCost);
                }
                RecordService.getInstance().recordEvent(2, "actionEnd", "name", lastName, "cost"
                        , String.valueOf(totalCost), "type", isSuccess ? "success" : "fail");
            }
            String costs = JSON.toJSONString(actionCosts);
            result.put("verifyCost", costs);
            RecordService.getInstance().recordEvent(2, "actionCost", "cost", costs);
        }
        // Results are merged into ScanResultHolder.extras outside the lock; an early return leaves
        // them untouched.
        if (ScanResultHolder.getInstance().extras == null) {
            ScanResultHolder.getInstance().extras = new HashMap<>();
        }
        ScanResultHolder.getInstance().extras.putAll(result);
    }

    /**
     * Quality codes 20–23 take priority; otherwise the tip follows the liveness status and sets
     * qualityTipShown for action statuses. Status 0 shows the photinus tip until an action tip was
     * shown, then the blink tip for non-zero codes. Statuses 7 and 8, or any unmatched case, pass
     * an empty key and -1 to LangManager.
     */
    public String getTipText(int code, int finishLiveness) {
        String tipKey;
        int tipResId;
        switch (code) {
            case 20:
            case 21:
            case 22:
            case 23:
                tipResId = R.string.dtf_static_message_quality_tips;
                tipKey = "qualityTitle";
                break;
            default:
                tipKey = "";
                tipResId = -1;
                break;
        }
        if (tipResId == -1) {
            switch (finishLiveness) {
                case 1:
                    tipResId = R.string.dtf_face_comm_tips_text;
                    qualityTipShown = true;
                    tipKey = "faceTitleBlink";
                    break;
                case 2:
                    tipResId = R.string.dtf_static_message_left_yaw_liveness;
                    qualityTipShown = true;
                    tipKey = "leftYawLiveness";
                    break;
                case 3:
                    tipResId = R.string.dtf_static_message_right_yaw_liveness;
                    qualityTipShown = true;
                    tipKey = "rightYawLiveness";
                    break;
                case 6:
                    tipResId = R.string.dtf_face_photinus_comm_tips_text;
                    qualityTipShown = true;
                    tipKey = "photinusCommTips";
                    break;
                case 7:
                case 8:
                    qualityTipShown = true;
                    break;
                case 0:
                    if (!qualityTipShown) {
                        tipResId = R.string.dtf_face_photinus_comm_tips_text;
                        tipKey = "photinusCommTips";
                    } else if (code != 0) {
                        tipResId = R.string.dtf_face_comm_tips_text;
                        tipKey = "faceTitleBlink";
                    }
                    break;
                default:
                    break;
            }
        }
        return LangManager.getFaceString(activity, tipKey, tipResId);
    }

    /**
     * Picks the secure face image in secure mode. A missing image ends with Z6004 and missing
     * upload config with Z1025; both set uploadEnded so uploadAndFinish is skipped.
     */
    public final void uploadFaceImage(OSSConfig ossConfig) {
        FaceScanData data = FaceSdkManager.getInstance().scanData;
        byte[] image = VerifySession.getInstance().isSecureMode() ? data.secureFaceImage : data.faceImage;
        if (image == null) {
            uploadEnded = true;
            cancelWithCode("Z6004");
            return;
        }
        if (ossConfig == null) {
            RecordService.getInstance().recordEvent(4, "uploadFaceImage", "status", "false", "errMsg", "ossConfig is invalid");
            uploadEnded = true;
            cancelWithCode("Z1025");
            return;
        }
        uploadEvidence(image, ossConfig);
    }

    /**
     * Queues files on the uploader, using fixed ids that buildNetVerifyParams reads back: 0 for
     * the face image (blob content only), 5 for the main video, 2 for the photinus video and 1 for
     * the photinus metadata. Other files get ids from IdGenerator and are mapped by name with
     * putFileId.
     */
    public void uploadEvidence(byte[] image, OSSConfig ossConfig) {
        RecordTracker.track(-291334075, null);
        FaceScanData scanData = FaceSdkManager.getInstance().scanData;
        if (image != null && VerifySession.getInstance().useBlobContent()) {
            int fileId = 0;
            String imageName = ossConfig.FileNamePrefix + "_0.jpeg";
            ossUploader.addFile(fileId, ossConfig.BucketName, imageName, image, ossConfig, false);
        }

        FaceVerifyResult2 verifyResult = FaceSdkManager.getInstance().faceResult;

        List<UploadItem> evidences = verifyResult != null ? verifyResult.getImageItems() : null;
        FaceVerifyResult2 faceVerifyResult = FaceSdkManager.getInstance().faceResult;
        // Null when there is no face result; "" when biometricInfo, its extras or the
        // verifyMetaInfo key is missing; otherwise the stored value.
        String verifyMetaInfo = faceVerifyResult != null ? faceVerifyResult.biometricInfo != null ? faceVerifyResult.biometricInfo.extras != null ? faceVerifyResult.biometricInfo.extras.containsKey("verifyMetaInfo") ? faceVerifyResult.biometricInfo.extras.get("verifyMetaInfo") : "" : "" : "" : null;
        if (evidences != null && evidences.size() > 0) {
            for (UploadItem evidence : evidences) {
                int fileId = IdGenerator.getInstance().nextId();
                // The file name drops "multipic_" and adds "evidence_" for evidence items, e.g.
                // "multipic_a" with isEvidence gives the name part "evidence_a".
                ossUploader.addFile(fileId, ossConfig.BucketName, CodecUtils.buildFileName(ossConfig.FileNamePrefix, (evidence.isEvidence ? "evidence_" : "") + evidence.name.replace("multipic_", ""), "jpeg"), evidence.data, ossConfig, false);
                ossUploader.putFileId(evidence.name, fileId);
                if (!TextUtils.isEmpty(verifyMetaInfo) && evidence.extras != null && evidence.extras.get("uuid") != null) {
                    // Each item's uuid in the meta info is replaced by its uploaded file name.
                    // replaceAll treats the uuid as a regular expression.
                    verifyMetaInfo = verifyMetaInfo.replaceAll(evidence.extras.get("uuid"), ossUploader.getFileName(fileId));
                }
            }
        }

        if (!TextUtils.isEmpty(verifyMetaInfo)) {
            int fileId = IdGenerator.getInstance().nextId();
            String name = "verifyMetaInfo";
            ossUploader.addFile(fileId, ossConfig.BucketName, CodecUtils.buildFileName(ossConfig.FileNamePrefix, name, "json"), verifyMetaInfo.getBytes(), ossConfig, false);
            ossUploader.putFileId(name, fileId);
        }

        String videoPath = scanData.videoPath;
        if (!TextUtils.isEmpty(videoPath)) {
            byte[] videoData = CodecUtils.readFile(videoPath);
            if (videoData == null || videoData.length <= 2) {
                RecordService.getInstance().recordEvent(4, "uploadFaceVideo", "status", "false", "errMsg", "evidence is invalid");
            } else {
                // The main video always uses id 5, which buildNetVerifyParams reads for the video
                // file name. Data of two bytes or fewer is logged as invalid and not uploaded.
                int fileId = 5;
                // Data starting with bytes 0x50 0x4B, the ZIP signature, is named .zip; anything
                // else is named .mp4.
                String name = CodecUtils.buildFileName(ossConfig.FileNamePrefix, "verifyvideo", (videoData[0] == 0x50 && videoData[1] == 0x4b) ? "zip" : "mp4");
                ossUploader.addFile(fileId, ossConfig.BucketName, name, videoData, ossConfig, true);
            }
        }

        FaceVerifyResult2 faceVerifyResult2 = FaceSdkManager.getInstance().faceResult;
        List<UploadItem> videos = faceVerifyResult2 != null ? faceVerifyResult2.videoItems : null;
        if (videos != null) {
            for (UploadItem video : videos) {
                // The item that is the main video is not uploaded again. Its alias, or its name
                // when the alias is empty, is mapped to id 5.
                if (TextUtils.equals(videoPath, video.path)) {
                    if (!TextUtils.isEmpty(video.alias)) {
                        ossUploader.putFileId(video.alias, 5);
                    } else {
                        ossUploader.putFileId(video.name, 5);
                    }
                } else if (video.valid) {
                    byte[] videoData = CodecUtils.readFile(video.path);
                    if (videoData != null && videoData.length > 2) {
                        String name = video.name.replace("multipic_", "");
                        String suffix = "mp4";
                        if (videoData[0] == 0x50 && videoData[1] == 0x4b) {
                            suffix = "zip";
                        }
                        int fileId = IdGenerator.getInstance().nextId();
                        // The photinus video takes fixed id 2 and the name part "colorvideo"; the
                        // id drawn just above is left unused.
                        int adjustedFileId = "photinusVideoFileId".equals(video.name) ? 2 : fileId;

                        String uploadName = CodecUtils.buildFileName(ossConfig.FileNamePrefix, name.replace("photinusVideoFileId", "colorvideo"), suffix);
                        ossUploader.addFile(adjustedFileId, ossConfig.BucketName, uploadName, videoData, ossConfig, false);
                        ossUploader.putFileId(video.name, adjustedFileId);
                    }
                } else {
                    RecordService.getInstance().recordEvent(4, "uploadFaceVideo", "status", "false", "errMsg", video.name + " is invalid");
                }
            }
        }
        FaceVerifyResult2 faceVerifyResult3 = FaceSdkManager.getInstance().faceResult;
        List<UploadItem> metadata = faceVerifyResult3 != null ? faceVerifyResult3.getMetadataItems() : null;
        if (metadata != null) {
            for (UploadItem video : metadata) {
                byte[] videoData = CodecUtils.readFile(video.path);
                if (videoData != null && videoData.length > 2) {
                    int fileId = IdGenerator.getInstance().nextId();
                    if ("photinusMetadataFileId".equals(video.name)) {
                        // The photinus metadata takes fixed id 1 and the name part "colorinfo";
                        // other metadata keeps its new id.
                        fileId = 1;
                    }
                    ossUploader.addFile(fileId, ossConfig.BucketName, CodecUtils.buildFileName(ossConfig.FileNamePrefix, video.name.replace("photinusMetadataFileId", "colorinfo"), "json"), videoData, ossConfig, false);
                    ossUploader.putFileId(video.name, fileId);
                }
            }
        }

        //Chameleon上传
        if (VerifySession.getInstance().isChameleonEnabled()) {
            // Chameleon images go to their own upload config; without one only an error is logged.
            OSSConfig chameleonConfig = VerifySession.getInstance().getChameleonOssConfig();
            if (chameleonConfig != null) {
                uploadPendingImages(chameleonConfig);
            } else {
                RecordService.getInstance().recordEvent(4, "Chameleon", "errMsg", "ossConfig is null");
            }
        }
    }

    /**
     * Assembles FaceCaptureData from the scan data, session and uploader names, and copies upload
     * material into ScanResultHolder. It must run after uploadEvidence so the fixed ids and the
     * file id list are already filled.
     */
    public FaceCaptureData buildNetVerifyParams() {
        RecordTracker.track(-354339754, null);
        FaceScanData scanData = FaceSdkManager.getInstance().scanData;
        String realname = VerifySession.getInstance().getCertifyId();
        TGFaceAttr attr = scanData.faceAttr;
        RecordService.getInstance().recordEvent(2, "startNetVerify", "status", "start net verify");
        String videoMd5 = "";
        String videoFileName;
        // The video MD5 and name (id 5) are set only when video recording and the session's video
        // option are both on and a path exists; otherwise both stay empty.
        if (FaceSdkManager.getInstance().recordVideo && VerifySession.getInstance().isVideoEnabled()) {
            if (!TextUtils.isEmpty(scanData.videoPath)) {
                videoMd5 = CodecUtils.getFileMd5(scanData.videoPath);
                videoFileName = ossUploader.getFileName(5);
                RecordService.getInstance().recordEvent(2, "makeVideo", "status", "true");
            } else {
                RecordService.getInstance().recordEvent(4, "makeVideo", "status", "false");
                videoFileName = "";
            }
        } else {
            videoFileName = "";
        }
        OSSConfig ossConfig = VerifySession.getInstance().getOssConfig();
        String imagePath = "/";
        if (ossConfig != null) {
            imagePath = "/" + ossConfig.BucketName + "/";
        }

        //人脸图片上传文件名
        String imageName = ossUploader.getFileName(0);
        String bizToken = null;
        String sessionId = null;
        if (FaceSdkManager.getInstance().photinusEnabled) {
            sessionId = ossUploader.getFileName(1);
            if (!StringUtils.isEmpty(sessionId)) {
                sessionId = imagePath + sessionId;
            }
            bizToken = ossUploader.getFileName(2);
            if (!StringUtils.isEmpty(bizToken)) {
                bizToken = imagePath + bizToken;
            }
        }
        OCRInfo ocrInfo = scanData.ocrInfo;

        List<Pair<String, String>> files = new ArrayList<Pair<String, String>>();
        List<Pair<String, Integer>> pairs = ossUploader.getFileIds();
        // Every name-to-id pair becomes (name, "/bucket/file name"). createValidateCallback later
        // removes finished uploads from this list.
        if (ossConfig != null && pairs != null && pairs.size() > 0) {
            for (Pair<String, Integer> pair : pairs) {
                files.add(new Pair<String, String>(pair.first, "/" + ossConfig.BucketName + "/" + ossUploader.getFileName(pair.second)));
            }
        }

        FaceCaptureData params = new FaceCaptureData();
        // The video file name and MD5 go through setIdFrontImage and setIdBackImage, and the face
        // image name through setToken.
        params.setRealName(realname)
                .setContext(VerifySession.getInstance().getContext())
                .setBestImagePath(CodecUtils.readAsset(VerifySession.getInstance().getContext(), "bid-log-key-public.key"))
                .setImagePath(VerifySession.getInstance().getMetaInfo())
                .setRequestId(scanData.requestId)
                .setProtocolContent(VerifySession.getInstance().getProtocolContent())
                .setIdFrontImage(videoFileName)
                .setIdBackImage(videoMd5)
                .setToken(imageName)
                .setSessionId(sessionId)
                .setBizToken(bizToken)
                .setPhotoBytes(scanData.faceImage)
                .setOcrInfo(ocrInfo)   //可空
                .setImageBytes(scanData.imageBytes)
                .setFrameData(scanData.frameData)      //可空
                .setPreviewData(scanData.previewData)   //可空
                .setErrorMessage(scanData.errorMessage)
                .setRetryCount(retryCount)
                .setExtraParams(files);

        VerifyPackage p = FaceSdkManager.getInstance().verifyPackage;
        if (p != null) {
            params.setLivenessSteps(p.steps);
            // An empty result object is created when missing, so setResult always gets valid JSON.
            if (p.result == null) {
                p.result = new JSONObject();
            }
            params.setResult(p.result.toJSONString());
        }

        // face region
        FaceInfo bestFaceInfo = scanData.faceInfo;
        if (bestFaceInfo != null) {
            if (bestFaceInfo.rect != null) {
                params.setCropRect(bestFaceInfo.rect);
            }
        }
        // attr's confidence is stored with setBrightness and its quality with setScale.
        if (attr != null) {
            params.setFaceRect(attr.faceRegion);
            params.setBrightness(attr.confidence);
            params.setScale(attr.quality);
        }

        // 记录用于上传的视频和图片
        ScanResultHolder.getInstance().videoPath = scanData.videoPath;
        ScanResultHolder.getInstance().faceImage = scanData.faceImage;
        ScanResultHolder.getInstance().imageBytes = scanData.imageBytes;
        ScanResultHolder.getInstance().extraImage = scanData.extraImage;
        ScanResultHolder.getInstance().bestFrame = ImageHolder.getInstance().getBestFrame();
        ScanResultHolder.getInstance().frameInfo = scanData.frameInfo;

        // Scan extParams are merged into the result extras, creating the map if needed.
        if (scanData.extParams != null) {
            if (ScanResultHolder.getInstance().extras == null) {
                ScanResultHolder.getInstance().extras = new HashMap<>();
            }

            ScanResultHolder.getInstance().extras.putAll(scanData.extParams);
        }

        // The photinus video path is set only when photinus is on and the cached file exists;
        // otherwise it is cleared. A null context leaves it unchanged.
        if (FaceSdkManager.getInstance().photinusEnabled) {
            Context context = VerifySession.getInstance().getContext();
            if (context != null) {
                File fileObj = new File(context.getCacheDir() + "/Phontinus", "photinusVideoFileId.mp4");
                if (fileObj.exists()) {
                    ScanResultHolder.getInstance().photinusVideoPath = fileObj.getAbsolutePath();
                } else {
                    ScanResultHolder.getInstance().photinusVideoPath = null;
                }
            }
        } else {
            ScanResultHolder.getInstance().photinusVideoPath = null;
        }

        return params;
    }

    /**
     * The close callback sends native state 109 and offers the exit dialog. OK cancels with Z1008;
     * cancel clears lastPauseTime so a later total cost is not cut at this moment.
     */
    public IDTFragment.ICloseCallBack createCloseCallback() {
        return new IDTFragment.ICloseCallBack() {
            @Override
            public void onClose() {
                if (FaceSdkManager.getInstance().pelsafenFaceService != null) {
                    FaceSdkManager.getInstance().pelsafenFaceService.updateNativeState(109, "");
                }
                MemoryService.getInstance().trigger("Z1008");
                if (showMessageBox(LangManager.getFaceString(activity, "dialogExitTitle", R.string.dtf_message_box_title_exit_tip)
                        , LangManager.getFaceString(activity, "dialogExitMsg", R.string.dtf_message_box_message_exit_tip)
                        , LangManager.getFaceString(activity, "dialogExitConfirm", R.string.dtf_message_box_btn_ok_tip)
                        , LangManager.getFaceString(activity, "dialogExitCancel", R.string.dtf_message_box_btn_cancel_tip)
                        , "Z1008"
                        , new IDTUICallBack.MessageBoxCallBack() {
                            @Override
                            public void onOK() {
                                RecordService.getInstance().recordEvent(2, "userBack", "type", "pressCloseButton");
                                cancelWithCode("Z1008");
                            }

                            @Override
                            public void onCancel() {
                                lastPauseTime = 0;
                            }
                        })) {
                    // These steps run only when the exit dialog actually opened. With another
                    // dialog already showing, the close does nothing more.
                    RecordService.getInstance().recordEvent(2, "faceScanFailed", "errType", "back", "msg", ImageHolder.getInstance().getStatusMessage());
                    ImageHolder.getInstance().reset();
                    if (FaceSdkManager.getInstance().pelsafenFaceService != null) {
                        try {
                            FaceSdkManager.getInstance().pelsafenFaceService.reset();
                        } catch (Exception e) {

                        }
                    }
                }
            }

            @Override
            public void onBack() {

            }
        };
    }

    /**
     * Starts a new attempt. A paused camera gets its preview restarted, the count is sent to the
     * native service as state 107, and message 910 starts a fresh countdown.
     */
    public final void retryFaceScan() {
        if (state == STATE_PAUSED && cameraSurface != null) {
            cameraSurface.getCameraAsync(new ResultCallback<CameraController>() {
                @Override
                public void onResult(CameraController result) {
                    if (result != null && result.getCamera() != null) {
                        try {
                            result.getCamera().startPreview();
                        } catch (Throwable t) {
                            RecordService.getInstance().recordEvent(4, "cameraException"
                                    , "errMsg", RecordService.getStackTraceString(t));
                        }

                    }
                }
            });
        }
        state = STATE_RUNNING;
        //过程中重试重新刷token
        SgomInfoManager.updateToken();
        RecordService.getInstance().recordEvent(2, "faceScan", "status"
                , "time out, user retry:" + retryCount);
        // The log shows the count before the increment, so the first retry logs "user retry:0" and
        // sends 1.
        retryCount++;

        ImageHolder.getInstance().reset();
        FaceSdkManager sdkManager = FaceSdkManager.getInstance();
        int count = retryCount;
        PelsafenFaceService service = sdkManager.pelsafenFaceService;
        if (service != null) {
            try {
                sdkManager.retryCount = count;
                service.updateNativeState(107, String.valueOf(count));
            } catch (Exception e) {
            }
        }
        fragment.onRetry(retryCount);
        uiHandler.sendEmptyMessage(910);
        // lastFrameStatus -1 makes the next tip count as a status change, and clearing actionCosts
        // also removes "total" so saveTimeCost records again.
        lastFrameStatus = -1;
        actionCosts.clear();
    }

    /**
     * Logs the time since actionStartTime for the current action and stores it under the action's
     * name. Code -1 is skipped silently, and other unknown codes are logged. The clock restarts
     * either way.
     */
    public void recordActionCost(boolean stepfinished) {
        String actionName = FaceUtils.getActionName(actionCode);
        if ("null".equals(actionName)) {
            if (-1 != actionCode) {
                RecordService.getInstance().recordEvent(3, "costActionCodeErr", "currentActionCode", String.valueOf(actionCode));
            }
        } else {
            long costTime = System.currentTimeMillis() - actionStartTime;
            RecordService.getInstance().recordEvent(2, "actionEnd", "name", actionName, "cost"
                    , String.valueOf(costTime), "type", stepfinished ? "success" : "fail");
            actionCosts.put(actionName, costTime);
        }
        actionStartTime = System.currentTimeMillis();
    }

    /**
     * A change of liveness status closes the previous action's cost, counted as finished unless
     * the tip code is 1. The status is stored before getTipText reads it, and audio is queued only
     * when the tip code differs from the last queued one.
     */
    public void handleFaceTips(int code, int faceStatus, Bundle extra) {

        if (lastFrameStatus != faceStatus) {
            recordActionCost(code != 1);
        }

        lastFrameStatus = faceStatus;

        String currentTip = getFaceTipText(code, extra);

        String tipText = getTipText(code, faceStatus);

        fragment.onFaceTipsUpdateFace(tipText, currentTip, extra);

        updateActionCode(code, faceStatus);

        if (elderAudioEnabled && lastTipCode != code) {
            playAudioTip(code);
        }
    }

    /**
     * Codes without a clip return at once and leave lastTipCode unchanged. Otherwise current audio
     * stops, any pending task is replaced, and audioTipTask runs 16 ms later.
     */
    public void playAudioTip(int tipCode) {
        switch (tipCode) {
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

        FaceAudioPlayer.stop();
        uiHandler.removeCallbacks(audioTipTask);
        uiHandler.postDelayed(audioTipTask, 16);

        lastTipCode = tipCode;
    }

    /**
     * Splits code~_~msg, saves a failure cost if none was saved, and tells the fragment
     * verification ended. It then closes directly or through an error dialog. An empty code
     * becomes Z1000.
     */
    public final void handleEndCode(String obj) {
        String code;
        String msg = "";
        String message = obj;

        if (obj.contains(SEPARATOR)) {
            // 保留空的错误信息，避免数组越界
            String arr[] = obj.split(SEPARATOR, -1);
            code = arr[0];
            msg = arr[1];
        } else {
            code = message;
        }

        if (TextUtils.isEmpty(code)) {
            code = "Z1000";
        }

        saveTimeCost(false);

        fragment.onVerifyEnd();

        // Code 3003 skips the error dialog and is closed with its message.
        boolean keepConter = code.equals("3003");

        if (VerifySession.getInstance().isShowErrorDialog() && !keepConter) {
            final String finalCode = code;
            // When a dialog shows, closing waits for OK and cancel does nothing. This path always
            // closes with an empty message.
            if (!showErrorDialog(code, new IDTUICallBack.MessageBoxCallBack() {
                @Override
                public void onOK() {
                    closeWithCode(finalCode, "");
                }

                @Override
                public void onCancel() {

                }
            })) {
                closeWithCode(code, "");
            }
        } else {
            closeWithCode(code, msg);
        }
    }

    /**
     * The cover image shows only at INIT or after STOPPED. The preview width is fixed at 640
     * before initCamera, and the fragment is notified even without a surface.
     */
    public void startCameraPreview() {
        int curState = state;
        updatePreviewImage(curState == FaceScanPresenter.STATE_STOPPED || curState == FaceScanPresenter.STATE_INIT, false);

        FaceSdkManager sdkManager = FaceSdkManager.getInstance();
        if (sdkManager != null && cameraSurface != null) {
            cameraSurface.setVisibility(View.VISIBLE);
            CameraConstants.previewWidth = 640;
            cameraSurface.initCamera(activity, true, true, null);
            cameraSurface.setCameraCallback(sdkManager);
        }

        fragment.onCameraPreviewBegin(0);
    }

    /**
     * Stops the preview asynchronously, and onCameraPreviewEnd fires even if the camera is null.
     * Without a surface nothing happens and the fragment is not told.
     */
    public void stopCameraPreview() {
        if (cameraSurface != null) {
            cameraSurface.getCameraAsync(new ResultCallback<CameraController>() {
                @Override
                public void onResult(CameraController camera) {
                    if (camera != null) {
                        camera.stopPreview();
                    }
                    fragment.onCameraPreviewEnd();
                }
            });
        }
    }

    /**
     * Maps the tip code to a text key and resource; codes 5, 6 and 20 share the pitch text, and 12
     * and 18 share the stay text. Unmatched codes pass an empty key and -1.
     */
    public String getFaceTipText(int currentTipsCode, Bundle extra) {
        String type;
        int textResId;

        switch (currentTipsCode) {
            case 1:
                textResId = R.string.dtf_no_face;
                type = "faceNotFound";
                break;
            case 2:
                textResId = R.string.dtf_distance_too_far;
                type = "faceTooFar";
                break;
            case 3:
                textResId = R.string.dtf_distance_too_close;
                type = "faceTooClose";
                break;
            case 4:
                textResId = R.string.dtf_face_not_in_center;
                type = "faceNotIn";
                break;
            case 5:
            case 6:
            case 20:
                textResId = R.string.dtf_bad_pitch;
                type = "badPitch";
                break;
            case 7:
                textResId = R.string.dtf_is_moving;
                type = "faceIsMoving";
                break;
            case 8:
                textResId = R.string.dtf_bad_brightness;
                type = "faceBrightless";
                break;
            case 9:
                textResId = R.string.dtf_bad_quality;
                type = "faceBadQuality";
                break;
            case 10:
                textResId = R.string.dtf_bad_eye_openness;
                type = "eyesOnScreen";
                break;
            case 11:
                textResId = R.string.dtf_blink_openness;
                type = "blink";
                break;
            case 12:
            case 18:
                textResId = R.string.dtf_stack_time;
                type = "stackTime";
                break;
            case 14:
                textResId = R.string.dtf_left_yaw_guide;
                type = "leftYaw";
                break;
            case 15:
                textResId = R.string.dtf_right_yaw_guide;
                type = "rightYaw";
                break;
            case 19:
                textResId = R.string.dtf_face_too_more;
                type = "faceTooMore";
                break;
            case 21:
            case 23:
                textResId = R.string.dtf_has_occlusion;
                type = "faceOcclusion";
                break;
            case 22:
                textResId = R.string.dtf_has_hat;
                type = "hasHat";
                break;
            case 25:
                textResId = R.string.dtf_target_too_far;
                type = "targetTooFar";
                break;
            case 26:
                textResId = R.string.dtf_target_too_close;
                type = "targetTooClose";
                break;
            case 27:
                textResId = R.string.dtf_calibrate_too_far;
                type = "calibrateTooFar";
                break;
            case 28:
                textResId = R.string.dtf_calibrate_too_close;
                type = "calibrateTooClose";
                break;
            case 29:
                textResId = R.string.dtf_nearfar_collect;
                type = "nearFarCollect";
                break;
            case 30:
                textResId = R.string.dtf_face_not_in_position;
                type = "faceNotInPosition";
                break;
            case 100:
                textResId = R.string.dtf_topText_do_photinus;
                type = "doPhotinus";
                break;
            default:
                type = "";
                textResId = -1;
                break;
        }

        return LangManager.getFaceString(activity, type, textResId);
    }

    /**
     * The validate callback trims the upload list by finished files and reports errors through
     * sendCodeMessage, which ends the scan on the handler thread.
     */
    public NfcVerifyCallback createValidateCallback() {
        return new ValidateCallbackBase() {

            @Override
            public boolean onUploadFinished(ValidateTask task, final List<Pair<Integer, String>> finishedList) {

                final VerifyPackage p = FaceSdkManager.getInstance().verifyPackage;
                if (p != null && task != null) {
                    FaceCaptureData params = (FaceCaptureData) task.getParams().get("validateParams");
                    if (params != null && finishedList != null) {
                        for (final Pair<Integer, String> pair : finishedList) {
                            // Once any finished file name contains "chameleon", liveness steps are
                            // dropped and an empty chameleon entry is added to the result before
                            // it is re-serialized.
                            if (pair != null && pair.second != null && pair.second.contains("chameleon")) {
                                params.setLivenessSteps(null);
                                if (p.result != null) {
                                    p.result.put("chameleon", "");
                                }
                                if (p.result == null) {
                                    p.result = new JSONObject();
                                }
                                params.setResult(p.result.toJSONString());
                                break;
                            }
                        }
                    }
                }
                boolean result = false;

                FaceCaptureData params = (FaceCaptureData) task.getParams().get("validateParams");
                List<Pair<String, String>> needUploadList = params.getExtraParams();
                for (Pair<Integer, String> finishedFile : finishedList) {
                    List<Pair<String, String>> finishedEvidenceList = new ArrayList<>();
                    for (int kk = 0; kk < needUploadList.size(); kk++) {
                        // Entries whose path contains a finished file name are removed, e.g. a
                        // finished "x_verifyvideo.mp4" removes ("verifyVideo",
                        // "/b/x_verifyvideo.mp4"). Matches are collected first so the list is not
                        // changed while it is being scanned.
                        if (needUploadList.get(kk).second.contains(finishedFile.second)) {
                            finishedEvidenceList.add(needUploadList.get(kk));
                        }
                    }
                    for (Pair<String, String> finishedEvidence : finishedEvidenceList) {
                        needUploadList.remove(finishedEvidence);
                    }
                }
                params.setExtraParams(needUploadList);

                result = super.onUploadFinished(task, finishedList);

                return result;
            }

            @Override
            public void onError(String code, String msg) {
                sendCodeMessage(code, msg);
            }

        };
    }

    /**
     * Turns a tip code into an action code. Codes 0 and 12 keep the current one, 11, 14, 15, 17
     * and 18 map to 1, 2, 3, 5 and 6, 25–29 give 8 for liveness 8 and 7 otherwise, 30 takes the
     * liveness value, and anything else gives 0. An unchanged code sends nothing.
     */
    public final void updateActionCode(int processStatus, int liveness) {
        int code;
        switch (processStatus) {
            case 0:
            case 12:
                code = actionCode;
                break;
            case 11:
                code = 1;
                break;
            case 14:
                code = 2;
                break;
            case 15:
                code = 3;
                break;
            case 17:
                code = 5;
                break;
            case 18:
                code = 6;
                break;
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
                code = liveness == 8 ? 8 : 7;
                break;
            case 30:
                code = liveness;
                break;
            default:
                code = 0;
                break;
        }

        if (actionCode == code) {
            return;
        }

        actionCode = code;

        // An older pending 914 is dropped, so only the latest code reaches the native service.
        // Code 0 is sent at once and others after MESSAGE_DELAY, e.g. tip 14 sends 2 after 100 ms.
        uiHandler.removeMessages(914);
        Message message = Message.obtain(uiHandler);
        message.what = 914;
        message.arg1 = actionCode;
        uiHandler.sendMessageDelayed(message, actionCode == 0 ? 0L : MESSAGE_DELAY);
    }

}
