/*
 * Runs the loading screen that comes before face, document, NFC or OCR verification. It sends an
 * init request with the zimId held in ConfigManager, then validates the returned protocol and the
 * optional wish config. After that it either shows an authorization web page or goes straight to
 * permission checks, then starts the next verification activity and finishes. Most outcomes pass
 * through the single Handler: network callbacks, permission and storage results, and the web view
 * post message codes to it. The hand-off needs two independent signals, all permissions granted
 * (909) and the storage step done (916), which may arrive in either order.
 */
package app.loading;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alipay.zoloz.toyger.SgomInfoManager;
import com.veldavan.face.api.IDTFragment;
import com.veldavan.face.api.IDTLoadingFragment;
import com.veldavan.face.config.AndroidClientConfig;
import com.veldavan.face.config.AndroidDocConfig;
import com.veldavan.face.config.NavigatePage;
import com.veldavan.face.config.Protocol;
import com.veldavan.face.config.ProtocolContent;
import com.veldavan.face.config.Upload;
import com.veldavan.face.config.WishConfig;
import com.veldavan.face.log.RecordLevel;
import com.veldavan.face.log.RecordService;
import com.veldavan.face.network.APICallback;
import com.veldavan.face.utils.EnvCheck;
import com.veldavan.face.verify.IFlowCheck;
import com.veldavan.face.verify.IOcrResultCallback;

import baseverify.VerifyCallback;
import baseverify.VerifyDispatcher;
import core.ConfigManager;
import core.ErrorCodes;
import fragment.DefaultLoadingFragment;
import network.NetworkManager;
import res.LayoutIds;
import res.ResIds;
import res.StringIds;
import ui.ViewUtils2;
import util.ConfigUtils;
import util.DeviceUtils;
import util.EnvCheckUtils;
import util.PermissionUtils;
import util.ProtocolUtils;
import util.ResourceUtils;
import webview.ToygerWebView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses PermissionActivity for checkPermissions, through super, and overrides its needCamera,
 * needRecordAudio and onPermissionResult hooks to say which permissions this flow wants and how a
 * denial is reported.
 */
public class FaceLoadingActivity extends PermissionActivity {
    /**
     * Created at most once, by initAuthWebView. It stays null when no guide page is configured or
     * creation threw, so every user here checks for null. onDestroy destroys the view but does not
     * clear this field.
     */
    public ToygerWebView webView;
    /**
     * Built in onCreate, and null when the container or fragment class fails. startVerifyFlow and
     * showErrorForCode need it to be non-null.
     */
    public IDTLoadingFragment loadingFragment;
    /**
     * Makes onPostResume start the network init only once per activity instance, not on each
     * resume, such as the one after a permission prompt.
     */
    public boolean started = false;
    
