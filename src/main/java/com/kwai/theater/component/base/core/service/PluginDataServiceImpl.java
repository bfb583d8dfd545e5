/*
 * Implements the plugin-facing data service by forwarding each call to a host manager, component
 * or static state holder, so plugin code reaches login, config, device ids, logging, downloads,
 * media, popups and network requests through one object. Many methods look up an optional
 * component through ComponentManager.getComponent, check it for null and skip the call when it is
 * absent. The device-id methods read and write shared static fields on SdkVersion, and the update
 * methods differ in when they copy the current id into the pre fields. Camera capture runs as a
 * chain: captureImage checks the permission or asks for it through a dialog, takePhoto launches
 * the camera, and a successful shot starts a crop that reports the file URI. Popup fetching is
 * also a chain: onEGidSuccess may wait for the device id, requestPopupOnPrivacy waits for privacy
 * consent, and checkColdStartToken delays checkToken, which validates a stored share token before
 * fetching the popup list.
 */
package com.kwai.theater.component.base.core.service;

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
import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.glide.Glide;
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
import com.kwai.theater.component.api.detail.DetailComponent;
import com.kwai.theater.component.api.liveAd.LiveAdComponent;
import com.kwai.theater.component.api.media.MediaComponent;
import com.kwai.theater.component.api.push.PushComponent;
import com.kwai.theater.component.api.recfeed.RecFeedComponent;
import com.kwai.theater.component.api.task.TaskComponent;
import com.kwai.theater.component.api.task.TaskStatusCallback;
import com.kwai.theater.component.api.token.TokenComponent;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.BooleanConstants;
import com.kwai.theater.component.base.StyleResIds;
import com.kwai.theater.component.base.core.listener.WatchTubeNotifier;
import com.kwai.theater.component.base.core.webview.jshandler.model.RewardStoreManager;
import com.kwai.theater.component.base.core.webview.jshandler.model.RewardStoreParams;
import com.kwai.theater.component.base.core.webview.zalnedex.data.NativeDialogCallback;
import com.kwai.theater.component.base.popup.HomeDialogPopupManager;
import com.kwai.theater.component.base.privacy.PrivacyManager;
import com.kwai.theater.component.base.request.KRNRequest;
import com.kwai.theater.component.base.request.KRNRequestResult;
import com.kwai.theater.component.base.rn.RnEventEmitterManager;
import com.kwai.theater.component.base.utils.ActivityResultUtils;
import com.kwai.theater.component.base.utils.AdLogUtils;
import com.kwai.theater.component.base.utils.ConanLogUtils;
import com.kwai.theater.component.base.utils.FileUtils2;
import com.kwai.theater.component.base.utils.JsonUtils;
import com.kwai.theater.component.base.utils.PermissionUtils;
import com.kwai.theater.component.base.utils.RewardAdTaskHelper;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.model.ad.request.AdRequestManager;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.config.config.ConfigHelper;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.config.config.ConfigItems;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.core.DidManager;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.army.ArmyManager;
import com.kwai.theater.framework.core.commercial.CommercialReporter;
import com.kwai.theater.framework.core.commercial.WinNoticeReporter;
import com.kwai.theater.framework.core.commercial.base.userFission.FissionEventBuilder;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.components.DevelopConfig;
import com.kwai.theater.framework.core.components.DevelopMangerComponents;
import com.kwai.theater.framework.core.json.JsonSerializable;
import com.kwai.theater.framework.core.launch.LaunchUtils;
import com.kwai.theater.framework.core.lifecycle.LifecycleManager;
import com.kwai.theater.framework.core.logging.DeviceInfoHolder;
import com.kwai.theater.framework.core.logging.LogManager;
import com.kwai.theater.framework.core.logging.PowerModeHelper;
import com.kwai.theater.framework.core.logging.SdkVersion;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.DialogInfo;
import com.kwai.theater.framework.core.model.PopupInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.LaunchConfigProvider;
import com.kwai.theater.framework.core.utils.AppUtils;
import com.kwai.theater.framework.core.utils.ChannelUtils;
import com.kwai.theater.framework.core.utils.PaletteUtils;
import com.kwai.theater.framework.core.utils.ScreenUtils;
import com.kwai.theater.framework.core.utils.SystemUtils2;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.framework.core.widget.ViewVisibilityHelper;
import com.kwai.theater.framework.core.wrapper.ContextUtils;
import com.kwai.theater.framework.download.utils.DownloadManager;
import com.kwai.theater.framework.download.utils.DownloadTask;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.NetworkRequest;
import com.kwai.theater.framework.network.core.network.RequestListener;
import com.kwai.theater.framework.network.core.network.RequestTask;
import com.kwai.theater.framework.network.core.network.idc.IdcManager;
import com.kwai.theater.framework.popup.PopupBuilder;
import com.kwai.theater.framework.popup.dialog.DialogFactory;
import com.kwai.theater.framework.popup.dialog.PopupDialog;
import com.kwai.theater.utility.AsyncExecutor;
import com.kwai.theater.utility.CharsetConst;
import com.kwai.theater.utility.DynamicUtils;
import com.kwai.theater.utility.Md5Util;
import com.kwai.theater.utility.ShareUtils;
import com.kwai.theater.utility.StringUtils2;
import com.kwai.theater.utility.ThreadUtils;
import com.kwai.theater.utility.encrypt.EncryptManager;
import com.velbeno.gifshow.log.DeviceIdUtil;
import com.velbeno.gifshow.log.model.FeedLogCtx;
import com.velbeno.gifshow.util.JsonStringBuilder;
import com.velbeno.utility.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its own fields are only the host login listener and two callbacks. The rest of the state it
 * reads and writes lives in static fields and singletons such as SdkVersion, LoginManager and
 * DownloadManager.
 */
public class PluginDataServiceImpl implements IPluginDataService {

    /**
     * Holds one host listener at a time. registerLoginStatusListener overwrites it, so a second
     * registration replaces the first rather than adding to it. It is null until the first
     * registration.
     */
    public IHostLoginStatusListener loginStatusListener;

    /**
     * Adapter registered with LoginManager. Each callback forwards to whatever loginStatusListener
     * holds when the event fires and drops the event when that is null. Because it is a single
     * field instance, adding and removing it pass the same object.
     */
    public LoginManager.LoginStateListener loginCallback = new LoginManager.LoginStateListener() {
        @Override
        public void onLoginFailure(String str) {
            if (loginStatusListener != null) {
                loginStatusListener.onLoginFailure(str);
            }
        }

        @Override
        public void onLoginSuccess() {
            if (loginStatusListener != null) {
                loginStatusListener.onLoginSuccess();
            }
        }

        @Override
        public void onLogout() {
            if (loginStatusListener != null) {
                loginStatusListener.onLogout();
            }
        }
    };

    /**
     * Kept in a final field so that requestPopupOnPrivacy and onPrivacyAgreed add and remove the
     * very same listener object; a fresh lambda made at removal time would not match the
     * registered one.
     */
    public final PrivacyManager.PrivacyListener privacyCallback = () -> onPrivacyAgreed();

    /**
     * The three theme keys are answered from ThemeUtils before any stored config is read; every
     * other key goes to the stored boolean config with false as the default. The two-argument
     * overload does not check these keys, so getBooleanConfig("isNewRecStyle", x) reads storage
     * instead.
     */
    @Override
    public boolean getBooleanConfig(String str) {
        if ("isNewRecStyle".equals(str)) {
            return ThemeUtils.isNewRecStyle();
        }
        if ("isNewAdStyle".equals(str)) {
            return ThemeUtils.isNewAdStyle();
        }
        if ("isNewWelfareStyle".equals(str)) {
            return ThemeUtils.isNewWelfareStyle();
        }
        return getBooleanConfig(str, false);
    }

    /**
     * Delegates to the two-argument overload with 0 as the default, so the theme keys handled
     * there apply here too; for example, isNewAdStyle yields 1 or 0 from ThemeUtils.
     */
    @Override
    public int getIntConfig(String str) {
        return getIntConfig(str, 0);
    }

