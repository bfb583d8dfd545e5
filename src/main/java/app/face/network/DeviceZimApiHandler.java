/*
 * Sends device-side verification requests through PopNetHelper and turns each response into calls
 * on an APICallback or NfcVerifyCallback. onInit may replace the NetworkEnv. Each method that
 * sends a request copies that env's host, app key and secret into PopNetHelper's static fields
 * just before sending, so those statics hold whatever the latest request set. onUpload runs
 * InitDevice and stores the returned OSSConfig in VerifySession, onVerify runs OcrDevice, onSubmit
 * and sendNfcVerify run VerifyDevice, and onStop uploads collected logs. For the init, OCR and
 * verify commands, a certify id that isNormalCertifyId rejects switches to the Security variant,
 * and a response Code of "2003" is reported before any validity check.
 */
package app.face.network;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.face.network.PopNetHelper;
import com.alipay.zoloz.toyger.SgomInfoManager;
import com.alipay.zoloz.toyger.blob.FaceDataFrameInfo;
import com.veldavan.face.config.AndroidClientConfig;
import com.veldavan.face.config.OSSConfig;
import com.veldavan.face.config.WishConfig;
import com.veldavan.face.log.RecordService;
import com.veldavan.face.network.APICallback;
import com.veldavan.face.network.model.NetworkEnv;
import com.veldavan.face.network.model.OCRInfo;
import com.veldavan.face.network.model.ZimInitRes;
import com.veldavan.face.network.model.ZimOcrIdentifyRes;
import com.veldavan.face.network.model.ZimValidateRes;
import com.veldavan.face.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.face.sdk.VerifySession;
import app.face.util.CodecUtils;
import app.face.util.OssUploader;
import callback.NfcVerifyCallback;
import capture.IdGenerator;
import faceverify.FaceCaptureData;
import facadeverify.NetworkCallback;
import tracker.RecordTracker;

/**
 * Handles each request kind through the ApiHandler hooks. The only state it keeps is networkEnv.
 * Network results arrive later on NetworkCallback, so a true return from a sending method means
 * only that a request was handed to PopNetHelper.
 */
public class DeviceZimApiHandler implements ApiHandler {

    /**
     * Starts as a default NetworkEnv, so the send methods have an env to read even if onInit never
     * supplies one.
     */
    private NetworkEnv networkEnv = new NetworkEnv();

    /**
     * Replaces networkEnv only when the "networkEnv" entry is a NetworkEnv instance. A null map, a
     * missing key or a value of another type keeps the current env.
     */
    @Override
    public void onInit(Context context, Map<String, Object> params) {
        if (params != null) {
            Object env = params.get("networkEnv");
            if (env != null && env instanceof NetworkEnv) {
                networkEnv = (NetworkEnv) env;
            }
        }
    }

    /**
     * Passes the FaceCaptureData and NfcVerifyCallback from params to sendNfcVerify. Any Throwable
     * from the casts or from building the request is swallowed. The method returns false whether
     * or not a request went out, so the outcome reaches the caller only through the
     * NfcVerifyCallback.
     */
    @Override
    public boolean onStart(final Map<String, Object> params, final APICallback<Map<String, Object>> callback) {
        if (params == null) {
            return false;
        }
        try {
            FaceCaptureData validateParams = (FaceCaptureData) params.get("validateParams");
            NfcVerifyCallback nfcVerifyCallback = (NfcVerifyCallback) params.get("zimValidateCallback");
            sendNfcVerify(validateParams, nfcVerifyCallback);
        } catch (Throwable e) {
        }

        return false;
    }

