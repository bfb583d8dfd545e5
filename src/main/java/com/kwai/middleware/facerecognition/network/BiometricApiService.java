/*
 * Declares the Retrofit endpoints of the biometric verification service: one status query plus
 * form posts that report consent, start and finish a local check, delete a device record and
 * change the status. Each method returns an RxJava Observable of a Response wrapper, so the
 * request only runs when that Observable is subscribed. The POST methods put identifying values
 * such as locale, bizName and zt_verify_uuid in the query string and send the caller's map as the
 * form body.
 */
package com.kwai.middleware.facerecognition.network;

import com.kwai.middleware.facerecognition.model.BiometricFinishVerifyResult;
import com.kwai.middleware.facerecognition.model.BiometricReportResult;
import com.kwai.middleware.facerecognition.model.BiometricResult;
import com.kwai.middleware.facerecognition.model.BiometricStartVerifyResult;
import com.kwai.middleware.facerecognition.model.BiometricStateResult;
import com.velbeno.retrofit.model.Response;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BiometricApiService {

  /**
   * Every argument goes into the query string. Retrofit leaves out a query parameter whose value
   * is null, so callers can pass null for values they lack.
   */
  @GET("/rest/zt/basic/verification/biology/status")
  Observable<Response<BiometricStateResult>> getBiometricState(
      @Query("face_verify") String face_verify, @Query("locale") String locale,
      @Query("ztBioEgid") String ztBioEgid, @Query("model") String model,
      @Query("bizName") String bizName, @Query("ztBioPlatform") String ztBioPlatform,
      @Query("zt_verify_uuid") String zt_verify_uuid);

  @POST("/rest/zt/basic/verification/biology/allow/report")
  @FormUrlEncoded
  Observable<Response<BiometricReportResult>> remoteAllowBindRequest(@Query("face_verify") String face_verify, @Query("locale") String locale,
                                                                     @Query("bizName") String bizName, @Query("zt_verify_uuid") String zt_verify_uuid,
                                                                     @FieldMap Map<String, String> params);

  /**
   * Unlike the status and report calls, this one also sends ticket and the __ZT_BIO_SIG value as
   * query parameters.
   */
  @POST("/rest/zt/basic/verification/biology/start")
  @FormUrlEncoded
  Observable<Response<BiometricStartVerifyResult>> startLocalAuthenticationRequest(@Query("face_verify") String face_verify, @Query("locale") String locale,
                                                                                   @Query("ticket") String ticket, @Query("bizName") String bizName,
                                                                                   @Query("__ZT_BIO_SIG") String __ZT_BIO_SIG, @Query("zt_verify_uuid") String zt_verify_uuid,
                                                                                   @FieldMap Map<String, String> params);

  /**
   * Takes the same query parameters as the start call and differs only in path and result type.
   */
  @POST("/rest/zt/basic/verification/biology/finish")
  @FormUrlEncoded
  Observable<Response<BiometricFinishVerifyResult>> finishLocalAuthenticationRequest(@Query("face_verify") String face_verify, @Query("locale") String locale,
                                                                                     @Query("ticket") String ticket, @Query("bizName") String bizName,
                                                                                     @Query("__ZT_BIO_SIG") String __ZT_BIO_SIG, @Query("zt_verify_uuid") String zt_verify_uuid,
                                                                                     @FieldMap Map<String, String> params);

  /**
   * Sends no ticket or bizName, and its reply is parsed as BiometricStateResult, the same model
   * the status query uses.
   */
  @POST("/rest/zt/basic/verification/biology/device/delete")
  @FormUrlEncoded
  Observable<Response<BiometricStateResult>> deleteLocalAuthenticationRequest(@Query("face_verify") String face_verify, @Query("locale") String locale,
                                                                              @Query("__ZT_BIO_SIG") String __ZT_BIO_SIG, @Query("zt_verify_uuid") String zt_verify_uuid,
                                                                              @FieldMap Map<String, String> params);

  /**
   * Its reply is parsed as the generic BiometricResult, not as the state model.
   */
  @POST("/rest/zt/basic/verification/biology/status/change")
  @FormUrlEncoded
  Observable<Response<BiometricResult>> changeBiometricState(@Query("face_verify") String face_verify, @Query("locale") String locale, @Query("bizName") String bizName,
                                                                         @Query("__ZT_BIO_SIG") String __ZT_BIO_SIG,
                                                                         @Query("zt_verify_uuid") String zt_verify_uuid,
                                                                         @FieldMap Map<String, String> params);
}
