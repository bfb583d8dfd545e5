/*
 * Keeps one shared engine that first collects a device's eID carrier data into a request packet,
 * then signs a server command through the same carrier. getInfo validates the request parameters
 * and turns the channel policy into a session mode stored in chatType: 1 NFC, 2 SMS, 3 OMA, 4 ESE,
 * 5 UICC, with 0xFF meaning no usable session. performSign reads chatType, serviceId and the ESE
 * fields that getInfo left behind, so getInfo must succeed before it is called. Each step records
 * a readable outcome in resultInfo through formatResult, which getResultInfo returns and which is
 * cleared on success.
 */
package eid.sign;

import android.content.Context;
import android.text.TextUtils;

import cn.telvotec.mobile.opensdk.core.solsalia.SolsaLiaResultCode;
import cn.telvotec.mobile.opensdk.openapi.req.TeIDChannelSelectPolicy;
import cn.telvotec.mobile.opensdk.openapi.resp.TeIDAbilitiesTag;
import cn.telvotec.mobile.opensdk.openapi.resp.TeIDChannel;
import cn.telvotec.mobile.opensdk.openapi.resp.TeIDResultCode;
import cn.telvotec.service.defines.TeIDServiceResult;

import app.eid.EidUtils;
import app.eid.EidServiceManager;

import util.Logger2;

import util.Base64Util;

import org.solsalia.sdk.defines.SolsaLiaChannelSelectPolicy;

import sim.SimChannelManager;

import packet.PacketBuilder;
import ese.EidService;
import ese.AppReqResult;
import card.CardHelper;
import request.EidRequestParams;
import response.EidResponsePacket;
import response.ChannelListHolder;

/**
 * eID-Sign-Engine类
 */

public class EidSignEngine {

    private static final String signEngineClassName = "cn.telvotec.mobile.opensdk.openapi.TeIDSignEngine";

    /**
     * 引擎名称
     */
    private static final String engineName = "eID-Sign-Engine";



    /**
     * 当前Context
     */
    private Context context = null;

    /**
     * eID通道选择策略
     */
    private TeIDChannelSelectPolicy channelPolicy = TeIDChannelSelectPolicy.CH_NONE;

    /**
     * 会话模式
     */
    private int chatType = 0xFF;

    /**
     * 用来接收或发送短信的手机号码
     */
    private String mobileNo = "";

    /**
     * 服务ID
     */
    private String serviceId = "";

    /**
     * 是否需要立即创建eID
     */
    private boolean createNow = false;

    /**
     * ESE service handle taken from channelManager; it stays null until a getInfo with the ESE or
     * AUTO policy, and performSign fetches it again.
     */
    private EidService eseSession = null;
    /**
     * Ability value read together with eseSession. getInfo also compares it with the
     * TEID_USER_CANCELLED index, so the field can carry a cancellation result as well as an
     * ability state.
     */
    private long eseAbilities = 0;

    /**
     * 通道伙伴关系ID
     */
    private String relationId = "";

    /**
     * 最近一次函数执行的结果描述
     */
    private String resultInfo = "";

    /**
     * Fixed SDK version string, logged once by the constructor.
     */
    public static String getVersion() {
        return "v3.1.15.5-build-2021-0115-1";//sdk的版本
    }

    /**
     * 最近一次操作中的服务管理器对象
     */
    private EidServiceManager channelManager = null;

    /**
     * SIM channel manager used to open, transmit on and release the OMA and UICC channels, both in
     * getInfo and again in performSign.
     */
    private SimChannelManager channelHandle = null;

    /**
     * Created and initialised once, in the private constructor.
     */
    private CardHelper cardHelper = null;


    /**
     * 初始化变量
     */
    public EidSignEngine() {
        // Resets the session fields; 0xFF in chatType is the no-session mark that performSign
        // rejects with RC_05. Only the private constructor sets context, channelManager and
        // channelHandle, so an instance built by this constructor alone has none of them.
        channelPolicy = TeIDChannelSelectPolicy.CH_NONE;
        chatType = 0xFF;
        mobileNo = "";
        serviceId = "";
        createNow = false;

        eseSession = null;

        relationId = "";
        resultInfo = "";

        Logger2.log("eID SDK VERSION：" + getVersion());
    }

    /**
     * volatile so a thread in the unsynchronised first check of getInstance sees a fully
     * constructed engine.
     */
    private volatile static EidSignEngine instance = null;

