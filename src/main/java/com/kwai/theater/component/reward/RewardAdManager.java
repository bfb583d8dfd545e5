/*
 * Runs one reward-ad session in rounds: each round requests three ad sources in parallel, waits
 * for all of them, shows the one with the highest eCPM, and forwards show, reward, close and
 * failure events to the callback. The constructor copies the unlock counters from the shared
 * TubeRewardInfo and stamps a session id. startRequests merges the three request tasks; each has a
 * configured timeout and turns its own failure into a plain item so that the other tasks still
 * run. The merged onComplete picks the winner and hands it to showRewardVideoAd, which attaches
 * the interaction listener and puts the ad's fragment into the activity. A see-one-more event
 * updates the counters through watchAnotherAd and starts the next round with startRequests. The
 * TubeRewardInfo is mutable state that every step reads and writes, and onDestroy disposes any
 * pending round and releases what the session registered.
 */
package com.kwai.theater.component.reward;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.base.ad.union.UnionRewardBiddingHelper;
import com.kwai.theater.component.base.ad.union.monitor.UnionRewardMonitor;
import com.kwai.theater.component.base.ad.union.monitor.model.reward.UnionRewardBiddingInfo;
import com.kwai.theater.component.base.ad.union.widget.RewardAdListener;
import com.kwai.theater.component.base.ad.union.widget.RewardAdListenerAdapter;
import com.kwai.theater.component.base.core.webview.jshandler.model.GetSeeAgainDataManager;
import com.kwai.theater.component.base.request.report.SeeAgainPopupInfo;
import com.kwai.theater.component.base.utils.AdAudioFocusHelper;
import com.kwai.theater.component.reward.base.RewardAd;
import com.kwai.theater.component.reward.base.RewardAdInteractionListenerAdapter;
import com.kwai.theater.component.reward.base.RewardAdRequestListener;
import com.kwai.theater.component.reward.common.CommonRewardVideoFragment;
import com.kwai.theater.component.reward.network.model.KwaiAdRequestParam;
import com.kwai.theater.component.reward.network.request.KwaiRewardLoadManager;
import com.kwai.theater.component.reward.network.request.model.OutUnionRewardAd;
import com.kwai.theater.component.reward.union.KsAdRewardLoadManager;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.api.SceneImpl;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.model.TubeRewardStyle;
import com.kwai.theater.framework.core.model.WatchAnotherDialogInfo;
import com.kwai.theater.framework.core.reward.RewardCallbackInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.utility.Md5Util;
import com.kwai.theater.utility.ObjectUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Per-session state that lives across rounds: mIsRequesting blocks overlapping rounds, the two
 * control fields hold the current round's candidates, and the winner fields (type, llsid, creative
 * id, photo id, eCPM) are what obtainRewardCallbackInfo reports.
 */
public class RewardAdManager {
    private static final String TAG = "RewardAdManager";
    /**
     * Receives show, load, reward, close and needs-close events. Some paths null-check it before
     * calling and others call it directly.
     */
    private final RewardAdManagerCallback mCallback;
    /**
     * Candidate from the first source (requestKwaiAd) for the current round, taken from the first
     * list entry; startRequests clears it at the start of each round.
     */
    private RewardAd kwaiAdControl;
    /**
     * Candidate from the second source (requestUnionAd); it stays null when rewardStyle is 1
     * because that source is skipped.
     */
    private RewardAd unionAdControl;
    /**
     * Listener registered on the shared UnionRewardBiddingHelper singleton for the third source. A
     * new one is made each round; the previous one is removed first, and it is also removed on ad
     * close and in onDestroy.
     */
    private RewardAdListener mOuterUnionListener;
    private TubeRewardInfo mRewardInfo;
    private BaseKSFragment mRewardFragment;

    /**
     * Set at the start of a round and cleared only after onComplete has chosen, so any
     * startRequests call in between is ignored.
     */
    private boolean mIsRequesting;
    private Disposable mRequestDisposable;
    private long mRequestStartTime;
    /**
     * Rounds started so far; passed to the preload-start report when no third-party preload runs.
     */
    public int mRequestCount;
    /**
     * Third-party loads still outstanding in this round, read from getUnionCount at round start.
     * Every error or cached-video callback lowers it, and the third task completes once it is 0 or
     * less.
     */
    private int mOuterUnionCount;
    /**
     * Construction time in milliseconds. It also becomes taskSessionId and is part of the hashed
     * per-reward session string.
     */
    private long mSessionId;
    /**
     * Total rewards verified in this session, counting both the in-app listener and the
     * third-party onReward. It is never reset between rounds, so each reward hashes to a different
     * mdSessionId.
     */
    private int rewardVerifyCount = 0;
    /**
     * Last request error written by any of the three tasks, so the latest failure wins.
     * obtainRewardCallbackInfo ignores it once an ad has been shown.
     */
    private int errorCode = TubeRewardInfo.ERROR_USER_CANCEL;
    public String errorMessage;
    /**
     * Becomes true once any ad is actually shown. After that, callbacks report user-cancel instead
     * of the last request error.
     */
    private boolean mHasCallShow = false;
    /**
     * eCPM of the ad that was shown, or of the third-party winner; reported in callback info and
     * in the show-end report.
     */
    private long mWinnerAdEcpm = 0;

