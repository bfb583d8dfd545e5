/*
 * Singleton engine in front of an eID service router. Each public call validates its arguments,
 * configures and links the router to a channel ("ese", "solsalia" or "all"), checks the linked
 * backend and its abilities tag, runs one backend operation, unlinks, and returns a TeIDResultCode
 * index while recording a readable message for eID_GetLastError. Authentication takes two steps:
 * eID_BuildReqPacket records the channel actually reached in chatType, resolves the GUI
 * environment into guiEnvType and fills the request packet; eID_Auth then reuses both to parse the
 * relying party's command, transmit it and wrap the answer. Other entry points create an eID, read
 * the abilities tag, fetch an app request code or list statuses, and each of them overwrites the
 * shared serviceId. Backend operations run inside synchronized (this), while the router and the
 * chatType, guiEnvType, strRelationId and lastError fields are shared by every caller of the one
 * instance.
 */
package cn.telvotec.mobile.opensdk.authapi;

import android.content.Context;
import android.text.TextUtils;

import cn.telvotec.mobile.opensdk.channel.EidBackend;
import cn.telvotec.mobile.opensdk.channel.ResultHolder;
import cn.telvotec.mobile.opensdk.command.EIdCommand;
import cn.telvotec.mobile.opensdk.command.SignCommand;
import cn.telvotec.mobile.opensdk.config2.SplUpdater;
import cn.telvotec.mobile.opensdk.core.common.ByteUtil;
import cn.telvotec.mobile.opensdk.core.common.Logger2;
import cn.telvotec.mobile.opensdk.veltefen.EidServiceLinker;
import cn.telvotec.mobile.opensdk.veltefen.SdkUtils;
import cn.telvotec.service.defines.TeIDServiceResult;

import java.util.ArrayList;
import java.util.List;

/**
 * eID 统一认证引擎（单例），支持 ESE eID 与 SolsaLia
 */
public class TeIDAuthEngine {

    /**
     * Tag handed to Logger2 when eID_EnableLog switches logging on or off.
     */
    private static final String LOG_TAG = "eID-Auth-Engine";

    /**
     * 内部常量定义
     */
    private static final String TAG = "cn.telvotec.mobile.opensdk.authapi.TeIDAuthEngine";
    /**
     * Volatile so the double-checked locking in eID_GetInstance never hands another thread a
     * reference to a partly constructed engine.
     */
    private static volatile TeIDAuthEngine oneInstance = null;

    /**
     * Holds the application context rather than the caller's context, so the singleton does not
     * keep an Activity alive.
     */
    private Context context = null;

    // 255：未选定通道；4：ESE；3：SolsaLia
    private int chatType = 255;
    /**
     * Overwritten by every call that takes ReqParams, first with the raw value and then with the
     * value returned by SdkUtils.makeServiceId, so it reflects the most recent call only.
     */
    private String serviceId = "";
    /**
     * Copied from ReqParams in eID_BuildReqPacket; when true, a build may create the eID on the
     * spot if the abilities tag reports it as unavailable.
     */
    private boolean createNow = false;
    /**
     * Relation id taken from the last command parsed by eID_Auth and embedded in the response
     * packet that eID_Auth builds.
     */
    private String strRelationId = "";
    /**
     * Message read by eID_GetLastError; successful paths set it to "" and failing paths set it
     * through buildLastError.
     */
    private String lastError = "";
    /**
     * GUI environment type resolved by eID_BuildReqPacket; 0 means not resolved, and eID_Auth
     * refuses to run while it is 0.
     */
    private int guiEnvType = 0;
    /**
     * Shared router from EidServiceLinker.getInstance; public methods link it to a channel and
     * unlink it again on every return path after a successful link.
     */
    private EidServiceLinker router = null;
    /**
     * Updater created and started once in the context constructor; nothing else in this class
     * calls it.
     */
    private SplUpdater splHandler = null;

    /**
     * 禁止私自实例化
     */
    private TeIDAuthEngine() {
        // Resets the routing state so an engine starts with no channel chosen and no service id,
        // and eID_Auth fails with RC_05 until a request packet has been built.
        this.chatType = 255;
        this.serviceId = "";
        this.createNow = false;
        this.strRelationId = "";
        this.lastError = "";

        // Writes the SDK version to the log once, when the singleton is created.
        Logger2.log("eID SDK VERSION：" + eID_GetVersion());
    }

    /**
     * Sets lastError to the plain meaning of the result code, with no detail in parentheses.
     */
    private String buildLastError(long rc) {
        return buildLastError(rc, "");
    }


    /**
     * 开启或关闭日志输出
     */
    public static void eID_EnableLog(boolean enabled) {
        // Switches Logger2 output on or off for every instance; because the method is static, it
        // can be called before eID_GetInstance.
        Logger2.setEnabled(enabled, LOG_TAG);
    }

    /**
     * 获取类的唯一实例
     *
     * @return TeIDAuthEngine实例
     */
    public static TeIDAuthEngine eID_GetInstance(Context ctx) {
        // Double-checked locking: the unsynchronized test avoids taking the class lock once the
        // instance exists, and the second test stops two threads that both saw null from creating
        // two engines.
        if (null == oneInstance) {
            synchronized (TeIDAuthEngine.class) {
                if (null == oneInstance) {
                    // Only the first caller's context is used; later calls ignore their ctx
                    // argument and return the existing engine.
                    oneInstance = new TeIDAuthEngine(ctx);
                }
            }
        }

        return oneInstance;
    }

