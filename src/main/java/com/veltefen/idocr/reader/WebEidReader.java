/*
 * Runs two network-backed flows on one shared singleton. The web credential read fetches an
 * encrypted, paged payload from a server, hands it to a wallet app through an ACTION_VIEW intent,
 * and then polls an HTTP query endpoint. The eID signing request sends one encrypted packet and
 * turns the reply into a sign packet with EidSignEngine. Each entry point validates its input,
 * sets readType, and runs the network work on a new thread after resolving and caching
 * ReaderState.serverIp. Polling is driven by main-looper handler messages, and failures go through
 * fail so that they are both dispatched and reported.
 */
package com.veltefen.idocr.reader;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import cn.telvotec.mobile.opensdk.authapi.TeIDResultCode;

import com.veltefen.idocr.sdk.bean.VeltefenResult;
import com.veltefen.jni.EIDReadCardJNI;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.json.JSONObject;

import eidrequest.EidRequestParams;
import eidresponse.EidResponsePacket;
import eid.sign.EidSignEngine;

public class WebEidReader extends EidReaderBase {

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * reader to other threads.
     */
    public static volatile WebEidReader instance;
    public String ecUrlPrefix = "wallet://com.huawei.wallet/openwallet?action=com.huawei.wallet.action.geteidcode&request=";
    public String signUrlPrefix = "wallet://com.huawei.wallet/openwallet?action=com.huawei.wallet.action.eidsign&sign=";

    /**
     * Random 32-hex-character id created per read in processWebEc. It travels inside the encrypted
     * payload and is sent as serialNumber by every poll, so the server can match each query to
     * this read.
     */
    public String ecUuid = "";
    /**
     * Sign message taken from a successful sign poll. The 658 handler message appends it to
     * signUrlPrefix to reopen the wallet.
     */
    public String pendingData = "";
    public String requestId;
    public String displayData;
    public String readType;
    /**
     * Assigned in getEidReqPacket and reused by parseSignPacket, so a sign reply can only be
     * parsed after a request packet was built in the same flow.
     */
    public EidSignEngine cardSession;

    /**
     * Incremented in querySignResult and checked by the handler to bound polling. Both counters
     * are reset to zero in processWebEc once the server connection succeeds.
     */
    public int ecQueryCount = 0;
    public int signQueryCount = 0;
    /**
     * Port of the HTTP query endpoint that querySignResult builds its URL with.
     */
    public int serverPort = 10999;//服务器端口号

