/*
 * Declares the passport HTTP endpoints as a Retrofit interface, which the networking layer turns
 * into calls. Every method takes the full request address through @Url, so no path is fixed here
 * and the caller chooses the endpoint. The two upload-token methods and getUserProfile are GETs
 * whose arguments go into the query string. All the others are @FormUrlEncoded POSTs that send
 * their arguments as form fields. Each method returns an RxJava Observable of a Response wrapper,
 * and visitorLogin, requestToken and requestLoginToken carry ExponentialAPIRetryPolicy. Most calls
 * identify the session by sid, but sendSmsCode sends a phone number and country code instead.
 */
package com.velbeno.passport.retrofit;

import com.kwai.middleware.login.model.BindListResponse;
import com.kwai.middleware.login.model.BindResponse;
import com.kwai.middleware.login.model.EmptyResponse;
import com.kwai.middleware.login.model.LoginInfo;
import com.kwai.middleware.login.model.UnBindResponse;
import com.kwai.middleware.login.model.UploadToken;
import com.kwai.middleware.login.model.UploadTokens;
import com.velbeno.passport.model.BoundPhoneResponse;
import com.velbeno.passport.model.UserProfileResponse;
import com.velbeno.retrofit.annotations.ExponentialAPIRetryPolicy;
import com.velbeno.retrofit.model.Response;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * With the RxJava return type, calling a method only builds a cold Observable. No request goes out
 * until something subscribes, and each new subscription sends the request again.
 */
public interface PassportApiRetrofitService {
    /**
     * Asks for several upload tokens in one request. size is a primitive int, so it is always
     * appended: sid=abc and size=3 give ?sid=abc&size=3 after the given url. Retrofit leaves a
     * null sid out of the query.
     */
    @GET
    Observable<Response<UploadTokens>> batchGetUploadToken(@Url String url,
                                                           @Query("sid") String sid,
                                                           @Query("size") int size);

    /**
     * Single-token form of batchGetUploadToken: it sends the same sid query parameter but no size,
     * and it returns one UploadToken rather than UploadTokens.
     */
    @GET
    Observable<Response<UploadToken>> getUploadToken(@Url String url,
                                                     @Query("sid") String sid);

    /**
     * 获取用户基础信息
     */
    @GET
    Observable<Response<UserProfileResponse>> getUserProfile(@Url String url,
                                                             @Query("sid") String sid);

    /**
     * 新用户注册/登录
     */
    @FormUrlEncoded
    @POST
    Observable<Response<LoginInfo>> mobileQuickLogin(@Url String url,
                                                     @Field("sid") String sid,
                                                     @Field("appId") String appId,
                                                     @Field("type") int type,
                                                     @Field("token") String token,
                                                     @Field("code") String code);

    /**
     * 注册/登录
     */
    @FormUrlEncoded
    @POST
    Observable<Response<LoginInfo>> loginBySnsCode(@Url String url,
                                                   @Field("sid") String sid,
                                                   @Field("appId") String appId,
                                                   @Field("code") String code,
                                                   @Field("extraMap") String extraMap);

    /**
     * Same fields as loginBySnsCode, except that the credential is sent as accessToken instead of
     * code. extraMap is a plain String, so the caller must already have encoded any extra map as
     * text, and a null value is left out of the body.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<LoginInfo>> loginBySnsToken(@Url String url,
                                                    @Field("sid") String sid,
                                                    @Field("appId") String appId,
                                                    @Field("accessToken") String accessToken,
                                                    @Field("extraMap") String extraMap);

    //手机号码登录
    @FormUrlEncoded
    @POST
    Observable<Response<LoginInfo>> loginByPhone(@Url String url,
                                                 @Field("sid") String sid,
                                                 @Field("countryCode") String countryCode,
                                                 @Field("phone") String phone,
                                                 @Field("smsCode") String smsCode,
                                                 @Field("extraMap") String extraMap);

    /**
     * Sends phone, countryCode, a multiUserToken and the targetUserId of the account to log into.
     * targetUserId is a primitive long written as decimal text, so 42 becomes targetUserId=42, and
     * it is always present, even when zero.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<LoginInfo>> loginByTargetUser(@Url String url,
                                                      @Field("sid") String sid,
                                                      @Field("countryCode") String countryCode,
                                                      @Field("phone") String phone,
                                                      @Field("multiUserToken") String multiUserToken,
                                                      @Field("targetUserId") long targetUserId);


    /**
     * 可直接通过该接口或者requestLoginToken
     *
     * @return visitor token
     */
    @ExponentialAPIRetryPolicy
    @FormUrlEncoded
    @POST
    Observable<Response<String>> visitorLogin(@Url String url,
                                              @Field("sid") String sid);

    /**
     * @return visitor token
     */
    @POST
    @FormUrlEncoded
    @ExponentialAPIRetryPolicy
    Observable<Response<String>> requestToken(@Url String url,
                                               @Field("sid") String sid);

