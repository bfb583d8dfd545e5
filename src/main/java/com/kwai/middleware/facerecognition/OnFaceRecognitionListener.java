package com.kwai.middleware.facerecognition;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.async.KwaiSchedulers;
import com.kwai.middleware.facerecognition.listener.OnCloudFaceVerifyResultListener;
import com.kwai.middleware.facerecognition.listener.OnMobileQuickAuthInfoListener;
import com.kwai.middleware.facerecognition.listener.OnMobileQuickLoginInfoListener;
import com.kwai.middleware.facerecognition.listener.OnNFCResultListener;
import com.kwai.middleware.facerecognition.listener.OnNFCVerifyListener;
import com.kwai.middleware.facerecognition.listener.OnPhoneBindListener;
import com.kwai.middleware.facerecognition.listener.OnUploadCertVideoListener;
import com.kwai.middleware.facerecognition.listener.OnVerifyThirdPartyLoginListener;
import com.kwai.middleware.facerecognition.model.BiometricFailureExtraInfo;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.velbeno.retrofit.BaseRetrofitConfig;

import java.util.HashMap;
import java.util.List;

/**
 * Bridge from the face recognition module to the host app. Only onFailed must be implemented;
 * every other hook defaults to doing nothing or to an empty value, so a host opts in per feature.
 */
public interface OnFaceRecognitionListener {

    /**
     * @param activity YodaWebViewActivity的实现类
     * @param listener 绑定手机号的回调
     */
    default void bindPhone(@NonNull Activity activity, @NonNull OnPhoneBindListener listener) {}

    /**
     * @param activity YodaWebViewActivity的实现类
     * @param yodaBaseWebView WebView
     * @param certifyId 天诚盾的唯一标识ID
     * @param listener 第三方登录回调
     */
    default void verifyThirdPartyLogin(@NonNull Activity activity, YodaBaseWebView yodaBaseWebView,
                                       @NonNull String certifyId, @NonNull OnVerifyThirdPartyLoginListener listener) {}

    /**
     * @return 用于获取 activity启动的Intent
     */
    default Intent getFaceRecognitionPageActionManagerIntent() {
        // Returning null here means the host provides no Intent for the action manager page.
        return null;
    }

    /**
     * @param data resultData
     * @return 相册选择文件回调获取的URL
     */
    default String getPicturePath(Intent data) {
        // An empty string means no path was resolved from the picker result; callers have to
        // handle this case as well as a real path.
        return "";
    }

    /**
     * @param activity YodaWebViewActivity的实现类
     * @param listener 手机号认证回调
     */
    default void mobileQuickAuthInfo(@NonNull Activity activity,
                                     @NonNull OnMobileQuickAuthInfoListener listener) {}

    /**
     * @param activity YodaWebViewActivity的实现类
     * @param listener 手机号登录回调
     */
    default void mobileQuickLoginInfo(@NonNull Activity activity,
                                      @NonNull OnMobileQuickLoginInfoListener listener) {}

    /**
     * @param activity YodaWebViewActivity的实现类
     * @param yodaBaseWebView WebView
     * @param certifyId 天诚盾的唯一标识ID
     * @param listener 电子NFC回调
     */
    default void startNFCVerify(@NonNull Activity activity, @NonNull YodaBaseWebView yodaBaseWebView,
                                @NonNull String certifyId, @NonNull OnNFCVerifyListener listener) {}

    /**
     * @param activity YodaWebViewActivity的实现类
     * @param yodaBaseWebView WebView
     * @param certifyId 天诚盾的唯一标识ID
     * @param listener 上传视频和图像回调
     */
    default void uploadCertVideo(@NonNull Activity activity, YodaBaseWebView yodaBaseWebView,
                                 @NonNull String certifyId, @NonNull OnUploadCertVideoListener listener) {}

    /**
     * 蚂蚁进NFC的使用界面
     *
     * @param listener NFC结果
     */
    default void onNFCStarted(@NonNull OnNFCResultListener listener) {}

    /*
     * 获取到本地合伙人ID和需要验证的目标合伙人ID
     */
    default void onValidated(HashMap<String, String> map) {}

    /**
     * 返回参数给前端
     *
     * @param key   json对象中的key
     * @param value json对象中的value
     */
    default void onValidated(String key, String value) {}

    /**
     * 生物识别的功能
     *
     * @param activity                        YodaWebViewActivity的实现类
     * @param certifyId                       本次认证的唯一标识 ID
     * @param onCloudFaceVerifyResultListener 人脸认证结果回调
     */
    default void onCloudFaceVerify(Activity activity, String certifyId,
                                   OnCloudFaceVerifyResultListener onCloudFaceVerifyResultListener) {}

    /**
     * @param activity                        YodaWebViewActivity的实现类
     * @param certifyId                       本次认证的唯一标识 ID
     * @param onCloudFaceVerifyResultListener 人脸认证结果回调
     */
    default void onAliyunCloudFaceVerify(Activity activity, String certifyId,
                                         OnCloudFaceVerifyResultListener onCloudFaceVerifyResultListener) {}

    /**
     * @param activity                        YodaWebViewActivity的实现类
     * @param yodaBaseWebView                 WebView
     * @param certifyId                       本次认证的唯一标识 ID
     * @param onCloudFaceVerifyResultListener 人脸认证结果回调
     */
    default void onKwaiCloudFaceVerify(Activity activity, WebView yodaBaseWebView,
                                       String ticket, String certifyId,
                                       OnCloudFaceVerifyResultListener onCloudFaceVerifyResultListener) {}

    /**
     * @param activity                        YodaWebViewActivity的实现类
     * @param certifyId                       本次认证的唯一标识 ID
     * @param onCloudFaceVerifyResultListener 人脸认证结果回调
     */
    default void onNationalElectronicIdVerify(Activity activity, String certifyId,
                                              OnCloudFaceVerifyResultListener onCloudFaceVerifyResultListener) {}

    /**
     * 错误的回调
     *
     * @param message 错误的信息
     */
    void onFailed(int code, String message);

    /**
     * 额外的信息
     *
     * @param params 额外的参数
     */
    default void onFailedExtraInfo(HashMap<String, String> params) {}

    /**
     * 生物识别 额外的参数
     *
     * @param biometricFailureExtraInfo 额外的参数
     */
    default void onBiometricFailedExtraInfo(BiometricFailureExtraInfo biometricFailureExtraInfo) {}


    /**
     * @param permissions 申请的权限
     */
    default void onPermissionRequest(List<String> permissions) {}

    /**
     * @return 当前需要设置的Retrofit Config
     */
    default BaseRetrofitConfig getRetrofitConfig() {
        // Each call builds a new config that uses KwaiSchedulers.NETWORKING and passes this
        // listener in. Override this to change the base URL or the scheduler.
        return new FaceRecognitionRetrofitConfig(this, KwaiSchedulers.NETWORKING);
    }

    /**
     * @param activity 当前 model 的 Activity Context
     * @return 天诚盾 metaInfo
     */
    default String onAliyunGetMetaInfo(Activity activity) {
        // Returns an empty string when the host supplies no meta info.
        return "";
    }

}
