/*
 * Adapts a remote eID engine, reached through IeIDEngine calls that can throw RemoteException, to
 * the EidProvider operations. Each operation calls one engine method and checks the RespParams
 * result code. Most then parse the result detail as JSON through JSONParser and copy the parsed
 * fields into a caller-supplied holder or info object. Every operation returns a TeIDServiceResult
 * index or a raw engine code. The errorMessage field is shared by all operations: each sets it on
 * failure and clears it on success, so getMessage describes only the latest call.
 */
package cn.telvotec.mobile.opensdk.auth.impl;

import android.os.RemoteException;
import android.text.TextUtils;

import cn.telvotec.mobile.opensdk.auth.AbilitiesHolder;
import cn.telvotec.mobile.opensdk.auth.EidProvider;
import cn.telvotec.mobile.opensdk.auth.ResultHolder;
import cn.telvotec.mobile.opensdk.core.common.Logger2;
import cn.telvotec.mobile.opensdk.authapi.TeIDAbilitiesTag;
import cn.telvotec.mobile.opensdk.authapi.TeIDInfo;
import cn.telvotec.service.IeIDEngine;
import cn.telvotec.service.RespParams;
import cn.telvotec.service.defines.TeIDServiceResult;
import cn.telvotec.service.pojo.JSONParser;
import cn.telvotec.service.pojo.JSON_eIDAppReqCode;
import cn.telvotec.service.pojo.JSON_eIDInfo;
import cn.telvotec.service.pojo.JSON_eIDRespData;
import cn.telvotec.service.pojo.JSON_eIDState;

import org.json.JSONException;

public class EidEngineClient extends EidProvider {

    /**
     * Assigned only by the public constructor; the private no-arg constructor leaves it null, so
     * every operation depends on that constructor having run.
     */
    private IeIDEngine engine;
    /**
     * Sent to the engine only by getAbilities, as the argument of eIDAvailable.
     */
    private String appId = "";

    /**
     * Written by every operation: set to a description on each failure path and cleared on each
     * success path. It therefore reflects only the most recent call.
     */
    private String errorMessage = "";

    /**
     * Reached only through this() in the public constructor; it leaves the fields at their
     * declared defaults before that constructor assigns them.
     */
    private EidEngineClient() {
    }

    /**
     * Only the result code matters here. A nonzero engine code is returned unchanged, so callers
     * can receive codes that are not TeIDServiceResult indexes. A RemoteException falls through to
     * TEID_COMMON_ERROR.
     */
    @Override
    public long createEid() {
        try {
            Logger2.log("TeIDEngine eID -> createeID BEGIN");
            RespParams createeID = engine.createeID();
            Logger2.log("TeIDEngine eID -> createeID END");
            long reslut = createeID.getResultCode();
            if (reslut != 0L) {
                errorMessage = "createeID失败：" + createeID.getResultDetail() + "（" + reslut + "）";
                Logger2.log("TeIDEngine eID -> " + errorMessage);
                return reslut;
            }

            Logger2.log("TeIDEngine eID -> createeID成功");

            errorMessage = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        } catch (RemoteException e) {
            errorMessage = "createeID失败：" + e.toString();
            Logger2.log(errorMessage);
        }

        // Reached only after the RemoteException catch; both other paths return inside the try.
        return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
    }

