/*
 * Runs the loading stage of a verification flow. On the first onResume it shows a loading
 * fragment, checks the device environment and starts network init with the session token. On
 * success it parses the returned protocol into the VerifySession singleton, probes required
 * classes, starts the model download, and then either loads a web guide page or goes straight to
 * the permission check. The model result (message 916) and granted permissions (message 909) both
 * reach one Handler, and startFlow runs only once both have arrived. Errors travel through
 * sendErrorMessage to message 903, then handleFailure and finishFlow, which finishes the activity
 * and reports through the session.
 */
package face.loading;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alipay.zoloz.toyger.SgomInfoManager;
import com.veldavan.face.api.IDTFragment;
import com.veldavan.face.api.IDTLoadingFragment;
import com.veldavan.face.baseverify.R;
import com.veldavan.face.config.AndroidClientConfig;
import com.veldavan.face.config.AndroidDocConfig;
import com.veldavan.face.config.NavigatePage;
import com.veldavan.face.config.Protocol;
import com.veldavan.face.config.ProtocolContent;
import com.veldavan.face.config.PelsafenExtConfig;
import com.veldavan.face.config.WishConfig;
import com.veldavan.face.log.MemoryService;
import com.veldavan.face.log.RecordService;
import com.veldavan.face.network.APICallback;
import com.veldavan.face.ui.pelsafen.FaceLoadingFragment;
import com.veldavan.face.ui.widget.PelsafenWebView;
import com.veldavan.face.utils.ClientConfigUtil;
import com.veldavan.face.utils.EnvCheck;
import com.veldavan.face.verify.IFlowCheck;
import com.veldavan.face.verify.IOcrResultCallback;

import app.face.network.ApiChain;
import app.face.sdk.VerifySession;
import app.face.ui.OrientationUtil;
import app.face.util.ClassProbe;
import app.face.util.CodecUtils;
import app.face.util.ConfigManager2;
import app.face.util.DeviceUtils;
import app.face.util.FaceModelManager;
import app.face.util.LangManager;
import app.face.util.ModuleLoader;
import baseverify.VerifyCallback;
import baseverify.VerifyLauncher;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This activity handles network initialization and overall flow control. 
 * NetReady->JSPermissionRequst->StartFlow
 */

public class FaceLoadingActivity extends BasePermissionActivity {
    private static final String TAG = "FaceLoadingActivity";
    /**
     * Set when the user taps OK on the permission-denied dialog and is sent to app settings.
     * onWindowFocusChanged re-checks permissions once focus comes back and clears it, so the
     * re-check happens once per trip to settings.
     */
    private boolean pendingStart = false;

    /**
     * Root view built by createContainer and set as the content view. Its id,
     * android.R.id.primary, is both the host id for the loading fragment and part of that
     * fragment's tag.
     */
    public FrameLayout container;

    /**
     * loading page fragment
     */
    private IDTLoadingFragment loadingFragment;

    /**
     * webview to load remote js url
     */
    private PelsafenWebView webView;

    /**
     * Guards initializeVerification so it runs only on the first onResume. Returning from app
     * settings or a launched screen resumes the activity again and must not restart network init.
     */
    private boolean initialized = false;

