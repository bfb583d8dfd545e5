/*
 * Talks to a SIM or secure-element card through one of several channel helpers and offers blocking
 * card operations on top of them. init and initOma choose a connection: a UICC helper is tried
 * first, then OMAPI-based helpers when the platform provides them, while initChannels walks a
 * fixed list of SMS-style helpers. Helpers that connect are registered in channelMap by
 * ChannelType; transApdu and getOpenChannelResponse look them up there, and the ATR and
 * fingerprint operations go through the inherited shared state. Each card exchange closes
 * responseCondition, starts a worker, and blocks for up to 300000 ms (five minutes) until the
 * condition is opened, then reads the outcome from inherited shared fields such as transmitResult,
 * operationResult and errorMessage. closeChannel closes every helper, resets the state and drops
 * the singleton.
 */
package privitec;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.SystemClock;
import android.text.TextUtils;

import com.solvetec.eid.constant.ChannelType;
import com.solvetec.eid.utils.AppExecutors;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import callback.ResultCallback;
import callback.StateListener;
import result.OperationResult;
import result.TransmitResult;
import messages.CodeMessages;
import messages.ErrorMessages;
import messages.StatusDescriptions;
import channel.ChannelHelper;
import helper.AdnHelper;
import helper.SesDefaultHelper;
import helper.SesHelper;
import helper.SesSystemHelper;
import helper.SimAppHelper;
import helper.SmsHelper;
import helper.SmsTagHelper;
import helper.UiccHelper;
import util.DeviceInfo;
import util.HexUtil;
import util.Logger;

public class PriviTecManager extends ChannelManagerBase {
    /**
     * Tag passed to every Logger call in this class, so that its output can be filtered.
     */
    private static final String LOG_TAG = "SampleEID_PriviTecManager";

    /**
     * Lazily created singleton. getInstance creates it, and closeChannel sets it back to null so
     * that the next getInstance call builds a fresh manager with default field values.
     */
    private static PriviTecManager instance = null;
    /**
     * Last message recorded for the UICC path through setUiccLog. It is static, so it outlives the
     * instance; init and a successful initUiccHelper reset it to empty.
     */
    private static String uiccLog = "";
    /**
     * Last message recorded for the OMA path through setOmaLog; init resets it to empty.
     */
    private static String omaLog = "";
    private Context context = null;
    /**
     * Result of the last checkOmapiAvailable call; it stays false until that method runs.
     */
    private boolean seServiceAvailable = false;
    /**
     * List of channel types that have been set up. init stores the caller's list by reference, so
     * addChannel also grows the caller's list. closeChannel sets it to null, after which transApdu
     * and getOpenChannelResponse return early.
     */
    private ArrayList<ChannelType> channelList;
    /**
     * Maps each connected channel type to the helper that serves it. initSmsChannels fills it for
     * CHANNEL_OMA and initUiccHelper for CHANNEL_UICC; it is rebuilt empty on every init.
     */
    private HashMap<ChannelType, ChannelHelper> channelMap;
    /**
     * Guards initOma against running twice. initOma sets it first and clears it again when neither
     * UICC nor OMA can be used, so that a later init retries; closeChannel also clears it.
     */
    private boolean simInitialized = false;
    private boolean cancelled = false;
    /**
     * Hand-off point between a blocking caller and its worker. Each exchange closes it before
     * starting the worker and then blocks on it, so it must be closed first or a stale open state
     * would let block return at once.
     */
    private ConditionVariable responseCondition = new ConditionVariable();
    /**
     * startTime and endTime form a single pair shared by all timing calls, so overlapping
     * startTiming calls overwrite each other's start value.
     */
    private long startTime = 0L;
    private long endTime = 0L;
    /**
     * Marks an exchange in flight for transApduPart, getAtr and getFingerRandom. It is volatile so
     * that the waiting loop sees the reset made on another thread after block returns.
     */
    private volatile boolean apduBusy = false;
    /**
     * Monitor around the check-and-set of apduBusy. A waiter sleeps while holding it, so further
     * callers queue on the monitor instead of also polling.
     */
    private final Object apduLock = new Object();
    /**
     * Platform API level, copied from Build.VERSION.SDK_INT only in initOma. Until then it is 0,
     * which sends checkOmapiAvailable and initSesDefaultHelper down their pre-P branches.
     */
    private int sdkVersion = 0;
    /**
     * Callback given to init; initUiccHelper reports a successful UICC connection through it, so
     * it must be set before initOma runs.
     */
    private ResultCallback resultCallback = null;
    /**
     * Helpers probed by findNextChannel in order. initChannels refills it with four entries, and
     * currentChannelIndex points at the next one to try.
     */
    private ArrayList<ChannelHelper> helperList = new ArrayList<>();
    private int currentChannelIndex = 0;
    /**
     * Upper-case hex of the last command passed to transApduPart, which rewrites it for 00CF0000
     * commands on a real card.
     */
    private String lastApdu = "";
    /**
     * Counts the rewritten 00CF0000 commands. When it reaches 2, transApduPart forces a success
     * result and resets it to 0.
     */
    private int sendCount = 0;
    /**
     * Listener handed to every helper constructed here, so all helpers report back to this
     * manager.
     */
    private StateListener stateListener = new PriviTecStateListener(this);

    /**
     * Records an OMA-path message, prefixed with the class and method found at index 2 of the
     * given stack trace. A null trace stores the bare message. A non-null trace with fewer than
     * three elements throws ArrayIndexOutOfBoundsException.
     */
    public static void setOmaLog(StackTraceElement[] elements, String message) {
        if (elements == null) {
            omaLog = message;
        } else {
            omaLog = elements[2].getClassName() + ":" + elements[2].getMethodName() + ":" + message;
        }
    }