    @TubeRewardStyle
    private int mRewardStyle;

    /**
     * Unlock counters copied from rewardInfo in the constructor. watchAnotherAd recalculates them
     * for rewardStyle 1 and writes some of them back to rewardInfo.
     */
    public int maxUnlockEpisodeCount;
    public int maxUnlockNumber;

    public int seeOneMoreUnlockCount;
    public int hasUnlockedCount;

    /**
     * Constant render type placed into every RewardCallbackInfo.
     */
    public int getRenderType() {
        return 1;
    }

    public int unlockCount;
    /**
     * When a third-party ad wins, this holds the helper's winner ad type instead.
     */
    private long mLlsid; // 对应每次不同广告请求返回的id
    /**
     * When a third-party ad wins, this is a random non-negative int.
     */
    private long mCreativeId; // 创意id
    private long mPhotoId;
    /**
     * 2 when the first source wins, 1 when the second wins, the helper's winner ad type for a
     * third-party win, and 0 while no choice has been made. Every monitor report is tagged with
     * it.
     */
    private int mWinnerType;

    /**
     * Takes its counters from rewardInfo and writes derived values back. canSeeOneMore is true
     * only when maxUnlockEpisodeCount exceeds unlockCount: 10 and 3 give true, 3 and 3 give false.
     * hasUnlockedCount starts equal to unlockCount, both here and on rewardInfo.
     */
    public RewardAdManager(TubeRewardInfo rewardInfo, RewardAdManagerCallback callback) {
        this.mRewardInfo = rewardInfo;
        this.mCallback = callback;

        mRewardStyle = rewardInfo.rewardStyle;
        unlockCount = rewardInfo.unlockCount;
        maxUnlockEpisodeCount = rewardInfo.maxUnlockEpisodeCount;

        maxUnlockNumber = rewardInfo.maxUnlockNumber;
        rewardInfo.setCanSeeOneMore(maxUnlockEpisodeCount - unlockCount > 0);

        seeOneMoreUnlockCount = mRewardInfo.seeOneMoreUnlockCount;
        mRewardInfo.hasUnlockedCount = hasUnlockedCount = unlockCount;

        mSessionId = System.currentTimeMillis();
        mRewardInfo.taskSessionId = mSessionId;
    }

    /**
     * The result comes back through the listener, which is what completes the first task's
     * emitter.
     */
    private void requestKwaiAd(KwaiAdRequestParam kwaiAdRequestParam, RewardAdRequestListener listener) {
        KwaiRewardLoadManager.loadKwaiRewardVideoAd(kwaiAdRequestParam, listener);
    }

    /**
     * For rewardStyle 1 it returns false without registering anything. Otherwise it adds the
     * listener to the shared helper and returns preloadAd's result. A false result makes the third
     * task complete immediately instead of waiting for callbacks.
     */
    private boolean requestThirdAd(RewardAdListener listener, Activity activity) {
        if (mRewardStyle == 1) { // 短剧剧集解锁不请求三方广告
            return false;
        }
        UnionRewardBiddingHelper.getInstance().addRewardAdListener(listener);
        return UnionRewardBiddingHelper.getInstance().preloadAd(activity);
    }

    /**
     * The scene is built only from posId.
     */
    private void requestUnionAd(RewardAdRequestListener listener) {
        KsAdRewardLoadManager.loadRewardVideoAd(new SceneImpl(mRewardInfo.posId), listener);
    }