    /**
     * Double-checked locking: only the first caller's context builds the engine, and the context
     * passed on later calls is ignored.
     */
    public static EidSignEngine getInstance(Context context) {
        if (instance == null) {
            synchronized (EidSignEngine.class) {
                if (instance == null) {
                    instance = new EidSignEngine(context);
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param pContext 上下文，内部使用其ApplicationContext
     */
    private EidSignEngine(Context pContext) {
        this();
        // Holding the application context instead of the caller's context keeps the long-lived
        // singleton from retaining a short-lived component such as an Activity.
        context = pContext.getApplicationContext();

        // The card helper is initialised before the two manager singletons are fetched, and all
        // three share the application context.
        cardHelper = new CardHelper(context);
        cardHelper.init();
        channelManager = EidServiceManager.getInstance(context);
        channelHandle = SimChannelManager.getInstance(context);

    }

    /**
     * 描述执行结果
     *
     * @param pSource 错误类型
     * @return 描述信息
     */
    public final String describeResult(long pSource) {
        // With an empty reason, formatResult stores only the code's meaning in resultInfo.
        return describeResultWithDetail(pSource, "");
    }

    /**
     * 描述执行结果
     *
     * @param pSource 错误类型
     * @param pReason 错误描述(特指)
     * @return 描述信息
     */
    public final String describeResultWithDetail(long pSource, String pReason) {
        // An empty scene means a non-empty reason is shown as meaning(reason), with no scene
        // prefix.
        return formatResult(pSource, pReason, "");
    }

    /**
     * Builds the text and also stores it in resultInfo as a side effect. For example, meaning M,
     * reason R and scene ESE give M(ESE->R). An empty reason gives just M and ignores the scene.
     */
    public final String formatResult(long pSource, String pReason, String pScenes) {
        // Every code passed in is looked up in the TeIDResultCode table, including the raw codes
        // that channelHandle.openChannel returns in the OMA and UICC branches.
        String strResult = TeIDResultCode.getEnum(pSource).getMeaning();

        if (TextUtils.isEmpty(pReason)) {
            resultInfo = strResult;
        } else {
            if (TextUtils.isEmpty(pScenes)) {
                resultInfo = strResult + "(" + pReason + ")";
            } else {
                resultInfo = strResult + "(" + pScenes + "->" + pReason + ")";
            }
        }

        return resultInfo;
    }

    /***
     * 获取准备好发送给服务端的相关的请求信息，形成元数据，只需将发送字符串添加为转发的数据即可。
     *
     * @param params    eID请求参数
     * @param eIDReqPacket eID准备数据
     * @return 运行结果
     */
    public long getInfo(EidRequestParams params,
                        EidResponsePacket eIDReqPacket) {
        // Cleared first, so a getInfo that fails at any point leaves performSign rejecting the
        // session instead of reusing the previous call's mode.
        chatType = 0xFF;
        if (null == params) {
            describeResultWithDetail(TeIDResultCode.RC_01.getIndex(), "参数params为空");
            return TeIDResultCode.RC_01.getIndex();
        }
        channelPolicy = params.getChannelPolicy();
        Logger2.log("eID_GetInfo - eIDChannelSelectPolicy = " + this.channelPolicy);
        // A null policy and CH_NONE are rejected alike, because no branch below could set chatType
        // for them.
        if (null == channelPolicy || TeIDChannelSelectPolicy.CH_NONE == channelPolicy) {
            describeResultWithDetail(TeIDResultCode.RC_01.getIndex(), "参数params的eID通道选择策略无效");
            return TeIDResultCode.RC_01.getIndex();
        }

        // 是否创建 检查请求参数
        createNow = params.isCreateNow();
        Logger2.log("checkReqParams - createNow = " + createNow);

        // 服务ID
        serviceId = params.getServiceId();
        Logger2.log("checkReqParams - serviceId = " + serviceId);

        // 用来接收或发送短信的手机号码
        if (TeIDChannelSelectPolicy.CH_SMS == channelPolicy) {
            // The mobile number is read and checked only under the SMS policy; for the other
            // policies mobileNo keeps its earlier value.
            mobileNo = params.getMobileNo();
            Logger2.log("checkReqParams - mobileNo = " + mobileNo);

            if (!PacketBuilder.isValidMobileNo(mobileNo)) {
                describeResultWithDetail(TeIDResultCode.RC_01.getIndex(), "参数params的手机号无效");
                return TeIDResultCode.RC_01.getIndex();
            }
        }

        // The packet is checked after the parameter checks, so when both are bad the parameter
        // error is the one reported.
        if (null == eIDReqPacket) {
            describeResultWithDetail(TeIDResultCode.RC_01.getIndex(), "参数eIDReqPacket为空");
            return TeIDResultCode.RC_01.getIndex();
        }

        // ESE and AUTO both need a Base64 service ID. The manager is then prepared in ese/auth
        // mode, and the session and ability value are cached for the branches below.
        if (TeIDChannelSelectPolicy.CH_ESE == channelPolicy || TeIDChannelSelectPolicy.CH_AUTO == channelPolicy) {
            if (!Base64Util.isValid(serviceId)) {
                describeResultWithDetail(TeIDResultCode.RC_01.getIndex(), "参数params的serviceId无效");
                return TeIDResultCode.RC_01.getIndex();
            }

            // serviceId is replaced by the derived form. performSign later passes this stored form
            // back to channelManager.prepare.
            serviceId = EidUtils.makeServiceId(context, serviceId);
            channelManager.prepare(serviceId, createNow);
            channelManager.setMode("ese", "auth");
            eseSession = channelManager.getEseService();
            this.eseAbilities = channelManager.getAbilities();
        }

        // Under the ESE policy, a missing digital ID channel ends here with RC_07, before any SIM
        // work, and the manager is released.
        if (TeIDChannelSelectPolicy.CH_ESE == channelPolicy && !EidUtils.isDigitalIdChannel(eseSession)) {
            channelManager.release();
            formatResult(TeIDResultCode.RC_07.getIndex()/* 无可用eID */, "无可用的eID", channelPolicy.toString());
            return TeIDResultCode.RC_07.getIndex();
        }

        // AUTO tries the ESE eID first: it uses an existing eID, or creates one when createNow is
        // set and the ability says none is available. It then tries the SIM, OMA before UICC.
        // Success sets chatType to 4, 3 or 5; if nothing succeeds the result is RC_02.
        if (TeIDChannelSelectPolicy.CH_AUTO == channelPolicy) {
            // The derived serviceId is checked again here; if it is not Base64, the ESE attempt is
            // skipped and only the SIM channels are tried.
            if (Base64Util.isValid(serviceId)) {
                if (EidUtils.isDigitalIdChannel(eseSession)) {
                    if (EidUtils.isEidAvailable(eseAbilities)) {
                        long ret = channelManager.fillEseReqPacket(eIDReqPacket);
                        if (TeIDResultCode.RC_00.getIndex() == ret) {
                            channelManager.release();

                            chatType = 4;
                            setResultInfo("");
                            return TeIDResultCode.RC_00.getIndex();
                        }
                    }

                    // Creation is tried only when the caller asked for it and the ability says no
                    // eID exists yet; other ability states go straight on to the SIM attempt.
                    if (createNow && EidUtils.isNotAvailable(eseAbilities)) {
                        long ret;
                        // Locking on the engine serialises eID creation and signing among threads
                        // that share the singleton.
                        synchronized (this) {
                            ret = eseSession.create();
                        }
                        if (TeIDServiceResult.TEID_SUCCESS.getIndex() == ret) {
                            ret = channelManager.fillEseReqPacket(eIDReqPacket);
                            if (TeIDResultCode.RC_00.getIndex() == ret) {
                                channelManager.release();

                                chatType = 4;
                                setResultInfo("");
                                return TeIDResultCode.RC_00.getIndex();
                            }
                        }
                    }
                }

                // Reached whenever the ESE attempts did not return, so the manager is released
                // before the SIM channels are opened.
                channelManager.release();
            }

            ChannelListHolder channelListHolder = new ChannelListHolder();
            // openChannel fills channelListHolder with the SIM channels it found; only an RC_00
            // result lets those channels be used.
            long ret = channelHandle.openChannel(SolsaLiaChannelSelectPolicy.CH_AUTO, channelListHolder);
            if (ret == SolsaLiaResultCode.RC_00.getIndex()) {
                // Because of the else-if, UICC is tried only when OMA is absent from the list, not
                // when filling through OMA fails.
                if (channelListHolder.channels.contains(TeIDChannel.CH_OMA)) {
                    ret = channelManager.fillSimReqPacket(eIDReqPacket, "OMA");
                    if (ret == TeIDResultCode.RC_00.getIndex()) {
                        Logger2.log("releaseChannel begin");
                        EidUtils.releaseChannel(channelHandle);
                        Logger2.log("releaseChannel end");

                        chatType = 3;
                        setResultInfo("");
                        return TeIDResultCode.RC_00.getIndex();
                    }
                } else if (channelListHolder.channels.contains(TeIDChannel.CH_UICC)) {
                    ret = channelManager.fillSimReqPacket(eIDReqPacket, "UICC");
                    if (ret == TeIDResultCode.RC_00.getIndex()) {
                        Logger2.log("releaseChannel begin");
                        EidUtils.releaseChannel(channelHandle);
                        Logger2.log("releaseChannel end");

                        chatType = 5;
                        setResultInfo("");
                        return TeIDResultCode.RC_00.getIndex();
                    }
                }
            }
            // Every AUTO path that fell through ends here: the channel is released and RC_02 is
            // returned.
            Logger2.log("releaseChannel begin");
            EidUtils.releaseChannel(channelHandle);
            Logger2.log("releaseChannel end");

            describeResultWithDetail(TeIDResultCode.RC_02.getIndex(), "当前设备暂不支持AUTO策略");
            return TeIDResultCode.RC_02.getIndex();
        }

        //返回的结果
        long result;
        String error = "";

        // With a digital ID channel present, ESE has three outcomes: use an available eID, report
        // a cancellation as RC_04, or create an eID when allowed. Any other ability state falls
        // through to the RC_02 block below.
        if (TeIDChannelSelectPolicy.CH_ESE == channelPolicy) {
            if (EidUtils.isDigitalIdChannel(eseSession)) {
                if (EidUtils.isEidAvailable(eseAbilities)) {
                    result = channelManager.fillEseReqPacket(eIDReqPacket);

                    if (result != TeIDResultCode.RC_00.getIndex()) {
                        channelManager.release();
                        error = channelManager.getLastError();
                        Logger2.log(error);

                        formatResult(TeIDResultCode.RC_02.getIndex(), error, channelPolicy.toString());
                        // The method returns the fill's own code, while resultInfo describes it as
                        // RC_02.
                        return result;
                    }
                    channelManager.release();
                    chatType = 4;
                    setResultInfo("");
                    return TeIDResultCode.RC_00.getIndex();
                } else if (TeIDServiceResult.TEID_USER_CANCELLED.getIndex() == eseAbilities) {
                    channelManager.release();
                    error = channelManager.getLastError();
                    Logger2.log(error);
                    formatResult(TeIDResultCode.RC_04.getIndex()/* 用户取消业务 */, error, channelPolicy.toString());
                    return TeIDResultCode.RC_04.getIndex();
                } else if (EidUtils.isNotAvailable(eseAbilities) && createNow) {
                    long ret;
                    synchronized (this) {
                        ret = eseSession.create();
                    }
                    if (TeIDServiceResult.TEID_SUCCESS.getIndex() == ret) {
                        result = channelManager.fillEseReqPacket(eIDReqPacket);
                        if (TeIDResultCode.RC_00.getIndex() != result) {
                            channelManager.release();

                            // After creation the error text comes from the ESE session, whereas
                            // the fill failure above reads it from channelManager.
                            error = eseSession.getLastError();
                            Logger2.log(error);

                            formatResult(TeIDResultCode.RC_02.getIndex(), error, channelPolicy.toString());
                            return result;
                        }

                        channelManager.release();
                        chatType = 4;
                        setResultInfo("");
                        return TeIDResultCode.RC_00.getIndex();
                    } else {
                        channelManager.release();
                        // A cancelled creation maps to RC_04. Any other creation failure maps to
                        // RC_08 with the ESE scene.
                        if (TeIDServiceResult.TEID_USER_CANCELLED.getIndex() == ret) {
                            error = channelManager.getLastError();
                            Logger2.log(error);

                            formatResult(TeIDResultCode.RC_04.getIndex()/* 用户取消业务 */, error, channelPolicy.toString());
                            return TeIDResultCode.RC_04.getIndex();
                        } else {
                            error = eseSession.getLastError();
                            Logger2.log(error);

                            formatResult(TeIDResultCode.RC_08.getIndex(), error, "ESE");
                            return TeIDResultCode.RC_08.getIndex();
                        }
                    }
                }
            }
            // Reached when an eID exists in none of the handled states, for example when no eID is
            // available and createNow is false.
            channelManager.release();
            error = "当前设备暂不支持ESE eID";
            // When the session has a last error that is not empty, it is appended in parentheses
            // to the fixed message.
            if (null != eseSession) {
                if (!eseSession.getLastError().equals("")) {
                    error += "（" + eseSession.getLastError() + "）";
                }
            }
            Logger2.log(error);

            formatResult(TeIDResultCode.RC_02.getIndex(), error, "ESE");
            return TeIDResultCode.RC_02.getIndex();
        } else if (TeIDChannelSelectPolicy.CH_OMA == channelPolicy) {
            // Start time for the elapsed-time log after a successful openChannel.
            long nStartTime = System.currentTimeMillis();
            ChannelListHolder channelListHolder = new ChannelListHolder();
            long ret = channelHandle.openChannel(SolsaLiaChannelSelectPolicy.CH_OMA, channelListHolder);
            // A failed open returns the channel manager's raw code unchanged, described with that
            // manager's last error.
            if (ret != SolsaLiaResultCode.RC_00.getIndex()) {
                Logger2.log("releaseChannel begin");
                EidUtils.releaseChannel(channelHandle);
                Logger2.log("releaseChannel end");

                formatResult(ret, channelHandle.getLastError(), "OMA");
                return ret;
            }
            Logger2.log("[ELAPSE MILLIS] eID_GetInfo[OMA] - openChannel = " + (System.currentTimeMillis() - nStartTime) + " ms ");

            // The channel is released whether or not the fill succeeded, and a failed fill returns
            // the fill's code.
            ret = channelManager.fillSimReqPacket(eIDReqPacket, "OMA");

            Logger2.log("releaseChannel begin");
            EidUtils.releaseChannel(channelHandle);
            Logger2.log("releaseChannel end");

            if (ret != TeIDResultCode.RC_00.getIndex()) {
                return ret;
            }

            chatType = 3;
            setResultInfo("");
        } else if (TeIDChannelSelectPolicy.CH_UICC == channelPolicy) {
            // Same sequence as OMA, but with the UICC policy and label, and session mode 5.
            long nStartTime = System.currentTimeMillis();
            ChannelListHolder channelListHolder = new ChannelListHolder();
            long ret = channelHandle.openChannel(SolsaLiaChannelSelectPolicy.CH_UICC, channelListHolder);
            if (ret != SolsaLiaResultCode.RC_00.getIndex()) {
                Logger2.log("releaseChannel begin");
                EidUtils.releaseChannel(channelHandle);
                Logger2.log("releaseChannel end");

                formatResult(ret, channelHandle.getLastError(), "UICC");
                return ret;
            }
            Logger2.log("[ELAPSE MILLIS] eID_GetInfo[UICC] - openChannel = " + (System.currentTimeMillis() - nStartTime) + " ms ");

            ret = channelManager.fillSimReqPacket(eIDReqPacket, "UICC");

            Logger2.log("releaseChannel begin");
            EidUtils.releaseChannel(channelHandle);
            Logger2.log("releaseChannel end");

            if (ret != TeIDResultCode.RC_00.getIndex()) {
                return ret;
            }

            chatType = 5;
            setResultInfo("");
        } else if (TeIDChannelSelectPolicy.CH_NFC == channelPolicy) {
            // NFC opens no channel: the request data comes straight from the manager, and mode 1
            // later makes performSign refuse to sign.
            eIDReqPacket.data = channelManager.getNfcReqData();
            chatType = 1;
            setResultInfo("");
        } else if (TeIDChannelSelectPolicy.CH_SMS == channelPolicy) {
            Logger2.log("strMobileNo = \"" + mobileNo + "\"");
            // SMS data is built from the number checked at the top of the method; mode 2 means
            // performSign will not call any device.
            eIDReqPacket.data = channelManager.getSmsReqData(mobileNo);
            chatType = 2;
            setResultInfo("");
        }

        // Final check for the OMA, UICC, NFC and SMS branches. It catches an unmatched policy,
        // which leaves chatType at 0xFF, and empty request data; either one gives RC_02.
        if (0xFF == chatType || TextUtils.isEmpty(eIDReqPacket.data)) {
            Logger2.log("获取eID载体信息为空");
            describeResultWithDetail(TeIDResultCode.RC_02.getIndex()/* 获取eID载体信息为空  */, "获取eID载体信息为空");
            return TeIDResultCode.RC_02.getIndex();
        }

        return TeIDResultCode.RC_00.getIndex();
    }

    /***
     * 获取获取eID载体信息时的处理结果描述，可直接向用户显示
     *
     * @return 操作不成功时指出失败完整原因
     */
    public String getResultInfo() {
        // Empty after any successful getInfo or performSign; otherwise it holds the text last
        // stored by formatResult.
        return this.resultInfo;
    }

    public final void setResultInfo(String s) {
        resultInfo = s;
    }

    /**
     * 数字签名
     *
     * @param signCmd   准备好的签名命令
     * @param signPacket 签名结果
     * @return 运行结果
     */
    public long performSign(String signCmd, EidResponsePacket signPacket) {
        Logger2.log("eID_PerformSign - signCmd = \"" + signCmd + "\"");
        Logger2.log("eID_PerformSign - chatType = \"" + chatType + "\"");

        // The session mode from getInfo decides the route. No session gives RC_05, and an NFC
        // session gives RC_07 because NFC has no signing path here.
        if (0xFF == chatType) {
            describeResult(TeIDResultCode.RC_05.getIndex());
            return TeIDResultCode.RC_05.getIndex();/* eID会话状态异常 */
        } else if (1 == chatType) {
            describeResultWithDetail(TeIDResultCode.RC_07.getIndex()/* 无可用eID */, "请确认前置调用eID_GetInfo传入的策略不是NFC");
            return TeIDResultCode.RC_07.getIndex();
        }

        // The command is validated before the output packet, so a bad command is reported even
        // when signPacket is also null.
        if (!Base64Util.isValid(signCmd)) {
            describeResultWithDetail(TeIDResultCode.RC_01.getIndex(), "参数signCmd无效");
            return TeIDResultCode.RC_01.getIndex();
        }

        if (null == signPacket) {
            describeResultWithDetail(TeIDResultCode.RC_01.getIndex(), "参数eIDSignPacket为空");
            return TeIDResultCode.RC_01.getIndex();
        }

        PacketBuilder packBuilder = new PacketBuilder();

        // The command is parsed for the current session mode. A parse failure returns RC_06, with
        // the parser's error as the detail.
        if (!packBuilder.parse(chatType, signCmd)) {
            describeResultWithDetail(TeIDResultCode.RC_06.getIndex()/* eIDSignCmd非法 */, packBuilder.getError());
            return TeIDResultCode.RC_06.getIndex();
        }

        // The relation ID taken from the command is echoed into every response packet built below,
        // so the server can match the signature to its request.
        relationId = packBuilder.getRelationId();
        Logger2.log("eID_PerformSign - strRelationId = \"" + relationId + "\"");
        // SMS mode signs nothing on the device; the packet carries only the mode and the relation
        // ID.
        if (2 == chatType) {
            //短信模式
            signPacket.data = new PacketBuilder().newPacket().setChatType(2).setRelationId(relationId).build();
            Logger2.log("eID_PerformSign - result.data = \"" + signPacket.data + "\"");
        } else if (3 == chatType) {
            String apdu = packBuilder.getCommand();
            Logger2.log("eID_PerformSign - apdu = \"" + apdu + "\"");

            long nStartTime = System.currentTimeMillis();
            EidResponsePacket oResponsePacket = new EidResponsePacket();
            // getInfo released the OMA channel, so it is reopened here. On failure,
            // oResponsePacket.data holds the reason used in resultInfo.
            if (!EidUtils.isLocalChannelAvailable(SolsaLiaChannelSelectPolicy.CH_OMA, channelHandle, oResponsePacket)) {
                formatResult(TeIDResultCode.RC_03.getIndex()/* 执行签名失败 */, oResponsePacket.data, "OMA");
                Logger2.log("eID_PerformSign - releaseChannel begin");
                EidUtils.releaseChannel(channelHandle);
                Logger2.log("eID_PerformSign - releaseChannel end");
                return TeIDResultCode.RC_03.getIndex();/* 执行签名失败 */
            }
            Logger2.log("[ELAPSE MILLIS] eID_PerformSign[OMA] - openChannel = " + (System.currentTimeMillis() - nStartTime) + " ms ");

            nStartTime = System.currentTimeMillis();
            // The parsed command is Base64 text and is decoded into the raw APDU bytes before it
            // is sent.
            byte[] send = Base64Util.toBytes(apdu);
            oResponsePacket = new EidResponsePacket();
            long ret = channelHandle.transmit(send, oResponsePacket);
            if (SolsaLiaResultCode.RC_00.getIndex() != ret) {
                formatResult(TeIDResultCode.RC_03.getIndex()/* 执行签名失败 */,
                        "执行签名指令失败：" + channelHandle.getLastError(), "OMA");
                Logger2.log("eID_PerformSign - releaseChannel begin");
                EidUtils.releaseChannel(channelHandle);
                Logger2.log("eID_PerformSign - releaseChannel end");
                return TeIDResultCode.RC_03.getIndex()/* 执行签名失败 */;
            }
            Logger2.log("[ELAPSE MILLIS] eID_PerformSign[OMA] - sendApduAndGetResponse = " + (System.currentTimeMillis() - nStartTime) + " ms ");

            Logger2.log("eID_PerformSign - signPacket = " + oResponsePacket.data);
            // A null or zero-length card response counts as a failed signature (RC_03), even
            // though the transmit call itself returned RC_00.
            if (null == oResponsePacket.data || 0 >= oResponsePacket.data.length()) {
                Logger2.log("eID_PerformSign - releaseChannel begin");
                EidUtils.releaseChannel(channelHandle);
                Logger2.log("eID_PerformSign - releaseChannel end");
                formatResult(TeIDResultCode.RC_03.getIndex()/* 执行签名失败 */,
                        "执行签名指令失败：卡片响应为空。",
                        "OMA");
                return TeIDResultCode.RC_03.getIndex();
            }
            String signResultData = oResponsePacket.data;
            Logger2.log("eID_PerformSign - signPacket = \"" + signResultData + "\"");

            // The channel is released before the result packet is built, so every OMA path,
            // success or failure, ends with the channel released.
            Logger2.log("eID_PerformSign - releaseChannel begin");
            EidUtils.releaseChannel(channelHandle);
            Logger2.log("eID_PerformSign - releaseChannel end");

            PacketBuilder packBuilderTmp = new PacketBuilder();
            signPacket.data = packBuilderTmp.newPacket().setChatType(3).setRelationId(relationId).setData(signResultData).build();
            Logger2.log("eID_PerformSign - result.data = \"" + signPacket.data + "\"");
        } else if (5 == chatType) {
            String apdu = packBuilder.getCommand();
            Logger2.log("eID_PerformSign - apdu = \"" + apdu + "\"");

            long nStartTime = System.currentTimeMillis();
            EidResponsePacket oResponsePacket = new EidResponsePacket();
            if (!EidUtils.isLocalChannelAvailable(SolsaLiaChannelSelectPolicy.CH_UICC, channelHandle, oResponsePacket)) {
                formatResult(TeIDResultCode.RC_03.getIndex()/* 执行签名失败 */, oResponsePacket.data, "UICC");
                Logger2.log("eID_PerformSign - releaseChannel begin");
                EidUtils.releaseChannel(channelHandle);
                Logger2.log("eID_PerformSign - releaseChannel end");
                return TeIDResultCode.RC_03.getIndex();/* 执行签名失败 */
            }
            Logger2.log("[ELAPSE MILLIS] eID_PerformSign[UICC] - openChannel = " + (System.currentTimeMillis() - nStartTime) + " ms ");

            nStartTime = System.currentTimeMillis();
            byte[] send = Base64Util.toBytes(apdu);
            oResponsePacket = new EidResponsePacket();
            long ret = channelHandle.transmit(send, oResponsePacket);
            if (SolsaLiaResultCode.RC_00.getIndex() != ret) {
                formatResult(TeIDResultCode.RC_03.getIndex()/* 执行签名失败 */,
                        "执行签名指令失败：" + channelHandle.getLastError(), "UICC");
                Logger2.log("eID_PerformSign - releaseChannel begin");
                EidUtils.releaseChannel(channelHandle);
                Logger2.log("eID_PerformSign - releaseChannel end");
                return TeIDResultCode.RC_03.getIndex()/* 执行签名失败 */;
            }
            Logger2.log("[ELAPSE MILLIS] eID_PerformSign[UICC] - sendApduAndGetResponse = " + (System.currentTimeMillis() - nStartTime) + " ms ");

            Logger2.log("eID_PerformSign - signPacket = " + oResponsePacket.data);
            if (null == oResponsePacket.data || 0 >= oResponsePacket.data.length()) {
                Logger2.log("eID_PerformSign - releaseChannel begin");
                EidUtils.releaseChannel(channelHandle);
                Logger2.log("eID_PerformSign - releaseChannel end");
                formatResult(TeIDResultCode.RC_03.getIndex()/* 执行签名失败 */,
                        "执行签名指令失败：卡片响应为空。",
                        "UICC");
                return TeIDResultCode.RC_03.getIndex();
            }
            String signResultData = oResponsePacket.data;
            Logger2.log("eID_PerformSign - signPacket = \"" + signResultData + "\"");

            Logger2.log("eID_PerformSign - releaseChannel begin");
            EidUtils.releaseChannel(channelHandle);
            Logger2.log("eID_PerformSign - releaseChannel end");

            PacketBuilder packBuilderTmp = new PacketBuilder();
            signPacket.data = packBuilderTmp.newPacket().setChatType(3).setRelationId(relationId).setData(signResultData).build();
            Logger2.log("eID_PerformSign - result.data = \"" + signPacket.data + "\"");
        } else if (4 == chatType) {
            // ESE
            String eseSignCmd = packBuilder.getCommand();
            Logger2.log("eID_PerformSign - signCmd = \"" + eseSignCmd + "\"");

            // The manager is prepared again with the stored serviceId but with creation turned
            // off, so signing never creates an eID, and the session and ability value are
            // refreshed.
            channelManager.prepare(serviceId, false);
            channelManager.setMode("ese", "auth");
            eseSession = channelManager.getEseService();
            this.eseAbilities = channelManager.getAbilities();
            // Losing the ESE channel between getInfo and signing gives RC_0A, not the RC_07 that
            // getInfo uses.
            if (!EidUtils.isDigitalIdChannel(eseSession)) {
                channelManager.release();
                Logger2.log("eID_PerformSign失败：" + "无可用的eID");
                formatResult(TeIDResultCode.RC_0A.getIndex(), "无可用的eID", "ESE");
                return TeIDResultCode.RC_0A.getIndex();
            }

            if (!EidUtils.isEidAvailable(eseAbilities)) {
                channelManager.release();
                // When the ability value is known, the detail is its meaning followed by the raw
                // value; for example, meaning M and value 5 give M(5). An unknown value leaves the
                // detail empty.
                TeIDAbilitiesTag eidAbilityEnum = TeIDAbilitiesTag.getEnum(eseAbilities);
                String error = "";
                if (null != eidAbilityEnum) {
                    error += eidAbilityEnum.getMeaning() + "(" + eseAbilities + ")";
                }
                Logger2.log("eID_PerformSign失败：" + error);
                formatResult(TeIDResultCode.RC_0A.getIndex(), error, "ESE");
                return TeIDResultCode.RC_0A.getIndex();
            }

            AppReqResult appReqResult = new AppReqResult();
            long ret;
            synchronized (this) {
                // Signing holds the same lock as eID creation, and the manager is released right
                // after, whatever the result.
                ret = eseSession.sign(eseSignCmd, appReqResult);
            }
            channelManager.release();
            if (TeIDResultCode.RC_00.getIndex() != ret) {
                // A user cancellation maps to RC_04. Every other failure maps to RC_03 with the
                // session's last error.
                if (TeIDServiceResult.TEID_USER_CANCELLED.getIndex() == ret) {
                    String error = eseSession.getLastError();
                    Logger2.log(error);

                    formatResult(TeIDResultCode.RC_04.getIndex()/* 用户取消业务 */, error, "ESE");
                    return TeIDResultCode.RC_04.getIndex();
                }
                formatResult(TeIDResultCode.RC_03.getIndex()/* 执行签名失败 */,
                        eseSession.getLastError(), "ESE");
                return TeIDResultCode.RC_03.getIndex();
            }

            String result = appReqResult.data;
            Logger2.log("eID_PerformSign - signResultData = \"" + result + "\"");

            PacketBuilder packBuilderTmp = new PacketBuilder();
            // The packet is tagged with chat type 4 and carries the session's signature data.
            signPacket.data = packBuilderTmp.newPacket().setChatType(4).setRelationId(relationId).setData(result).build();
            Logger2.log("eID_PerformSign - result.data = \"" + signPacket.data + "\"");
        }


        // Reached once a session mode from 2 to 5 has filled signPacket.data; resultInfo is
        // cleared to mark success.
        setResultInfo("");
        return TeIDResultCode.RC_00.getIndex();/* 正常，生成了 */
    }


}
