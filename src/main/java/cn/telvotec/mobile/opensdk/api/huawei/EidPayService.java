/*
 * Adapts a remote sign engine to the EidBackend interface. Each operation calls one engine method
 * and checks the numeric result code in the returned RespParams. On success it parses the JSON
 * result detail with JSONParser and copies fields into a caller-supplied holder or info object.
 * Every operation returns a long status and records a readable message in lastError on failure,
 * which getErrorMessage returns until the next call replaces or clears it. A RemoteException from
 * the engine is caught and turned into TEID_COMMON_ERROR rather than thrown.
 */
package cn.telvotec.mobile.opensdk.api.huawei;

import android.os.RemoteException;
import android.text.TextUtils;

import cn.telvotec.mobile.opensdk.authapi.TeIDAbilitiesTag;
import cn.telvotec.mobile.opensdk.authapi.TeIDAbilitiesTagResult;
import cn.telvotec.mobile.opensdk.authapi.TeIDInfo;
import cn.telvotec.mobile.opensdk.channel.EidBackend;
import cn.telvotec.mobile.opensdk.channel.ResultHolder;
import cn.telvotec.mobile.opensdk.core.common.Logger2;
import cn.telvotec.service.defines.TeIDServiceResult;
import cn.telvotec.service.pay.IeIDSignEngine;
import cn.telvotec.service.pay.RespParams;
import cn.telvotec.service.pojo.JSONParser;
import cn.telvotec.service.pojo.JSON_eIDDigitalId;
import cn.telvotec.service.pojo.JSON_eIDInfo;
import cn.telvotec.service.pojo.JSON_eIDSign;
import cn.telvotec.service.pojo.JSON_eIDState;

import org.json.JSONException;

public class EidPayService extends EidBackend {
    /**
     * Set once by the public constructor and called by every operation.
     */
    private IeIDSignEngine engine;
    /**
     * Sent to the engine only by checkAvailable.
     */
    private String appId = "";
    /**
     * Message from the most recent failed operation, or empty after a success; all operations
     * share it, so each call overwrites what the previous one left.
     */
    private String lastError = "";

    /**
     * Reached only through this() from the public constructor; it adds nothing beyond the field
     * initializers.
     */
    private EidPayService() {}

    /**
     * Stores the engine and appId before the version query, since the query needs the engine;
     * whatever the query returns, it changes no field and lastError stays empty.
     */
    public EidPayService(IeIDSignEngine engine, String appId) {
        this();
        this.engine = engine;
        this.appId = appId;

        // Query and log the engine version; failures are only logged
        try {
            Logger2.log("PayService eID -> getVerison BEGIN");
            RespParams resp = engine.getVerison();
            Logger2.log("PayService eID -> getVerison END");
            // A result code of zero is treated as success here and in every operation below; any
            // other code means resultDetail is read as an error message rather than JSON.
            long resultCode = resp.getResultCode();
            if (resultCode != 0) {
                String msg = resp.getResultDetail();
                Logger2.log("PayService eID -> getVerison失败：" + msg + "（" + resultCode + "）");
            } else {
                String verison = resp.getResultDetail();
                Logger2.log("PayService eID -> resultDetail = " + verison);

                // Parse errors get their own catch, so a malformed version string is logged
                // without reaching the outer RemoteException handler.
                try {
                    Logger2.log("PayService eID -> " + JSONParser.parseVersion(verison).toString());
                } catch (org.json.JSONException e) {
                    Logger2.log("PayService eID -> parseVersion失败：" + e.toString());
                }
            }
        } catch (RemoteException e) {
            Logger2.log("PayService eID -> getVerison失败：" + e.toString());
        }
    }

    @Override
    public String getErrorMessage() {
        return lastError;
    }