    @Override
    public String getStringConfig(String str) {
        // The liveDebug key never reaches stored config. Outside debug builds it is always empty.
        // In debug builds a non-empty developer override wins, then a staging host when the API
        // type is STAGING, and otherwise an empty string.
        if ("liveDebug".equals(str)) {
            if (BooleanConstants.DEBUG) {
                String string = DevelopConfig.getString(str);
                if (!TextUtils.isEmpty(string)) {
                    return string;
                }
                if ("STAGING".equals(SdkVersion.getApiType())) {
                    return "live-websocket.staging.example";
                }
                if ("PRT".equals(SdkVersion.getApiType())) {
                    return "";
                }
            }
            return "";
        }
        return getStringConfig(str, "");
    }

    @Override
    public boolean getBooleanConfig(String str, boolean z10) {
        return SdkConfigManager.getBooleanConfigFromSp(str, z10);
    }

    @Override
    public int getIntConfig(String str, int i10) {
        // Theme keys map to 1 when the style is on and 0 when it is off, and the supplied i10 is
        // ignored for them. Other keys come from stored config, with i10 passed along as the
        // default.
        if ("isNewRecStyle".equals(str)) {
            return ThemeUtils.isNewRecStyle() ? 1 : 0;
        }
        if ("isNewAdStyle".equals(str)) {
            return ThemeUtils.isNewAdStyle() ? 1 : 0;
        }
        if ("isNewWelfareStyle".equals(str)) {
            return ThemeUtils.isNewWelfareStyle() ? 1 : 0;
        }
        return SdkConfigManager.getIntConfigFromSp(str, i10);
    }

    @Override
    public String getStringConfig(String str, String str2) {
        return SdkConfigManager.getStringConfigFromSp(str, str2);
    }

    @Override
    public void registerLoginStatusListener(IHostLoginStatusListener iHostLoginStatusListener) {
        // Each call replaces the host listener and adds loginCallback to LoginManager again.
        this.loginStatusListener = iHostLoginStatusListener;
        LoginManager.getInstance().addLoginListener(this.loginCallback);
    }

    @Override
    public void unRegisterLoginStatusListener(IHostLoginStatusListener iHostLoginStatusListener) {
        // Detaches loginCallback from LoginManager, after which login events stop being forwarded.
        LoginManager.getInstance().removeLoginListener(this.loginCallback);
    }

    @Override
    public void loginOut() {
        LoginManager.getInstance().logout();
    }

    @Override
    public String getPassToken() {
        return LoginManager.getInstance().getAccessToken();
    }

    @Override
    public String getUserId() {
        return LoginManager.getInstance().getUnionId();
    }

    @Override
    public String getKwaiUserId() {
        return LoginManager.getInstance().getSessionKey();
    }

    @Override
    public String getKwaiServiceId() {
        return LoginManager.getInstance().getUserId();
    }

    @Override
    public String getKwaiServiceToken() {
        return LoginManager.getInstance().getPhoneNumber();
    }

    @Override
    public String getServiceToken() {
        return LoginManager.getInstance().getOpenId();
    }

    @Override
    public int getOperatorType() {
        return LoginManager.getInstance().getOperatorType();
    }

    @Override
    public boolean disableDynamic() {
        // Returns true when DynamicUtils reports no support for ServiceProvider.e(), or when
        // KEEP_DYNAMIC is off and the dynamicUpdateEnable config is true. With KEEP_DYNAMIC on,
        // only the support check decides.
        return !DynamicUtils.isSupportDynamic(ServiceProvider.e())
                || (!BooleanConstants.KEEP_DYNAMIC && SdkConfigManager.getBooleanConfig(ConfigList.dynamicUpdateEnable));
    }

    @Override
    public boolean isLogin() {
        return LoginManager.getInstance().isLoggedIn();
    }

    @Override
    public String getAppChannel() {
        return ChannelUtils.getAppChannel();
    }

    @Override
    public String getAppOriginChannel() {
        return ChannelUtils.getAppOriginChannel();
    }

    @Override
    public boolean isDisableOaid() {
        return ChannelUtils.isOaidDisabled();
    }

    @Override
    public String getApiType() {
        return SdkVersion.getApiType();
    }

    @Override
    public void updateWidget() {
        // When PushComponent is not registered, the widget update is skipped silently.
        PushComponent pushComponent = ComponentManager.getComponent(PushComponent.class);
        if (pushComponent != null) {
            pushComponent.updateWidget();
        }
    }

    @Override
    public void addViewFirstVisibleListener(View view, Callback callback) {
        // Without a callback there is nothing to notify, so no helper or attach listener is
        // created. The view must be non-null because it is dereferenced unconditionally below.
        if (callback == null) {
            return;
        }
        // When the helper detects the view as visible it invokes notifyViewVisible, which reports
        // true to the callback.
        ViewVisibilityHelper viewVisibilityHelper = new ViewVisibilityHelper(view, view2 -> notifyViewVisible(callback, view2));
        // A view that is already attached will send no attach event, so the helper is started here
        // by hand.
        if (view.isAttachedToWindow()) {
            viewVisibilityHelper.onAttached();
        }
        // Keeps the helper tracking across later attach and detach cycles. The listener is never
        // removed, so it lives as long as the view.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view2) {
                viewVisibilityHelper.onAttached();
            }

