/*
 * Adapts a wallet eID client to the EidProvider operations: create, availability check, signing
 * and reading card info, with the client's integer or string result codes turned into
 * TeIDServiceResult indexes. Each operation makes one call on walletService and logs before and
 * after it. It then picks a result index and writes a matching text into the shared errorMessage,
 * which getErrorMessage returns to the caller. transmit first wraps the caller's data in the JSON
 * pass from buildAuthPass, while applySign sends only appId and copies the returned info into the
 * caller's EidInfo.
 */
package eid.wallet;

import android.content.Context;

import cn.telvotec.mobile.opensdk.openapi.resp.TeIDAbilitiesTag;
import cn.telvotec.service.defines.TeIDServiceResult;

import huaweiwallet.SignApplyRequest;
import huaweiwallet.SignApplyResponse;
import huaweiwallet.SignRequest;
import huaweiwallet.SignResponse;
import huaweiwallet.WalletEidClient;
import huaweiwallet.WalletEidInfo;

import info.EidInfo;

import log.TeIdLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import provider.EidAbilities;
import provider.EidProvider;
import provider.SignResult;

/**
 * Adapts the wallet eID client to the EidProvider contract. Every operation returns a
 * TeIDServiceResult index and leaves a matching text in errorMessage, which is set to "" on
 * success.
 */
public class HuaweiWalletEid extends EidProvider {


    /**
     * Built from the Context in the constructor; every operation calls it.
     */
    public WalletEidClient walletService = null;
    /**
     * Overwritten by each operation, so getErrorMessage reports only the outcome of the most
     * recent call on this instance.
     */
    public String errorMessage = "";
    /**
     * Placed in both the sign request and the signApply request; createEid and checkEidAvailable
     * do not send it.
     */
    public String appId = "";


    /**
     * Nothing is validated here; the client is created and appId is stored for the
     * request-building operations.
     */
    public HuaweiWalletEid(Context context, String appId) {
        super();

        this.walletService = new WalletEidClient(context);
        TeIdLog.log("Huawei eID -> huawei wallet SDK：WalletEidSDK-8.1.12.300");

        this.appId = appId;
    }


