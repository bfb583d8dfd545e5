/*
 * Implements the EidProvider operations over a PayServiceClient, where each call returns a
 * RespParams. Its a() is a numeric status, with 0 for success, and its b() is either error text or
 * a JSON payload. Each operation calls the service and checks a(), then parses b() with
 * EidJsonParser, copies the parsed values into the caller's output object and clears errorMessage.
 * Failures leave a text in errorMessage for getErrorMessage; RemoteException and JSON errors
 * become TEID_COMMON_ERROR. A nonzero a() is returned unchanged by createEid, transmit and
 * applySign, but becomes TEID_COMMON_ERROR in checkEidAvailable. The no-argument constructor
 * leaves payService null, so the operations depend on the two-argument one.
 */
package eid.wallet;

import android.os.RemoteException;
import android.text.TextUtils;

import cn.telvotec.mobile.opensdk.openapi.resp.TeIDAbilitiesTag;
import cn.telvotec.service.defines.TeIDServiceResult;
import cn.telvotec.service.pay.RespParams;

import info.EidInfo;

import log.TeIdLog;

import org.json.JSONException;

import parser.AbilitiesTagResult;
import parser.EidInfoResult;
import parser.EidJsonParser;
import parser.SignedDataResult;

import payservice.PayServiceClient;

import provider.EidAbilities;
import provider.EidProvider;
import provider.SignResult;

public class PayServiceEid extends EidProvider {

    /**
     * Set only by the two-argument constructor; every operation dereferences it.
     */
    public PayServiceClient payService = null;
    public String errorMessage = "";
    /**
     * Sent only to getEidAbilitiesTag; the other service calls take no app identifier.
     */
    public String appId = "";

    public PayServiceEid() {
        super();
    }


    /**
     * Calls getVersion once only to log the result: the parsed version is not stored. A nonzero
     * status, a RemoteException or a JSON error is just logged, so construction still completes.
     * payService and appId are assigned before the call, so they are set even when it fails.
     */
    public PayServiceEid(PayServiceClient payService, String appId) {
        this();

        this.payService = payService;
        this.appId = appId;

        RespParams ret;
        long resultCode;
        String resultDetail;

        try {
            TeIdLog.log("PayService eID -> getVerison BEGIN");
            ret = this.payService.getVersion();
            TeIdLog.log("PayService eID -> getVerison END");

            // a() is the status and b() the detail; on a nonzero status b() is logged as the error
            // text.
            resultCode = ret.a();
            if (resultCode != 0) {
                TeIdLog.log("PayService eID -> getVerison失败：" + ret.b() + "（" + resultCode + "）");
                return;
            }

            resultDetail = ret.b();
            TeIdLog.log("PayService eID -> resultDetail = " + resultDetail);

            String version = "";

            try {
                version = parser.EidJsonParser.parseVersion(resultDetail).toString();
                TeIdLog.log("PayService eID -> " + version);
            }
            catch (JSONException ex) {
                TeIdLog.log("PayService eID -> parseVersion失败：" + ex.toString());
            }
        }
        catch (RemoteException ex) {
            TeIdLog.log("PayService eID -> getVerison失败：" + ex.toString());
        }
    }   // PayServiceEid


