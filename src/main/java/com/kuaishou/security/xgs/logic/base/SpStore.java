/*
 * Runs the cloud initialization of downloaded bitcode modules on a background pool thread. One
 * shared instance holds a condition that starts closed; performInit queues work that waits on it,
 * prepares the updater, optionally fetches newer bitcodes, picks the stored bitcodes that still
 * need initializing, passes them to native code, and writes each id's result back into the shared
 * bitcode map. Each failing stage reports through the init callback with its own code. The
 * cloud-init condition held by EidHelper is opened at the end whether the work finished or threw,
 * so its waiters are released.
 */
package com.kuaishou.security.xgs.logic.base;

import static com.kuaishou.security.xgs.logic.report.ErrorReporter.Target.ALL;

import android.annotation.SuppressLint;
import android.os.ConditionVariable;
import android.util.Pair;

import bitcode.BitcodeInfo;

import com.google.gson.Gson;
import com.kuaishou.security.xgs.logic.event.KXGSException;
import com.kuaishou.security.xgs.logic.report.ErrorReporter;
import com.kuaishou.security.xgs.logic.report.RecorderReporter;
import com.kuaishou.security.xgs.logic.util.XgsUtil;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.XgsLog;
import natives.NativeBitcodeUpdater;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpStore {

    public static SpStore getInstance() {
        // When PatchProxy.apply returns anything other than the PatchProxyResult.class marker,
        // that value replaces the normal result; the same pattern guards performInit and run.
        Object result = PatchProxy.apply(null, SpStore.class, "1");
        if (result != PatchProxyResult.class) {
            return (SpStore) result;
        }
        return Holder.getInstance();
    }

    /**
     * Holder-class idiom: the instance is built when Holder is first loaded, and the JVM makes
     * that class initialization thread-safe without locking.
     */
    public static final class Holder {
        private static final SpStore instance = new SpStore();

        private Holder() {
        }

        public static SpStore getInstance() {
            return instance;
        }
    }

    public SpStore() {
        // Starts closed, so queued performInit work waits until some caller opens this condition.
        // The field's "= null" initializer runs before this constructor body, so this assignment
        // is the value that stays.
        initCondition = new ConditionVariable(false);
    }

    private ConditionVariable initCondition = null;

    /**
     * Replacing the condition only affects work that has not yet reached
     * getInitCondition().block().
     */
    public void setInitCondition(ConditionVariable initCondition) {
        this.initCondition = initCondition;
    }

    public ConditionVariable getInitCondition() {
        return initCondition;
    }

    public void performInit(final InitCommonKXGSParams params, final JSONArray bitcodes) {
        if (PatchProxy.applyVoidTwoRefs(params, bitcodes, this, SpStore.class, "2")) {
            return;
        }
        KXGSContext.KXGSThreadPool.execute(new Runnable() {
            @Override
            @SuppressLint("DefaultLocale")
            public void run() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                try {
                    XgsLog.trace(true, "xgsperformInit 62");
                    // Blocks the pool thread until the current init condition is opened.
                    getInitCondition().block();
                    XgsLog.trace(true, "xgsperformInit 63");
                    XgsUtil.prepare();
                    String appKey = XgsUtil.formatAppKey(params.appkey());
                    BitcodeUpdater.getInstance().init(appKey);
                    // The fetch is skipped when the update switch is 0 or no bitcodes were
                    // requested. Initialization still goes on with whatever is stored.
                    if (EidHelper.getInstance().config.updateSwitch == 0 || bitcodes.length() == 0) {
                        XgsLog.debug("No need to update bitcodes");

                        XgsLog.trace(true, "xgsperformInit 633");
                    } else {
                        Pair<Boolean, List<String>> result = BitcodeUpdater.getInstance().fetchBitcodes(appKey, bitcodes);
                        // A failed fetch is reported with code 220, but execution continues to
                        // initialization with the locally known bitcodes.
                        if (!result.first) {
                            JSONArray res = new JSONArray();
                            for (int i = 0; i < result.second.size(); i++) {
                                res.put(result.second.get(i));
                            }

                            params.initCallback().onError(new KXGSException("remote update fail list: fetchBc input:" + bitcodes + " output:" + res, 220));
                            ErrorReporter.report(ALL, "xgsperformInit SEC_ERROR_UPDATE_FAILS_REMOTE input:" + bitcodes + " output:" + res, 220);
                            XgsLog.trace(true, "xgsperformInit 634" + bitcodes);
                        }
                    }

                    JSONArray cloudInitList = new JSONArray();
                    for (int i = 0; i < bitcodes.length(); i++) {
                        // Only the first stored entry whose id matches a requested one is used,
                        // except that OFFLINE entries are passed over and the search moves on to
                        // the next stored entry.
                        for (BitcodeInfo bitcodeInfo : EidHelper.getInstance().getBitcodes()) {
                            if (bitcodeInfo.bcId.equals(bitcodes.getJSONObject(i).getString(KXGSConst.BC_ID))) {
                                // offline bitcodes are skipped
                                if (bitcodeInfo.getState() == KXGSConst.BCState.OFFLINE) {
                                    continue;
                                }
                                // An already initialized DEFAULT bitcode is left alone unless the
                                // stored version is newer. For example, with a requested version
                                // of 5, stored version 5 is skipped and stored version 6 is sent
                                // to cloudInit.
                                if (bitcodeInfo.getRegisterType() == KXGSContext.RegisterType.DEFAULT && bitcodeInfo.bcVersion <= bitcodes.getJSONObject(i).getInt(KXGSConst.BC_VERSION)
                                        && bitcodeInfo.initialized) {
                                    XgsLog.trace(true, "xgsperformInit 6352  " + new Gson().toJson(bitcodeInfo) + " ov:" + bitcodes.getJSONObject(i).getInt(KXGSConst.BC_VERSION));
                                    break;
                                }
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put(KXGSConst.BC_ID, bitcodeInfo.bcId);
                                jsonObject.put(KXGSConst.BC_VERSION, bitcodeInfo.bcVersion);
                                jsonObject.put(KXGSConst.BC_INIT_DATA, bitcodeInfo.initData);
                                jsonObject.put(KXGSConst.BC_INIT_EXTRA, bitcodeInfo.initExtra);
                                jsonObject.put(KXGSConst.BC_INIT_CONFIG, bitcodeInfo.initConfig);
                                jsonObject.put(KXGSConst.BC_INIT_META, bitcodeInfo.initMeta);
                                cloudInitList.put(jsonObject);
                                XgsLog.trace(true, "xgsperformInit 635  " + bitcodeInfo.bcId + "nver:" + bitcodeInfo.bcVersion + " ov:" + bitcodes.getJSONObject(i).getInt(KXGSConst.BC_VERSION));
                                break;
                            }
                        }
                    }
                    // With nothing to initialize, the native call is skipped and code 227 is
                    // reported. The cloud-init condition below is still opened.
                    if (cloudInitList.length() <= 0) {
                        params.initCallback().onError(new KXGSException("ice: [" + bitcodes.length() + "]" + bitcodes.toString(), 227));
                        XgsLog.trace(true, "xgsperformInit 635->" + bitcodes.length() + "arr:" + bitcodes);
                    } else {
                        XgsLog.trace(true, "xgsperformInit 636 " + cloudInitList.toString());
                        String[] succList = NativeBitcodeUpdater.cloudInit(params.context(), cloudInitList.toString());
                        XgsLog.trace(true, "xgsperformInit 637 " + String.join("-", succList));
                        XgsLog.debug("cloud update init:" + cloudInitList.toString() + " " + Arrays.toString(succList));
                        Map<String, Boolean> succMap = new HashMap<>();
                        // each entry is "<bcId>|<state>", state "1" meaning success
                        for (String s : succList) {
                            // For example, "abc|1" maps abc to true and "abc|0" maps it to false.
                            // An entry without '|' makes the [1] index throw, which lands in the
                            // catch block.
                            String bcName = s.split("\\|")[0];
                            boolean state = s.split("\\|")[1].equals("1");
                            succMap.put(bcName, state);
                        }

                        // A count mismatch is reported with code 221 but does not stop processing.
                        // Ids that native code did not return simply keep their earlier state.
                        if (succList.length != cloudInitList.length()) {
                            StringBuilder outStr = new StringBuilder("");
                            for (int i = 0; i < succList.length; i++) {

                                outStr.append(succList[i]).append("&&&");
                            }
                            params.initCallback().onError(new KXGSException("init not match list: [" + cloudInitList + "]" + outStr, 221));
                            ErrorReporter.report(ALL, " init not match list: [" + cloudInitList + "]" + outStr, 221);
                        }
                        // Adds stored bitcodes that are missing from the map. Entries already
                        // keyed keep their existing object.
                        for (BitcodeInfo bitcodeInfo1 : EidHelper.getInstance().getBitcodes()) {
                            if (!EidHelper.getInstance().getBitcodeMap().containsKey(bitcodeInfo1.bcId)) {
                                EidHelper.getInstance().getBitcodeMap().put(bitcodeInfo1.bcId, bitcodeInfo1);
                                XgsLog.trace(true, "xgsperformInit 637 put:" + bitcodeInfo1.bcId + " in:" + bitcodeInfo1.bcVersion);
                            }
                        }
                        StringBuffer unsuccList = new StringBuffer();
                        // Every map entry whose initSuccess is false is listed, including entries
                        // not sent in this run, in the form "bcid:abc=bcver:3&&".
                        for (Map.Entry<String, BitcodeInfo> stringBitcodeInfoEntry : EidHelper.getInstance().getBitcodeMap().entrySet()) {
                            if (succMap.containsKey(stringBitcodeInfoEntry.getKey())) {
                                stringBitcodeInfoEntry.getValue().initSuccess = succMap.get(stringBitcodeInfoEntry.getValue().bcId);
                                stringBitcodeInfoEntry.getValue().initialized = true;
                            }
                            if (!stringBitcodeInfoEntry.getValue().initSuccess) {
                                unsuccList.append(String.format("bcid:%s=bcver:%d&&", stringBitcodeInfoEntry.getKey(), stringBitcodeInfoEntry.getValue().bcVersion));
                            }
                        }
                        if (unsuccList.length() > 0) {
                            params.initCallback().onError(new KXGSException("init fail list: [" + unsuccList + "]", 222));
                            ErrorReporter.report(ALL, "init fail list: [" + unsuccList + "]", 222);
                        }
                    }
                    XgsLog.debug("getkCloudInitCV open begin");
                    XgsLog.trace(true, "xgsperformInit 64");
                    // Opened on the normal path so threads waiting for cloud initialization can
                    // proceed, even after errors were reported above.
                    EidHelper.getInstance().getCloudInitCondition().open();
                    XgsLog.trace(true, "xgsperformInit 65");
                    XgsLog.debug("getkCloudInitCV open end");
                    RecorderReporter.report(params.recorder());
                } catch (Throwable e) {
                    e.printStackTrace();
                    XgsLog.trace(true, "xgsperformInit 67" + e.getMessage());
                    EidHelper.getInstance().getCloudInitCondition().open();
                    XgsLog.trace(true, "xgsperformInit 68");
                    params.initCallback().onError(new KXGSException("init fail: " + e, 222));
                    RecorderReporter.report(params.recorder());
                }
            }
        });
    }
}