    /**
     * Bound to the main looper, so every poll and wallet launch scheduled with
     * sendEmptyMessageDelayed runs on the UI thread, whichever thread posted it.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 60000002:  //轮询电子证件结果
                    // querySignResult increments ecQueryCount before sending, so this check allows
                    // at most 20 credential-result queries per read before failing with -35005.
                    if (ecQueryCount < 20) {
                        querySignResult(ecUuid, 1);
                    } else {
                        //轮询次数用完
                        fail(-35005);
                    }
                    break;
                case 60000001:  //轮询签名结果
                    // Same budget scheme for the sign query, capped at 10 requests. Both cases
                    // query by ecUuid, the id of the current read.
                    if (signQueryCount < 10) {
                        querySignResult(ecUuid, 0);
                    } else {
                        //轮询次数用完
                        fail(-35005);
                    }
                    break;

                // Posted after a sign poll returns a non-empty msg. Opening the wallet with
                // codeType 1 then schedules the credential-result poll (60000002), chaining the
                // two polling phases.
                case 658:
                    //带着签名信息拉起钱包
                    openWallet(signUrlPrefix, pendingData, 1);
                    break;
            }
        }
    };

    /**
     * 查询结果回调监听(轮询)
     */
    public ResultCallback queryCallback = new ResultCallback() {
        @Override
        public void onResult(String sendType, String response) {
            // sendType is the tag set in querySignResult: "sign" routes to the sign branch,
            // anything else ("dataquery") to the credential branch. Both branches treat result "Y"
            // with an empty msg as not ready and poll again, and treat any other result as an
            // error code carried in msg.
            try {
                Logger2.log(" type " + sendType + "     onSuccess " + response, Logger2.logLevel);
                if (!TextUtils.isEmpty(response)) {
                    JSONObject eid = new JSONObject(response);
                    // result is read here before the has("result") checks below, so a response
                    // without that key throws JSONException into the catch, which only logs it and
                    // dispatches no failure.
                    Logger2.log("eid:" + eid.get("result").toString(), Logger2.logLevel);

                    if ("sign".equals(sendType)) {  //签名查询返回

                        if (eid.has("result") && "Y".equals(eid.get("result").toString())) {
                            if (TextUtils.isEmpty(eid.getString("msg"))) {
                                //签名信息为空，继续轮询
                                handler.sendEmptyMessageDelayed(60000001, 500);
                            } else {
                                //签名信息不为空
                                pendingData = eid.getString("msg");
                                // Waits 500 ms before relaunching the wallet with the sign message
                                // just stored in pendingData.
                                handler.sendEmptyMessageDelayed(658, 500);
                            }
                        } else {
                            //请求失败后,解析msg返回的错误码再返回
                            fail(parseErrorCode(eid.getString("msg")));
                        }
                    } else { //电子证件查询返回
                        if (eid.has("result") && "Y".equals(eid.get("result").toString())) {
                            //电子证件 服务器返回  Y
                            if (TextUtils.isEmpty(eid.getString("msg"))) {
                                //电子证件 msg 为空，继续轮询
                                handler.sendEmptyMessageDelayed(60000002, 1000);
                            } else {
                                // Success carries only the request id stored in ReaderState.reqId,
                                // not the msg content. The report with code 999 is tagged with the
                                // readType set by the entry point.
                                VeltefenResult VeltefenResult = new VeltefenResult(ReaderState.reqId);
                                ResultDispatcher.getInstance().dispatchSuccess(VeltefenResult);
                                NetworkChannel.getInstance().reportResult(999, readType);
                            }
                        } else {
                            //请求失败后,解析msg返回的错误码再返回
                            fail(parseErrorCode(eid.getString("msg")));
                        }
                    }
                } else {
                    Logger2.log("result为空:" + response, Logger2.logLevel);
                    // An empty response body is treated as a failure with -35006 rather than as a
                    // reason to poll again.
                    fail(-35006);
                }
            } catch (Exception e) {
                Logger2.logException(e);
            }

        }

        @Override
        public void onError(String s) {
            Logger2.log("onFail  " + s, Logger2.logLevel);
            // Expects the error string to be a decimal code; for example "-35001" becomes -35001.
            fail(Integer.parseInt(s));
        }
    };


    /**
     * Lazily creates the single shared reader. All flows share its fields, so overlapping calls
     * overwrite each other's ecUuid, requestId, readType and poll counters.
     */
    public static WebEidReader getInstance() {
        if (instance == null) {
            synchronized (WebEidReader.class) {
                if (instance == null) {
                    instance = new WebEidReader();
                }
            }
        }
        return instance;
    }


    /**
     * 读取电子证件
     *
     * @param sequenceId         请求流水号
     * @param dataToBeDisplayed  待显示的数据
     */
    public void startWebEcRead(String sequenceId, String dataToBeDisplayed) {
        // Web credential read without extra url data. Passing null as dataToSign makes
        // processWebEc open the wallet with codeType 0, which starts with the sign poll.
        readWebEc(sequenceId, dataToBeDisplayed, null);
    }


