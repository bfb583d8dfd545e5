/*
 * Reads an electronic licence over NFC ISO-DEP by sending APDUs through EIDReadCardJNI and
 * relaying card data to a server through CardTransport and eidSendOUT. readEcCard resets the
 * shared ReaderConfig2 state, connects the tag and starts ReadCardManager's loop. The card
 * exchange runs getAppEidCode, then readCardByCommand with the command pair the server returns,
 * then readCipherData, which reads a length prefix and hands it to readFileData for chunked reads
 * and a two-part upload. fetchAppEidCode separately looks up an eID carrier through TeIDAuthEngine
 * and registers it on a background thread. The int-returning methods report failures as negative
 * codes, server replies as parsed numbers, and 999 for one fixed reply.
 */
package com.veltefen.idocr.reader;

import android.annotation.SuppressLint;
import android.nfc.Tag;
import android.text.TextUtils;
import android.util.Base64;

import cn.telvotec.mobile.opensdk.authapi.ReqParams;
import cn.telvotec.mobile.opensdk.authapi.StringResult;
import cn.telvotec.mobile.opensdk.authapi.TeIDAbilitiesTag;
import cn.telvotec.mobile.opensdk.authapi.TeIDAuthEngine;
import cn.telvotec.mobile.opensdk.authapi.TeIDInfo;
import cn.telvotec.mobile.opensdk.authapi.TeIDResultCode;
import cn.telvotec.mobile.opensdk.authapi.TeIDStatus;
import cn.telvotec.mobile.opensdk.authapi.TeIDStatusList;

import com.veltefen.idocr.sdk.bean.VeltefenResult;
import com.veltefen.jni.EIDReadCardJNI;

import java.io.UnsupportedEncodingException;

/**
 * 电子证照读取
 */
public class ECCardReader extends BaseManager {
    /**
     * Set only by readFileData when ReaderConfig2.returnCardInfo is on, and read back through
     * getCardInfo.
     */
    public CardInfo cardInfo;
    public static ECCardReader instance;

    public ECCardReader() {
    }

    /**
     * Creates the shared instance on first use; the second null check runs under the class lock.
     */
    public static ECCardReader getInstance() {
        if (instance == null) {
            synchronized (ECCardReader.class) {
                if (instance == null) {
                    instance = new ECCardReader();
                }
            }
        }
        return instance;
    }

    /**
     * Returns whatever readFileData last stored, or null if nothing has been stored yet.
     */
    public CardInfo getCardInfo() {
        return cardInfo!=null?cardInfo:null;
    }

    @SuppressLint("MissingPermission")
    public synchronized void readEcCard(Tag tag) {
        EidLog.log("读取ECCard", EidLog.INFO);
        try {
            // Resets the read state, connects and starts the read loop only when no ISO-DEP tag is
            // held yet. A second tap during a read leaves the current session untouched.
            if (NfcReader.isoDepTag == null) {
                ReaderConfig2.readResult = null;
                ReaderConfig2.isReading = true;
                ReaderConfig2.isStopped = false;
                ReaderConfig2.retryCount = 0;
                // Read type 2 is set here, where NfcBCardReader sets 1 for its NFC-B reads.
                ReaderConfig2.readType = 2;
                NfcReader.getInstance().connectTag(NfcType.NFC_ISO_DEP, tag);
                ReaderConfig2.startTime = System.currentTimeMillis();
                EidLog.log("NfcReadECCard--mlen:" + ReaderConfig2.mLen + "   mip " + ReaderConfig2.serverIp, EidLog.DEBUG);
                ReadCardManager.getInstance().runReadLoop();
            }
        } catch (Exception e) {
            // Any exception from connecting or from the read loop is reported as -93003.
            onFailed(-93003);
            EidLog.logException(e);
        }
    }


