/*
 * Exposes a React Native module named "tools" that gives JavaScript a set of host utilities:
 * launching other apps, scheme URLs and KRN or TK pages, clipboard access, key-value local
 * storage, typed config lookups, image colour extraction, native dialogs, and window styling. Most
 * calls delegate to the plugin data or page service from HostServerProvider and report back
 * through the JS Promise. The window-styling methods first find the top activity of the optimized
 * activity stack through getCurrKRNActivity. They do nothing unless that activity is a
 * KrnActivity, and post their work to the UI thread.
 */
package com.kwai.theater.api.component.krn.module;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.kuaishou.krn.base.KrnBridge;
import com.kuaishou.krn.page.KrnActivity;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.activity.ActivityContext;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.api.core.util.Logger;
import com.kwai.theater.api.core.util.SafeRunnable;
import com.kwai.theater.api.host.common.Callback;
import com.kwai.theater.api.host.common.IHostDialogListener;
import com.kwai.theater.api.host.krn.IHostKRNService;
import com.kwai.theater.api.service.HostServerProvider;
import com.kwai.theater.api.service.HostServiceManager;
import com.velbeno.utility.Utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ToolsBridge extends KrnBridge {
    /**
     * These are query values recognised by openPage: pageType 10 routes to a TK page and 9 to a
     * KRN page, and schemeType must equal 2 for any navigation to happen.
     */
    public static final String TK_PAGE_TYPE = "10";
    public static final String KRN_PAGE_TYPE = "9";
    public static final String JUMP_TO_PAGE = "2";
    /**
     * These are query parameter names read by openPage; schemeType, pageType and bundleId must all
     * be present, while componentName is only required for KRN pages.
     */
    public static final String PAGE_TYPE = "pageType";
    public static final String SCHEME_TYPE = "schemeType";
    public static final String COMPONENT_NAME = "componentName";
    public static final String BUNDLE_ID = "bundleId";

    public ToolsBridge(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "tools";
    }

    @ReactMethod
    public void openThirdApp(String packageName, Promise promise) {
        if (PatchProxy.applyVoidTwoRefs(packageName, promise, this, ToolsBridge.class, "1")) {
            return;
        }
        // An empty or null package name is rejected before the host is asked, with error code
        // "false".
        if (TextUtils.isEmpty(packageName)) {
            if (promise != null) {
                promise.reject("false", "packageName is empty");
            }
            return;
        }
        // The host reports the launch as a boolean, which becomes a resolve with the string "true"
        // or a reject with code "false"; a null promise simply drops the outcome.
        boolean succ = HostServerProvider.getPluginDataService().openThirdApp(packageName);
        if (succ) {
            if (promise != null) {
                promise.resolve("true");
            }
        } else {
            if (promise != null) {
                promise.reject("false", "openThirdApp failed");
            }
        }
    }

    @ReactMethod
    public void openPage(String url) {
        if (PatchProxy.applyVoidOneRefs(url, this, ToolsBridge.class, "2")) {
            return;
        }
        // No promise is involved, so every failed check in this method returns silently.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        Set<String> queryParameterSet = uri.getQueryParameterNames();
        if (queryParameterSet == null || queryParameterSet.isEmpty() || !queryParameterSet.contains(SCHEME_TYPE) || !queryParameterSet.contains(PAGE_TYPE) || !queryParameterSet.contains(BUNDLE_ID)) {
            return;
        }
        HashMap<String, String> queryParameterMap = new HashMap<>();
        // This flattens the query into a map; for a repeated key getQueryParameter yields only the
        // first value.
        for (String key : queryParameterSet) {
            queryParameterMap.put(key, uri.getQueryParameter(key));
        }
        String schemeType = queryParameterMap.get(SCHEME_TYPE);
        // Any schemeType other than 2 ends here, even when the page fields are valid.
        if (!JUMP_TO_PAGE.equals(schemeType)) {
            return;
        }
        String pageType = queryParameterMap.get(PAGE_TYPE);
        if (KRN_PAGE_TYPE.equals(pageType)) {
            String bundleId = queryParameterMap.get(BUNDLE_ID);
            String componentName = queryParameterMap.get(COMPONENT_NAME);
            if (TextUtils.isEmpty(bundleId) || TextUtils.isEmpty(componentName)) {
                return;
            }
            // The host KRN service may not be registered, in which case the jump is dropped.
            IHostKRNService krnService = HostServiceManager.getInstance().getHostService(IHostKRNService.class);
            if (krnService == null) {
                return;
            }
            // The whole query map, including schemeType, pageType and bundleId, is passed on as
            // launch parameters, and the page opens over the plugin's current activity.
            krnService.showRNActivityWithParam(HostServerProvider.getPluginDataService().getCurrentOptimizeActivity(), bundleId, componentName, queryParameterMap);
        } else if (TK_PAGE_TYPE.equals(pageType)) {
            String bundleId = queryParameterMap.get(BUNDLE_ID);
            if (TextUtils.isEmpty(bundleId)) {
                return;
            }
            // TK pages receive every query pair except bundleId, which is passed separately; with
            // pageType 10 the params hold schemeType, pageType and any extra keys.
            Map<String, Object> params = new HashMap<>();
            for (Map.Entry<String, String> entry : queryParameterMap.entrySet()) {
                if (entry.getKey().equals(BUNDLE_ID)) {
                    continue;
                }
                params.put(entry.getKey(), entry.getValue());
            }
            HostServerProvider.getPluginPageService().openTKPage(bundleId, params);
        }
    }

    @ReactMethod
    public void openSchemePage(String scheme, final Promise promise) {
        if (PatchProxy.applyVoidTwoRefs(scheme, promise, this, ToolsBridge.class, "11")) {
            return;
        }
        // The scheme page is opened from the UI thread, and the promise resolves later with the
        // host's boolean result; this method never rejects it.
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                boolean bSuccess = HostServerProvider.getPluginPageService().openSchemePage(scheme);
                if (promise != null) {
                    promise.resolve(bSuccess);
                }
            }
        });
    }

    @ReactMethod
    public void getClipboardText(Promise promise) {
        if (PatchProxy.applyVoidOneRefs(promise, this, ToolsBridge.class, "5")) {
            return;
        }
        // getSystemService("clipboard") is the Context.CLIPBOARD_SERVICE lookup on the host
        // application.
        ClipboardManager clipboardManager = (ClipboardManager) HostServerProvider.getApplication().getSystemService("clipboard");
        if (clipboardManager == null) {
            if (promise != null) {
                // The promise resolves with an empty string when there is no clipboard service,
                // and again below when there is no clip, so JS gets no rejection for those cases.
                promise.resolve("");
                return;
            }
            return;
        }
        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0) {
            // Only the first clip item is read; coerceToText turns non-text items such as URIs or
            // intents into text.
            String clipText = clipData.getItemAt(0).coerceToText(HostServerProvider.getApplication()).toString();
            if (promise != null) {
                promise.resolve(clipText);
                return;
            }
            return;
        }
        if (promise != null) {
            promise.resolve("");
        }
    }

    @ReactMethod
    public void saveClipboardText(String text) {
        if (PatchProxy.applyVoidOneRefs(text, this, ToolsBridge.class, "4")) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) HostServerProvider.getApplication().getSystemService("clipboard");
        // Empty text is ignored rather than written, so this method cannot clear the clipboard;
        // clearClipboard does that.
        if (TextUtils.isEmpty(text) || clipboardManager == null) {
            return;
        }
        // The text doubles as the clip label.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(text, text));
    }

    @ReactMethod
    public void clearClipboard() {
        if (PatchProxy.applyVoid(this, ToolsBridge.class, "6")) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) HostServerProvider.getApplication().getSystemService("clipboard");
        if (clipboardManager == null) {
            return;
        }
        try {
            // Clearing writes an empty plain-text clip; any failure is only logged at debug level.
            clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""));
        } catch (Throwable t) {
            Logger.d("clearClipboard", t.getMessage());
        }
    }

    @ReactMethod
    public void setLocalStorage(String key, String value) {
        if (PatchProxy.applyVoidTwoRefs(key, value, this, ToolsBridge.class, "7")) {
            return;
        }
        // Local storage is a key-value store held by the host; this bridge does no checking of key
        // or value.
        HostServerProvider.getPluginDataService().setLocalStorage(key, value);
    }

    @ReactMethod
    public void getLocalStorage(String key, final Promise promise) {
        if (PatchProxy.applyVoidTwoRefs(key, promise, this, ToolsBridge.class, "8")) {
            return;
        }
        // Resolves with whatever the host returns for the key.
        promise.resolve(HostServerProvider.getPluginDataService().getLocalStorage(key));
    }

    @ReactMethod
    public void removeLocalStorage(String key) {
        if (PatchProxy.applyVoidOneRefs(key, this, ToolsBridge.class, "9")) {
            return;
        }
        HostServerProvider.getPluginDataService().removeLocalStorage(key);
    }

    @ReactMethod
    public void getMagicColor(String url, final Promise promise) {
        if (PatchProxy.applyVoidTwoRefs(url, promise, this, ToolsBridge.class, "10")) {
            return;
        }
        // The result map is built ahead of the callback and filled only on success.
        final WritableNativeMap writableNativeMap = new WritableNativeMap();
        if (promise == null) {
            return;
        }
        if (url == null) {
            // A null URL rejects with code -1 before the host is asked.
            promise.reject("-1", "imageUrl is null");
        } else {
            // The host extracts the colours asynchronously; its failure code and message reach the
            // JS reject unchanged.
            HostServerProvider.getPluginDataService().getMagicColor(url, new Callback() {
                @Override
                public void onFail(String code, String msg) {
                    if (PatchProxy.applyVoidTwoRefs(code, msg, this, getClass(), "2")) {
                        return;
                    }
                    promise.reject(code, msg);
                }

                @Override
                public void onSuccess(Object data) {
                    if (PatchProxy.applyVoidOneRefs(data, this, getClass(), "1")) {
                        return;
                    }
                    try {
                        // The success payload is read as a map of strings; a payload of another
                        // type throws inside the try and becomes a reject, and any of the three
                        // keys it lacks is put into the JS map as null.
                        Map<String, String> colorMap = (Map) data;
                        writableNativeMap.putString("color", colorMap.get("color"));
                        writableNativeMap.putString("colorStart", colorMap.get("colorStart"));
                        writableNativeMap.putString("colorEnd", colorMap.get("colorEnd"));
                        promise.resolve(writableNativeMap);
                    } catch (Throwable e) {
                        promise.reject(e);
                        Logger.printStackTrace(e);
                    }
                }
            });
        }
    }

    @ReactMethod
    public void getIntConfig(String key, int defValue, Promise promise) {
        if (PatchProxy.applyVoidObjectIntObject(ToolsBridge.class, "12", this, key, defValue, promise)) {
            return;
        }
        if (promise == null) {
            return;
        }
        // The host lookup receives defValue as the fallback; getBooleanConfig and getStringConfig
        // below follow the same shape for their own types.
        promise.resolve(HostServerProvider.getPluginDataService().getIntConfig(key, defValue));
    }

    @ReactMethod
    public void getBooleanConfig(@NonNull String key, boolean value, @NonNull Promise promise) {
        if (PatchProxy.applyVoidObjectBooleanObject(ToolsBridge.class, "13", this, key, value, promise)) {
            return;
        }
        if (promise == null) {
            return;
        }
        promise.resolve(HostServerProvider.getPluginDataService().getBooleanConfig(key, value));
    }

    @ReactMethod
    public void getStringConfig(@NonNull String key, @NonNull String value, @NonNull Promise promise) {
        if (PatchProxy.applyVoidThreeRefs(key, value, promise, this, ToolsBridge.class, "14")) {
            return;
        }
        if (promise == null) {
            return;
        }
        promise.resolve(HostServerProvider.getPluginDataService().getStringConfig(key, value));
    }

    @ReactMethod
    public void startImmersiveMode(final String color, final boolean isDark) {
        if (PatchProxy.applyVoidObjectBoolean(ToolsBridge.class, "15", this, color, isDark)) {
            return;
        }
        // Works only when the top activity is a KRN page; otherwise the call does nothing.
        final Activity finalActivity = getCurrKRNActivity();
        if (finalActivity == null) {
            return;
        }
        // Parsing happens on the calling thread; a null or malformed string leaves finalColor at
        // 0, while "#FF0000" yields 0xFFFF0000.
        int finalColor = 0;
        try {
            finalColor = Color.parseColor(color);
        } catch (Throwable th) {
        }
        // The value is copied into an effectively final local so the anonymous runnable can
        // capture it.
        final int finalColor1 = finalColor;
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // isDark is passed straight to AppImmersiveUtils together with the activity and
                // the parsed colour.
                AppImmersiveUtils.startImmersiveMode(finalActivity, finalColor1, isDark);
            }
        });
    }

    @ReactMethod
    public void setNavigationBarShow(final boolean show) {
        if (PatchProxy.applyVoidBoolean(ToolsBridge.class, "16", this, show)) {
            return;
        }
        final Activity finalActivity = getCurrKRNActivity();
        if (finalActivity == null) {
            return;
        }
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // The insets controller comes from the activity's window and decor view; a null
                // controller leaves the bars unchanged.
                WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(finalActivity.getWindow(), finalActivity.getWindow().getDecorView());
                if (windowInsetsController == null) {
                    return;
                }
                if (show) {
                    windowInsetsController.show(WindowInsetsCompat.Type.navigationBars());
                } else {
                    windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars());
                }
            }
        });
    }

    @Nullable
    private Activity getCurrKRNActivity() {
        Object result = PatchProxy.apply(this, ToolsBridge.class, "18");
        if (result != PatchProxyResult.class) {
            return (Activity) result;
        }
        Activity finalActivity = null;
        // The optimized activity stack is held as weak references, so its top entry may already be
        // cleared and yield null.
        List<WeakReference<Activity>> mOptimizedActivityStack = ActivityContext.getInstance().getActivityOptimizeStack();
        if (mOptimizedActivityStack != null && !mOptimizedActivityStack.isEmpty()) {
            // The last element is taken as the topmost, current activity.
            finalActivity = mOptimizedActivityStack.get(mOptimizedActivityStack.size() - 1).get();
        }
        // Null also fails instanceof, so an empty stack, a cleared reference or a non-KRN activity
        // all give null.
        if (!(finalActivity instanceof KrnActivity)) {
            return null;
        }
        return finalActivity;
    }

    @ReactMethod
    public void setNavigationBarColor(final String color) {
        if (PatchProxy.applyVoidOneRefs(color, this, ToolsBridge.class, "17")) {
            return;
        }
        final Activity finalActivity = getCurrKRNActivity();
        if (finalActivity == null) {
            return;
        }
        try {
            Utils.runOnUiThread(new SafeRunnable() {
                @Override
                public void doTask() {
                    if (PatchProxy.applyVoid(this, getClass(), "1")) {
                        return;
                    }
                    // The colour string is parsed inside the posted task on the UI thread;
                    // "#000000", for example, sets an opaque black navigation bar.
                    finalActivity.getWindow().setNavigationBarColor(Color.parseColor(color));
                }
            });
        } catch (Throwable e) {
        }
    }

    @ReactMethod
    public void showNativeDialog(ReadableMap params, final Promise promise) {
        if (PatchProxy.applyVoidTwoRefs(params, promise, this, ToolsBridge.class, "3")) {
            return;
        }
        // Missing params, id or popupInfo reject the promise.
        if (params == null) {
            if (promise != null) {
                promise.reject("-1", "params is null");
            }
            return;
        }
        // popupInfo is converted to a HashMap before it is handed to the host.
        String id = params.getString("id");
        ReadableMap popupInfo = params.getMap("popupInfo");
        if (TextUtils.isEmpty(id) || popupInfo == null) {
            if (promise != null) {
                promise.reject("-1", "id or popupInfo is empty");
            }
            return;
        }
        HashMap<String, Object> popupInfoMap = popupInfo.toHashMap();
        // The dialog is shown over the plugin's current activity; the listener resolves with the
        // host's result string or rejects with the numeric error code as a string.
        HostServerProvider.getPluginDataService().showNativeDialog(HostServerProvider.getPluginDataService().getCurrentOptimizeActivity(), id, popupInfoMap, new IHostDialogListener() {
            @Override
            public void onSuccess(String resultStr) {
                if (PatchProxy.applyVoidOneRefs(resultStr, this, getClass(), "1")) {
                    return;
                }
                if (promise != null) {
                    promise.resolve(resultStr);
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (PatchProxy.applyVoidIntObject(getClass(), "2", this, errCode, errMsg)) {
                    return;
                }
                if (promise != null) {
                    promise.reject(String.valueOf(errCode), errMsg);
                }
            }
        });
    }
}