    /**
     * 读取电子证件
     */
    public void readWebEc(String sequenceId, String dataToBeDisplayed, String dataToSign) {

        // The synchronous part fails fast on the caller's thread: it checks readiness via
        // ReaderState.isReady (otherwise its errorCode), non-empty display text (-13008), and at
        // most 140 characters (a 141-character text gives -13009).
        try {
            Logger2.log("readWebEC  sequenceId=" + sequenceId + "     dataToBeDisplayed=" + dataToBeDisplayed, Logger2.counter);

            Logger2.log("   厂商   " + Build.MANUFACTURER, Logger2.logLevel);


            // Clears the cancel flag and the previous result before anything can fail, so state
            // from an earlier read is not seen by this one.
            ReaderState.cancelled = false;

            ReaderState.lastResult = null;
            // Set before any fail call so that every failure report of this read is tagged "3".
            readType = "3";//webEc
            if (ReaderState.isReady()) {

                if (!TextUtils.isEmpty(dataToBeDisplayed)) {
                    if (dataToBeDisplayed.length() <= 140) {
                        // onStart is dispatched only after the input checks pass, so a validation
                        // failure produces a failure event without a start event.
                        onStart();
                        Logger2.log("  readWEBECImpl   读卡开始  ", Logger2.counter);
                        this.displayData = dataToBeDisplayed;
                        this.requestId = buildRequestId(sequenceId, dataToBeDisplayed, dataToSign);
                        ReaderState.reqId = IdGenerator.getReqId();
                        // Unlike fail, onFailed here dispatches -13004 without reporting it
                        // through NetworkChannel.
                        if (TextUtils.isEmpty(ReaderState.reqId)) {
                            onFailed(-13004);
                            return;
                        }
                        new Thread(new Runnable() {//开启子线程
                            @Override
                            public void run() {
                                // The do/while(false) lets a DNS failure break out and skip
                                // processWebEc. The thread always makes a single pass.
                                do {
                                    //获取电子证件服务器地址
                                    if (TextUtils.isEmpty(ReaderState.serverIp)) {
                                        // The server address is resolved once and cached in
                                        // ReaderState.serverIp. On failure it is reset to null, so
                                        // the next read retries the lookup.
                                        try {
                                            //获取电子证件服务器具体ip地址
                                            ReaderState.serverIp = InetAddress.getByName(ReaderState.serverHost).getHostAddress();
                                            ReaderState.errorCode = 0;
                                        } catch (UnknownHostException e) {
                                            ReaderState.errorCode = -13010;
                                            Logger2.logException(e);
                                            ReaderState.serverIp = null;
                                            onFailed(ReaderState.errorCode);
                                            break;
                                        }
                                    }
                                    //拼接seid
                                    String tLogicID = ReaderState.logicId + HexUtil.padding(32 - ReaderState.logicId.length());
                                    // The seid is logicId followed by HexUtil.padding for the
                                    // missing characters up to 32; a 20-character logicId asks for
                                    // 12. In the call, the request id from buildRequestId fills
                                    // processWebEc's dataToSign parameter, and this method's
                                    // dataToSign fills its url parameter.
                                    processWebEc(ReaderState.cid, ReaderState.reqId, tLogicID, requestId, displayData, dataToSign);
                                } while (false);
                            }
                        }).start();
                    } else {
                        fail(-13009);
                    }
                } else {
                    fail(-13008);
                }
            } else {
                fail(ReaderState.errorCode);
            }
        } catch (SecurityException e) {
            fail(-13002);
            Logger2.logException(e);
        } catch (Exception e) {
            fail(-53001);
            Logger2.logException(e);
        }
    }


    //返回2位数字的字符串  十位上为0即为00 个位为一， 如3返回03
    public static String formatTwoDigits(int pAg) {
        // Pads to at least two digits: 3 gives "03", 12 gives "12", and 123 stays "123". It
        // numbers the page requests in processWebEc.
        return new DecimalFormat("00").format(Integer.valueOf(pAg));
    }

    /**
     * Relies on cardSession set by getEidReqPacket. It returns the engine's data when performSign
     * reports RC_00; otherwise it logs the engine's info and returns an empty string, which
     * eidSign turns into -33004.
     */
    public final String parseSignPacket(String resultStrF) {
        EidResponsePacket eidResponsePacket = new EidResponsePacket();
        long navi = cardSession.performSign(resultStrF, eidResponsePacket);
        if (TeIDResultCode.RC_00.getIndex() == navi) {
            return eidResponsePacket.data;
        } else {
            Logger2.log("getSignPacketError" + cardSession.getResultInfo(), Logger2.logLevel);
            return "";
        }
    }