    /**
     * Same as setOmaLog, but for the UICC-path message.
     */
    public static void setUiccLog(StackTraceElement[] elements, String message) {
        if (elements == null) {
            uiccLog = message;
        } else {
            uiccLog = elements[2].getClassName() + ":" + elements[2].getMethodName() + ":" + message;
        }
    }

    /**
     * 按当前连接方式记录日志
     */
    public static void logTrace(StackTraceElement[] elements, String message) {
        // Routes by the connection state: 1 (set by initUiccHelper when the UICC opens) goes to
        // the UICC log, 2 goes to the OMA log, and any other state records nothing. Each
        // getInstance call here may create the singleton if it is null.
        if (getInstance().getCardConnState() == 1) {
            setUiccLog(elements, message);
        } else if (getInstance().getCardConnState() == 2) {
            setOmaLog(elements, message);
        }
    }

    public static PriviTecManager getInstance() {
        Logger.info(LOG_TAG, "getInstace");
        // The null check is not synchronized. The first call also derives the static deviceCode
        // from the inherited prefix and the first entry of deviceCodes, followed by "99".
        if (instance == null) {
            Logger.warn(LOG_TAG, "priviTecManager is null");
            instance = new PriviTecManager();
            instance.simInitialized = false;
            deviceCode = devicePrefix + deviceCodes[0] + "99";
        }
        return instance;
    }

    public static String getLogMessage() {
        // Joins whichever logs are non-empty, UICC first and on separate lines; it returns an
        // empty string when neither log has text.
        if (!TextUtils.isEmpty(uiccLog) && !TextUtils.isEmpty(omaLog)) {
            return "UICC日志：" + uiccLog + "\nOMA日志：" + omaLog;
        }
        if (!TextUtils.isEmpty(uiccLog)) {
            return "UICC日志：" + uiccLog;
        }
        if (!TextUtils.isEmpty(omaLog)) {
            return "OMA日志：" + omaLog;
        }
        return "";
    }

    /**
     * 执行转发指令操作
     *
     * @param channelType 通道类型
     * @param apduBytes   apdu指令
     */
    public TransmitResult transApdu(ChannelType channelType, byte[] apduBytes) {
        // The result starts as failure code 0001. The early returns below hand it back unchanged
        // when init has not run or closeChannel has cleared the collections.
        transmitResult = new TransmitResult();
        transmitResult.setSuccess(false);
        transmitResult.setCode("0001");
        transmitResult.setMessage(ErrorMessages.getMessage("0001"));
        if (channelList == null) {
            Logger.info(LOG_TAG, "transApdu>>>channelList is null");
            return transmitResult;
        }
        if (channelMap == null) {
            Logger.info(LOG_TAG, "transApdu>>>channelMap is null");
            return transmitResult;
        }
        if (channelMap.containsKey(channelType)) {
            // The looked-up helper becomes the inherited currentHelper, so the exchange in
            // transApduPart goes through the channel selected here.
            currentHelper = channelMap.get(channelType);
            Logger.info(LOG_TAG, "transApdu>>>simHelper:" + currentHelper.getClass().getSimpleName());
            String resultStr;
            transmitResult = transApduPart(apduBytes);
            // Runs after the first exchange and before anything is appended to responseBuilder, so
            // the text gathered below starts with this call.
            clearResponse();
            // 循环接收不完整返回数据
            while (transmitResult.hasMore()) {
                // Each response is hex text ending in a four-character ISO 7816 status word. The
                // loop stops on empty text or text too short to hold a status word.
                resultStr = transmitResult.getResponse();
                Logger.info(LOG_TAG, "transApdu>>>revData:" + resultStr);
                if (TextUtils.isEmpty(resultStr)) {
                    break;
                }
                if (resultStr.length() < 4) {
                    break;
                }
                String status = resultStr.substring(resultStr.length() - 4);
                // SW1 61 means more data is waiting and SW2 gives its length. The data part is
                // kept and a GET RESPONSE (00 C0 00 00 with Le=SW2) is sent. Example: "AABB6110"
                // appends "AABB" and sends "00C0000010".
                if (status.startsWith("61")) {
                    if (resultStr.length() > 4) {
                        responseBuilder.append(resultStr.substring(0, resultStr.length() - 4));
                    }
                    String apduStr = "00C00000" + status.substring(2);
                    transmitResult = transApduPart(HexUtil.hexToBytes(apduStr));
                } else {
                    // Any other status ends the loop: the final response, status word included, is
                    // appended, and the accumulated text is placed in the result's message rather
                    // than in its response.
                    responseBuilder.append(resultStr);
                    Logger.info(LOG_TAG, "transApdu>>>revSb:" + responseBuilder.toString());
                    transmitResult.setMessage(responseBuilder.toString());
                    break;
                }
            }
        } else {
            Logger.info(LOG_TAG, "transApdu>>>channelMap not containsKey(channelType)");
            // An unregistered channel type gives failure code 0005.
            transmitResult.setCode("0005");
            transmitResult.setMessage(ErrorMessages.getMessage("0005"));
        }
        return transmitResult;
    }

