/*
 * Carries card-reading traffic over one shared TCP connection to ReaderConfig2.serverIp and
 * serverPort, and reports reading status. connect2 must succeed first: the socket exchanges write
 * through the outputStream and read from the inputStream it stores, and closeSocket releases them.
 * Most exchanges write a whole request with writeBytes, read the reply under a 5-second timeout,
 * hex-encode it and hand it to CardCommands, the JNI decryptor or CardDataParser. Reports take the
 * request id, tag address, sequence number and cipher key index from ReaderConfig2's static
 * fields, and updateTagAddress writes a tag address taken from replies back into them.
 */
package com.veltefen.idocr.reader;

import android.text.TextUtils;

import com.veltefen.idocr.sdk.bean.BusinessDataBean;
import com.veltefen.jni.EIDReadCardJNI;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;

public class CardTransport {
    /**
     * Created lazily by getInstance, so every caller of getInstance shares the one socket and pair
     * of streams below.
     */
    public static CardTransport instance;
    /**
     * Set by connect2, and both streams come from it; they stay null until connect2 gets past
     * socket.connect, and writeBytes skips writing to a null stream.
     */
    public Socket socket;
    public OutputStream outputStream = null;
    public InputStream inputStream = null;


    /**
     * Double-checked creation: the unlocked check skips the lock once the instance exists, and the
     * second check inside the lock stops two threads that both saw null from each building one.
     */
    public static CardTransport getInstance() {
        if (instance == null) {
            synchronized (CardTransport.class) {
                if (instance == null) {
                    instance = new CardTransport();
                }
            }
        }
        return instance;
    }


    /**
     * 断开tcp连接
     */
    public void closeSocket() {
        // Each close has its own try block, so a failure closing one stream still lets the other
        // stream and the socket be closed; the fields keep their references, and connect2 assigns
        // new ones.
        EidLog.log("closeTcpsocket", EidLog.debugLevel);
        try {
            if (inputStream != null) {
                inputStream.close();
            }

        } catch (IOException e) {
            EidLog.log("closeTcpsocket:" + e.getMessage(), EidLog.logLevel);
        }

        try {
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException e) {
            EidLog.log("closeTcpsocket:" + e.getMessage(), EidLog.logLevel);
        }

        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {

            EidLog.log("closeTcpsocket:" + e.getMessage(), EidLog.logLevel);
        }
    }

    /**
     * @brief TCP/IP链接
     */
    public int connect2() {
        // Returns 0 on success or a negative code: -20001 when the connection is refused or the
        // host cannot be resolved, -22003 for any other socket or general failure.
        // ConnectException is a subclass of SocketException, so its catch has to stay ahead of the
        // SocketException catch or refusals would report -22003.
        try {
            EidLog.log("TcpManager tcpInit  serverIP " + ReaderConfig2.serverIp + "    serverPort  " + ReaderConfig2.serverPort, EidLog.debugLevel);
            socket = new Socket();
            // Waits at most 3000 ms for the handshake; a timeout throws SocketTimeoutException,
            // which is not a SocketException and so reaches the general catch and returns -22003.
            socket.connect(new InetSocketAddress(ReaderConfig2.serverIp, ReaderConfig2.serverPort), 3000);
            if (socket.isConnected()) {
            } else {
                EidLog.log("TcpManager  tcpInit timoconnect ", EidLog.debugLevel);
                socket.connect(new InetSocketAddress(ReaderConfig2.serverIp, ReaderConfig2.serverPort), 2000);
            }
            // Later reads throw SocketTimeoutException after 5000 ms without data, and disabling
            // Nagle's algorithm sends each small command frame at once instead of holding it back
            // for coalescing.
            socket.setSoTimeout(5000);
            socket.setTcpNoDelay(true);
            outputStream = socket.getOutputStream();
            inputStream = socket.getInputStream();
            return 0;
        } catch (java.net.ConnectException ex) {
            EidLog.log("TcpManager  tcp init ConnectException： " + ex.toString(), EidLog.logLevel);
            return 0 - 20001;
        } catch (java.net.UnknownHostException ed) {
            EidLog.log("TcpManager  tcp init UnknownHostException： " + ed.toString(), EidLog.logLevel);
            return 0 - 20001;
        } catch (java.net.SocketException es) {
            EidLog.log("TcpManager  tcp init SocketException： " + es.toString(), EidLog.logLevel);
            return 0 - 22003;
        } catch (Exception e) {
            EidLog.log("TcpManager  tcp init Exception： " + e.toString(), EidLog.logLevel);
            return 0 - 22003;
        }
    }




