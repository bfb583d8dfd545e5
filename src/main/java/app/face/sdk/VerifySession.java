/*
 * Holds the state of one face-verification session in a single process-wide instance: caller
 * callbacks and custom UI classes, the server protocol with its client, doc and OSS configs,
 * tokens, frame limits and status codes. applyProtocol installs the protocol. Most config-driven
 * getters read from it on demand and fall back to defaults when it is absent, and a few cache
 * their result until resetState or, for the OSS expiry, applyProtocol clears it. Tokens flow from
 * setRawToken through encryptRawToken into the guard token that getConfigJson writes into the
 * stored config JSON. Errors go through sendErrorResult, which logs them and hands the code to the
 * verify callback on the main thread.
 */
package app.face.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.zoloz.toyger.SgomInfoManager;
import com.alipay.zoloz.toyger.blob.FaceDataFrameInfo;
import com.veldavan.face.api.IDTFragment;
import com.veldavan.face.api.IDTLoadingFragment;
import com.veldavan.face.api.IDTUIListener;
import com.veldavan.face.config.AndroidClientConfig;
import com.veldavan.face.config.AndroidDocConfig;
import com.veldavan.face.config.Coll;
import com.veldavan.face.config.CustomUIConfig;
import com.veldavan.face.config.NavigatePage;
import com.veldavan.face.config.OSSConfig;
import com.veldavan.face.config.Protocol;
import com.veldavan.face.config.ProtocolContent;
import com.veldavan.face.config.SDKAction;
import com.veldavan.face.config.SceneEnv;
import com.veldavan.face.config.SolutionConfig;
import com.veldavan.face.config.WishConfig;
import com.veldavan.face.log.RecordService;
import com.veldavan.face.network.model.NetworkEnv;
import com.veldavan.face.utils.ClientConfigUtil;
import com.veldavan.face.verify.IFlowCheck;
import com.veldavan.face.verify.IOcrResultCallback;
import com.veldavan.face.verify.IVerifyResultCallBack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import token.RecordTracker;

import face.loading.ActivityStack;
import face.loading.PermissionUiListener;

import app.face.util.ConfigManager2;
import app.face.util.DeviceUtils;
import app.face.util.FaceModelManager;
import app.face.util.IoUtil;

/**
 * 单例，用于存储配置信息
 */
public class VerifySession {

    private boolean offlineMode = false;
    private boolean debugMode = false;
    private Context appContext;
    private WeakReference<Context> contextRef;
    private boolean logEnabled = false;
    private IOcrResultCallback ocrCallback;
    private IVerifyResultCallBack verifyCallback;
    private IDTUIListener uiListener;
    private PermissionUiListener defaultListener = new PermissionUiListener();
    private String configJson;
    private WishConfig wishConfig;
    private Protocol protocol;
    /**
     * Frame-count bounds for capture, both 20 by default; setMinFrames and setMaxFrames ignore
     * zero or negative values, and resetState leaves both as they are.
     */
    private int minFrames = 20;
    private int maxFrames = 20;
    private List<byte[]> frames;
    private String rawToken;
    private String guardToken;
    private String sessionId;
    private IFlowCheck flowCheck;
    private JSONObject extraParams;
    private OSSConfig ossConfig;
    private String bucketName;
    private String appId;
    private String bizId;
    private Class resultActivityClass = null;
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built session.
     */
    private static volatile VerifySession instance;

    public String getTertiaryCode() {
        return tertiaryCode;
    }

    /**
     * Static accessor used by the posted task in sendErrorResult to read the callback field at the
     * moment the task runs.
     */
    public static IVerifyResultCallBack getVerifyCallback(VerifySession verifySession) {
        return verifySession.verifyCallback;
    }

    /**
     * Creates the params object on first use and merges into it, so a key passed again replaces
     * its earlier value; resetState drops the whole object.
     */
    public void addExtraParams(JSONObject jsonObject) {
        if (extraParams == null) extraParams = new JSONObject();
        extraParams.putAll(jsonObject);
    }

    public String getSecondaryCode() {
        return secondaryCode;
    }

    public void setUseSimpleMode(boolean useSimpleMode) {
        this.useSimpleMode = useSimpleMode;
    }