    /**
     * Has three failure paths: a nonzero engine code returned as is, unparsable JSON mapped to
     * TEID_COMMON_ERROR, and a RemoteException mapped to TEID_COMMON_ERROR.
     */
    @Override
    public long fetchEidInfo(TeIDInfo info) {
        try {
            Logger2.log("TeIDEngine eID -> geteIDInfo BEGIN");
            RespParams params = engine.geteIDInfo();
            Logger2.log("TeIDEngine eID -> geteIDInfo END");
            long result = params.getResultCode();
            if (result != 0L) {
                errorMessage = "geteIDInfo失败：" + params.getResultDetail() + "（" + result + "）";
                Logger2.log("TeIDEngine eID -> " + errorMessage);
                return result;
            }

            String resultInfo = params.getResultDetail();
            Logger2.log("TeIDEngine eID -> geteIDInfo - resultDetail = " + resultInfo);
            JSON_eIDInfo eIDInfo = null;
            try {
                eIDInfo = JSONParser.parseeIDInfo(resultInfo);
            } catch (JSONException e) {
                errorMessage = "geteIDInfo失败：" + e.toString();
                Logger2.log("TeIDEngine eID -> " + errorMessage);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }

            Logger2.log("TeIDEngine eID -> geteIDInfo成功");

            // The fields of info are overwritten only after both the code check and the parse
            // succeed; on any failure the caller's object is left as it was.
            info.setIdcarrier(eIDInfo.getIdcarrier());
            info.setIssuerOrg(eIDInfo.getIssuerOrg());
            info.setCarrierType(eIDInfo.getCarrierType());
            info.setCosVersion(eIDInfo.getCosVersion());
            info.setFwVersion(eIDInfo.getFwVersion());
            info.setDeveloper(eIDInfo.getDeveloper());
            info.setAppletVersion(eIDInfo.getAppletVersion());

            Logger2.log("TeIDEngine eID -> idcarrier = \"" + info.getIdcarrier() + "\"");
            Logger2.log("TeIDEngine eID -> issuerOrg = \"" + info.getIssuerOrg() + "\"");
            Logger2.log("TeIDEngine eID -> carrierType = \"" + info.getCarrierType() + "\"");
            Logger2.log("TeIDEngine eID -> cosVersion = \"" + info.getCosVersion() + "\"");
            Logger2.log("TeIDEngine eID -> fwVersion = \"" + info.getFwVersion() + "\"");
            Logger2.log("TeIDEngine eID -> developer = \"" + info.getDeveloper() + "\"");
            Logger2.log("TeIDEngine eID -> appletVersion = \"" + info.getAppletVersion() + "\"");

            errorMessage = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        } catch (RemoteException e) {
            errorMessage = "geteIDInfo失败：" + e.toString();
            Logger2.log("TeIDEngine eID -> " + errorMessage);
        }

        return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
    }

    /**
     * Unlike the other operations, a nonzero engine code is not passed through but mapped to
     * TEID_COMMON_ERROR, so callers lose the engine's own code.
     */
    @Override
    public long getAbilities(AbilitiesHolder holder) {
        try {
            Logger2.log("TeIDEngine eID -> eIDAvailable BEGIN");
            RespParams params = engine.eIDAvailable(appId);
            Logger2.log("TeIDEngine eID -> eIDAvailable END");
            long result = params.getResultCode();
            if (result != 0L) {
                errorMessage = "geteIDAbilitiesTag失败：" + params.getResultDetail() + "（" + result + "）";
                Logger2.log("TeIDEngine eID -> " + errorMessage);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }

            String jsonStr = params.getResultDetail();
            JSON_eIDState eidState = null;
            try {
                eidState = JSONParser.parseeIDState(jsonStr);
            } catch (JSONException e) {
                errorMessage = "geteIDAbilitiesTag失败：" + e.toString();
                Logger2.log("TeIDEngine eID -> " + errorMessage);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }

            String tag = eidState.getEid_state();
            Logger2.log("TeIDEngine eID -> geteIDAbilitiesTag - tag = " + tag);
            // The tag must be non-empty and contain only decimal digits, yet it is parsed below as
            // hexadecimal. Letters a to f are therefore rejected, and a tag "10" becomes the value
            // 16, not 10.
            if (TextUtils.isEmpty(tag) || !TextUtils.isDigitsOnly(tag)) {
                errorMessage = "geteIDAbilitiesTag失败：tag（=" + tag + "）非法";
                Logger2.log("TeIDEngine eID -> " + errorMessage);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }

            long eIdState;
            // Digit-only tags can still overflow a signed long in base 16. For example,
            // "8000000000000000" exceeds the long maximum and throws here, ending in the same
            // error as a malformed tag.
            try {
                eIdState = Long.parseLong(tag, 16);
            } catch (NumberFormatException e) {
                errorMessage = "geteIDAbilitiesTag失败：tag（=" + tag + "）非法";
                Logger2.log("TeIDEngine eID -> " + errorMessage);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }
            Logger2.log("TeIDEngine eID -> geteIDAbilitiesTag - eIdState = " + Long.toHexString(eIdState));
            // This is the only place holder.abilities is written, so on every failure path the
            // holder keeps whatever value it had.
            holder.abilities = TeIDAbilitiesTag.getEnum(eIdState);
        } catch (RemoteException e) {
            errorMessage = "geteIDAbilitiesTag失败：" + e.toString();
            Logger2.log("TeIDEngine eID -> " + errorMessage);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }

        // Success is returned after the try block here, because the try body ends with the
        // assignment rather than a return.
        errorMessage = "";
        return TeIDServiceResult.TEID_SUCCESS.getIndex();
    }