    /**
     * Stores the message as given; passing "" is how every successful path clears the previous
     * error.
     */
    private void setLastError(String msg) {
        this.lastError = msg;
    }
    /**
     * eID认证：向索取方eID应用发送认证命令包，并等待接收认证结果
     *
     * @param eIDCmd
     * @param respPacket
     * @return 调用接口的返回值
     */
    public long eID_Auth(String eIDCmd, StringResult respPacket) {

        Logger2.log("eID_Auth - eIDCmd = \"" + eIDCmd + "\"");

        // chatType is only set to 3 or 4, and guiEnvType is only set non-zero, inside
        // eID_BuildReqPacket. A missing or failed build therefore ends here with RC_05, and
        // lastError holds just that code's meaning.
        if (255 == chatType || 0 == guiEnvType) {
            TeIDResultCode rc = TeIDResultCode.RC_05;
            buildLastError(rc.getIndex());
            return rc.getIndex();
        }
        // Argument checks run before respPacket is cleared, so a rejected call leaves the caller's
        // packet as it was.
        if (!ByteUtil.isValid(eIDCmd)) {
            TeIDResultCode rc = TeIDResultCode.RC_01;
            buildLastError(rc.getIndex(), "参数eIDCmd无效");
            return rc.getIndex();
        }
        if (null == respPacket) {
            TeIDResultCode rc = TeIDResultCode.RC_01;
            buildLastError(rc.getIndex(), "参数respPacket为空");
            return rc.getIndex();
        }

        // Clears the output so that every later failure returns with respPacket.data empty rather
        // than holding data from an earlier call.
        respPacket.data = "";

        EIdCommand eIDCommandTmp = new EIdCommand();

        // The command is parsed according to the channel chosen at build time; on failure the
        // parser's getPath() value becomes the detail text of the RC_06 error.
        if (!eIDCommandTmp.parseEIdCmd(chatType, eIDCmd)) {
            TeIDResultCode rc = TeIDResultCode.RC_06;
            buildLastError(rc.getIndex(), eIDCommandTmp.getPath());
            return rc.getIndex();
        }

        // Saved before transmitting because it is written into the response packet after the
        // backend answers.
        strRelationId = eIDCommandTmp.getRelationId();

        String respData = "";

        String apdu = eIDCommandTmp.getEidCmd();

        Logger2.log("eID_Auth - apdu = \"" + apdu + "\"");

        // Maps chatType back to the channel tag used at build time, and to a policy whose text
        // labels error messages. The "all"/TYPE_AUTO defaults are kept only if chatType is neither
        // 3 nor 4, which the guard above has already excluded.
        String channelTarget = "all";
        TeIDTypeSelectPolicy selectPolicy = TeIDTypeSelectPolicy.TYPE_AUTO;

        if (3 == chatType) {
            channelTarget = "solsalia";
            selectPolicy = TeIDTypeSelectPolicy.TYPE_SOLSALIA;
        } else if (4 == chatType) {
            channelTarget = "ese";
            selectPolicy = TeIDTypeSelectPolicy.TYPE_ESE;
        }

        Logger2.log("eID_Auth - channelTarget = \"" + channelTarget + "\"");

        // Links with the purpose "auth"; every return after this point first calls unlinkService.
        router.linkService(channelTarget, "auth");
        EidBackend backend = router.getAdapter();
        // The error detail combines the selection policy and the message, in the form
        // meaning(policy->message), via the three-argument buildLastError.
        if (!SdkUtils.isAuthTypeKnown(backend)) {
            router.unlinkService();

            TeIDResultCode rc20 = TeIDResultCode.RC_07;
            buildLastError(rc20.getIndex(), "无可用的eID", selectPolicy.toString());
            return rc20.getIndex();
        }

        // The channel can be linked while its abilities tag is absent or reports no usable eID;
        // both cases fail with RC_07 rather than attempting a transmit.
        TeIDAbilitiesTag abilitiesTag = router.getAbilitiesTag();
        if (null == abilitiesTag) {
            router.unlinkService();

            TeIDResultCode rc20 = TeIDResultCode.RC_07;
            buildLastError(rc20.getIndex(), "无可用的eID");
            return rc20.getIndex();
        } else {
            // On this branch the error detail is the tag's meaning followed by the tag itself in
            // parentheses, which makes it easier to tell apart from the generic "no eID available"
            // text.
            if (!SdkUtils.isEidAbility(abilitiesTag.getIndex())) {
                router.unlinkService();

                String meaning = abilitiesTag.getMeaning() + "(" + abilitiesTag + ")";

                Logger2.log("eID_Auth失败：" + meaning);

                TeIDResultCode rc20 = TeIDResultCode.RC_07;
                buildLastError(rc20.getIndex(), meaning, selectPolicy.toString());
                return rc20.getIndex();
            }
        }

        ResultHolder result = new ResultHolder();

        long rc = 0;
        // Only the backend call is serialized on the engine; the router link and unlink around it
        // run outside the lock.
        synchronized (this) {
            rc = backend.transmit(apdu, guiEnvType, result);
        }

        // Unlinks before the result is inspected, so both the success and the error branch run
        // with the router already released.
        router.unlinkService();

        // On success the response is a SignCommand holding a marker, the byte 4, the encoded
        // relation id from the parsed command, and the backend's response string, in that order.
        if (TeIDResultCode.RC_00.getIndex() == rc) {
            setLastError("");
            respData = result.data;
            Logger2.log("eID_Transmit - resultData = \"" + respData + "\"");

            respPacket.data = new SignCommand().appendMarker()
                    .appendByte(4).appendEncoded(strRelationId).appendString(respData).build();

            Logger2.log("eID_Auth - result.data = \"" + respPacket.data + "\"");

            return TeIDResultCode.RC_00.getIndex();
        } else {
            TeIDResultCode rc20 = TeIDResultCode.RC_03;
            String msg = backend.getErrorMessage();
            // Only the backend's user-cancel code maps to RC_04; any other non-zero code maps to
            // RC_03. The backend's error message is used as the detail in both cases.
            if (TeIDServiceResult.TEID_USER_CANCELLED.getIndex() == rc) {
                Logger2.log(msg);
                rc20 = TeIDResultCode.RC_04;
            }
            buildLastError(rc20.getIndex(), msg, selectPolicy.toString());
            return rc20.getIndex();
        }

    }