    /**
     * 发送读卡请求
     *
     * @brief 发送二代证读卡
     */
    public String sendRequest(byte[] send_push) {
        // Stays "-1" unless a reply is read or an I/O error is mapped below, so any other
        // exception, such as no connection having been made, returns "-1".
        String str = "-1";
        byte[] recv_buf;
        // The reply is taken from one read of at most 1423 bytes; anything arriving after that
        // read is left in the stream for the next exchange.
        recv_buf = new byte[1423];
        try {
            // If hex-formatting the request throws, nothing is sent and "" is returned;
            // updateTagAddress ignores an empty string.
            EidLog.log("    tcpSend   in    " + HexUtil.toHex(send_push), EidLog.logLevel);
        } catch (Exception ex) {
            str = "";
            updateTagAddress(str);
            return str;

        }
        try {
            Arrays.fill(recv_buf, (byte) 0);
            writeBytes(outputStream,send_push);
            socket.setSoTimeout(5000);
            // At end of stream read returns -1, the array allocation below then throws
            // NegativeArraySizeException, and the general catch leaves the result as "-1".
            int relen = inputStream.read(recv_buf);
            byte[] mResout1 = new byte[relen];
            System.arraycopy(recv_buf, 0, mResout1, 0, relen);
            String st = HexUtil.toHex(mResout1);
            if (relen != 0) {
                // The hex reply goes to CardCommands.handleBusinessData, whose result is both the
                // return value and the input to updateTagAddress.
                st = CardCommands.getInstance().handleBusinessData(st);
            } else {
                st = "-1";
            }
            EidLog.log(" eidSendOUT  st 2  " + st, EidLog.logLevel);
            EidLog.log("  tcpSend  st out  " + st + "   relen   " + relen, EidLog.logLevel);
            str = st;
        } catch (java.net.ConnectException er) {
            // Evaluated left to right as (0 - 20001) + "", which gives the string "-20001"; this
            // catch must come before the broader IOException catch.
            str = 0 - 20001 + "";
        } catch (IOException ex) {
            // Any other I/O failure, read timeouts included, becomes "-22003".
            str = 0 - 22003 + "";
        } catch (Exception e) {
            try {
                EidLog.log(" tcpSend Send OUT Exception:  " + e.toString(), EidLog.logLevel);
            } catch (Exception e_input) {
            }
        }
        // Runs on every path after the first check, so a reply starting with "000000" can refresh
        // ReaderConfig2.tagAddress for later request ids.
        updateTagAddress(str);
        return str;
    }

