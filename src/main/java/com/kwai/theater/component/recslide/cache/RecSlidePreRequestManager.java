/*
 * Runs a one-time, process-wide prefetch of the first recommended slide feed item, then warms the
 * video, cover bitmap and cold-start cache for it. init() attaches an app-background listener and
 * an EventBus subscriber, then waits for privacy consent, reads any existing cold cache to decode
 * its cover, and arms an 8 s fallback timer. The first of the timer or a real-show event runs the
 * initial request; going to background can request again. Atomic flags keep listener setup and the
 * initial request to one run each, and keep requests from overlapping. A one-hour minimum interval
 * applies only while a non-empty cache exists.
 */
package com.kwai.theater.component.recslide.cache;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.kwad.sdk.glide.Glide;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.video.info.HostVideoPrefetchModel;
import com.kwai.theater.component.base.core.video.VideoHelper;
import com.kwai.theater.component.base.detail.CoverBitmapCache;
import com.kwai.theater.component.base.event.PhotoRealShowEvent;
import com.kwai.theater.component.base.metrics.RecSlideCacheMetrics;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.TaskMetaData;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.DrawResultData;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.recslide.request.DrawFeedRequest;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.lifecycle.LifecycleListenerAdapter;
import com.kwai.theater.framework.core.model.FeedJumpSource;
import com.kwai.theater.framework.core.model.RecAdParam;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.core.privacy.PrivacyAgreeListener;
import com.kwai.theater.framework.core.privacy.PrivacyAgreeManager;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.Async;
import com.kwai.theater.utility.ObjectUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首刷预取管理器。
 * <p>
 * 触发点：
 * 1. 兜底定时器 - 隐私已同意（或同意后）启动，到时间后自动预取
 * 2. onBackToBackground - 应用退到后台时触发预取
 * 3. onPhotoRealShow - 首次真实曝光时触发预取
 * <p>
 * 封面预取：
 * - 拿到 cache 或请求数据后，用 glide 下载首个视频的首帧封面图
 * - 解码得到 bitmap，存入 CoverBitmapCache
 * - bitmap 的宽高与 videoInfo 不一致时，更新 videoInfo 并重新存一份 cache
 * <p>
 * 最短间隔锁：
 * - 如果有有效 cache，1 小时内不重复请求。
 * <p>
 * onPhotoRealShow 行为：
 * - 确保首刷预取已触发
 * - 如果是冷启 cache 下发的视频，删除对应的 cache item
 */
public class RecSlidePreRequestManager {
    private static final String TAG = "RecSlidePreRequestMgr";

    /**
     * 兜底预取延迟（毫秒）。隐私就绪后如果 onPhotoRealShow 没触发，在此延迟后自动预取
     */
    private static final long INIT_PREFETCH_FALLBACK_MS = 8000L;

    /**
     * Eagerly created singleton; every caller shares the flags, handler and timestamps below
     * through getInstance().
     */
    private static final RecSlidePreRequestManager sInstance = new RecSlidePreRequestManager();
    /**
     * 视频预取条数
     */
    private static final int VIDEO_PREFETCH_COUNT = 1;
    /**
     * 视频预取基础优先级，按顺位递减（顺位0=900, 顺位1=899, ...）
     */
    private static final int VIDEO_PREFETCH_PRIORITY_BASE = 900;
    /**
     * 最短间隔锁时长（毫秒）。有有效 cache 时 1 小时内不重复请求
     */
    private static final long MIN_INTERVAL_MS = 60 * 60 * 1000L;
    /**
     * Main-looper handler used only for the fallback timer, so clearing all its callbacks cancels
     * just that timer.
     */
    private Handler mMainHandler;
    /**
     * 每次进程只触发一次初始预取
     */
    private AtomicBoolean mInitPrefetchTriggered;
    /**
     * Set by attachLifecycleOnce so the background listener is registered at most once, even if
     * init() runs again.
     */
    private AtomicBoolean mLifecycleAttached;
    /**
     * Set before EventBus registration; if register throws, the flag stays true and registration
     * is not retried.
     */
    private AtomicBoolean mEventBusRegistered;
    /**
     * 是否 inflight（正在预取请求中）
     */
    private AtomicBoolean mRequesting;
    /**
     * 视频是否已触发预取（每次进程只触发一次）
     */
    private AtomicBoolean mVideoPrefetchTriggered;
    /**
     * 待预取的冷启视频信息
     */
    private volatile List<DetailInfo> mPendingColdVideoPrefetch;
    /**
     * 最近一次请求时间（毫秒）
     */
    private volatile long mLastRequestTimeMs;