    /**
     * 单步登陆接口
     */
    @POST
    @FormUrlEncoded
    @ExponentialAPIRetryPolicy
    Observable<Response<LoginInfo>> requestLoginToken(@Url String url,
                                                      @Field("sid") String sid);

    /**
     * 发送短信验证码
     */
    @FormUrlEncoded
    @POST
    Observable<Response<EmptyResponse>> sendSmsCode(@Url String url,
                                                    @Field("type") int action,
                                                    @Field("countryCode") String countryCode,
                                                    @Field("phone") String phoneNum,
                                                    @Field("useVoice") boolean useVoice);

    /**
     * sendSmsCode is addressed by countryCode and phone with no sid; this variant identifies the
     * user by sid only. useVoice is a primitive boolean written as "true" or "false", so it is
     * always sent.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<EmptyResponse>> sendSmsCodeByUser(@Url String url,
                                                          @Field("type") int type,
                                                          @Field("sid") String sid,
                                                          @Field("useVoice") boolean useVoice);

    /**
     * The Java parameter is named action, but it goes out under the form key "type". Only the
     * annotation value reaches the server, so renaming the parameter changes nothing on the wire,
     * while editing the annotation does.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<EmptyResponse>> verifySmsCodeByUser(@Url String url,
                                                            @Field("type") int action,
                                                            @Field("sid") String sid,
                                                            @Field("smsCode") String smsCode);

    /**
     * Sends only sid and smsCode, with no phone number, and returns a BindResponse like the bind
     * calls below.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<BindResponse>> verifyOriginPhone(@Url String url,
                                                         @Field("sid") String sid,
                                                         @Field("smsCode") String smsCode);

    /**
     * 绑定手机号
     */
    @FormUrlEncoded
    @POST
    Observable<Response<BindResponse>> bindPhone(@Url String url,
                                                 @Field("sid") String sid,
                                                 @Field("countryCode") String countryCode,
                                                 @Field("phone") String phone,
                                                 @Field("smsCode") String smsCode);

    /**
     * 强制绑定手机号
     */
    @FormUrlEncoded
    @POST
    Observable<Response<BindResponse>> forceBindPhone(@Url String url,
                                                      @Field("sid") String sid,
                                                      @Field("countryCode") String countryCode,
                                                      @Field("phone") String phone,
                                                      @Field("smsCode") String smsCode);


    /**
     * 绑定新手机号
     */
    @FormUrlEncoded
    @POST
    Observable<Response<BindResponse>> bindNewPhone(@Url String url,
                                                    @Field("sid") String sid,
                                                    @Field("countryCode") String countryCode,
                                                    @Field("phone") String phone,
                                                    @Field("smsCode") String smsCode,
                                                    @Field("originCode") String originCode);

    /**
     * 更新用户基础信息
     */
    @FormUrlEncoded
    @POST
    Observable<Response<UserProfileResponse>> updateUserProfile(@Url String url,
                                                                @Field("sid") String sid,
                                                                @Field("uploadToken") String uploadToken,
                                                                @Field("nickName") String nickName,
                                                                @Field("gender") String gender,
                                                                @Field("constellation") String constellation,
                                                                @Field("signature") String signature,
                                                                @Field("birth") String birth,
                                                                @Field("locale") String locale,
                                                                @Field("introduction") String introduction,
                                                                @Field("userDefineId") String userDefineId,
                                                                @Field("extraMap") String extraMap);

    /**
     * A POST whose only form field is sid, returning a BindListResponse.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<BindListResponse>> snsBindList(@Url String url, @Field("sid") String sid);

    /**
     * Sends the same sid, appId and accessToken fields as loginBySnsToken, but has no extraMap and
     * yields a BindResponse instead of LoginInfo.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<BindResponse>> bindSnsToken(@Url String url,
                                                    @Field("sid") String sid,
                                                    @Field("appId") String appId,
                                                    @Field("accessToken") String accessToken);

    /**
     * Code-based counterpart of bindSnsToken: the credential goes under "code" instead of
     * "accessToken", with the same sid and appId fields.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<BindResponse>> bindSnsCode(@Url String url,
                                                   @Field("sid") String sid,
                                                   @Field("appId") String appId,
                                                   @Field("code") String code);

    /**
     * The parameter is called appId but is sent under the form key "type", so the server receives
     * it as type.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<UnBindResponse>> unbindSns(@Url String url,
                                                   @Field("sid") String sid,
                                                   @Field("type") String appId);

    /**
     * Posts only sid and reads the reply into BoundPhoneResponse, whose "phone" and "countryCode"
     * keys fill mPhone and mCountryCode.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<BoundPhoneResponse>> getBoundPhone(@Url String url,
                                                           @Field("sid") String sid);

}
