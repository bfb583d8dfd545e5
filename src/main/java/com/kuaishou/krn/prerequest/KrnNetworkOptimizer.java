/*
 * Process-wide singleton that ties this container's page lifecycle callbacks to
 * KdsNetworkOptManager under the KRN business type, so pre-connect and pre-request work starts
 * when a page is entered and request-time calls can reuse it. Building the singleton registers it
 * with the manager. onKrnEnter(Uri) turns a launch URI into a LaunchModel, and
 * onKrnEnter(LaunchModel) copies that model through a Parcel and runs the bundle lookup and
 * pre-request on a background task. The page callbacks share three fields: onPageCreated stamps
 * the start, success, error and destroy stamp the end, and onPageRenderTime reports the difference
 * once per page.
 */
package com.kuaishou.krn.prerequest;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactContext;
import com.kuaishou.krn.KrnManager;
import com.kuaishou.krn.bundle.v2.KrnKop;
import com.kuaishou.krn.context.KrnContext;
import com.kuaishou.krn.experiment.ExpConfigKt;
import com.kuaishou.krn.lifecycle.AppLifecycleManager;
import com.kuaishou.krn.listener.KrnBaseRequestListener;
import com.kuaishou.krn.logcat.KrnLog;
import com.kuaishou.krn.model.LaunchModel;
import com.kuaishou.krn.model.PageRenderInfo;
import com.kuaishou.krn.network.KrnNetworkTimeLog;
import com.kuaishou.krn.storage.KrnDebugStorage;
import com.kwai.async.Async;
import com.kwai.kds.networkoptimize.KdsNetworkBusinessType;
import com.kwai.kds.networkoptimize.KdsNetworkOptManager;
import com.kwai.kds.networkoptimize.KdsRequestConfig;
import com.kwai.kds.networkoptimize.NetworkOptimizeConfig;
import com.kwai.kds.networkoptimize.prerequest.KdsPreRequestModule;
import com.kwai.kop.Kop;
import com.kwai.kop.model.KopBundle;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.utility.reflect.JavaCalls;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import com.facebook.react.modules.debug.interfaces.DeveloperSettings;

import java.util.Arrays;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;
import org.parceler.Parcels;

/**
 * 构建网络预请求、预连接模块，管理生命周期
 */
public final class KrnNetworkOptimizer extends KrnBaseRequestListener implements AppLifecycleManager.LifecycleListener {

    private static final String TAG = "KdsNetworkOptManager";
    /**
     * Fixed pool with one thread per available processor, built at class load and exposed as an
     * RxJava Scheduler through getNetworkScheduler; no method in this class schedules on it
     * itself.
     */
    private static final Scheduler KRN_API_SCHEDULERS = Schedulers.from(Async.newFixedThreadPoolExecutor("krn-api", Runtime.getRuntime().availableProcessors()));

    /**
     * Elapsed-realtime milliseconds taken in onPageCreated and logPageCompleted and subtracted in
     * onPageRenderTime; because the instance is a singleton, pages that overlap write to the same
     * two fields.
     */
    private long mCreateTime;
    private long mRenderEndTime;
    /**
     * Set once onPageRenderTime has reported for the current page so later render callbacks are
     * ignored; onPageCreated and onPageDestroy set it back to false.
     */
    private boolean mPageCompleted;

    /**
     * Holder idiom: INSTANCE is built, and the constructor's registration runs, only when this
     * holder class is first initialized, which the JVM does once and under its own lock.
     */
    public static class KrnNetworkOptimizerHolder {
        private static final KrnNetworkOptimizer INSTANCE = new KrnNetworkOptimizer();

        private KrnNetworkOptimizerHolder() {}
    }