    /**
     * sdk签名接口
     *
     * @param sequenceId         关联标识
     * @param dataToBeDisplayed  待显示的数据
     */
    public void startEidSign(String sequenceId, String dataToBeDisplayed, String dataToSign, String authExtData, String megaData) {
        // Uses the same validation and threading as readWebEc, with readType "4", but does not
        // check that IdGenerator returned a non-empty reqId. The worker passes requestId as
        // eidSign's dataToSign, dataToSign as serialNumber, and authExtData and megaData as odId
        // and odSchema.
        try {
            ReaderState.cancelled = false;

            ReaderState.lastResult = null;
            readType = "4";//EidSign
            if (ReaderState.isReady()) {
                if (!TextUtils.isEmpty(dataToBeDisplayed)) {
                    if (dataToBeDisplayed.length() <= 140) {
                        onStart();
                        Logger2.log("  readeIDSign   读卡开始  ", Logger2.counter);
                        this.displayData = dataToBeDisplayed;
                        this.requestId = buildRequestId(sequenceId, dataToBeDisplayed, null);
                        ReaderState.reqId = IdGenerator.getReqId();
                        new Thread(new Runnable() {//开启子线程
                            @Override
                            public void run() {
                                do {
                                    //获取电子证件服务器地址
                                    if (TextUtils.isEmpty(ReaderState.serverIp)) {
                                        try {
                                            //获取电子证件服务器具体ip地址
                                            ReaderState.serverIp = InetAddress.getByName(ReaderState.serverHost).getHostAddress();
                                            ReaderState.errorCode = 0;
                                        } catch (UnknownHostException e) {
                                            ReaderState.errorCode = -13010;
                                            Logger2.logException(e);
                                            ReaderState.serverIp = null;
                                            onFailed(ReaderState.errorCode);
                                            break;
                                        }
                                    }
                                    //拼接seid
                                    String tLogicID = ReaderState.logicId + HexUtil.padding(32 - ReaderState.logicId.length());
                                    eidSign(ReaderState.cid, ReaderState.reqId, tLogicID, requestId, displayData, dataToSign, authExtData, megaData);

                                } while (false);
                            }
                        }).start();
                    } else {
                        fail(-13009);
                    }
                } else {
                    fail(-13008);
                }
            } else {
                fail(ReaderState.errorCode);
            }
        } catch (SecurityException e) {
            fail(-13002);
            Logger2.logException(e);
        } catch (Exception e) {
            fail(-53001);
            Logger2.logException(e);
        }
    }

