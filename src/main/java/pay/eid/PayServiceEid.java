/*
 * Implements the eID adapter operations by forwarding each one to a PayRemoteService and
 * converting its replies. Every call follows the same path: invoke the remote method, compare the
 * value from resp.c() with 0, then parse the JSON text from resp.d() with EidJsonParser and copy
 * the wanted field into the caller's output holder. Each method returns a TeIDServiceResult index
 * or, in most methods, the nonzero value itself. Each method also records a message in lastError,
 * which getLastError later returns, and every success clears that message to an empty string.
 * appId is fixed at construction and is sent only with the abilities query.
 */
package pay.eid;

import android.os.RemoteException;
import android.text.TextUtils;

import cn.telvotec.mobile.opensdk.authapi.TeIDAbilitiesTag;
import cn.telvotec.service.defines.TeIDServiceResult;
import cn.telvotec.service.pay.RespParams;

import adapter.EidAdapter;
import adapter.EidOutput;

import model.AbilitiesResult;
import model.AbilitiesTagHolder;

import logging.Logger2;

import payservice.PayRemoteService;

import parser.AbilitiesParsed;
import parser.AppReqParsedData;
import parser.EidInfoParsed;
import parser.EidJsonParser;
import parser.SignParsed;

import org.json.JSONException;

/**
 * 调用PayService实现eID接口
 *
 */
public class PayServiceEid extends EidAdapter {
    /**
     * Remote endpoint for each eID call; it is assigned only by the two-argument constructor.
     */
    private PayRemoteService service;
    /**
     * Passed to getEidAbilities in isEidAvailable; no other method reads it.
     */
    private String appId = "";
    /**
     * Message from the latest failed call, or "" after a success. The constructor's version check
     * never writes it, so it starts empty.
     */
    private String lastError = "";

    public PayServiceEid() {
        super();
    }

    /**
     * Queries the service version once, only to log it. A nonzero reply, a JSON parse failure or a
     * RemoteException is logged and swallowed, so construction goes on and lastError is left
     * untouched.
     */
    public PayServiceEid(PayRemoteService service, String appId) {
        this();
        this.service = service;
        this.appId = appId;

        try {
            Logger2.log("PayService eID -> getVerison BEGIN");
            RespParams resp = service.getVersion();
            Logger2.log("PayService eID -> getVerison END");
            long result = resp.c();
            if (result != 0) {
                Logger2.log("PayService eID -> getVerison失败：" +
                        resp.d() + "（" + result + "）");
            }
            else {
                String resultDetail = resp.d();
                Logger2.log("PayService eID -> resultDetail = " + resultDetail);
                try {
                    Logger2.log("PayService eID -> " + EidJsonParser.parseVersion(resultDetail).toString());
                }
                catch (JSONException e) {
                    Logger2.log("PayService eID -> parseVersion失败：" + e.toString());
                }
            }
        }
        catch (RemoteException e) {
            Logger2.log("PayService eID -> getVerison失败：" + e.toString());
        }
    }