    @Override
    public long createEid() {
        long ret = 0;

        try {
            TeIdLog.log("PayService eID -> createeID BEGIN");
            RespParams result = this.payService.createEid();
            TeIdLog.log("PayService eID -> createeID END");

            // createEid has no payload, so success needs only a() == 0. A nonzero a() is returned
            // as is, so callers may receive service codes that do not match TeIDServiceResult
            // indexes.
            ret = result.a();
            if (ret != 0) {
                this.errorMessage = "createeID失败：" + result.b() + "（" + ret + "）";
                TeIdLog.log("PayService eID -> " + this.errorMessage);
                return ret;
            }

            TeIdLog.log("PayService eID -> createeID成功");
            this.errorMessage= "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        }
        catch (RemoteException ex) {
            this.errorMessage = "createeID失败：" + ex.toString();
            TeIdLog.log("PayService eID -> " + this.errorMessage);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }   // createEid


    @Override
    public long checkEidAvailable(EidAbilities abilities) {
        long ret = 0;

        try {
            TeIdLog.log("PayService eID -> eIDAvailable BEGIN");
            // This is the only service call that passes appId.
            RespParams result = this.payService.getEidAbilitiesTag(this.appId);
            TeIdLog.log("PayService eID -> eIDAvailable END");

            ret = result.a();
            // Unlike createEid, transmit and applySign, a nonzero status here is reported as
            // TEID_COMMON_ERROR rather than returned raw.
            if (ret != 0) {
                this.errorMessage = "geteIDAbilitiesTag失败：" + result.b() + "（" + ret + "）";
                TeIdLog.log("PayService eID -> " + this.errorMessage);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }

            String resultDetail = result.b();

            AbilitiesTagResult res;

            try {
                // b() must be JSON that EidJsonParser turns into a tag string; a parse failure is
                // treated as a common error.
                res = EidJsonParser.parseAbilitiesTag(resultDetail);
            }
            catch (JSONException ex) {
                this.errorMessage = "geteIDAbilitiesTag失败：" + ex.toString();
                TeIdLog.log("PayService eID -> " + this.errorMessage);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }

            String tag = res.getTag();
            TeIdLog.log("PayService eID -> geteIDAbilitiesTag - tag = " + tag);

            // isDigitsOnly accepts only decimal digits, yet the tag is parsed as hex below. Every
            // known abilities tag (1 to 8) is written with digits only.
            if (TextUtils.isEmpty(tag) || !TextUtils.isDigitsOnly(tag)) {
                this.errorMessage = "geteIDAbilitiesTag失败：tag（=" + tag + "）非法";
                TeIdLog.log("PayService eID -> " + this.errorMessage);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }

            // The tag is read in base 16, so "10" becomes 0x10 = 16, not 10. A value beyond the
            // long range is reported as an illegal tag.
            long eIdState;
            try {
                eIdState = Long.parseLong(tag, 16);
            }
            catch (NumberFormatException ex) {
                this.errorMessage = "geteIDAbilitiesTag失败：tag（=" + tag + "）非法";
                TeIdLog.log("PayService eID -> " + this.errorMessage);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }
            TeIdLog.log("PayService eID -> geteIDAbilitiesTag - eIdState = " + Long.toHexString(eIdState));

            // getEnum receives the hex-read value, e.g. tag "8" gives 8 and tag "12" gives 0x12 =
            // 18. abilities is written only on this path, so every failure leaves it as the caller
            // passed it.
            abilities.abilitiesTag = TeIDAbilitiesTag.getEnum(eIdState);

            this.errorMessage = "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        }
        catch (RemoteException ex) {
            this.errorMessage = "geteIDAbilitiesTag失败：" + ex.toString();
            TeIdLog.log("PayService eID -> " + this.errorMessage);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }   // checkEidAvailable


    @Override
    public long transmit(String signCmd, SignResult signResult) {
        TeIdLog.log("PayService eID -> transmit - signCmd = \"" + signCmd + "\"");

        long ret = 0;

        try {
            TeIdLog.log("PayService eID -> sign BEGIN");
            // signCmd is sent as is, with no pass wrapping, unlike the wallet provider's transmit.
            RespParams result = this.payService.sign(signCmd);
            TeIdLog.log("PayService eID -> sign END");

            ret = result.a();
            if (ret != 0) {
                this.errorMessage = "sign失败：" + result.b() + "（" + ret + "）";
                TeIdLog.log("PayService eID -> " + this.errorMessage);
                // The raw nonzero status is returned, as in createEid.
                return ret;
            }

            String resultDetail = result.b();
            TeIdLog.log("PayService eID -> transmit - resultDetail = " + resultDetail);

            SignedDataResult signedData;

            try {
                signedData = EidJsonParser.parseSignedData(resultDetail);
            }
            catch (JSONException ex) {
                this.errorMessage = "transmit失败：" + ex.toString();
                TeIdLog.log("PayService eID -> " + this.errorMessage);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }

            // signResult is written only after both the status check and the JSON parse succeed;
            // on any failure it keeps its previous value.
            signResult.signedData = signedData.getSignedData();
            TeIdLog.log("PayService eID -> transmit - signedData = \"" + signResult.signedData + "\"");

            this.errorMessage= "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        }
        catch (RemoteException ex) {
            this.errorMessage = "transmit失败：" + ex.toString();
            TeIdLog.log(this.errorMessage);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }   // transmit


    @Override
    public long applySign(EidInfo eidInfo) {
        long ret = 0;

        try {
            TeIdLog.log("PayService eID -> geteIDInfo BEGIN");
            // getEidInfo takes no arguments; its b() JSON is parsed into an EidInfoResult below.
            RespParams result = this.payService.getEidInfo();
            TeIdLog.log("PayService eID -> geteIDInfo END");

            ret = result.a();
            if (ret != 0) {
                this.errorMessage = "geteIDInfo失败：" + result.b() + "（" + ret + "）";
                TeIdLog.log("PayService eID -> " + this.errorMessage);
                return ret;
            }

            String resultDetail = result.b();
            TeIdLog.log("PayService eID -> geteIDInfo - resultDetail = " + resultDetail);

            EidInfoResult eIdInfo;

            try {
                eIdInfo = EidJsonParser.parseEidInfo(resultDetail);
            }
            catch (JSONException ex) {
                this.errorMessage = "geteIDInfo失败：" + ex.toString();
                TeIdLog.log("PayService eID -> " + this.errorMessage);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            }

            TeIdLog.log("PayService eID -> geteIDInfo成功");
            // The seven fields are copied into the caller's eidInfo only after a successful parse,
            // so on any failure the object is left as it was passed in.
            eidInfo.setIdCarrier(eIdInfo.getIdCarrier());
            eidInfo.setIssuerOrg(eIdInfo.getIssuerOrg());
            eidInfo.setCarrierType(eIdInfo.getCarrierType());
            eidInfo.setCosVersion(eIdInfo.getCosVersion());
            eidInfo.setFwVersion(eIdInfo.getFwVersion());
            eidInfo.setDeveloper(eIdInfo.getDeveloper());
            eidInfo.setAppletVersion(eIdInfo.getAppletVersion());
            TeIdLog.log("PayService eID -> idcarrier = \"" + eidInfo.getIdCarrier() + "\"");
            TeIdLog.log("PayService eID -> issuerOrg = \"" + eidInfo.getIssuerOrg() + "\"");
            TeIdLog.log("PayService eID -> carrierType = \"" + eidInfo.getCarrierType() + "\"");
            TeIdLog.log("PayService eID -> cosVersion = \"" + eidInfo.getCosVersion() + "\"");
            TeIdLog.log("PayService eID -> fwVersion = \"" + eidInfo.getFwVersion() + "\"");
            TeIdLog.log("PayService eID -> developer = \"" + eidInfo.getDeveloper() + "\"");
            TeIdLog.log("PayService eID -> appletVersion = \"" + eidInfo.getAppletVersion() + "\"");

            this.errorMessage= "";
            return TeIDServiceResult.TEID_SUCCESS.getIndex();
        }
        catch (RemoteException ex) {
            this.errorMessage = "geteIDInfo失败：" + ex.toString();
            TeIdLog.log("PayService eID -> " + this.errorMessage);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }   // applySign


    @Override
    public String getErrorMessage() {
        return this.errorMessage;
    }

}    // PayServiceEid