    /**
     * 获取eID请求包（该eID请求包发送给索取方eID应用，索取方可根据请求包创建认证命令包）
     *
     * @param params
     * @param reqPacket
     * @return 调用接口的返回值
     */
    public long eID_BuildReqPacket(ReqParams params, StringResult reqPacket) {
        // Cleared first, so any early return below leaves eID_Auth blocked until a later build
        // succeeds.
        chatType = 255;

        if (null == params)
        {
            TeIDResultCode rc = TeIDResultCode.RC_01;
            buildLastError(rc.getIndex(), "参数params为空");
            return rc.getIndex();
        }

        TeIDTypeSelectPolicy selectPolicy = params.geteIDTypeSelectPolicy();

        Logger2.log("eID_BuildReqPacket - eIDTypeSelectPolicy = " + selectPolicy);

        // TYPE_NONE is rejected together with null because neither maps to a channel tag.
        if (null == selectPolicy || selectPolicy == TeIDTypeSelectPolicy.TYPE_NONE)
        {
            TeIDResultCode rc = TeIDResultCode.RC_01;
            buildLastError(rc.getIndex(), "参数params的eID类型选择策略无效");
            return rc.getIndex();
        }

        GuiEnvTypeSelectPolicy guiEnvTypeSelectPolicy = params.getGuiEnvTypeSelectPolicy();

        Logger2.log("eID_BuildReqPacket - guiEnvTypeSelectPolicy = " + guiEnvTypeSelectPolicy);

        if (null == guiEnvTypeSelectPolicy) {
            TeIDResultCode rc = TeIDResultCode.RC_01;
            buildLastError(rc.getIndex(), "参数params的GUI环境类型选择策略无效");
            return rc.getIndex();
        }

        if (null == reqPacket) {
            TeIDResultCode rc = TeIDResultCode.RC_01;
            buildLastError(rc.getIndex(), "参数reqPacket为空");
            return rc.getIndex();
        }

        // Read before serviceId is validated, so createNow is updated even when the call is then
        // rejected for a bad service id.
        createNow = params.isCreateNow();

        Logger2.log("eID_BuildReqPacket - createNow = " + createNow);

        serviceId = params.getServiceId();

        Logger2.log("eID_BuildReqPacket - serviceId = " + serviceId);

        if (!ByteUtil.isValid(serviceId) )
        {
            TeIDResultCode rc = TeIDResultCode.RC_01;
            buildLastError(rc.getIndex(), "参数params的serviceId无效");
            return rc.getIndex();
        }

        // From here on serviceId holds the value returned by makeServiceId, and that value is what
        // the router is configured with.
        serviceId = SdkUtils.makeServiceId(context, serviceId);
        // Reset so that any failure below leaves guiEnvType at 0, which makes eID_Auth refuse
        // until a build fully succeeds.
        guiEnvType = 0;
        // The third argument passes the caller's createNow; eID_Create passes true in that
        // position and the query methods pass false.
        router.configure(serviceId, false, createNow, false);

        // TYPE_AUTO and any other policy fall through to "all", which lets the router choose the
        // channel.
        String channelTarget = "all";
        if (selectPolicy == TeIDTypeSelectPolicy.TYPE_ESE) {
            channelTarget = "ese";
        } else if (selectPolicy == TeIDTypeSelectPolicy.TYPE_SOLSALIA) {
            channelTarget = "solsalia";
        }

        Logger2.log("eID_BuildReqPacket - channelTag = " + channelTarget);

        // Links for authentication; each return after this point unlinks first.
        router.linkService(channelTarget, "auth");
        EidBackend backend = router.getAdapter();
        if (!SdkUtils.isAuthTypeKnown(backend)) {
            router.unlinkService();
            TeIDResultCode rc = TeIDResultCode.RC_07;
            buildLastError(rc.getIndex(), "无可用的eID");
            return rc.getIndex();
        }

        // Cleared only after the backend check passes, so an RC_07 from the check above leaves
        // reqPacket untouched.
        reqPacket.data = "";

        chatType = 255;

        // The channel actually reached may be narrower than the request; with "all", the router
        // decides between ese and solsalia.
        String channel = router.getHitChannel();
        Logger2.log("eID_BuildReqPacket - channel = " + channel);

        // Any hit channel other than "ese" or "solsalia" is treated as no eID: chatType stays 255
        // and the call returns RC_07.
        if (channel.equals("ese")) {
            chatType = 4;
        } else if (channel.equals("solsalia")) {
            chatType = 3;
        } else {
            router.unlinkService();
            Logger2.log("无可用的eID");
            TeIDResultCode rc = TeIDResultCode.RC_07;
            buildLastError(rc.getIndex(), "无可用的eID");
            return rc.getIndex();
        }

        // Result code of the link step. It is checked against the user-cancel code below once the
        // GUI environment could not be resolved on the first attempt.
        long rc = router.getLastResultCode();
        Logger2.log("eID_BuildReqPacket - resCode = " + rc);

        TeIDAbilitiesTag abilitiesTag = router.getAbilitiesTag();
        Logger2.log("eID_BuildReqPacket - abilitiesTag = " + abilitiesTag);
        if (abilitiesTag == null) {
            router.unlinkService();
            Logger2.log("无可用的eID");
            TeIDResultCode rc20 = TeIDResultCode.RC_07;
            buildLastError(rc20.getIndex(), "无可用的eID");
            return rc20.getIndex();
        }

        long guiEnvRc;

        // Fast path: when the tag reports a usable eID and the router resolves the GUI environment
        // into reqPacket, the call succeeds at once. If resolution fails, the code falls through
        // to the cancel and create handling below.
        if (SdkUtils.isEidAbility(abilitiesTag.getIndex())) {
            guiEnvRc = router.resolveGuiEnv(channel, chatType, guiEnvTypeSelectPolicy, reqPacket);
            if (TeIDResultCode.RC_00.getIndex() == guiEnvRc) {
                // Read while still linked, then the router is released.
                guiEnvType = router.getGuiEnvType();
                router.unlinkService();
                setLastError("");
                return TeIDResultCode.RC_00.getIndex();
            }
        }

        // A cancel during linking takes precedence over creating an eID, even when createNow is
        // set.
        if (TeIDServiceResult.TEID_USER_CANCELLED.getIndex() == rc) {
            router.unlinkService();

            String msg = router.getErrorMessage();
            Logger2.log(msg);
            TeIDResultCode rc20 = TeIDResultCode.RC_04;
            buildLastError(rc20.getIndex(), msg);
            return rc20.getIndex();
        }

        // Creation is attempted only when the caller asked for it and the tag reports the eID as
        // unavailable. Every outcome of this block returns: RC_00, RC_04 on cancel, or RC_08
        // otherwise.
        if (createNow && SdkUtils.isUnavailableAbility(abilitiesTag.getIndex())) {
            synchronized (this) {
                rc = backend.createEid();
            }
            if (TeIDServiceResult.TEID_SUCCESS.getIndex() == rc) {
                // 创建成功后重新解析GUI环境，其结果参与下面的取消判断
                rc = router.resolveGuiEnv(channel, chatType, guiEnvTypeSelectPolicy, reqPacket);
                if (TeIDResultCode.RC_00.getIndex() == rc) {
                    router.unlinkService();
                    guiEnvType = router.getGuiEnvType();
                    setLastError("");
                    return TeIDResultCode.RC_00.getIndex();
                }
            }

            if (TeIDServiceResult.TEID_USER_CANCELLED.getIndex() == rc) {
                router.unlinkService();

                String msg = backend.getErrorMessage();
                Logger2.log(msg);
                TeIDResultCode rc20 = TeIDResultCode.RC_04;
                buildLastError(rc20.getIndex(), msg);
                return rc20.getIndex();
            } else {
                router.unlinkService();
                String msg = backend.getErrorMessage();
                Logger2.log(msg);
                TeIDResultCode rc20 = TeIDResultCode.RC_08;
                buildLastError(rc20.getIndex(), msg);
                return rc20.getIndex();
            }
        }

        router.unlinkService();
        // Last chance for success when the steps above did not return: a channel was chosen and
        // reqPacket.data is non-empty. In that case guiEnvType is still 0, so eID_Auth will still
        // report RC_05.
        if (255 != chatType && !TextUtils.isEmpty(reqPacket.data)) {
            setLastError("");
            return TeIDResultCode.RC_00.getIndex();
        }

        Logger2.log("无可用的eID");
        // All remaining cases end in RC_02 with the "no eID available" detail.
        TeIDResultCode rc20 = TeIDResultCode.RC_02;
        buildLastError(rc20.getIndex(), "无可用的eID");
        return rc20.getIndex();

    }

