/*
 * Implements the live-ad component that is registered under the LiveAdComponent type. It builds
 * the live ad and live play fragments and tells them apart by class. It also gates the live detail
 * feature on Android API 23 or higher plus a config switch, and opens the detail page only after a
 * login-and-auth dialog succeeds. getPlayerReconnect creates a reconnect manager and also stores
 * it in a static field of LiveLoginChangePresenter, so the presenter always sees the most recently
 * created one. Task listeners and click reports are handed to LiveDetailTaskManager and
 * LiveAdMonitor.
 */
package com.kwai.theater.component.adLive;

import android.app.Activity;
import android.content.Context;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.api.host.live.IHostLiveService;
import com.kwai.theater.api.host.live.IPlayerReconnect;
import com.kwai.theater.component.adLive.ad.LiveAdFragment;
import com.kwai.theater.component.adLive.detail.LiveDetailActivity;
import com.kwai.theater.component.adLive.detail.LivePlayFragment;
import com.kwai.theater.component.adLive.detail.presenter.LiveLoginChangePresenter;
import com.kwai.theater.component.adLive.emotion.EmotionHelper;
import com.kwai.theater.component.adLive.monitor.LiveAdMonitor;
import com.kwai.theater.component.adLive.task.LiveDetailTaskManager;
import com.kwai.theater.component.adLive.test.LiveTestUtils;
import com.kwai.theater.component.adLive.video.reconnect.LivePlayerReconnectManager;
import com.kwai.theater.component.api.liveAd.LiveAdComponent;
import com.kwai.theater.component.api.liveAd.LiveTaskListener;
import com.kwai.theater.component.api.login.AuthErrorCode;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.api.login.MerchantAuthStateCallBack;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.model.response.model.LiveDetailInfo;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.ConnectionWaiter;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.components.DefaultComponents;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;

import io.reactivex.annotations.NonNull;

public class LiveAdComponentImpl extends DefaultComponents implements LiveAdComponent {
    private static final String TAG = "SlideLiveAdComponentImpl";

    @Override
    public Class<?> getComponentsType() {
        // The components framework uses this type as the lookup key, so it must stay the
        // LiveAdComponent interface and not this class.
        return LiveAdComponent.class;
    }

