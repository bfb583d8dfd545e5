/*
 * Decides which device ID a host callback receives and drives the fetch, repair and repair-check
 * requests around that ID. getDidByCallback is the entry point: under mLock it stores the
 * callback, handles privacy agreement through a latch, wipes cached state when a clone phone is
 * detected, and otherwise reads the privacy-stored or locally stored ID, reports it, and then
 * checks, repairs or fetches. waitUserAgreeNotify waits for notifyUserAgreed, picks a decision
 * code and builds the decision-input JSON, reports once, and starts the repair request. Network,
 * foreground and alarm retries all call tryReSendRequest until releaseRetryWays removes them.
 * Atomic flags keep each request kind to one run at a time and make the ID callback fire at most
 * once.
 */
package com.kuaishou.dfp.cloudid;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Pair;

import com.kuaishou.dfp.ResponseDidCallback;
import com.kuaishou.dfp.core.DeviceIdHolder;
import com.kuaishou.dfp.core.DfpCacheStore;
import com.kuaishou.dfp.core.DfpCloneDetector;
import com.kuaishou.dfp.core.SdkConfig2;
import com.kuaishou.dfp.receiver.NetworkChangeReceiver;
import com.kuaishou.dfp.common.DfpTimingInfo;
import com.kuaishou.dfp.common.task.TaskExecutor;
import com.kuaishou.dfp.common.stats.StatsCenter;
import com.kuaishou.dfp.common.CommonUtils2;
import com.kuaishou.dfp.common.DfpLogger;
import com.kuaishou.dfp.common.DfpUtils;
import com.kuaishou.dfp.common.LifecycleListener2;
import com.kuaishou.dfp.cloudid.bridge.DfpbridgeManager;
import com.kuaishou.dfp.cloudid.callback.DfpIdCorrectCallBackImpl;
import com.kuaishou.dfp.cloudid.callback.DfpIdCorrectCheckCallBackImpl;
import com.kuaishou.dfp.cloudid.callback.DfpLiteCallBackImpl;
import com.kuaishou.dfp.cloudid.logrecorder.LogEventTag;
import com.kuaishou.dfp.cloudid.logrecorder.YunLogEventCenter;
import com.kuaishou.romid.inlet.OaidHelper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide singleton whose fields hold the ID state shared by every entry point. mOurDid is
 * the ID this component holds; mDecisionDid/mDecision are what gets reported and sent for repair.
 */
public class DidCenter {
    /**
     * Tag codes are strings, but invokeDidCallBack passes them through Integer.parseInt, so each
     * must stay a parseable integer.
     */
    public static final String TAG_NDID = "-1";
    public static final String TAG_DEFAULT = "1";

    public static final String TAG_PGID = "2";
    public static final String TAG_FGID = "3";
    public static final String TAG_AGID = "4";
    public static final String TAG_FGID_S = "5";

    public static final String TAG_SERVER_FK = "8";
    public static final String TAG_SERVER_FN = "9";
    public static final String TAG_SERVER_FO = "10";
    public static final String TAG_ODID_SERVER = "7";

    /**
     * Decision codes travel with the reported ID and into repair requests. getMappingTag treats
     * "12" and "15" specially, and waitUserAgreeNotify extends "10" with ":" plus the server error
     * message.
     */
    public static final String DECISION_TYPE_CORRECT_NEED_CLONE = "9";
    public static final String DECISION_TYPE_SERVER_TELL_ERROR = "10";//判断服务器存在问题
    public static final String DECISION_TYPE_CORRECT = "12";
    public static final String DECISION_TYPE_CORRECT_CHECK = "15";
    public static final String DECISION_TYPE_STORED = "11";
    public static final String DECISION_TYPE_STORED_SD = "16";
    public static final String DECISION_TYPE_HGID_SUCCESS = "8";
    public static final String DECISION_TYPE_ODID_OLDUSER = "1";
    public static final String DECISION_TYPE_ODID_AGREETOOFAST = "2";
    public static final String DECISION_TYPE_ODID_FETCH_ERROR_FORMAT = "3";
    public static final String DECISION_TYPE_ODID_FETCH_ERROR_EXCEPTION = "4";
    public static final String DECISION_TYPE_ODID_FETCH_ERROR_NET = "5";
    public static final String DECISION_TYPE_ODID_FETCH_SERVER = "6";
    public static final String DECISION_TYPE_ODID_FETCH_NOT_FINISH = "7";//id request may not complete
    public static final String DECISION_TYPE_ACTION_2 = "13";


    /**
     * Seven of the tag codes, in a fixed-size list from Arrays.asList; add or remove on it throws
     * UnsupportedOperationException.
     */
    public static final List<String> sDidTagTargetList = Arrays.asList(TAG_PGID, TAG_ODID_SERVER, TAG_AGID,
            TAG_FGID_S, TAG_SERVER_FK, TAG_SERVER_FN, TAG_SERVER_FO);
    /**
     * Passed to setRetryAlarm and then incremented, both in addRetryWays and in
     * tryReSendRequest(6); releaseRetryWays leaves it unchanged.
     */
    public static int RETRY_TIMES = 0;
    /**
     * Guard for addRetryWays so the receiver, lifecycle listener and alarm are set up once until
     * releaseRetryWays clears it.
     */
    public static boolean RETRY_FLAG = false;