    /**
     * Created during field initialization, so it is bound to the thread that builds the activity,
     * the main thread. sendResultMessage and background callbacks post here to get back onto that
     * thread. loadPelsafenPage hands this same handler to the web view, so guide-page events
     * arrive as these message codes. handleMessage returns false for every code.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        // Set by the first 916 message, and together with sdkEntered it gates tryProceed. None of
        // these three flags is ever reset, so each later 909 or 916 runs the decision again.
        public boolean storageChecked = false;
        public boolean sdkEntered = false;
        // True when the storage step reported arg1 0, meaning granted or not needed.
        public boolean storageGranted = false;
        
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Posted by checkPermissions and onPermissionResult once all permissions are in
                // place. On its own it only swaps to the loading view until 916 has also arrived.
                case 909: // permissions granted, enter sdk
                    sdkEntered = true;
                    tryProceed();
                    break;
                
                case 903: // result code to report
                    // The error code passed to sendResultMessage. showErrorDialog turns null or
                    // empty into the default error.
                    String errorCode = (String) msg.obj;
                    showErrorDialog(errorCode);
                    break;
                    
                case 908: // load local guide page
                    loadLocalPage();
                    break;
                    
                case 905: // authorization clicked
                    // Suitable type 2 is lowered to 0 before logging, so onAuthClicked records a
                    // plain click. Case 915 instead forces type 1, so that click is logged with
                    // suitable true.
                    String suitableType = ConfigManager.getInstance().getSuitableType();
                    if (TextUtils.equals(suitableType, "2")) {
                        ConfigManager.getInstance().setSuitableType("0");
                    }
                    onAuthClicked();
                    // The permission check runs after the click is logged. If everything is
                    // already granted, it posts 909 back to this handler.
                    checkPermissions();
                    break;
                    
                case 906: // back button clicked
                    // From value 0 marks a guide-page back. If the user confirms, it reports
                    // GUIDE_PAGE_CLOSE rather than USER_EXIT.
                    handleBackPress(0);
                    break;
                    
                case 907: // guide page log
                    logGuidEvent((String) msg.obj);
                    break;

                case 915: // authorization clicked, switch to suitable type 1
                    ConfigManager.getInstance().setSuitableType("1");
                    onAuthClicked();
                    checkPermissions();
                    break;
                    
                case 916: // storage check finished
                    storageChecked = true;
                    // arg1 0 means the storage step succeeded or was skipped. arg1 1 means
                    // PermissionUtils.request reported an error.
                    storageGranted = msg.arg1 == 0;
                    tryProceed();
                    break;
                    
                case 920: // web history changed, update back button
                    // The back controls are visible only while the web view has history to return
                    // to, which matches what handleWebBack consumes.
                    if (webView != null) {
                        if (webView.canGoBack()) {
                            ViewUtils2.setVisibility(View.VISIBLE, findViewById(ResIds.backButton), findViewById(ResIds.backIcon));
                        } else {
                            ViewUtils2.setVisibility(View.INVISIBLE, findViewById(ResIds.backButton), findViewById(ResIds.backIcon));
                        }
                    }
                    break;
                    
                case 921: // progress bar update
                    int progress = msg.arg1;
                    ProgressBar progressBar = (ProgressBar) findViewById(ResIds.progressBar);
                    if (progressBar != null) {
                        // A value of 100 hides the bar. Any other value shows it again if it was
                        // hidden and sets the value, so a new page load after a finished one
                        // brings the bar back.
                        if (progress == 100) {
                            progressBar.setVisibility(View.GONE);
                        } else {
                            if (progressBar.getVisibility() == View.GONE) {
                                progressBar.setVisibility(View.VISIBLE);
                            }
                            progressBar.setProgress(progress);
                        }
                    }
                    break;
            }
            return false;
        }
        
        /**
         * Try to proceed when prerequisite checks are done
         */
        public final void tryProceed() {
            // Waits for both 909 and 916. For example, if 909 comes first while storage is
            // pending, the web view is hidden and the loading view shown; a later 916 with arg1 0
            // then calls setupFlowCheck. If 916 comes first, nothing visible happens until 909. A
            // failed storage step becomes PREPARE_FAILED once both have arrived.
            if (!storageChecked || !sdkEntered) {
                if (sdkEntered) {
                    if (webView != null) {
                        webView.setVisibility(View.GONE);
                    }
                    if (loadingFragment != null) {
                        loadingFragment.showLoadingView();
                    }
                }
            } else if (storageGranted) {
                setupFlowCheck();
            } else {
                sendResultMessage(ErrorCodes.PREPARE_FAILED);
            }
        }
    });

    /**
     * The order matters: "pelsafen" links against the shared C++ runtime, so "c++_shared" must load
     * first. Throwable is caught because a missing or mismatched library throws
     * UnsatisfiedLinkError, which is an Error, not an Exception.
     */
    public static boolean loadNativeLibs() {
        try {
            System.loadLibrary("c++_shared");
            System.loadLibrary("pelsafen");
            return true;
        } catch (Throwable t) {
            RecordService.getInstance().recordException(t);
            // Returning false instead of throwing lets setupFlowCheck report LOAD_LIBRARY_FAILED
            // and finish.
            return false;
        }
    }

    /**
     * Asks the user before leaving; from says who asked. 0 is the guide page (message 906), 1 is
     * the fragment's close button, and 2 is the system back key when the web view had no history
     * left. Without a loading fragment no dialog can be shown, so USER_EXIT is reported at once.
     */
    public void handleBackPress(int from) {
        boolean hasWishConfig = ConfigManager.getInstance().getWishConfig() != null;
        boolean instantStart = ConfigManager.getInstance().isInstantStart();
        
        if (loadingFragment == null) {
            RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "userBack", "type", "homeBack", "msg", "mLoadingFragment is null");
            sendResultMessage(ErrorCodes.USER_EXIT);
        } else {
            String extraTitle = null;
            String message;
            // Dialog wording is chosen in this order: wish config first, then instant start, which
            // uses a one-line message with no title, then the default dialog strings.
            if (hasWishConfig) {
                extraTitle = ResourceUtils.getWishString(StringIds.wishExitTitle, "wishExitAsk");
                message = ResourceUtils.getWishString(StringIds.wishExitMessage, "wishExitMsgAsk");
            } else if (instantStart) {
                message = ResourceUtils.getWishString(StringIds.exitTitle, "exitAsk");
            } else {
                extraTitle = ResourceUtils.getDialogString(StringIds.exitTitle, "dialogExitTitle");
                message = ResourceUtils.getDialogString(StringIds.exitMessage, "dialogExitMsg");
            }
            // The button texts depend only on the wish config, not on instant start.
            String positiveText = hasWishConfig 
                ? ResourceUtils.getWishString(StringIds.wishExitConfirm, "msgBoxExit")
                : ResourceUtils.getDialogString(StringIds.confirm, "dialogExitConfirm");
            String negativeText = hasWishConfig 
                ? ResourceUtils.getWishString(StringIds.wishExitCancel, "wishExitAsk")
                : ResourceUtils.getDialogString(StringIds.cancel, "dialogExitCancel");

            // USER_EXIT is the code tied to this dialog, but a result is sent only from onOK.
            loadingFragment.showMessageBox(extraTitle, message, positiveText, negativeText, ErrorCodes.USER_EXIT, new IDTLoadingFragment.IMessageBoxCB() {
                @Override
                public void onOK() {
                    // Cases 0, 1 and 2 each report once and return early. Any other value of
                    // from sends only the trailing USER_EXIT.
                    switch (from) {
                        case 0: {
                            RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "userBack", "type", "guidPageClose");
                            sendResultMessage(ErrorCodes.GUIDE_PAGE_CLOSE);
                            return;
                        }
                        case 1: {
                            RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "userBack", "type", "uiBack");
                            sendResultMessage(ErrorCodes.USER_EXIT);
                            return;
                        }
                        case 2: {
                            RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "userBack", "type", "homeBack");
                            sendResultMessage(ErrorCodes.USER_EXIT);
                            return;
                        }
                    }
                    RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "userBack", "type", "uiBack");
                    sendResultMessage(ErrorCodes.USER_EXIT);
                }

                // Cancelling keeps the user on the current screen and reports nothing.
                @Override
                public void onCancel() {
                }
            });
        }
    }

    /**
     * Builds a new map on each call, holding only the screen orientation and comeFrom extras, and
     * only when the intent has them non-empty; a comeFrom of "" is left out. Every verification
     * start receives this map.
     */
    public final Map<String, Object> buildExtraParams() {
        Intent intent = getIntent();
        Map<String, Object> extraMap = new HashMap<String, Object>();
        if (intent != null) {
            String screenOrientation = intent.getStringExtra("ext_params_key_screen_orientation");
            if (!TextUtils.isEmpty(screenOrientation)) {
                extraMap.put("ext_params_key_screen_orientation", screenOrientation);
            }
            String comeFrom = intent.getStringExtra("comeFrom");
            if (!TextUtils.isEmpty(comeFrom)) {
                extraMap.put("comeFrom", comeFrom);
            }
        }
        return extraMap;
    }

    /**
     * Hides the guide page only while PermissionActivity still reports pending permissions. The
     * click is then logged, tagged suitable when the suitable type is 1.
     */
    public void onAuthClicked() {
        if (webView != null && getPendingPermissions().size() > 0) {
            webView.setVisibility(View.GONE);
        }
        if (TextUtils.equals(ConfigManager.getInstance().getSuitableType(), "1")) {
            RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "guidPage", "action", "click auth", "suitable", "true");
        } else {
            RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "guidPage", "action", "click auth");
        }
    }

    /**
     * Entry point of the flow, run once from onPostResume, and it needs loadingFragment to be
     * non-null. It wires the fragment's back and close buttons and checks the device. It then
     * sends the init request; the callback validates the protocol and moves on to storage,
     * permissions and the guide page.
     */
    public final void startVerifyFlow() {
        loadingFragment.setCloseCallBack(new IDTFragment.ICloseCallBack() {
            @Override
            public void onBack() {
                // The fragment's back button steps back through web history. Its close button asks
                // for confirmation through handleBackPress(1).
                if (webView != null) {
                    webView.goBack();
                }
            }

            @Override
            public void onClose() {
                FaceLoadingActivity.this.handleBackPress(1);
            }
        });

        EnvCheck.EnvErrorType result = EnvCheck.check();
        // Only a low OS version and a missing front camera produce a result code. Any other
        // failure type records the log event and does nothing more.
        if (EnvCheck.EnvErrorType.ENV_SUCCESS != result) {
            if (EnvCheck.EnvErrorType.ENV_ERROR_LOW_OS == result) {
                sendResultMessage(ErrorCodes.LOW_OS_VERSION);
            } else if (EnvCheck.EnvErrorType.ENV_ERROR_NO_FRONT_CAMERA == result) {
                sendResultMessage(ErrorCodes.NO_FRONT_CAMERA);
            }
            RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "enviromentCheck", "result", "false");
        } else {
            RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "enviromentCheck", "result", "success");
            String zimId = ConfigManager.getInstance().getZimId();
            // Without a zimId there is nothing to initialise, so the activity finishes without
            // sending a result.
            if (zimId == null) {
                finish();
            } else {
                Intent intent = getIntent();
                // The meta info defaults to an empty string when the intent lacks the extra, so
                // the log event and the request still get a value.
                String localMetaInfo = "";
                if (intent != null && intent.hasExtra("pelsafen_meta_info")) {
                    localMetaInfo = intent.getStringExtra("pelsafen_meta_info");
                }

                if (loadingFragment != null) {
                    loadingFragment.showLoadingView();
                }

                RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "startNetInit", "zimId", zimId, "meta", localMetaInfo);
                // The returned request map also holds the callback under the key "callback". That
                // entry is read back out when the request is sent below.
                Map<String, Object> requestMap = VerifyDispatcher.buildInitRequest(zimId, localMetaInfo, new VerifyCallback() {
                    @Override
                    public void onError(String errorCode, String msg) {
                        RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, "netInitRes", "netSuccess", "false", "code", String.valueOf(errorCode), "msg", msg);
                        // Transport errors and server errors both go straight to showErrorDialog
                        // through sendResultMessage, carrying the code received.
                        sendResultMessage(errorCode);
                    }

                    @Override
                    public void onServerError(String errorCode, String msg) {
                        RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, "netInitRes", "status", errorCode, "msg", msg);
                        sendResultMessage(errorCode);
                    }

                    @Override
                    public void onSuccess(String protocol, String extParam, String customConfig) {
                        RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "netInitRes", "netSuccess", "true");

                        try {
                            // Any exception while parsing or validating, including a null field
                            // met on the way, lands in the catch at the end and becomes
                            // PROTOCOL_INVALID.
                            Protocol protoData = JSON.parseObject(protocol, Protocol.class);
                            protoData.parse(protoData.content);
                            protoData.parseExtParams(extParam);
                            // The protocol must be valid and must carry a client config or a
                            // document config. Anything else ends as PROTOCOL_INVALID.
                            if (!protoData.isValid()) {
                                RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "netInitRes", "parseResult", "false", "protocol", protocol);
                                sendResultMessage(ErrorCodes.PROTOCOL_INVALID);
                                return;
                            } else if (protoData.protocolContent != null
                                && (protoData.protocolContent.androidClientConfig != null || protoData.protocolContent.docConfig != null)) {
                                
                                // customConfig is optional. A null wish config skips the checks
                                // below, and later it selects the guide-page path instead of the
                                // free-storage check.
                                WishConfig wishConfig = JSON.parseObject(customConfig, WishConfig.class);
                                if (wishConfig != null) {
                                    List<WishConfig.WishContent> wishContentList = wishConfig.wishContent;
                                    // A present wish config must list at least one entry. Each
                                    // entry must be non-null, with non-empty content and a
                                    // recognizeType of readMode, qaMode, codeMode or registerMode,
                                    // and the protocol must carry androidvoicecfg. The first rule
                                    // that fails ends the flow with PROTOCOL_INVALID.
                                    if (wishContentList == null || wishContentList.size() == 0) {
                                        RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "protocolContent", "protocolContent", "wishContent null", "protocol", protocol);
                                        sendResultMessage(ErrorCodes.PROTOCOL_INVALID);
                                        return;
                                    }
                                    
                                    for (int i = 0; i < wishContentList.size(); i++) {
                                        if (wishContentList.get(i) != null) {
                                            if (wishContentList.get(i).content.size() == 0) {
                                                RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "protocolContent", "protocolContent", "wishContent item null", "protocol", protocol);
                                                sendResultMessage(ErrorCodes.PROTOCOL_INVALID);
                                                return;
                                            } else {
                                                WishConfig.WishContent content = wishContentList.get(i);
                                                if (!("readMode".equals(content.recognizeType)
                                                    || "qaMode".equals(content.recognizeType)
                                                    || "codeMode".equals(content.recognizeType)
                                                    || "registerMode".equals(content.recognizeType))) {
                                                    RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "protocolContent", "protocolContent", "wishContent invalid type", "protocol", protocol);
                                                    sendResultMessage(ErrorCodes.PROTOCOL_INVALID);
                                                    return;
                                                }
                                            }
                                        } else {
                                            RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "protocolContent", "protocolContent", "wishContent item null", "protocol", protocol);
                                            sendResultMessage(ErrorCodes.PROTOCOL_INVALID);
                                            return;
                                        }
                                    }
                                    
                                    if (protoData.protocolContent.androidvoicecfg == null) {
                                        RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "protocolContent", "protocolContent", "wishContent voice null", "protocol", protocol);
                                        sendResultMessage(ErrorCodes.PROTOCOL_INVALID);
                                        return;
                                    }
                                }
                                
                                // Both are stored before checkMissingClasses and the config
                                // getters below, which read them back from ConfigManager.
                                ConfigManager.getInstance().setWishConfig(wishConfig);
                                ConfigManager.getInstance().setProtocol(protoData);
                                
                                // When this returns true, checkMissingClasses has already finished
                                // the activity with its own code.
                                if (checkMissingClasses()) {
                                    return;
                                }
                                
                                // Starts the storage step now. Its 916 message meets the later 909
                                // from the permission step in the handler, whichever arrives
                                // first.
                                requestStoragePermission();
                                AndroidClientConfig clientConfig = ConfigManager.getInstance().getAndroidClientConfig();
                                ConfigUtils.applyConfig(clientConfig);
                                
                                // The log service is reinitialised only when the client config has
                                // a coll section. The file-log flag is then taken from that
                                // config.
                                if (clientConfig != null && clientConfig.getColl() != null) {
                                    Integer mode = clientConfig.getColl().uploadProtocol;
                                    if (mode != null && mode == 1) {
                                        RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "netInitRes", "protocol", protocol);
                                    }
                                    
                                    Upload uploadConfig = clientConfig.getPhotinusCfg();
                                    if (uploadConfig != null) {
                                        // encryptionDegrade set to true turns encryption off. The
                                        // chameleon flag is logged as 1 or 0.
                                        ConfigManager.getInstance().setEncryptionEnabled(!uploadConfig.encryptionDegrade);
                                        boolean chameleonEnabled = uploadConfig.chameleonFrameEnable;
                                        ConfigManager.getInstance().setChameleonFrameEnable(chameleonEnabled);
                                        RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "Chameleon", "whiteBalance", chameleonEnabled ? "1" : "0");
                                    }
                                    
                                    initRecordService();
                                }
                                
                                ResourceUtils.applyLocale(FaceLoadingActivity.this);
                                SgomInfoManager.updateSgomInfo(2030369949, null);
                                RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "netInitRes", "parseResult", "true");
                                
                                // Wish flows need API 21. For example, SDK 20 sends Z1029 and SDK
                                // 18 sends LOW_OS_VERSION; from 21 on, the free-storage check
                                // decides.
                                if (wishConfig != null) {
                                    if (Build.VERSION.SDK_INT < 19) {
                                        sendResultMessage(ErrorCodes.LOW_OS_VERSION);
                                        return;
                                    } else if (Build.VERSION.SDK_INT < 21) {
                                        sendResultMessage("Z1029");
                                        return;
                                    } else {
                                        checkMemoryAndProceed();
                                    }
                                } else {
                                    // Without a wish config the guide page is loaded directly,
                                    // with no free-storage check.
                                    loadPelsafenPage();
                                }
                                return;
                            } else {
                                // Reached when protocolContent is null or has neither a client
                                // config nor a document config.
                                RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "protocolContent", "protocolContent", "null", "protocol", protocol);
                                sendResultMessage(ErrorCodes.PROTOCOL_INVALID);
                                return;
                            }
                        } catch (Exception e) {
                            RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "netInitRes", "parseSuccess", "false", "protocol", protocol, "msg", Log.getStackTraceString(e));
                            sendResultMessage(ErrorCodes.PROTOCOL_INVALID);
                        }
                    }
                });

                // The device token is added only when non-empty, after the map was built and
                // before it is sent.
                String deviceToken = ConfigManager.getInstance().getDeviceToken();
                if (!TextUtils.isEmpty(deviceToken)) {
                    requestMap.put("deviceToken", deviceToken);
                }

                // The callback that buildInitRequest placed in the map is passed to NetworkManager
                // together with the map itself.
                NetworkManager.getInstance().request(requestMap, (APICallback) requestMap.get("callback"));
            }
        }
    }

    /**
     * Creates and attaches the guide web view the first time it is needed, then switches the
     * fragment to the authorization view. If the web view constructor throws, the
     * ENABLE_ENV_PRIORITY setting decides what happens. When off, the activity finishes with
     * WEBVIEW_INIT_FAILED; when on, the guide page is skipped and the permission check runs.
     * Returns false only in that failure case. If the web view already exists, it shows the
     * loading view instead and returns true.
     */
    public final boolean initAuthWebView() {
        if (loadingFragment != null && webView == null) {
            FrameLayout container = loadingFragment.getAuthorizationViewContainer();

            try {
                webView = new ToygerWebView(this, null);
                // When the fragment gives no container, the web view is kept but not attached.
                // loadPelsafenPage checks the container again before showing it.
                if (container != null) {
                    container.addView(webView);
                    // Timers are resumed only when the static rare-character flag is already set,
                    // the same test onResume uses.
                    if (RuntimeFlags.rareCharEnabled && webView != null) {
                        webView.resumeTimers();
                    }
                }
            } catch (Exception e) {
                AndroidClientConfig clientConfig = ConfigManager.getInstance().getAndroidClientConfig();
                boolean enableFix = ConfigUtils.isEnvPriorityEnabled(clientConfig);
                RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, "initAuthWebviewError",
                    "errMsg", Log.getStackTraceString(e),
                    "ENABLE_ENV_PRIORITY", clientConfig == null ? "" : (clientConfig.clientExtParamStr == null ? "" : clientConfig.clientExtParamStr));

                if (!enableFix) {
                    finishWithStatus(ErrorCodes.WEBVIEW_INIT_FAILED);
                } else {
                    onAuthClicked();
                    if (loadingFragment != null) {
                        loadingFragment.hideLoadingView();
                    }
                    checkPermissions();
                }
                return false;
            }
            loadingFragment.showAuthorizationView();
            loadingFragment.hideLoadingView();
        } else {
            loadingFragment.hideAuthorizationView();
            loadingFragment.showLoadingView();
        }
        return true;
    }

    /**
     * Finds or creates the loading fragment in the fragmentContainer view, using the class
     * configured in ConfigManager or DefaultLoadingFragment. It logs an error and returns null in
     * three cases: the container is absent, getOrCreateFragment fails, or the fragment does not
     * implement IDTLoadingFragment.
     */
    public final IDTLoadingFragment createLoadingFragment() {
        FrameLayout rootView = (FrameLayout) findViewById(ResIds.fragmentContainer);
        if (rootView != null) {
            int containerId = rootView.getId();
            Class<?> fragmentClass = ConfigManager.getInstance().getLoadingFragmentClass();
            if (fragmentClass == null) {
                fragmentClass = DefaultLoadingFragment.class;
            }

            Fragment fragment = getOrCreateFragment(containerId, fragmentClass);
            if (fragment != null && fragment instanceof IDTLoadingFragment) {
                return (IDTLoadingFragment) fragment;
            }
        }

        RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, "customLoadingFragmentException", "errMsg", "IDTLoadingFragment is null");
        return null;
    }

    public final void initRecordService() {
        try {
            // The static flag is set before initLogEnv runs. Any Throwable is recorded so the init
            // callback can go on.
            RecordService.NEED_FILE_LOG = ConfigUtils.isFileLogEnabled(ConfigManager.getInstance().getAndroidClientConfig());
            RecordService.getInstance().initLogEnv();
        } catch (Throwable t) {
            RecordService.getInstance().recordException(t);
        }
    }

    public final boolean isOcrAvailable() {
        // True only when OCR is enabled in ConfigManager and the OCR facade class can be loaded. A
        // class that cannot be loaded counts as not available.
        boolean result = false;
        if (ConfigManager.getInstance().isOcrEnabled()) {
            try {
                Class.forName("com.veldavan.face.ocr.verify.DTFOcrFacade");
                result = true;
            } catch (Throwable t) {
                // No op
            }
        }
        return result;
    }

    public boolean handleWebBack() {
        // Returns true when it used the back press to go back in web history.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }

    public final void releaseWebView() {
        if (webView != null) {
            // History is cleared before destroy. The field still points to the destroyed view
            // afterwards.
            webView.clearHistory();
            webView.destroy();
        }
    }

    // ========== LIFECYCLE METHODS ==========

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow(true);
        RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "lifeCycle", "FaceLoadingActivity", "onCreate");
        SgomInfoManager.updateSgomInfo(-940345500, null);
        setContentView(LayoutIds.activityFaceLoading);

        // Must come after setContentView, because createLoadingFragment looks up the fragment
        // container in that layout.
        loadingFragment = createLoadingFragment();
        if (loadingFragment != null) {
            loadingFragment.onUILoadSuccess();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "lifeCircle", "FaceLoadingActivity", "onStart");
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // The started flag keeps later resumes from sending the init request again.
        if (!started) {
            started = true;
            startVerifyFlow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Web view timers are resumed only once the rare-character guide page has been turned on
        // by loadPelsafenPage.
        if (RuntimeFlags.rareCharEnabled && webView != null) {
            webView.resumeTimers();
        }
    }

    @Override
    public void onBackPressed() {
        // Web history is used first. The exit dialog appears only on the first page, with from set
        // to 2.
        if (!handleWebBack()) {
            handleBackPress(2);
        }
    }

    @Override
    public void onDestroy() {
        // The web view is released before super.onDestroy runs.
        releaseWebView();
        RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "lifeCycle", "FaceLoadingActivity", "onDestroy");
        super.onDestroy();
    }

    // ========== HELPER METHODS ==========

    public final void showErrorDialog(String errorCode) {
        // An empty or null code becomes DEFAULT_ERROR. With dialogs enabled, a known code shows
        // its dialog and finishes when OK is pressed. An unknown code, or dialogs turned off,
        // finishes at once with that code.
        final String code = TextUtils.isEmpty(errorCode) ? ErrorCodes.DEFAULT_ERROR : errorCode;
        
        if (ConfigManager.getInstance().shouldShowErrorDialog()) {
            if (!showErrorForCode(code, new IDTLoadingFragment.IMessageBoxCB() {
                @Override
                public void onOK() {
                    finishWithStatus(code);
                }

                @Override
                public void onCancel() {
                }
            })) {
                finishWithStatus(code);
            }
        } else {
            finishWithStatus(code);
        }
    }

    public final void logGuidEvent(String guidMsg) {
        RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "guidPageLog", "guid_log", guidMsg);
    }

    public final void setupFlowCheck() {
        // Registers a router in ConfigManager that later verification steps use to move on to the
        // next protocol.
        ConfigManager.getInstance().setFlowCheck(new IFlowCheck() {
            @Override
            public String getCurrentFlow() {
                String uniqueId = null;
                ProtocolContent protocolContent = ConfigManager.getInstance().getProtocolContent();
                if (protocolContent != null) {
                    uniqueId = protocolContent.getCurrentProtocolName();
                }
                return null;
            }

            @Override
            public boolean gotoNextFlow(Context context, String code, String message, Map<String, Object> customParams) {
                // Starts the next protocol. A document config goes to NFC or document verification
                // depending on NFC mode, and a client config goes to face verification. If the
                // next protocol has an unknown type, or is null while hasNextProtocol still says
                // more exist, it sends PROTOCOL_INVALID and returns true as handled. With nothing
                // next it returns false.
                boolean status = false;
                ProtocolContent protocolContent = ConfigManager.getInstance().getProtocolContent();
                if (protocolContent != null) {
                    boolean hasNext = protocolContent.hasNextProtocol();
                    Object nextProtocol = protocolContent.getNextProtocol();
                    String currentProtocolName = protocolContent.getCurrentProtocolName();

                    if (nextProtocol != null) {
                        RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "nextFlowRight", "name", currentProtocolName, "code", code);
                        if (nextProtocol instanceof AndroidDocConfig) {
                            if (ConfigManager.getInstance().isNfcMode()) {
                                status = VerifyDispatcher.startNfcVerify(context, customParams);
                            } else {
                                status = VerifyDispatcher.startDocVerify(context, customParams);
                            }
                        } else if (nextProtocol instanceof AndroidClientConfig) {
                            status = VerifyDispatcher.startFaceVerify(context, customParams);
                        } else {
                            RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "nextFlowError", "name", currentProtocolName, "code", code);
                            ConfigManager.getInstance().sendResult(ErrorCodes.PROTOCOL_INVALID, code);
                            status = true;
                        }
                    } else if (hasNext) {
                        RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "nextFlowError", "name", currentProtocolName, "code", code);
                        ConfigManager.getInstance().sendResult(ErrorCodes.PROTOCOL_INVALID, code);
                        status = true;
                    }
                }
                return status;
            }
        });

        // checkMultiProtocol returns true when it started the current protocol itself or reported
        // it invalid. Only a single-protocol flow continues past this point.
        if (!checkMultiProtocol(this)) {
            if (ConfigManager.getInstance().isNfcMode()) {
                // NFC mode needs the NFC hardware feature. Without it, Z3003 is reported and the
                // method returns before the finish() at the end.
                if (!getPackageManager().hasSystemFeature("android.hardware.nfc")) {
                    sendResultMessage("Z3003");
                    return;
                }
                VerifyDispatcher.startNfcVerify(this, buildExtraParams());
            } else {
                // Native libraries are loaded only on the non-NFC path, before any OCR or face
                // verification starts.
                if (!loadNativeLibs()) {
                    sendResultMessage(ErrorCodes.LOAD_LIBRARY_FAILED);
                    finish();
                    return;
                }
                
                boolean ocrStarted = false;
                // OCR is started by reflection, so this code still runs when the OCR module is
                // absent; Class.forName then throws and face verification is used. Both methods
                // are invoked with a null receiver, so they must be static. The result callback is
                // installed before startOcr is called.
                if (ConfigManager.getInstance().isOcrEnabled()) {
                    Map<String, Object> extraParams = buildExtraParams();
                    try {
                        Class<?> facadeClass = Class.forName("com.veldavan.face.ocr.verify.DTFOcrFacade");
                        Method updateCallbackMethod = facadeClass.getDeclaredMethod("updateOcrCallback", IOcrResultCallback.class);
                        updateCallbackMethod.setAccessible(true);
                        IOcrResultCallback ocrCallback = ConfigManager.getInstance().getOcrResultCallback();
                        updateCallbackMethod.invoke(null, ocrCallback);

                        Method startOcrMethod = facadeClass.getDeclaredMethod("startOcr", Context.class, Map.class);
                        startOcrMethod.setAccessible(true);
                        startOcrMethod.invoke(null, this, extraParams);
                        ocrStarted = true;
                    } catch (Throwable e) {
                        RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, "ocrError", "status", Log.getStackTraceString(e));
                    }
                }

                // Face verification is the fallback when OCR is turned off or any reflective step
                // threw.
                if (!ocrStarted) {
                    VerifyDispatcher.startFaceVerify(this, buildExtraParams());
                }
            }
            // The loading activity finishes once the next activity has been started.
            finish();
        }
    }

    public void sendResultMessage(String errorCode) {
        // Can be called from any thread. The code reaches showErrorDialog on the handler's thread
        // through message 903.
        Message msg = Message.obtain();
        msg.what = 903;
        msg.obj = errorCode;
        handler.sendMessage(msg);
    }

    public final void finishWithStatus(String status) {
        // finish() is requested first, then the status goes to ConfigManager with no sub-code.
        RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "LoadingActivityFinish", "status", "exit");
        finish();
        ConfigManager.getInstance().sendResult(status, null);
    }

    /**
     * Maps codes, compared ignoring case, to dialog texts and returns true when it showed a
     * dialog. Any other code returns false so the caller finishes at once. code must be non-null,
     * and every dialog gets a null second-button text. For example, LOW_OS_VERSION with a wish
     * config shows the wish system-failed texts; without one it shows the generic support-failed
     * texts.
     */
    public boolean showErrorForCode(final String code, IDTLoadingFragment.IMessageBoxCB callback) {
        // Protocol, network, server, request and prepare failures all share one network-failure
        // dialog.
        if (code.equalsIgnoreCase(ErrorCodes.PROTOCOL_INVALID) || code.equalsIgnoreCase(ErrorCodes.NETWORK_ERROR)
            || code.equalsIgnoreCase(ErrorCodes.SERVER_ERROR) || code.equalsIgnoreCase(ErrorCodes.REQUEST_ERROR)
            || code.equalsIgnoreCase(ErrorCodes.PREPARE_FAILED)) {
            loadingFragment.showMessageBox(
                ResourceUtils.getDialogString(StringIds.networkFailedTitle, "dialogNetworkFailedTitle"),
                ResourceUtils.getDialogString(StringIds.networkFailedMsg, "dialogNetworkFailedMsg"),
                ResourceUtils.getDialogString(StringIds.confirm, "dialogNetworkFailedConfirm"),
                null, code, callback);
            return true;
            
        } else if (code.equalsIgnoreCase(ErrorCodes.DEVICE_NOT_SUPPORTED) || code.equalsIgnoreCase(ErrorCodes.CAMERA_NOT_SUPPORTED)
            || code.equalsIgnoreCase(ErrorCodes.NO_FRONT_CAMERA) || code.equalsIgnoreCase(ErrorCodes.LOW_OS_VERSION)
            || code.equalsIgnoreCase(ErrorCodes.SYSTEM_NOT_SUPPORTED)) {
            
            if (ConfigManager.getInstance().getWishConfig() != null && code.equalsIgnoreCase(ErrorCodes.LOW_OS_VERSION)) {
                loadingFragment.showMessageBox(
                    ResourceUtils.getWishString(StringIds.wishSysFailedTitle, "wishSysFailedTitle"),
                    ResourceUtils.getWishString(StringIds.wishSysFailedMsg, "wishSysFailedMsg"),
                    ResourceUtils.getWishString(StringIds.confirm, "oKTip"),
                    null, code, callback);
            } else {
                loadingFragment.showMessageBox(
                    ResourceUtils.getDialogString(StringIds.supportFailedTitle, "dialogSupportFailedTitle"),
                    ResourceUtils.getDialogString(StringIds.supportFailedMsg, "dialogSupportFailedMsg"),
                    ResourceUtils.getDialogString(StringIds.confirm, "dialogSupportFailedConfirm"),
                    null, code, callback);
            }
            return true;
            
        } else if (code.equalsIgnoreCase("Z1029")) {
            // Z1029 comes from the init callback for wish flows on SDK 19 or 20.
            loadingFragment.showMessageBox(
                ResourceUtils.getWishString(StringIds.wishSysFailedTitle, "wishSysNotSupport"),
                ResourceUtils.getWishString(StringIds.wishSysVersionNotSupport, "wishSysVersionNotSupport"),
                ResourceUtils.getWishString(StringIds.confirm, "oKTip"),
                null, code, callback);
            return true;
            
        } else if (code.equalsIgnoreCase(ErrorCodes.PERMISSION_DENIED) || code.equalsIgnoreCase(ErrorCodes.AUDIO_PERMISSION_DENIED)) {
            if (ConfigManager.getInstance().getWishConfig() != null) {
                loadingFragment.showMessageBox(
                    ResourceUtils.getWishString(StringIds.wishFailedTitle, "wishFailedTitle"),
                    ResourceUtils.getWishString(StringIds.permissionFailedMsg, "wishPermFailedMsg"),
                    ResourceUtils.getWishString(StringIds.confirm, "oKTip"),
                    null, code, callback);
            } else {
                loadingFragment.showMessageBox(
                    ResourceUtils.getDialogString(StringIds.permissionFailedTitle, "dialogPermissionFailedTitle"),
                    ResourceUtils.getDialogString(StringIds.permissionFailedMsg, "dialogPermissionFailedMsg"),
                    ResourceUtils.getDialogString(StringIds.confirm, "dialogPermissionFailedConfirm"),
                    null, code, callback);
            }
            return true;
            
        } else if (code.equalsIgnoreCase("Z1034")) {
            // Z1034 comes from checkMemoryAndProceed when less than 100 MiB is free.
            loadingFragment.showMessageBox(
                ResourceUtils.getWishString(StringIds.wishFailedTitle, "wishFailedTitle"),
                ResourceUtils.getWishString(StringIds.wishMemFailedMsg, "wishMemFailedMsg"),
                ResourceUtils.getWishString(StringIds.exit, "msgBoxExit"),
                null, code, callback);
            return true;
        }
        return false;
    }

    public void loadLocalPage() {
        // Makes sure the guide web view exists, then switches it to the local guide page. Nothing
        // is loaded when the web view has no current URL or already shows that page.
        RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "guidPage", "action", "load local page");
        initAuthWebView();
        
        if (webView != null) {
            String currentUrl = webView.getUrl();
            if (!TextUtils.isEmpty(currentUrl)) {
                if (!currentUrl.equals(getString(StringIds.localGuidePageUrl))) {
                    webView.setVisibility(View.VISIBLE);
                    webView.loadUrl(getString(StringIds.localGuidePageUrl));
                }
            }
        }
    }

    @Override
    public boolean checkPermissions() {
        // When everything is already granted, 909 is posted here. When this returns false,
        // onPermissionResult posts 909 later if nothing was denied.
        boolean permissionGranted = super.checkPermissions();
        if (permissionGranted) {
            RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "androidPermssion", "status", "permissions already granted, enter sdk", "android_sdk", String.valueOf(Build.VERSION.SDK_INT));
            handler.sendEmptyMessage(909);
        }
        return permissionGranted;
    }

    @Override
    public boolean needRecordAudio() {
        // The microphone is requested only for wish flows.
        return ConfigManager.getInstance().getWishConfig() != null;
    }

    @Override
    public boolean needCamera() {
        // No camera is requested in NFC mode. Otherwise the camera is requested only when the OCR
        // facade is not available.
        boolean dtfOcr = false;
        if (ConfigManager.getInstance().isNfcMode()) {
            return false;
        } else {
            dtfOcr = !isOcrAvailable();
        }
        return dtfOcr;
    }

    @Override
    public void onPermissionResult(List<String> deniedPerms) {
        // Only the first denied permission picks the code. [RECORD_AUDIO, CAMERA] gives
        // AUDIO_PERMISSION_DENIED, while [CAMERA, RECORD_AUDIO] gives PERMISSION_DENIED. A null or
        // empty list counts as all granted.
        if (deniedPerms != null && deniedPerms.size() > 0) {
            if ("android.permission.RECORD_AUDIO".equals(deniedPerms.get(0))) {
                sendResultMessage(ErrorCodes.AUDIO_PERMISSION_DENIED);
            } else {
                sendResultMessage(ErrorCodes.PERMISSION_DENIED);
            }
        } else {
            handler.sendEmptyMessage(909);
        }
    }

    /**
     * Reuses a fragment tagged with the runtime class's simple name and the container id, for
     * example FaceLoadingActivity:<id>. It merges fresh intent arguments into that fragment and
     * reattaches it. Otherwise it creates one with the class's no-argument constructor and places
     * it in the container. The commit allows state loss. Any exception is recorded, and the
     * fragment found or created so far, possibly null, is returned.
     */
    public final Fragment getOrCreateFragment(int containerViewId, Class<?> fragmentClass) {
        Fragment fragment = null;
        try {
            String fragmentTag = getClass().getSimpleName() + ":" + containerViewId;
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            fragment = fragmentManager.findFragmentByTag(fragmentTag);

            if (fragment != null) {
                if (fragment.getArguments() == null) {
                    try {
                        fragment.setArguments(buildArguments(getIntent()));
                    } catch (Exception e) {
                        RecordService.getInstance().recordException(e);
                    }
                } else {
                    fragment.getArguments().putAll(buildArguments(getIntent()));
                }
                transaction.attach(fragment);
            } else {
                // newInstance needs an accessible no-argument constructor. A class without one
                // throws, the exception is caught below, and the method returns null.
                fragment = (Fragment) fragmentClass.newInstance();
                fragment.setArguments(buildArguments(getIntent()));
                transaction.replace(containerViewId, fragment, fragmentTag);
            }

            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            RecordService.getInstance().recordException(e);
        }

        return fragment;
    }

    public void loadPelsafenPage() {
        // Must run on the main looper because it touches views. Called from another thread, it
        // posts itself through the handler, which runs on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadPelsafenPage();
                }
            });
        } else {
            boolean enableWeb = false;
            String suitableType = "0";

            AndroidClientConfig clientConfig = ConfigManager.getInstance().getAndroidClientConfig();
            if (clientConfig != null) {
                if (clientConfig.suitable != null) {
                    // The configured suitable type applies only when the config has the key and
                    // DeviceUtils does not disable it on this device; otherwise it is 0. The
                    // chosen type is stored in ConfigManager.
                    if (clientConfig.suitable.containsKey("suitableType") && !DeviceUtils.isSuitableDisabled(this)) {
                        suitableType = (String) clientConfig.suitable.get("suitableType");
                    } else {
                        suitableType = "0";
                    }
                    ConfigManager.getInstance().setSuitableType(suitableType);

                    // For a non-zero type the suitable map is rewritten through its JSON text.
                    // Every occurrence of voiceUrl becomes dtf and every voiceSig becomes sigdtf,
                    // in keys and values alike.
                    if (!TextUtils.equals(suitableType, "0")) {
                        clientConfig.suitable = JSON.parseObject(
                            JSON.toJSON(clientConfig.suitable).toString()
                                .replace("voiceUrl", "dtf")
                                .replace("voiceSig", "sigdtf"),
                            HashMap.class);
                    }
                }

                NavigatePage pageConfig = ConfigManager.getInstance().getNavigatePage();
                // The guide page is shown when it is enabled or rare-character UI is needed, and
                // only when the URL is non-empty.
                if (pageConfig != null && (pageConfig.isEnable() || pageConfig.isNeedRareCharUi())) {
                    String url = pageConfig.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        boolean initResult = initAuthWebView();
                        // initAuthWebView has already logged the failure and either finished or
                        // moved on to permissions.
                        if (!initResult) {
                            return; // Already logged in the method
                        }
                        
                        if (loadingFragment != null) {
                            FrameLayout container = loadingFragment.getAuthorizationViewContainer();
                            // The web view is placed in the container again. Without a container
                            // or a web view, the loading view stays up.
                            if (container != null && webView != null) {
                                container.removeAllViews();
                                container.addView(webView);
                                loadingFragment.showAuthorizationView();
                                loadingFragment.hideLoadingView();
                            } else {
                                loadingFragment.hideAuthorizationView();
                                loadingFragment.showLoadingView();
                            }
                        }
                        
                        if (webView != null) {
                            enableWeb = true;
                            if (pageConfig.isNeedRareCharUi()) {
                                // This static flag makes onResume and initAuthWebView resume web
                                // view timers from now on.
                                RuntimeFlags.rareCharEnabled = true;
                            }
                            
                            webView.setHandler(handler);
                            Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
                            uriBuilder.appendQueryParameter("suitableType", suitableType);
                            uriBuilder.appendQueryParameter("lan", ResourceUtils.getLanguage());
                            uriBuilder.appendQueryParameter("version", "2.3.11.1");
                            uriBuilder.appendQueryParameter("rareCharacter", pageConfig.isNeedRareCharUi() ? "YES" : "NO");
                            uriBuilder.appendQueryParameter("hideAgreement", pageConfig.isEnable() ? "NO" : "YES");

                            String finalUrl = uriBuilder.toString();
                            webView.loadUrl(finalUrl);
                            webView.setVisibility(View.VISIBLE);
                            
                            RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "initPelsafenUI", "startGuid", String.valueOf(pageConfig.isEnable()), "url", finalUrl);
                        }
                    }
                }
            }

            // Without a guide page the flow goes straight to permissions, and suitable type 2
            // falls back to 0.
            if (!enableWeb) {
                RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "initPelsafenUI", "startGuid", "false");
                checkPermissions();
                if (TextUtils.equals("2", suitableType)) {
                    ConfigManager.getInstance().setSuitableType("0");
                }
            }
        }
    }

    public final void requestStoragePermission() {
        // Sends a single 916 to the handler. arg1 is 0 in NFC mode, when PermissionUtils says no
        // request is needed, when access is already granted, or when the request succeeds. arg1 is
        // 1 when the request reports an error. The callbacks capture and send this same Message.
        final Message msg = Message.obtain();
        msg.arg1 = 0;
        msg.what = 916;
        
        if (!ConfigManager.getInstance().isNfcMode() && !PermissionUtils.isNotRequired(this)) {
            // A reset is done first when the client config asks for one, so the granted check that
            // follows sees the reset state.
            if (ConfigUtils.needReset(ConfigManager.getInstance().getAndroidClientConfig())) {
                PermissionUtils.reset(this);
            }
            
            if (!PermissionUtils.isGranted(this)) {
                PermissionUtils.request(this, ConfigUtils.getRequestParam(ConfigManager.getInstance().getAndroidClientConfig()), false, new APICallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onError(String statusCode, String errorMsg, String data) {
                        msg.arg1 = 1;
                        handler.sendMessage(msg);
                    }
                });
            } else {
                handler.sendMessage(msg);
            }
        } else {
            handler.sendMessage(msg);
        }
    }

    /**
     * Returns true when the protocol list has more entries; it then starts the current one as
     * document or face verification, or reports PROTOCOL_INVALID for an unknown type. finish() is
     * requested on every path except that invalid one, including the single-protocol case that
     * returns false.
     */
    public boolean checkMultiProtocol(Context context) {
        boolean status = false;
        ProtocolContent protocolContent = ConfigManager.getInstance().getProtocolContent();
        if (protocolContent != null) {
            status = protocolContent.hasNextProtocol();
        }

        if (status) {
            // The current protocol is started here, not the next one. gotoNextFlow handles the
            // later ones.
            Object currentProtocol = protocolContent.getCurrentProtocol();
            
            if (currentProtocol instanceof AndroidDocConfig) {
                VerifyDispatcher.startDocVerify(context, buildExtraParams());
            } else if (currentProtocol instanceof AndroidClientConfig) {
                VerifyDispatcher.startFaceVerify(context, buildExtraParams());
            } else {
                RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "checkMultiProtocol", "protocol", ProtocolUtils.toJson(protocolContent));
                sendResultMessage(ErrorCodes.PROTOCOL_INVALID);
                return true;
            }
        }
        
        finish();
        return status;
    }

    public void checkMemoryAndProceed() {
        // Starts at 100 MiB, so the check passes below API 18 or when StatFs throws.
        long availableMemory = 100L;
        
        if (Build.VERSION.SDK_INT >= 18) {
            try {
                StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
                // Converts bytes to MiB with integer division. For example, 150,000,000 bytes
                // gives 146,484 KiB and then 143 MiB.
                availableMemory = (stat.getAvailableBytes() / 1024L) / 1024L;
            } catch (Throwable t) {
                // Use default
            }
        }
        
        // Below 100 MiB, for example 99, Z1034 is reported instead of loading the guide page.
        if (availableMemory < 100L) {
            sendResultMessage("Z1034");
        } else {
            loadPelsafenPage();
        }
    }

    public final boolean checkMissingClasses() {
        // Concatenates the class names EnvCheckUtils reports as absent. OCR classes are checked
        // when OCR is on, wish classes only if the OCR check found none, then NFC or face classes
        // depending on mode. Any non-empty result is logged and finishes the activity with Z1038.
        // The true return tells the init callback to stop.
        boolean hasMissing = false;
        String classNotFound = "";
        
        if (ConfigManager.getInstance().isOcrEnabled()) {
            classNotFound = classNotFound + EnvCheckUtils.checkOcrClasses();
        }
        
        if (TextUtils.isEmpty(classNotFound) && ConfigManager.getInstance().getWishConfig() != null) {
            classNotFound = classNotFound + EnvCheckUtils.checkWishClasses();
        }

        if (ConfigManager.getInstance().isNfcMode()) {
            classNotFound = classNotFound + EnvCheckUtils.checkNfcClasses();
        } else {
            classNotFound = classNotFound + EnvCheckUtils.checkFaceClasses();
        }

        if (!TextUtils.isEmpty(classNotFound)) {
            hasMissing = true;
            RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "proguardCheck", "classNotFoundException", classNotFound);
            finishWithStatus("Z1038");
        }
        
        return hasMissing;
    }
}