    @Override
    public long createEid() {
        try {
            Logger2.log("PayService eID -> createeID BEGIN");
            RespParams resp = service.createEid();
            Logger2.log("PayService eID -> createeID END");
            long result = resp.c();
            if (result != 0) {
                lastError = "createeID失败：" + resp.d() + "（" + result + "）";
                Logger2.log("PayService eID -> " + lastError);
                return result;
            }
            Logger2.log("PayService eID -> createeID成功");
            lastError = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        }
        catch (RemoteException e) {
            lastError = "createeID失败：" + e.toString();
            Logger2.log("PayService eID -> " + lastError);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    @Override
    public long getEidAppReqCode(EidOutput eIDDigId) {
        try {
            Logger2.log("PayService eID -> geteIDAppReqCode BEGIN");
            RespParams resp = service.getEidAppReqCode();
            Logger2.log("PayService eID -> geteIDAppReqCode END");
            long result = resp.c();
            if (result != 0) {
                lastError = "geteIDAppReqCode失败：" + resp.d() + "（" + result + "）";
                Logger2.log("PayService eID -> " + lastError);
                return result;
            }
            String resultDetail = resp.d();
            AppReqParsedData appReqParsed;
            try {
                appReqParsed = EidJsonParser.parseAppReqData(resultDetail);
            }
            catch (JSONException e) {
                lastError = "geteIDAppReqCode失败：" + e.toString();
                Logger2.log("PayService eID -> " + lastError);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }
            eIDDigId.value = appReqParsed.getDigId();
            Logger2.log("PayService eID -> geteIDAppReqCode - eIDDigId = \"" + eIDDigId.value + "\"");
            lastError = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        }
        catch (RemoteException e) {
            lastError = "geteIDAppReqCode失败：" + e.toString();
            Logger2.log("PayService eID -> " + lastError);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    @Override
    public long transmit(String eIDCmd, int guiEnvType, EidOutput payEIDInfo) {
        Logger2.log("PayService eID -> transmit - eIDCmd = \"" + eIDCmd + "\"");
        Logger2.log("PayService eID -> transmit - guiEnvType = \"" + guiEnvType + "\"");

        try {
            Logger2.log("PayService eID -> sign BEGIN");
            RespParams resp = service.sign(eIDCmd);
            Logger2.log("PayService eID -> sign END");
            long result = resp.c();
            if (result != 0) {
                lastError = "sign失败：" + resp.d() + "（" + result + "）";
                Logger2.log("PayService eID -> " + lastError);
                return result;
            }
            String resultDetail = resp.d();
            Logger2.log("PayService eID -> transmit - resultDetail = " + resultDetail);
            SignParsed signParsed;
            try {
                signParsed = EidJsonParser.parseSign(resultDetail);
            }
            catch (JSONException e) {
                lastError = "transmit失败：" + e.toString();
                Logger2.log("PayService eID -> " + lastError);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }
            // This is the only write to payEIDInfo, reached after a zero result and a successful
            // parse.
            payEIDInfo.value = signParsed.getData();
            Logger2.log("PayService eID -> transmit - signedData = \"" + payEIDInfo.value + "\"");
            lastError = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        }
        catch (RemoteException e) {
            lastError = "transmit失败：" + e.toString();
            Logger2.log(lastError);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    @Override
    public long getEidInfo(AbilitiesTagHolder eIDInfo) {
        try {
            Logger2.log("PayService eID -> geteIDInfo BEGIN");
            RespParams resp = service.getEidInfo();
            Logger2.log("PayService eID -> geteIDInfo END");
            long result = resp.c();
            if (result != 0) {
                lastError = "geteIDInfo失败：" + resp.d() + "（" + result + "）";
                Logger2.log("PayService eID -> " + lastError);
                return result;
            }
            String resultDetail = resp.d();
            Logger2.log("PayService eID -> geteIDInfo - resultDetail = " + resultDetail);
            EidInfoParsed eidInfoParsed;
            try {
                eidInfoParsed = EidJsonParser.parseEidInfo(resultDetail);
            }
            catch (JSONException e) {
                lastError = "geteIDInfo失败：" + e.toString();
                Logger2.log("PayService eID -> " + lastError);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }
            Logger2.log("PayService eID -> geteIDInfo成功");
            eIDInfo.setIdCarrier(eidInfoParsed.getIdCarrier());
            eIDInfo.setIssuerOrg(eidInfoParsed.getIssuerOrg());
            eIDInfo.setCarrierType(eidInfoParsed.getCarrierType());
            eIDInfo.setCosVersion(eidInfoParsed.getCosVersion());
            eIDInfo.setFwVersion(eidInfoParsed.getFwVersion());
            eIDInfo.setDeveloper(eidInfoParsed.getDeveloper());
            eIDInfo.setAppletVersion(eidInfoParsed.getAppletVersion());
            eIDInfo.setAgreeVersion("00");
            eIDInfo.setGuiEnvType("01");
            Logger2.log("PayService eID -> idcarrier = \"" + eIDInfo.getIdCarrier() + "\"");
            Logger2.log("PayService eID -> issuerOrg = \"" + eIDInfo.getIssuerOrg() + "\"");
            Logger2.log("PayService eID -> carrierType = \"" + eIDInfo.getCarrierType() + "\"");
            Logger2.log("PayService eID -> cosVersion = \"" + eIDInfo.getCosVersion() + "\"");
            Logger2.log("PayService eID -> fwVersion = \"" + eIDInfo.getFwVersion() + "\"");
            Logger2.log("PayService eID -> developer = \"" + eIDInfo.getDeveloper() + "\"");
            Logger2.log("PayService eID -> appletVersion = \"" + eIDInfo.getAppletVersion() + "\"");
            Logger2.log("PayService eID -> agreeVersion = \"" + eIDInfo.getAgreeVersion() + "\"");
            Logger2.log("PayService eID -> guiEnvType = \"" + eIDInfo.getGuiEnvType() + "\"");
            lastError = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        }
        catch (RemoteException e) {
            lastError = "geteIDInfo失败：" + e.toString();
            Logger2.log("PayService eID -> " + lastError);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    @Override
    public long isEidAvailable(boolean isAuthSupport, AbilitiesResult abilitiesOut) {
        try {
            Logger2.log("PayService eID -> eIDAvailable BEGIN");
            RespParams resp = service.getEidAbilities(appId);
            Logger2.log("PayService eID -> eIDAvailable END");
            long result = resp.c();
            if (result != 0) {
                lastError = "geteIDAbilitiesTag失败：" + resp.d() + "（" + result + "）";
                Logger2.log("PayService eID -> " + lastError);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }

            String resultDetail = resp.d();
            AbilitiesParsed abilitiesParsed;
            try {
                abilitiesParsed = EidJsonParser.parseAbilities(resultDetail);
            }
            catch (JSONException e) {
                lastError = "geteIDAbilitiesTag失败：" + e.toString();
                Logger2.log("PayService eID -> " + lastError);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }
            String abilitiesTag = abilitiesParsed.getTag();
            Logger2.log("PayService eID -> geteIDAbilitiesTag - tag = " + abilitiesTag);
            // isDigitsOnly accepts only decimal digits, yet the value is parsed as base 16, so "10"
            // becomes 16. A value that does not fit in a long is reported as illegal.
            if ((abilitiesTag != null) && !abilitiesTag.isEmpty() && TextUtils.isDigitsOnly(abilitiesTag)) {
                long eIdState;
                try {
                    eIdState = Long.parseLong(abilitiesTag, 16);
                }
                catch (NumberFormatException e) {
                    lastError = "geteIDAbilitiesTag失败：tag（=" + abilitiesTag + "）非法";
                    Logger2.log("PayService eID -> " + lastError);
                    return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
                }
                // Logged in hex, so the printed value has the same digits as the tag. For example,
                // tag "25" gives eIdState 37, which logs as 25.
                Logger2.log("PayService eID -> geteIDAbilitiesTag - eIdState = " + Long.toHexString(eIdState));
                abilitiesOut.abilitiesTag = TeIDAbilitiesTag.getEnum(eIdState);
                lastError = "";
                return TeIDServiceResult.TEID_SUCCESS.getIndex();
            }
            else {
                lastError = "geteIDAbilitiesTag失败：tag（=" + abilitiesTag + "）非法";
                Logger2.log("PayService eID -> " + lastError);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }
        }
        catch (RemoteException e) {
            lastError = "geteIDAbilitiesTag失败：" + e.toString();
            Logger2.log("PayService eID -> " + lastError);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    @Override
    public String getLastError() {
        return lastError;
    }
}
