/*
 * Process-wide holder of the state for one face-verification run: the server protocol, SDK token,
 * callbacks, UI configuration, flags and device info, reached through getInstance(). Callers
 * configure it through the with… builder methods and the setters. setProtocol stores the protocol,
 * copies its token into FaceDataFrameInfo and applies the detection flag, and the getters then
 * read nested protocol fields null-safely. Errors go through reportError, which logs the code and
 * delivers it to the verify callback on the main thread. reset() clears the per-run callbacks and
 * UI settings but keeps the protocol and flags.
 */
package face.verify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import tracker.ReportTracker;

import executor.ThreadPool;

import core.DefaultUIListener;
import core.SessionState;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.zoloz.toyger.SgomInfoManager;
import com.alipay.zoloz.toyger.blob.FaceDataFrameInfo;
import com.veldavan.face.api.IDTFragment;
import com.veldavan.face.api.IDTLoadingFragment;
import com.veldavan.face.api.IDTUIListener;
import com.veldavan.face.config.AndroidClientConfig;
import com.veldavan.face.config.AndroidDocConfig;
import com.veldavan.face.config.CustomUIConfig;
import com.veldavan.face.config.NavigatePage;
import com.veldavan.face.config.OSSConfig;
import com.veldavan.face.config.Protocol;
import com.veldavan.face.config.ProtocolContent;
import com.veldavan.face.config.SDKAction;
import com.veldavan.face.config.WishConfig;
import com.veldavan.face.log.RecordLevel;
import com.veldavan.face.log.RecordService;
import com.veldavan.face.network.model.NetworkEnv;
import com.veldavan.face.verify.IFlowCheck;
import com.veldavan.face.verify.IOcrResultCallback;
import com.veldavan.face.verify.IVerifyResultCallBack;