    /**
     * Error code and message come from setErrorMessage and are read only by waitUserAgreeNotify
     * when it has no ID of its own to report.
     */
    private String mErrMessage = "";
    private int mErroCode = 0;
    private String mDecisionInputs = "";
    private String mDecision = "";
    /**
     * True while handleIdCorrectCheck runs, so a concurrent call gives up instead of sending a
     * second check.
     */
    private AtomicBoolean mCorrectCheckProcessEixst = new AtomicBoolean(false);//补偿修正check标志
    /**
     * Same single-run guard for handleIdCorrect.
     */
    private AtomicBoolean mCorrectProcessEixst = new AtomicBoolean(false);//补偿修正标志
    /**
     * Set by setCorrectIdSucc; once true, handleIdCorrect and setFetchDid return early. The
     * mini-timeout path in getDidByCallback also sets it.
     */
    private AtomicBoolean mCorrectIdSucc = new AtomicBoolean(false);//补偿修正标志
    /**
     * Set by setFetchDid even when it then drops the result. waitUserAgreeNotify uses it to choose
     * decision 8 and fill the server entry of the inputs.
     */
    private AtomicBoolean mFetchIdSucc = new AtomicBoolean(false);
    /**
     * Makes notifyUserAgreed act only on its first call.
     */
    private AtomicBoolean mNotifyCalled = new AtomicBoolean(false);
    /**
     * Set once a repair request has been issued; tryReSendRequest resends a repair only after
     * that.
     */
    private AtomicBoolean mCorrectCalled = new AtomicBoolean(false);
    /**
     * Claimed by invokeDidCallBack with compareAndSet, so onGetDid fires at most once per
     * instance.
     */
    private AtomicBoolean mIsBack = new AtomicBoolean(false);
    private Boolean mIsClone = false;
    private AtomicBoolean mLiteProcessEixst = new AtomicBoolean(false);//补偿fetch标志
    Context mParamContext;
    public AtomicBoolean mUserAgreed = new AtomicBoolean(false);
    private static volatile DidCenter mInstance;
    /**
     * Created only when getDidByCallback is called with need_agree. waitUserAgreeNotify blocks on
     * it, and tryReSendRequest treats a non-null latch as the fetch-retry case.
     */
    private CountDownLatch mUserAgreeLatch;
    private DfpTimingInfo mTimeBean;
    private ResponseDidCallback mDidCallBack;
    private String mHostToldDid_OnClone = "";
    /**
     * Persistent repair state: repaired flag, decision, inputs, daily count and day, last check
     * time, next repair time.
     */
    private DfpCloneDetector mPre;
    /**
     * getDidByCallback holds this for its whole run. setFetchDid only tries it, so a fetch result
     * arriving during that run is dropped, though mFetchIdSucc is still set.
     */
    private ReentrantLock mLock = new ReentrantLock();

    String mOurDidTag = "";
    String mOurDid = "";
    String mDecisionDidTag = "";
    String mDecisionDid = "";

    //注册相关
    NetworkChangeReceiver mNetReceiver;
    LifecycleListener2 mForegroudMonitor;