    /**
     * Builds and sends the VerifyDevice request from the captured FaceCaptureData. It returns
     * false only for a null map and true once the request is queued. On success the callback
     * receives the ResultObject serialized as JSON under the "data" key.
     */
    @Override
    public boolean onSubmit(final Map<String, Object> params, final APICallback<Map<String, Object>> callback) {

        if (params == null) {
            return false;
        }

        RecordTracker.record(RecordTracker.VERIFY_STAGE, null);

        RecordTracker.reset();

        final FaceCaptureData validateParams = (FaceCaptureData) params.get("validateParams");
        Boolean ossErrorRetry = (Boolean) params.get("ossErrorRetry");
        String cmd = "VerifyDevice";
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // CertifyId is the getRealName() value and CertifyData is the getActionType() value. The
        // same getRealName() value later picks the command and keys the debug log.
        paramMap.put("CertifyId", validateParams.getRealName());
        paramMap.put("CertifyData", validateParams.getActionType());
        JSONObject extInfo = new JSONObject();
        // confirmCertName and confirmCertNo are added only when OCR info exists. Without it,
        // ExtInfo has neither key.
        if (validateParams.getOcrInfo() != null) {
            extInfo.put("confirmCertName", validateParams.getOcrInfo().name);
            extInfo.put("confirmCertNo", validateParams.getOcrInfo().num);
        }
        // The two video keys are added as a pair, gated only on getIdFrontImage() being non-empty.
        // getIdBackImage() is put as it is.
        if (!TextUtils.isEmpty(validateParams.getIdFrontImage())) {
            extInfo.put("videoFileName", validateParams.getIdFrontImage());
            extInfo.put("videoFileMd5", validateParams.getIdBackImage());
        }
        // finalBucket always carries the session's request id, unlike the conditional keys around
        // it.
        extInfo.put("finalBucket", VerifySession.getInstance().getRequestId());
        String metaInfo = validateParams.getImagePath();
        if (!TextUtils.isEmpty(metaInfo)) {
            extInfo.put("metaInfo", metaInfo);
        }
        AndroidClientConfig config = VerifySession.getInstance().getClientConfig();
        // When the navi config asks for the rare-character UI, the session's biz id and app id go
        // out as cert_name and cert_no and are then set to empty strings. A second submit in the
        // same session therefore sends empty values for both.
        if (config != null && config.getNavi() != null && config.getNavi().isNeedRareCharUi()) {
            extInfo.put("cert_name", VerifySession.getInstance().getBizId());
            VerifySession.getInstance().setBizId("");

            extInfo.put("cert_no", VerifySession.getInstance().getAppId());
            VerifySession.getInstance().setAppId("");
        }
        // When ossErrorRetry is true, captured frames travel inside the request as base64 text.
        // Only frames of type 0, 3 or 4 whose file name ends in ".jpeg" are kept, keyed by file
        // name. For example, frames (0, "a.jpeg"), (1, "b.jpeg") and (3, "c.png") yield just
        // {"a.jpeg": base64 of a's bytes}.
        if (ossErrorRetry != null && ossErrorRetry) {
            JSONObject imageInfoJsonObject = new JSONObject();
            ArrayList<IdGenerator.ImageFrame> frames = IdGenerator.getInstance().getImageFrames();
            if (frames != null && !frames.isEmpty()) {
                for (int i = 0; i < frames.size(); i++) {
                    int type = frames.get(i).type;
                    if (type == 0 || type == 3 || type == 4) {
                        String fileName = frames.get(i).fileName;
                        if (fileName != null && fileName.endsWith(".jpeg")) {
                            imageInfoJsonObject.put(frames.get(i).fileName, CodecUtils.encodeBase64(frames.get(i).data));
                        }
                    }
                }

                // base64Info is added whenever the frame list is non-empty, even if no frame
                // passes the filter, in which case it is "{}".
                paramMap.put("base64Info", imageInfoJsonObject.toJSONString());
            }
        }
        paramMap.put("ExtInfo", extInfo.toJSONString());
        // PopNetHelper's host and keys are static and shared by every request, so they are
        // rewritten from this handler's networkEnv right before the send.
        PopNetHelper.HOST = networkEnv.safHost;
        PopNetHelper.appKey = networkEnv.appKey;
        PopNetHelper.appSecret = networkEnv.appSecret;
        // A certify id that isNormalCertifyId rejects switches the command to VerifyDeviceSecurity
        // and adds an AppVersion entry. Normal ids send no AppVersion at all.
        if (!PopNetHelper.isNormalCertifyId(validateParams.getRealName())) {
            cmd = "VerifyDeviceSecurity";
            paramMap.put("AppVersion", "2021-07-01");
        }
        // verifyCost runs from here to the start of onSuccess, so it covers the request log and
        // the network round trip but not response parsing.
        final long start = System.currentTimeMillis();
        try {
            // The debug log sits in a catch-all block, so a logging failure never stops the
            // request from being sent.
            if (LogUtils.needLog()) {
                LogUtils.save(validateParams.getRealName(), cmd, paramMap.toString());
            }
        } catch (Throwable e) {
        }
        // cmd may be reassigned above, and Java only lets the anonymous callback capture
        // effectively final locals, hence this copy.
        final String finalCmd = cmd;
        PopNetHelper.sendAsynRequest(networkEnv, cmd, "2019-03-07", paramMap, null, new NetworkCallback() {
            @Override
            public void onSuccess(int headCode, String respondEntity, Object object, String interfaceName) {
                long cost = System.currentTimeMillis() - start;
                RecordService.getInstance().recordEvent(2, "VerifyDeviceResOK",
                        "status", "true",
                        "content", respondEntity,
                        "verifyCost", String.valueOf(cost));
                try {
                    if (LogUtils.needLog()) {
                        LogUtils.save(validateParams.getRealName(), finalCmd, respondEntity);
                    }
                } catch (Throwable e) {
                }
                // Checks run in a fixed order. Code "2003" first calls onError("2003", raw body,
                // "SERVER") and returns, which skips updateSubCode. A parse that yields null, or
                // an invalid response, calls onError with "Z1043", "NET_RESPONSE_INVALID" and the
                // raw body.
                ZimValidateRes zimValidateRes = CodecUtils.parseJson(respondEntity, ZimValidateRes.class);
                if (zimValidateRes != null && "2003".equals(zimValidateRes.Code)) {
                    if (null != callback) {
                        callback.onError("2003", respondEntity, "SERVER");
                    }
                    return;
                }
                if (zimValidateRes != null && zimValidateRes.isValid()) {
                    Map<String, Object> data = new HashMap<String, Object>();
                    data.put("data", JSON.toJSONString(zimValidateRes.ResultObject));

                    // updateSubCode runs before onSuccess, so the session already holds the sub
                    // code and message when the callback runs.
                    VerifySession.getInstance().updateSubCode(zimValidateRes.getRetCodeSub(), zimValidateRes.getRetMessageSub());
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                } else {
                    if (callback != null) {
                        callback.onError("Z1043", "NET_RESPONSE_INVALID", respondEntity);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, Object object, String interfaceName) {
                // Transport failures pass the numeric code as text, for example 500 becomes "500",
                // with a null third argument.
                if (callback != null) {
                    callback.onError(String.valueOf(errorCode), errorMsg, null);
                }
            }
        });

        return true;
    }

    /**
     * Sends the InitDevice request for a certify id and meta info. On success it builds the
     * object-storage settings from the response. It returns false only for a null params map.
     */
    @Override
    public boolean onUpload(final Map<String, Object> params, final APICallback<Map<String, Object>> callback) {
        if (params == null) {
            return false;
        }

        final String zimId = (String) params.get("zimId");
        final String metaInfo = (String) params.get("metaInfo");
        String deviceToken = (String) params.get("deviceToken");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        // With no env the method returns true without sending anything or calling the callback.
        if (networkEnv == null) {
            return true;
        }

        // DeviceToken is sent only when non-empty. CertifyId and MetaInfo are always put, null
        // included, since HashMap accepts null values.
        if (!TextUtils.isEmpty(deviceToken)) {
            paramMap.put("DeviceToken", deviceToken);
        }

        paramMap.put("CertifyId", zimId);
        paramMap.put("MetaInfo", metaInfo);

        String cmd = "InitDevice";

        PopNetHelper.HOST = networkEnv.safHost;
        PopNetHelper.appKey = networkEnv.appKey;
        PopNetHelper.appSecret = networkEnv.appSecret;

        if (!PopNetHelper.isNormalCertifyId(zimId)) {
            cmd = "InitDeviceSecurity";
            paramMap.put("AppVersion", "2021-07-01");
        }

        final long start = System.currentTimeMillis();
        try {
            if (LogUtils.needLog()) {
                LogUtils.save(zimId, cmd, paramMap.toString());
            }
        } catch (Throwable e) {
        }
        final String finalCmd = cmd;
        PopNetHelper.sendAsynRequest(networkEnv, cmd, "2019-03-07",
                paramMap, null, new NetworkCallback() {
                    @Override
                    public void onSuccess(int headCode, String respondEntity, Object object, String interfaceName) {
                        // The init stage is recorded with zimId as soon as any response body
                        // arrives, before parsing. So it is recorded even when the response later
                        // proves invalid or carries "2003".
                        RecordTracker.record(RecordTracker.INIT_STAGE, zimId);
                        long cost = System.currentTimeMillis() - start;
                        RecordService.getInstance().recordEvent(2, "InitDeviceResOK",
                                "status", "success",
                                "initCost", String.valueOf(cost));
                        try {
                            if (LogUtils.needLog()) {
                                LogUtils.save(zimId, finalCmd, respondEntity);
                            }
                        } catch (Throwable e) {
                        }
                        ZimInitRes zimInitRes = CodecUtils.parseJson(respondEntity, ZimInitRes.class);
                        if (zimInitRes != null && "2003".equals(zimInitRes.Code)) {
                            if (null != callback) {
                                callback.onError("2003", respondEntity, "SERVER");
                            }
                            return;
                        }
                        // On a valid response the sub code is stored when resultObject exists.
                        // Then, only if a callback is present, the credentials, bucket, file name
                        // prefix and endpoints from the response are copied into a new OSSConfig.
                        if (zimInitRes != null && zimInitRes.isValid()) {
                            if(zimInitRes.resultObject != null) {
                                VerifySession.getInstance().updateSubCode(zimInitRes.resultObject.RetCodeSub, zimInitRes.resultObject.RetMessageSub);
                            }

                            // VerifySession's OSS config is written only inside this callback
                            // check. With a null callback the session keeps whatever OSSConfig it
                            // had before.
                            if (callback != null) {

                                OSSConfig ossConfig = new OSSConfig();
                                ossConfig.AccessKeyId = zimInitRes.getAccessKeyId();
                                ossConfig.AccessKeySecret = zimInitRes.getAccessKeySecret();
                                ossConfig.SecurityToken = zimInitRes.getSecurityToken();
                                // BucketName is never left empty or null here: an empty bucket
                                // name from the response gets the fixed string instead.
                                if (TextUtils.isEmpty(zimInitRes.getBucketName())) {
                                    ossConfig.BucketName = "emptyBucketName";
                                } else {
                                    ossConfig.BucketName = zimInitRes.getBucketName();
                                }
                                ossConfig.FileNamePrefix = zimInitRes.getFileName();
                                ossConfig.OssEndPoint = zimInitRes.getOssEndPoint();
                                ossConfig.useOSSAsPossible = true;

                                ossConfig.backupOssEndPoint = zimInitRes.getBackupOssEndPoint();
                                ossConfig.backupBucketName = zimInitRes.getBackupBucketName();

                                VerifySession.getInstance().setOssConfig(ossConfig);
                                // WishConfig.parse may return null, leaving wishControlBiz null.
                                // Both the wish config and the OSS config are serialized into
                                // resultObject, so the "data" JSON given to the callback carries
                                // them alongside the server's fields.
                                WishConfig wishConfig = WishConfig.parse(zimInitRes.getWishContent(), zimInitRes.getControlConfig());
                                zimInitRes.resultObject.wishControlBiz = wishConfig == null ? null : JSON.toJSONString(wishConfig);
                                zimInitRes.resultObject.ossConfigBiz = JSON.toJSONString(ossConfig);
                                Map<String, Object> data = new HashMap<String, Object>();
                                data.put("data", JSON.toJSONString(zimInitRes.resultObject));
                                callback.onSuccess(data);
                            }
                        } else {
                            if (callback != null) {
                                // An invalid or unparsed response reports "NET_RESPONSE_INVALID"
                                // as the code with the raw body as message. onSubmit instead
                                // reports Z1043 for the same case.
                                callback.onError("NET_RESPONSE_INVALID", respondEntity, null);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, Object object, String interfaceName) {
                        // Transport failures are logged as a level-4 event, and every error code
                        // is mapped to "Z1012", so the numeric code is not passed to the callback.
                        RecordService.getInstance().recordEvent(4, "InitDeviceResFail",
                                "status", "error",
                                "errMsg", errorMsg);
                        if (callback != null) {
                            callback.onError("Z1012", errorMsg, null);
                        }
                    }
                });

        return true;
    }

    /**
     * Sends an OcrDevice request for one side of an ID image. The certify id, file name and
     * optional inline image come from params. It returns false only for a null map.
     */
    @Override
    public boolean onVerify(Map<String, Object> params, final APICallback<Map<String, Object>> callback) {

        if (params == null) {
            return false;
        }

        String cmd = "OcrDevice";
        final String zimId = (String) params.get("zimId");
        String ossFileName = (String) params.get("ossFileName");
        Boolean isFront = (Boolean) params.get("isFront");
        String ocrBitmap64 = (String) params.get("ocrBitmap64");
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // The image travels inline only when ocrBitmap64 is given, keyed by ossFileName, for
        // example {"f.jpg": "<base64>"}. FileName is sent either way.
        if (ocrBitmap64 != null) {
            JSONObject base64Obj = new JSONObject();
            base64Obj.put(ossFileName, ocrBitmap64);
            paramMap.put("base64Info", base64Obj.toJSONString());
        }
        // This AppVersion is always set. The Security branch below overwrites it, since put on an
        // existing HashMap key replaces the value.
        paramMap.put("AppVersion", "2020-02-07");
        paramMap.put("CertifyId", zimId);
        paramMap.put("FileName", ossFileName);
        // isFront true sends Side OCR_ID_FACE, false sends OCR_ID_NATIONAL_EMBLEM.
        if (isFront) {
            paramMap.put("Side", "OCR_ID_FACE");
        } else {
            paramMap.put("Side", "OCR_ID_NATIONAL_EMBLEM");
        }

        // The "data" entry is turned into text with String.valueOf and parsed as a JSON object.
        // Only its externParam string is forwarded, as ExtInfo, and nothing is sent when that
        // string is absent or empty.
        Object data = params.get("data");
        JSONObject obj = (JSONObject) JSON.parse(data != null ? String.valueOf(data) : "");
        String extern = obj != null ? obj.getString("externParam") : null;
        if (!TextUtils.isEmpty(extern)) {
            paramMap.put("ExtInfo", extern);
        }

        PopNetHelper.HOST = networkEnv.safHost;
        PopNetHelper.appKey = networkEnv.appKey;
        PopNetHelper.appSecret = networkEnv.appSecret;
        if (!PopNetHelper.isNormalCertifyId(zimId)) {
            cmd = "OcrDeviceSecurity";
            paramMap.put("AppVersion", "2021-07-01");
        }

        System.currentTimeMillis();

        try {
            if (LogUtils.needLog()) {
                LogUtils.save(zimId, cmd, paramMap.toString());
            }
        } catch (Throwable e) {
        }
        final String finalCmd = cmd;

        PopNetHelper.sendAsynRequest(networkEnv, cmd, "2019-03-07",
                paramMap, null, new NetworkCallback() {
                    @Override
                    public void onSuccess(int headCode, String respondEntity, Object object, String interfaceName) {

                        try {
                            if (LogUtils.needLog()) {
                                LogUtils.save(zimId, finalCmd, respondEntity);
                            }
                        } catch (Throwable e) {
                        }

                        // Before any code check, an empty name is filled from certName and an
                        // empty num from certNo. For example, name "" with certName "A" becomes
                        // "A", while a non-empty name is kept. Because this changes ResultObject
                        // in place, the JSON later passed to onSuccess carries the filled fields.
                        ZimOcrIdentifyRes zimOcrIdentifyRes = CodecUtils.parseJson(respondEntity, ZimOcrIdentifyRes.class);
                        if (zimOcrIdentifyRes != null) {
                            ZimOcrIdentifyRes.ResultObjectInfo result = zimOcrIdentifyRes.ResultObject;
                            if (result != null) {
                                OCRInfo ocrInfo = result.OcrInfo;
                                if (ocrInfo != null) {
                                    if (TextUtils.isEmpty(ocrInfo.name) && ocrInfo.certName != null) {
                                        ocrInfo.name = ocrInfo.certName;
                                    }
                                    if (TextUtils.isEmpty(ocrInfo.num) && ocrInfo.certNo != null) {
                                        ocrInfo.num = ocrInfo.certNo;
                                    }
                                }
                            }
                        }
                        if (zimOcrIdentifyRes != null && "2003".equals(zimOcrIdentifyRes.Code)) {
                            if (null != callback) {
                                callback.onError("2003", respondEntity, "SERVER");
                            }
                            return;
                        }

                        // The sub code is stored whenever ResultObject exists, even if isValid
                        // fails below. onSubmit updates it only for valid responses.
                        if (zimOcrIdentifyRes != null && zimOcrIdentifyRes.ResultObject != null) {
                            VerifySession.getInstance().updateSubCode(zimOcrIdentifyRes.ResultObject.RetCodeSub, zimOcrIdentifyRes.ResultObject.RetMessageSub);
                        }

                        if (callback != null) {
                            if (zimOcrIdentifyRes != null && zimOcrIdentifyRes.isValid()) {
                                Map<String, Object> data = new HashMap<String, Object>();
                                data.put("data", JSON.toJSONString(zimOcrIdentifyRes.ResultObject));
                                callback.onSuccess(data);
                            } else {
                                // Any response that is unparsed or fails isValid ends here as
                                // Z1042 with the raw body and "SERVER".
                                callback.onError("Z1042", respondEntity, "SERVER");
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, Object object, String interfaceName) {
                        if (callback != null) {
                            callback.onError(String.valueOf(errorCode), errorMsg, null);
                        }
                    }
                });

        return true;
    }

    /**
     * Sends no request. It reports success with a null map and returns true.
     */
    @Override
    public boolean onCancel(Map<String, Object> params, APICallback<Map<String, Object>> callback) {
        if (callback != null) {
            callback.onSuccess(null);
        }
        return true;
    }

    /**
     * Uploads collected log lines with UploadDeviceInfos. It skips the Security switch and uses
     * its own AppVersion and API version. It returns false only for a null params map.
     */
    @Override
    public boolean onStop(final Map<String, Object> params, final APICallback<Map<String, Object>> callback) {

        if (params == null) {
            return false;
        }

        // logs is expected to be a list of comma-separated strings. The cast is unchecked, so a
        // wrong element type would surface only when an element is used.
        List<String> logs = (List<String>) params.get("logs");

        String cmd = "UploadDeviceInfos";
        try {
            if (LogUtils.needLog()) {
                try {
                    for (String content : logs) {
                        // Each line is saved under the session's raw token, with its sixteenth
                        // comma-separated field (index 15) as the log name. A line with fewer than
                        // sixteen fields throws, which ends the loop and is recorded through
                        // RecordService, while the upload below still proceeds.
                        LogUtils.save(VerifySession.getInstance().getRawToken(), content.split(",")[15], content);
                    }

                } catch (Throwable e) {
                    RecordService.getInstance().recordException(e);
                }
            }
        } catch (Throwable e) {
        }

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("BizType", "ALIYUN_CLOUD_AUTH");
        paramMap.put("AppVersion", "2020-11-12");
        // The whole logs list is packed by buildUploadInfos into the single UploadInfos field.
        paramMap.put("UploadInfos", CodecUtils.buildUploadInfos(logs));
        PopNetHelper.HOST = networkEnv.safHost;
        PopNetHelper.appKey = networkEnv.appKey;
        PopNetHelper.appSecret = networkEnv.appSecret;
        PopNetHelper.sendAsynRequest(networkEnv, cmd, "2020-11-12",
                paramMap, null, new NetworkCallback() {
                    @Override
                    public void onSuccess(int headCode, String respondEntity, Object object, String interfaceName) {
                        if (callback != null) {
                            // Success hands back the same params map the caller passed in, not the
                            // response body.
                            callback.onSuccess(params);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, Object object, String interfaceName) {
                        if (callback != null) {
                            callback.onError(String.valueOf(errorCode), errorMsg, null);
                        }
                    }
                });
        return true;
    }

    /**
     * Uploads one file to object storage within this call, with no PopNetHelper request. It uses
     * the endpoint, credentials and bucket of the given OSSConfig.
     */
    @Override
    public boolean onOssUpload(Map<String, Object> params, APICallback<Map<String, Object>> callback) {
        // Returns false after onError(null, "NULL", null) when params is null, lacks "ossConfig",
        // or holds something other than an OSSConfig. Otherwise it returns true once the upload
        // has been attempted, whatever its outcome.
        if (params != null && params.containsKey("ossConfig")) {
            Object configObject = params.get("ossConfig");
            if (!(configObject instanceof OSSConfig)) {
                if (callback != null) {
                    callback.onError(null, "NULL", null);
                }
                return false;
            }
            OSSConfig ossConfig = (OSSConfig) configObject;
            String fileName = (String) params.get("fileName");
            byte[] fileContent = (byte[]) params.get("fileContent");
            OssUploader.UploadResult result = OssUploader.upload(ossConfig.OssEndPoint, ossConfig.AccessKeyId,
                    ossConfig.AccessKeySecret, ossConfig.SecurityToken, ossConfig.BucketName, fileName, fileContent);
            // The UploadResult decides the callback. Success calls onSuccess(null), a failure
            // passes errorMsg, and a null result passes "NULL".
            if (result != null) {
                if (callback != null) {
                    if (result.success) {
                        callback.onSuccess(null);
                    } else {
                        callback.onError(null, result.errorMsg, null);
                    }
                }
            } else if (callback != null) {
                callback.onError(null, "NULL", null);
            }
            return true;
        }
        if (callback != null) {
            callback.onError(null, "NULL", null);
        }
        return false;
    }

    /**
     * Sends no request. It reports success with a null map and returns true.
     */
    @Override
    public boolean onError2(Map<String, Object> params, APICallback<Map<String, Object>> callback) {
        if (callback != null) {
            callback.onSuccess(null);
        }
        return true;
    }

    /**
     * Does nothing. It returns false and never calls the callback.
     */
    @Override
    public boolean onResult(Map<String, Object> params, APICallback<Map<String, Object>> callback) {

        return false;
    }

    /**
     * Sends VerifyDevice for the NFC flow and reports through NfcVerifyCallback. On every outcome
     * it sets FaceDataFrameInfo.info_cache to "<realName>.<code>.<detail>" and then calls
     * SgomInfoManager.updateSgomInfo.
     */
    public void sendNfcVerify(final FaceCaptureData validateParams, final NfcVerifyCallback callback) {
        String cmd = "VerifyDevice";
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("CertifyId", validateParams.getRealName());
        try {
            // Here CertifyData is the "zimData" member of getActionType() parsed as JSON, not the
            // raw value onSubmit sends. If parsing throws, yields null or yields a non-object, the
            // exception is swallowed and CertifyData is left out.
            JSONObject jsonObject = (JSONObject) JSON.parse(validateParams.getActionType());
            paramMap.put("CertifyData", jsonObject.getString("zimData"));
        } catch (Exception e) {
        }
        JSONObject extInfo = new JSONObject();
        String metaInfo = validateParams.getImagePath();
        if (!TextUtils.isEmpty(metaInfo)) {
            // attach the current sgom config id to the meta info
            String zconfigId = SgomInfoManager.updateSgomInfo(-1910231429, null);
            // If metaInfo is not a JSON object, the exception is swallowed and the unchanged text
            // is sent. So a non-empty metaInfo is always sent, with or without zconfigId.
            try {
                JSONObject jsonObject = JSON.parseObject(metaInfo);
                jsonObject.put("zconfigId", zconfigId);
                metaInfo = jsonObject.toJSONString();
            } catch (Exception e) {
            }
            extInfo.put("metaInfo", metaInfo);
        }
        // ExtInfo holds only metaInfo here, without the OCR, video or rare-character keys that
        // onSubmit adds.
        paramMap.put("ExtInfo", extInfo.toJSONString());
        PopNetHelper.HOST = networkEnv.safHost;
        PopNetHelper.appKey = networkEnv.appKey;
        PopNetHelper.appSecret = networkEnv.appSecret;
        if (!PopNetHelper.isNormalCertifyId(validateParams.getRealName())) {
            cmd = "VerifyDeviceSecurity";
            paramMap.put("AppVersion", "2021-07-01");
        }
        final long start = System.currentTimeMillis();

        try {
            if (LogUtils.needLog()) {
                LogUtils.save(validateParams.getRealName(), cmd, paramMap.toString());
            }
        } catch (Throwable e) {

        }
        final String finalCmd = cmd;

        PopNetHelper.sendAsynRequest(networkEnv, cmd, "2019-03-07", paramMap, null, new NetworkCallback() {
            @Override
            public void onSuccess(int headCode, String respondEntity, Object object, String interfaceName) {
                // The body is parsed first. The event and the debug log carry
                // zimValidateRes.toString(), or the fixed "zimValidateRes is null" text when
                // parsing fails, rather than the raw body.
                ZimValidateRes zimValidateRes = CodecUtils.parseJson(respondEntity, ZimValidateRes.class);
                long cost = System.currentTimeMillis() - start;
                String zimValidateResString = "zimValidateRes is null";
                if (zimValidateRes != null) {
                    zimValidateResString = zimValidateRes.toString();
                }
                RecordService.getInstance().recordEvent(2, "NfcVerifyDeviceResOK",
                        "status", "true",
                        "content", zimValidateResString,
                        "verifyCost", String.valueOf(cost));
                try {
                    if (LogUtils.needLog()) {
                        LogUtils.save(validateParams.getRealName(), finalCmd, zimValidateResString);
                    }
                } catch (Throwable e) {
                }

                // A "2003" code calls onServerError with the raw body and skips updateSubCode.
                // info_cache becomes, for example, "abc.2003." for real name "abc".
                if (zimValidateRes != null && "2003".equals(zimValidateRes.Code)) {
                    if (null != callback) {
                        callback.onServerError("2003", respondEntity);
                    }
                    FaceDataFrameInfo.info_cache = validateParams.getRealName() + ".2003.";
                    SgomInfoManager.updateSgomInfo(294245281, null);
                    return;
                }

                // Success needs a valid response whose sub code is exactly "Z5120". A valid
                // response with any other sub code takes the failure branch and carries that sub
                // code and message.
                if (zimValidateRes != null && zimValidateRes.isValid() && "Z5120".equals(zimValidateRes.getRetCodeSub())) {
                    VerifySession.getInstance().updateSubCode(zimValidateRes.getRetCodeSub(), zimValidateRes.getRetMessageSub());

                    if (callback != null) {
                        callback.onSuccess();
                    }
                    // The left operand is a String, so each '.' char is appended as text and not
                    // added numerically. Real name "abc", ProductRetCode "1" and ValidationRetCode
                    // "2" give "abc.1.2".
                    FaceDataFrameInfo.info_cache = validateParams.getRealName() + '.' + zimValidateRes.ResultObject.ProductRetCode + '.' + zimValidateRes.ResultObject.ValidationRetCode;
                    SgomInfoManager.updateSgomInfo(294245281, null);
                } else {
                    // An unparsed or invalid response uses "NET_RESPONSE_INVALID" as both code and
                    // message. updateSubCode runs on this path too, before onFailure, so the
                    // session holds the latest outcome either way.
                    String retCode = "NET_RESPONSE_INVALID";
                    String errorMsg = retCode;
                    if (zimValidateRes != null && zimValidateRes.isValid()) {
                        retCode = zimValidateRes.getRetCodeSub();
                        errorMsg = zimValidateRes.getRetMessageSub();
                    }
                    VerifySession.getInstance().updateSubCode(retCode, errorMsg);

                    if (callback != null) {
                        callback.onFailure(retCode, errorMsg, respondEntity);
                    }
                    // Failure leaves the third part empty, for example "abc.NET_RESPONSE_INVALID."
                    // or "abc.Z1001." with a server sub code.
                    FaceDataFrameInfo.info_cache = validateParams.getRealName() + '.' + retCode + '.';
                    SgomInfoManager.updateSgomInfo(294245281, null);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, Object object, String interfaceName) {
                // Transport failures are logged as a level-4 event and reach the callback as
                // onError with the numeric code as text.
                RecordService.getInstance().recordEvent(4, "NfcVerifyDeviceResError",
                        "status", "false",
                        "errMsg", errorMsg);
                if (callback != null) {
                    callback.onError(errorCode + "", errorMsg);
                }
                // info_cache is set here too, for example "abc.Z1012.", so each branch updates it
                // before the same updateSgomInfo call.
                FaceDataFrameInfo.info_cache = validateParams.getRealName() + ".Z1012.";
                SgomInfoManager.updateSgomInfo(294245281, null);
            }
        });
    }
}
