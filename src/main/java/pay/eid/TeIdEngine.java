/*
 * Implements the eID adapter operations by calling an EngineService directly and converting its
 * replies. Each method makes one remote call, compares the value from resp.c() with 0, parses the
 * JSON text from resp.d() and writes the result into the caller's holder. It returns a
 * TeIDServiceResult index or, in most methods, the nonzero value itself. lastError records the
 * latest failure and is cleared on every success, and getLastError exposes it. getEidInfo parses
 * its reply inline and checks idcarrier, agreeVersion and guiEnvType before it reports success,
 * while the constructor only logs the engine version.
 */
package pay.eid;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import cn.telvotec.mobile.opensdk.authapi.TeIDAbilitiesTag;
import cn.telvotec.service.RespParams;
import cn.telvotec.service.defines.TeIDServiceResult;

import adapter.EidAdapter;
import adapter.EidOutput;

import model.AbilitiesResult;
import model.AbilitiesTagHolder;

import logging.Logger2;

import engine.EngineService;

import parser.AbilitiesParsed;
import parser.AppReqParsed;
import parser.EidJsonParser;
import parser.TransmitParsed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直接调用TeID - Engine实现eID接口
 */
public class TeIdEngine extends EidAdapter {
    /**
     * Engine endpoint for each eID call; it is assigned in the public constructor after the
     * private constructor runs.
     */
    private EngineService service;
    /**
     * Sent with getEidAbilities in isEidAvailable and read nowhere else.
     */
    private String appId = "";
    /**
     * Message from the latest failed call, or "" after a success. It starts empty because the
     * constructor's version check never sets it.
     */
    private String lastError = "";

    private TeIdEngine(Context context) {
        super();
    }

    /**
     * Runs a version query purely for logging. A nonzero reply, unparsable JSON or a
     * RemoteException is logged and ignored, so none of these stops construction, and lastError
     * stays empty.
     */
    public TeIdEngine(Context context, EngineService service, String appId) {
        this(context);
        this.service = service;
        this.appId = appId;
        try {
            Logger2.log("TeIDEngine eID -> getVersion BEGIN");
            RespParams resp = service.getVersion();
            Logger2.log("TeIDEngine eID -> getVersion END");
            long result = resp.c();
            if (result != 0) {
                Logger2.log("TeIDEngine eID -> getVerison失败：" +
                        resp.d() + "（" + result + "）");
            }
            else {
                String resultDetail = resp.d();
                Logger2.log("TeIDEngine eID -> resultDetail = " + resultDetail);
                try {
                    Logger2.log("TeIDEngine eID -> " + EidJsonParser.parseVersion(resultDetail).toString());
                }
                catch (JSONException e) {
                    Logger2.log("TeIDEngine eID -> parseVersion失败：" + e.toString());
                }
            }
        }
        catch (RemoteException e) {
            Logger2.log("TeIDEngine eID -> getVerison失败：" + e.toString());
        }
    }

