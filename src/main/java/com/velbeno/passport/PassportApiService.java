package com.velbeno.passport;

import com.kwai.middleware.login.base.ResponseCallback;
import com.kwai.middleware.login.model.BindListResponse;
import com.kwai.middleware.login.model.BindResponse;
import com.kwai.middleware.login.model.EmptyResponse;
import com.kwai.middleware.login.model.LoginInfo;
import com.kwai.middleware.login.model.TokenInfo;
import com.kwai.middleware.login.model.UnBindResponse;
import com.kwai.middleware.login.model.UploadToken;
import com.kwai.middleware.login.model.UploadTokens;
import com.velbeno.passport.model.BoundPhoneResponse;
import com.velbeno.passport.model.UserProfileResponse;

import java.io.File;

/**
 * Passport公共部分API，业务方实现
 */
public interface PassportApiService {
    /**
     * 获取访客态票据
     *
     * @param callback 回调
     */
    void visitorLogin(ResponseCallback<TokenInfo> callback);

    /**
     * 请求登录token
     *
     * @param callback 回调
     */
    void requestLoginToken(ResponseCallback<LoginInfo> callback);

    /**
     * 获取token
     */
    void requestToken(String serviceID, ResponseCallback<TokenInfo> callback);

    /**
     * 手机号登录
     *
     * @param phoneNum   手机号
     * @param countyCode 国家区号 86
     * @param code       验证码
     * @param accToken   token
     * @param callback   回调
     */
    void loginByPhone(String phoneNum, String countyCode, String code, String accToken, ResponseCallback<LoginInfo> callback);

    /**
     * 发送验证码
     *
     * @param type        短信验证码类型
     * @param phoneNumber 手机号
     * @param countryCode 国家区号
     * @param hasCaptcha  是否携带必传参数 captcha
     * @param callback    回调
     */
    void sendSmsCode(int type, String phoneNumber, String countryCode, boolean hasCaptcha,
                     ResponseCallback<EmptyResponse> callback);

    /**
     * 更新用户信息
     *
     * @param nickName     昵称
     * @param gender       性别
     * @param birthday     生日
     * @param city         城市
     * @param school       学校
     * @param job          工作
     * @param hometown     故乡
     * @param introduction 简介
     * @param website      主页
     * @param location     地点
     * @param callback     回调
     */
    void updateUserProfile(String nickName, String gender, String birthday, String city, String school, String job,
                           String hometown, String introduction, String website, String location,
                           ResponseCallback<UserProfileResponse> callback);

    /**
     * 更新用户信息，支持更新头像
     *
     * @param avatarFile   头像文件
     * @param nickName     昵称
     * @param gender       性别
     * @param birthday     生日
     * @param city         城市
     * @param school       学校
     * @param job          工作
     * @param hometown     故乡
     * @param introduction 简介
     * @param website      主页
     * @param callback     回调
     */
    void updateUserProfileV2(File avatarFile, String nickName, String gender, String birthday, String city, String school, String job,
                             String hometown, String introduction, String website,
                             ResponseCallback<UserProfileResponse> callback);

    /**
     * 获取用户信息
     *
     * @param callback 回调
     */
    void getUserProfile(ResponseCallback<UserProfileResponse> callback);

    /**
     * 校验原绑定手机号接口
     *
     * @param code        验证码
     * @param callback    回调
     */
    void verifyOriginPhone(String code, ResponseCallback<BindResponse> callback);

    /**
     * 绑定新手机号
     *
     * @param newPhone    新手机号
     * @param countryCode 国家区号
     * @param code        验证码
     * @param accessToken token
     * @param callback    回调
     */
    void bindNewPhone(String newPhone, String countryCode, String code, String accessToken, ResponseCallback<BindResponse> callback);

    /**
     * 绑定sns code 授权码
     *
     * @param snsType  绑定类型
     * @param code     授权码
     * @param callback 回调
     */
    void bindSnsCode(String snsType, String code, ResponseCallback<BindResponse> callback);

    /**
     * 获取绑定的手机号
     *
     * @param callback 回调
     */
    void getBoundPhone(ResponseCallback<BoundPhoneResponse> callback);

    /**
     * 绑定手机号
     *
     * @param phoneNum    手机号
     * @param countryCode 国家区号
     * @param code        验证码
     * @param callback    回调
     */
    void bindPhone(String phoneNum, String countryCode, String code, ResponseCallback<BindResponse> callback);

    /**
     * 绑定sns授权token 授权token
     *
     * @param snsType  绑定类型
     * @param token    授权token
     * @param callback 回调
     */
    void bindSnsToken(String snsType, String token, ResponseCallback<BindResponse> callback);

    /**
     * 解绑 sns 类型
     *
     * @param snsType  sns
     * @param callback 回调
     */
    void unbindSns(String snsType, ResponseCallback<UnBindResponse> callback);

    /**
     * 获取sns绑定列表
     *
     * @param callback 回调
     */
    void getSnsBindList(ResponseCallback<BindListResponse> callback);

    /**
     * 通过token 获取token
     *
     * @param type     token类型
     * @param openId   email | mobile
     * @param token    serviceTicket
     * @param userId   targetUserId
     * @param callback 回调
     */
    void loginByTargetUser(String type, String openId, String token, long userId, ResponseCallback<LoginInfo> callback);

    /**
     * 通过授权码进行登录
     *
     * @param type     授权类型
     * @param code     授权码
     * @param state    暂不使用
     * @param callback 结果回调
     */
    void loginBySnsCode(String type, String code, String state, ResponseCallback<LoginInfo> callback);

    /**
     * 通过授权token进行登录
     *
     * @param type     授权类型
     * @param token    授权token
     * @param openId   openId
     * @param callback 结果回调
     */
    void loginBySnsToken(String type, String token, String openId, ResponseCallback<LoginInfo> callback);

    /**
     * @param appType        服务类型
     * @param captchaSign    captcha 签名 通道ID
     * @param captchaToken   captcha sig
     * @param phoneNumber    手机号
     * @param callback       回调
     */
    void mobileQuickLogin(String appType, int captchaSign, String captchaToken, String phoneNumber, ResponseCallback<LoginInfo> callback);

    /**
     * 强制绑定手机号
     *
     * @param countryCode 国家区号
     * @param phoneNumber 手机号
     * @param smsToken    短信token
     * @param callback    回调
     */
    void forceBindPhone(String countryCode, String phoneNumber, String smsToken, ResponseCallback<BindResponse> callback);

    /**
     * 向当前用户发送验证码
     *
     * @param smsCodeType   验证码类型
     * @param includeSceneId 是否包含 sceneId
     */
    void sendSmsCodeByUser(int smsCodeType, boolean includeSceneId, ResponseCallback<EmptyResponse> callback);

    /**
     * 校验向当前用户发送的验证码
     *
     * @param smsCodeType 验证码类型
     * @param code        验证码
     * @param callback    回调
     */
    void verifySmsCodeByUser(int smsCodeType, String code, ResponseCallback<EmptyResponse> callback);

    /**
     * 获取上传token
     *
     * @param callback 回调
     */
    void getUploadToken(ResponseCallback<UploadToken> callback);

    /**
     * 批量获取上传token
     *
     * @param num      获取数量
     * @param callback 回调
     */
    void batchGetUploadToken(int num, ResponseCallback<UploadTokens> callback);

}
