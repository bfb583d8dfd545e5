/*
 * Starts a passport read without NFC. It resets the shared per-read state, stores the caller's
 * callback, and checks the callback, the configuration and the input. It then records the read
 * mode, request id and session key, and resolves the server address once. Finally it either
 * fetches the first request record through TravelFirstCallback before the passport read, or reads
 * the passport directly. Failures go to reader.onFailed with a numeric code, and unexpected
 * exceptions become -93001 and are logged.
 */
package com.veltefen.idocr.reader;

import android.text.TextUtils;

import com.veltefen.idocr.sdk.listener.VelteFenReadCardCallBack;

import java.net.InetAddress;

/**
 * 异步线程任务
 */
public class ReadCardTask implements Runnable {
    public final TravelCardReader reader;
    public final String passportNo;
    public final String birthDate;
    public final String expiryDate;
    public final boolean faceRead;
    public final VelteFenReadCardCallBack callback;

    public ReadCardTask(TravelCardReader reader, VelteFenReadCardCallBack callback,
                 String passportNo, String birthDate, String expiryDate, boolean faceRead) {
        this.reader = reader;
        this.callback = callback;
        this.passportNo = passportNo;
        this.birthDate = birthDate;
        this.expiryDate = expiryDate;
        this.faceRead = faceRead;
    }

    @Override
    public void run() {
        try {
            // The reset runs before any check, so even a rejected run clears the previous result,
            // the abort flag and the start time, and stores the new callback, null included.
            ReaderConfig2.lastResult = null;
            ReaderConfig2.readCallback = callback;
            ReaderConfig2.readAborted = false;
            ReaderConfig2.readStartTime = System.currentTimeMillis();
            // 首先判断使用者是否对callBack接口做了实现，当未实现时，此处会出空指针问题。
            if (null == callback) {
                reader.onFailed(-13008);
                //当未实现则不做后续操作
                return;
            }
            if (!ReaderConfig2.isInitialized()) {
                reader.onFailed(ReaderConfig2.errorCode);
                return;
            }

            if (!TravelCardReader.validateInputFor(reader, passportNo, birthDate, expiryDate))
                return;

            // Unlike the NFC task, onStart fires here before the address lookup, so a lookup
            // failure calls onFailed after onStart.
            reader.onStart();
            // These static flags are overwritten by every task that gets this far, so they reflect
            // the most recent run.
            TravelCardReader.nfcMode = false;
            TravelCardReader.faceReadEnabled = faceRead;
            ReaderConfig2.requestId = DeviceIdHelper.resolveRequestId();
            // The same hash as the NFC path: "A1", "900101" and "300101" hash the bytes of
            // "A1900101300101".
            TravelCardReader.sessionKey =
                    HashUtil.hash((passportNo + birthDate + expiryDate).getBytes());

            // The lookup is cached in resolvedIp, and a failure leaves it null so the next run
            // tries again.
            if (TextUtils.isEmpty(ReaderConfig2.resolvedIp)) {
                try {
                    InetAddress address = InetAddress.getByName(ReaderConfig2.serverHost);
                    ReaderConfig2.resolvedIp = address.getHostAddress();
                    ReaderConfig2.errorCode = 0;
                } catch (Exception e) {
                    ReaderConfig2.errorCode = -13009;
                    EidLog.logException(e);
                    ReaderConfig2.resolvedIp = null;
                    reader.onFailed(ReaderConfig2.errorCode);
                    return;
                }
            }
            // When the first-request step is enabled, TravelFirstCallback starts the passport read
            // only after that step succeeds.
            if (ReaderConfig2.travelFirstEnabled) {
                TravelCardReader.requestFirstFor(reader, new TravelFirstCallback(this));
            } else {
                TravelCardReader.readPassportFor(reader, passportNo, birthDate, expiryDate);
            }
        } catch (Exception e) {
            reader.onFailed(-93001);
            EidLog.logException(e);
        }
    }
}