    @Override
    public long createEid() {
        try {
            Logger2.log("TeIDEngine eID -> createeID BEGIN");
            RespParams resp = service.createEid(); // eID服务创建资源
            Logger2.log("TeIDEngine eID -> createeID END");
            long result = resp.c();
            if (result != 0) {
                lastError = "createeID失败：" + resp.d() + "（" + result + "）";
                Logger2.log("TeIDEngine eID -> " + lastError);
                return result;
            }
            Logger2.log("TeIDEngine eID -> createeID成功");
            lastError = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        }
        catch (RemoteException e) {
            lastError = "createeID失败：" + e.toString();
            Logger2.log(lastError);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    @Override
    public long getEidAppReqCode(EidOutput idDigId) {
        try {
            Logger2.log("TeIDEngine eID -> geteIDAppReqCode BEGIN");
            RespParams resp = service.getEidAppReqCode(); // 获取数字身份启动码
            Logger2.log("TeIDEngine eID -> geteIDAppReqCode END");
            long result = resp.c();
            if (result != 0 ) {
                lastError = "geteIDAppReqCode失败：" + resp.d() + "（" + result + "）";
                Logger2.log("TeIDEngine eID -> " + lastError);
                return result;
            }
            String resultDetail = resp.d();
            AppReqParsed appReqParsed;
            try {
                appReqParsed = EidJsonParser.parseAppReq(resultDetail);
            }
            catch (JSONException e) {
                lastError = "geteIDAppReqCode失败：" + e.toString();
                Logger2.log("TeIDEngine eID -> " + lastError);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }
            idDigId.value = appReqParsed.getDigId();
            Logger2.log("TeIDEngine eID -> geteIDAppReqCode - eIDDigId = \"" + idDigId.value + "\"");
            lastError = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        }
        catch (RemoteException e) {
            lastError = "geteIDAppReqCode失败：" + e.toString();
            Logger2.log("TeIDEngine eID -> " + lastError);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    @Override
    public long transmit(String cmd, int guiEnvType, EidOutput data) {
        Logger2.log("TeIDEngine eID -> transmit - eIDCmd = \"" + cmd + "\"");
        Logger2.log("TeIDEngine eID -> transmit - guiEnvType = \"" + guiEnvType + "\"");
        try {
            Logger2.log("TeIDEngine eID -> transmit BEGIN");
            RespParams resp = service.transmit(cmd, guiEnvType); // 指令处理
            Logger2.log("TeIDEngine eID -> transmit END");
            long result = resp.c();
            if (result != 0) {
                lastError = "transmit失败：" + resp.d() + "（" + result + "）";
                Logger2.log("TeIDEngine eID -> " + lastError);
                return result;
            }

            String resultDetail = resp.d();
            Logger2.log("TeIDEngine eID -> transmit - resultDetail = " + resultDetail);
            TransmitParsed transmitParsed;
            try {
                transmitParsed = EidJsonParser.parseTransmit(resultDetail);
            }
            catch (JSONException e) {
                lastError = "transmit失败：" + e.toString();
                Logger2.log("TeIDEngine eID -> " + lastError);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }
            data.value = transmitParsed.getData();
            Logger2.log("TeIDEngine eID -> transmit - data = " + data.value);
            lastError = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        }
        catch (RemoteException e) {
            lastError = "transmit失败：" + e.toString();
            Logger2.log("TeIDEngine eID -> " + lastError);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    @Override
    public long getEidInfo(AbilitiesTagHolder eidInfo) {
        try {
            Logger2.log("TeIDEngine eID -> geteIDInfo BEGIN");
            RespParams resp = service.getEidInfo();
            Logger2.log("TeIDEngine eID -> geteIDInfo END");
            long result = resp.c();
            if (result != 0) {
                lastError = "geteIDInfo失败：" + resp.d() + "（" + result + "）";
                Logger2.log("TeIDEngine eID -> " + lastError);
                return result;
            }
            String resultDetail = resp.d();
            Logger2.log("TeIDEngine eID -> geteIDInfo - resultDetail = " + resultDetail);
            String idcarrier;
            String issuerOrg;
            String carrierType;
            String cosVersion;
            String fwVersion;
            String developer;
            String appletVersion;
            String agreeVersion;
            String guiEnvType;
            try {
                JSONObject root = new JSONObject(resultDetail);
                // A reply without the eidinfo key throws a JSONException here, which is handled by
                // the catch below.
                JSONObject children = (JSONObject)root.get("eidinfo");

                idcarrier = children.getString("idcarrier");
                issuerOrg = children.getString("issuerOrg");
                carrierType = children.getString("carrierType");
                cosVersion = children.getString("cosVersion");
                fwVersion = children.getString("fwVersion");
                developer = children.getString("developer");
                appletVersion = children.getString("appletVersion");
                agreeVersion = children.optString("agreeVersion"); // 合约版本号，无此字段则为""
                guiEnvType = children.optString("guiEnvType"); // gui环境类型，无此字段则为""

                Logger2.log("TeIDEngine eID -> geteIDInfo成功");
            }
            catch (JSONException e) {
                lastError = "geteIDInfo失败：" + e.toString();
                Logger2.log("TeIDEngine eID -> " + lastError);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }
            // These six fields are written before any validation. A reply later rejected for
            // idcarrier, agreeVersion or guiEnvType therefore still leaves them set in the holder,
            // while the call returns TEID_COMMON_ERROR.
            eidInfo.setIssuerOrg(issuerOrg);
            eidInfo.setCarrierType(carrierType);
            eidInfo.setCosVersion(cosVersion);
            eidInfo.setFwVersion(fwVersion);
            eidInfo.setDeveloper(developer);
            eidInfo.setAppletVersion(appletVersion);

            // 检查idcarrier，不能为“”
            Logger2.log("TeIDEngine eID -> idcarrier = " + idcarrier);
            // This check runs first, so a reply with several bad fields reports only the idcarrier
            // failure in lastError.
            if (TextUtils.isEmpty(idcarrier)) {
                lastError = "geteIDInfo失败 - idcarrier无效： idcarrier = " + idcarrier;
                Logger2.log("TeIDEngine eID -> " + lastError);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }
            else {
                eidInfo.setIdCarrier(idcarrier);
            }

            // 检查agreeVersion，若不为“”，则只能为“00”或“01”（反之无效）。
            Logger2.log("TeIDEngine eID -> agreeVersion = " + agreeVersion);
            // An accepted "" is stored as it is, so getAgreeVersion can return an empty string
            // after a successful call.
            if (!agreeVersion.equals("")
                    && !agreeVersion.equals("00")
                    && !agreeVersion.equals("01")) {
                lastError = "geteIDInfo失败 - agreeVersion无效： agreeVersion = " + agreeVersion;
                Logger2.log("TeIDEngine eID -> " + lastError);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }
            else {
                eidInfo.setAgreeVersion(agreeVersion);
            }
            // 检查guiEnvType，只能为“01”、“02”和“03”中的一个（反之无效）
            Logger2.log("TeIDEngine eID -> guiEnvType = " + guiEnvType);
            // Unlike agreeVersion, a missing guiEnvType fails here: optString gives "", and
            // TextUtils.isEmpty is tested before the allowed values.
            if (TextUtils.isEmpty(guiEnvType)
                    || (!guiEnvType.equals("01")
                        && !guiEnvType.equals("02")
                        && !guiEnvType.equals("03"))) {
                lastError = "geteIDInfo失败 - guiEnvType无效： guiEnvType = " + guiEnvType;
                Logger2.log("TeIDEngine eID -> " + lastError);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }
            else {
                eidInfo.setGuiEnvType(guiEnvType);
            }

            Logger2.log("TeIDEngine eID -> idcarrier = \"" + eidInfo.getIdCarrier() + "\"");
            Logger2.log("TeIDEngine eID -> issuerOrg = \"" + eidInfo.getIssuerOrg() + "\"");
            Logger2.log("TeIDEngine eID -> carrierType = \"" + eidInfo.getCarrierType() + "\"");
            Logger2.log("TeIDEngine eID -> cosVersion = \"" + eidInfo.getCosVersion() + "\"");
            Logger2.log("TeIDEngine eID -> fwVersion = \"" + eidInfo.getFwVersion() + "\"");
            Logger2.log("TeIDEngine eID -> developer = \"" + eidInfo.getDeveloper() + "\"");
            Logger2.log("TeIDEngine eID -> appletVersion = \"" + eidInfo.getAppletVersion() + "\"");
            Logger2.log("TeIDEngine eID -> agreeVersion = \"" + eidInfo.getAgreeVersion() + "\"");
            Logger2.log("TeIDEngine eID -> guiEnvType = \"" + eidInfo.getGuiEnvType() + "\"");
            lastError = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        }
        catch (RemoteException e) {
            lastError = "geteIDInfo失败：" + e.toString();
            Logger2.log("TeIDEngine eID -> " + lastError);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    @Override
    public long isEidAvailable(boolean isSupport, AbilitiesResult out) {
        try {
            Logger2.log("TeIDEngine eID -> eIDAvailable BEGIN");
            RespParams resp = service.getEidAbilities(appId);
            Logger2.log("TeIDEngine eID -> eIDAvailable END");
            long result = resp.c();
            if (result != 0) {
                lastError = "geteIDAbilitiesTag失败：" + resp.d() + "（" + result + "）";
                Logger2.log("TeIDEngine eID -> " + lastError);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }

            String resultDetail = resp.d();
            AbilitiesParsed abilitiesParsed;
            try {
                abilitiesParsed = EidJsonParser.parseAbilities(resultDetail);
            }
            catch (JSONException e) {
                lastError = "geteIDAbilitiesTag失败：" + e.toString();
                Logger2.log("TeIDEngine eID -> " + lastError);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }
            String abilitiesTag = abilitiesParsed.getTag();
            Logger2.log("TeIDEngine eID -> geteIDAbilitiesTag - tag = " + abilitiesTag);
            // Only decimal digits pass isDigitsOnly, yet the tag is parsed as hex. For example,
            // "11" becomes 17 and "1F" is rejected. A digit string over 16 characters makes
            // parseLong throw NumberFormatException, which is caught below.
            if ((abilitiesTag != null) && !abilitiesTag.isEmpty() && TextUtils.isDigitsOnly(abilitiesTag)) {
                long eIdState = Long.parseLong(abilitiesTag, 16);
                // Printed in hex, so the log shows the same digits as the tag. For example, "25"
                // gives eIdState 37, which logs as 25.
                Logger2.log("TeIDEngine eID -> geteIDAbilitiesTag - eIdState = " + Long.toHexString(eIdState));
                out.abilitiesTag = TeIDAbilitiesTag.getEnum(eIdState);
                lastError = "";
                return TeIDServiceResult.TEID_SUCCESS.getIndex();
            }
            else {
                lastError = "geteIDAbilitiesTag失败：tag（=" + abilitiesTag + "）非法";
                Logger2.log("TeIDEngine eID -> " + lastError);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }
        }
        catch (RemoteException | NumberFormatException e) {
            lastError = "geteIDAbilitiesTag失败：" + e.toString();
            Logger2.log("TeIDEngine eID -> " + lastError);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    @Override
    public String getLastError() {
        return lastError;
    }
}
