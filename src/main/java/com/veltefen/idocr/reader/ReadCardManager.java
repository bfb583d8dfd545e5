/*
 * Drives an identity-card read and reports the outcome through the inherited onStart, onSuccess
 * and onFailed hooks. readCard, readCardAsync and setParamAndRead all lead into readCardChecked.
 * It resets the shared static state in ReaderConfig2, checks the callback and mode, and then picks
 * a path. An empty readData runs runReadLoop, which reads on a background thread through either
 * the native JNI reader or ECCardReader and retries certain error codes. A non-empty readData goes
 * to readCardRemote, where CardSession runs the exchange and calls back into exchangeApdus to pass
 * APDUs to the card through the caller's transceiveTypeB.
 */
package com.veltefen.idocr.reader;

import android.text.TextUtils;

import com.veltefen.idocr.sdk.bean.VeltefenResult;
import com.veltefen.idocr.sdk.bean.IdentityBean;
import com.veltefen.idocr.sdk.listener.VelteFenReadCardCallBack;
import com.veltefen.jni.EIDReadCardJNI;

public class ReadCardManager extends BaseManager {
    public static ReadCardManager instance;

    /**
     * Creates the instance on the first call; the second null check inside the class lock stops
     * two threads that both passed the first check from each building an instance.
     */
    public static ReadCardManager getInstance() {
        if (instance == null) {
            synchronized (ReadCardManager.class) {
                if (instance == null) {
                    instance = new ReadCardManager();
                }
            }
        }
        return instance;
    }

    /**
     * Passes straight to readCardChecked, where a non-empty readData selects the remote path and
     * an empty one the local read loop.
     */
    public void readCardAsync(String readData, int mode, VelteFenReadCardCallBack velteFenReadCardCallBack) {
        readCardChecked(readData, mode, velteFenReadCardCallBack);
    }

    // Sends each comma-separated APDU to the card, retrying once on failure
    public String exchangeApdus(String apdus, VelteFenReadCardCallBack velteFenReadCardCallBack) {
        StringBuilder sb = new StringBuilder();
        // Responses are joined with no separator, so the input "A,B" yields the hex of response A
        // followed by the hex of response B.
        for (String apdu : apdus.split(",")) {
            String response = null;
            try {
                response = HexUtil.bytesToHex(velteFenReadCardCallBack.transceiveTypeB(HexUtil.hexToBytes(apdu)));
            } catch (Exception unused) {
                try {
                    response = HexUtil.bytesToHex(velteFenReadCardCallBack.transceiveTypeB(HexUtil.hexToBytes(apdu)));
                } catch (Exception e) {
                    e.printStackTrace();
                    // A second failure on any one APDU discards every response gathered so far,
                    // and the caller gets null.
                    return null;
                }
            }
            sb.append(response);
        }
        return sb.toString();
    }

    public void setParamAndRead(int mode, VelteFenReadCardCallBack velteFenReadCardCallBack, String param) {
        // The decoded param stays in shared config and is later passed as cardParam to the JNI
        // read; readCard passes an empty readData, so the local loop runs.
        ReaderConfig2.cardParam = HexUtil.decode(param);
        readCard(mode, velteFenReadCardCallBack);
    }