    /**
     * Each method begins with a PatchProxy check; when it reports the call as handled, the method
     * returns without running its own body.
     */
    private RecSlidePreRequestManager() {
        if (PatchProxy.applyVoid(this, RecSlidePreRequestManager.class, "1")) {
            return;
        }
        mMainHandler = new Handler(Looper.getMainLooper());
        mInitPrefetchTriggered = new AtomicBoolean(false);
        mLifecycleAttached = new AtomicBoolean(false);
        mEventBusRegistered = new AtomicBoolean(false);
        mRequesting = new AtomicBoolean(false);
        mVideoPrefetchTriggered = new AtomicBoolean(false);
        // Zero means no request yet, so the first interval check in triggerPrefetch always passes.
        mLastRequestTimeMs = 0;
    }

    @NonNull
    public static RecSlidePreRequestManager getInstance() {
        return sInstance;
    }

    /**
     * 初始化预取管理器，在应用启动早期调用。
     * 隐私已同意：立即触发一次封面预取 + 兜底定时器；
     * 隐私未同意：注册监听，同意后再执行。
     */
    public void init() {
        if (PatchProxy.applyVoid(this, RecSlidePreRequestManager.class, "2")) {
            return;
        }
        // Consent is read once here; the listener branch covers consent granted later.
        final boolean privacyReady = PrivacyAgreeManager.getInstance().isAgreePrivacy();
        Logger.d(TAG, "init called, privacyAgreed=" + privacyReady);
        // Both helpers are idempotent, so repeated init() calls do not add duplicate listeners or
        // subscribers.
        attachLifecycleOnce();
        registerEventBusOnce();

        if (privacyReady) {
            onPrivacyReady();
        } else {
            PrivacyAgreeManager.getInstance().register(new PrivacyAgreeListener() {
                @Override
                public void onPrivacyAgree() {
                    if (PatchProxy.applyVoid(this, getClass(), "1")) {
                        return;
                    }
                    Logger.d(TAG, "onPrivacyAgree fired, triggering prefetch");
                    // Unregistering before onPrivacyReady keeps a repeated consent callback from
                    // arming a second timer and cache read.
                    PrivacyAgreeManager.getInstance().unRegister(this);
                    onPrivacyReady();
                }
            });
        }
    }