    /**
     * 发送打点
     *
     * @brief 监测
     */
    public String sendStatusReport(int resultCode, String type) {
        // When cipherKeyIndex equals ReaderConfig2.noCipherKey, nothing is sent and "" is
        // returned.
        if (ReaderConfig2.cipherKeyIndex== ReaderConfig2.noCipherKey){return "";}
        try {
            long nowtime = System.currentTimeMillis();
            // The elapsed time is taken before lastSendTime is rewritten below, so ttime is
            // measured from the value stored on entry.
            long ttime = nowtime - ReaderConfig2.lastSendTime;
            EidLog.log("  sendSD  mreqid = " + ReaderConfig2.requestId, EidLog.logLevel);
            // A 40-character request id gets its characters 18 and 19 replaced by the tag address
            // (substring(0,18) + tag + substring(20,40)), so a two-character tag keeps the length
            // at 40. The new id is stored back and reused by later reports.
            if (!TextUtils.isEmpty(ReaderConfig2.requestId) && ReaderConfig2.tagEnabled && !TextUtils.isEmpty(ReaderConfig2.tagAddress) && ReaderConfig2.requestId.length() == 40) {
                ReaderConfig2.requestId = ReaderConfig2.requestId.substring(0, 18) + ReaderConfig2.tagAddress + ReaderConfig2.requestId.substring(18 + 2, 40);
            }
            EidLog.log("  sendSD  mreqid = " + ReaderConfig2.requestId, EidLog.logLevel);
            // lastSendTime goes through TimeUtils2.formatTimeGmt8 and back through parseTimestamp
            // before it is put into the packet.
            ReaderConfig2.lastSendTime = TimeUtils2.parseTimestamp(TimeUtils2.formatTimeGmt8(ReaderConfig2.lastSendTime));
            // A resultCode of 999 is reported as 0; every other code is sent as given.
            String s11 = PacketBuilder.build(ReaderConfig2.context, ReaderConfig2.appId, ReaderConfig2.requestId,
                    ReaderConfig2.lastSendTime,
                    resultCode == 999 ? 0 : resultCode,
                    ttime,
                    type,
                    ReaderConfig2.sequenceNo);
            EidLog.log("  sendSD  s11 = " + s11, EidLog.logLevel);

            String str;
            // For types "0" and "1" the "DBDBDDBB" marker is prepended to the hex payload before
            // encryption, so it ends up inside the ciphertext; any other type gets the marker in
            // front of the encrypted payload, unencrypted.
            if ("0".equals(type)) {
                String s2 = "DBDBDDBB" + HexUtil.stringToHex(s11);
                str = EIDReadCardJNI.getInstance().encryptJNI(s2, 1, ReaderConfig2.cipherKeyIndex);
            } else {
                if ("1".equals(type)) {
                    String s2 = "DBDBDDBB" + HexUtil.stringToHex(s11);
                    str = EIDReadCardJNI.getInstance().encryptJNI(s2, 1, ReaderConfig2.cipherKeyIndex);
                } else {
                    str = "DBDBDDBB" + EIDReadCardJNI.getInstance().encryptJNI(HexUtil.stringToHex(s11), 1, ReaderConfig2.cipherKeyIndex);
                }
            }
            EidLog.log("  sendSD  str = " + str, EidLog.logLevel);
            // The encrypted hex is turned back into bytes and sent, then a single read of up to 10
            // bytes takes the reply, whose content is not used. Any exception is logged and "" is
            // still returned.
            writeBytes(outputStream,HexUtil.hexToBytes(str));
            byte[] mResout1 = new byte[10];
            inputStream.read(mResout1);
        } catch (Exception e) {
            EidLog.log("sendSD:" + e.getMessage(), EidLog.logLevel);
        }
        return "";
    }

    /**
     * 指令交换获取二代证信息
     *
     * @brief 二代证交互
     */
    public CardInfo exchangeForResult(byte[] command) {
        // Returns the parsed CardInfo, or null when a read fails or times out, or when decryption
        // or parsing throws.
        byte[] recv_buf;
        recv_buf = new byte[1423];
        EidLog.log("    eidSendOUT   in    " + HexUtil.toHex(command), EidLog.logLevel);
        try {
            Arrays.fill(recv_buf, (byte) 0);
            writeBytes(outputStream,command);
            socket.setSoTimeout(5000);
            // As in sendRequest, only the bytes from the first read, at most 1423, are used.
            int relen = inputStream.read(recv_buf);
            EidLog.log(" eidSendOUT  relen   " + relen + "     recv_buf  " + HexUtil.toHex(recv_buf), EidLog.logLevel);
            byte[] mResout1 = new byte[relen];
            System.arraycopy(recv_buf, 0, mResout1, 0, relen);
            String st = HexUtil.toHex(mResout1);
            // The hex reply is decrypted through EIDReadCardJNI.SM4DecryptJNI, and the resulting
            // bytes, null included, go straight to CardDataParser.parseCardInfo.
            byte[] rawdata = EIDReadCardJNI.getInstance().SM4DecryptJNI(st, 0);
            EidLog.log("rawdata length " + (rawdata == null ? 0 : rawdata.length), EidLog.logLevel);
            EidLog.log("relen   relen    " + relen, EidLog.logLevel);
            return   new CardDataParser().parseCardInfo(rawdata);
        } catch (SocketException se) {
            // SocketException is logged with logException; a read timeout is not a SocketException
            // and lands in the general catch below.
            EidLog.logException(se);
        } catch (Exception ex) {
            EidLog.log("eidSendOUT Exception:  " + ex.getMessage(), EidLog.logLevel);
        }
        return null;
    }





