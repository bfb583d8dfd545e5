/*
 * Drives one reward-video session from request to result. The constructor copies unlock counters
 * from a TubeRewardInfo and stamps a session time. startRequests asks RewardAdService to load ads
 * for a list of source type codes, with a RewardAdRequestListener. showRewardVideoAd records the
 * loaded ad, places its fragment in the activity and attaches an ad listener that reports events
 * to the RewardAdListener. On verify, that listener either recomputes counters through
 * watchAnotherAd or marks completion, then starts the next request. buildRewardResult snapshots
 * the fields for each add or remove notification, and the static accessors let the request and
 * verify task classes read and write the same fields.
 */
package com.kwai.theater.component.reward;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.ad.union.monitor.UnionRewardMonitor;
import com.kwai.theater.component.base.core.webview.jshandler.model.SeeAgainPopupHelper;
import com.kwai.theater.component.base.request.report.SeeAgainPopupInfo;
import com.kwai.theater.component.base.utils.ScreenHelper;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.reward.base.RewardAdInfo2;
import com.kwai.theater.component.reward.base.RewardAdListenerAdapter;
import com.kwai.theater.framework.base.compact.BaseActivity;
import com.kwai.theater.framework.base.compact.BaseFragment;
import com.kwai.theater.framework.config.config.AppConfig;
import com.kwai.theater.framework.config.config.item.model.UnionAdChannel;
import com.kwai.theater.framework.config.config.item.model.reward.RewardConfig;
import com.kwai.theater.framework.config.config.item.model.reward.RewardConfigHolder;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.components.DevelopConfig;
import com.kwai.theater.framework.core.logging.SdkVersion;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.model.TubeRewardStyle;
import com.kwai.theater.framework.core.model.WatchAnotherDialogInfo;
import com.kwai.theater.framework.core.reward.RewardCallbackInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.utility.CollectionUtils2;
import com.kwai.theater.utility.Md5Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

// 广告奖励类
public class RewardAdManager2 {
    /**
     * Receives the add and remove result snapshots and the show, close and complete events; most
     * calls below check it for null first.
     */
    public final RewardAdListener rewardListener;
    public BaseFragment rewardFragment;
    /**
     * Set by startRequests and read by the show tasks through getActivityRef; get() can return
     * null once the activity is collected, and showRewardVideoAd then reports failure.
     */
    public WeakReference<BaseActivity> activityRef;
    public RewardAdService rewardDataManager;
    /**
     * Counts request starts plus the preloads begun in onVideoPlayStart; each value is passed to
     * reportRewardPlayInfo.
     */
    public int requestCount;
    public long requestId;
    public RewardAdInfo2 rewardAd;
    /**
     * While true, startRequests ignores new calls; it is set when a load starts and written again
     * through setRequesting.
     */
    public boolean requesting;
    public long photoId;
    public TubeRewardInfo rewardInfo;
    /**
     * Incremented on every play start and hashed into mdSessionId, so each play in a session gets
     * a different id.
     */
    public int verifyCount = 0;
    public boolean rewardVerified = false;

    public int adType;

    /**
     * Reported as is only until an ad is shown; after that buildRewardResult sends
     * ERROR_USER_CANCEL instead.
     */
    public int errorCode = TubeRewardInfo.ERROR_USER_CANCEL;
    public long llsid;
    public String errorMessage;
    public long createTime;
    /**
     * True from a successful show until the next request starts.
     */
    public boolean rewardShown = false;

    public long ecpm = 0L;

    // 一些激励任务的属性信息都来自于rewardInfo中的信息
    // 重复看相关
    @TubeRewardStyle
    public int rewardStyle;
    // 视频最多可解锁集数
    public int maxUnlockCount;
    // 当前可以观看的集数
    public int unlockCount;
    // 重复观看次数
    public int showOnceAgainCount;
    // 重复观看可解锁集数
    public int seeOneMoreCount;

    /**
     * Starts equal to unlockCount; later rounds add to rewardInfo.hasUnlockedCount, not to this
     * field.
     */
    public int hasUnlockedCount;