    /**
     * Created with the no-argument looper form, so it uses the looper of the thread that
     * constructs the activity, which is the main thread. Every case below therefore runs on the UI
     * thread, even when messages are sent from network or download callbacks.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        // These flags live in the callback object, so they persist across messages for the
        // activity's lifetime and nothing here resets them. A second 916 message overwrites
        // success.
        private boolean resultReceived = false;
        private boolean initReceived = false;
        private boolean success = false;

        /**
         * 在收到结果和请求时则处理下一步操作
         */
        private void tryProceed() {
            // Start requires both the model result (916) and the permission grant (909), in either
            // order. If 909 comes first, for example when permissions were already granted while
            // the model is still downloading, the web view is hidden and the loading view is shown
            // until 916 arrives. If 916 comes first, nothing visible happens until 909.
            if (resultReceived && initReceived) {
                if (success) {
                    startFlow();
                } else {
                    // A failed model download ends the flow with an empty error through the same
                    // 903 path as other failures.
                    sendErrorMessage("");
                }
            } else if (initReceived) {
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
                if (loadingFragment != null) {
                    loadingFragment.showLoadingView();
                }
            }
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Posted by fetchProtocol. An arg1 of 0 means the model is ready or not needed,
                // and any other value means the download failed.
                case 916:
                    resultReceived = true;
                    success = msg.arg1 == 0 ? true : false;
                    tryProceed();
                    break;
                // Posted by onPermissionsGranted, and by onPermissionsDenied when the denied list
                // is null or empty.
                case 909:
                    initReceived = true;
                    tryProceed();
                    break;
                // Posted by sendErrorMessage. obj carries the error string, which handleFailure
                // turns into a dialog or a finish.
                case 903:
                    String errorMsg = (String) msg.obj;
                    handleFailure(errorMsg);
                    break;
                // Guide accepted in standard mode. A suitable type of "2" is downgraded to "0"
                // before the click is logged, then checkPermissions posts 909 if permissions are
                // already held.
                case 905:
                    if (TextUtils.equals(VerifySession.getInstance().getSuitableType(), "2")) {
                        VerifySession.getInstance().setSuitableType("0");
                    }
                    onGuideClicked();
                    checkPermissions();
                    break;
                // Guide accepted in suitable mode. Setting "1" first makes onGuideClicked log the
                // click with suitable=true.
                case 915:
                    VerifySession.getInstance().setSuitableType("1");
                    onGuideClicked();
                    checkPermissions();
                    break;
                // Close request from the guide page. Code 0 makes the exit dialog log the type
                // "guidPageClose".
                case 906:
                    showExitDialog(0);
                    break;
                case 907:
                    String guid_log = (String) msg.obj;
                    logGuidEvent(guid_log);
                    break;
                // Load-error report. The current web view URL is recorded, or the literal "NULL"
                // when there is no web view or the message carries no object.
                case 908:
                    Object obj = msg.obj;
                    String msgObj = obj != null ? obj.toString() : "NULL";
                    String url = null;
                    if (webView != null) {
                        url = webView.getUrl();
                    } else {
                        url = "NULL";
                    }
                    RecordService.getInstance().recordEvent(4, "naviLoadError", "url", url, "msg", msgObj);
                    break;
                // Page-load progress. 100 hides the bar; any other value shows the bar again if it
                // was hidden and sets it, so 40 makes the bar visible at 40.
                case 921:
                    int newProgress = msg.arg1;
                    ProgressBar progressBar = (ProgressBar) FaceLoadingActivity.this.findViewById(R.id.x);
                    if (progressBar != null) {
                        if (newProgress == 100) {
                            progressBar.setVisibility(View.GONE);
                        } else {
                            if (progressBar.getVisibility() == View.GONE) {
                                progressBar.setVisibility(View.VISIBLE);
                            }
                            progressBar.setProgress(newProgress);
                        }
                    }
                    break;
                // Page title update. loadingFragment is used without a null check because
                // initWebView creates webView only while loadingFragment is non-null. The title
                // bar mode follows whether the title lies outside the navigate page URL.
                case 920:
                    if (webView != null) {
                        String title = String.valueOf(msg.obj);
                        boolean outsideNaviPage = FaceLoadingActivity.this.isOutsideNavigatePage(title);
                        loadingFragment.initTitleBar(outsideNaviPage);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }

    });

    /**
     * Reports readiness of the face model to the handler as message 916. NFC protocols need no
     * model, so success is posted at once. Otherwise old downloads may be cleared first, and
     * ensureModelReady runs with two values taken from the client config. Both callbacks send the
     * same Message object, with onError first setting arg1 to 1. Because a Message can be enqueued
     * only once, just one callback is expected to fire.
     */
    public final void fetchProtocol() {
        final Message msg = Message.obtain();
        msg.arg1 = 0;
        msg.what = 916;
        if (VerifySession.getInstance().isNfcProtocol()) {
            handler.sendMessage(msg);
            return;
        }
        // needs to receive a new model. Clear the old one
        if (ClientConfigUtil.g(VerifySession.getInstance().getClientConfig())) {
            FaceModelManager.cleanModelDownloads(this);
        }
        // The download callbacks may run off the main thread. handler.sendMessage moves the result
        // onto the handler's thread, where tryProceed reads the shared flags.
        FaceModelManager.ensureModelReady(this, ClientConfigUtil.l(VerifySession.getInstance().getClientConfig()), ClientConfigUtil.o(VerifySession.getInstance().getClientConfig()), false,
                new APICallback<String>() {
            @Override
            public void onSuccess(String result) {
                handler.sendMessage(msg);
            }

            @Override
            public void onError(String errCode, String status, String errMsg) {
                msg.arg1 = 1;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 多模态协议
     */
    public boolean handleMultiProtocol(Context context) {
        // Returns whether the session protocol holds several protocols. True means this method has
        // taken over the start: it either launched the client config flow with buildExtraParams,
        // or recorded the encoded protocol and reported an error because the current protocol is
        // not a client config. startFlow skips its single-protocol launch when this returns true.
        ProtocolContent protocolContent = VerifySession.getInstance().getProtocolContent();
        boolean hasMulti = protocolContent != null && protocolContent.hasMultiProtocol();
        if (hasMulti) {
            Object currentProtocol = protocolContent.getCurrentProtocol();
            if (currentProtocol instanceof AndroidClientConfig) {
                VerifyLauncher.launchClientConfig(context, buildExtraParams());
            } else {
                
                RecordService.getInstance().recordEvent(2, "checkMultiProtocol", "protocol", CodecUtils.encodeProtocol(protocolContent));
                sendErrorMessage("");
            }
        }
        return hasMulti;
    }

    /**
     * 磁盘空间
     */
    public void checkStorageSpace() {
        // The default of 100 MB makes the check pass, since 100 is not below 100, when the OS is
        // older than API 18 (getAvailableBytes needs 18) or when StatFs throws.
        long availableSize = 100;
        if (Build.VERSION.SDK_INT >= 18) {
            try {
                File sdcardDir = Environment.getDataDirectory();
                StatFs sf = new StatFs(sdcardDir.getPath());
                // 单位Mb
                availableSize = sf.getAvailableBytes() / 1024 / 1024;
            } catch (Throwable e) {
            }
        } else {
            // low os version
        }
        // Below 100 MB the flow ends. Exactly 100 MB or more continues to loadGuidePage, which is
        // reached only through this method on the wish path.
        if (availableSize < 100) {
            // insufficient storage error
            sendErrorMessage("");
        } else {
            loadGuidePage();
        }
    }

    /**
     * Check whether classes required by the flow were removed by Proguard.
     *
     * @return true if classes are missing and the flow was finished, false otherwise.
     */
    public final boolean checkClassesPresent() {
        // Returns true when something is missing, and in that case has already finished the flow.
        // Probe results are concatenated; an empty probe string means nothing is missing. OCR
        // classes are probed only with an OCR action, and wish classes only when no OCR error was
        // found and a wish config exists. Then either the doc classes (NFC) or the face classes
        // are probed. finishFlow is called directly instead of through the handler.
        boolean available = true;
        String error = "";
        boolean hasOcr = VerifySession.getInstance().hasOcrAction();
        if (hasOcr && !TextUtils.isEmpty(ClassProbe.checkOcrClasses())) {
            error += ClassProbe.checkOcrClasses();
        }
        if (TextUtils.isEmpty(error) && VerifySession.getInstance().getWishConfig() != null) {
            String probe = ClassProbe.checkWishClasses();
            if (!TextUtils.isEmpty(probe)) {
                error += probe;
            }
        }
        if (VerifySession.getInstance().isNfcProtocol()) {
            // nfc
            String probeDoc = ClassProbe.checkDocClasses();
            if (!TextUtils.isEmpty(probeDoc)) {
                error += probeDoc;
            }
        } else {
            String probeSdk = ClassProbe.checkFaceClasses();
            if (!TextUtils.isEmpty(probeSdk)) {
                error += probeSdk;
            }
        }
        if (!TextUtils.isEmpty(error)) {
            
            RecordService.getInstance().recordEvent(2, "proguardCheck", "classNotFoundException", error);
            available = false;
        }

        if (!available) {
            finishFlow("");
        }
        return !available;
    }

    /**
     * show dialog when user click close icon
     */
    public void showExitDialog(final int code) {
        // The code only selects the logged type: 0 comes from the guide page (message 906), 2 from
        // the back key, and anything else, such as 1 from the close icon, logs "uiBack". Without a
        // loading fragment no dialog can be shown, so the flow ends at once.
        boolean hasWish = VerifySession.getInstance().getWishConfig() != null;
        if (loadingFragment == null) {
            
            RecordService.getInstance().recordEvent(2, "userBack", "type", "homeBack", "msg", "mLoadingFragment is null");
            sendErrorMessage("");
            return;
        }
        String title;
        String content;
        String cancelText;
        String okText;
        // Wish flows use the wish text set and others use the dialog text set. Each lookup passes
        // a resource id together with a text key.
        if (hasWish) {
            title = LangManager.getWishText(this, R.string.x, "wishExitAsk");
            content = LangManager.getWishText(this, R.string.w, "wishExitMsgAsk");
            cancelText = LangManager.getWishText(this, R.string.v, "wishExitAsk");
            okText = LangManager.getWishText(this, R.string.u, "msgBoxExit");
        } else {
            title = LangManager.getDialogText(this, R.string.h, "dialogExitTitle");
            content = LangManager.getDialogText(this, R.string.e, "dialogExitMsg");
            cancelText = LangManager.getDialogText(this, R.string.b, "dialogExitCancel");
            okText = LangManager.getDialogText(this, R.string.d, "dialogExitConfirm");
        }
        final String type;
        String errorMsg = "";
        switch (code) {
            case 0:
                type = "guidPageClose";
                break;
            case 2:
                type = "homeBack";
                break;
            default:
                type = "uiBack";
                break;
        }
        final String errMsg = errorMsg;
        // The trigger fires with the empty message before the user has answered the dialog.
        MemoryService.getInstance().trigger(errMsg);
        // OK records the back type and ends the flow with the empty error. Cancel does nothing, so
        // the user stays on the current page.
        loadingFragment.showMessageBox(title, content, okText, cancelText, "", new IDTLoadingFragment.IMessageBoxCB() {
            @Override
            public void onOK() {
                
                RecordService.getInstance().recordEvent(2, "userBack", "type", type);
                sendErrorMessage(errMsg);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * @return params deliver to pelsafen library
     */
    public final Map<String, Object> buildExtraParams() {
        // Builds a fresh map for each launch. The screen orientation and comeFrom intent extras
        // are copied only when non-empty. isEquipmentCheck is set from the algorithm config: a
        // liveness_combinations value of "FaceLiveness,EquipmentLiveness" gives "true", any other
        // string gives "false", and a missing key leaves the flag out.
        Intent intent = getIntent();
        Map<String, Object> params = new HashMap<>();
        if (intent != null) {
            String orientation = intent.getStringExtra("ext_params_key_screen_orientation");
            if (!TextUtils.isEmpty(orientation)) {
                params.put("ext_params_key_screen_orientation", orientation);
            }
            String fromServer = intent.getStringExtra("comeFrom");
            if (!TextUtils.isEmpty(fromServer)) {
                params.put("comeFrom", fromServer);
            }
        }
        // add eq params
        AndroidClientConfig clientConfig = VerifySession.getInstance().getClientConfig();
        if (clientConfig != null && clientConfig.getAlgorithm() != null) {
            String combg = clientConfig.getAlgorithm().getString("liveness_combinations");
            if (combg != null) {
                params.put("isEquipmentCheck", String.valueOf(combg.contains("EquipmentLiveness")));
            }

        }
        return params;
    }

    /**
     * Hides the guide web view only when getWindowsSize returns a non-empty list, then logs the
     * click. The log carries suitable=true only when the session's suitable type is "1".
     */
    public void onGuideClicked() {
        if (webView != null && getWindowsSize().size() > 0) {
            webView.setVisibility(View.GONE);
        }
        if (TextUtils.equals(VerifySession.getInstance().getSuitableType(), "1")) {
            
            RecordService.getInstance().recordEvent(2, "guidPage", "action", "click auth", "suitable", "true");
        } else {
            RecordService.getInstance().recordEvent(2, "guidPage", "action", "click auth");
        }
    }

    /**
     * Runs once, from the first onResume. It wires the fragment's back and close buttons, checks
     * the environment, and starts network init. Stage becomes "init" before the request is
     * uploaded and "guide" when it succeeds. Nothing here runs when loadingFragment is null.
     */
    public final void initializeVerification() {
        ModuleLoader.mark(ModuleLoader.LOADING_STAGE);
        if (null != loadingFragment) {
            loadingFragment.setCloseCallBack(new IDTFragment.ICloseCallBack() {
                @Override
                public void onBack() {
                    if (webView != null) {
                        webView.goBack();
                    }
                }

                @Override
                public void onClose() {
                    showExitDialog(1);
                }
            });
            loadingFragment.showLoadingView();

            // Every non-success environment result ends the flow with the same empty error; the
            // specific error type only affects which branch is taken before the failure is logged.
            EnvCheck.EnvErrorType errorType = EnvCheck.a();
            if (EnvCheck.EnvErrorType.ENV_SUCCESS != errorType) {
                if (EnvCheck.EnvErrorType.ENV_ERROR_LOW_OS == errorType) {
                    sendErrorMessage("");
                } else if (EnvCheck.EnvErrorType.ENV_ERROR_NO_FRONT_CAMERA == errorType) {
                    sendErrorMessage("");
                } else if (EnvCheck.EnvErrorType.ENV_ERROR_UNSUPPORTED_CPU == errorType) {
                    sendErrorMessage("");
                } else {
                    sendErrorMessage("");
                }
                
                RecordService.getInstance().recordEvent(2, "enviromentCheck", "result", "false");
            } else {
                
                RecordService.getInstance().recordEvent(2, "enviromentCheck", "result", "success");
                
                final String verToken = VerifySession.getInstance().getRawToken();
                // With no token the activity just finishes; unlike finishFlow, no error result is
                // sent through the session from here.
                if (null == verToken) {
                    finish();
                    return;
                }
                // parse meta data
                String pelsafenMetaInfo = "";
                Intent intent = getIntent();
                if (intent != null && intent.hasExtra("pelsafen_meta_info")) {
                    pelsafenMetaInfo = intent.getStringExtra("pelsafen_meta_info");
                }

                if (null != loadingFragment) {
                    loadingFragment.showLoadingView();
                }
                
                RecordService.getInstance().recordEvent(2, "startNetInit", "", verToken, "meta", pelsafenMetaInfo);
                // initNetwork only builds the request parameters and the callbacks. The callbacks
                // fire after ApiChain.onUpload below has sent that map.
                Map<String, Object> params = VerifyLauncher.initNetwork(verToken,
                        pelsafenMetaInfo, new VerifyCallback() {
                            @Override
                            public void onSuccess(String protocolStr, String extParam, String wishStr) {
                                VerifySession.getInstance().setStage("guide");
                                
                                RecordService.getInstance().recordEvent(2, "netInitRes", "netSuccess", "true");
                                try {
                                    RecordService.getInstance().recordEvent(1, "netInitRes", "protocol", protocolStr, "extParams", extParam);
                                    Protocol protocol = JSON.parseObject(protocolStr, Protocol.class);
                                    // 解析 协议
                                    protocol.parse(verToken);
                                    // Ext-param parse errors are only logged; they do not stop the
                                    // flow.
                                    String err = protocol.parseExtParams(extParam);
                                    if (!TextUtils.isEmpty(err)) {
                                        
                                        RecordService.getInstance().recordEvent(4, "parseExtParams", "errMsg", err);
                                    }
                                    if (!protocol.isValid()) {
                                        RecordService.getInstance().recordEvent(2, "netInitRes", "parseResult", "false", "protocol", protocolStr);
                                        sendErrorMessage("");
                                        return;
                                    }

                                    ProtocolContent protocolContent = protocol.protocolContent;
                                    // && binds tighter than ||, so this fails when the content is
                                    // null or both configs are null. A content that has only a doc
                                    // config passes.
                                    if (protocolContent == null || protocolContent.androidClientConfig == null && protocolContent.docConfig == null) {
                                        RecordService.getInstance().recordEvent(2, "protocolContent", "protocolContent", "null", "protocol", protocolStr);
                                        sendErrorMessage("");
                                        return;
                                    }
                                    WishConfig wishConfig = JSON.parseObject(wishStr, WishConfig.class);
                                    // A non-empty reason is passed on as the error, so it can
                                    // select a dialog in showErrorDialog.
                                    final String failReason = PelsafenExtConfig.checkWishProtocol(wishConfig, protocol, protocolStr);
                                    if (!TextUtils.isEmpty(failReason)) {
                                        sendErrorMessage(failReason);
                                        return;
                                    }
                                    // parse wish提示，没有 wish会走旧流程
                                    VerifySession.getInstance().setWishConfig(wishConfig);

                                    VerifySession.getInstance().applyProtocol(protocol);

                                    PelsafenExtConfig.checkProtocol();

                                    // True means required classes are missing and the flow has
                                    // already been finished.
                                    if (checkClassesPresent()) {
                                        return;
                                    }

                                    MemoryService.getInstance().init();

                                    // Starts the model download asynchronously. Its result arrives
                                    // later as message 916, independent of the guide-page and
                                    // permission path that follows.
                                    fetchProtocol();
                                    AndroidClientConfig clientConfig = VerifySession.getInstance().getClientConfig();
                                    ClientConfigUtil.C(clientConfig);

                                    ClientConfigUtil.B(clientConfig);

                                    VerifySession.getInstance().updateEncryptionDegrade();

                                    if (clientConfig != null && clientConfig.getUpload() != null) {
                                        VerifySession.getInstance().setSilent(clientConfig.getUpload().chameleonFrameEnable);
                                    }
                                    // log config
                                    initLogging();
                                    LangManager.applyLanguage(FaceLoadingActivity.this);
                                    ClientConfigUtil.D();
                                    // update sgom
                                    SgomInfoManager.updateSgomInfo(2030369949, null);

                                    RecordService.getInstance().recordEvent(2, "netInitRes", "parseResult", "true");

                                    // Wish flows need API 21 or higher: both below 19 and 19 to 20
                                    // end with an error. Only wish flows pass through the storage
                                    // check before the guide page, while other flows load the
                                    // guide page directly.
                                    if (wishConfig != null) {
                                        int sdkInt = Build.VERSION.SDK_INT;
                                        if (sdkInt < Build.VERSION_CODES.KITKAT) { //兼容19
                                            
                                            sendErrorMessage("");
                                            return;
                                        } else if (sdkInt < Build.VERSION_CODES.LOLLIPOP) {
                                            
                                            sendErrorMessage("");
                                            return;
                                        } else {
                                            // check storage
                                            checkStorageSpace();
                                        }
                                    } else {
                                        loadGuidePage();
                                    }
                                } catch (Exception e) {
                                    
                                    // Catches any exception from parsing through loadGuidePage,
                                    // including a null protocol from the JSON parse, logs it with
                                    // the stack trace, and ends the flow.
                                    RecordService.getInstance().recordEvent(2, "netInitRes", "parseSuccess", "false", "protocol", protocolStr, "msg", RecordService.getStackTraceString(e));
                                    sendErrorMessage("");
                                }
                            }

                            @Override
                            public void onError(String errCode, String msg) {
                                
                                RecordService.getInstance().recordEvent(4, "netInitRes", "netSuccess", "false", "code", String.valueOf(errCode), "msg", msg);
                                // The network error code becomes the failure string, so
                                // showErrorDialog can match it to a network dialog in test mode.
                                sendErrorMessage(errCode);
                            }

                            @Override
                            public void onServerError(String errCode, String msg) {
                                
                                RecordService.getInstance().recordEvent(4, "netInitRes", "status", errCode, "msg", msg);
                                sendErrorMessage(errCode);
                            }
                        });
                {
                    // The device token must be added to the map before onUpload sends it. An empty
                    // token is left out.
                    String token = VerifySession.getInstance().getGuardToken();
                    if (!TextUtils.isEmpty(token)) {
                        params.put("deviceToken", token);
                    }
                }
                
                RecordService.getInstance().flush(false);
                VerifySession.getInstance().setStage("init");
                // onUpload gets the same map, now including deviceToken, and the map's "callback"
                // entry cast to APICallback; a missing entry yields null.
                ApiChain.getInstance().onUpload(params, (APICallback) params.get("callback"));
            }
        }
    }

    /**
     * Creates the authorization web view; returns false when it could not be created.
     */
    public final boolean initWebView() {
        // Creates the web view at most once, and only while a loading fragment exists. On a
        // creation failure the error is logged with the client ext params. Without env priority
        // the flow ends. With it, the guide is skipped, the loading view is hidden and permissions
        // are checked. Both failure paths return false, so loadGuidePage stops. On success, or
        // when the view already exists, the authorization view is shown.
        if (null != loadingFragment && webView == null) {
            FrameLayout authorizationViewContainer = loadingFragment.getAuthorizationViewContainer();
            try {
                webView = new PelsafenWebView(this, null);
                if (authorizationViewContainer != null) {
                    authorizationViewContainer.addView(webView);
                    // In debug mode the web view's timers are resumed as soon as it is attached.
                    if (SdkConfig2.debugMode && webView != null) {
                        webView.resumeTimers();
                    }
                }
            } catch (Exception e) {
                AndroidClientConfig clientConfig = VerifySession.getInstance().getClientConfig();
                boolean envPriority = ClientConfigUtil.d(clientConfig);
                String extParams;
                if (clientConfig == null || (extParams = clientConfig.clientExtParamStr) == null) {
                    extParams = "";
                }
                RecordService.getInstance().recordEvent(4, "initAuthWebviewError",
                        "errMsg", RecordService.getStackTraceString(e), "ENABLE_ENV_PRIORITY",
                        extParams);
                if (!envPriority) {
                    finishFlow("");
                } else {
                    onGuideClicked();
                    if (loadingFragment != null) {
                        loadingFragment.hideLoadingView();
                    }
                    checkPermissions();
                }
                return false;
            }
        }
        // 显示在前面提前渲染
        loadingFragment.showAuthorizationView();
        loadingFragment.hideLoadingView();
        return true;
    }

    /**
     * Builds a full-screen FrameLayout with a fixed id so the loading fragment has a host and a
     * stable tag. The background colour comes from ConfigManager2, with R.color.h passed as the
     * resource argument.
     */
    public final void createContainer(){
        container = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(layoutParams);
        container.setId(android.R.id.primary);
        // 背景色
        container.setBackgroundColor(ConfigManager2.instance.getLoadingPageColor(this, R.color.h));
        setContentView(container);
    }
    
    /**
     * The session may supply a custom guide fragment class; otherwise FaceLoadingFragment is used.
     * It returns null when the container is missing or the created fragment is not an
     * IDTLoadingFragment, and onCreate then finishes the flow.
     */
    public final IDTLoadingFragment createLoadingFragment(){
        if(container != null){
            Class<?> loadClz = VerifySession.getInstance().getGuideFragmentClass();
            if (loadClz == null) {
                loadClz = FaceLoadingFragment.class;
            }
            Fragment fragment = findOrCreateFragment(container.getId(), loadClz);
            if(fragment instanceof IDTLoadingFragment){
                return ((IDTLoadingFragment) fragment);
            }else{
                
                RecordService.getInstance().recordEvent(2, "PelsafenLoadingInit", "msg", "Invalid Clz");
            }
        }else{
            
            RecordService.getInstance().recordEvent(2, "PelsafenLoadingInit", "msg", "Container Null");
        }
        return null;
    }

    /**
     * 初始化日志
     */
    public final void initLogging() {
        // The file-log flag is set before initLogEnv so the environment is initialised with it.
        // Any Throwable is recorded, so a logging failure does not abort the network success path.
        try {
            RecordService.NEED_FILE_LOG = ClientConfigUtil.e(VerifySession.getInstance().getClientConfig());
            RecordService.getInstance().initLogEnv();
        } catch (Throwable e) {
            RecordService.getInstance().recordException(e);
        }
    }

    /**
     * Check if supporting ocr
     */
    public final boolean isClassAvailable() {
        // True only when an OCR action exists and the reflective class lookup succeeds.
        // needsCamera uses this to skip the camera permission when OCR is available.
        boolean show = VerifySession.getInstance().hasOcrAction();
        if (show) {
            try {
                Class.forName("");
            } catch (Throwable e) {
                show = false;
            }
        }
        return show;
    }

    /**
     * If the navigate page URL is a prefix of the current URL, the guide itself is showing and
     * false is returned, so onBackPressed shows the exit dialog. Any other page is an outside
     * link: the web view goes back and the key press is consumed.
     */
    public boolean handleBackInWebView() {
        if (webView != null) {
            String currentUrl = webView.getUrl();
            boolean outsideNaviPage = isOutsideNavigatePage(currentUrl);
            if (outsideNaviPage) {
                webView.goBack();
                return true;
            }
        }
        return false;
    }

    /**
     * Called from onDestroy. It clears the history before destroying the view.
     */
    public final void destroyWebView() {
        if (webView != null) {
            webView.clearHistory();
            webView.destroy();
        }
    }

    /**
     * A null message becomes empty. In test mode a matching error dialog is shown and the flow
     * finishes only on OK, while cancel leaves the activity open. If no dialog matches, or outside
     * test mode, the flow finishes at once.
     */
    public final void handleFailure(final String errMsg) {
        final String finalError = TextUtils.isEmpty(errMsg) ? "" : errMsg;
        // TEST ： 显示Dialog再进行回调
        if (VerifySession.getInstance().getTestMode()) {
            boolean show = showErrorDialog(finalError, new IDTLoadingFragment.IMessageBoxCB() {
                @Override
                public void onOK() {
                    finishFlow(finalError);
                }

                @Override
                public void onCancel() {
                }
            });
            if (!show) {
                finishFlow(finalError);
            }
        } else {
            finishFlow(finalError);
        }
    }

    public final void logGuidEvent(String guid_log) {
        
        RecordService.getInstance().recordEvent(2, "guidPageLog", "guid_log", guid_log);
    }

    /**
     * Static so it needs no activity state. On failure, loadLibraryFallback gets the original
     * Throwable, and a non-null return from it counts as loaded.
     */
    public static boolean loadPelsafenLibrary() {
        try {
            System.loadLibrary("pelsafen");
        } catch (Throwable e) {
            if (CodecUtils.loadLibraryFallback("pelsafen", e) == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * check auth and start unyon verify
     */
    public final void startFlow() {
        // 设置流程判断
        VerifySession.getInstance().setFlowCheck(new IFlowCheck() {
            @Override
            public String getCurrentFlow() {
                ProtocolContent content = VerifySession.getInstance().getProtocolContent();
                if (content != null) {
                    content.getCurrentProtocolName();
                }
                return null;
            }

            @Override
            public boolean gotoNextFlow(Context context, String code, String oldFlow, Map<String, Object> en) {
                boolean nextSuccess = false;
                ProtocolContent content = VerifySession.getInstance().getProtocolContent();
                if (content != null) {
                    boolean hasNext = content.hasNextProtocol();
                    Object nextProtocol = content.getNextProtocol();
                    String currentName = content.getCurrentProtocolName();
                    if (nextProtocol != null) {
                        
                        RecordService.getInstance().recordEvent(2, "nextFlowRight", "name", currentName, "code", code);
                        if (nextProtocol instanceof AndroidDocConfig) {
                            if (VerifySession.getInstance().isNfcProtocol()) {
                                nextSuccess = VerifyLauncher.launchDocConfig(context, en);
                            }
                        } else if (nextProtocol instanceof AndroidClientConfig) {
                            nextSuccess = VerifyLauncher.launchClientConfig(context, en);
                        } else {
                            
                            RecordService.getInstance().recordEvent(2, "nextFlowError", "name", currentName, "code", code);
                            VerifySession.getInstance().sendErrorResult("", code);
                            nextSuccess = true;
                        }
                    } else if (hasNext) {
                        
                        RecordService.getInstance().recordEvent(2, "nextFlowError", "name", currentName, "code", code);
                        VerifySession.getInstance().sendErrorResult("", code);
                        nextSuccess = true;
                    }
                }
                return nextSuccess;
            }
        });
        // 获取首个协议类型
        boolean multiLaunched = handleMultiProtocol(this);
        if (!multiLaunched) {
            if (VerifySession.getInstance().isNfcProtocol()) {
                // NFC protocols need the NFC system feature; without it the flow ends before
                // anything is launched.
                if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)) {
                    sendErrorMessage("");
                    return;
                }
                VerifyLauncher.launchDocConfig(this, buildExtraParams());
            } else {
                // The face flow needs the native library; if it cannot load, the flow ends before
                // anything is launched.
                if (!loadPelsafenLibrary()) {
                    sendErrorMessage("");
                    return;
                }
                boolean ocrLaunched = false;
                boolean hasOcr = VerifySession.getInstance().hasOcrAction();
                if (hasOcr) {
                    Map<String, Object> map = buildExtraParams();
                    try {
                        Context paramContext = VerifySession.getInstance().getWeakContext();
                        // The session's weak context is used only when it is an Activity;
                        // otherwise this activity is the launch context.
                        if (paramContext == null || !(paramContext instanceof Activity)) {
                            paramContext = this;
                        }
                        Class claz = Class.forName("");
                        // Both methods are static and are invoked with a null receiver. The OCR
                        // callback must be registered before startOcr runs. Any failure is logged
                        // and falls back to the client config launch.
                        Method updateOcrCallback = claz.getDeclaredMethod("updateOcrCallback",IOcrResultCallback.class);
                        updateOcrCallback.setAccessible(true);
                        updateOcrCallback.invoke(null, VerifySession.getInstance().getOcrCallback());
                        
                        Method compute = claz.getDeclaredMethod("startOcr",Context.class,Map.class);
                        compute.setAccessible(true);      
                        compute.invoke(null,paramContext,map);
                        ocrLaunched = true;
                    } catch (Throwable e) {
                        RecordService.getInstance().recordEvent(4, "ocrError", "status", RecordService.getStackTraceString(e));
                    }
                }
                if (!ocrLaunched) {
                     VerifyLauncher.launchClientConfig(this, buildExtraParams());
                }
            }
        }
        // 关闭当前引导页
        finish();
    }

    /**
     * Posts 909 instead of starting directly, so the handler can wait for the model result before
     * calling startFlow.
     */
    public final void onPermissionsGranted() {
        
        RecordService.getInstance().recordEvent(2, "androidPermssion", "status", "permissions already granted, enter sdk", "android_sdk", String.valueOf(Build.VERSION.SDK_INT));
        handler.sendEmptyMessage(909);
    }

    /**
     * Posts the error to the handler, which reports it and ends the activity.
     */
    public void sendErrorMessage(String error) {
        // Goes through the handler so failures raised on network or download threads are handled
        // on the UI thread, after messages already queued.
        Message msg;
        msg = Message.obtain();
        msg.what = 903;
        msg.obj = error;
        handler.sendMessage(msg);
    }

    /**
     * call event callback and finish activity
     */
    public final void finishFlow(String errorMsg) {
        
        // The activity finishes first, then the session receives the error with a null second
        // argument.
        RecordService.getInstance().recordEvent(2, "LoadingActivityFinish", "status", "exit");

        finish();
        VerifySession.getInstance().sendErrorResult(errorMsg, null);
    }

    /**
     * show error dialog
     *
     * @return true if has dialog
     */
    public boolean showErrorDialog(final String errMsg, IDTLoadingFragment.IMessageBoxCB cb) {
        // Returns false when there is no loading fragment or when nothing matches. The branches
        // group error strings into network-failure, support-failure, system-version, permission
        // and memory dialogs by equality with constant strings, and the first matching branch
        // wins. The callback is passed straight to the message box.
        if (loadingFragment == null) {
            return false;
        }
        if ("".equals(errMsg) || "".equals(errMsg)
                || "".equals(errMsg)
                || "".equals(errMsg)
                || "".equals(errMsg)) {
            loadingFragment.showMessageBox(LangManager.getDialogText(this, R.string.i, "dialogNetworkFailedTitle"), LangManager.getDialogText(this, R.string.f, "dialogNetworkFailedMsg"),
                    LangManager.getDialogText(this, R.string.d, "dialogNetworkFailedConfirm"), null, errMsg, cb);
            return true;
        } else if ("".equals(errMsg)
                || "".equals(errMsg) || "".equals(errMsg)
                || "".equals(errMsg) || "".equals(errMsg)) {
            // 自定义引导页检查
            if (VerifySession.getInstance().getWishConfig() != null
                    && "".equals(errMsg)) {
                loadingFragment.showMessageBox(LangManager.getWishText(this, R.string.D, "wishSysFailedTitle"), LangManager.getWishText(this, R.string.B, "wishSysFailedMsg"),
                        LangManager.getWishText(this, R.string.d, ""), null, errMsg, cb);
            } else {
                loadingFragment.showMessageBox(LangManager.getDialogText(this, R.string.j, "dialogSupportFailedTitle"), LangManager.getDialogText(this, R.string.g, "dialogSupportFailedMsg"),
                        LangManager.getDialogText(this, R.string.d, "dialogSupportFailedConfirm"), null, errMsg, cb);
            }
            return true;
        } else if ("".equals(errMsg)) {
            loadingFragment.showMessageBox(LangManager.getWishText(this, R.string.D, "wishSysNotSupport"), LangManager.getWishText(this, R.string.z, "wishSysVersionNotSupport"),
                    LangManager.getWishText(this, R.string.d, ""), null, errMsg, cb);
            return true;
        } else if ("".equals(errMsg) || "".equals(errMsg)) {
            // Only the permission dialog has a cancel button, so only here can the callback's
            // onCancel be reached. onPermissionsDenied relies on this: OK opens settings and
            // cancel ends the flow.
            if (VerifySession.getInstance().getWishConfig() != null) {
                loadingFragment.showMessageBox(LangManager.getWishText(this, R.string.t, "wishFailedTitle"), LangManager.getWishText(this, R.string.y, "wishPermFailedMsg"),
                        LangManager.getWishText(this, R.string.q, ""), LangManager.getWishText(this, R.string.r, ""), errMsg, cb);
            } else {
                loadingFragment.showMessageBox(LangManager.getDialogText(this, R.string.t, "dialogPermissionFailedTitle"), LangManager.getDialogText(this, R.string.a, "dialogPermissionFailedMsg"),
                        LangManager.getDialogText(this, R.string.q, "dialogPermissionFailedConfirm"), LangManager.getWishText(this, R.string.r, ""), errMsg, cb);
            }
            return true;
        } else if ("".equals(errMsg)) {
            loadingFragment.showMessageBox(LangManager.getWishText(this, R.string.C, "wishFailedTitle"), LangManager.getWishText(this, R.string.A, "wishMemFailedMsg"),
                    LangManager.getWishText(this, R.string.c, "msgBoxExit"), null, errMsg, cb);
            return true;
        }
        return false;
    }

    /**
     * 设置Window样式
     */
    public final void applyWindowStyle() {
        // Runs once the web view has been added. When the immersive flag was set from the loading
        // page colour, it switches to a translucent, non-immersive status bar, with the secure
        // flag following the log setting. Clearing the flag makes later calls skip the restyle.
        // Both fragment calls below need a non-null loadingFragment.
        if (immersiveWindow) {
            secureWindow = VerifySession.getInstance().isLogEnabled();
            translucentWindow = true;
            immersiveWindow = false;
            OrientationUtil.applyStatusBar(getWindow(), secureWindow, translucentWindow, fullscreenWindow,
                    immersiveWindow);
        }
        loadingFragment.showAuthorizationView();
        loadingFragment.hideLoadingView();
    }

    @Override
    public boolean checkPermissions() {
        // When permissions are already held, 909 is posted at once; the result is returned
        // unchanged to the caller.
        boolean granted = super.checkPermissions();
        if (granted) {
            onPermissionsGranted();
        }
        return granted;
    }

    @Override
    public boolean needsRecordAudio() {
        // audio is needed when a wish config is present
        boolean needsRecord = VerifySession.getInstance().getWishConfig() != null;
        return needsRecord;
    }

    @Override
    public boolean needsCamera() {
        // NFC flows need no camera, and none is requested here when the OCR class is available.
        return !VerifySession.getInstance().isNfcProtocol() && !isClassAvailable();
    }

    @Override
    public void onPermissionsDenied(List<String> denied) {
        // Only the first denied permission chooses the message: record-audio gets one string and
        // anything else gets another. A null or empty list is treated as fully granted and posts
        // 909.
        if (denied != null && denied.size() > 0) {
            String errMsg;
            if (Manifest.permission.RECORD_AUDIO.equals(denied.get(0))) {
                errMsg = "";
            } else {
                errMsg = "";
            }
            final String finalReason = errMsg;
            IDTLoadingFragment.IMessageBoxCB cb = new IDTLoadingFragment.IMessageBoxCB() {
                @Override
                public void onCancel() {
                    finishFlow(finalReason);
                }

                @Override
                public void onOK() {
                    // The flag must be set before leaving for settings; onWindowFocusChanged
                    // re-checks permissions when the user comes back.
                    FaceLoadingActivity.this.pendingStart = true;
                    FaceLoadingActivity.this.openAppSettings();
                }
            };
            showErrorDialog(errMsg, cb);
        } else {
            handler.sendEmptyMessage(909);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first navigates within an outside web page; only on the guide itself does it open
        // the exit dialog, with code 2.
        if (handleBackInWebView()) return;
        showExitDialog(2);
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(Bundle savedInstanceState) {
        // 是否打开透明过渡动画
        boolean immTransparentLoading = ConfigManager2.instance.needTransparentLoading(this);
        immersiveWindow = ConfigManager2.instance.hasLoadingPageColor();
        translucentWindow = ConfigManager2.instance.isLightStatusBar();
        if (immTransparentLoading && Build.VERSION.SDK_INT != 26) {
            secureWindow = true;
            setTheme(R.style.b);
            
            RecordService.getInstance().recordEvent(2, "loadingTheme", "isTransparent", String.valueOf(true));
        } else {
            setTheme(R.style.a);
            
            RecordService.getInstance().recordEvent(2, "loadingTheme", "isTransparent", String.valueOf(false));
        }
        super.onCreate(savedInstanceState);
        // The transition animation follows the transparency setting alone, so it also runs on API
        // 26. A failure is recorded and does not stop creation.
        if (immTransparentLoading) {
            try {
                overridePendingTransition(R.anim.a, R.anim.b);
            } catch (Throwable e) {
                RecordService.getInstance().recordException(e);
            }
        }
        super.initFinishState(true);
        
        RecordService.getInstance().recordEvent(2, "lifeCycle", "FaceLoadingActivity", "onCreate");
        SgomInfoManager.updateSgomInfo(-940345500, null);
        // createContainer
        createContainer();
        setContentView(container);
        // No loading fragment means no page can be shown, so the flow ends with an empty error.
        loadingFragment = createLoadingFragment();
        if(loadingFragment != null){
            loadingFragment.onUILoadSuccess();
        }else{
            // 找不到loading 页
            finishFlow("");
        }
    }

    @Override
    public void onDestroy() {
        // Web view cleanup runs before the lifecycle is logged and the superclass is torn down.
        destroyWebView();
        
        RecordService.getInstance().recordEvent(2, "lifeCycle", "FaceLoadingActivity", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // In debug mode the web view's timers are resumed on every resume. Initialization runs
        // only on the first resume, after the window is in place.
        if (SdkConfig2.debugMode && webView != null) {
            webView.resumeTimers();
        }
        if (!initialized) {
            initialized = true;
            initializeVerification();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        
        RecordService.getInstance().recordEvent(2, "lifeCircle", "FaceLoadingActivity", "onStart");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus returns when the user comes back from settings. The check is posted rather than
        // run inline, and the flag is cleared right away so it runs once. It calls the superclass
        // check and then onPermissionsGranted, which has the same effect as the override.
        if (pendingStart && hasFocus) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (FaceLoadingActivity.super.checkPermissions()) {
                        onPermissionsGranted();
                    }
                }
            });
            pendingStart = false;
        }
    }

    /**
     * Finds the tagged fragment or creates one of the given class in the container.
     */
    public final Fragment findOrCreateFragment(final int containerViewId, Class<?> fragmentClz) {
        // The tag is the activity's simple class name plus ":" plus the container id. An existing
        // tagged fragment, for example after recreation, gets the intent arguments merged in and
        // is re-attached. Otherwise a new instance is made by reflection, which needs a public
        // no-argument constructor, and replaces the container's contents. The commit is
        // asynchronous. Any exception is recorded, and the fragment found or created so far,
        // possibly null, is returned.
        Fragment fragment = null;
        try{
            String fragmentTag = getClass().getSimpleName() + ":" + containerViewId;
            FragmentManager fm = getFragmentManager();
            // begin transaction
            FragmentTransaction ft = fm.beginTransaction();
            // try find fragment
            fragment = fm.findFragmentByTag(fragmentTag);
            if (fragment != null) {
                // transaction attach to container
                if(fragment.getArguments() == null){
                    try {
                        // setArguments can throw once the fragment's state has been saved, so the
                        // call is guarded and the failure is only recorded.
                        fragment.setArguments(getIntentArguments(getIntent()));
                    } catch (Exception e) {
                        RecordService.getInstance().recordException(e);
                    }
                }else{
                    fragment.getArguments().putAll(getIntentArguments(getIntent()));
                }
                ft.attach(fragment);
            } else {
                // create new guide fragment
                Object fragClz = fragmentClz.newInstance();
                fragment = (Fragment)fragClz;
                fragment.setArguments(getIntentArguments(getIntent()));
                ft.replace(containerViewId, fragment, fragmentTag);
            }
            ft.commitAllowingStateLoss();
        }catch (Exception e){
            RecordService.getInstance().recordException(e);
        }
        return fragment;
    }

    /**
     * 当前的界面是否是外部链接的界面
     */
    public boolean isOutsideNavigatePage(String url) {
        // Returns false when either the URL or the navigate page is null.
        NavigatePage page = VerifySession.getInstance().getNavigatePage();
        boolean outsideNaviPage = url != null && page != null && !url.startsWith(page.getUrl());
        return outsideNaviPage;
    }

    /**
     * 加载指引页面，加载网络h5或者
     */
    public void loadGuidePage() {
        // The network success callback can call this off the main thread, so it reposts itself to
        // the handler's main-thread looper before touching views.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadGuidePage();
                }
            });
            return;
        }
        boolean used = false;
        AndroidClientConfig clientConfig = VerifySession.getInstance().getClientConfig();

        // The suitable type stays "0" without a suitable map, when the map lacks "suitableType",
        // or when a screen reader is on.
        String suitable = "0";
        if (clientConfig != null && clientConfig.suitable != null) {
            // 校验屏幕阅读器的状态
            String waitSuitable = clientConfig.suitable.containsKey("suitableType")
                    && !DeviceUtils.isScreenReaderEnabled(this) ? clientConfig.suitable.get("suitableType") : "0";
            suitable = waitSuitable;
            VerifySession.getInstance().setSuitableType(waitSuitable);
            // Voice keys are removed by plain text replacement on the JSON, so keys and values
            // alike are affected: {"voiceUrl":"a"} becomes {"":"a"} before it is parsed back.
            if (!TextUtils.equals(suitable, "0")) {
                // strip the voice keys from the suitable config
                clientConfig.suitable = JSON.parseObject(JSON.toJSON(clientConfig.suitable).toString().replace("voiceUrl", "").replace("voiceSig", ""), HashMap.class);
            }
        }
        NavigatePage page = clientConfig != null ? VerifySession.getInstance().getNavigatePage() : null;
        // The web guide is used only when the navigate page is enabled or needs the rare-character
        // UI, its URL is non-empty and the web view exists. Every other case falls through to the
        // direct permission check below.
        if (clientConfig != null && page != null&& (page.isEnable() || page.isNeedRareCharUi())) {
            String url = page.getUrl();
            if (!TextUtils.isEmpty(url)) {
                // 初始化webview
                if (!initWebView()){
                    return;
                }
                if (null != loadingFragment) {
                    FrameLayout authorizationViewContainer = loadingFragment.getAuthorizationViewContainer();
                    if (authorizationViewContainer != null && webView != null) {
                        authorizationViewContainer.removeAllViews();
                        authorizationViewContainer.addView(webView);
                        // 进入webview后，设置透明状态栏
                        applyWindowStyle();
                    } else {
                        loadingFragment.hideAuthorizationView();
                        loadingFragment.showLoadingView();
                    }
                }
                used = webView != null;
                if (used) {
                    // Setting the static debug flag also makes later onResume calls resume the web
                    // view's timers.
                    if (page.isNeedRareCharUi()) {
                        SdkConfig2.debugMode = true;
                    }
                    webView.setHandler(handler);
                    // The suitable type, language and version are added as query parameters.
                    // rareCharacter is "YES" only for the rare-character UI, and hideAgreement is
                    // "YES" when the page is not enabled. A disabled page that needs rare
                    // characters therefore gets both set to "YES".
                    Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
                    uriBuilder
                            .appendQueryParameter("deviceType", "android")
                            .appendQueryParameter("suitableType", suitable);
                    // add language
                    String lang = LangManager.getLanguage();
                    uriBuilder.appendQueryParameter("", lang);
                    // add sdk version
                    uriBuilder.appendQueryParameter("version", "2.3.45.2")
                            .appendQueryParameter("rareCharacter", page.isNeedRareCharUi() ? "YES" : "")
                            .appendQueryParameter("hideAgreement", page.isEnable() ? "" : "YES");
                    url = uriBuilder.toString();
                    webView.loadUrl(url);
                    webView.setVisibility(View.VISIBLE);
                    
                    RecordService.getInstance().recordEvent(2, "initPelsafenUI", "startGuid", String.valueOf(page.isEnable()), "url", url);
                }
            }
        }
        // Without a guide page, permissions are checked at once. Because checkPermissions only
        // posts 909, resetting a suitable type of "2" to "0" happens before startFlow runs.
        if (!used) {
            
            RecordService.getInstance().recordEvent(2, "initPelsafenUI", "startGuid", "false");
            // no guide page: go straight to the permission check
            checkPermissions();
            if (TextUtils.equals("2", suitable)) {
                VerifySession.getInstance().setSuitableType("0");
            }
        }
    }
}
