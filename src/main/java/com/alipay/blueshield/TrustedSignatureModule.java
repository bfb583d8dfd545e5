/*
 * Builds request signature headers as a string map from a caller-supplied argument map. getSign
 * checks and casts the arguments, then routes on signType: types 0 and 1 call a native event that
 * returns one sign string, and a device color label is added when the color switch read in
 * initialize is 1; type 4 first runs a native setup whose result is kept in initStatus, then calls
 * a second native event whose JSON reply supplies the sign, color and CA fields. Each return path
 * of getSign gives a non-null map carrying "x-djy-error" and "x-sg-switch", and failed or sampled
 * calls are reported with timing and size details. Until initialize has run, both switches stay 0,
 * so no color label is added for types 0 and 1.
 */
package com.alipay.blueshield;

import android.content.Context;
import android.os.SystemClock;

import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;
import com.alipay.alipaysecuritysdk.modules.core.MdapReporter;
import com.alipay.alipaysecuritysdk.modules.core.SdkContext;
import com.alipay.alipaysecuritysdk.modules.core.SecLogger;
import com.alipay.edge.face.EdgeException;
import com.alipay.edge.impl.EdgeNativeImplBridge;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TrustedSignatureModule implements ITrustedSignatureModule {
    /**
     * The value colorSwitch must equal for appendDeviceColor to add the color label.
     */
    private static final int OPEN = 1;
    private Context context;
    /**
     * Parsed sign switch from global config, 0 when the string is not an integer; getSign uses it
     * when the request has no "signSwi".
     */
    private int signSwitch = 0;
    private String signSwitchStr = "0";
    /**
     * Parsed color switch, 0 when the config string is not an integer; only 1 enables the color
     * label.
     */
    private int colorSwitch = 0;
    private String colorSwitchStr = "0";
    /**
     * Result of the native setup for type 4; while it is 0 the setup runs again on the next type 4
     * call, and its value is sent as the message of each sampled report.
     */
    private volatile int initStatus = 0;

    /**
     * Passes the first four arguments straight on to doTrustedSecurityGuardSign and returns its
     * map unchanged.
     */
    private HashMap<String, String> compatSecurityGuardSign(int signType, String appKey, String authCode, String signdata, int signSwitch) throws EdgeException {
        HashMap<String, String> result = doTrustedSecurityGuardSign(signType,appKey,authCode,signdata);
        return result;
    }

    /**
     * Encodes signdata as UTF-8 and hands it with type, key and auth code to a native event; the
     * returned string becomes the only entry, under "x-djy-sign". Encoding failure becomes code
     * 401, and a native failure keeps the native error code, both thrown as TrustedException.
     */
    private HashMap<String, String> doTrustedSecurityGuardSign(int signType, String appKey, String authCode, String signdata) throws EdgeException {
        HashMap<String, String> result = new HashMap<String, String>();
        byte[] signByte;
        try{
            signByte = signdata.getBytes("UTF-8");
        }catch (UnsupportedEncodingException e1){
            // Java platforms must support UTF-8, so this branch is not expected to run; 401
            // matches getSign's bad-argument code.
            throw new TrustedException(401);
        }
        try{
            // The native result is cast to String and stored as is, so the map holds whatever
            // string the event returns.
            String out = (String) EdgeNativeImplBridge.scpInvokeEvent(719963126,signType,appKey,authCode,signByte);
            result.put("x-djy-sign", out);


        }catch(EdgeException edgeException){
            throw new TrustedException(edgeException.getErrorCode());
        }
        return result;
    }

    /**
     * Same encoding as the type 0/1 path, but the native event also gets env and the API name and
     * must answer with a JSON object. "x-djy-sign" and "x-djy-color" are required, so a reply
     * missing either, or one that is not valid JSON, ends as code 403; "x-djy-ca" is optional and
     * defaults to "".
     */
    private HashMap<String, String> computeTrustedSign(int signType, int env, String signApi, String appKey, String authCode, String signdata) throws EdgeException {
        HashMap<String, String> result = new HashMap<String, String>();
        byte[] signByte;
        try{
            signByte = signdata.getBytes("UTF-8");
        }catch (UnsupportedEncodingException e1){
            throw new TrustedException(401);
        }

        String out;
        try{
            out = (String) EdgeNativeImplBridge.scpInvokeEvent(-1278760675, signType, env, signApi, appKey, authCode, signByte);
        }catch (EdgeException edgeException){
            throw new TrustedException(edgeException.getErrorCode());
        }
        try{
            JSONObject jsonObject = new JSONObject(out);
            result.put("x-djy-sign", jsonObject.getString("x-djy-sign"));
            result.put("x-djy-color", jsonObject.getString("x-djy-color"));
            result.put("x-djy-ca",jsonObject.optString("x-djy-ca",""));
            // A CA error in the reply is only reported under code 6001; the sign and color are
            // still returned.
            if(jsonObject.has("x-djy-ca-error")){
                try{
                    MdapReporter.reportDjyError("11",signApi,jsonObject.getString("x-djy-ca-error"),6001,null);
                }catch (Throwable throwable){
                    // a failed report does not invalidate the signature
                }
            }
        }catch (JSONException e){
            // Malformed JSON and a missing required key both land here as 403.
            throw new TrustedException(403);
        }
        return result;
    }

    /**
     * Adds "x-djy-color" as a JSON object holding the label under key "x", for example
     * {"x":"<label>"}, only when colorSwitch is 1. Any exception from the label lookup or JSON
     * building is printed and swallowed, so the map is left without a color instead of failing the
     * sign call.
     */
    private void appendDeviceColor(HashMap<String, String> result) {
        try {
            if( OPEN != this.colorSwitch){
                return;
            }
            String color = SdkContext.getInstance().stateHelper.getColorLabel(0,SdkContext.getInstance().appId,null);
            JSONObject djyColor = new JSONObject();
            djyColor.put("x",color);
            result.put("x-djy-color",djyColor.toString());
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    @Override
    public int initialize(Context context) {
        this.context = context;
        this.signSwitchStr = GlobalConfig.getGlobalSwitch("edge_security_guard_sign_switch");
        this.colorSwitchStr = GlobalConfig.getGlobalSwitch("edge_security_guard_color_switch");
        try{
            this.signSwitch = Integer.parseInt(signSwitchStr);
        }catch(Throwable throwable){
            signSwitch = 0;
        }
        try {
            this.colorSwitch = Integer.parseInt(colorSwitchStr);
        }catch(Throwable throwable){
            colorSwitch = 0;
        }
        return 0;
    }

    @Override
    public int finitialize() {
        return 0;
    }

    @Override
    public HashMap<String, String> getSign(HashMap<String, Object> requestArgsMap)  {
        long start = SystemClock.elapsedRealtime();
        int error = 0;
        int signType = -1;
        int length = 0;
        // Shadows the field; stays -1 in "x-sg-switch" when arguments are missing or fail to cast.
        int signSwitch = -1;
        HashMap<String, String> result = null;
        if(null == requestArgsMap){
            error = 401;
        }else{
            Object signTypeObj = requestArgsMap.get("signType");
            Object appKeyObj = requestArgsMap.get("appKey");
            Object signDataObj = requestArgsMap.get("signData");
            Object authCodeObj = requestArgsMap.get("authCode");
            Object signSwiObj = requestArgsMap.get("signSwi");
            // Only signType, appKey and signData are required; authCode becomes "" and signSwi
            // falls back to the configured switch.
            if(signTypeObj == null ||appKeyObj == null ||
                    signDataObj == null ){
                error = 401;
            }else{
                String signData = null;
                String authCode = null;
                String appKey = null;
                try{
                    // A wrong type, such as signType passed as the String "1", throws
                    // ClassCastException, which the catch turns into 401; values cast before the
                    // failure, like length, keep what they got and still appear in a report.
                    signType = (Integer)signTypeObj;
                    appKey = (String)appKeyObj;
                    signData = (String)signDataObj;
                    length = signData.length();
                    // A per-call "signSwi" overrides the configured value, but it is only echoed
                    // back in the result and the report.
                    signSwitch = signSwiObj != null ? (Integer)signSwiObj : this.signSwitch;
                    if(authCodeObj != null){
                        authCode = (String)authCodeObj;
                    }else{
                        authCode = "";
                    }
                }catch (Throwable throwable){
                   // an argument has an unexpected type
                   error = 401;
                }
                if(error == 0){
                    // Types 0 and 1 take the same path; signType is forwarded to the native event
                    // to tell them apart.
                    if(signType == 0 || signType == 1){
                        error = 0;
                        try{
                            result = compatSecurityGuardSign(signType, appKey,authCode,signData,signSwitch);
                            this.appendDeviceColor(result);
                        }catch (EdgeException e){
                            error = e.getErrorCode();
                        }
                    }else if(signType == 4){
                        int errorCode = 0;
                        boolean initFailed = false;
                        long initStart = 0;
                        try {
                            initStart = SystemClock.elapsedRealtime();
                            // Setup runs only while initStatus is 0, so a nonzero result is kept
                            // and later calls skip it; if the call throws, initStatus stays 0 and
                            // the next type 4 call retries.
                            if(initStatus == 0){
                                initStatus = (int)EdgeNativeImplBridge.scpInvokeEvent(-2024760659);
                            }
                            long initEnd = SystemClock.elapsedRealtime();
                        }catch (EdgeException e){
                            errorCode = e.getErrorCode();
                            initFailed = true;
                            SecLogger.logger.e("SEC_SDK-ttm","sign blushield init failed："+errorCode+" cost: "+(SystemClock.elapsedRealtime()-initStart));
                        }
                        Object envObj = requestArgsMap.get("env");
                        Object signApiObj = requestArgsMap.get("api");
                        // Type 4 also needs "api"; "env" is optional and defaults to 0, and a
                        // wrong type for either gives 401.
                        if(initFailed){
                            error = errorCode;
                        }else if(signApiObj != null){
                            int env = 0;
                            String signApi = null;
                            try{
                                if(null != envObj){
                                    env = (Integer)envObj;
                                }
                                signApi = (String)signApiObj;
                            }catch (Throwable throwable){
                                error = 401;
                            }
                            if(error == 0){
                                try{
                                    result = computeTrustedSign(signType, env, signApi, appKey, authCode, signData);
                                }catch (EdgeException e){
                                    error = e.getErrorCode();
                                }
                            }
                        }else{
                            error = 401;
                        }
                    }else{
                        // Any other signType, such as 2 or 3, is rejected with 402.
                        error = 402;
                    }
                }
            }
        }
        if(error != 0){
            SecLogger.logger.e("SEC_SDK-ttm","sign blushield get sign failed："+error);
        }
        // Failures still return a map, so callers can always read "x-djy-error" and "x-sg-switch".
        if(null == result){
            result = new HashMap<String, String>();
        }
        result.put("x-djy-error",String.valueOf(error));
        result.put("x-sg-switch",String.valueOf(signSwitch));
        long cost = SystemClock.elapsedRealtime() - start;
        // Nonzero errors are always reported; successes only at the configured sampling rate. The
        // sign and color entries are null in the report when the result lacks them.
        if(TrustedTerminalUtils.shouldSample(error)){
            String rdsErrorMessage = String.valueOf(initStatus);
            String rdsResultMessage = String.valueOf(error);
            HashMap<String,String> rdsExtraInfo = new HashMap<String, String>();
            rdsExtraInfo.put("type",String.valueOf(signType));
            rdsExtraInfo.put("length",String.valueOf(length));
            rdsExtraInfo.put("cost",String.valueOf(cost));
            rdsExtraInfo.put("error",rdsResultMessage);
            rdsExtraInfo.put("switch",String.valueOf(signSwitch));
            rdsExtraInfo.put("sign",result.get("x-djy-sign"));
            rdsExtraInfo.put("color",result.get("x-djy-color"));
            MdapReporter.reportRdsTtmInfo("TrustedSignatureModule","getSign",rdsErrorMessage,rdsExtraInfo);
        }
        return result;
    }
}