    /**
     * Creates an eID on the "ese" channel. Errors from the link step map to RC_0D (app needs an
     * update), RC_0E (agreement not confirmed or user not logged in) or RC_08, and the backend's
     * createEid runs only when the abilities tag reports the eID as unavailable.
     */
    public long eID_Create(ReqParams params) {

        serviceId = params.getServiceId();
        Logger2.log("eID_Create - serviceId = " + serviceId);
        if ( !ByteUtil.isValid(serviceId)) {
            TeIDResultCode rc = TeIDResultCode.RC_01;
            buildLastError(rc.getIndex(), "参数params的serviceId无效");
            return rc.getIndex();
        }

        // As in the other entry points, the validated id is passed through makeServiceId before
        // the router is configured with it.
        serviceId = SdkUtils.makeServiceId(context, serviceId);
        String channel = "ese";
        // Unlike the build and query paths, the second and third configure arguments are both true
        // here.
        router.configure(serviceId, true, true, false);
        router.linkService(channel, "auth");
        EidBackend backend = router.getAdapter();
        if (!SdkUtils.isAuthTypeKnown(backend)) {
            router.unlinkService();
            TeIDResultCode rc = TeIDResultCode.RC_08;
            buildLastError(rc.getIndex(), router.getErrorMessage());
            return rc.getIndex();
        }
        // Link result code; any value other than TEID_SUCCESS ends the call after unlinking. The
        // code is logged in hex, so a code of 255 appears as "0xff".
        long rc = router.getLastResultCode();
        Logger2.log("eID_Create - resCode = 0x" + Long.toHexString(rc));
        if (rc != TeIDServiceResult.TEID_SUCCESS.getIndex()) {
            router.unlinkService();
            // RC_0D and RC_0E errors carry only the code's meaning, while the fallback RC_08 adds
            // the router's error message.
            if (rc == TeIDServiceResult.TEID_ESE_APP_NEED_UPDATE.getIndex()) {
                TeIDResultCode rc20 = TeIDResultCode.RC_0D;
                buildLastError(rc20.getIndex());
                return rc20.getIndex();
            } else if (rc == TeIDServiceResult.TEID_ESE_APP_NOT_CONFIRM_AGREEMENT.getIndex() ||
                    rc == TeIDServiceResult.TEID_ESE_APP_NOT_LOGIN.getIndex()) {
                TeIDResultCode rc20 = TeIDResultCode.RC_0E;
                buildLastError(rc20.getIndex());
                return rc20.getIndex();
            }
            TeIDResultCode rc20 = TeIDResultCode.RC_08;
            buildLastError(rc20.getIndex(), router.getErrorMessage());
            return rc20.getIndex();
        }
        TeIDAbilitiesTag abilitiesTag = router.getAbilitiesTag();

        Logger2.log("eID_Create - abilitiesTag = " + abilitiesTag);

        if (abilitiesTag == null) {
            router.unlinkService();
            TeIDResultCode rc20 = TeIDResultCode.RC_08;
            buildLastError(rc20.getIndex(), "无可用的eID");
            return rc20.getIndex();
        }

        // Creation is attempted only for the unavailable ability; any other tag ends with RC_08
        // and the tag's meaning as the detail.
        if (SdkUtils.isUnavailableAbility(abilitiesTag.getIndex())) {
            synchronized (this) {
                rc = backend.createEid();
            }
            if (TeIDServiceResult.TEID_SUCCESS.getIndex() == rc) {
                router.unlinkService();
                setLastError("");
                return TeIDResultCode.RC_00.getIndex();
            } else if (TeIDServiceResult.TEID_USER_CANCELLED.getIndex() == rc) {
                router.unlinkService();

                String msg = backend.getErrorMessage();
                Logger2.log(msg);
                TeIDResultCode rc20 = TeIDResultCode.RC_04;
                buildLastError(rc20.getIndex(), msg);
                return rc20.getIndex();
            } else {
                router.unlinkService();
                String msg = backend.getErrorMessage();
                Logger2.log(msg);
                TeIDResultCode rc20 = TeIDResultCode.RC_08;
                buildLastError(rc20.getIndex(), msg);
                return rc20.getIndex();
            }
        } else {
            // Also reached when the tag reports an eID that already exists, so a repeated create
            // returns RC_08 instead of RC_00.
            router.unlinkService();
            String meaning = abilitiesTag.getMeaning();
            Logger2.log(meaning);
            TeIDResultCode rc20 = TeIDResultCode.RC_08;
            buildLastError(rc20.getIndex(), meaning);
            return rc20.getIndex();
        }
    }