    public RewardAdManager2(TubeRewardInfo rewardInfo
                     , RewardAdListener rewardListener) {
        Logger2.info("RewardAdManager", "RewardNewAdManager: 初始化");
        this.rewardInfo = rewardInfo;
        this.rewardListener = rewardListener;
        rewardStyle = rewardInfo.rewardStyle;
        unlockCount = rewardInfo.unlockCount;
        maxUnlockCount = rewardInfo.maxUnlockEpisodeCount;
        showOnceAgainCount = rewardInfo.maxUnlockNumber;
        // One more round is possible only when the episode cap exceeds the first unlock, e.g. cap
        // 10 and unlock 3 gives true, cap 3 and unlock 3 gives false.
        rewardInfo.setCanSeeOneMore(maxUnlockCount - unlockCount > 0);
        seeOneMoreCount = rewardInfo.seeOneMoreUnlockCount;
        rewardInfo.hasUnlockedCount = hasUnlockedCount = unlockCount;

        this.createTime = System.currentTimeMillis();
        // The same timestamp becomes the task session id in every result and feeds the mdSessionId
        // hash.
        rewardInfo.taskSessionId = this.createTime;
        this.rewardDataManager = RewardAdService.getInstance();
        Logger2.info("RewardAdManager", "RewardNewAdManager: 初始化完成");
    }

    // Static accessors used by the request and verify callbacks
    public static boolean setRequesting(RewardAdManager2 manager, boolean requesting) {
        manager.requesting = requesting;
        return requesting;
    }

    public static WeakReference<BaseActivity> getActivityRef(RewardAdManager2 manager) {
        return manager.activityRef;
    }

    public static TubeRewardInfo getRewardInfo(RewardAdManager2 manager) {
        return manager.rewardInfo;
    }

    public static boolean isRewardVerified(RewardAdManager2 manager) {
        return manager.rewardVerified;
    }

    public static boolean setRewardVerified(RewardAdManager2 manager, boolean rewardVerified) {
        manager.rewardVerified = rewardVerified;
        return rewardVerified;
    }

    public static RewardAdListener getRewardListener(RewardAdManager2 manager) {
        return manager.rewardListener;
    }

    public static int getAdType(RewardAdManager2 manager) {
        return manager.adType;
    }

    public static int getVerifyCount(RewardAdManager2 manager) {
        return manager.verifyCount;
    }

    /**
     * Postfix increment: it returns the count from before the call, e.g. 2 is returned and 3 is
     * left behind.
     */
    public static int incrementVerifyCount(RewardAdManager2 manager) {
        return manager.verifyCount++;
    }

    public static long getCreateTime(RewardAdManager2 manager) {
        return manager.createTime;
    }

    public static long getLlsid(RewardAdManager2 manager) {
        return manager.llsid;
    }

    public static long getRequestId(RewardAdManager2 manager) {
        return manager.requestId;
    }

    /**
     * Adds type 1 and then one code per configured channel in config order: "bqt" adds 3, "ylh"
     * adds 4, "csj" adds 5, and other names add nothing. Channels are added only when the config
     * exists, has channels and is enabled, so with channels csj and bqt a list holding 2 becomes
     * 2, 1, 5, 3. The debug skip flag adds nothing at all.
     */
    public final void appendRewardTypes(List<Integer> rewardTypes) {
        if (shouldSkipRewardAd()) {
            return;
        }

        rewardTypes.add(1);
        RewardConfigHolder rewardConfigHolder = AppConfig.provider.getConfig().getRewardConfigHolder();
        RewardConfig rewardConfig = (rewardConfigHolder == null) ? null : rewardConfigHolder.getRewardConfig();
        if (rewardConfig == null) {
            return;
        }
        if (CollectionUtils2.isEmpty(AppConfig.provider.getConfig().getRewardConfigHolder().getRewardConfig().getChannels())) {
            return;
        }
        if (!rewardConfig.isEnabled()) {
            return;
        }
        for (UnionAdChannel item : AppConfig.provider.getConfig().getRewardConfigHolder().getRewardConfig().getChannels()) {
            switch (item.getChannel()) {
                case "bqt": {
                    rewardTypes.add(3);
                    break;
                }
                case "ylh": {
                    rewardTypes.add(4);
                    break;
                }
                case "csj": {
                    rewardTypes.add(5);
                    break;
                }
            }
        }
    }

