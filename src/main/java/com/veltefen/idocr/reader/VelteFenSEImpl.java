/*
 * Implements the SDK facade as a singleton that hands each call to a helper. ID card reads go to
 * ReadCardManager, travel documents to TravelCardReader, and the app eID code to ECCardReader.
 * Signing and wallet requests go to SignRequester, and eID status and opening go to EidManager.
 * Settings are written straight into static ReaderConfig2 fields. Read entry points share the
 * ReaderConfig2.reading flag: a call made while it is set returns with no callback, and release
 * clears it. Each call that takes a listener replaces the one stored earlier by setResultListener.
 */
package com.veltefen.idocr.reader;

import android.content.Context;
import android.content.Intent;
import android.nfc.Tag;
import android.text.TextUtils;

import com.veltefen.idocr.sdk.VelteFenSE;
import com.veltefen.idocr.sdk.bean.VeltefenInitParams;
import com.veltefen.idocr.sdk.listener.VelteFenReadCardCallBack;
import com.veltefen.idocr.sdk.listener.EidLogCallBack;
import com.veltefen.idocr.sdk.listener.OnEidInitListener;
import com.veltefen.idocr.sdk.listener.OnEidOpenListener;
import com.veltefen.idocr.sdk.listener.OnGetEidStatusListener;
import com.veltefen.idocr.sdk.listener.OnGetResultListener;
import com.veltefen.jni.EIDReadCardJNI;

public class VelteFenSEImpl extends EidCardReader {

    public static VelteFenSEImpl instance = null;

    /**
     * Creates the singleton on first use. The inner check under the class lock stops two threads
     * that both saw null from creating two instances.
     */
    public static VelteFenSEImpl getInstance() {
        if (instance == null) {
            synchronized (VelteFenSEImpl.class) {
                if (instance == null) {
                    instance = new VelteFenSEImpl();
                }
            }
        }
        return instance;
    }

    public VelteFenSE init(VeltefenInitParams veltefenInitParams, OnEidInitListener onEidInitListener) {
        EidLog.log(" init", EidLog.debugLevel);
        // The appid and ip are trimmed before the six-argument init receives them, so neither may
        // be null. The same singleton is returned for chaining.
        init(veltefenInitParams.getContext(), veltefenInitParams.getAppid().trim(), veltefenInitParams.getIp().trim(), veltefenInitParams.getPort(), veltefenInitParams.getEnvIdCode(), onEidInitListener);
        return instance;
    }

    @Override
    public void eidAuth(String sequenceNO, String dataToBeDisplayed, OnGetResultListener resultListener) {
        EidLog.log("eidAuth--dataToSign", EidLog.debugLevel);
        // Authentication is the role "1" path of eidSignAuth, with no lv2SecCtx and no extra
        // message.
        eidSignAuth(sequenceNO, dataToBeDisplayed, null, null, "1", resultListener);
    }

    @Override
    public void eidAuth(String dataToBeDisplayed, OnGetResultListener resultListener) {
        EidLog.log("eidAuth--dataToBeDisplayed", EidLog.debugLevel);
        // Delegates with a null sequence number.
        eidAuth(null, dataToBeDisplayed, resultListener);
    }

    @Override
    public void eidGetAppeidcode(OnGetResultListener resultListener) {
        // The listener is stored before the fetch starts, replacing any listener from an earlier
        // call.
        this.setResultListener(resultListener);
        EidLog.log("eidGetAppeidcode", EidLog.debugLevel);
        ECCardReader.getInstance().fetchAppEidCode();
    }

    @Override
    public void eidIsOpen(Context context, boolean isFast, OnGetEidStatusListener listener) {
        EidLog.log("eidIsOpen", EidLog.debugLevel);
        // Uses the application context of the context passed in. The two-argument form below
        // passes isFast as false.
        EidManager.getInstance().checkStatus(context.getApplicationContext(), isFast, listener);
    }

    @Override
    public void eidIsOpen(Context context, OnGetEidStatusListener listener) {
        EidLog.log("eidIsOpen", EidLog.debugLevel);
        EidManager.getInstance().checkStatus(context.getApplicationContext(), false, listener);
    }

    @Override
    public void eidSign(String sequenceNO, String dataToBeDisplayed, OnGetResultListener resultListener) {
        EidLog.log("eidSign", EidLog.debugLevel);
        // Signing is role "2"; otherwise it matches eidAuth.
        eidSignAuth(sequenceNO, dataToBeDisplayed, null, null, "2", resultListener);
    }