    /**
     * Reads the abilities tag of the "ese" channel without creating anything. Link errors map like
     * eID_Create's, except that the general failure code is RC_0C.
     */
    public long eID_GetAbilitiesTag(ReqParams params, TeIDAbilitiesTagResult tagResult) {
        serviceId = params.getServiceId();
        Logger2.log("eID_GetAbilitiesTag - serviceId = " + serviceId);
        if ( !ByteUtil.isValid(serviceId)) {
            TeIDResultCode rc = TeIDResultCode.RC_01;
            buildLastError(rc.getIndex(), "参数params的serviceId无效");
            return rc.getIndex();
        }

        serviceId = SdkUtils.makeServiceId(context, serviceId);
        if (tagResult == null) {
            TeIDResultCode rc = TeIDResultCode.RC_01;
            buildLastError(rc.getIndex(), "参数result为空");
            return rc.getIndex();
        }
        String channelTag = "ese";
        // Same configure flags as eID_Create except the third argument, which is false, matching
        // the read-only purpose.
        router.configure(serviceId, true, false, false);
        router.linkService(channelTag, "auth");
        EidBackend backend = router.getAdapter();
        if (!SdkUtils.isAuthTypeKnown(backend)) {
            router.unlinkService();
            TeIDResultCode rc = TeIDResultCode.RC_0C;
            buildLastError(rc.getIndex(), router.getErrorMessage());
            return rc.getIndex();
        }
        // A non-success link code returns before the tag is read, so tagResult.tag is set only on
        // the success path.
        long rc = router.getLastResultCode();
        Logger2.log("eID_GetAbilitiesTag - resCode = 0x" + Long.toHexString(rc));
        if (rc != TeIDServiceResult.TEID_SUCCESS.getIndex()) {
            router.unlinkService();
            if (rc == TeIDServiceResult.TEID_ESE_APP_NEED_UPDATE.getIndex()) {
                TeIDResultCode rc20 = TeIDResultCode.RC_0D;
                buildLastError(rc20.getIndex());
                return rc20.getIndex();
            } else if (rc == TeIDServiceResult.TEID_ESE_APP_NOT_CONFIRM_AGREEMENT.getIndex() ||
                    rc == TeIDServiceResult.TEID_ESE_APP_NOT_LOGIN.getIndex()) {
                TeIDResultCode rc20 = TeIDResultCode.RC_0E;
                buildLastError(rc20.getIndex());
                return rc20.getIndex();
            }
            TeIDResultCode rc20 = TeIDResultCode.RC_0C;
            buildLastError(rc20.getIndex(), router.getErrorMessage());
            return rc20.getIndex();
        }
        TeIDAbilitiesTag abilitiesTag = router.getAbilitiesTag();
        Logger2.log("eID_GetAbilitiesTag - abilitiesTag = " + abilitiesTag);
        // The tag is copied as the router returns it, without a null check, and RC_00 is still
        // returned.
        tagResult.tag = abilitiesTag;
        router.unlinkService();
        setLastError("");
        return TeIDResultCode.RC_00.getIndex();
    }