    /**
     * PhotoRealShowEvent 入口：确保首刷预取已触发；如果是冷启 cache 下发的视频，删除对应的 cache item。
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onPhotoRealShow(@NonNull PhotoRealShowEvent event) {
        if (PatchProxy.applyVoidOneRefs(event, this, RecSlidePreRequestManager.class, "4")) {
            return;
        }
        // Kept despite @NonNull because EventBus delivery is not checked by the annotation.
        if (event == null) {
            return;
        }
        // Runs on an EventBus background thread; the initial request is still one-shot because the
        // flag uses compareAndSet.
        triggerInitPrefetchOnce("init_after_realshow");

        // Only items that came from the cold cache are removed, so a shown cached item is not
        // served again on the next cold start.
        if (event.getFromColdCache()) {
            RecSlideColdCache.removeShowedItem(event.getPhotoId());
        }
    }

    /**
     * 隐私同意后执行：读一次 cache（后台线程），有数据则立即执行封面下载+解码；
     * 同时启动 8 秒兜底定时器，到时间没被其他触发点消费则自动预取。
     */
    private void onPrivacyReady() {
        if (PatchProxy.applyVoid(this, RecSlidePreRequestManager.class, "5")) {
            return;
        }
        // The cache read is synchronous disk work, so it runs off the main thread; a null model or
        // empty list skips the cover step.
        Async.execute(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                RecSlideColdCacheModel model = RecSlideColdCache.readSync();
                if (model != null && !ObjectUtil.isEmpty(model.detailInfoList)) {
                    triggerCoverPrefetch(model.detailInfoList);
                }
            }
        });
        // If nothing else starts the initial request within 8000 ms, this does;
        // triggerInitPrefetchOnce removes it when a real-show event wins.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                triggerInitPrefetchOnce("init_timeout");
            }
        }, INIT_PREFETCH_FALLBACK_MS);
        // Reports the cold-start cache task event once each time consent becomes ready.
        logTask();
    }

    private void logTask() {
        if (PatchProxy.applyVoid(this, RecSlidePreRequestManager.class, "7")) {
            return;
        }
        TaskMetaData taskMetaData = TaskMetaData.obtain()
                .setPageName("TUBE_HOT")
                .setElementName("COLD_START_CACHE_CONTENT")
                .setElementParams(ConanLogExpParam.obtain()
                        .setColdStartCacheType(2)
                        .build()
                );
        ConanLogReporter.logTaskEvent(taskMetaData);
    }

    /**
     * 应用退到后台时触发预取
     */
    private void attachLifecycleOnce() {
        if (PatchProxy.applyVoid(this, RecSlidePreRequestManager.class, "8")) {
            return;
        }
        // compareAndSet lets only the first caller pass, even under concurrent init() calls.
        if (!mLifecycleAttached.compareAndSet(false, true)) {
            return;
        }
        ActivityContext.getInstance().registerLifecycleListener(new LifecycleListenerAdapter() {

            @Override
            public void onActivityResumed(Activity activity) {
                if (PatchProxy.applyVoidOneRefs(activity, this, getClass(), "1")) {
                    return;
                }
                super.onActivityResumed(activity);
            }

            @Override
            public void onBackToBackground() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                super.onBackToBackground();
                // Background transitions are not one-shot: each one may request, limited only by
                // consent, the in-flight flag and the one-hour interval.
                triggerPrefetch("background");
            }
        });
    }

    /**
     * 执行待预取的冷启视频（每进程只执行一次）
     */
    private void flushPendingColdVideoPrefetch() {
        if (PatchProxy.applyVoid(this, RecSlidePreRequestManager.class, "9")) {
            return;
        }
        // Only the first call proceeds; later calls return without touching the pending list.
        if (!mVideoPrefetchTriggered.compareAndSet(false, true)) {
            return;
        }
        // Reading into a local and then nulling the field hands the list off, so a concurrent
        // writer sees null rather than a list already consumed.
        List<DetailInfo> pending = mPendingColdVideoPrefetch;
        mPendingColdVideoPrefetch = null;
        if (ObjectUtil.isEmpty(pending)) {
            return;
        }
        triggerVideoPrefetch(pending);
    }

    private void registerEventBusOnce() {
        if (PatchProxy.applyVoid(this, RecSlidePreRequestManager.class, "3")) {
            return;
        }
        if (!mEventBusRegistered.compareAndSet(false, true)) {
            return;
        }
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable t) {
            Logger.printStackTrace(t);
        }
    }

    /**
     * 执行首刷预取（每进程只触发一次，由 RealShow 或兜底定时器触发）
     */
    private void triggerInitPrefetchOnce(String reason) {
        if (PatchProxy.applyVoidOneRefs(reason, this, RecSlidePreRequestManager.class, "6")) {
            return;
        }
        // Checked before the flag so a call made before consent does not use up the one-shot
        // initial request.
        if (!PrivacyAgreeManager.getInstance().isAgreePrivacy()) {
            return;
        }
        if (!mInitPrefetchTriggered.compareAndSet(false, true)) {
            return;
        }
        // Cancels the pending fallback timer so it cannot fire after a real-show event has already
        // started the request.
        mMainHandler.removeCallbacksAndMessages(null);
        triggerPrefetch(reason);
    }

    /**
     * 发起预取请求；已有有效 cache 时受最短间隔锁限制
     */
    private void triggerPrefetch(String reason) {
        if (PatchProxy.applyVoidOneRefs(reason, this, RecSlidePreRequestManager.class, "10")) {
            return;
        }
        // 隐私未同意不预取
        if (!PrivacyAgreeManager.getInstance().isAgreePrivacy()) {
            return;
        }

        // Set here and cleared on every exit: the interval skip below, the finally block in
        // onSuccess, and onError.
        if (!mRequesting.compareAndSet(false, true)) {
            Logger.d(TAG, "skip prefetch, in-flight, reason=" + reason);
            return;
        }
        Async.execute(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // The existing cache decides both whether the interval lock applies and which save
                // path a success uses.
                RecSlideColdCacheModel existingModel = RecSlideColdCache.readSync();
                boolean hasValidCache = existingModel != null && !ObjectUtil.isEmpty(existingModel.detailInfoList);

                // Example: cache exists, last request at T, now T + 30 min gives 1,800,000 <
                // 3,600,000, so it skips; with no cache it requests regardless of timing.
                final long now = System.currentTimeMillis();
                if (hasValidCache && now - mLastRequestTimeMs < MIN_INTERVAL_MS) {
                    Logger.d(TAG, "skip prefetch, valid cache exists and too frequent, reason=" + reason);
                    mRequesting.set(false);
                    return;
                }
                // Stamped before the network call, so a failed request still starts a new one-hour
                // window when a cache exists.
                mLastRequestTimeMs = now;

                Logger.d(TAG, "triggerPrefetch reason=" + reason + ", hasValidCache=" + hasValidCache);
                RecSlideCacheMetrics.reportRequestStart(reason);
                // Monotonic clock for measuring cost, unaffected by wall-clock changes, unlike the
                // interval timestamp above.
                final long requestStartMs = SystemClock.elapsedRealtime();
                // The same scene object is given to every parsed DrawResultData from this request.
                SlideLocalScene slideScene = new SlideLocalScene();
                // Fixed page, sub-page and position identifiers sent with each prefetch request.
                RecAdParam adParam = RecAdParam.obtain()
                        .setPageId(100026909L)
                        .setSubPageId(100140020L)
                        .setPosId(184337L);
                new Networking<DrawFeedRequest, DrawResultData>() {
                    @NonNull
                    @Override
                    public DrawFeedRequest createRequest() {
                        Object result = PatchProxy.apply(this, getClass(), "1");
                        if (result != PatchProxyResult.class) {
                            return (DrawFeedRequest) result;
                        }
                        // Requests page cursor 1 with VIDEO_PREFETCH_COUNT items, marked as a
                        // prefetch, with an empty history list built from an empty set.
                        TubeParam tubeParam = TubeParam.obtain()
                                .setPcursor(1)
                                .setRequestCount(VIDEO_PREFETCH_COUNT)
                                .setJumpSource(FeedJumpSource.REC_DRAW_SELF.value)
                                .setRecommendType(2)
                                .setIsPreFetch(true)
                                .setHistoryTubeIdList(new ArrayList<>(new HashSet<>()));
                        return new DrawFeedRequest(tubeParam, adParam);
                    }

                    @NonNull
                    @Override
                    public DrawResultData parseData(String rawData) throws JSONException {
                        Object result = PatchProxy.applyOneRefs(rawData, this, getClass(), "2");
                        if (result != PatchProxyResult.class) {
                            return (DrawResultData) result;
                        }
                        // Parse failures surface as JSONException from here, which Networking
                        // handles outside this class.
                        JSONObject jsonObject = new JSONObject(rawData);
                        DrawResultData resultData = new DrawResultData(slideScene);
                        resultData.parseJson(jsonObject);
                        return resultData;
                    }
                }.request(new RequestListenerAdapter<DrawFeedRequest, DrawResultData>() {
                    @Override
                    public void onSuccess(@NonNull DrawFeedRequest request, @NonNull DrawResultData resultData) {
                        if (PatchProxy.applyVoidTwoRefs(request, resultData, this, getClass(), "1")) {
                            return;
                        }
                        // The finally block clears the in-flight flag even on the early return for
                        // an empty list or on an exception.
                        try {
                            long requestCostMs = SystemClock.elapsedRealtime() - requestStartMs;
                            List<DetailInfo> detailInfoList = resultData.drawDetailList;
                            if (ObjectUtil.isEmpty(detailInfoList)) {
                                Logger.d(TAG, "prefetch success but empty, reason=" + reason);
                                RecSlideCacheMetrics.reportRequestEmpty(reason, requestCostMs);
                                return;
                            }
                            RecSlideCacheMetrics.reportRequestSuccess(reason, detailInfoList.size(), requestCostMs);
                            // 已有有效 cache 时存为下次冷启使用，否则直接覆盖 cache
                            if (hasValidCache) {
                                RecSlideColdCache.saveAsyncForNextColdStart(detailInfoList, resultData.drawSelectTabs, 1);
                            } else {
                                RecSlideColdCache.saveAsync(detailInfoList, resultData.drawSelectTabs, 1);
                            }
                            // 触发视频预取
                            triggerVideoPrefetch(detailInfoList);
                            // 封面预取（只拿第一个）
                            triggerCoverPrefetch(detailInfoList);
                            Logger.d(TAG, "prefetch success, size=" + detailInfoList.size() + ", reason=" + reason + ", hasValidCache=" + hasValidCache);
                        } catch (Throwable throwable) {
                            Logger.printStackTrace(throwable);
                        } finally {
                            mRequesting.set(false);
                        }
                    }

                    @Override
                    public void onError(@NonNull DrawFeedRequest request, int errorCode, String errorMsg) {
                        if (PatchProxy.applyVoidObjectIntObject(getClass(), "2", this, request, errorCode, errorMsg)) {
                            return;
                        }
                        Logger.e(TAG, "prefetch error errorCode=" + errorCode + " errorMsg=" + errorMsg + " reason=" + reason);
                        RecSlideCacheMetrics.reportRequestFail(reason, errorCode, errorMsg);
                        // Failure only clears the flag; mLastRequestTimeMs keeps the value stamped
                        // before the request.
                        mRequesting.set(false);
                    }
                });
            }
        });
    }

    /**
     * 预取前 VIDEO_PREFETCH_COUNT 个视频，优先级随顺位递减
     */
    private void triggerVideoPrefetch(List<DetailInfo> detailInfoList) {
        if (PatchProxy.applyVoidOneRefs(detailInfoList, this, RecSlidePreRequestManager.class, "11")) {
            return;
        }
        if (ObjectUtil.isEmpty(detailInfoList)) {
            return;
        }
        // Example: a list of 3 with VIDEO_PREFETCH_COUNT 1 gives count 1, so only index 0 is
        // considered.
        int count = Math.min(VIDEO_PREFETCH_COUNT, detailInfoList.size());
        for (int i = 0; i < count; i++) {
            DetailInfo detailInfo = detailInfoList.get(i);
            // Invalid or null entries are skipped but still use up their position, so later items
            // keep their position-based priority.
            if (detailInfo == null || !DetailInfoHelper.isValidData(detailInfo)) {
                continue;
            }
            // 跳过广告
            if (DetailInfoHelper.isFeedAd(detailInfo) || DetailInfoHelper.isTubeAd(detailInfo)) {
                continue;
            }
            // Position 0 gets 900, position 1 would get 899; the caught Throwable below keeps one
            // bad item from ending the loop.
            int priority = VIDEO_PREFETCH_PRIORITY_BASE - i;
            try {
                HostVideoPrefetchModel model = VideoHelper.buildPrefetchModel(detailInfo, priority);
                if (model == null) {
                    continue;
                }
                VideoHelper.addPrefetchTask(model);
                Logger.d(TAG, "video prefetch added, photoId=" + DetailInfoHelper.getPhotoId(detailInfo));
            } catch (Throwable t) {
                Logger.d(TAG, "video prefetch failed: " + t.getMessage());
            }
        }
    }

    /**
     * 封面：只拿首个视频，用 glide 下载 cover URL → 解码 bitmap → 存入 CoverBitmapCache。
     */
    private void triggerCoverPrefetch(List<DetailInfo> detailInfoList) {
        if (PatchProxy.applyVoidOneRefs(detailInfoList, this, RecSlidePreRequestManager.class, "12")) {
            return;
        }
        if (ObjectUtil.isEmpty(detailInfoList)) {
            return;
        }
        // Without an application context Glide cannot be used, so the cover step is skipped.
        final Context context = ServiceProvider.getContext();
        if (context == null) {
            return;
        }
        // 下载和解码在后台线程做
        Async.execute(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                int count = Math.min(VIDEO_PREFETCH_COUNT, detailInfoList.size());
                for (int i = 0; i < count; i++) {
                    DetailInfo detailInfo = detailInfoList.get(i);
                    if (detailInfo == null || !DetailInfoHelper.isValidData(detailInfo)) {
                        continue;
                    }
                    String coverUrl = DetailInfoHelper.getFirstFrameUrl(detailInfo);
                    // Passes the whole list so a size change on one item can re-save the batch.
                    RecSlidePreRequestManager.this.prefetchAndDecodeCover(context, coverUrl, detailInfo, detailInfoList);
                }
            }
        });
    }

    /**
     * 下载封面 URL 并解码为 Bitmap，存入 CoverBitmapCache。
     *
     * @param context       Android Context
     * @param coverUrl      封面 URL
     * @param detailInfo    DetailInfo 引用（用于 W/H 缓存到 videoInfo）
     * @param detailInfoList 同一批视频列表（W/H 变更时重新存入持久化 cache）
     */
    private void prefetchAndDecodeCover(Context context, String coverUrl, DetailInfo detailInfo, List<DetailInfo> detailInfoList) {
        if (PatchProxy.applyVoidFourRefs(context, coverUrl, detailInfo, detailInfoList, this, RecSlidePreRequestManager.class, "13")) {
            return;
        }
        // A null or empty URL means no first-frame image, so there is nothing to download.
        if (coverUrl == null || coverUrl.isEmpty()) {
            return;
        }
        // 已有缓存直接跳过，避免重复下载
        Bitmap existing = CoverBitmapCache.get(coverUrl);
        if (existing != null) {
            return;
        }
        // Every later exit reports either reportCoverFail or reportCoverSuccess, so start and end
        // counts stay paired.
        RecSlideCacheMetrics.reportCoverStart();
        long startMs = SystemClock.elapsedRealtime();
        // 第一步：下载
        File coverFile;
        try {
            // Download only, without Glide decoding; the result is a local file decoded below.
            coverFile = Glide.with(context)
                    .downloadOnly()
                    .load(coverUrl)
                    .submit()
                    .get();
        } catch (Throwable cause) {
            Logger.d(TAG, "cover download failed: " + cause.getMessage());
            RecSlideCacheMetrics.reportCoverFail("download: " + cause.getMessage());
            return;
        }
        if (coverFile == null || !coverFile.exists()) {
            RecSlideCacheMetrics.reportCoverFail("download: file not exists");
            return;
        }
        long downloadMs = SystemClock.elapsedRealtime() - startMs;

        // 第二步：解码
        Bitmap bitmap;
        int w;
        int h;
        try {
            // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving memory, with no
            // alpha channel.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeFile(coverFile.getAbsolutePath(), options);
            if (bitmap == null) {
                Logger.d(TAG, "cover decodeFile returned null, photoId=" + DetailInfoHelper.getPhotoId(detailInfo));
                RecSlideCacheMetrics.reportCoverFail("decode: bitmap null");
                return;
            }
            // Dimensions come from the decoded bitmap, so they reflect the actual image rather
            // than the metadata.
            w = bitmap.getWidth();
            h = bitmap.getHeight();
        } catch (Throwable cause) {
            Logger.d(TAG, "cover decodeFile failed: " + cause.getMessage());
            RecSlideCacheMetrics.reportCoverFail("decode: " + cause.getMessage());
            return;
        }
        // decodeMs is total elapsed minus download; example: download done at 120 ms, decode done
        // at 150 ms gives decodeMs 30, and the reported total is 150.
        long decodeMs = SystemClock.elapsedRealtime() - startMs - downloadMs;
        RecSlideCacheMetrics.reportCoverSuccess(downloadMs + decodeMs);
        Logger.d(TAG, "cover ready, photoId=" + DetailInfoHelper.getPhotoId(detailInfo)
                + " size=" + w + "x" + h
                + " download=" + downloadMs + "ms"
                + " decode=" + decodeMs + "ms");
        // Stored before the dimension check so the bitmap is available even when videoInfo is
        // missing.
        CoverBitmapCache.put(coverUrl, bitmap);
        PhotoInfo photoInfo = detailInfo.photoInfo;
        if (photoInfo != null && photoInfo.videoInfo != null) {
            // 避免重复写内存和磁盘，仅当 WH 变更时写入持久化 cache（下次冷启生效）
            if (photoInfo.videoInfo.width != w || photoInfo.videoInfo.height != h) {
                photoInfo.videoInfo.width = w;
                photoInfo.videoInfo.height = h;
                RecSlideColdCache.saveAsyncForNextColdStart(detailInfoList, null, 1);
            }
        }
    }
}