    /**
     * The context is kept as given. getInstatnce creates the instance only once, so contexts
     * passed on later calls are ignored.
     */
    private DidCenter(Context paramContext) {
        mParamContext = paramContext;
        mPre = new DfpCloneDetector(paramContext);
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static DidCenter getInstatnce(Context mContext) {
        if (mInstance == null) {
            synchronized (DidCenter.class) {
                if (mInstance == null) {
                    mInstance = new DidCenter(mContext);
                }
            }
        }
        return mInstance;
    }

    /**
     * Installs three retry triggers on a background thread: connectivity changes call
     * tryReSendRequest(1), returning to the foreground calls tryReSendRequest(2), and an alarm is
     * scheduled.
     */
    private void addRetryWays() {
        // Already installed; releaseRetryWays must run before this can install again.
        if (RETRY_FLAG) return;//有重试方式已经存在

        DfpLogger.info("Did addRetryWays");
        //不存在，则添加重试渠道
        RETRY_FLAG = true;
        // The flag is set before the task runs, so a failure inside it still blocks later installs
        // until releaseRetryWays.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reuses an existing receiver; releaseRetryWays nulls it after unregistering.
                    if (mNetReceiver == null)
                        mNetReceiver = new NetworkChangeReceiver(DidCenter.this, null);
                    mNetReceiver.setCallBack(new CommonUtils2.NetChangeCallBack() {
                        @Override
                        public void defaultCallBack() {
                            DfpLogger.info("Net Connection changed Retry did");
                            tryReSendRequest(1);
                        }
                    });
                    // Listens for the connectivity-change broadcast.
                    IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
                    filter.addCategory("android.intent.category.DEFAULT");
                    mParamContext.registerReceiver(mNetReceiver, filter);
                    //start retry when user in  foreground
                    mForegroudMonitor = new LifecycleListener2();
                    // Assigns a static listener field, so it replaces whatever listener was set
                    // there before.
                    LifecycleListener2.sLifecycleListener = new LifecycleListener2.LifecycleListener() {
                        @Override
                        public void onForeground() {
                            DfpLogger.info("back to frog Retry did");
                            tryReSendRequest(2);
                        }

                        @Override
                        public void onBackground() {

                        }
                    };

                    ((Application) mParamContext.getApplicationContext()).registerActivityLifecycleCallbacks(mForegroudMonitor);
                    // Schedules the retry alarm with the current count, then bumps it, e.g. 0 for
                    // the first install, 1 for the next.
                    CommonUtils2.setRetryAlarm(mParamContext, RETRY_TIMES, false);
                    RETRY_TIMES++;
                } catch (Throwable e) {
                    // Errors are only printed; RETRY_FLAG stays true.
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * "12" maps to "repair", "15" to "acrepair", and anything else, including null, to "fetch".
     * Calling equals on the constant makes null input safe.
     */
    public static String getMappingTag(String pDecision) {
        //根据tag准确返回需要的批次情况
        if (DECISION_TYPE_CORRECT.equals(pDecision)) {
            return "repair";
        }
        if (DECISION_TYPE_CORRECT_CHECK.equals(pDecision)) {
            return "acrepair";
        } else return "fetch";
    }

    /**
     * Receives a fetched ID (arg) and its tag (arg2), reports it if no callback has fired yet, and
     * persists it when valid. It is dropped if mLock is busy, the user already agreed, or a repair
     * already succeeded.
     */
    public void setFetchDid(String arg, String arg2) {
        int lockLocked = 0;
        try {
            DfpLogger.debug("setFetchDid start!");
            // Set before the lock attempt so waitUserAgreeNotify still learns that a fetch
            // finished even when this call gives up.
            mIsClone = false;
            mFetchIdSucc.set(true);
            // Non-blocking, so a result arriving while getDidByCallback holds the lock is
            // discarded rather than waiting.
            if (mLock.tryLock()) {
                lockLocked = 1;
            } else {
                DfpLogger.debug("setFetchDid lock failed ,return!");
                return;
            }

            // After agreement, waitUserAgreeNotify owns reporting, so the fetched ID is not
            // reported here.
            if (mUserAgreed.get()) {
                DfpLogger.debug("FetchDid user already agreed.abort!");
                return;
            }
            if (mCorrectIdSucc.get()) {
                //已经有修改后的did了
                DfpLogger.debug("Id correct has saved.abort!");
                return;
            }
            // An empty arg keeps any ID already held, which may then be reported with its earlier
            // tag.
            if (!TextUtils.isEmpty(arg)) {
                mOurDid = arg;
                mOurDidTag = arg2;
            }

            // invokeDidCallBack returns true only for the first report, so the log entry and save
            // happen only on the call that actually reported.
            if (!TextUtils.isEmpty(mOurDid) && invokeDidCallBack(mOurDid, mOurDidTag, DECISION_TYPE_HGID_SUCCESS)) {
                YunLogEventCenter.getInstatnce(mParamContext).createInsertFetchLog(LogEventTag.DECISION_ACTION, 0, null);
                DfpLogger.debug("callback by fetch：" + mOurDid + " " + mOurDidTag);
                // Saving runs off the caller's thread and only for IDs DfpUtils accepts as valid.
                if (DfpUtils.isDidValid(mOurDid, mOurDidTag))
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            saveDid(mOurDid, mOurDidTag);
                        }
                    });
            }

        } catch (Throwable err) {
            DfpLogger.error(err);
        } finally {
            // Unlocks only when this call acquired the lock, so the lock of a concurrent
            // getDidByCallback is left alone.
            if (lockLocked != 0 && mLock.isLocked()) {
                mLock.unlock();
            }
        }
    }


    /**
     * Periodic self-check of an already repaired ID, rate limited by the configured interval in
     * hours. An alarm is always rescheduled for the next check.
     */
    public void handleIdCorrectCheck(int checkType) {
        //kill 开关
        if (!mPre.isCheckEnabled()) {
            DfpLogger.info("handleIdCorrectCheck is offline!!");
            return;
        }
        // A check makes sense only after a repair succeeded.
        if (!mPre.isRepaired()) {
            //repair 尚未跑成功
            DfpLogger.info("repair false.handleIdCorrectCheck give up");
            return;
        }


        // Only one check at a time; the flag is cleared after the try block.
        if (mCorrectCheckProcessEixst.compareAndSet(false, true)) {
            try {
                long mLastCheckTime = mPre.getLastCheckTime();
                // Hours to milliseconds, e.g. 24 gives 86,400,000.
                long mCoutOff = mPre.getCheckIntervalHours() * 3600000;
                long passTiem = System.currentTimeMillis() - mLastCheckTime;
                // Example with 24 hours: a last check 30 h ago sends a check and sets the alarm 24
                // h out; a last check 10 h ago sends nothing and sets the alarm 14 h out. A last
                // check time of 0, as after a clone reset, always counts as overdue.
                if (passTiem > mCoutOff) {
                    //自检
                    DfpIdCorrectCheckCallBackImpl mCJcheckCall = new DfpIdCorrectCheckCallBackImpl(mParamContext, checkType, mPre);
                    DeviceIdHolder.getInstance().requestIdCorrectCheck(mParamContext, mCJcheckCall, mPre, checkType);
                    CommonUtils2.setAlarm(mParamContext, "com.kw.rp.ch.action", 32418, mCoutOff);
                } else {
                    //设定冷却
                    CommonUtils2.setAlarm(mParamContext,
                            "com.kw.rp.ch.action", 32418, mCoutOff - (System.currentTimeMillis() - mLastCheckTime));
                    DfpLogger.info("handleIdCorrectCheck is in cooling-off period " + mLastCheckTime);
                }
            } catch (Throwable e) {
                try {
                    // Errors are logged, and execution falls through to the flag reset below.
                    DfpLogger.error(e);
                } catch (Throwable inner) {
                    DfpLogger.info("handleIdCorrectCheck over");
                    mCorrectCheckProcessEixst.set(false);
                    throw inner;
                }
            }
            DfpLogger.info("handleIdCorrectCheck over");
            mCorrectCheckProcessEixst.set(false);
        } else {
            DfpLogger.info("handleIdCorrectCheck is running.give up");
        }
    }

    //   key: Decision 判定，启动修复请求的Did
    public void handleIdCorrect(String DfpId, String key, boolean userRead, boolean type, DfpTimingInfo timeBean, int flag, boolean isInServer) {
        //先判定是否已经完成了修复请求
        if (mCorrectIdSucc.get()) {
            DfpLogger.debug("correct id request successed. abondan!");
            return;
        } else if (System.currentTimeMillis() < mPre.getNextRepairTime()) {
            DfpLogger.debug("correct id request should be delay. abondan!");
            return;
        }

        // Single run: a concurrent call logs and gives up.
        if (mCorrectProcessEixst.compareAndSet(false, true)) {
            boolean needSendRepair = false;
            int repair_delay = 0;
            try {
                //判断修复次数是否过多
                if (flag != 1) {
                    repair_delay = mPre.getRepairCount();
                    String lastRedoDay = mPre.getLastRepairDay();
                    int day_limit_time = mPre.getDailyRepairLimit();
                    String today = CommonUtils2.getToday();
                    // Same day: a limit of 3 with a count of 3 blocks the repair and removes the
                    // retries, while a count of 2 sends. A new day stores today, resets the count
                    // to 0 and sends.
                    if (today.equals(lastRedoDay)) {
                        if (repair_delay >= day_limit_time) {
                            //需要进行限制
                            DfpLogger.info("id repair old day limited");
                            releaseRetryWays();
                        } else needSendRepair = true;
                    } else {
                        //日期不同需要清空一次数目
                        DfpLogger.info("id repair new day can retry");
                        needSendRepair = true;
                        mPre.setLastRepairDay(today);
                        mPre.setRepairCount(0);
                        repair_delay = 0;
                    }
                } else repair_delay = 0;
                if (needSendRepair || flag == 1) {
                    // Only limited retries are logged as retries; flag 9 from
                    // resetRepairStatusAndCheck is logged as check-triggered.
                    if (needSendRepair) {
                        YunLogEventCenter.getInstatnce(mParamContext).resetRepairId();
                        if (flag != 9){
                            YunLogEventCenter.getInstatnce(mParamContext).createInsertRepairLog(LogEventTag.REPAIR_RETRY, 0, null);
                        }else YunLogEventCenter.getInstatnce(mParamContext).createInsertRepairLog(LogEventTag.REPAIR_RETRY_BY_CHECK, 0, null);
                    }
                    DfpIdCorrectCallBackImpl mCorrectCall = new DfpIdCorrectCallBackImpl(mParamContext, mDidCallBack, userRead, timeBean, key, flag);
                    // An explicit ID wins; otherwise the stored decision ID and decision are sent.
                    if (!TextUtils.isEmpty(DfpId)) {
                        //本地did 进行校准
                        DeviceIdHolder.getInstance()
                                .requestIdCorrect(mParamContext, mCorrectCall, DfpId, key, timeBean, isInServer, userRead, flag);
                    } else {
                        DeviceIdHolder.getInstance()
                                .requestIdCorrect(mParamContext, mCorrectCall, mDecisionDid, mDecision, timeBean, isInServer, userRead, flag);
                    }
                    mCorrectCalled.set(true);
                }
                // Limited attempts raise the stored count, e.g. 2 to 3, even on the blocked path,
                // which writes limit + 1.
                if (flag != 1)
                    mPre.setRepairCount(repair_delay + 1);
            } finally {
                DfpLogger.info("handleIdCorrect over");
                mCorrectProcessEixst.set(false);
                // Logs and stats are flushed only when a request was actually sent.
                if (needSendRepair || flag == 1) {
                    YunLogEventCenter.getInstatnce(mParamContext).sendMessage(false);
                    StatsCenter.getInstance(mParamContext).upload();
                }
            }
        } else {
            DfpLogger.info("handleIdCorrect give up");
        }
    }

    /**
     * Called when a check finds the repair no longer holds. It clears the success flags and
     * decision inputs, reinstalls retries, and repairs mOurDid with decision 15 under flag 9,
     * which counts toward the daily limit.
     */
    public void resetRepairStatusAndCheck() {
        DfpLogger.debug("resetRepairStatusByCheck");
        mCorrectIdSucc.set(false);
        mPre.setRepaired(false);
        mPre.setDecisionInputs("");
        addRetryWays();
        handleIdCorrect(mOurDid, DECISION_TYPE_CORRECT_CHECK, false, false, null, 9, false);
    }

    /**
     * Entry point. need_agree says whether privacy agreement is still pending, mCallBack receives
     * the ID or an error code, and timeBean carries fetch timing. All work runs under mLock.
     */
    public void getDidByCallback(boolean need_agree, boolean debug_request, ResponseDidCallback mCallBack, DfpTimingInfo timeBean) {
        boolean lockLocked = false;
        try {
            if (mPre.isRepaired()) {
                mPre.setRepaired(true);
            }

            // Blocking lock held until finally, which also covers the early return below.
            mLock.lock();
            lockLocked = true;
            this.mDidCallBack = mCallBack;


            OaidHelper.getSingletonInstance().releaseOaidReportCountDownLatch();
            // When agreement is pending, a background thread waits on the new latch; otherwise
            // agreement is recorded now.
            if (need_agree) {
                mUserAgreeLatch = new CountDownLatch(1);

                TaskExecutor.getInstance().execute(
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    waitUserAgreeNotify();
                                } catch (Throwable e) {
                                    DfpLogger.error(e);
                                }
                            }
                        });
            } else {
                DfpLogger.debug("User has Agreed!");
                mUserAgreed.set(true);
                SdkConfig2.getInstance().onUserAgreed();
            }


            //开启clone 应对的逻辑
            boolean didByLocal = false;
            boolean needSave = false;
            boolean needSendRepair = false;
            boolean needFetchNow = false;

            // On a clone phone, cached IDs and every stored repair field are wiped so the ID is
            // fetched or repaired again. If already agreed, a clone repair starts at once with the
            // host's current ID.
            mIsClone = DfpUtils.isClonePhone(mParamContext);
            if (mIsClone) {
                //不取本地的did了，要重新拿，清空本地数据
                DfpLogger.info("found clone phone here! clean old data");
                DfpCacheStore.getInstance(mParamContext).clear();
                mPre.setRepaired(false);
                mPre.setDecision("");
                mPre.setDecisionInputs("");
                mPre.setRepairSuccessTime(0L);
                mPre.setLastCheckTime(0L);
                mPre.setLastRepairDay("");
                mPre.setRepairCount(0);
                if (!need_agree) {
                    DfpLogger.debug("clone + agreed Privacy now to repair id!");
                    notifyUserAgreedOnClone(DeviceIdHolder.getInstance().getDid()); //传递原来的DID，以Decision方式提供应对逻辑
                }
            } else {
                //判定是否隐私满足
                Pair<String, String> localHgid = null;
                // The privacy-stored ID is preferred. Without it, the plain stored ID is read and
                // marked for saving.
                localHgid = DfpCacheStore.getInstance(mParamContext).getPrivacyDid();
                if (localHgid != null && !TextUtils.isEmpty(localHgid.first)) {
                    //有隐私返回，拿到了老用户的ID(此时did 有可能未修复)
                    didByLocal = true;
                    DfpLogger.debug("get did from privace :" + localHgid.first + " " + localHgid.second);
                } else {
                    //无隐私返回，拿到了本地存储的did(此时did 有可能未修复)
                    localHgid = DfpCacheStore.getInstance(mParamContext).getStoredDid(mParamContext);
                    needSave = true;
                }


                if (localHgid != null && !TextUtils.isEmpty(localHgid.first)) {
                    mOurDidTag = localHgid.second;
                    DfpLogger.debug("local get saved tag:" + mOurDidTag);
                    mOurDid = localHgid.first;
                    // Reports only when the local ID or tag differs from what the host already
                    // holds, or the tag is empty.
                    if (TextUtils.isEmpty(mOurDidTag)
                            || !mOurDid.equals(DeviceIdHolder.getInstance().getDid())
                            || !mOurDidTag.equals(DeviceIdHolder.getInstance().getDidTag())) {
                        DfpLogger.debug("return did by local here:" + mOurDid);
                        invokeDidCallBack(mOurDid, mOurDidTag, DECISION_TYPE_STORED);
                    } else {
                        DfpLogger.debug("did by local same with client!");
                    }
                    // saveDid also resets mOurDid and mOurDidTag to the same values.
                    if (needSave) saveDid(mOurDid, mOurDidTag);


                    //先保存，再启动CJ
                    if (!need_agree) {
                        // Already repaired: run the check instead of a repair. If the ID came from
                        // the privacy store and the stored copy is missing or different, retries
                        // are added so tryReSendRequest can save it later. The return skips the
                        // rest of the method.
                        if (mPre.isRepaired()) {//本地证明已经修复过id
                            DfpLogger.debug("local has did and repaired ! try repair check here!");
                            handleIdCorrectCheck(1);//本地检查机制
                            if (didByLocal) {
                                DfpLogger.debug("local has did and repaired ! to check sd");
                                Pair<String, String> whiteList2 = DfpCacheStore.getInstance(mParamContext).getStoredDid(mParamContext);
                                if (whiteList2 == null || !mOurDid.equals(whiteList2.first)) {
                                    DfpLogger.debug("local has did and repaired ! add retry for sd");
                                    DfpLogger.info("Did addRetryWays-1");
                                    addRetryWays();
                                }
                            }
                            return;
                        } else {
                            //本地存在ID，但是需要校正
                            DfpLogger.debug("local need to repair id!");
                            // A local ID that was never repaired is repaired under decision 11
                            // below.
                            mDecision = DECISION_TYPE_STORED;
                            needSendRepair = true;
                        }
                    }
                } else {
                    //无隐私+无did
                    if (!mPre.isRepaired()) {
                        needFetchNow = true;
                        DfpLogger.info("no did in local! need fetch!!!");
                    } else {
                        DfpLogger.debug("no did in local but repaired! try repair check here!");
                        handleIdCorrectCheck(1);
                    }
                }
            }


            // Must be set before handleRealDfpLite, which writes fetchStartTime into it when value
            // is 1.
            mTimeBean = timeBean;


            // Pending agreement: a known ID is only marked with decision 11 and reported later by
            // waitUserAgreeNotify; otherwise a first fetch starts.
            if (need_agree) {
                if (!TextUtils.isEmpty(mOurDid) && !TextUtils.isEmpty(mOurDidTag)) {
                    //已经有原始DID标记，直接告知
                    DfpLogger.debug("need privacy but retrieve id： "  + mOurDid);
                    mDecision = DECISION_TYPE_STORED;
                } else {
                    DfpLogger.debug("Fetch Id!!");
                    //拉取id逻辑
                    YunLogEventCenter.getInstatnce(mParamContext).createInsertFetchLog(LogEventTag.FETCH_REQUEST_START, 0, null);
                    handleRealDfpLite(true, debug_request, 1, false);
                }
            } else {
                if (needSendRepair) {
                    DfpLogger.info("local stored did but never repair!!");
                    //发起修复动作
                    YunLogEventCenter.getInstatnce(mParamContext).createInsertRepairLog(LogEventTag.REPAIR_REQ, 0, null);
                    // Decision inputs are a two-entry array: a server entry, empty here, then an
                    // app entry with the host's ID and tag. waitUserAgreeNotify and
                    // notifyUserAgreedOnClone use the same order.
                    JSONObject odid = new JSONObject();
                    JSONObject hgid = new JSONObject();
                    odid.put("source", "server");
                    odid.put("did", "");
                    odid.put("didTag", "");
                    hgid.put("source", "app");
                    hgid.put("did", DeviceIdHolder.getInstance().getDid());
                    hgid.put("didTag", DeviceIdHolder.getInstance().getDidTag());
                    mDecisionDid = mOurDid;
                    mDecisionInputs = (new JSONArray()).put(odid).put(hgid).toString();
                    handleIdCorrect(mDecisionDid, mDecision, false, false, null, 1, false);
                } else if (needFetchNow) {
                    DfpLogger.debug("old user local stored did is empty,only correct id ??");
                    waitUserAgreeNotify();
                }
            }
            // Unrepaired outcomes keep retry triggers installed until tryReSendRequest or the
            // daily limit releases them.
            if ((need_agree || needFetchNow || mIsClone || needSendRepair) && !mPre.isRepaired()) {//修复未标记
                DfpLogger.info("Did addRetryWays -2");
                addRetryWays();
            }
        } catch (TimeoutException e) {
            // Only a timeout whose message contains "mini" ends the flow: the instance is marked
            // as reported and repaired, retries are removed, and the callback gets -7. Other
            // timeouts are dropped without notice.
            if (e.getMessage().contains("mini")) {
                DfpLogger.info("over time do nothing");
                mIsBack.set(true);
                mCorrectIdSucc.set(true);
                releaseRetryWays();
                if (mDidCallBack != null)
                    mDidCallBack.onError(-7, "overtime for " + "isCompliance" + " = true");
            }
        } catch (Throwable err) {
            // Any other failure is reported to the callback as -2 with the error text.
            String cao = DfpUtils.getErrorMessage(err);
            //错误信息处理
            if (mDidCallBack != null)
                mDidCallBack.onError(-2, cao);
        } finally {
            if (lockLocked && mLock.isLocked())
                mLock.unlock();
        }
    }

    public boolean getUserClickAgreeStatus() {
        return mUserAgreed.get();
    }

    /**
     * Builds the decision after agreement and reports it. It waits on the latch when agreement is
     * pending; with no latch it treats the host's ID as an old user's and skips the report. It
     * ends by sending the repair request with the built inputs.
     */
    public void waitUserAgreeNotify() {
        DfpLogger.debug("Enter :waitUserAgreeNotify");
        boolean lockLocked = false;
        try {
            //端内localgid
            String odid = DeviceIdHolder.getInstance().getDid();
            String tag = DeviceIdHolder.getInstance().getDidTag();
            boolean old_user = false;
            boolean agreedBeforeInit = false;
            // If agreement arrived before this ran, no waiting happens and decision 2 is used
            // unless one is already set; this branch takes no lock.
            if (mUserAgreeLatch != null) {
                if (mUserAgreed.get()) {
                    DfpLogger.debug("user agreed before our init???");
                    if (TextUtils.isEmpty(mDecision)) {
                        mDecision = DECISION_TYPE_ODID_AGREETOOFAST;
                    }
                    agreedBeforeInit = true;
                } else {
                    // Blocks this background thread until notifyUserAgreed counts down, then takes
                    // mLock to serialize with getDidByCallback and setFetchDid.
                    mUserAgreeLatch.await();
                    mLock.lock();
                    lockLocked = true;
                }
            } else {
                //老用户
                DfpLogger.info("old user should check!!");
                mOurDid = odid;
                mOurDidTag = tag;
                old_user = true;
                DfpLogger.debug("old user only need repair! did " + mOurDid + " tag " + mOurDidTag);
                mDecision = DECISION_TYPE_ODID_OLDUSER;
            }

            JSONObject hgid = new JSONObject();//判定时候的did
            JSONObject odid_obj = new JSONObject();//正常host上报的did

            // Without a callback both JSON entries stay empty and the decision fields keep earlier
            // values.
            if (mDidCallBack != null) {
                odid_obj.put("source", "app");
                odid_obj.put("did", odid);
                odid_obj.put("didTag", tag);
                if (!TextUtils.isEmpty(mOurDid)) {
                    mDecisionDidTag = mOurDidTag;
                    mDecisionDid = mOurDid;

                    hgid.put("source", "server");
                    // A fetch that completed turns the decision into 8 and puts the fetched ID
                    // into the server entry.
                    if (mFetchIdSucc.get()) {
                        //已经cj了
                        mDecision = DECISION_TYPE_HGID_SUCCESS;
                        hgid.put("did", mDecisionDid);
                        hgid.put("didTag", mDecisionDidTag);
                    } else {
                        hgid.put("did", "");
                        hgid.put("didTag", "");
                    }
                    DfpLogger.debug("waitUserAgreeNotify hgid:" + mDecisionDid + " decision:" + mDecision +
                            " tag:" + mDecisionDidTag);
                } else {
                    // With no ID of its own, the host's odid is reported with tag 3 and a decision
                    // from the last error. For -2, 5 if the message contains "Net Connection need
                    // reset", else 4. For -17, tag 1 and decision 13. For -1, 3. For -33 with
                    // message "x", "10:x". For any other code, including 0, 7.
                    DfpLogger.info("Host now did! = " + odid + " didtag: " + tag);
                    //需要向host方传递odid
                    mDecisionDid = DeviceIdHolder.getInstance().getOdid();
                    DfpLogger.info("Host need to told odid here! odid: " + mDecisionDid + " errorCode = " + mErroCode);
                    mDecisionDidTag = TAG_FGID;
                    if (mErroCode != 0) {
                        DfpLogger.debug("id request error code ! " + mErrMessage);
                        if (-2 == mErroCode) {
                            if (!TextUtils.isEmpty(mErrMessage) && mErrMessage.contains("Net Connection need reset")) {
                                //服务器断网：需要进行客户端重置
                                mDecision = DECISION_TYPE_ODID_FETCH_ERROR_NET;
                            } else
                                mDecision = DECISION_TYPE_ODID_FETCH_ERROR_EXCEPTION;
                        } else if (-17 == mErroCode) {
                            //服务器无法请求：采用默认did
                            DfpLogger.debug("server drop here! change tag");
                            mDecisionDidTag = TAG_DEFAULT;
                            mDecision = DECISION_TYPE_ACTION_2;
                        } else if (-1 == mErroCode) {
                            //证明请求失败了：
                            mDecision = DECISION_TYPE_ODID_FETCH_ERROR_FORMAT;
                        } else if (-33 == mErroCode) {
                            //证明请求失败了：
                            mDecision = DECISION_TYPE_SERVER_TELL_ERROR + ":" + mErrMessage;
                        } else {
                            DfpLogger.info("id request may not complete");
                            mDecision = DECISION_TYPE_ODID_FETCH_NOT_FINISH;
                        }
                    } else {
                        DfpLogger.info("id request may not complete");
                        mDecision = DECISION_TYPE_ODID_FETCH_NOT_FINISH;
                    }
                    DfpLogger.debug("return odid: " + mDecisionDid + " decision: " + mDecision + " tag: " + mDecisionDidTag);

                    hgid.put("source", "server");
                    hgid.put("did", "");
                    hgid.put("didTag", "");
                }
            }
            // Reporting is skipped for old users and when the decision ID and tag equal what the
            // host already has.
            if (!old_user) {
                //老用户不进行同步回调逻辑
                if (mDecisionDid.equals(DeviceIdHolder.getInstance().getDid()) && mDecisionDidTag.equals(DeviceIdHolder.getInstance().getDidTag())) {
                    DfpLogger.debug("did by local same with client in decision!");
                } else {

                    // The save runs only after the one successful report and writes mOurDid, not
                    // the reported decision ID.
                    if (invokeDidCallBack(mDecisionDid, mDecisionDidTag, mDecision)) {
                        YunLogEventCenter.getInstatnce(mParamContext).createInsertRepairLog(LogEventTag.DECISION_ACTION, 0, null);
                        if (DfpUtils.isDidValid(mOurDid, mOurDidTag))
                            TaskExecutor.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    saveDid(mOurDid, mOurDidTag);
                                }
                            });
                    }


                }
            }
            DfpLogger.debug("start correct id request!");
            // Inputs are kept in memory only here; getDecisionInputs exposes them.
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(hgid);
            jsonArray.put(odid_obj);
            mDecisionInputs = jsonArray.toString();
            YunLogEventCenter.getInstatnce(mParamContext).createInsertRepairLog(LogEventTag.REPAIR_REQ, 0, null);
            // Flag 1 bypasses the daily limit; userRead is false only when agreement came before
            // this ran.
            handleIdCorrect(mDecisionDid, mDecision, !agreedBeforeInit, false, null, 1, false);

        } catch (Throwable err) {
            //错误信息处理
            if (mDidCallBack != null)
                mDidCallBack.onError(-2, DfpLogger.getStackTrace(err));
            DfpLogger.error(err);
        } finally {
            if (lockLocked && mLock.isLocked()) {
                mLock.unlock();
                DfpLogger.debug("unlock by waitUserAgreeNotify!");
            }
        }
    }


    /**
     * Called by the retry triggers with a trigger value (1 network, 2 foreground). Depending on
     * state it retries the fetch or the repair, or it saves and removes the retries. Synchronized,
     * so triggers run one at a time.
     */
    public synchronized void tryReSendRequest(int value) {
        try {
            boolean userHasAgree = false, needRetry = true;
            DfpLogger.debug("Did Center tryReSendRequest " + value);
            if (mUserAgreeLatch != null) {
                userHasAgree = true;
            }
            // Fetch retry: agreement is still pending (latch exists), no ID is held, nothing has
            // been reported, and no fetch result has arrived.
            if (userHasAgree && TextUtils.isEmpty(mOurDid)
                    && !mIsBack.get() && !mUserAgreed.get() && !mFetchIdSucc.get()) {
                DfpLogger.debug(" did now fetch id retry " + value);
                //需要进行retry
                handleRealDfpLite(true, false, value, false);
            } else if (mUserAgreed.get() && !mPre.isRepaired() && mCorrectCalled.get()) {
                DfpLogger.info(" did now try to send correct request from " + value);
                handleIdCorrect(mDecisionDid, mDecision, true, false, null, value, false);
            } else if (mPre.isRepaired()) {
                //检测已经成功修复
                if (DfpUtils.isDidValid(mOurDid, mOurDidTag)) {
                    DfpLogger.debug("try to check did in sdd!! " + mOurDid);
                    if (saveDid(mOurDid, mOurDidTag)) {
                        DfpLogger.debug("check did in sdd!! ok!");
                        needRetry = false;
                        releaseRetryWays();
                    }
                } else {
                    releaseRetryWays();
                    needRetry = false;
                }

            }

            // Only value 6 re-arms the alarm, with the next count.
            if (needRetry && value == 6) {
                DfpLogger.debug("Did Center set RETRY_DID_ALARM_ACTION " + value);
                CommonUtils2.setRetryAlarm(mParamContext, RETRY_TIMES, false);
                RETRY_TIMES++;
            }
        } catch (Throwable err) {
            DfpLogger.error(err);
        }
    }

    /**
     * First call only: releases the thread waiting in waitUserAgreeNotify and records the click
     * time. If it runs before the latch exists, mUserAgreed alone steers waitUserAgreeNotify to
     * its agreed-before-init branch.
     */
    public void notifyUserAgreed() {
        try {
            if (mNotifyCalled.compareAndSet(false, true)) {
                if (mUserAgreeLatch != null) mUserAgreeLatch.countDown();
                YunLogEventCenter.S_CLICK_TIME = System.currentTimeMillis();
                mUserAgreed.set(true);
                SdkConfig2.getInstance().onUserAgreed();
                return;
            }
        } catch (Throwable err) {
            DfpLogger.error(err);
        }
    }

    /**
     * Clone-phone repair: uses the host's previous ID as the decision ID with decision 9. Decision
     * and inputs are also persisted in mPre, then a repair is sent under flag 1.
     */
    private void notifyUserAgreedOnClone(String mlastDid) {
        try {
            mHostToldDid_OnClone = mlastDid;
            DfpLogger.debug("clone status.notify odid by host! need repair id");
            mDecisionDid = mHostToldDid_OnClone;
            mDecisionDidTag = DeviceIdHolder.getInstance().getDidTag();
            mDecision = DECISION_TYPE_CORRECT_NEED_CLONE;
            mPre.setDecision(mDecision);
            JSONObject odid = new JSONObject();
            JSONObject hgid = new JSONObject();
            odid.put("source", "server");
            odid.put("did", "");
            odid.put("didTag", "");
            hgid.put("source", "app");
            hgid.put("did", DeviceIdHolder.getInstance().getDid());
            hgid.put("didTag", DeviceIdHolder.getInstance().getDidTag());
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(odid);
            jsonArray.put(hgid);
            mDecisionInputs = jsonArray.toString();
            mPre.setDecisionInputs(mDecisionInputs);
            YunLogEventCenter.getInstatnce(mParamContext).createInsertRepairLog(LogEventTag.REPAIR_REQ, 0, null);
            handleIdCorrect(mDecisionDid, mDecision, false, false, null, 1, false);
        } catch (Throwable err) {
            DfpLogger.error(err);
        }
    }

    /**
     * Reports once per instance and only with a callback and a non-empty ID. The slot is claimed
     * before onGetDid runs, so an empty or non-numeric tag makes parseInt throw, and that error is
     * only logged. The method still returns true and no later report can fire.
     */
    public boolean invokeDidCallBack(final String mDid, String tag, String mDecision) {
        boolean needCallBackResult = false;
        try {
            if (mDidCallBack != null && !TextUtils.isEmpty(mDid)) {
                needCallBackResult = mIsBack.compareAndSet(false, true);
                if (needCallBackResult) {
                    DfpLogger.info("invoke hdid Call back");
                    try {
                        mDidCallBack.onGetDid(mDid, Integer.parseInt(tag), mDecision);
                        DfpbridgeManager.getInstance().callRemote("new_did");
                    } catch (Throwable err) {
                        DfpLogger.error(err);
                    }
                } else DfpLogger.info("did callback give up");
            }
        } catch (Throwable err) {
            DfpLogger.error(err);
        }
        return needCallBackResult;
    }

    /**
     * Synchronized with the other state writers. It updates the in-memory ID and tag even when the
     * store's save fails and returns false.
     */
    public synchronized boolean saveDid(final String DID_string, final String tag) {
        this.mOurDid = DID_string;
        this.mOurDidTag = tag;
        return DfpCacheStore.getInstance(mParamContext).saveDid(DID_string, tag, DfpUtils.getStorageParam(mParamContext));
    }

    /**
     * Forwards a report to the host only when a callback is set and the info is non-empty.
     */
    public void reportLogByTag(String tag, String ExtraInfo) {
        if (mDidCallBack != null && !TextUtils.isEmpty(ExtraInfo)) {
            mDidCallBack.report(tag, ExtraInfo);
        }
    }

    /**
     * Runs the fetch request, one at a time. Value 1 is the first attempt and stamps
     * mTimeBean.fetchStartTime, so mTimeBean must be non-null. Other values start a new fetch log
     * id and log a retry. A TimeoutException from the request reaches getDidByCallback's catch.
     */
    public void handleRealDfpLite(boolean all, boolean debugRequst, int value, boolean doClean) throws TimeoutException {
        //执行fetch 步骤
        if (mLiteProcessEixst.compareAndSet(false, true)) {
            try {
                if (value == 1)
                    mTimeBean.fetchStartTime = System.currentTimeMillis();
                else {
                    //第二次开始需要进行日志的操作
                    YunLogEventCenter.getInstatnce(mParamContext).resetFetchId();
                    YunLogEventCenter.getInstatnce(mParamContext).createInsertFetchLog(LogEventTag.FETCH_RETRY, 0, null);
                }
                DfpLiteCallBackImpl mLiteCallBack = new DfpLiteCallBackImpl(mParamContext, mDidCallBack, all, mTimeBean, value);
                DeviceIdHolder.getInstance().requestDfpLite(mParamContext, mLiteCallBack, debugRequst, all, mTimeBean, value, doClean);
            } finally {
                DfpLogger.info("handleRealDfpLite over");
                mLiteProcessEixst.set(false);
                // The fetch log is flushed even when the request throws.
                YunLogEventCenter.getInstatnce(mParamContext).sendMessage(true);
            }
        } else {
            DfpLogger.info("get dfpLite give up");
        }
    }

    /**
     * Stored for waitUserAgreeNotify, which maps the code to a decision when no own ID exists.
     */
    public void setErrorMessage(int code, String msg) {
        this.mErroCode = code;
        DfpLogger.debug("set code!!" + mErroCode);
        this.mErrMessage = msg;
    }

    /**
     * Marks repair success in memory and in mPre, which blocks further repairs and fetch reports
     * and enables the periodic check.
     */
    public synchronized void setCorrectIdSucc() {
        mCorrectIdSucc.set(true);
        mPre.setRepaired(true);
        mPre.setRepairSuccessTime(System.currentTimeMillis());
    }

    /**
     * Removes the retry triggers. RETRY_FLAG is cleared first, so addRetryWays can install again
     * even if unregistering fails. The alarm call with true passes a count of 0.
     */
    public synchronized void releaseRetryWays() {
        RETRY_FLAG = false;

        try {
            DfpLogger.info("release did-retry methods");
            if (mParamContext != null) {
                if (mNetReceiver != null) {
                    mParamContext.unregisterReceiver(mNetReceiver);
                    mNetReceiver = null;
                }
            }
            if (mForegroudMonitor != null) {
                mForegroudMonitor.release();
            }
            CommonUtils2.setRetryAlarm(mParamContext, 0, true);
        } catch (Throwable err) {
            DfpLogger.error(err);
        }
    }

    /**
     * Empty until a decision has been built.
     */
    public String getDecisionInputs() {
        return mDecisionInputs;
    }
}