    /**
     * Deep-copies a Parcelable by writing it into a pooled Parcel, rewinding to position 0 and
     * reading it back with the object's own class loader; without the rewind the read would start
     * past the written data. Any Throwable is logged and gives null, and the Parcel is recycled in
     * every case.
     */
    private <T> T copy(Parcelable parcelable) {
        // Every method here opens with the same PatchProxy check: when it returns anything other
        // than the PatchProxyResult.class sentinel, that value is used in place of the method's
        // own work.
        Object result = PatchProxy.applyOneRefs(parcelable, this, KrnNetworkOptimizer.class, "22");
        if (result != PatchProxyResult.class) {
            return (T) result;
        }

        final Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(parcelable, 0);
            parcel.setDataPosition(0);
            return (T) parcel.readParcelable(parcelable.getClass().getClassLoader());
        } catch (Throwable e) {
            KrnLog.e(TAG, e);
        } finally {
            parcel.recycle();
        }
        return null;
    }

    @NotNull
    public static KrnNetworkOptimizer getInstance() {
        Object result = PatchProxy.apply(null, KrnNetworkOptimizer.class, "2");
        if (result != PatchProxyResult.class) {
            return (KrnNetworkOptimizer) result;
        }

        return KrnNetworkOptimizerHolder.INSTANCE;
    }

    public static Scheduler getNetworkScheduler() {
        return KRN_API_SCHEDULERS;
    }

    public static void initNetworkOptimizer() {
        if (PatchProxy.applyVoid(null, KrnNetworkOptimizer.class, "1")) {
            return;
        }
        // Only forces the singleton into existence, which registers it with KdsNetworkOptManager;
        // later calls have no further effect.
        getInstance();
    }

    private boolean isKrnScheme(@NonNull String uri) {
        Object result = PatchProxy.applyOneRefs(uri, this, KrnNetworkOptimizer.class, "12");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }

        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        return uri.startsWith("kwai://krn?") || uri.startsWith("kwai://kds/vue?")
                || uri.startsWith("kwai://kds/react?");
    }

    public void addPreRequestListener(KdsPreRequestModule.NsrRequestListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, KrnNetworkOptimizer.class, "19")) {
            return;
        }
        KdsNetworkOptManager.getInstance().addPreRequestListener(KdsNetworkBusinessType.KRN, listener);
    }

    /**
     * @param requestConfig 请求参数
     * @param launchModel   页面启动参数
     * @param preRequestMark         触发时机
     */
    public boolean doPreRequest(RequestConfig requestConfig, LaunchModel launchModel, KdsPreRequestModule.PreRequestMark preRequestMark, boolean useLocalData) {
        if (PatchProxy.isSupport(KrnNetworkOptimizer.class)) {
            Object result = PatchProxy.applyFourRefs(requestConfig, launchModel, preRequestMark, useLocalData, this, KrnNetworkOptimizer.class, "8");
            if (result != PatchProxyResult.class) {
                return (Boolean) result;
            }
        }

        // Fallback when there is no launch model: no bundle id, version -1 and no launch options,
        // so the manager gets a config without page context.
        NetworkOptimizeConfig optimizeConfig = new NetworkOptimizeConfig(null, -1, null, RequestConfig.class, null);
        if (launchModel != null) {
            optimizeConfig = new NetworkOptimizeConfig(launchModel.getBundleId(), getBundleVersionCode(launchModel), null, RequestConfig.class, launchModel.getLaunchOptions());
            optimizeConfig.addExtraInfo("LAUNCH_MODEL", launchModel);
        }
        return KdsNetworkOptManager.getInstance().doPreRequest(KdsNetworkBusinessType.KRN, KrnNetworkUtil.buildPreRequestConfig(requestConfig), optimizeConfig, preRequestMark, useLocalData);
    }

    /**
     * 获取bundle的版本号
     */
    public int getBundleVersionCode(LaunchModel model) {
        Object result = PatchProxy.applyOneRefs(model, this, KrnNetworkOptimizer.class, "20");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }

        // The cached bundle is found by the business type derived from the JS framework plus the
        // bundle id; a missing bundle or a version of 0 or below gives -1, e.g. version 0 gives -1
        // and version 37 gives 37.
        String bizType = KrnKop.INSTANCE.jsFrameworkToBizType(model.getJsFramework());
        KopBundle kopBundle = Kop.INSTANCE.getCacheBundle(bizType, model.getBundleId());
        if (kopBundle != null && kopBundle.getVersionCode() > 0) {
            return kopBundle.getVersionCode();
        }
        return -1;
    }

    public DeveloperSettings getDeveloperSettings() {
        Object result = PatchProxy.apply(this, KrnNetworkOptimizer.class, "21");
        if (result != PatchProxyResult.class) {
            return (DeveloperSettings) result;
        }

        // Reads the context held by the singleton rather than by this receiver; with no context or
        // no React instance the result is null.
        KrnContext krnContext = KrnNetworkOptimizer.getInstance().getMKrnContext();
        if (krnContext != null && krnContext.getKrnReactInstance() != null) {
            return krnContext.getReactInstanceManager().getDevSupportManager().getDevSettings();
        }
        return null;
    }

    @Override
    public void onBackground() {
        if (PatchProxy.applyVoid(this, KrnNetworkOptimizer.class, "4")) {
            return;
        }
        KdsNetworkOptManager.getInstance().onLifecycleEvent(KdsNetworkBusinessType.KRN, KdsNetworkOptManager.LifecycleEvent.BACKGROUND);
    }

    @Override
    public void onForeground() {
        if (PatchProxy.applyVoid(this, KrnNetworkOptimizer.class, "3")) {
            return;
        }
        KdsNetworkOptManager.getInstance().onLifecycleEvent(KdsNetworkBusinessType.KRN, KdsNetworkOptManager.LifecycleEvent.FOREGROUND);
    }

    @Override
    public void onJSPageError(@NonNull Throwable e) {
        if (PatchProxy.applyVoidOneRefs(e, this, KrnNetworkOptimizer.class, "16")) {
            return;
        }

        // Success and error both only stamp the end time; the throwable itself is not inspected.
        logPageCompleted();
    }

    @Override
    public void onJSPageSuccess() {
        if (PatchProxy.applyVoid(this, KrnNetworkOptimizer.class, "14")) {
            return;
        }

        logPageCompleted();
    }

    /**
     * @param uri react-native启动的uri，如 kwai://krn?bundle=testbundle2
     */
    public void onKrnEnter(@Nullable Uri uri) {

        if (PatchProxy.applyVoidOneRefs(uri, this, KrnNetworkOptimizer.class, "6")) {
            return;
        }

        // Without a pre-request section in the config nothing happens, and the URI is not even
        // parsed.
        if (KrnManager.get().getKrnConfig().getKrnNetPreRequestConfig() == null) {
            KrnLog.e(TAG, "KrnNetworkOptimizer: getKrnNetPreRequestConfig is null", null);
            return;
        }

        if (uri == null) {
            return;
        }

        try {
            KrnLog.i(TAG, "onKrnEnter uri=" + uri, null);
            // Parse failures land in the catch below and are logged only for recognised schemes,
            // so other URIs that fail to parse pass silently.
            onKrnEnter(KrnNetworkUtil.buildLaunchModel(uri));
        } catch (Exception e) {
            if (isKrnScheme(uri.toString())) {
                KrnLog.e(TAG, "onKrnEnter Exception=" + e + ", stackTrack=" + Arrays.toString(e.getStackTrace()), null);
            }
        }
    }

    @Override
    public void onPageCreated(@NonNull LaunchModel launchModel) {
        if (PatchProxy.applyVoidOneRefs(launchModel, this, KrnNetworkOptimizer.class, "13")) {
            return;
        }

        // The start time is stamped after onKrnEnter returns, which is soon because only the model
        // copy runs on this thread and the rest is posted to a background task.
        onKrnEnter(launchModel);
        mCreateTime = SystemClock.elapsedRealtime();
        mPageCompleted = false;
    }

    @Override
    public void onPageDestroy() {
        if (PatchProxy.applyVoid(this, KrnNetworkOptimizer.class, "15")) {
            return;
        }

        // Stamping again on destroy means a page that never reported success or error still gets
        // an end time for any later render report.
        logPageCompleted();

        mPageCompleted = false;

        // The debug overlay log is cleared by reflection only when both debug switches are on; the
        // class is found by name at runtime, so if it is absent the failure is just logged.
        if (KrnDebugStorage.get().isDebugWatermarkEnabled() && KrnDebugStorage.get().isKrnNetworkOptDebugWindowEnabled()) {
            try {
                JavaCalls.callStaticMethod("com.kwai.kds.watermark.KrnDebugPreRequestInfoManager", "clearLogInfo");
            } catch (Exception e) {
                KrnLog.e(TAG, "clearAndHideDebugWindow fail: ", e);
            }
        }

    }

    @Override
    public void onPageRenderTime(PageRenderInfo pageRenderInfo) {
        if (PatchProxy.applyVoidOneRefs(pageRenderInfo, this, KrnNetworkOptimizer.class, "18")) {
            return;
        }

        // First call for a page reports and sets the flag; later calls return until a new page is
        // created or the current one destroyed.
        if (mPageCompleted) {
            return;
        }
        mPageCompleted = true;

        // Negative spans become 0: created at 1000 ms with an end stamp of 1500 gives 500, while
        // an end stamp still at 800 from an earlier page gives -200, reported as 0.
        long diffRenderTime = getRelativeLeftTime(mRenderEndTime - mCreateTime, 0);
        KdsNetworkOptManager.getInstance().onPageRenderTime(KdsNetworkBusinessType.KRN, pageRenderInfo.bundleId, diffRenderTime, pageRenderInfo.t2, pageRenderInfo.t3);
    }

    public Response syncSendMessage2Klink(Request request, Interceptor.Chain chain) {
        Object result = PatchProxy.applyTwoRefs(request, chain, this, KrnNetworkOptimizer.class, "11");
        if (result != PatchProxyResult.class) {
            return (Response) result;
        }

        return KdsNetworkOptManager.getInstance().syncSendMessage2Klink(KdsNetworkBusinessType.KRN, request, chain);
    }

    public Observable<com.velbeno.retrofit.model.Response<String>> tryUsePreRequestIfPossible(RequestConfig requestConfig) {
        Object result = PatchProxy.applyOneRefs(requestConfig, this, KrnNetworkOptimizer.class, "10");
        if (result != PatchProxyResult.class) {
            return (Observable<com.velbeno.retrofit.model.Response<String>>) result;
        }

        // Returns whatever Observable the manager provides; the config is rebuilt through
        // KrnNetworkUtil on every call.
        return KdsNetworkOptManager.getInstance().tryUsePreRequestIfPossible(KdsNetworkBusinessType.KRN, KrnNetworkUtil.buildPreRequestConfig(requestConfig));
    }

    public <T> boolean tryUsePrerequestIfPossible(ReactContext reactContext, RequestConfig requestConfig, T t) {
        Object result = PatchProxy.applyThreeRefs(reactContext, requestConfig, t, this, KrnNetworkOptimizer.class, "9");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }

        KdsRequestConfig<RequestConfig> kdsRequestConfig = KrnNetworkUtil.buildPreRequestConfig(requestConfig);
        // Unlike the Observable variant, this attaches the ReactContext under REACT_CONTEXT,
        // passes t through unchanged and returns the manager's boolean.
        kdsRequestConfig.addExtraConfig("REACT_CONTEXT", reactContext);
        return KdsNetworkOptManager.getInstance().tryUsePrerequestIfPossible(KdsNetworkBusinessType.KRN, kdsRequestConfig, t);
    }

    private KrnNetworkOptimizer() {
        if (PatchProxy.applyVoid(this, KrnNetworkOptimizer.class, "5")) {
            return;
        }

        mPageCompleted = false;
        // Registration happens once, since the constructor is private and only the holder calls
        // it.
        KdsNetworkOptManager.getInstance().registerNetworkOptimizer(KdsNetworkBusinessType.KRN, new KrnNetworkOptInitParams());
    }

    public void onKrnEnter(@Nullable LaunchModel launchModel) {
        if (PatchProxy.applyVoidOneRefs(launchModel, this, KrnNetworkOptimizer.class, "7")) {
            return;
        }

        if (KrnManager.get().getKrnConfig().getKrnNetPreRequestConfig() == null) {
            KrnLog.e(TAG, "KrnNetworkOptimizer: getKrnNetPreRequestConfig is null", null);
            return;
        }

        if (launchModel == null) {
            KrnLog.e(TAG, "onKrnEnter model=null", null);
            return;
        }

        // 通过 Parcel 复制一份，避免异步任务与调用方共用同一个对象
        Parcelable parcelable = copy(Parcels.wrap(launchModel));
        // A failed copy ends the pre-request here with nothing further logged.
        if (parcelable == null) {
            return;
        }

        LaunchModel model = Parcels.unwrap(parcelable);
        // Reports the start of pre-request work in wall-clock time, unlike the elapsed-realtime
        // page stamps.
        KrnNetworkTimeLog.getInstance().reportDoPreNetTime(model.getBundleId(), System.currentTimeMillis());

        LaunchModel finalModel = model;
        Async.execute(() -> {
            try {
                KrnLog.i(TAG, "onKrnStart launchModel = " + finalModel, null);
                String bizType = KrnKop.INSTANCE.jsFrameworkToBizType(finalModel.getJsFramework());
                KopBundle cacheBundle = Kop.INSTANCE.getCacheBundle(bizType, finalModel.getBundleId());
                // The database is read only when the sync-query experiment is on and the in-memory
                // cache missed; otherwise a miss leaves extraInfo null.
                if (ExpConfigKt.getKrnOptimizeSyncQuery() && cacheBundle == null) {
                    cacheBundle = Kop.INSTANCE.getDbBundle(bizType, finalModel.getBundleId());
                }
                JSONObject extraInfo = cacheBundle != null && cacheBundle.getExtraInfo() != null ? cacheBundle.getExtraInfo() : null;
                // getBundleVersionCode looks only at the in-memory cache, so a bundle found solely
                // in the database still yields version -1 here.
                NetworkOptimizeConfig optimizeConfig = new NetworkOptimizeConfig(finalModel.getBundleId(), finalModel.getComponentName(), getBundleVersionCode(finalModel), extraInfo, RequestConfig.class, finalModel.getLaunchOptions());
                optimizeConfig.addExtraInfo("LAUNCH_MODEL", finalModel);
                KdsNetworkOptManager.getInstance().doPreConnectAndPreRequestSync(KdsNetworkBusinessType.KRN, optimizeConfig);
            } catch (Exception e) {
                // Failures are logged as warnings only when the model has a bundle id.
                if (finalModel.getBundleId() != null) {
                    KrnLog.w(TAG, "onKrnEnter Exception=" + e + ", stackTrack=" + Arrays.toString(e.getStackTrace()), null);
                }
            }
        });
    }

    private void logPageCompleted() {
        if (PatchProxy.applyVoid(this, KrnNetworkOptimizer.class, "17")) {
            return;
        }
        mRenderEndTime = SystemClock.elapsedRealtime();
    }

    /**
     * Returns 0 for spans below the threshold; the only caller passes 0, so only negative spans
     * change.
     */
    private long getRelativeLeftTime(long leftTime, int defaultTime) {
        // 低于阈值时按0处理
        if (leftTime < defaultTime) {
            return 0L;
        }
        return leftTime;
    }
}
