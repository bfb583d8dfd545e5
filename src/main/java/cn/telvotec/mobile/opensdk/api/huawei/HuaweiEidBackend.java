/*
 * Adapts the wallet eID SDK (EIDAuthApi) to the EidBackend contract. Each operation calls one SDK
 * method and logs the raw outcome. It then turns the SDK result code into a TeIDServiceResult
 * index, or in two methods passes the SDK code straight through. It also records a readable
 * message in errorMessage, which getErrorMessage returns later. Outputs go back through objects
 * the caller supplies: a TeIDAbilitiesTagResult for availability, a TeIDInfo for sign-apply data,
 * and a ResultHolder for signature and QR-code strings.
 */
package cn.telvotec.mobile.opensdk.api.huawei;

import android.content.Context;

import cn.telvotec.mobile.opensdk.authapi.TeIDAbilitiesTag;
import cn.telvotec.mobile.opensdk.authapi.TeIDAbilitiesTagResult;
import cn.telvotec.mobile.opensdk.authapi.TeIDInfo;
import cn.telvotec.mobile.opensdk.core.common.Logger2;
import cn.telvotec.mobile.opensdk.channel.EidBackend;
import cn.telvotec.mobile.opensdk.channel.ResultHolder;
import cn.telvotec.service.defines.TeIDServiceResult;