    /**
     * 获取最后一次调用认证引擎接口时发生的错误信息
     *
     * @return 发生错误时的错误描述文本
     */
    public String eID_GetLastError() {
        // Returns the message left by whichever public call ran last on the singleton, from any
        // thread, not necessarily the caller's own last call.
        return lastError;
    }

    /**
     * 获取最后一次认证时使用的eID类型
     *
     * @return 使用的eID类型
     */
    public TeIDType eID_GetUsedType() {

        // Reflects the chatType left by the last eID_BuildReqPacket: 4 gives ESE and 3 gives
        // SOLSALIA. The value 255 (no channel) returns TYPE_NONE and also sets lastError to
        // RC_05's meaning.
        if (255 == chatType) {
            buildLastError(TeIDResultCode.RC_05.getIndex());
            return TeIDType.TYPE_NONE;
        } else if (4 == chatType) {
            setLastError("");
            return TeIDType.TYPE_ESE;
        } else if (3 == chatType) {
            setLastError("");
            return TeIDType.TYPE_SOLSALIA;
        }
        setLastError("");
        return TeIDType.TYPE_NONE;
    }

    /**
     * 获取TeID 使用发行方管理工具制作 ESE TeID 过程中产生的 TeID 应用请求码
     *
     * @param eIDStatus
     * @param eIDAppReqCode
     * @return 接口调用的返回值
     */
    public long eID_GeteIDAppReqCode(TeIDStatus eIDStatus, StringResult eIDAppReqCode) {

        if (null == eIDStatus) {
            Logger2.log("eID_GeteIDAppReqCode失败：" + "参数eIDStatus为空");
            TeIDResultCode rc = TeIDResultCode.RC_01;
            buildLastError(rc.getIndex(), "参数eIDStatus为空");
            return rc.getIndex();
        }
        if (null == eIDAppReqCode) {
            Logger2.log("eID_GeteIDAppReqCode失败：" + "参数eIDAppReqCode为空");
            TeIDResultCode rc = TeIDResultCode.RC_01;
            buildLastError(rc.getIndex(), "参数eIDAppReqCode为空");
            return rc.getIndex();
        }

        // Only ESE and SOLSALIA statuses are accepted; TYPE_NONE or null fails with RC_01.
        TeIDType eIDType = eIDStatus.geteIDType();

        if (eIDType != TeIDType.TYPE_ESE && eIDType != TeIDType.TYPE_SOLSALIA) {
            Logger2.log("eID_GeteIDAppReqCode失败：" + "参数eIDStatus的eIDType无效或不支持");
            TeIDResultCode rc = TeIDResultCode.RC_01;
            buildLastError(rc.getIndex(), "参数eIDStatus的eIDType无效或不支持");
            return rc.getIndex();
        }

        TeIDAbilitiesTag abilitiesTag = eIDStatus.geteIDAbilitiesTag();

        if (abilitiesTag == null) {
            Logger2.log("eID_GeteIDAppReqCode失败：" + "参数eIDStatus的eIDAbilitiesTag无效");
            TeIDResultCode rc = TeIDResultCode.RC_01;
            buildLastError(rc.getIndex(), "参数eIDStatus的eIDAbilitiesTag无效");
            return rc.getIndex();
        }

        // The status passed in must itself carry an eID ability before any backend is contacted.
        if (!SdkUtils.isAnyEidAbility(abilitiesTag.getIndex())) {
            Logger2.log("eID_GeteIDAppReqCode失败：" + "参数eIDStatus的eIDAbilitiesTag不支持获取eID应用请求码");
            TeIDResultCode rc20 = TeIDResultCode.RC_01;
            buildLastError(rc20.getIndex(), "参数eIDStatus的eIDAbilitiesTag不支持获取eID应用请求码");
            return rc20.getIndex();
        }

        TeIDInfo eIDInfo = eIDStatus.geteIDInfo();

        // The idcarrier is required because it goes into the key that selects the backend below.
        if (null == eIDInfo || TextUtils.isEmpty(eIDInfo.getIdcarrier()))
        {
            Logger2.log("eID_GeteIDAppReqCode失败：" + "参数eIDStatus的eIDInfo无效或eIDInfo中的idcarrier为空");
            TeIDResultCode rc = TeIDResultCode.RC_01;
            buildLastError(rc.getIndex(), "参数eIDStatus的eIDInfo无效或eIDInfo中的idcarrier为空");
            return rc.getIndex();
        }

        // Selects the backend directly by a key built from the issuer and the idcarrier, instead
        // of linking by channel tag as the other entry points do.
        String key = SdkUtils.makeKey(eIDStatus.getIssuer(), eIDInfo.getIdcarrier());
        router.selectService(key);
        EidBackend backend = router.getAdapter();
        // Here the check is for a null backend rather than SdkUtils.isAuthTypeKnown, and the error
        // code is RC_09.
        if (backend == null) {
            router.unlinkService();
            Logger2.log("eID_GeteIDAppReqCode失败：" + "无可用的eID");
            TeIDResultCode rc = TeIDResultCode.RC_09;
            buildLastError(rc.getIndex(), "无可用的eID");
            return rc.getIndex();
        }
        ResultHolder result = new ResultHolder();
        long rc = 0;
        // The availability check and the QR code read run under one lock, so no other synchronized
        // backend call on this engine can run between them. The early returns inside the block
        // release the lock and unlink the router.
        synchronized (this) {
            TeIDAbilitiesTagResult abilities = new TeIDAbilitiesTagResult();
            rc = backend.checkAvailable(false, abilities);
            if (rc == TeIDServiceResult.TEID_SUCCESS.getIndex()) {
                if (!SdkUtils.isAnyEidAbility(abilities.tag.getIndex())) {
                    String meaning = abilities.tag.getMeaning();
                    Logger2.log("eID_GeteIDAppReqCode失败：" + meaning);
                    TeIDResultCode rc20 = TeIDResultCode.RC_09;
                    buildLastError(rc20.getIndex(), meaning, "ESE");
                    router.unlinkService();
                    return rc20.getIndex();
                }
            } else {
                String msg = backend.getErrorMessage();
                Logger2.log("eID_GeteIDAppReqCode失败：" + msg);
                TeIDResultCode rc20 = TeIDResultCode.RC_09;
                buildLastError(rc20.getIndex(), msg, "ESE");
                router.unlinkService();
                return rc20.getIndex();
            }
            // Runs only if checkAvailable succeeded and reported an eID ability; its return code
            // replaces rc.
            rc = backend.getQrCode(result);
        }
        router.unlinkService();
        // Zero is tested directly as the success value for getQrCode; on success the backend's
        // data is copied into the caller's holder.
        if (0 == rc) {
            eIDAppReqCode.data = result.data;
            Logger2.log("eID_GeteIDAppReqCode - eIDAppReqCode：" + eIDAppReqCode.data);
        } else {
            String msg = backend.getErrorMessage();
            Logger2.log("eID_GeteIDAppReqCode：" + msg);
            TeIDResultCode rc20 = TeIDResultCode.RC_09;
            buildLastError(rc20.getIndex(), msg, "ESE");
            return rc20.getIndex();
        }

        setLastError("");
        return TeIDResultCode.RC_00.getIndex();
    }

