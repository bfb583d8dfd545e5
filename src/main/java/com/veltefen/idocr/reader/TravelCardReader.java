/*
 * Reads an electronic travel document's chip, either over NFC or through a tunnelled card service,
 * and sends what it read to a backend over an encrypted, chunked TCP channel or an HTTP upload.
 * readPassport opens a PassportService and performs BAC, then hands off to readDataGroups, which
 * reads each data group listed in the SOD. sendReadResult then adds the SOD, request identifiers
 * and an active-authentication challenge and signature, and transmits the JSON. The chip session,
 * the per-group text and the session key live in static fields shared by these steps, while
 * ReaderConfig2 carries the mode flags, with httpMode choosing the transport. On the HTTP path
 * requestFirst must run first to set requestId, and firstRequest must hold its answer before
 * sendOverHttp is reached; failures end as negative integer codes passed to onFailed and reported
 * through CardTransport.
 */
package com.veltefen.idocr.reader;

import android.annotation.SuppressLint;
import android.nfc.Tag;
import android.text.TextUtils;
import android.util.Base64;

import com.veltefen.idocr.sdk.bean.BusinessDataBean;
import com.veltefen.idocr.sdk.bean.BusinessDataRequest;
import com.veltefen.idocr.sdk.bean.VeltefenResult;
import com.veltefen.idocr.sdk.bean.TravelFirstRequest;
import com.veltefen.idocr.sdk.bean.TravelIdentityBean;
import com.veltefen.idocr.sdk.listener.VelteFenReadCardCallBack;
import com.veltefen.idocr.sdk.listener.OnHttpTravelListener;
import com.veltefen.idocr.sdk.listener.OnTravelFirstListener;
import com.veltefen.jni.EIDReadCardJNI;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import java.util.Set;

import net.sf.scuba.smartcards.CardService;
import net.sf.scuba.smartcards.CardServiceException;

import org.eid_bc.bouncycastle.pqc.math.linearalgebra.ByteUtils;
import org.jmrtd.BACKey;
import org.jmrtd.PassportService;
import org.jmrtd.lds.SODFile;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Obtained through getInstance. The onFailed, onSuccess and onTravelSuccess calls in this class go
 * to BaseManager.
 */
public class TravelCardReader extends BaseManager {

    /**
     * When false, DG2 is skipped twice over: in the readDataGroups loop and again inside
     * putDataGroup, so dg2_str is absent from the JSON. startNfcRead sets it.
     */
    public static boolean faceReadEnabled;
    /**
     * Each dgNData field holds the readFile text from the most recent read of that EF. Nothing
     * here resets them when a new read starts, so a group missing from the current SOD keeps its
     * value from an earlier read.
     */
    public static String dg1Data = "";
    public static String dg2Data = "";
    public static String dg3Data = "";
    public static String dg4Data = "";
    public static String dg5Data = "";
    public static String dg6Data = "";
    public static String dg7Data = "";
    public static String dg8Data = "";
    public static String dg9Data = "";
    public static String dg10Data = "";
    public static String dg11Data = "";
    public static String dg12Data = "";
    public static String dg13Data = "";
    public static String dg14Data = "";
    public static String dg15Data = "";
    public static String dg16Data = "";
    /**
     * Written by sendReadResult, which reads the SOD a second time as text.
     */
    public static String sodData = "";
    /**
     * Passed to sendPagedCommand and sendTravelFirstData. This class reads it but does not assign
     * it.
     */
    public static String sessionKey;
    /**
     * The chip session. readPassport assigns it, and readDataGroups, putDataGroup, sendReadResult
     * and activeAuth's caller use it without a parameter. readPassport's finally closes it only
     * after the whole read-and-send chain has returned.
     */
    public static PassportService passportService;
    /**
     * Chooses the card service in readPassport: true uses NfcReader.isoDepTag, false uses
     * TunnelCardService on ReaderConfig2.tunnelHost.
     */
    public static boolean nfcMode = true;
    public static TravelCardReader instance = null;

    /**
     * Hex text of the JSON payload. sendOverHttp rebuilds it after replacing reqID, and the JNI
     * encrypts that text before upload.
     */
    public String encryptedBody;
    /**
     * The parsed answer of the first HTTP step, which sendOverHttp reads. This class does not
     * assign it, so it stays null until set from outside, and sendOverHttp then fails with
     * "-93001".
     */
    public TravelFirstRequest firstRequest;
    /**
     * Set by requestFirst and reused by sendOverHttp, so the business-data upload carries the same
     * identifier as the first request.
     */
    public String requestId;