    /**
     * Checks once without the lock and again inside it, so two threads racing on first use still
     * create only one session.
     */
    public static VerifySession getInstance() {
        if (instance == null) {
            synchronized (VerifySession.class) {
                if (instance == null) {
                    instance = new VerifySession();
                }
            }
        }
        return instance;
    }


    private CustomUIConfig uiConfig;


    public NetworkEnv getNetworkEnv() {
        return networkEnv;
    }

    /**
     * Keeps only the first nonzero start time of a session: once set, later calls are ignored
     * until resetState puts it back to 0.
     */
    public void initStartTime(long startTime) {
        if (this.startTime == 0) this.startTime = startTime;
    }

    public String getPrimaryCode() {
        return primaryCode;
    }

    private String stage = "";
    /**
     * getAndSet on this flag lets only one caller, even among concurrent threads, see false and
     * send the report.
     */
    private AtomicBoolean contextWarned = new AtomicBoolean(false);

    public VerifySession setConfigJson(String configJson) {
        this.configJson = configJson;
        return this;
    }

    /**
     * An override stored with setOssConfig wins; otherwise the protocol's dtOSSConfig is returned
     * and its bucket name copied into bucketName, but the config itself is not stored, so
     * isOssAsPossible still sees null.
     */
    public OSSConfig getOssConfig() {
        if (ossConfig != null) return ossConfig;
        OSSConfig config = getDtOssConfig();
        if(config != null) {
            this.bucketName = config.BucketName;
        }
        return config;
    }

    public Class<? extends IDTFragment> getFaceFragmentClass() {
        return faceFragmentClass;
    }

    private Class<? extends IDTFragment> faceFragmentClass;
    private Class<? extends IDTFragment> livenessFragmentClass; // 活体动作页
    private Class<? extends IDTLoadingFragment> guideFragmentClass;  // 认证引导页
    private Class<? extends IDTFragment> customFragmentClass;

    public void setNetworkEnv(NetworkEnv networkEnv) {
        this.networkEnv = networkEnv;
    }

    private String dataCenter;
    private String clientCode;
    private String requestId = "";
    private boolean autoStart = false;
    private String primaryCode = "0";
    private String secondaryCode = "0";
    private String tertiaryCode = "0";
    private String pendingMessage = "";
    private long startTime = 0;
    private boolean useSimpleMode;
    private boolean encryptionEnabled = true;
    private boolean testMode;
    /**
     * Cache for isNearFarLiveness: -1 means not yet decided, 0 means no, 1 means yes; only
     * resetState sets it back to -1.
     */
    private int livenessMode = -1;

    private String platformTag = "ant"; // 平台信息

    private NetworkEnv networkEnv;

    /**
     * Caller-supplied strings; getErrorMessage looks here first, using the error code as the key,
     * before it reads the asset file.
     */
    private Map<String, String> customConfig = new HashMap<>();
    public IOcrResultCallback getOcrCallback() {
        return ocrCallback;
    }

    public WishConfig getWishConfig() {
        return wishConfig;
    }

    public VerifySession setOcrCallback(IOcrResultCallback ocrCallback) {
        this.ocrCallback = ocrCallback;
        return this;
    }

