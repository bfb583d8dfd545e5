/*
 * Bridges the plugin-side IPluginDataService interface to the app's own singletons and components,
 * including the download manager, LoginManager, the logger, key-value storage, SDK config and
 * components fetched from ComponentsManager. Most methods forward a single call. The stateful
 * parts are the login bridge and the popup flow. The login bridge keeps the last host listener in
 * a field and relays LoginManager events to it through mLoginListener. The popup flow runs from
 * onEGidSuccess: it waits for the device id and privacy consent, then requests home popup data,
 * and may read a share token from the clipboard first. Other methods turn loosely typed maps into
 * network requests, dialogs, toasts, or camera capture and crop intents that run one after
 * another.
 */
package com.kwai.theater.component.base.core.service;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;
import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.request.target.CustomTarget;
import com.kwad.sdk.glide.request.transition.Transition;
import com.kwai.apm.ExceptionHandler;
import com.kwai.apm.message.JavaExceptionMessage;
import com.kwai.performance.stability.crash.monitor.CrashMonitor;
import com.kwai.theater.api.host.azeroth.model.Auto_ExpTagTrans;
import com.kwai.theater.api.host.azeroth.model.Auto_ExpTagTransList;
import com.kwai.theater.api.host.azeroth.model.Auto_UrlPackage;
import com.kwai.theater.api.host.common.Callback;
import com.kwai.theater.api.host.common.IHostDialogListener;
import com.kwai.theater.api.host.common.IHostDownloadListener;
import com.kwai.theater.api.host.common.IHostHandleTaskListener;
import com.kwai.theater.api.host.common.IHostLoginStatusListener;
import com.kwai.theater.api.host.common.IHostRNNativeEventEmitterListener;
import com.kwai.theater.api.host.live.IPlayerReconnect;
import com.kwai.theater.api.host.merchant.PreviewMediaInfo;
import com.kwai.theater.api.host.push.IHostPushService;
import com.kwai.theater.api.host.uploader.FileCallback;
import com.kwai.theater.api.host.uploader.PugcEpisodeInfo;
import com.kwai.theater.api.plugin.common.IPluginDataService;
import com.kwai.theater.api.request.IHostUploadListener;
import com.kwai.theater.api.request.IKRNRequestListener;
import com.kwai.theater.component.api.HomeComponent;
import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.liveAd.LiveAdComponent;
import com.kwai.theater.component.api.media.UploaderComponent;
import com.kwai.theater.component.api.push.PushComponent;
import com.kwai.theater.component.api.recfeed.RecFeedComponent;
import com.kwai.theater.component.api.task.IDialogListener;
import com.kwai.theater.component.api.task.WelfareComponent;
import com.kwai.theater.component.api.token.KwaiTokenComponent;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.BuildConfig;
import com.kwai.theater.component.base.R;
import com.kwai.theater.component.base.core.InitManager;
import com.kwai.theater.component.base.core.listener.WatchTubeJumpStatusManager;
import com.kwai.theater.component.base.core.webview.jshandler.model.GetSeeAgainDataManager;
import com.kwai.theater.component.base.core.webview.jshandler.model.RewardSeeAgainData;
import com.kwai.theater.component.base.core.webview.zalnedex.data.NativeDialogCallback;
import com.kwai.theater.component.base.popup.HomePopupManager;
import com.kwai.theater.component.base.privacy.TubePrivacyMonitorManager;
import com.kwai.theater.component.base.request.KRNRequest;
import com.kwai.theater.component.base.request.KRNRequestResult;
import com.kwai.theater.component.base.rn.RNNativeEventEmitterManager;
import com.kwai.theater.component.base.utils.AdUtils;
import com.kwai.theater.component.base.utils.CallbackToolFragment;
import com.kwai.theater.component.base.utils.ConanLogUtil;
import com.kwai.theater.component.base.utils.EditUtilsKt;
import com.kwai.theater.component.base.utils.JsonUtils;
import com.kwai.theater.component.base.utils.PermissionUtils;
import com.kwai.theater.component.base.utils.ShowRewardAdUtils;
import com.kwai.theater.component.model.ad.request.ConfigRequestManager;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.AppFlavor;
import com.kwai.theater.framework.core.DidHelper;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.army.ArmyInitHelper;
import com.kwai.theater.framework.core.commercial.BiddingC2SKClogUtils;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.base.userFission.UserFissionReportMsg;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.components.DevelopHelper;
import com.kwai.theater.framework.core.components.DevelopMangerComponents;
import com.kwai.theater.framework.core.json.IJsonParse;
import com.kwai.theater.framework.core.launch.LaunchHelper;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.logging.AccessUtil;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.logging.LoggerSingleton;
import com.kwai.theater.framework.core.logging.PowerModeHelper;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.DialogInfo;
import com.kwai.theater.framework.core.model.PopupInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.SdkConfigProvider;
import com.kwai.theater.framework.core.utils.ChannelInitializer;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.MagicColorUtils;
import com.kwai.theater.framework.core.utils.SDKPrivateSafetyDataUtil;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.SystemUtils;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.core.widget.ViewPvHelper;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.kwai.theater.framework.download.utils.DownloadListenerAdapter;
import com.kwai.theater.framework.download.utils.DownloadManager;
import com.kwai.theater.framework.download.utils.DownloadTask;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.IRequestListener;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.idc.IdcManager;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.dialog.KSCenterDialog;
import com.kwai.theater.utility.Async;
import kotlin.text.Charsets;
import com.kwai.theater.utility.ClipboardUtils;
import com.kwai.theater.utility.Md5Util;
import com.kwai.theater.utility.ProcessUtil;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.Utils;
import java.util.Base64;
import com.velbeno.gifshow.log.DeviceIdUtil;
import com.velbeno.gifshow.log.model.FeedLogCtx;
import com.velbeno.gifshow.util.JsonStringBuilder;
import com.velbeno.utility.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginDataService implements IPluginDataService {
    /**
     * Holds only the most recently registered host listener. Each registration replaces it, and
     * mLoginListener reads it at event time, so events go nowhere while it is null.
     */
    private IHostLoginStatusListener mIHostLoginStatusListener;
    /**
     * Created once in the constructor so that the same instance can be both registered and
     * unregistered with TubePrivacyMonitorManager. requestAppPopup registers it only when privacy
     * has not been agreed.
     */
    private TubePrivacyMonitorManager.PrivacyMonitorListener privacyListener;

    public PluginDataService() {
        // The lambda reads the field privacyListener, which this statement assigns. By the time
        // the callback runs, the field holds this lambda, so it unregisters itself before it
        // requests popup data. One registration therefore leads to one request.
        privacyListener = () -> {
            TubePrivacyMonitorManager.getInstance().unRegisterPrivacyAgreeListener(privacyListener);
            realRequestHomePopupData();
        };
    }


    /**
     * Takes the id that downloadFile reports through every listener callback, as do
     * pauseDownloadFile and resumeDownloadFile.
     */
    public void cancelDownload(int downloadId) {
        DownloadManager.getInstance().cancel(downloadId);
    }

    /**
     * Builds a download request for url into destinationDir under fileName, starts it, and adapts
     * every DownloadManager callback to the host listener with the task id attached. The caller
     * can later pause, resume or cancel by that id. A null listener is accepted: each callback
     * checks it, so the download still runs and nothing is reported.
     */
    public void downloadFile(String url, String destinationDir, String fileName, final IHostDownloadListener listener) {
        DownloadTask.DownloadRequest request = new DownloadTask.DownloadRequest(url);
        request.setDestinationDir(destinationDir);
        request.setDestinationFileName(fileName);
        DownloadManager.getInstance().start(request, new DownloadListenerAdapter() {
            public void canceled(DownloadTask task) {
                if (listener != null) {
                    listener.onDownloadCanceled(task.getId());
                }

            }

            public void completed(DownloadTask task) {
                if (listener != null) {
                    // The File handed to the host comes from the task's own path, not from
                    // destinationDir and fileName joined here. The host gets whatever location the
                    // download task reports.
                    listener.onDownloadCompleted(task.getId(), new File(task.getPath()));
                }

            }

            public void error(DownloadTask task, Throwable e) {
                if (listener != null) {
                    listener.onDownloadError(task.getId(), e);
                }

            }

            public void lowStorage(DownloadTask task) {
                if (listener != null) {
                    listener.onDownloadLowStorage(task.getId());
                }

            }

            // Paused, pending, progress and resumed all pass the byte counts straight through as
            // ints, with no scaling or percent conversion.
            public void paused(DownloadTask task, int soFarBytes, int totalBytes) {
                if (listener != null) {
                    listener.onDownloadPaused(task.getId(), soFarBytes, totalBytes);
                }

            }

            public void pending(DownloadTask task, int soFarBytes, int totalBytes) {
                if (listener != null) {
                    listener.onDownloadPending(task.getId(), soFarBytes, totalBytes);
                }

            }

            public void progress(DownloadTask task, int soFarBytes, int totalBytes) {
                if (listener != null) {
                    listener.onDownloadProgress(task.getId(), soFarBytes, totalBytes);
                }

            }

            public void resumed(DownloadTask task, int soFarBytes, int totalBytes) {
                if (listener != null) {
                    listener.onDownloadResumed(task.getId(), soFarBytes, totalBytes);
                }

            }

            public void started(DownloadTask task) {
                if (listener != null) {
                    listener.onDownloadStart(task.getId());
                }

            }
        });
    }

    public boolean isDisableOaid() {
        return ChannelInitializer.disableOAID();
    }

    public boolean isEnableSig4() {
        return ConfigManagerSingle.Companion.getInstance().isEnableSig4Optimize();
    }

    public boolean backPressOptOpen() {
        return LaunchHelper.warmLaunchOptOpen();
    }

    public Activity getCurrentOptimizeActivity() {
        return ActivityContext.getInstance().getCurrentOptimizeActivity();
    }

    /**
     * Always returns the constant 10000; nothing here reads config.
     */
    public int getAutoRevertTime() {
        return 10000;
    }

    /**
     * Copies the logger's current page UrlPackage into the host-side Auto_UrlPackage model, or
     * returns null when the logger has no current page. pageType is converted with String.valueOf,
     * so page type 3 becomes "3". All other fields are passed as they are.
     */
    public Auto_UrlPackage getExpTagTransList() {
        Auto_UrlPackage urlPackage = null;
        ClientEvent.UrlPackage currentUrl = LoggerSingleton.get().getCurrentUrl();
        if (currentUrl != null) {
            Auto_ExpTagTransList expTagTransList = new Auto_ExpTagTransList();
            // The length falls back to 0 when expTagList or its expTagTrans array is null. The
            // loop is then skipped, but an empty, non-null array is still set on the list that
            // goes into the result.
            int length;
            if (currentUrl.expTagList != null && currentUrl.expTagList.expTagTrans != null) {
                length = currentUrl.expTagList.expTagTrans.length;
            } else {
                length = 0;
            }

            Auto_ExpTagTrans[] expTagTransArray = new Auto_ExpTagTrans[length];

            for (int i = 0; i < length; ++i) {
                // Each entry is a new Auto_ExpTagTrans. Only clientExpTag and serverExpTag are
                // copied from the source entry at the same index.
                Auto_ExpTagTrans expTagTrans = new Auto_ExpTagTrans();
                expTagTrans.clientExpTag = currentUrl.expTagList.expTagTrans[i].clientExpTag;
                expTagTrans.serverExpTag = currentUrl.expTagList.expTagTrans[i].serverExpTag;
                expTagTransArray[i] = expTagTrans;
            }

            expTagTransList.expTagTrans = expTagTransArray;
            urlPackage = new Auto_UrlPackage(currentUrl.category, currentUrl.page, currentUrl.page2, currentUrl.identity
                    , String.valueOf(currentUrl.pageType), currentUrl.params, currentUrl.subPages, currentUrl.pageSeq
                    , currentUrl.entryPageId, currentUrl.entryPageSource, expTagTransList, currentUrl.topPage, currentUrl.coPage);
        }

        return urlPackage;
    }

    public String getClippedStidInfo(JSONObject object, String s) {
        // The org.json object is converted to a Gson JsonObject through JsonUtils because
        // FeedLogCtx is built from that type. The logger then clips the stid info for key s.
        return LoggerSingleton.get().getClippedStidInfo(new FeedLogCtx(JsonUtils.convertToGsonJsonObject(object)), s);
    }

    public void logCustomEvent(String key, String value) {
        // init runs before get so that the singleton is prepared before the event is logged.
        // logIdMapping, reportCloudHeartBeat and reportSubProcessCustomEvent follow the same
        // order.
        LoggerSingleton.init();
        LoggerSingleton.get().logCustomEvent(key, value);
    }

    public void logIdMapping(String deviceMappingRpcType) {
        LoggerSingleton.init();
        // reportDeviceIdMappingEvent calls LoggerSingleton.get itself, so init has to happen here
        // first.
        reportDeviceIdMappingEvent(deviceMappingRpcType);
    }

    public void logKRNCommercialLog(String bundleId, String message) {
        KCLogReporter.reportKRNLoad(bundleId, message);
    }

    public void reportKRNCommercialLog(String message) {
        KCLogReporter.reportKRNCommercialLog(message);
    }

    public void reportMerchantCommercialLog(String type, JSONObject data) {
        KCLogReporter.reportMerchantCommercialLog(type, data);
    }

    public void reportWinnoticeCommercialLog(int status, JSONObject data) {
        BiddingC2SKClogUtils.reportReportStatus(status, data);
    }

    public void adLog(String message) {
        AdUtils.adLogReport(message);
    }

    public void conanLogReport(String message) {
        ConanLogUtil.conanLogReport(message);
    }

    public void convert(String message) {
        AdUtils.convert(message);
    }

    public void reportDynamicUpdate(JSONObject data) {
        KCLogReporter.reportDynamicUpdate(data);
    }

    public void reportException(Throwable throwable) {
        // Reports the throwable as a caught SDK exception, with no config check. Compare
        // logErrorEvent below, which can be switched off.
        ServiceProvider.reportSdkCaughtException(throwable);
    }

    public void logErrorEvent(Throwable throwable) {
        // Passes the throwable to CrashMonitor as a CRASH-type exception with an empty
        // JavaExceptionMessage. When the SDK config disables theater crash monitoring, the
        // throwable is dropped without any report.
        if (!ServiceProvider.get(SdkConfigProvider.class).isTheaterCrashMonitorDisable()) {
            CrashMonitor.handleException(throwable, new JavaExceptionMessage(), ExceptionHandler.ExceptionType.CRASH);
        }

    }

    public void userFission(int type) {
        // A type of 0 is ignored. Any other value goes to the welfare component, and only if that
        // component is registered.
        if (type != 0) {
            WelfareComponent welfareComponent = ComponentsManager.get(WelfareComponent.class);
            if (welfareComponent != null) {
                welfareComponent.userFission(type);
            }
        }

    }

    /**
     * Returns true only when the package manager has a launch intent for the package and
     * startActivity was called with it. Null or empty names, and packages without a launch intent,
     * return false. The activity is started from the service context, not from an activity.
     */
    public boolean openThirdApp(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        } else {
            Intent launchIntent = ServiceProvider.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                ServiceProvider.getContext().startActivity(launchIntent);
                return true;
            } else {
                return false;
            }
        }
    }

    public void showToast(String message) {
        // Null or empty messages return early, so no blank toast is shown.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        AppToastUtil.showToast(message);
    }


    public void logD(String tag, String message) {
        Logger.d(tag, message);
    }

    public void logI(String tag, String message) {
        Logger.i(tag, message);
    }

    public void logW(String tag, String message) {
        Logger.w(tag, message);
    }

    public void logE(String tag, String message) {
        Logger.e(tag, message);
    }

    public void logV(String tag, String message) {
        Logger.v(tag, message);
    }

    public void loginOut() {
        LoginManager.getInstance().logout();
    }

    public void registerLoginStatusListener(IHostLoginStatusListener listener) {
        // Only one host listener is kept, so a second call replaces the first. The same shared
        // mLoginListener object is handed to LoginManager on every call.
        mIHostLoginStatusListener = listener;
        LoginManager.getInstance().registerLoginListener(mLoginListener);
    }

    public void unRegisterLoginStatusListener(IHostLoginStatusListener listener) {
        // Detaches the shared mLoginListener from LoginManager, which stops relaying login events
        // to the host listener that was last registered.
        LoginManager.getInstance().unregisterLoginListener(mLoginListener);
    }

    public void preload(String tubeId) {
        ComponentsManager.get(RecFeedComponent.class).preloadTube(tubeId);
    }

    public void notifyFindDramaScrolling(int dx, int dy) {
        ComponentsManager.get(RecFeedComponent.class).notifyFindDramaScrolling(dx, dy);
    }

    public IPlayerReconnect getPlayerReconnect(String roomId) {
        return ComponentsManager.get(LiveAdComponent.class).getPlayerReconnect(roomId);
    }

    public String getPassToken() {
        return LoginManager.getInstance().getPassToken();
    }

    public String getServiceToken() {
        return LoginManager.getInstance().getServiceToken();
    }

    public String getKwaiUserId() {
        return LoginManager.getInstance().getKwaiUserId();
    }

    public String getKwaiServiceToken() {
        return LoginManager.getInstance().getKwaiServiceToken();
    }

    public boolean isLogin() {
        return LoginManager.getInstance().isLogin();
    }

    public boolean isAgreePrivacy() {
        return AppEnv.isAgreePrivacy();
    }

    public boolean isAppOnForeground() {
        return ActivityContext.getInstance().isAppOnForeground();
    }

    public boolean isOpenTeenageMode() {
        return KvUtils.isOpenTeenageMode();
    }

    public boolean isAzerothTestMode() {
        // In builds without isDevelopEnable this is always false. Otherwise it reads the develop
        // switch stored under KEY_AZEROTH_DEBUG_DOMAIN.
        return BuildConfig.isDevelopEnable ? DevelopHelper.getDevelopConfig("KEY_AZEROTH_DEBUG_DOMAIN") : false;
    }


    public String getVideoOldConfig(String s) {
        // Returns the player upgrade config string held by SdkConfigManager.
        return SdkConfigManager.getPlayerUpgradeConfig();
    }

    public boolean getVideoUseNewConfig() {
        return InitManager.getInstance().useVideNewConfig();
    }


    public Activity getActivityFromContext(Context context) {
        return WrapperUtils.getActivityFromContext(context);
    }

    public void handleZxingResult(String result) {
        // The scanned result is handled only when the develop-manager component is registered;
        // otherwise it is dropped.
        DevelopMangerComponents developMangerComponents = ComponentsManager.get(DevelopMangerComponents.class);
        if (developMangerComponents != null) {
            developMangerComponents.handleZxingResult(result);
        }

    }

    public void updateEGid(String eGid) {
        KvUtils.setEGidInSP(ServiceProvider.getContext(), eGid);
    }

    public void clearEGid() {
        // Clearing writes an empty string under the same key instead of removing the entry, so
        // getEGid then reads an empty value.
        KvUtils.setEGidInSP(ServiceProvider.getContext(), "");
    }

    public void onEGidSuccess() {
        // Does nothing in teenage mode. Otherwise it first asks the welfare component for a
        // traffic redirection task, when that component exists and the task entry is allowed. Then
        // it starts the popup flow. With theaterABOptimizeSwitch on, the flow waits for
        // DidHelper's ready signal; with it off, popups are requested at once.
        if (!KvUtils.isOpenTeenageMode()) {
            WelfareComponent welfareComponent = ComponentsManager.get(WelfareComponent.class);
            if (welfareComponent != null && SdkConfigManager.canIntoXifanTask()) {
                welfareComponent.requestTrafficRedirectionTask(null);
            }

            if (SdkConfigManager.getBooleanConfig(ConfigList.theaterABOptimizeSwitch)) {

                // The listener unregisters itself after its first call. A later notifyDidReady,
                // such as the one in onCloudDidChanged, therefore does not request popups again
                // through this registration.
                DidHelper.registerDidReady(new DidHelper.DidListener() {
                    public void onDidReady() {
                        Logger.d("DIDRequest", "requestPopup , did: " + AppEnv.getDeviceId() + ", cloudIdTag: " + AppEnv.CLOUD_ID_TAG);
                        PluginDataService.this.requestAppPopup();
                        DidHelper.unregisterDidReady(this);
                    }
                });

            } else {
                Logger.d("DIDRequest", "requestPopup old, did: " + AppEnv.getDeviceId() + ", cloudIdTag: " + AppEnv.CLOUD_ID_TAG);
                requestAppPopup();
            }
        }

    }

    /**
     * Popup data is held back until privacy is agreed. Without consent, privacyListener is
     * registered; when consent arrives it requests the data and removes itself.
     */
    private void requestAppPopup() {
        if (!AppEnv.isAgreePrivacy()) {
            TubePrivacyMonitorManager.getInstance().registerPrivacyAgreeListener(privacyListener);
        } else {
            realRequestHomePopupData();
        }

    }

    private void realRequestHomePopupData() {
        // With the token component present and enabled, popup data is requested only after the
        // clipboard token check in reportUserFissionServicePerf, 1300 ms later. That check runs on
        // Async's scheduler when enablePerfOpt is set and on the UI thread otherwise. Without the
        // token component, popups are requested at once with an empty token.
        final KwaiTokenComponent kwaiTokenComponent = ComponentsManager.get(KwaiTokenComponent.class);
        if (kwaiTokenComponent != null && kwaiTokenComponent.enableKwaiToken()) {
            // The match regex is refreshed before the delayed check is scheduled, so
            // isTokenMatchRegex compares against the updated pattern.
            kwaiTokenComponent.updateTokenMatchRegex();
            if (ServiceProvider.get(SdkConfigProvider.class).enablePerfOpt()) {
                Async.schedule(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        PluginDataService.reportUserFissionServicePerf(kwaiTokenComponent);
                    }

                }, 1300L, TimeUnit.MILLISECONDS);
            } else {
                Utils.runOnUiThreadDelay(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        PluginDataService.reportUserFissionServicePerf(kwaiTokenComponent);
                    }

                }, 1300L);
            }
        } else {
            HomePopupManager.INSTANCE.requestAppPopupInfo(true, "");
        }

    }

    private static void reportCloudHeartBeat(String cloudDid) {
        // Initializes the logger and sends a heartbeat that carries the new cloud device id.
        // onCloudDidChanged calls this first.
        LoggerSingleton.init();
        LoggerSingleton.get().reportHeartBeat(25, cloudDid);
    }

    private static void reportDeviceIdMappingEvent(String deviceMappingRpcType) {
        // Builds a snapshot from AppEnv's random, current, old and previous device ids and tags,
        // and logs it. The tags are stored as strings, so tag 2 becomes "2". The rpc type is set
        // only when it is non-empty; otherwise the event keeps its default value.
        ClientStat.DeviceIdMappingEvent deviceIdMappingEvent = new ClientStat.DeviceIdMappingEvent();
        deviceIdMappingEvent.randomDeviceId = AppEnv.RANDOM_DEVICE_ID;
        deviceIdMappingEvent.deviceId = AppEnv.getDeviceId();
        deviceIdMappingEvent.oldDeviceId = AppEnv.O_DID;
        deviceIdMappingEvent.didTag = String.valueOf(AppEnv.CLOUD_ID_TAG);
        deviceIdMappingEvent.preDeviceId = AppEnv.PRE_DEVICE_ID;
        deviceIdMappingEvent.preDidTag = String.valueOf(AppEnv.PRE_CLOUD_ID_TAG);
        if (!TextUtils.isEmpty(deviceMappingRpcType)) {
            deviceIdMappingEvent.deviceMappingRpcType = deviceMappingRpcType;
        }

        ClientStat.StatPackage deviceIdMappingEventPackage = new ClientStat.StatPackage();
        deviceIdMappingEventPackage.deviceMappingEvent = deviceIdMappingEvent;
        // Wraps the event in a StatPackage because logEvent takes a package, not the event itself.
        LoggerSingleton.get().logEvent(deviceIdMappingEventPackage, true);
    }

    /**
     * Chooses the share token from the clipboard text, or from AppEnv.userFissionToken when the
     * clipboard is null or empty. If the clipboard decodes from Base64 to text that starts with
     * the home scheme prefix, nothing else happens: there is no report, no popup request, and the
     * clipboard is left alone. Otherwise status "1" is reported, and popups are requested either
     * with the token when it matches the regex (status "2") or with an empty token (status "3").
     */
    private static void reportUserFissionServicePerf(KwaiTokenComponent kwaiTokenComponent) {

        String clipBoardText = ClipboardUtils.getText(ServiceProvider.getContext());
        String userFissionToken;
        if (!StringUtil.isNullString(clipBoardText)) {
            userFissionToken = clipBoardText;
        } else {
            userFissionToken = AppEnv.userFissionToken;
        }

        String clipBoardTokenBase64Decoded = "";
        // Decoding throws for null or non-Base64 clipboard text. The throwable is swallowed and
        // the decoded value stays empty, which leads into the report-and-request branch below.
        try {
            clipBoardTokenBase64Decoded = new String(Base64.getDecoder().decode(clipBoardText), Charsets.UTF_8);
        } catch (Throwable ignored) {
        }

        if (TextUtils.isEmpty(clipBoardTokenBase64Decoded) || !clipBoardTokenBase64Decoded.startsWith("xifan://theater/home?schemeType=1&pageType=2")) {
            KCLogReporter.reportUserFissionServicePerformance(UserFissionReportMsg.obtain().setStatus("1").setShareToken(userFissionToken));
            // Example: the clipboard is empty and the stored token "abc" matches the regex. Status
            // "1" is reported, popups are requested with "abc", the clipboard is cleared, status
            // "2" is reported and the stored token is reset to "". Both branches clear the
            // clipboard and the stored token, so the token is used once.
            if (!StringUtil.isNullString(userFissionToken) && kwaiTokenComponent.isTokenMatchRegex(userFissionToken)) {
                HomePopupManager.INSTANCE.requestAppPopupInfo(true, userFissionToken);
                ClipboardUtils.clear(ServiceProvider.getContext());
                KCLogReporter.reportUserFissionServicePerformance(UserFissionReportMsg.obtain().setStatus("2").setShareToken(userFissionToken));
                AppEnv.userFissionToken = "";
            } else {
                HomePopupManager.INSTANCE.requestAppPopupInfo(true, "");
                ClipboardUtils.clear(ServiceProvider.getContext());
                KCLogReporter.reportUserFissionServicePerformance(UserFissionReportMsg.obtain().setStatus("3").setShareToken(userFissionToken).setErrorMsg("cold start check token fail,token:" + userFissionToken));
                AppEnv.userFissionToken = "";
            }

        }
    }

    public int getCloudIdTag() {
        return AppEnv.CLOUD_ID_TAG;
    }

    public int getPreCloudIdTag() {
        return AppEnv.PRE_CLOUD_ID_TAG;
    }

    public String getPreDeviceId() {
        return AppEnv.PRE_DEVICE_ID;
    }

    public String getODeviceId() {
        return AppEnv.O_DID;
    }

    public String getKPN() {
        return "XIFAN";
    }

    public String getDeviceId() {
        return AppEnv.getDeviceId();
    }

    public int getDeviceIdTag() {
        return AppEnv.DEVICE_ID_TAG;
    }

    public String getBoardPlatform() {
        return AccessUtil.INSTANCE.getBoardPlatformV2();
    }

    public String getSocNameV2() {
        return AccessUtil.INSTANCE.getSocNameV2();
    }

    public String getThermalStatus() {
        return PowerModeHelper.getInstance().getThermalStatus();
    }

    public String getDeviceName() {
        return SystemUtils.getDeviceName(ServiceProvider.getContext());
    }

    public String getIMEI() {
        return SDKPrivateSafetyDataUtil.getIMEI(ServiceProvider.getContext());
    }

    public String getAndroidId() {
        return SDKPrivateSafetyDataUtil.getAndroidId(ServiceProvider.getApplication());
    }

    public String getOaid() {
        return SDKPrivateSafetyDataUtil.getOaid();
    }

    public String getMac() {
        return SDKPrivateSafetyDataUtil.getMac(ServiceProvider.getContext());
    }

    public String getRDeviceId() {
        return AppEnv.getRandomDeviceId();
    }

    public String getLaneId() {
        return AppEnv.getLaneId();
    }

    public String getEGid() {
        return KvUtils.getEGid();
    }

    public String getKwaiServiceId() {
        return LoginManager.getInstance().getKwaiStid();
    }

    public String getUserId() {
        return LoginManager.getInstance().getUserID();
    }

    public int getOperatorType() {
        return LoginManager.getInstance().getOperatorType();
    }

    public String getAppVersion() {
        return "3.7.2.2";
    }

    public int getAppVersionCode() {
        return 1000354;
    }

    public String getAppChannel() {
        return ChannelInitializer.getAppChannel();
    }

    public String getAppOriginChannel() {
        return ChannelInitializer.getAppOriginChannel();
    }

    public String getApiType() {
        return AppEnv.getApiType();
    }

    public void updateDeviceId(String deviceId, int cloudIdTag) {
        // Sets the new id and tag, pushes them to DeviceIdUtil, and only then copies them into the
        // PRE_ fields. After this call the previous and current values are equal.
        // updateDevicedOnGetDid instead saves the old values first.
        AppEnv.setDeviceId(deviceId);
        AppEnv.CLOUD_ID_TAG = cloudIdTag;
        DeviceIdUtil.setDeviceIdInfo(AppEnv.getDeviceId(), AppEnv.CLOUD_ID_TAG, AppEnv.DEVICE_ID_TAG);
        AppEnv.PRE_CLOUD_ID_TAG = AppEnv.CLOUD_ID_TAG;
        AppEnv.PRE_DEVICE_ID = AppEnv.getDeviceId();
    }

    public void updateDevicedOnGetDid(String deviceId, int cloudIdTag) {
        // Saves the current id and tag into the PRE_ fields before overwriting them, so the PRE_
        // fields keep the values from before the refresh. Example: id A with tag 1, updated to B
        // with tag 2, leaves PRE_DEVICE_ID A and PRE_CLOUD_ID_TAG 1. The log lines on either side
        // record the state before and after the update.
        AppEnv.PRE_DEVICE_ID = AppEnv.getDeviceId();
        AppEnv.PRE_CLOUD_ID_TAG = AppEnv.CLOUD_ID_TAG;
        Logger.i("CloudUtil", "onGetDid 刷新前 AppEnv.DEVICE_ID = " + AppEnv.getDeviceId() + "; AppEnv.PRE_DEVICE_ID=" + AppEnv.PRE_DEVICE_ID + "; AppEnv.CLOUD_ID_TAG = " + AppEnv.CLOUD_ID_TAG + "; AppEnv.O_DID = " + AppEnv.O_DID);
        AppEnv.setDeviceId(deviceId);
        AppEnv.CLOUD_ID_TAG = cloudIdTag;
        DeviceIdUtil.setDeviceIdInfo(AppEnv.getDeviceId(), AppEnv.CLOUD_ID_TAG, AppEnv.DEVICE_ID_TAG);
        Logger.i("CloudUtil", "onGetDid 刷新后 AppEnv.DEVICE_ID = " + AppEnv.getDeviceId() + "; AppEnv.PRE_DEVICE_ID=" + AppEnv.PRE_DEVICE_ID + "; AppEnv.CLOUD_ID_TAG = " + AppEnv.CLOUD_ID_TAG + "; AppEnv.O_DID = " + AppEnv.O_DID);
    }

    public void updateRDeviceId(String randomDeviceId) {
        // Stores only the random id. DeviceIdUtil is not updated here, unlike the two device id
        // updates above.
        AppEnv.RANDOM_DEVICE_ID = randomDeviceId;
    }

    public void onCloudDidChanged(String cloudDid) {
        // The steps run in order: a heartbeat with the new cloud id, then the push token refresh
        // and the army init update on Async's executor, then notifyDidReady, which wakes waiters
        // such as the listener in onEGidSuccess, then a config load. A throwable in a synchronous
        // step is reported and skips the steps after it. The async task runs later, outside this
        // try block.
        try {
            reportCloudHeartBeat(cloudDid);

            Async.execute(new SafeRunnable() {
                @Override
                public void doTask() {
                    IHostPushService iHostPushService = ServiceProvider.getHostService(IHostPushService.class);
                    iHostPushService.refreshToken();
                    ArmyInitHelper.update(AppEnv.getDeviceId());
                }
            });
            DidHelper.notifyDidReady();
            ConfigRequestManager.load();
        } catch (Throwable throwable) {
            ServiceProvider.reportSdkCaughtException(throwable);
        }

    }

    public String getLocalStorage(String key) {
        // Reads from the th_sp_common store with "" as the default. A missing key and a key
        // cleared by removeLocalStorage look the same, because removal writes "" instead of
        // deleting the entry.
        return KvUtils.getString("th_sp_common", key, "");
    }

    public void setLocalStorage(String key, String value) {
        KvUtils.putString(ServiceProvider.getContext(), "th_sp_common", key, value);
    }

    public void removeLocalStorage(String key) {
        KvUtils.putString(ServiceProvider.getContext(), "th_sp_common", key, "");
    }

    public String getPrivacySdkStringFromSP(String key, String defaultValue) {
        // Uses the separate th_sp_privacy_sdk store, and here the caller chooses the default
        // value.
        return KvUtils.getString("th_sp_privacy_sdk", key, defaultValue);
    }

    public void setPrivacySdkStringToSP(String key, String value) {
        KvUtils.putString(ServiceProvider.getContext(), "th_sp_privacy_sdk", key, value);
    }

    public void cancelUploadVideo() {
        UploaderComponent uploaderComponent = ComponentsManager.get(UploaderComponent.class);
        if (uploaderComponent != null) {
            uploaderComponent.cancelUploadVideo();
        }

    }

    public void gotoPreviewPage(int firstShowEpisodeNum, String s, String s1, List<PugcEpisodeInfo> episodeList) {
        // Opens the preview slide page at firstShowEpisodeNum with an UNKNOWN click source.
        // Nothing happens when the slide detail component is not registered.
        SlideDetailComponent slideDetailComponent = ComponentsManager.get(SlideDetailComponent.class);
        if (slideDetailComponent != null) {
            SlideHomeParam slideHomeParam = SlideHomeParam.obtain().setClickSource(ClickSource.UNKNOWN).setFirstShowEpisodeNum(firstShowEpisodeNum);
            slideDetailComponent.openPreviewSlidePage(slideHomeParam, s, s1, episodeList);
        }

    }

    public void openMediaBrowserPage(List<PreviewMediaInfo> mediaList, int index) {
        UploaderComponent uploaderComponent = ComponentsManager.get(UploaderComponent.class);
        if (uploaderComponent != null) {
            uploaderComponent.openMediaBrowserPage(mediaList, index);
        }

    }

    public String getVideoFilePathWithVideoId(String videoId) {
        UploaderComponent uploaderComponent = ComponentsManager.get(UploaderComponent.class);
        // Returns "" instead of null when no uploader component is registered.
        return uploaderComponent != null ? uploaderComponent.getVideoFilePathWithVideoId(videoId) : "";
    }

    public void pauseUploadVideo() {
        UploaderComponent uploaderComponent = ComponentsManager.get(UploaderComponent.class);
        if (uploaderComponent != null) {
            uploaderComponent.pauseUploadVideo();
        }

    }

    public void pauseDownloadFile(int downloadId) {
        DownloadManager.getInstance().pause(downloadId);
    }

    public void pickVideoWithPreview(String s, FileCallback callback) {
        UploaderComponent uploaderComponent = ComponentsManager.get(UploaderComponent.class);
        if (uploaderComponent != null) {
            uploaderComponent.pickVideoWithPreview(s, callback);
        }

    }

    public void requestUploadVideoFinish(String s, IHostUploadListener listener) {
        UploaderComponent uploaderComponent = ComponentsManager.get(UploaderComponent.class);
        if (uploaderComponent != null) {
            uploaderComponent.requestUploadVideoFinish(s, listener);
        }

    }

    public void resumeDownloadFile(int downloadId) {
        DownloadManager.getInstance().resume(downloadId);
    }

    public void resumeUploadVideo() {
        UploaderComponent uploaderComponent = ComponentsManager.get(UploaderComponent.class);
        if (uploaderComponent != null) {
            uploaderComponent.resumeUploadVideo();
        }

    }

    public void updateWidget() {
        PushComponent pushComponent = ComponentsManager.get(PushComponent.class);
        if (pushComponent != null) {
            pushComponent.updateWidget();
        }

    }

    public void uploadImage(String s, IKRNRequestListener listener) throws IOException {
        // Like the other uploader calls in this class, this does nothing when no uploader
        // component is registered, and the listener is then never called.
        UploaderComponent uploaderComponent = ComponentsManager.get(UploaderComponent.class);
        if (uploaderComponent != null) {
            uploaderComponent.uploadImage(s, listener);
        }

    }

    public void uploadImage(HashMap<String, String> map, IKRNRequestListener listener) throws IOException {
        UploaderComponent uploaderComponent = ComponentsManager.get(UploaderComponent.class);
        if (uploaderComponent != null) {
            uploaderComponent.uploadImage(map, listener);
        }

    }

    public void uploadVideo(String s, String s1, IHostUploadListener listener) {
        UploaderComponent uploaderComponent = ComponentsManager.get(UploaderComponent.class);
        if (uploaderComponent != null) {
            uploaderComponent.uploadVideo(s, s1, listener);
        }

    }

    public void uploadVideo(String s, String s1, String s2, IHostUploadListener listener) {
        UploaderComponent uploaderComponent = ComponentsManager.get(UploaderComponent.class);
        if (uploaderComponent != null) {
            uploaderComponent.uploadVideo(s, s1, s2, listener);
        }

    }

    public void onEGidChange() {
        // Unlike onEGidSuccess, this only requests the welfare task; it starts no popup flow.
        // Teenage mode again skips everything.
        if (!KvUtils.isOpenTeenageMode()) {
            WelfareComponent welfareComponent = ComponentsManager.get(WelfareComponent.class);
            if (welfareComponent != null && SdkConfigManager.canIntoXifanTask()) {
                welfareComponent.requestTask();
            }
        }

    }

    @Override
    public int getIntConfig(String key) {
        // A missing int config reads as 0, and a missing boolean as false in the one-argument
        // getBooleanConfig.
        return getIntConfig(key, 0);
    }

    @Override
    public int getIntConfig(String key, int defaultVaule) {
        return SdkConfigManager.getIntConfigFromSp(key, defaultVaule);
    }

    @Override
    public boolean getBooleanConfig(String key) {
        return getBooleanConfig(key, false);
    }

    @Override
    public boolean getBooleanConfig(String key, boolean defaultVaule) {
        return SdkConfigManager.getBooleanConfigFromSp(key, defaultVaule);
    }

    @Override
    public void showNativeDialog(Activity activity, String dialogId, HashMap<String, Object> dialogData, IHostDialogListener iHostDialogListener) {
        // Returns without calling the listener when the id is empty, the data is null, or the
        // activity is null or finishing. Otherwise the map is parsed into a PopupInfo and passed
        // with the id to the welfare component.
        if (TextUtils.isEmpty(dialogId)) {
            return;
        }

        if (dialogData == null) {
            return;
        }

        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

        PopupInfo popupInfo = new PopupInfo();
        try {
            // Any throwable from parsing or from showing the dialog reaches the listener as
            // onFailed with code -2 and the throwable's message. With no welfare component, the
            // listener is never called.
            popupInfo.parseJson(new JSONObject(dialogData));
            DialogInfo dialogInfo = new DialogInfo();
            dialogInfo.id = dialogId;
            dialogInfo.popupInfo = popupInfo;
            WelfareComponent welfareComponent = ComponentsManager.get(WelfareComponent.class);
            if (welfareComponent != null) {
                welfareComponent.showNativeDialog(activity, dialogInfo, new IDialogListener() {
                    @Override
                    public void onFailed(int result, String msg) {
                        if (iHostDialogListener != null) {
                            iHostDialogListener.onFailed(result, msg);
                        }
                    }

                    @Override
                    public void onSuccess(int result, String msg) {
                        if (iHostDialogListener != null) {
                            // Success is reported as a JSON string built from NativeDialogCallback
                            // holding result and msg, not as the two separate values.
                            NativeDialogCallback nativeDialogCallback = new NativeDialogCallback();
                            nativeDialogCallback.result = result;
                            nativeDialogCallback.msg = msg;
                            iHostDialogListener.onSuccess(nativeDialogCallback.toJson().toString());
                        }
                    }

                });
            }
        } catch (Throwable throwable) {
            if (iHostDialogListener != null) {
                iHostDialogListener.onFailed(-2, throwable.getMessage());
            }
        }

    }

    @Override
    public String getStringConfig(String key) {
        // The "liveDebug" key is handled here. Outside develop builds it is always "". In develop
        // builds a non-empty develop override wins, then the STAGING API type returns a fixed
        // host, and every other case returns "". All other keys are read from config with "" as
        // the default.
        if ("liveDebug".equals(key)) {
            if (BuildConfig.isDevelopEnable) {
                String developConfigStr = DevelopHelper.getDevelopConfigStr(key);
                if (!TextUtils.isEmpty(developConfigStr)) {
                    return developConfigStr;
                }
                if ("STAGING".equals(AppEnv.getApiType())) {
                    return "live-websocket.staging.example";
                }
                "PRT".equals(AppEnv.getApiType());
            }
            return "";
        }
        return getStringConfig(key, "");
    }

    @Override
    public String getStringConfig(String key, String defaultVaule) {
        return SdkConfigManager.getStringConfigFromSp(key, defaultVaule);
    }

    @Override
    public void showToastWithIcon(Map<String, Object> map) {
        // A missing icon gives "" and a missing title a fixed default. A non-String value fails
        // the cast inside the try, so the toast is silently skipped.
        if (map == null) {
            return;
        }
        try {
            String icon;
            if (map.containsKey("icon")) {
                icon = (String) map.get("icon");
            } else {
                icon = "";
            }

            String title;
            if (map.containsKey("title")) {
                title = (String) map.get("title");
            } else {
                title = "完成任务奖励";
            }

            AppToastUtil.showRoundedSquareWithIconToast(icon, title);
        } catch (Throwable ignored) {
        }

    }

    public void showCoinToast(Map<String, Object> map) {
        // Same defaults as showToastWithIcon, plus goldNum, which defaults to "". The extra
        // strings passed to the toast are empty.
        if (map == null) {
            return;
        }

        try {
            String icon;
            if (map.containsKey("icon")) {
                icon = (String) map.get("icon");
                // Only this exact icon URL is swapped for the other one; any other icon passes
                // unchanged.
                if ("https://cdn.example/ad/gold_icon.png".equals(icon)) {
                    icon = "https://cdn.example/app/gold_icon.webp";
                }
            } else {
                icon = "";
            }

            String goldNum;
            if (map.containsKey("goldNum")) {
                goldNum = (String) map.get("goldNum");
            } else {
                goldNum = "";
            }

            String title;
            if (map.containsKey("title")) {
                title = (String) map.get("title");
            } else {
                title = "完成任务奖励";
            }

            AppToastUtil.showToastWithIcon(icon, goldNum, title, "", "");
        } catch (Throwable ignored) {
        }

    }

    @Override
    public void reportSubProcessCustomEvent() {
        // Logs the current and previous device ids and tags with the current timestamp as a JSON
        // custom event, after initializing the logger.
        LoggerSingleton.init();
        LoggerSingleton.get().logCustomEvent("YUNFAMA_SUB_PROCESS_REFRESH", JsonStringBuilder.newInstance().addProperty("did", AppEnv.getDeviceId()).addProperty("did_tag", String.valueOf(AppEnv.CLOUD_ID_TAG)).addProperty("pre_did", AppEnv.PRE_DEVICE_ID).addProperty("pre_did_tag", String.valueOf(AppEnv.PRE_CLOUD_ID_TAG)).addProperty("ts", System.currentTimeMillis()).build(), 21);
    }

    @Override
    public void request(Map<String, Object> params, final IKRNRequestListener listener) {

        // Without a "url" key the method returns without calling the listener. A relative url is
        // resolved against the tube host, and the optional "params" map becomes a map of
        // JSONObjects for KRNRequest.
        if (params == null || !params.containsKey("url")) {
            return;
        }

        String url = (String) params.get("url");
        String finalUrl;
        // Any URL that does not start with "http://" or "https://" is treated as a path on the tube
        // host. For example, "/rest/x" becomes the tube host followed by "/rest/x".
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            finalUrl = ApiHost.getTubeHost() + url;
        } else {
            finalUrl = url;
        }

        (new Networking<IRequest, KRNRequestResult>() {
            // Each entry of params.get("params") becomes a JSONObject. JSONObject values pass
            // through, Maps are wrapped, and anything else, such as a string or a number, becomes
            // an empty object. Example: {"a": {"x":1}, "b": 5} yields a -> {"x":1} and b -> {}.
            // The "params" value is cast to HashMap.
            @Override
            @NonNull
            public IRequest createRequest() {
                Map requestParams = new HashMap();
                if (params.get("params") != null) {
                    HashMap paramsMap = (HashMap) params.get("params");
                    Iterator iterator = paramsMap.keySet().iterator();

                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        Object value = paramsMap.get(key);
                        JSONObject jsonObject;
                        if (value instanceof JSONObject) {
                            jsonObject = (JSONObject) value;
                        } else if (value instanceof Map) {
                            Map valueMap = (Map) value;
                            jsonObject = new JSONObject(valueMap);
                        } else {
                            jsonObject = new JSONObject();
                        }

                        requestParams.put(key, jsonObject);
                    }
                }

                // The anonymous subclass overrides only getUrl, so the resolved finalUrl is used
                // and KRNRequest supplies everything else.
                return new KRNRequest(requestParams) {
                    public String getUrl() {
                        return finalUrl;
                    }
                };
            }

            @Override
            @NonNull
            public KRNRequestResult parseData(String response) {
                KRNRequestResult result = new KRNRequestResult();
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        result.parseJson(jsonObject);
                    } catch (Throwable throwable) {
                        Logger.printStackTrace(throwable);
                    }
                }

                return result;
            }
        }).request(new IRequestListener<IRequest, KRNRequestResult>() {
            // Only errorMsg is forwarded to the listener; the error code does not reach it.
            public void onError(@NonNull IRequest request, int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onFailed(errorMsg);
                }

            }

            public void onStartRequest(@NonNull IRequest request) {
            }

            public void onSuccess(@NonNull IRequest request, @NonNull KRNRequestResult result) {
                if (listener != null) {
                    listener.onSuccess(result.toJson().toString());
                }

            }
        });
    }

    public void nativeToRNEventEmitter(String eventName, IHostRNNativeEventEmitterListener iHostRNNativeEventEmitterListener) {
        RNNativeEventEmitterManager.getInstance().nativeToRNEventEmitter(eventName, iHostRNNativeEventEmitterListener);
    }

    public void RNToNativeEventEmitter(String eventName, IHostRNNativeEventEmitterListener iHostRNNativeEventEmitterListener) {
        RNNativeEventEmitterManager.getInstance().RNToNativeEventEmitter(eventName, iHostRNNativeEventEmitterListener);
    }

    public void onDestroy() {
        // Releases the RNNativeEventEmitterManager singleton that both emitter methods above
        // register with.
        RNNativeEventEmitterManager.getInstance().release();
    }

    public String decodeBase64(String text) {
        // Both methods turn text into bytes with the platform default charset and build the result
        // as UTF-8. Example: encodeBase64("hi") returns "aGk=". Invalid Base64 input makes decode
        // throw, and this method does not catch that.
        return new String(Base64.getDecoder().decode(text.getBytes()), Charsets.UTF_8);
    }

    public String encodeBase64(String text) {
        return new String(Base64.getEncoder().encode(text.getBytes()), Charsets.UTF_8);
    }

    public boolean getDevelopConfig(String key) {
        return DevelopHelper.getDevelopConfig(key);
    }

    public int getCropImageWidth() {
        return SdkConfigManager.getIntConfig(ConfigList.cropImageWidth);
    }

    /**
     * Loads the url as a bitmap through Glide and takes its primary hue from MagicColorUtils. From
     * that hue it builds three HSV colors and returns them as hex strings under "color",
     * "colorStart" and "colorEnd". The callback is called from onResourceReady only.
     */
    public void getMagicColor(final String url, final Callback callback) {
        Glide.with(ServiceProvider.getContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(@Nullable Drawable drawable) {

            }

            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                float hue = MagicColorUtils.getPrimaryHue(bitmap);
                // colorStart comes from the lightness range and colorEnd from the saturation
                // range, both derived from the same hue as color.
                String type = colorToHex(Color.HSVToColor(MagicColorUtils.calculateHueRange(hue)));
                String lightnessRange = colorToHex(Color.HSVToColor(MagicColorUtils.calculateLightnessRange(hue)));
                String saturationRange = colorToHex(Color.HSVToColor(MagicColorUtils.calculateSaturationRange(hue)));

                Map object = new HashMap();
                object.put("color", type);
                object.put("colorStart", lightnessRange);
                object.put("colorEnd", saturationRange);
                callback.onSuccess(object);
            }
        });
    }

    /**
     * Drops the alpha byte and formats red, green and blue as two uppercase hex digits each.
     * Example: 0xFF3366CC gives "#3366CC".
     */
    private String colorToHex(@ColorInt int color) {
        return String.format("#%02X%02X%02X", (color >> 16) & 0xFF, (color >> 8) & 0xFF, (color & 0xFF));
    }

    /**
     * Shows a center dialog that explains the camera is needed. The positive button requests the
     * CAMERA permission. If it is granted, capture continues with the same size and aspect
     * settings; if the request errors, a toast is shown and the callback is never called. Touching
     * outside does not dismiss the dialog.
     */
    private void captureImageWithPermissionDialog(final FragmentActivity activity, final int pickerWidth, final int pickerHeight, final boolean noUseAspect, final FileCallback callback) {
        KwaiDialogBuilder kwaiDialogBuilder = new KwaiDialogBuilder(activity, "cancelCollect");
        KSCenterDialog.Companion.applyStyle(
                        R.style.style_alertdialog_standard,
                        kwaiDialogBuilder)
                .setTitleText("开启相机权限")
                .setContentText("你还没有开启相机权限，无法使用相机扫描、拍照或录制视频")
                .setPositiveText("好的")
                .setNegativeText("以后再说")
                .onPositive((dialog, view) -> {
                    PermissionUtils.requestPermissions(new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onError(String errorMessage) {
                            AppToastUtil.showToast("请在设置中开启相机权限");
                        }

                        @Override
                        public void onSuccess() {
                            innerCaptureImage(activity, pickerWidth, pickerHeight, noUseAspect, callback);

                        }
                    }, Manifest.permission.CAMERA);
                })
                .setCanceledOnTouchOutside(false)
                .setBackground(new ColorDrawable(Color.parseColor("#80000000")))
                .show();
    }

    @Override
    public void captureImage(FragmentActivity activity, HashMap<String, Object> dialogData, FileCallback callback) {
        // Reads the picker size and aspect flag from dialogData, with defaults 0, 0 and false.
        // Values go through toString, so a number 750 and a string "750.0" both parse. Capture
        // starts directly when the camera permission is already held; otherwise it goes through
        // the permission dialog first.
        int pickerWidth = 0;
        if (dialogData.containsKey("pickerWidth")) {
            // Values are parsed as double and then truncated, so "750.5" becomes 750. A missing
            // key leaves 0, which skips the size and the aspect in cropImage.
            pickerWidth = (int) Double.parseDouble(dialogData.get("pickerWidth").toString());
        }

        int pickerHeight = 0;
        if (dialogData.containsKey("pickerHeight")) {
            pickerHeight = (int) Double.parseDouble(dialogData.get("pickerHeight").toString());
        }

        boolean noUseAspect = false;
        if (dialogData.containsKey("noUseAspect")) {
            noUseAspect = Boolean.parseBoolean(dialogData.get("noUseAspect").toString());
        }

        if (PermissionUtils.checkPermission(Manifest.permission.CAMERA)) {
            innerCaptureImage(activity, pickerWidth, pickerHeight, noUseAspect, callback);
        } else {
            captureImageWithPermissionDialog(activity, pickerWidth, pickerHeight, noUseAspect, callback);
        }
    }

    private void innerCaptureImage(final FragmentActivity activity, final int pickerWidth, final int pickerHeight, final boolean noUseAspect, final FileCallback callback) {
        // The file name carries the current millisecond time, so repeated captures do not
        // overwrite each other. If the file cannot be created, the method returns and the callback
        // is never called.
        final File file = EditUtilsKt.createMediaFile(activity, "capture_" + System.currentTimeMillis() + ".jpg");
        if (file == null) {
            return;
        }

        final Uri imgURI = EditUtilsKt.getUriFromFile(activity, file);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE").putExtra("output", imgURI);
        intent.addFlags(Build.VERSION.SDK_INT < 24 ? 0 : 1);
        // Only RESULT_OK moves on to cropImage, passing the same uri so the crop works on the
        // captured photo. A cancelled capture ends here without calling the callback.
        CallbackToolFragment.startActivityWithResultCallback(activity, intent, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                cropImage(activity, pickerWidth, pickerHeight, noUseAspect, imgURI, file, callback);
            }
        });
    }

    /**
     * Crops in place: the cropped JPEG is written back to the uri that was captured, and
     * return-data false means the result arrives through that file, not in the intent. RESULT_OK
     * sends the uri string to the callback, and any other result calls onCancel.
     */
    private void cropImage(final FragmentActivity activity, final int pickerWidth, final int pickerHeight, boolean noUseAspect, final Uri uri, File file, final FileCallback callback) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(1 | 2);
        }

        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        // With noUseAspect true, the aspect extras are skipped entirely, whatever the picker size.
        if (!noUseAspect && pickerWidth > 0) {
            intent.putExtra("aspectX", 10);
            // aspectX is fixed at 10 and aspectY is scaled to match, truncated. For example, width
            // 750 and height 1000 give 1000*10/750 = 13.33, so aspectY is 13. The aspect is set
            // only when the width is positive.
            int h = (int) (pickerHeight * 10f / pickerWidth);
            intent.putExtra("aspectY", h);
        }

        // The output size is set only when both sides are positive. Example: width 750 with height
        // 0 still sets aspectY 0 through the branch above, but sets no outputX or outputY.
        if (pickerWidth > 0 && pickerHeight > 0) {
            intent.putExtra("outputX", pickerWidth);
            intent.putExtra("outputY", pickerHeight);
        }

        intent.putExtra("return-data", false);
        intent.putExtra("output", uri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        CallbackToolFragment.startActivityWithResultCallback(activity, intent, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(uri.toString());
            } else {
                callback.onCancel();
            }
        });
    }

    @Override
    public boolean disableDynamic() {
        // True in any process other than the main one. In the main process it is true only when
        // the build flag dynamicEnable is off and the dynamicUpdateEnable config is on, because &&
        // binds tighter than ||.
        return !ProcessUtil.isInMainProcess(ServiceProvider.getHostContext()) || !BuildConfig.dynamicEnable && SdkConfigManager.getBooleanConfig(ConfigList.dynamicUpdateEnable);
    }

    @Override
    public String getUpdateUrl(String url) {
        // Rewrites the url through IdcManager for the "tube" host group.
        return IdcManager.get().transformUrl(url, "tube");
    }

    @Override
    public void handleTask(Activity activity, String taskId, IHostHandleTaskListener iHostHandleTaskListener) {
        // taskId is a JSON string with handleName and param, for example
        // {"handleName":"watchTube","param":"{\"isFromEpisodeSlide\":true}"}. Invalid JSON or a
        // missing handleName returns silently, and unknown names do nothing. For watchTube the
        // listener is never called.
        if (TextUtils.isEmpty(taskId)) {
            return;
        }

        String handleName = "";
        String param = null;

        try {
            JSONObject jSONObject = new JSONObject(taskId);
            handleName = jSONObject.optString("handleName");
            // optString returns "" for a missing key, so after a successful parse param is ""
            // rather than null. It stays null only when parsing threw.
            param = jSONObject.optString("param");
        } catch (Throwable ignored) {
        }

        if (TextUtils.isEmpty(handleName)) {
            return;
        }

        switch (handleName) {
            case "showRewardAd":
                ShowRewardAdUtils showRewardAdUtils = ShowRewardAdUtils.getInstance();
                // The whole taskId string, not only param, is passed on. The reward result is
                // relayed to the listener as JSON, and errors as the message and code.
                showRewardAdUtils.handleShowReward(taskId, new com.kwad.sdk.core.webview.jsbridge.JsCallback() {
                    public void onError(int errorCode, String errorMsg) {
                        if (iHostHandleTaskListener != null) {
                            iHostHandleTaskListener.handleFailed(errorMsg, errorCode);
                        }

                    }

                    public void onSuccess(IJsonParse result) {
                        if (iHostHandleTaskListener != null) {
                            iHostHandleTaskListener.handleSuccess(result.toJson().toString());
                        }

                    }
                });
                return;
            case "watchTube":
                boolean ret = false;
                if (!TextUtils.isEmpty(param)) {
                    try {
                        JSONObject paramObject = new JSONObject(param);
                        // optBoolean gives false for a missing or non-boolean value, and a parse
                        // failure also leaves false. Both cases fall through to opening home tab
                        // "2".
                        ret = paramObject.optBoolean("isFromEpisodeSlide");
                    } catch (Throwable ignored) {
                    }
                }

                if (ret) {
                    // Coming from the episode slide, the jump manager is notified and the current
                    // activity is finished, instead of navigating to home.
                    WatchTubeJumpStatusManager.getInstance().notifyJumpRecSlidePage();
                    if (activity != null && !activity.isFinishing()) {
                        activity.finish();
                    }
                } else {
                    HomeComponent homeComponent = ComponentsManager.get(HomeComponent.class);
                    if (homeComponent != null) {
                        homeComponent.gotoHomePage("2");
                    }
                }
        }

    }

    @Override
    public void addViewFirstVisibleListener(View view, Callback callback) {
        // Calls onSuccess(true) when ViewPvHelper reports the view as shown, and also at once if
        // its rect is already visible at registration. The attach listener added here is not
        // removed by this method, so it follows the view from then on.
        if (callback == null) {
            return;
        }

        final ViewPvHelper viewPvHelper = new ViewPvHelper(view, shownView -> callback.onSuccess(true));
        // addOnAttachStateChangeListener only reports later changes, so a view that is already
        // attached needs this manual call to start tracking.
        if (view.isAttachedToWindow()) {
            viewPvHelper.onAttachedToWindow();
        }

        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                viewPvHelper.onAttachedToWindow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                viewPvHelper.onDetachedFromWindow();
            }
        });
        if (viewPvHelper.checkRectVisible()) {
            callback.onSuccess(true);
        }

    }

    @Override
    public void rewardStoreSeeAgain(String data, Callback callback) {
        try {
            RewardSeeAgainData seeAgainData = new RewardSeeAgainData();
            seeAgainData.parseJson(new JSONObject(data));
            // The key is the MD5 of sessionId, totalSuccessCount, llsid and creativeId joined as
            // strings. A later lookup must build it from the same fields in the same order, or it
            // will not find the cached popup info.
            String popupKey = Md5Util.md5(seeAgainData.sessionId + seeAgainData.totalSuccessCount + seeAgainData.llsid + seeAgainData.creativeId);
            GetSeeAgainDataManager.getInstance().cachePopupInfo(popupKey, seeAgainData.seeAgainPopupInfo);
            callback.onSuccess(true);
        } catch (JSONException e) {
            callback.onFail("-1", e.getMessage());
        }
    }

    @Override
    public void disableFlavorBackground(boolean disable) {
        AppFlavor.disableBackground(disable);
    }

    @Override
    public String getWechatAppId() {
        return "YOUR_WECHAT_APP_ID";
    }

    @Override
    public boolean getVideoLaunchOptEnable() {
        return true;
    }

    @Override
    public String getApiHost() {
        return ApiHost.getTubeHost();
    }

    /**
     * One bridge instance is registered with LoginManager. Each callback forwards to the value of
     * mIHostLoginStatusListener at event time, so replacing that field redirects events without
     * registering again, and events are dropped while it is null.
     */
    public LoginManager.OnLoginListener mLoginListener = new LoginManager.OnLoginListener() {
        @Override
        public void onLoginSuccess() {
            if (mIHostLoginStatusListener != null) {
                mIHostLoginStatusListener.onLoginSuccess();
            }
        }

        @Override
        public void onLoginFailure(String errorMsg) {
            if (mIHostLoginStatusListener != null) {
                mIHostLoginStatusListener.onLoginFailure(errorMsg);
            }
        }

        @Override
        public void onLogout() {
            if (mIHostLoginStatusListener != null) {
                mIHostLoginStatusListener.onLogout();
            }
        }

    };

}