    @Override
    public long createEid() {
        TeIdLog.log("Huawei eID -> createeID BEGIN");
        int ret = this.walletService.createEid();
        TeIdLog.log("Huawei eID -> createeID END ret = " + ret);

        // The client gives an int code, and success is matched against TEID_SUCCESS's index. Known
        // failure codes map to specific results, and each message carries the raw code in
        // parentheses. For example 1014 gives TEID_ESE_APP_NO_INSTALLED, while 1013 and an
        // unlisted code such as 1009 both give TEID_COMMON_ERROR, only with different texts.
        if (ret == TeIDServiceResult.TEID_SUCCESS.getIndex()) {
            errorMessage = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        }
        else if (ret == 1008) {
            errorMessage = "华为钱包接口不支持（" + ret + "）";
            return TeIDServiceResult.TEID_ESE_APP_NOT_COMPATIBLE.getIndex();
        }
        else if (ret == 1010) {
            errorMessage = "eID开通阶段用户主动取消（" + ret + "）";
            return TeIDServiceResult.TEID_USER_CANCELLED.getIndex();
        }
        else if (ret == 1012) {
            errorMessage = "华为钱包账户登录失败（" + ret + "）";
            return TeIDServiceResult.TEID_ESE_APP_ACCOUNT_ERROR.getIndex();
        }
        else if (ret == 1013) {
            errorMessage = "当前设备不支持开通eID（" + ret + "）";
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
        else if (ret == 1014) {
            errorMessage = "华为钱包未安装（" + ret + "）";
            return TeIDServiceResult.TEID_ESE_APP_NO_INSTALLED.getIndex();
        }
        else {
            errorMessage = "通用错误（" + ret + "）";
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }    // createEid


    @Override
    public long checkEidAvailable(EidAbilities abilities) {
        TeIdLog.log("Huawei eID -> eIDAvailable BEGIN");
        int ret = this.walletService.getEidAvailability();
        TeIdLog.log("Huawei eID -> eIDAvailable END ret = " + ret);

        // The availability value is a state, not an error: 0, 1 and 2 all return TEID_SUCCESS, and
        // the caller must read abilities.abilitiesTag to learn which state it is. For states 0 and
        // 1, errorMessage still holds a status text despite the success result; only state 2
        // clears it.
        if (ret == 0) {
            errorMessage = "未开通eID（" + ret + "）";
            abilities.abilitiesTag = TeIDAbilitiesTag.getEnum(TeIDAbilitiesTag.TEID_NOT_AVAILABLE_SUPPORT_ALL.getIndex());
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        }
        else if (ret == 1) {
            errorMessage = "仅开通eID数字身份（" + ret + "）";
            abilities.abilitiesTag = TeIDAbilitiesTag.getEnum(TeIDAbilitiesTag.TEID_AVAILABLE_EID_DIGITAL_ID.getIndex());
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        }
        else if (ret == 2) {
            errorMessage = "";
            abilities.abilitiesTag = TeIDAbilitiesTag.getEnum(TeIDAbilitiesTag.TEID_AVAILABLE_EID_DIGITAL_ID_AND_EID.getIndex());
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        }
        else if (ret == 1010) {
            // On cancel and on any other code the abilities object is not written, so it keeps
            // whatever tag the caller placed in it.
            errorMessage = "用户主动取消（" + ret + "）";
            return TeIDServiceResult.TEID_USER_CANCELLED.getIndex();
        }
        else {
            errorMessage = "通用错误（" + ret + "）";
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }    // checkEidAvailable


    @Override
    public long transmit(String signData, SignResult signResult) {
        TeIdLog.log("Huawei eID -> transmit - signData = \"" + signData + "\"");

        // The signing request is built around the pass JSON from buildAuthPass. If building the
        // pass hits a JSON error, this is an empty string and the request is still sent.
        String appToSignData = this.buildAuthPass(signData);

        SignRequest signRequest = new SignRequest();
        signRequest.setAppId(this.appId);
        signRequest.setSignData(signData);
        signRequest.setSignData(appToSignData);

        TeIdLog.log("Huawei eID -> sign BEGIN");
        SignResponse signResponse = this.walletService.sign(signRequest);
        TeIdLog.log("Huawei eID -> sign END");

        String resultCode = signResponse.getResultCode();
        TeIdLog.log("Huawei eID -> transmit - resultCode = \"" + resultCode + "\"");

        // Here the result code is a string, unlike createEid's int, and only the exact text "0"
        // counts as success. The client's own message plus the code is kept as errorMessage,
        // except for "1010", whose text is replaced and which maps to TEID_USER_CANCELLED.
        if (!resultCode.equals("0")) {
            errorMessage = signResponse.getResultMessage() + "(" + resultCode + ")";
            TeIdLog.log("Huawei eID -> " + errorMessage);

            if (resultCode.equalsIgnoreCase("1010")) {
                errorMessage = "用户主动取消操作(" + resultCode + ")";
                TeIdLog.log("Huawei eID -> " + errorMessage);
                return TeIDServiceResult.TEID_USER_CANCELLED.getIndex();
            }

            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }

        // signResult is written only on success; on any failure its signedData keeps its previous
        // value.
        signResult.signedData = signResponse.getSignedData();
        errorMessage = "";
        return TeIDServiceResult.TEID_SUCCESS.getIndex();
    }    // transmit


    @Override
    public long applySign(EidInfo eidInfo) {
        SignApplyRequest eidInfoApplySignRequest = new SignApplyRequest();

        // The apply request carries only appId; eidInfo is an output parameter filled only after a
        // "0" result.
        eidInfoApplySignRequest.setAppId(appId);

        TeIdLog.log("Huawei eID -> signApply BEGIN");
        SignApplyResponse eidInfoApplySignResponse = this.walletService.signApply(eidInfoApplySignRequest);
        TeIdLog.log("Huawei eID -> signApply END");

        String resulCode = eidInfoApplySignResponse.getResultCode();
        TeIdLog.log("Huawei eID -> signApply resultCode = \"" + resulCode + "\"");

        if (!resulCode.equals("0")) {

            errorMessage = eidInfoApplySignResponse.getResultMessage() + "(" + resulCode + ")";
            TeIdLog.log("Huawei eID -> " + errorMessage);

            // "1010" is user cancel, and every other code becomes TEID_COMMON_ERROR.
            if (resulCode.equalsIgnoreCase("1010")) {
                errorMessage = "用户主动取消操作(" + resulCode + ")";
                TeIdLog.log("Huawei eID -> " + errorMessage);
                return TeIDServiceResult.TEID_USER_CANCELLED.getIndex();
            }

            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }

        // The seven info fields are copied one by one into the caller's object and then logged. A
        // field added to the info type has to be copied here to reach the caller.
        WalletEidInfo eidInfoApplySign = eidInfoApplySignResponse.getEidInfo();

        eidInfo.setIdCarrier(eidInfoApplySign.getIdCarrier());  // IDCarrier
        eidInfo.setIssuerOrg(eidInfoApplySign.getIssuerOrg());  // issuerOrg
        eidInfo.setCarrierType(eidInfoApplySign.getCarrierType());  // carrierType
        eidInfo.setCosVersion(eidInfoApplySign.getCosVersion());  // cosVersion
        eidInfo.setFwVersion(eidInfoApplySign.getFwVersion());  // fwVersion
        eidInfo.setDeveloper(eidInfoApplySign.getDeveloper());  // developer
        eidInfo.setAppletVersion(eidInfoApplySign.getAppletVersion());  // appletVersion
        TeIdLog.log("Huawei eID -> idcarrier = \"" + eidInfo.getIdCarrier() + "\"");
        TeIdLog.log("Huawei eID -> issuerOrg = \"" + eidInfo.getIssuerOrg() + "\"");
        TeIdLog.log("Huawei eID -> carrierType = \"" + eidInfo.getCarrierType() + "\"");
        TeIdLog.log("Huawei eID -> cosVersion = \"" + eidInfo.getCosVersion() + "\"");
        TeIdLog.log("Huawei eID -> fwVersion = \"" + eidInfo.getFwVersion() + "\"");
        TeIdLog.log("Huawei eID -> developer = \"" + eidInfo.getDeveloper() + "\"");
        TeIdLog.log("Huawei eID -> appletVersion = \"" + eidInfo.getAppletVersion() + "\"");

        errorMessage = "";
        return TeIDServiceResult.TEID_SUCCESS.getIndex();
    }    // applySign


    @Override
    public String getErrorMessage() {
        return errorMessage;
    }


    // Builds the wallet pass JSON that wraps the data to be signed
    public final String buildAuthPass(String authData) {
        // Builds a top-level object with fixed format, type, style and organization values plus
        // authData, then a nested fields object. That nested object holds one-element appendFields
        // and commonFields arrays, each entry a key, value and label triple. authData is stored as
        // a JSON string value, so any quotes inside it are escaped in the output rather than
        // nested as JSON. The result is the compact toString text of the whole object.
        JSONObject pass = new JSONObject();

        try {
            pass.put("formatVersion", "1");
            pass.put("passTypeIdentifier", "pass.type.eid.protocol");
            pass.put("passStyleIdentifier", "pass.style.eid.protocol.public");
            pass.put("organizationName", "eID.cn");
            pass.put("organizationPassId", "YOUR_ORGANIZATION_PASS_ID");
            pass.put("authData", authData);


            JSONObject fields = new JSONObject();


            JSONObject appendField = new JSONObject();
            appendField.put("key", "protocolDetail");
            appendField.put("value", "https://XXXX");
            appendField.put("label", "协议详情");

            JSONArray appendFieldsArray = new JSONArray();
            appendFieldsArray.put(appendField);

            fields.put("appendFields", appendFieldsArray);


            JSONObject commonField = new JSONObject();
            commonField.put("key", "protocolStyle");
            commonField.put("value", "XXXX");
            commonField.put("label", "电子协议");

            JSONArray commonFieldsArray = new JSONArray();
            commonFieldsArray.put(commonField);

            fields.put("commonFields", commonFieldsArray);

            pass.put("fields", fields);
        }
        catch (JSONException ex) {
            // Any JSONException makes the whole pass an empty string. transmit does not check for
            // this before sending it.
            return "";
        }

        return pass.toString();
    }

}    // HuaweiWalletEid
