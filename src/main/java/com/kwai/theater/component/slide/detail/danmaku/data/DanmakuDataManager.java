/*
 * Loads danmaku for the bound episode in 30000-long blocks, driven by playback progress. On bind
 * it registers a progress listener. Each tick maps the position to a block. If that block is
 * unhandled and no poll is in flight, the tick marks the block and polls the API for the block
 * after it. A successful response is applied on the UI thread. Non-empty lists go to the engine's
 * play controller, the play service is asked to sync, and an AI-danmaku stat is logged once per
 * tube. Unbind removes the listener and clears the engine's current danmakus and the handled-block
 * set.
 */
package com.kwai.theater.component.slide.detail.danmaku.data;

import com.google.common.collect.Sets;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuManagerContext;
import com.kwai.theater.component.slide.detail.danmaku.manager.BaseDanmakuManager;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuInfo;
import com.kwai.theater.component.slide.detail.danmaku.request.DanmakuApiService;
import com.kwai.theater.component.slide.detail.danmaku.service.IDanmakuDataService;
import com.kwai.theater.component.slide.detail.danmaku.service.IDanmakuPlayService;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.Utils;
import com.velbeno.gifshow.log.model.LogEventBuilder;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DanmakuDataManager extends BaseDanmakuManager implements IDanmakuDataService {

    @NotNull
    public static final String TAG = "DanmakuDataManager";

    /**
     * uid value that marks an AI-generated item when logAiDanmakuStatIfNeed scans a batch.
     */
    @NotNull
    private static final String AI_DANMAKU_UID = "-2";
    private static final int DISPLAY_MODE_LANDSCAPE = 2;

    private static final int DISPLAY_MODE_PORTRAIT = 1;

    /**
     * Static, so it is shared by every instance for the life of the process: each tube id gets at
     * most one AI stat event no matter how often managers bind to it, and nothing here ever clears
     * it.
     */
    @NotNull
    private static final Set<String> sReportedAiDanmakuTubeIds;

    /**
     * Added to the position before dividing, so a block boundary is crossed this much before the
     * real 30000 mark.
     */
    public static final int REQUEST_NEXT_BLOCK_OFFSET = 2000;

    public static final int REQUEST_ONE_BLOCK_LENGTH = 30000;

    @NotNull
    public static final Companion Companion = new Companion();
    /**
     * Armed by onBind and consumed by the first batch reaching addDanmakus, which then calls
     * forceSyncProgress once instead of syncProgress.
     */
    private boolean forceSyncProgress;

    /**
     * Block indexes already handled in this binding, held in a concurrent set because progress
     * ticks and network callbacks both reach it. A block is added before its request runs, so a
     * failed block is not asked for again until onUnbind clears the set.
     */
    @NotNull
    private Set<Integer> mRequestDataTimeSet;

    /**
     * In-flight flag that keeps polls to one at a time; requestData sets it and either callback
     * clears it.
     */
    @NotNull
    private AtomicBoolean mRequesting;

    @NotNull
    private VideoPlayStateListenerAdapter mVideoPlayStateListener;

    public DanmakuDataManager() {
        // Each PatchProxy check lets a runtime patch take over the method; when it does, the body
        // below is skipped.
        if (PatchProxy.applyVoid(this, DanmakuDataManager.class, "1")) {
            return;
        }
        Set<Integer> newConcurrentHashSet =
                Sets.newConcurrentHashSet();
        this.mRequestDataTimeSet = newConcurrentHashSet;
        this.mRequesting = new AtomicBoolean(false);
        this.mVideoPlayStateListener = new VideoPlayStateListenerAdapter() {
            @Override
            public void onMediaPlayProgress(long duration, long position) {
                if (PatchProxy.applyVoidLongLong(getClass(), "1", this, duration, position)) {
                    return;
                }
                super.onMediaPlayProgress(duration, position);
                // Every progress tick goes through here; requestDataByProgress decides whether a
                // request is actually made.
                DanmakuDataManager.this.requestDataByProgress(position);
            }
        };
    }

    private final void clearCache() {
        if (PatchProxy.applyVoid(this, DanmakuDataManager.class, "6")) {
            return;
        }
        // Empties the engine's current danmaku set, which is also what getAddedDanmakus reads.
        getEngine().getCurrentDanmakus().clear();
    }

    // Block index for the position, shifted forward so the next block is requested a little early.
    private final int getCurBlock(long position) {
        // Integer division: 27999 gives 29999 / 30000 = 0, while 28000 gives 30000 / 30000 = 1.
        return (int) ((position + REQUEST_NEXT_BLOCK_OFFSET) / REQUEST_ONE_BLOCK_LENGTH);
    }

    private final boolean isRequesting() {
        Object result = PatchProxy.apply(this, DanmakuDataManager.class, "3");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return this.mRequesting.get();
    }

    private final void logAiDanmakuStatIfNeed(List<DanmakuData> list) {
        if (PatchProxy.applyVoidOneRefs(list, this, DanmakuDataManager.class, "11")) {
            return;
        }
        // Without a tube id nothing is logged and nothing is marked as reported.
        String tubeId = DetailInfoHelper.getTubeId(getMDetailInfo());
        if (tubeId == null) {
            return;
        }
        Set<String> set = sReportedAiDanmakuTubeIds;
        if (set.contains(tubeId)) {
            return;
        }
        // The tube is marked before the scan, so only the first batch added for a tube decides the
        // reported value, even if a later batch holds an AI item.
        set.add(tubeId);
        DanmakuData aiDanmaku = null;
        Iterator<DanmakuData> it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            DanmakuData next = it.next();
            if (AI_DANMAKU_UID.equals(next.uid)) {
                aiDanmaku = next;
                break;
            }
        }
        boolean hasAiDanmaku = aiDanmaku != null;
        Logger.i(TAG, "logAiDanmakuStatIfNeed: tubeId=" + tubeId + " hasAiDanmaku=" + hasAiDanmaku);
        String extraParams = hasAiDanmaku ? "has_ai_danmaku=1" : "has_ai_danmaku=0";
        try {
            ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
            elementPackage.action2 = "DAMAKU_AI_EPISODE_STAT";
            elementPackage.params = ConanLogExpParam.obtain()
                    .setCtAdTemplate(getMDetailInfo())
                    .setExtraParams(extraParams)
                    .build();
            LogEventBuilder.TaskEventBuilder builder =
                    LogEventBuilder.TaskEventBuilder.newBuilder(7, "DAMAKU_AI_EPISODE_STAT")
                            .setUrlPackage(SlideLogHelper.getUrlPackage(getMDetailInfo()))
                            .setElementPackage(elementPackage);
            ConanLogReporter.logTaskEvent(getMDetailInfo(), builder);
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    private final void requestData(String episodeId, int block) {
        if (PatchProxy.applyVoidObjectInt(DanmakuDataManager.class, "9", this, episodeId, block)) {
            return;
        }
        // Set before the call so requestDataByProgress starts no second poll while this one is
        // pending.
        updateRequesting(true);
        DanmakuApiService.getInstance().danmakuPollRequest(episodeId, block,
                new RequestListenerAdapter<IRequest, DanmakuInfo>() {
                    @Override
                    public void onError(@NotNull IRequest request, int errorCode, @Nullable String errorMsg) {
                        if (PatchProxy.applyVoidObjectIntObject(getClass(), "2", this, request, errorCode,
                                errorMsg)) {
                            return;
                        }
                        super.onError(request, errorCode, errorMsg);
                        Logger.e(DanmakuDataManager.TAG,
                                "弹幕数据加载失败 errorCode=" + errorCode + " errorMsg=" + errorMsg);
                        // Clearing the flag lets a later tick poll again, but the failed block
                        // stays in mRequestDataTimeSet, so the retry only comes with the next
                        // block.
                        DanmakuDataManager.this.updateRequesting(false);
                    }

                    @Override
                    public void onSuccess(@NotNull IRequest request, @NotNull DanmakuInfo danmakuInfo) {
                        if (PatchProxy.applyVoidTwoRefs(request, danmakuInfo, this, getClass(), "1")) {
                            return;
                        }
                        // The flag is cleared inside this post, so no new poll starts until the
                        // result has been handled on the UI thread.
                        Utils.postOnUiThread(new SafeRunnable() {
                            @Override
                            public void doTask() {
                                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                    return;
                                }
                                DanmakuDataManager.this.updateRequesting(false);
                                List<DanmakuData> list = danmakuInfo.danmakuList;
                                // A null or empty list only clears the flag: no add, no sync and
                                // no AI stat.
                                if (list != null && !list.isEmpty()) {
                                    DanmakuDataManager.this.addDanmakus(danmakuInfo.danmakuList);
                                }
                            }
                        });
                    }
                });
    }

    private final void requestDataByProgress(long position) {
        if (PatchProxy.applyVoidLong(DanmakuDataManager.class, "8", this, position)) {
            return;
        }
        if (checkInvalid()) {
            return;
        }
        int curBlock = getCurBlock(position);
        // A block is marked as handled only once its request starts, so progress that lands here
        // while another request is running leaves it for a later tick in the same block.
        if (this.mRequestDataTimeSet.contains(Integer.valueOf(curBlock))) {
            return;
        }
        if (isRequesting()) {
            return;
        }
        this.mRequestDataTimeSet.add(Integer.valueOf(curBlock));
        String tubeEpisodeId =
                CtPhotoInfoHelper.getTubeEpisodeId(DetailInfoHelper.getPhotoInfo(getMDetailInfo()));
        // Example: position 28000 gives curBlock 1, so block 2 is polled; the episode id is read
        // from the bound detail info's photo info.
        requestData(tubeEpisodeId, curBlock + 1);
    }

    final void addDanmakus(@NotNull List<DanmakuData> list) {
        if (PatchProxy.applyVoidOneRefs(list, this, DanmakuDataManager.class, "10")) {
            return;
        }
        // Reached from the success path only with a non-empty list.
        getEngine().getPlayController().addDanmaku(list);
        if (this.forceSyncProgress) {
            // Reset before the sync so only the first batch after each bind forces it.
            this.forceSyncProgress = false;
            getServiceRegistry().getService(IDanmakuPlayService.class).forceSyncProgress();
        } else {
            getServiceRegistry().getService(IDanmakuPlayService.class).syncProgress();
        }
        // Runs after the engine has the items, and only inspects this batch.
        logAiDanmakuStatIfNeed(list);
    }

    @Override
    public void beforeOnBind(@NotNull DanmakuManagerContext danmakuManagerContext) {
        if (PatchProxy.applyVoidOneRefs(danmakuManagerContext, this, DanmakuDataManager.class, "7")) {
            return;
        }
    }

    @Override
    @NotNull
    public Set<DanmakuData> getAddedDanmakus() {
        Object result = PatchProxy.apply(this, DanmakuDataManager.class, "12");
        if (result != PatchProxyResult.class) {
            return (Set) result;
        }
        // Reads through to the engine's current danmaku set, the set that clearCache empties on
        // unbind.
        return getEngine().getCurrentDanmakus();
    }

    @Override
    @NotNull
    public String getManagerName() {
        return TAG;
    }

    @Override
    public void onBind(@NotNull DanmakuManagerContext danmakuManagerContext) {
        if (PatchProxy.applyVoidOneRefs(danmakuManagerContext, this, DanmakuDataManager.class, "4")) {
            return;
        }
        getPlayer().registerVideoPlayStateListener(this.mVideoPlayStateListener);
        // Armed after the listener is registered, so the first batch of this binding forces a full
        // sync.
        this.forceSyncProgress = true;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, DanmakuDataManager.class, "5")) {
            return;
        }
        getPlayer().unRegisterVideoPlayStateListener(this.mVideoPlayStateListener);
        clearCache();
        // Emptying the block set makes a later bind request every block again from scratch.
        this.mRequestDataTimeSet.clear();
    }

    @NotNull
    public final DanmakuDataManager updateRequesting(boolean requesting) {
        Object result = PatchProxy.applyBoolean(DanmakuDataManager.class, "2", this, requesting);
        if (result != PatchProxyResult.class) {
            return (DanmakuDataManager) result;
        }
        // Returns this so calls can chain; the previous value from getAndSet is ignored.
        this.mRequesting.getAndSet(requesting);
        return this;
    }

    public static final class Companion {
        private Companion() {
        }
    }

    static {
        Set<String> newConcurrentHashSet = Sets.newConcurrentHashSet();
        sReportedAiDanmakuTubeIds = newConcurrentHashSet;
    }
}
