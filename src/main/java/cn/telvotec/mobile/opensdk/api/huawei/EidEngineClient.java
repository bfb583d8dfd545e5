/*
 * Adapts a remote eID engine service, reached through the IeIDEngine interface, to the EidBackend
 * contract. Each operation makes one engine call, checks its numeric result code, parses the JSON
 * text in the result detail and copies the needed values into the caller's out object.
 * RemoteException and JSONException are caught and turned into a long status, with a message left
 * in lastError, which each operation resets to empty on success so getErrorMessage reports only
 * the latest call. The engine and appId are fixed at construction, and the constructor's version
 * query serves only for logging.
 */
package cn.telvotec.mobile.opensdk.api.huawei;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import cn.telvotec.mobile.opensdk.authapi.TeIDAbilitiesTag;
import cn.telvotec.mobile.opensdk.authapi.TeIDAbilitiesTagResult;
import cn.telvotec.mobile.opensdk.authapi.TeIDInfo;
import cn.telvotec.mobile.opensdk.core.common.Logger;
import cn.telvotec.mobile.opensdk.channel.EidBackend;
import cn.telvotec.mobile.opensdk.channel.ResultHolder;
import cn.telvotec.service.IeIDEngine;
import cn.telvotec.service.RespParams;
import cn.telvotec.service.defines.TeIDServiceResult;
import cn.telvotec.service.pojo.JSONParser;
import cn.telvotec.service.pojo.JSON_eIDAppReqCode;
import cn.telvotec.service.pojo.JSON_eIDRespData;
import cn.telvotec.service.pojo.JSON_eIDState;

import org.json.JSONException;
import org.json.JSONObject;