    @Override
    public void eidSign(String dataToBeDisplayed, OnGetResultListener resultListener) {
        EidLog.log("eidSign--dataToBeDisplayed", EidLog.debugLevel);
        eidSign(null, dataToBeDisplayed, resultListener);
    }

    @Override
    public void eidToOpen(OnEidOpenListener onEidOpenListener) {
        EidLog.log("eidToOpen", EidLog.debugLevel);
        EidManager.getInstance().openEid(onEidOpenListener);
    }

    @Override
    public void enableHttpReadTravel(boolean isEnable) {
        ReaderConfig2.httpReadTravelEnabled = isEnable;
    }

    @Override
    public void getEidLog(EidLogCallBack eidLogCallBack) {
        EidLog.log("getEidLog", EidLog.debugLevel);
        // Turns on log forwarding and stores the callback that receives the logs.
        EidLog.callbackEnabled = true;
        EidLog.eidLogCallBack = eidLogCallBack;
    }

    @Override
    public void readCardBT(int type, VelteFenReadCardCallBack callBack, String deviceSn, OnGetResultListener onGetResultListener) {
        EidLog.log("readCardBT--type", EidLog.debugLevel);
        // If a read is already in progress, this call returns silently without calling the
        // listener.
        if (ReaderConfig2.reading) return;
        EidLog.log("进行了一次读卡：", EidLog.logLevel);
        // With a null listener, the flag stays clear and no read starts.
        if (onGetResultListener != null) {
            ReaderConfig2.reading = true;
            this.setResultListener(onGetResultListener);
            // setDeviceSn stores a shortened serial in ReaderConfig2, while ReadCardManager still
            // receives the raw deviceSn.
            this.setDeviceSn(deviceSn);
            ReadCardManager.getInstance().setParamAndRead(type, callBack, deviceSn);
        }
    }

    @Override
    public void readIDCard(Intent intent, OnGetResultListener resultListener) {
        EidLog.log("readIDCard--intent", EidLog.debugLevel);
        // Uses type 0 and no read callback, and passes the Intent to the four-argument readIDCard.
        this.readIDCard(0, null, resultListener, intent);
    }

    @Override
    public void readIDCard(Tag tag, OnGetResultListener resultListener) {
        EidLog.log("readIDCard--tag", EidLog.debugLevel);
        // This Tag form calls readCard directly and does not check or set the reading flag here.
        this.readCard(0, tag, resultListener);
    }

    @Override
    public void readIDCard(int type, Tag tag, OnGetResultListener resultListener) {
        this.readCard(type, tag, resultListener);
    }

    @Override
    public void readIDCard(int type, VelteFenReadCardCallBack callBack, OnGetResultListener resultListener) {
        EidLog.log("readIDCard--type--VelteFenReadCardCallBack", EidLog.debugLevel);
        if (ReaderConfig2.reading) return;
        EidLog.log("进行了一次读卡：", EidLog.logLevel);

        if (resultListener != null) {
            ReaderConfig2.reading = true;
            this.setResultListener(resultListener);
            // Follows the same guard pattern as readCardBT, but without a device serial.
            ReadCardManager.getInstance().readCard(type, callBack);
        }
    }

    @Override
    public void readIDCard(int type, Intent intent, OnGetResultListener resultListener) {
        EidLog.log("readIDCard--type--intent", EidLog.debugLevel);
        this.readIDCard(type, null, resultListener, intent);
    }

    @Override
    public void readIDCard_private(String sequenceNO, int type, VelteFenReadCardCallBack callBack, OnGetResultListener resultListener) {
        EidLog.log("readIDCard--type", EidLog.debugLevel);
        if (ReaderConfig2.reading) return;
        EidLog.log("进行了一次读卡：", EidLog.logLevel);

        if (resultListener != null) {
            ReaderConfig2.reading = true;
            this.setResultListener(resultListener);
            // Passes the sequence number and uses ReadCardManager's async read instead of
            // readCard.
            ReadCardManager.getInstance().readCardAsync(sequenceNO, type, callBack);
        }
    }

    @Override
    public void readTravel(Tag tag, String passportNumber, String dateOfBirth, String validDate, boolean needEncrypt, OnGetResultListener resultListener) {
        EidLog.log("readTravel--tag", EidLog.debugLevel);
        if (ReaderConfig2.reading) return;
        EidLog.log("进行了一次读卡：", EidLog.logLevel);

        if (resultListener != null) {
            ReaderConfig2.reading = true;
            this.setResultListener(resultListener);
            // Clears the stopped flag that release sets, before the travel read begins.
            ReaderConfig2.stopped = false;
            if (!TextUtils.isEmpty(passportNumber)) {
                // The passport number is upper-cased, so "e1234567" becomes "E1234567". A null or
                // empty value is passed on unchanged.
                passportNumber = passportNumber.toUpperCase();
            }
            TravelCardReader.getInstance().startNfcRead(tag, passportNumber, dateOfBirth, validDate, needEncrypt);
        }
    }

