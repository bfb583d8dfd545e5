/*
 * Adapts a remote IeIDSignEngine to the EidBackend contract: each operation makes one engine call,
 * checks the RespParams result code, parses the JSON detail with JSONParser and, where there is
 * output, writes it into a caller-supplied TeIDInfo, ResultHolder or TeIDAbilitiesTagResult. Every
 * failure path writes a message into lastError, which getErrorMessage returns, and every success
 * path clears it, so the message reflects only the most recent call. The constructor stores the
 * engine and session id and only logs the engine version. Only checkAvailable sends the session id
 * to the engine.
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
import cn.telvotec.service.IeIDSignEngine;
import cn.telvotec.service.RespParams;
import cn.telvotec.service.defines.TeIDServiceResult;
import cn.telvotec.service.pojo.JSONParser;
import cn.telvotec.service.pojo.JSON_eIDDigitalId;
import cn.telvotec.service.pojo.JSON_eIDInfo;
import cn.telvotec.service.pojo.JSON_eIDSign;
import cn.telvotec.service.pojo.JSON_eIDState;

import org.json.JSONException;

public class EIDServiceImpl extends EidBackend {
    
    /**
     * Remote engine behind every operation; it is assigned only in the public constructor and
     * never replaced.
     */
    private IeIDSignEngine engine;
    /**
     * Passed to the engine only by checkAvailable's eIDAvailable call; the empty default is
     * overwritten by the public constructor.
     */
    private String sessionId = "";
    /**
     * Failure text of the latest operation, or empty after a success; each call overwrites it, so
     * callers must read it before the next call.
     */
    private String lastError= "";

    /**
     * Chained from the public constructor via this(); being private, it keeps outside code from
     * building an instance without an engine.
     */
    private EIDServiceImpl() {
    }
    
    public EIDServiceImpl(IeIDSignEngine engine, String sessionId) {
	this();
	this.engine = engine;
	this.sessionId = sessionId;
	
	try {
	    //获取Service下eIDSignEngine引擎版本
	    Logger2.log( "TeIDService eID -> getVersion BEGIN");
	    // The version query is informational only: every outcome below is just logged and the
	    // constructor returns normally, so a failure here still yields a constructed backend and
	    // leaves lastError untouched.
	    RespParams params = engine.getVerison();
	    Logger2.log( "TeIDService eID -> getVersion END");
	    long result = params.getResultCode();
	    if(result!=0) {
		Logger2.log( "TeIDService eID -> getVerison失败：" + params.getResultDetail() + "（" + result + "）");
		return;
	    }
	    String resultDetail = params.getResultDetail();
	    Logger2.log( "TeIDService eID -> resultDetail = " + resultDetail);
	    // The JSONException is caught on its own so that a malformed version reply is logged
	    // without reaching the outer RemoteException handler.
	    try{
		Logger2.log( "TeIDService eID -> " + JSONParser.parseVersion(resultDetail).toString());
	    }catch(JSONException e) {
		Logger2.log( "TeIDService eID -> parseVersion失败：" + e.toString());
	    }
	}catch(RemoteException e) {
	    Logger2.log( "TeIDService eID -> getVerison失败：" + e.toString());
	}
    }

    /**
     * Version-query failures from the constructor never appear here; empty means the latest
     * operation succeeded or none has run yet.
     */
    @Override
    public String getErrorMessage() {
	return lastError;
    }

    /**
     * Returns the engine's nonzero result code unchanged when creation fails, TEID_COMMON_ERROR's
     * index when the binder call throws RemoteException, and TEID_SUCCESS's index otherwise; it
     * produces no output besides lastError.
     */
    @Override
    public long createEid() {
        // Create eID
        try {
	    Logger2.log( "TeIDService eID -> createeID BEGIN");
	    RespParams params = engine.createeID();
	    Logger2.log( "TeIDService eID -> createeID END");
	    long result = params.getResultCode();
	    if(result != 0) {
		lastError = "createeID失败："  + params.getResultDetail() + "（" + result + "）";
		Logger2.log( "TeIDService eID -> " + lastError);
		return result;
	    }
	    Logger2.log( "TeIDService eID -> createeID成功");
	    lastError = "";
	    
	    return TeIDServiceResult.TEID_SUCCESS.getIndex();
        }catch(RemoteException e) {
	    lastError = "createeID失败："  + e.toString();
	    Logger2.log( lastError);
	    return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
	}
    }

    /**
     * Fills the caller's TeIDInfo from the engine's eID info. A nonzero engine code is returned as
     * is, while unparsable JSON or an empty idcarrier returns TEID_COMMON_ERROR's index before any
     * field is set, so teIDInfo is left untouched on every failure path.
     */
    @Override
    public long applySign(TeIDInfo teIDInfo) {
        // Get eID info
        try {
	    Logger2.log( "TeIDService eID -> geteIDInfo BEGIN");
	    RespParams params = engine.geteIDInfo();
	    Logger2.log( "TeIDService eID -> geteIDInfo END");
	    long result = params.getResultCode();
	    if(result != 0) {
		lastError = "geteIDInfo失败："  + params.getResultDetail() + "（" + result + "）";
		Logger2.log( "TeIDService eID -> " + lastError);
		return result;
	    }
	    String resultDetail = params.getResultDetail();
	    Logger2.log( "TeIDService eID -> geteIDInfo - resultDetail = " + resultDetail);
	    
	    JSON_eIDInfo eIDInfo;
	    String idcarrier;
	    try {
		eIDInfo = JSONParser.parseeIDInfo(resultDetail);
		idcarrier = eIDInfo.getIdcarrier();
		// idcarrier is the only field that must be present; TextUtils.isEmpty treats null and ""
		// alike, so either value fails here.
		if(TextUtils.isEmpty(idcarrier)) {
		    lastError = "geteIDInfo失败： " +  "idcarrier不存在";
		    Logger2.log( "TeIDService eID -> " + lastError);
		    return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
		}
	    } catch (JSONException e) {
		lastError = "geteIDInfo失败：" + e.toString();
		Logger2.log( "TeIDService eID -> " + lastError);
		return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
	    }
	    
	    Logger2.log( "TeIDService eID -> geteIDInfo成功");
	    teIDInfo.setIdcarrier(idcarrier);
	    teIDInfo.setIssuerOrg(eIDInfo.getIssuerOrg());
	    teIDInfo.setCarrierType(eIDInfo.getCarrierType());
	    teIDInfo.setCosVersion(eIDInfo.getCosVersion());
	    teIDInfo.setFwVersion(eIDInfo.getFwVersion());
	    teIDInfo.setDeveloper(eIDInfo.getDeveloper());
	    teIDInfo.setAppletVersion(eIDInfo.getAppletVersion());
	    // These two fields are not read from the engine reply but always set to the fixed strings
	    // "00" and "01".
	    teIDInfo.setAgreeVersion("00");
	    teIDInfo.setGuiEnvType("01");
	    Logger2.log( "TeIDService eID -> idcarrier = \"" + teIDInfo.getIdcarrier() + "\"");
	    Logger2.log( "TeIDService eID -> issuerOrg = \"" + teIDInfo.getIssuerOrg() + "\"");
	    Logger2.log( "TeIDService eID -> carrierType = \"" + teIDInfo.getCarrierType() + "\"");
	    Logger2.log( "TeIDService eID -> cosVersion = \"" + teIDInfo.getCosVersion() + "\"");
	    Logger2.log( "TeIDService eID -> fwVersion = \"" + teIDInfo.getFwVersion() + "\"");
	    Logger2.log( "TeIDService eID -> developer = \"" + teIDInfo.getDeveloper() + "\"");
	    Logger2.log( "TeIDService eID -> appletVersion = \"" + teIDInfo.getAppletVersion() + "\"");
	    Logger2.log( "TeIDService eID -> agreeVersion = \"" + teIDInfo.getAgreeVersion() + "\"");
	    Logger2.log( "TeIDService eID -> guiEnvType = \"" + teIDInfo.getGuiEnvType() + "\"");
	    lastError = "";
	    
	    return TeIDServiceResult.TEID_SUCCESS.getIndex();
	}catch(RemoteException e) {
	    lastError = "geteIDInfo失败："  + e.toString();
	    Logger2.log( "TeIDService eID -> " + lastError);
	    return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
	}
    }

    /**
     * Sends eIDCmd to the engine's sign call and puts the parsed signed data into holder.data.
     * Holder is written only after a zero engine code and a successful parse, so on any failure it
     * keeps its previous value.
     */
    @Override
    public long transmit(String eIDCmd,  int guiEnvType, ResultHolder holder) {
        Logger2.log( "TeIDService eID -> transmit - eIDCmd = \"" + eIDCmd + "\"");
        Logger2.log( "TeIDService eID -> transmit - guiEnvType = \"" + guiEnvType + "\"");
        // Get signedCtx
        try {
	    Logger2.log( "TeIDService eID -> sign BEGIN");
	    RespParams params = engine.sign(eIDCmd);
	    Logger2.log( "TeIDService eID -> sign END");
	    long result = params.getResultCode();
	    if(result != 0) {
		lastError = "sign失败："  + params.getResultDetail() + "（" + result + "）";
		Logger2.log( "TeIDService eID -> " + lastError);
		return result;
	    }
	    String resultDetail = params.getResultDetail();
	    Logger2.log( "TeIDService eID -> transmit - resultDetail = " + resultDetail);
	    
	    JSON_eIDSign eIDSign;
	    try {
		eIDSign = JSONParser.parseeIDSign(resultDetail);
	    }catch(JSONException e) {
		lastError = "transmit失败："  + e.toString();
		Logger2.log( "TeIDService eID -> " + lastError);
		return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
	    }
	    holder.data = eIDSign.getSigned_data();
	    Logger2.log( "TeIDService eID -> transmit - signedData = " + holder.data);
	    lastError = "";
	    
	    return TeIDServiceResult.TEID_SUCCESS.getIndex();
	}catch(RemoteException e) {
	    lastError = "transmit失败："  + e.toString();
	    Logger2.log( "TeIDService eID -> " + lastError);
	    return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
	}
    }

    /**
     * Unlike the other operations, a nonzero engine code is not passed through here but mapped to
     * TEID_COMMON_ERROR's index, as are parse failures, illegal tags and RemoteException. On
     * success tagResult.tag gets whatever TeIDAbilitiesTag.getEnum returns for the parsed state.
     */
    @Override
    public long checkAvailable(boolean alreadyCreated, TeIDAbilitiesTagResult tagResult) {
	try {
	    Logger2.log( "TeIDService eID -> eIDAvailable BEGIN");
	    RespParams params = engine.eIDAvailable(sessionId);
	    Logger2.log( "TeIDService eID -> eIDAvailable END");
	    long result = params.getResultCode();
	    if(result != 0) {
		lastError = "geteIDAbilitiesTag失败："  + params.getResultDetail() + "（" + result + "）";
		Logger2.log( "TeIDService eID -> " + lastError);
		return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
	    }
	    String resultDetail = params.getResultDetail();
	    JSON_eIDState eIDState;
	    try {
		eIDState = JSONParser. parseeIDState(resultDetail);
	    }catch(JSONException e) {
		lastError = "geteIDAbilitiesTag失败："  + e.toString();
		Logger2.log( "TeIDService eID -> " + lastError);
		return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
	    }
	    String tag = eIDState.getEid_state();
	    Logger2.log( "TeIDService eID -> geteIDAbilitiesTag - tag = " + tag);
	    // Empty or non-digit tags are rejected before parsing, so Long.parseLong only sees decimal
	    // digits. Very long digit strings that overflow a long are rejected as illegal below.
	    if(TextUtils.isEmpty(tag) || !TextUtils.isDigitsOnly(tag)) {
		lastError = "geteIDAbilitiesTag失败："  + "tag（=" + tag + "）非法";
		Logger2.log( "TeIDService eID -> " + lastError);
		return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
	    }
	    long eIdState;
	    try {
		// The digits-only tag is read in base 16, so "10" becomes 16 and "255" becomes
		// 2*256+5*16+5 = 597; a tag containing letters a to f never reaches this line because of
		// the check above.
		eIdState = Long.parseLong(tag, 16);
	    }catch(NumberFormatException e) {
		lastError = "geteIDAbilitiesTag失败："  + "tag（=" + tag + "）非法";
		Logger2.log( "TeIDService eID -> " + lastError);
		return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
	    }
	    // Printing the value back in hex shows the tag's own digits, minus any leading zeros, so
	    // "0010" logs as "10".
	    Logger2.log( "TeIDService eID -> geteIDAbilitiesTag - eIdState = " + Long.toHexString(eIdState));
	    // tagResult is written only on this success path; every earlier return leaves it as the
	    // caller passed it.
	    tagResult.tag= TeIDAbilitiesTag.getEnum(eIdState);
	    lastError = "";
	    
	    return TeIDServiceResult.TEID_SUCCESS.getIndex();
	}catch(RemoteException e) {
	    lastError = "geteIDState失败："  + e.toString();
	    Logger2.log( "TeIDService eID -> " + lastError);
	    return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
	}
	
	
    }

    /**
     * Fetches the eID digital id into holder.data. As in transmit, a nonzero engine code is
     * returned unchanged, parse and binder failures return TEID_COMMON_ERROR's index, and holder
     * is written only once both the engine call and the parse succeed.
     */
    @Override
    public long getQrCode(ResultHolder holder) {
        // Get eID digital id
        try {
	    Logger2.log( "TeIDService eID -> geteIDDigitalId BEGIN");
	    RespParams params = engine.geteIDDigitalId();
	    Logger2.log( "TeIDService eID -> geteIDDigitalId END");
	    long result = params.getResultCode();
	    if(result != 0) {
		lastError = "geteIDDigId失败：" + params.getResultDetail() + "（" + result + "）";
		Logger2.log( "TeIDService eID -> " + lastError);
		return result;
	    }
	    String resultDetail = params.getResultDetail();
	    JSON_eIDDigitalId eIDDigId;
	    try {
		eIDDigId = JSONParser. parseeIDDigitalId(resultDetail);
	    }catch(JSONException e) {
		lastError = "geteIDDigId失败："  + e.toString();
		Logger2.log( "TeIDService eID -> " + lastError);
		return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
	    }
	    holder.data = eIDDigId.getEid_digital_id();
	    Logger2.log( "TeIDService eID -> geteIDDigId - eIDDigId = \"" + holder.data + "\"");
	    lastError = "";
	    
	    return TeIDServiceResult.TEID_SUCCESS.getIndex();
	}catch(RemoteException e) {
	    lastError = "geteIDDigId失败："  + e.toString();
	    Logger2.log( "TeIDService eID -> " + lastError);
	    return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
	}
    }

}
