/*
 * Checks and opens an eID through TeIDAuthEngine on worker threads and reports back on the main
 * thread. checkStatus asks the engine for an app request code. Success means it is already opened;
 * otherwise it reports failure or, when isOpen is set, runs openEid and turns that outcome into
 * status messages. Workers post numeric codes to handler, which calls whichever listener sits in
 * statusListener or openListener when the message arrives, so a newer call takes over pending
 * results.
 */
package com.veltefen.idocr.reader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.telvotec.mobile.opensdk.authapi.ReqParams;
import cn.telvotec.mobile.opensdk.authapi.StringResult;
import cn.telvotec.mobile.opensdk.authapi.TeIDAuthEngine;
import cn.telvotec.mobile.opensdk.authapi.TeIDResultCode;

import com.veltefen.idocr.sdk.listener.OnEidOpenListener;
import com.veltefen.idocr.sdk.listener.OnGetEidStatusListener;

@SuppressWarnings("unused")
public class EidManager extends BaseManager {

    /**
     * Double-checked lazy creation; because instance is volatile, no thread sees a half-built
     * object.
     */
    public static EidManager getInstance() {
        if (instance == null) {
            synchronized (EidManager.class) {
                if (instance == null) {
                    instance = new EidManager();
                }
            }
        }
        return instance;
    }

    public static volatile EidManager instance;

    public OnGetEidStatusListener statusListener;
    public OnEidOpenListener openListener;

    //检查eid状态的方法
    public void checkStatus(final Context context,final boolean isOpen, OnGetEidStatusListener openListener) {
        // A null listener makes the call a no-op; otherwise it becomes statusListener, which the
        // 678 and 6789 messages report to.
        if (openListener == null) {
            return;
        }
        statusListener = openListener;
        Runnable checkStatusRunnable = new Runnable() {
            @Override
            public void run() {

                TeIDAuthEngine authEngine = TeIDAuthEngine.eID_GetInstance(context);
                Log.e("eidmanager_authEngine",authEngine.toString());
                StringResult pStringResult = new StringResult();
                Log.e("eidmanager_AppReqCode",pStringResult.toString());
                long ret = authEngine.eID_GeteIDAppReqCode(new ReqParams(), pStringResult);
                Log.e("eidmanager_ret", ret + "" );
                // Only RC_00 means the eID already exists.
                if (ret != TeIDResultCode.RC_00.getIndex()) {
                    if(isOpen){
                        // This adapter turns openEid's outcome into codes 678 and 6789, so
                        // checkStatus callers hear only through statusListener. It also replaces
                        // openListener.
                        openEid(new OnEidOpenListener() {
                            @Override
                            public void onFailed(String message) {
                                Message msg = Message.obtain();
                                msg.what = 6789;
                                msg.obj = message;
                                handler.sendMessage(msg);
                            }

                            @Override
                            public void onSuccess() {
                                handler.sendEmptyMessage(678);
                            }
                        });

                    }else{
                        Message msg = Message.obtain();
                        msg.what = 6789;
                        // If eID_GetLastError() gives null, the handler reports the default
                        // not-opened text.
                        msg.obj = authEngine.eID_GetLastError();
                        handler.sendMessage(msg);
                    }
                } else {
                	//已经开通
                    handler.sendEmptyMessage(678);
                }
            }
        };
        Thread t = new Thread(checkStatusRunnable);
        t.start();

    }

    //开通eid的方法
    public void openEid(OnEidOpenListener openListener) {
        if (openListener == null) {
            return;
        }
        // Stores the listener so that the 688 and 6889 messages reach it.
        if (this.openListener == null || this.openListener != openListener) {
            this.openListener = openListener;
        }
        Runnable mOpenEidRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Uses the context in ReaderConfig2.appContext, which must be set before this
                    // runs.
                    TeIDAuthEngine authEngine = TeIDAuthEngine.eID_GetInstance(ReaderConfig2.appContext);
                    long ret = authEngine.eID_Create(new ReqParams());
                    if (TeIDResultCode.RC_00.getIndex() != ret) {
                        Message msg = Message.obtain();
                        msg.what = 6889;
                        // The failure text joins the engine's last error with the result-code enum
                        // in brackets. An exception also ends as 6889, with fixed text.
                        msg.obj = authEngine.eID_GetLastError() + "[" + TeIDResultCode.getEnum(ret) + "]";
                        handler.sendMessage(msg);
                    } else {
                    	//开通成功
                        handler.sendEmptyMessage(688);
                    }
                } catch (Exception e) {
                    Message msg = Message.obtain();
                    msg.what = 6889;
                    msg.obj = "开通失败";
                    handler.sendMessage(msg);
                    EidLog.logException(e);
                }
            }
        };
        Thread t = new Thread(mOpenEidRunnable);
        t.start();
    }

    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever worker
     * posted. Codes: 678 opened, 6789 status failure, 688 open success, 6889 open failure.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 678:
                    //检查eid开通状态时候 已经开通时候
                    if (statusListener != null) statusListener.isOpened();
                    break;
                case 6789:
                	//检查eid开通状态时候 未开通或者失败 data为（失败内容 或者为空 未开通）
                    if (statusListener != null) {
                        // Missing text is reported as not opened rather than as an error.
                        if (msg.obj == null) {
                            statusListener.onFailed("eID未开通");
                        } else {
                            statusListener.onFailed((String) msg.obj);
                        }
                    }
                    break;
                case 688:
                	//刚刚开通的时候 开通成功
                    if (openListener != null) {
                        openListener.onSuccess();
                    }
                    break;
                case 6889:
                	//data为（失败内容） 开通eid失败
                    if (openListener != null) {
                        openListener.onFailed((String) msg.obj);
                    }
                default:
                    break;
            }
        }
    };
}