    /**
     * Obtains the request code from the engine and stores the parsed eid_app_req_code string in
     * holder.value. Nonzero engine codes are returned unchanged.
     */
    @Override
    public long getQrCode(ResultHolder holder) {
        try {
            Logger2.log("TeIDEngine eID -> geteIDAppReqCode BEGIN");
            RespParams params = engine.geteIDAppReqCode();
            Logger2.log("TeIDEngine eID -> geteIDAppReqCode END");
            long result = params.getResultCode();
            if (result != 0L) {
                errorMessage = "geteIDAppReqCode失败：" + params.getResultDetail() + "（" + result + "）";
                Logger2.log("TeIDEngine eID -> " + errorMessage);
                // The raw engine code goes back to the caller; the message, not the return value,
                // carries the detail text.
                return result;
            }

            String data = params.getResultDetail();
            JSON_eIDAppReqCode eidAppReqCode = null;

            try {
                eidAppReqCode = JSONParser.parseeIDAppReqCode(data);
            } catch (JSONException e) {
                errorMessage = "geteIDAppReqCode失败：" + e.toString();
                Logger2.log("TeIDEngine eID -> " + errorMessage);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }

            String eidAppReqStr = eidAppReqCode.getEid_app_req_code();
            // Left unset on any failure path, so holder.value keeps its previous content when the
            // method does not return success.
            holder.value = eidAppReqStr;
            Logger2.log("TeIDEngine eID -> geteIDAppReqCode - eIDDigId = \"" + holder.value + "\"");

            errorMessage = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        } catch (RemoteException e) {
            errorMessage = "geteIDAppReqCode失败：" + e.toString();
            Logger2.log("TeIDEngine eID -> " + errorMessage);
        }

        return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
    }

    /**
     * Sends signCmd to the engine's transmit with the constant 1 and places the parsed data field
     * of the response in holder.value. The command itself is logged before the call.
     */
    @Override
    public long sign(String signCmd, ResultHolder holder) {
        Logger2.log("TeIDEngine eID -> transmit - signCmd = \"" + signCmd + "\"");

        try {
            Logger2.log("TeIDEngine eID -> transmit BEGIN");
            RespParams respParams = engine.transmit(signCmd, 1);
            Logger2.log("TeIDEngine eID -> transmit END");
            long result = respParams.getResultCode();
            if (result != 0L) {
                errorMessage = "transmit失败：" + respParams.getResultDetail() + "（" + result + "）";
                Logger2.log("TeIDEngine eID -> " + errorMessage);
                // As in createEid, a nonzero code from transmit is passed straight through to the
                // caller.
                return result;
            }

            String data = respParams.getResultDetail();
            Logger2.log("TeIDEngine eID -> transmit - resultDetail = " + data);
            JSON_eIDRespData signatureData = null;

            try {
                signatureData = JSONParser.parseeIDRespData(data);
            } catch (JSONException e) {
                errorMessage = "transmit失败：" + e.toString();
                Logger2.log("TeIDEngine eID -> " + errorMessage);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }

            // Only the data field of the parsed response reaches the caller; any other fields of
            // the response are discarded.
            holder.value = signatureData.getData();
            Logger2.log("TeIDEngine eID -> transmit - data = " + holder.value);

            errorMessage = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        } catch (RemoteException e) {
            errorMessage = "transmit失败：" + e.toString();
            Logger2.log("TeIDEngine eID -> " + errorMessage);
        }

        return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
    }

    /**
     * Returns the text left by the last operation, which is cleared whenever that operation
     * succeeded.
     */
    @Override
    public String getMessage() {
        return errorMessage;
    }

    /**
     * Besides storing engine and appId, queries the engine version purely for logging. No failure
     * in that query throws or changes state, so the client is usable even when the version lookup
     * fails.
     */
    public EidEngineClient(IeIDEngine engine, String appId) {
        this();
        this.engine = engine;
        this.appId = appId;

        // 获取版本信息并记录日志
        try {
            Logger2.log("TeIDEngine eID -> getVersion BEGIN");

            RespParams params = engine.getVersion();

            Logger2.log("TeIDEngine eID -> getVersion END");

            long result = params.getResultCode();
            if (result != 0L) {
                Logger2.log("TeIDEngine eID -> getVerison失败：" + params.getResultDetail() + "（" + result + "）");
                // This early return only skips the version logging; engine and appId are already
                // assigned at this point.
                return;
            }

            String data = params.getResultDetail();
            Logger2.log("TeIDEngine eID -> resultDetail = " + data);

            try {
                // The parsed version object is used solely for its toString in the log and is not
                // kept.
                Logger2.log("TeIDEngine eID -> " + JSONParser.parseVersion(data).toString());
            } catch (JSONException e) {
                Logger2.log("TeIDEngine eID -> parseVersion失败：" + e.toString());
            }
        } catch (RemoteException e) {
            Logger2.log("TeIDEngine eID -> getVerison失败：" + e.toString());
        }
    }
}