    /**
     * Returns the cached expiry once computed, otherwise derives it from the scene environment's
     * sysTime in milliseconds, converted to seconds plus 15 minutes. If the config or scene
     * environment is missing, or sysTime is zero or cannot be parsed, the field stays -1 and the
     * next call tries again.
     */
    public long getOssExpireTime() {
        if (ossExpiresTime != -1) {
            return ossExpiresTime;
        }
        AndroidClientConfig clientConfig = getClientConfig();
        if (clientConfig != null) {
            SceneEnv env = clientConfig.getSceneEnv();
            if (env != null) {
                try {
                    long expireTime = Long.parseLong(env.sysTime);
                    if (expireTime != 0) {
                        // Integer division: sysTime "5000000" gives 5000000 / 1000 + 900 = 5900.
                        ossExpiresTime = expireTime / 1000 + 15 * 60;
                    } else {
                        RecordService.getInstance().recordEvent(3, "ossExpiresException", "errMsg", "sysTime is null");
                    }
                } catch (Throwable e) {
                    RecordService.getInstance().recordEvent(3, "ossExpiresException", "errMsg", RecordService.getStackTraceString(e));
                }

            }
        }
        return ossExpiresTime;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public String getAppId() {
        return appId;
    }

    public void setPlatformTag(String tag) {
        platformTag = tag;
        RecordService.getInstance().resetLogFilePath();
    }

    public String getBizId() {
        return bizId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * 获取错误码对应的文案，优先取自定义配置，其次取 assets 中的 dtf_code_config.json
     */
    public String getErrorMessage(String errCode) {
        // errCode must not be null. A "VerifyError|" prefix is removed so both forms look up the
        // same key; for example "VerifyError|E1" becomes "E1".
        if (errCode.startsWith("VerifyError|")) {
            errCode = errCode.replace("VerifyError|", "");
        }
        // A non-empty custom value is returned as is, without the code appended.
        String message = getInstance().getCustomValue(errCode);
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        try {
            // The asset file is read and parsed again on every call that gets this far. Any
            // failure, including a null appContext, is swallowed, and the custom lookup result
            // (null or empty) is returned.
            JSONObject codeConfig = JSON.parseObject(IoUtil.readString(appContext.getResources().getAssets().open("dtf_code_config.json")));
            if (codeConfig.containsKey(errCode)) {
                // A plain key match wins over the "-Android" variant. The code is appended after a
                // full-width opening parenthesis and closed with an ASCII one, so text "Timeout"
                // for E1 yields "Timeout（E1)".
                message = codeConfig.getString(errCode) + "\uff08" + errCode + ")";
            } else if (codeConfig.containsKey(errCode + "-Android")) {
                message = codeConfig.getString(errCode + "-Android") + "\uff08" + errCode + ")";
            } else {
                // With no entry under either key, the miss is logged and message keeps the custom
                // lookup result.
                RecordService.getInstance().recordEvent(4, "errConfigParseError", "msg", errCode + "'s reason is not exist.");
            }
        } catch (Throwable ignore) {
        }
        return message;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getCustomValue(String key){
        return customConfig.get(key);
    }

    public VerifySession setVerifyCallback(IVerifyResultCallBack callBack) {
        verifyCallback = callBack;
        return this;
    }

    public Context getWeakContext() {
        return contextRef != null ? contextRef.get() : null;
    }

    public VerifySession setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    /**
     * Falls back to "0" when there is no client config, no suitable map or no suitableType key.
     */
    public String getSuitableType() {
        AndroidClientConfig clientConfig = getClientConfig();
        if (clientConfig != null) {
            HashMap<String, String> suitable = clientConfig.suitable;
            if (suitable != null && suitable.containsKey("suitableType")) {
                return clientConfig.suitable.get("suitableType");
            }
        }
        return "0";
    }

    /**
     * Clears the previous reference before replacing it; because the context is held weakly,
     * getWeakContext can return null once it is collected.
     */
    public void setWeakContext(Context context) {
        if (contextRef != null) {
            contextRef.clear();
        }
        this.contextRef = new WeakReference<>(context);
    }

    public int getMaxFrames() {
        return maxFrames;
    }

    /**
     * Writes into the protocol's own suitable map, so getSuitableType sees the change until
     * another protocol is applied; does nothing when the config or the map is absent.
     */
    public void setSuitableType(String type) {
        AndroidClientConfig clientConfig = getClientConfig();
        if (clientConfig != null && clientConfig.suitable != null) {
            clientConfig.suitable.put("suitableType", type);
        }
    }

    public int getMinFrames() {
        return minFrames;
    }

    public void setMaxFrames(int maxFrames) {
        if (maxFrames > 0) {
            this.maxFrames = maxFrames;
        }
    }

    public Class<? extends IDTLoadingFragment> getGuideFragmentClass() {
        return guideFragmentClass;
    }


    public void setMinFrames(int minFrames) {
        if (minFrames > 0) {
            this.minFrames = minFrames;
        }
    }

    public Class<? extends IDTFragment> getLivenessFragmentClass() {
        return livenessFragmentClass;
    }

    public VerifySession setGuideFragmentClass(Class<? extends IDTLoadingFragment> guideFragmentClass) {
        this.guideFragmentClass = guideFragmentClass;
        if (this.guideFragmentClass != null) {
            RecordService.getInstance().recordEvent(2, "customContent", "type", "guide", "msg", this.guideFragmentClass.getName());
        }
        return this;
    }

    public IDTUIListener getUiListener() {
        return uiListener;
    }

    public void setLivenessFragmentClass(Class<? extends IDTFragment> livenessFragmentClass) {
        this.livenessFragmentClass = livenessFragmentClass;
        if (this.livenessFragmentClass != null) {
            RecordService.getInstance().recordEvent(2, "customContent", "type", "liveness", "msg", this.livenessFragmentClass.getName());
        }
    }

    public void setUiListener(IDTUIListener uiListener) {
        this.uiListener = uiListener;
    }

    public Class<? extends IDTFragment> getCustomFragmentClass() {
        return customFragmentClass;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public Class getResultActivityClass() {
        return resultActivityClass;
    }

    /**
     * ConfigManager2 is reset only when a non-null config arrives; passing null just clears the
     * field.
     */
    public void setWishConfig(WishConfig wishConfig) {
        if (wishConfig != null) {
            ConfigManager2.reset();
        }
        this.wishConfig = wishConfig;
    }

    public String getRawToken() {
        return rawToken;
    }

    public void setCustomFragmentClass(Class<? extends IDTFragment> customFragmentClass) {
        this.customFragmentClass = customFragmentClass;
    }

    /**
     * resetState clears the flow check, so after a reset this returns false until setFlowCheck is
     * called again.
     */
    public boolean proceedFlow(Context context, String stage, String traceID, Map<String, Object> extras) {
        if (flowCheck != null) {
            return flowCheck.gotoNextFlow(context, stage, traceID, extras);
        }
        return false;
    }

    public void setResultActivityClass(Class resultActivityClass) {
        this.resultActivityClass = resultActivityClass;
    }

    /**
     * encryptionEnabled becomes the inverse of the upload config's encryptionDegrade flag; without
     * a client or upload config it keeps its previous value, which is true by default.
     */
    public void updateEncryptionDegrade() {
        AndroidClientConfig clientConfig = getClientConfig();
        if (clientConfig != null) {
            if (clientConfig.getUpload() != null)
                encryptionEnabled = !clientConfig.getUpload().encryptionDegrade;
        }
    }

    public void setRawToken(String token) {
        this.rawToken = token;
    }

    private String traceId;
    private long ossExpiresTime = -1; // oss过期时间,存放的是这个时间的时间戳


    /**
     * platformTag starts as "ant", so this is true until setPlatformTag changes it; the comparison
     * is exact and case-sensitive.
     */
    public boolean isAntPlatform() {
        return platformTag.equals("ant");
    }

    /**
     * Detection stays on unless the client config carries simpleFlags with enable explicitly
     * false; a missing config, missing flags or a missing enable key all turn it on.
     */
    public void applySimpleFlags() {
        AndroidClientConfig clientConfig = getClientConfig();
        if (clientConfig == null) {
            SgomInfoManager.setSimpleFlagsDetect(true);
            return;
        }
        JSONObject simpleFlags = clientConfig.getSimpleFlags();
        if (simpleFlags == null) {
            SgomInfoManager.setSimpleFlagsDetect(true);
            return;
        }
        if (simpleFlags.containsKey("enable") && !simpleFlags.getBooleanValue("enable")) {
            SgomInfoManager.setSimpleFlagsDetect(false);
        } else {
            SgomInfoManager.setSimpleFlagsDetect(true);
        }
    }

    private boolean silent;

    /**
     * If encryption yields null or an empty string, the previously stored guardToken is kept and
     * returned, and that value may itself be null.
     */
    public String encryptRawToken() {
        String encrypted = RecordTracker.encrypt(rawToken);
        if (encrypted != null && !encrypted.isEmpty()) {
            guardToken = encrypted;
        }
        return guardToken;
    }

    /**
     * Null keys are ignored; null values are stored and read back as null by getCustomValue.
     */
    public void putCustomValue(String key, String value){
        if (key != null) {
            customConfig.put(key, value);
        }
    }

    public boolean isOfflineMode() {
        return offlineMode;
    }

    /**
     * Puts the current guard token into configJson under guardToken, replacing any earlier value;
     * if configJson is empty or does not parse, it is left unchanged and the token is still
     * returned.
     */
    public String refreshGuardToken() {
        String guardToken = getGuardToken();
        if (!TextUtils.isEmpty(configJson)) {
            try {
                JSONObject jsonObject = JSON.parseObject(configJson);
                jsonObject.put("guardToken", guardToken);
                this.configJson = jsonObject.toJSONString();
            } catch (Throwable ignore) {
            }
        }
        return guardToken;
    }

    /**
     * The parsed UI config replaces the current one only when it is valid; its error message is
     * returned either way, so the caller can learn why a config was rejected.
     */
    public String applyUiConfig(int type, String configJson2) {
        RecordService.getInstance().recordEvent(2, "customContent", "type", "ui", "paramType", String.valueOf(type));
        CustomUIConfig customUIConfig = ConfigManager2.getCustomUiConfig(type, configJson2);
        if (customUIConfig.isValid()) {
            this.uiConfig = customUIConfig;
        }
        return customUIConfig.getErrMsg();
    }

    public boolean isCustomUi() {
        AndroidClientConfig clientConfig = getClientConfig();
        return clientConfig != null && clientConfig.getUi() == 993;
    }

    /**
     * 发送异常码
     */
    public void sendErrorResult(String errCode, String msg) {
        // This one code also removes model downloads, using getContext, which may itself fall back
        // to the top activity.
        if ("Z1040".equals(errCode)) {
            FaceModelManager.cleanModelDownloads(getInstance().getContext());
        }
        RecordService.getInstance().recordEvent(2, "sendErrorCode", "errCode", errCode);
        // Pending log events are flushed at once when file logging is off.
        if (!RecordService.NEED_FILE_LOG) {
            RecordService.getInstance().flush(true);
        }
        // 回调
        if (Looper.getMainLooper() != Looper.myLooper()) {
            // 子线程，切换到主线程回调
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The callback is read when the posted task runs, not when it is posted, so a
                    // resetState in between means no callback is made.
                    if (getVerifyCallback(VerifySession.this) != null) {
                        getVerifyCallback(VerifySession.this).sendResAndExit(errCode, msg);
                    }
                }
            });
        } else {
            // 主线程
            if (verifyCallback != null) {
                // On the main thread the callback runs synchronously, before this method returns.
                verifyCallback.sendResAndExit(errCode, msg);
            }
        }
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    /**
     * 检查并上报过期的证书
     */
    public boolean checkCertificationExpired(String certifyId, String actionName, long cost) {
        // Same as reportExpiredCertification with no error message, which is logged as "NULL".
        return reportExpiredCertification(certifyId, actionName, cost, null);
    }

    /**
     * Only the override from setOssConfig counts here; a config that comes only from the protocol
     * makes this false.
     */
    public boolean isOssAsPossible() {
        if (ossConfig == null) {
            return false;
        }
        return ossConfig.useOSSAsPossible;
    }

    /**
     * 上报过期的证书
     */
    public boolean reportExpiredCertification(String certifyId, String actionName, long cost, String errMsg) {
        boolean result = false;
        if (!TextUtils.isEmpty(certifyId)) {
            // A certify id counts as expired when it is non-empty and differs, ignoring case, from
            // the current raw token; an empty id always gives false. For example, after resetState
            // the raw token is "", so any non-empty id reports true.
            if (!certifyId.equalsIgnoreCase(getRawToken())) {
                result = true;
                RecordService.getInstance().recordEvent(4, "expiredCertification",
                        "certifyId", certifyId,
                        "actionName", actionName,
                        "cost", String.valueOf(cost),
                        "errMsg", TextUtils.isEmpty(errMsg) ? "NULL" : errMsg);
            }
        }
        return result;
    }

    public boolean isUseSimpleMode() {
        return useSimpleMode;
    }

    public OSSConfig getStoredOssConfig() {
        return ossConfig;
    }

    /**
     * The opType comparison is case-sensitive, so only exactly "NFC" matches.
     */
    public boolean isNfcProtocol() {
        if (this.protocol != null
                && this.protocol.protocolContent != null) {
            AndroidDocConfig docConfig = this.protocol.protocolContent.docConfig;
            if (docConfig != null && docConfig.getColl() != null
                    && "NFC".equals(this.protocol.protocolContent.docConfig.getColl().opType)) {
                return true;
            }
        }
        return false;
    }

    public Context getContext() {
        // setAppContext stores only while appContext is still null, so the first non-null context
        // wins for the rest of the process; resetState does not clear it.
        if (appContext == null) {
            this.setAppContext(ActivityStack.getInstance().getTopActivity());
            // The top activity is used as a fallback context; Z1045 is reported only when there is
            // none, and only once per process. resetState does not clear contextWarned.
            if (appContext == null && contextWarned.getAndSet(true) == false) {
                sendErrorResult("Z1045", null);
            }
        }
        return this.appContext;
    }

    /**
     * Null until applyProtocol supplies a protocol with content; most config-driven getters read
     * through here and fall back to defaults on null.
     */
    public AndroidClientConfig getClientConfig() {
        if (this.protocol != null && this.protocol.protocolContent != null) {
            return this.protocol.protocolContent.androidClientConfig;
        }

        return null;
    }

    public boolean isEncryptionEnabled() {
        return encryptionEnabled;
    }

    public AndroidDocConfig getDocConfig() {
        if (this.protocol != null && this.protocol.protocolContent != null) {
            return this.protocol.protocolContent.docConfig;
        }
        return null;
    }

    /**
     * 是否处于远眼模式
     */
    public boolean isNearFarLiveness() {
        // Decided once and then cached; with no client config or no algorithm object the mode
        // stays -1 and is checked again on the next call.
        if (livenessMode == -1) {
            AndroidClientConfig clientConfig = VerifySession.getInstance().getClientConfig();
            if (clientConfig != null) {
                JSONObject algorithm = clientConfig.getAlgorithm();
                if (algorithm != null) {
                    JSONArray livenessCombination = algorithm.getJSONArray("liveness_combination");
                    // contains compares whole array elements, so an entry must be exactly
                    // "NearFarLiveness".
                    if (livenessCombination != null && livenessCombination.contains("NearFarLiveness")) {
                        livenessMode = 1;
                    } else {
                        livenessMode = 0;
                    }
                }
            }
        }

        return livenessMode == 1;
    }

    public String getDataCenter() {
        return dataCenter;
    }

    /**
     * 是否有ocr动作
     */
    public boolean hasOcrAction() {
        AndroidClientConfig clientConfig = getClientConfig();
        if (clientConfig == null) {
            return false;
        }

        ArrayList<SDKAction> sdkActions = clientConfig.getSdkActionList();
        if (sdkActions != null && sdkActions.size() > 0) {
            for (SDKAction sdkAction : sdkActions) {
                // Action names match ignoring case, so "OCR" and "ocr" both count; the first match
                // ends the search.
                if ("ocr".equalsIgnoreCase(sdkAction.actionName)) {
                    return true;
                }
            }

        }

        return false;
    }

    public IDTUIListener getDefaultListener() {
        return defaultListener;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    /**
     * 获取采集帧数，默认取值30帧，配置值最少取10帧
     */
    public int getFrameCaptureLimit() {
        AndroidClientConfig clientConfig = getClientConfig();
        if (clientConfig != null) {
            Coll collConfig = clientConfig.getColl();
            if (collConfig != null) {
                int captureFrameLimit = collConfig.getCaptureFrameLimit();
                if (captureFrameLimit > 0) {
                    // A positive configured limit is raised to at least 10: 5 becomes 10 while 25
                    // stays 25. Zero or negative counts as not configured and falls through to 30.
                    captureFrameLimit = Math.max(captureFrameLimit, 10);
                    return captureFrameLimit;
                }
            }
        }

        return 30;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public NavigatePage getNavigatePage() {
        NavigatePage navigatePage = null;
        if (protocol != null && protocol.protocolContent != null) {
            SolutionConfig solutionConfig = protocol.protocolContent.solutionConfig;
            if (solutionConfig != null) {
                navigatePage = solutionConfig.navi;
            }
            // The solution config's page takes precedence; the client config's page is used only
            // when the solution config is missing or has none.
            if (navigatePage == null) {
                AndroidClientConfig clientConfig = this.protocol.protocolContent.androidClientConfig;
                if (clientConfig != null) {
                    navigatePage = clientConfig.getNavi();
                }
            }
        }
        return navigatePage;
    }

    public boolean getTestMode() {
        return testMode;
    }

    public ProtocolContent getProtocolContent() {
        if (protocol != null) {
            return protocol.protocolContent;
        }
        return null;
    }

    public boolean isOfflineOrDebug() {
        return offlineMode || isDebugMode();
    }

    /**
     * Generated on first read when no id has been set; resetState nulls it, so the next session
     * gets a fresh value unless setSessionId is called first.
     */
    public String getSessionId() {
        if (sessionId == null) {
            sessionId = DeviceUtils.getLocaleTagTrimmed();
        }
        return sessionId;
    }

    /**
     * Clears per-session state between runs. The protocol, appContext, offline, test and silent
     * flags, frame limits, platform tag, configJson, guardToken, the fragment and result classes
     * that are not nulled below, and contextWarned are all kept.
     */
    public void resetState() {
        this.flowCheck = null;

        this.ocrCallback = null;
        this.frames = null;
        this.verifyCallback = null;
        this.uiListener = null;
        this.uiConfig = null;
        this.sessionId = null;
        this.extraParams = null;

        this.guideFragmentClass = null;
        this.livenessFragmentClass = null;
        this.wishConfig = null;

        ConfigManager2.reset();
        customConfig.clear();

        try {
            if (contextRef != null) {
                contextRef.clear();
            }
        } catch (Throwable ignore) {
        }
        ClientConfigUtil.A();
        this.debugMode = false;
        this.logEnabled = false;
        // The raw token becomes an empty string, not null, so later encryption is given "".
        this.rawToken = "";
        this.livenessMode = -1;
        this.ossExpiresTime = -1;
        this.clientCode = null;
        this.stage = "";
        this.primaryCode = "0";
        this.secondaryCode = "0";
        this.tertiaryCode = "0";
        this.pendingMessage = "";
        this.startTime = 0;
        this.ossConfig = null;
    }

    public AndroidDocConfig getAndroidDocConfig() {
        AndroidDocConfig androidDocConfig = null;
        if (protocol != null && protocol.protocolContent != null) {
            AndroidDocConfig docConfig = protocol.protocolContent.docConfig;
            if (docConfig != null) {
                androidDocConfig = docConfig;
            }
        }
        return androidDocConfig;
    }

    public void setOssConfig(OSSConfig ossConfig) {
        // The argument must not be null; the bucket name is copied so getBucketName reflects the
        // override.
        this.bucketName = ossConfig.BucketName;
        this.ossConfig = ossConfig;
    }

    public OSSConfig getDtOssConfig() {
        OSSConfig dtOSSConfig = null;
        if (protocol != null && protocol.protocolContent != null) {
            dtOSSConfig = protocol.protocolContent.dtOSSConfig;
        }
        return dtOSSConfig;
    }

    public void applyProtocol(Protocol protocol) {
        // Drops the cached OSS expiry so the next getOssExpireTime reads the new protocol's
        // sysTime; livenessMode is not reset here.
        this.ossExpiresTime = -1;
        this.protocol = protocol;
        if (this.protocol != null && this.protocol.protocolContent != null) {
            // The client config's token takes precedence; otherwise the protocol-level token is
            // stored even if it is empty. A null protocol or content leaves info_cache as it was.
            if (this.protocol.protocolContent.androidClientConfig != null && !TextUtils.isEmpty(this.protocol.protocolContent.androidClientConfig.token)) {
                FaceDataFrameInfo.info_cache = this.protocol.protocolContent.androidClientConfig.token;
            } else {
                FaceDataFrameInfo.info_cache = this.protocol.protocolContent.token;
            }
        }
        // Runs even for a null protocol, in which case simple-flag detection is turned on.
        applySimpleFlags();
    }

    public void setDataCenter(String dataCenter) {
        this.dataCenter = dataCenter;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public String getStage() {
        // An empty stage is reported as "init" and stored, so after resetState sets "" the next
        // read returns "init".
        if (TextUtils.isEmpty(stage)) {
            stage = "init";
        }
        return stage;
    }

    public void setOfflineMode(boolean offlineMode) {
        this.offlineMode = offlineMode;
    }

    public String getGuardToken() {
        // Each call encrypts the current raw token again instead of returning a stored value.
        guardToken = encryptRawToken();
        return guardToken;
    }

    public VerifySession setAppContext(Context appContext) {
        // Only the first non-null context is kept, and it is stored as its application context.
        if (this.appContext == null) {
            if (appContext != null) {
                this.appContext = appContext.getApplicationContext();
            }
        }
        return this;
    }

    public VerifySession setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public JSONObject getExtraParams() {
        return extraParams;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public VerifySession setFlowCheck(IFlowCheck flowCheck) {
        this.flowCheck = flowCheck;
        return this;
    }

    public String getConfigJson() {
        // Reading has a side effect: the guard token is encrypted again and written into
        // configJson first.
        refreshGuardToken();
        return configJson;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }
}