    /**
     * Installs the interaction listener on the ad about to be shown. The activity is captured so
     * that a see-one-more event can start the next round on it.
     */
    private void setRewardListener(@NonNull RewardAd rewardAd, BaseKSFragmentActivity activity) {
        // 设置广告回调监听
        rewardAd.setRewardAdInteractionListener(new RewardAdInteractionListenerAdapter() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                // Click reports use the current winner type, so a third-party win is reported with
                // the helper's ad type.
                UnionRewardMonitor.reportRewardClick(mWinnerType);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                // onAdShow is also fired from onVideoPlayStart, so the callback can receive it
                // more than once per ad.
                if (mCallback != null) {
                    mCallback.onAdShow();
                }
            }

            @Override
            public void onRewardVerify() {
                UnionRewardMonitor.reportRewardDid(mWinnerType);
                // The count is incremented before hashing, so every reward produces a new string.
                // The string is the device id, session id, count, llsid and creative id joined as
                // text, then MD5-hashed. watchAnotherAd later looks popup data up by
                // mRewardInfo.mdSessionId.
                rewardVerifyCount++;
                String targetStr = AppEnv.getDeviceId() + mSessionId + rewardVerifyCount + mLlsid + mCreativeId;
                mRewardInfo.setMdSessionId(Md5Util.md5(targetStr));
                if (mCallback != null) {
                    mCallback.onRewardVerified(obtainRewardCallbackInfo());
                }
            }

            @Override
            public void onVideoPlayStart() {
                if (mCallback != null) {
                    mCallback.onAdShow();
                }
            }

            @Override
            public void onSeeOneMore(boolean seeAnother) {
                // Each see-one-more gets a fresh random request id, shared with the monitor. The
                // next first-source request reads it from mRewardInfo.
                mRewardInfo.randomRequestId = UUID.randomUUID().toString();
                UnionRewardMonitor.setRandomRequestId(mRewardInfo.randomRequestId);
                if (seeAnother) {
                    // Set before the round so that the first-source request parameters carry this
                    // business id.
                    mRewardInfo.businessId = 6031;
                    // watchAnotherAd runs before startRequests and closes the session itself when
                    // the reduced unlockCount has dropped to 0, so no new round starts then.
                    watchAnotherAd();
                    if (mRewardStyle == 1 && mRewardInfo.unlockCount <= 0) {
                        return;
                    }
                    if (mCallback != null) {
                        mCallback.onWatchAnotherStart();
                    }
                    // itemSource is set before startRequests so the next round carries it.
                    // watchAnotherAd also writes this value.
                    mRewardInfo.itemSource = 4;
                } else {
                    // A switch does not touch the unlock counters; it only starts a new round.
                    mRewardInfo.itemSource = 3;
                    if (mCallback != null) {
                        mCallback.onAdSwitchStart();
                    }
                }
                // If a round is still in flight, startRequests ignores this call.
                startRequests(activity);
            }
        });
    }

    public BaseKSFragment getRewardFragment() {
        return mRewardFragment;
    }

    /**
     * Builds a snapshot of session state for the callbacks. sessionId is the device id followed by
     * taskSessionId as text. The error code becomes user-cancel once any ad has been shown, while
     * errorMessage is always passed through unchanged.
     */
    public RewardCallbackInfo obtainRewardCallbackInfo() {
        return RewardCallbackInfo.obtain()
                .setAdType(mWinnerType)
                .setRenderType(getRenderType())
                .setTaskSessionId(mRewardInfo.taskSessionId)
                .setSessionId(AppEnv.getDeviceId() + mRewardInfo.taskSessionId)
                .setTotalSuccessCount(rewardVerifyCount)
                .setErrorCode(mHasCallShow ? TubeRewardInfo.ERROR_USER_CANCEL : errorCode)
                .setErrorMsg(errorMessage)
                .setLlsid(mLlsid)
                .setCreativeId(mCreativeId)
                .setPhotoId(mPhotoId)
                .setRandomRequestId(mRewardInfo.randomRequestId)
                .setEcpm(mWinnerAdEcpm);
    }

    /**
     * Disposing the merged subscription stops a pending round from reaching onComplete, so no ad
     * is chosen or shown after teardown. It then reports close for the last winner type and
     * releases the helper's ad, cached popup data, the login binding and the third-party listener.
     */
    public void onDestroy() {
        if (mRequestDisposable != null) {
            mRequestDisposable.dispose();
        }
        UnionRewardMonitor.reportRewardClose(mWinnerType);
        // 释放三方广告
        UnionRewardBiddingHelper.getInstance().releaseReward();
        GetSeeAgainDataManager.getInstance().clearCache();

        ComponentsManager.get(LoginComponent.class).unbindLoginAndAuth();
        UnionRewardBiddingHelper.getInstance().removeRewardAdListener(mOuterUnionListener);

    }

    /**
     * Records the winner's identifiers before creating the fragment, so callbacks fired during
     * display already carry them. It needs a live activity; otherwise it only sets errorMessage
     * and asks the callback to close the session.
     */
    public void showRewardVideoAd(RewardAd rewardAd, BaseKSFragmentActivity activity) {
        if (activity != null && !activity.isFinishing()) {
            mHasCallShow = true;
            mWinnerAdEcpm = rewardAd.getECPM();

            mLlsid = rewardAd.getLlsid();
            mCreativeId = rewardAd.getCreativeId();
            mPhotoId = rewardAd.getPhotoId();

            setRewardListener(rewardAd, activity);

            // The fragment is built from the shared info; the common fragment also gets that info
            // pushed to it directly.
            mRewardFragment = rewardAd.getFragment(mRewardInfo);
            if (mRewardFragment instanceof CommonRewardVideoFragment) {
                ((CommonRewardVideoFragment) mRewardFragment).updateTubeRewardInfo(mRewardInfo);
            }
            // Resets the audio-focus helper before the new ad's fragment is attached.
            AdAudioFocusHelper.getInstance(ServiceProvider.getContext()).restAudioFocusStatus(false);
            // replace swaps out any earlier ad's fragment in the same container.
            // commitAllowingStateLoss stops the commit from being rejected if the activity has
            // already saved its state.
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.ksad_fragment_container, mRewardFragment)
                    .commitAllowingStateLoss();

            // A reporting failure is swallowed so that it cannot stop onAdLoadSuccess from firing.
            try {
                UnionRewardMonitor.reportRewardShowEnd(mWinnerType, mWinnerAdEcpm, 0L, false, 1.0, mRewardInfo);
            } catch (Throwable e) {
            }
            mCallback.onAdLoadSuccess();
        } else {
            Logger.e(TAG, "showRewardVideoAd error, activity is null or finished");
            errorMessage = "showRewardVideoAd error, activity is null or finished";
            mCallback.onNeedClose(obtainRewardCallbackInfo());
        }
    }

    /**
     * Starts one round. For rewardStyle 1 with no episodes left to unlock, it closes the session
     * with user-cancel and a fixed message instead of requesting. If a round is already in flight,
     * it returns without doing anything.
     */
    public void startRequests(BaseKSFragmentActivity activity) {
        if (mRewardInfo.rewardStyle == 1 && mRewardInfo.unlockCount <= 0) {
            errorCode = TubeRewardInfo.ERROR_USER_CANCEL;
            errorMessage = "未解锁";
            if (mCallback != null) {
                mCallback.onNeedClose(obtainRewardCallbackInfo());
            }
            return;
        }

        if (mIsRequesting) {
            return;
        }
        mIsRequesting = true;
        // Clearing the old candidates means a source that fails this round cannot win with last
        // round's ad.
        kwaiAdControl = null;
        unionAdControl = null;

        mRequestCount++;
        mRequestStartTime = System.currentTimeMillis();
        // Snapshot of how many third-party loads this round must wait for.
        mOuterUnionCount = UnionRewardBiddingHelper.getInstance().getUnionCount();
        // Resets the static id held on RewardAdService before the new requests go out.
        RewardAdService.sKwaiLssid = 0L;
        // 第一个异步任务
        Observable<Object> observable = Observable.merge(
                Observable.create(emitter -> {
                    RewardAdRequestListener listener = new RewardAdRequestListener() {
                        @Override
                        public void onError(int code, String msg) {
                            UnionRewardMonitor.reportRewardRequestEnd(31, 2, msg, code, System.currentTimeMillis() - mRequestStartTime, 0);
                            Logger.e(TAG, "Callback --> onError: " + code + ", " + msg);
                            // The error state is shared with the other tasks, so whichever failure
                            // comes last is what a later close reports.
                            errorCode = code;
                            errorMessage = msg;
                            emitter.onNext("First Request onError");
                            emitter.onComplete();
                        }

                        @Override
                        public void onRewardVideoResult(@Nullable List<RewardAd> list) {
                            // An empty or null list completes the task with no candidate. Only the
                            // first list entry is ever used.
                            if (ObjectUtil.isEmpty(list)) {
                                UnionRewardMonitor.reportRewardRequestEnd(31, 2, "无数据", 0, System.currentTimeMillis() - mRequestStartTime, 0);
                                emitter.onNext("First Request Complete ObjectUtil.isEmpty");
                                emitter.onComplete();
                                return;
                            }
                            Logger.d(TAG, "激励视频广告请求成功");
                            kwaiAdControl = list.get(0);
                            UnionRewardMonitor.reportRewardRequestEnd(3, 2, "", 0, System.currentTimeMillis() - mRequestStartTime, kwaiAdControl == null ? 0 : kwaiAdControl.getECPM());
                            emitter.onNext("First Request Complete");
                            emitter.onComplete();
                        }
                    };
                    TubeInfo tubeInfo = mRewardInfo.tubeInfo;
                    // The tube id defaults to an empty string when the info has no tubeInfo.
                    String tubeId = "";
                    if (tubeInfo != null) {
                        tubeId = tubeInfo.tubeId;
                    }
                    requestKwaiAd(new KwaiAdRequestParam(mRewardInfo.posId, tubeId, mRewardInfo.randomRequestId, mRewardInfo.businessId), listener);
                })
                        .timeout(SdkConfigManager.getIntConfig(ConfigList.CF_INSPIRE_AD_TIME_OUT), TimeUnit.MILLISECONDS, Schedulers.io())
                        .onErrorResumeNext(error -> {
                            // A timeout comes from the first source's configured limit in
                            // milliseconds; other errors take the else branch. Both paths report
                            // and emit one item, so the merge keeps going.
                            if (error instanceof TimeoutException) {
                                UnionRewardMonitor.reportRewardRequestEnd(31, 2, "timed out", 400404, System.currentTimeMillis() - mRequestStartTime, 0);
                                Logger.w(TAG, "First request timed out.");
                                return Observable.just("First Request Timeout");
                            } else {
                                UnionRewardMonitor.reportRewardRequestEnd(31, 2, "Other Error", 400404, System.currentTimeMillis() - mRequestStartTime, 0);
                                Logger.w(TAG, "Other request error.");
                                return Observable.just("Other Request errir");
                            }
                        }),

                // 第二个异步任务
                Observable.create(emitter -> {
                    RewardAdRequestListener listener = new RewardAdRequestListener() {
                        @Override
                        public void onError(int code, String msg) {
                            UnionRewardMonitor.reportRewardRequestEnd(31, 1, msg, code, System.currentTimeMillis() - mRequestStartTime, 0);
                            Logger.e(TAG, "Callback --> onError: " + code + ", " + msg);
                            errorCode = code;
                            errorMessage = msg;
                            emitter.onNext("Second Request onError");
                            emitter.onComplete();
                        }

                        @Override
                        public void onRewardVideoResult(@Nullable List<RewardAd> list) {
                            if (ObjectUtil.isEmpty(list)) {
                                UnionRewardMonitor.reportRewardRequestEnd(31, 1, "无数据", 0, System.currentTimeMillis() - mRequestStartTime, 0);
                                emitter.onNext("Second Request ObjectUtil.isEmpty");
                                emitter.onComplete();
                                return;
                            }
                            Logger.d(TAG, "激励视频广告请求成功");
                            // Same handling as the first listener, except that it fills
                            // unionAdControl and reports under a different source code.
                            unionAdControl = list.get(0);
                            UnionRewardMonitor.reportRewardRequestEnd(3, 1, "", 0, System.currentTimeMillis() - mRequestStartTime, unionAdControl == null ? 0 : unionAdControl.getECPM());
                            emitter.onNext("Second Request Complete");
                            emitter.onComplete();
                        }
                    };
                    // 短剧剧集锁定不请求联盟广告
                    if (mRewardInfo.rewardStyle == 1) {
                        // Completing without a request leaves unionAdControl null, so the second
                        // source cannot win this round.
                        emitter.onNext("first Request Complete");
                        emitter.onComplete();
                    } else {
                        requestUnionAd(listener);
                    }
                })
                                .timeout(SdkConfigManager.getIntConfig(ConfigList.CF_UNION_AD_TIME_OUT), TimeUnit.MILLISECONDS, Schedulers.io())
                                .onErrorResumeNext(error -> {
                                    if (error instanceof TimeoutException) {
                                        UnionRewardMonitor.reportRewardRequestEnd(31, 1, "timed out", 400404, System.currentTimeMillis() - mRequestStartTime, 0);
                                        Logger.w(TAG, "Second request timed out.");
                                        return Observable.just("Second Request Timeout");
                                    } else {
                                        UnionRewardMonitor.reportRewardRequestEnd(31, 1, "Other Error", 400404, System.currentTimeMillis() - mRequestStartTime, 0);
                                        Logger.w(TAG, "Other Error");
                                        return Observable.just("Other Error");
                                    }
                                }),
                // 第三个异步任务
                Observable.create(emitter -> {
                    // Removes the previous round's listener so the singleton helper does not
                    // deliver this round's events twice.
                    if (mOuterUnionListener != null) {
                        UnionRewardBiddingHelper.getInstance().removeRewardAdListener(mOuterUnionListener);
                    }
                    mOuterUnionListener = new RewardAdListenerAdapter() {

                        @Override
                        public void onError(int adType, int errorCode1, String errorMsg) {
                            super.onError(adType, errorCode1, errorMsg);
                            Logger.e(TAG, "Callback --> onError: " + errorCode1 + ", " + errorMsg);
                            errorCode = errorCode1;
                            errorMessage = errorMsg;
                            // Errors and cached videos both count down the same counter. For
                            // example, with 3 loads, two errors and one cache bring it to 0 and
                            // complete the task; a load that never answers leaves the task to the
                            // third-source timeout.
                            mOuterUnionCount--;
                            if (mOuterUnionCount <= 0) {
                                emitter.onNext("Third Request Complete");
                                emitter.onComplete();
                            }
                        }

                        @Override
                        public void onVideoCached(int ecpm, long value) {
                            super.onVideoCached(ecpm, value);
                            Logger.d(TAG, "激励视频三方联盟广告请求成功");
                            mOuterUnionCount--;
                            if (mOuterUnionCount <= 0) {
                                emitter.onNext("Third Request Complete");
                                emitter.onComplete();
                            }
                        }

                        @Override
                        public void onADClose(int value) {
                            super.onADClose(value);
                            UnionRewardBiddingHelper.getInstance().removeRewardAdListener(mOuterUnionListener);
                            if (mCallback != null) {
                                mCallback.onAdClosed(obtainRewardCallbackInfo());
                            }
                        }

                        @Override
                        public void onReward(int type, Map<String, Object> data) {
                            super.onReward(type, data);
                            // Same hashing as onRewardVerify. Here mLlsid holds the winner ad type
                            // and mCreativeId the random value set in onComplete.
                            rewardVerifyCount++;
                            String targetStr = AppEnv.getDeviceId() + mSessionId + rewardVerifyCount + mLlsid + mCreativeId;
                            mRewardInfo.setMdSessionId(Md5Util.md5(targetStr));
                            if (mCallback != null) {
                                mCallback.onRewardVerified(obtainRewardCallbackInfo());
                            }
                        }
                    };

                    // When no preload starts (rewardStyle 1, or preloadAd returns false), it
                    // reports a preload start and completes at once. Otherwise the task waits for
                    // the listener's countdown or the timeout.
                    if (!requestThirdAd(mOuterUnionListener, activity.getActivity())) {
                        List<Integer> adTypeList = new CopyOnWriteArrayList<>();
                        adTypeList.add(2);
                        adTypeList.add(1);
                        UnionRewardMonitor.reportRewardPreloadStart(adTypeList, false, mRequestCount);
                        emitter.onNext("Third Request Complete");
                        emitter.onComplete();
                    }
                })
                        .timeout(SdkConfigManager.getIntConfig(ConfigList.CF_THIRD_AD_TIME_OUT), TimeUnit.MILLISECONDS, Schedulers.io())
                        .doOnError(error -> {
                            // 在此处添加触发器，打印超时信息
                            Logger.w(TAG, "Third request timed out." + error.getMessage());
                        })
                        .onErrorResumeNext(error -> {
                            // Unlike the other two tasks, this handler sends no request-end
                            // report; it only logs and emits one item.
                            if (error instanceof TimeoutException) {
                                Logger.w(TAG, "Third request timed out.");
                                return Observable.just("Third Request Timeout");
                            } else {
                                Logger.w(TAG, "Other Error");
                                return Observable.just("Other Error");
                            }
                        })

        );
        // Both subscription and delivery run on io threads, so onComplete, including the winner
        // choice and the show step, runs on an io thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Object>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                        // Kept on the manager so onDestroy can dispose a pending round.
                        mRequestDisposable = d;
                    }

                    @Override
                    public void onNext(Object result) {
                        Logger.d(TAG, "Request completed: " + result.toString());
                    }

                    @Override
                    public void onError(Throwable error) {
                        Logger.e(TAG, "Error in request: " + error.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        Logger.d(TAG, "All requests completed.");
                        // A missing candidate gets Integer.MIN_VALUE as its eCPM, so any real eCPM
                        // beats it in the comparisons below.
                        long kwaiAdECPM = kwaiAdControl == null ? -2147483648L : kwaiAdControl.getECPM();
                        long unionAdECPM = unionAdControl == null ? -2147483648L : unionAdControl.getECPM();
                        mWinnerType = 0;
                        // Only candidates that actually arrived are added to the bidding report.
                        List<UnionRewardBiddingInfo> biddingInfos = new ArrayList<>();

                        if (kwaiAdControl != null) {
                            UnionRewardBiddingInfo info = new UnionRewardBiddingInfo();
                            info.adType = 2;
                            info.ecpm = kwaiAdECPM;
                            info.posId = String.valueOf(mRewardInfo.posId);
                            biddingInfos.add(info);
                        }

                        if (unionAdControl != null) {
                            UnionRewardBiddingInfo info = new UnionRewardBiddingInfo();
                            info.adType = 1;
                            info.ecpm = unionAdECPM;
                            info.posId = String.valueOf(mRewardInfo.posId);
                            biddingInfos.add(info);
                        }

                        // 融合SDK自己的广告
                        if (kwaiAdECPM >= Math.max(unionAdECPM, UnionRewardBiddingHelper.getInstance().getWinnerEcpm())
                                && kwaiAdControl != null) { // 快手广告 ecpm 大于联盟广告，展示快手广告
                            // 展示SDK自己的
                            mWinnerType = 2;
                            // The first source wins when its eCPM is at least both the second
                            // source's and the helper's winner eCPM, so ties go to it. Example:
                            // first 120, second 100, third-party 110 gives this branch.
                            UnionRewardMonitor.reportRewardBiddingEnd(2, biddingInfos);
                            showRewardVideoAd(kwaiAdControl, activity);
                        } else if (unionAdECPM >= Math.max(kwaiAdECPM, UnionRewardBiddingHelper.getInstance().getWinnerEcpm())
                                && unionAdControl != null) { // SDK联盟 ecpm 最高
                            // Here the second source's eCPM is at least both other values.
                            // Example: first 90, second 100, third-party 100; the second source
                            // wins because the test is greater-or-equal.
                            mWinnerType = 1;
                            UnionRewardMonitor.reportRewardBiddingEnd(1, biddingInfos);
                            showRewardVideoAd(unionAdControl, activity);
                        } else if (UnionRewardBiddingHelper.getInstance().getWinnerEcpm() > Math.max(kwaiAdECPM, unionAdECPM)
                                && UnionRewardBiddingHelper.getInstance().isDataReady()) {
                            // 返回了三方广告数据 且三方广告数据Ecpm 大于 快手广告、联盟自己广告，展示三方广告
                            mLlsid = UnionRewardBiddingHelper.getInstance().getWinnerAdType();
                            mCreativeId = new Random().nextInt(Integer.MAX_VALUE);
                            mWinnerAdEcpm = UnionRewardBiddingHelper.getInstance().getWinnerEcpm();
                            mWinnerType = UnionRewardBiddingHelper.getInstance().getWinnerAdType();
                            biddingInfos.addAll(UnionRewardBiddingHelper.getInstance().handleRewardBiddingInfos());
                            UnionRewardMonitor.reportRewardBiddingEnd(UnionRewardBiddingHelper.getInstance().getWinnerAdType(), biddingInfos);
                            // A successful showReward marks the session as shown and fires
                            // onAdShow. If it fails, any third-party ad info is wrapped as an
                            // OutUnionRewardAd and shown through the normal fragment path; with no
                            // info, the session closes.
                            if (UnionRewardBiddingHelper.getInstance().showReward(activity.getActivity())) {
                                mHasCallShow = true;
                                if (mCallback != null) {
                                    mCallback.onAdShow();
                                }
                            } else {
                                // 展示失败转化为快手广告上报
                                if (UnionRewardBiddingHelper.getInstance().getThirdAdInfo() != null) {
                                    OutUnionRewardAd outUnionRewardAd = new OutUnionRewardAd(UnionRewardBiddingHelper.getInstance().getThirdAdInfo());
                                    showRewardVideoAd(outUnionRewardAd, activity);
                                } else {
                                    if (mCallback != null) {
                                        mCallback.onNeedClose(obtainRewardCallbackInfo());
                                    }
                                }
                            }
                        } else {
                            // No candidate qualified, for example every source failed, so the
                            // session closes and reports the last recorded error.
                            if (mCallback != null) {
                                mCallback.onNeedClose(obtainRewardCallbackInfo());
                            }
                        }

                        // Cleared only after the choice, so from here on a later startRequests can
                        // begin a new round.
                        mIsRequesting = false;
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });
    }

    /**
     * Recomputes the unlock counters for rewardStyle 1. Example: unlockCount 3, max episodes 10,
     * info see-one-more 2, maxUnlockNumber 3 gives hasUnlocked +3, max 7, unlockCount min(2,7)=2,
     * see-one-more min(5,2)=2, maxUnlockNumber 2, so see-one-more stays on. With max 3 and unlock
     * 3, everything drops to 0, maxUnlockNumber becomes -2, and the session closes.
     */
    public void watchAnotherAd() {
        if (mRewardStyle == 1) {
            // 自动解锁下一集，判断是否可以解锁下一集
            mRewardInfo.hasUnlockedCount = mRewardInfo.hasUnlockedCount + unlockCount;
            // 总共的解锁剧集数量 - 第一次可以解锁的数量
            maxUnlockEpisodeCount = maxUnlockEpisodeCount - unlockCount;
            //第一次可以解锁的数量
            unlockCount = Math.min(mRewardInfo.seeOneMoreUnlockCount, maxUnlockEpisodeCount);
            // Written back to mRewardInfo below, so the next call caps against this new value
            // instead of the original one.
            seeOneMoreUnlockCount = Math.min(maxUnlockEpisodeCount - unlockCount, mRewardInfo.seeOneMoreUnlockCount);

            if (seeOneMoreUnlockCount <= 0) {
                // Forced to -1 so the decrement that follows leaves it negative and canSeeOneMore
                // becomes false.
                maxUnlockNumber = -1;
            }
            maxUnlockNumber--;
            mRewardInfo.setCanSeeOneMore(maxUnlockNumber > 0);

            mRewardInfo.unlockCount = unlockCount;
            mRewardInfo.seeOneMoreUnlockCount = seeOneMoreUnlockCount;
            mRewardInfo.itemSource = 4;
            WatchAnotherDialogInfo info = new WatchAnotherDialogInfo();
            // The dialog shows only while another see-one-more can still unlock something. Its
            // remaining count mirrors maxUnlockNumber.
            info.needShowOnceAgainDialog = mRewardInfo.seeOneMoreUnlockCount > 0;
            info.nextRewardAmount = 999;
            info.showOnceAgainDialogCount = maxUnlockNumber;
            mRewardInfo.watchAnotherDialogInfo = info;

            // A logging failure is swallowed so that it cannot stop the unlock check that follows.
            try {
                Logger.i(TAG, "再看一个处打点 " + "第一次可以解锁的数量： " + unlockCount + " 最大可以解锁的数量： " + maxUnlockEpisodeCount + " \n "
                        + "在看一个的次数 ： " + maxUnlockNumber + " 在看一个可以解锁数量 " + seeOneMoreUnlockCount + " 是否可以再看一个 " + (maxUnlockEpisodeCount - unlockCount));
            } catch (Throwable e) {
            }

            // Closes the session here when nothing is left to unlock. The caller in onSeeOneMore
            // checks the same value and returns without starting a round.
            if (mRewardInfo.unlockCount <= 0) {
                mCallback.onNeedClose(obtainRewardCallbackInfo());
                return;
            }
        } else if (mRewardStyle == 0) {
            mRewardInfo.itemSource = 4;
            // Popup data is looked up by the hash stored at the last reward. The amount is copied
            // only when both the popup data and the dialog info exist.
            SeeAgainPopupInfo seeAgainPopupInfo = GetSeeAgainDataManager.getInstance().getPopupInfo(mRewardInfo.mdSessionId);
            WatchAnotherDialogInfo watchAnotherDialogInfo = mRewardInfo.watchAnotherDialogInfo;
            if (watchAnotherDialogInfo != null && seeAgainPopupInfo != null) {
                mRewardInfo.amount = seeAgainPopupInfo.data.amount;
            }
            // Uses up one dialog showing, with 0 as the lowest value. Styles other than 0 and 1
            // change nothing here.
            if (watchAnotherDialogInfo != null && watchAnotherDialogInfo.needShowOnceAgainDialog) {
                Logger.d(TAG, "change before available count:" + mRewardInfo.watchAnotherDialogInfo.showOnceAgainDialogCount);
                mRewardInfo.watchAnotherDialogInfo.showOnceAgainDialogCount--;
                Logger.d(TAG, "change after available count:" + mRewardInfo.watchAnotherDialogInfo.showOnceAgainDialogCount);
                if (mRewardInfo.watchAnotherDialogInfo.showOnceAgainDialogCount <= 0) {
                    mRewardInfo.watchAnotherDialogInfo.showOnceAgainDialogCount = 0;
                }
            }
        }
    }

}