    /**
     * Lazily creates the shared instance. The second null check inside the lock stops two threads
     * that both saw null from creating two objects.
     */
    public static TravelCardReader getInstance() {
        if (instance == null) {
            synchronized (TravelCardReader.class) {
                if (instance == null) {
                    instance = new TravelCardReader();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on a worker thread. It selects the card service, opens the session, does BAC with
     * idnum, dirth and date, and then reads and sends everything through readDataGroups.
     * resultCode starts at -93001, and that value is reported for any failure that is not a
     * CardServiceException.
     */
    public final void readPassport(String idnum, String dirth, String date) {
        int resultCode = -93001;
        try {
            EidLog.log(nfcMode ? "travel_nfc模式" : "travel_回调模式", EidLog.debugLevel);

            // The choice depends on the static nfcMode, so it must be set before this runs;
            // startNfcRead sets it to true.
            CardService cardService = nfcMode
                    ? CardService.getInstance(NfcReader.isoDepTag)
                    : new TunnelCardService(ReaderConfig2.tunnelHost);
            passportService = new PassportService(cardService, 256, 239, true, false);

            // The session has to be open, and the applet selected, before doBAC can exchange keys
            // with it.
            passportService.open();
            passportService.sendSelectApplet(false);

            // BACKey takes the document number, the date of birth and the date of expiry, in that
            // order; here they are idnum, dirth and date as given.
            BACKey bacKey = new BACKey(idnum, dirth, date);
            passportService.doBAC(bacKey);
            // readDataGroups catches its own errors, so exceptions reaching the handlers below
            // come from open, select or BAC.
            readDataGroups();
        } catch (CardServiceException e) {
            try {
                // If the mapping itself throws, resultCode keeps -93001.
                resultCode = mapCardError(e);
            } catch (Exception ignored) {
            }
            // ReaderConfig2.httpMode decides where the error goes. reportHttpError calls onFailed
            // and also reports to CardTransport; onFailed alone only notifies locally.
            if (resultCode != 0) {
                if (ReaderConfig2.httpMode) {
                    reportHttpError(resultCode);
                } else {
                    onFailed(resultCode);
                }
            }
        } catch (Exception e) {
            if (ReaderConfig2.httpMode) {
                reportHttpError(resultCode);
            } else {
                onFailed(resultCode);
            }
        } finally {
            // Closes the chip session even after a failure. Because readDataGroups runs inside the
            // try, this happens only once reading and sending have finished.
            if (passportService != null) {
                passportService.close();
            }
        }
    }

    /**
     * Starts an NFC read. It first clears the pending result and the cancelled flag, marks reading
     * enabled and stamps the start time in ReaderConfig2. These shared flags must be reset before
     * the worker thread starts, because that thread may read them.
     */
    @SuppressLint("MissingPermission")
    public void startNfcRead(Tag tag, String idnum, String dirth, String date, boolean useFace) {
        ReaderConfig2.pendingResult = null;
        ReaderConfig2.readEnabled = true;
        ReaderConfig2.cancelled = false;
        ReaderConfig2.startTime = System.currentTimeMillis();
        nfcMode = true;
        faceReadEnabled = useFace;
        startNfcThread(tag, idnum, dirth, date);
    }

    /**
     * Runs the read on a new thread through ReadCardTask, passing the caller's callback and the
     * face-read choice. It returns right away.
     */
    public void readTravel(VelteFenReadCardCallBack callback, String idnum, String dirth, String date,
            boolean useFace) {
        EidLog.log("readTravel 调用到了 callback" + callback, EidLog.debugLevel);
        new Thread(new ReadCardTask(this, callback, idnum, dirth, date, useFace)).start();
    }

    /**
     * Does the work off the calling thread; NfcReadTask gets this reader, the tag and the three
     * BAC inputs.
     */
    public final void startNfcThread(Tag tag, String idnum, String dirth, String date) {
        new Thread(new NfcReadTask(this, tag, idnum, dirth, date)).start();
    }

    /**
     * Checks the BAC inputs and reports -13008 when any is blank after trimming, or -13009 when a
     * format rule fails. dirth and date must each be exactly 6 digits, and idnum at most 20
     * alphanumeric characters. For example, idnum "E1234567", dirth "900101" and date "300101"
     * pass, while dirth "90011" fails with -13009. The length checks use the untrimmed strings, so
     * " 900101" is 7 long and is rejected.
     */
    public final boolean validateInput(String idnum, String dirth, String date) {
        if (TextUtils.isEmpty(idnum.trim()) || TextUtils.isEmpty(dirth.trim()) || TextUtils.isEmpty(date.trim())) {
            onFailed(-13008);
            return false;
        }
        if (dirth.length() != 6 || date.length() != 6 || idnum.length() > 20
                || !StringValidator.isDigits(dirth) || !StringValidator.isDigits(date)
                || !StringValidator.isAlphanumeric(idnum)) {
            onFailed(-13009);
            return false;
        }
        return true;
    }

    /**
     * Makes a fresh 8-byte random value; sendReadResult uses it as the active-authentication
     * challenge.
     */
    public final byte[] randomBytes() {
        byte[] bytes = new byte[8];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }

    /**
     * Reports a TCP-path failure. It calls onFailed first. Then, if the transport status is 0, it
     * sends a paged command announcing zero chunks under a new request id, and only logs the
     * result. Every exception is swallowed, so callers cannot observe a failure of the reporting
     * itself.
     */
    public final void reportTcpError(int resultCode) {
        int ret = 0;
        try {
            EidLog.log("ExceptionTCP发送错误码", EidLog.logLevel);
            onFailed(resultCode);
            if (CardTransport.getInstance().checkStatus() == 0) {
                // The random part's length is 32 minus the prefix length; for example, a
                // 4-character prefix gets 28 random characters.
                String reqId = ReaderConfig2.prefix
                        + HexUtil.randomString(32 - ReaderConfig2.prefix.length());
                try {
                    ret = CardCommands.getInstance().sendPagedCommand(
                            ReaderConfig2.cid, ReaderConfig2.businessId, reqId,
                            System.currentTimeMillis(), 0, sessionKey);
                } catch (Exception ignored) {
                }
                if (ret == 0) {
                    EidLog.log("result" + CardTransport.getInstance().buildResult(resultCode, "1"),
                            EidLog.logLevel);
                }
            }
        } catch (Exception ignored) {
        }
    }

    public final void requestFirst(final OnTravelFirstListener listener) throws UnsupportedEncodingException {
        // Stored in the field so that sendOverHttp later puts the same id into the upload's reqID.
        requestId = ReaderConfig2.prefix + HexUtil.randomString(32 - ReaderConfig2.prefix.length());
        // The first request's id is cid, then businessId, then the requestId just made.
        String travelId = ReaderConfig2.cid + ReaderConfig2.businessId + requestId;
        EidLog.log("travelId:" + travelId, EidLog.logLevel);

        CardCommands.getInstance().sendTravelFirstData(travelId, sessionKey,
                new ResultCallback() {
                    @Override
                    public void onResult(String url, String response) {
                        EidLog.log("firstData_onSuccess" + response, EidLog.logLevel);
                        try {
                            // optString returns "" for a missing key. A response without result
                            // therefore goes to onTravelFailed with whatever result_detail it
                            // holds.
                            JSONObject obj = new JSONObject(response);
                            TravelFirstRequest request = new TravelFirstRequest();
                            request.setResult(obj.optString("result"));
                            request.setResult_detail(obj.optString("result_detail"));
                            request.setToken(obj.optString("token"));
                            if (request.getResult().equals("00")) {
                                listener.onReadTravelSuccess(request);
                            } else {
                                listener.onTravelFailed(request.getResult_detail());
                            }
                        } catch (Exception e) {
                            // A response that is not valid JSON is reported as the string
                            // "-93001".
                            e.printStackTrace();
                            listener.onTravelFailed("-93001");
                        }
                    }

                    @Override
                    public void onError(String error) {
                        listener.onTravelFailed(error);
                    }
                });
    }

    /**
     * Turns a card exception into a result code, using its type and the hex of its APDU. A missing
     * or empty APDU gives -93001. For type 0, a hex starting "02" gives -93006, "6986" gives
     * -93005, and anything else gives -1. Type 1 gives -93005, type 2 gives -53001, and any other
     * type gives -1.
     */
    public final int mapCardError(CardServiceException e) {
        byte[] apdu = e.getNfcApdu();
        if (apdu == null || apdu.length == 0) {
            return -93001;
        }
        String hex = ByteUtils.toHexString(apdu);
        if (e.getType() == 0) {
            if (hex.startsWith("02")) {
                return -93006;
            }
            if (hex.startsWith("6986")) {
                return -93005;
            }
        } else if (e.getType() == 1) {
            return -93005;
        } else if (e.getType() == 2) {
            return -53001;
        }
        return -1;
    }

    /**
     * Reads the SOD to learn which data groups the chip holds, then reads each of them into two
     * JSON objects: dataGroupJson holds the text and checkSignJson marks "1" or "0" for non-empty.
     * It stores checkSignJson in ReaderConfig2.dataGroupStatus and passes dataGroupJson to
     * sendReadResult. Any exception from that whole chain, including sendReadResult, is reported
     * here.
     */
    public final void readDataGroups() {
        int resultCode = -93001;
        InputStream sodStream = null;
        try {
            JSONObject dataGroupJson = new JSONObject();
            JSONObject checkSignJson = new JSONObject();
            sodStream = passportService.getInputStream(PassportService.EF_SOD);
            SODFile sodFile = new SODFile(sodStream);
            EidLog.log("  SODFile sodFile  " + sodFile.toString(), EidLog.logLevel);
            // The group numbers come from the SOD's hash table keys, so only groups the SOD lists
            // are read.
            Map<Integer, byte[]> hashMap = sodFile.getDataGroupHashes();
            Set<Integer> dgNumbers = hashMap.keySet();
            if (dgNumbers != null) {
                List<Integer> sortedList = new ArrayList<>();
                sortedList.addAll(dgNumbers);
                // Move DG15 and DG11 to the front, DG15 first
                if (sortedList.contains(11)) {
                    for (int i = 0; i < sortedList.size(); i++) {
                        if (sortedList.get(i).intValue() == 11) {
                            sortedList.remove(i);
                            break;
                        }
                    }
                    sortedList.add(0, 11);
                }
                // With both moves, DG15 ends up first and DG11 second. For example, keys [1, 2,
                // 11, 14, 15] become [11, 1, 2, 14, 15] and then [15, 11, 1, 2, 14].
                if (sortedList.contains(15)) {
                    for (int i = 0; i < sortedList.size(); i++) {
                        if (sortedList.get(i).intValue() == 15) {
                            sortedList.remove(i);
                            break;
                        }
                    }
                    sortedList.add(0, 15);
                }
                EidLog.log("SODFile sodFile  " + sortedList.toString(), EidLog.logLevel);
                for (Integer dgNumber : sortedList) {
                    // The hash is only logged; nothing here compares it with the data read.
                    byte[] hashValue = hashMap.get(dgNumber);
                    EidLog.log("  SODFile key  " + dgNumber + "  value "
                            + HexUtil.bytesToHex(hashValue), EidLog.logLevel);
                    // DG2 is read only when face reading is on; every other listed group is always
                    // read.
                    if (!dgNumber.equals(2) || faceReadEnabled) {
                        putDataGroup(dgNumber, dataGroupJson, checkSignJson);
                    }
                }
            }
            EidLog.log(" sod json  all  " + dataGroupJson.toString(), EidLog.logLevel);
            // Must be stored before sendReadResult, since the send may finish and notify
            // listeners.
            ReaderConfig2.dataGroupStatus = checkSignJson;
            sendReadResult(dataGroupJson);
        } catch (CardServiceException e) {
            try {
                resultCode = mapCardError(e);
            } catch (Exception ignored) {
            }
            if (resultCode != 0) {
                if (ReaderConfig2.httpMode) {
                    reportHttpError(resultCode);
                } else {
                    onFailed(resultCode);
                }
            }
        } catch (Exception e) {
            if (ReaderConfig2.httpMode) {
                reportHttpError(resultCode);
            } else {
                onFailed(resultCode);
            }
        } finally {
            // Closes only the SOD stream opened above; passportService is closed by readPassport.
            if (sodStream != null) {
                try {
                    sodStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Reads one EF and stores its text both in the static dgNData field and in the JSON. An empty
     * DG1 throws an IOException, which the caller reports as a failure. An empty DG2 when face
     * reading is on is reported as a failure. Reading still goes on after that, so the caller may
     * report a second outcome. Numbers outside 1 to 16 are ignored.
     */
    public final void putDataGroup(int dgNumber, JSONObject dataGroupJson, JSONObject checkSignJson)
            throws IOException, JSONException {
        switch (dgNumber) {
            case 1:
                // readFile returns "" when the chip refuses the file, so an unreadable DG1 counts
                // as empty: it is marked "0" and then stops the read.
                dg1Data = readFile(passportService, PassportService.EF_DG1);
                dataGroupJson.put("dg1_str", dg1Data);
                if (!TextUtils.isEmpty(dg1Data)) {
                    checkSignJson.put("dg1_str", "1");
                } else {
                    checkSignJson.put("dg1_str", "0");
                }
                // The JSON entries are written before the throw, but the exception prevents them
                // from being sent.
                if (TextUtils.isEmpty(dg1Data)) {
                    throw new IOException("DG1 is empty");
                }
                break;
            case 2:
                // Repeats the caller's check, so DG2 is skipped even if putDataGroup is called
                // directly with face reading off.
                if (faceReadEnabled) {
                    dg2Data = readFile(passportService, PassportService.EF_DG2);
                    dataGroupJson.put("dg2_str", dg2Data);
                    if (!TextUtils.isEmpty(dg2Data)) {
                        checkSignJson.put("dg2_str", "1");
                    } else {
                        checkSignJson.put("dg2_str", "0");
                    }
                    // Unlike DG1, an empty DG2 does not throw. The failure is reported and the
                    // loop continues, so a later success or failure may also be reported.
                    if (TextUtils.isEmpty(dg2Data)) {
                        if (ReaderConfig2.httpMode) {
                            reportHttpError(-93001);
                        } else {
                            onFailed(-93001);
                        }
                    }
                }
                break;
            // Groups 3 to 16 are only recorded: empty text gives a "0" flag in checkSignJson and
            // the read carries on.
            case 3:
                dg3Data = readFile(passportService, PassportService.EF_DG3);
                dataGroupJson.put("dg3_str", dg3Data);
                if (!TextUtils.isEmpty(dg3Data)) {
                    checkSignJson.put("dg3_str", "1");
                } else {
                    checkSignJson.put("dg3_str", "0");
                }
                break;
            case 4:
                dg4Data = readFile(passportService, PassportService.EF_DG4);
                dataGroupJson.put("dg4_str", dg4Data);
                if (!TextUtils.isEmpty(dg4Data)) {
                    checkSignJson.put("dg4_str", "1");
                } else {
                    checkSignJson.put("dg4_str", "0");
                }
                break;
            case 5:
                dg5Data = readFile(passportService, PassportService.EF_DG5);
                dataGroupJson.put("dg5_str", dg5Data);
                if (!TextUtils.isEmpty(dg5Data)) {
                    checkSignJson.put("dg5_str", "1");
                } else {
                    checkSignJson.put("dg5_str", "0");
                }
                break;
            case 6:
                dg6Data = readFile(passportService, PassportService.EF_DG6);
                dataGroupJson.put("dg6_str", dg6Data);
                if (!TextUtils.isEmpty(dg6Data)) {
                    checkSignJson.put("dg6_str", "1");
                } else {
                    checkSignJson.put("dg6_str", "0");
                }
                break;
            case 7:
                dg7Data = readFile(passportService, PassportService.EF_DG7);
                dataGroupJson.put("dg7_str", dg7Data);
                if (!TextUtils.isEmpty(dg7Data)) {
                    checkSignJson.put("dg7_str", "1");
                } else {
                    checkSignJson.put("dg7_str", "0");
                }
                break;
            case 8:
                dg8Data = readFile(passportService, PassportService.EF_DG8);
                dataGroupJson.put("dg8_str", dg8Data);
                if (!TextUtils.isEmpty(dg8Data)) {
                    checkSignJson.put("dg8_str", "1");
                } else {
                    checkSignJson.put("dg8_str", "0");
                }
                break;
            case 9:
                dg9Data = readFile(passportService, PassportService.EF_DG9);
                dataGroupJson.put("dg9_str", dg9Data);
                if (!TextUtils.isEmpty(dg9Data)) {
                    checkSignJson.put("dg9_str", "1");
                } else {
                    checkSignJson.put("dg9_str", "0");
                }
                break;
            case 10:
                dg10Data = readFile(passportService, PassportService.EF_DG10);
                dataGroupJson.put("dg10_str", dg10Data);
                if (!TextUtils.isEmpty(dg10Data)) {
                    checkSignJson.put("dg10_str", "1");
                } else {
                    checkSignJson.put("dg10_str", "0");
                }
                break;
            case 11:
                dg11Data = readFile(passportService, PassportService.EF_DG11);
                dataGroupJson.put("dg11_str", dg11Data);
                if (!TextUtils.isEmpty(dg11Data)) {
                    checkSignJson.put("dg11_str", "1");
                } else {
                    checkSignJson.put("dg11_str", "0");
                }
                break;
            case 12:
                dg12Data = readFile(passportService, PassportService.EF_DG12);
                dataGroupJson.put("dg12_str", dg12Data);
                if (!TextUtils.isEmpty(dg12Data)) {
                    checkSignJson.put("dg12_str", "1");
                } else {
                    checkSignJson.put("dg12_str", "0");
                }
                break;
            case 13:
                dg13Data = readFile(passportService, PassportService.EF_DG13);
                dataGroupJson.put("dg13_str", dg13Data);
                if (!TextUtils.isEmpty(dg13Data)) {
                    checkSignJson.put("dg13_str", "1");
                } else {
                    checkSignJson.put("dg13_str", "0");
                }
                break;
            case 14:
                dg14Data = readFile(passportService, PassportService.EF_DG14);
                dataGroupJson.put("dg14_str", dg14Data);
                if (!TextUtils.isEmpty(dg14Data)) {
                    checkSignJson.put("dg14_str", "1");
                } else {
                    checkSignJson.put("dg14_str", "0");
                }
                break;
            case 15:
                dg15Data = readFile(passportService, PassportService.EF_DG15);
                dataGroupJson.put("dg15_str", dg15Data);
                if (!TextUtils.isEmpty(dg15Data)) {
                    checkSignJson.put("dg15_str", "1");
                } else {
                    checkSignJson.put("dg15_str", "0");
                }
                break;
            case 16:
                dg16Data = readFile(passportService, PassportService.EF_DG16);
                dataGroupJson.put("dg16_str", dg16Data);
                if (!TextUtils.isEmpty(dg16Data)) {
                    checkSignJson.put("dg16_str", "1");
                } else {
                    checkSignJson.put("dg16_str", "0");
                }
                break;
        }
    }

    /**
     * Completes the payload and sends it. It adds the SOD text, cid, biz_time, a reqID and a
     * check_sign object holding the active-authentication challenge and signature. It then sends
     * over TCP, handled synchronously, or over HTTP, whose outcome arrives in a callback after
     * this method returns.
     */
    public final void sendReadResult(JSONObject dataGroupJson) throws IOException, JSONException {
        sodData = readFile(passportService, PassportService.EF_SOD);
        dataGroupJson.put("sod_str", sodData);
        dataGroupJson.put("cid", ReaderConfig2.cid);
        dataGroupJson.put("biz_time", System.currentTimeMillis());

        String reqId = ReaderConfig2.prefix
                + HexUtil.randomString(32 - ReaderConfig2.prefix.length());
        // reqID is cid, then businessId, then a new 32-character id. sendOverTcp and sendOverHttp
        // each overwrite it before transmitting.
        dataGroupJson.put("reqID", ReaderConfig2.cid + ReaderConfig2.businessId + reqId);

        byte[] challenge = randomBytes();
        // No public key is passed, so the chip's response is sent as-is for the backend to check.
        // activeAuth returns null when the chip rejects the exchange.
        byte[] signature = activeAuth(passportService, challenge, null);
        EidLog.log("  addStr  15 sign   " + signature, EidLog.logLevel);

        String challengeHex = HexUtil.bytesToHex(challenge);
        String signatureHex = HexUtil.bytesToHex(signature);
        JSONObject signJson = new JSONObject();
        signJson.put("challenge", challengeHex);
        signJson.put("signature", signatureHex);
        dataGroupJson.put("check_sign", signJson);

        EidLog.log(" ~~~~~~~~~~~~ 读卡成功 json  ~~~~~~~ " + dataGroupJson.toString(), EidLog.logLevel);

        // The start time is captured here so that both branches log the network time alone,
        // excluding the chip reads.
        long startTime = System.currentTimeMillis();

        if (!ReaderConfig2.httpMode) {
            int reCode = sendOverTcp(dataGroupJson.toString(), dataGroupJson);
            EidLog.log("旅行证件读取 网络传输总耗时: " + (System.currentTimeMillis() - startTime) + "ms",
                    EidLog.logLevel);
            EidLog.log("~~~~~~~~~~~~~~TCP发送成功~~~~~~~~~~ " + reCode + "   treqID  " + ReaderConfig2.lastReqId,
                    EidLog.logLevel);
            EidLog.log("result:" + CardTransport.getInstance().buildResult(reCode, "1"), EidLog.logLevel);
            // sendOverTcp returns 999 after sending every chunk; the other codes it returns end in
            // reportTcpError.
            if (reCode > 0) {
                EidLog.log("---------------读卡成功------------------", EidLog.debugLevel);
                onSuccess(new VeltefenResult(ReaderConfig2.lastReqId));
            } else {
                EidLog.log("---------------读卡失败------------------ret=" + reCode, EidLog.debugLevel);
                reportTcpError(reCode);
            }
            return;
        }

        // Asynchronous. The listener converts the backend outcome into onTravelSuccess or into a
        // reported error code.
        sendOverHttp(dataGroupJson, new OnHttpTravelListener() {
            @Override
            public void onReadTravelSuccess(TravelIdentityBean data) {
                EidLog.log("旅行证件读取 网络传输总耗时: " + (System.currentTimeMillis() - startTime) + "ms",
                        EidLog.logLevel);
                // 999 is the same success code that sendOverTcp returns.
                CardTransport.getInstance().reportResult(999, "1");
                EidLog.log("---------------读卡成功------------------", EidLog.debugLevel);
                EidLog.log(" businessData_reqid:" + ReaderConfig2.businessId, EidLog.logLevel);
                // data is null when the backend answer carried no resultInfo; the result then
                // holds only businessId.
                if (data != null) {
                    TravelCardReader.this.onTravelSuccess(new VeltefenResult(ReaderConfig2.businessId, data));
                } else {
                    TravelCardReader.this.onTravelSuccess(new VeltefenResult(ReaderConfig2.businessId));
                }
            }

            @Override
            public void onTravelFailed(String errorCode) {
                EidLog.log("---------------读卡失败------------------ret=" + errorCode, EidLog.debugLevel);
                try {
                    // A leading F or f stands for a minus sign. For example, "F93005" becomes
                    // "-93005" and parses as -93005. replace changes every occurrence of the
                    // letter, not just the first. Anything that still fails to parse is reported
                    // as -93001.
                    if (errorCode.startsWith("F")) {
                        errorCode = errorCode.replace("F", "-");
                    } else if (errorCode.startsWith("f")) {
                        errorCode = errorCode.replace("f", "-");
                    }
                    reportHttpError(Integer.parseInt(errorCode));
                } catch (Exception e) {
                    e.printStackTrace();
                    reportHttpError(-93001);
                }
            }
        });
    }

    /**
     * Sends the JSON as hex text in encrypted slices of 2000 characters. First it checks the
     * transport, then announces the slice count with sendPagedCommand, then encrypts and sends
     * each slice, stopping at the first reply that is not "000000". It returns 999 on success, or
     * the status, paged-command result or parsed error code; any exception gives -1.
     */
    public final int sendOverTcp(String data, final JSONObject dataGroupJson)
            throws UnsupportedEncodingException {
        EidLog.log(" tcpConn 16进制原串  length  " + data.length(), EidLog.logLevel);
        String originStr = HexUtil.textToHex(data);
        // The integer division counts only full slices, and the loop sends one extra slice for the
        // rest. For example, a 4500-character hex string gives chunkCount 2, so the slices are
        // 0–2000, 2000–4000 and 4000–4500.
        int chunkCount = originStr.length() / 2000;
        EidLog.log(" tcpConn 16进制原串    " + originStr, EidLog.logLevel);
        EidLog.log(" tcpConn length    " + originStr.length() + "   num  " + chunkCount, EidLog.logLevel);

        try {
            int status = CardTransport.getInstance().checkStatus();
            // A nonzero transport status is returned as the result without sending anything.
            if (status != 0) {
                return status;
            }

            String pagedReqId = ReaderConfig2.prefix
                    + HexUtil.randomString(32 - ReaderConfig2.prefix.length());
            int reCode = CardCommands.getInstance().sendPagedCommand(
                    ReaderConfig2.cid, ReaderConfig2.businessId, pagedReqId,
                    System.currentTimeMillis(), chunkCount, sessionKey);

            if (reCode == 0) {
                // A fresh reqID replaces the one set by sendReadResult, and the hex is rebuilt
                // from the updated JSON. The count already announced was worked out from the
                // earlier hex.
                String newReqId = ReaderConfig2.prefix
                        + HexUtil.randomString(32 - ReaderConfig2.prefix.length());
                dataGroupJson.put("reqID", ReaderConfig2.cid + ReaderConfig2.businessId + newReqId);
                originStr = HexUtil.textToHex(dataGroupJson.toString());

                // Send the hex payload in encrypted chunks of 2000 characters
                for (int i = 0; i < chunkCount + 1; i++) {
                    String chunk;
                    if (i == chunkCount) {
                        chunk = originStr.substring(i * 2000);
                    } else {
                        chunk = originStr.substring(i * 2000, (i + 1) * 2000);
                    }
                    EidLog.log("  tcpConn   encryptStr 原文 :" + chunk, EidLog.logLevel);
                    String encrypted = EIDReadCardJNI.getInstance()
                            .encryptJNI(chunk, 1, ReaderConfig2.encryptKey);
                    // A result shorter than 10 characters is taken as an error code from the JNI.
                    // A non-numeric one throws NumberFormatException and becomes -1 in the catch.
                    if (encrypted.length() < 10) {
                        return Integer.parseInt(encrypted);
                    }
                    EidLog.log(" tcpConn encryptStr " + i + " 输入 " + encrypted, EidLog.logLevel);
                    String datas1 = CardTransport.getInstance().processResult(HexUtil.hexToBytes(encrypted));
                    EidLog.log(" tcpConn encryptStr 输出  " + datas1, EidLog.logLevel);
                    // "000000" means the slice was accepted. "22003" and "20002" get a minus sign
                    // in front, and any other reply has F replaced by "-"; for example, "F13001"
                    // becomes -13001.
                    if (!"000000".equals(datas1)) {
                        if (datas1.equals("22003") || datas1.equals("20002")) {
                            datas1 = "-" + datas1;
                        }
                        EidLog.log(" 错误码  resultStr  datas1 " + datas1, EidLog.logLevel);
                        return Integer.parseInt(datas1.replaceAll("F", "-"));
                    }
                }

                EidLog.log(" 循环完成    reCode   " + reCode, EidLog.logLevel);
                // lastReqId is what sendReadResult hands to onSuccess.
                ReaderConfig2.lastReqId = ReaderConfig2.businessId;
                return 999;
            }
            return reCode;
        } catch (Exception e) {
            EidLog.logException(e);
            return -1;
        }
    }

    /**
     * Uploads the encrypted JSON using the token from firstRequest. The upload runs only when that
     * request returned "00" and its detail starts with "000000". If the result is "00" but the
     * detail does not match, the detail is passed to the listener as the failure.
     */
    public final void sendOverHttp(JSONObject dataGroupJson, final OnHttpTravelListener listener)
            throws UnsupportedEncodingException {
        // This first encoding lasts only until the reqID update below succeeds.
        encryptedBody = HexUtil.textToHex(dataGroupJson.toString());
        if (firstRequest == null) {
            listener.onTravelFailed("-93001");
            return;
        }

        if (firstRequest.getResult().equals("00")) {
            String resultDetail = firstRequest.getResult_detail();
            String token = firstRequest.getToken();
            // The token is saved to preferences before the detail check, so it is kept even when
            // the upload is not attempted.
            PrefsStore.putPreference(ReaderConfig2.context, PrefsStore.travelTokenKey, firstRequest.getToken());

            if (!TextUtils.isEmpty(resultDetail) && resultDetail.startsWith("000000")) {
                // handleBusinessData receives the detail, which starts with "000000", before the
                // upload begins.
                CardCommands.getInstance().handleBusinessData(resultDetail);
                try {
                    EidLog.log(" businessData_reqid:"
                            + ReaderConfig2.cid + ReaderConfig2.businessId + requestId, EidLog.logLevel);
                    // Putting requestId from requestFirst here ties this upload to the first
                    // request. If the update throws, the earlier encoding with sendReadResult's
                    // reqID is sent instead.
                    dataGroupJson.put("reqID",
                            ReaderConfig2.cid + ReaderConfig2.businessId + requestId);
                    encryptedBody = HexUtil.textToHex(dataGroupJson.toString());
                } catch (Exception ignored) {
                }

                // Unlike the TCP path, the whole hex body is encrypted in one call.
                String encrypted = EIDReadCardJNI.getInstance()
                        .encryptJNI(encryptedBody, 1, ReaderConfig2.encryptKey);
                EidLog.log("encryptStr  " + encrypted, EidLog.logLevel);
                EidLog.log("encryptStr  length  " + encrypted.length(), EidLog.logLevel);

                BusinessDataBean dto = new BusinessDataBean();
                dto.setBusiness_data(encrypted);
                dto.setBiz_time(TimeUtils2.formatTime(System.currentTimeMillis()));
                dto.setFlag("01");
                dto.setToken(token);
                dto.setVersion("");
                EidLog.log("businessData  data  " + dto.toString(), EidLog.logLevel);

                // Uploads asynchronously. The callback parses the answer; on result "00" it
                // decrypts the returned reqid and optional resultInfo and pictures with
                // SM4DecryptJNI, updates ReaderConfig2.businessId, and notifies the listener.
                TravelDataUploader.uploadBusinessData(dto, new ResultCallback() {
                    @Override
                    public void onResult(String callbackUrl, String response) {
                        EidLog.log(" businessData_onSuccess:" + response, EidLog.logLevel);
                        TravelIdentityBean identityBean = null;
                        BusinessDataRequest businessRequest = null;
                        try {
                            JSONObject obj = new JSONObject(response);
                            businessRequest = new BusinessDataRequest();
                            businessRequest.setResult(obj.optString("result"));
                            businessRequest.setResult_detail(obj.optString("result_detail"));
                            businessRequest.setReqid(obj.optString("reqid"));
                            // Optional fields are set only when present and non-empty, so their
                            // getters otherwise return whatever the bean starts with.
                            if (!TextUtils.isEmpty(obj.optString("picture1"))) {
                                businessRequest.setPicture1(obj.optString("picture1"));
                            }
                            if (!TextUtils.isEmpty(obj.optString("picture2"))) {
                                businessRequest.setPicture2(obj.optString("picture2"));
                            }
                            if (!TextUtils.isEmpty(obj.optString("resultInfo"))) {
                                businessRequest.setResultInfo(obj.optString("resultInfo"));
                            }
                        } catch (JSONException e) {
                            // An unparsable response ends here with "-93001" and nothing in
                            // ReaderConfig2 changes.
                            listener.onTravelFailed("-93001");
                            return;
                        }

                        EidLog.log(" businessData_data:" + businessRequest, EidLog.logLevel);
                        if (businessRequest.getResult().equals("00")) {
                            byte[] sm4Result = EIDReadCardJNI.getInstance()
                                    .SM4DecryptJNI(businessRequest.getReqid(), 0);
                            try {
                                // The decrypted bytes are turned into hex and then read back as
                                // text, giving the plain reqid string.
                                String reqId = HexUtil.hexToText(HexUtil.bytesToHex(sm4Result));
                                // tagAddress is taken from fixed positions: characters 25–26 when
                                // cid is 7 long, otherwise 38–39. The length check above 30
                                // ensures the 7-character case is in range.
                                if (ReaderConfig2.addressEnabled && !TextUtils.isEmpty(reqId)
                                        && reqId.length() > 30) {
                                    if (ReaderConfig2.cid.length() == 7) {
                                        ReaderConfig2.tagAddress = reqId.substring(25, 27);
                                    } else {
                                        ReaderConfig2.tagAddress = reqId.substring(38, 40);
                                    }
                                    EidLog.log("tag_address" + ReaderConfig2.tagAddress, EidLog.logLevel);
                                }
                                EidLog.log(" businessData_reqid:" + reqId, EidLog.logLevel);
                                // With resultInfo present, the decrypted JSON fills a
                                // TravelIdentityBean field by field. Absent keys become "" through
                                // optString.
                                if (!TextUtils.isEmpty(businessRequest.getResultInfo())) {
                                    byte[] decryptedResult = EIDReadCardJNI.getInstance()
                                            .SM4DecryptJNI(businessRequest.getResultInfo(), 0);
                                    String resultJson = HexUtil.hexToText(HexUtil.bytesToHex(decryptedResult));
                                    EidLog.log(" businessData_resultData:" + resultJson, EidLog.logLevel);
                                    try {
                                        JSONObject resultObj = new JSONObject(resultJson);
                                        identityBean = new TravelIdentityBean();
                                        identityBean.setClassify(resultObj.optString("classify"));
                                        identityBean.setIdType(resultObj.optString("idType"));
                                        identityBean.setIdnum(resultObj.optString("idnum"));
                                        identityBean.setEnName(resultObj.optString("enName"));
                                        identityBean.setName(resultObj.optString("name"));
                                        identityBean.setSex(resultObj.optString("sex"));
                                        identityBean.setCountryCode(resultObj.optString("countryCode"));
                                        identityBean.setNationality(resultObj.optString("Nationality"));
                                        identityBean.setBirthDate(resultObj.optString("birthDate"));
                                        identityBean.setBeginTime(resultObj.optString("beginTime"));
                                        identityBean.setEndTime(resultObj.optString("endTime"));
                                        identityBean.setSigningOrganization(resultObj.optString("signingOrganization"));
                                        identityBean.setPersonalNumber(resultObj.optString("PersonalNumber"));
                                        identityBean.setAddress(resultObj.optString("address"));
                                        identityBean.setSigningTimes(resultObj.optString("signingTimes"));
                                        identityBean.setOtherIdNum(resultObj.optString("otherIdNum"));
                                        identityBean.setOtherName(resultObj.optString("otherName"));
                                        identityBean.setMachineReadCode(resultObj.optString("MachineReadCode"));
                                        identityBean.setSigningTimes(resultObj.optString("signingTimes"));

                                        TravelIdentityBean.CheckMRTDBean checkMRTD =
                                                new TravelIdentityBean.CheckMRTDBean();
                                        // getJSONObject throws when checkMRTD is missing. The
                                        // catch keeps the fields already set, and the bean then
                                        // has no check result.
                                        JSONObject checkObj = resultObj.getJSONObject("checkMRTD");
                                        checkMRTD.setResult_issuer(checkObj.optString("result_issuer"));
                                        checkMRTD.setResult_paper(checkObj.optString("result_paper"));
                                        checkMRTD.setResult_data(checkObj.optString("result_data"));
                                        checkMRTD.setResult_chip(checkObj.optString("result_chip"));
                                        identityBean.setCheckMRTD(checkMRTD);
                                    } catch (JSONException ignored) {
                                    }

                                    // The decrypted picture1 is Base64-encoded and then joined
                                    // with picture2 exactly as the backend sent it.
                                    String picture1 = businessRequest.getPicture1();
                                    if (!TextUtils.isEmpty(picture1)) {
                                        byte[] sm4Picture = EIDReadCardJNI.getInstance()
                                                .SM4DecryptJNI(picture1, 0);
                                        String base64Picture = Base64.encodeToString(sm4Picture, Base64.NO_WRAP);
                                        businessRequest.setPicture1(base64Picture + businessRequest.getPicture2());
                                    }
                                    identityBean.setPicture(businessRequest.getPicture1());

                                    // businessId becomes the reqid without its first 7 or 20
                                    // characters, matching cid's length. For any other cid length
                                    // it stays unchanged.
                                    if (ReaderConfig2.cid.length() == 7) {
                                        ReaderConfig2.businessId = reqId.substring(7);
                                    } else if (ReaderConfig2.cid.length() == 20) {
                                        ReaderConfig2.businessId = reqId.substring(20);
                                    }
                                    listener.onReadTravelSuccess(identityBean);
                                    return;
                                }

                                if (ReaderConfig2.cid.length() == 7) {
                                    ReaderConfig2.businessId = reqId.substring(7);
                                } else if (ReaderConfig2.cid.length() == 20) {
                                    ReaderConfig2.businessId = reqId.substring(20);
                                }
                                // Reached when there is no resultInfo; sendReadResult then reports
                                // success without identity data.
                                listener.onReadTravelSuccess(null);
                            } catch (Exception e) {
                                EidLog.logException(e);
                                listener.onTravelFailed("-93001");
                            }
                        } else {
                            // A result other than "00" passes the backend's result_detail string
                            // on as the error code.
                            listener.onTravelFailed(businessRequest.getResult_detail());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        listener.onTravelFailed(error);
                    }
                });
            } else {
                // The first request succeeded, but its detail did not start with "000000", so
                // nothing is uploaded.
                listener.onTravelFailed(resultDetail);
            }
        } else {
            listener.onTravelFailed(firstRequest.getResult_detail());
        }
    }

    /**
     * Opens a DG15 stream, then runs active authentication over challenge and returns the chip's
     * raw response. A CardServiceException returns null instead of throwing. Other exceptions are
     * logged and rethrown to sendReadResult. The DG15 stream is closed in the finally block.
     */
    public byte[] activeAuth(PassportService service, byte[] challenge, PublicKey publicKey) throws IOException {
        InputStream dg15Stream = null;
        try {
            dg15Stream = service.getInputStream(PassportService.EF_DG15);
            return service.doAA(publicKey, "", "", challenge).getResponse();
        } catch (CardServiceException e) {
            EidLog.logException(e);
            return null;
        } catch (Exception e) {
            EidLog.logException(e);
            throw e;
        } finally {
            if (dg15Stream != null) {
                dg15Stream.close();
            }
        }
    }

    /**
     * Returns the text HexUtil.streamToString makes from the EF. A CardServiceException, such as a
     * missing or refused file, gives "" so the caller marks the group "0". IOException still
     * propagates.
     */
    public final String readFile(PassportService service, short fileId) throws IOException {
        try {
            InputStream stream = service.getInputStream(fileId);
            try {
                String content = HexUtil.streamToString(stream);
                if (stream != null) {
                    return content;
                }
                return "";
            } finally {
                if (stream != null) {
                    stream.close();
                }
            }
        } catch (CardServiceException e) {
            EidLog.logException(e);
            return "";
        }
    }

    /**
     * Notifies onFailed and reports the same code to CardTransport. Any exception from either call
     * is swallowed, so reporting an error cannot itself throw.
     */
    public final void reportHttpError(int resultCode) {
        try {
            EidLog.log("ExceptionHTTP发送错误码", EidLog.logLevel);
            onFailed(resultCode);
            CardTransport.getInstance().reportResult(resultCode, "1");
        } catch (Exception ignored) {
        }
    }
}