    // 获取广告片段
    public BaseFragment getRewardFragment() {
        Logger2.info("RewardAdManager", "getRewardFragment: 获取广告片段");
        return rewardFragment;
    }

    /**
     * Constant 1, sent as the reward type in each result.
     */
    public int getRewardType() {
        return 1;
    }

    /**
     * The session id is the SDK version string followed by the task session id. Ad fields hold
     * whatever the last showRewardVideoAd recorded, or their defaults before any show.
     */
    public RewardCallbackInfo buildRewardResult() {
        return RewardCallbackInfo.create()
                .setAdType(adType)
                .setRewardType(getRewardType())
                .setTaskSessionId(rewardInfo.taskSessionId)
                .setSessionId(SdkVersion.getVersion() + rewardInfo.taskSessionId)
                .setVerifyCount(verifyCount)
                .setErrorCode(rewardShown ? TubeRewardInfo.ERROR_USER_CANCEL : errorCode)
                .setErrorMessage(errorMessage)
                .setLlsid(llsid)
                .setRequestId(requestId)
                .setRewardToken(rewardInfo.rewardToken)
                .setPhotoId(photoId)
                .setEcpm(ecpm);
    }

    /**
     * Teardown shuts down the ad service, reports the play error, resets the see-again popup
     * state and unbinds the login auth listener, as the other reward managers do.
     */
    public void onDestroy() {
        Logger2.info("RewardAdManager", "onDestroy: 销毁");
        RewardAdService.getInstance().shutdown();
        UnionRewardMonitor.reportRewardPlayError(adType);
        SeeAgainPopupHelper.getInstance().reset();

        // The login component may be absent, so it is unbound only when present.
        LoginComponent loginComponent = ComponentManager.getComponent(LoginComponent.class);
        if (loginComponent != null) {
            loginComponent.unbindLoginAndAuth();
        }
    }

    /**
     * True only in debug builds with the "onlyKwaiAd" develop flag set.
     */
    public final boolean shouldSkipRewardAd() {
        boolean forceKwaiAd = RewardFlags.isDebug && DevelopConfig.getBoolean("onlyKwaiAd");
        return forceKwaiAd;
    }


    public void removeRewardData() {
        Logger2.info("RewardAdManager", "removeRewardData: 移除广告数据");
        // Removes the ad most recently recorded by showRewardVideoAd.
        RewardAdService.getInstance().removeAd(rewardAd);
    }

