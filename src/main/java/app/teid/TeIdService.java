/*
 * Implements the TeIdOperations calls over an EidRemoteService, with the same status values and
 * errorMessage handling as TeIdEngine. Each call checks the reply's a() value against 0, parses
 * b() through EidJsonParser, fills the caller's holder and returns the index of TEID_SUCCESS, a
 * nonzero service value, or the index of TEID_COMMON_ERROR. The eID details come from
 * parseEidInfo, and only idcarrier is checked; agreeVersion and guiEnvType are set to fixed
 * values. The digital ID comes from the service's getDigitalId reply. Every operation dereferences
 * the service field, so the two-argument constructor has to run first.
 */
package app.teid;

import android.os.RemoteException;
import android.text.TextUtils;

import cn.telvotec.mobile.opensdk.authapi.TeIDAbilitiesTag;
import cn.telvotec.service.RespParams;
import cn.telvotec.service.defines.TeIDServiceResult;

import base.DigitalIdHolder;
import base.TeIdOperations;

import model.EidAbilitiesHolder;
import model.EidInfoHolder;

import log.TeIdLog;

import remote.EidRemoteService;

import json.AbilitiesTagResult;
import json.DigitalIdResult;
import json.EidInfoResult;
import json.EidJsonParser;

import org.json.JSONException;

public class TeIdService extends TeIdOperations {
    /**
     * Remote client that every operation calls; it is null if only the no-argument constructor
     * runs.
     */
    public EidRemoteService service;
    /**
     * Sent only as the argument of getAbilitiesTag.
     */
    public String appId = "";

    /**
     * Set on every failure path and reset to "" on every success path, so it describes the latest
     * operation only.
     */
    public String errorMessage = "";

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    public TeIdService() {

    }

    /**
     * Stores the client and appId, then calls getVersion only so its result can be logged.
     * Failures are caught and nothing is stored, so construction always completes.
     */
    public TeIdService(EidRemoteService service, String appId) {
        this();
        this.service = service;
        this.appId = appId;

        // Query the service version and log it; failures are only logged
        try {
            TeIdLog.log("TeIDService eID -> getVersion BEGIN");
            RespParams pRespParams = service.getVersion();
            TeIdLog.log("TeIDService eID -> getVersion END");

            long lResult = pRespParams.a();

            if (lResult != 0) {
                String strErrorDetail = pRespParams.b();
                TeIdLog.log("TeIDService eID -> getVerison失败：" + strErrorDetail + "（" + lResult + "）");
                return;
            }

            String strResultDetail = pRespParams.b();
            TeIdLog.log("TeIDService eID -> resultDetail = " + strResultDetail);

            try {
                TeIdLog.log("TeIDService eID -> " + EidJsonParser.parseVersion(strResultDetail).toString());
            } catch (JSONException e) {
                TeIdLog.log("TeIDService eID -> parseVersion失败：" + e.toString());
            }
        } catch (RemoteException e) {
            TeIdLog.log("TeIDService eID -> getVerison失败：" + e.toString());
        }
    }

