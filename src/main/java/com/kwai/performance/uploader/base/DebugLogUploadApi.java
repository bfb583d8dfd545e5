/*
 * Retrofit interface whose calls return RxJava Observables: a form-encoded POST that requests an
 * upload token, and a multipart POST that sends a log file.
 */
package com.kwai.performance.uploader.base;

import com.kwai.performance.uploader.base.response.DebugFileUploadTokenResponse;
import com.kwai.performance.uploader.base.response.FileUploadResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

interface DebugLogUploadApi {

    /**
     * Each entry of params is sent as one URL-encoded form field.
     */
    @FormUrlEncoded
    @POST("/rest/log/sdk/file/token")
    Observable<DebugFileUploadTokenResponse> requestUploadToken(@FieldMap Map<String, Object> params);


    /**
     * partMap supplies named request-body parts, and body carries the multipart file part.
     */
    @Multipart
    @POST("/rest/log/sdk/file/upload")
    Observable<FileUploadResponse> uploadLogFile(@PartMap Map<String, RequestBody> partMap, @Part MultipartBody.Part body);

}
