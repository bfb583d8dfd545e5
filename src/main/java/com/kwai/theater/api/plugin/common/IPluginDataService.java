/*
 * Host-side facade that plugins call for device identifiers, account and login state, config
 * values, key-value storage, logging at five levels, file and media download and upload, toasts,
 * dialogs and event passing between native and script code. Several methods come in related
 * groups: register and unregister of login listeners, get, set and remove of local storage keys,
 * pause, resume and cancel of downloads and uploads, and config getters with and without defaults.
 * Methods returning values are plain getters, while listener and callback parameters carry results
 * for longer operations.
 */
package com.kwai.theater.api.plugin.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import com.kwai.theater.api.core.constant.TargetApiVersion;
import com.kwai.theater.api.host.azeroth.model.Auto_UrlPackage;
import com.kwai.theater.api.host.common.Callback;
import com.kwai.theater.api.host.common.IHostDialogListener;
import com.kwai.theater.api.host.common.IHostDownloadListener;
import com.kwai.theater.api.host.common.IHostHandleTaskListener;
import com.kwai.theater.api.host.common.IHostLoginStatusListener;
import com.kwai.theater.api.host.common.IHostRNNativeEventEmitterListener;
import com.kwai.theater.api.host.live.IPlayerReconnect;
import com.kwai.theater.api.host.merchant.PreviewMediaInfo;
import com.kwai.theater.api.host.uploader.FileCallback;
import com.kwai.theater.api.host.uploader.PugcEpisodeInfo;
import com.kwai.theater.api.plugin.IPluginService;
import com.kwai.theater.api.request.IHostUploadListener;
import com.kwai.theater.api.request.IKRNRequestListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@Keep
public interface IPluginDataService extends IPluginService {

    /**
     * One of several device id getters here, alongside getPreDeviceId, getDeviceId and
     * getODeviceId, and it pairs with updateRDeviceId.
     */
    String getRDeviceId();

    void updateEGid(String egid);

    void updateRDeviceId(String deviceId);

    /**
     * In this file only this method carries TargetApiVersion, here with the value 16.
     */
    @TargetApiVersion(16)
    boolean isEnableSig4();

    /**
     * Returns an int tag, like getDeviceIdTag and getCloudIdTag below.
     */
    int getPreCloudIdTag();

    /**
     * Pairs with setPrivacySdkStringToSP, and the getter takes a default value as its second
     * argument.
     */
    String getPrivacySdkStringFromSP(String key, String defaultValue);

    void setPrivacySdkStringToSP(String key, String value);

    /**
     * Takes a device id together with an int tag, matching the int tags returned by the tag
     * getters.
     */
    void updateDevicedOnGetDid(String deviceId, int tag);

    void onCloudDidChanged(String did);

    void reportDynamicUpdate(JSONObject deployData);

    /**
     * getLocalStorage, setLocalStorage and removeLocalStorage share string keys, and only set
     * takes a value.
     */
    String getLocalStorage(String key);

    void setLocalStorage(String key, String value);

    void removeLocalStorage(String key);

    int getDeviceIdTag();

    int getCloudIdTag();

    Activity getCurrentOptimizeActivity();

    String getUserId();

    Auto_UrlPackage getExpTagTransList();

    void disableFlavorBackground(boolean check);

    String getPassToken();

    void adLog(String info);

    String getPreDeviceId();

    String getDeviceId();

    void onDestroy();

    String decodeBase64(String base64Str);

    int getAppVersionCode();

    void showToast(String message);

    String getEGid();

    String getWechatAppId();

    /**
     * Takes a FragmentActivity rather than a plain Activity, plus a parameter map, and reports
     * through FileCallback.
     */
    void captureImage(FragmentActivity activity, HashMap<String, Object> params, FileCallback callback);

    String getKPN();

    String getBoardPlatform();

    void updateWidget();

    boolean isLogin();

    void loginOut();

    void reportException(Throwable throwable);

    String getSocNameV2();

    boolean openThirdApp(String params);

    boolean getVideoUseNewConfig();

    String getVideoOldConfig(String configKey);

    /**
     * Pair each registration with unRegisterLoginStatusListener for the same listener instance.
     */
    void registerLoginStatusListener(IHostLoginStatusListener listener);

    boolean isAgreePrivacy();

    /**
     * Starts a download that later calls can cancel, pause or resume by int id.
     */
    void downloadFile(String dlUrl, String saveDir, String fileName, IHostDownloadListener listener);

    void getMagicColor(String url, Callback callback);

    void reportSubProcessCustomEvent();

    String getAppChannel();

    void preload(String url);

    void logIdMapping(String json);

    String getLaneId();

    String getIMEI();

    /**
     * Takes an oaid string and an int disableOaid, while isDisableOaid reports a boolean.
     */
    void updateDeviceId(String oaid, int disableOaid);

    String getKwaiServiceId();

    String getKwaiServiceToken();

    String getKwaiUserId();