            @Override
            public void onViewDetachedFromWindow(View view2) {
                viewVisibilityHelper.onDetached();
            }
        });
        // Covers a view that is already visible at registration by reporting true right away.
        if (viewVisibilityHelper.isVisible()) {
            callback.onSuccess(true);
        }
    }

    @Override
    public String getVideoFilePathWithVideoId(String str) {
        MediaComponent mediaComponent = ComponentManager.getComponent(MediaComponent.class);
        // Returns an empty string rather than null when MediaComponent is missing.
        return mediaComponent != null ? mediaComponent.getVideoFilePathWithVideoId(str) : "";
    }

    @Override
    public void requestUploadVideoFinish(String str, IHostUploadListener iHostUploadListener) {
        // From here on, each media wrapper does nothing and never calls its listener when
        // MediaComponent is not registered.
        MediaComponent mediaComponent = ComponentManager.getComponent(MediaComponent.class);
        if (mediaComponent != null) {
            mediaComponent.requestUploadVideoFinish(str, iHostUploadListener);
        }
    }

    @Override
    public void uploadVideo(String str, String str2, IHostUploadListener iHostUploadListener) {
        MediaComponent mediaComponent = ComponentManager.getComponent(MediaComponent.class);
        if (mediaComponent != null) {
            mediaComponent.uploadVideo(str, str2, iHostUploadListener);
        }
    }

    @Override
    public void uploadVideo(String str, String str2, String str3, IHostUploadListener iHostUploadListener) {
        MediaComponent mediaComponent = ComponentManager.getComponent(MediaComponent.class);
        if (mediaComponent != null) {
            mediaComponent.uploadVideo(str, str2, str3, iHostUploadListener);
        }
    }

    @Override
    public void uploadImage(String str, IKRNRequestListener iKRNRequestListener) throws IOException {
        MediaComponent mediaComponent = ComponentManager.getComponent(MediaComponent.class);
        if (mediaComponent != null) {
            mediaComponent.uploadImage(str, iKRNRequestListener);
        }
    }

    @Override
    public void uploadImage(HashMap<String, String> hashMap, IKRNRequestListener iKRNRequestListener) throws IOException {
        MediaComponent mediaComponent = ComponentManager.getComponent(MediaComponent.class);
        if (mediaComponent != null) {
            mediaComponent.uploadImage(hashMap, iKRNRequestListener);
        }
    }

    @Override
    public void openMediaBrowserPage(List<PreviewMediaInfo> list, int i10) {
        MediaComponent mediaComponent = ComponentManager.getComponent(MediaComponent.class);
        if (mediaComponent != null) {
            mediaComponent.openMediaBrowserPage(list, i10);
        }
    }

    @Override
    public void nativeToRNEventEmitter(String str, IHostRNNativeEventEmitterListener iHostRNNativeEventEmitterListener) {
        RnEventEmitterManager.getInstance().registerListener(str, iHostRNNativeEventEmitterListener);
    }

    @Override
    public void RNToNativeEventEmitter(String str, IHostRNNativeEventEmitterListener iHostRNNativeEventEmitterListener) {
        // Where nativeToRNEventEmitter registers a listener for native-to-script events, this
        // dispatches the named event from the script side and passes the listener along with it.
        RnEventEmitterManager.getInstance().dispatchJsEvent(str, iHostRNNativeEventEmitterListener);
    }

    @Override
    public void onDestroy() {
        RnEventEmitterManager.getInstance().unregisterListener();
    }

    @Override
    public void userFission(int i10) {
        // An amount of zero is dropped before the component lookup, so TaskComponent only sees
        // non-zero values, negative ones included.
        if (i10 == 0) {
            return;
        }
        TaskComponent taskComponent = ComponentManager.getComponent(TaskComponent.class);
        if (taskComponent != null) {
            taskComponent.userFission(i10);
        }
    }

    @Override
    public String encodeBase64(String str) {
        // A null input throws NullPointerException from getBytes. The encoded bytes are turned
        // back into a String with CharsetConst.charset.
        return new String(EncryptManager.getEncoder().encode(str.getBytes()), CharsetConst.charset);
    }

    @Override
    public String decodeBase64(String str) {
        return new String(EncryptManager.getDecoder().decode(str.getBytes()), CharsetConst.charset);
    }

    @Override
    public void downloadFile(String str, String str2, String str3, IHostDownloadListener iHostDownloadListener) {
        // The request carries the URL, the target directory and the file name. After
        // startDownload, the host sees the task only through the id passed to each callback.
        DownloadTask.DownloadRequest downloadRequest = new DownloadTask.DownloadRequest(str);
        downloadRequest.setDestinationDir(str2);
        downloadRequest.setDestinationFileName(str3);
        // Each DownloadListener event is translated into the matching IHostDownloadListener call
        // with the task id. A null host listener lets the download run with no reports.
        DownloadManager.getInstance().startDownload(downloadRequest, new com.kwai.theater.framework.download.utils.DownloadListener() {
            @Override
            public void onCanceled(DownloadTask downloadTask) {
                IHostDownloadListener iHostDownloadListener2 = iHostDownloadListener;
                if (iHostDownloadListener2 != null) {
                    iHostDownloadListener2.onDownloadCanceled(downloadTask.getId());
                }
            }

            @Override
            public void onCompleted(DownloadTask downloadTask) {
                IHostDownloadListener iHostDownloadListener2 = iHostDownloadListener;
                if (iHostDownloadListener2 != null) {
                    // The finished file is handed over as a File built from the task's path.
                    iHostDownloadListener2.onDownloadCompleted(downloadTask.getId(), new File(downloadTask.getPath()));
                }
            }

            @Override
            public void onError(DownloadTask downloadTask, Throwable th2) {
                IHostDownloadListener iHostDownloadListener2 = iHostDownloadListener;
                if (iHostDownloadListener2 != null) {
                    iHostDownloadListener2.onDownloadError(downloadTask.getId(), th2);
                }
            }

            @Override
            public void onLowStorage(DownloadTask downloadTask) {
                IHostDownloadListener iHostDownloadListener2 = iHostDownloadListener;
                if (iHostDownloadListener2 != null) {
                    iHostDownloadListener2.onDownloadLowStorage(downloadTask.getId());
                }
            }

            // The two int values are passed through unchanged and in the same order; the same
            // holds for the pending, progress and resumed events.
            @Override
            public void onPaused(DownloadTask downloadTask, int i10, int i11) {
                IHostDownloadListener iHostDownloadListener2 = iHostDownloadListener;
                if (iHostDownloadListener2 != null) {
                    iHostDownloadListener2.onDownloadPaused(downloadTask.getId(), i10, i11);
                }
            }

            @Override
            public void onPending(DownloadTask downloadTask, int i10, int i11) {
                IHostDownloadListener iHostDownloadListener2 = iHostDownloadListener;
                if (iHostDownloadListener2 != null) {
                    iHostDownloadListener2.onDownloadPending(downloadTask.getId(), i10, i11);
                }
            }

            @Override
            public void onProgress(DownloadTask downloadTask, int i10, int i11) {
                IHostDownloadListener iHostDownloadListener2 = iHostDownloadListener;
                if (iHostDownloadListener2 != null) {
                    iHostDownloadListener2.onDownloadProgress(downloadTask.getId(), i10, i11);
                }
            }

            @Override
            public void onResumed(DownloadTask downloadTask, int i10, int i11) {
                IHostDownloadListener iHostDownloadListener2 = iHostDownloadListener;
                if (iHostDownloadListener2 != null) {
                    iHostDownloadListener2.onDownloadResumed(downloadTask.getId(), i10, i11);
                }
            }

            @Override
            public void onStart(DownloadTask downloadTask) {
                IHostDownloadListener iHostDownloadListener2 = iHostDownloadListener;
                if (iHostDownloadListener2 != null) {
                    iHostDownloadListener2.onDownloadStart(downloadTask.getId());
                }
            }
        });
    }

    @Override
    public void pickVideoWithPreview(String str, final FileCallback fileCallback) {
        MediaComponent mediaComponent = ComponentManager.getComponent(MediaComponent.class);
        if (mediaComponent != null) {
            mediaComponent.pickVideoWithPreview(str, fileCallback);
        }
    }

    @Override
    public void captureImage(final FragmentActivity fragmentActivity, HashMap<String, Object> hashMap, final FileCallback fileCallback) {
        // Width and height arrive as any object whose toString is numeric, so they are parsed as
        // double and truncated: "300.7" becomes 300. A missing key gives 0. The map itself must be
        // non-null.
        int parseDouble = hashMap.containsKey("pickerWidth") ? (int) Double.parseDouble(hashMap.get("pickerWidth").toString()) : 0;
        int parseDouble2 = hashMap.containsKey("pickerHeight") ? (int) Double.parseDouble(hashMap.get("pickerHeight").toString()) : 0;
        // noUseAspect defaults to false, which lets cropImage apply a fixed aspect ratio when a
        // width is given.
        final boolean parseBoolean = hashMap.containsKey("noUseAspect") ? Boolean.parseBoolean(hashMap.get("noUseAspect").toString()) : false;
        // With the camera permission already granted, the capture starts at once. Otherwise the
        // user first sees an explanation dialog whose positive button requests the permission.
        if (PermissionUtils.hasPermission("android.permission.CAMERA")) {
            takePhoto(fragmentActivity, parseDouble, parseDouble2, parseBoolean, fileCallback);
        } else {
            showCameraPermissionDialog(fragmentActivity, parseDouble, parseDouble2, parseBoolean, fileCallback);
        }
    }

    @Override
    public void adLog(final String s) {
        AdLogUtils.log(s);
    }

    @Override
    public void convert(String str) {
        AdLogUtils.convert(str);
    }

    @Override
    public void conanLogReport(String str) {
        ConanLogUtils.report(str);
    }

    @Override
    public void preload(String str) {
        ComponentManager.getComponent(RecFeedComponent.class).setFeedSource(str);
    }

    @Override
    public void notifyFindDramaScrolling(int i10, int i11) {
        ComponentManager.getComponent(RecFeedComponent.class).notifyFindDramaScrolling(i10, i11);
    }

    @Override
    public void cancelDownload(int i10) {
        DownloadManager.getInstance().cancelTask(i10);
    }

    @Override
    public void pauseDownloadFile(int i10) {
        DownloadManager.getInstance().pauseTask(i10);
    }

    @Override
    public void resumeDownloadFile(int i10) {
        DownloadManager.getInstance().resumeTask(i10);
    }

    @Override
    public void cancelUploadVideo() {
        MediaComponent mediaComponent = ComponentManager.getComponent(MediaComponent.class);
        if (mediaComponent != null) {
            mediaComponent.cancelUploadVideo();
        }
    }

    @Override
    public void pauseUploadVideo() {
        MediaComponent mediaComponent = ComponentManager.getComponent(MediaComponent.class);
        if (mediaComponent != null) {
            mediaComponent.pauseUploadVideo();
        }
    }

    @Override
    public void resumeUploadVideo() {
        MediaComponent mediaComponent = ComponentManager.getComponent(MediaComponent.class);
        if (mediaComponent != null) {
            mediaComponent.resumeUploadVideo();
        }
    }

    @Override
    public void showToast(String str) {
        // Null or empty text shows nothing rather than an empty toast.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        ToastUtils.show(str);
    }

    @Override
    public void logErrorEvent(Throwable th2) {
        // When the launch config disables reporting, the throwable is dropped. Otherwise it is
        // recorded through CrashMonitor with the CRASH exception type.
        if (ServiceProvider.get(LaunchConfigProvider.class).isReportDisabled()) {
            return;
        }
        CrashMonitor.handleException(th2, new JavaExceptionMessage(), ExceptionHandler.ExceptionType.CRASH);
    }

    @Override
    public void logCustomEvent(String str, String str2) {
        // LogManager is initialised first so that the singleton call that follows has an instance
        // to use.
        LogManager.ensureInitialized();
        LogManager.getInstance().logCustomEvent(str, str2);
    }

    @Override
    public void logIdMapping(String str) {
        LogManager.ensureInitialized();
        // logDeviceIdMapping uses LogManager.getInstance directly, so the initialisation must come
        // first.
        logDeviceIdMapping(str);
    }

    @Override
    public void logKRNCommercialLog(String str, String str2) {
        CommercialReporter.logKrnEvent(str, str2);
    }

    @Override
    public void reportKRNCommercialLog(String str) {
        CommercialReporter.reportKrn(str);
    }

    @Override
    public void reportWinnoticeCommercialLog(int i10, JSONObject jSONObject) {
        WinNoticeReporter.report(i10, jSONObject);
    }

    @Override
    public void reportMerchantCommercialLog(String str, JSONObject jSONObject) {
        CommercialReporter.reportMerchant(str, jSONObject);
    }

    @Override
    public void reportDynamicUpdate(JSONObject jSONObject) {
        CommercialReporter.reportDynamic(jSONObject);
    }

    @Override
    public void showToastWithIcon(Map<String, Object> map) {
        // A null map is ignored. A missing icon falls back to an empty string and a missing title
        // to a fixed default title. A value that is not a String throws ClassCastException, which
        // the catch swallows, so no toast appears.
        if (map == null) {
            return;
        }
        try {
            ToastUtils.showWithIcon(map.containsKey("icon") ? (String) map.get("icon") : "", map.containsKey("title") ? (String) map.get("title") : "完成任务奖励");
        } catch (Throwable unused) {
        }
    }

    @Override
    public void showCoinToast(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        try {
            // The icon and goldNum default to empty strings and the title to the same default as
            // showToastWithIcon. The two trailing arguments are always empty strings. Any failure,
            // including a value that is not a String, is swallowed.
            String str = "";
            if (map.containsKey("icon")) {
                str = (String) map.get("icon");
                // The default gold icon is swapped for the themed one
                if ("https://cdn1.example/icons/gold_icon.png".equals(str)) {
                    str = ThemeUtils.isNewWelfareStyle() ? "https://cdn4.example/icons/toast_gold_icon_v2.webp" : "https://cdn1.example/icons/gold_icon.webp";
                }
            }
            ToastUtils.showCoin(str, map.containsKey("goldNum") ? (String) map.get("goldNum") : "", map.containsKey("title") ? (String) map.get("title") : "完成任务奖励", "", "");
        } catch (Throwable unused) {
        }
    }

    @Override
    public void showNativeDialog(final Activity activity, String str, HashMap<String, Object> hashMap, final IHostDialogListener iHostDialogListener) {
        // An empty dialog id returns at once, with no listener call.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // A null map, a null activity or a finishing activity also returns silently, and the
        // listener is not told.
        if (hashMap != null && activity != null && !activity.isFinishing()) {
            PopupInfo popupInfo = new PopupInfo();
            try {
                // The raw map is turned into JSON and parsed into PopupInfo. Any throwable from
                // here on lands in the catch below and becomes onFailed(-2, message).
                popupInfo.parseJson(new JSONObject(hashMap));
                DialogInfo dialogInfo = new DialogInfo();
                dialogInfo.id = str;
                dialogInfo.popupInfo = popupInfo;
                TaskComponent taskComponent = ComponentManager.getComponent(TaskComponent.class);
                if (taskComponent != null) {
                    // Failures keep the code and message from the task side. Results are wrapped
                    // in a NativeDialogCallback and sent on as its JSON string.
                    taskComponent.showDialog(activity, dialogInfo, new TaskStatusCallback() {
                        @Override
                        public void onFailed(int i10, String str2) {
                            IHostDialogListener iHostDialogListener2 = iHostDialogListener;
                            if (iHostDialogListener2 != null) {
                                iHostDialogListener2.onFailed(i10, str2);
                            }
                        }

                        @Override
                        public void onTaskResult(int i10, String str2) {
                            if (iHostDialogListener != null) {
                                NativeDialogCallback nativeDialogCallback = new NativeDialogCallback();
                                nativeDialogCallback.result = i10;
                                nativeDialogCallback.msg = str2;
                                iHostDialogListener.onSuccess(nativeDialogCallback.toJson().toString());
                            }
                        }
                    });
                    return;
                }
                // Reached when TaskComponent is missing: no dialog is shown and the listener is
                // not called.
                return;
            } catch (Throwable th2) {
                if (iHostDialogListener != null) {
                    iHostDialogListener.onFailed(-2, th2.getMessage());
                    return;
                }
                return;
            }
        }
    }

    @Override
    public void setLocalStorage(String str, String str2) {
        // All three storage calls use a single preferences file, th_sp_common, shared by every key
        // the plugins write.
        AppUtils.putSpString(ServiceProvider.getContext(), "th_sp_common", str, str2);
    }

    @Override
    public String getLocalStorage(String str) {
        return AppUtils.getSpString("th_sp_common", str, "");
    }

    @Override
    public void removeLocalStorage(String str) {
        // Removal stores an empty string instead of deleting the key, so getLocalStorage returns
        // the same "" it uses as its default for keys never set.
        AppUtils.putSpString(ServiceProvider.getContext(), "th_sp_common", str, "");
    }

    @Override
    public void clearEGid() {
        // Clearing goes through the same setter as updateEGid, with an empty value.
        AppUtils.setEGid(ServiceProvider.getContext(), "");
    }

    @Override
    public String getEGid() {
        return AppUtils.getEGid();
    }

    @Override
    public void updateEGid(String str) {
        AppUtils.setEGid(ServiceProvider.getContext(), str);
    }

    @Override
    public void updateDeviceId(String str, int i10) {
        // The new id and cloud tag are written first, then pushed to DeviceIdUtil together with
        // the existing deviceIdTag.
        SdkVersion.setDeviceId(str);
        SdkVersion.cloudIdTag = i10;
        DeviceIdUtil.setDeviceIdInfo(SdkVersion.getDeviceId(), SdkVersion.cloudIdTag, SdkVersion.deviceIdTag);
        // The pre fields are copied after the update, so they end up equal to the new values. For
        // example, setting "B" with tag 2 leaves preDeviceId "B" and preCloudIdTag 2.
        // updateDevicedOnGetDid takes its snapshot before the update instead.
        SdkVersion.preCloudIdTag = SdkVersion.cloudIdTag;
        SdkVersion.preDeviceId = SdkVersion.getDeviceId();
    }

    @Override
    public void updateDevicedOnGetDid(String str, int i10) {
        // Here the snapshot comes before the overwrite, so the pre fields keep the previous id.
        // With old "A"/1 and new "B"/2, preDeviceId is "A" and preCloudIdTag is 1, while the
        // current values become "B" and 2.
        SdkVersion.preDeviceId = SdkVersion.getDeviceId();
        SdkVersion.preCloudIdTag = SdkVersion.cloudIdTag;
        // Logs the state before the overwrite; the matching line further down logs the same fields
        // after it.
        Logger2.info("CloudUtil", "onGetDid 刷新前 AppEnv.DEVICE_ID = " + SdkVersion.getDeviceId() + "; AppEnv.PRE_DEVICE_ID=" + SdkVersion.preDeviceId + "; AppEnv.CLOUD_ID_TAG = " + SdkVersion.cloudIdTag + "; AppEnv.O_DID = " + SdkVersion.oDid);
        SdkVersion.setDeviceId(str);
        SdkVersion.cloudIdTag = i10;
        DeviceIdUtil.setDeviceIdInfo(SdkVersion.getDeviceId(), SdkVersion.cloudIdTag, SdkVersion.deviceIdTag);
        Logger2.info("CloudUtil", "onGetDid 刷新后 AppEnv.DEVICE_ID = " + SdkVersion.getDeviceId() + "; AppEnv.PRE_DEVICE_ID=" + SdkVersion.preDeviceId + "; AppEnv.CLOUD_ID_TAG = " + SdkVersion.cloudIdTag + "; AppEnv.O_DID = " + SdkVersion.oDid);
    }

    @Override
    public void updateRDeviceId(String str) {
        SdkVersion.randomDeviceId = str;
    }

    @Override
    public void rewardStoreSeeAgain(String str, Callback callback) {
        try {
            RewardStoreParams rewardStoreParams = new RewardStoreParams();
            rewardStoreParams.parseJson(new JSONObject(str));
            // The storage key is the MD5 of the four fields joined with no separator. For example,
            // first "a", second "b", third "c" and fourth "d" hash "abcd". The extra part is the
            // stored value.
            RewardStoreManager.getInstance().saveReward(Md5Util.md5(rewardStoreParams.first + rewardStoreParams.second + rewardStoreParams.third + rewardStoreParams.fourth), rewardStoreParams.extra);
            // The callback must be non-null, because it is called without a check.
            callback.onSuccess(true);
        } catch (JSONException e10) {
            // Only JSONException becomes onFail with code "-1". Any other exception propagates to
            // the caller.
            callback.onFail("-1", e10.getMessage());
        }
    }

    @Override
    public String getDeviceId() {
        return SdkVersion.getDeviceId();
    }

    @Override
    public int getCloudIdTag() {
        return SdkVersion.cloudIdTag;
    }

    @Override
    public int getDeviceIdTag() {
        return SdkVersion.deviceIdTag;
    }

    @Override
    public String getIMEI() {
        return SystemUtils2.getIMEI(ServiceProvider.getContext());
    }

    @Override
    public String getMac() {
        return SystemUtils2.getMac(ServiceProvider.getContext());
    }

    @Override
    public String getAndroidId() {
        return SystemUtils2.getAndroidId(ServiceProvider.d());
    }

    @Override
    public String getOaid() {
        return SystemUtils2.getOaid();
    }

    @Override
    public String getPreDeviceId() {
        return SdkVersion.preDeviceId;
    }

    @Override
    public String getODeviceId() {
        return SdkVersion.oDid;
    }

    @Override
    public String getRDeviceId() {
        return SdkVersion.getRDeviceId();
    }

    @Override
    public int getPreCloudIdTag() {
        return SdkVersion.preCloudIdTag;
    }

    @Override
    public String getLaneId() {
        return SdkVersion.getLaneId();
    }

    @Override
    public String getApiHost() {
        return ApiHost.getCurrHost();
    }

    @Override
    public String getUpdateUrl(String str) {
        return IdcManager.getInstance().getIdcUrl(str, "tube");
    }

    @Override
    public String getDeviceName() {
        return ScreenUtils.getDeviceModel(ServiceProvider.getContext());
    }

    @Override
    public void reportException(Throwable th2) {
        ServiceProvider.reportSdkCaughtException(th2);
    }

    @Override
    public String getClippedStidInfo(JSONObject jSONObject, String str) {
        return LogManager.getInstance().getClippedStidInfo(new FeedLogCtx(JsonUtils.parse(jSONObject)), str);
    }

    @Override
    public void onCloudDidChanged(String str) {
        // The heartbeat is sent first on the calling thread. The push-token refresh and
        // ArmyManager update run through AsyncExecutor. DidManager and the ad cache are refreshed
        // last on the calling thread. A throwable from a synchronous step is reported and stops
        // the steps after it.
        try {
            reportHeartBeat2(str);
            AsyncExecutor.execute(new TaskRunnable() {
                @Override
                public void doTask() {
                    ServiceProvider.getHostService(IHostPushService.class).refreshToken();
                    ArmyManager.update(SdkVersion.getDeviceId());
                }
            });
            DidManager.refresh();
            AdRequestManager.refreshCache();
        } catch (Throwable th2) {
            ServiceProvider.reportSdkCaughtException(th2);
        }
    }

    @Override
    public String getSocNameV2() {
        return DeviceInfoHolder.instance.getSocName();
    }

    @Override
    public String getBoardPlatform() {
        return DeviceInfoHolder.instance.getBoardPlatform();
    }

    @Override
    public String getThermalStatus() {
        return PowerModeHelper.getInstance().getThermalStatus();
    }

    @Override
    public Activity getCurrentOptimizeActivity() {
        return LifecycleManager.getInstance().getCurrentActivity();
    }

    @Override
    public String getVideoOldConfig(String str) {
        return SdkConfigManager.getPlayerUpgradeConfig();
    }

    @Override
    public boolean getVideoUseNewConfig() {
        return SdkConfigManager.getInstance().isVideoNewConfigEnabled();
    }

    @Override
    public boolean backPressOptOpen() {
        return LaunchUtils.isBackPressOptOpen();
    }

    @Override
    public boolean isAgreePrivacy() {
        return SdkVersion.isPrivacyAgreed();
    }

    @Override
    public boolean isAppOnForeground() {
        return LifecycleManager.getInstance().isForeground();
    }

    @Override
    public boolean isOpenTeenageMode() {
        return AppUtils.isTeenageMode();
    }

    @Override
    public int getCropImageWidth() {
        return SdkConfigManager.getIntConfig(ConfigList.cropImageWidth);
    }

    @Override
    public IPlayerReconnect getPlayerReconnect(String str) {
        return ComponentManager.getComponent(LiveAdComponent.class).getPlayerReconnect(str);
    }

    @Override
    public Auto_UrlPackage getExpTagTransList() {
        // Copies the current log URL package into host model types. Returns null when LogManager
        // has no current URL.
        ClientEvent.UrlPackage currentUrl = LogManager.getInstance().getCurrentUrl();
        Auto_UrlPackage auto_UrlPackage = null;
        if (currentUrl != null) {
            Auto_ExpTagTransList auto_ExpTagTransList = new Auto_ExpTagTransList();
            ClientEvent.ExpTagTransList expTagTransList = currentUrl.expTagList;
            // A missing list or a missing array yields an empty array rather than null, so any
            // returned package has a non-null expTagTrans.
            int length = (expTagTransList == null || expTagTransList.expTagTrans == null) ? 0 : expTagTransList.expTagTrans.length;
            Auto_ExpTagTrans[] auto_ExpTagTransArr = new Auto_ExpTagTrans[length];
            for (int i10 = 0; i10 < length; i10++) {
                Auto_ExpTagTrans auto_ExpTagTrans = new Auto_ExpTagTrans();
                ClientEvent.ExpTagTrans[] expTagTransArr = currentUrl.expTagList.expTagTrans;
                auto_ExpTagTrans.clientExpTag = expTagTransArr[i10].clientExpTag;
                auto_ExpTagTrans.serverExpTag = expTagTransArr[i10].serverExpTag;
                auto_ExpTagTransArr[i10] = auto_ExpTagTrans;
            }
            auto_ExpTagTransList.expTagTrans = auto_ExpTagTransArr;
            // pageType is converted to its string form. The other fields are copied as they are,
            // in constructor order.
            auto_UrlPackage = new Auto_UrlPackage(currentUrl.category, currentUrl.page, currentUrl.page2, currentUrl.identity, String.valueOf(currentUrl.pageType), currentUrl.params, currentUrl.subPages, currentUrl.pageSeq, currentUrl.entryPageId, currentUrl.entryPageSource, auto_ExpTagTransList, currentUrl.topPage, currentUrl.coPage);
        }
        return auto_UrlPackage;
    }

    @Override
    public void gotoPreviewPage(int i10, String str, String str2, List<PugcEpisodeInfo> list) {
        DetailComponent detailComponent = ComponentManager.getComponent(DetailComponent.class);
        if (detailComponent != null) {
            // The preview opens at episode i10 with an UNKNOWN click source. str, str2 and the
            // episode list pass through unchanged.
            detailComponent.openPreviewPage(SlideHomeParam.obtain().setClickSource(ClickSource.UNKNOWN).setFirstShowEpisodeNum(i10), str, str2, list);
        }
    }

    @Override
    public void handleTask(Activity activity, String str, IHostHandleTaskListener iHostHandleTaskListener) {
        // The task string is JSON such as
        // {"handleName":"watchTube","param":{"isFromEpisodeSlide":true}}. An empty string,
        // unparsable JSON or a missing handleName returns without calling the listener.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        String handleName = "";
        String param = null;
        try {
            JSONObject jSONObject = new JSONObject(str);
            handleName = jSONObject.optString("handleName");
            // optString yields an empty string for a missing key, so after a successful parse
            // param is never null. It stays null only when parsing fails, and then handleName is
            // empty and the method returns.
            param = jSONObject.optString("param");
        } catch (Throwable unused) {
        }
        if (TextUtils.isEmpty(handleName)) {
            return;
        }
        // The whole task string, not just param, is passed to the reward-ad helper. Its success
        // object is sent back as a JSON string, and its error as the message followed by the code.
        // Any other handleName does nothing.
        if (handleName.equals("showRewardAd")) {
            RewardAdTaskHelper.getInstance().showRewardAd(str, new JsBridgeCallback() {
                @Override
                public void onSuccess(JsonSerializable result) {
                    IHostHandleTaskListener iHostHandleTaskListener2 = iHostHandleTaskListener;
                    if (iHostHandleTaskListener2 != null) {
                        iHostHandleTaskListener2.handleSuccess(result.toJson().toString());
                    }
                }

                @Override
                public void onError(int i10, String str2) {
                    IHostHandleTaskListener iHostHandleTaskListener2 = iHostHandleTaskListener;
                    if (iHostHandleTaskListener2 != null) {
                        iHostHandleTaskListener2.handleFailed(str2, i10);
                    }
                }
            });
        } else if (handleName.equals("watchTube")) {
            // A missing or unparsable param counts as false.
            boolean isFromEpisodeSlide = false;
            if (!TextUtils.isEmpty(param)) {
                try {
                    isFromEpisodeSlide = new JSONObject(param).optBoolean("isFromEpisodeSlide");
                } catch (Throwable unused) {
                }
            }
            // Coming from the episode slide, watch listeners are notified and the current activity
            // is closed if it is still alive. Otherwise the home screen switches to tab "2". The
            // listener is not called in either case.
            if (isFromEpisodeSlide) {
                WatchTubeNotifier.getInstance().notifyWatchTube();
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            } else {
                HomeComponent homeComponent = ComponentManager.getComponent(HomeComponent.class);
                if (homeComponent != null) {
                    homeComponent.switchTab("2");
                }
            }
        }
    }

    @Override
    public void handleZxingResult(String str) {
        DevelopMangerComponents developMangerComponents = ComponentManager.getComponent(DevelopMangerComponents.class);
        if (developMangerComponents != null) {
            developMangerComponents.handleZxingResult(str);
        }
    }

    @Override
    public void reportSubProcessCustomEvent() {
        LogManager.ensureInitialized();
        // Records the current and previous device id and cloud tag, plus the current time in
        // milliseconds, as one custom event once LogManager is initialised.
        LogManager.getInstance().logCustomEvent("YUNFAMA_SUB_PROCESS_REFRESH", JsonStringBuilder.newInstance().addProperty("did", SdkVersion.getDeviceId()).addProperty("did_tag", String.valueOf(SdkVersion.cloudIdTag)).addProperty("pre_did", SdkVersion.preDeviceId).addProperty("pre_did_tag", String.valueOf(SdkVersion.preCloudIdTag)).addProperty("ts", Long.valueOf(System.currentTimeMillis())).build(), 21);
    }

    @Override
    public boolean getDevelopConfig(String str) {
        return DevelopConfig.getBoolean(str);
    }

    @Override
    public boolean isAzerothTestMode() {
        // Outside debug builds the developer setting is never read and the answer is always false.
        if (BooleanConstants.DEBUG) {
            return DevelopConfig.getBoolean("KEY_AZEROTH_DEBUG_DOMAIN");
        }
        return false;
    }

    @Override
    public Activity getActivityFromContext(Context context) {
        return ContextUtils.getActivity(context);
    }

    @Override
    public boolean isEnableSig4() {
        return ConfigItems.sdkConfig.getValue().isEnableSig4();
    }

    @Override
    public boolean openThirdApp(String str) {
        // Returns true once the package's launch intent has been started. An empty name or a
        // package with no launch intent gives false.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        Intent launchIntentForPackage = ServiceProvider.getContext().getPackageManager().getLaunchIntentForPackage(str);
        if (launchIntentForPackage != null) {
            ServiceProvider.getContext().startActivity(launchIntentForPackage);
            return true;
        }
        return false;
    }

    @Override
    public void request(Map<String, Object> map, IKRNRequestListener iKRNRequestListener) {
        // A null map or a map without "url" does nothing, and the listener is never called. The
        // url value must be a String.
        if (map != null && map.containsKey("url")) {
            String url = (String) map.get("url");
            // Relative paths are resolved against the API host
            String fullUrl = !url.startsWith("http://") && !url.startsWith("https://") ? ApiHost.getCurrHost() + url : url;
            // RequestTask builds the request in createRequest and turns the raw body into a
            // KRNRequestResult in parseData. The listener below receives the outcome.
            new RequestTask<NetworkRequest, KRNRequestResult>() {
                @Override
                @NonNull
                public NetworkRequest createRequest() {
                    // Each entry of the optional params map becomes a JSONObject: JSONObject
                    // values are kept, Map values are wrapped, and anything else becomes an empty
                    // object. So {"a":{"x":1},"b":"s"} sends a={"x":1} and b={}. The params value
                    // must be a HashMap for the cast.
                    Map params = new HashMap<>();
                    if (map.get("params") != null) {
                        HashMap paramMap = (HashMap) map.get("params");
                        // Each key is cast to String as it is read, so a key of another type
                        // throws ClassCastException.
                        for (String key : (Set<String>) paramMap.keySet()) {
                            Object value = paramMap.get(key);
                            JSONObject jSONObject;
                            if (value instanceof JSONObject) {
                                jSONObject = (JSONObject) value;
                            } else if (value instanceof Map) {
                                jSONObject = new JSONObject((Map) value);
                            } else {
                                jSONObject = new JSONObject();
                            }
                            params.put(key, jSONObject);
                        }
                    }
                    // The anonymous KRNRequest overrides only the URL, so the request always
                    // targets the address resolved above.
                    return new KRNRequest(params) {
                        @Override
                        public String getUrl() {
                            return fullUrl;
                        }
                    };
                }

                @Override
                @NonNull
                public KRNRequestResult parseData(String str) {
                    KRNRequestResult kRNRequestResult = new KRNRequestResult();
                    // An empty body or invalid JSON yields an empty result object rather than an
                    // error; invalid JSON is also logged.
                    if (!TextUtils.isEmpty(str)) {
                        try {
                            kRNRequestResult.parseJson(new JSONObject(str));
                        } catch (Throwable th2) {
                            Logger2.printStackTrace(th2);
                        }
                    }
                    return kRNRequestResult;
                }
            }.request(new RequestListener<NetworkRequest, KRNRequestResult>() {
                @Override
                public void onError(@NonNull NetworkRequest networkRequest, int i10, String str) {
                    IKRNRequestListener iKRNRequestListener2 = iKRNRequestListener;
                    if (iKRNRequestListener2 != null) {
                        iKRNRequestListener2.onFailed(str);
                    }
                }

                @Override
                public void onSuccess(@NonNull NetworkRequest networkRequest, @NonNull KRNRequestResult kRNRequestResult) {
                    IKRNRequestListener iKRNRequestListener2 = iKRNRequestListener;
                    if (iKRNRequestListener2 != null) {
                        iKRNRequestListener2.onSuccess(kRNRequestResult.toJson().toString());
                    }
                }

                @Override
                public void onStartRequest(@NonNull NetworkRequest networkRequest) {
                }
            });
        }
    }

    @Override
    public int getAutoRevertTime() {
        return 10000;
    }

    @Override
    public String getAppVersion() {
        return "3.1.1.2";
    }

    @Override
    public int getAppVersionCode() {
        return 1000271;
    }

    @Override
    public String getKPN() {
        return "XIFAN";
    }

    @Override
    public boolean getVideoLaunchOptEnable() {
        return true;
    }

    @Override
    public String getWechatAppId() {
        return "YOUR_WECHAT_APP_ID";
    }

    @Override
    public void getMagicColor(String str, final Callback callback) {
        // The image at str is loaded as a bitmap with the application context. The callback is
        // invoked only from the override f, and the override b does nothing.
        Glide.with(ServiceProvider.getContext()).asBitmap().load(str).into(new com.kwad.sdk.glide.request.target.CustomTarget<Bitmap>() {
            @Override
            public void b(@Nullable Drawable drawable) {
            }

            @Override
            public void f(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                // All three colours share the hue PaletteUtils extracts from the bitmap and differ
                // only by the HSV transform. The keys do not follow the transform names: "color"
                // holds the start transform, "colorStart" the mid one and "colorEnd" the end one.
                float extractHue = PaletteUtils.extractHue(bitmap);
                String hexColor = toHexColor(Color.HSVToColor(PaletteUtils.toStartHsv(extractHue)));
                String hexColor2 = toHexColor(Color.HSVToColor(PaletteUtils.toMidHsv(extractHue)));
                String hexColor3 = toHexColor(Color.HSVToColor(PaletteUtils.toEndHsv(extractHue)));
                HashMap hashMap = new HashMap();
                hashMap.put("color", hexColor);
                hashMap.put("colorStart", hexColor2);
                hashMap.put("colorEnd", hexColor3);
                callback.onSuccess(hashMap);
            }
        });
    }

    /**
     * Formats only the RGB bytes and drops alpha. Each channel is masked to 0-255 and printed as
     * two upper-case hex digits, so 0xFF3366CC gives "#3366CC".
     */
    public final String toHexColor(@ColorInt int i10) {
        return String.format("#%02X%02X%02X", Integer.valueOf((i10 >> 16) & 255), Integer.valueOf((i10 >> 8) & 255), Integer.valueOf(i10 & 255));
    }

    public final void takePhoto(final FragmentActivity fragmentActivity, final int i10, final int i11, final boolean z10, final FileCallback fileCallback) {
        // The file name carries the current time in milliseconds, so repeated captures get
        // distinct names unless two fall within the same millisecond. If FileUtils2 cannot create
        // the file, the method returns and fileCallback is never called.
        final File createPictureFile = FileUtils2.createPictureFile(fragmentActivity, "capture_" + System.currentTimeMillis() + ".jpg");
        if (createPictureFile == null) {
            return;
        }
        // The camera writes its full image to this URI through the "output" extra, and the crop
        // step later reads and overwrites the same URI.
        final Uri fileUri = FileUtils2.getFileUri(fragmentActivity, createPictureFile);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("output", fileUri);
        // The flag value is added only on API 24 and above; older versions add 0, which changes
        // nothing.
        intent.addFlags(Build.VERSION.SDK_INT >= 24 ? 1 : 0);
        ActivityResultUtils.startActivityForResult(fragmentActivity, intent,
                (i12, intent2) -> handleCaptureResult(fragmentActivity, i10, i11, z10, fileUri, createPictureFile, fileCallback, i12, intent2));
    }

    /**
     * All capture state arrives as arguments captured by the result lambda, because the class
     * keeps no per-capture fields.
     */
    private void handleCaptureResult(FragmentActivity fragmentActivity, int i10, int i11, boolean z10, Uri uri, File file, FileCallback fileCallback, int i12, Intent intent) {
        // Only -1, the platform's RESULT_OK, continues to cropping. Any other result ends the flow
        // without calling fileCallback.
        if (i12 == -1) {
            cropImage(fragmentActivity, i10, i11, z10, uri, file, fileCallback);
        }
    }

    /**
     * Uses the system crop action on the captured picture and writes JPEG back to the same URI
     * with return-data false, so the result is the file rather than data in the returned intent.
     */
    public final void cropImage(FragmentActivity fragmentActivity, int i10, int i11, boolean z10, final Uri uri, File file, final FileCallback fileCallback) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(3);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        if (!z10 && i10 > 0) {
            intent.putExtra("aspectX", 10);
            // The crop ratio is fixed at 10 to (height*10/width), truncated to an int. A 300x450
            // picker gives aspectY 15 (a 10:15 ratio). The aspect is set only when the width is
            // positive.
            intent.putExtra("aspectY", (int) ((i11 * 10.0f) / i10));
        }
        // An output size is requested only when both dimensions are positive; for example, 300x450
        // asks for a 300 by 450 image. With 0 in either, no output size is set.
        if (i10 > 0 && i11 > 0) {
            intent.putExtra("outputX", i10);
            intent.putExtra("outputY", i11);
        }
        intent.putExtra("return-data", false);
        intent.putExtra("output", uri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        ActivityResultUtils.startActivityForResult(fragmentActivity, intent,
                (i12, intent2) -> handleCropResult(fileCallback, uri, i12, intent2));
    }

    /**
     * RESULT_OK (-1) reports the URI string of the file that capture and crop both wrote. Any
     * other result reports a cancel.
     */
    public static void handleCropResult(FileCallback fileCallback, Uri uri, int i10, Intent intent) {
        if (i10 == -1) {
            fileCallback.onSuccess(uri.toString());
        } else {
            fileCallback.onCancel();
        }
    }

    public final void showCameraPermissionDialog(final FragmentActivity fragmentActivity, final int i10, final int i11, final boolean z10, final FileCallback fileCallback) {
        // The dialog is built non-cancelable over a translucent black backdrop. Only the positive
        // button gets a listener here, and that listener requests the camera permission.
        DialogFactory.INSTANCE.createDialog(StyleResIds.styleSecond, new PopupBuilder(fragmentActivity, "cancelCollect")).setTitle("开启相机权限").setContent("你还没有开启相机权限，无法使用相机扫描、拍照或录制视频").setPositiveText("好的").setNegativeText("以后再说").setPositiveClickListener((popupDialog, view) -> requestCameraPermission(fragmentActivity, i10, i11, z10, fileCallback, popupDialog, view)).setCancelable(false).setBackground(new ColorDrawable(Color.parseColor("#80000000"))).show();
    }

    private void requestCameraPermission(final FragmentActivity fragmentActivity, final int i10, final int i11, final boolean z10, final FileCallback fileCallback, PopupDialog popupDialog, View view) {
        // A denial only shows a toast pointing to settings, and fileCallback is not called. A
        // grant goes straight to takePhoto with the same crop settings.
        PermissionUtils.requestPermissions(new PermissionUtils.PermissionCallback() {
            @Override
            public void onError(String str) {
                ToastUtils.show("请在设置中开启相机权限");
            }

            @Override
            public void onSuccess() {
                requestCameraCapture(PluginDataServiceImpl.this, fragmentActivity, i10, i11, z10, fileCallback);
            }
        }, "android.permission.CAMERA");
    }

    /**
     * Ignores the view and reports true. Used as the visibility hook in
     * addViewFirstVisibleListener.
     */
    public static void notifyViewVisible(Callback callback, View view) {
        callback.onSuccess(true);
    }

    /**
     * Static bridge that the permission callback uses to call takePhoto on the given instance.
     */
    private static void requestCameraCapture(PluginDataServiceImpl pluginDataServiceImpl, FragmentActivity fragmentActivity, int i10, int i11, boolean z10, FileCallback fileCallback) {
        pluginDataServiceImpl.takePhoto(fragmentActivity, i10, i11, z10, fileCallback);
    }

    /**
     * Makes sure LogManager is initialised, then sends a heartbeat with the fixed value 25 and the
     * given string.
     */
    public static void reportHeartBeat2(String str) {
        LogManager.ensureInitialized();
        LogManager.getInstance().reportHeartBeat(25, str);
    }

    public static void logDeviceIdMapping(String str) {
        // Snapshots every device-id field from SdkVersion at call time, so the event reflects the
        // most recent update methods. The RPC type is set only for a non-empty string and
        // otherwise keeps the field's default.
        ClientStat.DeviceIdMappingEvent deviceIdMappingEvent = new ClientStat.DeviceIdMappingEvent();
        deviceIdMappingEvent.randomDeviceId = SdkVersion.randomDeviceId;
        deviceIdMappingEvent.deviceId = SdkVersion.getDeviceId();
        deviceIdMappingEvent.oldDeviceId = SdkVersion.oDid;
        deviceIdMappingEvent.didTag = String.valueOf(SdkVersion.cloudIdTag);
        deviceIdMappingEvent.preDeviceId = SdkVersion.preDeviceId;
        deviceIdMappingEvent.preDidTag = String.valueOf(SdkVersion.preCloudIdTag);
        if (!TextUtils.isEmpty(str)) {
            deviceIdMappingEvent.deviceMappingRpcType = str;
        }
        ClientStat.StatPackage statPackage = new ClientStat.StatPackage();
        statPackage.deviceMappingEvent = deviceIdMappingEvent;
        LogManager.getInstance().logEvent(statPackage, true);
    }

    public static void checkToken(TokenComponent tokenComponent) {
        // A token stored through ShareUtils wins; the cached token on SdkVersion is the fallback
        // when none is stored.
        String readToken = ShareUtils.readToken(ServiceProvider.getContext());
        if (StringUtils2.isEmpty(readToken)) {
            readToken = SdkVersion.cachedToken;
        }
        // Stage "1" is reported on every check, before validation, with whatever token was found,
        // which may be empty.
        CommercialReporter.reportFission(FissionEventBuilder.create().setStage("1").setToken(readToken));
        // A non-empty token matching the component's regex fetches popups with that token and
        // reports stage "2". Anything else fetches popups with no token and reports stage "3" with
        // the token in the message. Both paths clear the stored and cached tokens, so the same
        // token is not checked again unless it is stored anew.
        if (!StringUtils2.isEmpty(readToken) && tokenComponent.isTokenMatchRegex(readToken)) {
            HomeDialogPopupManager.INSTANCE.fetchPopupList(true, readToken);
            ShareUtils.clearToken(ServiceProvider.getContext());
            CommercialReporter.reportFission(FissionEventBuilder.create().setStage("2").setToken(readToken));
            SdkVersion.cachedToken = "";
        } else {
            HomeDialogPopupManager.INSTANCE.fetchPopupList(true, "");
            ShareUtils.clearToken(ServiceProvider.getContext());
            CommercialReporter.reportFission(FissionEventBuilder.create().setStage("3").setToken(readToken).setErrorMsg("cold start check token fail,token:" + readToken));
            SdkVersion.cachedToken = "";
        }
    }

    public final void checkColdStartToken() {
        // With a valid token component, the regex is refreshed first so that checkToken later
        // matches against current rules. The check then runs 1300 ms later through AsyncExecutor
        // or ThreadUtils, as the launch config chooses. Without such a component, popups are
        // fetched at once with no token.
        final TokenComponent tokenComponent = ComponentManager.getComponent(TokenComponent.class);
        if (tokenComponent != null && tokenComponent.isTokenValid()) {
            tokenComponent.updateTokenMatchRegex();
            if (ServiceProvider.get(LaunchConfigProvider.class).isDelayTaskEnabled()) {
                AsyncExecutor.schedule(new TaskRunnable() {
                    @Override
                    public void doTask() {
                        checkToken(tokenComponent);
                    }
                }, 1300L, TimeUnit.MILLISECONDS);
            } else {
                ThreadUtils.postDelayedTask(new TaskRunnable() {
                    @Override
                    public void doTask() {
                        checkToken(tokenComponent);
                    }
                }, 1300L);
            }
        } else {
            HomeDialogPopupManager.INSTANCE.fetchPopupList(true, "");
        }
    }

    private void onPrivacyAgreed() {
        // The listener removes itself first, so a later privacy event does not run the check
        // again.
        PrivacyManager.getInstance().removeListener(this.privacyCallback);
        checkColdStartToken();
    }

    public final void requestPopupOnPrivacy() {
        // Before consent, the check waits on privacyCallback; after consent it runs immediately.
        // Along this path, popups are therefore not requested before privacy is agreed.
        if (!SdkVersion.isPrivacyAgreed()) {
            PrivacyManager.getInstance().addListener(this.privacyCallback);
        } else {
            checkColdStartToken();
        }
    }

    @Override
    public void onEGidSuccess() {
        // Teenage mode skips both the task handling and the popup flow.
        if (AppUtils.isTeenageMode()) {
            return;
        }
        TaskComponent taskComponent = ComponentManager.getComponent(TaskComponent.class);
        // handleUri receives null, and only when TaskComponent exists and isU0Enabled is true.
        if (taskComponent != null && ConfigHelper.isU0Enabled()) {
            taskComponent.handleUri(null);
        }
        if (SdkConfigManager.getBooleanConfig(ConfigList.theaterABOptimizeSwitch)) {
            // Waits for the device id before requesting popups
            DidManager.addDidListener(new DidManager.DidListener() {
                @Override
                public void onDidReady() {
                    Logger2.debug("DIDRequest", "requestPopup , did: " + SdkVersion.getDeviceId() + ", cloudIdTag: " + SdkVersion.cloudIdTag);
                    requestPopupOnPrivacy();
                    // Removing itself right after its call keeps this listener from running
                    // requestPopupOnPrivacy more than once.
                    DidManager.removeDidListener(this);
                }
            });
        } else {
            Logger2.debug("DIDRequest", "requestPopup old, did: " + SdkVersion.getDeviceId() + ", cloudIdTag: " + SdkVersion.cloudIdTag);
            // Without the switch, popups are requested right away, whatever state the device id is
            // in.
            requestPopupOnPrivacy();
        }
    }

    @Override
    public void onEGidChange() {
        // Uses the same teenage-mode guard as onEGidSuccess. Otherwise only the task list is
        // refreshed and no popups are requested.
        if (AppUtils.isTeenageMode()) {
            return;
        }
        TaskComponent taskComponent = ComponentManager.getComponent(TaskComponent.class);
        if (taskComponent != null && ConfigHelper.isU0Enabled()) {
            taskComponent.refreshTask();
        }
    }
}