    /**
     * 选择应用、读取载体标识和随机数并上送服务端
     */
    public int getAppEidCode(String idCarrierNumber, String token, String ip, long startTime) {
        try {
            EidLog.log(" ------------------------  电子 证照 start ------------------------- ", EidLog.INFO);
            // Only a zero result from sendVerifyCommand starts the card exchange; any other value
            // is returned unchanged at the end of the method.
            int eid = CardCommands.getInstance().sendVerifyCommand(
                    idCarrierNumber,
                    token, ip, startTime);
            if (eid == 0) {
                // Four fixed commands run in this order: select the application, select a file,
                // read 8 bytes of carrier identifier, and fetch a 16-byte random value.
                byte apdu1[] = {0x00, (byte) 0xA4, 0x04, 0x00, 0x08, (byte) 0xA0, 0x00, 0x00, 0x00, 0x03, 0x45, 0x49, 0x44};
                byte apdu2[] = {0x00, (byte) 0xA4, 0x00, 0x00, 0x02, 0x40, 0x00};
                byte apdu3[] = {0x00, (byte) 0xB0, 0x00, 0x08, 0x08};
                byte apdu4[] = {0x00, (byte) 0x84, 0x00, 0x00, 0x10};
                byte[] out = EIDReadCardJNI.getInstance().apduFun(apdu1, true);
                // A reply counts as good when 0x90 sits second or third from the end, so a 90 xx
                // status may be followed by one more byte. This first reply must also be longer
                // than 4 bytes.
                if (out.length > 4 && ((out[out.length - 2] == (byte) 0x90 ||
                        out[out.length - 3] == (byte) 0x90))) {
                    EidLog.log("   apdu   return       " + HexUtil.bytesToHex(out) +
                            "  out.length " + out.length
                            + " out.length-1=" + out[out.length - 2] +
                            " out.length=" + out[out.length - 2]
                            + " out.length-3=" + out[out.length - 3]
                            , EidLog.DEBUG);
                } else {
                    EidLog.log("readEC错误3", EidLog.DEBUG);
                    return -13012;
                }
                byte[] out1 = EIDReadCardJNI.getInstance().apduFun(apdu2, true);
                EidLog.log("      apdu1   return      " + HexUtil.bytesToHex(out1), EidLog.DEBUG);
                if ((out1[out1.length - 2] == (byte) 0x90 || out1[out1.length - 3] == (byte) 0x90)) {
                } else {
                    EidLog.log("readEC错误2", EidLog.DEBUG);
                    return -13012;
                }
                byte[] out2 = EIDReadCardJNI.getInstance().apduFun(apdu3, true);
                EidLog.log("      apdu2   return      " + HexUtil.bytesToHex(out2), EidLog.DEBUG);
                if (out2[out2.length - 2] != (byte) 0x90 && out2[out2.length - 3] != (byte) 0x90) {
                    EidLog.log("readEC错误1", EidLog.DEBUG);
                    return -13012;
                }
                // The first 8 bytes of the read reply are the carrier identifier, which is sent as
                // Base64 with no line breaks.
                byte dataresult1[] = new byte[8];
                System.arraycopy(out2, 0, dataresult1, 0
                        , (dataresult1.length));
                String result1 = Base64.encodeToString(dataresult1, Base64.NO_WRAP);
                EidLog.log("    idcc    " + result1, EidLog.DEBUG);
                byte[] out3 = EIDReadCardJNI.getInstance().apduFun(apdu4, true);
                EidLog.log("      apdu3   return      " + HexUtil.bytesToHex(out3), EidLog.DEBUG);
                if (out3[out3.length - 2] != (byte) 0x90 && out3[out3.length - 3] != (byte) 0x90) {
                    EidLog.log("readEC错误", EidLog.DEBUG);
                    return -13012;
                }
                // The first 16 bytes of the challenge reply, written as hex, form the random
                // value.
                byte dataresult2[] = new byte[16];
                System.arraycopy(out3, 0, dataresult2, 0
                        , (dataresult2.length));
                String random = HexUtil.bytesToHex(dataresult2);
                EidLog.log("    random    " + random, EidLog.DEBUG);
                // The server receives the text "identifier;random" after HexUtil turns it into
                // bytes.
                byte[] arr = HexUtil.hexToBytes(HexUtil.stringToHex(result1 + ";" + random));
                String result = CardTransport.getInstance().sendData(arr);
                EidLog.log("   result        " + result, EidLog.DEBUG);
                String resultStr = HexUtil.hexToString(result);
                EidLog.log("   resultStr        " + resultStr, EidLog.DEBUG);
                // A reply of at most 10 characters is treated as an error code. "22003" and
                // "20002" gain a minus sign and every 'F' becomes '-', so "F13012" parses to
                // -13012. An empty or null reply throws in equals or parseInt, and the catch then
                // returns -13012.
                if (TextUtils.isEmpty(resultStr) || resultStr.length() <= 10) {
                    EidLog.log(" 错误码  resultStr  2 " + resultStr, EidLog.DEBUG);
                    if (resultStr.equals("22003") || resultStr.equals("20002")) {
                        resultStr = "-" + resultStr;
                    }
                    EidLog.log(" 错误码  resultStr  2 " + resultStr, EidLog.DEBUG);
                    return Integer.parseInt(resultStr.replaceAll("F", "-"));
                }
                // A longer reply carries the two Base64 commands that readCardByCommand runs.
                return readCardByCommand(resultStr);
            }
            EidLog.log("readEC错误4:" + eid, EidLog.DEBUG);
            return eid;
        } catch (Exception e) {
            EidLog.logException(e);
            return -13012;
        }
    }