public class EidEngineClient
    extends EidBackend
{

    /**
     * Remote engine used by every operation; it is assigned once by the public constructor and not
     * replaced afterwards.
     */
    private IeIDEngine engine;
    /**
     * Passed only to eIDAvailable; the other engine calls take no application identifier.
     */
    private String appId = "";
    /**
     * Message of the most recent operation: empty after a success, otherwise the operation name
     * followed by the engine detail and code or the exception text.
     */
    private String lastError = "";


    /**
     * Ignores its context argument, so this object keeps no Context even though the public
     * constructor chains here.
     */
    private EidEngineClient(Context context)
    {
    }


    public EidEngineClient(Context context, IeIDEngine engine, String appId)
    {
        this(context);
        // The fields are set before the version query, so they are in place even when that query
        // fails.
        this.engine = engine;
        this.appId = appId;

        try
        {
            Logger.log("TeIDEngine eID -> getVersion BEGIN");
            // The version query is informational only: a non-zero code, a RemoteException or
            // unparsable JSON is just logged, and construction still completes normally.
            RespParams respParams = engine.getVersion();
            Logger.log("TeIDEngine eID -> getVersion END");

            long resultCode = respParams.getResultCode();
            if (resultCode != 0)
            {   // 失败
                Logger.log("TeIDEngine eID -> getVerison失败：" + respParams.getResultDetail() + "（" + resultCode + "）");
                return;
            }

            String versionInfo = respParams.getResultDetail();
            Logger.log("TeIDEngine eID -> resultDetail = " + versionInfo);

            try
            {
                Logger.log("TeIDEngine eID -> " + JSONParser.parseVersion(versionInfo).toString());
            }
            catch (JSONException e)
            {
                Logger.log("TeIDEngine eID -> parseVersion失败：" + e.toString());
            }
        }
        catch (RemoteException e)
        {
            Logger.log("TeIDEngine eID -> getVerison失败：" + e.toString());
        }
    }


    /**
     * Asks the engine whether eID is available for appId, reads the eid_state string from the JSON
     * detail, turns it into a number and maps that to a TeIDAbilitiesTag in out.tag. Unlike the
     * other operations, an engine failure code is not passed through: every failure path here
     * returns TEID_COMMON_ERROR.
     */
    @Override
    public long checkAvailable(boolean agreeProtocol, TeIDAbilitiesTagResult out)
    {
        try
        {
            Logger.log("TeIDEngine eID -> eIDAvailable BEGIN");
            RespParams respParams = engine.eIDAvailable(appId);
            Logger.log("TeIDEngine eID -> eIDAvailable END");

            long resultCode = respParams.getResultCode();
            if (0 != resultCode)
            {   // 失败
                lastError = "geteIDAbilitiesTag失败：" + respParams.getResultDetail() + "（" + resultCode + "）";
                Logger.log("TeIDEngine eID -> " + lastError);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }

            String resultDetail = respParams.getResultDetail();

            JSON_eIDState jsonState;
            try
            {
                jsonState = JSONParser.parseeIDState(resultDetail);
            }
            catch (JSONException e)
            {
                lastError = "geteIDAbilitiesTag失败：" + e.toString();
                Logger.log("TeIDEngine eID -> " + lastError);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }

            // A JSON parse failure, an empty tag and a tag with any non-digit character all end in
            // TEID_COMMON_ERROR with a message naming the tag.
            String tag = jsonState.getEid_state();
            Logger.log("TeIDEngine eID -> geteIDAbilitiesTag - tag = " + tag);

            // Empty or non-digit tags are rejected before parsing; an overlong digit string that
            // overflows is rejected as illegal below.
            if (TextUtils.isEmpty(tag) || !TextUtils.isDigitsOnly(tag))
            {
                lastError = "geteIDAbilitiesTag失败：tag（=" + tag + "）非法";
                Logger.log("TeIDEngine eID -> " + lastError);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }

            long eIdState;
            try
            {
                // Only decimal digits pass the check above, but they are read in base 16, so tag
                // "10" gives 16 and "0101" gives 257.
                eIdState = Long.parseLong(tag, 16);
            }
            catch (NumberFormatException e)
            {
                lastError = "geteIDAbilitiesTag失败：tag（=" + tag + "）非法";
                Logger.log("TeIDEngine eID -> " + lastError);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }
            Logger.log("TeIDEngine eID -> geteIDAbilitiesTag - eIdState = " + Long.toHexString(eIdState));

            TeIDAbilitiesTag result = TeIDAbilitiesTag.getEnum(eIdState);

            // out.tag is written only after every check has passed; on any failure it keeps
            // whatever the caller put there.
            out.tag = result;
            lastError = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        }
        catch (RemoteException e)
        {
            lastError = "geteIDAbilitiesTag失败：" + e.toString();
            Logger.log("TeIDEngine eID -> " + lastError);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }


    /**
     * On an engine failure the engine's own non-zero result code is returned unchanged, so callers
     * may see codes that are not TeIDServiceResult indexes; only a RemoteException maps to
     * TEID_COMMON_ERROR.
     */
    @Override
    public long createEid()
    {
        try
        {
            Logger.log("TeIDEngine eID -> createeID BEGIN");
            RespParams respParams = engine.createeID();
            Logger.log("TeIDEngine eID -> createeID END");

            long resultCode = respParams.getResultCode();
            if (0 != resultCode)
            {   // 失败
                lastError = "createeID失败：" + respParams.getResultDetail() + "（" + resultCode + "）";
                Logger.log("TeIDEngine eID -> " + lastError);
                return resultCode;
            }

            Logger.log("TeIDEngine eID -> createeID成功");

            lastError = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        }
        catch (RemoteException e)
        {
            lastError = "createeID失败：" + e.toString();
            Logger.log(lastError);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }


    /**
     * Fetches the eID carrier information through geteIDInfo, reads the eidinfo object from its
     * JSON detail and fills outTeIdInfo. A non-zero engine code is returned as is, while parse and
     * validation failures return TEID_COMMON_ERROR.
     */
    @Override
    public long applySign(TeIDInfo outTeIdInfo)
    {
        try
        {
            Logger.log("TeIDEngine eID -> geteIDInfo BEGIN");
            RespParams respParams = engine.geteIDInfo();
            Logger.log("TeIDEngine eID -> geteIDInfo END");

            long resultCode = respParams.getResultCode();
            if (resultCode != 0)
            {   // 失败
                lastError = "geteIDInfo失败：" + respParams.getResultDetail() + "（" + resultCode + "）";
                Logger.log("TeIDEngine eID -> " + lastError);
                return resultCode;
            }

            String eidInfo = respParams.getResultDetail();
            Logger.log("TeIDEngine eID -> geteIDInfo - resultDetail = " + eidInfo);

            String guiEnvType;
            String idcarrier;
            String agreeVersion;
            String issuerOrg;
            String carrierType;
            String cosVersion;
            String fwVersion;
            String developer;
            String appletVersion;
            try
            {
                // A missing eidinfo object or any of the seven keys read with getString throws
                // JSONException, which returns TEID_COMMON_ERROR before anything is written to
                // outTeIdInfo; agreeVersion and guiEnvType use optString, which yields "" when the
                // key is absent.
                JSONObject jsonObject = new JSONObject(eidInfo);
                JSONObject eidObject = (JSONObject) jsonObject.get("eidinfo");
                idcarrier = eidObject.getString("idcarrier");

                issuerOrg = eidObject.getString("issuerOrg");
                carrierType = eidObject.getString("carrierType");
                cosVersion = eidObject.getString("cosVersion");
                fwVersion = eidObject.getString("fwVersion");
                developer = eidObject.getString("developer");
                appletVersion = eidObject.getString("appletVersion");

                agreeVersion = eidObject.optString("agreeVersion");
                guiEnvType = eidObject.optString("guiEnvType");
                Logger.log("TeIDEngine eID -> geteIDInfo成功");
            }
            catch (JSONException e)
            { // JSON格式解析错误
                lastError = "geteIDInfo失败：" + e.toString();
                Logger.log("TeIDEngine eID -> " + lastError);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }

            // These six values are copied before idcarrier, agreeVersion and guiEnvType are
            // checked, so a later validation failure still leaves them set on outTeIdInfo.
            outTeIdInfo.setIssuerOrg(issuerOrg);
            outTeIdInfo.setCarrierType(carrierType);
            outTeIdInfo.setCosVersion(cosVersion);
            outTeIdInfo.setFwVersion(fwVersion);
            outTeIdInfo.setDeveloper(developer);
            outTeIdInfo.setAppletVersion(appletVersion);

            Logger.log("TeIDEngine eID -> idcarrier = " + idcarrier);
            if (TextUtils.isEmpty(idcarrier))
            {
                lastError = "geteIDInfo失败 - idcarrier无效： idcarrier = " + idcarrier;
                Logger.log("TeIDEngine eID -> " + lastError);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }

            outTeIdInfo.setIdcarrier(idcarrier);

            Logger.log("TeIDEngine eID -> agreeVersion = " + agreeVersion);
            // An absent agreeVersion arrives as "" and is accepted; a value such as "02" fails
            // here, after idcarrier has already been stored.
            if (!(agreeVersion.equals("") || agreeVersion.equals("00") || agreeVersion.equals("01")))
            {
                lastError = "geteIDInfo失败 - agreeVersion无效： agreeVersion = " + agreeVersion;
                Logger.log("TeIDEngine eID -> " + lastError);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }

            outTeIdInfo.setAgreeVersion(agreeVersion);

            Logger.log("TeIDEngine eID -> guiEnvType = " + guiEnvType);
            // Exactly one of three codes is accepted; "1", "04" or a missing key (which optString
            // turns into "") all take the else branch, and by then idcarrier and agreeVersion are
            // already stored.
            if (!TextUtils.isEmpty(guiEnvType) && (guiEnvType.equals("01") || guiEnvType.equals("02") || guiEnvType.equals("03")))
            {
                outTeIdInfo.setGuiEnvType(guiEnvType);
            }
            else
            {   // 必选（此时不能接受 guiEnvType 为空串）
                lastError = "geteIDInfo失败 - guiEnvType无效： guiEnvType = " + guiEnvType;
                Logger.log("TeIDEngine eID -> " + lastError);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }

            // Logged from outTeIdInfo rather than from the locals, so the log shows exactly what
            // the caller receives.
            Logger.log("TeIDEngine eID -> idcarrier = \"" + outTeIdInfo.getIdcarrier() + "\"");
            Logger.log("TeIDEngine eID -> issuerOrg = \"" + outTeIdInfo.getIssuerOrg() + "\"");
            Logger.log("TeIDEngine eID -> carrierType = \"" + outTeIdInfo.getCarrierType() + "\"");
            Logger.log("TeIDEngine eID -> cosVersion = \"" + outTeIdInfo.getCosVersion() + "\"");
            Logger.log("TeIDEngine eID -> fwVersion = \"" + outTeIdInfo.getFwVersion() + "\"");
            Logger.log("TeIDEngine eID -> developer = \"" + outTeIdInfo.getDeveloper() + "\"");
            Logger.log("TeIDEngine eID -> appletVersion = \"" + outTeIdInfo.getAppletVersion() + "\"");
            Logger.log("TeIDEngine eID -> agreeVersion = \"" + outTeIdInfo.getAgreeVersion() + "\"");
            Logger.log("TeIDEngine eID -> guiEnvType = \"" + outTeIdInfo.getGuiEnvType() + "\"");

            lastError = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        }
        catch (RemoteException e)
        {
            lastError = "geteIDInfo失败：" + e.toString();
            Logger.log("TeIDEngine eID -> " + lastError);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }


    /**
     * Forwards eIDCmd and guiEnvType to the engine unchanged and returns the data field of the
     * JSON reply in out.data. out.data is written only on success, and a non-zero engine code is
     * returned as is rather than mapped.
     */
    @Override
    public long transmit(String eIDCmd, int guiEnvType, ResultHolder out)
    {
        Logger.log("TeIDEngine eID -> transmit - eIDCmd = \"" + eIDCmd + "\"");
        Logger.log("TeIDEngine eID -> transmit - guiEnvType = \"" + guiEnvType + "\"");

        try
        {
            Logger.log("TeIDEngine eID -> transmit BEGIN");
            RespParams respParams = engine.transmit(eIDCmd, guiEnvType);
            Logger.log("TeIDEngine eID -> transmit END");

            long resultCode = respParams.getResultCode();
            if (resultCode != 0)
            {   // 失败
                lastError = "transmit失败：" + respParams.getResultDetail() + "（" + resultCode + "）";
                Logger.log("TeIDEngine eID -> " + lastError);
                return resultCode;
            }

            String resultDetail = respParams.getResultDetail();
            Logger.log("TeIDEngine eID -> transmit - resultDetail = " + resultDetail);

            JSON_eIDRespData jsonRespData;
            try
            {
                jsonRespData = JSONParser.parseeIDRespData(resultDetail);
            }
            catch (JSONException e)
            {
                lastError = "transmit失败：" + e.toString();
                Logger.log("TeIDEngine eID -> " + lastError);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }

            String eidRespData = jsonRespData.getData();
            out.data = eidRespData;
            Logger.log("TeIDEngine eID -> transmit - data = " + eidRespData);

            lastError = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        }
        catch (RemoteException e)
        {
            lastError = "transmit失败：" + e.toString();
            Logger.log("TeIDEngine eID -> " + lastError);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }


    /**
     * Requests an application request code from the engine and hands its eid_app_req_code field to
     * the caller in out.data. As in createEid, a non-zero engine code is passed through while
     * RemoteException and JSON errors give TEID_COMMON_ERROR.
     */
    @Override
    public long getQrCode(ResultHolder out)
    {
        try
        {
            Logger.log("TeIDEngine eID -> geteIDAppReqCode BEGIN");
            RespParams respParams = engine.geteIDAppReqCode();
            Logger.log("TeIDEngine eID -> geteIDAppReqCode END");

            long resultCode = respParams.getResultCode();
            if (resultCode != 0)
            {   // 失败
                lastError = "geteIDAppReqCode失败：" + respParams.getResultDetail() + "（" + resultCode + "）";
                Logger.log("TeIDEngine eID -> " + lastError);
                return resultCode;
            }

            String resultDetail = respParams.getResultDetail();

            JSON_eIDAppReqCode jsonEID;
            try
            {
                jsonEID = JSONParser.parseeIDAppReqCode(resultDetail);
            }
            catch (JSONException e)
            {
                lastError = "geteIDAppReqCode失败：" + e.toString();
                Logger.log("TeIDEngine eID -> " + lastError);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }

            String eIDDigId = jsonEID.getEid_app_req_code();
            // out.data is assigned only after the result code and the JSON have both been
            // accepted.
            out.data = eIDDigId;
            Logger.log("TeIDEngine eID -> geteIDAppReqCode - eIDDigId = \"" + eIDDigId + "\"");

            lastError = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        }
        catch (RemoteException e)
        {
            lastError = "geteIDAppReqCode失败：" + e.toString();
            Logger.log("TeIDEngine eID -> " + lastError);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }


    /**
     * Reading the message does not clear it; it changes only when the next operation finishes,
     * becoming empty on success.
     */
    @Override
    public String getErrorMessage()
    {
        return lastError;
    }
}