    /**
     * 获取当前用户 eID 状态信息列表
     *
     * @param params
     * @param eIDStatusList
     * @return 接口调用的返回值
     */
    public long eID_GeteIDStatusList(ReqParams params, TeIDStatusList eIDStatusList) {

        // Lists the eID statuses across "all" channels into the caller's container: it clears or
        // creates the list, clears the router cache, configures with no creation, and fails with
        // RC_0A when nothing was found.
        if (null == params) {
            Logger2.log("eID_GeteIDStateList失败：" + "参数params为空");
            TeIDResultCode rc = TeIDResultCode.RC_01;
            buildLastError(rc.getIndex(), "参数params为空");
            return rc.getIndex();
        }

        serviceId = params.getServiceId();
        if (!ByteUtil.isValid(serviceId)) {
            TeIDResultCode rc = TeIDResultCode.RC_01;
            buildLastError(rc.getIndex(), "参数params的serviceId无效");
            return rc.getIndex();
        }

        if (null == eIDStatusList) {
            Logger2.log("eID_GeteIDStateList失败：" + "参数eIDStatusList为空");
            TeIDResultCode rc = TeIDResultCode.RC_01;
            buildLastError(rc.getIndex(), "参数eIDStatusList为空");
            return rc.getIndex();
        }

        // An existing list is cleared and reused; a missing one is replaced, so after this line
        // eIDStatusList.statusList is never null.
        List<TeIDStatus> statusList = eIDStatusList.statusList;
        if (null != statusList) {
            statusList.clear();
        } else {
            eIDStatusList.statusList = new ArrayList<>();
        }

        // Clears the router's cache before querying, so the list reflects a fresh query rather
        // than earlier link results.
        router.clearCache();
        serviceId = SdkUtils.makeServiceId(context, serviceId);
        router.configure(serviceId, false, false, false);
        // The router appends one status per eID it finds; whether the list is empty afterwards
        // decides between RC_00 and RC_0A.
        router.queryServiceStatus("all", eIDStatusList);
        // This path never calls linkService, yet it calls unlinkService on failure, just as the
        // other failure paths do.
        if (eIDStatusList.statusList.isEmpty()) {
            router.unlinkService();
            TeIDResultCode rc20 = TeIDResultCode.RC_0A;
            buildLastError(rc20.getIndex(), "无可用的eID");
            return rc20.getIndex();
        }
        setLastError("");
        return TeIDResultCode.RC_00.getIndex();
    }

    /**
     * Adds a detail with no mode label, for example "meaning(参数params为空)".
     */
    private String buildLastError(long rc, String desc) {
        return buildLastError(rc, desc, "");
    }

    /**
     * Formats and stores lastError, then returns it. Callers here ignore the return value and rely
     * on the field.
     */
    private String buildLastError(long rc, String desc, String mode) {
        // Looks up the code's text through TeIDResultCode.getEnum, so rc must be the index of one
        // of that enum's values.
        String meaning = TeIDResultCode.getEnum(rc).getMeaning();

        // An empty desc discards mode as well: for example, buildLastError(rc, "", "ESE") stores
        // only the meaning.
        if (TextUtils.isEmpty(desc)) {
            lastError = meaning;
        } else {
            if (TextUtils.isEmpty(mode)) {
                lastError = meaning + "("  + desc + ")";
            } else {
                // With both parts present the result looks like "meaning(ESE->msg)"; the mode is
                // usually the selection policy text or the label "ESE".
                lastError = meaning + "(" + mode + "->" + desc + ")";
            }
        }

        return lastError;
    }