    @Override
    public void readTravel(VelteFenReadCardCallBack callBack, String passportNumber, String dateOfBirth, String validDate, boolean needEncrypt, OnGetResultListener resultListener) {
        EidLog.log("readTravel", EidLog.debugLevel);
        if (ReaderConfig2.reading) return;
        EidLog.log("进行了一次读卡：", EidLog.logLevel);
        if (ReaderConfig2.reading) return;
        EidLog.log("进行了一次读卡：", EidLog.logLevel);
        if (resultListener != null) {
            ReaderConfig2.reading = true;
            this.setResultListener(resultListener);
            ReaderConfig2.stopped = false;

            if (!TextUtils.isEmpty(passportNumber)) {
                passportNumber = passportNumber.toUpperCase();
            }
            // Follows the same path as the Tag form, but TravelCardReader.readTravel receives the
            // callback instead of a Tag.
            TravelCardReader.getInstance().readTravel(callBack, passportNumber, dateOfBirth, validDate, needEncrypt);
        }
    }

    @Override
    public void readTravel(String passportNumber, String dateOfBirth, String validDate, boolean needEncrypt, VelteFenReadCardCallBack callBack, OnGetResultListener resultListener) {
        EidLog.log("readTravel--tag", EidLog.debugLevel);
        if (ReaderConfig2.reading) return;
        EidLog.log("进行了一次读卡：", EidLog.logLevel);
        if (resultListener != null) {
            ReaderConfig2.reading = true;
            this.setResultListener(resultListener);
            ReaderConfig2.stopped = false;

            if (!TextUtils.isEmpty(passportNumber)) {
                passportNumber = passportNumber.toUpperCase();
            }
            // Matches the overload above with the parameters reordered; both reach
            // TravelCardReader.readTravel.
            TravelCardReader.getInstance().readTravel(callBack, passportNumber, dateOfBirth, validDate, needEncrypt);
        }
    }

    @Override
    public void readWalletEC(String sequenceNO, String dataToBeDisplayed, OnGetResultListener resultListener) {
        EidLog.log("readWalletEC--sequenceId:" + sequenceNO, EidLog.debugLevel);
        // A null listener ends the call before any request. The two-argument form passes a null
        // sequence number, and the four-argument form also passes an eidCode.
        if (resultListener == null) return;
        this.setResultListener(resultListener);
        SignRequester.getInstance().requestWalletEC(sequenceNO, dataToBeDisplayed);
    }

    @Override
    public void readWalletEC(String dataToBeDisplayed, OnGetResultListener resultListener) {
        EidLog.log("readWalletEC", EidLog.debugLevel);
        readWalletEC(null, dataToBeDisplayed, resultListener);
    }

    @Override
    public void readWalletEC(String sequenceNO, String dataToBeDisplayed, String eidCode, OnGetResultListener resultListener) {
        EidLog.log("readWalletEC--sequenceId:" + sequenceNO, EidLog.debugLevel);
        if (resultListener == null) return;
        this.setResultListener(resultListener);
        SignRequester.getInstance().requestWalletEC(sequenceNO, dataToBeDisplayed, eidCode);
    }

    @Override
    public void release() {
        EidLog.log("release", EidLog.debugLevel);
        // Resets the session in this order: clears the tag, marks stopped, clears reading so a new
        // read can start, closes NFC, resets the transport, drops the listener and zeroes the
        // sequence number. If a step throws, the exception is logged and the later steps are
        // skipped.
        try {
            ReaderConfig2.sessionTag = "";
            ReaderConfig2.stopped = true;
            ReaderConfig2.reading = false;
            NfcReader.getInstance().closeNfc();
            CardTransport.getInstance().reset();
            this.resultListener = null;
            ReaderConfig2.sequenceNo = 0;
        } catch (Exception e) {
            EidLog.logException(e);
        }
    }

    @Override
    public void setGetDataFromSdk(boolean isGetDataFromSdk) {
        EidLog.log("setGetDataFromSdk", EidLog.debugLevel);
        ReaderConfig2.getDataFromSdk = isGetDataFromSdk;
    }

    @Override
    public void setHttpReadTravelPort(int port) {
        ReaderConfig2.port = port;
    }

    @Override
    public void setNeedAddress(boolean isNeed) {
        ReaderConfig2.needAddress = isNeed;
    }

