/*
 * Validates SDK configuration, picks a card reader for an NFC tag, and routes every reader event
 * to the registered listeners on the main thread. init stores settings in static ReaderConfig2
 * fields, and readCard later checks them through ReaderConfig2.isInitialized. Errors from both are
 * delivered as posted messages with negative codes. Each post method wraps its payload in a
 * Message with a fixed what code, and the handler switches on that code to call onStart, onApdu,
 * onCardState, onSuccess or onFailed. For read events the ReaderConfig2.stopped flag is checked
 * before posting and again at dispatch, so events queued before a stop are dropped.
 */
package com.veltefen.idocr.reader;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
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

/**
 * Abstract base holding the two listener slots and the main-looper handler that all the post
 * methods feed.
 */
public abstract class EidCardReader implements VelteFenSE {

    /**
     * Receives the outcome of init; it is assigned at the start of init so that validation
     * failures also reach it.
     */
    public OnEidInitListener initListener;

    /**
     * Receives read events; readCard sets it through setResultListener, and every handler branch
     * skips its work while it is null.
     */
    public OnGetResultListener resultListener;

    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whatever thread calls
     * the post methods; stopped is checked again here because a stop can land between posting and
     * dispatch.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String message;
            switch (msg.what) {
                // Posted by postInitSuccess after the configuration has been stored.
                case 20000000:
                    if (initListener != null) {
                        initListener.onSuccess();
                    }
                    break;
                // Posted by postInitFailure with the error code in arg1; unlike the read events,
                // this branch is not gated by stopped.
                case 21111111:
                    if (initListener != null) {
                        int code = msg.arg1;
                        message = "初始化失败，错误码:" + code;
                        EidLog.log(message, EidLog.debugLevel);
                        initListener.onFailed(code);
                    }
                    break;
                // Posted by startRead.
                case 10000001:
                    if (resultListener != null && !ReaderConfig2.stopped) {
                        EidLog.log("读卡开始", EidLog.debugLevel);
                        resultListener.onStart();
                    }
                    break;
                // Posted by postApduStart.
                case 10000002:
                    if (resultListener != null && !ReaderConfig2.stopped) {
                        EidLog.log("指令执行", EidLog.debugLevel);
                        resultListener.onApdu();
                    }
                    break;
                // Posted by postSuccess; unlike 30000004 below, this branch also stamps the stored
                // reqId onto the result.
                case 30000003:
                    if (resultListener != null && !ReaderConfig2.stopped) {
                        VeltefenResult result = (VeltefenResult) msg.obj;
                        EidLog.log(" msg.obj:" + ReaderConfig2.reqId, EidLog.debugLevel);
                        if (!TextUtils.isEmpty(ReaderConfig2.reqId)) {
                            // With a custom segment set and a 40-character stored id, characters
                            // 18 and 19 are replaced by the segment and the rewritten id is
                            // written back to ReaderConfig2.reqId; for example, segment "XY" keeps
                            // the first 18 and last 20 characters around "XY", so the id stays 40
                            // long.
                            if (ReaderConfig2.customReqId && !TextUtils.isEmpty(ReaderConfig2.reqIdSegment) && ReaderConfig2.reqId.length() == 40) {
                                ReaderConfig2.reqId = ReaderConfig2.reqId.substring(0, 18) + ReaderConfig2.reqIdSegment + ReaderConfig2.reqId.substring(20);
                            }
                            result.setReqId(ReaderConfig2.reqId);
                        }
                        EidLog.log(" msg.obj:" + ReaderConfig2.reqId, EidLog.debugLevel);
                        // In raw mode only data starting with the fixed prefix (upper or lower
                        // case) is parsed into an identity, and a doubled upper-case prefix is
                        // first collapsed to one copy; otherwise only data of exactly 512 or 514
                        // characters is parsed, and any other length reaches the listener with no
                        // identity set.
                        if (ReaderConfig2.rawDataFormat) {
                            if (!TextUtils.isEmpty(result.getData()) && (result.getData().startsWith("AAAAAA9669050800009001000400") || result.getData().startsWith("aaaaaa9669050800009001000400"))) {
                                if (result.getData().startsWith("AAAAAA9669050800009001000400AAAAAA9669050800009001000400")){
                                    result.setData(result.getData().replace("AAAAAA9669050800009001000400AAAAAA9669050800009001000400","AAAAAA9669050800009001000400"));
                                }
                                result.setIdentity(IdentityParser.parse(result.getData()));
                            }
                        } else {
                            if ((!ReaderConfig2.rawDataFormat && !TextUtils.isEmpty(result.getData()) && result.getData().length() == 512) || (!ReaderConfig2.rawDataFormat && !TextUtils.isEmpty(result.getData()) && result.getData().length() == 514))
                                result.setIdentity(IdentityParser.parse(result.getData()));
                        }
                        EidLog.log("读卡成功，reqId:" + result.getReqId(), EidLog.debugLevel);
                        // The segment is cleared in each terminal branch so that it applies to a
                        // single read.
                        ReaderConfig2.reqIdSegment = null;
                        resultListener.onSuccess(result);
                        release();
                    }


                    break;
                // Posted by postReadFailure; the listener gets the code, its text from
                // ErrorMessages, and the stored reqId prefixed with the literal "jlbizid", or an
                // empty string when no reqId is stored.
                case 90000009:
                    if (resultListener != null && !ReaderConfig2.stopped) {
                        int code = msg.arg1;
                        String reqId = "";
                        message = "读卡失败，错误码:" + code;
                        EidLog.log(message, EidLog.debugLevel);
                        ReaderConfig2.reqIdSegment = null;
                        if (!TextUtils.isEmpty(ReaderConfig2.reqId)) {
                            reqId = "jlbizid" + ReaderConfig2.reqId;
                        }
                        resultListener.onFailed(code, ErrorMessages.getMessage(code), reqId);
                        release();
                    }
                    break;
                // Posted by postCardState; the state handed over is read from ReaderConfig2 at
                // dispatch time and is not carried in the message.
                case 10000003:
                    if (resultListener != null && !ReaderConfig2.stopped) {
                        EidLog.log("read_card_status：" + msg.arg1, EidLog.debugLevel);
                        resultListener.onCardState(ReaderConfig2.cardState);
                    }
                    break;
                // Posted by postReadFailureMessage; the caller's text is passed on instead of an
                // ErrorMessages lookup, and the reqId argument is always empty.
                case 90000010:
                    if (resultListener != null && !ReaderConfig2.stopped) {
                        int code = msg.arg1;

                        message = "读卡失败，错误信息:" + msg.obj;
                        EidLog.log(message, EidLog.debugLevel);
                        ReaderConfig2.reqIdSegment = null;
                        resultListener.onFailed(code, (String) msg.obj, "");
                        release();
                    }

                    break;
                // Posted by postSignSuccess with a JSON string. reqID is read with opt, so a
                // missing key yields null, while a missing packetData makes get throw; that
                // exception is only logged, and the result is built with data left null, so
                // onSuccess still fires.
                case 50000005:
                    if (resultListener != null && !ReaderConfig2.stopped) {
                        String json = (String) msg.obj;
                        String reqId = null;
                        String data = null;
                        message = "读卡成功，json:" + json;
                        EidLog.log(message, EidLog.debugLevel);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            reqId = (String) jsonObject.opt("reqID");
                            data = (String) jsonObject.get("packetData");
                        } catch (JSONException e) {
                            EidLog.logException(e);
                        }
                        ReaderConfig2.reqIdSegment = null;
                        VeltefenResult result = new VeltefenResult(reqId, data);
                        resultListener.onSuccess(result);
                        release();
                    }
                    break;
                // Posted by postReadResult; it uses the same identity parsing as 30000003, but the
                // result keeps whatever reqId it arrived with.
                case 30000004:
                    if (resultListener != null && !ReaderConfig2.stopped) {
                        VeltefenResult result = (VeltefenResult) msg.obj;
                        EidLog.log(" msg.obj:" + ReaderConfig2.reqId, EidLog.debugLevel);
                        if (ReaderConfig2.rawDataFormat) {
                            if (!TextUtils.isEmpty(result.getData()) && (result.getData().startsWith("AAAAAA9669050800009001000400") || result.getData().startsWith("aaaaaa9669050800009001000400"))) {
                                if (result.getData().startsWith("AAAAAA9669050800009001000400AAAAAA9669050800009001000400")){
                                    result.setData(result.getData().replace("AAAAAA9669050800009001000400AAAAAA9669050800009001000400","AAAAAA9669050800009001000400"));
                                }
                                result.setIdentity(IdentityParser.parse(result.getData()));
                            }
                        } else {
                            if ((!ReaderConfig2.rawDataFormat && !TextUtils.isEmpty(result.getData()) && result.getData().length() == 512) || (!ReaderConfig2.rawDataFormat && !TextUtils.isEmpty(result.getData()) && result.getData().length() == 514))
                                result.setIdentity(IdentityParser.parse(result.getData()));
                        }
                        EidLog.log("读卡成功，reqId:" + result.getReqId(), EidLog.debugLevel);
                        ReaderConfig2.reqIdSegment = null;
                        resultListener.onSuccess(result);
                        release();
                    }
                    break;
            }
        }
    };


    /**
     * Checks the arguments in a fixed order and stops at the first failure: a null context or
     * blank port gives -13008; a trimmed ip that fails the id check gives -13003; and a port
     * failing StringValidator.isValidIp, an outTime outside 2..65535, or a certType that
     * isWhitelistedCode rejects gives -13009.
     */
    public void init(Context context, String ip, String port, int outTime, int certType, OnEidInitListener listener) {
        int errorCode;
        ReaderConfig2.stopped = false;
        initListener = listener;
        ip = ip.trim();
        if (context == null || TextUtils.isEmpty(port.trim())) {
            errorCode = -13008;
        } else if (ip.length() != 20 && ip.length() != 7 || !StringValidator.isValidId(ip)) {
            errorCode = -13003;
        } else if (!StringValidator.isValidIp(port)) {
            errorCode = -13009;
        } else if (outTime > 1 && outTime <= 65535) {
            boolean whiteApp = isWhitelistedCode(certType);
            if (!whiteApp) {
                errorCode = -13009;
            } else {
                errorCode = 0;
            }
        } else {
            errorCode = -13009;
        }
        if (errorCode != 0) {
            postInitFailure(errorCode);
        } else {
            // The port is stored as given, although only its trimmed form was checked for
            // blankness; the ip argument is stored trimmed, as appId.
            ReaderConfig2.context = context;
            ReaderConfig2.initErrorCode = 0;
            EidLog.log("初始化ip:" + port + ",length:" + port.length(), EidLog.debugLevel);
            // specialCertMode is recomputed on every successful init, so a later init with another
            // certType turns it off.
            if (certType == ReaderConfig2.specialCertType) {
                ReaderConfig2.specialCertMode = true;
            } else {
                ReaderConfig2.specialCertMode = false;
            }
            ReaderConfig2.serverIp = port;
            ReaderConfig2.appId = ip;
            ReaderConfig2.serverPort = outTime;
            ReaderConfig2.certType = certType;
            postInitSuccess();
        }
    }

    /**
     * Hands a finished result to the handler under code 30000004. Data beginning with the
     * 20-character hex prefix is replaced by a String built from HexUtil.hexToBytes of everything
     * after that prefix, using the platform default charset.
     */
    public void postReadResult(VeltefenResult veltefenResult) {
        if (ReaderConfig2.stopped) {
            return;
        }
        if (veltefenResult != null) {
            if (!TextUtils.isEmpty(veltefenResult.getData()) && veltefenResult.getData().startsWith("41414141414141454444")) {
                veltefenResult.setData(new String(HexUtil.hexToBytes(veltefenResult.getData().substring(20))));
            }
        }
        EidLog.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~读卡成功~~~~~~~~~~~~~~~~~~~~~~~~~~~~~", EidLog.debugLevel);
        Message message = new Message();
        message.what = 30000004;
        message.obj = veltefenResult;
        handler.sendMessage(message);
    }

    /**
     * Signals the start of a read; the message is dropped while stopped, though the log line is
     * still written.
     */
    public void startRead() {
        EidLog.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~开始读卡~~~~~~~~~~~~~~~~~~~~~~~~~~~~~", EidLog.debugLevel);
        if (ReaderConfig2.stopped) {
            return;
        }
        handler.sendEmptyMessage(10000001);
    }

    /**
     * Records the code in ReaderConfig2.initErrorCode, which readCard reports when
     * ReaderConfig2.isInitialized() is false.
     */
    public void postInitFailure(int errorCode) {
        ReaderConfig2.initErrorCode = errorCode;
        Message message = new Message();
        message.what = 21111111;
        message.arg1 = errorCode;
        handler.sendMessage(message);
    }

    /**
     * Posts code 90000009 with the error in arg1; the call is ignored once stopped.
     */
    public void postReadFailure(int errorCode) {
        if (ReaderConfig2.stopped) {
            return;
        }
        EidLog.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~读卡失败~~~~~~~~~~~~~~~~~~~~~~~~~~~~~错误码:" + errorCode, EidLog.debugLevel);
        Message message = new Message();
        message.what = 90000009;
        message.arg1 = errorCode;
        handler.sendMessage(message);
    }

    /**
     * Before the success message is sent, a fresh session id is generated: a random UUID with its
     * hyphens removed, which is 32 hex characters. Each successful init therefore starts a new
     * session.
     */
    public void postInitSuccess() {
        ReaderConfig2.sessionId = UUID.randomUUID().toString().replace("-", "");
        handler.sendEmptyMessage(20000000);
    }

    /**
     * Only a change of state is posted, so repeating the current value sends nothing; the new
     * value is stored before posting so the handler reads it.
     */
    public void postCardState(int cardState) {
        EidLog.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~卡片状态~~~~~~~~~~~~~~~~~~~~~~~~~~~~~" + cardState, EidLog.debugLevel);
        EidLog.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~卡片状态13~~~~~~~~~~~~~~~~~~~~~~~~~~~~~" + ReaderConfig2.cardState, EidLog.debugLevel);
        if (ReaderConfig2.stopped) {
            return;
        }
        if (ReaderConfig2.cardState != cardState) {
            ReaderConfig2.cardState = cardState;
            handler.sendEmptyMessage(10000003);
        }
    }

    public void setResultListener(OnGetResultListener resultListener) {
        if (resultListener != this.resultListener) {
            this.resultListener = resultListener;
        }
    }

    public void postApduStart() {
        EidLog.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~指令执行~~~~~~~~~~~~~~~~~~~~~~~~~~~~~", EidLog.debugLevel);
        if (ReaderConfig2.stopped) {
            return;
        }
        handler.sendEmptyMessage(10000002);
    }

    /**
     * Uses the same hex-prefix decoding as postReadResult, but posts under 30000003, so the
     * handler also applies the stored reqId.
     */
    public void postSuccess(VeltefenResult veltefenResult) {
        if (ReaderConfig2.stopped) {
            return;
        }
        if (veltefenResult != null) {
            if (!TextUtils.isEmpty(veltefenResult.getData()) && veltefenResult.getData().startsWith("41414141414141454444")) {
                veltefenResult.setData(new String(HexUtil.hexToBytes(veltefenResult.getData().substring(20))));
            }
        }
        EidLog.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~读卡成功~~~~~~~~~~~~~~~~~~~~~~~~~~~~~", EidLog.debugLevel);
        Message message = new Message();
        message.what = 30000003;
        message.obj = veltefenResult;
        handler.sendMessage(message);
    }

    /**
     * Works like postReadFailure but carries a caller-supplied message in obj, which the handler
     * passes to onFailed unchanged.
     */
    public void postReadFailureMessage(int errorCode, String error) {
        if (ReaderConfig2.stopped) {
            return;
        }
        EidLog.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~读卡失败~~~~~~~~~~~~~~~~~~~~~~~~~~~~~错误码:" + errorCode, EidLog.debugLevel);
        Message message = new Message();
        message.what = 90000010;
        message.arg1 = errorCode;
        message.obj = error;
        handler.sendMessage(message);
    }

    /**
     * The rewrite tests the length of the stored reqId and slices the argument; it is skipped when
     * the stored reqId is null or the argument is shorter than 20 characters.
     */
    public void postSignSuccess(String reqId, String data) {
        if (ReaderConfig2.stopped) {
            return;
        }
        if (!TextUtils.isEmpty(reqId)) {
            if (ReaderConfig2.customReqId && !TextUtils.isEmpty(ReaderConfig2.reqIdSegment) && ReaderConfig2.reqId != null && ReaderConfig2.reqId.length() == 40 && reqId.length() >= 20) {
                reqId = reqId.substring(0, 18) + ReaderConfig2.reqIdSegment + reqId.substring(20);
            }
        }
        EidLog.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~eID签名成功~~~~~~~~~~~~~~~~~~~~~~~~~~~~~", EidLog.debugLevel);
        // org.json removes a key whose value is null, so a null reqId leaves reqID out and the
        // handler's opt returns null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("reqID", reqId);
            jsonObject.put("packetData", data);
        } catch (Exception e) {
            EidLog.logException(e);
        }
        Message message = new Message();
        message.what = 50000005;
        message.obj = jsonObject.toString();
        handler.sendMessage(message);
    }

    /**
     * Passes no intent, so the tag must be non-null or the read fails with -13008.
     */
    public void readCard(int mode, Tag tag, OnGetResultListener listener) {
        readCard(mode, tag, listener, null);
    }

    /**
     * The call is ignored while ReaderConfig2.reading is set or when listener is null. Otherwise
     * it marks reading, installs the listener and clears stopped before any validation, so every
     * later failure reaches that listener. A null tag is taken from the intent's
     * NfcAdapter.EXTRA_TAG extra, and without either the read fails with -13008 before the init
     * check. Any exception thrown during the checks or the reader call is reported as -93003.
     */
    public void readCard(int certType, Tag tag, OnGetResultListener listener, Intent intent) {
        EidLog.log("二代证处理类：", EidLog.logLevel);
        try {
            int errorCode;
            if (ReaderConfig2.reading) {
                return;
            } else {
                EidLog.log("进行了一次读卡：", EidLog.logLevel);
            }
            if (listener == null) {
                return;
            }
            ReaderConfig2.reading = true;
            setResultListener(listener);
            ReaderConfig2.stopped = false;
            if (tag == null) {
                if (intent == null || intent.getParcelableExtra(NfcAdapter.EXTRA_TAG) == null) {
                    postReadFailure(-13008);
                    return;
                } else
                    tag = (Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            }
            if (!ReaderConfig2.isInitialized()) {
                postReadFailure(ReaderConfig2.initErrorCode);
                return;
            }
            if (tag == null) {
                postReadFailure(-13008);
                return;
            }

            // cardType 1 reads through NfcBCardReader, 0 through ECCardReader
            int cardType = 0;
            // certType 0 takes a tag that passes isNfcBCard, and otherwise one that passes
            // isEcCard; 1 requires isNfcBCard and 2 requires isEcCard. A failed check gives
            // -93002, and any other certType gives -13009.
            switch (certType) {
                case 0:
                    if (!NfcReader.getInstance().isNfcBCard(tag)) {
                        if (!NfcReader.getInstance().isEcCard(tag)) {
                            errorCode = -93002;
                        } else
                            errorCode = 0;
                    } else {
                        errorCode = 0;
                        cardType = 1;
                    }
                    break;
                case 1:
                    if (!NfcReader.getInstance().isNfcBCard(tag)) {
                        errorCode = -93002;
                    } else {
                        errorCode = 0;
                        cardType = 1;
                    }
                    break;
                case 2:
                    if (!NfcReader.getInstance().isEcCard(tag)) {
                        errorCode = -93002;
                    } else
                        errorCode = 0;
                    break;
                default:
                    errorCode = -13009;
                    break;
            }
            if (errorCode != 0) {
                postReadFailure(errorCode);
            } else {
                if (cardType == 1) {
                    NfcBCardReader.getInstance().read(tag);
                } else {
                    ECCardReader.getInstance().read(tag);
                }
            }
        } catch (Exception e) {
            postReadFailure(-93003);
        }
    }


    /**
     * Returns true only for the nine listed values; init rejects every other certType with -13009.
     */
    public final boolean isWhitelistedCode(int certType) {
        boolean whiteApp;
        switch (certType) {
            case 52302:
            case 53807:
            case 22616:
            case 28135:
            case 48810:
            case 52705:
            case 268:
            case 26814:
            case 59409:
                whiteApp = true;
                break;
            default:
                whiteApp = false;
                break;
        }
        return whiteApp;
    }
}