    @Override
    public void init(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, LiveAdComponentImpl.class, "1")) {
            return;
        }
        // The host live service is always initialised, but the emotion helper is initialised only
        // if the feature is enabled at this moment; enabling the switch later does not run it.
        ServiceProvider.getHostService(IHostLiveService.class).initService();
        if (isEnableLiveDetail()) {
            EmotionHelper.init(ServiceProvider.getApplication());
        }
    }

    @Override
    public KSFragment getDetailLiveAdFragment(boolean isLandscape) {
        Object result = PatchProxy.applyBoolean(LiveAdComponentImpl.class, "2", this, isLandscape);
        // PatchProxyResult.class is the "not handled" marker; any other value is a patched result
        // and is returned in place of the normal one.
        if (result != PatchProxyResult.class) {
            return (KSFragment) result;
        }
        // A new fragment is created on every call; no instance is cached.
        return new LiveAdFragment(isLandscape);
    }

    @Override
    public KSFragment getDetailLivePlayFragment() {
        Object result = PatchProxy.apply(this, LiveAdComponentImpl.class, "3");
        if (result != PatchProxyResult.class) {
            return (KSFragment) result;
        }
        return new LivePlayFragment();
    }

    @Override
    public boolean isLiveAd(KSFragment fragment) {
        // Only LiveAdFragment counts, and a null fragment yields false.
        if (fragment instanceof LiveAdFragment) {
            return true;
        }
        return false;
    }


    @Override
    public boolean isLiveDetailFragment(KSFragment fragment) {
        if (fragment instanceof LivePlayFragment) {
            return true;
        }

        return false;
    }


    @Override
    public boolean isEnableLiveDetail() {
        Object result = PatchProxy.apply(this, LiveAdComponentImpl.class, "4");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Both conditions must hold: on API 22 the result is false whatever adLiveLoopSwitch says.
        return ConnectionWaiter.isSdkVersionAtLeast(23) && SdkConfigManager.getBooleanConfig(ConfigList.adLiveLoopSwitch);
    }


    @Override
    public void testLiveAd(Activity activity, boolean isLandscape) {
        if (PatchProxy.applyVoidObjectBoolean(LiveAdComponentImpl.class, "5", this, activity, isLandscape)) {
            return;
        }
        LiveTestUtils.requestAd(activity, isLandscape);
    }

    @Override
    public void openLiveDetailPage(final Activity activity, final SlideHomeParam param) {
        if (PatchProxy.applyVoidTwoRefs(activity, param, this, LiveAdComponentImpl.class, "6")) {
            return;
        }
        // A null activity or param ends the call after a log entry, with no toast and no report.
        if (activity == null || param == null) {
            Logger.e(TAG, "openLiveDetailPage: activity or adInfo is null");
            return;
        }

        // When the feature is off, the user sees a toast and no login or auth is attempted.
        if (!isEnableLiveDetail()) {
            AppToastUtil.showToast("直播闭环功能未开启");
            Logger.e(TAG, "openLiveDetailPage: is not enable live detail");
            return;
        }

        // The detail page is opened only from the success callback; param.isLandscape is passed on
        // to the login-and-auth dialog.
        ComponentsManager.get(LoginComponent.class).bindLoginAndAuthWithDialog(activity, new MerchantAuthStateCallBack() {
                    @Override
                    public void onSuccess() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        // The logged-in user id is written into the shared LiveDetailInfo before
                        // launch, so the detail page receives it with param.
                        param.liveDetailInfo.setKwaiUserId(LoginManager.getInstance().getKwaiUserId());
                        Logger.e(TAG, "openLiveDetailPage: auth success");
                        LiveDetailActivity.launch(activity, param);
                        LiveDetailInfo liveDetailInfo = param.liveDetailInfo;
                        // Success is reported with status 0 and a null error code; the error path
                        // reports status 1 with the code.
                        LiveAdMonitor.reportLiveAdAuth(liveDetailInfo.extAdInfo.adInfo, liveDetailInfo.liveStreamId, liveDetailInfo.authorId, 0, null);
                    }

                    @Override
                    public void onError(AuthErrorCode errorCode) {
                        if (PatchProxy.applyVoidOneRefs(errorCode, this, getClass(), "2")) {
                            return;
                        }
                        // On auth failure no page is opened; the only action is the report.
                        LiveDetailInfo liveDetailInfo = param.liveDetailInfo;
                        LiveAdMonitor.reportLiveAdAuth(liveDetailInfo.extAdInfo.adInfo, liveDetailInfo.liveStreamId, liveDetailInfo.authorId, 1, errorCode);
                    }
                }
        , param.isLandscape);
    }


    @Override
    public IPlayerReconnect getPlayerReconnect(String liveStreamId) {
        Object result = PatchProxy.applyOneRefs(liveStreamId, this, LiveAdComponentImpl.class, "7");
        if (result != PatchProxyResult.class) {
            return (IPlayerReconnect) result;
        }
        // Returns null while the feature is disabled, so callers must handle a missing reconnect
        // manager.
        if (!isEnableLiveDetail()) {
            return null;
        }
        LivePlayerReconnectManager livePlayerReconnectManager = new LivePlayerReconnectManager(liveStreamId);
        // Each call overwrites this static field, so only the manager for the last requested
        // stream is reachable from the presenter.
        LiveLoginChangePresenter.mReconnectManager = livePlayerReconnectManager;
        return livePlayerReconnectManager;
    }

    @Override
    public void addLiveTaskListener(String liveStreamId, LiveTaskListener taskListener) {
        if (PatchProxy.applyVoidTwoRefs(liveStreamId, taskListener, this, LiveAdComponentImpl.class, "8")) {
            return;
        }
        // Listeners are registered per live stream id with the singleton task manager; removal
        // below must use the same id and listener.
        LiveDetailTaskManager.getInstance().addLiveTaskListener(liveStreamId, taskListener);
    }

    @Override
    public void removeLiveTaskListener(String liveStreamId, LiveTaskListener taskListener) {
        if (PatchProxy.applyVoidTwoRefs(liveStreamId, taskListener, this, LiveAdComponentImpl.class, "9")) {
            return;
        }
        LiveDetailTaskManager.getInstance().removeLiveTaskListener(liveStreamId, taskListener);
    }

    @Override
    public void reportLiveAdClick(@NonNull KwaiAdInfo adInfo, @NonNull LiveDetailInfo liveDetailInfo) {
        if (PatchProxy.applyVoidTwoRefs(adInfo, liveDetailInfo, this, LiveAdComponentImpl.class, "10")) {
            return;
        }
        LiveAdMonitor.reportLiveAdClick(adInfo, liveDetailInfo);
    }

    @Override
    public void appendSlideHomePresenter(Presenter presenter) {
    }
}
