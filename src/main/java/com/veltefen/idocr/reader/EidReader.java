/*
 * Runs identity-card reads and reports their outcome through the callbacks of EidReaderBase.
 * startRead and startRemoteRead check the callback and the mode, reset the shared ReaderState
 * flags and start one of two paths. startReadLoop runs on its own thread: it resolves the server
 * address if needed, then in each pass connects, makes a new request id, reads through the native
 * EIDReadCardJNI call or through RemoteCardReader, and disconnects. It reports onSuccess with the
 * VeltefenResult when the final flag is positive, and onFailed otherwise. remoteReadLoop hands the
 * exchange to CardTransport, which calls back into transceiveAll to pass hex commands to the card
 * through the caller's transceiveTypeB.
 */
package com.veltefen.idocr.reader;

import android.text.TextUtils;

import com.veltefen.idocr.sdk.bean.VeltefenResult;
import com.veltefen.idocr.sdk.bean.IdentityBean;
import com.veltefen.idocr.sdk.listener.VelteFenReadCardCallBack;
import com.veltefen.jni.EIDReadCardJNI;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 读取身份证的主类
 */
public class EidReader extends EidReaderBase {
    /**
     * Shared instance, created on first use by getInstance; both read paths reach their loops
     * through getInstance rather than through the object they were called on.
     */
    public static EidReader instance;

    /**
     * Double-checked creation under the class lock; once the field is set, calls return it without
     * taking the lock.
     */
    public static EidReader getInstance() {
        if (instance == null) {
            synchronized (EidReader.class) {
                if (instance == null) {
                    instance = new EidReader();
                }
            }
        }
        return instance;
    }

    // 逐条发送以逗号分隔的指令，拼接各条响应
    public String transceiveAll(String commands, VelteFenReadCardCallBack callback) {
        // Responses are appended in command order with no separator, so for two commands the
        // result is the first reply's hex followed directly by the second's.
        StringBuilder builder = new StringBuilder();
        // A command that fails twice ends the exchange with a null result.
        String[] parts = commands.split(",");
        for (int i = 0; i < parts.length; i++) {
            String response = null;
            try {
                // Each command is tried at most twice.
                response = ByteCodec.toHex(callback.transceiveTypeB(ByteCodec.toBytes(parts[i])));
            } catch (Exception e) {
                // The second try sends the same bytes again; the first exception is dropped
                // without being logged.
                try {
                    response = ByteCodec.toHex(callback.transceiveTypeB(ByteCodec.toBytes(parts[i])));
                } catch (Exception e1) {
                    e1.printStackTrace();
                    // Returns null instead of the responses gathered so far.
                    return null;
                }
            }
            builder.append(response);
        }
        return builder.toString();
    }

    public void startRead(final int mode, final VelteFenReadCardCallBack callback, String WLT) {
        // The decoded WLT bytes are left in ReaderState.cardData, and the native read call passes
        // them as an argument.
        ReaderState.cardData = ByteCodec.hexToBytes(WLT);
        startRead(mode, callback);

    }