    /**
     * web接口电子证件
     *
     * @param cid               cid
     * @param reqid             请求标识
     * @param seid              SE ID
     * @param dataToSign        待签名数据
     * @param dataToBeDisplayed 待显示数据
     * @param url               附加数据，可为空
     */
    public final void processWebEc(String cid, String reqid, String seid, String dataToSign, String dataToBeDisplayed, String url) {


        // Runs in a fixed order: network check, connect with type "23", one encrypted request
        // whose decrypted reply is a header, one request per page, disconnect, length check, and
        // wallet launch. Any exception, including a short header or a non-numeric error code, ends
        // as -53001.
        try {
            Logger2.log("web EC   cid=" + cid + "   reqid=" + reqid + "   seid=" + seid + "   dataToBeDisplayed="
                    + dataToBeDisplayed + "    dataToSign=" + dataToSign, Logger2.logLevel);
            //检查网络
            int nt = NetworkChannel.getInstance().checkNetwork();

            // A nonzero value from checkNetwork, or from connect below, is itself the code passed
            // to fail.
            if (nt == 0) {
                int navi = NetworkChannel.getInstance().connect(cid, reqid, seid, System.currentTimeMillis(), "23");
                if (navi == 0) {
                    ecQueryCount = 0;
                    signQueryCount = 0;
                    // The counters are reset and a fresh ecUuid is made only after a successful
                    // connect, so a failed connect leaves the previous values in place.
                    ecUuid = UUID.randomUUID().toString().replace("-", "");

                    //SM4加密信息
                    String encrptStr = "";
                    String readResult = "";

                    //ecUUID+dataToSign++dataToBeDisplayed 拼接后加密传输
                    Logger2.log("    ecUUID+dataToSign++dataToBeDisplayed   " + ecUuid + ';' + dataToSign + ';' + dataToBeDisplayed, Logger2.logLevel);
                    // The payload is ecUuid;dataToSign;dataToBeDisplayed, with ;url appended when
                    // url is non-empty, for example "ab12;REQ;Hello;extra". It is hex-encoded
                    // before encryptJNI.
                    String addUrl = ecUuid + ';' + dataToSign + ';' + dataToBeDisplayed;
                    Logger2.log("str2HexStr   3   " + HexUtil.strToHex(addUrl), Logger2.logLevel);
                    // The two branches differ only in whether ";" + url is appended before
                    // encryption.
                    if (TextUtils.isEmpty(url)) {
                        encrptStr = EIDReadCardJNI.getInstance().encryptJNI(HexUtil.strToHex(addUrl), 1, ReaderState.encryptKey);
                    } else {
                        encrptStr = EIDReadCardJNI.getInstance().encryptJNI(HexUtil.strToHex(addUrl + ";" + url), 1, ReaderState.encryptKey);
                    }
                    Logger2.log("web EC    encryptStr=" + encrptStr, Logger2.logLevel);

                    //发送请求到服务器，等待返回结果
                    readResult = NetworkChannel.getInstance().transceive(HexUtil.hexToBytes(encrptStr));
                    Logger2.log("web EC    result=" + readResult, Logger2.logLevel);

                    //SM4解密
                    byte[] bbf = EIDReadCardJNI.getInstance().SM4DecryptJNI(readResult, 0);
                    Logger2.log(" bbf " + bbf.length, Logger2.logLevel);
                    // The decrypted bytes go through hex and back to text to give resultStrF,
                    // which is either the page header or an error code.
                    String ssk = HexUtil.bytesToHex(bbf);

                    Logger2.log(" readWEBECFun 业务数据解密   resultStrF  " + ssk, Logger2.logLevel);


                    String resultStrF = HexUtil.hexToStr(ssk);
                    Logger2.log(" resultStrF resultStrF=" + resultStrF, Logger2.logLevel);
                    // A success header is "000000", then a two-digit page count, then the total
                    // length; for example "00000003450" gives 3 pages and 450 characters. A
                    // 7-character header passes the length test but makes substring(6, 8) throw,
                    // which ends as -53001.
                    StringBuilder builder = new StringBuilder();
                    //判断解密后的结果是成功还是失败
                    if (!TextUtils.isEmpty(resultStrF) && resultStrF.startsWith("000000") && resultStrF.length() > 6) {


                        Logger2.log("web EC   resultStrF= " + resultStrF, Logger2.logLevel);
                        //数据总页数
                        int getNum = Integer.parseInt(resultStrF.substring(6, 8));
                        //数据总长度
                        int dataLen = Integer.parseInt(resultStrF.substring(8));


                        Logger2.log("web EC   getNum = " + getNum + "   dataLen = " + dataLen, Logger2.logLevel);
                        //逐页读取并解密
                        for (int i = 1; i <= getNum; i++) {
                            // Page i is requested with the hex "FFFFFF" plus the two-digit index,
                            // so page 2 sends the bytes FF FF FF 02.
                            String readResultF = NetworkChannel.getInstance().transceive(HexUtil.hexToBytes("FFFFFF" + formatTwoDigits(i)));
                            Logger2.log(" 解密完数据  1 " + readResultF, Logger2.logLevel);
                            byte[] b = EIDReadCardJNI.getInstance().SM4DecryptJNI(readResultF, 0);
                            Logger2.log(" 解密完数据  2 " + b.length, Logger2.logLevel);
                            String str = new String(b, "UTF-8");
                            Logger2.log(" 解密完数据  3 " + str, Logger2.logLevel);

                            // A decrypted page of exactly six characters starting with "F" is an
                            // error code and stops the read. An empty page reaches
                            // parseErrorCode(""), whose parseInt throws, so it ends as -53001.
                            if (!TextUtils.isEmpty(str)) {
                                if (str.startsWith("F") && str.length() == 6) {
                                    //错误码
                                    fail(parseErrorCode(str));
                                    return;
                                } else {
                                    builder.append(str);
                                }
                            } else {
                                fail(parseErrorCode(str));
                                return;
                            }
                        }
                        // Reached only when every page was appended; the disconnect happens only
                        // on this path.
                        NetworkChannel.getInstance().disconnect();

                        Logger2.log("web EC   receiveData = " + builder.toString(), Logger2.logLevel);
                        //拉起钱包授权码页面
                        if (TextUtils.isEmpty(url)) {
                            // The joined pages must match dataLen exactly, counted in Java chars,
                            // or the read fails with -35006. codeType 0 (no url) starts the sign
                            // poll; codeType 1 (with url) starts the credential-result poll
                            // directly.
                            if (builder.length() == dataLen) {
                                Logger2.log("web EC   do  wallet 1  ", Logger2.logLevel);
                                openWallet(ecUrlPrefix, builder.toString(), 0);
                            } else {
                                //数据长度不符
                                Logger2.log("web EC receiveData length: " + builder.length() + " receiveData = " + builder.toString() + "........dataLen:" + dataLen, Logger2.logLevel);
                                fail(-35006);
                                return;
                            }
                        } else {
                            if (builder.length() == dataLen) {
                                Logger2.log("web EC   do  wallet 1  url ", Logger2.logLevel);
                                openWallet(ecUrlPrefix, builder.toString(), 1);
                            } else {
                                //数据长度不符
                                Logger2.log("web EC receiveData length: " + builder.length() + " receiveData = " + builder.toString() + "........dataLen:" + dataLen, Logger2.logLevel);
                                fail(-35006);
                                return;
                            }
                        }


                    } else if (!TextUtils.isEmpty(resultStrF) && resultStrF.startsWith("F")) {
                        // Fallback order: an F-prefixed decrypted reply, then an F-prefixed raw
                        // reply, and otherwise whatever readResult holds is parsed as a code. A
                        // non-numeric value throws and ends as -53001.
                        Logger2.log("web EC   错误1    ", Logger2.logLevel);
                        fail(parseErrorCode(resultStrF));
                    } else if (!TextUtils.isEmpty(readResult) && readResult.startsWith("F")) {
                        Logger2.log("web EC   错误1    ", Logger2.logLevel);
                        fail(parseErrorCode(readResult));
                    } else {

                        Logger2.log("web EC   错误2    ", Logger2.logLevel);
                        fail(parseErrorCode(readResult));
                    }

                } else {//连接失败

                    fail(navi);
                }
            } else {//网络异常
                fail(nt);
            }
        } catch (Exception e) {
            fail(-53001);
            Logger2.logException(e);
        }
    }