    /**
     * Returns the service's nonzero a() value as is, the index of TEID_SUCCESS on success, and the
     * index of TEID_COMMON_ERROR when the remote call throws.
     */
    @Override
    public long createEid() {
        try {
            TeIdLog.log("TeIDService eID -> createeID BEGIN");
            RespParams pRespParams = service.createEid();
            TeIdLog.log("TeIDService eID -> createeID END");

            long lResult = pRespParams.a();
            if (lResult != 0) {
                String strErrorDetail = pRespParams.b();
                errorMessage = "createeID失败：" + strErrorDetail + "（" + lResult + "）";
                TeIdLog.log("TeIDService eID -> " + errorMessage);
                return lResult;
            }

            TeIdLog.log("TeIDService eID -> createeID成功");

            errorMessage = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        } catch (RemoteException e) {
            errorMessage = "createeID失败：" + e.toString() + "";
            TeIdLog.log(errorMessage);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    /**
     * Parses the abilities tag for appId and stores its enum form in eidAbilities.abilities only
     * when every step succeeds; any failure returns the index of TEID_COMMON_ERROR.
     */
    @Override
    public long getEidAbilities(boolean bRefresh, EidAbilitiesHolder eidAbilities) {
        try {
            TeIdLog.log("TeIDService eID -> eIDAvailable BEGIN");
            RespParams pRespParams = service.getAbilitiesTag(this.appId);
            TeIdLog.log("TeIDService eID -> eIDAvailable END");

            long lResult = pRespParams.a();
            if (lResult != 0) {
                String strErrorDetail = pRespParams.b();
                errorMessage = "geteIDAbilitiesTag失败：" + strErrorDetail + "（" + lResult + "）";
                TeIdLog.log("TeIDService eID -> " + errorMessage);
                // A nonzero service value is replaced by TEID_COMMON_ERROR here; the original
                // value survives only in errorMessage and the log.
                lResult = TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
                return lResult;
            }

            String strDetail = pRespParams.b();
            AbilitiesTagResult abilitiesTagResult;
            try {
                abilitiesTagResult = EidJsonParser.parseAbilitiesTag(strDetail);
            } catch (JSONException e) {
                errorMessage = "geteIDAbilitiesTag失败：" + e.toString();
                TeIdLog.log("TeIDService eID -> " + errorMessage);
                lResult = TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
                return lResult;
            }

            String strTag = abilitiesTagResult.getTag();
            TeIdLog.log("TeIDService eID -> geteIDAbilitiesTag - tag = " + strTag);
            // The tag must be non-empty decimal digits and is then parsed as base 16. "25" becomes
            // 37, logged as "25"; "2F" is rejected before parsing.
            if (!TextUtils.isEmpty(strTag) && TextUtils.isDigitsOnly(strTag)) {
                // The tag is read as a hexadecimal value
                long tag = Long.parseLong(strTag, 16);
                TeIdLog.log("TeIDService eID -> geteIDAbilitiesTag - eIdState = " + Long.toHexString(tag));
                eidAbilities.abilities = TeIDAbilitiesTag.getEnum(tag);
            } else {
                errorMessage = "geteIDAbilitiesTag失败：tag（=" + strTag + "）非法";
                TeIdLog.log("TeIDService eID -> " + errorMessage);
                lResult = TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
                return lResult;
            }

            errorMessage = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        } catch (RemoteException | NumberFormatException e) {
            errorMessage = "geteIDState失败：" + e.toString();
            TeIdLog.log("TeIDService eID -> " + errorMessage);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    /**
     * Unlike TeIdEngine, the reply is parsed by parseEidInfo. An empty idcarrier is rejected
     * before the holder is touched, so a failing call leaves every field unchanged.
     */
    @Override
    public long getEidInfo(EidInfoHolder eidInfo) {
        try {
            TeIdLog.log("TeIDService eID -> geteIDInfo BEGIN");
            RespParams pRespParams = service.getEidInfo();
            TeIdLog.log("TeIDService eID -> geteIDInfo END");

            long lResult = pRespParams.a();
            if (lResult != 0) {
                String strErrorDetail = pRespParams.b();
                errorMessage = "geteIDInfo失败：" + strErrorDetail + "（" + lResult + "）";
                TeIdLog.log("TeIDService eID -> " + errorMessage);
                return lResult;
            }

            String strResultDetail = pRespParams.b();
            TeIdLog.log("TeIDService eID -> geteIDInfo - resultDetail = " + strResultDetail);

            String idcarrier;
            EidInfoResult eidInfoResult;
            try {
                // Any JSONException from parseEidInfo returns the index of TEID_COMMON_ERROR, just
                // as an empty idcarrier does.
                eidInfoResult = EidJsonParser.parseEidInfo(strResultDetail);
                idcarrier = eidInfoResult.getIdCarrier();
                if (TextUtils.isEmpty(idcarrier)) {
                    errorMessage = "geteIDInfo失败： idcarrier不存在";
                    TeIdLog.log("TeIDService eID -> " + errorMessage);
                    return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
                }
            } catch (JSONException e) {
                errorMessage = "geteIDInfo失败：" + e.toString();
                TeIdLog.log("TeIDService eID -> " + errorMessage);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }


            TeIdLog.log("TeIDService eID -> geteIDInfo成功");

            // All seven parsed fields are copied only after idcarrier has passed the check; the
            // other six are taken as parsed, without any check.
            eidInfo.setIdCarrier(idcarrier);
            eidInfo.setIssuerOrg(eidInfoResult.getIssuerOrg());
            eidInfo.setCarrierType(eidInfoResult.getCarrierType());
            eidInfo.setCosVersion(eidInfoResult.getCosVersion());
            eidInfo.setFwVersion(eidInfoResult.getFwVersion());
            eidInfo.setDeveloper(eidInfoResult.getDeveloper());
            eidInfo.setAppletVersion(eidInfoResult.getAppletVersion());
            // These two values are fixed here, not read from the reply: "00" and "01" are within
            // the sets that TeIdEngine accepts for these fields.
            eidInfo.setAgreeVersion("00");
            eidInfo.setGuiEnvType("01");

            TeIdLog.log("TeIDService eID -> idcarrier = \"" + eidInfo.getIdCarrier() + "\"");
            TeIdLog.log("TeIDService eID -> issuerOrg = \"" + eidInfo.getIssuerOrg() + "\"");
            TeIdLog.log("TeIDService eID -> carrierType = \"" + eidInfo.getCarrierType() + "\"");
            TeIdLog.log("TeIDService eID -> cosVersion = \"" + eidInfo.getCosVersion() + "\"");
            TeIdLog.log("TeIDService eID -> fwVersion = \"" + eidInfo.getFwVersion() + "\"");
            TeIdLog.log("TeIDService eID -> developer = \"" + eidInfo.getDeveloper() + "\"");
            TeIdLog.log("TeIDService eID -> appletVersion = \"" + eidInfo.getAppletVersion() + "\"");
            TeIdLog.log("TeIDService eID -> agreeVersion = \"" + eidInfo.getAgreeVersion() + "\"");
            TeIdLog.log("TeIDService eID -> guiEnvType = \"" + eidInfo.getGuiEnvType() + "\"");

            errorMessage = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        } catch (RemoteException e) {
            errorMessage = "geteIDInfo失败：" + e.toString();
            TeIdLog.log("TeIDService eID -> " + errorMessage);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    /**
     * Reads the digital ID from the service's getDigitalId reply. A nonzero a() value is returned
     * unchanged; a parse or remote failure returns the index of TEID_COMMON_ERROR.
     */
    @Override
    public long getDigitalId(DigitalIdHolder digitalId) {
        try {
            TeIdLog.log("TeIDService eID -> geteIDDigitalId BEGIN");
            RespParams pRespParams = service.getDigitalId();
            TeIdLog.log("TeIDService eID -> geteIDDigitalId END");

            long lResult = pRespParams.a();
            if (lResult != 0) {
                String strErrorDetail = pRespParams.b();
                errorMessage = "geteIDDigId失败：" + strErrorDetail + "（" + lResult + "）";
                TeIdLog.log("TeIDService eID -> " + errorMessage);
                return lResult;
            }
            String strResultDetail = pRespParams.b();
            DigitalIdResult digitalIdResult;
            try {
                digitalIdResult = EidJsonParser.parseDigitalId(strResultDetail);
            } catch (JSONException e) {
                errorMessage = "geteIDDigId失败：" + e.toString();
                TeIdLog.log("TeIDService eID -> " + errorMessage);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }

            // The holder is written only after the parse succeeds, so on failure digitalId keeps
            // its previous value.
            digitalId.digitalId = digitalIdResult.getDigitalId();
            TeIdLog.log("TeIDService eID -> geteIDDigId - eIDDigId = \"" + digitalId.digitalId + "\"");

            errorMessage = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        } catch (RemoteException e) {
            errorMessage = "geteIDDigId失败：" + e.toString();
            TeIdLog.log("TeIDService eID -> " + errorMessage);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }
}