    void handleZxingResult(String rawResult);

    void unRegisterLoginStatusListener(IHostLoginStatusListener listener);

    int getAutoRevertTime();

    boolean backPressOptOpen();

    void logCustomEvent(String key, String value);

    void cancelDownload(int downloadId);

    /**
     * logV, logD, logI, logW and logE all take a tag and a message.
     */
    void logI(String TAG, String msg);

    void logE(String TAG, String msg);

    String getODeviceId();

    String getDeviceName();

    void logD(String TAG, String msg);

    /**
     * Takes a list of media items and an int start position.
     */
    void openMediaBrowserPage(List<PreviewMediaInfo> imageList, int startPos);

    String getAppVersion();

    void cancelUploadVideo();

    void reportKRNCommercialLog(String adTK);

    void logKRNCommercialLog(String key, String value);

    void reportMerchantCommercialLog(String adTK, JSONObject paramsJson);

    void showNativeDialog(Activity activity, String paramStr, HashMap<String, Object> paramsMap, IHostDialogListener dialogListener);

    void logV(String TAG, String msg);

    void addViewFirstVisibleListener(View view, Callback callback);

    /**
     * Two uploadVideo overloads exist, one with a param string and token, the other with three
     * strings, and both report to IHostUploadListener.
     */
    void uploadVideo(String paramStr, String token, IHostUploadListener listener);

    void requestUploadVideoFinish(String paramStr, IHostUploadListener listener);

    /**
     * Config getters for string, boolean and int each come as a pair, with and without a default
     * value.
     */
    String getStringConfig(String key);

    String getStringConfig(String key, String defValue);

    void handleTask(Activity activity, String paramStr, IHostHandleTaskListener taskListener);

    String getClippedStidInfo(JSONObject json, String key);

    void logErrorEvent(Throwable throwable);

    void logW(String TAG, String msg);

    void showToastWithIcon(Map<String, Object> params);

    boolean isAppOnForeground();

    void showCoinToast(Map<String, Object> params);

    void gotoPreviewPage(int position, String url, String filePath, List<PugcEpisodeInfo> imageList);

    boolean getBooleanConfig(String key);

    boolean getBooleanConfig(String key, boolean defValue);

    void nativeToRNEventEmitter(String paramStr, IHostRNNativeEventEmitterListener listener);

    boolean disableDynamic();

    void convert(String paramStr);

    void userFission(int taskType);

    /**
     * pauseUploadVideo, resumeUploadVideo and cancelUploadVideo take no id, unlike the download
     * controls, which take int ids.
     */
    void pauseUploadVideo();

    Activity getActivityFromContext(Context context);

    void pauseDownloadFile(int taskId);

    void reportWinnoticeCommercialLog(int pid, JSONObject paramsJson);

    boolean isDisableOaid();

    boolean isAzerothTestMode();

    String encodeBase64(String base64Str);

    /**
     * Takes request parameters as an object map and delivers the result through
     * IKRNRequestListener.
     */
    void request(Map<String, Object> paramsMap, IKRNRequestListener listener);

    /**
     * Returns a reconnect handle for a string id.
     */
    IPlayerReconnect getPlayerReconnect(String id);

    int getIntConfig(String key);

    int getIntConfig(String key, int defValue);

    int getOperatorType();

    String getAppOriginChannel();

    int getCropImageWidth();

    String getAndroidId();

    void pickVideoWithPreview(String paramStr, FileCallback callback);

    void rewardStoreSeeAgain(String paramStr, Callback callback);

    String getServiceToken();

    /**
     * Both uploadImage overloads declare IOException, so callers must catch or rethrow it.
     */
    void uploadImage(String imagePath, IKRNRequestListener listener) throws IOException;

    String getThermalStatus();

    /**
     * Counterpart of nativeToRNEventEmitter with the same parameter shape.
     */
    void RNToNativeEventEmitter(String paramStr, IHostRNNativeEventEmitterListener listener);

    String getVideoFilePathWithVideoId(String id);

    void conanLogReport(String paramStr);

    boolean isOpenTeenageMode();

    void notifyFindDramaScrolling(int value1, int value2);

    void resumeDownloadFile(int taskId);

    boolean getDevelopConfig(String configKey);

    boolean getVideoLaunchOptEnable();

    String getMac();

    void uploadImage(HashMap<String, String> paramsMap, IKRNRequestListener listener) throws IOException;

    void resumeUploadVideo();

    void uploadVideo(String paramStr1, String paramStr2, String paramStr3, IHostUploadListener uploadListener);

    String getOaid();

    /**
     * clearEGid, onEGidChange and onEGidSuccess sit alongside getEGid and updateEGid.
     */
    void clearEGid();

    void onEGidChange();

    void onEGidSuccess();

    /**
     * Takes a URL and returns a string, next to getApiHost and getApiType.
     */
    String getUpdateUrl(String url);

    String getApiHost();

    String getApiType();
}
