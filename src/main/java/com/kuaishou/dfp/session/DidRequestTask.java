/*
 * Fetches the did on the executor after init. It gives the did center a fresh DidInfo that carries
 * the launch timing from init and this request's own start time.
 */
package com.kuaishou.dfp.session;

import com.kuaishou.dfp.ResponseDidCallback;
import com.kuaishou.dfp.net.DfpLog;
import com.kuaishou.dfp.net.DidInfo;
import com.kuaishou.dfp.net.task.BaseTask;
import com.kuaishou.dfp.cloudid.DidCenter;

/**
 * 请求did task
 */
public class DidRequestTask extends BaseTask {
    public final DfpClient client;
    public final ResponseDidCallback callback;

    public DidRequestTask(DfpClient client, ResponseDidCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void doRun() {
        try {
            //初始化没完成前进行等待
            DfpClient.initLatchOf(client).await();
            if (!DfpClient.getInitDone().get()) {
                if (callback != null) {
                    callback.onError(DfpClient.ERROR_CODE_9, "Please call init first!");
                }
                return;
            }
            //复制启动时间信息，并记录本次请求时间
            DidInfo info = new DidInfo();
            // A new object is filled so that the per-request startTime does not overwrite the init
            // time held in the client's DidInfo.
            info.appStartTime = DfpClient.didInfoOf(client).appStartTime;
            info.startTime = System.currentTimeMillis();
            info.startDelay = DfpClient.didInfoOf(client).startDelay;
            DfpLog.logDebug("Enter did call back ");
            // The first argument is true when the client has not been marked as started.
            DidCenter.getInstatnce(DfpClient.contextOf(client))
                    .getDidByCallback(!DfpClient.startedOf(client), DfpClient.useCacheOf(client), callback, info);
        } catch (Throwable e) {
            // Unlike in DfpRequestTask, errors here reach the callback, with the stack trace as
            // the message.
            if (callback != null) {
                callback.onError(DfpClient.ERROR_EXCEPTION, DfpLog.getStackTraceString(e));
            }
            DfpLog.logError(e);
        }
    }
}
