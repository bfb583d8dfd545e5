/*
 * Implements the TeIdOperations calls by forwarding each one to an EidServiceClient, checking the
 * reply's a() value against 0, parsing the b() text as JSON and copying the parsed values into the
 * holder object the caller passes in. Each operation returns a long status: the index of
 * TEID_SUCCESS on success, and either the service's own nonzero a() value or the index of
 * TEID_COMMON_ERROR on failure. Each operation also leaves a text in errorMessage, which
 * getErrorMessage returns. Every operation dereferences the service field, so the three-argument
 * constructor has to run first. TeIdLog marks the start and end of every remote call.
 */
package app.teid;

import android.content.Context;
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

import remote.EidServiceClient;

import json.AbilitiesTagResult;
import json.AppReqCodeResult;
import json.EidJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class TeIdEngine extends TeIdOperations {
    /**
     * Remote client that every operation calls; it stays null when only the Context constructor
     * runs.
     */
    public EidServiceClient service;
    /**
     * Sent as the argument of getAbilitiesTag and used by no other call; it is the empty string
     * unless the three-argument constructor sets it.
     */
    public String appId = "";

    /**
     * Holds the outcome of the latest operation: each failure path writes a description and each
     * success path resets it to "", so it is meaningful only right after a call. The constructor's
     * version check never writes it.
     */
    public String errorMessage = "";
    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Takes a Context but stores nothing; the three-argument constructor chains here before it
     * sets its own fields.
     */
    public TeIdEngine(Context context) {

    }

    /**
     * Stores the client and appId, then makes one getVersion call only for logging. Its result is
     * not kept and RemoteException is caught, so construction completes even when the service
     * fails.
     */
    public TeIdEngine(Context context, EidServiceClient service, String appId)
    {
        this(context);
        this.service = service;
        this.appId = appId;

        // Query the service version and log it; failures are only logged
        try {
            TeIdLog.log("TeIDEngine eID -> getVersion BEGIN");
            RespParams pRespParams = service.getVersion();
            TeIdLog.log("TeIDEngine eID -> getVersion END");

            // A nonzero a() value ends the version check early, after b() is logged as the error
            // detail.
            long lResult = pRespParams.a();

            if(lResult != 0){
                String strErrorDetail = pRespParams.b();
                TeIdLog.log("TeIDEngine eID -> getVerison失败：" + strErrorDetail + "（" + lResult + "）");
                return;
            }

            String strResultDetail = pRespParams.b();
            TeIdLog.log("TeIDEngine eID -> resultDetail = " + strResultDetail);

            // A parse failure is only logged, because the parsed version is used for nothing but
            // this log line.
            try {
                TeIdLog.log("TeIDEngine eID -> " + EidJsonParser.parseVersion(strResultDetail).toString());
            } catch (JSONException e) {
                TeIdLog.log("TeIDEngine eID -> parseVersion失败：" + e.toString());
            }
        } catch (RemoteException e) {
            TeIdLog.log("TeIDEngine eID -> getVerison失败：" + e.toString());
        }
    }

    /**
     * Returns the service's nonzero a() value unchanged when creation fails, the index of
     * TEID_SUCCESS when it succeeds, and the index of TEID_COMMON_ERROR when the remote call
     * throws. On success nothing is read from b().
     */
    @Override
    public long createEid() {
        try {
            TeIdLog.log("TeIDEngine eID -> createeID BEGIN");
            RespParams pRespParams = service.createEid();
            TeIdLog.log("TeIDEngine eID -> createeID END");

            long lResult = pRespParams.a();
            if (lResult != 0) {
                String strErrorDetail = pRespParams.b();
                errorMessage = "createeID失败：" + strErrorDetail + "（" + lResult + "）";
                TeIdLog.log("TeIDEngine eID -> " + errorMessage);
                return lResult;
            }

            TeIdLog.log("TeIDEngine eID -> createeID成功");

            errorMessage = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        } catch (RemoteException e) {
            errorMessage = "createeID失败：" + e.toString() + "";
            TeIdLog.log(errorMessage);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    /**
     * Fetches the abilities tag for appId, parses it from JSON and stores its enum form in
     * eidAbilities.abilities. The holder is written only on success; every failure returns
     * TEID_COMMON_ERROR's index.
     */
    @Override
    public long getEidAbilities(boolean bRefresh, EidAbilitiesHolder eidAbilities) {
        try {
            TeIdLog.log("TeIDEngine eID -> eIDAvailable BEGIN");
            RespParams pRespParams = service.getAbilitiesTag(this.appId);
            TeIdLog.log("TeIDEngine eID -> eIDAvailable END");

            long lResult = pRespParams.a();
            if (lResult != 0) {
                String strErrorDetail = pRespParams.b();
                errorMessage = "geteIDAbilitiesTag失败：" + strErrorDetail + "（" + lResult + "）";
                TeIdLog.log("TeIDEngine eID -> " + errorMessage);
                // Unlike createEid, a nonzero service value is replaced by TEID_COMMON_ERROR, so
                // the original value reaches only errorMessage and the log.
                lResult = TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
                return lResult;
            }

            String strDetail = pRespParams.b();
            AbilitiesTagResult abilitiesTagResult;
            try {
                abilitiesTagResult = EidJsonParser.parseAbilitiesTag(strDetail);
            } catch (JSONException e) {
                errorMessage = "geteIDAbilitiesTag失败：" + e.toString();
                TeIdLog.log("TeIDEngine eID -> " + errorMessage);
                lResult = TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
                return lResult;
            }

            String strTag = abilitiesTagResult.getTag();
            TeIdLog.log("TeIDEngine eID -> geteIDAbilitiesTag - tag = " + strTag);
            // Only a non-empty string of decimal digits passes, and it is then read in base 16. A
            // tag of "10" gives 16, which is logged back as "10". A tag of "1A" fails isDigitsOnly
            // and takes the else branch.
            if (!TextUtils.isEmpty(strTag) && TextUtils.isDigitsOnly(strTag)) {
                // The tag is read as a hexadecimal value
                long tag = Long.parseLong(strTag, 16);
                TeIdLog.log("TeIDEngine eID -> geteIDAbilitiesTag - eIdState = " + Long.toHexString(tag));
                eidAbilities.abilities = TeIDAbilitiesTag.getEnum(tag);
            } else {
                errorMessage = "geteIDAbilitiesTag失败：tag（=" + strTag + "）非法";
                TeIdLog.log("TeIDEngine eID -> " + errorMessage);
                lResult = TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
                return lResult;
            }

            errorMessage = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        } catch (RemoteException | NumberFormatException e) {
            errorMessage = "geteIDAbilitiesTag失败：" + e.toString();
            TeIdLog.log("TeIDEngine eID -> " + errorMessage);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    /**
     * Reads the eID details straight from the reply's JSON, then checks idcarrier, agreeVersion
     * and guiEnvType before returning success. A nonzero a() value is returned unchanged. A remote
     * or parse failure returns TEID_COMMON_ERROR's index, and so does any rejected field.
     */
    @Override
    public long getEidInfo(EidInfoHolder eidInfo) {
        try {
            TeIdLog.log("TeIDEngine eID -> geteIDInfo BEGIN");
            RespParams pRespParams = service.getEidInfo();
            TeIdLog.log("TeIDEngine eID -> geteIDInfo END");

            long lResult = pRespParams.a();
            if (lResult != 0) {
                String strErrorDetail = pRespParams.b();
                errorMessage = "geteIDInfo失败：" + strErrorDetail + "（" + lResult + "）";
                TeIdLog.log("TeIDEngine eID -> " + errorMessage);
                return lResult;
            }

            String strResultDetail = pRespParams.b();
            TeIdLog.log("TeIDEngine eID -> geteIDInfo - resultDetail = " + strResultDetail);

            String idcarrier, issuerOrg, carrierType, cosVersion, fwVersion, developer, appletVersion, agreeVersion, guiEnvType;

            try {
                // The reply must hold an "eidinfo" object. Each of the seven getString keys is
                // required: a missing one throws JSONException and takes the catch below.
                JSONObject jsonObject = new JSONObject(strResultDetail);
                jsonObject = (JSONObject) jsonObject.get("eidinfo");
                idcarrier = jsonObject.getString("idcarrier");
                issuerOrg = jsonObject.getString("issuerOrg");
                carrierType = jsonObject.getString("carrierType");
                cosVersion = jsonObject.getString("cosVersion");
                fwVersion = jsonObject.getString("fwVersion");
                developer = jsonObject.getString("developer");
                appletVersion = jsonObject.getString("appletVersion");
                // Optional fields
                agreeVersion = jsonObject.optString("agreeVersion");
                // optString yields "" for a missing key. A reply without agreeVersion is therefore
                // accepted below, but one without guiEnvType is rejected.
                guiEnvType = jsonObject.optString("guiEnvType");
                TeIdLog.log("TeIDEngine eID -> geteIDInfo成功");
            } catch (JSONException e) {
                errorMessage = "geteIDInfo失败：" + e.toString();
                TeIdLog.log("TeIDEngine eID -> " + errorMessage);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }
            // These six fields are written before idcarrier, agreeVersion and guiEnvType are
            // checked. If a later check rejects the reply, the holder keeps these values while the
            // call reports failure.
            eidInfo.setIssuerOrg(issuerOrg);
            eidInfo.setCarrierType(carrierType);
            eidInfo.setCosVersion(cosVersion);
            eidInfo.setFwVersion(fwVersion);
            eidInfo.setDeveloper(developer);
            eidInfo.setAppletVersion(appletVersion);

            TeIdLog.log("TeIDEngine eID -> idcarrier = " + idcarrier);
            // An empty idcarrier fails the call; idcarrier is written to the holder only when it
            // is non-empty.
            if (!TextUtils.isEmpty(idcarrier)) {
                eidInfo.setIdCarrier(idcarrier);
            } else {
                errorMessage = "geteIDInfo失败 - idcarrier无效： idcarrier = " + idcarrier;
                TeIdLog.log("TeIDEngine eID -> " + errorMessage);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }

            TeIdLog.log("TeIDEngine eID -> agreeVersion = " + agreeVersion);
            // Only "", "00" and "01" are accepted. An absent key arrives as "" and is stored as
            // the empty string, while "02" fails the call.
            if (agreeVersion.equals("") || agreeVersion.equals("00") || agreeVersion.equals("01")) {
                eidInfo.setAgreeVersion(agreeVersion);
            } else {
                errorMessage = "geteIDInfo失败 - agreeVersion无效： agreeVersion = " + agreeVersion;
                TeIdLog.log("TeIDEngine eID -> " + errorMessage);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }

            TeIdLog.log("TeIDEngine eID -> guiEnvType = " + guiEnvType);
            // Only "01", "02" and "03" are accepted, so both an empty value and an absent key fail
            // the call.
            if(!TextUtils.isEmpty(guiEnvType) && (guiEnvType.equals("01") ||
            guiEnvType.equals("02") || guiEnvType.equals("03"))) {
                eidInfo.setGuiEnvType(guiEnvType);
            } else {
                errorMessage = "geteIDInfo失败 - guiEnvType无效： guiEnvType = " + guiEnvType;
                TeIdLog.log("TeIDEngine eID -> " + errorMessage);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }

            // Reads the values back from the holder, which at this point has passed every check.
            TeIdLog.log("TeIDEngine eID -> idcarrier = \"" + eidInfo.getIdCarrier() + "\"");
            TeIdLog.log("TeIDEngine eID -> issuerOrg = \"" + eidInfo.getIssuerOrg() + "\"");
            TeIdLog.log("TeIDEngine eID -> carrierType = \"" + eidInfo.getCarrierType() + "\"");
            TeIdLog.log("TeIDEngine eID -> cosVersion = \"" + eidInfo.getCosVersion() + "\"");
            TeIdLog.log("TeIDEngine eID -> fwVersion = \"" + eidInfo.getFwVersion() + "\"");
            TeIdLog.log("TeIDEngine eID -> developer = \"" + eidInfo.getDeveloper() + "\"");
            TeIdLog.log("TeIDEngine eID -> appletVersion = \"" + eidInfo.getAppletVersion() + "\"");
            TeIdLog.log("TeIDEngine eID -> agreeVersion = \"" + eidInfo.getAgreeVersion() + "\"");
            TeIdLog.log("TeIDEngine eID -> guiEnvType = \"" + eidInfo.getGuiEnvType() + "\"");

            errorMessage = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        } catch (RemoteException e) {
            errorMessage = "geteIDInfo失败：" + e.toString();
            TeIdLog.log("TeIDEngine eID -> " + errorMessage);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    /**
     * Uses the service's getAppReqCode reply: the parsed app request code is stored as the digital
     * ID.
     */
    @Override
    public long getDigitalId(DigitalIdHolder digitalId) {
        try {
            TeIdLog.log("TeIDEngine eID -> geteIDAppReqCode BEGIN");
            RespParams pRespParams = service.getAppReqCode();
            TeIdLog.log("TeIDEngine eID -> geteIDAppReqCode END");

            long lResult = pRespParams.a();
            if (lResult != 0) {
                String strErrorDetail = pRespParams.b();
                errorMessage = "geteIDAppReqCode失败：" + strErrorDetail + "（" + lResult + "）";
                TeIdLog.log("TeIDEngine eID -> " + errorMessage);
                return lResult;
            }
            String strResultDetail = pRespParams.b();
            AppReqCodeResult appReqCodeResult;
            try {
                appReqCodeResult = EidJsonParser.parseAppReqCode(strResultDetail);
            } catch (JSONException e) {
                errorMessage = "geteIDAppReqCode失败：" + e.toString();
                TeIdLog.log("TeIDEngine eID -> " + errorMessage);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }

            // The holder is written only after a successful parse, so every failure path leaves
            // digitalId unchanged.
            digitalId.digitalId = appReqCodeResult.getAppReqCode();
            TeIdLog.log("TeIDEngine eID -> geteIDAppReqCode - eIDDigId = \"" + digitalId.digitalId + "\"");

            errorMessage = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        } catch (RemoteException e) {
            errorMessage = "geteIDAppReqCode失败：" + e.toString();
            TeIdLog.log("TeIDEngine eID -> " + errorMessage);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }
}