    /*
     * 构造方法
     */
    private TeIDAuthEngine(Context ctx) {

        // Delegates to the no-argument constructor first, so the default fields are set and the
        // version is logged before the context is used.
        this();

        // A null ctx would throw here, before the updater and router are created.
        context = ctx.getApplicationContext();

        // The updater is started once, when the singleton is built.
        splHandler = new SplUpdater(context);
        splHandler.start();

        // Takes the shared router instance keyed on the application context; all public methods
        // operate on this one router.
        router = EidServiceLinker.getInstance(context);
    }

    /**
     * Gets an app request code for a selected channel. It links with the purpose "app_req_code",
     * requires an eID ability in the router's tag, and reads the QR code from the backend under
     * the engine lock.
     */
    public long eID_GeteIDAppReqCode(ReqParams params, StringResult result) {

        if (null == params)
        {
            Logger2.log("eID_GeteIDAppReqCode失败：" + "参数params为空");
            TeIDResultCode rc = TeIDResultCode.RC_01;
            buildLastError(rc.getIndex(), "参数params为空");
            return rc.getIndex();
        }

        serviceId = params.getServiceId();

        if ( !ByteUtil.isValid(serviceId) )
        {
            Logger2.log("eID_GeteIDAppReqCode失败：" + "参数params的serviceId无效");
            TeIDResultCode rc = TeIDResultCode.RC_01;
            buildLastError(rc.getIndex(), "参数params的serviceId无效");
            return rc.getIndex();
        }

        TeIDTypeSelectPolicy selectPolicy = params.geteIDTypeSelectPolicy();

        Logger2.log("eID_GeteIDAppReqCode - eIDTypeSelectPolicy = " + selectPolicy);

        if (null == selectPolicy || selectPolicy == TeIDTypeSelectPolicy.TYPE_NONE)
        {
            Logger2.log("eID_GeteIDAppReqCode失败：" + "参数params的eID类型选择策略无效");
            TeIDResultCode rc = TeIDResultCode.RC_01;
            buildLastError(rc.getIndex(), "参数params的eID类型选择策略无效");
            return rc.getIndex();
        }

        if (null == result)
        {
            Logger2.log("eID_GeteIDAppReqCode失败：" + "参数eIDAppReqCode为空");
            TeIDResultCode rc = TeIDResultCode.RC_01;
            buildLastError(rc.getIndex(), "参数eIDAppReqCode为空");
            return rc.getIndex();
        }

        // Same policy-to-tag mapping as eID_BuildReqPacket: ESE gives "ese", SOLSALIA gives
        // "solsalia", and TYPE_AUTO falls through to "all".
        String channelTag = "all";
        if (selectPolicy == TeIDTypeSelectPolicy.TYPE_ESE) {
            channelTag = "ese";
        } else if (selectPolicy == TeIDTypeSelectPolicy.TYPE_SOLSALIA) {
            channelTag = "solsalia";
        }

        serviceId = SdkUtils.makeServiceId(context, serviceId);
        router.configure(serviceId, false, false, false);

        Logger2.log("linkeIDService - channelTag = " + channelTag);

        // The purpose differs from the "auth" used elsewhere, so the router can link differently
        // for this operation.
        router.linkService(channelTag, "app_req_code");
        EidBackend backend = router.getAdapter();

        if (!SdkUtils.isAuthTypeKnown(backend)) {
            router.unlinkService();
            Logger2.log("eID_GeteIDAppReqCode失败：" + "无可用的eID");
            TeIDResultCode rc = TeIDResultCode.RC_09;
            buildLastError(rc.getIndex(), "无可用的eID");
            return rc.getIndex();
        }

        TeIDAbilitiesTag abilitiesTag = router.getAbilitiesTag();
        if (abilitiesTag == null) {
            router.unlinkService();
            Logger2.log("eID_GeteIDAppReqCode失败：" + "无可用的eID");
            TeIDResultCode rc = TeIDResultCode.RC_09;
            buildLastError(rc.getIndex(), "无可用的eID");
            return rc.getIndex();
        }

        // Uses isAnyEidAbility, as the status-based overload does, rather than the isEidAbility
        // check used by authentication.
        if (SdkUtils.isAnyEidAbility(abilitiesTag.getIndex())) {
            long rc = 0;
            ResultHolder result4Holder = new ResultHolder();
            synchronized (this) {
                // Only the backend read is serialized; the unlink that follows runs after the lock
                // is released and before the result is inspected.
                rc = backend.getQrCode(result4Holder);
            }
            router.unlinkService();

            // Zero is the success value; on failure the caller's result is left unchanged and
            // RC_09 carries the backend's message.
            if (0 == rc) {
                result.data = result4Holder.data;
                Logger2.log("eID_GeteIDAppReqCode - eIDAppReqCode：" + result.data);
            } else {
                String msg = backend.getErrorMessage();
                Logger2.log("eID_GeteIDAppReqCode失败：" + msg);
                TeIDResultCode rc20 = TeIDResultCode.RC_09;
                buildLastError(rc20.getIndex(), msg);
                return rc20.getIndex();
            }
        } else {
            router.unlinkService();
            String meaning = abilitiesTag.getMeaning() + "(" + abilitiesTag + ")";
            Logger2.log("eID_GeteIDAppReqCode失败：" + meaning);
            TeIDResultCode rc20 = TeIDResultCode.RC_09;
            buildLastError(rc20.getIndex(), meaning);
            return rc20.getIndex();
        }

        setLastError("");
        return TeIDResultCode.RC_00.getIndex();
    }

    /**
     * 获取SDK版本号
     *
     * @return SDK版本号
     */
    public static String eID_GetVersion() {
        // Fixed version string, which the private constructor writes to the log when the singleton
        // is created.
        return "v3.1.15.5-build-2021-0115-1";
    }
}