    /**
     * Returns at once; the whole read, including every callback, happens on the new thread.
     */
    public void startReadLoop() {
        Logger2.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~读卡开始~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ip:" + ReaderState.serverIp, Logger2.counter);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // tcpflag holds the latest outcome: 0 after a good connect, a negative code for an
                // error, and a positive value, which the end of run treats as success.
                int tcpflag = 0;
                int readnum = 0;
                VeltefenResult result = null;

                // The host is resolved only when no IP is cached. A resolution failure clears
                // reading and reports -13010 before any connection is tried.
                if (TextUtils.isEmpty(ReaderState.serverIp)) {
                    try {
                        ReaderState.serverIp = InetAddress.getByName(ReaderState.serverHost).getHostAddress();
                        ReaderState.errorCode = 0;
                    } catch (UnknownHostException e) {
                        ReaderState.errorCode = -13010;
                        Logger2.logException(e);
                        ReaderState.serverIp = null;
                        ReaderState.reading = false;
                        onFailed(ReaderState.errorCode);
                        return;
                    }
                }

                int currentMode;
                // The loop runs once when readMode is 2. In mode 1 it repeats until a pass yields
                // a positive flag, stop is requested, connect or request id fails, or readnum
                // reaches maxReadCount; only the native branch increments readnum.
                do {
                    try {
                        // A positive flag from the previous pass means the card was read, so no
                        // new connection is made.
                        if (tcpflag > 0 || ReaderState.stopped) {
                            break;
                        }
                        onStart();
                        // A nonzero connect code releases the reader, disconnects and leaves the
                        // loop; that code becomes the outcome reported at the end.
                        tcpflag = ConnectionManager.getInstance().connect();
                        if (tcpflag != 0) {
                            CardReadManager.getInstance().release();
                            ConnectionManager.getInstance().disconnect();
                            break;
                        }
                        Logger2.log("tcpflag    " + tcpflag, Logger2.counter);
                        // 重新生成requestID
                        long startT = System.currentTimeMillis();
                        // Every pass gets a new request id, and an empty id ends the loop with
                        // -13004.
                        ReaderState.requestId = DeviceIdUtils.splitRequestId();

                        if (TextUtils.isEmpty(ReaderState.requestId)) {
                            tcpflag = -13004;
                            break;
                        }
                        Logger2.log("data_reqid" + ReaderState.requestId, Logger2.counter);
                        Logger2.log("data_mimei" + ReaderState.imei, Logger2.counter);

                        // A fresh result is tied to this pass's request id, and the native call
                        // below receives it as an argument.
                        result = new VeltefenResult(ReaderState.requestId);

                        // 本地 JNI 读卡
                        if (ReaderState.readMode == 1 || ReaderState.localOnly) {
                            int eidReadCard = 0;

                            if (ReaderState.serverMode) {
                                if (ReaderState.extendedRead) {
                                    eidReadCard = EIDReadCardJNI.getInstance().readCardJNI(ReaderState.readerKey, ReaderState.imei, ReaderState.requestId, ReaderState.readTimeout,
                                            startT, ReaderState.channelNo, 1,
                                            ReaderState.paramX, ReaderState.paramY, ReaderState.extraParam,
                                            ReaderState.cardData, ReaderState.cardInfoEnabled ? 1 : 0,
                                            ReaderState.getAuthData(), ReaderState.authFlag, result,
                                            ReaderState.compactMode ? 1 : 0, 1, 1);
                                } else {
                                    eidReadCard = EIDReadCardJNI.getInstance().readCardJNI(ReaderState.readerKey, ReaderState.imei, ReaderState.requestId, ReaderState.readTimeout,
                                            startT, ReaderState.channelNo, 1,
                                            ReaderState.paramX, ReaderState.paramY, ReaderState.extraParam,
                                            ReaderState.cardData, ReaderState.cardInfoEnabled ? 1 : 0,
                                            ReaderState.getAuthData(), ReaderState.authFlag, result,
                                            ReaderState.compactMode ? 1 : 0, 1, 0);
                                }

                            } else {
                                Logger2.log("data_mimeiN" + ReaderState.requestId, Logger2.counter);
                                if (ReaderState.extendedRead) {
                                    eidReadCard = EIDReadCardJNI.getInstance().readCardJNI(ReaderState.readerKey, ReaderState.imei, ReaderState.requestId, ReaderState.readTimeout,
                                            startT, ReaderState.channelNo, 1,
                                            ReaderState.paramX, ReaderState.paramY, ReaderState.extraParam,
                                            ReaderState.cardData, ReaderState.cardInfoEnabled ? 1 : 0,
                                            ReaderState.getAuthData(), ReaderState.authFlag, result,
                                            ReaderState.compactMode ? 1 : 0, 0, 1);

                                } else {
                                    eidReadCard = EIDReadCardJNI.getInstance().readCardJNI(ReaderState.readerKey, ReaderState.imei, ReaderState.requestId, ReaderState.readTimeout,
                                            startT, ReaderState.channelNo, 1,
                                            ReaderState.paramX, ReaderState.paramY, ReaderState.extraParam,
                                            ReaderState.cardData, ReaderState.cardInfoEnabled ? 1 : 0,
                                            ReaderState.getAuthData(), ReaderState.authFlag, result,
                                            ReaderState.compactMode ? 1 : 0, 0, 0);
                                }
                            }

                            Logger2.log(" flag= " + eidReadCard, Logger2.logLevel);
                            // Both -93001 and the configured noResultCode become -1. With
                            // retryEnabled off, this turns into -93003. Example: mode 1,
                            // maxReadCount 3, three passes of -93001 end with onFailed(-1), or
                            // onFailed(-93003) when retry is off.
                            if (eidReadCard == -93001 || eidReadCard == ReaderState.noResultCode) {
                                tcpflag = -1;
                            } else {
                                tcpflag = eidReadCard;
                            }
                            if (tcpflag == -1 && !ReaderState.retryEnabled) {
                                tcpflag = -93003;
                            }
                            readnum++;
                            // The count so far is copied to ReaderState after each native pass.
                            ReaderState.readAttempt = readnum;
                            Logger2.log("  sendSD  mreqid = " + ReaderState.requestId, Logger2.logLevel);
                            // Status logging is skipped when the native call returned
                            // noResultCode.
                            if (ReaderState.noResultCode != eidReadCard) {
                                Logger2.log("  while last  " + ConnectionManager.getInstance().logStatus(tcpflag, "0"), Logger2.logLevel);
                            }

                        } else {
                            // 服务器读卡
                            String paddedImei = ReaderState.imei + ByteCodec.padding(32 - ReaderState.imei.length());
                            // The IMEI is padded to 32 characters before sending; a 15-character
                            // IMEI gets padding(17). -93001 is then mapped to -1, as on the native
                            // path.
                            tcpflag = RemoteCardReader.getInstance().readCard(ReaderState.readerKey, ReaderState.requestId, paddedImei, startT);
                            if (tcpflag == -93001) {
                                tcpflag = -1;
                            }
                            Logger2.log("  while last  " + tcpflag + "==", Logger2.logLevel);
                            Logger2.log("  while last  " + ConnectionManager.getInstance().logStatus(tcpflag, "2") + "==", Logger2.logLevel);
                            // Card fields reach the result only when cardInfoEnabled is set;
                            // otherwise the result carries just the request id.
                            if (ReaderState.cardInfoEnabled && RemoteCardReader.getInstance().getCardInfo() != null) {
                                CardInfo cardInfo = RemoteCardReader.getInstance().getCardInfo();
                                result = buildResult(cardInfo, result);
                            }
                        }
                        // The connection is closed after every pass, so the next pass connects
                        // again.
                        ConnectionManager.getInstance().disconnect();
                        Logger2.log("  while 2 flag  " + tcpflag + "  readnum  " + readnum, Logger2.logLevel);
                        // -13014 makes readnum equal maxReadCount, so the loop ends on this pass
                        // even in mode 1.
                        if (tcpflag == -13014) {
                            readnum = ReaderState.maxReadCount;
                        }
                        if (readnum >= ReaderState.maxReadCount) {
                            break;
                        }
                        // readMode is read again at the end of each pass, so setting it to 2
                        // during a read ends the loop after the current pass.
                        currentMode = ReaderState.readMode;
                    } catch (Exception e) {
                        // On any exception the cleanup is best effort. The thread reports -1 and
                        // returns, which skips the final onSuccess/onFailed branch.
                        try {
                            CardReadManager.getInstance().release();
                            ConnectionManager.getInstance().disconnect();
                        } catch (Exception e2) {
                            Logger2.logException(e2);
                        }
                        ReaderState.reading = false;
                        onFailed(-1);
                        Logger2.logException(e);
                        return;
                    }
                } while (currentMode != 2);

                // Only a positive flag counts as success; zero and every negative code go to
                // onFailed.
                if (tcpflag > 0) {
                    Logger2.log("readCard success" + tcpflag, Logger2.counter);
                    onSuccess(result);
                } else {
                    Logger2.log("readCard failed" + tcpflag, Logger2.counter);
                    onFailed(tcpflag);
                }
                try {

                    // Resources are released after the callback has run, whatever the outcome.
                    CardReadManager.getInstance().release();
                    ConnectionManager.getInstance().disconnect();
                } catch (Exception e) {
                    Logger2.logException(e);
                }
                ReaderState.reading = false;
            }
        }).start();

    }

    public void startRead(final int mode, final VelteFenReadCardCallBack callback) {
        // The flags and callback are reset before the checks, so even a rejected call clears
        // stopped and cancelled and replaces the stored callback.
        ReaderState.stopped = false;
        ReaderState.callback = callback;
        ReaderState.cancelled = false;
        ReaderState.retryCount = 0;
        try {

            // The checks run in order: callback, mode (1 or 2), reader readiness, then a read
            // already running. That last case returns without any callback.
            if (callback == null) {
                onFailed(-53020);
                return;
            }

            if (mode != 1 && mode != 2) {
                onFailed(-13009);
                return;
            }

            if (!ReaderState.isReady()) {
                onFailed(ReaderState.errorCode);
                return;
            }

            if (ReaderState.reading) {
                return;
            }

            ReaderState.readMode = mode;
            long startT = System.currentTimeMillis();
            ReaderState.startTime = startT;

            // reading is set before the thread starts, so a second call made meanwhile returns
            // early at the check above.
            ReaderState.reading = true;

            EidReader.getInstance().startReadLoop();


        } catch (Exception e) {
            onFailed(-13002);
            Logger2.logException(e);
        }
    }

    /**
     * Makes the same checks as startRead, but calls onStart itself. A call while a read is running
     * does nothing and sends no callback.
     */
    public void startRemoteRead(String command, int mode, VelteFenReadCardCallBack callback) {
        ReaderState.stopped = false;
        ReaderState.callback = callback;
        ReaderState.cancelled = false;
        ReaderState.retryCount = 0;
        try {
            if (callback == null) {
                onFailed(-53020);
                return;
            }
            if (mode != 1 && mode != 2) {
                onFailed(-13009);
                return;
            }
            if (ReaderState.isReady()) {
                if (!ReaderState.reading) {
                    ReaderState.readMode = mode;
                    onStart();
                    ReaderState.startTime = System.currentTimeMillis();
                    ReaderState.reading = true;
                    EidReader.getInstance().remoteReadLoop(command, callback);
                }
            } else {
                onFailed(ReaderState.errorCode);
            }
        } catch (Exception e) {
            onFailed(-13002);
            Logger2.logException(e);
        }
    }

    /**
     * Sends the command and the device serial number to CardTransport; its listener turns
     * transport outcomes into this reader's success and failure callbacks.
     */
    public void remoteReadLoop(String command, final VelteFenReadCardCallBack callback) {
        Logger2.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~读卡开始~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ip:" + ReaderState.serverIp, Logger2.counter);
        Logger2.log("sn:" + DeviceInfo.getSerialNumber(), Logger2.counter);
        CardTransport.getInstance().readCard(command, DeviceInfo.getSerialNumber(), new TransportListener() {
            @Override
            public void onSuccess(String data) {
                EidReader.this.onSuccess(new VeltefenResult(data));
            }

            @Override
            public void onFailure(String message) {
                // 以 F 开头的消息为十六进制编码的文本
                if (message.startsWith("F")) {
                    // After the leading F is removed, the rest is hex that is turned into bytes
                    // and read as text with the platform default charset; that text becomes the
                    // failure message.
                    String hex = message.substring(1);
                    message = new String(ByteCodec.toBytes(hex));
                }
                EidReader.this.onFailed(-1, message);
            }

            @Override
            public String transceive(String commands) {
                // The transport's card exchanges go through transceiveAll, using the callback
                // given to startRemoteRead.
                return EidReader.this.transceiveAll(commands, callback);
            }

            @Override
            public void onError() {
                EidReader.this.onFailed(-22003);
            }
        });
    }

    /**
     * Fills an IdentityBean from a CardInfo with classify "2" and idType "01". A sex code of "1"
     * becomes 男 and any other becomes 女; the picture is stored as hex. A nation that is not
     * numeric makes parseInt throw, which in startReadLoop ends the read with onFailed(-1).
     */
    public final VeltefenResult buildResult(CardInfo cardInfo, VeltefenResult result) {
        IdentityBean bean = new IdentityBean();
        bean.setAddress(cardInfo.address);
        bean.setBeginTime(cardInfo.beginTime);
        bean.setBirthDate(cardInfo.birthDate);
        bean.setClassify("2");
        bean.setEndTime(cardInfo.endTime);
        bean.setIdnum(cardInfo.idNum);
        bean.setIdType("01");
        bean.setName(cardInfo.name);
        bean.setNation(IdentityParser.nationName(Integer.parseInt(cardInfo.nation)));
        if (cardInfo.sex.trim().equals("1")) {
            bean.setSex("男");
        } else {
            bean.setSex("女");
        }
        bean.setSigningOrganization(cardInfo.signingOrganization);
        bean.setPicture(ByteCodec.toHex(cardInfo.picture));
        result.setIdentity(bean);
        return result;
    }
}
