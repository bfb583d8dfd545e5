/*
 * Runs a DFP request on the executor once init has finished, passing the client's process data,
 * store and DidInfo to DfpRequester.
 */
package com.kuaishou.dfp.session;

import com.kuaishou.dfp.ResponseDfpCallback;
import com.kuaishou.dfp.net.DfpLog;
import com.kuaishou.dfp.net.task.BaseTask;

/**
 * Dfp 异步请求task
 */
public class DfpRequestTask extends BaseTask {
    public final DfpClient client;
    public final ResponseDfpCallback callback;

    public DfpRequestTask(DfpClient client, ResponseDfpCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void doRun() {
        try {
            //初始化没完成前进行等待
            DfpClient.initLatchOf(client).await();
            // An opened latch does not mean success, because InitTask also counts it down from its
            // catch block; initDone tells the two cases apart.
            if (!DfpClient.getInitDone().get()) {
                if (callback != null) {
                    callback.onFailed(DfpClient.ERROR_CODE_9, "Please call init first!");
                }
                return;
            }
            DfpRequester.getInstance(DfpClient.contextOf(client)).request(DfpClient.didInfoOf(client).processData, DfpClient.localStoreOf(client), DfpClient.didInfoOf(client), callback);
        } catch (Throwable e) {
            // Errors here, including an interrupted wait, are only logged, and the callback is not
            // told.
            DfpLog.logError(e);
        }
    }
}
