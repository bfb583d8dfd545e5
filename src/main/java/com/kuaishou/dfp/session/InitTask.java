/*
 * Runs the one-time init of the shared DfpClient on the executor. It records the context, decides
 * whether this process may initialize, builds ProcessInfo, DidInfo and LocalStore on the client,
 * and hands the old did, the proxies and the tag to DeviceInfo. It then sets initDone and runs
 * binder and OAID setup. Only after that does it open the client's latch, so that waiting request
 * tasks see a complete client. Service start and the security callback follow after the latch
 * opens. An exception also opens the latch, but leaves initDone unchanged.
 */
package com.kuaishou.dfp.session;

import android.content.Context;
import android.text.TextUtils;

import com.kuaishou.dfp.KDfp;
import com.kuaishou.dfp.net.DfpLog;
import com.kuaishou.dfp.net.DfpUtils;
import com.kuaishou.dfp.net.DidInfo;
import com.kuaishou.dfp.net.LocalStore;
import com.kuaishou.dfp.net.service.ServiceStarter;
import com.kuaishou.dfp.net.task.BaseTask;
import com.kuaishou.dfp.hostproxy.DfpDidProxy;
import com.kuaishou.dfp.hostproxy.DfpDidTagProxy;
import com.kuaishou.romid.inlet.OaidHelper;
import com.kwai.performance.fluency.ipcproxy.lib.BinderProxy;
import com.dranorix.security.MXSec;

public class InitTask extends BaseTask {
    public final DfpClient client;
    public final boolean throwOnError;
    public final Context context;
    public final String oldDid;
    public final DfpDidProxy didProxy;
    public final DfpDidTagProxy didTagProxy;
    public final String didTag;

    public InitTask(DfpClient client, boolean throwOnError, Context context, String oldDid, DfpDidProxy didProxy, DfpDidTagProxy didTagProxy, String didTag) {
        this.client = client;
        this.throwOnError = throwOnError;
        this.context = context;
        this.oldDid = oldDid;
        this.didProxy = didProxy;
        this.didTagProxy = didTagProxy;
        this.didTag = didTag;
    }

    @Override
    public void doRun() {
        try {
            // Done before the run-once check, so a second init call still updates the client's
            // error flag.
            client.setThrowOnError(client, throwOnError);
            //保证仅初始化一次
            if (!DfpClient.getInitStarted().compareAndSet(false, true)) {
                return;
            }
            // Taken before any setup, so startDelay measures from launch to the start of init
            // rather than to its end.
            long initStartTs = System.currentTimeMillis();
            DfpClient.setAppContext(client, context);
            String processName = DfpClient.contextOf(client).getPackageName();
            //白名单应用不限制进程
            if ("com.smile.gifmaker".equals(processName) || "com.kuaishou.nebula".equals(processName)) {
                DfpClient.setProcessType(1);
            } else {
                // The process name is compared only while the type is still -1. A type set earlier
                // through setProcessType is used as it is, even 0.
                if (DfpClient.getProcessType() == -1) {
                    if (!DfpClient.contextOf(client).getPackageName().equals(DfpUtils.getProcessName())) {
                        // In a process whose name differs from the package name, init stops here
                        // without touching initDone or the latch.
                        DfpClient.setProcessType(0);
                        DfpLog.logWarn("init limit in main process!");
                        return;
                    } else {
                        DfpClient.setProcessType(1);
                    }
                }
            }
            DfpClient.setProcessInfo(client, new ProcessInfo(DfpClient.contextOf(client)));
            DfpClient.setDidInfo(client, new DidInfo());
            // When the launch time is known, startDelay is the gap to init: with APP_START_TIME
            // 1000 and initStartTs 1350 it is 350. A zero launch time leaves both fields at their
            // DidInfo defaults.
            if (KDfp.APP_START_TIME != 0L) {
                DfpClient.didInfoOf(client).appStartTime = KDfp.APP_START_TIME;
                DfpClient.didInfoOf(client).startDelay = initStartTs - KDfp.APP_START_TIME;
            }
            DfpClient.didInfoOf(client).startTime = initStartTs;
            DfpClient.didInfoOf(client).processData = DfpClient.processInfoOf(client).getProcessData();
            // A store created earlier by reportPlaceholders is kept.
            if (DfpClient.localStoreOf(client) == null) {
                DfpClient.setLocalStore(client, new LocalStore(context));
            }

            DfpLog.logDebug("init old did: " + oldDid);
            DeviceInfo.getInstance().setOldDid(oldDid);
            //设置did代理
            if (didProxy != null) {
                DeviceInfo.getInstance().setDidProxy(didProxy);
            } else {
                DfpLog.logWarn("didProxy is null!!");
            }
            if (didTagProxy != null) {
                DeviceInfo.getInstance().setDidTagProxy(didTagProxy);
            }

            // An empty or null tag is recorded as "unknow" in both the store and DeviceInfo.
            if (!TextUtils.isEmpty(didTag)) {
                DfpClient.localStoreOf(client).saveDidTag(didTag);
                DeviceInfo.getInstance().setDidTag(didTag);
            } else {
                DfpClient.localStoreOf(client).saveDidTag("unknow");
                DeviceInfo.getInstance().setDidTag("unknow");
            }

            //纪录did初始化时间
            if (DfpClient.didInfoOf(client) != null) {
                DfpClient.didInfoOf(client).initDoneTime = System.currentTimeMillis();
            }
            // Set before the latch opens, so any task released by the countDown below sees true.
            DfpClient.getInitDone().set(true);
            BinderProxy.init(DfpClient.contextOf(client));
            //初始化OAID
            OaidHelper.getSingletonInstance().initOAIDImpl(DfpClient.contextOf(client));
            // Opened after binder and OAID setup but before the service start and the security
            // callback, so requests do not wait for those two.
            DfpClient.initLatchOf(client).countDown();
            ServiceStarter.getInstance(DfpClient.contextOf(client)).start();
            // The numeric code and the handler are passed as given to the security wrapper. An
            // exception here comes after the latch is already open, so the countDown in the catch
            // has no effect.
            MXSec.get().getWrapper().dfpCall(0x110002, new DfpCallHandler(DfpClient.contextOf(client)));
            DfpLog.logDebug("dfp init end");
        } catch (Throwable e) {
            //防止CountDown失败造成死锁
            DfpClient.initLatchOf(client).countDown();
            DfpLog.logError(e);
        }
    }
}