    /**
     * Sends a command and returns CardCommands.handleBusinessData applied to the hex reply; the
     * command length decides how much of the reply is gathered. Errors come back as hex text: a
     * ConnectException gives the hex of the ASCII string "20001", any other IOException the hex of
     * "22003", and any other exception "". sendBizData decodes the first two back into negative
     * codes.
     */
    public String exchangeFrames(byte[] command) {
        byte[] recv_buf = new byte[1423];
        // resTotal collects the reads of the multi-read paths and has room for 2000 bytes.
        byte[] resTotal = new byte[2000];
        EidLog.log("    eidSendOUT   in    " + HexUtil.toHex(command), EidLog.logLevel);
        String str = "";
        int inlen = command.length;
        try {
            Arrays.fill(recv_buf, (byte) 0);
            Arrays.fill(resTotal, (byte) 0);
            long stime = System.currentTimeMillis();
            writeBytes(outputStream,command);
            socket.setSoTimeout(5000);
            socket.setKeepAlive(true);
            socket.setTcpNoDelay(true);
            int relen = 0;
            // A 1104-byte command expects a 1296-byte reply that may come in several reads.
            // Example: reads of 900 and 396 bytes take relen2 to 900 and then 1296, and the loop
            // stops. Because relen2 only grows, the <= 16 test can stop the loop only after the
            // first read, as when that read returns 12 bytes.
            if (inlen == 1104) {
                int relen2 = relen;
                // read the reply in pieces until 1296 bytes arrived or a short reply (<= 16 bytes) ends it
                while (true) {
                    relen = inputStream.read(recv_buf);
                    // End of stream stops the gathering and keeps whatever has been collected.
                    if (relen == -1) {
                        break;
                    }
                    System.arraycopy(recv_buf, 0, resTotal, relen2, relen);
                    relen2 += relen;
                    if (1296 <= relen2 ||relen2<=16 ) {
                        break;
                    }
                }
                byte[] mResout2 = new byte[relen2];
                System.arraycopy(resTotal, 0, mResout2, 0, mResout2.length);
                String stp = HexUtil.toHex(mResout2);
                str = CardCommands.getInstance().handleBusinessData(stp);
            } else if (ReaderConfig2.extendedRead && inlen == 592) {
                int relen2 = relen;
                // read the reply in pieces until 272 bytes arrived or a short reply (<= 16 bytes) ends it
                while (true) {
                    relen = inputStream.read(recv_buf);
                    if (relen == -1) {
                        break;
                    }
                    System.arraycopy(recv_buf, 0, resTotal, relen2, relen);
                    relen2 += relen;
                    if (272 <= relen2 ||relen2<=16 ) {
                        break;
                    }
                }
                byte[] mResout2 = new byte[relen2];
                System.arraycopy(resTotal, 0, mResout2, 0, mResout2.length);
                String stp = HexUtil.toHex(mResout2);
                str = CardCommands.getInstance().handleBusinessData(stp);
            } else {
                // Every other command length takes a single read of up to 1423 bytes.
                relen = inputStream.read(recv_buf);
                System.arraycopy(recv_buf, 0, resTotal, 0, relen);
                byte[] mResout2 = new byte[relen];
                System.arraycopy(resTotal, 0, mResout2, 0, mResout2.length);
                String stp = HexUtil.toHex(mResout2);
                str = CardCommands.getInstance().handleBusinessData(stp);
            }
            long etime = System.currentTimeMillis();
            EidLog.log("  eidSendOUT  st out  " + str + "   relen   " + relen + "   etime  " + (etime - stime), EidLog.logLevel);
        } catch (java.net.ConnectException er) {
            str = "20001";
            str = HexUtil.toHex(str.getBytes());
        } catch (IOException ex) {
            str = "22003";
            str = HexUtil.toHex(str.getBytes());
        } catch (Exception e) {
            EidLog.log("eidSendOUT Exception:  " + e.getMessage(), EidLog.logLevel);
            str = "";
        }
        EidLog.log("   st value  " + str, EidLog.logLevel);
        return str;
    }

