/*
 * Implements the eID provider on top of the Huawei wallet eID SDK. Each operation makes one
 * EIDAuthApi call, logs around it, and turns the wallet's integer or string result code into a
 * long return value while writing outputs into the caller's holder or TeIDInfo. Every normal
 * return rewrites resultMessage: empty on success, a description with the code on failure.
 * getMessage therefore reports only the most recent call. The configured serviceId tags the
 * sign-apply and sign requests, and sign first wraps its data in a PASS JSON document.
 */
package cn.telvotec.mobile.opensdk.auth.impl;

import android.content.Context;

import cn.telvotec.mobile.opensdk.auth.AbilitiesHolder;
import cn.telvotec.mobile.opensdk.auth.EidProvider;
import cn.telvotec.mobile.opensdk.auth.ResultHolder;
import cn.telvotec.mobile.opensdk.core.common.Logger2;
import cn.telvotec.mobile.opensdk.authapi.TeIDAbilitiesTag;
import cn.telvotec.mobile.opensdk.authapi.TeIDInfo;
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

public class HuaweiEidProvider extends EidProvider {

    /**
     * Created once in the constructor from the given Context and shared by every operation; all
     * wallet interaction goes through it.
     */
    private EIDAuthApi authApi;
    /**
     * Set on each SigneIDApplyRequest and SigneIDRequest; the availability, creation and QR-code
     * calls do not use it.
     */
    private String serviceId;
    /**
     * Starts empty and is overwritten by every operation, so getMessage must be read right after
     * the call it should describe.
     */
    private String resultMessage;

    public HuaweiEidProvider(Context context, String serviceId) {
        this.authApi = new EIDAuthApi(context);
        Logger2.log("Huawei eID -> " + "huawei wallet SDK：WalletEidSDK-8.1.12.300");
        this.serviceId = serviceId;
        this.resultMessage = "";
    }

    @Override
    public long getAbilities(AbilitiesHolder abilitiesHolder) {

        Logger2.log("Huawei eID -> " + "eIDAvailable BEGIN");
        // Only the codes 0, 1 and 2 count as success here, each mapped to its own abilities tag.
        int ret = authApi.eIDAvailable();
        Logger2.log("Huawei eID -> " + "eIDAvailable END ret = " + ret);
        // For 1010 and any other code, abilitiesHolder.abilities is left untouched, so a freshly
        // constructed holder still reads null after a failure.
        if (ret == 0) {
            // 未开通eID
            resultMessage = "未开通eID（" + ret + "）";
            abilitiesHolder.abilities =
                    TeIDAbilitiesTag.getEnum(TeIDAbilitiesTag.TEID_NOT_AVAILABLE_SUPPORT_ALL.getIndex());
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        } else if (ret == 1) {
            // 仅开通数字身份(EID_DIG_ID)
            resultMessage = "仅开通eID数字身份（" + ret + "）";
            abilitiesHolder.abilities =
                    TeIDAbilitiesTag.getEnum(TeIDAbilitiesTag.TEID_AVAILABLE_EID_DIGITAL_ID.getIndex());
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        } else if (ret == 2) {
            // 已开通数字身份(EID_DIG_ID)和eID(EID_APPLET)
            resultMessage = "";
            abilitiesHolder.abilities =
                    TeIDAbilitiesTag.getEnum(
                            TeIDAbilitiesTag.TEID_AVAILABLE_EID_DIGITAL_ID_AND_EID.getIndex());
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        } else if (ret == 1010) {
            // 用户主动取消
            resultMessage = "用户主动取消（" + ret + "）";
            // Cancellation gets its own return code, distinct from the common error, and no
            // abilities tag is set.
            return TeIDServiceResult.TEID_USER_CANCELLED.getIndex();

        } else {
            // 其他错误
            resultMessage = "通用错误（" + ret + "）";
            // For example, ret = 7 sets the message "通用错误（7）" and returns TEID_COMMON_ERROR.
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }

    }

    @Override
    public String getMessage() {
        return resultMessage;
    }

