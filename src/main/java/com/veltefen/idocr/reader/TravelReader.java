/*
 * Reads a travel document chip either over an NFC IsoDep tag or through a caller-supplied card
 * callback, then uploads its contents to a server for checking. Each entry method validates the
 * document number and two six-character dates, resets the shared ReaderState, derives encryptedKey
 * from those three values, and starts a worker thread that resolves the server address and calls
 * readPassport. readPassport opens a JMRTD PassportService and performs BAC. readSodAndDataGroups
 * then reads EF.SOD, reads each listed data group into a JSON object through readDataGroup, and
 * calls sendTravelData, which adds the SOD, an Active Authentication challenge and signature, and
 * a request ID. The JSON goes out either as chunked encrypted TCP in sendEncryptedPayload or
 * through the two-step HTTP flow in sendPayloadAsync, and the outcome reaches the caller through
 * onSuccess, onTravelSuccess or onFailed. The session, the key, the mode flags and the data group
 * strings are static, and each read overwrites them.
 */
package com.veltefen.idocr.reader;

import android.annotation.SuppressLint;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.text.TextUtils;
import android.util.Base64;

import com.veltefen.idocr.sdk.bean.BusinessDataBean;
import com.veltefen.idocr.sdk.bean.BusinessDataRequest;
import com.veltefen.idocr.sdk.bean.VeltefenResult;
import com.veltefen.idocr.sdk.bean.TravelFirstRequest;
import com.veltefen.idocr.sdk.bean.TravelIdentityBean;
import com.veltefen.idocr.sdk.listener.VelteFenReadCardCallBack;
import com.veltefen.idocr.sdk.listener.OnHttpTravelListener;
import com.veltefen.jni.EIDReadCardJNI;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.scuba.smartcards.CardService;
import net.sf.scuba.smartcards.CardServiceException;

import org.jmrtd.BACKey;
import org.jmrtd.PassportService;
import org.jmrtd.lds.SODFile;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reader for travel documents built on EidReaderBase; the card session, key and data group strings
 * below are shared statics, while randomSuffix and encodedPayload belong to the instance.
 */
public class TravelReader extends EidReaderBase {

    /**
     * Instance created lazily by getInstance.
     */
    public static TravelReader reader;

    /**
     * Copied from isPhoto by each entry method; when false, DG2 is skipped both in
     * readSodAndDataGroups and inside readDataGroup.
     */
    public static boolean readPhoto;

    /**
     * 32-character request ID suffix built by sendPayloadAsync; it is regenerated before the
     * second HTTP step, so the two steps carry different suffixes.
     */
    public String randomSuffix;
    /**
     * Hex form of the upload JSON on the HTTP path; first built from the json argument to count
     * chunks, then rebuilt from dig after reqID changes, and that second value is what gets
     * encrypted.
     */
    public String encodedPayload;
    /**
     * Digest of document number, birth date and expiry date joined together, computed on the
     * caller's thread before the worker starts and passed with every announcement to
     * sendBusyDataWithIndex or sendBusyDataAsync.
     */
    public static String encryptedKey;

    /**
     * Returns the shared reader, creating it on first use; the second null check inside the lock
     * stops two threads that both saw null from each creating an instance.
     */
    public static TravelReader getInstance() {
        if (reader == null) {
            synchronized (TravelReader.class) {
                if (reader == null) {
                    reader = new TravelReader();
                }
            }
        }
        return reader;
    }

    /**
     * Card session opened by readPassport and used by every later step (data group reads, the SOD
     * re-read, Active Authentication); because it is static, a new read replaces the previous
     * session.
     */
    public static PassportService passportService;