    /**
     * 转发指令局部实现
     *
     * @param apduBytes apdu指令
     */
    public final TransmitResult transApduPart(byte[] apduBytes) {
        Logger.info(LOG_TAG, "transApduPart>>>apdu:" + HexUtil.bytesToHex(apduBytes));
        lastApdu = HexUtil.bytesToHex(apduBytes).toUpperCase();
        // On a real card, a command containing 00CF0000 is recorded as a GET RESPONSE whose length
        // is parsed as hex from the ninth character onward. For example, "00CF000010" gives 16. A
        // bare "00CF0000" leaves an empty string, whose NumberFormatException is caught, and
        // lastApdu stays unchanged.
        if (!simulating && lastApdu.contains("00CF0000")) {
            try {
                int receiveLen = Integer.parseInt(lastApdu.substring(8), 16);
                if (receiveLen > 0) {
                    lastApdu = "00C00000" + HexUtil.intToHex(receiveLen);
                    sendCount++;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // 此处说明指令结果尚未返回，或指令尚未发送
        synchronized (apduLock) {
            // Waits in 200 ms steps until no other exchange is in flight, then claims the slot.
            // The lock is held while sleeping, so only one caller polls at a time.
            while (apduBusy) {
                SystemClock.sleep(200);
            }
            apduBusy = true;
        }
        try {
            // The shared result and error fields are reset before the worker starts, because this
            // method reads them after the wait as the exchange's outcome.
            transmitResult = new TransmitResult();
            errorMessage = null;
            // 指令发送
            EidHelper eidHelper = new EidHelper(this);
            responseCondition.close();
            AppExecutors.getInstance().execute(eidHelper);
            Logger.warn(LOG_TAG, "==startTmie==" + new Date().getTime());
            // 接收指令发送结果
            // block returns false on timeout, which is handled as a failure.
            boolean notTimeOut = responseCondition.block(300000L);
            Logger.info(LOG_TAG, "transApdu>>>notTimeOut:" + notTimeOut);
            // The busy flag is released before the outcome is checked, so that both the return
            // path and the exception path leave it released.
            apduBusy = false;
            if (!notTimeOut || errorMessage != null) {
                throw new Exception(errorMessage);
            } else {
                // 真卡第二次取响应数据后按成功返回
                if (notTimeOut && !simulating && sendCount == 2) {
                    Logger.info(LOG_TAG, "transApdu>>>sendDataResult:" + transmitResult.toString());
                    transmitResult.setSuccess(true);
                    transmitResult.setMessage("9502");
                    sendCount = 0;
                }
            }
            return transmitResult;
        } catch (Exception e) {
            e.printStackTrace();
            logTrace(Thread.currentThread().getStackTrace(), "指令交互异常-->" + e.toString());
            apduBusy = false;
            // Any exception, including the one thrown above for a timeout or an error message, is
            // logged on the active connection path and turned into failure code 0004.
            return new TransmitResult(false, "0004", ErrorMessages.getMessage("0004"));
        }
    }

    /**
     * 验证指纹
     *
     * @param pubKeyType 公钥类型
     * @param pubKey     验证数据
     */
    public OperationResult verifyFinger(int pubKeyType, byte[] pubKey) {
        Logger.info(LOG_TAG, "verifyFinger");
        // In simulation mode the operation is refused with status 35 before any validation.
        if (simulating) {
            operationResult = new OperationResult();
            operationResult.setStatus(35);
            operationResult.setMessage(CodeMessages.getMessage(35));
            return operationResult;
        }

        // Only key types 0, 1 and 2 are accepted, and any other value returns status 32. The type
        // is passed on to splitData as a decimal string.
        if (pubKeyType != 0 && pubKeyType != 1 && pubKeyType != 2) {
            operationResult = new OperationResult();
            operationResult.setStatus(32);
            operationResult.setMessage("公钥类型错误");
            return operationResult;
        }
        if (pubKey == null) {
            operationResult = new OperationResult();
            operationResult.setStatus(32);
            operationResult.setMessage("验证数据为空");
            return operationResult;
        }

        String pubHex = HexUtil.toHexString(pubKey);
        // Splits the hex verification data into packets for the card, using "2" where
        // setFingerPubKey uses "1". A null result means the split failed, which gives status 5.
        ArrayList<String> splicteDatas = splitData(pubHex, "2", pubKeyType + "");
        if (splicteDatas == null) {
            Logger.warn(LOG_TAG, "数据分包处理错误");
            operationResult = new OperationResult();
            operationResult.setStatus(5);
            return operationResult;
        }
        try {
            // operationResult is cleared so that a worker that never delivers a result shows up as
            // null and is handled as a failure below. This method does not wait on apduBusy, so it
            // is not kept apart from transApduPart or getAtr.
            operationResult = null;
            errorMessage = null;
            responseCondition.close();
            new Thread(new LayoutResViewCallback(this, splicteDatas)).start();
            Logger.warn(LOG_TAG, "==startTmie==" + new Date().getTime());
            // 接收指令发送结果
            boolean notTimeOut = responseCondition.block(300000L);
            Logger.info(LOG_TAG, "verifyFinger>>>notTimeOut:" + notTimeOut);

            // No separate timeout check is made: a timed-out wait leaves operationResult null or
            // errorMessage set, and both cases take the IOException path.
            if (errorMessage != null || operationResult == null) {
                throw new IOException(errorMessage);
            } else {
                // 检查接收到的消息
                if (operationResult.getStatus() != 0 || operationResult.getCode() == 90) {
                    reportError("0004");
                    operationResult.setStatus(29);
                    operationResult.setMessage("指令交互失败");
                    return operationResult;
                }

                String recData = operationResult.getData();
                Logger.info(LOG_TAG, "verifyFinger>>>recData:" + recData);
                // Success needs the status word 9000 at the end of the reply. The reply data is
                // then replaced by a success text rather than returned.
                if (recData.endsWith("9000")) {
                    operationResult.setStatus(0);
                    operationResult.setData("指纹认证成功");
                    return operationResult;
                }

                reportError("0004");
                operationResult.setStatus(29);
                operationResult.setMessage("接收数据错误");
                return operationResult;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // apduBusy is left untouched, since this method never sets it.
            if (operationResult == null) {
                operationResult = new OperationResult();
            }
            operationResult.setStatus(29);
            operationResult.setMessage("指纹认证失败");
            return operationResult;
        }
    }

    /**
     * 设置验证指纹的主公钥
     *
     * @param pubKeyType 公钥类型
     * @param mainKey    主公钥
     * @param masterSign 主公钥签名
     */
    public OperationResult setFingerPubKey(int pubKeyType, byte[] mainKey, byte[] masterSign) {
        Logger.info(LOG_TAG, "setFingerPubKey");
        if (simulating) {
            operationResult = new OperationResult();
            operationResult.setStatus(35);
            operationResult.setMessage(CodeMessages.getMessage(35));
            return operationResult;
        }
        // Same key-type check as verifyFinger: only 0, 1 and 2 pass.
        if (pubKeyType != 0 && pubKeyType != 1 && pubKeyType != 2) {
            operationResult = new OperationResult();
            operationResult.setStatus(32);
            operationResult.setMessage("公钥类型错误");
            return operationResult;
        }
        if (mainKey == null) {
            operationResult = new OperationResult();
            operationResult.setStatus(32);
            operationResult.setMessage("公钥数据为空");
            return operationResult;
        }

        String pubHex = HexUtil.toHexString(mainKey);
        String masterHex = HexUtil.toHexString(masterSign);
        // The packet payload is the main key hex followed by the signature hex as formatted by
        // HexUtil.prefixLength. It is split with operation marker "1".
        ArrayList<String> splicteDatas = splitData(pubHex + HexUtil.prefixLength(masterHex), "1", pubKeyType + "");

        if (splicteDatas == null) {
            Logger.warn(LOG_TAG, "数据分包处理错误");
            operationResult = new OperationResult();
            operationResult.setStatus(5);
            return operationResult;
        }

        try {
            operationResult = null;
            errorMessage = null;
            responseCondition.close();
            new Thread(new CardReadScheduler(this, splicteDatas)).start();
            Logger.warn(LOG_TAG, "==startTmie==" + new Date().getTime());
            // 接收指令发送结果
            boolean notTimeOut = responseCondition.block(300000L);
            Logger.info(LOG_TAG, "setFingerPubKey>>>notTimeOut:" + notTimeOut);

            // Same outcome handling as verifyFinger: a missing result or an error message leads to
            // the IOException path and status 29.
            if (errorMessage != null || operationResult == null) {
                throw new IOException(errorMessage);
            } else {
                // 检查接收到的消息
                if (operationResult.getStatus() != 0 || operationResult.getCode() == 90) {
                    reportError("0004");
                    operationResult.setStatus(29);
                    operationResult.setMessage("指令交互失败");
                    return operationResult;
                }

                String recData = operationResult.getData();
                Logger.info(LOG_TAG, "setFingerPubKey>>>recData:" + recData);
                // Only a reply ending in 9000 counts as success, and the data is replaced by a
                // confirmation text.
                if (recData.endsWith("9000")) {
                    operationResult.setStatus(0);
                    operationResult.setData("设置指纹认证功能成功");
                    return operationResult;
                } else {
                    reportError("0004");
                    operationResult.setStatus(29);
                    operationResult.setMessage("接收数据错误");
                    return operationResult;
                }

            }

        } catch (IOException e) {
            e.printStackTrace();
            if (operationResult == null) {
                operationResult = new OperationResult();
            }
            operationResult.setStatus(29);
            operationResult.setMessage("设置指纹认证功能失败");
            return operationResult;
        }
    }

    /**
     * 初始化Helper
     *
     * @param channelTypes 通道Type列表
     */
    public void init(Context context, String mode, ArrayList<ChannelType> channelTypes, ResultCallback resultCallback) {
        Logger.info(LOG_TAG, "init");
        // Resets the per-session state: the cached open response, the channel map and the logs.
        // The caller's channel list is kept as the live list.
        this.context = context;
        lastResponseHex = "";
        this.channelList = channelTypes;
        this.channelMap = new HashMap<>();
        this.resultCallback = resultCallback;
        cancelled = false;
        this.mode = mode;
        // Outside simulation the requested mode is ignored and the helpers are set up with
        // ChannelHelper.DEFAULT_MODE.
        if (!simulating) {
            this.mode = ChannelHelper.DEFAULT_MODE;
        }
        ChannelHelper.configure(this.mode);
        omaLog = "";
        uiccLog = "";
        atrResult = new OperationResult();

        Logger.info(LOG_TAG, "isInitSimHelper:" + simInitialized);
        // The connection search runs only when no earlier initOma attempt is still marked as
        // active.
        if (!simInitialized) {
            initOma();
        }
    }

    public boolean initChannels(Context context) {
        this.context = context;
        // Preferences are opened once, and only when a context is available. findNextChannel
        // writes to them, so they must exist before that helper type is reached.
        if (preferences == null && context != null) {
            preferences = context.getSharedPreferences("fft_sdk_sp_name", Context.MODE_PRIVATE);
        }

        // The probe order is fixed: SMS, ADN, SIM app, then SMS tag. The index restarts at 0, so
        // every call searches the whole list again.
        helperList.clear();
        helperList.add(new SmsHelper(this.context, stateListener));
        helperList.add(new AdnHelper(this.context, stateListener));
        helperList.add(new SimAppHelper(this.context, stateListener));
        helperList.add(new SmsTagHelper(this.context, stateListener));
        currentChannelIndex = 0;
        return initSmsChannels();
    }

    /**
     * 获取OPENCHANNEL OPEN命令响应内容
     *
     * @return 响应内容
     */
    public byte[] getOpenChannelResponse(ChannelType channelType) {
        if (channelList == null) {
            Logger.info(LOG_TAG, "getOpenChannelResponse>>>channelList is null");
            // An empty array, never null, signals that no response is available.
            return new byte[0];
        }
        if (channelMap == null) {
            Logger.info(LOG_TAG, "getOpenChannelResponse>>>channelMap is null");
            return new byte[0];
        }
        if (channelMap.containsKey(channelType)) {
            currentHelper = channelMap.get(channelType);
            Logger.info(LOG_TAG, "getOpenChannelResponse>>>simHelper:" + currentHelper.getClass().getSimpleName());
            // In simulation the helper's own open response is returned when the channel is ready,
            // and its hex is cached. On a real card, a passing checkCard(false) returns the cached
            // hex, which init reset to empty.
            if (simulating) {
                if (channelReady && currentHelper != null) {
                    byte[] openResponse = currentHelper.getOpenResponse();
                    lastResponseHex = HexUtil.toHexString(openResponse);
                    return openResponse;
                }
            } else {
                if (checkCard(false) == 0) {
                    return HexUtil.hexToBytes(lastResponseHex);
                }
            }
        } else {
            Logger.info(LOG_TAG, "getOpenChannelResponse>>>channelMap not containsKey(channelType)");
        }
        return new byte[0];
    }

    /**
     * initSimHelper中添加成功channel
     */
    public final void addChannel(ChannelType channelType) {
        if (channelList == null) {
            return;
        }
        // Duplicates are skipped, so calling this again for a type already listed leaves the list
        // unchanged.
        if (!channelList.contains(channelType)) {
            channelList.add(channelType);
        }
    }

    public final void startTiming(String methodName) {
        startTime = currentTimeMillis();
        Logger.warn(LOG_TAG, methodName + ">>>startTime:" + startTime);
    }

    public final void endTiming(String methodName) {
        // The total is endTime minus the latest startTiming value. Both values are reset to 0
        // afterwards, so a second endTiming without a new start logs a total of 0.
        endTime = currentTimeMillis();
        Logger.warn(LOG_TAG, methodName + ">>>endTime:" + endTime + ">>>totalTime:" + (endTime - startTime));
        startTime = 0;
        endTime = 0;
    }

    public final long currentTimeMillis() {
        return new Date().getTime();
    }

    /**
     * 检测是否存在OMAPI
     *
     * @return 结果
     */
    public boolean checkOmapiAvailable() {
        try {
            String omapiVersion = "";
            // On API 28 (Android P) and later, the platform OMAPI is detected by loading
            // android.se.omapi.SEService and its nested OnConnectedListener by name.
            if (sdkVersion >= Build.VERSION_CODES.P) {
                String className = "android.se.omapi.SEService";
                Class.forName(className);
                String SEServiceListenerName = className + "$OnConnectedListener";
                Class.forName(SEServiceListenerName);
                Logger.info(LOG_TAG, "SEService$OnConnectedListener is exist");
            } else {
                // Below P, the SIMalliance Open Mobile API service package must be installed, and
                // its SEService callback and service stub classes must be loadable. A missing
                // package or class sets the flag to false.
                PackageInfo omapiInfo = context.getPackageManager().getPackageInfo("org.simalliance.openmobileapi.service", 0);
                String versionName = omapiInfo.versionName;
                String versionCode = omapiInfo.versionCode + "";
                if (versionName != null || versionCode != null) {
                    omapiVersion = "versionName=" + versionName + ">>>versionCode = " + versionCode;
                    Logger.info(LOG_TAG, omapiVersion);
                }
                String className = "org.simalliance.openmobileapi.SEService$CallBack";
                Class.forName(className);
                String ISmartcardServiceCallbackName = "org.simalliance.openmobileapi.service.ISmartcardServiceCallback$Stub";
                Class.forName(ISmartcardServiceCallbackName);
                Logger.info(LOG_TAG, "SEService$CallBack is exist");
            }
            seServiceAvailable = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            seServiceAvailable = false;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            seServiceAvailable = false;
        }
        return seServiceAvailable;
    }

    public boolean initSmsChannels() {
        Logger.info(LOG_TAG, "initSmsHelper>>>currentChannelIndex:" + currentChannelIndex + ">>>initADNChannelList.size:" + helperList.size());
        startTiming("initSmsHelper");
        // Each pass either stops or advances the index, through findNextChannel or the
        // failed-check branch. An OMA connection (state 2) ends the search early with success.
        while (currentChannelIndex < helperList.size()) {
            // 如果已经找到一个可以打开的，则停止查找
            if (cardConnState == 2) {
                Logger.info(LOG_TAG, "initSmsHelper>>>cardConnState == CardConnState.CARDCONN_SUCCESS_OMA");
                return true;
            }
            // findNextChannel moves currentChannelIndex forward to the helper it opened. On false
            // the index is already past the end, so the loop exits.
            boolean findChannelRes = findNextChannel();
            Logger.info(LOG_TAG, "dealSMSPer>>>findChannelRes:" + findChannelRes);
            if (findChannelRes) {
                boolean checkChannelADNRes = checkChannelAdn();
                Logger.info(LOG_TAG, "dealSMSPer>>>checkChannelADNRes:" + checkChannelADNRes);
                // A helper that opened but fails the card check is skipped, and the search
                // continues with the next index.
                if (!checkChannelADNRes) {
                    currentChannelIndex++;
                    continue;
                }
                channelReady = true;
                Logger.info(LOG_TAG, "dealSMSPer>>>cardConnState:" + cardConnState);
                // The helper that passed is registered under CHANNEL_OMA, both in the channel list
                // and in channelMap.
                addChannel(ChannelType.CHANNEL_OMA);
                channelMap.put(ChannelType.CHANNEL_OMA, currentHelper);
                return true;
            }
        }
        // Reached only after every helper was tried, at which point error 0001 is reported.
        if (currentChannelIndex >= helperList.size()) {
            Logger.info(LOG_TAG, "currentChannelIndex is last openDevice failed");
            reportError("0001");
        }
        return false;
    }


    public boolean checkChannelAdn() {
        Logger.info(LOG_TAG, "checkChannel>>>cardConnState:" + cardConnState);
        // checkCard is called with true here, whereas getOpenChannelResponse uses false. Only a 0
        // result counts as success.
        if (checkCard(true) == 0) {
            return true;
        }
        return false;
    }

    public boolean findNextChannel() {
        Logger.info(LOG_TAG, "findNextChannel>>>currentChannelIndex:" + currentChannelIndex);
        while (currentChannelIndex < helperList.size()) {
            Logger.info(LOG_TAG, "findNextChannel>>>while>>>currentChannelIndex:" + currentChannelIndex);
            boolean openDeviceRes = false;

            // Only the SMS-tag helper is ever opened here. The other helpers are checked for
            // support, and an unsupported SmsHelper also clears smsSupported.
            smsHelper = helperList.get(currentChannelIndex);
            Logger.info(LOG_TAG, "smsHelper:" + smsHelper.getClass().getName());
            boolean isSupport = smsHelper.isSupported();
            if (isSupport) {
                Logger.info(LOG_TAG, "findNextChannel>>>isSupport:" + true);
                if (smsHelper instanceof SmsTagHelper) {
                    Logger.info(LOG_TAG, "findNextChannel>>>CardSmsVersion:" + cardSmsVersion);
                    // Before opening, tag mode is switched on and the phone tag is persisted under
                    // PHONETAGKEY. commit writes it synchronously.
                    smsReady = true;
                    phoneTagFlag = true;
                    tagEnabled = false;
                    phoneTag = "tag";
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("PHONETAGKEY", "tag");
                    editor.commit();
                    openDeviceRes = smsHelper.openDevice();
                    if (openDeviceRes) {
                        Logger.info(LOG_TAG, "openDevice success >>> smsHelper:" + smsHelper.getClass().getName());

                        // In state 2 (OMA), currentHelper is left unchanged; otherwise the opened
                        // tag helper becomes currentHelper and the channel is marked ready.
                        if (cardConnState == 2) {
                            Logger.info(LOG_TAG, "findNextChannel>>>cardConnState == CardConnState.CARDCONN_SUCCESS_OMA");
                            return true;
                        } else {
                            channelReady = true;
                            currentHelper = smsHelper;
                            return true;
                        }
                    } else {
                        Logger.info(LOG_TAG, "findNextChannel>>>openDevice:" + false);
                    }
                } else {
                    Logger.info(LOG_TAG, "findNextChannel>>> current helper is not SMSHelper");
                }
            } else {
                Logger.info(LOG_TAG, "findNextChannel>>>isSupport:" + false);
                if (smsHelper instanceof SmsHelper) {
                    smsSupported = false;
                }
            }
            // Unsupported helpers and failed opens fall through to here and move on to the next
            // index.
            currentChannelIndex++;
        }
        if (currentChannelIndex >= helperList.size()) {
            Logger.info(LOG_TAG, "currentChannelIndex is last openDevice failed");
            reportError("0001");
        }
        return false;
    }

    public void resetLoopCount() {
        // The counter is a static field of the base class, so resetting it affects every manager
        // instance.
        ChannelManagerBase.loopCount = 0;
    }

    public void closeChannel() {
        Logger.info(LOG_TAG, "closeChannel");
        // Flags are cleared first, so a later init runs the connection search again from scratch.
        simInitialized = false;
        channelReady = false;
        cardConnState = 0;
        // Each helper is closed in its own try block, so one failing close does not stop the
        // others from being closed.
        if (sesDefaultHelper != null) {
            try {
                sesDefaultHelper.close();
            } catch (Exception e) {
                Logger.info(LOG_TAG, "sesDefaultHelper.close>>>Exception:" + e.getMessage());
            }
        }
        if (sesHelper != null) {
            try {
                sesHelper.close();
            } catch (Exception e) {
                Logger.info(LOG_TAG, "sesHelper.close>>>Exception:" + e.getMessage());
            }
        }
        if (sesSystemHelper != null) {
            try {
                sesSystemHelper.close();
            } catch (Exception e) {
                Logger.info(LOG_TAG, "sesSystemHelper.close>>>Exception:" + e.getMessage());
            }
        }
        if (uiccHelper != null) {
            try {
                uiccHelper.close();
            } catch (Exception e) {
                Logger.info(LOG_TAG, "uiccHelper.close>>>Exception:" + e.getMessage());
            }
        }
        currentHelper = null;
        sesDefaultHelper = null;
        sesHelper = null;
        uiccHelper = null;
        channelList = null;
        channelMap = null;
        // Dropping the singleton makes the next getInstance build a new manager, which also resets
        // the non-static fields.
        instance = null;
    }

    public OperationResult getAtr() {
        Logger.info(LOG_TAG, "getAtr");
        // In simulation mode, status 35 is returned without contacting the card.
        if (simulating) {
            operationResult = new OperationResult();
            operationResult.setStatus(35);
            operationResult.setMessage(CodeMessages.getMessage(35));
            return operationResult;
        }

        // Serialised with transApduPart and getFingerRandom through apduBusy.
        synchronized (apduLock) {
            while (apduBusy) {
                SystemClock.sleep(200);
            }
            apduBusy = true;
        }
        try {
            operationResult = null;
            errorMessage = null;
            responseCondition.close();
            new Thread(new AtrRunnable(this)).start();
            Logger.warn(LOG_TAG, "==startTmie==" + new Date().getTime());
            // 接收指令发送结果
            boolean notTimeOut = responseCondition.block(300000L);
            Logger.info(LOG_TAG, "getAtr>>>notTimeOut:" + notTimeOut);

            apduBusy = false;
            // A missing result or an error message throws and lands in the catch below, which
            // returns status 32.
            if (errorMessage != null || operationResult == null) {
                throw new IOException(errorMessage);
            } else {
                // 检查接收到的消息
                if (operationResult.getStatus() != 0 || operationResult.getCode() == 90) {
                    operationResult.setStatus(32);
                    operationResult.setMessage(CodeMessages.getMessage(32));
                    return operationResult;
                }

                String rsStr = operationResult.getData();
                Logger.info(LOG_TAG, "getAtr>>>rsStr:" + rsStr);
                int rsLen = rsStr.length();
                // A reply shorter than four hex characters cannot hold a status word, so error
                // 0004 is reported and status 29 is returned.
                if (rsLen < 4) {
                    reportError("0004");
                    operationResult.setStatus(29);
                    operationResult.setMessage(CodeMessages.getMessage(29));
                    return operationResult;
                }
                String stateCode = rsStr.substring(rsLen - 4);
                Logger.info(LOG_TAG, "getAtr>>>stateCode:" + stateCode);
                // With 9000 the ATR is the text before the status word. For example, "3B0F9000"
                // gives "3B0F".
                if (stateCode.equals("9000")) {
                    String atrStr = rsStr.substring(0, rsLen - 4);
                    operationResult.setStatus(0);
                    operationResult.setData(atrStr);
                    return operationResult;
                } else if (stateCode.startsWith("61")) {
                    String kse = stateCode.substring(2);
                    String atrStr = rsStr.substring(0, rsLen - 4);
                    String remainStr = getRemainingResponse(kse);
                    if(!"".equals(atrStr)) {
                        atrStr = atrStr + remainStr;
                    } else {
                        atrStr = remainStr;
                    }
                    operationResult.setStatus(0);
                    operationResult.setData(atrStr);
                    return operationResult;
                } else {
                    // Any other status word gives status 29. The message holds the word and its
                    // description, and the data holds the bare word.
                    operationResult.setStatus(29);
                    operationResult.setMessage(stateCode + "--->" + StatusDescriptions.getMessage(stateCode));
                    operationResult.setData(stateCode);
                    return operationResult;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only through the exception path. The busy flag is released and status 32 is
        // returned.
        apduBusy = false;
        if (operationResult == null) {
            operationResult = new OperationResult();
        }
        operationResult.setStatus(32);
        operationResult.setMessage(CodeMessages.getMessage(32));
        return operationResult;
    }

    public boolean checkFingerSupport() {
        Logger.info(LOG_TAG, "checkFingerSupport");
        // The ATR is fetched again on every call, and the fresh result is kept in atrResult.
        atrResult = getAtr();
        int resCode = atrResult.getStatus();
        Logger.info(LOG_TAG, "checkFingerSupport>>>resCode:" + resCode);
        if (resCode != 0) {
            return false;
        }
        String atrStr = atrResult.getData();
        // ATRs shorter than 26 hex characters are rejected before the marker search.
        if (atrStr == null || atrStr.length() < 26) {
            Logger.info(LOG_TAG, "checkFingerSupport>>>检测COS获取ATR长度错误");
            return false;
        }
        if (atrStr.contains("464654")) {
            // The version is the sixth byte after the marker, at characters 10 to 12 of the text
            // that follows it, read as hex. For example, "0A0B0C0D0E0F" after the marker gives
            // "0F", which is 15, and passes the check against 13. Text too short for the substring
            // throws, and false is returned.
            String contactAtrStr = atrStr.substring(atrStr.indexOf("464654") + 6);
            try {
                int verStr = Integer.parseInt(contactAtrStr.substring(10, 12), 16);
                Logger.info(LOG_TAG, "checkFingerSupport>>>verStr:" + verStr);
                if (verStr >= 13) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            Logger.info(LOG_TAG, "checkFingerSupport>>>atrStr.contains Tag");
            return false;
        }
        return false;
    }

    public OperationResult getFingerRandom() {
        Logger.info(LOG_TAG, "getFingerRandom");
        if (simulating) {
            operationResult = new OperationResult();
            operationResult.setStatus(35);
            operationResult.setMessage(CodeMessages.getMessage(35));
            return operationResult;
        }
        // Serialised with the other apduBusy exchanges before the worker starts.
        synchronized (apduLock) {
            while (apduBusy) {
                SystemClock.sleep(200);
            }
            apduBusy = true;
        }
        try {
            operationResult = null;
            errorMessage = null;
            responseCondition.close();
            new Thread(new FingerRandomRunnable(this)).start();
            Logger.warn(LOG_TAG, "==startTmie==" + new Date().getTime());
            // 接收指令发送结果
            boolean notTimeOut = responseCondition.block(300000L);
            Logger.info(LOG_TAG, "getFingerRandom>>>notTimeOut:" + notTimeOut);
            apduBusy = false;
            if (errorMessage != null || operationResult == null) {
                throw new IOException(errorMessage);
            } else {
                // 检查接收到的消息
                if (operationResult.getStatus() != 0 || operationResult.getCode() == 90) {
                    reportError("0004");
                    operationResult.setStatus(29);
                    operationResult.setMessage("指令交互失败");
                    return operationResult;
                }
                String recData = operationResult.getData();
                Logger.info(LOG_TAG, "getFingerRandom>>>recData:" + recData);
                if (recData.endsWith("9000")) {
                    // A reply ending in 9000 must hold at least 12 hex characters: the data, four
                    // MAC bytes, then the status word.
                    if (recData.length() < 12) {
                        reportError("0004");
                        operationResult.setStatus(32);
                        operationResult.setMessage(CodeMessages.getMessage(32));
                        return operationResult;
                    }
                    // The data is everything before the last 12 characters, and the MAC is the 8
                    // characters before the status word. For example, "AABBCCDD112233449000" gives
                    // data "AABBCCDD" and MAC "11223344"; only the data is returned.
                    String tmRecData = recData.substring(0, recData.length() - 12);
                    String tmRecMac = recData.substring(recData.length() - 12, recData.length() - 4);
                    Logger.info(LOG_TAG, "getFingerRandom>>>tmRecData:" + tmRecData + ">>>tmRecMac:" + tmRecMac);
                    operationResult.setStatus(0);
                    operationResult.setData(tmRecData);
                    return operationResult;
                } else {
                    reportError("0004");
                    operationResult.setStatus(29);
                    operationResult.setMessage("接收数据错误");
                    return operationResult;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            apduBusy = false;
            if (operationResult == null) {
                operationResult = new OperationResult();
            }
            operationResult.setStatus(29);
            operationResult.setMessage("获取签名原文失败");
            return operationResult;
        }
    }

    public final void initOma() {
        Logger.info(LOG_TAG, "initOMA");
        // Set before the attempts, so re-entry is blocked while they run. It is cleared at the end
        // only when no connection path can be used.
        simInitialized = true;
        Logger.info(LOG_TAG, "model:" + DeviceInfo.getModel());
        sdkVersion = Build.VERSION.SDK_INT;
        Logger.info(LOG_TAG, "initSimHelper>>>sysVersion:" + sdkVersion);
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int targetSDKVersion = applicationInfo.targetSdkVersion;
        Logger.info(LOG_TAG, "initSimHelper>>>targetSDKVersion:" + targetSDKVersion);
        // On API 28 exactly, an app targeting P or later does not attempt UICC, which leaves OMAPI
        // as the only path.
        if (sdkVersion == Build.VERSION_CODES.P) {
            if (targetSDKVersion >= Build.VERSION_CODES.P) {
                isCanOpenUicc = false;
            }
        }
        Logger.info(LOG_TAG, "initSimHelper>>>isCanOpenUICC:" + isCanOpenUicc + ">>>isCanOpenOMA:" + isCanOpenOma);
        boolean uiccOpenRes;
        if (isCanOpenUicc) {
            uiccOpenRes = initUiccHelper();
        } else {
            uiccOpenRes = false;
        }
        Logger.info(LOG_TAG, "initSimHelper>>>uiccOpenRes:" + uiccOpenRes);
        // OMA is tried only after UICC fails. It needs both the isCanOpenOma switch and a detected
        // OMAPI.
        if (!uiccOpenRes) {
            if (isCanOpenOma && checkOmapiAvailable()) {
                initSesDefaultHelper();
            } else {
                simInitialized = false;
            }
        }
    }

    public final void initSesDefaultHelper() {
        Logger.info(LOG_TAG, "initSESDefaultHelper");
        startTiming("initSESDefaultHelper");
        // API 28 and later uses the single system-service helper. Earlier versions open both the
        // default helper and the plain SES helper, and closeChannel closes whichever of them
        // exist.
        if (sdkVersion >= Build.VERSION_CODES.P) {
            sesSystemHelper = new SesSystemHelper(context, stateListener);
            sesSystemHelper.open();
        } else {
            sesDefaultHelper = new SesDefaultHelper(context, stateListener);
            sesDefaultHelper.open();
            sesHelper = new SesHelper(context, stateListener);
            sesHelper.open();
        }
    }

    public final boolean initUiccHelper() {
        Logger.info(LOG_TAG, "initUICCHelper");
        startTiming("initUICCHelper");
        // The helper is created on every call and replaces the previous one. It is set to null
        // when the device does not support it.
        uiccHelper = new UiccHelper(context, stateListener);
        boolean isSupport = uiccHelper.isSupported();
        boolean isUICC = false;
        if (isSupport) {
            isUICC = uiccHelper.openDevice();
            Logger.info(LOG_TAG, "isUICC:" + isUICC);
            if (isUICC) {
                smsReady = false;
                // State 1 and currentHelper are set before the channel check, so the check runs
                // against this helper.
                cardConnState = 1;
                currentHelper = uiccHelper;
                // The UICC channel is registered and announced only when the channel is already
                // ready or the ADN-state check passes. resultCallback must be non-null at this
                // point.
                if (channelReady || checkChannelAdnState()) {
                    addChannel(ChannelType.CHANNEL_UICC);
                    channelMap.put(ChannelType.CHANNEL_UICC, uiccHelper);
                    uiccLog = "";
                    resultCallback.onResult(true, 1, "UICC");
                } else {
                    // If the check fails, the connection is undone: the state goes back to 0, the
                    // helper is closed, and false is returned, so initOma moves on to OMA.
                    cardConnState = 0;
                    if (currentHelper != null) {
                        Logger.info(LOG_TAG, "initUICCHelper>>>simHelper.close>>>" + currentHelper);
                        try {
                            currentHelper.close();
                        } catch (Exception e) {
                            Logger.info(LOG_TAG, "initUICCHelper>>>simHelper.close>>>Exception:" + e.getMessage());
                        }
                    }
                    currentHelper = null;
                    isUICC = false;
                }
            }
        } else {
            uiccHelper = null;
        }
        endTiming("UICC connect end");
        return isUICC;
    }

}