    /**
     * 拉起钱包页面，之后开始轮询结果
     */
    public final void openWallet(String prefix, String pass, int codeType) {
        // Launches prefix + pass as a new-task ACTION_VIEW activity from ReaderState.context, then
        // schedules the first poll: codeType 0 starts sign polling after 1 s, any other value
        // starts credential-result polling after 3 s.
        Logger2.log("pass:" + pass, Logger2.logLevel);
        String url = prefix + pass;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ReaderState.context.startActivity(intent);
        if (codeType == 0) {
            handler.sendEmptyMessageDelayed(60000001, 1000);
        } else {
            handler.sendEmptyMessageDelayed(60000002, 3000);
        }
    }


    public final int parseErrorCode(String msg) {

        // "22003" and "20002" get a leading minus. Every "F" then becomes "-", so "F12345" gives
        // -12345 and "22003" gives -22003. Other text without a numeric form throws
        // NumberFormatException to the caller, and a null msg throws NullPointerException.
        if (msg.equals("22003") || msg.equals("20002")) {
            msg = "-" + msg;
        }
        Logger2.log(" 错误码   " + msg, Logger2.logLevel);
        //解析
        return Integer.parseInt(msg.replaceAll("F", "-"));
    }

    /**
     * 轮询查询结果，type为0查询签名结果，否则查询电子证件结果
     */
    public final void querySignResult(String ecUuid, int type) {
        // Counts the attempt before sending, which is what bounds the handler's poll loops. It
        // posts JSON with queryType and serialNumber to the cached server IP. A failure while
        // building or sending is only logged, so polling stops without a failure being dispatched.
        try {
            String signUrl = "http://" + ReaderState.serverIp + ":" + serverPort + "/idocr-dataquery/query/signpass.do";
            JSONObject jsonObject = new JSONObject();
            if (type == 0) {
                signQueryCount++;
                jsonObject.put("queryType", "SignPass");
            } else {
                ecQueryCount++;
                jsonObject.put("queryType", "EcertResult");
            }
            //拼接参数uuid
            jsonObject.put("serialNumber", ecUuid);
            //进行网络请求
            RequestSender.getInstance().setUrl(signUrl)
                    .setTag(type == 0 ? "sign" : "dataquery")
                    .setParams(jsonObject.toString())
                    .setCallback(queryCallback)
                    .send();
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }


    /**
     * 电子证件签名方法 sdk接口版
     *
     * @param cid                cid
     * @param reqid              请求标识
     * @param seid               SE ID
     * @param dataToSign         待签名的原文
     * @param dataToBeDisplayed  待显示数据
     * @param serialNumber       流水号，须与odId同时传或同时不传
     * @param odId               账本ID，不超过18个字符
     * @param odSchema           账本发证模版
     */
    public final void eidSign(String cid, String reqid, String seid, String dataToSign,
                         String dataToBeDisplayed, String serialNumber, String odId, String odSchema) {
        // serialNumber is rejected only when it is longer than 30 and contains both ";" and "#".
        // serialNumber and odId must be both present or both absent, and odId may have at most 18
        // characters. Each violation fails with -13009.
        try {
            //验证
            if (!TextUtils.isEmpty(serialNumber) && serialNumber.length() > 30 && serialNumber.contains(";") && serialNumber.contains("#")) {
                fail(-13009);
                return;
            }
            if ((!TextUtils.isEmpty(serialNumber) && TextUtils.isEmpty(odId)) || (TextUtils.isEmpty(serialNumber) && !TextUtils.isEmpty(odId))) {
                fail(-13009);
                return;
            }
            if (!TextUtils.isEmpty(odId) && odId.length() > 18) {
                fail(-13009);
                return;
            }

            //SM4加密信息
            String encrptStr = "";
            String ssk;
            String readResult = "";
            Logger2.log("eIDSign   cid=" + cid + "   reqid=" + reqid + "   seid=" + seid, Logger2.logLevel);
            //检查网络
            int nt = NetworkChannel.getInstance().checkNetwork();

            if (nt == 0) {

                // The app package is required because it is embedded in the request; an empty
                // value gives -13015.
                String appPackage = ReaderState.getAppPackage();
                Logger2.log("eIDSign   appPackage " + appPackage, Logger2.logLevel);

                if (TextUtils.isEmpty(appPackage)) {
                    Logger2.log("eIDSign   appPackage 失败  ", Logger2.logLevel);
                    fail(-13015);
                    return;
                }

                Logger2.log("cid" + cid + "reqid" + reqid + "seid" + seid, Logger2.logLevel);
                int navi = NetworkChannel.getInstance().connect(cid, reqid, seid, System.currentTimeMillis(), "42");
                if (navi == 0) {
                    // getEidReqPacket also sets cardSession, which parseSignPacket needs, so it
                    // must run before the reply is parsed. An empty packet gives -33003.
                    String eIDReqPacket = getEidReqPacket();
                    Logger2.log("eIDSign   eIDReqPacket  " + eIDReqPacket, Logger2.logLevel);

                    if (TextUtils.isEmpty(eIDReqPacket)) {
                        Logger2.log("eIDSign   eIDReqPacket 失败  ", Logger2.logLevel);
                        fail(-33003);
                        return;
                    }

                    // Fields are joined with ";": Base64 of dataToSign's bytes in the platform
                    // default charset, the display text, the request packet, the app package,
                    // odSchema, then the trimmed serialNumber and odId or "N/A" for each. A null
                    // dataToSign throws and ends as -53001.
                    encrptStr = Base64.encodeToString(dataToSign.getBytes(), Base64.NO_WRAP) + ";" + dataToBeDisplayed + ";" + eIDReqPacket + ";"
                            + appPackage + ";" + odSchema + ";" + (TextUtils.isEmpty(serialNumber) ? "N/A" : serialNumber.trim()) + ";"
                            + (!TextUtils.isEmpty(odId) ? odId.trim() : "N/A");

                    encrptStr = EIDReadCardJNI.getInstance().encryptJNI(HexUtil.strToHex(encrptStr), 1, ReaderState.encryptKey);
                    Logger2.log("eIDSign   encryptStr=" + encrptStr, Logger2.logLevel);

                    //发送请求到服务器，等待返回结果
                    readResult = NetworkChannel.getInstance().transceive(HexUtil.hexToBytes(encrptStr));
                    Logger2.log("eIDSign   result= " + readResult, Logger2.logLevel);
                    // This is a single exchange, so the connection is closed right after the reply
                    // and before decryption.
                    NetworkChannel.getInstance().disconnect();

                    //SM4解密
                    byte[] bbf = EIDReadCardJNI.getInstance().SM4DecryptJNI(readResult, 0);
                    Logger2.log(" eIDSign  bbf " + bbf.length, Logger2.logLevel);
                    ssk = HexUtil.bytesToHex(bbf);
                    Logger2.log(" eIDSign 业务数据解密   resultStrF  " + ssk, Logger2.logLevel);


                    String resultStrF = HexUtil.hexToStr(ssk);
                    Logger2.log(" eIDSign  resultStrF " + resultStrF, Logger2.logLevel);
                    // A six-character reply starting with "F" is an error code; for example
                    // "F12345" gives -12345.
                    if (!TextUtils.isEmpty(resultStrF) && resultStrF.length() == 6 && resultStrF.startsWith("F")) {
                        //错误码
                        fail(Integer.parseInt(resultStrF.replace("F", "-")));
                        return;
                    }
                    Logger2.log(" eIDSign resultStrF :" + resultStrF, Logger2.logLevel);

                    String eidSigmPacket = parseSignPacket(resultStrF);
                    Logger2.log(" eIDSign  eidSigmPacket " + eidSigmPacket, Logger2.logLevel);

                    // Success goes straight to onSignSuccess, so unlike failures it is not
                    // reported through NetworkChannel.
                    if (!TextUtils.isEmpty(eidSigmPacket)) {
                        //返回签名信息
                        onSignSuccess(reqid, eidSigmPacket);
                    } else {
                        fail(-33004);
                    }
                } else {//连接失败
                    fail(navi);
                }
            } else {//网络异常
                fail(nt);
            }

        } catch (Exception e) {
            fail(-53001);
            Logger2.logException(e);
        }
    }

    /**
     * Gets the EidSignEngine for ReaderState.context, stores it in cardSession, and returns the
     * packet data from getInfo when the result is RC_00, otherwise an empty string.
     */
    public final String getEidReqPacket() {
        EidRequestParams eIDRequestParams = new EidRequestParams();
        eIDRequestParams.setData("dsfdsfsf");
        cardSession = EidSignEngine.getInstance(ReaderState.context);
        EidResponsePacket responsePacket = new EidResponsePacket();
        long navi = cardSession.getInfo(eIDRequestParams, responsePacket);
        if (TeIDResultCode.RC_00.getIndex() == navi) {
            return responsePacket.data;
        } else {
            return "";
        }
    }


    public static String getTimestamp() {
        // A 14-digit local-time stamp formatted in the default time zone.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
    }

    //生成一个requestID
    public static String buildRequestId(String sequenceId, String dataToBeDisplayed, String dataToBeSigned) {
        // Joins with colons: timestamp, sequenceId (or a 32-hex random UUID when it is empty),
        // ReaderState.cid, the display text and the constant 123. For example, "S1", cid "C" and
        // "Hi" give "<14 digits>:S1:C:Hi:123". dataToBeSigned does not change the result.
        String requestId;
        if (TextUtils.isEmpty(sequenceId)) {
            TextUtils.isEmpty(dataToBeSigned);
            requestId = getTimestamp() + ':' + UUID.randomUUID().toString().replace("-", "") + ':' + ReaderState.cid
                    + ':' + dataToBeDisplayed + ':' + 123;
        } else {
            requestId = getTimestamp() + ':' + sequenceId + ':' + ReaderState.cid + ':' + dataToBeDisplayed + ':' + 123;
        }
        return requestId;
    }

    /**
     * Dispatches the failure and reports the same code with the current readType. It runs on the
     * caller's thread, which may be a worker thread or the main looper.
     */
    public final void fail(int err) {
        onFailed(err);
        NetworkChannel.getInstance().reportResult(err, readType);
    }


}