import app.util.DeviceInfo2;
import app.util.FaceConfigUi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class FaceVerifyManager {

    public Context appContext;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile FaceVerifyManager instance;

    /**
     * Lazily creates the single shared manager; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static FaceVerifyManager getInstance() {
        if (instance == null) {
            synchronized (FaceVerifyManager.class) {
                if (instance == null) {
                    instance = new FaceVerifyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Written from a pool thread by loadApdid, so it can still be null when read shortly after
     * that call.
     */
    public String lastResult;

    public String sdkToken;

    public Protocol protocol;

    /** 面板config信息 */
    public CustomUIConfig uiConfig;

    /** 是否完成验证 */
    public boolean completed;

    public NetworkEnv networkEnv;

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String partnerId;
    public String channelId;

    public String getBizId() {
        return bizId;
    }

    /** 绑定业务编号 */
    public String bizId;

    /** 流程类型 */
    public String flowType;

    public boolean inited;

    /** 是否启用人脸 */
    public boolean faceEnabled = true;

    /** 是否云端校验 */
    public boolean cloudVerify;

    public WishConfig wishConfig;

    /**
     * Cleared by reset(); getFrames returns it as is, so callers must handle null.
     */
    public List<byte[]> frames;

    /** 通知业务方信息 */
    public IVerifyResultCallBack verifyCallback;

    /**
     * A default listener created with the manager and returned by getListenerHolder; it is
     * separate from uiListener, which reset() clears.
     */
    public DefaultUIListener listenerHolder = new DefaultUIListener();

    /** ocr结果回调 */
    public IOcrResultCallback ocrCallback;

    /**
     * Defaults to 20 by 20. The setters keep the current value when given zero or a negative
     * number, so setImageWidth(0) leaves 20.
     */
    public int imageWidth = 20;
    public int imageHeight = 20;

    public OSSConfig ossConfig;

    public OSSConfig dtOssConfig;

    /** 常规UI回调监听 */
    public IDTUIListener uiListener;

    /** 业务方自定义面板 */
    public Class< ? extends IDTFragment> fragmentClass;
    public Class< ? extends IDTFragment> resultFragmentClass;
    public Class< ? extends IDTLoadingFragment> loadingFragmentClass;

    public String deviceInfo;

    /** 额外参数 */
    public JSONObject extraParams;

    /**
     * Starts as the DeviceInfo2.getLocaleLanguageTag() value. reset() restores that value,
     * getSessionId() restores it when the field is null, and withSessionId replaces it.
     */
    public String sessionId =  DeviceInfo2.getLocaleLanguageTag();
    /**
     * Guards the missing-context report in getContext so that it fires once; reset() does not
     * clear it, so later failures in the same manager stay silent.
     */
    public AtomicBoolean contextFetched = new AtomicBoolean(false);

    public int retryCount = 0;

    /** 流程检测接口 */
    public IFlowCheck flowCheck;

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        if (imageWidth > 0) {
            this.imageWidth = imageWidth;
        }
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        if (imageHeight > 0) {
            this.imageHeight = imageHeight;
        }
    }

    /**
     * Delegates the page transition to the IFlowCheck set by withFlowCheck; without one it returns
     * false and nothing is dispatched.
     */
    public boolean dispatchNextFlow(Context context, String fromPage, String toPage, Map<String, Object> param) {
        if (flowCheck != null) {
            return flowCheck.gotoNextFlow(context, fromPage, toPage, param);
        }
        return false;
    }

    public boolean isInited() {
        return inited;
    }

    /**
     * The constant-first comparison makes a null flowType return false rather than throw; the
     * match is case-sensitive.
     */
    public boolean isEkyc() {
        return "EKYC".equals(flowType);
    }

    public boolean isOssEnabled() {
        return ossConfig != null && ossConfig.useOSSAsPossible;
    }

    public boolean isCompleted() {
        return completed;
    }

    public NetworkEnv getNetworkEnv() {
        return networkEnv;
    }

    /** 是否NFC校验 */
    public boolean isNfcDocument() {
        // Walks protocol, content, docConfig and its coll entry null-safely; true only when opType
        // is exactly "NFC", case included.
        if (protocol != null
                && protocol.protocolContent != null
                && protocol.protocolContent.docConfig != null
                && protocol.protocolContent.docConfig.getColl() != null
                && ("NFC".equals(protocol.protocolContent.docConfig.getColl().opType))) {
            return true;
        }
        return false;
    }

    public boolean isFaceEnabled() {
        return faceEnabled;
    }

    /** 是否OCR流程校验 */
    public boolean hasOcrAction() {
        // Returns true on the first SDK action named "ocr" in any letter case, such as "OCR"; a
        // missing config or an empty action list gives false.
        AndroidClientConfig androidClientConfig = getAndroidClientConfig();
        if (androidClientConfig == null) {
            return false;
        }
        ArrayList<SDKAction> sdkActionList = androidClientConfig.getSdkActionList();
        if (sdkActionList != null && sdkActionList.size() > 0) {
            for (SDKAction action : sdkActionList) {
                if ("ocr".equalsIgnoreCase(action.actionName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isCloudVerify() {
        return cloudVerify;
    }

    /**
     * Clears the per-run callbacks, UI config, extra params, frames and the loading and result
     * fragment classes, and restores the session id. Fields not touched here keep their values
     * across runs, such as protocol, sdkToken, inited, completed, appContext, fragmentClass and
     * contextFetched.
     */
    public void reset() {
        frames = null;
        ocrCallback = null;
        flowCheck = null;
        verifyCallback = null;
        uiListener = null;
        uiConfig = null;
        sessionId =  DeviceInfo2.getLocaleLanguageTag();
        extraParams = null;
        loadingFragmentClass = null;
        resultFragmentClass = null;
    }

    public void setSdkToken(String sdkToken) {
        this.sdkToken = sdkToken;
    }

    public void setInited(boolean inited) {
        this.inited = inited;
    }

    /**
     * Keeps only the first non-null context and stores its application context, so the short-lived
     * context passed in is not the one retained; later calls leave the stored context unchanged.
     */
    public FaceVerifyManager withContext(Context context ) {
        if (this.appContext == null && context != null) {
            this.appContext = context.getApplicationContext();
        }
        return this;
    }

    /**
     * Falls back to the context held by SessionState when none was stored. If that is also null,
     * it reports ERROR_CODE_1045 once and returns null, so callers must check.
     */
    public Context getContext() {
        if (appContext == null) {
            withContext(SessionState.getInstance().getContext());
            // report the missing context only once
            if (appContext == null && !contextFetched.getAndSet(true)) {
                reportError(ErrorCodes.ERROR_CODE_1045, null);
            }
        }
        return appContext;
    }

    public FaceVerifyManager withSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public FaceVerifyManager withFlowCheck(IFlowCheck flowCheck) {
        this.flowCheck = flowCheck;
        return this;
    }

    /**
     * Merges the given entries into the accumulated object, creating it on first use; a key
     * already present is overwritten by the new value.
     */
    public void addExtraParams(JSONObject extraParams ) {
        if (this.extraParams == null) {
            this.extraParams = new JSONObject();
        }
        this.extraParams.putAll(extraParams);
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public FaceVerifyManager withDeviceInfo(String deviceInfo ) {
        this.deviceInfo = deviceInfo;
        return this;
    }

    /**
     * Runs ReportTracker.fetchResult on the thread pool and returns at once. Only a non-empty
     * result replaces lastResult, so an empty fetch keeps the earlier value.
     */
    public void loadApdid() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String currentResult = ReportTracker.fetchResult();
                if (currentResult != null && !currentResult.isEmpty()) {
                    lastResult = currentResult;
                }
            }
        });
    }

    public void setFaceEnabled(boolean faceEnabled) {
        this.faceEnabled = faceEnabled;
    }

    /**
     * 加载配置文件
     * */
    public String loadCustomUiConfig(int uiTheme, String save) {
        CustomUIConfig uiConfig =  FaceConfigUi.loadCustomUiConfig(uiTheme, save);
        if (uiConfig.isValid()) {
            this.uiConfig = uiConfig;
        }
        return uiConfig.getErrMsg();
    }

    public void setNetworkEnv(NetworkEnv networkEnv) {
        this.networkEnv = networkEnv;
    }

    /**
     * Logs only the code, not the message, and flushes the record service right away when file
     * logging is off. The callback then receives the code on the main thread: the call is posted
     * from any other thread and made directly on the main thread. When posted, verifyCallback is
     * read when the task runs, so a reset() in between means nothing is sent.
     */
    public void reportError(String errCode, String errMsg) {
        RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO,
                "sendErrorCode",
                "errCode", errCode );

        if (!RecordService.NEED_FILE_LOG) {
            RecordService.getInstance().flush();
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Looper mainLooper = Looper.getMainLooper();
            new Handler(mainLooper).post(new Runnable() {
                @Override
                public void run() {
                    if (verifyCallback != null) {
                        verifyCallback.sendResAndExit(errCode, errMsg);
                    }
                }
            });
        } else {
            if (verifyCallback != null) {
                verifyCallback.sendResAndExit(errCode, errMsg);
            }
        }
    }

    public FaceVerifyManager withOcrCallback(IOcrResultCallback ocrCallback) {
        this.ocrCallback = ocrCallback;
        return this;
    }

    public OSSConfig getOssConfig() {
        return ossConfig;
    }

    public void setOssConfig(OSSConfig ossConfig) {
        this.ossConfig = ossConfig;
    }

    /**
     * Null-safe shortcut used by hasOcrAction, setSuitableType, getSuitableType and
     * applySgomFlags; returns null when no protocol or content is set.
     */
    public AndroidClientConfig getAndroidClientConfig() {
        if (protocol != null && protocol.protocolContent != null) {
            return protocol.protocolContent.androidClientConfig;
        }
        return null;
    }

    public ProtocolContent getProtocolContent() {
        if (protocol != null) {
            return protocol.protocolContent;
        }
        return null;
    }

    /**
     * 基础协议填充
     * @param protocol 协议本身
     * */
    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
        if (this.protocol != null
                && this.protocol.protocolContent != null) {
            if (this.protocol.protocolContent.androidClientConfig != null
                    && !TextUtils.isEmpty(this.protocol.protocolContent.androidClientConfig.token)) {
                FaceDataFrameInfo.info_cache = this.protocol.protocolContent.androidClientConfig.token;
            } else {
                FaceDataFrameInfo.info_cache = this.protocol.protocolContent.token;
            }
        }
        applySgomFlags();
    }

    /**
     * The value is stored only in an existing suitable map. With no config or map the call does
     * nothing, and getSuitableType keeps returning "0".
     */
    public void setSuitableType(String suitableType) {
        AndroidClientConfig androidClientConfig = getAndroidClientConfig();
        if (androidClientConfig != null && androidClientConfig.suitable != null) {
            androidClientConfig.suitable.put("suitableType", suitableType);
        }
    }

    /**
     * Returns "0" when there is no config, map or key; a key mapped to null returns null.
     */
    public String getSuitableType() {
        AndroidClientConfig androidClientConfig = getAndroidClientConfig();
        if (androidClientConfig != null) {
            if (androidClientConfig.suitable != null) {
                if (androidClientConfig.suitable.containsKey("suitableType")) {
                    return androidClientConfig.suitable.get("suitableType");
                }
            }
        }
        return "0";
    }

    public String getSdkToken() {
        return sdkToken;
    }

    public FaceVerifyManager withVerifyCallback(IVerifyResultCallBack verifyCallback) {
        this.verifyCallback = verifyCallback;
        return this;
    }

    public IDTUIListener getListenerHolder() {
        return listenerHolder;
    }

    /**
     * The solution config's navi takes priority; the Android client config's navi is used only
     * when the first is absent.
     */
    public NavigatePage getNavigatePage() {
        NavigatePage navi = null;
        if (protocol != null && protocol.protocolContent != null) {
            if (protocol.protocolContent.solutionConfig != null) {
                navi = protocol.protocolContent.solutionConfig.navi;
            }

            if (navi == null) {
                if (protocol.protocolContent.androidClientConfig != null) {
                    navi = protocol.protocolContent.androidClientConfig.getNavi();
                }
            }
        }
        return navi;
    }

    public CustomUIConfig getCustomUiConfig() {
        return uiConfig;
    }

    public FaceVerifyManager withLoadingFragment(Class<? extends IDTLoadingFragment> loadingFragmentClass) {
        this.loadingFragmentClass = loadingFragmentClass;
        return this;
    }

    /**
     * Refills a null session id, as after withSessionId(null), with the locale tag value before
     * returning it.
     */
    public String getSessionId() {
        if (sessionId == null) {
            sessionId = DeviceInfo2.getLocaleLanguageTag();
        }
        return sessionId;
    }

    public String getLastResult() {
        return lastResult;
    }

    public Class<? extends IDTFragment> getResultFragmentClass() {
        return resultFragmentClass;
    }

    public void setResultFragmentClass(Class<? extends IDTFragment> resultFragmentClass) {
        this.resultFragmentClass = resultFragmentClass;
    }

    public AndroidDocConfig getDocConfig() {
        if (protocol != null && protocol.protocolContent != null) {
            return protocol.protocolContent.docConfig;
        }
        return null;
    }

    public IDTUIListener getUiListener() {
        return uiListener;
    }

    public void setUiListener(IDTUIListener listener) {
        this.uiListener = listener;
    }

    /**
     * Reads from the protocol content, not from the dtOssConfig field.
     */
    public OSSConfig getDtOssConfig() {
        if (protocol != null && protocol.protocolContent != null) {
            return protocol.protocolContent.dtOSSConfig;
        }
        return null;
    }

    public void setCloudVerify(boolean cloudVerify) {
        this.cloudVerify = cloudVerify;
    }

    public void setWishConfig(WishConfig wishConfig) {
        this.wishConfig = wishConfig;
    }

    public WishConfig getWishConfig() {
        return wishConfig;
    }

    public JSONObject getExtraParams() {
        return extraParams;
    }

    public Class<? extends IDTFragment> getFragmentClass() {
        return fragmentClass;
    }

    public void setFragmentClass(Class<? extends IDTFragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    public Class<? extends IDTLoadingFragment> getLoadingFragmentClass() {
        return loadingFragmentClass;
    }

    /**
     * Not a plain getter: it first calls attachApdid, which in the EKYC flow rewrites deviceInfo
     * with the current apdidToken on every call.
     */
    public String getDeviceInfo() {
        attachApdid();

        return deviceInfo;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }


    /**
     * Turns SgomInfoManager's simple-flags detection off only when simpleFlags contains "enable"
     * set to false. {"enable":false} disables it, while {}, a missing flags object or no config
     * enables it.
     */
    public void applySgomFlags() {
        AndroidClientConfig androidClientConfig = getAndroidClientConfig();
        if (androidClientConfig != null) {
            JSONObject simpleFlags = androidClientConfig.getSimpleFlags();
            if (simpleFlags != null && simpleFlags.containsKey("enable")) {
                boolean enable = simpleFlags.getBooleanValue("enable");
                if (!enable) {
                    SgomInfoManager.setSimpleFlagsDetect(false);
                } else {
                    SgomInfoManager.setSimpleFlagsDetect(true);
                }
            } else {
                SgomInfoManager.setSimpleFlagsDetect(true);
            }
        } else {
            SgomInfoManager.setSimpleFlagsDetect(true);
        }
    }

    /** 图片集合 */
    public List<byte[]> getFrames() {
        return frames;
    }

    /** 处理apdid问题 */
    public String attachApdid() {
        String apdid = ReportTracker.getApdidToken();
        if (isEkyc()) {
            if (!TextUtils.isEmpty(this.deviceInfo)) {
                JSONObject jsonObject = JSON.parseObject(this.deviceInfo);
                jsonObject.put("apdidToken", apdid);
                deviceInfo = jsonObject.toJSONString();
            }
        }
        return apdid;
    }

    public IOcrResultCallback getOcrCallback() {
        return ocrCallback;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
