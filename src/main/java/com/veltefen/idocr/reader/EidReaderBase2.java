/*
 * Validates connection settings into the shared static ReaderState fields, reports the init
 * outcome, and relays card-reading lifecycle events to listeners. The path is initialize, then
 * initSession, which posts the init success; reader code then calls startRead, executeCommand, the
 * onRead* methods or onSignSuccess from any thread. Each of these checks ReaderState.stopped and
 * posts a coded Message to a main-looper Handler. The Handler turns each code into a listener
 * callback, first post-processing read results: it rewrites the reqId segment, collapses a doubled
 * data prefix and parses the identity. A result listener must be set before events arrive, or they
 * are dropped.
 */
package com.veltefen.idocr.reader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.veltefen.idocr.sdk.VelteFenSE;
import com.veltefen.idocr.sdk.bean.VeltefenResult;
import com.veltefen.idocr.sdk.listener.OnEidInitListener;
import com.veltefen.idocr.sdk.listener.OnGetResultListener;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class EidReaderBase2 implements VelteFenSE {

    /**
     * Receives read callbacks; while it is null, every read event reaching the handler is
     * discarded.
     */
    public OnGetResultListener resultListener;
    public OnEidInitListener initListener;

    /**
     * 功能描述 : 初始化，校验参数并保存连接配置，结果通过listener回调
     */
    public void initialize(Context context, String key, String ip, int port, int ReaderType, OnEidInitListener listener) {
        // The stop flag is cleared first, so read events flow again after an earlier stop, even if
        // validation below fails.
        ReaderState.stopped = false;

        // Stored before any check so that a validation failure can still be reported through it.
        initListener = listener;
        // Unlike the later checks, a null context fails without changing
        // ReaderState.initErrorCode.
        if (context == null) {
            notifyInitFailed(-53007);
            return;
        }
        ReaderState.context = context;


        // "".endsWith(ip) is true only for an empty ip, so both null and empty addresses are
        // rejected here.
        if (ip == null || "".endsWith(ip)) {
            ReaderState.initErrorCode = -53009;
            notifyInitFailed(-53009);
            return;
        }
        // Accepted ports are 1 to 65535; for example, 0 and 65536 both fail with -53010.
        if (port <= 0 || port > 65535) {
            ReaderState.initErrorCode = -53010;
            notifyInitFailed(-53010);
            return;
        }
        if (TextUtils.isEmpty(key)) {
            ReaderState.initErrorCode = -13001;
            notifyInitFailed(-13001);
            return;
        }
        // The key must be exactly 20 or 7 characters long; an 8-character key fails with -13003.
        if (!(key.length() == 20 || key.length() == 7)) {
            ReaderState.initErrorCode = -13003;
            notifyInitFailed(-13003);
            return;
        }
        // Reset so that an error code from an earlier failed call does not survive a successful
        // one.
        ReaderState.initErrorCode = 0;
        Logger2.log("初始化ip:" + ip + ",length:" + ip.length(), Logger2.counter);

        if (ReaderType == ReaderState.specialReaderType) {
            ReaderState.isSpecialReader = true;
        } else {
            ReaderState.isSpecialReader = false;
        }

        ReaderState.ip = ip;
        ReaderState.key = key;
        ReaderState.port = port;
        ReaderState.readerType = ReaderType;
        // All settings are written before initSession, so they are in place when the success
        // callback runs.
        initSession();
    }

    /**
     * 功能描述 : 开始读卡操作
     */
    public void startRead() {
        Logger2.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~开始读卡~~~~~~~~~~~~~~~~~~~~~~~~~~~~~", Logger2.counter);
        if (ReaderState.stopped) {
            return;
        }
        handler.sendEmptyMessage(10000001);
    }

    /**
     * 功能描述:生成一个sessionId并通知初始化成功
     */
    public void initSession() {
        // UUID.toString gives 36 characters including four hyphens; removing them leaves 32 hex
        // characters, and a new id is made on each call.
        ReaderState.sessionId = UUID.randomUUID().toString().replace("-", "");
        // Success is delivered asynchronously on the main thread, so it arrives after initialize
        // returns, even when initialize is called on the main thread.
        handler.sendEmptyMessage(20000000);
    }

    public void notifyInitFailed(int error) {
        final Message message = new Message();
        message.what = 21111111;
        message.arg1 = error;
        handler.sendMessage(message);
    }

    /**
     * Bound to the main looper, so every listener callback runs on the main thread whatever thread
     * posted the message. Read cases test stopped again, which drops events posted before a stop
     * but handled after it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 20000000:
                    if (initListener != null) {
                        initListener.onSuccess();
                    }
                    break;
                case 21111111:
                    if (initListener != null) {
                        int error = msg.arg1;
                        Logger2.log("初始化失败，错误码:" + error, Logger2.counter);
                        initListener.onFailed(error);
                    }
                    break;
                case 10000001:
                    if (resultListener != null && !ReaderState.stopped) {
                        Logger2.log("读卡开始", Logger2.counter);
                        resultListener.onStart();
                    }
                    break;

                case 10000002:
                    if (resultListener != null && !ReaderState.stopped) {
                        Logger2.log("指令执行", Logger2.counter);
                        resultListener.onApdu();
                    }
                    break;

                case 30000003:
                    if (resultListener != null && !ReaderState.stopped) {
                        VeltefenResult result = (VeltefenResult) msg.obj;
                        Logger2.log(" msg.obj:" + ReaderState.reqId, Logger2.counter);
                        // A reqId is attached to the result only when ReaderState holds a
                        // non-empty one.
                        if (!TextUtils.isEmpty(ReaderState.reqId)) {
                            // 用reqIdSegment替换reqId第18~20位
                            if (ReaderState.replaceReqIdSegment && !TextUtils.isEmpty(ReaderState.reqIdSegment) && ReaderState.reqId.length() == 40) {
                                // Keeps the first 18 characters, inserts the segment, and resumes
                                // at index 20, so the characters at 18 and 19 are replaced; the
                                // length stays 40 only for a two-character segment. The rewritten
                                // value is stored back in ReaderState.
                                ReaderState.reqId = ReaderState.reqId.substring(0, 18) + ReaderState.reqIdSegment + ReaderState.reqId.substring(20);
                            }
                            result.setReqId(ReaderState.reqId);
                        }
                        Logger2.log(" msg.obj:" + ReaderState.reqId, Logger2.counter);
                        // In prefixed mode, identity is parsed only when the data starts with the
                        // prefix, in upper or lower case.
                        if (ReaderState.prefixedDataMode && !TextUtils.isEmpty(result.getData()) && (result.getData().startsWith("AAAAAA9669050800009001000400") || result.getData().startsWith("aaaaaa9669050800009001000400"))) {
                            // A doubled uppercase prefix is collapsed to a single one before
                            // parsing; a doubled lowercase prefix is left as it is.
                            if (result.getData().startsWith("AAAAAA9669050800009001000400AAAAAA9669050800009001000400")) {
                                result.setData(result.getData().replace("AAAAAA9669050800009001000400AAAAAA9669050800009001000400", "AAAAAA9669050800009001000400"));
                            }
                            result.setIdentity(IdentityParser.parseIdentity(result.getData()));
                        } else {
                            // Outside prefixed mode, identity is parsed only for data of length
                            // 512 or 514; for example, 513-character data is still delivered, but
                            // with no identity.
                            if ((!ReaderState.prefixedDataMode && !TextUtils.isEmpty(result.getData()) && result.getData().length() == 512) || (!ReaderState.prefixedDataMode && !TextUtils.isEmpty(result.getData()) && result.getData().length() == 514)) {
                                result.setIdentity(IdentityParser.parseIdentity(result.getData()));
                            }
                        }
                        Logger2.log("读卡成功，reqId:" + result.getReqId(), Logger2.counter);
                        ReaderState.lastReadTime = System.currentTimeMillis();
                        // The segment is cleared after each delivered result, so it applies to one
                        // read only.
                        ReaderState.reqIdSegment = null;
                        resultListener.onSuccess(result);
                    }
                    break;
                case 30000004:
                    // Same handling as 30000003, except that the reqId is never rewritten or
                    // attached here.
                    if (resultListener != null && !ReaderState.stopped) {

                        VeltefenResult result = (VeltefenResult) msg.obj;
                        Logger2.log(" msg.obj:" + ReaderState.reqId, Logger2.counter);
                        if (ReaderState.prefixedDataMode && !TextUtils.isEmpty(result.getData()) && (result.getData().startsWith("AAAAAA9669050800009001000400") || result.getData().startsWith("aaaaaa9669050800009001000400"))) {
                            if (result.getData().startsWith("AAAAAA9669050800009001000400AAAAAA9669050800009001000400")) {
                                result.setData(result.getData().replace("AAAAAA9669050800009001000400AAAAAA9669050800009001000400", "AAAAAA9669050800009001000400"));
                            }
                            result.setIdentity(IdentityParser.parseIdentity(result.getData()));
                        } else {
                            if ((!ReaderState.prefixedDataMode && !TextUtils.isEmpty(result.getData()) && result.getData().length() == 512) || (!ReaderState.prefixedDataMode && !TextUtils.isEmpty(result.getData()) && result.getData().length() == 514)) {
                                result.setIdentity(IdentityParser.parseIdentity(result.getData()));
                            }
                        }
                        Logger2.log("读卡成功，reqId:" + result.getReqId(), Logger2.counter);
                        ReaderState.lastReadTime = System.currentTimeMillis();
                        ReaderState.reqIdSegment = null;
                        resultListener.onSuccess(result);
                    }
                    break;

                case 90000009:
                    if (resultListener != null && !ReaderState.stopped) {
                        int error = msg.arg1;
                        Logger2.log("读卡失败，错误码:" + error, Logger2.counter);
                        ReaderState.reqIdSegment = null;
                        // The listener gets "jlbizid" followed by the reqId, or an empty string
                        // when none is stored, plus the text that ErrorMessages maps from the
                        // code.
                        String reqId = "";
                        if (!TextUtils.isEmpty(ReaderState.reqId)) {
                            reqId = "jlbizid" + ReaderState.reqId;
                        }
                        resultListener.onFailed(error, ErrorMessages.getErrorMessage(error), reqId);
                    }
                    break;
                case 90000010:
                    if (resultListener != null && !ReaderState.stopped) {
                        String errorMessage = (String) msg.obj;
                        Logger2.log("读卡失败，错误信息:" + errorMessage, Logger2.counter);
                        ReaderState.reqIdSegment = null;
                        // The listener always receives code -1 here; the caller's original error
                        // code is only logged.
                        resultListener.onFailed(-1, errorMessage, "");
                    }
                    break;
                case 50000005:
                    if (resultListener != null && !ReaderState.stopped) {
                        String json = (String) msg.obj;
                        Logger2.log("读卡成功，json:" + json, Logger2.counter);
                        String reqId = null;
                        String packetData;
                        try {
                            // reqID is optional and opt yields null when it is absent, while a
                            // missing packetData throws; on that exception packetData becomes null
                            // but reqId keeps any value already read.
                            JSONObject jsonObject = new JSONObject(json);
                            reqId = (String) jsonObject.opt("reqID");
                            packetData = (String) jsonObject.get("packetData");
                        } catch (JSONException e) {
                            Logger2.logException(e);
                            packetData = null;
                        }
                        ReaderState.reqIdSegment = null;
                        resultListener.onSuccess(new VeltefenResult(reqId, packetData));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 功能描述 : 设置读卡结果监听器
     */
    public void setResultListener(OnGetResultListener listener) {
        // Null is accepted and silences all read callbacks until another listener is set.
        if (listener != resultListener) {
            resultListener = listener;
        }
    }


    public void executeCommand() {
        Logger2.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~指令执行~~~~~~~~~~~~~~~~~~~~~~~~~~~~~", Logger2.counter);
        if (ReaderState.stopped) {
            return;
        }
        handler.sendEmptyMessage(10000002);
    }

    public void onReadSuccess(VeltefenResult result) {
        if (ReaderState.stopped) {
            return;
        }
        // 以"41414141414141454444"开头的数据，其后部分为十六进制编码
        if (result != null && !TextUtils.isEmpty(result.getData()) && result.getData().startsWith("41414141414141454444")) {
            // The marker is 20 characters long, so substring(20) skips it; the rest is hex-decoded
            // to bytes and turned into a String using the platform default charset.
            result.setData(new String(ByteCodec.hexToBytes(result.getData().substring(20))));
        }
        // The reader is stopped and the reading flag cleared before posting, so the listener
        // already sees an idle reader.
        CardReaderManager.getInstance().stopReading();
        ReaderState.reading = false;
        Logger2.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~读卡成功~~~~~~~~~~~~~~~~~~~~~~~~~~~~~", Logger2.counter);
        final Message message = new Message();
        message.what = 30000003;
        message.obj = result;
        handler.sendMessage(message);
    }

    /**
     * Identical to onReadSuccess except that it posts 30000004, whose handling does not attach the
     * stored reqId.
     */
    public void onReadSuccessAlt(VeltefenResult result) {
        if (ReaderState.stopped) {
            return;
        }
        if (result != null && !TextUtils.isEmpty(result.getData()) && result.getData().startsWith("41414141414141454444")) {
            result.setData(new String(ByteCodec.hexToBytes(result.getData().substring(20))));
        }
        CardReaderManager.getInstance().stopReading();
        ReaderState.reading = false;
        Logger2.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~读卡成功~~~~~~~~~~~~~~~~~~~~~~~~~~~~~", Logger2.counter);
        final Message message = new Message();
        message.what = 30000004;
        message.obj = result;
        handler.sendMessage(message);
    }

    public void onReadFailed(int error) {
        if (ReaderState.stopped) {
            return;
        }
        Logger2.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~读卡失败~~~~~~~~~~~~~~~~~~~~~~~~~~~~~错误码:" + error, Logger2.counter);
        CardReaderManager.getInstance().stopReading();
        ReaderState.reading = false;
        final Message message = new Message();
        message.what = 90000009;
        message.arg1 = error;
        handler.sendMessage(message);
    }

    /**
     * Only the message text reaches the listener, through the 90000010 case; error is used solely
     * in the log line.
     */
    public void onReadFailedWithMessage(int error, String message) {
        if (ReaderState.stopped) {
            return;
        }
        Logger2.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~读卡失败~~~~~~~~~~~~~~~~~~~~~~~~~~~~~错误码:" + error, Logger2.counter);
        CardReaderManager.getInstance().stopReading();
        ReaderState.reading = false;
        final Message msg = new Message();
        msg.what = 90000010;
        msg.obj = message;

        handler.sendMessage(msg);
    }

    public void onSignSuccess(String reqId, String text) {
        if (ReaderState.stopped) {
            return;
        }
        // The rewrite needs a 40-character ReaderState.reqId and a reqId argument of at least 20.
        if (!TextUtils.isEmpty(reqId) && ReaderState.replaceReqIdSegment && !TextUtils.isEmpty(ReaderState.reqIdSegment) && ReaderState.reqId != null && ReaderState.reqId.length() == 40 && reqId.length() >= 20) {
            reqId = reqId.substring(0, 18) + ReaderState.reqIdSegment + reqId.substring(20);
        }
        Logger2.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~eID签名成功~~~~~~~~~~~~~~~~~~~~~~~~~~~~~", Logger2.counter);
        ReaderState.reading = false;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("reqID", reqId);
            jsonObject.put("packetData", text);
            // The connection is closed before the result is posted; any exception in this block is
            // logged, and the message is still sent.
            ConnectionManager.getInstance().disconnect();
        } catch (Exception e) {
            Logger2.logException(e);
        }
        final Message message = new Message();
        message.what = 50000005;
        message.obj = jsonObject.toString();
        handler.sendMessage(message);
    }

}