    /**
     * True when the card is reached through an IsoDep tag, false when through the caller's
     * callback; readPassport picks the transport from it, and each entry method sets it before the
     * worker thread starts.
     */
    public static boolean nfcMode = true;
    /**
     * Starts a read from an NFC tag. It checks initialization and the inputs, stopping at the
     * first failure, opens the IsoDep connection on the calling thread, and leaves DNS lookup and
     * all card and network work to a new thread, so the method returns without waiting for the
     * read. Failures detected here are reported through onFailed and end the call.
     */
    @SuppressLint("MissingPermission")
    public void readTravelByTag(Tag tag, String travelNum, String travelDate, String expiryDate,
                                boolean isPhoto) {
        try {
            // Cleared first, so the shared state describes this call even when a check below
            // fails.
            ReaderState.lastResult = null;
            ReaderState.readFinished = false;
            // Marks the run as tag-driven; readTravelWithCallback does not touch this flag.
            ReaderState.tagMode = true;

            ReaderState.startTime = System.currentTimeMillis();
            // When the SDK isn't initialized, ReaderState.errorCode already holds the reason and
            // is reported unchanged.
            if (!ReaderState.isInitialized()) {
                //返回错误码
                onFailed(ReaderState.errorCode);
                return;
            }

            // A null tag gives -53006, any empty field -13008, and a date that isn't six
            // characters or a field rejected by StringValidator gives -13009. For example,
            // travelDate "9001" fails the length check with -13009 before isValidDate runs.
            if (tag == null) {
                onFailed(-53006);
                return;
            } else if (TextUtils.isEmpty(travelNum)) {
                onFailed(-13008);
                return;
            } else if (TextUtils.isEmpty(travelDate)) {
                onFailed(-13008);
                return;
            } else if (TextUtils.isEmpty(expiryDate)) {
                onFailed(-13008);
                return;
            } else if (travelDate.length() != 6) {
                onFailed(-13009);
                return;
            } else if (expiryDate.length() != 6) {
                onFailed(-13009);
                return;
            } else if (!StringValidator.isValidDocNumber(travelNum)) {
                //证件号格式不正确
                onFailed(-13009);
                return;
            } else if (!StringValidator.isValidDate(travelDate)) {
                //出生日期格式不正确
                onFailed(-13009);
                return;
            } else if (!StringValidator.isValidDate(expiryDate)) {
                //有效期失败
                onFailed(-13009);
                return;
            } else if (CardReadManager.isoDep != null) {
                CardReadManager.getInstance().close();
                return;
            } else {
                // Reached only when every check passes; no earlier branch calls onStart.
                onStart();
            }

            // Tag path: readPassport will wrap CardReadManager.isoDep with
            // CardService.getInstance.
            nfcMode = true;
            Logger2.log("---------------开始读卡------------------", Logger2.INFO);
            readPhoto = isPhoto;

            // Looks for the IsoDep class name among the tag's technologies; a tag without it fails
            // with -93002 before any connection is opened.
            String[] techs = tag.getTechList();
            boolean haveIsoDep = false;
            for (int i = 0; i < tag.getTechList().length; i++) {
                //判断 tag 是否为IsoDpe
                String itemTech = techs[i];
                if (itemTech.equals(IsoDep.class.getName())) {
                    haveIsoDep = true;
                }
            }
            if (haveIsoDep) {
                // Opened on the calling thread, so CardReadManager.isoDep is already set when
                // readPassport reads it on the worker thread.
                CardReadManager.getInstance().open(ReaderType.NFC_ISO_DEP, tag);
                ReaderState.requestId = DeviceIdUtils.splitRequestId();
                // The digest input is the plain concatenation of the three values, e.g. 9 + 6 + 6
                // = 21 characters for a nine-character number; getBytes() uses the platform
                // default charset.
                String cipherTextLicence = travelNum + travelDate + expiryDate;
                encryptedKey = CryptoUtils.digest(cipherTextLicence.getBytes());
            } else {
                onFailed(-93002);
                return;
            }

            // The server lookup and all card and network I/O run on a new thread, so Android's ban
            // on network calls on the main thread is met even when the caller is the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // serverIp is resolved once and cached in ReaderState, so later reads skip the
                    // lookup; an unknown host stores -13010, clears serverIp so the next call
                    // tries again, and ends the read before the card is touched.
                    if (TextUtils.isEmpty(ReaderState.serverIp)) {
                        try {
                            ReaderState.serverIp = InetAddress.getByName(ReaderState.serverHost).getHostAddress();
                            ReaderState.errorCode = 0;
                        } catch (UnknownHostException e) {
                            ReaderState.errorCode = -13010;
                            Logger2.logException(e);
                            ReaderState.serverIp = null;
                            onFailed(ReaderState.errorCode);
                            return;
                        }
                    }
                    readPassport(travelNum, travelDate, expiryDate);
                }
            }).start();
        } catch (SecurityException e) {
            onFailed(-13002);
            Logger2.logException(e);
        } catch (Exception e) {
            onFailed(-53001);
            Logger2.logException(e);
        }


    }

    /**
     * Same flow as readTravelByTag, but the card is reached through the caller's callback rather
     * than a tag. A null callback fails with -53006, no IsoDep connection is opened, and tagMode
     * is left as it was.
     */
    public void readTravelWithCallback(VelteFenReadCardCallBack callback, String travelNum, String travelDate, String expiryDate,
                                       boolean isPhoto) {
        try {
            Logger2.log("readTravel 调用到了 callback" + callback, Logger2.INFO);
            ReaderState.lastResult = null;
            ReaderState.readFinished = false;
            // Stored before the checks, so readPassport can build a CallbackCardService from it on
            // the worker thread.
            ReaderState.readCardCallBack = callback;
            ReaderState.startTime = System.currentTimeMillis();
            if (!ReaderState.isInitialized()) {
                //返回错误码
                onFailed(ReaderState.errorCode);
                return;
            }

            if (callback == null) {
                onFailed(-53006);
                return;
            } else if (TextUtils.isEmpty(travelNum)) {
                onFailed(-13008);
                return;
            } else if (TextUtils.isEmpty(travelDate)) {
                onFailed(-13008);
                return;
            } else if (TextUtils.isEmpty(expiryDate)) {
                onFailed(-13008);
                return;
            } else if (travelDate.length() != 6) {
                onFailed(-13009);
                return;
            } else if (expiryDate.length() != 6) {
                onFailed(-13009);
                return;
            } else if (!StringValidator.isValidDocNumber(travelNum)) {
                //证件号格式不正确
                onFailed(-13009);
                return;
            } else if (!StringValidator.isValidDate(travelDate)) {
                //出生日期格式不正确
                onFailed(-13009);
                return;
            } else if (!StringValidator.isValidDate(expiryDate)) {
                //有效期失败
                onFailed(-13009);
                return;
            } else {
                onStart();
            }

            // Callback path: readPassport builds a CallbackCardService from
            // ReaderState.readCardCallBack instead of using IsoDep.
            nfcMode = false;
            readPhoto = isPhoto;

            // The request ID is created only after validation passes, so a rejected call leaves
            // the previous ID in ReaderState.
            ReaderState.requestId = DeviceIdUtils.splitRequestId();

            String cipherTextLicence = travelNum + travelDate + expiryDate;
            encryptedKey = CryptoUtils.digest(cipherTextLicence.getBytes());

            // Same resolve-then-read worker as on the tag path.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(ReaderState.serverIp)) {
                        try {
                            ReaderState.serverIp = InetAddress.getByName(ReaderState.serverHost).getHostAddress();
                            ReaderState.errorCode = 0;
                        } catch (UnknownHostException e) {
                            ReaderState.errorCode = -13010;
                            Logger2.logException(e);
                            ReaderState.serverIp = null;
                            onFailed(ReaderState.errorCode);
                            return;
                        }
                    }
                    readPassport(travelNum, travelDate, expiryDate);
                }
            }).start();
        } catch (SecurityException e) {
            onFailed(-13002);
            Logger2.logException(e);
        } catch (Exception e) {
            onFailed(-53001);
            Logger2.logException(e);
        }
    }


    /**
     * Hex contents of the last data groups read, one field per group 1 to 16, filled by
     * readDataGroup; a group missing from this card's SOD keeps the value of an earlier read, or
     * the initial empty string.
     */
    public static String dg1Str = "";
    public static String dg2Str = "";
    public static String dg3Str = "";
    public static String dg4Str = "";
    public static String dg5Str = "";
    public static String dg6Str = "";
    public static String dg7Str = "";
    public static String dg8Str = "";
    public static String dg9Str = "";
    public static String dg10Str = "";
    public static String dg11Str = "";
    public static String dg12Str = "";
    public static String dg13Str = "";
    public static String dg14Str = "";
    public static String dg15Str = "";
    public static String dg16Str = "";
    /**
     * Hex of EF.SOD, set by sendTravelData when it builds the upload.
     */
    public static String sodStr = "";

    /**
     * Runs on the worker thread. It opens a PassportService over the transport chosen by nfcMode,
     * selects the passport applet, performs BAC with the three document values, and hands over to
     * readSodAndDataGroups. Any exception from opening, selecting or BAC reports -53001 to the
     * caller and then to the server.
     */
    public final void readPassport(String documentNumber, String dateOfBirth, String dateOfExpiry) {
        try {
            Logger2.log(nfcMode ? "travel_nfc模式" : "travel_回调模式", Logger2.INFO);
            // A busy reader fails at once with -53001. When the channel connects (connect returns
            // 0), it first announces a request with zero chunks and then sends the result -53001;
            // the channel is closed whether or not it connected.
            if (ReaderState.isBusy()) {
                onFailed(-53001);
                if (NetworkChannel.getInstance().connect() == 0) {
                    // Suffix padded to 32 characters: with a 4-character prefix, randomHex(28)
                    // adds 28 hex characters.
                    String resStr = ReaderState.reqIdPrefix + HexUtil.randomHex(32 - (int) ReaderState.reqIdPrefix.length());
                    int result = 0;
                    try {
                        result = AuthSessionManager.getInstance().sendBusyDataWithIndex(ReaderState.cid, ReaderState.requestId, resStr,
                                System.currentTimeMillis(), 0, encryptedKey);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 0 from sendBusyDataWithIndex means the announcement was accepted, and only
                    // then is the failure result sent.
                    if (result == 0) {
                        Logger2.log("result" + NetworkChannel.getInstance().sendResult(-53001, "1"), Logger2.DEBUG);
                    }

                }
                NetworkChannel.getInstance().close();
                return;
            }
            //------初始化 passportService ------//
            PassportService service;
            // Both transports get the same sizes and flags; only the CardService passed in
            // differs.
            if (nfcMode) {
                service = new PassportService(CardService.getInstance(CardReadManager.isoDep), 256, 239, true, false);
            } else {
                service = new PassportService(new CallbackCardService(ReaderState.readCardCallBack), 256, 239, true, false);
            }

            // Stored in the static field before open, so readSodAndDataGroups, sendTravelData and
            // performActiveAuth use this session.
            passportService = service;
            passportService.open();

            //--------------------读证件----------------//
            // BAC验证
            passportService.sendSelectApplet(false);


            // BAC derives the session keys from the document number, birth date and expiry date,
            // so values that don't match the chip make doBAC throw and the read ends with -53001.
            BACKey bacKey = new BACKey(documentNumber, dateOfBirth, dateOfExpiry);
            passportService.doBAC(bacKey);

            // Reached only after BAC succeeds; every later file read goes through the secured
            // session.
            readSodAndDataGroups();

        } catch (Exception e) {
            onFailed(-53001);
            Logger2.logException(e);
            int result = 0;
            if (NetworkChannel.getInstance().connect() == 0) {
                String resStr = ReaderState.reqIdPrefix + HexUtil.randomHex(32 - (int) ReaderState.reqIdPrefix.length());
                try {
                    result = AuthSessionManager.getInstance().sendBusyDataWithIndex(ReaderState.cid, ReaderState.requestId, resStr,
                            System.currentTimeMillis(), 0, encryptedKey);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if (result == 0) {
                    Logger2.log("result" + NetworkChannel.getInstance().sendResult(-53001, "1"), Logger2.DEBUG);
                }

            }
            NetworkChannel.getInstance().close();
        }
    }

    /**
     * Reads EF.SOD, takes its hash map keys as the list of data groups on the chip, reorders that
     * list, reads each group, then uploads. dig collects hex contents per group and fileStute a
     * "1" or "0" per group. Any exception, including the one readDataGroup throws for an empty
     * DG1, reports -93001 through sendFailureReport and skips the upload; the SOD stream is closed
     * in every case.
     */
    public final void readSodAndDataGroups() {
        InputStream in = null;
        JSONObject dig = new JSONObject();
        JSONObject fileStute = new JSONObject();
        try {
            in = passportService.getInputStream(PassportService.EF_SOD);
            SODFile sodFile = new SODFile(in);

            Logger2.log("  SODFile sodFile  " + sodFile.toString(), Logger2.DEBUG);

            // Keys are the data group numbers the SOD lists hashes for, e.g. {1, 2, 11, 14, 15}.
            Map<Integer, byte[]> ds = sodFile.getDataGroupHashes();
            Set<Integer> setKey = ds.keySet();

            if (setKey != null) {
                // Copied into a list so it can be reordered; all other groups keep the map's key
                // order.
                List<Integer> requares = new ArrayList<Integer>();
                requares.addAll(setKey);
                // Each move removes by index (int i) and reinserts at the front. DG11 is moved
                // first and DG15 second, so DG15 ends up first: [1, 2, 11, 14, 15] becomes [11, 1,
                // 2, 14, 15], then [15, 11, 1, 2, 14].
                if (requares.contains(11)) {
                    for (int i = 0; i < requares.size(); i++) {
                        if (requares.get(i) == 11) {
                            requares.remove(i);
                            break;
                        }
                    }
                    requares.add(0, 11);
                }
                if (requares.contains(15)) {
                    for (int i = 0; i < requares.size(); i++) {
                        if (requares.get(i) == 15) {
                            requares.remove(i);
                            break;
                        }
                    }
                    requares.add(0, 15);
                }
                Logger2.log("SODFile sodFile  " + requares.toString(), Logger2.DEBUG);

                // Every listed group other than DG2 is passed to readDataGroup, which ignores
                // numbers outside 1 to 16; DG2 is read only when readPhoto is set.
                for (int key : requares) {
                    Logger2.log("  SODFile key  " + key + "  value " + HexUtil.bytesToHex(ds.get(key)), Logger2.DEBUG);
                    if (key != 2) {
                        readDataGroup(key, dig, fileStute);
                        continue;
                    } else {
                        if (readPhoto) {
                            readDataGroup(key, dig, fileStute);
                        }
                    }
                }
            }

            Logger2.log(" sod json  all  " + dig.toString(), Logger2.DEBUG);
            // Set before sendTravelData runs, so it holds this read's per-group statuses even if
            // the upload throws.
            ReaderState.fileState = fileStute;
            //开始提交服务器
            sendTravelData(dig);
            // Runs once sendTravelData returns; on the HTTP path that happens before the server
            // has replied.
            CardReadManager.getInstance().close();

        } catch (Exception e) {
            Logger2.log("Exception卡片移开", Logger2.DEBUG);
            Logger2.logException(e);
            // Any exception from the SOD read, a data group read or sendTravelData ends up here
            // and is reported as -93001.
            sendFailureReport();
        } finally {
            // Closes the SOD stream in both outcomes; a failure while closing is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Reports -93001 to the caller, then, if the channel connects, announces a zero-chunk request
     * and sends -93001 as its result. Every exception is swallowed, so this method doesn't throw
     * back into readSodAndDataGroups or readDataGroup.
     */
    public final void sendFailureReport() {
        try {
            onFailed(-93001);
            if (NetworkChannel.getInstance().connect() == 0) {
                String resStr = ReaderState.reqIdPrefix + HexUtil.randomHex(32 - (int) ReaderState.reqIdPrefix.length());
                int result = 0;
                try {
                    result = AuthSessionManager.getInstance().sendBusyDataWithIndex(ReaderState.cid, ReaderState.requestId, resStr,
                            System.currentTimeMillis(), 0, encryptedKey);
                } catch (Exception e) {
                }
                if (result == 0) {
                    Logger2.log("result" + NetworkChannel.getInstance().sendResult(-93001, "1"), Logger2.DEBUG);
                }
            }
            NetworkChannel.getInstance().close();
        } catch (Exception e) {
        }
    }

    /**
     * Reads one data group into dig under "dgN_str" and records "1"/"0" in fileStute. Keys outside
     * 1 to 16 are ignored. An empty DG1 throws an IOException, which the caller reports as a
     * failure. An empty DG2 when photos are on sends a failure report, but reading continues with
     * the next group.
     */
    public final void readDataGroup(int key, JSONObject dig, JSONObject fileStute) throws IOException, JSONException {
        switch (key) {
            case 1:
                // readFileAsString returns "" when the card rejects the read with a
                // CardServiceException, so an unreadable group is stored as "" with status "0"
                // instead of failing the read; DG1 is the exception and throws below.
                dg1Str = readFileAsString(passportService, PassportService.EF_DG1);
                dig.put("dg1_str", dg1Str);
                if (!TextUtils.isEmpty(dg1Str)) {
                    fileStute.put("dg1_str", "1");
                } else {
                    fileStute.put("dg1_str", "0");
                }
                if (TextUtils.isEmpty(dg1Str)) {
                    throw new IOException("DG1 is empty");
                }
                break;
            // readPhoto is tested again here, so DG2 is skipped even when a caller passes key 2
            // directly.
            case 2:
                if (readPhoto) {
                    dg2Str = readFileAsString(passportService, PassportService.EF_DG2);
                    dig.put("dg2_str", dg2Str);
                    if (!TextUtils.isEmpty(dg2Str)) {
                        fileStute.put("dg2_str", "1");
                    } else {
                        fileStute.put("dg2_str", "0");
                    }
                    if (TextUtils.isEmpty(dg2Str)) {
                        sendFailureReport();
                    }
                }
                break;
            case 3:
                dg3Str = readFileAsString(passportService, PassportService.EF_DG3);
                dig.put("dg3_str", dg3Str);
                if (!TextUtils.isEmpty(dg3Str)) {
                    fileStute.put("dg3_str", "1");
                } else {
                    fileStute.put("dg3_str", "0");
                }
                break;
            case 4:
                dg4Str = readFileAsString(passportService, PassportService.EF_DG4);
                dig.put("dg4_str", dg4Str);
                if (!TextUtils.isEmpty(dg4Str)) {
                    fileStute.put("dg4_str", "1");
                } else {
                    fileStute.put("dg4_str", "0");
                }
                break;
            case 5:
                dg5Str = readFileAsString(passportService, PassportService.EF_DG5);
                dig.put("dg5_str", dg5Str);
                if (!TextUtils.isEmpty(dg5Str)) {
                    fileStute.put("dg5_str", "1");
                } else {
                    fileStute.put("dg5_str", "0");
                }
                break;
            case 6:
                dg6Str = readFileAsString(passportService, PassportService.EF_DG6);
                dig.put("dg6_str", dg6Str);
                if (!TextUtils.isEmpty(dg6Str)) {
                    fileStute.put("dg6_str", "1");
                } else {
                    fileStute.put("dg6_str", "0");
                }
                break;
            case 7:
                dg7Str = readFileAsString(passportService, PassportService.EF_DG7);
                dig.put("dg7_str", dg7Str);
                if (!TextUtils.isEmpty(dg7Str)) {
                    fileStute.put("dg7_str", "1");
                } else {
                    fileStute.put("dg7_str", "0");
                }
                break;
            case 8:
                dg8Str = readFileAsString(passportService, PassportService.EF_DG8);
                dig.put("dg8_str", dg8Str);
                if (!TextUtils.isEmpty(dg8Str)) {
                    fileStute.put("dg8_str", "1");
                } else {
                    fileStute.put("dg8_str", "0");
                }
                break;
            case 9:
                dg9Str = readFileAsString(passportService, PassportService.EF_DG9);
                dig.put("dg9_str", dg9Str);
                if (!TextUtils.isEmpty(dg9Str)) {
                    fileStute.put("dg9_str", "1");
                } else {
                    fileStute.put("dg9_str", "0");
                }
                break;
            case 10:
                dg10Str = readFileAsString(passportService, PassportService.EF_DG10);
                dig.put("dg10_str", dg10Str);
                if (!TextUtils.isEmpty(dg10Str)) {
                    fileStute.put("dg10_str", "1");
                } else {
                    fileStute.put("dg10_str", "0");
                }
                break;
            case 11:
                dg11Str = readFileAsString(passportService, PassportService.EF_DG11);
                dig.put("dg11_str", dg11Str);
                if (!TextUtils.isEmpty(dg11Str)) {
                    fileStute.put("dg11_str", "1");
                } else {
                    fileStute.put("dg11_str", "0");
                }
                break;
            case 12:
                dg12Str = readFileAsString(passportService, PassportService.EF_DG12);
                dig.put("dg12_str", dg12Str);
                if (!TextUtils.isEmpty(dg12Str)) {
                    fileStute.put("dg12_str", "1");
                } else {
                    fileStute.put("dg12_str", "0");
                }
                break;
            case 13:
                dg13Str = readFileAsString(passportService, PassportService.EF_DG13);
                dig.put("dg13_str", dg13Str);
                if (!TextUtils.isEmpty(dg13Str)) {
                    fileStute.put("dg13_str", "1");
                } else {
                    fileStute.put("dg13_str", "0");
                }
                break;
            case 14:
                dg14Str = readFileAsString(passportService, PassportService.EF_DG14);
                dig.put("dg14_str", dg14Str);
                if (!TextUtils.isEmpty(dg14Str)) {
                    fileStute.put("dg14_str", "1");
                } else {
                    fileStute.put("dg14_str", "0");
                }
                break;
            case 15:
                dg15Str = readFileAsString(passportService, PassportService.EF_DG15);
                dig.put("dg15_str", dg15Str);
                if (!TextUtils.isEmpty(dg15Str)) {
                    fileStute.put("dg15_str", "1");
                } else {
                    fileStute.put("dg15_str", "0");
                }
                break;
            case 16:
                dg16Str = readFileAsString(passportService, PassportService.EF_DG16);
                dig.put("dg16_str", dg16Str);
                if (!TextUtils.isEmpty(dg16Str)) {
                    fileStute.put("dg16_str", "1");
                } else {
                    fileStute.put("dg16_str", "0");
                }
                break;
        }
    }

    /**
     * Completes the upload JSON and sends it. It re-reads EF.SOD as hex, adds cid, the current
     * time and a request ID, runs Active Authentication on a new 8-byte challenge, stores
     * challenge and signature under check_sign, and then sends over HTTP or TCP depending on
     * ReaderState.useHttp. An IOException from the SOD read propagates to readSodAndDataGroups.
     */
    public final void sendTravelData(final JSONObject dig) throws IOException, JSONException {

        sodStr = readFileAsString(passportService, PassportService.EF_SOD);
        dig.put("sod_str", sodStr);
        dig.put("cid", ReaderState.cid);
        dig.put("biz_time", System.currentTimeMillis());

        String resStr = ReaderState.reqIdPrefix + HexUtil.randomHex(32 - (int) ReaderState.reqIdPrefix.length());
        // reqID is cid + requestId + a 32-character suffix; both send paths swap in a new suffix
        // before encrypting.
        dig.put("reqID", ReaderState.cid + ReaderState.requestId + resStr);

        byte[] challenge = randomChallenge();
        // The signature is the card's raw response; if the card answers with a
        // CardServiceException, performActiveAuth returns null instead.
        byte[] sign = performActiveAuth(passportService, challenge, null);
        Logger2.log("  addStr  15 sign   " + sign, Logger2.DEBUG);


        String challengeStr = HexUtil.bytesToHex(challenge);

        String signStr = HexUtil.bytesToHex(sign);
        JSONObject checksign = new JSONObject();
        checksign.put("challenge", challengeStr);
        checksign.put("signature", signStr);
        dig.put("check_sign", checksign);  // 认证

        Logger2.log(" ~~~~~~~~~~~~ 读卡成功 json  ~~~~~~~ " + dig.toString(), Logger2.DEBUG);
        // Start of the network timing, logged when the outcome is known.
        final long startTime = System.currentTimeMillis();

        // The HTTP path hands off to sendPayloadAsync, and the outcome arrives later through the
        // listener; the TCP path returns only after every chunk has been sent and the outcome
        // delivered.
        if (ReaderState.useHttp) {
            //使用异步请求
            sendPayloadAsync(dig.toString(), dig, new OnHttpTravelListener() {
                @Override
                public void onReadTravelSuccess(TravelIdentityBean TravelIdentityBean) {
                    long endTime = System.currentTimeMillis();
                    Logger2.log("旅行证件读取 网络传输总耗时: " + (endTime - startTime) + "ms", Logger2.DEBUG);
                    // Reports 999, the same success code sendEncryptedPayload returns, before
                    // closing the channel and the card.
                    NetworkChannel.getInstance().reportResult(999, "1");
                    NetworkChannel.getInstance().close();
                    CardReadManager.getInstance().close();
                    Logger2.log("---------------读卡成功------------------", Logger2.INFO);
                    Logger2.log(" businessData_reqid:" + ReaderState.requestId, Logger2.DEBUG);
                    // A null bean means the server reply had no resultInfo; the result then
                    // carries only the request ID.
                    if (TravelIdentityBean != null) {
                        onTravelSuccess(new VeltefenResult(ReaderState.requestId, TravelIdentityBean));
                    } else {
                        onTravelSuccess(new VeltefenResult(ReaderState.requestId));
                    }
                }

                @Override
                public void onTravelFailed(String error) {
                    Logger2.log("---------------读卡失败------------------ret=" + error, Logger2.INFO);

                    if (error.startsWith("F") || error.startsWith("f")) {
                        error = error.replace("f", "");
                    }
                    onFailed(Integer.parseInt(error));
                }
            });
        } else {
            // Blocking send; 999 means every chunk was accepted, and any other value is a connect,
            // announcement, encryption or server error code.
            int ret = sendEncryptedPayload(dig.toString(), dig);
            long endTime = System.currentTimeMillis();
            Logger2.log("旅行证件读取 网络传输总耗时: " + (endTime - startTime) + "ms", Logger2.DEBUG);
            Logger2.log("~~~~~~~~~~~~~~TCP发送成功~~~~~~~~~~ " + ret + "   treqID  " + ReaderState.resultReqId, Logger2.DEBUG);
            // The result code is sent back over the channel before it is closed, whether or not
            // the upload succeeded.
            Logger2.log("result:" + NetworkChannel.getInstance().sendResult(ret, "1"), Logger2.DEBUG);
            NetworkChannel.getInstance().close();
            CardReadManager.getInstance().close();
            // Only positive codes count as success; the result carries resultReqId, which
            // sendEncryptedPayload sets to requestId when every chunk is accepted.
            if (ret > 0) {
                Logger2.log("---------------读卡成功------------------", Logger2.INFO);
                onSuccess(new VeltefenResult(ReaderState.resultReqId));
            } else {
                Logger2.log("---------------读卡失败------------------ret=" + ret, Logger2.INFO);
                onFailed(ret);
            }
        }


    }

    /**
     * Opens EF.DG15, then runs Active Authentication with the challenge and returns the card's raw
     * signature bytes. A CardServiceException is logged and yields null; any other exception is
     * logged and rethrown to sendTravelData. The DG15 stream is closed in the finally block in
     * every case.
     */
    public byte[] performActiveAuth(PassportService passportService, byte[] challenge,
                                    PublicKey pubKey) throws IOException {
        InputStream inDG15 = null;
        try {
            inDG15 = passportService.getInputStream(PassportService.EF_DG15);
            byte[] signature = passportService.doAA(pubKey, "", "", challenge).getResponse();
            return signature;
        } catch (CardServiceException e) {
            Logger2.logException(e);
        } catch (Exception e) {
            Logger2.logException(e);
            throw e;
        } finally {
            if (inDG15 != null) {
                inDG15.close();
            }
        }
        return null;
    }

    /**
     * Reads a whole elementary file as a hex string. A CardServiceException while opening or
     * reading yields "", which callers record as status "0"; other IOExceptions propagate. The
     * stream is closed after conversion in the finally block.
     */
    public final String readFileAsString(PassportService service, short fid) throws IOException {
        try {
            InputStream in = service.getInputStream(fid);
            try {
                String str = HexUtil.streamToHex(in);
                return in != null ? str : "";
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        } catch (CardServiceException e) {
            Logger2.logException(e);
            return "";
        }
    }

    /**
     * Eight bytes, the challenge length ICAO Active Authentication uses, taken from SecureRandom
     * so each read signs a different challenge.
     */
    public final byte[] randomChallenge() {
        byte[] bytes = new byte[8];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }

    /**
     * 发送已编码和加密的数据
     */
    public final int sendEncryptedPayload(String json, JSONObject dig) throws UnsupportedEncodingException {
        // Announces the upload with its chunk count, then sends the JSON as hex in 2000-character
        // pieces, each encrypted by encryptJNI and sent over NetworkChannel. It returns 999 when
        // every piece is answered "000000", the connect result when connecting fails, the
        // announcement result when that isn't 0, a parsed error code when encryption or a piece
        // fails, and -1 on any exception.
        Logger2.log(" tcpConn 16进制原串  length  " + json.length(), Logger2.DEBUG);
        String hexPayload = HexUtil.stringToHex(json);
        // num counts the full 2000-character pieces, and the loop sends num + 1 pieces, the last
        // holding the rest. Example: 4500 hex characters give num = 2 and pieces [0,2000),
        // [2000,4000) and [4000,4500).
        int num = hexPayload.length() / 2000;
        Logger2.log(" tcpConn 16进制原串    " + hexPayload, Logger2.DEBUG);
        Logger2.log(" tcpConn length    " + hexPayload.length() + "   num  " + num, Logger2.DEBUG);

        try {
            int net_res = NetworkChannel.getInstance().connect();
            if (net_res != 0) {
                return net_res;
            }
            String resStr = ReaderState.reqIdPrefix + HexUtil.randomHex(32 - (int) ReaderState.reqIdPrefix.length());
            int treqID = AuthSessionManager.getInstance().sendBusyDataWithIndex(ReaderState.cid, ReaderState.requestId, resStr,
                    System.currentTimeMillis(), num, encryptedKey);

            // 0 means the server accepted the announcement; any other value is returned unchanged
            // and nothing is sent.
            if (treqID == 0) {
                String resStr1 = ReaderState.reqIdPrefix + HexUtil.randomHex(32 - (int) ReaderState.reqIdPrefix.length());
                // A new suffix replaces reqID before encoding, so the pieces carry a different
                // suffix from resStr, the one given in the announcement.
                dig.put("reqID", ReaderState.cid + ReaderState.requestId + resStr1);
                String encrypUtilsJsonStr = HexUtil.stringToHex(dig.toString());
                //分块发送
                for (int i = 0; i < num + 1; i++) {
                    String datas1;
                    if (i == num) {
                        datas1 = encrypUtilsJsonStr.substring(2000 * i);
                    } else {
                        datas1 = encrypUtilsJsonStr.substring(2000 * i, 2000 * (i + 1));
                    }
                    Logger2.log("  tcpConn   encryptStr 原文 :" + datas1, Logger2.DEBUG);
                    // Each piece is encrypted separately with ReaderState.cipherKey; a result
                    // shorter than 10 characters is an error code, not ciphertext, and is returned
                    // parsed as an int.
                    String encryptStr = EIDReadCardJNI.getInstance().encryptJNI(datas1, 1, ReaderState.cipherKey);
                    if (encryptStr.length() < 10) {
                        return Integer.parseInt(encryptStr); //发生错误
                    }
                    Logger2.log(" tcpConn encryptStr " + i + " 输入 " + encryptStr, Logger2.DEBUG);
                    String resultStr = NetworkChannel.getInstance().send(HexUtil.hexToBytes(encryptStr));
                    Logger2.log(" tcpConn encryptStr 输出  " + resultStr, Logger2.DEBUG);
                    // The reply "000000" accepts the piece. Any other reply becomes the return
                    // code: "22003" and "20002" gain a minus sign, and every F becomes a minus, so
                    // "F1234" returns -1234.
                    if ("000000".equals(resultStr)) {
                        continue;
                    } else {
                        if (resultStr.equals("22003") || resultStr.equals("20002")) {
                            resultStr = "-" + resultStr;
                        }
                        Logger2.log(" 错误码  resultStr  datas1 " + resultStr, Logger2.DEBUG);
                        resultStr = resultStr.replaceAll("F", "-");
                        return Integer.parseInt(resultStr);
                    }
                }
                Logger2.log(" 循环完成    reCode   " + treqID, Logger2.DEBUG);

                // resultReqId is set only when every piece was accepted; sendTravelData passes it
                // to onSuccess.
                ReaderState.resultReqId = ReaderState.requestId;
                return 999;
            }
            return treqID;
        } catch (Exception e) {
            Logger2.logException(e);
            return -1;
        }
    }

    /**
     * 发送已编码和加密的数据
     */
    public final void sendPayloadAsync(String json, final JSONObject dig, final OnHttpTravelListener listener) throws UnsupportedEncodingException {
        // Two-step HTTP upload. Step one announces the request through sendBusyDataAsync with the
        // chunk count and encryptedKey. If that succeeds, the token is saved, the reply is passed
        // to parseDidFirstData, and step two encrypts the whole hex JSON in one piece and uploads
        // it with DataUploader. Step two's reply is decrypted into a TravelIdentityBean for
        // listener.onReadTravelSuccess; any failure calls listener.onTravelFailed with a code
        // string, -93001 for malformed replies.
        Logger2.log(" tcpConn 16进制原串  length  " + json.length(), Logger2.DEBUG);
        encodedPayload = HexUtil.stringToHex(json);
        // num is only reported in step one; step two sends the encrypted payload as a single
        // BusinessDataBean, not in pieces.
        int num = encodedPayload.length() / 2000;
        Logger2.log(" tcpConn 16进制原串    " + encodedPayload, Logger2.DEBUG);
        Logger2.log(" tcpConn length    " + encodedPayload.length() + "   num  " + num, Logger2.DEBUG);
        randomSuffix = ReaderState.reqIdPrefix + HexUtil.randomHex(32 - (int) ReaderState.reqIdPrefix.length());
        AuthSessionManager.getInstance().sendBusyDataAsync(ReaderState.cid, ReaderState.requestId, randomSuffix,
                System.currentTimeMillis(), num, encryptedKey, new ResultCallback() {
                    @Override
                    public void onResult(String reason, final String response) {
                        Logger2.log("firstData_onSuccess" + response, Logger2.DEBUG);
                        JSONObject objectData = null;
                        TravelFirstRequest travelFirstRequest = null;
                        try {
                            // A reply that isn't JSON fails with -93001; missing fields become ""
                            // through optString.
                            objectData = new JSONObject(response);
                            travelFirstRequest = new TravelFirstRequest();
                            travelFirstRequest.setResult(objectData.optString("result"));
                            travelFirstRequest.setResult_detail(objectData.optString("result_detail"));
                            travelFirstRequest.setToken(objectData.optString("token"));
                        } catch (JSONException e) {
                            listener.onTravelFailed("-93001");
                            return;
                        }

                        // "00" is the success code of the first step. Its result_detail must also
                        // start with "000000" before the upload is sent; otherwise the read fails
                        // with -93001.
                        if (travelFirstRequest.getResult().equals("00")) {
                            String businessData_data = travelFirstRequest.getResult_detail();
                            final String token = travelFirstRequest.getToken();
                            //存储token
                            DeviceIdStore.putPreference(ReaderState.context, DeviceIdStore.TOKEN_KEY,
                                    travelFirstRequest.getToken());


                            if (!TextUtils.isEmpty(businessData_data) && businessData_data.startsWith("000000")) {
                                //解析
                                AuthSessionManager.getInstance().parseDidFirstData(businessData_data);

                                //第二步：上传业务数据
                                randomSuffix = ReaderState.reqIdPrefix + HexUtil.randomHex(32 - (int) ReaderState.reqIdPrefix.length());
                                try {
                                    Logger2.log(" businessData_reqid:" + ReaderState.cid + ReaderState.requestId + randomSuffix, Logger2.DEBUG);
                                    dig.put("reqID", ReaderState.cid + ReaderState.requestId + randomSuffix);
                                    // Re-encoded after the reqID change, so the uploaded hex
                                    // carries the step-two ID.
                                    encodedPayload = HexUtil.stringToHex(dig.toString());
                                } catch (Exception e) {

                                }

                                // Unlike the TCP path, the whole hex payload is encrypted in one
                                // call, with the same cipher key and mode argument.
                                String encryptStr = EIDReadCardJNI.getInstance().encryptJNI(encodedPayload, 1, ReaderState.cipherKey);
                                Logger2.log("encryptStr  " + encryptStr, Logger2.DEBUG);
                                Logger2.log("encryptStr  length  " + encryptStr.length(), Logger2.DEBUG);


                                //发送数据
                                BusinessDataBean businessData = new BusinessDataBean();
                                businessData.setBusiness_data(encryptStr);
                                businessData.setBiz_time(TimeFormatter.format(System.currentTimeMillis()));
                                businessData.setFlag("01");
                                businessData.setToken(token);
                                businessData.setVersion("");

                                Logger2.log("businessData  data  " + businessData.toString(), Logger2.DEBUG);
                                DataUploader.uploadBusinessData(businessData, new ResultCallback() {
                                    @Override
                                    public void onResult(String reason, final String response) {
                                        Logger2.log(" businessData_onSuccess:" + response, Logger2.DEBUG);
                                        BusinessDataRequest businessData = null;
                                        JSONObject jsonData = null;
                                        try {
                                            // Picture and resultInfo are set only when present and
                                            // non-empty, so otherwise those getters keep the
                                            // bean's default value.
                                            jsonData = new JSONObject(response);
                                            businessData = new BusinessDataRequest();
                                            businessData.setResult(jsonData.optString("result"));
                                            businessData.setResult_detail(jsonData.optString("result_detail"));
                                            businessData.setReqid(jsonData.optString("reqid"));
                                            if (!TextUtils.isEmpty(jsonData.optString("picture1"))) {
                                                businessData.setPicture1(jsonData.optString("picture1"));
                                            }
                                            if (!TextUtils.isEmpty(jsonData.optString("picture2"))) {
                                                businessData.setPicture2(jsonData.optString("picture2"));
                                            }
                                            if (!TextUtils.isEmpty(jsonData.optString("resultInfo"))) {
                                                businessData.setResultInfo(jsonData.optString("resultInfo"));
                                            }
                                        } catch (JSONException e) {
                                            listener.onTravelFailed("-93001");
                                            return;
                                        }

                                        Logger2.log(" businessData_data:" + businessData, Logger2.DEBUG);
                                        //解析
                                        if (businessData.getResult().equals("00")) {
                                            //解密
                                            String businessData_reqid = businessData.getReqid();
                                            // reqid comes back encrypted; SM4DecryptJNI returns
                                            // bytes that are turned into text by way of hex.
                                            byte[] reqidHex = EIDReadCardJNI.getInstance().SM4DecryptJNI(businessData_reqid, 0);

                                            try {
                                                String dataSting = HexUtil.hexToString(HexUtil.bytesToHex(reqidHex));
                                                // Template recognition needs a decrypted reqid
                                                // longer than 30 characters; the two-character tag
                                                // address sits at positions 25 to 27 for a
                                                // 7-character cid and 38 to 40 for any other cid.
                                                if (ReaderState.templateEnabled && !TextUtils.isEmpty(dataSting) && dataSting.length() > 30) {
                                                    //模板识别
                                                    if (ReaderState.cid.length() == 7) {
                                                        ReaderState.tagAddress = dataSting.substring(25, 27);
                                                    } else {
                                                        ReaderState.tagAddress = dataSting.substring(38, 40);
                                                    }
                                                    Logger2.log("tag_address" + ReaderState.tagAddress, Logger2.DEBUG);

                                                }

                                                Logger2.log(" businessData_reqid:" + dataSting, Logger2.DEBUG);

                                                // With resultInfo present the identity is decrypted
                                                // and parsed; without it the listener gets null and
                                                // the caller receives only the request ID.
                                                String resultInfo = businessData.getResultInfo();
                                                if (!TextUtils.isEmpty(resultInfo)) {
                                                    String resultInfoData = HexUtil.hexToString(HexUtil.bytesToHex(EIDReadCardJNI
                                                            .getInstance().SM4DecryptJNI(resultInfo, 0)));
                                                    Logger2.log(" businessData_resultData:" + resultInfoData, Logger2.DEBUG);
                                                    //解析返回数据
                                                    TravelIdentityBean travelIdentity = null;
                                                    try {
                                                        JSONObject result = new JSONObject(resultInfoData);
                                                        travelIdentity = new TravelIdentityBean();
                                                        travelIdentity.setClassify(result.optString("classify"));//证件类型
                                                        travelIdentity.setIdType(result.optString("idType"));//证件类型

                                                        travelIdentity.setIdnum(result.optString("idnum"));//证件号
                                                        travelIdentity.setEnName(result.optString("enName"));//英文名

                                                        travelIdentity.setName(result.optString("name"));//姓名
                                                        travelIdentity.setSex(result.optString("sex"));//性别：男、女
                                                        travelIdentity.setCountryCode(result.optString("countryCode"));//国家编码
                                                        travelIdentity.setNationality(result.optString("Nationality"));//国籍
                                                        travelIdentity.setBirthDate(result.optString("birthDate"));//出生日期
                                                        travelIdentity.setBeginTime(result.optString("beginTime"));//起始日期
                                                        travelIdentity.setEndTime(result.optString("endTime"));//截至日期
                                                        travelIdentity.setSigningOrganization(result.optString("signingOrganization"));//签发机关
                                                        travelIdentity.setPersonalNumber(result.optString("PersonalNumber"));//个人编号
                                                        travelIdentity.setAddress(result.optString("address"));//地址
                                                        travelIdentity.setSigningTimes(result.optString("signingTimes"));//签发次数
                                                        travelIdentity.setOtherIdNum(result.optString("otherIdNum"));//其他证件号
                                                        travelIdentity.setOtherName(result.optString("otherName"));//其他姓名
                                                        travelIdentity.setMachineReadCode(result.optString("MachineReadCode"));//机读码
                                                        travelIdentity.setSigningTimes(result.optString("signingTimes"));//签发次数

                                                        //校验信息
                                                        TravelIdentityBean.CheckMRTDBean checkMRTDBean = new TravelIdentityBean.CheckMRTDBean();

                                                        // getJSONObject, unlike optString, throws when
                                                        // checkMRTD is missing; that is caught below, and
                                                        // the bean keeps the fields already set.
                                                        JSONObject checkMRTD = result.getJSONObject("checkMRTD");
                                                        checkMRTDBean.setResult_issuer(checkMRTD.optString("result_issuer"));
                                                        checkMRTDBean.setResult_paper(checkMRTD.optString("result_paper"));
                                                        checkMRTDBean.setResult_data(checkMRTD.optString("result_data"));
                                                        checkMRTDBean.setResult_chip(checkMRTD.optString("result_chip"));

                                                        travelIdentity.setCheckMRTD(checkMRTDBean);

                                                    } catch (JSONException e) {

                                                    }

                                                    if (!TextUtils.isEmpty(businessData.getPicture1())) {
                                                        byte[] picture1 = EIDReadCardJNI
                                                                .getInstance().SM4DecryptJNI(businessData.getPicture1(), 0);
                                                        businessData.setPicture1(Base64.encodeToString(picture1, Base64.NO_WRAP)
                                                                + businessData.getPicture2());
                                                    }

                                                    travelIdentity.setPicture1(businessData.getPicture1());
                                                    travelIdentity.setPicture2(businessData.getPicture2());

                                                    // The decrypted reqid begins with the cid, which is
                                                    // cut off to leave the request ID: with a
                                                    // 7-character cid "ABCDEFG" and text "ABCDEFG" + X,
                                                    // requestId becomes X. A cid of any length other
                                                    // than 7 or 20 leaves requestId unchanged.
                                                    if (ReaderState.cid.length() == 7) {
                                                        ReaderState.requestId = dataSting.substring(7);
                                                    } else {
                                                        if (ReaderState.cid.length() == 20) {
                                                            ReaderState.requestId = dataSting.substring(20);
                                                        }
                                                    }
                                                    listener.onReadTravelSuccess(travelIdentity);
                                                } else {
                                                    // Same cid stripping as above, before reporting a
                                                    // result without identity data.
                                                    if (ReaderState.cid.length() == 7) {
                                                        ReaderState.requestId = dataSting.substring(7);
                                                    } else {
                                                        if (ReaderState.cid.length() == 20) {
                                                            ReaderState.requestId = dataSting.substring(20);
                                                        }
                                                    }
                                                    listener.onReadTravelSuccess(null);
                                                }

                                            } catch (Exception e) {
                                                Logger2.logException(e);
                                                listener.onTravelFailed("-93001");
                                            }
                                        } else {
                                            listener.onTravelFailed(businessData.getResult_detail());
                                        }
                                    }

                                    @Override
                                    public void onError(String reason) {
                                        listener.onTravelFailed(reason);
                                    }
                                });
                            } else {
                                listener.onTravelFailed("-93001");
                            }
                        } else {
                            listener.onTravelFailed(travelFirstRequest.getResult_detail()); //请求一中的错误信息
                        }

                    }

                    @Override
                    public void onError(String reason) {
                        listener.onTravelFailed(reason); //请求一的错误信息码
                    }
                });

    }
}