    public void runReadLoop() {
        EidLog.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~读卡开始~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ip:" + ReaderConfig2.serverIp, EidLog.debugLevel);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // flag holds the last result code. A positive value means success and ends the
                // while condition; zero or negative keeps looping unless cancelled is set.
                int flag = 0;
                VeltefenResult veltefenResult = null;
                int readNum = 0;
                try {
                    while (flag <= 0 && !ReaderConfig2.cancelled) {
                        // onStart fires again on every attempt, not just once per read.
                        ReadCardManager.this.onStart();
                        int status = CardTransport.getInstance().checkStatus();
                        // A non-zero transport status becomes the final flag without any read
                        // being tried.
                        if (status != 0) {
                            flag = status;
                            break;
                        }
                        long currentTimeMillis = System.currentTimeMillis();
                        // Each attempt gets a fresh request id; if none can be resolved, the read
                        // stops with -13002.
                        ReaderConfig2.requestId = DeviceIdHelper.resolveRequestId();
                        if (TextUtils.isEmpty(ReaderConfig2.requestId)) {
                            flag = -13002;
                            break;
                        }
                        EidLog.log("data_reqid" + ReaderConfig2.requestId, EidLog.debugLevel);
                        EidLog.log("data_mimei" + ReaderConfig2.deviceImei, EidLog.debugLevel);
                        veltefenResult = new VeltefenResult(ReaderConfig2.requestId);
                        // Mode 1, or the forceJni switch in either mode, uses the native reader.
                        // It gets the whole ReaderConfig2 setup and writes into veltefenResult.
                        // readNum counts only these attempts and is copied into lastReadNum.
                        if (ReaderConfig2.readMode == 1 || ReaderConfig2.forceJni) {
                            EidLog.log("data_mimeiN" + ReaderConfig2.requestId, EidLog.debugLevel);
                            flag = EIDReadCardJNI.getInstance().readCardJNI(ReaderConfig2.appCode, ReaderConfig2.deviceImei, ReaderConfig2.requestId, ReaderConfig2.cardPassword, currentTimeMillis, ReaderConfig2.readerType, 1, ReaderConfig2.timeout, ReaderConfig2.apduTimeout, ReaderConfig2.cardFlag, ReaderConfig2.cardParam, ReaderConfig2.useCachedInfo ? 1 : 0, ReaderConfig2.getExtraData(), ReaderConfig2.exParam, veltefenResult, ReaderConfig2.verifyDevice ? 1 : 0, 0, ReaderConfig2.saveImage ? 1 : 0);
                            EidLog.log(" flag= " + flag, EidLog.logLevel);
                            readNum++;
                            ReaderConfig2.lastReadNum = readNum;
                            EidLog.log("  sendSD  mreqid = " + ReaderConfig2.requestId, EidLog.logLevel);
                            // The code description is logged for every result except -93003.
                            if (flag != -93003) {
                                EidLog.log("  while last  " + CardTransport.getInstance().describeCode(flag, "0"), EidLog.logLevel);
                            }
                        } else {
                            // The IMEI is extended with HexUtil.padding of 32 minus its length;
                            // for example, a 15-character IMEI gets padding(17).
                            String paddedImei = ReaderConfig2.deviceImei + HexUtil.padding(32 - ReaderConfig2.deviceImei.length());
                            flag = ECCardReader.getInstance().readCard(ReaderConfig2.appCode, ReaderConfig2.requestId, paddedImei, currentTimeMillis);
                            EidLog.log("  while last  " + flag + "==", EidLog.logLevel);
                            EidLog.log("  while last  " + CardTransport.getInstance().describeCode(flag, "2") + "==", EidLog.logLevel);
                            // Identity fields are copied into the result only when useCachedInfo
                            // is set and the reader holds a CardInfo.
                            if (ReaderConfig2.useCachedInfo && ECCardReader.getInstance().getCardInfo() != null) {
                                CardInfo cardInfo = ECCardReader.getInstance().getCardInfo();
                                veltefenResult = ReadCardManager.this.fillIdentity(cardInfo, veltefenResult);
                            }
                        }
                        EidLog.log("  while 2 flag  " + flag + "  readnum  " + readNum, EidLog.logLevel);
                        EidLog.log(" ParamsManager.readCount: " + ReaderConfig2.maxReadCount, EidLog.logLevel);
                        // Leaves the loop after maxReadCount counted attempts, after the single
                        // pass mode 2 allows, or on any code isRetryableError rejects. No positive
                        // code is in that list, so success also exits here.
                        if (readNum >= ReaderConfig2.maxReadCount || ReaderConfig2.readMode == 2 || !ReadCardManager.this.isRetryableError(flag)) {
                            EidLog.log(" ParamsManager.!whiteCode(readnum): " + !ReadCardManager.this.isRetryableError(flag), EidLog.logLevel);
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including a bad nation value in fillIdentity, turns the
                    // result into -1, but -93003 is kept as it is.
                    if (flag != -93003) {
                        flag = -1;
                    }
                }
                if (flag > 0) {
                    EidLog.log("readCard success" + flag, EidLog.debugLevel);
                    ReadCardManager.this.onSuccess(veltefenResult);
                } else {
                    EidLog.log("readCard failed" + flag, EidLog.debugLevel);
                    ReadCardManager.this.onFailed(flag);
                }
            }
        }).start();
    }

    public void readCard(int mode, VelteFenReadCardCallBack velteFenReadCardCallBack) {
        readCardChecked("", mode, velteFenReadCardCallBack);
    }

    public final void readCardChecked(String readData, int mode, VelteFenReadCardCallBack velteFenReadCardCallBack) {
        // Shared per-read state is reset before validation, so even a rejected call clears the
        // previous cancel flag and replaces the stored callback.
        ReaderConfig2.cancelled = false;
        ReaderConfig2.readCallback = velteFenReadCardCallBack;
        ReaderConfig2.callbackDone = false;
        ReaderConfig2.readStarted = false;
        ReaderConfig2.retryCount = 0;
        ReaderConfig2.readAttempt = 0;
        try {
            // Failure codes: -13008 for a null callback, -13009 for a mode other than 1 or 2,
            // lastError when the config is not ready, and -13003 for an exception thrown here.
            if (velteFenReadCardCallBack == null) {
                onFailed(-13008);
            } else if (mode == 1 || mode == 2) {
                if (ReaderConfig2.isReady()) {
                    ReaderConfig2.readMode = mode;
                    ReaderConfig2.startTime = System.currentTimeMillis();
                    if (TextUtils.isEmpty(readData)) {
                        runReadLoop();
                    } else {
                        readCardRemote(readData, velteFenReadCardCallBack);
                    }
                } else {
                    onFailed(ReaderConfig2.lastError);
                }
            } else {
                onFailed(-13009);
            }
        } catch (Exception e) {
            onFailed(-13003);
            EidLog.logException(e);
        }
    }

    public final void readCardRemote(String readData, final VelteFenReadCardCallBack velteFenReadCardCallBack) {
        EidLog.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~读卡开始~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ip:" + ReaderConfig2.serverIp, EidLog.debugLevel);
        StringBuilder sb = new StringBuilder();
        sb.append("sn:");
        sb.append(DeviceInfo2.getSerialNumber());
        EidLog.log(sb.toString(), EidLog.debugLevel);
        CardSession.getInstance().startRead(readData, DeviceInfo2.getSerialNumber(), new ReadCallback() {
            @Override
            public void onNotify(String result) {
                ReadCardManager.this.onSuccess(new VeltefenResult(result));
            }

            @Override
            public void onResult(String error) {
                // Messages prefixed with "F" carry hex-encoded text
                if (error.startsWith("F")) {
                    // For example, "F4142" drops the "F", decodes the hex 4142 to two bytes and
                    // yields "AB" in the default charset.
                    error = new String(HexUtil.hexToBytes(error.substring(1)));
                }
                ReadCardManager.this.onFailed(-1, error);
            }

            @Override
            public String sign(String apdus) {
                // The card work for the session goes through exchangeApdus; a null return means an
                // APDU failed twice.
                return ReadCardManager.this.exchangeApdus(apdus, velteFenReadCardCallBack);
            }

            @Override
            public void cancel() {
                // Cancellation is reported as failure code -22003.
                ReadCardManager.this.onFailed(-22003);
            }
        });
    }

    public final VeltefenResult fillIdentity(CardInfo cardInfo, VeltefenResult veltefenResult) {
        IdentityBean identityBean = new IdentityBean();
        identityBean.setAddress(cardInfo.address);
        identityBean.setBeginTime(cardInfo.beginTime);
        identityBean.setBirthDate(cardInfo.birthDate);
        // Classify "2" and id type "01" are fixed for every result built from a CardInfo.
        identityBean.setClassify("2");
        identityBean.setEndTime(cardInfo.endTime);
        identityBean.setIdnum(cardInfo.idNum);
        identityBean.setIdType("01");
        identityBean.setName(cardInfo.name);
        // The nation code must parse as a decimal int, or a NumberFormatException is thrown.
        identityBean.setNation(IdentityParser.getNationName(Integer.parseInt(cardInfo.nation)));
        // Only a trimmed "1" maps to the first sex label; every other value, including blank, maps
        // to the second.
        if (cardInfo.sex.trim().equals("1")) {
            identityBean.setSex("男");
        } else {
            identityBean.setSex("女");
        }
        identityBean.setSigningOrganization(cardInfo.signingOrganization);
        identityBean.setPicture(HexUtil.bytesToHex(cardInfo.picture));
        veltefenResult.setIdentity(identityBean);
        return veltefenResult;
    }

    // Error codes after which another read attempt is allowed
    public final boolean isRetryableError(int code) {
        return code == -1 || code == -93001 || code == -91005 || code == -22003 || code == -35001 || code == -91001 || code == -91006 || code == -91007 || code == -52001 || code == -93003;
    }
}