import com.huawei.wallet.eidsdk.EIDAuthApi;
import com.huawei.wallet.eidsdk.QRCodeResult;
import com.huawei.wallet.eidsdk.SigneIDApplyRequest;
import com.huawei.wallet.eidsdk.SigneIDApplyResult;
import com.huawei.wallet.eidsdk.SigneIDInfo;
import com.huawei.wallet.eidsdk.SigneIDRequest;
import com.huawei.wallet.eidsdk.SigneIDResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiEidBackend extends EidBackend {
    /**
     * eID Service ID
     */
    private String serviceId = "";

    /**
     * error message
     */
    private String errorMessage = "";

    /**
     * Huawei eID API
     */
    private EIDAuthApi authApi;

    /**
     * Creates the SDK client once from the given context. The stored serviceId is sent unchanged
     * with every sign-apply and sign request.
     */
    public HuaweiEidBackend(Context context, String serviceId) {
        authApi = new EIDAuthApi(context);
        Logger2.log("Huawei eID -> huawei wallet SDK：v1.3");

        this.serviceId = serviceId;
    }

    @Override
    public String getErrorMessage() {
        // Returns the message from the most recent operation, which is emptied on full success.
        // checkAvailable can leave a non-empty message even when it returns success, for codes 0
        // and 1.
        return errorMessage;
    }

    @Override
    public long checkAvailable(boolean onlyDigitalid, TeIDAbilitiesTagResult teIDAbilitiesTagResult){
        Logger2.log("Huawei eID -> eIDAvailable BEGIN");
        // The SDK flag is the inverse of onlyDigitalid: passing onlyDigitalid=true asks the SDK
        // with false, and the reverse.
        int ret = authApi.eIDAvailable(!onlyDigitalid);
        Logger2.log("Huawei eID -> eIDAvailable END ret = " + ret);
        // Codes 0, 1 and 2 are capability states, not errors: each returns TEID_SUCCESS and writes
        // the matching tag. Every other code returns a failure index and leaves
        // teIDAbilitiesTagResult.tag untouched.
        switch(ret)
        {
            case 0:   // eID not opened
                errorMessage = "未开通eID（" + ret + "）";
                teIDAbilitiesTagResult.tag = TeIDAbilitiesTag.getEnum(TeIDAbilitiesTag.TEID_NOT_AVAILABLE_SUPPORT_ALL.getIndex());
                return TeIDServiceResult.TEID_SUCCESS.getIndex();
            case 1:   // only the eID digital identity is opened
                errorMessage = "仅开通eID数字身份（" + ret + "）";
                teIDAbilitiesTagResult.tag = TeIDAbilitiesTag.getEnum(TeIDAbilitiesTag.TEID_AVAILABLE_EID_DIGITAL_ID.getIndex());
                return TeIDServiceResult.TEID_SUCCESS.getIndex();
            case 2:  // digital identity and eID both opened
                errorMessage = "";
                teIDAbilitiesTagResult.tag = TeIDAbilitiesTag.getEnum(TeIDAbilitiesTag.TEID_AVAILABLE_EID_DIGITAL_ID_AND_EID.getIndex());
                return TeIDServiceResult.TEID_SUCCESS.getIndex();
            // Here 1008 means the wallet is outdated, while createEid reads the same code as an
            // incompatible interface.
            case 1008:      // wallet needs an update
                errorMessage = "请更新钱包到最新版本（" + ret + "）";
                return TeIDServiceResult.TEID_ESE_APP_NEED_UPDATE.getIndex();
            // These seven codes all collapse into one access-failure result. The message still
            // keeps the raw code in parentheses.
            case 1009:
            case 1001:
            case 1002:
            case 1003:
            case 1004:
            case 1011:
            case 1012:
                errorMessage = "华为钱包无访问权限（" + ret + "）";
                return TeIDServiceResult.TEID_ESE_APP_ACCESS_FAILD.getIndex();
            case 1010:      //用户主动取消
                errorMessage = "用户主动取消（" + ret + "）";
                return TeIDServiceResult.TEID_USER_CANCELLED.getIndex();
            case 1014:      //华为钱包未安装
                errorMessage = "当前设备未安装华为钱包（" + ret + "）";
                return TeIDServiceResult.TEID_ESE_APP_NO_INSTALLED.getIndex();
            case 1017:      //未同意钱包隐私协议
                errorMessage = "未同意钱包隐私协议（" + ret + "）";
                return TeIDServiceResult.TEID_ESE_APP_NOT_CONFIRM_AGREEMENT.getIndex();
            case 1015:      //当前设备非华为或荣耀手机
                errorMessage = "当前设备非华为或荣耀手机（" + ret + "）";
                return TeIDServiceResult.TEID_DEVICE_NOT_SUPPORT.getIndex();
            case 1018:      //网络异常
                errorMessage = "网络异常（" + ret + "）";
                return TeIDServiceResult.TEID_ESE_APP_NETWORD_ERROR.getIndex();
            case 1019:      //未登录
                errorMessage = "未登录（" + ret + "）";
                return TeIDServiceResult.TEID_ESE_APP_NOT_LOGIN.getIndex();
            // Any unlisted code, including negative ones, falls through to TEID_COMMON_ERROR, with
            // the code kept in the message.
            default:
                errorMessage = "通用错误（" + ret + "）";
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    @Override
    public long createEid()
    {
        Logger2.log("Huawei eID -> createeID BEGIN");
        // Success is detected by comparing the raw SDK code with the TEID_SUCCESS index, so both
        // numbering schemes must agree on the success value.
        int ret = authApi.createeID();
        Logger2.log("Huawei eID -> createeID END ret = " + ret);
        TeIDServiceResult success = TeIDServiceResult.TEID_SUCCESS;
        if(ret == success.getIndex())
        {
            errorMessage = "";
            return success.getIndex();

        }

        // Codes are read differently than in checkAvailable: 1008 maps to
        // TEID_ESE_APP_NOT_COMPATIBLE and 1012 to an account error. 1013 gets its own message but
        // still returns TEID_COMMON_ERROR.
        switch (ret) {
            case 1008:  //钱包接口不支持
                errorMessage = "华为钱包接口不支持（" + ret + "）";
                return TeIDServiceResult.TEID_ESE_APP_NOT_COMPATIBLE.getIndex();
            case 1010:  //eID开通阶段用户主动取消开通
                errorMessage = "eID开通阶段用户主动取消（" + ret + "）";
                return TeIDServiceResult.TEID_USER_CANCELLED.getIndex();
            case 1012:  //钱包账户登录失败
                errorMessage = "华为钱包账户登录失败（" + ret + "）";
                return TeIDServiceResult.TEID_ESE_APP_ACCOUNT_ERROR.getIndex();
            case 1013:  //当前设备不支持开通eID服务
                errorMessage = "当前设备不支持开通eID（" + ret + "）";
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            case 1014: //钱包未安装
                errorMessage = "华为钱包未安装（" + ret + "）";
                return TeIDServiceResult.TEID_ESE_APP_NO_INSTALLED.getIndex();
            default:
                errorMessage = "通用错误（" + ret + "）";
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    @Override
    public long applySign(TeIDInfo eIDInfo) {
        // Only the service ID is set on the request. The eIDInfo argument is written to, never
        // read.
        SigneIDApplyRequest signeIDApplyRequest = new SigneIDApplyRequest();
        signeIDApplyRequest.setServiceId(serviceId);

        Logger2.log("Huawei eID -> signApply BEGIN");
        SigneIDApplyResult result = authApi.signApply(signeIDApplyRequest);
        Logger2.log("Huawei eID -> signApply END");

        String resultCode = result.getResultCode();
        Logger2.log("Huawei eID -> signApply resultCode = \"" + resultCode + "\"");
        // The result code is a decimal string, and anything other than "0" counts as failure.
        if (!resultCode.equals("0")) {
            errorMessage = result.getResultDesc() + "(" + resultCode + ")";
            Logger2.log("Huawei eID -> " + errorMessage);
            // On failure the SDK code itself is returned, parsed as base 10 (for example "1010"
            // yields 1010), not a TeIDServiceResult index.
            return Integer.parseInt(result.getResultCode(), 10);
        }

        // Copies the seven carrier and version fields from the SDK result into the caller's
        // TeIDInfo, which serves as this method's output.
        SigneIDInfo nfcParam = result.geteIDInfo();
        eIDInfo.setIdcarrier(nfcParam.getIdcarrier());
        eIDInfo.setIssuerOrg(nfcParam.getIssuerOrg());
        eIDInfo.setCarrierType(nfcParam.getCarrierType());
        eIDInfo.setCosVersion(nfcParam.getCosVersion());
        eIDInfo.setFwVersion(nfcParam.getFwVersion());
        eIDInfo.setDeveloper(nfcParam.getDeveloper());
        eIDInfo.setAppletVersion(nfcParam.getAppletVersion());
        // The SDK does not supply agreeVersion or guiEnvType; each successful call sets them to
        // the fixed values "00" and "01".
        eIDInfo.setAgreeVersion("00");
        eIDInfo.setGuiEnvType("01");

        Logger2.log("Huawei eID -> idcarrier = \"" + eIDInfo.getIdcarrier() + "\"");
        Logger2.log("Huawei eID -> issuerOrg = \"" + eIDInfo.getIssuerOrg() + "\"");
        Logger2.log("Huawei eID -> carrierType = \"" + eIDInfo.getCarrierType() + "\"");
        Logger2.log("Huawei eID -> cosVersion = \"" + eIDInfo.getCosVersion() + "\"");
        Logger2.log("Huawei eID -> fwVersion = \"" + eIDInfo.getFwVersion() + "\"");
        Logger2.log("Huawei eID -> developer = \"" + eIDInfo.getDeveloper() + "\"");
        Logger2.log("Huawei eID -> appletVersion = \"" + eIDInfo.getAppletVersion() + "\"");
        Logger2.log("Huawei eID -> agreeVersion = \"" + eIDInfo.getAgreeVersion() + "\"");
        Logger2.log("Huawei eID -> guiEnvType = \"" + eIDInfo.getGuiEnvType() + "\"");

        errorMessage = "";
        return TeIDServiceResult.TEID_SUCCESS.getIndex();
    }

    @Override
    public long transmit(String eIDCmd, int guiEnvType, ResultHolder resultHolder) {

        // guiEnvType is only logged and never reaches the SDK request.
        Logger2.log("Huawei eID -> transmit - eIDCmd = \"" + eIDCmd + "\"");
        Logger2.log("Huawei eID -> transmit - guiEnvType = \"" + guiEnvType + "\"");

        SigneIDRequest signeIDRequest = new SigneIDRequest();
        signeIDRequest.setServiceId(serviceId);
        // The command is not sent as is: buildAuthJson embeds it as authData inside a JSON
        // envelope, and yields an empty string if building the JSON fails.
        signeIDRequest.setSignData(buildAuthJson(eIDCmd));

        Logger2.log("Huawei eID -> sign BEGIN");
        SigneIDResult result = authApi.sign(signeIDRequest);
        Logger2.log("Huawei eID -> sign END");

        String resultCode = result.getResultCode();
        Logger2.log("Huawei eID -> transmit - resultCode = \"" + resultCode + "\"");
        // The SDK description is recorded first and then overridden only for code "1010". All
        // other failure codes become TEID_COMMON_ERROR, unlike applySign and getQrCode, which
        // return the SDK code.
        if (!resultCode.equals("0")) {
            errorMessage = result.getResultDesc() + "(" + resultCode + ")";
            Logger2.log("Huawei eID -> " + errorMessage);
            if(resultCode.equalsIgnoreCase("1010"))
            {
                errorMessage = "用户主动取消操作" + "(" +resultCode + ")";
                Logger2.log("Huawei eID -> " + errorMessage);
                return TeIDServiceResult.TEID_USER_CANCELLED.getIndex();
            }
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }

        // The signature result comes back through resultHolder.data. On failure the holder keeps
        // its previous value, which is "" for a new holder.
        resultHolder.data = result.getSignResultData();
        errorMessage = "";
        return TeIDServiceResult.TEID_SUCCESS.getIndex();
    }

    @Override
    public long getQrCode(ResultHolder resultHolder)
    {
        Logger2.log("Huawei eID -> getQRCode BEGIN");
        // Unlike the two signing calls, the QR-code request carries no service ID.
        QRCodeResult codeResult = authApi.getQRCode();
        Logger2.log("Huawei eID -> getQRCode END");

        String resultCode = codeResult.getResultCode();
        if (!resultCode.equals("0")) {
            errorMessage = "geteIDAppReqCode - " + codeResult.getResultDesc() + "(" + resultCode + ")";
            Logger2.log("Huawei eID -> " + errorMessage);
            // As in applySign, a failure returns the SDK code parsed as a decimal number rather
            // than a TeIDServiceResult index.
            return Integer.parseInt(codeResult.getResultCode(), 10);
        }

        // On success the QR-code string replaces resultHolder.data.
        resultHolder.data = codeResult.getQrCode();
        Logger2.log("Huawei eID -> geteIDAppReqCode - eIDDigId = \"" + resultHolder.data + "\"");
        errorMessage = "";
        return TeIDServiceResult.TEID_SUCCESS.getIndex();
    }

    /**
     * Builds the sign payload as a JSON string. It holds fixed format and pass identifiers, the
     * caller's data under authData, and a fields object with two one-element arrays, appendFields
     * and commonFields, each entry having key, value and label.
     */
    private String buildAuthJson(String strDataReceive) {
        JSONObject authJson = new JSONObject();
        try {
            authJson.put("formatVersion", "1");
            authJson.put("passTypeIdentifier", "pass.type.eid.protocol");
            authJson.put("passStyleIdentifier", "pass.style.eid.protocol.public");
            authJson.put("organizationName", "Example Org");
            authJson.put("organizationPassId", "YOUR_ORGANIZATION_PASS_ID");
            // The data is stored as a JSON string value, so it is escaped inside the payload
            // rather than nested as JSON.
            authJson.put("authData", strDataReceive);

            JSONObject descJson = new JSONObject();
            JSONArray arrayAppendFields = new JSONArray();
            JSONObject objAppendFields = new JSONObject();
            objAppendFields.put("key", "protocolDetail");
            objAppendFields.put("value", "https://XXXX");
            objAppendFields.put("label", "协议详情");
            arrayAppendFields.put(objAppendFields);
            descJson.put("appendFields", arrayAppendFields);

            JSONArray arrayCommonFields = new JSONArray();
            JSONObject objCommonFields = new JSONObject();
            objCommonFields.put("key", "protocolStyle");
            objCommonFields.put("value", "XXXX");
            objCommonFields.put("label", "电子协议");
            arrayCommonFields.put(objCommonFields);
            descJson.put("commonFields", arrayCommonFields);

            authJson.put("fields", descJson);

        } catch (JSONException e) {
            // A JSONException yields an empty payload instead of propagating, so transmit still
            // calls sign, with empty data.
            return "";
        }
        return authJson.toString();
    }
}
