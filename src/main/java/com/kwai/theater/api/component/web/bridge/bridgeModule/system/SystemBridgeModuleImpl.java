/*
 * Exposes device and system features to web pages over a bridge: network and Wi-Fi state,
 * vibration, runtime permissions, fold-screen state, window brightness, ABI and app identity. The
 * static register method installs one instance with BridgeCenter under the SystemBridgeModule
 * interface, and the namespace comes from SystemNameSpace. A permission request turns a page type
 * string into a platform permission name through getPermission, then asks the UI manager to show a
 * dialog. The dialog's result becomes a callback success or the error codes 125003 and 125002.
 * Invalid input and missing prerequisites throw BridgeInvokeException synchronously instead of
 * going through a callback. Brightness is read and written on the activity window, falling back to
 * system settings when the window follows the system default.
 */
package com.kwai.theater.api.component.web.bridge.bridgeModule.system;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.bridge.BridgeCenter;
import com.kwai.bridge.Callback;
import com.kwai.bridge.exception.BridgeInvokeException;
import com.kwai.middleware.azeroth.Azeroth2;
import com.kwai.middleware.azeroth.ui.IKwaiUIManager;
import com.kwai.middleware.azeroth.ui.KwaiPermission;
import com.kwai.theater.api.component.merchant.bridge.jsmodel.GetLocationCityInfoResult;
import com.kwai.theater.api.component.merchant.bridge.jsmodel.JsLocationParams;
import com.kwai.theater.api.component.web.api.XFKwaiWebApi;
import com.kwai.theater.api.component.web.bridge.bridgeModule.platform.jsmodel.WifiInfoBridgeResult;
import com.kwai.theater.api.component.web.bridge.bridgeModule.system.jsmodel.GetAppInfoResult;
import com.kwai.theater.api.component.web.bridge.init.BridgeRegister;
import com.kwai.theater.api.core.constant.ApiEnv;
import com.kwai.theater.api.core.util.AbiUtil;
import com.velbeno.gifshow.util.FoldScreenDeviceUtils;
import com.kwai.theater.api.core.util.LocationPermissionManager;
import com.kwai.theater.api.core.util.NetworkUtils;
import android.text.TextUtils;
import com.kwai.theater.api.core.util.WifiUtil;
import com.kwai.theater.api.service.HostServerProvider;

import io.reactivex.Observable;

public class SystemBridgeModuleImpl implements SystemBridgeModule {
    private static final String TAG = "SystemBridgeModuleImpl";

    /**
     * Page-facing type names, matched case-insensitively in getPermission, so "Camera" and
     * "CAMERA" both resolve.
     */
    private static final String TYPE_AUDIO_RECORD = "record_audio";
    private static final String TYPE_CAMERA = "camera";
    private static final String TYPE_VIBRATE = "vibrate";
    private static final String TYPE_SHORTCUT = "shortcut";
    /**
     * Marker that getPermission returns in place of a permission name, meaning nothing needs
     * checking; requestPermission and hasPermission both return success early when they see it.
     */
    private static final String HAVE_PERMISSION = "HAVE_PERMISSION";

    /**
     * The annotation ties this to BridgeRegister's register method; each call registers a new
     * instance under the SystemBridgeModule interface.
     */
    @InvokeBy(invokerClass = BridgeRegister.class, methodId = "register")
    public static void register() {
        BridgeCenter.registerBridgeModule(SystemBridgeModule.class, new SystemBridgeModuleImpl());
    }

    @Override
    public String getNameSpace() {
        // Delegates to SystemNameSpace, which ignores the module passed and returns a fixed name.
        return SystemNameSpace.getNameSpace(this);
    }

    @Override
    public boolean isNetworkConnected(Context activity) {
        return NetworkUtils.isNetworkConnected(activity);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void vibrateShort(Context context, String type) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // When the vibrator service is unavailable, the call does nothing and reports nothing.
        if (vibrator == null) return;
        // From API 26 the amplitude sets the strength of the 30 ms pulse: "medium" gives 128,
        // "heavy" gives 255, and any other or null type stays at 1, the weakest valid value. Older
        // APIs only take a duration, so there the type is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int amplitude = 1;
            if ("medium".equals(type)) {
                amplitude = 128;
            } else if ("heavy".equals(type)) {
                amplitude = 255;
            }
            vibrator.vibrate(VibrationEffect.createOneShot(30, amplitude));
        } else {
            vibrator.vibrate(30);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void vibrateLong(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) return;
        // A fixed 400 ms pulse at the default strength on every API level; no type is taken.
        vibrator.vibrate(400);
    }