    /**
     * The callbacks read and write the manager's fields when they fire, so they see the latest
     * values; activity is kept for the follow-up request in onRewardVerify.
     */
    public final void setRewardListener(@NonNull RewardAdInfo2 rewardAd, BaseActivity activity) {
        Logger2.info("RewardAdManager", "setRewardListener: 设置广告监听器");
        rewardAd.setAdListener(new RewardAdListenerAdapter() {

            @Override
            public void onVideoPlayStart() {
                try {
                    Logger2.info("RewardAdManager", "onRewardVerify: 激励验证成功");
                    UnionRewardMonitor.reportRewardShowError(adType);
                    // The count is raised before hashing, so the first play hashes 1, the next 2,
                    // and so on.
                    verifyCount += 1;
                    StringBuilder str = new StringBuilder();
                    str.append(SdkVersion.getVersion()).append(createTime).append(verifyCount).append(llsid).append(requestId);
                    // The hash input is the plain concatenation of version, createTime,
                    // verifyCount, llsid and requestId.
                    rewardInfo.setMdSessionId(Md5Util.md5(str.toString()));

                    if (rewardListener != null) {
                        rewardListener.addRewardListener(buildRewardResult());
                    }

                    ArrayList<Integer> sessionTypes = new ArrayList<>();
                    // Style 1 sessions do not preload here; other styles preload the next ad with
                    // type 1 and the configured channel codes, but without type 2.
                    if (rewardInfo.rewardStyle != 1) {
                        sessionTypes.add(1);
                        RewardConfigHolder rewardConfigHolder = AppConfig.provider.getConfig().getRewardConfigHolder();
                        RewardConfig rewardConfig = (rewardConfigHolder == null) ? null : rewardConfigHolder.getRewardConfig();
                        if (rewardConfig != null && !CollectionUtils2.isEmpty(AppConfig.provider.getConfig().getRewardConfigHolder().getRewardConfig().getChannels()) && rewardConfig.isEnabled())
                            for (UnionAdChannel item : AppConfig.provider.getConfig().getRewardConfigHolder().getRewardConfig().getChannels()) {
                                switch (item.getChannel()) {
                                    case "bqt": {
                                        sessionTypes.add(3);
                                        break;
                                    }
                                    case "ylh": {
                                        sessionTypes.add(4);
                                        break;
                                    }
                                    case "csj": {
                                        sessionTypes.add(5);
                                        break;
                                    }
                                }
                            }
                        // Prefix increment, so the reported count already includes this preload.
                        UnionRewardMonitor.reportRewardPlayInfo(sessionTypes, true, ++requestCount);
                        RewardAdService.getInstance().preloadAds(rewardInfo.posId, sessionTypes.toArray(new Integer[0]), true);
                    }
                } catch (Throwable e) {
                    ServiceProvider.reportException(e);
                    Logger2.exception("RewardAdManager", "onRewardVerify: 激励验证成功时发生异常", e);
                    errorMessage = "onRewardVerify: 激励验证成功时发生异常";
                    if (rewardListener != null) {
                        rewardListener.removeRewardListener(buildRewardResult());
                    }
                }
            }

            // 再看一个
            @Override
            public void onRewardVerify(boolean isOnceAgain) {
                try {
                    Logger2.info("RewardAdManager", "onSeeOneMore: 再看一个广告, isOnceAgain: " + isOnceAgain);
                    // The once-again branch recomputes counters before notifying close, and sets
                    // itemSource 4 after; the other branch marks itemSource 3. Both then start a
                    // new request, unless the once-again branch has nothing left to unlock.
                    if (isOnceAgain) {
                        // Business id and rewardVerified are set before watchAnotherAd runs, and
                        // only on the once-again path.
                        rewardInfo.businessId = 6031;
                        rewardVerified = true;

                        watchAnotherAd();
                        // watchAnotherAd has already ended the session when nothing is left to unlock.
                        if (rewardStyle == 1 && rewardInfo.unlockCount <= 0) {
                            return;
                        }
                        if (rewardListener != null) {
                            rewardListener.onAdClose();
                        }
                        rewardInfo.itemSource = 4;
                    } else {
                        rewardInfo.itemSource = 3;
                        if (rewardListener != null) {
                            rewardListener.onAdComplete();
                        }
                    }
                    // Uses the activity captured when the listener was attached; if it is gone or
                    // finishing, startRequests sends a remove notification instead.
                    startRequests(activity);
                } catch (Throwable e) {
                    ServiceProvider.reportException(e);
                    Logger2.exception("RewardAdManager", "onSeeOneMore: 再看一个广告时发生异常", e);
                    errorMessage = "onSeeOneMore: 再看一个广告时发生异常";
                    if (rewardListener != null) {
                        rewardListener.removeRewardListener(buildRewardResult());
                    }
                }
            }

            @Override
            public void onVideoClose() {
                super.onVideoClose();
                Logger2.info("RewardAdManager", "onPageDismiss: 页面关闭");
            }

            @Override
            public void onVideoSkip() {
                Logger2.info("RewardAdManager", "onVideoPlayStart: 视频播放开始");
                // A skip sends the same onAdShow event as an impression.
                if (rewardListener != null) {
                    rewardListener.onAdShow();
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Logger2.info("RewardAdManager", "onAdClicked: 广告点击");
                UnionRewardMonitor.reportRewardCode(adType);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Logger2.info("RewardAdManager", "onAdImpression: 广告曝光");
                if (rewardListener != null) {
                    rewardListener.onAdShow();
                }
            }
        });
    }

    /**
     * isShowAgain and elapsedTime are only passed on to the monitor report. Fails early without
     * recording anything when the activity is null or finishing.
     */
    public void showRewardVideoAd(boolean isShowAgain, long elapsedTime, RewardAdInfo2 rewardAd, BaseActivity activity) {
        Logger2.info("RewardAdManager", "showRewardVideoAd: 展示奖励视频广告");

        if (activity == null || activity.isFinished()) {
            Logger2.error("RewardAdManager", "showRewardVideoAd error, activity is null or finished");
            errorMessage = "showRewardVideoAd error, activity is null or finished";
            if (rewardListener != null) {
                rewardListener.removeRewardListener(buildRewardResult());
            }
            return;
        }

        // The ad's metadata is stored before the listener is attached, so results built inside its
        // callbacks describe this ad.
        rewardShown = true;
        ecpm = rewardAd.getECPM();
        adType = rewardAd.getAdType();
        llsid = rewardAd.getLlsid();
        requestId = rewardAd.getRequestId();
        rewardFragment = rewardAd.createFragment(rewardInfo);
        photoId = rewardAd.getPhotoId();
        this.rewardAd = rewardAd;
        setRewardListener(rewardAd, activity);
        // The fragment committed below is the one created here, after the listener is attached.
        rewardFragment = rewardAd.createFragment(rewardInfo);

        ScreenHelper.getInstance(ServiceProvider.getContext()).setEnabled(false);
        // commitAllowingStateLoss lets the swap go ahead even when the activity has already saved
        // its state.
        activity.getSupportFragmentManager().beginTransaction().replace(RewardViewIds.rewardViewId3, rewardFragment).commitAllowingStateLoss();
        Logger2.info("RewardAdManager", "showRewardVideoAd: 替换广告片段");

        // A failing monitor report is only logged, so it cannot stop the onAdShow notification.
        try {
            UnionRewardMonitor.reportRewardFinish(adType, ecpm, elapsedTime, isShowAgain, rewardAd.getReportData(), rewardInfo);
        } catch (Throwable t) {
            Logger2.error("RewardAdManager", "showRewardVideoAd: 报告广告展示结束时发生异常");
        }

        rewardListener.onAdShow();

        Logger2.info("RewardAdManager", "showRewardVideoAd: 广告加载成功");
    }


    /**
     * Checks run in order: a missing or finishing activity ends the session, style 1 with nothing
     * left to unlock ends it with ERROR_USER_CANCEL, an active request makes the call a no-op, and
     * otherwise a new load starts.
     */
    public void startRequests(BaseActivity activity) {

        if (activity == null || activity.isFinished()) {
            if (rewardListener != null) {
                rewardListener.removeRewardListener(buildRewardResult());
            }
            Logger2.info("RewardAdManager", "startRequests: 开始请求广告");
            return;
        }

        // Resets RewardAdService's shared lastLoadTime before every attempt that passes the
        // activity check.
        RewardAdService.lastLoadTime = 0;
        activityRef = new WeakReference<>(activity);
        Logger2.info("RewardAdManager", "startRequests: 开始请求广告");

        if (rewardInfo.rewardStyle == 1 && rewardInfo.unlockCount <= 0) {
            errorCode = TubeRewardInfo.ERROR_USER_CANCEL;
            errorMessage = "未解锁";
            if (rewardListener != null) {
                rewardListener.removeRewardListener(buildRewardResult());
            }
            Logger2.info("RewardAdManager", "startRequests: 未解锁，关闭广告");
        } else if (requesting) {
            Logger2.info("RewardAdManager", "startRequests: 正在请求广告，忽略此次请求");
        } else {
            requesting = true;
            // Clearing rewardShown lets errors from this new attempt reach the result unchanged.
            rewardShown = false;

            ++requestCount;
            ArrayList<Integer> sessionTypes = new ArrayList<>();
            // Type 2 always comes first; style 1 asks for type 2 alone, while other styles also
            // get type 1 and the channel codes, e.g. 2, 1, 4 with only "ylh" configured.
            sessionTypes.add(2);
            if (rewardInfo.rewardStyle != 1) {
                appendRewardTypes(sessionTypes);
            }
            UnionRewardMonitor.reportRewardPlayInfo(sessionTypes, false, requestCount);

            // The same start time goes to the load and to the listener, which keeps it as
            // requestStartTime for the show tasks.
            long sessionStart = System.currentTimeMillis();
            rewardDataManager.loadAds(sessionStart, rewardInfo.posId, sessionTypes.toArray(new Integer[0]),
                    new RewardAdRequestListener(this, sessionStart));
        }
    }

    /**
     * Style 1 shrinks the episode cap by each round's unlock. With cap 10, unlock 3, per-round 3
     * and 3 repeats: the first call leaves cap 7, unlock 3, next 3, repeats 2; the second leaves
     * cap 4, unlock 3, next 1, repeats 1; the third leaves cap 1, unlock 1, next 0, repeats -2;
     * the fourth leaves unlock 0 and ends the session. Style 0 only adjusts dialog data, and other
     * styles do nothing.
     */
    public void watchAnotherAd() {
        Logger2.info("RewardAdManager", "watchAnotherAd: 再看一个广告");
        if (rewardStyle == 1) {
            rewardInfo.hasUnlockedCount += unlockCount;
            maxUnlockCount -= unlockCount;
            // Reads the per-round count that the previous call wrote back, so each round is
            // bounded by the last one.
            unlockCount = Math.min(rewardInfo.seeOneMoreUnlockCount, maxUnlockCount);
            seeOneMoreCount = Math.min(maxUnlockCount - unlockCount, rewardInfo.seeOneMoreUnlockCount);
            // With no further round to offer, the forced -1 becomes -2 after the decrement, so
            // canSeeOneMore turns false whatever count was left.
            if (seeOneMoreCount <= 0) {
                showOnceAgainCount = -1;
            }
            showOnceAgainCount -= 1;
            rewardInfo.setCanSeeOneMore(showOnceAgainCount > 0);

            rewardInfo.unlockCount = unlockCount;
            rewardInfo.seeOneMoreUnlockCount = seeOneMoreCount;
            rewardInfo.itemSource = 4;
            WatchAnotherDialogInfo watchAnotherDialogInfo = new WatchAnotherDialogInfo();
            // The dialog is flagged only while a further round can unlock something.
            watchAnotherDialogInfo.needShowOnceAgainDialog = rewardInfo.seeOneMoreUnlockCount > 0;
            watchAnotherDialogInfo.nextRewardAmount = 999;
            watchAnotherDialogInfo.showOnceAgainDialogCount = showOnceAgainCount;
            rewardInfo.watchAnotherDialogInfo = watchAnotherDialogInfo;
            try {
                Logger2.verbose("RewardAdManager", "再看一个处打点 第一次可以解锁的数量： " + unlockCount + " 最大可以解锁的数量： " + maxUnlockCount + " \n 在看一个的次数 ： " + showOnceAgainCount + " 在看一个可以解锁数量 " + seeOneMoreCount + " 是否可以再看一个 " + (maxUnlockCount - unlockCount));
            } catch (Throwable t) {
                Logger2.exception("RewardAdManager", "watchAnotherAd: 打印日志时发生异常", t);
            }
            // Nothing left to unlock this round, so the session ends here; onRewardVerify then
            // returns early.
            if (rewardInfo.unlockCount <= 0) {
                rewardListener.removeRewardListener(buildRewardResult());
            }
        } else if (rewardStyle == 0) {
            rewardInfo.itemSource = 4;
            SeeAgainPopupInfo seeAgainPopupInfo = SeeAgainPopupHelper.getInstance().getSeeAgainPopupInfo(rewardInfo.mdSessionId);
            // The amount comes from the popup info stored under this play's mdSessionId, and only
            // when dialog info exists.
            if (rewardInfo.watchAnotherDialogInfo != null && seeAgainPopupInfo != null) {
                rewardInfo.amount = seeAgainPopupInfo.data.amount;
            }
            if (rewardInfo.watchAnotherDialogInfo != null && rewardInfo.watchAnotherDialogInfo.needShowOnceAgainDialog) {
                Logger2.info("RewardAdManager", "change before available count:" + rewardInfo.watchAnotherDialogInfo.showOnceAgainDialogCount);
                rewardInfo.watchAnotherDialogInfo.showOnceAgainDialogCount -= 1;
                Logger2.info("RewardAdManager", "change after available count:" + rewardInfo.watchAnotherDialogInfo.showOnceAgainDialogCount);
                // Clamps at zero, e.g. 1 drops to 0, and 0 drops to -1 and is reset to 0.
                if (rewardInfo.watchAnotherDialogInfo.showOnceAgainDialogCount <= 0) {
                    rewardInfo.watchAnotherDialogInfo.showOnceAgainDialogCount = 0;
                }
            }
        }
    }

}
