/*
 * Adapts a remote IeIDSignEngine to the EidProvider operations. Each public operation makes one
 * engine call, checks its result code, parses the JSON result detail with JSONParser and copies
 * the wanted fields into the object the caller passed in. Every operation resets lastError to an
 * empty string on success and writes a message there on each failure path, so getMessage reports
 * only the outcome of the most recent call. Only getAbilities uses appId, so the instance must be
 * built through the public constructor for it to be set.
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
import cn.telvotec.service.defines.TeIDServiceResult;
import cn.telvotec.service.pay.IeIDSignEngine;
import cn.telvotec.service.pay.RespParams;
import cn.telvotec.service.pojo.JSONParser;
import cn.telvotec.service.pojo.JSON_eIDDigitalId;
import cn.telvotec.service.pojo.JSON_eIDInfo;
import cn.telvotec.service.pojo.JSON_eIDSign;
import cn.telvotec.service.pojo.JSON_eIDState;

import org.json.JSONException;

public class EidPayService extends EidProvider {
    /**
     * Remote interface; every call on it can throw RemoteException, which each method catches and
     * turns into a failure result.
     */
    private IeIDSignEngine engine;
    /**
     * Passed only to eIDAvailable in getAbilities; the other engine calls take no app identifier.
     */
    private String appId = "";
    /**
     * Starts empty and keeps the message of the latest failed call until a later call succeeds or
     * fails.
     */
    private String lastError = "";

    /**
     * Only reached through this() in the public constructor, after the field initializers have
     * run.
     */
    private EidPayService() {
    }

    /**
     * The version query here only feeds the log: a nonzero code, a JSON error or a RemoteException
     * is logged and swallowed, and lastError is left untouched. A null engine makes getVerison
     * throw a NullPointerException, which is not caught.
     */
    public EidPayService(IeIDSignEngine engine, String appId) {
        this();
        this.engine = engine;
        this.appId = appId;

        try {
            Logger2.log("PayService eID -> getVerison BEGIN");
            RespParams respParams = engine.getVerison();
            Logger2.log("PayService eID -> getVerison END");

            long errCode = respParams.getResultCode();

            // A nonzero code means the detail holds an error text rather than version JSON, so it
            // is logged instead of parsed.
            if (errCode != 0) {
                Logger2.log("PayService eID -> getVerison失败：" + respParams.getResultDetail() + "（" + errCode + "）");
            } else {
                String resultDetail = respParams.getResultDetail();
                Logger2.log("PayService eID -> resultDetail = " + resultDetail);
                try {
                    Logger2.log("PayService eID -> " + JSONParser.parseVersion(resultDetail).toString());
                } catch (JSONException e) {
                    Logger2.log("PayService eID -> parseVersion失败：" + e.toString());
                }
            }

        } catch (RemoteException e) {
            Logger2.log("PayService eID -> getVerison失败：" + e.toString());
        }
    }

    @Override
    public long getAbilities(AbilitiesHolder holder) {
        try {
            Logger2.log("PayService eID -> eIDAvailable BEGIN");
            RespParams respParams = engine.eIDAvailable(appId);
            Logger2.log("PayService eID -> eIDAvailable END");

            long errCode = respParams.getResultCode();

            if (errCode != 0) {
                lastError = "geteIDAbilitiesTag失败：" + respParams.getResultDetail() + "（" + errCode + "）";
                Logger2.log("PayService eID -> " + lastError);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            } else {
                String resultDetail = respParams.getResultDetail();
                JSON_eIDState state = null;
                try {
                    state = JSONParser.parseeIDState(resultDetail);
                } catch (JSONException e) {
                    lastError = "geteIDAbilitiesTag失败：" + e.toString();
                    Logger2.log("PayService eID -> " + lastError);
                    return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
                }

                // getEid_state may be null; TextUtils.isEmpty treats null as empty, so the next
                // check covers it.
                String tagText = state.getEid_state();
                Logger2.log("PayService eID -> geteIDAbilitiesTag - tag = " + tagText);

                // isDigitsOnly accepts only the characters 0 to 9, so a tag containing hex letters
                // such as "1A" is rejected here even though it is parsed in base 16 below; "10"
                // passes and becomes 16.
                if (TextUtils.isEmpty(tagText) || !TextUtils.isDigitsOnly(tagText)) {
                    lastError = "geteIDAbilitiesTag失败：tag（=" + tagText + "）非法";
                    Logger2.log("PayService eID -> " + lastError);
                    return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
                } else {
                    // the state tag is read as a hexadecimal number
                    long tag;
                    try {
                        // Digits alone can still overflow a long in base 16: any tag of 17 or more
                        // digits, or a 16-digit tag starting with 8 or 9, throws
                        // NumberFormatException and is reported as an invalid tag.
                        tag = Long.parseLong(tagText, 16);
                    } catch (NumberFormatException e) {
                        lastError = "geteIDAbilitiesTag失败：tag（=" + tagText + "）非法";
                        Logger2.log("PayService eID -> " + lastError);
                        return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
                    }
                    Logger2.log("PayService eID -> geteIDAbilitiesTag - eIdState = " + Long.toHexString(tag));
                    // The parsed number is logged in hex first so the log shows the same form as
                    // the tag text.
                    holder.abilities = TeIDAbilitiesTag.getEnum(tag);
                    lastError = "";
                    return TeIDServiceResult.TEID_SUCCESS.getIndex();
                }
            }
        } catch (RemoteException e) {
            lastError = "geteIDAbilitiesTag失败：" + e.toString();
            Logger2.log("PayService eID -> " + lastError);
        }
        // Only reached after a RemoteException, since every other branch returns earlier.
        return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
    }

    @Override
    public long createEid() {
        try {
            Logger2.log("PayService eID -> createeID BEGIN");
            RespParams respParams = engine.createeID();
            Logger2.log("PayService eID -> createeID END");

            long errCode = respParams.getResultCode();

            if (errCode != 0) {
                lastError = "createeID失败：" + respParams.getResultDetail() + "（" + errCode + "）";
                Logger2.log("PayService eID -> " + lastError);
                return errCode;
            } else {
                Logger2.log("PayService eID -> createeID成功");
                lastError = "";
                return TeIDServiceResult.TEID_SUCCESS.getIndex();
            }
        } catch (RemoteException e) {
            lastError = "createeID失败：" + e.toString();
            Logger2.log("PayService eID -> " + lastError);
        }
        return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
    }

    @Override
    public long fetchEidInfo(TeIDInfo info) {
        try {
            Logger2.log("PayService eID -> geteIDInfo BEGIN");
            RespParams respParams = engine.geteIDInfo();
            Logger2.log("PayService eID -> geteIDInfo END");

            long errCode = respParams.getResultCode();

            if (errCode != 0) {
                lastError = "geteIDInfo失败：" + respParams.getResultDetail() + "（" + errCode + "）";
                Logger2.log("PayService eID -> " + lastError);
                return errCode;
            } else {
                String resultDetail = respParams.getResultDetail();
                Logger2.log("PayService eID -> geteIDInfo - resultDetail = " + resultDetail);
                JSON_eIDInfo eidInfo = null;
                try {
                    eidInfo = JSONParser.parseeIDInfo(resultDetail);
                } catch (JSONException e) {
                    lastError = "geteIDInfo失败：" + e.toString();
                    Logger2.log("PayService eID -> " + lastError);
                    return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
                }
                Logger2.log("PayService eID -> geteIDInfo成功");
                // All seven fields are copied from the parsed result one by one; a null info
                // throws a NullPointerException that is not caught.
                info.setIdcarrier(eidInfo.getIdcarrier());
                info.setIssuerOrg(eidInfo.getIssuerOrg());
                info.setCarrierType(eidInfo.getCarrierType());
                info.setCosVersion(eidInfo.getCosVersion());
                info.setFwVersion(eidInfo.getFwVersion());
                info.setDeveloper(eidInfo.getDeveloper());
                info.setAppletVersion(eidInfo.getAppletVersion());
                // The values are read back from info rather than eidInfo, so the log shows what
                // the caller actually received.
                Logger2.log("PayService eID -> idcarrier = \"" + info.getIdcarrier() + "\"");
                Logger2.log("PayService eID -> issuerOrg = \"" + info.getIssuerOrg() + "\"");
                Logger2.log("PayService eID -> carrierType = \"" + info.getCarrierType() + "\"");
                Logger2.log("PayService eID -> cosVersion = \"" + info.getCosVersion() + "\"");
                Logger2.log("PayService eID -> fwVersion = \"" + info.getFwVersion() + "\"");
                Logger2.log("PayService eID -> developer = \"" + info.getDeveloper() + "\"");
                Logger2.log("PayService eID -> appletVersion = \"" + info.getAppletVersion() + "\"");
                lastError = "";
                return TeIDServiceResult.TEID_SUCCESS.getIndex();
            }
        } catch (RemoteException e) {
            lastError = "geteIDInfo失败：" + e.toString();
            Logger2.log("PayService eID -> " + lastError);
        }
        return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
    }

    @Override
    public long sign(String signCmd, ResultHolder holder) {
        Logger2.log("PayService eID -> transmit - signCmd = \"" + signCmd + "\"");
        try {
            Logger2.log("PayService eID -> sign BEGIN");
            RespParams respParams = engine.sign(signCmd);
            Logger2.log("PayService eID -> sign END");

            long errCode = respParams.getResultCode();

            if (errCode != 0) {
                // Engine failures are labelled "sign" while parse and remote failures below are
                // labelled "transmit", so the message prefix shows which stage failed.
                lastError = "sign失败：" + respParams.getResultDetail() + "（" + errCode + "）";
                Logger2.log("PayService eID -> " + lastError);
                return errCode;
            } else {
                String resultDetail = respParams.getResultDetail();
                Logger2.log("PayService eID -> transmit - resultDetail = " + resultDetail);
                JSON_eIDSign signResult = null;
                try {
                    signResult = JSONParser.parseeIDSign(resultDetail);
                } catch (JSONException e) {
                    lastError = "transmit失败：" + e.toString();
                    Logger2.log("PayService eID -> " + lastError);
                    return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
                }
                // holder.value receives the signed data only on success; on failure it is left as
                // the caller set it.
                holder.value = signResult.getSigned_data();
                Logger2.log("PayService eID -> transmit - signedData = \"" + holder.value + "\"");
                lastError = "";
                return TeIDServiceResult.TEID_SUCCESS.getIndex();
            }
        } catch (RemoteException e) {
            lastError = "transmit失败：" + e.toString();
            Logger2.log(lastError);
        }
        return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
    }

    @Override
    public long getQrCode(ResultHolder holder) {
        try {
            Logger2.log("PayService eID -> geteIDAppReqCode BEGIN");
            RespParams respParams = engine.geteIDDigitalID();
            Logger2.log("PayService eID -> geteIDAppReqCode END");

            long errCode = respParams.getResultCode();

            if (errCode != 0) {
                lastError = "geteIDAppReqCode失败：" + respParams.getResultDetail() + "（" + errCode + "）";
                Logger2.log("PayService eID -> " + lastError);
                return errCode;
            } else {
                String resultDetail = respParams.getResultDetail();
                JSON_eIDDigitalId digitalId = null;
                try {
                    digitalId = JSONParser.parseeIDDigitalId(resultDetail);
                } catch (JSONException e) {
                    lastError = "geteIDAppReqCode失败：" + e.toString();
                    Logger2.log("PayService eID -> " + lastError);
                    return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
                }
                // The value is logged after being stored, so the log line matches what the caller
                // will read.
                holder.value = digitalId.getEid_digital_id();
                Logger2.log("PayService eID -> geteIDAppReqCode - eIDDigId = \"" + holder.value + "\"");
                lastError = "";
                return TeIDServiceResult.TEID_SUCCESS.getIndex();
            }
        } catch (RemoteException e) {
            lastError = "geteIDAppReqCode失败：" + e.toString();
            Logger2.log("PayService eID -> " + lastError);
        }
        return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
    }

    @Override
    public String getMessage() {
        return lastError;
    }

}