    @Override
    public void getWifiInfo(Callback<WifiInfoBridgeResult> callback) {
        WifiUtil.WifiInfo wifiInfo = WifiUtil.getConnectionWifiInfo(XFKwaiWebApi.getApp());
        // The call fails only when both values are empty. If just one is present, the missing one
        // is sent as "": an ssid with a null bssid yields bssid "".
        if (TextUtils.isEmpty(wifiInfo.ssid) && TextUtils.isEmpty(wifiInfo.bssid)) {
            callback.onError(-1, "bssid and ssid all null", null);
        } else {
            WifiInfoBridgeResult wifiInfoBridgeResult = new WifiInfoBridgeResult();
            wifiInfoBridgeResult.setSsid(TextUtils.isEmpty(wifiInfo.ssid) ? "" : wifiInfo.ssid);
            wifiInfoBridgeResult.setBssid(TextUtils.isEmpty(wifiInfo.bssid) ? "" : wifiInfo.bssid);
            callback.onSuccess(wifiInfoBridgeResult);
        }
    }

    /**
     * Maps a page type to a platform permission string. A null or unrecognised type matches no
     * branch, because equalsIgnoreCase(null) is false, and ends in the 125007 throw.
     */
    private String getPermission(String type) {
        if (TYPE_AUDIO_RECORD.equalsIgnoreCase(type)) {
            return Manifest.permission.RECORD_AUDIO;
        } else if (TYPE_CAMERA.equalsIgnoreCase(type)) {
            return Manifest.permission.CAMERA;
        } else if (TYPE_VIBRATE.equalsIgnoreCase(type)) {
            return Manifest.permission.VIBRATE;
        } else if (TYPE_SHORTCUT.equalsIgnoreCase(type)) {
            // On KitKat and later, shortcut maps to the launcher's install-shortcut permission;
            // below KitKat it yields the marker, so no check is made.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                "com.android.launcher.permission.INSTALL_SHORTCUT" : HAVE_PERMISSION;
        }
        throw new BridgeInvokeException(125007,
            "The Input parameter is invalid.", null, null);
    }

    @Override
    public void requestPermission(Context context, String type, boolean usingSysSetting,
                                  Callback<Object> callback) {
        // Null or empty types are rejected here with the same 125007 code that getPermission would
        // throw for an unknown type.
        if (TextUtils.isEmpty(type)) {
            throw new BridgeInvokeException(125007,
                "The Input parameter is invalid.", null, null);
        }

        // When the shortcut type resolves to the HAVE_PERMISSION marker, success is reported here
        // and no permission is requested.
        if (HAVE_PERMISSION.equals(getPermission(type))) {
            callback.onSuccess(null);
            return;
        }

        // getPermission is evaluated a second time with the same input and result.
        // requestPermissionInternal can throw before subscribe is reached, so those failures
        // surface as exceptions, not callbacks. A denied result maps to 125003 and a stream error
        // to 125002.
        requestPermissionInternal(context, getPermission(type), usingSysSetting)
            .subscribe(
                (KwaiPermission kwaiPermission) -> {
                    if (kwaiPermission.granted) {
                        callback.onSuccess(null);
                    } else {
                        callback.onError(125003, "No permission granted.", null);
                    }
                },
                (Throwable throwable) -> {
                    callback.onError(125002, "request error", null);
                }
            );
    }

    private Observable<KwaiPermission> requestPermissionInternal(Context context, String permissionType,
                                                                 boolean usingSysSetting) {
        // The permission dialog needs an Activity; an application or service context is rejected
        // with 125002.
        if (!(context instanceof Activity)) {
            throw new BridgeInvokeException(125002, "Context is invalid.", null, null);
        }

        IKwaiUIManager kwaiUIManager = Azeroth2.INSTANCE.getUiManager();

        if (kwaiUIManager == null) {
            throw new BridgeInvokeException(125002, "Cannot show", null, null);
        }
        // The permission string and the usingSysSetting flag go straight to the UI manager, and
        // its Observable is returned unsubscribed.
        return kwaiUIManager.showRequestPermissionDialog((Activity) context, permissionType, usingSysSetting);

    }