    @Override
    public long createEid() {
        Logger2.log("Huawei eID -> " + "createeID BEGIN");
        // The raw int from createeID is compared with the numeric success index, so success
        // depends on the wallet's success value equalling that index.
        int ret = authApi.createeID();
        Logger2.log("Huawei eID -> " + "createeID END ret = " + ret);
        if (ret == TeIDServiceResult.TEID_SUCCESS.getIndex()) {
            // 开通成功
            resultMessage = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        } else if (ret == 1008) {
            // 华为钱包接口不支持
            resultMessage = "华为钱包接口不支持（" + ret + "）";
            return TeIDServiceResult.TEID_ESE_APP_NOT_COMPATIBLE.getIndex();
        } else if (ret == 1010) {
            // eID开通阶段用户主动取消
            resultMessage = "eID开通阶段用户主动取消（" + ret + "）";
            return TeIDServiceResult.TEID_USER_CANCELLED.getIndex();
        } else if (ret == 1012) {
            // 华为钱包账户登录失败
            resultMessage = "华为钱包账户登录失败（" + ret + "）";
            return TeIDServiceResult.TEID_ESE_APP_ACCOUNT_ERROR.getIndex();
        } else if (ret == 1013) {
            // 当前设备不支持开通eID
            resultMessage = "当前设备不支持开通eID（" + ret + "）";
            // An unsupported device maps to the common error code; only the message text keeps it
            // distinct from other failures.
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        } else if (ret == 1014) {
            // 华为钱包未安装
            resultMessage = "华为钱包未安装（" + ret + "）";
            return TeIDServiceResult.TEID_ESE_APP_NO_INSTALLED.getIndex();
        } else {
            // Any code not matched above, including other wallet codes, falls through to the
            // common error with the code in the message.
            resultMessage = "通用错误（" + ret + "）";
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    @Override
    public long fetchEidInfo(TeIDInfo eidInfo) {
        // The request carries only the service id; on success the wallet answers with the eID
        // carrier details.
        SigneIDApplyRequest req = new SigneIDApplyRequest();
        req.setServiceId(serviceId);

        Logger2.log("Huawei eID -> " + "signApply BEGIN");
        SigneIDApplyResult result = authApi.signApply(req);
        Logger2.log("Huawei eID -> " + "signApply END");
        String resultCode = result.getResultCode();
        Logger2.log("Huawei eID -> " + "signApply resultCode = \"" + resultCode + "\"");
        // Success is the exact string "0"; any other code takes the failure path.
        if (!resultCode.equals("0")) {
            resultMessage = result.getResultDesc() + "(" + resultCode + ")";
            Logger2.log("Huawei eID -> " + resultMessage);
            // Returns the wallet's own code parsed as decimal rather than a TeIDServiceResult
            // index, so "1010" yields 1010; a non-numeric code throws NumberFormatException.
            return Integer.parseInt(result.getResultCode(), 10);
        }

        SigneIDInfo info = result.geteIDInfo();

        // Copies the seven carrier fields one by one into the caller's TeIDInfo, which is written
        // only on this success path.
        eidInfo.setIdcarrier(info.getIdcarrier());
        eidInfo.setIssuerOrg(info.getIssuerOrg());
        eidInfo.setCarrierType(info.getCarrierType());
        eidInfo.setCosVersion(info.getCosVersion());
        eidInfo.setFwVersion(info.getFwVersion());
        eidInfo.setDeveloper(info.getDeveloper());
        eidInfo.setAppletVersion(info.getAppletVersion());

        Logger2.log("Huawei eID -> " + "idcarrier = \"" + eidInfo.getIdcarrier() + "\"");
        Logger2.log("Huawei eID -> " + "issuerOrg = \"" + eidInfo.getIssuerOrg() + "\"");
        Logger2.log("Huawei eID -> " + "carrierType = \"" + eidInfo.getCarrierType() + "\"");
        Logger2.log("Huawei eID -> " + "cosVersion = \"" + eidInfo.getCosVersion() + "\"");
        Logger2.log("Huawei eID -> " + "fwVersion = \"" + eidInfo.getFwVersion() + "\"");
        Logger2.log("Huawei eID -> " + "developer = \"" + eidInfo.getDeveloper() + "\"");
        Logger2.log("Huawei eID -> " + "appletVersion = \"" + eidInfo.getAppletVersion() + "\"");

        resultMessage = "";
        return TeIDServiceResult.TEID_SUCCESS.getIndex();
    }

    @Override
    public long sign(String signData, ResultHolder resultHolder) {

        Logger2.log("Huawei eID -> " + "transmit - signData = \"" + signData + "\"");

        // Create PASS for Sign
        String pass = buildPassJson(signData);

        // 创建请求对象
        SigneIDRequest signeIDRequest = new SigneIDRequest();
        // If buildPassJson hit a JSONException, pass is the empty string, and that is what the
        // last setSignData call receives.
        signeIDRequest.setServiceId(serviceId);
        signeIDRequest.setSignData(signData);
        signeIDRequest.setSignData(pass);

        // 发送请求并获得结果
        Logger2.log("Huawei eID -> " + "sign BEGIN");
        SigneIDResult walletSignResp = authApi.sign(signeIDRequest);
        Logger2.log("Huawei eID -> " + "sign END");
        String resultCode = walletSignResp.getResultCode();
        Logger2.log("Huawei eID -> " + "transmit - resultCode = \"" + resultCode + "\"");
        // The SDK's own description is recorded first and is replaced below only for the
        // cancellation code.
        if (!resultCode.equals("0")) {
            resultMessage = walletSignResp.getResultDesc() + "(" + resultCode + ")";
            Logger2.log("Huawei eID -> " + resultMessage);
            // Unlike fetchEidInfo and getQrCode, sign maps failures to TeIDServiceResult indexes:
            // "1010" becomes TEID_USER_CANCELLED and every other code TEID_COMMON_ERROR.
            if (resultCode.equalsIgnoreCase("1010")) {
                // 用户本人取消操作
                resultMessage = "用户主动取消操作(" + resultCode + ")";
                Logger2.log("Huawei eID -> " + resultMessage);
                return TeIDServiceResult.TEID_USER_CANCELLED.getIndex();
            }
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
        // resultHolder.value is written only on success; after a failure it keeps its prior
        // content, which is the empty string for a fresh ResultHolder.
        resultHolder.value = walletSignResp.getSignResultData();
        resultMessage = "";
        return TeIDServiceResult.TEID_SUCCESS.getIndex();
    }

    @Override
    public long getQrCode(ResultHolder resultHolder) {
        Logger2.log("Huawei eID -> " + "getQRCode BEGIN");
        // getQRCode takes no request object, so serviceId plays no part in this call.
        QRCodeResult result = authApi.getQRCode();
        Logger2.log("Huawei eID -> " + "getQRCode END");
        String resultCode = result.getResultCode();
        if (!resultCode.equals("0")) {
            resultMessage = "geteIDAppReqCode - " + result.getResultDesc() + "(" + resultCode + ")";
            Logger2.log("Huawei eID -> " + resultMessage);
            // As in fetchEidInfo, the raw wallet code is returned parsed in base 10, not mapped to
            // a TeIDServiceResult.
            return Integer.parseInt(result.getResultCode(), 10);
        }

        // The QR code string reaches the caller only through the holder, and only when the code is
        // "0".
        resultHolder.value = result.getQrCode();
        Logger2.log("Huawei eID -> " + "geteIDAppReqCode - eIDDigId = \"" + resultHolder.value + "\"");

        resultMessage = "";
        return TeIDServiceResult.TEID_SUCCESS.getIndex();
    }

    /**
     * Builds a JSON object with fixed identifiers plus authData and a nested "fields" object. That
     * object holds an "appendFields" array and a "commonFields" array, each with one
     * key/value/label entry.
     */
    private String buildPassJson(String authData) {
        JSONObject passJson = new JSONObject();
        try {
            passJson.put("formatVersion", "1");
            passJson.put("passTypeIdentifier", "pass.type.eid.protocol");
            passJson.put("passStyleIdentifier", "pass.style.eid.protocol.public");
            passJson.put("organizationName", "org.example");
            passJson.put("organizationPassId", "YOUR_ORGANIZATION_PASS_ID");
            passJson.put("authData", authData);
            JSONObject field = new JSONObject();
            JSONObject appendField = new JSONObject();
            appendField.put("key", "protocolDetail");
            appendField.put("value", "https://XXXX");
            appendField.put("label", "协议详情");
            JSONArray appendFields = new JSONArray();
            appendFields.put(appendField);
            field.put("appendFields", appendFields);
            JSONObject commonField = new JSONObject();
            commonField.put("key", "protocolStyle");
            commonField.put("value", "XXXX");
            commonField.put("label", "电子协议");
            JSONArray commonFields = new JSONArray();
            commonFields.put(commonField);
            field.put("commonFields", commonFields);
            passJson.put("fields", field);
        } catch (JSONException e) {
            // org.json's put declares JSONException, so any failure yields an empty string instead
            // of a partially built document.
            return "";
        }
        // Serialized in compact form with no indentation; this string becomes the sign data of the
        // request.
        return passJson.toString();
    }

}