    @Override
    public long checkAvailable(boolean isclient, TeIDAbilitiesTagResult tag) {
        try {
            Logger2.log("PayService eID -> eIDAvailable BEGIN");
            RespParams resp = engine.eIDAvailable(appId);
            Logger2.log("PayService eID -> eIDAvailable END");
            long resultCode = resp.getResultCode();
            if (resultCode != 0) {
                String msg = resp.getResultDetail();
                lastError = "geteIDAbilitiesTag失败：" + msg + "（" + resultCode + "）";
                Logger2.log("PayService eID -> " + lastError);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            } else {
                String resultDetail = resp.getResultDetail();
                JSON_eIDState json_eIDState;
                try {
                    json_eIDState = JSONParser.parseeIDState(resultDetail);
                } catch (JSONException e) {
                    lastError = "geteIDAbilitiesTag失败：" + e.toString();
                    Logger2.log("PayService eID -> " + lastError);
                    return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
                }

                String eIdState = json_eIDState.getEid_state();
                Logger2.log("PayService eID -> geteIDAbilitiesTag - tag = " + eIdState);

                // Rejects null, empty or non-digit strings, so letters a to f never reach the
                // base-16 parse below; a string such as "10" passes here and becomes 16 there.
                if (TextUtils.isEmpty(eIdState) || !TextUtils.isDigitsOnly(eIdState)) {
                    lastError = "geteIDAbilitiesTag失败：tag（=" + eIdState + "）非法";
                    Logger2.log("PayService eID -> " + lastError);
                    return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
                }

                // The string is read as base 16; the known tags 1 to 8 read the same in decimal. A
                // value too large for long is rejected as illegal.
                long eIdStateLong;
                try {
                    eIdStateLong = Long.parseLong(eIdState, 16);
                } catch (NumberFormatException e) {
                    lastError = "geteIDAbilitiesTag失败：tag（=" + eIdState + "）非法";
                    Logger2.log("PayService eID -> " + lastError);
                    return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
                }
                Logger2.log("PayService eID -> geteIDAbilitiesTag - eIdState = " + Long.
                        toHexString(eIdStateLong));
                // tag is written only on this success path; on every failure return it keeps
                // whatever value the caller put there.
                tag.tag = TeIDAbilitiesTag.getEnum(eIdStateLong);
                lastError = "";
                return TeIDServiceResult.TEID_SUCCESS.getIndex();
            }
        } catch (RemoteException e) {
            lastError = "geteIDAbilitiesTag失败：" + e.toString();
            Logger2.log("PayService eID -> " + lastError);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    @Override
    public long createEid() {
        try {
            Logger2.log("PayService eID -> createeID BEGIN");
            RespParams resp = engine.createeID();
            Logger2.log("PayService eID -> createeID END");
            long resultCode = resp.getResultCode();
            if (resultCode != 0) {
                String msg = resp.getResultDetail();
                lastError = "createeID失败：" + msg + "（" + resultCode + "）";
                Logger2.log("PayService eID -> " + lastError);
                // The engine's own nonzero code is returned unchanged, so callers can receive
                // engine-specific codes as well as TeIDServiceResult values.
                return resultCode;
            } else {
                Logger2.log("PayService eID -> createeID成功");
                lastError = "";
                return TeIDServiceResult.TEID_SUCCESS.getIndex();
            }
        } catch (RemoteException e) {
            lastError = "createeID失败：" + e.toString();
            Logger2.log("PayService eID -> " + lastError);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    @Override
    public long applySign(TeIDInfo info) {
        try {
            Logger2.log("PayService eID -> geteIDInfo BEGIN");
            RespParams resp = engine.geteIDInfo();
            Logger2.log("PayService eID -> geteIDInfo END");
            long resultCode = resp.getResultCode();
            if (resultCode != 0) {
                String msg = resp.getResultDetail();
                lastError = "geteIDInfo失败：" + msg + "（" + resultCode + "）";
                Logger2.log("PayService eID -> " + lastError);
                return resultCode;
            } else {
                String resultDetail = resp.getResultDetail();
                Logger2.log("PayService eID -> geteIDInfo - resultDetail = " + resultDetail);

                JSON_eIDInfo json_eIDInfo;
                try {
                    json_eIDInfo = JSONParser.parseeIDInfo(resultDetail);
                } catch (JSONException e) {
                    lastError = "geteIDInfo失败：" + e.toString();
                    Logger2.log("PayService eID -> " + lastError);
                    return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
                }

                Logger2.log("PayService eID -> geteIDInfo成功");
                // info is modified only after parsing has succeeded; a failure at any earlier step
                // leaves it untouched.
                info.setIdcarrier(json_eIDInfo.getIdcarrier());
                info.setIssuerOrg(json_eIDInfo.getIssuerOrg());
                info.setCarrierType(json_eIDInfo.getCarrierType());
                info.setCosVersion(json_eIDInfo.getCosVersion());
                info.setFwVersion(json_eIDInfo.getFwVersion());
                info.setDeveloper(json_eIDInfo.getDeveloper());
                info.setAppletVersion(json_eIDInfo.getAppletVersion());
                // These two values are set here and never read from the engine response, so every
                // successful call writes the same pair.
                info.setAgreeVersion("00");
                info.setGuiEnvType("01");

                Logger2.log("PayService eID -> idcarrier = " + "\"" + info.getIdcarrier() + "\"");
                Logger2.log("PayService eID -> issuerOrg = " + "\"" + info.getIssuerOrg() + "\"");
                Logger2.log("PayService eID -> carrierType = " + "\"" + info.getCarrierType() + "\"");
                Logger2.log("PayService eID -> cosVersion = " + "\"" + info.getCosVersion() + "\"");
                Logger2.log("PayService eID -> fwVersion = " + "\"" + info.getFwVersion() + "\"");
                Logger2.log("PayService eID -> developer = " + "\"" + info.getDeveloper() + "\"");
                Logger2.log("PayService eID -> appletVersion = " + "\"" + info.getAppletVersion() + "\"");
                Logger2.log("PayService eID -> agreeVersion = " + "\"" + info.getAgreeVersion() + "\"");
                Logger2.log("PayService eID -> guiEnvType = " + "\"" + info.getGuiEnvType() + "\"");
                // Clearing lastError on success means getErrorMessage returns empty after this
                // call even if an earlier operation failed.
                lastError = "";
                return TeIDServiceResult.TEID_SUCCESS.getIndex();
            }
        } catch (RemoteException e) {
            lastError = "geteIDInfo失败：" + e.toString();
            Logger2.log("PayService eID -> " + lastError);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    @Override
    public long transmit(String eIDCmd, int activeFlag, ResultHolder dataRet) {
        Logger2.log("PayService eID -> transmit - eIDCmd = " + "\"" + eIDCmd + "\"");
        Logger2.log("PayService eID -> transmit - guiEnvType = " + "\"" + activeFlag + "\"");

        try {
            Logger2.log("PayService eID -> sign BEGIN");
            RespParams resp = engine.sign(eIDCmd);
            Logger2.log("PayService eID -> sign END");
            long resultCode = resp.getResultCode();
            if (resultCode != 0) {
                String msg = resp.getResultDetail();
                lastError = "sign失败：" + msg + "（" + resultCode + "）";
                Logger2.log("PayService eID -> " + lastError);
                // As in createEid, a nonzero engine code is returned as is, while a parse error or
                // RemoteException becomes TEID_COMMON_ERROR.
                return resultCode;
            } else {
                String resultDetail = resp.getResultDetail();
                Logger2.log("PayService eID -> transmit - resultDetail = " + resultDetail);

                JSON_eIDSign json_eIDSign;
                try {
                    json_eIDSign = JSONParser.parseeIDSign(resultDetail);
                } catch (JSONException e) {
                    lastError = "transmit失败：" + e.toString();
                    Logger2.log("PayService eID -> " + lastError);
                    return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
                }

                // Every failure path returns before this assignment, so dataRet.data keeps its
                // previous value unless the call succeeds.
                dataRet.data = json_eIDSign.getSigned_data();
                Logger2.log("PayService eID -> transmit - signedData = " + "\"" + dataRet.data + "\"");
                lastError = "";
                return TeIDServiceResult.TEID_SUCCESS.getIndex();
            }
        } catch (RemoteException e) {
            lastError = "transmit失败：" + e.toString();
            Logger2.log(lastError);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    @Override
    public long getQrCode(ResultHolder dataRet) {
        try {
            Logger2.log("PayService eID -> geteIDAppReqCode BEGIN");
            RespParams resp = engine.geteIDDigitalID();
            Logger2.log("PayService eID -> geteIDAppReqCode END");
            long resultCode = resp.getResultCode();
            if (resultCode != 0) {
                String msg = resp.getResultDetail();
                lastError = "geteIDAppReqCode失败：" + msg + "（" + resultCode + "）";
                Logger2.log("PayService eID -> " + lastError);
                // Same code convention as transmit: a nonzero engine code is passed through, and
                // the holder is left unchanged.
                return resultCode;
            } else {
                String resultDetail = resp.getResultDetail();

                JSON_eIDDigitalId json_eIDDigitalId;
                try {
                    json_eIDDigitalId = JSONParser.parseeIDDigitalId(resultDetail);
                } catch (JSONException e) {
                    lastError = "geteIDAppReqCode失败：" + e.toString();
                    Logger2.log("PayService eID -> " + lastError);
                    return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
                }

                // Set only after parsing succeeds, so on any failure the caller's holder keeps its
                // earlier contents.
                dataRet.data = json_eIDDigitalId.getEid_digital_id();
                Logger2.log("PayService eID -> geteIDAppReqCode - eIDDigId = " + "\"" + dataRet.data + "\"");
                lastError = "";
                return TeIDServiceResult.TEID_SUCCESS.getIndex();
            }
        } catch (RemoteException e) {
            lastError = "geteIDAppReqCode失败：" + e.toString();
            Logger2.log("PayService eID -> " + lastError);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }
}
