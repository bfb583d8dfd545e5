/*
 * Adapts a remote eID signing engine, reached through IeIDSignEngine calls that may throw
 * RemoteException, to the EidProvider operations: create, query abilities, read card info, sign
 * and fetch a digital id. Each operation follows one path: call the engine, treat a nonzero result
 * code as failure, parse the JSON result detail with JSONParser, copy the wanted fields into the
 * caller's holder object, and return a long status. Every operation outcome rewrites the shared
 * errorMessage field, emptying it on success and filling it on failure, so getMessage describes
 * only the most recent call. The public constructor stores the engine and client id before any
 * operation can run, and makes one version query whose result is only logged.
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
import cn.telvotec.service.IeIDSignEngine;
import cn.telvotec.service.RespParams;
import cn.telvotec.service.defines.TeIDServiceResult;
import cn.telvotec.service.pojo.JSONParser;
import cn.telvotec.service.pojo.JSON_eIDDigitalId;
import cn.telvotec.service.pojo.JSON_eIDInfo;
import cn.telvotec.service.pojo.JSON_eIDSign;
import cn.telvotec.service.pojo.JSON_eIDState;

import org.json.JSONException;

public class EidRemoteService extends EidProvider {

    /**
     * Must be non-null, since the public constructor calls getVerison on it at once and no
     * operation checks it before use.
     */
    private IeIDSignEngine signEngine;

    /**
     * Sent to the engine only by getAbilities, through eIDAvailable; the empty default is always
     * replaced by the public constructor.
     */
    private String clientId = "";

    /**
     * Chained to by the public constructor through this(); its body is empty, so only the field
     * initializers run on this path.
     */
    private EidRemoteService() {

    }

    /**
     * Construction never fails on engine errors: a nonzero version code, a JSONException from
     * parseVersion and a RemoteException are each only logged, and errorMessage stays empty.
     */
    public EidRemoteService(IeIDSignEngine signEngine, String clientId) {
        this();

        this.signEngine = signEngine;
        this.clientId = clientId;

        try {
            Logger2.log("TeIDService eID -> getVersion BEGIN");
            RespParams params = signEngine.getVerison();
            Logger2.log("TeIDService eID -> getVersion END");

            long returnCode = params.getResultCode();

            // A nonzero code ends the version check early, but the engine and client id are
            // already stored, so the object is still usable.
            if (returnCode != 0L) {
                String detailMsg = params.getResultDetail();
                Logger2.log("TeIDService eID -> getVerison失败：" +
                        detailMsg + "（" + returnCode + "）");
                return;
            }

            String detailMsg = params.getResultDetail();
            Logger2.log("TeIDService eID -> resultDetail = " + detailMsg);

            // The parsed version object is used only for its toString in the log and is then
            // discarded.
            try {
                Logger2.log("TeIDService eID -> " +
                        JSONParser.parseVersion(detailMsg).toString());

            } catch (JSONException ex) {
                // 解析异常处理
                Logger2.log("TeIDService eID -> parseVersion失败：" +
                        ex.toString());
            }

        } catch (RemoteException ex) {
            Logger2.log("TeIDService eID -> getVerison失败：" +
                    ex.toString());
        }
    }

    /**
     * Holds the failure text of the last operation, or empty after a success; it starts empty, so
     * getMessage returns empty before any operation has run.
     */
    private String errorMessage = "";

    @Override
    public long createEid() {
        try {
            Logger2.log("TeIDService eID -> createeID BEGIN");
            RespParams params = signEngine.createeID();
            Logger2.log("TeIDService eID -> createeID END");

            long returnCode = params.getResultCode();

            // createEid passes the engine's own nonzero code back unchanged, so callers may see
            // codes other than the TeIDServiceResult values.
            if (returnCode != 0L) {
                String detailMsg = params.getResultDetail();

                errorMessage = "createeID失败：" +
                        detailMsg + "（" + returnCode + "）";
                Logger2.log("TeIDService eID -> " + errorMessage);

                return returnCode;
            }

            Logger2.log("TeIDService eID -> createeID成功");

            errorMessage = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();

        } catch (RemoteException ex) {
            // A RemoteException becomes TEID_COMMON_ERROR; unlike the other branches, this message
            // is logged without the "TeIDService eID ->" prefix.
            errorMessage = "createeID失败：" +
                    ex.toString();
            Logger2.log(errorMessage);

            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    @Override
    public long getAbilities(AbilitiesHolder abilities) {
        try {
            Logger2.log("TeIDService eID -> eIDAvailable BEGIN");
            RespParams params = signEngine.eIDAvailable(clientId);
            Logger2.log("TeIDService eID -> eIDAvailable END");

            long returnCode = params.getResultCode();

            // Unlike createEid, any nonzero code here collapses to TEID_COMMON_ERROR; the engine's
            // own code survives only inside errorMessage.
            if (returnCode != 0L) {
                String detailMsg = params.getResultDetail();
                errorMessage = "geteIDAbilitiesTag失败：" +
                        detailMsg + "（" + returnCode + "）";
                Logger2.log("TeIDService eID -> " + errorMessage);

                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }

            String detailMsg = params.getResultDetail();

            JSON_eIDState eidState;
            try {
                eidState = JSONParser.parseeIDState(detailMsg);
            } catch (JSONException ex) {
                // 解析异常处理
                errorMessage = "geteIDState失败：" + ex.toString();
                Logger2.log("TeIDService eID -> " + errorMessage);

                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }

            // The abilities flag arrives as a string field of the parsed state object and is
            // validated before any conversion.
            String tag = eidState.getEid_state();
            Logger2.log("TeIDService eID -> geteIDAbilitiesTag - tag = " + tag);

            // The tag must be non-empty and contain only digit characters; a null tag also fails
            // here, because TextUtils.isEmpty treats null as empty.
            if (TextUtils.isEmpty(tag) || !TextUtils.isDigitsOnly(tag)) {
                // 支持的能力标志不能为空，且必须是数字
                errorMessage = "geteIDAbilitiesTag失败：tag（=" + tag + "）非法";
                Logger2.log("TeIDService eID -> " + errorMessage);

                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }

            // tag按16进制转换成long
            long eidStatelong;
            try {
                // Although checked as digits, the tag is read as hexadecimal: "11" becomes 17
                // (0x11) and "100" becomes 256. A tag too large for a signed long, such as "1"
                // followed by sixteen zeros (16 to the 16th power), throws and is reported exactly
                // like an invalid tag.
                eidStatelong = Long.parseLong(tag, 16);
            } catch (NumberFormatException e) {
                errorMessage = "geteIDAbilitiesTag失败：tag（=" + tag + "）非法";
                Logger2.log("TeIDService eID -> " + errorMessage);

                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }
            Logger2.log("TeIDService eID -> geteIDAbilitiesTag - eIdState = " +
                    Long.toHexString(eidStatelong));

            // 结果集映射成枚举对象
            TeIDAbilitiesTag tagObj = TeIDAbilitiesTag.getEnum(eidStatelong);

            // The holder is written only on this success path; every earlier return leaves
            // whatever the caller had put in it.
            abilities.abilities = tagObj;

            errorMessage = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();

        } catch (RemoteException ex) {

            errorMessage = "geteIDAbilitiesTag失败：" +
                    ex.toString();
            Logger2.log("TeIDService eID -> " + errorMessage);

            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    @Override
    public long fetchEidInfo(TeIDInfo teIDInfo) {
        try {
            Logger2.log("TeIDService eID -> geteIDInfo BEGIN");
            RespParams params = signEngine.geteIDInfo();
            Logger2.log("TeIDService eID -> geteIDInfo END");

            long returnCode = params.getResultCode();

            // As in createEid, a nonzero engine code is returned to the caller unchanged, with its
            // detail kept in errorMessage.
            if (returnCode != 0L) {
                String detailMsg = params.getResultDetail();
                errorMessage = "geteIDInfo失败：" +
                        detailMsg + "（" + returnCode + "）";
                Logger2.log("TeIDService eID -> " + errorMessage);

                return returnCode;
            }

            String detailMsg = params.getResultDetail();
            Logger2.log("TeIDService eID -> geteIDInfo - resultDetail = " +
                    detailMsg);

            JSON_eIDInfo eIDInfo;
            try {
                // 解析设备相关信息
                eIDInfo = JSONParser.parseeIDInfo(detailMsg);

            } catch (JSONException ex) {
                // 解析异常处理
                errorMessage = "geteIDInfo失败：" + ex.toString();
                Logger2.log("TeIDService eID -> " + errorMessage);

                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }

            Logger2.log("TeIDService eID -> geteIDInfo成功");

            // All seven fields are copied onto the caller's TeIDInfo only after parsing succeeds,
            // so a failed call leaves teIDInfo exactly as it was passed in.
            teIDInfo.setIdcarrier(eIDInfo.getIdcarrier());
            teIDInfo.setIssuerOrg(eIDInfo.getIssuerOrg());
            teIDInfo.setCarrierType(eIDInfo.getCarrierType());
            teIDInfo.setCosVersion(eIDInfo.getCosVersion());
            teIDInfo.setFwVersion(eIDInfo.getFwVersion());
            teIDInfo.setDeveloper(eIDInfo.getDeveloper());
            teIDInfo.setAppletVersion(eIDInfo.getAppletVersion());

            // The values are logged back from teIDInfo after the copy, so the log shows what the
            // caller actually received.
            Logger2.log("TeIDService eID -> idcarrier = \"" +
                    teIDInfo.getIdcarrier() + "\"");
            Logger2.log("TeIDService eID -> issuerOrg = \"" +
                    teIDInfo.getIssuerOrg() + "\"");
            Logger2.log("TeIDService eID -> carrierType = \"" +
                    teIDInfo.getCarrierType() + "\"");
            Logger2.log("TeIDService eID -> cosVersion = \"" +
                    teIDInfo.getCosVersion() + "\"");
            Logger2.log("TeIDService eID -> fwVersion = \"" +
                    teIDInfo.getFwVersion() + "\"");
            Logger2.log("TeIDService eID -> developer = \"" +
                    teIDInfo.getDeveloper() + "\"");
            Logger2.log("TeIDService eID -> appletVersion = \"" +
                    teIDInfo.getAppletVersion() + "\"");

            errorMessage = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();

        } catch (RemoteException ex) {
            errorMessage = "geteIDInfo失败：" +
                    ex.toString();
            Logger2.log("TeIDService eID -> " + errorMessage);

            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    @Override
    public long sign(String signIn, ResultHolder signedData) {
        // The input string is logged in full before the remote call, whether or not signing later
        // succeeds.
        Logger2.log("TeIDService eID -> transmit - eidCmd = \"" +
                signIn + "\"");

        try {
            Logger2.log("TeIDService eID -> sign BEGIN");
            RespParams params = signEngine.sign(signIn);
            Logger2.log("TeIDService eID -> sign END");

            long returnCode = params.getResultCode();

            // A nonzero signing code is passed straight back to the caller, unlike the abilities
            // query.
            if (returnCode != 0L) {
                String detailMsg = params.getResultDetail();
                errorMessage = "sign失败：" +
                        detailMsg + "（" + returnCode + "）";
                Logger2.log("TeIDService eID -> " + errorMessage);

                return returnCode;
            }

            String detailMsg = params.getResultDetail();
            Logger2.log("TeIDService eID -> transmit - resultDetail = " +
                    detailMsg);

            JSON_eIDSign eIDSignJsonObj;
            try {
                eIDSignJsonObj = JSONParser.parseeIDSign(detailMsg);
            } catch (JSONException ex) {
                // 解析异常处理
                errorMessage = "transmit失败：" + ex.toString();
                Logger2.log("TeIDService eID -> " + errorMessage);

                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }

            // signedData.value is assigned only after a successful parse; on any failure path the
            // holder is left untouched.
            signedData.value = eIDSignJsonObj.getSigned_data();
            Logger2.log("TeIDService eID -> transmit - signedData = " +
                    signedData.value);

            errorMessage = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();

        } catch (RemoteException ex) {
            errorMessage = "transmit失败：" +
                    ex.toString();

            Logger2.log("TeIDService eID -> " + errorMessage);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    @Override
    public long getQrCode(ResultHolder qrCode) {
        try {
            Logger2.log("TeIDService eID -> geteIDDigitalId BEGIN");
            RespParams params = signEngine.geteIDDigitalId();
            Logger2.log("TeIDService eID -> geteIDDigitalId END");

            long returnCode = params.getResultCode();

            // A nonzero code from geteIDDigitalId is returned as is, with the engine detail
            // recorded in errorMessage.
            if (returnCode != 0L) {
                String detailMsg = params.getResultDetail();
                errorMessage = "geteIDDigitalId失败：" +
                        detailMsg + "（" + returnCode + "）";
                Logger2.log("TeIDService eID -> " + errorMessage);

                return returnCode;
            }

            String detailMsg = params.getResultDetail();

            JSON_eIDDigitalId eidDigIdJsonObj;
            try {
                eidDigIdJsonObj = JSONParser.parseeIDDigitalId(detailMsg);
            } catch (JSONException ex) {
                // 解析异常处理
                errorMessage = "geteIDAppReqCode失败：" + ex.toString();
                Logger2.log("TeIDService eID -> " + errorMessage);

                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }

            // The digital id from the parsed reply is what the caller receives as its QR code
            // value; it is untouched on failure.
            qrCode.value = eidDigIdJsonObj.getEid_digital_id();
            Logger2.log(
                    "TeIDService eID -> geteIDAppReqCode - eIDDigId = \"" +
                            qrCode.value + "\"");

            errorMessage = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();

        } catch (RemoteException ex) {

            errorMessage = "geteIDAppReqCode失败：" +
                    ex.toString();
            Logger2.log("TeIDService eID -> " + errorMessage);

            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    @Override
    public String getMessage() {
        // Reading the message does not clear it, so repeated reads return the same text until the
        // next operation overwrites it.
        return errorMessage;
    }
}
