/*
 * Wraps a WeReq.UiCallback and, for each event, either calls it at once or gives
 * util.ThreadUtil.runOnUiThread an ErrorTask, SuccessTask or FinishTask that calls it later.
 * onStart always goes straight through, and a separate flag routes each of error, success and
 * finish. onSuccess or onError has to come before onFinish, because onFinish checks the recorded
 * outcome against the flags.
 */
package com.tencent.cloud.huiyansdkface.wehttp2;

import java.io.IOException;

/**
 * 按配置将回调切换到主线程执行的回调包装
 */
public class DispatchCallback implements WeReq.Callback {

    /**
     * Wrapped callback that gets every event, either directly or through a posted task.
     */
    public final WeReq.UiCallback callback;
    /**
     * Set to true by onSuccess and to false by onError, so onFinish knows which result came before
     * it; it is false until then.
     */
    public boolean finished;
    /**
     * Decides whether onError is posted as an ErrorTask or called directly; onFinish also reads
     * it.
     */
    public boolean strictFinish;
    /**
     * Decides whether onFinish is posted as a FinishTask.
     */
    public boolean inMainThread;
    /**
     * Set from the constructor's onCallBackThread argument; decides whether onSuccess is posted as
     * a SuccessTask.
     */
    public boolean onUiThread;

    public DispatchCallback(HttpClient client, WeReq.UiCallback callback, boolean inMainThread, boolean onCallBackThread,
                     boolean strictFinish) {
        this.callback = callback;
        this.inMainThread = inMainThread;
        this.onUiThread = onCallBackThread;
        this.strictFinish = strictFinish;
        this.finished = false;
    }

    @Override
    public void onStart(WeReq req) {
        callback.onStart(req);
    }

    @Override
    public void onError(WeReq req, WeReq.ErrType type, int code, String msg,
                        IOException e) {
        finished = false;
        if (strictFinish) {
            util.ThreadUtil.runOnUiThread(new ErrorTask(this, req, type, code, msg, e));
        } else {
            callback.onError(req, type, code, msg, e);
        }
    }

    @Override
    public void onSuccess(WeReq req, Object res) {
        finished = true;
        if (onUiThread) {
            util.ThreadUtil.runOnUiThread(new SuccessTask(this, req, res));
        } else {
            callback.onSuccess(req, res);
        }
    }

    @Override
    public void onFinish() {
        if (inMainThread) {
            util.ThreadUtil.runOnUiThread(new FinishTask(this));
        } else {
            // Direct finish after a posted result throws. Example: with onUiThread true and
            // inMainThread false, onSuccess then onFinish matches finished && onUiThread. Without
            // any earlier result, finished is false, so strictFinish alone makes it throw.
            if ((finished && onUiThread) || (!finished && strictFinish)) {
                throw new IllegalStateException("不支持onFinish()在非主线程执行,但onSuccess或onFailed在主线程执行");
            }
            callback.onFinish();
        }
    }

}
