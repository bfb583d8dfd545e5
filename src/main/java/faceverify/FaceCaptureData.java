/*
 * Carries the inputs and results of one face capture between steps: context, tokens and IDs, image
 * paths and bytes, OCR and protocol data, liveness settings and a retry count. Callers build it by
 * chaining setters, most of which store the value and return this; setCropRect and setExtraParams
 * return void, so a chain has to end at them. Nothing is validated or copied: each setter keeps
 * the exact reference passed in, and each getter hands back that same reference. Unset objects
 * read as null, numbers as 0 and flags as false.
 */
package faceverify;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Pair;

import com.veldavan.face.config.ProtocolContent;
import com.veldavan.face.network.model.NfcInfo;
import com.veldavan.face.network.model.OCRInfo;

import java.util.List;

/**
 * @description 用于人脸采集的参数模型，支持链式设置
 */
public class FaceCaptureData {
    // 活体动作步骤
    private List<String> livenessSteps;
    // 结果标识
    private String result;
    // OCR识别结果列表
    private List<String> ocrLines;
    // 类型列表
    private List<String> detectedTypes;
    // 提示或错误消息
    private String tipMessage;
    // 上下文对象
    private Context context;
    // 错误码或错误信息
    private String errorMessage;
    // 图片路径
    private String imagePath;
    // 图片字节数据
    private byte[] imageBytes;
    // 业务Token
    private String bizToken;
    // 会话ID
    private String sessionId;
    // OCR识别结果对象
    private OCRInfo ocrInfo;
    // 协议内容对象
    private ProtocolContent protocolContent;
    // 额外参数
    private List<Pair<String, String>> extraParams;
    // 请求ID
    private String requestId;
    // Token
    private String token;
    // 最佳人脸图片路径
    private String bestImagePath;
    // 身份证正面图片
    private String idFrontImage;
    // 身份证背面图片
    private String idBackImage;
    // 是否启用活体检测
    private boolean livenessEnabled;
    // 本次采集的动作类型
    private String actionType;
    // 采集后亮度
    private float brightness;
    // 采集后人脸区域缩放比例
    private float scale;
    // 人脸区域
    private RectF faceRect;
    // 采集照片的字节数据
    private byte[] photoBytes;
    // 图像帧列表
    private List<byte[]> frames;
    // 重试次数
    private int retryCount = 0;
    // 预览图像数据
    private byte[] previewData;
    // 警告信息
    private List<String> warnings;
    // 姓名
    private String realName;
    // 裁剪区域
    private Rect cropRect;
    // NFC信息
    private com.veldavan.face.network.model.NfcInfo nfcInfo;
    // 人脸区域列表
    private List<RectF> faceRects;
    // 图像帧数据
    private byte[] frameData;

    /**
     * Stored for later steps that read it through getContext; a null argument is stored and later
     * returned as null.
     */
    public FaceCaptureData setContext(Context context) {
        this.context = context;
        return this;
    }

    public FaceCaptureData setActionType(String actionType) {
        this.actionType = actionType;
        return this;
    }

    public FaceCaptureData setBrightness(float brightness) {
        this.brightness = brightness;
        return this;
    }

    public FaceCaptureData setScale(float scale) {
        this.scale = scale;
        return this;
    }

    public FaceCaptureData setFaceRect(RectF faceRect) {
        this.faceRect = faceRect;
        return this;
    }

    /**
     * The array is kept by reference, so writing into it afterwards changes what this model holds.
     */
    public FaceCaptureData setPhotoBytes(byte[] photoBytes) {
        this.photoBytes = photoBytes;
        return this;
    }