    /**
     * Signals the result only by throwing: 125003 when the permission is missing, 125002 when
     * there is no UI manager or vibrate is requested without hardware, and a normal return
     * otherwise.
     */
    @Override
    public void hasPermission(Context context, String type) {
        // An unknown type throws 125007 from getPermission here before any other check.
        if (HAVE_PERMISSION.equals(getPermission(type))) return;

        IKwaiUIManager kwaiUIManager = Azeroth2.INSTANCE.getUiManager();
        if (kwaiUIManager == null) {
            throw new BridgeInvokeException(125002, "Cannot show", null, null);
        }
        if (!kwaiUIManager.hasPermission(context, getPermission(type))) {
            throw new BridgeInvokeException(125003, "No permission granted.", null, null);
        }

        // Vibrate also needs hardware. This check runs only after the permission check passes, so
        // a missing permission reports 125003 first. It uses the application context, not the
        // context passed in.
        if (TYPE_VIBRATE.equalsIgnoreCase(type)) {
            Vibrator vibrator = (Vibrator) Azeroth2.INSTANCE.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator == null || !vibrator.hasVibrator()) {
                throw new BridgeInvokeException(125002,
                    "The phone does not have vibrator", null, null);
            }
        }
    }

    @Override
    public boolean isFoldScreen() {
        return FoldScreenDeviceUtils.isFoldScreenDevice();
    }

    @Override
    public boolean isUnFold() {
        return FoldScreenDeviceUtils.isUnfold();
    }

    @Override
    public void setScreenBrightness(Activity activity, double brightnessValue) {
        // The double is narrowed to float before clamping.
        setWindowBrightness(activity, (float) brightnessValue);
    }


    private void setWindowBrightness(Activity activity, float brightness) {
        // -1 is kept because it is the window value for following the system setting. Other
        // negatives become 0 and values above 1 become 1: -0.5 becomes 0, 1.7 becomes 1, and -1
        // stays -1.
        if (brightness < 0f && brightness != -1f) {
            brightness = 0;
        }
        if (brightness > 1f) {
            brightness = 1f;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness;
        // The attributes object is a copy until it is set back, so the change takes effect only
        // through setAttributes.
        window.setAttributes(lp);
    }

    @Override
    public float getScreenBrightness(Activity activity) {
        float value = activity.getWindow().getAttributes().screenBrightness;
        // -1 means the window has no override, so the system-wide setting is read instead.
        if (value == -1f) {
            return getSystemBrightness(activity);
        }
        return value;
    }

    private float getSystemBrightness(Activity activity) {
        //获取系统的Brightness值，降级，获取不到返回-1
        float brightness;
        ContentResolver contentResolver = activity.getContentResolver();
        try {
            int mode = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
            // In automatic mode -1 is returned instead of the stored manual level, matching the
            // window's no-override value.
            if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                return -1;
            } else {
                int brightnessInt = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
                // Normalises to 0..1 and rounds to two decimals, for example 128 / 255 = 0.50196 →
                // ×100 = 50.196 → rounded 50 → 0.5.
                brightness = Math.round(((float) brightnessInt / getBrightnessMax()) * 100) / 100f;
            }
        } catch (Settings.SettingNotFoundException e) {
            Log.e(TAG, "getSettingError", e);
            return -1;
        }
        return brightness;
    }

    private int getBrightnessMax() {
        Resources system = Resources.getSystem();
        int identifier = system.getIdentifier("config_screenBrightnessSettingMaximum",
            "integer", "android");

        // getIdentifier returns 0 when the framework resource is absent, and 255 is then used as
        // the maximum.
        return identifier != 0 ? system.getInteger(identifier) : 255;
    }

    @Override
    public void requestLocation(Context context, JsLocationParams params,
                                Callback<GetLocationCityInfoResult> callback) {
    }

    @Override
    public boolean getLocationPermission(String type) {
        return LocationPermissionManager.isGPSOpen();
    }

    @Override
    public long getServerTime() {
        return ServerTimestamp.get();
    }

    @Override
    public GetAppInfoResult getAppInfo(Context context) {
        GetAppInfoResult result = new GetAppInfoResult();
        // Only the user id, device id and channel, which come from the host plugin data service,
        // and the bundle id, which is the package name, vary; every other field is a fixed
        // constant.
        result.mResult = 1;
        result.mKpn = "XIFAN";
        result.mKpf = "ANDROID_PHONE";
        result.mUserId = HostServerProvider.getPluginDataService().getKwaiUserId();
        result.mDeviceId = HostServerProvider.getPluginDataService().getDeviceId();
        result.mChannel = HostServerProvider.getPluginDataService().getAppChannel();
        result.mVer = "3.6.3.2";
        result.mAppVer = "3.6.3.2";
        result.mLanguage = "zh-CN";
        result.mCountryCode = "86";
        result.mBundleId = ApiEnv.getAppContext().getPackageName();
        return result;
    }

    /**
     * 判断是否支持64位版本
     *
     * @return true:支持arm64
     */
    @Override
    public boolean isSupportArm64() {
        return AbiUtil.isSupportArm64();
    }

    /**
     * 架构是：arm64 还是其它
     *
     * @return arm64-v8a、armeabi-v7a 或 unknown
     */
    @Override
    public String getAbiInfo() {
        AbiUtil.Abi currentAbi = AbiUtil.getCurrentAbi();
        // Any other value, including null, falls through to "unknown".
        if (currentAbi == AbiUtil.Abi.ARM64_V8A) return "arm64-v8a";
        if (currentAbi == AbiUtil.Abi.ARMEABI_V7A) return "armeabi-v7a";
        return "unknown";
    }

}