    /**
     * Builds the same report packet as sendStatusReport for types "0" and "1", with the marker
     * inside the ciphertext, but hands it to TravelDataUploader instead of the socket. Unlike
     * sendStatusReport it does not check noCipherKey and does not rewrite lastSendTime. Exceptions
     * are logged and swallowed, and the callback only logs success and ignores errors.
     */
    public void uploadMonitorData(int resultCode, String type) {
        try {
            long nowtime = System.currentTimeMillis();
            long ttime = nowtime - ReaderConfig2.lastSendTime;
            // Same tag-address splice into a 40-character request id as in sendStatusReport, and
            // the new id is stored back in the same way.
            if (!TextUtils.isEmpty(ReaderConfig2.requestId) && ReaderConfig2.tagEnabled && !TextUtils.isEmpty(ReaderConfig2.tagAddress) && ReaderConfig2.requestId.length() == 40) {
                ReaderConfig2.requestId = ReaderConfig2.requestId.substring(0, 18) + ReaderConfig2.tagAddress + ReaderConfig2.requestId.substring(18 + 2, 40);
            }
            String s11 = PacketBuilder.build(ReaderConfig2.context, ReaderConfig2.appId, ReaderConfig2.requestId, ReaderConfig2.lastSendTime,
                    resultCode == 999 ? 0 : resultCode, ttime, type, ReaderConfig2.sequenceNo);
            EidLog.log("  sendSD  s11 = " + s11, EidLog.logLevel);
            String s2 = "DBDBDDBB" + HexUtil.stringToHex(s11);
            String                  str = EIDReadCardJNI.getInstance().encryptJNI(s2, 1, ReaderConfig2.cipherKeyIndex);
            EidLog.log("  sendSD  str = " + str, EidLog.logLevel);


            BusinessDataBean businessDataBean=new BusinessDataBean();
            businessDataBean.setBusiness_data(str);
            businessDataBean.setBiz_time(TimeUtils2.formatTime(System.currentTimeMillis()));
            // The encrypted data travels with flag "02", the current time and the travel token
            // stored in Prefs.
            businessDataBean.setFlag("02");
            String tk = Prefs.getPreference(ReaderConfig2.context, Prefs.travelTokenKey);
            businessDataBean.setToken(tk);
            TravelDataUploader.uploadBusinessData( businessDataBean, new ResultCallback() {
                @Override
                public void onResult(String code, String message) {
                    EidLog.log("上传读卡监控成功" + message, EidLog.logLevel);
                }

                @Override
                public void onError(String error) {
                }
            });
        } catch (Exception e) {
            EidLog.log("sendSD:" + e.getMessage(), EidLog.logLevel);
        }
    }



    /**
     * Only when tagEnabled is set and the response has at least 8 characters and starts with
     * "000000" are characters 6 and 7 stored as the tag address. Example: "00000012AB" stores
     * "12", while "-20001" or "" changes nothing. The stored value always has two characters,
     * which is what the request-id splice relies on.
     */
    public final void updateTagAddress(String response) {
        if (ReaderConfig2.tagEnabled
                && !TextUtils.isEmpty(response)
                && response.length() >= 8
                && response.startsWith("000000")) {
            ReaderConfig2.tagAddress = response.substring(6, 8);
            EidLog.log("tag_address" + ReaderConfig2.tagAddress, EidLog.logLevel);
        }
    }