    @Override
    public void setReadCount(int count) {
        EidLog.log("setReadCount--count", EidLog.debugLevel);
        // Counts 1 through 9 are kept and anything else becomes 3. For example, 0 and 12 both give
        // 3, while 5 stays 5.
        if (count <= 0) {
            ReaderConfig2.readCount = 3;
        } else if (count < 10) {
            ReaderConfig2.readCount = count;
        } else {
            ReaderConfig2.readCount = 3;
        }
    }

    @Override
    public void setReadLength(int length) {
        EidLog.log("setReadLength--length", EidLog.debugLevel);
        // Accepts 20 to 250 inclusive. A value outside that range, such as 300, reports init
        // failure -13009 and leaves the previous readLength in place.
        if (length < 20 || length > 250) {
            postInitFailure(-13009);
            return;
        }
        ReaderConfig2.readLength = length;
    }

    @Override
    public void setReadPicture(boolean readPicture) {
        EidLog.log("setReadPicture", EidLog.debugLevel);
        ReaderConfig2.readPicture = readPicture;
    }

    @Override
    public void setReadType(int readType) {
        // Only 0 clears the flag; any other value, including a negative one, sets it.
        if (readType == 0) {
            ReaderConfig2.readTypeFlag = false;
        } else {
            ReaderConfig2.readTypeFlag = true;
        }
    }

    @Override
    public void setUseNewVersion(boolean isuseNewVersion) {
        // This also overwrites needAddress, so calling it after setNeedAddress replaces that
        // choice. True gives version 18 with the address, and false gives version 8 without it.
        if (isuseNewVersion) {
            ReaderConfig2.readVersion = 18;
            ReaderConfig2.needAddress = true;
        } else {
            ReaderConfig2.readVersion = 8;
            ReaderConfig2.needAddress = false;
        }
    }

    @Override
    public String sm4Encrypt(String text) {
        StringBuffer sb = new StringBuffer();
        try {
            // Encrypts in 2000-character chunks and concatenates the results. For example, 4500
            // characters give chunks 0–2000, 2000–4000 and 4000–4500. An exact multiple such as
            // 4000 adds a final empty chunk. Any failure, including a null text, is logged and null
            // is returned.
            int timesInt = text.length() / 2000;
            for (int i = 0; i < timesInt + 1; i++) {
                String sub = "";
                if (i == timesInt) {
                    sub = text.substring(i * 2000);
                } else {
                    sub = text.substring(i * 2000, (i + 1) * 2000);
                }
                // Each chunk is encrypted through the JNI call with the same fixed arguments, and
                // the outputs are appended in chunk order.
                sb.append(EIDReadCardJNI.getInstance().encryptJNI(sub, 1, 26814));
            }

        } catch (Exception e) {
            EidLog.logException(e);
            return null;
        }
        return sb.toString();
    }

    @Override
    public void stopReadingCard() {
        // Does nothing when no read is running. Otherwise failure -56001 is posted before
        // manualStop is set, and the reading flag is not cleared here.
        if (ReaderConfig2.reading) {
            postReadFailure(-56001);
            ReaderConfig2.manualStop = true;
            EidLog.log("读卡中，调用了手动关闭SDK方法", EidLog.debugLevel);
        }
    }

    /**
     * 发起签名/认证请求，role 为 "1" 表示认证，"2" 表示签名
     */
    public final void eidSignAuth(String sequenceNO, String dataToBeDisplayed, String lv2SecCtx, String extraMessage, String role, OnGetResultListener resultListener) {
        EidLog.log("eidSignAuth--dataToSign", EidLog.debugLevel);
        // A null listener makes the request a no-op.
        if (resultListener == null) {
            return;
        }
        this.setResultListener(resultListener);
        SignRequester.getInstance().signAuth(sequenceNO, dataToBeDisplayed, lv2SecCtx, extraMessage, role);

    }

    public final void setDeviceSn(String deviceSn) {
        EidLog.log("setDeviceSn" + deviceSn, EidLog.logLevel);
        // A null or empty serial is stored as null and leaves snOffset as it was. A longer serial
        // keeps its last 17 characters, so a 20-character serial drops its first 3. The other two
        // branches reset snOffset to 0.
        if (TextUtils.isEmpty(deviceSn)) {
            ReaderConfig2.deviceSn = null;
        } else if (deviceSn.length() > 17) {
            ReaderConfig2.deviceSn = deviceSn.substring(deviceSn.length() - 17);
            ReaderConfig2.snOffset = 0;
        } else {
            ReaderConfig2.deviceSn = deviceSn;
            ReaderConfig2.snOffset = 0;
        }

    }
}