    /**
     * Returns void, unlike most setters here, so it cannot sit in the middle of a setter chain;
     * call it on its own or as the last call.
     */
    public void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
    }

    public FaceCaptureData setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    public FaceCaptureData setImageBytes(byte[] imageBytes) {
        this.imageBytes = imageBytes;
        return this;
    }

    public FaceCaptureData setOcrInfo(OCRInfo ocrInfo) {
        this.ocrInfo = ocrInfo;
        return this;
    }

    public FaceCaptureData setLivenessEnabled(boolean livenessEnabled) {
        this.livenessEnabled = livenessEnabled;
        return this;
    }

    public FaceCaptureData setToken(String token) {
        this.token = token;
        return this;
    }

    /**
     * Also returns void; the list and its pairs are stored as given and returned unchanged by
     * getExtraParams.
     */
    public void setExtraParams(List<Pair<String, String>> extraParams) {
        this.extraParams = extraParams;
    }

    public FaceCaptureData setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public FaceCaptureData setBizToken(String bizToken) {
        this.bizToken = bizToken;
        return this;
    }

    public FaceCaptureData setIdFrontImage(String idFrontImage) {
        this.idFrontImage = idFrontImage;
        return this;
    }

    public FaceCaptureData setIdBackImage(String idBackImage) {
        this.idBackImage = idBackImage;
        return this;
    }

    public FaceCaptureData setProtocolContent(ProtocolContent protocolContent) {
        this.protocolContent = protocolContent;
        return this;
    }

    public FaceCaptureData setBestImagePath(String bestImagePath) {
        this.bestImagePath = bestImagePath;
        return this;
    }

    /**
     * No range check: zero, negative or very large counts are stored as given, and the field
     * starts at 0 before any call.
     */
    public FaceCaptureData setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public FaceCaptureData setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    public FaceCaptureData setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    /**
     * Kept by reference like the other byte arrays, so the caller should not reuse the buffer for
     * the next frame while this model is in use.
     */
    public FaceCaptureData setFrameData(byte[] frameData) {
        this.frameData = frameData;
        return this;
    }

    public FaceCaptureData setPreviewData(byte[] previewData) {
        this.previewData = previewData;
        return this;
    }

    public FaceCaptureData setRealName(String realName) {
        this.realName = realName;
        return this;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes steps changes this model's
     * steps too.
     */
    public List<String> getLivenessSteps() {
        return livenessSteps;
    }

    public FaceCaptureData setLivenessSteps(List<String> livenessSteps) {
        this.livenessSteps = livenessSteps;
        return this;
    }

    public String getResult() {
        return result;
    }

    public FaceCaptureData setResult(String result) {
        this.result = result;
        return this;
    }

    public String getActionType() {
        return actionType;
    }

    /**
     * Reads 0.0f until setBrightness is called, which cannot be told apart from a real zero
     * reading.
     */
    public float getBrightness() {
        return brightness;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Null until setCropRect is called, since that is the only place the field is assigned.
     */
    public Rect getCropRect() {
        return cropRect;
    }

    public String getImagePath() {
        return imagePath;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Same array instance that was given to setImageBytes, not a copy.
     */
    public byte[] getImageBytes() {
        return imageBytes;
    }

    public OCRInfo getOcrInfo() {
        return ocrInfo;
    }

    public String getToken() {
        return token;
    }

    public List<Pair<String, String>> getExtraParams() {
        return extraParams;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getBizToken() {
        return bizToken;
    }

    public String getIdFrontImage() {
        return idFrontImage;
    }

    public String getIdBackImage() {
        return idBackImage;
    }

    public ProtocolContent getProtocolContent() {
        return protocolContent;
    }

    /**
     * Starts at 0; this class never increments it, so each new count must be stored through
     * setRetryCount.
     */
    public int getRetryCount() {
        return retryCount;
    }

    public List<String> getOcrLines() {
        return ocrLines;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getRequestId() {
        return requestId;
    }

    public byte[] getFrameData() {
        return frameData;
    }

    public byte[] getPreviewData() {
        return previewData;
    }

    public List<String> getDetectedTypes() {
        return detectedTypes;
    }

    public String getRealName() {
        return realName;
    }
}