    /**
     * Runs the registration on a new thread, so results arrive only through onSuccess or onFailed.
     * The steps stop at the first failure: no carrier identifier gives -99012, a nonzero TCP
     * connect status is passed on as it is, and an empty request id gives -13002.
     */
    public void fetchAppEidCode() {
        EidLog.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~获取appeidcode~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ip:" + ReaderConfig2.serverIp, EidLog.INFO);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String idCarrier = getIdCarrier();

                EidLog.log("appeid" +  idCarrier, EidLog.DEBUG);

                if (TextUtils.isEmpty(idCarrier)) {
                    onFailed(-99012);
                    return;
                }
                int status = CardTransport.getInstance().connect();
                if (status != 0) {
                    onFailed(status);
                    return;
                }
                EidLog.log("tcp连接状态:" + status, EidLog.INFO);

                long startTime = System.currentTimeMillis();
                ReaderConfig2.reqId = DeviceIdHelper.resolveRequestId();
                if (TextUtils.isEmpty(ReaderConfig2.reqId)) {
                    onFailed(-13002);
                    return;
                }
                VeltefenResult veltefenResult = new VeltefenResult(ReaderConfig2.reqId);
                // The token is appKey followed by HexUtil.padding for the remaining 32 minus
                // appKey's length positions.
                String token = ReaderConfig2.appKey + HexUtil.padding((32 - ReaderConfig2.appKey.length()));
                int flag = getAppEidCode(ReaderConfig2.appId, idCarrier,
                        ReaderConfig2.reqId, token, startTime);
                EidLog.log("  while 2 flag  " + flag, EidLog.DEBUG);
                // Any positive code, 999 included, counts as success; zero and negative codes go
                // to onFailed.
                if (flag > 0) {
                    EidLog.log("getAppeidCode success" + flag, EidLog.INFO);
                    onSuccess(veltefenResult);
                } else {
                    EidLog.log("getAppeidCode failed" + flag, EidLog.INFO);
                    onFailed(flag);
                }
            }
        }).start();
    }

    /**
     * Entries are tried in list order. The result is the carrier identifier of the first eID whose
     * app request code returns RC_00 and which has TeIDInfo. It is "" when the status-list call
     * fails or when no entry qualifies.
     */
    public final String getIdCarrier() {
        TeIDAuthEngine m = TeIDAuthEngine.eID_GetInstance(ReaderConfig2.context);
        ReqParams reqParams = new ReqParams();

        TeIDStatusList result = new TeIDStatusList();
        long r = 0;
        r = m.eID_GeteIDStatusList(reqParams, result);
        if (TeIDResultCode.RC_00.getIndex() != r) {
            EidLog.log( "eID状况列表为空：" + m.eID_GetLastError(),EidLog.DEBUG);
            return "";
        }

        int tempIndex = 0;

        EidLog.log( "eID状况列表如下：\n\n",EidLog.DEBUG);

        for (TeIDStatus item : result.statusList) {
            EidLog.log( "eID载体 " + (++tempIndex) + " ---->\n\n",EidLog.DEBUG);
            EidLog.log( "eID载体设备/厂商标识：" + item.getIssuer() + "\n\n",EidLog.DEBUG);

            Enum eIDType = item.geteIDType();

            if (null != eIDType) {
                EidLog.log( "eID通信类型：" + eIDType.toString() + "\n\n",EidLog.DEBUG);
            } else {
                EidLog.log( "eID通信类型：无" + "\n\n",EidLog.DEBUG);
            }

            TeIDAbilitiesTag tag = item.geteIDAbilitiesTag();
            if (null != tag) {
                EidLog.log( "eID能力标识：" + tag.getMeaning() + "("
                        + tag.toString() + " | 0x"
                        + Long.toHexString(tag.getIndex()) + ")"
                        + eIDType.toString() + "\n\n",EidLog.DEBUG);
            } else {
                EidLog.log( "eID能力标识：无\n\n",EidLog.DEBUG);
            }

            StringResult reqCodeStr = new StringResult();

            r = m.eID_GeteIDAppReqCode(item, reqCodeStr);

            // An entry is used only when this call returns RC_00 and its TeIDInfo is not null;
            // otherwise the loop moves on to the next entry.
            if (TeIDResultCode.RC_00.getIndex() == r) {
                TeIDInfo info = item.geteIDInfo();

                if (null != info) {
                    EidLog.log( "eID载体相关信息：" + info.toJSONString() + "\n\n",EidLog.DEBUG);
                    return info.getIdcarrier();
                } else {
                    EidLog.log( "eID载体相关信息：无：\n\n",EidLog.DEBUG);
                }

            } else {
                EidLog.log( "eID应用请求码获取失败："
                        + m.eID_GetLastError() + "\n\n",EidLog.DEBUG);
            }
        }

        return "";
    }

    /**
     * The input is "incmd;outcmd", and each part is Base64 of UTF-8 text holding an APDU in hex.
     * outcmd runs first and must answer with a 0x90 status, or the method returns -33001. Then
     * incmd runs, and its reply minus the status goes to readCipherData. Input with no ';' throws
     * on cmd[1].
     */
    public final int readCardByCommand(String incmdout) throws UnsupportedEncodingException {
        final String[] cmd = incmdout.split(";");
        String incmd = cmd[0];
        String outcmd = cmd[1];
        EidLog.log(" incmd " + incmd, EidLog.DEBUG);
        EidLog.log("outcmd  " + outcmd, EidLog.DEBUG);

        byte[] tem = Base64.decode(outcmd, Base64.NO_WRAP);
        EidLog.log("out cmd    = " + HexUtil.bytesToHex(tem), EidLog.DEBUG);

        String cardinfocmd = new String(tem, "UTF-8");
        EidLog.log("out cam hex : " + cardinfocmd, EidLog.DEBUG);
        byte[] getoutapdu = EIDReadCardJNI.getInstance().apduFun(HexUtil.hexToBytes(cardinfocmd), true);

        EidLog.log("out cmd  " + HexUtil.bytesToHex(getoutapdu), EidLog.DEBUG);
        if (getoutapdu[getoutapdu.length - 2] == (byte) 0x90 ||
                getoutapdu[getoutapdu.length - 3] == (byte) 0x90) {
        } else {
            return -33001;
        }

        //执行incmd
        byte[] tem3 = Base64.decode(incmd, Base64.NO_WRAP);
        EidLog.log("in cmd    = " + HexUtil.bytesToHex(tem3), EidLog.DEBUG);
        String getincmd = new String(tem3, "UTF-8");
        EidLog.log("change Hex : " + cardinfocmd, EidLog.DEBUG);
        byte[] cmdr = EIDReadCardJNI.getInstance().apduFun(HexUtil.hexToBytes(getincmd), true);

        EidLog.log("in cmd  response   " + HexUtil.bytesToHex(cmdr), EidLog.DEBUG);

        final String cmdresult = HexUtil.bytesToHex(cmdr);

        String result = "";

        // The longer status forms are tested first because each contains "9000", which would
        // otherwise leave "00" or "698500" behind. replace removes every occurrence of the matched
        // pattern. For example, a reply "...AB900000" fails the first test, matches "900000" and
        // leaves "...AB".
        if (cmdresult.contains("9000698500")) {
            result = cmdresult.replace("9000698500", "");
        } else if (cmdresult.contains("900000")) {
            result = cmdresult.replace("900000", "");
        } else if (cmdresult.contains("9000")) {
            result = cmdresult.replace("9000", "");
        } else {
            return -13012;
        }

        // The remaining hex becomes bytes and then Base64, which readCipherData carries into the
        // final upload.
        String encode = Base64.encodeToString(HexUtil.hexToBytes(result), Base64.NO_WRAP);
        return readCipherData(encode);
    }

    /**
     * 上送加密后的 idcarrier 并解析服务端返回
     */
    public int getAppEidCode(String appId, String idcarrier, String reqId, String token, long startTime) {
        try {
            EidLog.log(" ------------------------  获取appeidcode start ------------------------- ", EidLog.INFO);

            // Only a zero sendInitCommand result continues; any other value is returned unchanged.
            int ret = CardCommands.getInstance().sendInitCommand(appId,
                    reqId, token, startTime);
            if (ret == 0) {
                // The carrier identifier, as hex text, is encrypted in JNI with mode 1 and
                // ReaderConfig2.encryptKey before eidSendOUT sends it.
                String datas = EIDReadCardJNI.getInstance().encryptJNI(HexUtil.stringToHex(idcarrier), 1, ReaderConfig2.encryptKey);
                String result = EIDReadCardJNI.getInstance().eidSendOUT(HexUtil.hexToBytes(datas));

                // An empty reply gives -99012, and two exact raw replies map straight to -20002
                // and -22003 before any decryption.
                if (TextUtils.isEmpty(result)) {
                    return -99012;
                }

                if (result.equals("3230303032")) {
                    return -20002;
                } else if (result.equals("3232303033")) {
                    return -22003;
                }

                // Any other reply is SM4-decrypted with mode 0 and its bytes are read back as
                // text; one fixed text gives 999.
                byte[] result1 = EIDReadCardJNI.getInstance().SM4DecryptJNI(result, 0);

                final String s = HexUtil.hexToString(HexUtil.bytesToHex(result1));

                EidLog.log("  resultStr   " + s, EidLog.INFO);

                if (!TextUtils.isEmpty(s) && s.equals("ffffff000c8600900021fefe")) {
                    return 999;
                }

                String resultStr = s;

                if (resultStr.equals("22003") || resultStr.equals("20002")) {
                    resultStr = "-" + resultStr;
                }

                EidLog.log(" 错误码  resultStr  datas2 " + resultStr, EidLog.INFO);

                // Remaining text is converted like the other error replies. Text that is not a
                // number throws, and the catch returns -99012.
                if (!TextUtils.isEmpty(resultStr) && !TextUtils.isEmpty(resultStr.replaceAll("F", "-"))) {
                    return Integer.parseInt(resultStr.replaceAll("F", "-"));
                }
                EidLog.log("getAppeidCode:返回为空" + resultStr, EidLog.INFO);
                return -99012;

            } else {
                return ret;
            }
        } catch (Exception e) {
            EidLog.logException(e);
            return -99012;
        }
    }


    /**
     * 按 128 字节分块读取文件数据，与 arrStr 拼接后分两段上送
     */
    public final int readFileData(int datalenth, String arrStr) throws UnsupportedEncodingException {
        // Reads the datalenth bytes that follow the 2-byte length prefix, in 128-byte pieces:
        // piece k starts at file offset k*128+2 and lands at data[k*128]. For datalenth 300 the
        // loop makes three reads, 00B0000280, 00B0008280 and 00B001022c, which fill data[0..127],
        // [128..255] and [256..299]. A length of 2 or less reads nothing and sends an all-zero
        // buffer.
        int errCode  = 0;
        byte []data = new byte[datalenth];
        int n = datalenth/128;
        for (int k = 0; k <= n; k++) {
            if(2 < datalenth ){
                // 偏移量
                int start = k * 128+2;
                String startStr = Integer.toHexString(start);
                // The last piece asks for datalenth - start + 2 bytes, which reaches file offset
                // datalenth + 1. For datalenth 300 and start 258 that is 44 bytes (0x2c).
                if((datalenth-start) < 128){
                    int last = datalenth-start+2;
                    EidLog.log("last  "+last,EidLog.DEBUG);
                    String lastLen = Integer.toHexString(last);
                    String sss  = Integer.toHexString(start);
                    EidLog.log("sss  "+sss,EidLog.DEBUG);
                    String apdu = "";
                    if(lastLen.length() == 1){
                        apdu = "00B00"+sss+"0"+Integer.toHexString(last);
                    }else {
                        apdu = "00B00"+sss+Integer.toHexString(last);

                    }
                    EidLog.log("apdu    "+apdu,EidLog.DEBUG);
                    byte[] out5 = EIDReadCardJNI.getInstance().apduFun(HexUtil.hexToBytes(apdu), true);
                    EidLog.log("getData数据返回   " + HexUtil.bytesToHex(out5), EidLog.DEBUG);
                    String newout5 = HexUtil.bytesToHex(out5);
                    // A reply containing "900000" loses its last 3 bytes, and one containing
                    // "9000" loses its last 2. Any other reply, or a chunk that would run past
                    // data, sets -13012 and stops the loop.
                    if (newout5.contains("900000")) {
                        if (!copyChunk(out5, 3, data, k * 128)) {
                            errCode = -13012;
                            break;
                        }
                    } else if (newout5.contains("9000")) {
                        if (!copyChunk(out5, 2, data, k * 128)) {
                            errCode = -13012;
                            break;
                        }
                    }else {
                        errCode = -13012;
                        break;
                    }
                }else {
                    String apdu = "";
                    if(startStr.length() == 1){
                       apdu = "00B0000"+Integer.toHexString(start)+"80";
                    }else if(startStr.length() == 3){
                       apdu = "00B00"+Integer.toHexString(start)+"80";
                    }else {
                       apdu = "00B000"+Integer.toHexString(start)+"80";
                    }
                    EidLog.log("apdu    "+apdu,EidLog.DEBUG);
                    byte[] out5 = EIDReadCardJNI.getInstance().apduFun(HexUtil.hexToBytes(apdu), true);
                    EidLog.log("apdu  "+apdu+ "getData数据返回   " + HexUtil.bytesToHex(out5), EidLog.DEBUG);
                    // Full 128-byte pieces use the same status trimming and bounds check as the
                    // last piece.
                    if (HexUtil.bytesToHex(out5).contains("900000")) {
                        if (!copyChunk(out5, 3, data, k * 128)) {
                            errCode = -13012;
                            break;
                        }
                    } else if (HexUtil.bytesToHex(out5).contains("9000")) {
                        if (!copyChunk(out5, 2, data, k * 128)) {
                            errCode = -13012;
                            break;
                        }
                    }else {
                        errCode = -13012;
                        break;
                    }
                }
                EidLog.log("num "+(k+1)+"  data " + HexUtil.bytesToHex(data), EidLog.DEBUG);
            }
        }

// The upload is arrStr, then ';', then the Base64 of data, split at half its length; when the
// length is odd the second half takes the extra character. The first half goes through eidSendOUT,
// and its reply must start with "000000" for the upload to continue.
if(errCode ==0){
    String cardinfocmd11 = arrStr+";"+ Base64.encodeToString(data, Base64.NO_WRAP);
    EidLog.log("     getData   s "+cardinfocmd11,EidLog.DEBUG);
    String arrStr1 = cardinfocmd11.substring(0,cardinfocmd11.length()/2);
    String arrStr2 = cardinfocmd11.substring(cardinfocmd11.length()/2);
    EidLog.log("     arrStr    "+arrStr1,EidLog.DEBUG);
    EidLog.log("     arrStr2    "+arrStr2,EidLog.DEBUG);
    String tem5 = HexUtil.stringToHex(arrStr1);
    String retu5 = EIDReadCardJNI.getInstance().eidSendOUT(HexUtil.hexToBytes(tem5));
    String resultStrData =  HexUtil.hexToString(retu5);
    EidLog.log("  resultStrData   " + resultStrData, EidLog.DEBUG);
    if (!TextUtils.isEmpty(resultStrData) && resultStrData.startsWith("000000")) {

        // With returnCardInfo set, the second half is sent for a CardInfo, which is stored in
        // cardInfo, and the method returns 999. Otherwise the second half goes through sendData,
        // and the reply gives 999 for one fixed text or else is converted to an error code.
        if (ReaderConfig2.returnCardInfo) {
            cardInfo = CardTransport.getInstance().sendForCardInfo(HexUtil.hexToBytes(HexUtil.stringToHex(arrStr2)));
            EidLog.log(" eidSendOUT  st data  "+cardInfo.toString(),EidLog.DEBUG);
            return 999;
        } else {

            String tem2 = HexUtil.stringToHex(arrStr2);
            String retu1 = CardTransport.getInstance().sendData(HexUtil.hexToBytes(tem2));

            EidLog.log("     getData   retu1 " + retu1, EidLog.DEBUG);
            EidLog.log(" ------------------------  电子 证照 end ------------------------- ", EidLog.INFO);

            String resultStr = HexUtil.hexToString(retu1);

            EidLog.log("  resultStr1==   " + resultStr, EidLog.DEBUG);

            if (!TextUtils.isEmpty(resultStr) && resultStr.equals("ffffff000c8600900021fefe")) {
                return 999;
            }

            if (resultStr.equals("22003") || resultStr.equals("20002")) {
                resultStr = "-" + resultStr;
            }

            EidLog.log(" 错误码  resultStr  datas2 " + resultStr, EidLog.INFO);

            return Integer.parseInt(resultStr.replaceAll("F", "-"));
        }
    } else {
        // "22003" and "20002" gain a minus sign and each 'F' becomes '-'. A null or non-numeric
        // reply throws out to readCipherData, which returns -13012.
        final String error;
        if (resultStrData.equals("22003") || resultStrData.equals("20002")) {
            error = "-" + resultStrData;
        }else{
            error = resultStrData;
        }

        EidLog.log(" 错误码  resultStr  datas1 " + error, EidLog.DEBUG);

        return Integer.parseInt(error.replaceAll("F", "-"));
    }
}else {
    // A failed chunk read ends here as -13012, without contacting the server.
    return -13012;
}
    }

    /**
     * Copies out, minus its last trim status bytes, into data at pos. It refuses negative sizes
     * and any copy past the end of data, and the comparison never computes pos + len. For example,
     * a 131-byte reply trimmed by 3 gives 128 bytes, which is accepted at pos 256 only if data
     * holds at least 384 bytes.
     */
    private static boolean copyChunk(byte[] out, int trim, byte[] data, int pos) {
        int len = out.length - trim;
        if (len < 0 || pos < 0 || pos > data.length - len) {
            return false;
        }
        System.arraycopy(out, 0, data, pos, len);
        return true;
    }

    /**
     * 读取用户信息
     */
    public final int readCipherData(String arrStr){
        // Selects a file, reads its 2-byte length prefix and hands that length and arrStr to
        // readFileData. A failed status or any exception, including one from readFileData, gives
        // -13012.
        try {
            byte[] cmds = {0x00, (byte) 0xa4, (byte) 0x00, (byte) 0x00, (byte) 0x02, 0x40, 0x01};
            byte[] out2 = EIDReadCardJNI.getInstance().apduFun(cmds, true);
            EidLog.log("CipherData返回   " + HexUtil.bytesToHex(out2), EidLog.DEBUG);
            if (out2[out2.length - 2] != (byte) 0x90 && out2[out2.length - 3] != (byte) 0x90) {
                return -13012;
            }
            // 获取长度，在数据前2个字节里面
            byte[] cmds1 = {0x00, (byte) 0xb0, 0x00, 0x00, 0x02};
            byte[] out3 = EIDReadCardJNI.getInstance().apduFun(cmds1, true);
            EidLog.log("CipherData数据返回   " + HexUtil.bytesToHex(out3), EidLog.DEBUG);
            if (out3[out3.length - 2] != (byte) 0x90 && out3[out3.length - 3] != (byte) 0x90) {
                return -13012;
            }

            byte[] idc = new byte[2];
            System.arraycopy(out3, 0, idc, 0
                    , (2));
            // The two bytes are read big-endian through their hex text: 01 2C becomes "012C" and
            // then 300.
            int datalenth= Integer.parseInt(HexUtil.bytesToHex(idc),16);
            EidLog.log("  输出 去90  datalenth= "+datalenth,EidLog.DEBUG);
            return readFileData(datalenth,arrStr);
        } catch (Exception e) {
            EidLog.logException(e);
            return -13012;
        }
    }

}
