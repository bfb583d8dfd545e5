/*
 * Hosts a WebView verification page and bridges it to native camera, file-chooser and permission
 * handling. startWebViewActivity stores the caller's callbacks in static fields and, when a switch
 * is on, in a map of weak references keyed by a fresh UUID. The UUID travels in the intent, and
 * the activity reads the listener back by that key when it creates its controller and registers
 * JavaScript bridge functions. Camera and file requests check runtime permissions first. Missing
 * permissions are requested with their own request codes, an optional explanatory tip dialog is
 * shown, and the outcome is routed back through onRequestPermissionsResult. Activity results go to
 * the registered IActivityCallback and IActivityResultListener.
 */
package com.kwai.middleware.facerecognition;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.kwai.middleware.facerecognition.controller.FaceRecognitionActivityController;
import com.kwai.middleware.facerecognition.dialog.FacePermissionTipDialog;
import com.kwai.middleware.facerecognition.extension.FaceBridgeExtPlugin;
import com.kwai.middleware.facerecognition.extension.FaceServiceExtPlugin;
import com.kwai.middleware.facerecognition.function.AliyunGetMetaInfoFunction;
import com.kwai.middleware.facerecognition.function.AliyunVerifyRealNameInfoFunction;
import com.kwai.middleware.facerecognition.function.BindPhoneFunction;
import com.kwai.middleware.facerecognition.function.DisableLocalBiometricFunction;
import com.kwai.middleware.facerecognition.function.EnableLocalBiometricFunction;
import com.kwai.middleware.facerecognition.function.EvaluateBiometricFunction;
import com.kwai.middleware.facerecognition.function.GetMobileQuickAuthInfoFunction;
import com.kwai.middleware.facerecognition.function.GetMobileQuickLoginInfoFunction;
import com.kwai.middleware.facerecognition.function.GetNFCResultInfoFuction;
import com.kwai.middleware.facerecognition.function.IsBiometricEnabledFunction;
import com.kwai.middleware.facerecognition.function.KwaiVerifyRealNameInfoFunction;
import com.kwai.middleware.facerecognition.function.NFCInfoFunction;
import com.kwai.middleware.facerecognition.function.OpenKsWebviewFunction;
import com.kwai.middleware.facerecognition.function.SendVerifySMSFunction;
import com.kwai.middleware.facerecognition.function.StartNFCFunction;
import com.kwai.middleware.facerecognition.function.UploadCertVideoFunction;
import com.kwai.middleware.facerecognition.function.VerifyNationalElectronicIdFunction;
import com.kwai.middleware.facerecognition.function.VerifyRealNameInfoFunction;
import com.kwai.middleware.facerecognition.function.VerifyThirdPartyLoginFunction;
import com.kwai.middleware.facerecognition.listener.BridgeContextCallBack;
import com.kwai.middleware.facerecognition.listener.OnVerifyResultListener;
import com.kwai.middleware.facerecognition.utils.FacePermissionUtils;
import com.kwai.middleware.facerecognition.utils.FileChooserBlockManager;
import com.kwai.middleware.facerecognition.utils.PreferencesUtils;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.sdk.switchconfig.SwitchConfigManager;
import com.kwai.yoda.model.LaunchModel;
import com.kwai.yoda.model.LaunchModelInternal;
import com.kwai.yoda.model.PageStyleParams;
import com.kwai.yoda.model.StatusBarParams;
import com.kwai.yoda.util.ViewUtil;
import com.kwai.yoda.v2.YodaWebViewActivity;
import com.velbeno.utility.AppImmersiveUtils;
import com.velbeno.utility.IntentUtils;
import com.velbeno.utility.Utils;
import com.velbeno.utility.plugin.PluginManager;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class FaceRecognitionActivity extends YodaWebViewActivity {

    /**
     * Prefixed to a permission name to form the preference key that tracks whether that permission
     * has been requested before.
     */
    public static String FIRST_PERMISSION_REQ_PREFIX = "face_recognition_first_permission_req_";
    public static final String FILEPROVIDER_POSTFIX = ".fileprovider";
    /**
     * The launch model layout type that makes onCreateYoda switch the page to full screen.
     */
    public static final String TYPE_IMMERSIVE = "4";
    public static final String TRANSPARENT_COLOR = "#00000000";
    /**
     * Request codes keep camera captures (1), camera permission requests (2) and file-chooser
     * permission requests (3) apart in the result callbacks.
     */
    public static final int REQUESTCODE_START_CAMERA = 1;
    public static final int PERMISSIONS_REQUEST_STORAGE_CAMERA = 2;
    public static final int PERMISSIONS_REQUEST_STORAGE_FILE = 3;
    public static final String FACE_UNIQUE_ID = "face_unique_id";

    /**
     * Set by startWebViewActivity before the activity starts, and handed to the controller in
     * onCreateYoda.
     */
    public static BridgeContextCallBack sBridgeContextCallBack;

    /**
     * Read once when the class loads, with a default of true. When it is true, listeners are
     * looked up per launch through sOnFaceRecognitionListenerMap instead of through the single
     * static field.
     */
    private static final boolean isFaceListenerNullIssueFixEnable = SwitchConfigManager.getInstance().getBooleanValue("enableFixFaceListenerNullIssue", true);

    /**
     * Maps each launch's UUID to a weak reference to its listener. Entries are added in
     * startWebViewActivity and removed in onDestroy. The weak reference does not keep the caller's
     * listener alive, so a lookup can return null.
     */
    private static final Map<String, WeakReference<OnFaceRecognitionListener>> sOnFaceRecognitionListenerMap = new ConcurrentHashMap<>();


    /**
     * These static fields are overwritten by every startWebViewActivity call, so they hold the
     * listeners of the most recent launch.
     */
    public static OnVerifyResultListener sOnVerifyResultListener;
    public static OnFaceRecognitionListener sOnFaceRecognitionListener;
    /**
     * Set during onRequestPermissionsResult for the matching request code. They start true, so no
     * permission has been denied before the first result.
     */
    private boolean mAllCameraPermissionGranted = true;
    private boolean mAllFilePermissionGranted = true;
    /**
     * The permission set for camera capture. The file chooser also uses it when capture is
     * requested.
     */
    private String[] mCameraActivityPermissions = new String[]{android.Manifest.permission.CAMERA};
    private String[] mFileActivityPermissions = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Reused scratch lists of the permissions still missing, cleared before each check.
     */
    private List<String> mCameraActivityPermissionList = new ArrayList<>();
    private List<String> mFileActivityPermissionList = new ArrayList<>();
    private IActivityResultListener mActivityResultListener;
    private IActivityCallback mActivityCallback;
    /**
     * The chooser arguments are kept here only while a permission request is pending, so that they
     * can be replayed once access is granted.
     */
    private ValueCallback<Uri[]> mLollipopFilePathCallback;
    private ValueCallback<Uri> mJellyBeanFilePathCallback;
    private String mAcceptType;
    private boolean mCameraOnly;
    /**
     * Output location of the last camera capture. It is read back through getImageUri after the
     * camera returns.
     */
    private Uri mImageUri;
    /**
     * The tip dialog on screen and the delayed task that may still show one. Both are cleared by
     * dismissTipDialog.
     */
    private Dialog mShowingTipDialog = null;
    private Runnable mPendingDialogShowRunnable = null;
    /**
     * Taken from the launch intent; the key into sOnFaceRecognitionListenerMap.
     */
    private String mFaceUniqueId;

    private File createImageFile() {
        // When PatchProxy returns anything other than the PatchProxyResult.class sentinel, that
        // value replaces the method's own result. The same guard opens every method below.
        Object result = PatchProxy.apply(this, FaceRecognitionActivity.class, "20");
        if (result != PatchProxyResult.class) {
            return (File) result;
        }
        // Create an image file name
        String imageFileName = "JPEG_" + "SDK_";
        // getExternalFilesDir is app-specific storage. If it returns null, File.createTempFile
        // falls back to the system temporary directory.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = null;
        try {
            // createTempFile inserts a random part between prefix and suffix, giving names like
            // JPEG_SDK_<random>.jpg, so repeated captures do not collide.
            image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (IOException e) {
            // On failure the method returns null, and openCameraActivity then aborts without
            // launching the camera.
            FaceRecognitionLog.debugLog("createImageFile error", e);
        }
        return image;
    }

    public void openCameraActivity() {
        if (PatchProxy.applyVoid(this, FaceRecognitionActivity.class, "19")) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file is created before the intent is sent, so the camera app has an existing target
        // to write into.
        File photoFile = createImageFile();
        if (photoFile == null) {
            FaceRecognitionLog.debugLog("open camera without image file");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0以上要通过FileProvider将File转化为Uri
            mImageUri = FileProvider.getUriForFile(this, getPackageName() + FILEPROVIDER_POSTFIX, photoFile);
        } else {
            //7.0以下则直接使用Uri的fromFile方法将File转化为Uri
            mImageUri = Uri.fromFile(photoFile);
        }
        // With EXTRA_OUTPUT set, the full-size photo is written to mImageUri rather than returned
        // in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // The result comes back to onActivityResult with REQUESTCODE_START_CAMERA.
        startActivityForResult(intent, REQUESTCODE_START_CAMERA);
    }

    // 申请权限 + 弹框
    private void requestPermission(@NonNull String[] permissions, int requestCode) {
        // Shows a tip dialog for the first permission only, then asks the system for the whole
        // array. The result arrives in onRequestPermissionsResult under requestCode.
        if (PatchProxy.applyVoidObjectInt(FaceRecognitionActivity.class, "11", this, permissions, requestCode)) {
            return;
        }
        // An empty array starts no request and no dialog.
        if (permissions == null || permissions.length == 0) {
            return;
        }
        // Scheduled before the system prompt, so the tip can sit alongside it. dismissTipDialog
        // cancels it when the result arrives.
        runPendingDialogShow(permissions[0]);
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @SuppressLint("NewApi")
    public void openCameraActivityWithRequestPermission() {
        if (PatchProxy.applyVoid(this, FaceRecognitionActivity.class, "10")) {
            return;
        }
        // Collects only the permissions not yet granted. With just CAMERA declared, the list is
        // either empty or [CAMERA].
        mCameraActivityPermissionList.clear();
        for (String permission : mCameraActivityPermissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, permission)) {
                mCameraActivityPermissionList.add(permission);
            }
        }
        boolean hasRequiredPermission = mCameraActivityPermissionList.isEmpty();
        FaceRecognitionLog.debugLog("open camera with permission: " + hasRequiredPermission);
        // With everything granted, the camera opens at once. Otherwise it opens later from
        // onRequestPermissionsResult, under code 2, if every requested permission is granted.
        if (hasRequiredPermission) {
            openCameraActivity();
        } else {
            requestPermission(mCameraActivityPermissionList.toArray(new String[mCameraActivityPermissionList.size()]),
                    PERMISSIONS_REQUEST_STORAGE_CAMERA);
        }
    }

    /**
     * Returns false only when the guard list is null. In every other case it returns true, whether
     * the chooser was opened now or deferred until permissions are answered.
     */
    public boolean openFileChooserActivityWithRequestPermission(String acceptType, boolean capture,
                                                                ValueCallback<Uri[]> filePathCallback,
                                                                ValueCallback<Uri> jellyBeanFilePathCallback) {
        if (PatchProxy.isSupport(FaceRecognitionActivity.class)) {
            Object result = PatchProxy.applyFourRefs(acceptType, capture, filePathCallback,
                    jellyBeanFilePathCallback, this, FaceRecognitionActivity.class, "18");
            if (result != PatchProxyResult.class) {
                return (Boolean) result;
            }
        }
        if (mFileActivityPermissionList == null) {
            return false;
        }
        mFileActivityPermissionList.clear();
        // Capture mode needs CAMERA. Plain file picking needs WRITE_EXTERNAL_STORAGE.
        String[] permissions = capture ? mCameraActivityPermissions : mFileActivityPermissions;
        for (String permission : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, permission)) {
                mFileActivityPermissionList.add(permission);
            }
        }
        boolean hasRequiredPermission = mFileActivityPermissionList.isEmpty();
        FaceRecognitionLog.debugLog("open file chooser with permission: " + hasRequiredPermission);
        if (hasRequiredPermission) {
            // mActivityCallback is used here without a null check, so setActivityCallback must
            // have been called before a chooser is opened.
            mActivityCallback.onFilePermissionsGranted(acceptType, capture, filePathCallback, jellyBeanFilePathCallback);
        } else {
            // The arguments are kept so that onRequestPermissionsResult, under code 3, can pass
            // them to onFilePermissionsGranted after access is granted.
            mAcceptType = acceptType;
            mCameraOnly = capture;
            mLollipopFilePathCallback = filePathCallback;
            mJellyBeanFilePathCallback = jellyBeanFilePathCallback;
            requestPermission(mFileActivityPermissionList.toArray(new String[mFileActivityPermissionList.size()]),
                    PERMISSIONS_REQUEST_STORAGE_FILE);
        }
        return true;
    }

    public static void startWebViewActivity(Context context, BridgeContextCallBack callback, LaunchModel launchModel, OnFaceRecognitionListener onFaceRecognitionListener, OnVerifyResultListener onVerifyResultListener) {
        if (PatchProxy.isSupport(FaceRecognitionActivity.class) && PatchProxy.applyVoid(new Object[]{context, callback, launchModel, onFaceRecognitionListener, onVerifyResultListener}, null, FaceRecognitionActivity.class, "2")) {
            return;
        }
        // A new key for each launch. It lets the started activity find its own listener even after
        // later launches overwrite the static fields.
        final String faceUniqueId = UUID.randomUUID().toString();
        if (isFaceListenerNullIssueFixEnable) {
            // Only a weak reference is stored. If the caller drops its listener, lookups for this
            // key yield null.
            sOnFaceRecognitionListenerMap.put(faceUniqueId, new WeakReference<>(onFaceRecognitionListener));
        }
        sOnVerifyResultListener = onVerifyResultListener;
        sOnFaceRecognitionListener = onFaceRecognitionListener;
        sBridgeContextCallBack = callback;
        // The intent carries the launch model under "model" and the per-launch key.
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity Context start it.
        Intent intent = new Intent(context, FaceRecognitionActivity.class);
        intent.putExtra("model", launchModel);
        intent.putExtra(FACE_UNIQUE_ID, faceUniqueId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        FaceRecognitionLog.debugLog("start face recognition " + isFaceListenerNullIssueFixEnable + " listener:" + onFaceRecognitionListener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.applyVoidOneRefs(savedInstanceState, this, FaceRecognitionActivity.class, "4")) {
            return;
        }
        // The key is read before super.onCreate, so it is already set for any listener lookup made
        // during the base setup.
        mFaceUniqueId = IntentUtils.getStringExtra(getIntent(), FACE_UNIQUE_ID);
        super.onCreate(savedInstanceState);
        // All bridge functions are registered only when the controller produced a WebView.
        // Otherwise the page gets none of them.
        if (mYodaController.getWebView() != null) {
            // The listener is fetched once and shared by every function registered below. It may
            // be null.
            OnFaceRecognitionListener listener = getOnFaceRecognitionListener();
            mYodaController.getWebView().getJavascriptBridge()
                    .registerFunction("component", "verifyRealNameInfo",
                            new VerifyRealNameInfoFunction(this, mYodaController.getWebView(), listener, sOnVerifyResultListener));
            mYodaController.getWebView().getJavascriptBridge()
                    .registerFunction("component", "aliyunVerifyRealNameInfo",
                            new AliyunVerifyRealNameInfoFunction(this, mYodaController.getWebView(), listener, sOnVerifyResultListener));
            mYodaController.getWebView().getJavascriptBridge()
                    .registerFunction("Kwai", "KSVerifyRealNameInfo",
                            new KwaiVerifyRealNameInfoFunction(this, mYodaController.getWebView(), listener, sOnVerifyResultListener));
            mYodaController.getWebView().getJavascriptBridge()
                    .registerFunction("component", "aliyunIdentityManagerGetMetaInfo",
                            new AliyunGetMetaInfoFunction(this, mYodaController.getWebView(), listener, sOnVerifyResultListener));
            mYodaController.getWebView().getJavascriptBridge()
                    .registerFunction("Kwai", "bindPhone",
                            new BindPhoneFunction(this, mYodaController.getWebView(), listener, sOnVerifyResultListener));
            mYodaController.getWebView().getJavascriptBridge()
                    .registerFunction("Kwai", "verifyThirdPartyLogin",
                            new VerifyThirdPartyLoginFunction(this, mYodaController.getWebView(), listener, sOnVerifyResultListener));
            mYodaController.getWebView().getJavascriptBridge()
                    .registerFunction("Kwai", "uploadCertVideo",
                            new UploadCertVideoFunction(this, mYodaController.getWebView(), listener, sOnVerifyResultListener));
            mYodaController.getWebView().getJavascriptBridge()
                    .registerFunction("Kwai", "getNFCInfo",
                            new NFCInfoFunction(this, mYodaController.getWebView(), listener, sOnVerifyResultListener));
            mYodaController.getWebView().getJavascriptBridge()
                    .registerFunction("Kwai", "startNFC",
                            new StartNFCFunction(this, mYodaController.getWebView(), listener, sOnVerifyResultListener));
            mYodaController.getWebView().getJavascriptBridge()
                    .registerFunction("Kwai", "getNFCResultInfo",
                            new GetNFCResultInfoFuction(this, mYodaController.getWebView(), listener, sOnVerifyResultListener));
            mYodaController.getWebView().getJavascriptBridge()
                    .registerFunction("Kwai", "mobileQuickLoginInfo",
                            new GetMobileQuickLoginInfoFunction(this, mYodaController.getWebView(), listener, sOnVerifyResultListener));
            mYodaController.getWebView().getJavascriptBridge()
                    .registerFunction("Kwai", "mobileQuickAuthInfo",
                            new GetMobileQuickAuthInfoFunction(this, mYodaController.getWebView(), listener, sOnVerifyResultListener));
            mYodaController.getWebView().getJavascriptBridge()
                    .registerFunction("Kwai", "IsBiometryEnabled",
                            new IsBiometricEnabledFunction(sOnVerifyResultListener));
            mYodaController.getWebView().getJavascriptBridge()
                    .registerFunction("Kwai", "EnableLocalBiometry",
                            new EnableLocalBiometricFunction(this, sOnVerifyResultListener));
            mYodaController.getWebView().getJavascriptBridge()
                    .registerFunction("Kwai", "DisableLocalBiometry",
                            new DisableLocalBiometricFunction(this, sOnVerifyResultListener));
            mYodaController.getWebView().getJavascriptBridge()
                    .registerFunction("Kwai", "EvaluateBiometry",
                            new EvaluateBiometricFunction(this, sOnVerifyResultListener));
            mYodaController.getWebView().getJavascriptBridge()
                    .registerFunction("webview", "openKSWebView",
                            new OpenKsWebviewFunction(this, sOnVerifyResultListener));
            mYodaController.getWebView().getJavascriptBridge()
                    .registerFunction("Kwai", "sendVerifySMS",
                            new SendVerifySMSFunction(this, sOnVerifyResultListener));
            mYodaController.getWebView().getJavascriptBridge()
                    .registerFunction("component",
                            "nationalElectronicIdVerify",
                            new VerifyNationalElectronicIdFunction(this, listener, sOnVerifyResultListener));
            // An optional plugin, looked up by this fixed key, may register extra bridge
            // functions. It is skipped when no plugin is installed.
            FaceBridgeExtPlugin faceBridgeExtPlugin = (FaceBridgeExtPlugin) PluginManager.get(1399279644);
            if (null != faceBridgeExtPlugin) {
                faceBridgeExtPlugin.doRegister(mYodaController.getWebView().getJavascriptBridge(), this,
                        sOnVerifyResultListener);
            }
        }
        FaceRecognitionLog.debugLog("onCreate with state: " + (savedInstanceState != null));
    }

    @Override
    public void onCreateYoda() {
        if (PatchProxy.applyVoid(this, FaceRecognitionActivity.class, "5")) {
            return;
        }
        OnFaceRecognitionListener listener = getOnFaceRecognitionListener();
        // This controller replaces the default one and receives this launch's bridge callback and
        // listeners. mYodaController must be set here, because onCreate and enterFullscreen
        // dereference it.
        mYodaController = new FaceRecognitionActivityController(this, sBridgeContextCallBack, listener, sOnVerifyResultListener);
        mYodaController.onCreate();
        LaunchModelInternal launchModel = mYodaController.getLaunchModel();
        // Only layout type "4" goes full screen. A null launch model keeps the default layout.
        if (launchModel != null && TYPE_IMMERSIVE.equals(launchModel.getLayoutType())) {
            enterFullscreen();
        }
        FaceRecognitionLog.debugLog("onCreateYoda called");
    }

    private void enterFullscreen() {
        if (PatchProxy.applyVoid(this, FaceRecognitionActivity.class, "6")) {
            return;
        }
        // The theme is set before the bars are changed.
        setTheme(R.style.FaceRecognitionFullscreenTheme);
        // 设置状态栏属性
        StatusBarParams statusBarParams = new StatusBarParams();
        // Both the status bar and the title bar get a transparent background, so the page shows
        // through them.
        statusBarParams.mPosition = "default";
        statusBarParams.mStatusBarColorType = "dark";
        statusBarParams.mBackgroundColor = TRANSPARENT_COLOR;
        mYodaController.getStatusBarManager().setStatusBar(statusBarParams);

        PageStyleParams pageStyleParams = new PageStyleParams();
        pageStyleParams.mPosition = "default";
        pageStyleParams.mStatusBarColorType = "transparent";
        pageStyleParams.mBackgroundColor = TRANSPARENT_COLOR;
        pageStyleParams.mBorderBottomColor = TRANSPARENT_COLOR;
        mYodaController.getTitleBarManager().setTitleBar(pageStyleParams);
        // status_space
        View statusSpace = findViewById(R.id.status_space);
        if (statusSpace != null) {
            statusSpace.setVisibility(View.GONE);
        }
        // yoda_refresh_layout
        View webViewContainer = findViewById(R.id.yoda_refresh_layout);
        if (webViewContainer != null) {
            ViewGroup.LayoutParams layoutParams = webViewContainer.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) layoutParams).removeRule(RelativeLayout.BELOW);
                webViewContainer.setLayoutParams(layoutParams);
            }
        }
        // title_layout
        View titleLayout = mYodaController.getTitleBarManager().getTitleLayout();
        if (titleLayout != null) {
            ViewGroup.LayoutParams layoutParams = titleLayout.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams mTitleBarParams = (RelativeLayout.LayoutParams) layoutParams;
                // 标题栏下移一个状态栏高度
                mTitleBarParams.topMargin = ViewUtil.getStatusBarHeight(this);
                // The title bar keeps its position below the status bar while the content
                // underneath extends behind it.
                titleLayout.setLayoutParams(mTitleBarParams);
            }
        }
        // 设置沉浸模式
        AppImmersiveUtils.startImmersiveMode(this, 0, true, true);
    }

    @Nullable
    private OnFaceRecognitionListener getOnFaceRecognitionListener() {
        Object result = PatchProxy.apply(this, FaceRecognitionActivity.class, "3");
        if (result != PatchProxyResult.class) {
            return (OnFaceRecognitionListener) result;
        }

        OnFaceRecognitionListener listener;
        // With the switch on and a key present, only the map is consulted. A missing or collected
        // entry yields null, not the static listener. Otherwise the shared static listener is
        // returned.
        if (isFaceListenerNullIssueFixEnable && mFaceUniqueId != null) {
            WeakReference<OnFaceRecognitionListener> onFaceRecognitionListenerWeakReference = sOnFaceRecognitionListenerMap.get(mFaceUniqueId);
            listener = onFaceRecognitionListenerWeakReference != null ? onFaceRecognitionListenerWeakReference.get() : null;
        } else {
            listener = sOnFaceRecognitionListener;
        }
        return listener;
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.applyVoid(this, FaceRecognitionActivity.class, "8")) {
            return;
        }
        // do nothing
        FaceRecognitionLog.debugLog("onBackPressed called");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.applyVoidIntObjectObject(FaceRecognitionActivity.class, "9", this, requestCode, permissions, grantResults)) {
            return;
        }
        FaceRecognitionLog.debugLog("permission requestCode: " + requestCode
                + " permission" + Arrays.toString(permissions)
                + " grant result: " + Arrays.toString(grantResults));
        // Collects the denied permissions, in the order of the grantResults array.
        List<String> requestPermissionList = new ArrayList<>();
        final OnFaceRecognitionListener listener = getOnFaceRecognitionListener();
        if (requestCode == PERMISSIONS_REQUEST_STORAGE_CAMERA) {// 申请权限的回调
            // Any tip dialog, pending or shown, is removed as soon as the system answers.
            dismissTipDialog(permissions);
            // The flag starts true for each result; an empty grantResults, as when the prompt is
            // cancelled, adds nothing, so it stays true.
            mAllCameraPermissionGranted = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    mAllCameraPermissionGranted = false;
                    requestPermissionList.add(permissions[i]);
                }
            }
            if (mAllCameraPermissionGranted) {// 同意了权限申请
                openCameraActivity();
            } else {// 没有同意权限申请
                // On denial, the activity callback, a grant-permission prompt and the caller's
                // listener are each told which permissions were refused. For example, grantResults
                // [-1] for CAMERA gives the list [CAMERA].
                mActivityCallback.onFilePermissionsDenied(requestPermissionList);
                FacePermissionUtils.showGrantPermission(this, requestPermissionList.toArray(new String[0]));

                if (listener != null) {
                    listener.onPermissionRequest(requestPermissionList);
                } else {
                    FaceRecognitionLog.debugLog("sOnFaceRecognitionListener is null, Activity: " + this);
                }
            }
        } else if (requestCode == PERMISSIONS_REQUEST_STORAGE_FILE) {
            dismissTipDialog(permissions);
            mAllFilePermissionGranted = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    mAllFilePermissionGranted = false;
                    requestPermissionList.add(permissions[i]);
                }
            }

            // The stored chooser arguments are replayed only if every permission was granted, an
            // accept type was stored and the array callback exists. If permissions were granted
            // but either value is missing, the else branch runs with an empty list.
            if (mAllFilePermissionGranted && !TextUtils.isEmpty(mAcceptType) && mLollipopFilePathCallback != null) {
                mActivityCallback.onFilePermissionsGranted(mAcceptType, mCameraOnly,
                        mLollipopFilePathCallback, mJellyBeanFilePathCallback);
            } else {
                FacePermissionUtils.showGrantPermission(this, requestPermissionList.toArray(new String[0]));
                mActivityCallback.onFilePermissionsDenied(requestPermissionList);
                if (listener != null) {
                    listener.onPermissionRequest(requestPermissionList);
                } else {
                    FaceRecognitionLog.debugLog("sOnFaceRecognitionListener is null, Activity: " + this);
                }
            }
        }
        // The base class still receives every result, including codes this class handles itself.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (PatchProxy.applyVoidOneRefs(outState, this, FaceRecognitionActivity.class, "7")) {
            return;
        }
        super.onSaveInstanceState(outState);

        // An optional plugin, looked up by its key, is asked to protect the activity in low
        // memory. Its answer is only logged.
        FaceServiceExtPlugin faceServiceExtPlugin = (FaceServiceExtPlugin) PluginManager.get(-19178834);
        if (null != faceServiceExtPlugin) {
            FaceRecognitionLog.debugLog("protectActivityDestroyInLowMemory: "
                    + faceServiceExtPlugin.protectActivityDestroyInLowMemory(this));
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.applyVoid(this, FaceRecognitionActivity.class, "22")) {
            return;
        }
        super.onDestroy();
        // Removes this launch's map entry and clears its weak reference, so later lookups with the
        // key yield null.
        if (isFaceListenerNullIssueFixEnable && mFaceUniqueId != null) {
            WeakReference<OnFaceRecognitionListener> remove = sOnFaceRecognitionListenerMap.remove(mFaceUniqueId);
            if (remove != null) {
                remove.clear();
            }
        }
        // 置空Listener
        sOnFaceRecognitionListener = null;
        mActivityResultListener = null;
        // Cancels a delayed tip dialog, so it cannot run against a destroyed activity.
        removePendingDialogShow();
    }

    @Override
    public void finish() {
        if (PatchProxy.applyVoid(this, FaceRecognitionActivity.class, "23")) {
            return;
        }
        // After the base finish, handleUnexpectedClose is called with the verify listener on every
        // finish.
        super.finish();
        FaceRecognitionLog.handleUnexpectedClose("Unexpected finish!", sOnVerifyResultListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        if (PatchProxy.applyVoidIntIntObject(FaceRecognitionActivity.class, "21", this, requestCode, resultCode, intent)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);

        // 选择文件
        if (intent != null && FileChooserBlockManager.shouldBlockFileChooser(intent.getData())) {
            return;
        }
        // The activity callback is notified before the result listener. Either one may be unset.
        if (mActivityCallback != null) {
            mActivityCallback.onActivityResult(requestCode, resultCode, intent);
        }

        if (mActivityResultListener != null) {
            mActivityResultListener.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * onDestroy clears the listener. The activity callback keeps its last value.
     */
    public void setActivityResultListener(IActivityResultListener listener) {
        mActivityResultListener = listener;
    }

    public void setActivityCallback(IActivityCallback activityCallback) {
        this.mActivityCallback = activityCallback;
    }

    /**
     * Null until openCameraActivity has built an output URI.
     */
    public Uri getImageUri() {
        return mImageUri;
    }

    private void dismissTipDialog(@Nullable String[] permissions) {
        if (PatchProxy.applyVoidOneRefs(permissions, this, FaceRecognitionActivity.class, "12")) {
            return;
        }
        // When the option is off, no key is touched and no dialog state is changed.
        if (!FaceRecognitionOptions.isPermissionDialogEnable) {
            return;
        }
        if (permissions != null && permissions.length > 0) {
            // Only the first permission's key is passed on, matching runPendingDialogShow, which
            // shows a tip for permissions[0] only.
            updateFirstRequest(permissions[0]);
        }

        removePendingDialogShow();

        // The field is copied to a local before checking it. The dialog is dismissed only while
        // the activity is alive; otherwise the field keeps its value.
        Dialog tmpDialog = mShowingTipDialog;
        if (null != tmpDialog && !isFinishing() && !isDestroyed()) {
            tmpDialog.dismiss();
            mShowingTipDialog = null;
        }
    }

    private void removePendingDialogShow() {
        if (PatchProxy.applyVoid(this, FaceRecognitionActivity.class, "14")) {
            return;
        }
        if (null != mPendingDialogShowRunnable) {
            // Cancels the delayed show if it has not run yet. Nulling the field makes later calls
            // do nothing.
            Utils.removeUiThreadCallbacks(mPendingDialogShowRunnable);
            mPendingDialogShowRunnable = null;
        }
    }

    private void runPendingDialogShow(String permission) {
        if (PatchProxy.applyVoidOneRefs(permission, this, FaceRecognitionActivity.class, "13")) {
            return;
        }
        if (!FaceRecognitionOptions.isPermissionDialogEnable) {
            return;
        }
        // On a first request, the tip appears after a 600 ms delay. If the system answers sooner,
        // dismissTipDialog removes the runnable and nothing is shown. On later requests, the tip
        // shows at once, but only when the system says a rationale should be shown.
        if (isFirstRequest(permission)) {
            final Runnable runnable = () -> showTipDialog(permission);
            Utils.runOnUiThreadDelay(runnable, 600);
            mPendingDialogShowRunnable = runnable;
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            showTipDialog(permission);
        }
    }

    private void showTipDialog(String permission) {
        if (PatchProxy.applyVoidOneRefs(permission, this, FaceRecognitionActivity.class, "15")) {
            return;
        }
        // This also guards the delayed path, which may run after the activity has started
        // finishing.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        Dialog tmpDialog = null;
        // Only CAMERA and WRITE_EXTERNAL_STORAGE have tip texts. For any other permission, nothing
        // is shown and mShowingTipDialog keeps its value.
        if (Manifest.permission.CAMERA.equals(permission)) {
            tmpDialog = new FacePermissionTipDialog(this,
                    R.string.request_permission_camera_title,
                    R.string.request_permission_camera_desc);
        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            tmpDialog = new FacePermissionTipDialog(this,
                    R.string.request_permission_external_storage_title,
                    R.string.request_permission_external_storage_desc);
        }
        if (null != tmpDialog) {
            tmpDialog.show();
            mShowingTipDialog = tmpDialog;
        }
    }

    private boolean isFirstRequest(String permission) {
        Object result = PatchProxy.applyOneRefs(permission, this, FaceRecognitionActivity.class, "16");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // The key is the prefix followed by the permission name, for example
        // face_recognition_first_permission_req_android.permission.CAMERA. A missing key counts as
        // a first request.
        return PreferencesUtils.getBoolean(FIRST_PERMISSION_REQ_PREFIX + permission, true);
    }

    private void updateFirstRequest(String permission) {
        if (PatchProxy.applyVoidOneRefs(permission, this, FaceRecognitionActivity.class, "17")) {
            return;
        }
        // Builds the same prefixed key that isFirstRequest reads.
        PreferencesUtils.getBoolean(FIRST_PERMISSION_REQ_PREFIX + permission, false);
    }
}