    /**
     * Writes the whole array and flushes, so the request is sent before the caller starts reading.
     * A null array or stream writes nothing, and an IOException is only logged, so callers go on
     * to read and meet the failure there.
     */
    public final void writeBytes(OutputStream outputstream, byte[] data) {
        if (data != null && outputstream != null) {
            try {
                outputstream.write(data, 0, data.length);
                outputstream.flush();
            } catch (IOException e) {
                EidLog.log("tcpSend sendcardtran:" + e.getMessage(), EidLog.logLevel);
            }
        }
    }

    /**
     * Assembles a hex frame, sends it through exchangeFrames and returns 0 when the reply starts
     * with "000000", otherwise a negative code parsed from the reply. Every appended piece is
     * treated as hex text, because the whole string goes through HexUtil.hexToBytes.
     */
    public int sendBizData(String resultCode, String didBizId, String bizCode, long time, String message) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        // The frame is built in this order: tag "04", the output of encryptJNI("", 2, key index),
        // a run of F characters, the hex of resultCode + didBizId + bizCode, the formatted time,
        // two "0" characters, protocolVersion, message, "0000", didTime, sequenceNo in decimal,
        // the device serial or a fixed filler (either followed by "0"), and the device hash.
        String dataTag = "04";
        sb.append(dataTag);
        sb.append(EIDReadCardJNI.getInstance().encryptJNI("", 2, ReaderConfig2.cipherKeyIndex));
        sb.append("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF");
        sb.append(HexUtil.stringToHex(resultCode + didBizId + bizCode));
        sb.append(TimeUtils2.formatTime(time));
        // sb.append("0") and sb.append(0) each add the single character 0.
        sb.append("0");
        sb.append(0);
        sb.append(ReaderConfig2.protocolVersion);
        sb.append(message);
        sb.append("0000");
        EidLog.log("timo  didtime" + ReaderConfig2.didTime, EidLog.logLevel);
        sb.append(ReaderConfig2.didTime);
        sb.append(ReaderConfig2.sequenceNo);
        // With no device serial, a fixed filler string takes its place.
        if (TextUtils.isEmpty(ReaderConfig2.deviceSn)) {
            sb.append("46464646464646464646464646464646464646460");
        } else {
            sb.append(ReaderConfig2.deviceSn);
            sb.append(0);
        }
        sb.append(ReaderConfig2.getDeviceHash());
        EidLog.log("  timo   sendBizData     sb    " + sb.toString(), EidLog.logLevel);
        String resultStr = exchangeFrames(HexUtil.hexToBytes(sb.toString()));
        EidLog.log("     sendBizData     sb retu   " + resultStr, EidLog.logLevel);
        // A plain "22003" or "20002" gets a leading "-", and the hex-encoded "22003" or "20001"
        // from exchangeFrames is decoded first, so the hex of "22003" returns -22003. Any other
        // reply has each F replaced by "-" before parseInt, so "F1234" gives -1234; an empty
        // reply, or one parseInt rejects, throws NumberFormatException to the caller.
        if (!TextUtils.isEmpty(resultStr) && resultStr.startsWith("000000")) {
            return 0;
        } else {
            if (resultStr.equals("22003") || resultStr.equals("20002")) {
                resultStr = "-" + resultStr;
            } else if (resultStr.equals(HexUtil.toHex("22003".getBytes())) || resultStr.equals(HexUtil.toHex("20001".getBytes()))) {
                resultStr = "-" + new String(HexUtil.hexToBytes(resultStr));
            }
            EidLog.log(" 错误码  resultStr  2 " + resultStr, EidLog.logLevel);
            return Integer.parseInt(resultStr.replaceAll("F", "-"));
        }
    }

}
